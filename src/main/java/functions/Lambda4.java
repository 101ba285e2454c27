// Function type of arity 4; only its class is used.
package functions;

public interface Lambda4 {
}
