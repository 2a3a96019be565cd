/*
 * Null-tolerant helpers for collections: a null collection counts as size 0 and yields an empty
 * copy.
 */
package com.lb.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtil {

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isIndexInvalid(List<?> list, int index) {
        // Because size(null) is 0, every index is invalid for a null list.
        return index < 0 || index >= size(list);
    }

    /**
     * Copy of the list without the first count elements equal to the given one.
     */
    public static <T> List<T> copyWithout(List<T> list, Object element, int count) {
        List<T> copy = new ArrayList<>(size(list));
        if (list != null) {
            for (T item : list) {
                // Only the first count matches are skipped. For example, [a, b, a, a] with element
                // a and count 2 gives [b, a]. With count 0 or less, the result is a plain copy.
                if (count > 0 && ObjectUtil.equals(item, element)) {
                    count--;
                } else {
                    copy.add(item);
                }
            }
        }
        return copy;
    }
}
