package com.prisario.photoeditor.dialog;

import com.prisario.photoeditor.entity.FontEntity;

/**
 * Shows a font's preview and its download progress; closes when the download ends.
 */
public class DialogFontDownload extends DialogFrameDownload {

    public static DialogFontDownload create(FontEntity font) {
        return withArguments(new DialogFontDownload(), font.getThumbPath(), font.getDownloadPath());
    }
}
