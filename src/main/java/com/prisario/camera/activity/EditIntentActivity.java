/*
 * Handles an image or video that another app hands in. The incoming intent is parsed on a
 * background thread into a file path, which is looked up in the local image database or inserted
 * there. The resulting entity then arrives in onDataLoaded. Only entries that are not videos are
 * forwarded to FUEditActivity, and the activity then ends itself.
 */
package com.prisario.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ActivityUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.LibConfig;
import com.lb.library.LibraryApp;
import com.lb.library.StorageUtil;
import com.lb.library.ToastUtil;

import java.io.File;

import photo.beauty.sticker.ar.camera.R;

import app.common.AdHelper;

import album.AlbumIdResolver;

import com.prisario.camera.gallery.module.media.ImageDbManager;

import mediaintent.MediaIntentParser;

//用于接受外部对某个图片或视频的处理
public class EditIntentActivity extends BaseActivity {

    public static final String TAG = "EditIntentActivity";
    private Intent mRequestIntent;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        mRequestIntent = getIntent();
        loadData(mRequestIntent);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // The initialized flag makes ad setup run once per process, even when this activity is the
        // first one entered.
        if (!LibraryApp.getInstance().isInitialized()) {
            AdHelper.initAds(getApplicationContext());
            LibraryApp.getInstance().setInitialized(true);
        }
        ActivityUtil.prepare(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        Intent intent = (Intent) param;
        // Only the default MIME types are accepted and nothing is copied to cache, so the File
        // built below reads the source path's own timestamp and size.
        MediaIntentParser.Options builder = new MediaIntentParser.Options()
                .setMimeTypes(MediaIntentParser.getDefaultMimeTypes())
                .setCopyToCache(false);
        MediaIntentParser.Result result = MediaIntentParser.parse(getApplicationContext(), intent, builder);
        ImageEntity imageEntity = null;
        if (result.isSuccess()) {
            // An existing database row for the path is reused; only an unknown path gets a new
            // entity, built from the file and inserted.
            imageEntity = ImageDbManager.getInstance().queryByPath(result.getPath());
            if (imageEntity == null) {
                imageEntity = new ImageEntity();
                imageEntity.setPath(result.getPath());
                // A MIME type starting with "video" becomes type 3 and anything else type 1;
                // onDataLoaded uses type 3 to skip opening the editor.
                imageEntity.setType(result.getMimeType().startsWith("video") ? 3 : 1);
                File file = new File(result.getPath());
                imageEntity.setBucketName(StorageUtil.getParentName(result.getPath()));
                imageEntity.setBucketId(AlbumIdResolver.getAlbumId(StorageUtil.getParentPath(result.getPath())));
                imageEntity.setLastModified(file.lastModified());
                imageEntity.setSize(file.length());
                //保存数据库
                ImageDbManager.getInstance().insertImage(imageEntity);
            }

        }
        // Stays null when parsing fails, and onDataLoaded reports that as an open failure.
        return imageEntity;
    }

    @Override
    protected void onDataLoaded(Object param, Object result) {
        // onNewIntent replaces mRequestIntent, so a result for an older intent fails this identity
        // check and is dropped.
        if (mRequestIntent != param) {
            return;
        }
        ImageEntity entity = (ImageEntity) result;
        if (LibConfig.DEBUG) {
            Log.e(TAG, "onDataLoaded result:" + result);
        }
        if (entity != null) {
            if (entity.getType() != 3) {
                FUEditActivity.start(this, entity);
            }
        } else {
            ToastUtil.show(this, R.string.open_failed);
        }
        // Reached for every current result, whether the editor opened, a video was skipped or the
        // failure toast was shown.
        AndroidUtil.end(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mRequestIntent = intent;
        loadData(intent);
    }

    @Override
    protected boolean isFirstActivity() {
        return true;
    }
}
