// Function type of arity 21; only its class is used.
package functions;

public interface Lambda21 {
}
