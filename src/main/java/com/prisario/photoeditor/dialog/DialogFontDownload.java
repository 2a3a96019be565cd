package com.prisario.photoeditor.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.prisario.download.DownloadListener;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.DownloadConstants;
import com.prisario.photoeditor.model.download.DownloadManager;

import photo.beauty.sticker.ar.camera.R;
import utils.ImageLoader;

/**
 * Shows a font's preview and its download progress; closes when the download ends.
 */
public class DialogFontDownload extends DialogFragment implements DownloadListener {
    private static final String KEY_FONT = "key_font";
    private ProgressBar progressBar;

    public static DialogFontDownload create(FontEntity font) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_FONT, font);
        DialogFontDownload dialog = new DialogFontDownload();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FontEntity font = getArguments().getParcelable(KEY_FONT);
        View view = inflater.inflate(R.layout.dialog_frame_download, container, false);
        ImageLoader.loadImage(getActivity(), DownloadConstants.baseUrl + font.getThumbPath(), (ImageView) view.findViewById(R.id.frameDownloadPreview));
        progressBar = view.findViewById(R.id.frameDownloadProgress);
        DownloadManager.addListener(font.getDownloadPath(), this);
        return view;
    }

    @Override
    public void onDownloadStart(String key) {
        progressBar.setProgress(0);
    }

    @Override
    public void onDownloadProgress(String key, long loaded, long total) {
        progressBar.setProgress((int) (loaded * 100 / Math.max(total, 1)));
    }

    @Override
    public void onDownloadEnd(String key, int state) {
        dismissAllowingStateLoss();
    }
}
