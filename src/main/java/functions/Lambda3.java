/*
 * Function of three arguments.
 */
package functions;

public interface Lambda3 {
    Object invoke(Object o1, Object o2, Object o3);
}
