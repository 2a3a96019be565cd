package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects between screens in memory, by key, instead of through an Intent.
 */
public class ObjectCacheUtil {

    private static final Map<String, Object> CACHE = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    public static synchronized Object get(String key, boolean remove) {
        return remove ? CACHE.remove(key) : CACHE.get(key);
    }
}
