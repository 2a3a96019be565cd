/*
 * Offers nine aspect-ratio buttons inside the slide-up function panel and resizes the collage to
 * the chosen ratio. The constructor inflates the button layout, fills in each button's icon and
 * label, and marks 1x1 as selected without resizing anything. A click maps the button id to a
 * width-over-height ratio, fits that ratio into the collage space, asks the activity to redraw the
 * model area, and then moves the highlight. show(boolean) reuses the inherited slide animation and
 * places the layout in the panel container.
 */
package com.prisario.camera.ui.freestyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.camera.activity.FreeStyleActivity;

import photo.beauty.sticker.ar.camera.R;

public class RatioView extends FunctionPanel implements View.OnClickListener {

    private FreeStyleActivity mActivity;
    private View mRatioLayout;
    private ViewGroup mSelectedView;
    private View mCollageSpace;
    private View mCollageParent;

    public RatioView(FreeStyleActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
        mCollageSpace = mActivity.findViewById(R.id.collage_space);
        mCollageParent = mActivity.findViewById(R.id.collage_parent);
        // Inflated without a parent so that show can add it to the shared panel container later.
        mRatioLayout = mActivity.getLayoutInflater().inflate(R.layout.freestyle_ratio_layout, null);
        LinearLayout ratio1x1 = mRatioLayout.findViewById(R.id.ratio_1x1);
        setupBtn(ratio1x1, R.drawable.vector_ratio_1x1, "1x1");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_3x2), R.drawable.vector_ratio_3x2, "3x2");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_2x3), R.drawable.vector_ratio_2x3, "2x3");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_3x4), R.drawable.vector_ratio_3x4, "3x4");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_4x3), R.drawable.vector_ratio_4x3, "4x3");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_9x16), R.drawable.vector_ratio_9x16, "9x16");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_16x9), R.drawable.vector_ratio_16x9, "16x9");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_5x4), R.drawable.vector_ratio_5x4, "5x4");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_4x5), R.drawable.vector_ratio_4x5, "4x5");
        // Only the highlight is set here; no ratio is applied until a button is clicked.
        updateBtn(null, ratio1x1);
        mRatioLayout.findViewById(R.id.back_btn).setOnClickListener(this);
    }

    // Fits the requested aspect ratio into the collage space and redraws the model area.
    private void setCollageViewRatio(float ratio) {
        float containerRatio = (float) mCollageSpace.getWidth() / (float) mCollageSpace.getHeight();
        float collageRatio = (float) mCollageParent.getWidth() / (float) mCollageParent.getHeight();
        // Compares floats exactly against the collage's current width over height. An equal ratio
        // skips the redraw.
        if (ratio == collageRatio) return;
        int w, h;
        // A ratio wider than the space keeps the full width and derives the height. For example,
        // in a 1080x1920 space (0.5625) with ratio 3/4, h = (int)(1080 / 0.75 + 0.5) = 1440, which
        // gives 1080x1440.
        if (ratio > containerRatio) {
            w = mCollageSpace.getWidth();
            h = (int) (mCollageSpace.getWidth() / ratio + 0.5f);
        } else {
            // Otherwise the full height is kept. For ratio 9/16 in the same space, 0.5625 is not
            // greater, so w = (int)(1920 * 0.5625 + 0.5) = 1080. Adding 0.5 before the cast rounds
            // to the nearest pixel.
            h = mCollageSpace.getHeight();
            w = (int) (mCollageSpace.getHeight() * ratio + 0.5f);
        }
        mActivity.reDrawModelArea(w, h);
    }

    private void setupBtn(LinearLayout btn, @DrawableRes int imgId, String text) {
        // Each button must hold an image view at child 0 and a text view at child 1; updateBtn
        // relies on the same layout.
        AppCompatImageView iv = (AppCompatImageView) btn.getChildAt(0);
        iv.setImageResource(imgId);
        TextView tv = (TextView) btn.getChildAt(1);
        tv.setText(text);
        btn.setOnClickListener(this);
    }

    private void updateBtn(ViewGroup old, ViewGroup current) {
        if (old != null) {
            AppCompatImageView iv = (AppCompatImageView) old.getChildAt(0);
            // The previously selected button goes back to the grey shade.
            iv.setColorFilter(0xFF646464);
            TextView tv = (TextView) old.getChildAt(1);
            tv.setTextColor(0xFF646464);
        }
        if (current != null) {
            int color = mActivity.getResources().getColor(R.color.this_blue);
            AppCompatImageView iv = (AppCompatImageView) current.getChildAt(0);
            iv.setColorFilter(color);
            TextView tv = (TextView) current.getChildAt(1);
            tv.setTextColor(color);
        }
        // Kept so the next click can remove this highlight.
        mSelectedView = current;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            // Goes through the activity's back handling instead of hiding the panel directly.
            mActivity.onBackPressed();
            return;
        }
        float ratio;
        switch (id) {
            case R.id.ratio_1x1:
                ratio = 1;
                setCollageViewRatio(ratio);
                break;
            case R.id.ratio_16x9:
                ratio = (float) 16 / 9;
                setCollageViewRatio(ratio);
                break;
            case R.id.ratio_9x16:
                ratio = (float) 9 / 16;
                setCollageViewRatio(ratio);
                break;
            case R.id.ratio_5x4:
                ratio = (float) 5 / 4;
                setCollageViewRatio(ratio);
                break;
            case R.id.ratio_4x5:
                ratio = (float) 4 / 5;
                setCollageViewRatio(ratio);
                break;
            case R.id.ratio_4x3:
                ratio = (float) 4 / 3;
                setCollageViewRatio(ratio);
                break;
            case R.id.ratio_3x4:
                ratio = (float) 3 / 4;
                setCollageViewRatio(ratio);
                break;
            case R.id.ratio_3x2:
                ratio = (float) 3 / 2;
                setCollageViewRatio(ratio);
                break;
            case R.id.ratio_2x3:
                ratio = (float) 2 / 3;
                setCollageViewRatio(ratio);
                break;
            // Unmatched ids resize nothing but still reach the highlight update below.
            default:
                break;
        }
        // Runs for every click except back. The cast to ViewGroup holds for the LinearLayout
        // buttons registered in setupBtn.
        updateBtn(mSelectedView, (ViewGroup) v);
    }

    // On the first show the layout is added to the panel, afterwards it is only brought to front.
    public void show(boolean firstTime) {
        super.show();
        if (firstTime) {
            // addView throws for a view that already has a parent, so later shows only bring it in
            // front of other content in the shared container.
            mFunctionViewGroup.addView(mRatioLayout);
        } else {
            mFunctionViewGroup.bringChildToFront(mRatioLayout);
        }
    }
}
