/*
 * Hosts one overlay view at a time in a FrameLayout, shows it on demand and closes it on back,
 * optionally running a BackHandler first.
 */
package com.prisario.camera.ui.collage;

import android.view.View;
import android.widget.FrameLayout;

import com.prisario.camera.activity.GridCollageActivity;
import com.prisario.camera.model.callback.BackHandler;

import photo.beauty.sticker.ar.camera.R;

public class ThreeLevelPanel
{
	private GridCollageActivity activity;
	private FrameLayout container;
	private BackHandler backHandler;

	public ThreeLevelPanel(GridCollageActivity activity)
	{
		this.activity = activity;
		container = (FrameLayout) activity.findViewById(R.id.collage_three_level_view);
	}

	public void show(View view)
	{
		backHandler = null;
		container.addView(view);
		container.setVisibility(View.VISIBLE);
	}

	public void showWithHandler(BackHandler handler, View view)
	{
		this.backHandler = handler;
		container.addView(view);
		container.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns false when nothing is shown. Otherwise the handler runs before the container is
	 * hidden and its first child removed, and true reports the back press as consumed.
	 */
	public boolean handleBack()
	{
		View child = container.getChildAt(0);
		if (child == null)
		{
			return false;
		} else
		{
			if (backHandler != null)
			{
				backHandler.onBackPressed();
			}
			container.setVisibility(View.GONE);
			container.removeView(child);
			return true;
		}
	}
}
