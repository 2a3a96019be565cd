/*
 * A horizontal slider that stores its position as a ratio from 0 to 1 and reports it as a rounded
 * integer between min and max. Touches, setters and range changes all end in setupPosition, which
 * rebuilds the track, fill, preset-marker and thumb rectangles; onDraw only paints those
 * rectangles. When a preset ratio is set, handleMove compares each new touch position with the
 * previous one to decide whether the finger is approaching the preset. When it is, a short
 * ValueAnimator snaps the value onto the preset and then holds it there. A release during that
 * animation defers onStopTrackingTouch until the animator ends or is cancelled, so the listener
 * sees the final value first.
 */
package com.prisario.camera.model.ui.seekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.FloatUtils;
import com.lb.library.progress.ProgressUtil;

import app.attrs.AttrIds;

public class BeautySeekBar extends View {

    /**
     * Snap threshold in integer progress units. Moving farther than this from the preset releases the snap, so the value can still be fine tuned.
     */
    private static final int SNAP_THRESHOLD = 2;

    /**
     * Snap animation duration (ms).
     */
    private static final long SNAP_ANIM_DURATION_MS = 150;

    /**
     * Defaults apply only when the XML attributes are missing; setMinAndMax can change them later.
     */
    private int mMax = 100;
    private int mMin = 0;
    /**
     * Current progress (0.0-1.0)
     */
    private float mProgress;
    /**
     * Filled in by setupPosition and only read by the draw methods.
     */
    private final Rect mBgRect = new Rect();
    private final Rect mProgressRect = new Rect();
    private final Rect mThumbRect = new Rect();
    private final Rect mPresetRect = new Rect();
    private final TextOverlay mTextOverlay;
    /**
     * Zero means unset: the first layout stores a quarter of the view height here, for example 20
     * px for an 80 px view, and keeps that value on later size changes.
     */
    private int mProgressHeight = 0;
    private final Drawable mThumbDrawable;
    private final Drawable mProgressDrawable;
    private final Drawable mPresetDrawable;
    /**
     * The preset marker is positioned only when this is positive and a preset exists.
     */
    private int mPresetDrawableSize;
    /**
     * Has an effect only when the range spans zero; see isProgressStartingPointFixed.
     */
    private boolean mProgressStartingPointMovable;
    private OnSeekBarChangeListener mOnSeekBarChangeListener;
    /**
     * Replaces the framework pressed state; setPressed below never calls super.
     */
    private boolean mPressed;
    /**
     * Preset value expressed as a ratio; a negative value means there is no preset
     */
    private float mPresetProgress = -1;

    /**
     * Non-null only from the start of a snap until it ends or is cancelled.
     */
    private ValueAnimator mSnapAnimator;
    /**
     * Whether the snap has already been triggered while approaching the preset, to prevent repeated snapping when the finger shakes back and forth
     */
    private boolean mSnapConsumed;

    /**
     * Defers onStopTrackingTouch until the snap animation has finished, so the listener does not receive a stale stop value
     */
    private boolean mPendingStopTrackingTouch;

    /**
     * The integer progress recorded at the last touch event, used to determine whether the finger is moving towards or away from the preset value
     */
    private int mTrackingProgressInt;

