// Function type of arity 12; only its class is used.
package functions;

public interface Lambda12 {
}
