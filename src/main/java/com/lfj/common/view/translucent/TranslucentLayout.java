/*
 * Turns window insets into padding and into the heights of the two strips that onDraw paints. The
 * inset listener stores the heights, pads the content and redraws. The two setters change how
 * insets are read and ask for them again, so new values take effect on the next inset pass.
 */
package com.lfj.common.view.translucent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * FrameLayout for a window drawn behind the system bars. It pads its content by the status bar
 * (and, when allowed, the navigation bar) and paints those strips in the provider's colours.
 */
public class TranslucentLayout extends FrameLayout {

    private final Paint mPaint = new Paint();
    private SystemBarColorProvider mColorProvider;
    private boolean mAllowNavigationBarPadding = true;
    private boolean mConsumeSystemWindowInsets = true;
    private int mStatusBarHeight;
    private int mNavigationBarHeight;

    public TranslucentLayout(Context context) {
        this(context, null);
    }

    public TranslucentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default, so without this the strips would never be
        // painted.
        setWillNotDraw(false);
        ViewCompat.setOnApplyWindowInsetsListener(this, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            mStatusBarHeight = bars.top;
            // With navigation padding off, both the bottom padding and the bottom strip are 0, so
            // the content reaches under the navigation bar.
            mNavigationBarHeight = mAllowNavigationBarPadding ? bars.bottom : 0;
            setPadding(bars.left, mStatusBarHeight, bars.right, mNavigationBarHeight);
            invalidate();
            // Consumed insets stop here and children never see them; returning the insets
            // unchanged lets the children apply them as well.
            return mConsumeSystemWindowInsets ? WindowInsetsCompat.CONSUMED : insets;
        });
    }

    public void setSystemBarColor(SystemBarColorProvider provider) {
        mColorProvider = provider;
        invalidate();
    }

    public void setAllowNavigationBarPadding(boolean allow) {
        mAllowNavigationBarPadding = allow;
        ViewCompat.requestApplyInsets(this);
    }

    public void setConsumeSystemWindowInsets(boolean consume) {
        mConsumeSystemWindowInsets = consume;
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw ignores padding and runs before the children draw, so the strips fill the padded
        // edges and the children are drawn on top.
        super.onDraw(canvas);
        if (mColorProvider == null) {
            return;
        }
        mPaint.setColor(mColorProvider.statusBarColor());
        // Example: a 2400 px tall view with a 63 px status bar and a 126 px navigation bar paints
        // rows 0..63 and 2274..2400.
        canvas.drawRect(0, 0, getWidth(), mStatusBarHeight, mPaint);
        mPaint.setColor(mColorProvider.navigationBarColor());
        canvas.drawRect(0, getHeight() - mNavigationBarHeight, getWidth(), getHeight(), mPaint);
    }
}
