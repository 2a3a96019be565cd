package com.prisario.photoeditor.manager;

import android.app.Activity;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Shows and hides the app's loading view inside an editor container while data loads.
 */
public interface LoadingCallback {

    void showLoading(Activity activity, ConstraintLayout view);

    void hideLoading(Activity activity, ConstraintLayout view);
}
