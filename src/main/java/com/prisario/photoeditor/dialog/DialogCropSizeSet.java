/*
 * Lets the user type an exact crop width and height in pixels for a CropView, and hands the
 * checked pair to a SizeSetListener. The constructor takes a snapshot of the image size and the
 * current crop size. onCreateBottomView fills the two fields, then attaches watchers that derive
 * one field from the other while the view's crop ratio is non-zero. Confirm parses both fields and
 * checks them against the view's minimum crop size and the image size; only then does it call the
 * listener and dismiss. The lock switch toggles the view's ratio lock and re-runs a watcher so the
 * paired field follows.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.base.activity.BBottomSheetDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;
import com.lfj.crop.CropView;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import utils.DrawableUtils;
import utils.FloatUtils;

public class DialogCropSizeSet extends BBottomSheetDialog<BaseActivity> implements View.OnClickListener
{
	private CropView cropView;
	/**
	 * The image size is captured once, at construction, and is the upper bound used by checkSize
	 * and by the range tips.
	 */
	private int imageWidth;
	private int imageHeight;
	private int oldSetWidth;
	private int oldSetHeight;
	private boolean isShowLockRatioSwitch;
	// Keep the two text watchers from updating each other in a loop
	private boolean isEtWidthChange;
	private boolean isEtHeightChange;

	private AppCompatEditText etWidth;
	private AppCompatEditText etHeight;
	private TextView tvWidthTip;
	private TextView tvHeightTip;
	private View layoutLockRatioSwitch;
	private ImageView ivLockRatioSwitch;
	private SizeSetListener listener;

	public DialogCropSizeSet(CropView cropView, boolean isShowLockRatioSwitch)
	{
		this.cropView = cropView;
		imageWidth = cropView.getImageWidth();
		imageHeight = cropView.getImageHeight();
		oldSetWidth = cropView.getCropWidth();
		oldSetHeight = cropView.getCropHeight();
		this.isShowLockRatioSwitch = isShowLockRatioSwitch;
	}

	public void setListener(SizeSetListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected View onCreateBottomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = LayoutInflater.from(getContext()).inflate(ResIdsPrimary.dialogCropSizeSet, null);
		rootView.findViewById(ResourceIds.close).setOnClickListener(this);
		rootView.findViewById(ResourceIds.confirm).setOnClickListener(this);
		etWidth = rootView.findViewById(ResourceIds.etWidth);
		etHeight = rootView.findViewById(ResourceIds.etHeight);
		tvWidthTip = rootView.findViewById(ResourceIds.tvWidthTip);
		tvHeightTip = rootView.findViewById(ResourceIds.tvHeightTip);
		layoutLockRatioSwitch = rootView.findViewById(ResourceIds.layoutLockRatioSwitch);
		ivLockRatioSwitch = rootView.findViewById(ResourceIds.ivLockRatioSwitch);

		etWidth.setOnClickListener(this);
		etHeight.setOnClickListener(this);
		ivLockRatioSwitch.setOnClickListener(this);

		// The fields are filled before the watchers are attached, so these starting values are
		// shown as they are and are not recomputed from the ratio.
		etWidth.setText(String.valueOf(oldSetWidth));
		etHeight.setText(String.valueOf(oldSetHeight));
		setInputTip();
		layoutLockRatioSwitch.setVisibility(isShowLockRatioSwitch ? View.VISIBLE : View.GONE);
		// The watchers treat a zero crop ratio as unlocked, so the switch starts selected only
		// when a ratio is set.
		ivLockRatioSwitch.setSelected(!FloatUtils.isEqual(cropView.getCropRatio(), 0));

		etWidth.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				isEtWidthChange = true;
				String result = s.toString().trim();
				// An emptied field counts as 0 so parsing does not throw while the user clears
				// the text.
				if(result.length()==0) result="0";
				// This is skipped while the height watcher is writing this field; otherwise each
				// setText would fire the other watcher back. Height is width divided by the ratio,
				// rounded half up by adding 0.5 before truncating: ratio 1.5 and width 301 give
				// 200.67 + 0.5, so 201.
				if (!FloatUtils.isEqual(cropView.getCropRatio(), 0) && !isEtHeightChange)
				{
					etHeight.setText(String.valueOf((int) ((float) Double.parseDouble(result) / cropView.getCropRatio() + 0.5f)));
				}
				isEtWidthChange = false;
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		etHeight.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				isEtHeightChange = true;
				String result = s.toString().trim();
				if(result.length()==0) result="0";
				if (!FloatUtils.isEqual(cropView.getCropRatio(), 0) && !isEtWidthChange)
				{
					// This mirrors the width rule: width is height times the ratio, rounded half
					// up, so ratio 1.5 and height 201 give 301.5 + 0.5, truncated to 302.
					etWidth.setText(String.valueOf((int) ((float) Double.parseDouble(result) * cropView.getCropRatio() + 0.5f)));
				}
				isEtHeightChange = false;
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		// After a 300 ms delay the caret moves to the end of the width field and the keyboard
		// opens on it.
		rootView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				etWidth.setSelection(etWidth.getText().length());
				KeyboardUtil.showKeyboard(etWidth, mActivity);
			}
		}, 300);
		return rootView;
	}



	/**
	 * Both bounds are inclusive and width is checked first, so each call shows at most one toast.
	 * With a minimum of 50 and an image 1000 wide, a width of 20 is rejected with the range
	 * 50~1000, and height is not checked.
	 */
	private boolean checkSize(int width, int height)
	{
		int[] minCropSize = cropView.getMinCropSize();
		if (width > imageWidth || width < minCropSize[0])
		{
			ToastUtil.showToast(mActivity, mActivity.getString(ResourceIdsPrimary.widthRangeTip, minCropSize[0] + "~" + imageWidth));
			return false;
		}
		if (height > imageHeight || height < minCropSize[1])
		{
			ToastUtil.showToast(mActivity, mActivity.getString(ResourceIdsPrimary.heightRangeTip, minCropSize[1] + "~" + imageHeight));
			return false;
		}
		return true;
	}

	/**
	 * The minimum crop size is read again on each call, which is why the lock switch calls this
	 * after changing the lock.
	 */
	private void setInputTip()
	{
		int[] minCropSize = cropView.getMinCropSize();
		tvWidthTip.setText(mActivity.getString(ResourceIdsPrimary.inputRangeTip, minCropSize[0] + "-" + imageWidth + "px"));
		tvHeightTip.setText(mActivity.getString(ResourceIdsPrimary.inputRangeTip, minCropSize[1] + "-" + imageHeight + "px"));
	}

	@Override
	public int getNavigationBarColor()
	{
		return Color.WHITE;
	}

	@Override
	public boolean isNavigationTransparent()
	{
		return true;
	}

	@Override
	protected int getSoftInputMode()
	{
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
	}

	@Override
	protected Drawable createBackgroundDrawable()
	{
		float corner = DensityUtil.dpToPx(mActivity, 16);
		// Only the top corners are rounded
		return DrawableUtils.createCornerRadiiDrawable(Color.WHITE, new float[]{corner, corner, corner, corner, 0, 0, 0, 0});
	}

	@Override
	public void dismiss()
	{
		// The keyboard is hidden through the width field before the sheet goes away.
		KeyboardUtil.hideKeyboard(etWidth, mActivity);
		super.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == ResourceIds.close)
		{
			dismiss();
		}
		else if (id == ResourceIds.confirm)
		{
			int width = 0;
			int height = 0;
			try
			{
				// If a field does not parse as an int, the exception is printed and any value not
				// yet parsed stays 0; checkSize then compares that 0 against the minimum crop
				// size.
				width = Integer.parseInt(etWidth.getText().toString());
				height = Integer.parseInt(etHeight.getText().toString());
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			if (checkSize(width, height))
			{
				listener.onSizeSet(width, height);
				dismiss();
			}
		}
		else if (id == ResourceIds.etWidth)
		{
			etWidth.setSelection(etWidth.getText().length());
			KeyboardUtil.showKeyboard(etWidth, mActivity);
		}
		else if (id == ResourceIds.etHeight)
		{
			etHeight.setSelection(etHeight.getText().length());
			KeyboardUtil.showKeyboard(etHeight, mActivity);
		}
		else if (id == ResourceIds.ivLockRatioSwitch)
		{
			int width = 0;
			int height = 0;
			try
			{
				width = Integer.parseInt(etWidth.getText().toString());
				height = Integer.parseInt(etHeight.getText().toString());
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			// Turning the lock on is allowed only when the current numbers pass checkSize; turning
			// it off needs no check.
			if (!ivLockRatioSwitch.isSelected())
			{
				if (checkSize(width, height))
				{
					ivLockRatioSwitch.setSelected(true);
					cropView.lockRatio(true);
					// Writing the focused field back with its own parsed value fires its watcher.
					// The watcher then derives the other field from whatever ratio the view
					// reports after lockRatio(true).
					if (etHeight.hasFocus())
					{
						etHeight.setText(String.valueOf(height));
						etHeight.setSelection(etHeight.getText().length());
					}
					else
					{
						etWidth.setText(String.valueOf(width));
						etWidth.setSelection(etWidth.getText().length());
					}
				}
			}
			else
			{
				ivLockRatioSwitch.setSelected(false);
				cropView.lockRatio(false);
			}
			setInputTip();
		}
	}

	/**
	 * Receives the crop width and height in pixels once they have passed checkSize.
	 */
	public interface SizeSetListener
	{
		void onSizeSet(int width, int height);
	}
}
