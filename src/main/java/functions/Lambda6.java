// Function type of arity 6; only its class is used.
package functions;

public interface Lambda6 {
}
