/*
 * Builds a two-level frame picker: the outer list alternates a category title row and a horizontal
 * thumbnail row for each frame type of the FrameBean set through setFrameBean. Each thumbnail row
 * owns a nested FrameThumbAdapter whose FrameHolder rows load previews, show download state, and
 * either start a download, wait for unzipping, or report the frame to the FrameSelectionListener.
 * Selection is held by the listener; refreshCheckStates sends a "check" payload that the outer
 * adapter passes to each thumbnail row, which refreshes the highlight and progress of its own
 * holders. Title rows open a DialogFrameCategory for that type's frames.
 */
package com.prisario.photoeditor.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.DialogFrameCategory;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.model.download.DownloadConstants;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadRegistry;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.lb.library.DensityUtil;
import com.lb.library.ListUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;

import com.prisario.camera.utils.CategoryNameUtils;
import utils.ImageLoader;

import java.util.List;

import com.lb.library.FileUtil;
import fileutils.UnzipHelper;

import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;

import com.prisario.download.DownloadListener;
import w6.DownloadObserver;

public class FrameListAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    private FrameSelectionListener listener;
    /**
     * Set as the foreground of the FrameLayout root of the selected thumbnail and cleared on all
     * others.
     */
    private Drawable selectedForeground;
    private DialogFrameCategory categoryDialog;
    private FrameBean frameBean;
    private DialogFrameDownload downloadDialog;

    public FrameListAdapter(AppCompatActivity activity, FrameSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.selectedForeground = ContextCompat.getDrawable(activity, DrawableIds.frameSelectedForeground);
    }

    @Override
    public int getItemCount() {
        // Each type contributes two rows, a title and its thumbnail row; for example 3 types give
        // 6 rows, and no FrameBean gives none.
        return frameBean == null ? 0 : frameBean.getTypes().size() * 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions are titles (type 0) and odd positions thumbnail rows (type 1); both map
        // to type index position / 2, so positions 4 and 5 both belong to the third type.
        if (position % 2 == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The casts hold because onCreateViewHolder builds the holder class that matches the same
        // view type.
        if (getItemViewType(position) == 0) {
            ((FrameTitleHolder) viewHolder).bind(position);
        } else {
            ((FrameTypeHolder) viewHolder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new FrameTitleHolder(LayoutInflater.from(activity).inflate(ResIdsPrimary.frameTitleItem, parent, false));
        }
        return new FrameTypeHolder(LayoutInflater.from(activity).inflate(ResIdsPrimary.frameTypeItem, parent, false));
    }


    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Replaces the whole data set and rebinds every row, which in turn resets each nested
     * thumbnail adapter.
     */
    public void setFrameBean(FrameBean frameBean) {
        this.frameBean = frameBean;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        // Without payloads the base class falls through to the full bind; with a payload only
        // thumbnail rows refresh, as title rows have no selection state.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
            return;
        }
        if (getItemViewType(position) == 1) {
            ((FrameTypeHolder) viewHolder).refreshCheckState();
        }
    }

    public interface FrameSelectionListener {
        void onFrameSelected(FrameBean.Frame frame);

        FrameBean.Frame getSelectedFrame();
    }


    private class FrameTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FrameBean.Type type;
        private TextView tvTitle;

        public FrameTitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(ResourceIds.titleText);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            type = frameBean.getTypes().get(position / 2);
            tvTitle.setText(CategoryNameUtils.getCategoryName(activity, type.getType()));
        }

        @Override
        public void onClick(View v) {
            // Created on the first title click and reused; the isShowing check keeps a repeated
            // click from reopening it while it is visible.
            if (categoryDialog == null) {
                categoryDialog = new DialogFrameCategory(activity);
            }
            if (!categoryDialog.isShowing()) {
                // The dialog gets the currently selected frame, the clicked type and that type's
                // frames taken from the same FrameBean.
                categoryDialog.show(listener.getSelectedFrame(), type, FrameUtils.getFrames(frameBean, type.getType()));
            }
        }
    }

    private class FrameTypeHolder extends RecyclerView.ViewHolder {

        private FrameThumbAdapter thumbAdapter;
        private FrameBean.Type type;
        private RecyclerView recyclerView;

        /**
         * The spacing decoration and layout manager are set once here because holders are reused;
         * adding the decoration in bind would stack a new one on every rebind.
         */
        public FrameTypeHolder(View itemView) {
            super(itemView);
            this.recyclerView = itemView.findViewById(ResourceIds.frameRecyclerView);
            // 8 dp converted to pixels for the current screen density, used for every spacing
            // argument of the decoration.
            int space = DensityUtil.dp2px(activity, 8.0F);
            this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, false, space, space));
            this.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            this.thumbAdapter = new FrameThumbAdapter(activity);
            this.recyclerView.setAdapter(thumbAdapter);
        }

        public void bind(int position) {
            this.type = frameBean.getTypes().get(position / 2);
            // Only position 1, the thumbnail row of the first type, may get the leading empty
            // entry that stands for no frame.
            thumbAdapter.setFrames(FrameUtils.getFrames(frameBean, type.getType()), position == 1);
        }

        public void refreshCheckState() {
            thumbAdapter.refreshCheckState();
        }
    }

    /**
     * One frame thumbnail; a null frame is the no-frame entry, drawn with an icon and highlighted
     * when the listener has no selected frame.
     */
    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameBean.Frame frame;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;

        public FrameHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(ResourceIds.previewImage);
            downloadProgressView = itemView.findViewById(ResourceIds.downloadProgress);
            itemView.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            if (frame == null) {
                itemView.setBackground(ContextCompat.getDrawable(activity, DrawableIds.noFrameBackground));
                ivPreview.setColorFilter(ContextCompat.getColor(activity, ColorRes.colorNormal));
                ivPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(activity, ivPreview);
                ivPreview.setImageResource(DrawableIds.noFrameIcon);
            } else {
                itemView.setBackground(null);
                ivPreview.setColorFilter(null);
                ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The preview URL is the download base URL joined with the frame's preview path.
                ImageLoader.loadImage(activity, DownloadConstants.baseUrl + frame.getPreview(), ivPreview);
                // For a downloadable frame already in state 3, the saved archive is unpacked again
                // during bind if its unzip folder is missing.
                if (!FrameUtils.isBuiltIn(frame)) {
                    int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                    if (state == 3) {
                        if (!FileUtil.exists(frame.getUnzipPath())) {
                            UnzipHelper.unzip(frame.getSavePath(), frame.getUnzipPath());
                        }
                    }
                }
            }
            // Bind ends with the same refresh the "check" payload uses, so highlight and progress
            // state are set in one place.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Built-in frames and the null entry skip all download checks and go straight to
            // selection.
            if (frame != null && !FrameUtils.isBuiltIn(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // States 1 and 2 are the ones this holder shows while a download is requested or
                // in progress, so clicks are ignored until it ends.
                if (state == 2 || state == 1) {
                    return;
                }
                if (state == 0) {
                    if (!NetworkUtil.isNetworkAvailable(activity)) {
                        ToastUtil.show(activity, ResourceIdsPrimary.networkUnavailable, 500);
                        return;
                    }
                    // The download dialog appears only when ActivityLauncher.showDownloadDialog is
                    // set; the download starts either way.
                    if (ActivityLauncher.showDownloadDialog) {
                        downloadDialog = DialogFrameDownload.create(frame);
                        downloadDialog.show(activity.getSupportFragmentManager(), downloadDialog.getTag());
                    }
                    downloadProgressView.setState(1);
                    // No selection happens here; it follows from onDownloadEnd once the archive is
                    // unzipped.
                    DownloadManager.download(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    return;
                } else if (!UnzipHelper.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                    return;
                }
            }
            listener.onFrameSelected(frame);
        }

        @Override
        public void onDownloadEnd(String url, int state) {
            // Ignores events for other downloads, as this holder may have been attached for an
            // earlier frame before being rebound.
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(url))
                return;

            if (state == 2) {
                downloadProgressView.setState(0);
                DownloadHelper.showErrorDialog(activity);
            } else if (state == 0) {
                downloadProgressView.setState(3);
                // The frame is captured now because the holder may be rebound to another frame
                // before the asynchronous unzip finishes.
                final FrameBean.Frame downloadedFrame = frame;
                UnzipHelper.unzipAsync(frame.getSavePath(), frame.getUnzipPath(), new UnzipHelper.UnzipCallback() {
                    @Override
                    public void onUnzipFinished() {
                        // The selection after unzipping happens only inside a BaseEditorActivity
                        // and only when the registry records the URL as downloaded; it is posted
                        // through UiHandler so the listener runs on that handler's thread.
                        if (!(activity instanceof BaseEditorActivity)) {
                            return;
                        }

                        if (DownloadRegistry.getInstance().isDownloaded(url)) {
                            UiHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFrameSelected(downloadedFrame);
                                }
                            });
                        }
                    }
                });
            } else {
                // Any end state other than 0 or 2 resets the row to state 0 without a message, so
                // a later click retries.
                downloadProgressView.setState(0);
            }
        }

        @Override
        public void onDownloadProgress(String url, long currentLength, long totalLength) {
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(url))
                return;
            downloadProgressView.setState(2);
            // A zero or unknown total shows 0; for example 300 of 1200 bytes gives 0.25.
            downloadProgressView.setProgress(totalLength > 0 ? (float) currentLength / totalLength : 0f);
        }

        @Override
        public void onDownloadStart(String url) {
            if (frame == null || frame.getDownloadPath() == null || !frame.getDownloadPath().equals(url))
                return;
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
        }

        /**
         * Shared by bind and the "check" payload: sets the highlight and, for downloadable frames,
         * the progress view from the current download state.
         */
        public void refreshCheckState() {
            if (frame == null) {
                downloadProgressView.setVisibility(View.GONE);
                // The null entry is highlighted exactly when no frame is selected.
                if (listener.getSelectedFrame() == null) {
                    ((FrameLayout) itemView).setForeground(selectedForeground);
                } else {
                    ((FrameLayout) itemView).setForeground(null);
                }
            } else {
                if (FrameUtils.isBuiltIn(frame)) {
                    downloadProgressView.setVisibility(View.GONE);
                } else {
                    int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                    downloadProgressView.setState(state);
                    // Attaches on every refresh, so each "check" pass attaches this holder again
                    // for its frame's download path.
                    DownloadObserver.attach(frame.getDownloadPath(), this);
                    // State 3 hides the progress view, matching the state set after a download
                    // ends with state 0; any other state keeps it visible.
                    if (state == 3) {
                        downloadProgressView.setVisibility(View.GONE);
                    } else {
                        downloadProgressView.setVisibility(View.VISIBLE);
                    }
                }

                // equals is called on this row's non-null frame, so a null selection just clears
                // the highlight.
                if (frame.equals(listener.getSelectedFrame())) {
                    ((FrameLayout) itemView).setForeground(selectedForeground);
                } else {
                    ((FrameLayout) itemView).setForeground(null);

                }
            }
        }
    }

    /**
     * Thumbnails of one frame type; it can prepend a null entry for the no-frame choice.
     */
    private class FrameThumbAdapter extends RecyclerView.Adapter {
        private List frames;
        private LayoutInflater inflater;
        private boolean showEmptyItem;

        public FrameThumbAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            // The leading null entry appears only when the row allows it and the billing manager
            // reports no purchase, so purchase status is read again on every count and bind.
            if (!ActivityLauncher.getInstance().getBillingManager().isPurchased() && showEmptyItem) {
                return ListUtil.size(frames) + 1;
            }
            return ListUtil.size(frames);
        }

        public void refreshCheckState() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public void bindFrameHolder(FrameHolder holder, int position) {
            // Must use the same condition as getItemCount: with the empty entry, position 0 binds
            // null and the rest shift by one, so position 3 binds frames.get(2).
            if (!ActivityLauncher.getInstance().getBillingManager().isPurchased() && showEmptyItem) {
                if (position == 0) {
                    holder.bind(null);
                } else {
                    holder.bind((FrameBean.Frame) frames.get(position - 1));
                }
            } else {
                holder.bind((FrameBean.Frame) frames.get(position));
            }
        }

        public void bindFrameHolderWithPayloads(FrameHolder holder, int position, List payloads) {
            // An empty payload list falls back to the base adapter's full bind; the "check"
            // payload only runs refreshCheckState.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.refreshCheckState();
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(inflater.inflate(ResIdsPrimary.frameItem, parent, false));
        }

        /**
         * showEmptyItem comes from the outer row; notifyDataSetChanged rebinds every thumbnail
         * with the new list.
         */
        public void setFrames(List frames, boolean showEmptyItem) {
            this.frames = frames;
            this.showEmptyItem = showEmptyItem;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindFrameHolder((FrameHolder) viewHolder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
            bindFrameHolderWithPayloads((FrameHolder) viewHolder, position, payloads);
        }
    }
}
