/*
 * Function of one argument.
 */
package functions;

public interface Lambda1 {
    Object invoke(Object o1);
}
