/*
 * A strip of background choices (white, black, plain color, gradient, matte) for the multi-fit
 * editor, drawn from the inflated layout with a stroke highlight on the chosen button. Clicks on
 * white or black go to MultiFitBgView, while clicks on color, gradient or matte build a new
 * sub-view and attach it to the shared TwoLevelMenu. The setSelect* methods move the highlight,
 * and the white and black ones also write an opaque color into MultiFitConfigure before asking the
 * activity to redraw its background. initView runs from the constructor and must finish before
 * setSelectView is used, since that method needs rootView and selectDrawable.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DisplayUtils;

public class MultiFitBgColorPager extends BasePager implements View.OnClickListener {

    private MultiFitActivity mActivity;
    private ViewGroup rootView;
    /**
     * Stroke-only highlight that is shared, so it sits as the foreground of at most one button at
     * a time.
     */
    private GradientDrawable selectDrawable;
    private FrameLayout btnWhiteColor;
    private FrameLayout btnBlackColor;
    private FrameLayout btnColor;
    private FrameLayout btnGradientColor;
    private FrameLayout btnMatteColor;

    private ImageView ivWhiteColor;
    private ImageView ivBlackColor;
    private ImageView ivColor;
    private ImageView ivGradientColor;
    private ImageView ivMatteColor;
    private MultiFitConfigure multiFitConfigure;
    private MultiFitBgView multiFitBgView;
    private TwoLevelMenu bgTwoLevelMenu;

    public MultiFitBgColorPager(MultiFitActivity activity, MultiFitConfigure multiFitConfigure, MultiFitBgView bgView, TwoLevelMenu twoLevelMenu) {
        super(activity);
        this.mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        this.multiFitBgView = bgView;
        this.bgTwoLevelMenu = twoLevelMenu;
        initView();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public void refreshData() {

    }

    public void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_multi_fit_bg_color, null);
        rootView = (ViewGroup) mContentView.findViewById(R.id.color_container);
        // The shared layout's btn_hidden button is removed from this pager; GONE also frees its
        // space in the row.
        mContentView.findViewById(R.id.btn_hidden).setVisibility(View.GONE);
        btnWhiteColor = (FrameLayout) mContentView.findViewById(R.id.btn_white_color);
        btnBlackColor = (FrameLayout) mContentView.findViewById(R.id.btn_black_color);
        btnColor = (FrameLayout) mContentView.findViewById(R.id.btn_color);
        btnGradientColor = (FrameLayout) mContentView.findViewById(R.id.btn_gradient_color);
        btnMatteColor = (FrameLayout) mContentView.findViewById(R.id.btn_matte_color);
        btnWhiteColor.setOnClickListener(this);
        btnBlackColor.setOnClickListener(this);
        btnColor.setOnClickListener(this);
        btnGradientColor.setOnClickListener(this);
        btnMatteColor.setOnClickListener(this);

        ivWhiteColor = (ImageView) mContentView.findViewById(R.id.iv_white_color);
        ivBlackColor = (ImageView) mContentView.findViewById(R.id.iv_black_color);
        ivColor = (ImageView) mContentView.findViewById(R.id.iv_color);
        ivGradientColor = (ImageView) mContentView.findViewById(R.id.iv_gradient_color);
        ivMatteColor = (ImageView) mContentView.findViewById(R.id.iv_matte_color);

        // Corner radius of the highlight in pixels; at a density of 2.0, 4dp gives 8px.
        int radius = DisplayUtils.dp2px(mActivity, 4.0f);
        ImageLoader.loadImage(mActivity, R.drawable.ic_bg_white_color, ivWhiteColor, 5);
        ImageLoader.loadImage(mActivity, R.drawable.ic_bg_black_color, ivBlackColor, 5);
        ImageLoader.loadImage(mActivity, R.drawable.ic_bg_color, ivColor, 5);
        ImageLoader.loadImage(mActivity, R.drawable.ic_bg_gradient_color, ivGradientColor, 5);
        ImageLoader.loadImage(mActivity, R.drawable.ic_bg_matte_color, ivMatteColor, 5);

        selectDrawable = new GradientDrawable();
        selectDrawable.setStroke(DisplayUtils.dp2px(mActivity, 2.0f), ContextCompat.getColor(mActivity, R.color.select_stroke));
        selectDrawable.setCornerRadius(radius);

        // The white button is highlighted at start, whatever color MultiFitConfigure currently
        // holds.
        setSelectView(btnWhiteColor);
    }

    public void setSelectWhiteColor() {
        // Opaque ARGB white is stored first, so that refreshBackground on the next line redraws
        // from the new value.
        multiFitConfigure.setColorBg(0xFFFFFFFF, false);
        mActivity.refreshBackground();
        setSelectView(btnWhiteColor);
    }

    public void setSelectBlackColor() {
        multiFitConfigure.setColorBg(0xFF000000, false);
        mActivity.refreshBackground();
        setSelectView(btnBlackColor);
    }

    /**
     * Unlike white and black, these three only move the highlight and leave the configure and
     * background unchanged.
     */
    public void setSelectColor() {
        setSelectView(btnColor);
    }

    public void setSelectGradientColor() {
        setSelectView(btnGradientColor);
    }

    public void setSelectMatteColor() {
        setSelectView(btnMatteColor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_white_color) {
            multiFitBgView.selectWhiteColor();
        } else if (id == R.id.btn_black_color) {
            multiFitBgView.selectBlackColor();
        } else if (id == R.id.btn_color) {
            // Each click builds a new sub-view and attaches it to the two-level menu; none of them
            // is kept in a field here.
            new MultiFitBgColorView(mActivity, multiFitConfigure, multiFitBgView).attach(bgTwoLevelMenu);
        } else if (id == R.id.btn_gradient_color) {
            new MultiFitBgGradientView(mActivity, multiFitConfigure, multiFitBgView).attach(bgTwoLevelMenu);
        } else if (id == R.id.btn_matte_color) {
            new MultiFitBgMatteView(mActivity, multiFitConfigure, multiFitBgView).attach(bgTwoLevelMenu);
        }
    }

    public void setSelectView(FrameLayout view) {
        // Every child of color_container is cast to FrameLayout, so each child there must be one
        // or the cast throws.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            FrameLayout child = (FrameLayout) rootView.getChildAt(i);
            // The selected child gets the shared drawable and every other child is cleared; a view
            // that is not a child of rootView clears all highlights.
            child.setForeground(child == view ? selectDrawable : null);
        }
    }
}
