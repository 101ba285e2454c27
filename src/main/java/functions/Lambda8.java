// Function type of arity 8; only its class is used.
package functions;

public interface Lambda8 {
}
