// Function type of arity 11; only its class is used.
package functions;

public interface Lambda11 {
}
