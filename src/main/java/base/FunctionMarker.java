/*
 * Marks a function object.
 */
package base;

public interface FunctionMarker {
}
