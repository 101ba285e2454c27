/*
 * Read-only iterator over an Object[] or a Kotlin AbstractList, with b choosing the source and c
 * holding the next index. hasNext compares c with the array length or list size. next returns the
 * element at c and advances c, and remove always throws.
 */
package kotlin.jvm.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.AbstractList;
import kotlin.jvm.internal.markers.KMappedMarker;

public class ReadOnlyIterator implements Iterator, KMappedMarker
{
    /**
     * Index of the next element to return. It starts at 0 and only next changes it.
     */
    public int c;

    // 0 iterates an Object[], any other value an AbstractList
    public final int b;

    /**
     * Cast on every call according to b, so a source of the wrong kind fails with
     * ClassCastException at first use.
     */
    public final Object d;

    public ReadOnlyIterator(final int i, final Object o) {
        b = i;
        d = o;
    }

    @Override
    public final boolean hasNext() {
        switch (b) {
            case 0: {
                return c < ((Object[]) d).length;
            }
            default: {
                return c < ((AbstractList) d).getSize();
            }
        }
    }

    @Override
    public final Object next() {
        switch (b) {
            case 0: {
                try {
                    return ((Object[]) d)[c++];
                }
                catch (final ArrayIndexOutOfBoundsException e) {
                    // Undoes the increment made before the failed access, so c stays at the array
                    // length after the exception.
                    c--;
                    throw new NoSuchElementException(e.getMessage());
                }
            }
            default: {
                // The list branch checks bounds before reading instead of catching, so c never
                // moves past getSize.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                final int i = c++;
                return ((AbstractList) d).get(i);
            }
        }
    }

    @Override
    public final void remove() {
        switch (b) {
            case 0: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            default: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
    }
}
