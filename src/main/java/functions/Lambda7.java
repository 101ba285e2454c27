// Function type of arity 7; only its class is used.
package functions;

public interface Lambda7 {
}
