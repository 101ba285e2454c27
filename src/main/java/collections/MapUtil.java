/*
 * Map helpers.
 */
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

import base.KeyValue;

public final class MapUtil {
    private MapUtil() {
    }

    /**
     * Maps each pair's first to its second, in order; a later pair replaces an earlier one's value.
     */
    public static Map toMap(Iterable<KeyValue> pairs) {
        Map map = new LinkedHashMap<>();
        for (KeyValue pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
