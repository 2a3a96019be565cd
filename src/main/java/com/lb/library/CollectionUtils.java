package com.lb.library;

import java.util.Collection;

public class CollectionUtils {

    public static int getSize(Collection<?> collection) {
        return CollectionUtil.size(collection);
    }
}
