/*
 * A named queued task that shows the feedback-sent dialog for ActivityFeedback: a custom layout
 * with zero padding and corners. The dialog's tagged views are then styled through the activity's
 * interpretTag.
 */
package com.prisario.camera.activity;

import android.view.View;

import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import task.TaskQueue;

import photo.beauty.sticker.ar.camera.R;

import app.common.DialogStyles;

class FeedbackCompletedTask extends TaskQueue.NamedTask {

    final ActivityFeedback activity;

    FeedbackCompletedTask(ActivityFeedback activity, String method) {
        super(method);
        this.activity = activity;
    }

    @Override
    public void run() {
        CommenMaterialDialog.Builder builder = DialogStyles.createCameraDialog(activity);

        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_feedback_completed, null);
        // OK dismisses every open dialog and finishes the feedback screen.
        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(v -> {
            CommenBaseDialog.dismissAll();
            activity.finish();
        });
        builder.customView = dialogView;
        builder.paddingTop = 0;
        builder.paddingRight = 0;
        builder.paddingLeft = 0;
        builder.paddingBottom = 0;
        builder.backgroundCorner = 0;
        CommenMaterialDialog.showCommenDialog(activity, builder);
        // Tags are styled right after the dialog is shown, on the same inflated view objects.
        ViewUtil.traverseViews(dialogView, new TagInterpretCallback(this));
    }
}
