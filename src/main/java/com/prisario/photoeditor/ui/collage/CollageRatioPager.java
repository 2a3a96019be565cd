/*
 * Builds the collage aspect-ratio panel and resizes the collage when one of its items is tapped.
 * Each tapped item's view id is mapped in onClick to a width/height ratio. setCollageViewRatio
 * fits that ratio into the screen width and the activity's collage space height, then hands the
 * pixel size to the activity. updateBtn then moves the highlight from the old item to the new one.
 * mSelectedView holds the highlighted item; IG 1:1 starts highlighted without any resize.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.photoeditor.AppResources.ColorRes;
import com.prisario.photoeditor.AppResources.DrawableRes;
import com.prisario.photoeditor.AppResources.IdRes;
import com.prisario.photoeditor.AppResources.LayoutRes;
import com.prisario.photoeditor.AppResources.StringRes;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.ViewUtils;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.ScreenUtil;

/**
 * 拼图比例
 */
public class CollageRatioPager extends BasePager implements View.OnClickListener {
    /**
     * Supplies the inflater and the collage space height, and receives the computed collage size.
     */
    private CollageActivity mActivity;
    private CollageParentView mCollageParent;
    /**
     * Item currently drawn in the selected colour; a tap on this same item is ignored in onClick.
     */
    private ViewGroup mSelectedView;

    public CollageRatioPager(CollageActivity collageActivity) {
        super(collageActivity);
        mActivity = collageActivity;
        mCollageParent = mActivity.findViewById(IdRes.collage_parent);
        // Runs after the activity fields are set, because initView uses mActivity for inflation
        // and for colours.
        initView();
    }

