/*
 * Builds the background-color panel of the freestyle editor: a row of buttons for a picked color,
 * white, black, solid color, gradient and matte backgrounds. Clicks go through the activity's
 * color-picker start and end hooks and through FreestyleBgMenu. The solid, gradient and matte
 * buttons each build a sub-view and attach it to the shared two-level menu, which also gets the
 * first chance at back presses. The setSelect methods move one shared highlight drawable between
 * the buttons, and white, black and picked colors are also pushed to FreeStyleView. When the
 * picker button is highlighted it is repainted in the current background color.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.prisario.photoeditor.AppResources;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.lb.library.DisplayUtils;

public class FreestyleBgColorPager extends BasePager implements View.OnClickListener {

    private FreestyleActivity mActivity;
    private ViewGroup rootView;
    private FreestyleBgMenu freestyleBgMenu;
    private TwoLevelMenu bgTwoLevelMenu;
    /**
     * Rounded 2dp outline with no fill, set as the foreground of whichever button is selected so
     * the button's own content shows through; one instance is moved between buttons.
     */
    private GradientDrawable selectDrawable;
    /**
     * Dark rounded fill shown behind the picker icon whenever the picker button is not selected.
     */
    private GradientDrawable pickerColorDefaultDrawable;
    /**
     * White rounded fill that is tinted with the current background color while the picker button
     * is selected.
     */
    private GradientDrawable pickerColorDrawable;

    private FrameLayout btnPickerColor;
    private FrameLayout btnBlackColor;
    private FrameLayout btnWhiteColor;
    private FrameLayout btnColor;
    private FrameLayout btnGradientColor;
    private FrameLayout btnMatteColor;

    private ImageView ivPickerColor;
    private ImageView ivBlackColor;
    private ImageView ivWhiteColor;
    private ImageView ivColor;
    private ImageView ivGradientColor;
    private ImageView ivMatteColor;


    private FreeStyleView mFreeStyleView;

    /**
     * initView runs inside the constructor, so every view and drawable exists before any setSelect
     * method can be called.
     */
    public FreestyleBgColorPager(FreestyleActivity activity, FreeStyleView freeStyleView, FreestyleBgMenu freestyleBgMenu, TwoLevelMenu bgTwoLevelMenu) {
        super(activity);
        this.mActivity = activity;
        this.mFreeStyleView = freeStyleView;
        this.freestyleBgMenu = freestyleBgMenu;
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

    public void initView() {
        // Inflated with no parent; BasePager attaches the content view later through
        // attachToParent.
        mContentView = mActivity.getLayoutInflater().inflate(AppResources.LayoutRes.freestyle_bg_color_pager,null);
        rootView = (ViewGroup)mContentView.findViewById(AppResources.IdRes.bg_color_root);
        btnPickerColor = (FrameLayout) mContentView.findViewById(AppResources.IdRes.btn_picker_color);
        btnWhiteColor = (FrameLayout) mContentView.findViewById(AppResources.IdRes.btn_white_color);
        btnBlackColor = (FrameLayout) mContentView.findViewById(AppResources.IdRes.btn_black_color);
        btnColor = (FrameLayout) mContentView.findViewById(AppResources.IdRes.btn_color);
        btnGradientColor = (FrameLayout) mContentView.findViewById(AppResources.IdRes.btn_gradient_color);
        btnMatteColor = (FrameLayout) mContentView.findViewById(AppResources.IdRes.btn_matte_color);

        btnPickerColor.setOnClickListener(this);
        btnWhiteColor.setOnClickListener(this);
        btnBlackColor.setOnClickListener(this);
        btnColor.setOnClickListener(this);
        btnGradientColor.setOnClickListener(this);
        btnMatteColor.setOnClickListener(this);



        ivPickerColor = (ImageView) mContentView.findViewById(AppResources.IdRes.iv_picker_color);
        ivWhiteColor = (ImageView) mContentView.findViewById(AppResources.IdRes.iv_white_color);
        ivBlackColor = (ImageView) mContentView.findViewById(AppResources.IdRes.iv_black_color);
        ivColor = (ImageView) mContentView.findViewById(AppResources.IdRes.iv_color);
        ivGradientColor = (ImageView) mContentView.findViewById(AppResources.IdRes.iv_gradient_color);
        ivMatteColor = (ImageView) mContentView.findViewById(AppResources.IdRes.iv_matte_color);

        // One 5dp radius is shared by all three drawables so the selection outline follows the
        // same rounded corners as the button fills.
        int radius = DisplayUtils.dpToPx(mActivity, 5);
        pickerColorDefaultDrawable = new GradientDrawable();
        pickerColorDefaultDrawable.setColor(0xFF3B3B3B);
        pickerColorDefaultDrawable.setCornerRadius(radius);

        pickerColorDrawable = new GradientDrawable();
        pickerColorDrawable.setColor(Color.WHITE);
        pickerColorDrawable.setCornerRadius(radius);


        btnPickerColor.setBackground(pickerColorDefaultDrawable);
        ivPickerColor.setImageResource(AppResources.DrawableRes.ic_color_picker);
        ImageLoader.loadResource(mActivity, AppResources.DrawableRes.bg_white_color_thumb, ivWhiteColor, 5);
        ImageLoader.loadResource(mActivity, AppResources.DrawableRes.bg_black_color_thumb, ivBlackColor, 5);
        ImageLoader.loadResource(mActivity, AppResources.DrawableRes.bg_color_thumb, ivColor, 5);
        ImageLoader.loadResource(mActivity, AppResources.DrawableRes.bg_gradient_color_thumb, ivGradientColor, 5);
        ImageLoader.loadResource(mActivity, AppResources.DrawableRes.bg_matte_color_thumb, ivMatteColor, 5);

        selectDrawable = new GradientDrawable();
        selectDrawable.setStroke(DisplayUtils.dpToPx(mActivity, 2), ContextCompat.getColor(mActivity, AppResources.ColorRes.select_color));
        selectDrawable.setCornerRadius(radius);


        // The solid-color button starts out highlighted, and the picker button keeps its default
        // dark fill.
        setSelectView(btnColor);
    }

    @Override
    public void refreshData() {

    }

    @Override
    public boolean onBackPressed() {
        // The two-level menu is offered the back press first, so an open color, gradient or matte
        // sub-view closes before this pager handles back itself.
        if (bgTwoLevelMenu.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == AppResources.IdRes.btn_picker_color) {
            // Only the picker button starts picker mode; every other branch calls onColorPickerEnd
            // first, so choosing any other option leaves picker mode.
            mActivity.onColorPickerStart();
        } else if(id==AppResources.IdRes.btn_white_color) {
            mActivity.onColorPickerEnd();
            freestyleBgMenu.selectWhiteColor();
        } else  if(id == AppResources.IdRes.btn_black_color) {
            mActivity.onColorPickerEnd();
            freestyleBgMenu.selectBlackColor();
        } else if(id==AppResources.IdRes.btn_color) {
            mActivity.onColorPickerEnd();
            // A new sub-view is created on every click and attached to the shared two-level menu.
            FreestyleBgColorView freestyleBgColorView = new FreestyleBgColorView(mActivity, mFreeStyleView, freestyleBgMenu);
            freestyleBgColorView.attach(bgTwoLevelMenu);
        }else if(id == AppResources.IdRes.btn_gradient_color) {
            mActivity.onColorPickerEnd();
            FreestyleBgGradientView freestyleBgGradientView = new FreestyleBgGradientView(mActivity, mFreeStyleView, freestyleBgMenu);
            freestyleBgGradientView.attach(bgTwoLevelMenu);
        }else if(id == AppResources.IdRes.btn_matte_color ) {
            mActivity.onColorPickerEnd();
            FreestyleBgMatteView freestyleBgMatteView = new FreestyleBgMatteView(mActivity, mFreeStyleView, freestyleBgMenu);
            freestyleBgMatteView.attach(bgTwoLevelMenu);

        }

    }

    /**
     * Applies the picked color before moving the highlight, so that setSelectView reads this color
     * back from the view when it tints the picker button; this is the only caller that passes true
     * as the second argument.
     */
    public void setPickerColor(int pickColor){
        mFreeStyleView.setColorBg(pickColor,true);
        setSelectView(btnPickerColor);
    }

    public void setSelectWhiteColor(){
        mFreeStyleView.setColorBg(Color.WHITE,false);
        setSelectView(btnWhiteColor);
    }

    public void setSelectBlackColor(){
        mFreeStyleView.setColorBg(Color.BLACK,false);
        setSelectView(btnBlackColor);
    }

    /**
     * Unlike the white and black setters, this setter and the next two only move the highlight and
     * leave the view's background unchanged.
     */
    public void setSelectColor(){
        setSelectView(btnColor);
    }

    public void setSelectGradientColor(){
        setSelectView(btnGradientColor);
    }

    public void setSelectMatteColor(){
        setSelectView(btnMatteColor);
    }


    /**
     * Every child of rootView is cast to FrameLayout, so the root must hold only button frames;
     * index 0 is treated as the picker button. Passing a view that is not a child of rootView
     * clears every highlight.
     */
    public void setSelectView(FrameLayout selectView){
        for (int i = 0; i < rootView.getChildCount(); i++) {
            FrameLayout btnSelect = (FrameLayout) rootView.getChildAt(i);
            if (btnSelect == selectView) {
                btnSelect.setForeground(selectDrawable);

                if(i == 0){
                    // 选中取色器
                    int colorBg = (int) mFreeStyleView.getBgObject();
                    // Assumes the view's background object is an int color at this point, which
                    // setPickerColor guarantees by setting it first. A multiply of 0x01 all but
                    // zeroes the white base, so the fill takes the add color: 0xFF336699 turns the
                    // fill almost exactly 0x336699.
                    pickerColorDrawable.setColorFilter(new LightingColorFilter(0x01, colorBg));

                    // The picker icon is tinted for contrast: a white background (luminance 1.0)
                    // gets a black icon, and a black one (luminance 0.0) gets a white icon.
                    ivPickerColor.setColorFilter(new LightingColorFilter(0x01, ColorUtils.calculateLuminance(colorBg) >= 0.5 ? Color.BLACK : Color.WHITE));
                    btnSelect.setBackground(pickerColorDrawable);
                }

            } else {
                btnSelect.setForeground(null);
                // The picker button is the only one whose background changes, so only index 0
                // needs restoring when it is deselected.
                if (i == 0) {
                    // 未选中取色器
                    btnSelect.setBackground(pickerColorDefaultDrawable);
                    // Drops the contrast tint so the icon shows its own colors again on the dark
                    // default fill.
                    ivPickerColor.setColorFilter(null);
                }
            }
        }
    }
}
