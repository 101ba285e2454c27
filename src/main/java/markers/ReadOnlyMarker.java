/*
 * Marks a collection or iterator that can't be changed through its own methods.
 */
package markers;

public interface ReadOnlyMarker {
}
