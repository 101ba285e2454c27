// Function type of arity 19; only its class is used.
package functions;

public interface Lambda19 {
}
