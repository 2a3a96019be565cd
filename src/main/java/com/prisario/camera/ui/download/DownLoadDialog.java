package com.prisario.camera.ui.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.MoreActivity;
import com.prisario.camera.model.download.DownloadPaths;
import com.prisario.camera.model.download.DownloadUrls;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.camera.utils.CategoryNameUtils;
import com.prisario.camera.utils.DownloadStateUtil;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadHelper;

import java.io.File;
import java.util.List;

import executor.BackgroundExecutor;
import photo.beauty.sticker.ar.camera.R;

/**
 * Shows one material group of the download center and downloads its files from the material
 * server into its folder (DownloadPaths.rootDir/Background|Sticker/<group>). When the group is
 * complete the caller's result notes LOCAL_DATA_CHANGE, the list is refreshed and the dialog
 * closes.
 */
public class DownLoadDialog extends Dialog implements View.OnClickListener {
    private final MoreActivity activity;
    private final Intent intent;
    private final ResourceBean.GroupBean group;
    private final String savePath;
    private final ButtonProgressView mButton;

    public DownLoadDialog(MoreActivity activity, int module, int source, ResourceBean bean, int position, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        // Module 0 lists backgrounds, any other stickers, as the list's click handler does.
        this.group = (module == 0 ? bean.getBackgrounds() : bean.getStickers()).get(position);
        this.savePath = DownloadPaths.rootDir + (module == 0 ? "/Background/" : "/Sticker/") + group.getGroup_name();
        setContentView(R.layout.more_download_dialog);
        Glide.with(activity).load(DownloadUrls.baseUrl + group.getPreview_bg_url()).error(R.drawable.loading_fail)
                .into((ImageView) findViewById(R.id.download_preview));
        ((TextView) findViewById(R.id.download_name)).setText(CategoryNameUtils.getCategoryName(activity, group.getGroup_name()));
        mButton = findViewById(R.id.download_button);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mButton.getState() != 0) {
            return;
        }
        mButton.setState(1);
        BackgroundExecutor.getExecutor().execute(() -> {
            boolean succeed = download();
            activity.runOnUiThread(() -> onDownloadEnd(succeed));
        });
    }

    private void onDownloadEnd(boolean succeed) {
        dismiss();
        if (succeed) {
            intent.putExtra(MoreActivity.LOCAL_DATA_CHANGE, true);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.upDataState();
        } else {
            DownloadHelper.showErrorDialog(activity);
        }
    }

    /**
     * Each file is written under a temporary name and renamed when complete, and the files fetched
     * before a failed one are deleted, so a broken download never counts as downloaded.
     */
    private boolean download() {
        File dir = new File(savePath);
        dir.mkdirs();
        List<ResourceBean.GroupBean.DataListBean> dataList = group.getDataList();
        File[] files = new File[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            String url = dataList.get(i).getUrl();
            files[i] = new File(dir, DownloadStateUtil.getFileName(url));
            if (!StickerDownloadManager.fetch(DownloadUrls.baseUrl + url, files[i], (loaded, total) -> {
            })) {
                for (int j = 0; j < i; j++) {
                    files[j].delete();
                }
                return false;
            }
            final float progress = (i + 1f) / dataList.size();
            activity.runOnUiThread(() -> mButton.setProgress(progress));
        }
        return true;
    }
}
