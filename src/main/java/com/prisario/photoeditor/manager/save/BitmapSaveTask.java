package com.prisario.photoeditor.manager.save;

import android.graphics.Bitmap;

import com.lb.library.UiHandler;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import g6.MediaWriter;

/**
 * Saves the pictures a multi-photo editor made (one collage, one stitch, the multi-fit pages) as
 * new pictures in the album folder, with their MediaStore and gallery rows.
 */
public class BitmapSaveTask extends SaveTask {
    private final List<Bitmap> bitmaps;

    public BitmapSaveTask(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
        List<String> written = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            ImageEntity entity = MediaWriter.writeJpeg(bitmaps.get(i), true);
            if (entity != null) {
                written.add(entity.getPath());
            }
            report((i + 1) * 99 / bitmaps.size());
        }
        paths = written;
        report(100);
    }

    private void report(final int value) {
        progress = value;
        UiHandler.get().post(new Runnable() {
            @Override
            public void run() {
                SaveListener l = listener;
                if (l != null) {
                    l.onProgressChanged(value);
                    if (value == 100) {
                        l.onSaveTaskEnd();
                    }
                }
            }
        });
    }
}
