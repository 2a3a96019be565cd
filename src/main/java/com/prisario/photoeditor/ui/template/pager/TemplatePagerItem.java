/*
 * Shows one page of templates in a two-column staggered grid and drives each template through
 * download, unzip and selection. Each holder derives the download URL, save path and unzip path
 * from its template, sizes its preview by the template's aspect ratio, and reads the
 * DownloadManager state to choose a local or remote preview. A tap starts a download when the
 * state is 0, and posts a TemplateSelectedEvent once the file is present and unzipped. Holders
 * attach themselves to DownloadObserver and mirror download callbacks onto their progress view and
 * onto the page's download dialog. refreshData re-reads every item's state without a full rebind.
 */
package com.prisario.photoeditor.ui.template.pager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisario.photoeditor.AppResources;
import com.prisario.download.DownloadListener;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import com.lb.library.FileUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.StorageUtil;
import com.lb.library.ToastUtil;
import com.lb.library.DensityUtil;

import bus.EventBus;
import events.TemplateSelectedEvent;
import fileutils.UnzipHelper;
import utils.ImageLoader;
import w6.DownloadObserver;

import java.util.List;

public class TemplatePagerItem extends BasePager {

    private RecyclerView recyclerView;
    private TemplateAdapter adapter;
    private List<TemplateBean.Template> templates;
    /**
     * One field for the whole page. Each download tap that shows a dialog replaces it, and every
     * holder forwards its callbacks here only while it is visible.
     */
    private DialogTemplateDownload templateDownloadDialog;

    public TemplatePagerItem(AppCompatActivity activity, List<TemplateBean.Template> templates) {
        super(activity);
        this.templates = templates;
        // setupViews creates the adapter, so it must run before bindTemplates.
        setupViews();
        bindTemplates();

    }

