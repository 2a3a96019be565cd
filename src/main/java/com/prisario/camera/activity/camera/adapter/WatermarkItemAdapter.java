/*
 * Fills one watermark page with thumbnails, ties each cell to that watermark's download state, and
 * turns taps into download, unzip or select actions. Selection lives in the shared
 * WatermarkPagerAdapter: a tap records the selected watermark and page there, and setUpBorder
 * reads them back to draw the border. Each bind registers the holder with WatermarkDownloader
 * under the "watermark" tag, so start, progress and end callbacks update its progress view, and
 * recycling detaches it. Once a package is on disk, the holder hands the unzip or the selection to
 * the WatermarkItemListener that the pager sets.
 */
package com.prisario.camera.activity.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.camera.watermarks.WatermarkGroup;
import com.prisario.camera.watermarks.WatermarkInfo;
import com.prisario.camera.watermarks.WatermarkUnzipper;
import com.lb.library.LibConfig;
import com.lb.library.NetworkUtil;
import com.lb.library.StorageUtil;
import com.lb.library.ToastUtil;
import downloader.WatermarkDownloader;
import com.prisario.download.DownloadListener;
import w6.DownloadObserver;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

public class WatermarkItemAdapter extends RecyclerView.Adapter {
	private WatermarkItemListener listener;
	private final List items;
	private final Activity activity;
	private final WatermarkPagerAdapter pagerAdapter;

	public interface WatermarkItemListener {
		void onWatermarkItemSelected(WatermarkInfo watermark);
		void unziped(String watermarkDir, int position);
	}
	public WatermarkItemAdapter(WatermarkGroup group, Activity activity, WatermarkPagerAdapter pagerAdapter) {
		// Keeps the group's list as given; a null list counts as zero items.
		items = group.getWatermarks();
		this.activity = activity;
        this.pagerAdapter = pagerAdapter;
    }

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public void bindItem(WatermarkHolder holder, int position) {
		holder.bindView((WatermarkInfo) items.get(position));
	}

	public void bindItemWithPayloads(WatermarkHolder holder, int position, List payloads) {
		if (payloads.isEmpty()) {
			// With no payloads, the base class falls back to onBindViewHolder(holder, position),
			// which reaches bindItem for a full bind; any payload, as the pager sends, only
			// redraws the border.
			super.onBindViewHolder(holder, position, payloads);
		} else {
			holder.setUpBorder();
		}
	}


