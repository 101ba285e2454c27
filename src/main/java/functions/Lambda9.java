// Function type of arity 9; only its class is used.
package functions;

public interface Lambda9 {
}
