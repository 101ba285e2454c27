// Function type of arity 14; only its class is used.
package functions;

public interface Lambda14 {
}