    private void setupViews() {
        mContentView = mActivity.getLayoutInflater().inflate(AppResources.LayoutRes.layout_template_pager_item, null);
        recyclerView = mContentView.findViewById(AppResources.IdRes.recycler_view);
        int space = DensityUtil.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, true));
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        adapter = new TemplateAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    private void bindTemplates() {
        adapter.setTemplates(templates);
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
    public View getContentView() {
        return super.getContentView();
    }

    @Override
    public void refreshData() {
        // Triggers the payload path, so every holder only re-reads its download state.
        adapter.refreshStates();
    }

    private class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {

        private LayoutInflater inflater;
        private List<TemplateBean.Template> templates;

        public TemplateAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        private void refreshStates() {
            // Any non-empty payload, including "state", makes binding call refreshCheckState
            // instead of a full bind.
            notifyItemRangeChanged(0, getItemCount(), "state");
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position, List<Object> payloads) {
            bindHolderPayloads(holder, position, payloads);
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        public TemplateHolder createHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(AppResources.LayoutRes.item_template, parent, false));
        }

        public void bindHolder(TemplateHolder holder, int position) {
            holder.bind(templates.get(position));
        }

        public void bindHolderPayloads(TemplateHolder holder, int position, List<Object> payloads) {
            // An empty payload falls through to the two-argument onBindViewHolder, which does a
            // full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        /**
         * Keeps the caller's list reference and rebinds every item.
         */
        public void setTemplates(List<TemplateBean.Template> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }
    }

    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;

        /**
         * Replaced on each bind because holders are recycled. Download callbacks compare its URL
         * so that events for another template are ignored.
         */
        private TemplateBean.Template mTemplate;

        public TemplateHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(AppResources.IdRes.iv_preview);
            downloadProgressView = itemView.findViewById(AppResources.IdRes.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template template) {
            this.mTemplate = template;
            // Paths are rebuilt on every bind. The unzip path is the save path up to its last dot,
            // so a save path ending "abc.zip" unzips to a path ending "abc".
            mTemplate.setDownloadPath(StorageUtil.getServerUrl() + mTemplate.getTemplate());
            mTemplate.setSavePath(TemplateBean.getSaveDir() + FileUtil.getFileName(mTemplate.getDownloadPath()));
            mTemplate.setUnzipPath(mTemplate.getSavePath().substring(0, mTemplate.getSavePath().lastIndexOf('.')));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
            // Preview width is half of the screen width minus 32dp, and height is width divided by
            // width/height. For example, a 1080px screen at density 3 gives (1080-96)/2 = 492px; a
            // 600x800 template has ratio 0.75, so the height is 656px.
            float ratio = (float) mTemplate.getWidth() /  template.getHeight();
            layoutParams.width = (ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 32)) / 2;
            layoutParams.height = (int) (layoutParams.width / ratio);
            ivPreview.setLayoutParams(layoutParams);

            // status 3: the template file is already downloaded
            int status = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            if (status == 3) {
                // The local preview is used only once the archive is extracted. Otherwise the
                // remote preview is shown and extraction starts here.
                if(FileUtil.exists(mTemplate.getUnzipPath())){
                    ImageLoader.loadImage(mActivity, mTemplate.getUnzipPath().concat("/preview"), ivPreview);
                }else{
                    ImageLoader.loadImage(mActivity, StorageUtil.getServerUrl() + mTemplate.getPreview(), ivPreview);
                    UnzipHelper.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                }
            } else {
                ImageLoader.loadImage(mActivity, StorageUtil.getServerUrl() + mTemplate.getPreview(), ivPreview);
            }

            // Also attaches this holder as the download listener for the bound URL.
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The state is re-read on each tap rather than cached from bind.
            int status = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            // State 1 is set by a tap before the download starts, and state 2 by the start and
            // progress callbacks. Ignoring both keeps repeated taps from starting a second
            // download.
            if(status == 2 || status == 1){
                return;
            }else if(status == 0){
                if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                    ToastUtil.show(mActivity, AppResources.StringRes.network_unavailable, 500);
                } else {
                    // The dialog is shown first, so it listens before the download can end.
                    if(ActivityLauncher.showDownloadDialog){
                        templateDownloadDialog = DialogTemplateDownload.create(mTemplate);
                        templateDownloadDialog.show(mActivity.getSupportFragmentManager(), templateDownloadDialog.getTag());
                    }
                    // Marks the item busy at once, so a second tap before onDownloadStart returns
                    // early.
                    downloadProgressView.setState(1);
                    DownloadManager.download(mTemplate.getDownloadPath(), mTemplate.getSavePath(), true,this);
                }
            }else{
                // For any remaining state, the template is selected only when extraction has
                // finished; otherwise the tap has no effect.
                if(UnzipHelper.isUnzipped(mTemplate.getSavePath(), mTemplate.getUnzipPath())){
                    EventBus.getInstance().post(new TemplateSelectedEvent(mTemplate));
                }
            }
        }

        public void refreshCheckState() {
            int status = DownloadManager.getState(mTemplate.getDownloadPath(), mTemplate.getSavePath());
            downloadProgressView.setState(status);
            // Re-attached on every bind and refresh, so the recycled holder listens to the URL of
            // the template it currently shows.
            DownloadObserver.attach(mTemplate.getDownloadPath(), this);
            // The progress view is hidden only in the downloaded state.
            if (status == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onDownloadStart(String downloadUrl) {
            // The URL check matters because a recycled holder may now show a different template
            // than the one being downloaded.
            if(mTemplate != null && mTemplate.getDownloadPath().equals(downloadUrl)){
                downloadProgressView.setState(2);
                // Resets the bar to empty for a fresh start.
                downloadProgressView.setProgress(0f);
                if (templateDownloadDialog != null && templateDownloadDialog.isVisible()) {
                    templateDownloadDialog.onDownloadStart(downloadUrl);
                }
            }
        }

        @Override
        public void onDownloadProgress(String downloadUrl, long progress, long total) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadUrl)) {
                downloadProgressView.setState(2);
                // Fraction from 0 to 1, e.g. 250 of 1000 bytes gives 0.25. An unknown total (0 or
                // less) gives 0.
                downloadProgressView.setProgress(total > 0 ? (float) progress /  (float) total : 0f);
                if (templateDownloadDialog != null && templateDownloadDialog.isVisible()) {
                    templateDownloadDialog.onDownloadProgress(downloadUrl, progress, total);
                }
            }
        }

        @Override
        public void onDownloadEnd(String downloadUrl, int status) {
            if (mTemplate != null && mTemplate.getDownloadPath().equals(downloadUrl)) {
                // result 2: failed, result 0: finished
                if(status == 2){
                    // Returns to state 0 so that a later tap can retry, and shows an error dialog.
                    downloadProgressView.setState(0);
                    DownloadHelper.showErrorDialog(mActivity);
                }else if(status == 0){
                    downloadProgressView.setState(3);
                    // Extraction starts right away, so that a later tap's isUnzipped check can
                    // succeed.
                    UnzipHelper.unzip(mTemplate.getSavePath(), mTemplate.getUnzipPath());
                }else{
                    // Any other result also returns to state 0, without the error dialog.
                    downloadProgressView.setState(0);
                }
                // Forwarded after the holder's own view is updated, and only while the dialog is
                // visible.
                if (templateDownloadDialog != null && templateDownloadDialog.isVisible()) {
                    templateDownloadDialog.onDownloadEnd(downloadUrl, status);
                }
            }
        }

    }
}
