// Function type of arity 10; only its class is used.
package functions;

public interface Lambda10 {
}
