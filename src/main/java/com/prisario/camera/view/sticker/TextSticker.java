/*
 * Draws a text sticker: a background drawable with styled text laid out inside a padded text
 * rectangle. The background is either a built-in resizable GradientDrawable box or a style
 * drawable resource. Four paints (main, highlight, stroke, shadow) each get their own StaticLayout
 * built by updateLayout, and draw stacks them in the order shadow, stroke, highlight, main.
 * setStyle chooses the background and padding and resets the color settings. The setters only
 * change paints or fields, so updateLayout must run after changes to text, size, spacing, case or
 * background, and before draw reads the layouts. toState and applyState save and restore the full
 * style.
 */
package com.prisario.camera.view.sticker;

import static com.prisario.camera.view.sticker.StickerTextUtils.changeCase;
import static com.prisario.camera.view.sticker.StickerTextUtils.withAlpha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.prisario.camera.model.download.FontManager;
import com.prisario.camera.model.operation.TextEditOperation;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import androidx.core.content.ContextCompat;
import photo.beauty.sticker.ar.camera.R;

public class TextSticker extends Sticker {
    /**
     * Raw pixels, not converted from dp; used on every side of the gradient box in updateLayout.
     */
    private static int PADDING = 16;
    /**
     * Spans the background's intrinsic size from 0,0; set in setBackground and applied in draw.
     */
    private final Rect drawableBounds;
    private Drawable background;

    /**
     * The main text layout; draw also uses its height to center all four layouts, which share the
     * same width and spacing so they overlap exactly.
     */
    private StaticLayout layout;
    private StaticLayout highlightLayout;
    private StaticLayout strokeLayout;
    private StaticLayout shadowLayout;

    private TextPaint textPaint;
    private TextPaint highlightPaint;
    private TextPaint strokePaint;
    private TextPaint shadowPaint;
    /**
     * The padded text area inside the background; for non-gradient styles its width is the wrap
     * width and its height is the limit for fitting the text.
     */
    private Rect textBounds;
    private PaintFlagsDrawFilter drawFilter;

    /**
     * updateLayout shrinks the text size from maxTextSize toward this lower bound; setTextSize
     * sets maxTextSize.
     */
    private float minTextSize;
    private float maxTextSize;

    private String text;
    /**
     * A drawable resource id; the constructor maps 0 to sticker_background0.
     */
    private int styleId;

    /**
     * 1 to 12 select a bitmap shader in setTexture, 13 colors each character, and 14 draws the
     * blurred highlight layout.
     */
    private int effectType;
    private int typefaceStyle;
    private int textColor;
    /**
     * A percentage; setAlpha maps it to 0..255 on the paints.
     */
    private int textAlpha = 100;

    private int backgroundColor = 0xffffffff;
    /**
     * A percentage combined with backgroundColor through withAlpha; 0 leaves the gradient box
     * fully transparent.
     */
    private int backgroundAlpha = 0;

    private int strokeColor = 0xff000201;
    /**
     * Zero means draw skips the stroke layout.
     */
    private int strokeWidth = 0;

    /**
     * Shadow values are 0..100 units that the shadow setters turn into pixels: the default radius
     * 50 gives 1.6 px and the default offset 50 gives 3 px.
     */
    private int shadowColor = 0x00000000;
    private int shadowAlpha = 0;
    private int shadowRadius = 50;

    private int shadowOffset = 50;
    private int letterSpacing;
    /**
     * A percentage added to lineSpacingMultiplier, so 20 gives a 1.2 multiplier in every layout.
     */
    private int lineSpacing;

    private Layout.Alignment alignment;
    private boolean underline;

    /**
     * The cased text, with per-character color spans for effect 13, that the main layout renders.
     */
    private SpannableString spannedText;
    private int caseMode;

