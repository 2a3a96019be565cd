package com.lb.library;

/**
 * Told of each beauty item whose value a reset or an intensity change set.
 */
public interface BeautyItemListener {
    boolean onItemChanged(Object item);
}
