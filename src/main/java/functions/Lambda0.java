/*
 * Function of no arguments.
 */
package functions;

public interface Lambda0 {
    Object invoke();
}
