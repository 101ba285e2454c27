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
        a_2 array = new a_2(0, new Object[] { "a", "b" });
        assertEquals("a", array.next());
        assertEquals("b", array.next());
        assertFalse(array.hasNext());
        assertThrows(NoSuchElementException.class, array::next);
        assertEquals(2, array.c);
        assertThrows(UnsupportedOperationException.class, array::remove);

        AbstractList list = new AbstractList() {
            public int getSize() { return 1; }
            public Object get(int index) { return "item" + index; }
        };
        a_2 items = new a_2(1, list);
        assertTrue(items.hasNext());
        assertEquals("item0", items.next());
        assertThrows(NoSuchElementException.class, items::next);
        assertEquals(1, items.c);
        assertThrows(UnsupportedOperationException.class, items::remove);
    }

    @Test
    public void aClassReferenceEqualsOnlyAReferenceToTheSameClass() {
        e_2 string = new e_2(String.class);
        assertEquals(new e_2(String.class), string);
        assertEquals(new e_2(String.class).hashCode(), string.hashCode());
        assertNotEquals(new e_2(Integer.class), string);
        assertFalse(string.equals(null));
        assertEquals("class java.lang.String (Kotlin reflection is not available)", string.toString());
        NullPointerException missing = assertThrows(NullPointerException.class, () -> new e_2(null));
        assertTrue(missing.getMessage().contains("jClass"));
    }
}
