// Function type of arity 16; only its class is used.
package functions;

public interface Lambda16 {
}
