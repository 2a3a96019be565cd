package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * Visits each view of a tree, parents first. isGroup tells whether the view is a ViewGroup;
     * returning true skips the view's children.
     */
    public interface ViewVisitor {
        boolean visit(View view, boolean isGroup);
    }

    public interface ViewFilter<T> {
        boolean isTarget(T view);
    }

    public static void traverseViews(View view, ViewVisitor visitor) {
        boolean isGroup = view instanceof ViewGroup;
        if (visitor.visit(view, isGroup) || !isGroup) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            traverseViews(group.getChildAt(i), visitor);
        }
    }

    /**
     * Sets the enabled state of the view and all its descendants, except the views the filter
     * marks as targets (they keep their state).
     */
    public static void setViewEnabled(View view, final boolean enabled, final ViewFilter<View> filter) {
        traverseViews(view, new ViewVisitor() {
            @Override
            public boolean visit(View v, boolean isGroup) {
                if (filter == null || !filter.isTarget(v)) {
                    v.setEnabled(enabled);
                }
                return false;
            }
        });
    }

    public static void setEnabled(View view, boolean enabled) {
        setViewEnabled(view, enabled, null);
    }

    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setHidden(View view, boolean hidden) {
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setViewBackground(View view, int color) {
        view.setBackgroundColor(color);
    }
}
