// Function type of arity 5; only its class is used.
package functions;

public interface Lambda5 {
}
