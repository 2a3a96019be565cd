/*
 * Builds the row of solid-colour background choices for the fit editor and draws which one is
 * selected. The picker button turns on colour picking in fitView. Every other button turns it off
 * and then either asks fitBgView to select white or black, or opens a colour, gradient or matte
 * sub-view inside fitTwoLevelView. The public setSelect* and setPickerColor methods apply a colour
 * to fitView where they carry one, then call setSelectView, which moves a single outline drawable
 * onto the chosen button and tints the picker button with the picked colour.
 */
package com.prisario.photoeditor.ui.fit;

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
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DisplayUtils;

public class FitBgColorPager extends BasePager implements View.OnClickListener {
	private PhotoEditorActivity mActivity;
	private FitFragment fitFragment;
	private FitView fitView;
	private ViewGroup rootView;
	private FrameLayout btnPickerColor;
	private FrameLayout btnWhiteColor;
	private FrameLayout btnBlackColor;
	private FrameLayout btnColor;
	private FrameLayout btnGradientColor;
	private FrameLayout btnMatteColor;
	private ImageView ivPickerColor;
	private ImageView ivWhiteColor;
	private ImageView ivBlackColor;
	private ImageView ivColor;
	private ImageView ivGradientColor;
	private ImageView ivMatteColor;
	private FitBgView fitBgView;
	private FitTwoLevelView fitTwoLevelView;
	/**
	 * Dark grey rounded background the picker button shows while it is not selected.
	 */
	private GradientDrawable pickerColorDefaultDrawable;
	/**
	 * Outline-only drawable used as the foreground of the selected button. One instance is shared,
	 * which works because setSelectView clears every other button's foreground.
	 */
	private GradientDrawable selectDrawable;
	/**
	 * White rounded base that setSelectView tints with the picked colour.
	 */
	private GradientDrawable pickerColorDrawable;

	public FitBgColorPager(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView, FitBgView fitBgView,
			FitTwoLevelView fitTwoLevelView) {
		super(activity);
		this.mActivity = activity;
		this.fitFragment = fitFragment;
		this.fitView = fitView;
		this.fitBgView = fitBgView;
		this.fitTwoLevelView = fitTwoLevelView;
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
		mContentView = mActivity.getLayoutInflater().inflate(AppResources.LayoutRes.layout_fit_bg_color_pager, null);
		// Container whose direct children setSelectView walks; each child must be a FrameLayout,
		// and the picker button must be the first.
		rootView = mContentView.findViewById(AppResources.IdRes.color_container);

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
		// The picker and selection drawables share this corner radius so the outline lines up with
		// the button shape.
		int radius = DisplayUtils.dp2px(mActivity, 5.0F);
		pickerColorDefaultDrawable = new GradientDrawable();
		pickerColorDefaultDrawable.setColor(0xFF3B3B3B);
		pickerColorDefaultDrawable.setCornerRadius(radius);
		pickerColorDrawable = new GradientDrawable();
		pickerColorDrawable.setColor(0xFFFFFFFF);
		pickerColorDrawable.setCornerRadius(radius);

		btnPickerColor.setBackground(pickerColorDefaultDrawable);
		ivPickerColor.setImageResource(AppResources.DrawableRes.ic_color_picker);

		ImageLoader.loadRoundImage(mActivity, AppResources.DrawableRes.bg_white_color, ivWhiteColor, 5);
		ImageLoader.loadRoundImage(mActivity, AppResources.DrawableRes.bg_black_color, ivBlackColor, 5);
		ImageLoader.loadRoundImage(mActivity, AppResources.DrawableRes.bg_color, ivColor, 5);
		ImageLoader.loadRoundImage(mActivity, AppResources.DrawableRes.bg_gradient_color, ivGradientColor, 5);
		ImageLoader.loadRoundImage(mActivity, AppResources.DrawableRes.bg_matte_color, ivMatteColor, 5);

		selectDrawable = new GradientDrawable();
		selectDrawable.setStroke(DisplayUtils.dp2px(mActivity, 2.0F), ContextCompat.getColor(mActivity, AppResources.ColorRes.theme_color));
		selectDrawable.setCornerRadius(radius);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResources.IdRes.btn_picker_color) {
			// Only enables picking; the picker button is marked later, when setPickerColor
			// receives a colour.
			fitView.setColorPickerEnabled(true);
		} else if (id == AppResources.IdRes.btn_white_color) {
			fitView.setColorPickerEnabled(false);
			fitBgView.selectWhiteColor();
		} else if (id == AppResources.IdRes.btn_black_color) {
			fitView.setColorPickerEnabled(false);
			fitBgView.selectBlackColor();
		} else if (id == AppResources.IdRes.btn_color) {
			fitView.setColorPickerEnabled(false);
			// A new sub-view is built on each click and attached to fitTwoLevelView, sharing
			// fitView and fitBgView with it.
			new FitBgColorView(mActivity, fitView, fitBgView).attach(fitTwoLevelView);
		} else if (id == AppResources.IdRes.btn_gradient_color) {
			fitView.setColorPickerEnabled(false);
			new FitBgGradientView(mActivity, fitView, fitBgView).attach(fitTwoLevelView);
		} else if (id == AppResources.IdRes.btn_matte_color) {
			fitView.setColorPickerEnabled(false);
			new FitBgMatteView(mActivity, fitView, fitBgView).attach(fitTwoLevelView);
		}
	}

	@Override
	public void refreshData() {

	}

	public void setSelectWhiteColor() {
		// White and black set fitView's colour here, while setSelectColor, setSelectGradientColor
		// and setSelectMatteColor below only mark their button.
		fitView.setColorBg(Color.WHITE, false);
		setSelectView(btnWhiteColor);
	}

	public void setSelectBlackColor() {
		fitView.setColorBg(Color.BLACK, false);
		setSelectView(btnBlackColor);
	}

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
	 * Stores the colour on fitView first, because setSelectView reads it back through getBgObject
	 * to tint the picker button.
	 */
	public void setPickerColor(int color) {
		fitView.setColorBg(color, true);
		setSelectView(btnPickerColor);
	}

	public void setSelectView(FrameLayout v) {
		for (int i = 0; i < rootView.getChildCount(); i++) {
			FrameLayout childView = (FrameLayout) rootView.getChildAt(i);
			if (childView == v) {
				childView.setForeground(selectDrawable);
				// the first child is the color picker button, tinted with the picked color
				if (i == 0) {
					// The cast expects the background object to be an Integer, as setPickerColor
					// stores just before this call.
					int color = (Integer) fitView.getBgObject();
					// With a multiply of 1 the white base is nearly zeroed, and the add colour
					// supplies the rest, so the button shows about the picked colour.
					pickerColorDrawable.setColorFilter(new LightingColorFilter(1, color));
					// The icon turns black on light colours and white on dark ones; for yellow the
					// luminance is about 0.93, so the icon is black.
					ivPickerColor.setColorFilter(new LightingColorFilter(1, ColorUtils.calculateLuminance(color) >= 0.5 ? Color.BLACK : Color.WHITE));
					childView.setBackground(pickerColorDrawable);
				}
			} else {
				childView.setForeground(null);
				if (i == 0) {
					// Restores the grey default and clears the icon tint so a previously picked
					// colour does not linger once another button is chosen.
					childView.setBackground(pickerColorDefaultDrawable);
					ivPickerColor.setColorFilter(null);
				}
			}
		}
	}

}
