package com.prisario.photoeditor.manager;

/**
 * Called by the editor when it opens one of its screens, so the app can prepare the current
 * activity.
 */
public interface ActivityCallback {

    void onCallback();
}
