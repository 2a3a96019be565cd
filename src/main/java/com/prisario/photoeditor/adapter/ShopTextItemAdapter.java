/*
 * Lists downloadable fonts, each cell showing a preview and a DownloadProgressView driven by the
 * integer state DownloadManager reports for the font's download and save paths. Tapping a cell in
 * state 0 starts a download with the holder itself as listener, and the callbacks update the
 * progress view and unzip the archive when the download ends with state 0. A cell in state 3 hides
 * its progress view and previews from the unzipped folder, and a tap there hands the font to
 * ShopActivity once UnzipHelper reports it unzipped.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogFontDownload;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.model.download.DownloadConstants;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.ListUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import utils.ImageLoader;

import java.util.List;

import com.lb.library.FileUtil;
import fileutils.UnzipHelper;

import com.prisario.download.DownloadListener;

public class ShopTextItemAdapter extends RecyclerView.Adapter {

    private final BaseActivity activity;
    /**
     * Holds only the most recently shown download dialog; each tap that shows one replaces it.
     */
    private DialogFontDownload fontDialog;
    private final LayoutInflater inflater;
    private List fontList;

    public ShopTextItemAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(fontList);
    }

    public void setFontList(List fontList) {
        this.fontList = fontList;
        notifyDataSetChanged();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemHolder) holder).bind((FontEntity) this.fontList.get(position));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(this.activity, this.inflater.inflate(ResIdsPrimary.item_shop_text, parent, false));
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FontEntity fontEntity;
        private DownloadProgressView downloadProgressView;
        private ImageView ivPreview;
        private final BaseActivity mActivity;

        public ItemHolder(BaseActivity activity, View itemView) {
            super(itemView);
            this.mActivity = activity;
            this.ivPreview = itemView.findViewById(ResourceIds.iv_preview);
            this.downloadProgressView = itemView.findViewById(ResourceIds.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(FontEntity font) {
            this.fontEntity = font;
            // In state 3 the preview comes from the unzipped folder if it exists; if not, the
            // remote thumbnail is shown and the saved archive is unzipped again.
            if (DownloadManager.getState(font.getDownloadPath(), font.getSavePath()) == 3) {
                if (FileUtil.exists(font.getUnzipPath())) {
                    ImageLoader.loadImage(this.mActivity, font.getUnzipPath().concat("/preview"), this.ivPreview);
                } else {
                    ImageLoader.loadImage(this.mActivity, DownloadConstants.baseUrl + font.getThumbPath(), this.ivPreview);
                    UnzipHelper.unzip(font.getSavePath(), font.getUnzipPath());
                }
            } else {
                ImageLoader.loadImage(this.mActivity, DownloadConstants.baseUrl + font.getThumbPath(), this.ivPreview);
            }
            refreshCheckState();
        }

        /**
         * Taps in any state other than 0, 1 or 2 use the font only after UnzipHelper confirms the
         * unzip, and that path needs the hosting activity to be a ShopActivity.
         */
        public void onClick(View v) {
            int checkState = DownloadManager.getState(this.fontEntity.getDownloadPath(), this.fontEntity.getSavePath());
            // 1 and 2: the download is pending or running
            if (checkState == 2 || checkState == 1) {
                return;
            }
            // State 0 needs a network connection; the view is set to state 1 before the call so
            // the tap shows as pending at once, and the dialog is shown only while
            // ActivityLauncher.showDownloadDialog is set.
            if (checkState == 0) {
                if (!NetworkUtil.isNetworkAvailable(this.mActivity)) {
                    ToastUtil.showToast(this.mActivity, ResourceIdsPrimary.network_unavailable, 500);
                    return;
                }
                if (ActivityLauncher.showDownloadDialog) {
                    ShopTextItemAdapter.this.fontDialog = DialogFontDownload.create(this.fontEntity);
                    ShopTextItemAdapter.this.fontDialog.show(this.mActivity.getSupportFragmentManager(), ShopTextItemAdapter.this.fontDialog.getTag());
                }
                this.downloadProgressView.setState(1);
                DownloadManager.download(this.fontEntity.getDownloadPath(), this.fontEntity.getSavePath(), true, this);
            } else if (UnzipHelper.isUnzipped(this.fontEntity.getSavePath(), this.fontEntity.getUnzipPath())) {
                ((ShopActivity) this.mActivity).useFont(this.fontEntity);
            }
        }

        public void refreshCheckState() {
            // Registers this holder for the font's download path on every bind, so callbacks reach
            // whichever font the holder now shows.
            int progressState = DownloadManager.getState(this.fontEntity.getDownloadPath(), this.fontEntity.getSavePath());
            this.downloadProgressView.setState(progressState);
            DownloadManager.addListener(this.fontEntity.getDownloadPath(), this);
            if (progressState == 3) {
                this.downloadProgressView.setVisibility(View.GONE);
            } else {
                this.downloadProgressView.setVisibility(View.VISIBLE);
            }
        }

        public void onDownloadStart(String key) {
            // Holders are recycled, so every callback compares the key with the currently bound
            // font's download path and ignores any other.
            if (this.fontEntity != null && this.fontEntity.getDownloadPath() != null && this.fontEntity.getDownloadPath().equals(key)) {
                this.downloadProgressView.setState(2);
                this.downloadProgressView.setProgress(0.0f);
            }
        }

        public void onDownloadProgress(String key, long currentSize, long totalSize) {
            if (this.fontEntity != null && this.fontEntity.getDownloadPath() != null && this.fontEntity.getDownloadPath().equals(key)) {
                this.downloadProgressView.setState(2);
                // Progress is the byte fraction, so 512 of 2048 gives 0.25; a total of 0 or less
                // gives 0 instead of dividing by zero.
                this.downloadProgressView.setProgress(totalSize > 0 ? ((float) currentSize) / ((float) totalSize) : 0f);
            }
        }

        public void onDownloadEnd(String key, int downloadState) {
            if (this.fontEntity != null && this.fontEntity.getDownloadPath() != null && this.fontEntity.getDownloadPath().equals(key)) {
                // An end state of 2 resets the view to 0 and shows the error dialog, 0 sets the
                // view to 3 and unzips the saved file, and any other value only resets the view to
                // 0.
                if (downloadState == 2) {
                    this.downloadProgressView.setState(0);
                    DownloadHelper.showErrorDialog(this.mActivity);
                } else if (downloadState == 0) {
                    this.downloadProgressView.setState(3);
                    UnzipHelper.unzip(this.fontEntity.getSavePath(), this.fontEntity.getUnzipPath());
                } else {
                    this.downloadProgressView.setState(0);
                }
            }
        }
    }
}
