// Function type of arity 22; only its class is used.
package functions;

public interface Lambda22 {
}
