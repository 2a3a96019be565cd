/*
 * List helpers that treat a null list as empty. They always return a new ArrayList and keep the
 * input order.
 */
package com.lb.library;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    public interface Mapper<T, R> {
        R map(T item);
    }

    public interface Filter<T> {
        boolean accept(T item);
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static <T, R> List<R> map(List<T> list, Mapper<T, R> mapper) {
        // The result has exactly one entry per input item, including null results from the mapper.
        List<R> result = new ArrayList<>(size(list));
        if (list != null) {
            for (T item : list) {
                result.add(mapper.map(item));
            }
        }
        return result;
    }

    public static <T> List<T> filter(List<T> list, Filter<T> filter) {
        // Items are kept in order when accept returns true; a null list gives an empty result.
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                if (filter.accept(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
