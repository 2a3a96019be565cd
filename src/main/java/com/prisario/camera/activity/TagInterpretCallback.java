/*
 * A view visitor that passes each non-null view tag to the activity's interpretTag, which it
 * reaches through the task, so dialog views share the feedback screen's styling.
 */
package com.prisario.camera.activity;

import android.view.View;

import com.lb.library.ViewUtil;

class TagInterpretCallback implements ViewUtil.ViewVisitor {

    final FeedbackCompletedTask task;

    TagInterpretCallback(FeedbackCompletedTask task) {
        this.task = task;
    }

    @Override
    public boolean visit(View view, boolean changed) {
        Object tag = view.getTag();
        if (tag != null) {
            task.activity.interpretTag(tag, view);
        }
        return false;
    }
}