    private final Context context;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    /**
     * The paints must exist before setStyle runs, because it calls setTextColor and setAlpha on
     * them. A type of 0 selects the built-in transparent gradient box.
     */
    public TextSticker(Context context, int type) {
        this.context = context;
        this.styleId = type;
        if (type == 0) {
            this.styleId = R.drawable.sticker_background0;
        }
        drawableBounds = new Rect();
        textBounds = new Rect();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // The other three paints are copied from this one after its size and typeface are set, so
        // they start with the same metrics.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        minTextSize = DensityUtil.sp2px(context, 0);
        maxTextSize = DensityUtil.sp2px(context, 24);
        alignment = Layout.Alignment.ALIGN_CENTER;
        textPaint.setTextSize(minTextSize);
        textPaint.setTypeface(Typeface.create(FontManager.FONTS[0], Typeface.NORMAL));

        highlightPaint = new TextPaint(textPaint);
        highlightPaint.setColor(0xffff2fca);

        strokePaint = new TextPaint(textPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Uses the same percent scale as setStrokeWidth; the default width 0 gives no stroke.
        strokePaint.setStrokeWidth(strokeWidth * 6 / 100f);
        strokePaint.setColor(strokeColor);

        shadowPaint = new TextPaint(textPaint);
        // Shadow alpha starts at 0, so withAlpha makes the shadow color fully transparent until
        // setShadowAlpha raises it.
        shadowPaint.setShadowLayer((shadowRadius * 3f / 100) + 0.1f, shadowOffset * 6f / 100, shadowOffset * 6f / 100, withAlpha(shadowAlpha / 100f, shadowColor));

        // Runs last because it sets colors and alpha on the paints created above and needs the
        // context.
        setStyle(this.styleId);
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isBold() {
        return textPaint.isFakeBoldText();
    }

    public boolean isItalic() {
        // True for any non-zero skew; setItalic uses -0.25.
        return textPaint.getTextSkewX() != 0;
    }

    public String getText() {
        return text;
    }

    public TextSticker updateLayout() {
        // Gradient box branch: the text stays at maxTextSize and the box is resized to fit it. No
        // shrinking is done.
        if (background instanceof GradientDrawable) {
            String s = changeCase(caseMode, text);
            textPaint.setTextSize(maxTextSize);
            highlightPaint.setTextSize(maxTextSize);
            strokePaint.setTextSize(maxTextSize);
            shadowPaint.setTextSize(maxTextSize);

            int maxWidth = (int) StickerTextUtils.maxLineWidth(textPaint, s);
            // Wraps at the widest line but at most 80% of the screen width. For example, a 500 px
            // line on a 1080 px screen gives 500, while a 1000 px line gives 864.
            int w = Math.min(maxWidth, (int) (ScreenUtil.getScreenWidth(context) * 0.8f));
            spannedText = new SpannableString(s);
            if (effectType == 13) {
                StickerTextUtils.colorize(spannedText);
            }
            // All four layouts use the same width, alignment and spacing so they line up when
            // stacked. The highlight layout gets the blur span, and the stroke and shadow layouts
            // get the plain cased text.
            layout = new StaticLayout(spannedText, textPaint, w, alignment, lineSpacingMultiplier + lineSpacing / 100.0f, lineSpacingExtra, true);
            highlightLayout = new StaticLayout(StickerTextUtils.blurSpan(s), highlightPaint, w, alignment, lineSpacingMultiplier + lineSpacing / 100.0f, lineSpacingExtra, true);
            strokeLayout = new StaticLayout(s, strokePaint, w, alignment, lineSpacingMultiplier + lineSpacing / 100.0f, lineSpacingExtra, true);
            shadowLayout = new StaticLayout(s, shadowPaint, w, alignment, lineSpacingMultiplier + lineSpacing / 100.0f, lineSpacingExtra, true);

            int width = layout.getWidth();
            int height = layout.getHeight();

            GradientDrawable gradientDrawable = (GradientDrawable) background;
            // setSize changes the intrinsic size that getWidth and getHeight report, so it must
            // come before setBackground recomputes the bounds. For example, a 300x80 layout gives
            // a 332x112 box.
            gradientDrawable.setSize(width + PADDING * 2, height + PADDING * 2);
            // Because the box now has the new size, this sets textBounds to exactly the layout's
            // size, inset PADDING from each edge.
            setBackground(background, PADDING, PADDING, PADDING, PADDING);
            // Returns early, so the shrinking path below is only for drawable styles.
            return this;
        }

        // textBounds comes from the per-style padding set in setStyle.
        int threshold = textBounds.height();
        int targetWidth = textBounds.width();

        String string = changeCase(caseMode, text);
        // When this returns early, the layouts from the last successful run are kept.
        if (string == null || threshold <= 0 || targetWidth <= 0 || maxTextSize <= 0) {
            return this;
        }
        // shrink the text size until it fits the bounds; at the minimum size the last visible line is ellipsized
        float size = maxTextSize;
        int textHeight = measureHeight(string, targetWidth, size);

        // The size drops in 2 px steps and is clamped at the minimum. For example, a maximum of 48
        // with room for 34 tries 48, 46 and so on down to 34. Each measureHeight call also sets
        // all four paints to the size it tries.
        while (textHeight > threshold && size > minTextSize) {
            size = Math.max(size - 2, minTextSize);
            textHeight = measureHeight(string, targetWidth, size);
        }
        // This runs only when even the smallest size overflows the height limit.
        if (size == minTextSize && textHeight > threshold) {
            TextPaint paint = new TextPaint(textPaint);
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(string, paint, targetWidth, Layout.Alignment.ALIGN_NORMAL,
                    lineSpacingMultiplier + lineSpacing / 100.0f, lineSpacingExtra, false);

            if (layout.getLineCount() > 0) {
                // Takes the line before the one that crosses the bottom of textBounds, so the kept
                // lines fit fully inside the height.
                int lastLine = layout.getLineForVertical(threshold) - 1;
                if (lastLine >= 0) {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = paint.measureText("\u2026");

                    // Drops characters from the end of that line until it and an ellipsis fit
                    // within targetWidth.
                    while (targetWidth < lineWidth + ellipseWidth) {
                        lineWidth = paint.measureText(string.subSequence(start, --end + 1).toString());
                    }
                    // Replaces the stored text, so later updateLayout calls and toState see the
                    // truncated text with its ellipsis.
                    setText(string.subSequence(0, end) + "\u2026");
                }
            }
        }
        // All four paints get the final size so the layouts built below share the same metrics.
        textPaint.setTextSize(size);
        highlightPaint.setTextSize(size);
        strokePaint.setTextSize(size);
        shadowPaint.setTextSize(size);

        spannedText = new SpannableString(string);
        if (effectType == 13) {
            StickerTextUtils.colorize(spannedText);
        }
        layout = new StaticLayout(spannedText, textPaint, textBounds.width(), alignment,
                lineSpacingMultiplier + lineSpacing / 100.0f, lineSpacingExtra, true);
        highlightLayout = new StaticLayout(StickerTextUtils.blurSpan(string), highlightPaint, textBounds.width(), alignment,
                lineSpacingMultiplier + lineSpacing / 100.0f, lineSpacingExtra, true);

        // The stroke and shadow layouts recompute the cased text from the stored field instead of
        // reusing string.
        strokeLayout = new StaticLayout(changeCase(caseMode, text), strokePaint, textBounds.width(), alignment,
                lineSpacingMultiplier + lineSpacing / 100.0f, lineSpacingExtra, true);

        shadowLayout = new StaticLayout(changeCase(caseMode, text), shadowPaint, textBounds.width(), alignment,
                lineSpacingMultiplier + lineSpacing / 100.0f, lineSpacingExtra, true);
        return this;
    }

    /**
     * Each paint is copied, so later edits to this sticker's paints don't change the saved state.
     */
    public TextEditOperation.StickerStyleState toState() {
        TextEditOperation.StickerStyleState state = new TextEditOperation.StickerStyleState();
        state.setText(text);
        state.setStyleId(styleId);
        state.setTextPaint(new TextPaint(textPaint));
        state.setHighlightPaint(new TextPaint(highlightPaint));
        state.setStrokePaint(new TextPaint(strokePaint));
        state.setShadowPaint(new TextPaint(shadowPaint));

        state.setEffectType(effectType);
        state.setTypefaceStyle(typefaceStyle);
        state.setTextColor(textColor);
        state.setAlpha(textAlpha);
        state.setBackgroundColor(backgroundColor);
        state.setBackgroundAlpha(backgroundAlpha);
        state.setStrokeColor(strokeColor);
        state.setStrokeWidth(strokeWidth);
        state.setShadowColor(shadowColor);
        state.setShadowAlpha(shadowAlpha);
        state.setShadowRadius(shadowRadius);
        state.setShadowOffset(shadowOffset);
        state.setLetterSpacing(letterSpacing);
        state.setLineSpacing(lineSpacing);
        state.setCaseMode(caseMode);
        state.setAlignment(alignment);
        state.setUnderline(underline);
        return state;
    }

    public int getStyleId() {
        return styleId;
    }

    /**
     * As a side effect, leaves all four paints at textSize. ALIGN_NORMAL is enough here because
     * alignment doesn't change the height.
     */
    protected int measureHeight(CharSequence text, int targetWidth, float textSize) {
        textPaint.setTextSize(textSize);
        highlightPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
        shadowPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, textPaint, targetWidth, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier + lineSpacing / 100.0f, lineSpacingExtra, true);
        return layout.getHeight();
    }

    /**
     * The value is in sp and is converted to px. It becomes maxTextSize, the starting size for the
     * next updateLayout.
     */
    public TextSticker setTextSize(float size) {
        textPaint.setTextSize(DensityUtil.sp2px(context, size));
        highlightPaint.setTextSize(DensityUtil.sp2px(context, size));
        strokePaint.setTextSize(DensityUtil.sp2px(context, size));
        shadowPaint.setTextSize(DensityUtil.sp2px(context, size));
        maxTextSize = textPaint.getTextSize();
        return this;
    }

    /**
     * Only the main paint is colored; the stroke and shadow keep their own colors.
     */
    public TextSticker setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        return this;
    }

