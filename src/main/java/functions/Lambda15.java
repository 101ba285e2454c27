// Function type of arity 15; only its class is used.
package functions;

public interface Lambda15 {
}
