/*
 * Bottom sheet that lists the frames of one type in a four-column grid, half the screen high, with
 * the selected frame drawn under a highlight foreground. Each cell reads its frame's download
 * state from DownloadManager and registers itself as a listener keyed by the frame's download
 * path. A tap starts a download in state 0, is ignored in states 1 and 2, and otherwise unzips the
 * frame if needed, posts SelectedFrameEvent and dismisses. When a download succeeds the archive is
 * unzipped in the background and FrameRefreshEvent is posted; a failed download shows the error
 * dialog.
 */
package com.prisario.photoeditor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.lb.library.ListUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.camera.utils.CategoryNameUtils;
import com.prisario.download.DownloadListener;
import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.download.DownloadConstants;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;

import java.util.List;

import bus.EventBus;
import events.FrameRefreshEvent;
import events.SelectedFrameEvent;
import fileutils.UnzipHelper;
import photo.beauty.sticker.ar.camera.R;
import utils.ImageLoader;

/**
 * Bottom sheet with all frames of one type in a grid. A tap downloads a frame that is not on disk
 * yet (the lists follow with FrameRefreshEvent), or picks an unzipped one: SelectedFrameEvent,
 * then the sheet closes.
 */
public class DialogFrameCategory extends BaseBottomSheetDialog implements View.OnClickListener {

    private TextView tvTitle;
    private RecyclerView recyclerView;
    private FrameAdapter frameAdapter;
    /**
     * Compared with equals at bind time; it is set by each call to show.
     */
    private FrameBean.Frame selectedFrame;

    public DialogFrameCategory(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View view) {
        view.findViewById(R.id.frameCategoryClose).setOnClickListener(this);
        tvTitle = view.findViewById(R.id.frameCategoryTitle);
        recyclerView = view.findViewById(R.id.frameCategoryList);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dp2px(mActivity, 8), true, true));
        // A grid of four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        frameAdapter = new FrameAdapter();
        recyclerView.setAdapter(frameAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_frame_category;
    }

    @Override
    protected int getBackgroundRadius() {
        return DensityUtil.dp2px(mActivity, 16);
    }

    @Override
    protected int getHeight() {
        // The sheet's height is half of the screen height.
        return ScreenUtil.getScreenHeight(mActivity, true) / 2;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener, so any click here dismisses.
        dismiss();
    }

    /**
     * Uses the views set in bindView, so bindView must have run first. It scrolls to the top
     * before swapping the list, so reopening for another type does not keep the old scroll offset.
     */
    public void show(FrameBean.Frame selectedFrame, FrameBean.Type type, List<FrameBean.Frame> frames) {
        // Set before setFrames, so the rebind draws the highlight on the new selection.
        this.selectedFrame = selectedFrame;
        tvTitle.setText(CategoryNameUtils.getCategoryName(mActivity, type.getType()));
        recyclerView.scrollToPosition(0);
        frameAdapter.setFrames(frames);
        super.show();
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {
        private List<FrameBean.Frame> frames;

        void setFrames(List<FrameBean.Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(frames);
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(LayoutInflater.from(mActivity).inflate(R.layout.frame_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position) {
            holder.bind(frames.get(position));
        }
    }

    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final ImageView ivPreview;
        private final DownloadProgressView downloadProgressView;
        private FrameBean.Frame frame;

        FrameHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.previewImage);
            downloadProgressView = itemView.findViewById(R.id.downloadProgress);
            itemView.setOnClickListener(this);
        }

        void bind(FrameBean.Frame frame) {
            this.frame = frame;
            ImageLoader.loadImage(mActivity, DownloadConstants.baseUrl + frame.getPreview(), ivPreview);
            ((FrameLayout) itemView).setForeground(frame.equals(selectedFrame)
                    ? ContextCompat.getDrawable(mActivity, R.drawable.frame_selected_foreground) : null);
            // Built-in frames need no download, so they get no progress view and no listener.
            if (FrameUtils.isBuiltIn(frame)) {
                downloadProgressView.setVisibility(View.GONE);
                return;
            }
            // States as used in this class: 0 is not downloaded, 1 is set on tap before the start,
            // 2 is downloading and 3 is on disk. Only state 3 hides the progress view.
            int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
            downloadProgressView.setState(state);
            downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            // Registered on every bind. The callbacks compare the key with the bound frame's path,
            // because a recycled holder may have been registered for an earlier frame.
            DownloadManager.addListener(frame.getDownloadPath(), this);
        }

        @Override
        public void onClick(View v) {
            if (!FrameUtils.isBuiltIn(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // A download is pending or running, so a second tap must not start another.
                if (state == 1 || state == 2) {
                    return;
                }
                if (state == 0) {
                    if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                        ToastUtil.show(mActivity, R.string.network_unavailable);
                        return;
                    }
                    // Shows the pending state at once, before the manager reports a start.
                    downloadProgressView.setState(1);
                    // Returns after starting the download, so a tap on a frame that is not yet
                    // downloaded never selects it. The user taps again once the frame is on disk.
                    DownloadManager.download(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    return;
                }
                // If the archive is saved but not yet extracted, it is unzipped here on the
                // calling thread. That way the frame's files exist before SelectedFrameEvent is
                // posted.
                if (!UnzipHelper.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                    UnzipHelper.unzip(frame.getSavePath(), frame.getUnzipPath());
                }
            }
            // Built-in frames come straight here.
            EventBus.getInstance().post(new SelectedFrameEvent(frame));
            dismiss();
        }

        @Override
        public void onDownloadStart(String key) {
            if (!key.equals(frame.getDownloadPath())) {
                return;
            }
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
        }

        @Override
        public void onDownloadProgress(String key, long loaded, long total) {
            if (!key.equals(frame.getDownloadPath())) {
                return;
            }
            downloadProgressView.setState(2);
            // Progress is a fraction from 0 to 1: 512 of 2048 bytes gives 0.25. A total of 0 or
            // less shows 0.
            downloadProgressView.setProgress(total > 0 ? loaded / (float) total : 0f);
        }

        @Override
        public void onDownloadEnd(String key, int state) {
            // Searches the whole list, not just this holder's frame, so a download that ends after
            // the holder was rebound is still unzipped.
            FrameBean.Frame downloaded = findFrame(key);
            // Here state 0 means success and 2 means failure; any other value only rebinds.
            if (state == 0 && downloaded != null) {
                // The unzip runs in the background. The refresh event is posted when it finishes,
                // so the frame lists redraw.
                UnzipHelper.unzipAsync(downloaded.getSavePath(), downloaded.getUnzipPath(), () -> EventBus.getInstance().post(new FrameRefreshEvent()));
            } else if (state == 2) {
                DownloadHelper.showErrorDialog(mActivity);
            }
            // Rebinds the holder's current frame, so the progress view takes the new state from
            // DownloadManager.
            bind(frame);
        }

        private FrameBean.Frame findFrame(String key) {
            if (key.equals(frame.getDownloadPath())) {
                return frame;
            }
            // The frames field is still null if setFrames has not run yet.
            if (frameAdapter.frames != null) {
                for (FrameBean.Frame f : frameAdapter.frames) {
                    if (key.equals(f.getDownloadPath())) {
                        return f;
                    }
                }
            }
            return null;
        }
    }
}
