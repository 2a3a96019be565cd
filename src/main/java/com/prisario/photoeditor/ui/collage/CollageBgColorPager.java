/*
 * Shows a row of collage background choices: a color picker, white, black, and three buttons that
 * open sub-panels for plain colors, gradients and mattes inside a TwoLevelMenu. onClick starts the
 * activity's color picking for the picker button. The other buttons first end color picking, then
 * either notify the CollageBgMenu or attach a new sub-view to the two-level menu. The public
 * setSelect* methods move a stroked selection frame to the matching button, and the picker, white
 * and black variants also set a color on the collage view. Back presses reach the two-level menu
 * before the pager's default handling.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DisplayUtils;

public class CollageBgColorPager extends BasePager implements View.OnClickListener {
    private CollageActivity mActivity;
    private CollageParentView collageParentView;
    private CollageBgMenu collageBgMenu;
    private ImageView ivPickerColor;
    private ImageView ivWhiteColor;
    private ImageView ivBlackColor;
    private ImageView ivColor;
    private ImageView ivGradientColor;
    private ImageView ivMatteColor;
    private FrameLayout btnPickerColor;
    private FrameLayout btnWhiteColor;
    private FrameLayout btnBlackColor;
    private FrameLayout btnColor;
    private FrameLayout btnGradientColor;
    private FrameLayout btnMatteColor;
    private ViewGroup rootView;
    private GradientDrawable selectDrawable;
    private GradientDrawable pickerColorDefaultDrawable;
    private GradientDrawable pickerColorDrawable;
    /**
     * The same menu is passed to every sub-view attached on click, and it is asked first on back
     * presses.
     */
    private TwoLevelMenu bgTwoLevelMenu;

    public CollageBgColorPager(CollageActivity activity, CollageParentView collageParentView, CollageBgMenu collageBgMenu, TwoLevelMenu bgTwoLevelMenu) {
        super(activity);
        mActivity = activity;
        this.collageParentView = collageParentView;
        this.collageBgMenu = collageBgMenu;
        this.bgTwoLevelMenu = bgTwoLevelMenu;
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

    /**
     * setSelectView casts each child of rootView to FrameLayout and treats index 0 as the picker,
     * so the layout's buttons must be direct children with the picker first. White is framed at
     * startup without setting any color on the collage view.
     */
    public void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.collage_bg_color_pager, null);
        rootView = mContentView.findViewById(R.id.color_root_layout);
        btnPickerColor = mContentView.findViewById(R.id.btn_picker_color);
        btnWhiteColor = mContentView.findViewById(R.id.btn_white_color);
        btnBlackColor = mContentView.findViewById(R.id.btn_black_color);
        btnColor = mContentView.findViewById(R.id.btn_color);
        btnGradientColor = mContentView.findViewById(R.id.btn_gradient_color);
        btnMatteColor = mContentView.findViewById(R.id.btn_matte_color);
        btnPickerColor.setOnClickListener(this);
        btnWhiteColor.setOnClickListener(this);
        btnBlackColor.setOnClickListener(this);
        btnColor.setOnClickListener(this);
        btnGradientColor.setOnClickListener(this);
        btnMatteColor.setOnClickListener(this);

        ivPickerColor = mContentView.findViewById(R.id.iv_picker_color);
        ivWhiteColor = mContentView.findViewById(R.id.iv_white_color);
        ivBlackColor = mContentView.findViewById(R.id.iv_black_color);
        ivColor = mContentView.findViewById(R.id.iv_color);
        ivGradientColor = mContentView.findViewById(R.id.iv_gradient_color);
        ivMatteColor = mContentView.findViewById(R.id.iv_matte_color);
        int circleRadius = DisplayUtils.dpToPx(mActivity, 5.0F);
        // The picker button switches between two backgrounds. A dark one is used while it is
        // unselected, and a white one is tinted to the picked color when it is selected.
        pickerColorDefaultDrawable = new GradientDrawable();
        pickerColorDefaultDrawable.setColor(0xFF3B3B3B);
        pickerColorDefaultDrawable.setCornerRadius(circleRadius);
        pickerColorDrawable = new GradientDrawable();
        pickerColorDrawable.setColor(0xFFFFFFFF);
        pickerColorDrawable.setCornerRadius(circleRadius);
        btnPickerColor.setBackground(pickerColorDefaultDrawable);
        ivPickerColor.setImageResource(R.drawable.ic_color_picker);
        ImageLoader.loadRoundImage(mActivity, R.drawable.bg_color_white, ivWhiteColor, 5);
        ImageLoader.loadRoundImage(mActivity, R.drawable.bg_color_black, ivBlackColor, 5);
        ImageLoader.loadRoundImage(mActivity, R.drawable.bg_color, ivColor, 5);
        ImageLoader.loadRoundImage(mActivity, R.drawable.bg_color_gradient, ivGradientColor, 5);
        ImageLoader.loadRoundImage(mActivity, R.drawable.bg_color_matte, ivMatteColor, 5);

        // The frame is only a 2dp stroke with rounded corners. It is set as a foreground so it
        // overlays the button's image.
        selectDrawable = new GradientDrawable();
        selectDrawable.setStroke(DisplayUtils.dpToPx(mActivity, 2.0F), ContextCompat.getColor(mActivity, R.color.select_border_color));
        selectDrawable.setCornerRadius(circleRadius);
        setSelectView(btnWhiteColor);
    }

    @Override
    public boolean onBackPressed() {
        // An open sub-panel's menu gets to consume back first. Only if it declines does the
        // pager's default run.
        if (bgTwoLevelMenu.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_picker_color) {
            // This click alone does not move the selection frame. That happens in setPickerColor,
            // which applies the color and then frames the picker.
            mActivity.onColorPickerStart();
        } else if (id == R.id.btn_white_color) {
            mActivity.onColorPickerEnd();
            collageBgMenu.onWhiteColorSelected();
        } else if (id == R.id.btn_black_color) {
            mActivity.onColorPickerEnd();
            collageBgMenu.onBlackColorSelected();
        } else if (id == R.id.btn_color) {
            mActivity.onColorPickerEnd();
            // Each tap creates a new sub-view and attaches it to the two-level menu.
            new CollageBgColorView(mActivity, collageParentView, collageBgMenu).attach(bgTwoLevelMenu);
        } else if (id == R.id.btn_gradient_color) {
            mActivity.onColorPickerEnd();
            new CollageBgGradientView(mActivity, collageParentView, collageBgMenu).attach(bgTwoLevelMenu);
        } else if (id == R.id.btn_matte_color) {
            mActivity.onColorPickerEnd();
            new CollageBgMatteView(mActivity, collageParentView, collageBgMenu).attach(bgTwoLevelMenu);
        }
    }

    @Override
    public void refreshData() {
    }

    /**
     * The color must be stored on the collage view before setSelectView runs, because framing the
     * picker reads the color back from getBgObject to tint it. The true flag differs from the
     * false passed for white and black.
     */
    public void setPickerColor(int color) {
        collageParentView.setColorBg(color, true);
        setSelectView(btnPickerColor);
    }

    public void setSelectBlackColor() {
        collageParentView.setColorBg(Color.BLACK, false);
        setSelectView(btnBlackColor);
    }

    /**
     * This method and the gradient and matte variants only move the frame and do not touch the
     * collage view.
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

    /**
     * Every child is visited. The matching one gets the frame, and all others lose it. Child 0
     * also swaps between the tinted and the default background.
     */
    public void setSelectView(FrameLayout frameLayout) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            FrameLayout layout = (FrameLayout) rootView.getChildAt(i);
            if (layout == frameLayout) {
                layout.setForeground(selectDrawable);
                // The first child is the color picker; tint it with the picked color
                if (i == 0) {
                    // While the picker is selected, the background object must be an Integer
                    // color, because it is cast straight to int.
                    int color = (int) collageParentView.getBgObject();
                    // The multiply value 0x000001 scales red and green to 0 and blue to 1/255,
                    // then adds the color. A white drawable with color 0x3366CC becomes (0x33,
                    // 0x66, 0xCD), which is almost exactly the picked color.
                    pickerColorDrawable.setColorFilter(new LightingColorFilter(0x01, color));
                    // The picker icon turns black on light colors and white on dark ones. White
                    // has luminance 1.0 and gets a black icon, while black has 0.0 and gets a
                    // white icon.
                    ivPickerColor.setColorFilter(new LightingColorFilter(0x01, ColorUtils.calculateLuminance(color) >= 0.5 ? Color.BLACK : Color.WHITE));
                    layout.setBackground(pickerColorDrawable);
                }
            } else {
                layout.setForeground(null);
                if (i == 0) {
                    // When another button is selected, the picker goes back to the dark background
                    // and an untinted icon.
                    layout.setBackground(pickerColorDefaultDrawable);
                    ivPickerColor.setColorFilter(null);
                }
            }
        }
    }

    public void setSelectWhiteColor() {
        // The color is set before the frame moves, and it uses the same false flag as black.
        collageParentView.setColorBg(Color.WHITE, false);
        setSelectView(btnWhiteColor);
    }
}
