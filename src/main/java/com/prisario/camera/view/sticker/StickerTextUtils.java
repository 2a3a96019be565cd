/*
 * Static helpers for sticker text: measuring the widest line, putting a fractional alpha into a
 * color, adding a glow span, changing case by a numeric mode, and coloring each character in turn.
 * None of them keep state; only colorize reads the fixed color table.
 */
package com.prisario.camera.view.sticker;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.MaskFilterSpan;

public class StickerTextUtils {
    /**
     * Read by colorize in order, one entry per character, starting again after the last entry.
     */
    private static int[] HIGHLIGHT_COLORS = new int[]{0xff7B4DEB, 0xff2DDD78, 0xffFF5845, 0xffA47EF7, 0xffFFE700, 0xffE8465B, 0xff2BBDE1, 0xffFF850C};

    /**
     * Splits on newlines and keeps the largest measured width, so "a\nbb" gives the width of "bb".
     * An empty string gives 0.
     */
    public static float maxLineWidth(Paint paint, String string) {
        String[] strings = string.split("\n");
        float width = 0;
        for (String s : strings) {
            float sw = paint.measureText(s);
            if (sw > width) {
                width = sw;
            }
        }
        return width;
    }

    /**
     * The fraction is scaled to 0..255, clamped, and placed in the top byte. The low 24 bits of
     * color are kept and any alpha it had is dropped. For example, 0.5 gives (int)127.5 = 127, so
     * the result is 0x7F000000 plus the RGB. Adding the parts is the same as OR here because they
     * don't overlap.
     */
    public static int withAlpha(float alpha, int color) {
        return (clamp((int) (alpha * 255)) << 24) + (color & 0xFFFFFF);
    }

    private static int clamp(int value) {
        return Math.min(255, Math.max(0, value));
    }

    /**
     * One span covers the whole text with an outer blur of radius 5, so only a glow outside the
     * glyphs is drawn.
     */
    public static SpannableString blurSpan(CharSequence text) {
        SpannableString spanText = new SpannableString(text);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.OUTER);
        spanText.setSpan(new MaskFilterSpan(blurMaskFilter), 0, spanText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanText;
    }

    // 0: unchanged, 1: upper case, 2: lower case, 3: first letter upper, rest lower
    public static String changeCase(int caseMode, String safeString) {
        String outString;
        switch (caseMode) {
            case 0:
                outString = safeString;
            break;
            case 1:
                outString = safeString.toUpperCase();
            break;
            case 2:
                outString = safeString.toLowerCase();
            break;
            case 3:
                // Only ASCII letters change: a lowercase first character is raised by 0x20, and
                // every later uppercase letter is lowered. For example, "hELLO wORLD" becomes
                // "Hello world".
                char[] chars = safeString.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    if (i == 0) {
                        if ((chars[i] >= 'a') && (chars[i] <= 'z')) {
                            chars[i] -= 0x20;
                        }
                    } else {
                        if ((chars[i] >= 'A') && (chars[i] <= 'Z')) {
                            chars[i] += 0x20;
                        }
                    }
                }
                outString = String.valueOf(chars);
            break;
            // An unknown mode gives an empty string, not the input.
            default:
                outString = "";
        }
        return outString;
    }

    /**
     * Changes the given string in place: character i gets color i mod 8, so the ninth character
     * repeats the first color.
     */
    public static void colorize(SpannableString text) {
        for (int i = 0; i < text.length(); i++) {
            ForegroundColorSpan span = new ForegroundColorSpan(HIGHLIGHT_COLORS[i % HIGHLIGHT_COLORS.length]);
            text.setSpan(span, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
