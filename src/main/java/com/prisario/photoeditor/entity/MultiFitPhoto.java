/*
 * Pairs a photo's file path with a Glide transformation that runs the current glitch filter on the
 * loaded picture. Changing the filter replaces the transformation instead of editing it. Its key,
 * built from the filter's name and strength, drives Glide's equality and disk-cache key, so a
 * different filter or strength gives a different cache entry.
 */
package com.prisario.photoeditor.entity;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prisario.photoeditor.model.gpu.effect.glitch.AdjustableGlitchFilter;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * One photo of the multi-fit editor: its file and the transformation its picture is loaded with
 * (the glitch filter the pages share).
 */
public class MultiFitPhoto {
    private final String realPath;
    /**
     * Starts with no filter, so the picture loads unchanged.
     */
    private GlitchTransformation transformation = new GlitchTransformation(null);

    public MultiFitPhoto(String realPath) {
        this.realPath = realPath;
    }

    public String getRealPath() {
        return realPath;
    }

    public BitmapTransformation getTransformation() {
        return transformation;
    }

    public void setGlitchFilter(GlitchFilter filter) {
        // A new object with a new key, so Glide treats the request as different and does not reuse
        // a result made with the old filter.
        transformation = new GlitchTransformation(filter);
    }

    /**
     * Applies a glitch filter to the loaded picture; its cache key is the filter and strength.
     */
    static class GlitchTransformation extends BitmapTransformation {
        private final GlitchFilter filter;
        private final String key;

        GlitchTransformation(GlitchFilter filter) {
            this.filter = filter;
            int progress = filter instanceof AdjustableGlitchFilter ? ((AdjustableGlitchFilter) filter).getProgress() : 0;
            // The key is fixed at construction, for example "multi_fit_glitch:NAME:30". A null
            // filter gives "multi_fit_glitch::0", and so does a non-adjustable filter with an
            // empty name.
            key = "multi_fit_glitch:" + (filter == null ? "" : filter.getName()) + ":" + progress;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The requested size is ignored. Without a filter the input bitmap is passed through
            // as is.
            return filter == null ? toTransform : filter.apply(toTransform);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The same key bytes make Glide reuse the stored transformed picture.
            messageDigest.update(key.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            // Equality rests on the key alone; the filter object itself is not compared.
            return o instanceof GlitchTransformation && ((GlitchTransformation) o).key.equals(key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }
}
