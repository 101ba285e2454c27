/*
 * The single value returned by functions that have nothing to return.
 */
package base;

public enum UnitValue {
    INSTANCE
}
