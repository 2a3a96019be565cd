/*
 * Lets the user set a collage layout's border, inner spacing and corner radius with three seek
 * bars, each paired with a text label that shows its current number. When the user drags a bar,
 * the new value goes straight into the JigsawModelLayout. updateValues works the other way: it
 * reads the layout back into the bars and labels. Both attach and bringToFront end with that sync,
 * so the panel never opens on stale numbers.
 */
package com.prisario.camera.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.prisario.camera.activity.GridCollageActivity;
import com.prisario.camera.view.collage.widget.JigsawModelLayout;

import photo.beauty.sticker.ar.camera.R;

public class BorderPanel
{
	private JigsawModelLayout layout;
	private TextView borderValue, spaceValue, radiusValue;
	private AppCompatSeekBar borderSeekBar, spaceSeekBar, radiusSeekBar;
	private View panelView;

	public BorderPanel(GridCollageActivity activity, JigsawModelLayout layout)
	{
		this.layout = layout;
		this.panelView = activity.getLayoutInflater().inflate(R.layout.collage_border_layout, null);
		// Returning true consumes every touch on the panel background, so taps don't fall through
		// to views stacked beneath it.
		this.panelView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				return true;
			}
		});

		borderValue = (TextView) this.panelView.findViewById(R.id.border_value);
		borderSeekBar = (AppCompatSeekBar) this.panelView.findViewById(R.id.border_seekbar);
		borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Only user drags write to the layout. The setProgress calls in updateValues also
				// fire this listener, and this check keeps that sync from writing the same value
				// back.
				if (fromUser)
				{
					// The layout's current width and height travel with the new border, so a drag
					// to 12 becomes setPadding(12, width, height) and the label shows "12".
					BorderPanel.this.layout.setPadding(progress, BorderPanel.this.layout.getWidth(), BorderPanel.this.layout.getHeight());
					borderValue.setText(progress + "");
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		});

		spaceValue = (TextView) this.panelView.findViewById(R.id.space_value);
		spaceSeekBar = (AppCompatSeekBar) this.panelView.findViewById(R.id.space_seekbar);
		spaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if (fromUser)
				{
					BorderPanel.this.layout.setSpace(progress, BorderPanel.this.layout.getWidth(), BorderPanel.this.layout.getHeight());
					spaceValue.setText(progress + "");
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		});

		radiusValue = (TextView) this.panelView.findViewById(R.id.radius_value);
		radiusSeekBar = (AppCompatSeekBar) this.panelView.findViewById(R.id.radius_seekbar);
		radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if (fromUser)
				{
					BorderPanel.this.layout.setRadius(progress);
					radiusValue.setText(progress + "");
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		});
	}

	public void updateValues()
	{
		// The border is read back as the left padding, the counterpart of the setPadding call in
		// the border listener.
		int borderVal = layout.getPaddingLeft();
		borderValue.setText(borderVal + "");
		borderSeekBar.setProgress(borderVal);

		int spaceVal = layout.getSpace();
		spaceValue.setText(spaceVal + "");
		spaceSeekBar.setProgress(spaceVal);

		int radiusVal = layout.getRadius();
		radiusValue.setText(radiusVal + "");
		radiusSeekBar.setProgress(radiusVal);
	}

	public void attach(FrameLayout root)
	{
		root.addView(panelView);
		updateValues();
	}

	public void bringToFront(FrameLayout root)
	{
		root.bringChildToFront(panelView);
		updateValues();
	}
}
