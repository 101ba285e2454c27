/*
 * Function of two arguments.
 */
package functions;

public interface Lambda2 {
    Object invoke(Object o1, Object o2);
}