    /**
     * Effects 1 to 4 tile the bitmap with REPEAT, effects 5 to 12 use CLAMP, and any other effect
     * removes the shader. Only the main paint gets the shader. The layout must exist because its
     * size sets the scale.
     */
    public TextSticker setTexture(Bitmap bitmap, int effectType) {
        this.effectType = effectType;
        if (effectType <= 0 || effectType >= 5) {
            if (4 < this.effectType && this.effectType < 13) {
                Matrix matrix = new Matrix();
                float scale;
                // Scales the bitmap's height to the layout's height when the layout is wider than
                // it is tall, and otherwise scales its width. For example, a 600x200 layout and a
                // bitmap 100 tall give a scale of 2.
                if (layout.getWidth() > layout.getHeight()) {
                    scale = layout.getHeight() * 1.0f / bitmap.getHeight();
                } else {
                    scale = layout.getWidth() * 1.0f / bitmap.getWidth();
                }
                matrix.setScale(scale, scale);
                BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapShader.setLocalMatrix(matrix);
                textPaint.setShader(bitmapShader);
                return this;
            }

            textPaint.setShader(null);
            return this;
        }
        Matrix matrix = new Matrix();
        float scale;
        if (layout.getWidth() > layout.getHeight()) {
            scale = layout.getHeight() * 1.0f / bitmap.getHeight();
        } else {
            scale = layout.getWidth() * 1.0f / bitmap.getWidth();
        }
        matrix.setScale(scale, scale);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bitmapShader.setLocalMatrix(matrix);
        textPaint.setShader(bitmapShader);
        return this;
    }

