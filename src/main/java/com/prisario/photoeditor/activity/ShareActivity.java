package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;

import java.io.File;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * Shown after a save: follows the latest save task, then shows the saved picture and shares it
 * through a send intent. "Home" goes where the params' home delegate says.
 */
public class ShareActivity extends BaseActivity implements SaveTask.SaveListener {

    private static final String KEY_PARAMS = "KEY_SHARE_PARAMS";

    private ShareParams mParams;
    private SaveTask mTask;
    private ProgressBar mProgressBar;
    private ImageView mImageView;
    private View mShareButton;
    private String mPath;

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
        mImageView = findViewById(R.id.share_image);
        mShareButton = findViewById(R.id.share_button);
        mShareButton.setOnClickListener(v -> share());
        mTask = SaveManager.getInstance().getLatestTask();
        if (mTask != null) {
            // The task may have ended before the listener is set: then it reports nothing more.
            mTask.setListener(this);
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
        if (isDestroyed() || paths == null || paths.isEmpty()) {
            return;
        }
        mPath = paths.get(0);
        mProgressBar.setVisibility(View.GONE);
        mShareButton.setEnabled(true);
        Glide.with(this).load(new File(mPath)).into(mImageView);
    }

    private void share() {
        Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authorities), new File(mPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_action)));
    }

    private void goHome() {
        ShareParams.HomeDelegate delegate = mParams == null ? null : mParams.getHomeDelegate();
        if (delegate != null) {
            delegate.goHome(this);
        }
        finish();
    }
}
