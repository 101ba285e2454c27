/*
 * Checks two runtime helpers against plain Java objects: ReadOnlyIterator, read once over an
 * Object array and once over a kotlin AbstractList, and JavaClassReference, which wraps a
 * java.lang.Class. The tests call the public methods directly and read the iterator's field c
 * after it has run out.
 */
package kotlin.jvm.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.NoSuchElementException;

import kotlin.collections.AbstractList;

public class KotlinRuntimeTest {
    @Test
    public void theIteratorReadsAnArrayOrAnIndexedListInOrderAndOnlyReads() {
        // The first argument is 0 here and 1 for the list below; the assertions show only that
        // both forms read their elements in order.
        ReadOnlyIterator array = new ReadOnlyIterator(0, new Object[] { "a", "b" });
        assertEquals("a", array.next());
        assertEquals("b", array.next());
        assertFalse(array.hasNext());
        assertThrows(NoSuchElementException.class, array::next);
        // c is 2 after the two successful reads and the failed third one.
        assertEquals(2, array.c);
        assertThrows(UnsupportedOperationException.class, array::remove);

        // The list reports size 1 and builds each element from its index, so its only element is
        // item0.
        AbstractList list = new AbstractList() {
            public int getSize() { return 1; }
            public Object get(int index) { return "item" + index; }
        };
        ReadOnlyIterator items = new ReadOnlyIterator(1, list);
        assertTrue(items.hasNext());
        assertEquals("item0", items.next());
        assertThrows(NoSuchElementException.class, items::next);
        // Here c ends at 1, the list's size.
        assertEquals(1, items.c);
        assertThrows(UnsupportedOperationException.class, items::remove);
    }

    @Test
    public void aClassReferenceEqualsOnlyAReferenceToTheSameClass() {
        JavaClassReference string = new JavaClassReference(String.class);
        assertEquals(new JavaClassReference(String.class), string);
        // Equal references must also hash alike, or they would split in hash-based collections.
        assertEquals(new JavaClassReference(String.class).hashCode(), string.hashCode());
        assertNotEquals(new JavaClassReference(Integer.class), string);
        // Comparing with null returns false rather than throwing.
        assertFalse(string.equals(null));
        assertEquals("class java.lang.String (Kotlin reflection is not available)", string.toString());
        // The null check's message names the parameter jClass.
        NullPointerException missing = assertThrows(NullPointerException.class, () -> new JavaClassReference(null));
        assertTrue(missing.getMessage().contains("jClass"));
    }
}
