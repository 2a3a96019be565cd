/*
 * Shows a small dialog with a template's preview, a progress bar and a status line while that
 * template downloads, plus an optional native ad area. create stores the template in the fragment
 * arguments; onCreateView reads it back, builds the view and attaches this dialog to
 * DownloadObserver for the template's path, and onDestroyView detaches it. Download callbacks
 * update the bar and text, close the dialog on failure, and on success schedule closing after four
 * seconds.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.StorageUtil;
import com.lb.library.StringUtil;

import com.prisario.download.DownloadListener;
import w6.DownloadObserver;

import utils.ImageLoader;

import listener.OnViewSizeChangeListener;

import photo.beauty.sticker.ar.camera.R;

public class DialogTemplateDownload extends BDialog<BaseActivity> implements View.OnClickListener, DownloadListener {

    /**
     * Posted on the progress bar after a successful download; dismissAllowingStateLoss does not
     * throw if the fragment state has already been saved.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };
    private ProgressBar mProgressBar;
    private TemplateBean.Template template;
    private TextView tvDownloadText;
    private static final String KEY_TEMPLATE = "KEY_TEMPLATE";

    /**
     * Passing the template through arguments rather than a field lets the fragment framework
     * restore it when the dialog is recreated.
     */
    public static DialogTemplateDownload create(TemplateBean.Template template) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_TEMPLATE, template);

        DialogTemplateDownload dialog = new DialogTemplateDownload();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mActivity, 14), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            template = getArguments().getParcelable(KEY_TEMPLATE);
        }
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_template_download_ad, null);
        root.findViewById(R.id.iv_template_download_cancel).setOnClickListener(this);
        ImageView imageView = root.findViewById(R.id.iv_template_download_preview);
        ImageLoader.loadImage(mActivity, StorageUtil.getServerUrl() + template.getPreview(), imageView);
        tvDownloadText = root.findViewById(R.id.tv_template_download_title);
        mProgressBar = root.findViewById(R.id.pb_template_download);
        // Registered here and removed in onDestroyView, so events only reach a live view.
        DownloadObserver.attach(template.getDownloadPath(), this);

        NativeAdsContainer adsContainer = root.findViewById(R.id.native_ads_container);
        if (adsContainer != null) {
            adsContainer.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
                @Override
                public void onViewSizeChanged(int w, int h) {
                    // An ad view of height 0 hides the whole ad layout; any other height shows it.
                    root.findViewById(R.id.ad_layout).setVisibility(h == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Drops a pending auto-dismiss and stops listening before the view goes, so neither
        // touches a destroyed dialog.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        DownloadObserver.detach(this);
        super.onDestroyView();
    }

    @Override
    public void onDownloadEnd(String downloadPath, int status) {
        if (template == null || !StringUtil.isEqual(downloadPath, template.getDownloadPath())) {
            return;
        }

        if (status == 0) {
            tvDownloadText.setText(R.string.template_download_success);
            mProgressBar.setProgress(100);
            // Any earlier pending close is removed first so only one runs, 4000 ms after the
            // latest success.
            mProgressBar.removeCallbacks(mAutoDismissTask);
            mProgressBar.postDelayed(mAutoDismissTask, 4000);
        } else {
            // Any non-zero end status closes the dialog at once.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDownloadProgress(String downloadPath, long downloadSize, long totalSize) {
        if (template == null || !StringUtil.isEqual(downloadPath, template.getDownloadPath())) {
            return;
        }

        // Scales the fraction to the bar's maximum: with max 100, 30 of 120 bytes gives 25; a
        // total of 0 shows 0.
        mProgressBar.setProgress(totalSize > 0 ? (int) ((float) downloadSize / totalSize * mProgressBar.getMax()) : 0);
    }

    @Override
    public void onDownloadStart(String downloadPath) {
        if (template == null || !StringUtil.isEqual(downloadPath, template.getDownloadPath())) {
            return;
        }

        tvDownloadText.setText(R.string.template_downloading);
        mProgressBar.setProgress(0);
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        super.resetWindowLayoutParams(layoutParams);
        // Sets a vertical offset of minus 32dp on the window after the base class has filled in
        // its parameters.
        layoutParams.y = -DensityUtil.dp2px(mActivity, 32);
    }
}
