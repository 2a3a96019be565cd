/*
 * Holds an index into drawables loaded from typed-array resources and shows the one at that index,
 * from the shadow array while selected and one exists, else from the plain array. Loading a new
 * plain array drops the shadow array, so shadows must be set after it. A click advances the index,
 * wrapping round, only when a listener is set; setDrawableIndex clamps, may fade in and reports
 * with byUser false, while setDrawable changes the index silently.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import photo.beauty.sticker.ar.camera.R;

/**
 * An image button with several states, each with a drawable (and a shadowed one shown while the
 * view is selected, over the preview). With an index listener a click moves to the next state.
 */
public class SwitchImageButton extends AppCompatImageView {

    /**
     * Empty rather than null so length checks work before any array is loaded.
     */
    private Drawable[] mDrawables = new Drawable[0];
    private Drawable[] mShadowDrawables;
    private int mIndex;
    private OnImageIndexChangedListener mListener;

    public interface OnImageIndexChangedListener {
        void onImageIndexChanged(SwitchImageButton view, int index, boolean byUser);
    }

    public SwitchImageButton(Context context) {
        this(context, null);
    }

    public SwitchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchImageButton);
        // 0 means the attribute is absent; only a real array id is loaded.
        int array = a.getResourceId(R.styleable.SwitchImageButton_drawableArray, 0);
        int shadowArray = a.getResourceId(R.styleable.SwitchImageButton_shadowDrawableArray, 0);
        a.recycle();
        if (array != 0) {
            // The plain array goes first because setDrawableResArray clears any shadow array.
            setDrawableResArray(array);
        }
        if (shadowArray != 0) {
            setShadowDrawableResArray(shadowArray);
        }
    }

    private Drawable[] loadArray(int arrayRes) {
        TypedArray a = getResources().obtainTypedArray(arrayRes);
        Drawable[] drawables = new Drawable[a.length()];
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = a.getDrawable(i);
        }
        a.recycle();
        return drawables;
    }

    public void setDrawableResArray(int arrayRes) {
        mDrawables = loadArray(arrayRes);
        mShadowDrawables = null;
        updateDrawable();
    }

    public void setShadowDrawableResArray(int arrayRes) {
        mShadowDrawables = loadArray(arrayRes);
        updateDrawable();
    }

    public void setOnImageIndexChangedListener(OnImageIndexChangedListener listener) {
        mListener = listener;
    }

    public int getDrawableIndex() {
        return mIndex;
    }

    /**
     * Shows the drawable of the index without telling the listener.
     */
    public void setDrawable(int index) {
        mIndex = index;
        updateDrawable();
    }

    public void setDrawableIndex(int index, boolean animate) {
        if (mDrawables.length > 0) {
            // Clamps into range, so 5 with three drawables becomes 2; with no drawables the index
            // is kept as given.
            index = Math.max(0, Math.min(index, mDrawables.length - 1));
        }
        mIndex = index;
        updateDrawable();
        if (animate) {
            AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
            animation.setDuration(200);
            startAnimation(animation);
        }
        if (mListener != null) {
            mListener.onImageIndexChanged(this, index, false);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateDrawable();
    }

    private void updateDrawable() {
        Drawable[] drawables = isSelected() && mShadowDrawables != null ? mShadowDrawables : mDrawables;
        // An index outside the chosen array leaves the current image in place, which a shadow
        // array shorter than the plain one can cause.
        if (mIndex >= 0 && mIndex < drawables.length) {
            setImageDrawable(drawables[mIndex]);
        }
    }

    @Override
    public boolean performClick() {
        if (mListener != null && mDrawables.length > 0) {
            // Wraps round: with three drawables, index 2 goes to 0.
            mIndex = (mIndex + 1) % mDrawables.length;
            updateDrawable();
            mListener.onImageIndexChanged(this, mIndex, true);
        }
        return super.performClick();
    }
}
