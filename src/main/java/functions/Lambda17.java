// Function type of arity 17; only its class is used.
package functions;

public interface Lambda17 {
}
