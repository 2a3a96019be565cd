/*
 * Reads the share params from the intent and attaches itself as listener of SaveManager's latest
 * task. It mirrors the task's progress in the bar until onSaveTaskEnd shows the saved files. Those
 * paths become mPaths, which share sends through ImageNavigator with an image MIME type. The
 * listener is cleared in onDestroy. Without a latest task, nothing is set as the listener and
 * mPaths stays null.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.gallery.util.ImageNavigator;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;

import java.io.File;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Shown after a save: follows the latest save task, then shows the saved pictures and shares them
 * through a send intent. "Home" goes where the params' home delegate says.
 */
public class ShareActivity extends BaseActivity implements SaveTask.SaveListener {

    private static final String KEY_PARAMS = "KEY_SHARE_PARAMS";

    private ShareParams mParams;
    private SaveTask mTask;
    private ProgressBar mProgressBar;
    private LinearLayout mImages;
    private View mShareButton;
    /**
     * Set only once the task has ended with at least one path.
     */
    private List<String> mPaths;

    public static void openActivity(Activity activity, ShareParams params) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mParams = (ShareParams) getIntent().getSerializableExtra(KEY_PARAMS);
        ((Toolbar) findViewById(R.id.share_toolbar)).setNavigationOnClickListener(v -> onBackPressed());
        findViewById(R.id.share_home).setOnClickListener(v -> goHome());
        mProgressBar = findViewById(R.id.share_progress);
        mImages = findViewById(R.id.share_images);
        mShareButton = findViewById(R.id.share_button);
        mShareButton.setOnClickListener(v -> share());
        mTask = SaveManager.getInstance().getLatestTask();
        if (mTask != null) {
            // The task may have ended before the listener is set: then it reports nothing more.
            mTask.setListener(this);
            // A progress of 100 is taken to mean the task has finished, so the result is shown at
            // once.
            if (mTask.getProgress() == 100) {
                onSaveTaskEnd();
            } else {
                onProgressChanged(mTask.getProgress());
            }
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onSaveTaskEnd() {
        List<String> paths = mTask.getPaths();
        // Late calls after destroy are ignored. Null or empty paths leave the progress bar up and
        // sharing unchanged.
        if (isDestroyed() || paths == null || paths.isEmpty()) {
            return;
        }
        mPaths = paths;
        mProgressBar.setVisibility(View.GONE);
        mShareButton.setEnabled(true);
        // One picture a row; shown again when the task reports its end a second time.
        mImages.removeAllViews();
        for (String path : paths) {
            ImageView image = new ImageView(this);
            // Height 0 with weight 1 makes the rows share the container's height equally; for
            // example, three pictures take a third each.
            mImages.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            Glide.with(this).load(new File(path)).into(image);
        }
    }

    @Override
    protected void onDestroy() {
        if (mTask != null) {
            // Cleared so the task no longer calls into this destroyed screen.
            mTask.setListener(null);
        }
        super.onDestroy();
    }

    private void share() {
        ImageNavigator.send(this, mPaths, "image/*");
    }

    private void goHome() {
        // With no params or no delegate, home only closes this screen.
        ShareParams.HomeDelegate delegate = mParams == null ? null : mParams.getHomeDelegate();
        if (delegate != null) {
            delegate.goHome(this);
        }
        // Runs in every case, after the delegate when there is one.
        finish();
    }
}
