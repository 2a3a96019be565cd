/*
 * Detects the soft keyboard appearing and disappearing by watching the visible height of the
 * activity's window on every global layout pass. `register` builds one instance held in a static
 * field, hooks a layout listener onto the decor view's tree observer, and stores the callback.
 * `unregister` detaches only the listener of the instance currently in that field, then clears it.
 */
package com.prisario.camera.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightHelper {
    private static KeyboardHeightHelper instance;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private KeyboardHeightHelper.KeyboardListener listener;
    /**
     * Despite its name, this holds the last accepted visible-frame height, not a keyboard height;
     * 0 means no layout has been seen yet.
     */
    private int keyboardHeight;

    private KeyboardHeightHelper(Activity activity) {
        final View rootView = activity.getWindow().getDecorView();
        final Rect rect = new Rect();
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // A change of the visible height by more than 200px is taken as the keyboard showing or hiding.
            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                // The first layout pass only records the baseline height and fires no callback.
                if (KeyboardHeightHelper.this.keyboardHeight != 0) {
                    if (KeyboardHeightHelper.this.keyboardHeight == height) {
                        return;
                    }

                    // For example, a baseline of 1800 dropping to 1000 is a change of 800, which
                    // exceeds 200. The callback receives onKeyboardShown(800), and 1000 becomes
                    // the new baseline.
                    if (KeyboardHeightHelper.this.keyboardHeight - height > 200) {
                        if (KeyboardHeightHelper.this.listener != null) {
                            KeyboardHeightHelper.this.listener.onKeyboardShown(KeyboardHeightHelper.this.keyboardHeight - height);
                        }

                        KeyboardHeightHelper.this.keyboardHeight = height;
                        return;
                    }

                    // Going back from 1000 to 1800 reports onKeyboardHidden(800). A change of 200
                    // or less, such as 1800 to 1750, fires nothing and keeps the old baseline.
                    if (height - KeyboardHeightHelper.this.keyboardHeight > 200) {
                        if (KeyboardHeightHelper.this.listener != null) {
                            KeyboardHeightHelper.this.listener.onKeyboardHidden(height - KeyboardHeightHelper.this.keyboardHeight);
                        }

                        KeyboardHeightHelper.this.keyboardHeight = height;
                    }
                    return;
                }

                KeyboardHeightHelper.this.keyboardHeight = height;
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    public static void unregister(Activity activity) {
        if (instance != null) {
            // The listener must be removed from the same decor view's observer it was added to, so
            // pass the activity that was registered.
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(instance.layoutListener);
            instance = null;
        }

    }

    public static void register(Activity activity, KeyboardHeightHelper.KeyboardListener listener) {
        instance = new KeyboardHeightHelper(activity);
        instance.setListener(listener);
    }

    private void setListener(KeyboardHeightHelper.KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