    public BeautySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.beautySeekBar);
        mThumbDrawable = typedArray.getDrawable(11);
        mProgressDrawable = typedArray.getDrawable(8);
        mPresetDrawable = typedArray.getDrawable(5);
        mProgressHeight = typedArray.getDimensionPixelOffset(9, mProgressHeight);
        mMax = typedArray.getInt(0, mMax);
        mMin = typedArray.getInt(1, mMin);
        // Min and max are read first, so the initial progress is converted with the configured
        // range: for example min 0, max 100 and progress 30 give 0.3.
        int progress = typedArray.getInt(7, mMin);
        mProgress = ProgressUtil.toRatio(mMin, mMax, progress);
        float textSize = typedArray.getDimension(4, DensityUtil.dp2px(context, 20f));
        float textShadowRadius = typedArray.getDimension(2, 0f);
        int textColor = typedArray.getColor(3, Color.WHITE);
        mPresetDrawableSize = typedArray.getDimensionPixelSize(6, mPresetDrawableSize);
        mProgressStartingPointMovable = typedArray.getBoolean(10, mProgressStartingPointMovable);
        typedArray.recycle();
        mTextOverlay = new TextOverlay(this);
        mTextOverlay.setTextSize(textSize);
        mTextOverlay.setTextColor(textColor);
        mTextOverlay.setShadowRadius(textShadowRadius);
        setEnabled(isEnabled());
    }

    public int getMax() {
        return mMax;
    }

    public int getMin() {
        return mMin;
    }

    public int getProgress() {
        // Rounds the ratio onto the range: for 0..100, a ratio of 0.456 gives 46.
        return progressToIntValue(mProgress);
    }

    /**
     * Returns the ratio of the current integer progress, consistent with the value reported while dragging.
     */
    public float getProgressF() {
        int progress = progressToIntValue(mProgress);
        // Passes through the integer value, so 0.456 becomes 46 and then 0.46.
        return ProgressUtil.toRatio(mMin, mMax, progress);
    }

    @Override
    public boolean isPressed() {
        return mPressed;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running snap so its frames do not keep updating a detached view.
        cancelSnapAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb is painted last so it sits above the track and the preset marker.
        drawProgress(canvas);
        drawPreset(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setupPosition(w, h);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A disabled slider does not consume touches.
        if (!isEnabled()) {
            return false;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new press clears all snap state left by an earlier gesture.
            cancelSnapAnimation();
            mSnapConsumed = false;
            mPendingStopTrackingTouch = false;
            setPressed(true);
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onStartTrackingTouch(this);
            }
            setProgressFromTouch(e.getX());
            // Records the starting integer so the first move can tell approach from retreat.
            mTrackingProgressInt = calculateTouchProgress(e.getX());
            // setProgressFromTouch has already rebuilt mThumbRect, so the label follows the new
            // thumb centre.
            mTextOverlay.show(getProgress(), mThumbRect.centerX());
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (mPressed) {
                handleMove(e.getX());
                mTextOverlay.show(getProgress(), mThumbRect.centerX());
            }
        } else if (mPressed) {
            setPressed(false);
            mTextOverlay.dismiss();
            if (isSnapAnimating()) {
                mPendingStopTrackingTouch = true;
            } else {
                dispatchStopTrackingTouch();
            }
        }
        // While enabled, every event is consumed, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    public void setMinAndMax(int min, int max) {
        if (min >= max) {
            throw new IllegalArgumentException("max value must be larger than min value");
        }
        // The stored ratio is kept, so the integer progress moves with the range: a ratio of 0.5
        // reads 50 for 0..100 and 0 for -50..50. No listener call is made.
        if (mMin != min || mMax != max) {
            mMin = min;
            mMax = max;
            setupPosition(getWidth(), getHeight());
            postInvalidate();
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mOnSeekBarChangeListener = l;
    }

    /**
     * Sets the preset value of the slider as a ratio from 0.0f to 1.0f. A negative value means the slider has no preset. While a preset is set, dragging near it snaps to it.
     */
    public void setPresetValueF(float ratio) {
        // Not clamped; a ratio above 1 is pulled to max when it is turned into an integer.
        mPresetProgress = ratio;
        setupPosition(getWidth(), getHeight());
        postInvalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        // The state is read by isPressed and drawThumb, and the redraw shows the pressed thumb.
        mPressed = pressed;
        postInvalidate();
    }

    public void setProgress(int progress) {
        if (progress < mMin) {
            progress = mMin;
        }
        if (progress > mMax) {
            progress = mMax;
        }
        setProgressF(ProgressUtil.toRatio(mMin, mMax, progress));
    }

    public void setProgressF(float progress) {
        setProgressF(progress, false);
    }

    /**
     * Touch updates pass isTracking = true; external updates cancel any running snap animation.
     */
    public void setProgressF(float progress, boolean isTracking) {
        // Clamping keeps the ratio valid even for touches outside the track.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1) {
            progress = 1;
        }
        // Repeated touch values are dropped, but programmatic calls always notify, even when the
        // value is unchanged.
        if (isTracking && FloatUtils.isEqual(mProgress, progress)) {
            return;
        }

        if (!isTracking) {
            // Only programmatic updates cancel a snap; the animator itself calls this method with
            // isTracking true, so it does not cancel itself.
            cancelSnapAnimation();
        }

        mProgress = progress;
        setupPosition(getWidth(), getHeight());
        postInvalidate();
        if (mOnSeekBarChangeListener != null) {
            // isTracking is reported as fromUser, so animated snap frames also count as user
            // changes.
            mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), isTracking);
        }
    }

    private int calculateTouchProgress(float x) {
        // Maps x onto the track span: with a track from 20 to 220 px and a 0..100 range, x = 120
        // gives 0.5 and then 50; points past either end are clamped.
        float ratio = ProgressUtil.toRatio(mBgRect.left, mBgRect.right, x);
        if (ratio < 0) {
            ratio = 0;
        } else if (ratio > 1) {
            ratio = 1;
        }
        return progressToIntValue(ratio);
    }

    private void cancelSnapAnimation() {
        if (mSnapAnimator != null) {
            // cancel triggers onAnimationCancel, which already clears the field and may send the
            // deferred stop. The ValueAnimator then calls onAnimationEnd, which the identity check
            // skips.
            mSnapAnimator.cancel();
            mSnapAnimator = null;
        }
    }

    /**
     * Clears the pending flag and notifies the listener that tracking has stopped.
     */
    private void dispatchStopTrackingTouch() {
        // Cleared first so that a later cancel or end cannot send the stop a second time.
        mPendingStopTrackingTouch = false;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    private void drawPreset(Canvas canvas) {
        if (mPresetDrawable != null) {
            mPresetDrawable.setBounds(mPresetRect);
            mPresetDrawable.draw(canvas);
        }
    }

    private void drawProgress(Canvas canvas) {
        if (mProgressDrawable != null) {
            // For a layer list, the background layer fills the whole track. The progress layer is
            // either a ClipDrawable spanning the track whose level (0 to 10000, so 0.25 gives
            // 2500) reveals the fill, or is given bounds equal to the computed fill rectangle.
            if (mProgressDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) mProgressDrawable;
                Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
                if (background != null) {
                    background.setBounds(mBgRect);
                    background.draw(canvas);
                }
                Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                if (progressDrawable != null) {
                    if (!isEnabled()) {
                        progressDrawable.setState(ColorUtil.STATE_DISABLED);
                    } else {
                        progressDrawable.setState(ColorUtil.STATE_ENABLED);
                    }
                    if (isProgressStartingPointFixed() && progressDrawable instanceof ClipDrawable) {
                        progressDrawable.setBounds(mBgRect);
                        progressDrawable.setLevel((int) (mProgress * 10000f));
                    } else {
                        progressDrawable.setBounds(mProgressRect);
                    }
                    progressDrawable.draw(canvas);
                }
            } else {
                // A single drawable is stretched over the whole track and shows no progress.
                mProgressDrawable.setBounds(mBgRect);
                mProgressDrawable.draw(canvas);
            }
        }
    }

    private void drawThumb(Canvas canvas) {
        if (mThumbDrawable != null) {
            // The disabled state takes priority over pressed, and pressed takes priority over
            // plain enabled.
            if (!isEnabled()) {
                mThumbDrawable.setState(ColorUtil.STATE_DISABLED);
            } else if (isPressed()) {
                mThumbDrawable.setState(ColorUtil.STATE_PRESSED);
            } else {
                mThumbDrawable.setState(ColorUtil.STATE_ENABLED);
            }
            mThumbDrawable.setBounds(mThumbRect);
            mThumbDrawable.draw(canvas);
        }
    }

    private int progressToIntValue(float progress) {
        // Rounds and clamps: for -50..50, a ratio of 0.26 gives -50 + 26 = -24.
        int value = mMin + Math.round(progress * (mMax - mMin));
        if (value < mMin) {
            value = mMin;
        } else if (value > mMax) {
            value = mMax;
        }
        return value;
    }

    /**
     * Decides from the distance to the preset whether the finger is approaching or leaving it, and depending on whether a snap animation is running,
     * either applies the touch position, cancels the running snap, or snaps to the preset.
     * This keeps fine adjustment possible while still snapping to the preset when dragging near it.
     */
    private void handleMove(float x) {
        // Without a preset, moves simply follow the finger.
        if (mPresetProgress < 0) {
            setProgressFromTouch(x);
            mTrackingProgressInt = calculateTouchProgress(x);
            return;
        }

        int presetInt = getPresetProgressInt();
        int newInt = calculateTouchProgress(x);

        // Distances are in integer progress units, so small jitter within one unit changes neither
        // the approach nor the retreat flag.
        int distOld = Math.abs(mTrackingProgressInt - presetInt);
        int distNew = Math.abs(newInt - presetInt);

        boolean isApproaching = distNew < distOld;
        boolean isLeaving = distNew > distOld;

        if (isSnapAnimating()) {
            // While snapping, moves toward the preset within the threshold are ignored and the
            // animation drives the value. Moving away or beyond the threshold hands control back
            // to the finger and re-arms the snap.
            if (isLeaving || distNew > SNAP_THRESHOLD) {
                cancelSnapAnimation();
                mSnapConsumed = false;
                setProgressFromTouch(x);
            }
        } else {
            // Example with preset 50 and threshold 2: a move from 45 to 48 approaches within range
            // and snaps once to 50. Moves to 49 or 51 are held at 50, because the snap is consumed
            // and the value sits on the preset. A move to 53 exceeds the threshold, follows the
            // finger and re-arms the snap.
            if (distNew > SNAP_THRESHOLD) {
                mSnapConsumed = false;
                setProgressFromTouch(x);
            } else if (isLeaving) {
                mSnapConsumed = false;
                setProgressFromTouch(x);
            } else if (!mSnapConsumed && isApproaching && !isAtPresetProgress()) {
                snapToPresetAnimated();
                mSnapConsumed = true;
            } else if (!mSnapConsumed || !isAtPresetProgress()) {
                setProgressFromTouch(x);
            }
        }

        // Updated even when the touch was ignored, so the next comparison uses the latest finger
        // position.
        mTrackingProgressInt = newInt;
    }

    private boolean isAtPresetProgress() {
        // Compares integers, so any ratio that rounds to the preset value counts as reached.
        return mPresetProgress >= 0 && progressToIntValue(mProgress) == getPresetProgressInt();
    }

    private boolean isProgressStartingPointFixed() {
        if (!mProgressStartingPointMovable) {
            return true;
        }
        // The fill starts at zero only when the option is on and min < 0 < max, for example
        // -50..50; ranges such as 0..100 always fill from the left edge.
        return mMin >= 0 || mMax <= 0;
    }

    private boolean isSnapAnimating() {
        return mSnapAnimator != null && mSnapAnimator.isRunning();
    }

    private void setProgressFromTouch(float x) {
        float ratio = ProgressUtil.toRatio(mBgRect.left, mBgRect.right, x);
        setProgressF(ratio, true);
    }

    private void setupPosition(int w, int h) {
        // Before layout the size is zero, so setter calls leave the rectangles stale until
        // onSizeChanged runs.
        if (w == 0 || h == 0) {
            return;
        }

        if (mProgressHeight == 0) {
            mProgressHeight = h / 4;
        }

        // The thumb fills the padded height, and its width follows the drawable's intrinsic aspect
        // ratio, for example 40x20 at 60 px high gives 120 px.
        int thumbHeight = h - getPaddingTop() - getPaddingBottom();
        int thumbWidth = thumbHeight;
        if (mThumbDrawable != null) {
            thumbWidth = (int) (((mThumbDrawable.getIntrinsicWidth() / (float) (mThumbDrawable.getIntrinsicHeight())) * thumbHeight));
        }

        // The track is shortened by one thumb width and shifted by half of it, so a thumb centred
        // on either end stays inside the padding. With w = 300, no padding and a 40 px thumb, the
        // track spans 20 to 280 px.
        mBgRect.set(0, 0, w - getPaddingLeft() - getPaddingRight() - thumbWidth, mProgressHeight);
        mBgRect.offsetTo(getPaddingLeft() + thumbWidth / 2, (h - mProgressHeight) / 2);

        if (mPresetDrawableSize > 0 && mPresetProgress >= 0) {
            int presetX = ProgressUtil.fromRatio(mBgRect.left, mBgRect.right, mPresetProgress) - mPresetDrawableSize / 2;
            int presetY = mBgRect.centerY() - mPresetDrawableSize / 2;
            mPresetRect.set(presetX, presetY, presetX + mPresetDrawableSize, presetY + mPresetDrawableSize);
            if (mPresetDrawable != null) {
                // The marker shows as selected once the integer progress reaches the preset. This
                // is only re-evaluated here.
                mPresetDrawable.setState(progressToIntValue(mProgress) >= getPresetProgressInt() ? ColorUtil.STATE_SELECTED : ColorUtil.STATE_DEFAULT);
            }
        }

        if (isProgressStartingPointFixed()) {
            mProgressRect.set(mBgRect);
            mProgressRect.right = (int) (mBgRect.left + mBgRect.width() * mProgress);
        } else {
            // Fills from the x position of zero: for -50..50 with the track at left 20 and width
            // 260, zeroX is 150, and a progress of 0.25 gives currentX 150 - 65 = 85.
            float zeroRatio = ProgressUtil.toRatio(mMin, mMax, 0);
            int zeroX = (int) (mBgRect.left + mBgRect.width() * zeroRatio);
            int currentX = zeroX + (int) (mBgRect.width() * (mProgress - zeroRatio));
            mProgressRect.set(zeroX, mBgRect.top, currentX, mBgRect.bottom);
        }

        mThumbRect.set(0, 0, thumbWidth, thumbHeight);
        // The thumb is placed from right before the swap below, because right still holds the
        // current position when the fill runs leftward.
        mThumbRect.offsetTo(mProgressRect.right - thumbWidth / 2, (h - mThumbRect.height()) / 2);

        // Normalises a leftward fill, such as 150 to 85, so the drawable gets non-inverted bounds.
        if (mProgressRect.left > mProgressRect.right) {
            int temp = mProgressRect.left;
            mProgressRect.left = mProgressRect.right;
            mProgressRect.right = temp;
        } else if (mProgressRect.top > mProgressRect.bottom) {
            int temp = mProgressRect.top;
            mProgressRect.top = mProgressRect.bottom;
            mProgressRect.bottom = temp;
        }
    }

    private void snapToPresetAnimated() {
        if (mPresetProgress < 0) {
            return;
        }
        if (isAtPresetProgress()) {
            return;
        }
        cancelSnapAnimation();
        // Animates toward the rounded preset ratio, so the final frame lands on an exact integer
        // value.
        mSnapAnimator = ValueAnimator.ofFloat(mProgress, getPresetProgressF());
        mSnapAnimator.setDuration(SNAP_ANIM_DURATION_MS);
        // Each frame goes through the tracking path, which fires onProgressChanged without
        // cancelling this animator.
        mSnapAnimator.addUpdateListener(animation -> setProgressF((Float) animation.getAnimatedValue(), true));
        mSnapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The check skips the end callback that follows a cancel, after onAnimationCancel
                // has already cleared the field.
                if (mSnapAnimator == animation) {
                    finishSnapAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled snap still delivers any deferred stop, so a release during a snap is
                // always reported.
                mSnapAnimator = null;
                if (mPendingStopTrackingTouch) {
                    dispatchStopTrackingTouch();
                }
            }
        });
        mSnapAnimator.start();
    }

    private void finishSnapAnimation() {
        // Cleared before notifying, so isSnapAnimating is false inside the listener calls.
        mSnapAnimator = null;
        setProgressF(getPresetProgressF(), true);
        if (mPendingStopTrackingTouch) {
            dispatchStopTrackingTouch();
        }
    }

    /**
     * Ratio of the preset after rounding it to an integer progress value
     */
    private float getPresetProgressF() {
        // For 0..100, a preset of 0.333 becomes 33 and then 0.33.
        int presetInt = getPresetProgressInt();
        return ProgressUtil.toRatio(mMin, mMax, presetInt);
    }

    /**
     * Converts the preset ratio to an integer progress value
     */
    private int getPresetProgressInt() {
        return progressToIntValue(mPresetProgress);
    }

    public interface OnSeekBarChangeListener {
        /**
         * progress is the rounded integer value; fromUser is true for touch moves and for snap
         * animation frames.
         */
        void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(BeautySeekBar seekBar);

        void onStopTrackingTouch(BeautySeekBar seekBar);
    }
}
