/*
 * Something that declares members, such as a class.
 */
package reflect;

public interface Declaration {
}