	@Override
	public WatermarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new WatermarkHolder(LayoutInflater.from(activity).inflate(R.layout.water_mark_item_view, parent, false));
	}

	public void setListener(WatermarkItemListener listener) {
		this.listener = listener;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((WatermarkHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
		bindItemWithPayloads((WatermarkHolder) holder, position, payloads);
	}

	/**
	 * A holder that leaves the grid, or whose adapter a new bind of the page replaces, no longer
	 * hears of downloads.
	 */
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		DownloadObserver.detach((WatermarkHolder) holder);
	}

	public class WatermarkHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
		private final AppCompatImageView thumbView;
		private WatermarkInfo watermark;
		private final DownloadProgressView mDownloadProgressView;

		public WatermarkHolder(View itemView) {
			super(itemView);
			thumbView = itemView.findViewById(R.id.image_view);
			mDownloadProgressView = itemView.findViewById(R.id.watermark_progress);
			itemView.setOnClickListener(this);
		}

		public void bindView(WatermarkInfo watermark) {
			this.watermark = watermark;
			// Loads with the application context, so the Glide request follows the application's
			// lifecycle rather than the activity's.
			RequestBuilder builder = Glide.with(activity.getApplicationContext()).load(watermark.getThumbUrl());
			((RequestBuilder) builder.placeholder(R.drawable.watermark_default_icon)).into(thumbView);

			int state = WatermarkDownloader.getState(watermark.getKey(), "watermark");
			// The state is read before registering, so the progress view starts in the right state
			// even if no callback arrives for this bind.
			WatermarkDownloader.addListener(watermark.getKey(), "watermark", this);
			mDownloadProgressView.setState(state);
			setUpBorder();
		}

		@Override
		public void onClick(View v) {
			String watermarkKey = watermark.getKey();
			int state = WatermarkDownloader.getState(watermarkKey, "watermark");
			// ignore clicks while a download is in progress
			if (state == 2 || state == 1) return;
			// Both positions are read before setSelectedPosition below overwrites the pager's
			// value, so selectedPosition is the page selected before this tap, or -1 if there was
			// none.
			int groupPosition = pagerAdapter.getOverlay().getWatermarkViewPager().getCurrentItem();
			int selectedPosition = pagerAdapter.getSelectedPosition();
			if (state == 0) { //download watermark
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					ToastUtil.show(activity, R.string.p_network_request_exception, Toast.LENGTH_SHORT);
					return;
				}
				// Stores this watermark and its page as pending, shows progress state 1 at once
				// without waiting for a callback, and attaches this holder to the new download.
				pagerAdapter.setPendingWatermark(watermark, groupPosition);
				WatermarkDownloader.download(watermarkKey, selectedPosition);
				mDownloadProgressView.setState(1);
				WatermarkDownloader.attachListener(watermarkKey, "watermark", this);
				return;
			}

			//selected watermark
			pagerAdapter.setSelectedWatermark(this.watermark);
			pagerAdapter.setSelectedPosition(groupPosition);

			// This is the unpacked folder for the watermark; for example, id 12 gives the base
			// directory followed by /mark12. If the folder is missing, the zip is unpacked there
			// first; otherwise the listener is told at once and the old and new pages redraw.
			String watermarkDir = WatermarkDownloader.getBaseDir() + "/mark" + watermark.getId();
            if (!StorageUtil.exists(watermarkDir)) {
                watermark.setPosition(groupPosition);
                WatermarkUnzipper.unzip(WatermarkDownloader.getZipPath(watermark), watermarkDir, listener, selectedPosition);
            } else {
            	// The listener must be set before such a tap; the pager sets it to its overlay on
            	// every full page bind.
            	listener.onWatermarkItemSelected(watermark);
                pagerAdapter.refreshSelection(selectedPosition);
            }

            if (LibConfig.DEBUG) {
				ToastUtil.show(activity, watermark.getId()+"");
			}
		}

		@Override
		public void onDownloadEnd(String key, int state) {
			// Callbacks whose key does not end with this holder's current watermark key are
			// dropped.
			if (key == null || watermark == null || !key.endsWith(watermark.getKey())) {
				return;
			}
			if (state == 2) {
				// State 2 and every state other than 0 reset the view to 0; only state 0 goes on
				// to unzip.
				mDownloadProgressView.setState(0);
			} else if(state == 0) {
				// download finished: unzip the package
				mDownloadProgressView.setState(3);
				// Unzips into the base directory and passes on the page that
				// WatermarkDownloader.getPosition returns for this key.
				String filePath = WatermarkDownloader.getZipPath(watermark);
				int pagePosition = WatermarkDownloader.getPosition(watermark.getKey());
				WatermarkUnzipper.unzip(filePath, WatermarkDownloader.getBaseDir(), listener, pagePosition);
				return;
			} else {
				mDownloadProgressView.setState(0);
			}
		}

		@Override
		public void onDownloadProgress(String key, long loaded, long total) {
			if (key == null || watermark == null || !key.endsWith(watermark.getKey())) {
				return;
			}
			mDownloadProgressView.setState(2);
			// The fraction is in the range 0 to 1, e.g. 512 of 1024 bytes gives 0.5. An unknown
			// total (0 or less) gives 0.
			mDownloadProgressView.setProgress(total > 0 ? (float) loaded / total : 0f);
		}

		@Override
		public void onDownloadStart(String key) {
			if (key == null || watermark == null || !key.endsWith(watermark.getKey())) {
				return;
			}
			mDownloadProgressView.setState(2);
			// Starts the bar at 0, so a reused view shows no leftover fraction from an earlier
			// download.
			mDownloadProgressView.setProgress(0);
		}

		public void setUpBorder() {
			WatermarkInfo selectedWatermark = pagerAdapter.getSelectedWatermark();
			// Compares by reference, so only the exact WatermarkInfo instance stored as selected
			// gets the border; the item root must be a FrameLayout for the cast to work.
			if (watermark == selectedWatermark) {
				((FrameLayout) itemView)
						.setForeground(ContextCompat.getDrawable(activity, R.drawable.shape_sticker_selected));
			} else {
				((FrameLayout) itemView).setForeground(null);
			}
		}
	}

}