    /**
     * Only the style number is stored, for toState; the typeface goes to all four paints.
     */
    public TextSticker setTypeface(Typeface typeface, int style) {
        this.typefaceStyle = style;
        textPaint.setTypeface(typeface);
        highlightPaint.setTypeface(typeface);
        strokePaint.setTypeface(typeface);
        shadowPaint.setTypeface(typeface);
        return this;
    }

    /**
     * The arguments are in the order left, right, top, bottom. The field is assigned first because
     * getWidth and getHeight read the intrinsic size of the new drawable.
     */
    public TextSticker setBackground(Drawable drawable, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        this.background = drawable;
        this.drawableBounds.set(0, 0, getWidth(), getHeight());
        this.textBounds.set(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight() - paddingBottom);
        return this;
    }

    public TextSticker setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // Turns on anti-aliasing and bitmap filtering for both the background and the text.
        canvas.setDrawFilter(drawFilter);
        Matrix m = getMatrix();
        // The background is drawn under the sticker matrix in its own save and restore, so the
        // text translation below doesn't move it.
        canvas.save();
        canvas.concat(m);
        if (background != null) {
            background.setBounds(this.drawableBounds);
            background.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.concat(m);
        // With no horizontal padding the text is centered in the whole sticker. Otherwise it is
        // centered inside textBounds: a top of 44, a height of 100 and a layout 60 tall give a y
        // offset of 44 + 50 - 30 = 64.
        if (textBounds.width() == getWidth()) {
            canvas.translate(0, (getHeight() / 2) - layout.getHeight() / 2);
        } else {
            canvas.translate(textBounds.left, textBounds.top + textBounds.height() / 2 - layout.getHeight() / 2);
        }
        // The shadow goes first so it sits beneath everything; the main text goes last, on top.
        shadowLayout.draw(canvas);
        if (strokeWidth != 0) {
            strokeLayout.draw(canvas);
        }
        if (effectType == 14) {
            highlightLayout.draw(canvas);
        }
        layout.draw(canvas);
        canvas.restore();
    }

