/*
 * Reference to a class.
 */
package reflect;

public interface TypeRef {
}
