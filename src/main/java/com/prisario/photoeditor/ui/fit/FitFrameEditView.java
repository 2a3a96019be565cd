/*
 * Runs the sub-panel that fits a chosen border frame over the current photo and lets the user flip
 * it. setFrameEntity decodes the border and mask files, sizes the frame container to the border's
 * aspect ratio once layout is done, and hands all three bitmaps to BorderView. Until that
 * finishes, the container stays invisible. When the panel is closed, onBackPressed renders the
 * framed result off the UI thread and gives it to FitView as the new original bitmap.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.view.editor.TransparentFrameLayout;
import com.prisario.photoeditor.view.editor.fit.BorderView;
import com.prisario.photoeditor.view.editor.fit.FitView;

import java.io.File;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;
import ca.BackgroundExecutor;
import f9.PanelHost;
import o9.BorderEntity;

public class FitFrameEditView implements PanelHost, View.OnClickListener {
    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private View mFrameEditView;
    private FrameLayout layoutFrameEditParent;
    private TransparentFrameLayout transparentFrameLayout;
    private BorderView borderView;
    /**
     * The last entity applied; it lets setFrameEntity skip reloading when the same frame is chosen
     * again.
     */
    private BorderEntity mBorderEntity;

    public FitFrameEditView(PhotoEditorActivity activity, FitView fitView) {
        mActivity = activity;
        this.fitView = fitView;
        mFrameEditView = activity.getLayoutInflater().inflate(ResIdsPrimary.layoutFitFrameEdit, null);
        layoutFrameEditParent = mFrameEditView.findViewById(ResourceIds.layoutFrameEditParent);
        transparentFrameLayout = mFrameEditView.findViewById(ResourceIds.transparentFrameLayout);
        borderView = mFrameEditView.findViewById(ResourceIds.borderView);
        mFrameEditView.findViewById(ResourceIds.btnVerticalFlip).setOnClickListener(this);
        mFrameEditView.findViewById(ResourceIds.btnHorizontalFlip).setOnClickListener(this);
        mFrameEditView.findViewById(ResourceIds.btnBack).setOnClickListener(this);
    }

    public void attach(FitThreeLevelView threeLevelView) {
        threeLevelView.pushView(this, mFrameEditView);
        // Hidden until setFrameEntity has sized the container and set its bitmaps, so an unsized
        // or empty frame is never shown.
        transparentFrameLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Marks the activity as busy while the bitmap is rendered; the flag is cleared on the UI
        // thread only after the result is ready.
        mActivity.processing(true);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The render runs on the background executor because it can be slow.
                final Bitmap bitmap = borderView.createBitmap();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.processing(false);
                        // FitView must be changed on the UI thread, so the result is handed over
                        // through runOnUiThread.
                        fitView.setOriginalBitmap(bitmap, false);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btnVerticalFlip) {
            borderView.verticalFlip();
        } else if (id == ResourceIds.btnHorizontalFlip) {
            borderView.horizontalFlip();
        } else if (id == ResourceIds.btnBack) {
            // Goes through the activity's back handling, which closes the panel instead of calling
            // this class's onBackPressed directly.
            mActivity.onBackPressed();
        }
    }

    public void setFrameEntity(BorderEntity entity) {
        // Choosing the current frame again only shows the container and skips decoding the files.
        if (mBorderEntity != null && mBorderEntity.equals(entity)) {
            transparentFrameLayout.setVisibility(View.VISIBLE);
            return;
        }
        mBorderEntity = entity;
        // Posting to the view delays the work until after layout, when layoutFrameEditParent
        // reports its real width and height.
        borderView.post(new Runnable() {
            @Override
            public void run() {
                // The runnable reads mBorderEntity when it runs, so it uses the most recent entity
                // set before it executes. Both files are expected in the entity's directory.
                Bitmap borderBitmap = BitmapFactory.decodeFile(mBorderEntity.getDirectory() + File.separator + mBorderEntity.getFileName());
                Bitmap maskBitmap = BitmapFactory.decodeFile(mBorderEntity.getDirectory() + File.separator + mBorderEntity.getMaskFileName());
                Bitmap bgBitmap = mActivity.getCurrentBitmap();
                // The sizes are the container's sizes after layout.
                int width = layoutFrameEditParent.getWidth();
                int height = layoutFrameEditParent.getHeight();
                int sourceWidth = borderBitmap.getWidth();
                int sourceHeight = borderBitmap.getHeight();
                // Fit the frame container inside the parent while keeping the border image's aspect ratio
                float sourceRatio = (float) sourceWidth / (float) sourceHeight;
                float outRatio = (float) width / (float) height;
                // Worked example: a 1200x800 parent (ratio 1.5) with an 800x800 border (ratio 1)
                // keeps the height, giving 800x800; a 1000x1500 parent (0.667) keeps the width,
                // giving 1000x1000.
                if (outRatio >= sourceRatio) {
                    width = (int) (sourceRatio * height);
                } else {
                    height = (int) (width / sourceRatio);
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) transparentFrameLayout.getLayoutParams();
                params.width = width;
                params.height = height;
                transparentFrameLayout.setLayoutParams(params);
                // The current photo is passed as the background that the frame and mask are laid
                // over.
                borderView.setBitmaps(bgBitmap, borderBitmap, maskBitmap);
                transparentFrameLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
