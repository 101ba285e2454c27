/*
 * Array helpers.
 */
package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    /**
     * Copies the elements, in order, into a new list.
     */
    public static List toList(Object[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