    public void applyState(TextEditOperation.StickerStyleState state) {
        text = state.getText();
        // setStyle runs first because it resets colors, alpha and the background tint to the
        // style defaults. The saved values below then override those defaults.
        setStyle(state.getStyleId());

        // The saved paints replace the current ones, so the color and alpha setStyle just applied
        // are overwritten by the saved values.
        textPaint = new TextPaint(state.getTextPaint());
        highlightPaint = new TextPaint(state.getHighlightPaint());
        strokePaint = new TextPaint(state.getStrokePaint());
        shadowPaint = new TextPaint(state.getShadowPaint());

        effectType = state.getEffectType();
        typefaceStyle = state.getTypefaceStyle();
        textColor = state.getTextColor();
        textAlpha = state.getAlpha();
        backgroundColor = state.getBackgroundColor();
        backgroundAlpha = state.getBackgroundAlpha();
        // The background tint is reapplied because setStyle reset it.
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(withAlpha(backgroundAlpha / 100f, backgroundColor));
        } else {
            background.setColorFilter(withAlpha(backgroundAlpha / 100f, backgroundColor), PorterDuff.Mode.MULTIPLY);
        }
        // These fields are restored directly without calling the setters, because the restored
        // paints already carry their effects.
        strokeColor = state.getStrokeColor();
        strokeWidth = state.getStrokeWidth();
        shadowColor = state.getShadowColor();
        shadowAlpha = state.getShadowAlpha();
        shadowRadius = state.getShadowRadius();
        shadowOffset = state.getShadowOffset();
        letterSpacing = state.getLetterSpacing();
        lineSpacing = state.getLineSpacing();
        caseMode = state.getCaseMode();
        alignment = state.getAlignment();
        underline = state.isUnderline();
        // Rebuilds all layouts with the restored paints; for the gradient box this also resizes
        // the box.
        updateLayout();
    }

    public int getEffectType() {
        return effectType;
    }

    /**
     * The percentage is scaled to 0..255 with integer math, so 50 gives 127 on all four paints.
     */
    public TextSticker setAlpha(int alpha) {
        this.textAlpha = alpha;
        textPaint.setAlpha(alpha * 255 / 100);
        highlightPaint.setAlpha(textAlpha * 255 / 100);
        strokePaint.setAlpha(textAlpha * 255 / 100);
        shadowPaint.setAlpha(textAlpha * 255 / 100);
        return this;
    }

    public int getTypefaceStyle() {
        return typefaceStyle;
    }

    public TextSticker setUnderline(boolean underline) {
        this.underline = underline;
        textPaint.setUnderlineText(underline);
        highlightPaint.setUnderlineText(this.underline);
        strokePaint.setUnderlineText(this.underline);
        shadowPaint.setUnderlineText(this.underline);

        return this;
    }

    /**
     * The gradient box gets a fill color that includes the alpha. Other drawables get a MULTIPLY
     * color filter, where white at 100 leaves the drawable's own colors unchanged.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(withAlpha(backgroundAlpha / 100f, backgroundColor));
        } else {
            background.setColorFilter(withAlpha(backgroundAlpha / 100f, backgroundColor), PorterDuff.Mode.MULTIPLY);
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public TextSticker setBold(boolean bold) {
        textPaint.setFakeBoldText(bold);
        highlightPaint.setFakeBoldText(bold);
        strokePaint.setFakeBoldText(bold);
        shadowPaint.setFakeBoldText(bold);
        return this;
    }

    /**
     * Uses the same tint path as setBackgroundColor, with the stored backgroundColor.
     */
    public void setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(withAlpha(backgroundAlpha / 100f, backgroundColor));
        } else {
            background.setColorFilter(withAlpha(backgroundAlpha / 100f, backgroundColor), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public Drawable getDrawable() {
        return background;
    }

    public TextSticker setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        strokePaint.setColor(strokeColor);
        return this;
    }

    public void setItalic(boolean italic) {
        // A negative skew slants the glyphs to the right; all four paints get it so the layers
        // stay aligned.
        float skewX = italic ? -0.25f : 0;
        textPaint.setTextSkewX(skewX);
        highlightPaint.setTextSkewX(skewX);
        strokePaint.setTextSkewX(skewX);
        shadowPaint.setTextSkewX(skewX);
    }

    /**
     * Reads the background's intrinsic size, which for the gradient box is the size from setSize;
     * release sets the background to null.
     */
    @Override
    public int getWidth() {
        return background.getIntrinsicWidth();
    }


    /**
     * Scales the percentage by 8/100, so 50 gives a 4 px stroke.
     */
    public TextSticker setStrokeWidth(int width) {
        this.strokeWidth = width;
        strokePaint.setStrokeWidth(width * 8 / 100f);
        return this;
    }


    @Override
    public int getHeight() {
        return background.getIntrinsicHeight();
    }

    /**
     * Each shadow setter rebuilds the whole layer from all four shadow fields, because the paint
     * stores radius, offset and color as one setting. For example, radius 100 gives 3.1 px and
     * offset 100 gives 6 px.
     */
    public TextSticker setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        shadowPaint.setShadowLayer((shadowRadius * 3f / 100) + 0.1f, shadowOffset * 6f / 100, shadowOffset * 6f / 100, withAlpha(shadowAlpha / 100f, shadowColor));
        return this;
    }

    public TextSticker setShadowAlpha(int shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        shadowPaint.setShadowLayer((shadowRadius * 3f / 100) + 0.1f, shadowOffset * 6f / 100, shadowOffset * 6f / 100, withAlpha(shadowAlpha / 100f, shadowColor));
        return this;
    }

    @Override
    public void release() {
        super.release();
        if (background != null) {
            background = null;
        }
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public TextSticker setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        shadowPaint.setShadowLayer((shadowRadius * 3f / 100) + 0.1f, shadowOffset * 6f / 100, shadowOffset * 6f / 100, withAlpha(shadowAlpha / 100f, shadowColor));
        return this;
    }

    public TextSticker setShadowOffset(int shadowOffset) {
        this.shadowOffset = shadowOffset;
        shadowPaint.setShadowLayer((shadowRadius * 3f / 100) + 0.1f, shadowOffset * 6f / 100, shadowOffset * 6f / 100, withAlpha(shadowAlpha / 100f, shadowColor));
        return this;
    }

    /**
     * The percentage becomes ems, so 10 gives 0.1 em. Below API 21 only the value is stored.
     */
    public TextSticker setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
        if (Build.VERSION.SDK_INT >= 21) {
            textPaint.setLetterSpacing(this.letterSpacing / 100.0f);
            highlightPaint.setLetterSpacing(this.letterSpacing / 100.0f);
            strokePaint.setLetterSpacing(this.letterSpacing / 100.0f);
            shadowPaint.setLetterSpacing(this.letterSpacing / 100.0f);
        }
        return this;
    }

    /**
     * Takes effect only when updateLayout next builds the layouts.
     */
    public TextSticker setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    /**
     * Like lineSpacing, used by changeCase on the next updateLayout.
     */
    public TextSticker setCaseMode(int caseMode) {
        this.caseMode = caseMode;
        return this;
    }

    /**
     * Replaces the background, sets the text padding for the style, and resets text color, text
     * alpha and the background tint. Stroke, shadow, spacing and case settings are left as they
     * are.
     */
    public TextSticker setStyle(int styleId) {
        if (styleId == R.drawable.sticker_background0) {
            GradientDrawable drawable0 = new GradientDrawable();
            drawable0.setColor(Color.TRANSPARENT);
            drawable0.setSize(DensityUtil.dp2px(context, 150), DensityUtil.dp2px(context, 50));
            this.background = drawable0;
        } else {
            // mutate gives this sticker its own drawable state, so the color filter set below
            // doesn't change other uses of the same resource.
            this.background = ContextCompat.getDrawable(context, styleId).mutate();
        }
        this.styleId = styleId;
        // text padding inside each background drawable
        int bgPaddingLeft = DensityUtil.dp2px(context, 12);
        int bgPaddingRight = bgPaddingLeft;
        int bgPaddingTop = bgPaddingLeft;
        int bgPaddingBottom = bgPaddingLeft;
        // The built-in box uses 4 dp on all sides instead of the 12 dp default.
        if (styleId == R.drawable.sticker_background0) {
            bgPaddingRight = DensityUtil.dp2px(context, 4);
            bgPaddingLeft = bgPaddingRight;
            bgPaddingTop = bgPaddingRight;
            bgPaddingBottom = bgPaddingRight;
        } else if (styleId == R.drawable.sticker_background1) {
            bgPaddingLeft = DensityUtil.dp2px(context, 18);
            bgPaddingTop = DensityUtil.dp2px(context, 44);
            bgPaddingBottom = bgPaddingTop;
        } else if (styleId == R.drawable.sticker_background2) {
            bgPaddingRight = DensityUtil.dp2px(context, 16);
            bgPaddingTop = DensityUtil.dp2px(context, 32);
            bgPaddingBottom = bgPaddingTop;
            bgPaddingLeft = bgPaddingRight;
        } else if (styleId == R.drawable.sticker_background3) {
            bgPaddingTop = DensityUtil.dp2px(context, 48);
            bgPaddingBottom = DensityUtil.dp2px(context, 66);
        } else if (styleId == R.drawable.sticker_background4) {
            bgPaddingTop = DensityUtil.dp2px(context, 50);
            bgPaddingBottom = bgPaddingTop;
        } else if (styleId == R.drawable.sticker_background5) {
            bgPaddingLeft = DensityUtil.dp2px(context, 24);
            bgPaddingTop = DensityUtil.dp2px(context, 56);
            bgPaddingBottom = bgPaddingTop;
        } else if (styleId == R.drawable.sticker_background6) {
            bgPaddingRight = DensityUtil.dp2px(context, 20);
            bgPaddingTop = DensityUtil.dp2px(context, 56);
            bgPaddingBottom = DensityUtil.dp2px(context, 64);
        } else if (styleId == R.drawable.sticker_background7) {
            bgPaddingLeft = DensityUtil.dp2px(context, 16);
            bgPaddingRight = DensityUtil.dp2px(context, 18);
            bgPaddingTop = DensityUtil.dp2px(context, 44);
            bgPaddingBottom = bgPaddingTop;
        } else if (styleId == R.drawable.sticker_background8) {
            bgPaddingRight = DensityUtil.dp2px(context, 32);
            bgPaddingTop = DensityUtil.dp2px(context, 56);
            bgPaddingLeft = bgPaddingRight;
            bgPaddingBottom = bgPaddingTop;
        } else if (styleId == R.drawable.sticker_background9) {
            bgPaddingTop = DensityUtil.dp2px(context, 72);
            bgPaddingBottom = DensityUtil.dp2px(context, 54);
        } else if (styleId == R.drawable.sticker_background10) {
            bgPaddingRight = DensityUtil.dp2px(context, 20);
            bgPaddingTop = DensityUtil.dp2px(context, 54);
            bgPaddingBottom = DensityUtil.dp2px(context, 41);
            bgPaddingLeft = bgPaddingRight;
        } else if (styleId == R.drawable.sticker_background11) {
            bgPaddingLeft = DensityUtil.dp2px(context, 28);
            bgPaddingRight = DensityUtil.dp2px(context, 20);
            bgPaddingTop = DensityUtil.dp2px(context, 48);
            bgPaddingBottom = bgPaddingTop;
        } else if (styleId == R.drawable.sticker_background12) {
            bgPaddingRight = DensityUtil.dp2px(context, 16);
            bgPaddingTop = DensityUtil.dp2px(context, 32);
            bgPaddingBottom = DensityUtil.dp2px(context, 56);
            bgPaddingLeft = bgPaddingRight;
        } else if (styleId == R.drawable.sticker_background13) {
            bgPaddingRight = DensityUtil.dp2px(context, 24);
            bgPaddingTop = DensityUtil.dp2px(context, 50);
            bgPaddingBottom = DensityUtil.dp2px(context, 48);
            bgPaddingLeft = bgPaddingRight;
        } else if (styleId == R.drawable.sticker_background14) {
            bgPaddingTop = DensityUtil.dp2px(context, 60);
            bgPaddingBottom = bgPaddingTop;
        }

        // These styles get the preset color resource for their text; every other style gets opaque
        // white.
        if (styleId == R.drawable.sticker_background1
                || styleId == R.drawable.sticker_background2
                || styleId == R.drawable.sticker_background3
                || styleId == R.drawable.sticker_background4
                || styleId == R.drawable.sticker_background6
                || styleId == R.drawable.sticker_background7
                || styleId == R.drawable.sticker_background8) {
            textColor = context.getResources().getColor(R.color.color_picker_preset_color4);
        } else {
            textColor = 0xFFFFFFFF;
        }
        // Resets alpha to 100, which setAlpha maps to 255 on all four paints.
        textAlpha = 100;
        setTextColor(textColor);
        setAlpha(textAlpha);

        // The gradient box starts as a fully transparent fill. Drawable styles start with an
        // opaque white MULTIPLY filter, which keeps their own colors.
        if (background instanceof GradientDrawable) {
            GradientDrawable drawable0 = (GradientDrawable) background;
            backgroundAlpha = 0;
            backgroundColor = 0xFFFFFFFF;
            drawable0.setColor(withAlpha(backgroundAlpha / 100f, backgroundColor));
        } else {
            backgroundAlpha = 100;
            backgroundColor = 0xFFFFFFFF;
            background.setColorFilter(withAlpha(backgroundAlpha / 100f, backgroundColor), PorterDuff.Mode.MULTIPLY);
        }
        // Recomputes drawableBounds and textBounds for the new drawable and padding.
        return setBackground(background, bgPaddingLeft, bgPaddingRight, bgPaddingTop, bgPaddingBottom);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowAlpha() {
        return shadowAlpha;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public int getShadowOffset() {
        return shadowOffset;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getCaseMode() {
        return caseMode;
    }

}
