/*
 * Shows a bottom sheet listing one category's templates in a two-column staggered grid, and moves
 * each template through download, unzip and selection. The caller passes a category type and its
 * template list to show, which sets the title and hands the list to the inner adapter. Each holder
 * sizes its preview, reads the download state from DownloadManager and registers with
 * DownloadObserver to receive events for its template's path. Tapping a cell starts a download, is
 * ignored while one runs, or, once the archive is unzipped, closes the sheet and posts a
 * TemplateSelectedEvent. Every close first posts TemplateCategoryDismissEvent.
 */
package com.prisario.photoeditor.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisario.photoeditor.base.BaseBottomSheetDialog;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.lb.library.DensityUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.StorageUtil;
import com.lb.library.ToastUtil;

import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.prisario.camera.utils.CategoryNameUtils;

import com.prisario.download.DownloadListener;
import w6.DownloadObserver;

import bus.EventBus;

import events.TemplateCategoryDismissEvent;
import events.TemplateSelectedEvent;

import utils.ImageLoader;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

import com.lb.library.FileUtil;
import fileutils.UnzipHelper;

public class DialogTemplateCategory extends BaseBottomSheetDialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView tvTitle;

    private TemplateAdapter templateAdapter;
    /**
     * Holds the most recent download dialog opened from a tap; it is only created when
     * ActivityLauncher.showDownloadDialog is set.
     */
    private DialogTemplateDownload dialogDownload;

    public DialogTemplateCategory(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View view) {
        view.findViewById(R.id.edit_template_cancel).setOnClickListener(this);

        tvTitle = view.findViewById(R.id.tv_template_title);

        recyclerView = view.findViewById(R.id.rv_template_list);

        // 8dp of spacing between grid cells is handed to the decoration; on a screen of density 3
        // this is 24 px.
        int y = DensityUtil.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(y, true, true));
        // A staggered grid lets each cell take its own height, which bind sets from the template's
        // aspect ratio.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        templateAdapter = new TemplateAdapter(mActivity);
        recyclerView.setAdapter(templateAdapter);
    }

    @Override
    public void dismiss() {
        // The event is posted before the sheet closes. The cancel button and a successful
        // selection both come through here, so listeners hear of every close, and a selection's
        // TemplateSelectedEvent arrives after this one.
        EventBus.getInstance().post(new TemplateCategoryDismissEvent());
        super.dismiss();
    }

    @Override
    protected int getBackgroundRadius() {
        return DensityUtil.dp2px(mActivity, 16);
    }

    @Override
    protected int getHeight() {
        // Leaves 56dp above the sheet: on a 2340 px tall screen at density 3 that is 2340 - 168 =
        // 2172 px.
        return ScreenUtil.getScreenHeight(mActivity, true) - DensityUtil.dp2px(mActivity, 56);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_template_category;
    }

    @Override
    public boolean hideNavigationBar() {
        return ActivityLauncher.getInstance().isFullScreen();
    }

    @Override
    protected boolean isBlackNavigationIcon() {
        return true;
    }

    @Override
    public int navigationBarColor() {
        return Color.WHITE;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void show(TemplateBean.Type type, List<TemplateBean.Template> templates) {
        // Uses views found in bindView, so those views must exist before show is called.
        tvTitle.setText(CategoryNameUtils.getCategoryName(mActivity, type.getType()));

        // Returns to the top so a reused sheet opened for another category does not keep the old
        // scroll position.
        recyclerView.scrollToPosition(0);

        templateAdapter.setTemplates(templates);

        super.show();
    }

    private class TemplateAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;

        private List<TemplateBean.Template> templates;

        public TemplateAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            // Before setTemplates is called the list is null and the grid shows no cells.
            return templates == null ? 0 : templates.size();
        }

        public void bindItem(TemplateHolder holder, int position) {
            holder.bind(templates.get(position));
        }

        public void bindItemWithPayload(TemplateHolder holder, int position, List payloads) {
            // An empty payload list means a full rebind: the base adapter's three-argument method
            // calls the two-argument onBindViewHolder, which reaches bindItem. Any payload only
            // refreshes the download badge and keeps the loaded preview.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.refreshCheckState();
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(R.layout.item_layout_template, parent, false));
        }

        /**
         * Replaces the whole list by reference and redraws every cell.
         */
        public void setTemplates(List<TemplateBean.Template> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TemplateHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindItemWithPayload((TemplateHolder) holder, position, payloads);
        }
    }

    /**
     * One grid cell that listens for download events itself, so each callback must be matched
     * against the template it currently shows.
     */
    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private TemplateBean.Template mTemplate;

        private ImageView ivPreview;

        private DownloadProgressView downloadProgressView;

        public TemplateHolder(View view) {
            super(view);
            ivPreview = view.findViewById(R.id.iv_layout_template_preview);
            downloadProgressView = view.findViewById(R.id.downloadProgressView);
            downloadProgressView.setShowDefaultState(ActivityLauncher.getInstance().getConfig().isShowDefaultState());
            view.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) {
            mTemplate = template;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();

            // Cell width is half of the screen width less 32dp, and height keeps the template's
            // aspect ratio. Example: 1080 px wide at density 3 gives (1080 - 96) / 2 = 492; a
            // 600x800 template has r = 0.75, so h = 656.
            int w = (ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 32)) / 2;
            float r = (float) mTemplate.getWidth() / mTemplate.getHeight();
            int h = (int) (w / r);
            layoutParams.width = w;
            layoutParams.height = h;
            ivPreview.setLayoutParams(layoutParams);
            ImageLoader.loadImage(mActivity, StorageUtil.getServerUrl() + mTemplate.getPreview(), ivPreview);

            // Downloaded but not yet unzipped
            if (DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath()) == 3
                    && !FileUtil.exists(mTemplate.getUnzipPath())) {
                // Rebuilds the unzipped folder when the archive is on disk but the folder is
                // missing, so a later tap can pass the isUnzipped check.
                UnzipHelper.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
            }

            // Runs after any unzip above so the badge shows the state that follows it.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // 1 and 2 are treated as a running download, 0 starts a new download, and any other
            // value counts as finished and leads to selection once unzipped.
            int status = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());

            if (status == 2 || status == 1) {
                // Download already in progress, ignore the click
            } else if (status == 0) {
                // Without a connection a short toast is shown and nothing else changes.
                if (!NetworkUtil.isNetworkConnected(mActivity)) {
                    ToastUtil.show(mActivity, R.string.configuration_unable_download, 500);
                    return;
                }
                if (ActivityLauncher.showDownloadDialog) {
                    dialogDownload = DialogTemplateDownload.create(mTemplate);
                    dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
                }
                // The badge switches to state 1 at once, before any callback from the download
                // arrives.
                downloadProgressView.setState(1);

                // This holder is the listener, so events reach whichever template it is bound to
                // at the time; the path checks in the callbacks drop events for a template it no
                // longer shows.
                DownloadManager.download(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true, this);

            } else {
                // An archive that is present but not yet unzipped makes the tap do nothing;
                // selection needs both.
                if (UnzipHelper.isUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath())) {
                    dismiss();
                    EventBus.getInstance().post(new TemplateSelectedEvent(mTemplate));
                }
            }

        }

        @Override
        public void onDownloadEnd(String downloadPath, int status) {
            // Recycling can rebind this holder to another template, so events for any other path
            // are dropped.
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(downloadPath)) {
                return;
            }

            // The end status has its own codes: 2 resets the badge and shows an error dialog, 0
            // marks it done and unzips the archive, and any other value only resets the badge.
            if (status == 2) {
                downloadProgressView.setState(0);
                DownloadHelper.showErrorDialog(mActivity);
            } else if (status == 0) {
                downloadProgressView.setState(3);
                UnzipHelper.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
            } else {
                downloadProgressView.setState(0);
            }
        }

        @Override
        public void onDownloadProgress(String downloadPath, long downloadSize, long totalSize) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(downloadPath)) {
                return;
            }

            downloadProgressView.setState(2);
            // Progress is a fraction from 0 to 1, e.g. 3 MB of 12 MB gives 0.25; a total of 0
            // shows 0.
            downloadProgressView.setProgress(totalSize > 0 ? (float) downloadSize / totalSize : 0f);
        }


        @Override
        public void onDownloadStart(String downloadPath) {
            if (mTemplate == null || !mTemplate.getDownloadPath().equals(downloadPath)) {
                return;
            }

            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
        }

        /**
         * Called from bind and from payload rebinds; it re-reads the state, attaches this holder
         * to the template's path, and hides the badge only for state 3.
         */
        public void refreshCheckState() {
            int state = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());

            downloadProgressView.setState(state);
            DownloadObserver.attach(mTemplate.getDownloadPath(), this);

            if (state == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
        }
    }
}
