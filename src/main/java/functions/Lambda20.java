// Function type of arity 20; only its class is used.
package functions;

public interface Lambda20 {
}