    private void initView() {
        // mContentView is inherited from BasePager; it is inflated without a parent here.
        mContentView = mActivity.getLayoutInflater().inflate(LayoutRes.layout_collage_ratio, null);
        // This item is hidden, so it can never be tapped.
        mContentView.findViewById(IdRes.ratio_hidden).setVisibility(View.GONE);
        // Each item is given an icon, a label and this pager as listener; onClick matches the same
        // ids, so a new item also needs a branch there.
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_3_4), DrawableRes.ic_ratio_3_4, "3:4", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_4_3), DrawableRes.ic_ratio_4_3, "4:3", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_5_4), DrawableRes.ic_ratio_5_4, "5:4", this);
        // Held in a local so it can be highlighted as the starting selection below.
        LinearLayout viewIg11 = mContentView.findViewById(IdRes.ratio_ig_1_1); // ig post 1:1
        ViewUtils.setRatioItem(viewIg11, DrawableRes.ic_ratio_ig_1_1, "IG 1:1", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_ig_4_5), DrawableRes.ic_ratio_ig_4_5, "IG 4:5", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_ins_story), DrawableRes.ic_ratio_ins_story, "Ins Story", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_movie), DrawableRes.ic_ratio_movie, "Movie", this);

        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_1_2), DrawableRes.ic_ratio_1_2, "1:2", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_2_3), DrawableRes.ic_ratio_2_3, "2:3", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_3_2), DrawableRes.ic_ratio_3_2, "3:2", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_9_16), DrawableRes.ic_ratio_9_16, "9:16", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_16_9), DrawableRes.ic_ratio_16_9, "16:9", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_post_1), DrawableRes.ic_ratio_post_1, "Post", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_cover_1), DrawableRes.ic_ratio_cover_1, "Cover", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_post_2), DrawableRes.ic_ratio_post_2, "Post", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_a4), DrawableRes.ic_ratio_a4, "A4", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_a5), DrawableRes.ic_ratio_a5, "A5", this);
        // Unlike the other items, this label comes from a string resource rather than a literal.
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_screen), DrawableRes.ic_ratio_screen, StringRes.ratio_screen, this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_cover_2), DrawableRes.ic_ratio_cover_2, "Cover", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_post_3), DrawableRes.ic_ratio_post_3, "Post", this);
        ViewUtils.setRatioItem(mContentView.findViewById(IdRes.ratio_header), DrawableRes.ic_ratio_header, "Header", this);
        // With no previous selection, only the IG 1:1 colours change and no resize happens; a
        // later tap on IG 1:1 is then ignored because it equals mSelectedView.
        updateBtn(null, viewIg11);
    }

    /**
     * Fits ratio (width / height) inside the screen width and the collage space height, rounding
     * to the nearest pixel. For example, with width 1080 and space height 1200 the limit is 0.9. A
     * ratio of 0.75 gives 900x1200, and 1.5 gives 1080x720.
     */
    private void setCollageViewRatio(float ratio) {
        int width;
        int collageSpaceHeight;
        // A ratio wider than the available area is bound by width, otherwise by height. It must be
        // above zero, or the division yields an unusable size.
        if (ratio > ((float) ScreenUtil.getScreenWidth(mActivity)) / ((float) mActivity.getCollageSpaceHeight())) {
            width = ScreenUtil.getScreenWidth(mActivity);
            collageSpaceHeight = (int) ((ScreenUtil.getScreenWidth(mActivity) / ratio) + 0.5f);
        } else {
            collageSpaceHeight = mActivity.getCollageSpaceHeight();
            // Adding 0.5f before the int cast rounds positive values to the nearest pixel: with
            // space height 1200 and ratio 0.5625, 675.0 + 0.5 truncates to 675.
            width = (int) ((mActivity.getCollageSpaceHeight() * ratio) + 0.5f);
        }
        mActivity.setCollageViewSize(width, collageSpaceHeight, false);
    }

    /**
     * Expects child 0 of each item to be an AppCompatImageView and child 1 to be a TextView; any
     * other layout fails with a ClassCastException.
     */
    private void updateBtn(ViewGroup oldSelected, ViewGroup newSelected) {
        // The old item returns to a fixed colour; null is skipped, as on the first call from
        // initView.
        if (oldSelected != null) {
            ((AppCompatImageView) oldSelected.getChildAt(0)).setColorFilter(-7434610);
            ((TextView) oldSelected.getChildAt(1)).setTextColor(-7434610);
        }
        if (newSelected != null) {
            int color = mActivity.getResources().getColor(ColorRes.selected_color);
            ((AppCompatImageView) newSelected.getChildAt(0)).setColorFilter(color);
            ((TextView) newSelected.getChildAt(1)).setTextColor(color);
        }
        // Recorded even when null, so the next tap compares against it.
        mSelectedView = newSelected;
    }

    @Override
    public void onClick(View view) {
        // Returning early skips both the resize and the recolouring.
        if (view == mSelectedView) {
            return;
        }
        int id = view.getId();
        if (id == IdRes.ratio_3_4) {
            setCollageViewRatio(0.75f);
        } else if (id == IdRes.ratio_4_3) {
            setCollageViewRatio(1.3333334f);
        } else if (id == IdRes.ratio_5_4) {
            setCollageViewRatio(1.25f);
        } else if (id == IdRes.ratio_ig_1_1) {
            setCollageViewRatio(1.0f);
        } else if (id == IdRes.ratio_ig_4_5) {
            setCollageViewRatio(0.8f);
        } else if (id == IdRes.ratio_ins_story) {
            setCollageViewRatio(0.56296295f);
        } else if (id == IdRes.ratio_movie) {
            setCollageViewRatio(2.3529413f);
        } else if (id == IdRes.ratio_1_2) {
            setCollageViewRatio(0.5f);
        } else if (id == IdRes.ratio_2_3) {
            setCollageViewRatio(0.6666667f);
        } else if (id == IdRes.ratio_3_2) {
            setCollageViewRatio(1.5f);
        } else if (id == IdRes.ratio_9_16) {
            setCollageViewRatio(0.5625f);
        } else if (id == IdRes.ratio_16_9) {
            setCollageViewRatio(1.7777778f);
        } else if (id == IdRes.ratio_post_1) {
            setCollageViewRatio(1.3333334f);
        } else if (id == IdRes.ratio_cover_1) {
            setCollageViewRatio(2.6470587f);
        } else if (id == IdRes.ratio_post_2) {
            setCollageViewRatio(0.6666667f);
        } else if (id == IdRes.ratio_a4) {
            setCollageViewRatio(0.7070707f);
        } else if (id == IdRes.ratio_a5) {
            setCollageViewRatio(0.7047619f);
        } else if (id == IdRes.ratio_screen) {
            // The screen item follows the device's own width/height, so its ratio depends on the
            // display rather than a constant.
            setCollageViewRatio(((float) ScreenUtil.getScreenWidth(mActivity, true)) / ((float) ScreenUtil.getScreenHeight(mActivity, true)));
        } else if (id == IdRes.ratio_cover_2) {
            setCollageViewRatio(1.7763158f);
        } else if (id == IdRes.ratio_post_3) {
            setCollageViewRatio(2.0f);
        } else if (id == IdRes.ratio_header) {
            // An id with no branch leaves the size unchanged, but its view is still highlighted
            // below.
            setCollageViewRatio(3.0f);
        }
        // The tapped view is cast to ViewGroup; only the ratio items registered above reach this
        // listener.
        updateBtn(mSelectedView, (ViewGroup) view);
    }
}
