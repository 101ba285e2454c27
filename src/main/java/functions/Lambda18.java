// Function type of arity 18; only its class is used.
package functions;

public interface Lambda18 {
}
