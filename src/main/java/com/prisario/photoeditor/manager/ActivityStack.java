/*
 * Keeps the editor's open activities in the order they were added. Callers add and remove them,
 * and finishAll closes them together.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's open screens, oldest first.
 */
public class ActivityStack {

    private final List<Activity> activities = new ArrayList<>();

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every screen, newest first.
     */
    public void finishAll() {
        // Goes from the end so the newest screen finishes first.
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
        // Cleared after the loop, so no finished activity stays in the list.
        activities.clear();
    }
}
