/*
 * Wraps CropImageView with the editor's calls: ratio, rotation, flips and size requests go to the
 * base view's methods, and its window-size events go on to one OnCropSizeChangeListener.
 * getCropResult cuts the window out of the bitmap with Bitmap.createBitmap. onDraw writes the crop
 * size at the window's centre and stores the text's hit box in mTextRect. onTouchEvent tests
 * touches against that box, so a tap on the text only works after a draw with a bitmap. The touch
 * fields carry one gesture's state from ACTION_DOWN to ACTION_UP.
 */
package com.lfj.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.prisario.camera.view.crop.CropImageView;

/**
 * The editor's crop view: the app's crop window over the picture, with a ratio (0 = free), the
 * crop size written in the window (a tap on it asks for an exact size), rotation, flips and the
 * cropped bitmap as result.
 */
public class CropView extends CropImageView {

    /**
     * White, 14sp text aligned at its centre, so onDraw can pass the window's centre x straight to
     * drawText.
     */
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Hit box of the size text in view pixels, rewritten on each draw with a bitmap; it stays
     * empty until then, so no touch can hit it earlier.
     */
    private final RectF mTextRect = new RectF();
    /**
     * How far a finger may move before a press on the text stops counting as a tap.
     */
    private final int mTouchSlop;
    private float mCropRatio;
    private OnCropSizeChangeListener mOnCropSizeChangeListener;
    private OnClickCropTextListener mOnClickCropTextListener;
    /**
     * True from a down inside mTextRect until the finger leaves the slop, lifts, or the gesture
     * ends.
     */
    private boolean mTextPressed;
    private float mDownX;
    private float mDownY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The base view's size listener slot is taken here, so outside callers register through
        // setOnCropSizeChangeListener; the null check lets events arrive before any listener is
        // set.
        super.setOnCropWindowSizeChangeListener(new OnCropWindowSizeChangeListener() {
            @Override
            public void onCropWindowSizeChanged(int width, int height) {
                if (mOnCropSizeChangeListener != null) {
                    mOnCropSizeChangeListener.onCropSizeChange(width, height);
                }
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public int getImageWidth() {
        // 0 when no bitmap is set.
        return getImageBitmap() == null ? 0 : getImageBitmap().getWidth();
    }

    public int getImageHeight() {
        return getImageBitmap() == null ? 0 : getImageBitmap().getHeight();
    }

    public int getCropWidth() {
        return getCropRect().width();
    }

    public int getCropHeight() {
        return getCropRect().height();
    }

    /**
     * Width / height of the fixed ratio, 0 while the window is free.
     */
    public float getCropRatio() {
        return mCropRatio;
    }

    /**
     * Two elements: width first, then height.
     */
    public int[] getMinCropSize() {
        return new int[]{getMinCropResultWidth(), getMinCropResultHeight()};
    }

    /**
     * A ratio of 0 frees the window; any other ratio (width / height) fixes it.
     */
    public void setCropRatio(float ratio, boolean animation) {
        mCropRatio = ratio;
        if (ratio == 0) {
            setFixedAspectRatio(false);
        } else {
            // The ratio becomes a whole-number pair over 1000, so it keeps three decimals: 1.7778
            // gives 1778:1000 and 4/3 gives 1333:1000.
            setAspectRatio(Math.round(ratio * 1000), 1000);
            setFixedAspectRatio(true);
        }
    }

    /**
     * Locks the window to its present ratio, or frees it.
     */
    public void lockRatio(boolean lock) {
        // The * 1f keeps the division in float, so a 1200 x 800 window locks at 1.5 rather than 1.
        setCropRatio(lock ? getCropWidth() * 1f / getCropHeight() : 0, false);
    }

    public void setCropPixelSize(int width, int height) {
        setCropFreeSize(width, height);
    }

    public boolean isAnimationRunning() {
        return false;
    }

    public void rotateRight() {
        rotateImage(90);
    }

    public void flipVertical() {
        flipImageVertically();
    }

    public void flipHorizontal() {
        flipImageHorizontally();
    }

    public void setCropInfo(CropInfo cropInfo) {
        // Sets back a window saved by getCropResult; cropInfo must not be null.
        setCropRect(cropInfo.rect);
    }

    /**
     * Crops the shown (rotated, flipped) picture to the window.
     */
    public void getCropResult(OnCropResultListener listener) {
        Bitmap bitmap = getImageBitmap();
        Rect rect = getCropRect();
        // A missing bitmap or an empty window reports failure, because createBitmap throws on a
        // width or height of 0.
        if (bitmap == null || rect.width() <= 0 || rect.height() <= 0) {
            listener.onCropFailed();
            return;
        }
        // The rect is used as pixel offsets into the bitmap, so it must lie inside it; the same
        // Rect object goes into the CropInfo.
        listener.onCropResult(Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()), new CropInfo(rect));
    }

    public void setOnCropSizeChangeListener(OnCropSizeChangeListener listener) {
        mOnCropSizeChangeListener = listener;
    }

    public void setOnClickCropTextListener(OnClickCropTextListener listener) {
        mOnClickCropTextListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null) {
            return;
        }
        // The window's size, written in its middle.
        String text = getCropWidth() + " x " + getCropHeight();
        // The same fit as the crop window's: the picture inside the view less the handles' room.
        float handle = 16 * getResources().getDisplayMetrics().density;
        // Scale from bitmap pixels to view pixels. A 1080 x 1920 view at density 3 gives 48 px of
        // handle room; with a 3000 x 4000 bitmap that is min(1032 / 3000, 1872 / 4000) =
        // min(0.344, 0.468) = 0.344.
        float scale = Math.min((getWidth() - handle) / bitmap.getWidth(), (getHeight() - handle) / bitmap.getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        Rect crop = getCropRect();
        // scale is not positive when the view is no larger than the handle room, as before layout;
        // the text then stays at the view's centre.
        if (scale > 0) {
            // The fitted picture is centred, so its left edge is half the spare width, and the
            // crop centre in bitmap pixels is scaled and added. With the numbers above the picture
            // is 1032 px wide with its left edge at 24, and a crop centred at x 1500 lands at 24 +
            // 516 = 540.
            cx = (getWidth() - bitmap.getWidth() * scale) / 2 + crop.exactCenterX() * scale;
            cy = (getHeight() - bitmap.getHeight() * scale) / 2 + crop.exactCenterY() * scale;
        }
        float width = mTextPaint.measureText(text);
        float height = mTextPaint.getTextSize();
        // The box pads the text by one text size on each side and is three text sizes high, giving
        // a finger more room than the glyphs.
        mTextRect.set(cx - width / 2 - height, cy - height * 1.5f, cx + width / 2 + height, cy + height * 1.5f);
        // drawText places the baseline at the given y; lowering it by a third of the text size
        // roughly centres the glyphs on cy.
        canvas.drawText(text, cx, cy + height / 3, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTextPressed = mTextRect.contains(event.getX(), event.getY());
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving past the slop on either axis makes the press a drag of the window, so
                // lifting the finger fires no click.
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mTextPressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTextPressed && mOnClickCropTextListener != null) {
                    mOnClickCropTextListener.onClickCropText();
                }
                mTextPressed = false;
                break;
        }
        // super is called first, so the base view sees every event; returning true while the text
        // is pressed keeps the gesture coming here even if the base view declines it.
        return super.onTouchEvent(event) || mTextPressed;
    }

    public interface OnCropSizeChangeListener {
        void onCropSizeChange(int width, int height);
    }

    public interface OnClickCropTextListener {
        void onClickCropText();
    }

    public interface OnCropResultListener {
        void onCropFailed();

        void onCropResult(Bitmap bitmap, CropInfo cropInfo);
    }

    /**
     * Where the window was: its rect in the shown picture's pixels.
     */
    public static class CropInfo implements Parcelable {
        /**
         * In the same coordinates as getCropRect, so setCropInfo can hand it straight back.
         */
        final Rect rect;

        CropInfo(Rect rect) {
            this.rect = rect;
        }

        protected CropInfo(Parcel in) {
            // Reads the Rect that writeToParcel wrote; the two must stay in the same order.
            rect = in.readParcelable(Rect.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(rect, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets CropInfo be put into Bundles and Intents and read back.
         */
        public static final Creator<CropInfo> CREATOR = new Creator<CropInfo>() {
            @Override
            public CropInfo createFromParcel(Parcel in) {
                return new CropInfo(in);
            }

            @Override
            public CropInfo[] newArray(int size) {
                return new CropInfo[size];
            }
        };
    }
}
