/*
 * Builds the glitch menu list from string and drawable resources: a plain GlitchFilter for the
 * empty choice, followed by six AdjustableGlitchFilter entries, each with its own effect constant.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;

import photo.beauty.sticker.ar.camera.R;
import com.prisario.photoeditor.model.gpu.effect.glitch.AdjustableGlitchFilter;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The glitch list every glitch menu shows: entry 0 is "none", the others are adjustable. Each
 * call gives a new list, so each menu keeps its own strengths.
 */
public class GlitchFilterUtils {

    public static List<GlitchFilter> getGlitchFilters(Context context) {
        List<GlitchFilter> filters = new ArrayList<>();
        // The first entry is the plain base class, so it carries no effect constant and no value.
        filters.add(new GlitchFilter(context.getString(R.string.glitch_none), R.drawable.glitch_none_thumb));
        // Every adjustable entry gets the same final argument, 50, the midpoint of the 0..100
        // strength bar. The list order here is the order the menu receives.
        filters.add(new AdjustableGlitchFilter(context.getString(R.string.glitch_rgb), R.drawable.glitch_thumb_rgb, AdjustableGlitchFilter.RGB_SHIFT, 50));
        filters.add(new AdjustableGlitchFilter(context.getString(R.string.glitch_scan), R.drawable.glitch_thumb_scan, AdjustableGlitchFilter.SCAN_LINES, 50));
        filters.add(new AdjustableGlitchFilter(context.getString(R.string.glitch_slice), R.drawable.glitch_thumb_slice, AdjustableGlitchFilter.SLICES, 50));
        filters.add(new AdjustableGlitchFilter(context.getString(R.string.glitch_noise), R.drawable.glitch_thumb_noise, AdjustableGlitchFilter.NOISE, 50));
        filters.add(new AdjustableGlitchFilter(context.getString(R.string.glitch_wave), R.drawable.glitch_thumb_wave, AdjustableGlitchFilter.WAVE, 50));
        filters.add(new AdjustableGlitchFilter(context.getString(R.string.glitch_blocks), R.drawable.glitch_thumb_blocks, AdjustableGlitchFilter.BLOCKS, 50));
        return filters;
    }
}
