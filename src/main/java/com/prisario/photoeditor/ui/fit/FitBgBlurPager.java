/*
 * Shows a horizontal list of pictures that can serve as a blurred fit background, headed by an
 * add-picture item, and ties it to the fragment's shared seek bar. Picking a listed picture,
 * calling applyImagePath, or releasing the seek bar each call ImageLoader.loadBlurImage with the
 * current seek bar progress and a FitBgOperation on fitView. fitView's image path is the shared
 * state: holders compare their own path against it to show their progress icon, so it must be set
 * before the list is refreshed.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.AppResources;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.model.operation.FitBgOperation;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.CustomSeekBar;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.prisario.photoeditor.view.recycler.decoration.SpaceItemDecoration;
import com.lb.library.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FitBgBlurPager extends BasePager implements CustomSeekBar.SeekBarChangeListener {
	private PhotoEditorActivity activity;
	private CustomSeekBar seekBar;
	private FitView fitView;
	private BlurAdapter blurAdapter;
	private FitFragment fragment;
	private FitBgView fitBgView;

	public FitBgBlurPager(PhotoEditorActivity activity, FitFragment fragment, FitView fitView, FitBgView fitBgView) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.fitView = fitView;
		this.fitBgView = fitBgView;
		initView();
	}

	public void initView() {
		mContentView = activity.getLayoutInflater().inflate(AppResources.LayoutRes.layout_fit_bg_blur_pager, null);
		RecyclerView recyclerView = (RecyclerView) mContentView.findViewById(AppResources.IdRes.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		int space = DisplayUtils.dp2px(activity, 4.0F);
		recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false));
		recyclerView.setAdapter(blurAdapter = new BlurAdapter());
		// The seek bar is looked up in the fragment's root view rather than this pager's content,
		// so the fragment's root must already be inflated when this pager is built.
		seekBar = (CustomSeekBar) fragment.getRootView().findViewById(AppResources.IdRes.seek_bar);
		seekBar.setOnSeekBarChangeListener(this);
		blurAdapter.reloadData();
	}

	/**
	 * The path is stored on fitView before reloadData so that rebinding marks the new picture as
	 * current, and the seek bar is shown so the blur can be tuned.
	 */
	public void applyImagePath(String path) {
		ImageLoader.loadBlurImage(activity, seekBar.getProgress(), path, new FitBgOperation(fitView));
		fitView.setImagePath(path);
		blurAdapter.reloadData();
		setSeekBarVisible(true);
	}

	@Override
	public void refreshData() {
		blurAdapter.refreshChecked();
	}

	/**
	 * 设置拖动条是否可见
	 */
	public void setSeekBarVisible(boolean visible) {
		seekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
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
	public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(CustomSeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(CustomSeekBar seekBar) {
		// Blur is reapplied only when a drag ends, and only while the background is a Bitmap and
		// the stored path is not empty.
		Object bg = fitView.getBgObject();
		if (bg instanceof Bitmap) {
			String path = fitView.getImagePath();
			if (!TextUtils.isEmpty(path)) {
				ImageLoader.loadBlurImage(activity, seekBar.getProgress(), path, new FitBgOperation(fitView));
			}
		}
	}

	private class BlurAdapter extends RecyclerView.Adapter<BgBlurHolder> {
		private List<String> imagePaths;

		public BlurAdapter() {
			imagePaths = new ArrayList<>();
		}

		@Override
		public BgBlurHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new BgBlurHolder(activity.getLayoutInflater().inflate(AppResources.LayoutRes.item_fit_bg_blur, parent, false));
		}

		@Override
		public void onBindViewHolder(BgBlurHolder holder, int position) {
			// position 0 is the "add picture" item
			holder.bind(position > 0 ? imagePaths.get(position - 1) : null);
		}

		@Override
		public int getItemCount() {
			// One extra slot for the add item; with three paths this returns 4, and position 2
			// binds imagePaths.get(1).
			return imagePaths != null ? imagePaths.size() + 1 : 1;
		}

		public void reloadData() {
			imagePaths.clear();
			imagePaths.addAll(fragment.getBackgroundBlurPictures());
			notifyDataSetChanged();
		}

		public void refreshChecked() {
			// The "check" payload is passed, but only the two-argument onBindViewHolder is
			// overridden, so RecyclerView's default rebinds each holder through bind, which ends
			// in refreshState.
			notifyItemRangeChanged(0, getItemCount(), "check");
		}

	}

	class BgBlurHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		AppCompatImageView mImageIcon;
		AppCompatImageView mProgressIcon;
		private String imagePath;

		BgBlurHolder(View itemView) {
			super(itemView);
			mImageIcon = itemView.findViewById(AppResources.IdRes.image_icon);
			mProgressIcon = itemView.findViewById(AppResources.IdRes.progress_icon);
			itemView.setOnClickListener(this);
		}

		/**
		 * Shows the icon only on the holder whose path equals fitView's current image path; the
		 * add item has a null path and is never marked.
		 */
		public void refreshState() {
			mProgressIcon.setVisibility(imagePath != null && imagePath.equals(fitView.getImagePath()) ? View.VISIBLE : View.GONE);
		}

		public void bind(String imagePath) {
			this.imagePath = imagePath;
			// Both branches reset padding, scale type and background because a recycled holder may
			// switch between the add item and a picture.
			if (imagePath == null) {
				int padding = DisplayUtils.dp2px(activity, 13.0F);
				mImageIcon.setPadding(padding, padding, padding, padding);
				mImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageIcon.setBackgroundColor(activity.getResources().getColor(AppResources.ColorRes.add_bg_color));
				ImageLoader.clear(activity, mImageIcon);
				mImageIcon.setImageResource(AppResources.DrawableRes.ic_add_picture);
			} else {
				mImageIcon.setPadding(0, 0, 0, 0);
				mImageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mImageIcon.setBackground(null);
				ImageLoader.loadImage(activity, this.imagePath, mImageIcon);
			}
			refreshState();
		}

		@Override
		public void onClick(View v) {
			// Position 0 opens photo selection limited to one picture; the request code and select
			// type are passed as given.
			if (getAdapterPosition() == 0) {
				PhotoSelectActivity.openActivity(fragment, 51,
						new PhotoSelectParams().setMaxCount(1).setSelectType(6).setListener(new PhotoSelectListener()));
			} else if (imagePath.equals(fitView.getImagePath())) {
				setSeekBarVisible(true);
			} else {
				// A different picture is blurred at the current progress and stored as current
				// before refreshChecked, so the marks move to it; then fitBgView is told a blur
				// background was chosen.
				ImageLoader.loadBlurImage(activity, seekBar.getProgress(), imagePath, new FitBgOperation(fitView));
				fitView.setImagePath(imagePath);
				blurAdapter.refreshChecked();
				setSeekBarVisible(true);
				fitBgView.onBlurBgSelected();
			}
		}
	}
}
