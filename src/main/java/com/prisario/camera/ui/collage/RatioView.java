/*
 * Offers a strip of aspect-ratio buttons and resizes the collage area to the chosen ratio. The
 * constructor inflates the strip, gives each of the twenty buttons its icon and label, and marks
 * the first (1:1) as selected. A click maps the button id to a width/height ratio and fits that
 * ratio inside the collage space. It then hands the resulting size to the activity's
 * reDrawModelArea and moves the highlight from the previous button to the clicked one.
 */
package com.prisario.camera.ui.collage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.camera.activity.GridCollageActivity;

import photo.beauty.sticker.ar.camera.R;

public class RatioView implements View.OnClickListener
{
	private GridCollageActivity mActivity;
	private View mCollageSpace;
	private View mCollageParent;
	private View mRatioLayout;
	private ViewGroup mSelectedView;

	public RatioView(GridCollageActivity activity)
	{
		mActivity = activity;
		// collage_space bounds the largest size the collage may take. collage_parent is the
		// collage at its current size, and its shape is used to skip a redraw when the ratio
		// already matches.
		mCollageSpace = activity.findViewById(R.id.collage_space);
		mCollageParent = activity.findViewById(R.id.collage_parent);
		mRatioLayout = activity.getLayoutInflater().inflate(R.layout.collage_ratio_layout, null);
		LinearLayout defaultView = (LinearLayout) mRatioLayout.findViewById(R.id.ratio_1);
		setupBtn(defaultView, R.drawable.vector_crop_ig_1_1, "IG 1:1");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_2), R.drawable.vector_crop_ig_4_5, "IG 4:5");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_3), R.drawable.vector_crop_igs_story, "Ins Story");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_4), R.drawable.vector_crop_movie, "Movie");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_5), R.drawable.vector_crop_5_4, "5:4");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_6), R.drawable.vector_crop_3_4, "3:4");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_7), R.drawable.vector_crop_4_3, "4:3");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_8), R.drawable.vector_crop_post_f, "Post");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_9), R.drawable.vector_crop_cover_f, "Cover");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_10), R.drawable.vector_crop_post_p, "Post");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_11), R.drawable.vector_crop_3_2, "3:2");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_12), R.drawable.vector_crop_2_3, "2:3");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_13), R.drawable.vector_crop_9_16, "9:16");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_14), R.drawable.vector_crop_16_9, "16:9");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_15), R.drawable.vector_crop_1_2, "1:2");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_16), R.drawable.vector_crop_cover_v, "Cover");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_17), R.drawable.vector_crop_post_r, "Post");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_18), R.drawable.vector_crop_header_r, "Header");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_19), R.drawable.vector_crop_a_4, "A4");
		setupBtn((LinearLayout) mRatioLayout.findViewById(R.id.ratio_20), R.drawable.vector_crop_a_5, "A5");
		updateBtn(null, defaultView);
	}

	private void setCollageViewRatio(float ratio)
	{
		// Both ratios are width divided by height, so values above 1 are landscape.
		float viewRatio = (float) mCollageSpace.getWidth() / mCollageSpace.getHeight();
		float collageRatio = (float) mCollageParent.getWidth() / mCollageParent.getHeight();
		// Only an exactly equal ratio skips the redraw; tapping 1:1 on a 900x900 collage does
		// nothing.
		if (ratio != collageRatio)
		{
			int collageWidth;
			int collageHeight;
			// Fit the requested ratio inside the available space
			if (ratio > viewRatio)
			{
				collageWidth = mCollageSpace.getWidth();
				collageHeight = (int) (mCollageSpace.getWidth() / ratio + 0.5f);
			} else
			{
				collageHeight = mCollageSpace.getHeight();
				collageWidth = (int) (mCollageSpace.getHeight() * ratio + 0.5f);
			}

			mActivity.reDrawModelArea(collageWidth, collageHeight, false);
		}
	}

	/**
	 * Each button layout must hold the icon as child 0 and the label as child 1; otherwise the
	 * casts here and in updateBtn throw ClassCastException.
	 */
	private void setupBtn(LinearLayout btn, int res, String text)
	{
		((AppCompatImageView) btn.getChildAt(0)).setImageResource(res);
		((TextView) btn.getChildAt(1)).setText(text);
		btn.setOnClickListener(this);
	}

	private void updateBtn(ViewGroup old, ViewGroup select)
	{
		// old is null on the first call from the constructor, when nothing is selected yet.
		if (old != null)
		{
			((AppCompatImageView) old.getChildAt(0)).setColorFilter(-10197916);
			((TextView) old.getChildAt(1)).setTextColor(-10197916);
		}

		if (select != null)
		{
			int color = mActivity.getResources().getColor(R.color.this_blue);
			((AppCompatImageView) select.getChildAt(0)).setColorFilter(color);
			((TextView) select.getChildAt(1)).setTextColor(color);
		}

		// Remembered so the next click can dim this button.
		mSelectedView = select;
	}

	public void attach(FrameLayout root)
	{
		root.addView(mRatioLayout);
	}

	public void bringToFront(FrameLayout root)
	{
		root.bringChildToFront(mRatioLayout);
	}

	@Override
	public void onClick(View v)
	{
		// Ratios are width/height. ratio_7 and ratio_8 share 4:3, and ratio_10 and ratio_12 share
		// 2:3.
		switch (v.getId())
		{
			case R.id.ratio_1:
				setCollageViewRatio(1);
				break;

			case R.id.ratio_2:
				setCollageViewRatio(4f / 5);
				break;

			case R.id.ratio_3:
				setCollageViewRatio(152f / 270);
				break;

			case R.id.ratio_4:
				setCollageViewRatio(2.3529413f);
				break;

			case R.id.ratio_5:
				setCollageViewRatio(5f / 4);
				break;

			case R.id.ratio_6:
				setCollageViewRatio(3f / 4);
				break;

			case R.id.ratio_7:
			case R.id.ratio_8:
				setCollageViewRatio(4f / 3);
				break;

			case R.id.ratio_9:
				setCollageViewRatio(2.6470587f);
				break;

			case R.id.ratio_10:
			case R.id.ratio_12:
				setCollageViewRatio(2f / 3);
				break;

			case R.id.ratio_11:
				setCollageViewRatio(3f / 2);
				break;

			case R.id.ratio_13:
				setCollageViewRatio(9f / 16);
				break;

			case R.id.ratio_14:
				setCollageViewRatio(1920f / 1080);
				break;

			case R.id.ratio_15:
				setCollageViewRatio(1f / 2);
				break;

			case R.id.ratio_16:
				setCollageViewRatio(1.7763158f);
				break;

			case R.id.ratio_17:
				setCollageViewRatio(2f / 1f);
				break;

			case R.id.ratio_18:
				setCollageViewRatio(3f / 1f);
				break;

			case R.id.ratio_19:
				setCollageViewRatio(0.7070707f);
				break;

			case R.id.ratio_20:
				setCollageViewRatio(0.7047619f);
				break;
		}

		// Clicking the button that is already selected passes it as both old and select. It is
		// dimmed and then re-tinted in the same call, so it stays highlighted.
		updateBtn(mSelectedView, (ViewGroup) v);
	}
}
