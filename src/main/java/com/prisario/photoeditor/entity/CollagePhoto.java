/*
 * Decodes a photo file at a bounded size and serves it either unchanged or through a glitch
 * filter. The filtered bitmap is cached with the filter object and the progress it was made for.
 * getBitmap reruns the filter only when one of them differs or when setPath has loaded a new
 * picture.
 */
package com.prisario.photoeditor.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.photoeditor.model.gpu.effect.glitch.AdjustableGlitchFilter;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One photo of a multi-photo editor (collage cell, stitch strip): its file, the decoded picture
 * and its own glitch filter. getBitmap() gives the picture with the filter applied.
 */
public class CollagePhoto {
    /**
     * Longest side the decoded picture may keep. Larger files are subsampled by powers of two.
     */
    private static final int MAX_SIDE = 1024;

    private String path;
    private Bitmap bitmap;
    private GlitchFilter glitchFilter;
    private Bitmap filtered;
    private GlitchFilter filteredBy;
    private int filteredProgress;

    public CollagePhoto(String path) {
        setPath(path);
    }

    public String getPath() {
        return path;
    }

    /**
     * Replaces the picture; the glitch filter stays.
     */
    public void setPath(String path) {
        this.path = path;
        this.bitmap = decode(path);
        // Clearing the cache owner forces the next getBitmap to filter the new picture.
        this.filteredBy = null;
    }

    public Bitmap getOriginalBitmap() {
        return bitmap;
    }

    public GlitchFilter getGlitchFilter() {
        return glitchFilter;
    }

    public void setGlitchFilter(GlitchFilter glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    /**
     * Returns null when the file could not be decoded and the plain bitmap when no filter is set.
     * Non-adjustable filters count as progress 0, so for them only a change of filter object
     * triggers a rerun.
     */
    public Bitmap getBitmap() {
        if (bitmap == null || glitchFilter == null) {
            return bitmap;
        }
        int progress = glitchFilter instanceof AdjustableGlitchFilter ? ((AdjustableGlitchFilter) glitchFilter).getProgress() : 0;
        if (filteredBy != glitchFilter || filteredProgress != progress) {
            filtered = glitchFilter.apply(bitmap);
            filteredBy = glitchFilter;
            filteredProgress = progress;
        }
        return filtered;
    }

    /**
     * First pass reads only the size, second decodes with the sample found. A 4000×3000 file tries
     * 4000, then 2000, then 1000 ≤ 1024, so it decodes at sample 4, about 1000×750.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // An unreadable or missing file gives null instead of an exception.
            return null;
        }
    }
}
