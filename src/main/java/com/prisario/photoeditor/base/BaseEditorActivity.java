/*
 * Base for editor screens. On creation it finishes any ShopActivity still open. It shows a photo
 * preview that is hidden again when a touch ends, is cancelled or lands outside, whichever child
 * receives it. It also offers the exit dialog and fixes the bar setup to a hidden status bar and a
 * white navigation bar.
 */
package com.prisario.photoeditor.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.resources.ResourceIds;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.ExitDialogCallback;
import com.prisario.photoeditor.entity.Photo;
import com.lb.library.LibraryApp;

import utils.ImageLoader;
import utils.PreviewHelper;

import java.util.Iterator;
import java.util.List;

public abstract class BaseEditorActivity extends BaseActivity {
    /**
     * Neither flag is read here; subclasses set and check them.
     */
    protected boolean isSaving;
    protected boolean isChange;

    @Override
    protected void setFeatureBeforeSuperOnCreate(Bundle savedInstanceState) {
        super.setFeatureBeforeSuperOnCreate(savedInstanceState);
        // Walks the app-wide activity list and finishes every ShopActivity it finds.
        List activities = LibraryApp.getInstance().getActivities();
        for (Iterator iterator = activities.iterator(); iterator.hasNext(); ) {
            Activity activity = (Activity) iterator.next();
            if (activity instanceof ShopActivity) {
                activity.finish();
            }
        }
    }

    public void showExitDialog(boolean saveExit, ExitDialogCallback callback) {
        DialogExit dialog = DialogExit.create(saveExit);
        dialog.setListener(callback);
        dialog.show(getSupportFragmentManager(), DialogExit.class.getSimpleName());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked before dispatch, so the preview hides no matter which view consumes the event.
        // getAction is compared unmasked, so a secondary finger lifting (ACTION_POINTER_UP) does
        // not match; only the last finger does.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            hidePhotoPreview();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Does nothing if the layout has no preview view or PreviewHelper is disabled. Otherwise it
     * also disables PreviewHelper until the preview is hidden.
     */
    public void showPhotoPreview(Photo photo) {
        ImageView imageView = findViewById(ResourceIds.photoPreview);
        if (imageView != null && PreviewHelper.getInstance().isEnabled()) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadScaled(this, photo.getData(), 0, imageView);
            PreviewHelper.getInstance().setEnabled(false);
        }
    }

    public void hidePhotoPreview() {
        ImageView imageView = findViewById(ResourceIds.photoPreview);
        // The visibility check makes the calls from every touch release do nothing unless the
        // preview is showing, and only then re-enables PreviewHelper.
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.GONE);
            PreviewHelper.getInstance().setEnabled(true);
        }
    }

    @Override
    public int navigationBarColor() {
        return Color.WHITE;
    }

    @Override
    protected boolean hideStatusBar() {
        return true;
    }
}
