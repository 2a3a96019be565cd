/*
 * Shows one named group of stickers as a horizontal row of thumbnails and adds a tapped one to the
 * collage's StickerView. Each holder loads its thumbnail from a file path in the shared mFilePaths
 * list. A tap reloads that path through Glide as a Drawable and wraps it in a DrawableSticker. If
 * seven stickers are already placed, a tips dialog appears instead. The panel is shown through
 * ThreeLevelPanel, and its cancel button goes through the activity's back handling.
 */
package com.prisario.camera.ui.collage;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.b_2;
import com.prisario.camera.activity.GridCollageActivity;
import com.prisario.camera.ui.widget.GridSpacingItemDecoration;
import com.prisario.camera.utils.CameraUtils;
import com.prisario.camera.utils.ImageLoader;
import com.prisario.camera.view.sticker.DrawableSticker;
import com.prisario.camera.view.sticker.StickerView;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class StickerGroupView implements View.OnClickListener
{
	private GridCollageActivity mActivity;
	private StickerView mStickerView;
	private List<String> mFilePaths;
	private View mView;

	public StickerGroupView(GridCollageActivity activity, StickerView stickerView, List<String> filePaths, String groupName)
	{
		mActivity = activity;
		mStickerView = stickerView;
		mFilePaths = filePaths;
		mView = mActivity.getLayoutInflater().inflate(R.layout.sticker_group, null);
		// Consuming all touches keeps taps on the panel's empty area from reaching the collage
		// below.
		mView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				return true;
			}
		});
		((TextView) mView.findViewById(R.id.group_name)).setText(groupName);
		RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.sticker_recyclerview);
		int space = mActivity.getResources().getDimensionPixelSize(R.dimen.recycler_view_item_space);
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, false));
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(new StickerAdapter());
		// Cancel calls the activity's onBackPressed, the same path as the system back key.
		mView.findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	public void attach(ThreeLevelPanel root)
	{
		// show clears any back handler, so closing this panel runs no extra callback.
		root.show(mView);
	}

	@Override
	public void onClick(View v)
	{
		mActivity.onBackPressed();
	}

	private class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		private final ImageView mThumb;

		public StickerHolder(View view)
		{
			super(view);
			mThumb = (ImageView) view.findViewById(R.id.sticker_item_thumb);
			view.setOnClickListener(this);
		}

		public void bind(int position)
		{
			ImageLoader.loadImage(mActivity, mFilePaths.get(position), mThumb);
		}

		@Override
		public void onClick(View v)
		{
			// At most 7 stickers can be placed at once
			if (mStickerView.getStickerCount() >= 7)
			{
				CameraUtils.showStickerTipsDialog(mActivity);
			} else
			{
				((com.bumptech.glide.j) ((com.bumptech.glide.j) ((com.bumptech.glide.j) b_2.a(mActivity).j()
						.a(mFilePaths.get(getAdapterPosition())).n()).b(true))
						.a(com.bumptech.glide.load.a.j.b))
						.a(new com.bumptech.glide.request.target.g<Drawable>()
						{
							@Override
							public void a(Drawable resource, com.bumptech.glide.request.a.b<? super Drawable> transition)
							{
								// Loads started before the limit was reached are checked again on delivery.
								if (mStickerView.getStickerCount() >= 7)
								{
									CameraUtils.showStickerTipsDialog(mActivity);
								} else
								{
									mStickerView.addSticker(new DrawableSticker(resource));
								}
							}
						});
			}
		}
	}

	private class StickerAdapter extends RecyclerView.Adapter
	{
		/**
		 * The int parameter comes from onCreateViewHolder, where RecyclerView passes a view type,
		 * not a position; it goes unused.
		 */
		public StickerHolder createStickerHolder(ViewGroup viewGroup, int position)
		{
			return new StickerHolder(LayoutInflater.from(mActivity).inflate(R.layout.sticker_item, viewGroup, false));
		}

		public void bindStickerHolder(StickerHolder holder, int position)
		{
			holder.bind(position);
		}

		@Override
		public int getItemCount()
		{
			return mFilePaths.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder v, int i)
		{
			bindStickerHolder((StickerHolder) v, i);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
		{
			return createStickerHolder(viewGroup, i);
		}
	}
}
