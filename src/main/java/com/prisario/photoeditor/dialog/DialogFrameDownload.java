/*
 * Shows a downloadable item's preview and a progress bar for its download, then closes when the
 * download ends. The factory packs the preview's relative path and the download address into the
 * arguments. onCreateView loads the preview and registers the dialog with DownloadManager under
 * that address. The manager's start, progress and end callbacks then drive the bar and the
 * dismissal.
 */
package com.prisario.photoeditor.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.prisario.download.DownloadListener;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.model.download.DownloadConstants;
import com.prisario.photoeditor.model.download.DownloadManager;

import photo.beauty.sticker.ar.camera.R;
import utils.ImageLoader;

/**
 * Shows a frame's (or, as DialogFontDownload, a font's) preview and its download progress; closes
 * when the download ends.
 */
public class DialogFrameDownload extends DialogFragment implements DownloadListener {
    /**
     * Argument keys; withArguments writes them and onCreateView reads them back.
     */
    private static final String KEY_PREVIEW = "key_preview";
    private static final String KEY_DOWNLOAD_PATH = "key_download_path";
    private ProgressBar progressBar;

    public static DialogFrameDownload create(FrameBean.Frame frame) {
        return withArguments(new DialogFrameDownload(), frame.getPreview(), frame.getDownloadPath());
    }

    /**
     * Generic so that a subclass gets back its own type while sharing the same two arguments.
     */
    static <T extends DialogFrameDownload> T withArguments(T dialog, String preview, String downloadPath) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PREVIEW, preview);
        bundle.putString(KEY_DOWNLOAD_PATH, downloadPath);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_frame_download, container, false);
        // The preview path is relative, so it is joined to DownloadConstants.baseUrl before
        // loading.
        ImageLoader.loadImage(getActivity(), DownloadConstants.baseUrl + getArguments().getString(KEY_PREVIEW), view.findViewById(R.id.frameDownloadPreview));
        progressBar = view.findViewById(R.id.frameDownloadProgress);
        // The download address is the key the manager uses for this dialog's callbacks.
        DownloadManager.addListener(getArguments().getString(KEY_DOWNLOAD_PATH), this);
        return view;
    }

    @Override
    public void onDownloadStart(String key) {
        progressBar.setProgress(0);
    }

    @Override
    public void onDownloadProgress(String key, long loaded, long total) {
        // Percent of bytes loaded: 512 of 2048 gives 25. Math.max(total, 1) keeps a zero total
        // from dividing by zero.
        progressBar.setProgress((int) (loaded * 100 / Math.max(total, 1)));
    }

    @Override
    public void onDownloadEnd(String key, int state) {
        // Closes on any end state. The state-loss variant does not throw if the end arrives after
        // the activity has saved its state.
        dismissAllowingStateLoss();
    }
}
