// Function type of arity 13; only its class is used.
package functions;

public interface Lambda13 {
}
