/*
 * A badge view that mirrors one sticker's download over its thumbnail. bindStickerItem reads the
 * item's current state and attaches this view as its DownloadListener, after which the start,
 * progress and end callbacks move it between states. setState and setProgress only store the value
 * and invalidate, and onDraw paints from them. The callbacks ignore their key argument and act on
 * whatever download reports to this view.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.download.DownloadListener;
import com.prisario.face.entity.StickerItem;

/**
 * The download badge of a material. State 0 not downloaded (a small arrow badge, unless the
 * default state is hidden), 1 waiting, 2 downloading (a progress ring), 3 downloaded (nothing).
 */
public class DownloadProgressView extends View implements DownloadListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mState;
    private float mProgress;
    /**
     * When false, state 0 draws nothing, just like state 3.
     */
    private boolean mShowDefaultState = true;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setShowDefaultState(boolean showDefaultState) {
        mShowDefaultState = showDefaultState;
        invalidate();
    }

    /**
     * Shows the item's download state and follows its download from now on.
     */
    public void bindStickerItem(StickerItem item) {
        // Resetting alpha and progress clears whatever a recycled view showed for its previous
        // item before the new state is read.
        setAlpha(1f);
        setProgress(0);
        setState(StickerDownloadManager.getDownloadState(item));
        StickerDownloadManager.attachListener(item, this);
    }

    @Override
    public void onDownloadStart(String key) {
        setState(2);
    }

    @Override
    public void onDownloadProgress(String key, long loaded, long total) {
        // A progress callback also forces state 2, so a view that missed the start callback still
        // shows the ring.
        setState(2);
        setProgress(total > 0 ? loaded / (float) total : 0);
    }

    @Override
    public void onDownloadEnd(String key, int state) {
        // End state 0 means done; failure and no network both return the badge to not downloaded.
        setState(state == 0 ? 3 : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shapes are sized from the shorter side, so they stay round in a view that isn't square.
        float size = Math.min(getWidth(), getHeight());
        if (mState == 0 && mShowDefaultState) {
            // The badge is a circle of radius size/6 in the bottom-right corner with a dot one
            // third of that radius; on a 120 px view r is 20 and the dot is about 6.7.
            float r = size / 6f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFFF4F7B);
            canvas.drawCircle(getWidth() - r, getHeight() - r, r, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() - r, getHeight() - r, r / 3, mPaint);
        } else if (mState == 1 || mState == 2) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x66000000);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            float stroke = size / 16f;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(Color.WHITE);
            float r = size / 4f;
            mRect.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
            // The arc starts at 12 o'clock (-90 degrees) with radius size/4; waiting shows a fixed
            // 30-degree arc, while downloading sweeps 360 * mProgress, so 0.25 gives a quarter
            // ring.
            canvas.drawArc(mRect, -90, mState == 1 ? 30 : 360 * mProgress, false, mPaint);
        }
    }
}
