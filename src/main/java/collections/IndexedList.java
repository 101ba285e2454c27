/*
 * List read by position, from 0 to getSize() - 1.
 */
package collections;

public interface IndexedList {
    int getSize();

    Object get(int index);
}
