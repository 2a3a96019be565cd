/*
 * Undo record of one text sticker edit. recordBefore and recordAfter each take a StickerStyleState
 * snapshot from the sticker through toState. Undo and redo then use the before or the after
 * snapshot, and the nested class only carries the values between toState and applyState. Each
 * snapshot stays null until its record call runs, so both calls must run before the operation is
 * undone or redone.
 */
package com.prisario.camera.model.operation;

import com.prisario.camera.view.sticker.TextSticker;

/**
 * A text sticker's text or style changed: its state before and after the change.
 */
public class TextEditOperation extends EditOperation {
    /**
     * The same sticker object that both snapshots are taken from and applied back to.
     */
    private final TextSticker sticker;
    /**
     * Null until recordBefore runs; it must run before the edit changes the sticker, or the before
     * side will already show the change.
     */
    private StickerStyleState beforeState;
    private StickerStyleState afterState;

    public TextEditOperation(TextSticker sticker) {
        this.sticker = sticker;
    }

    /**
     * Replaces any earlier snapshot, so calling it again after the edit loses the original state.
     */
    public void recordBefore() {
        beforeState = sticker.toState();
    }

    /**
     * Call this once the edit is done; calling it again refreshes the redo side.
     */
    public void recordAfter() {
        afterState = sticker.toState();
    }

    public TextSticker getSticker() {
        return sticker;
    }

    /**
     * Null if recordBefore was never called.
     */
    public StickerStyleState getBeforeState() {
        return beforeState;
    }

    /**
     * Null if recordAfter was never called.
     */
    public StickerStyleState getAfterState() {
        return afterState;
    }

    /**
     * A text sticker's text and style at one moment (TextSticker.toState / applyState).
     */
    public static class StickerStyleState {
        /**
         * A plain holder: each field keeps whatever toState sets, and any field left unset stays
         * 0, false or null.
         */
        private String text;
        private int styleId;
        /**
         * The four paints are stored as the very objects passed to their setters; nothing here
         * copies them.
         */
        private android.text.TextPaint textPaint;
        private android.text.TextPaint highlightPaint;
        private android.text.TextPaint strokePaint;
        private android.text.TextPaint shadowPaint;
        /**
         * The int fields keep the style values exactly as they are written; no range is checked
         * here.
         */
        private int effectType;
        private int typefaceStyle;
        private int textColor;
        private int alpha;
        private int backgroundColor;
        private int backgroundAlpha;
        private int strokeColor;
        private int strokeWidth;
        private int shadowColor;
        private int shadowAlpha;
        private int shadowRadius;
        private int shadowOffset;
        private int letterSpacing;
        private int lineSpacing;
        private int caseMode;
        /**
         * Null until it is set, like the text and the paints.
         */
        private android.text.Layout.Alignment alignment;
        private boolean underline;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getStyleId() {
            return styleId;
        }

        public void setStyleId(int styleId) {
            this.styleId = styleId;
        }

        /**
         * Returns the stored paint object itself, so any change made through it also alters this
         * snapshot.
         */
        public android.text.TextPaint getTextPaint() {
            return textPaint;
        }

        public void setTextPaint(android.text.TextPaint textPaint) {
            this.textPaint = textPaint;
        }

        public android.text.TextPaint getHighlightPaint() {
            return highlightPaint;
        }

        public void setHighlightPaint(android.text.TextPaint highlightPaint) {
            this.highlightPaint = highlightPaint;
        }

        public android.text.TextPaint getStrokePaint() {
            return strokePaint;
        }

        public void setStrokePaint(android.text.TextPaint strokePaint) {
            this.strokePaint = strokePaint;
        }

        public android.text.TextPaint getShadowPaint() {
            return shadowPaint;
        }

        public void setShadowPaint(android.text.TextPaint shadowPaint) {
            this.shadowPaint = shadowPaint;
        }

        public int getEffectType() {
            return effectType;
        }

        public void setEffectType(int effectType) {
            this.effectType = effectType;
        }

        public int getTypefaceStyle() {
            return typefaceStyle;
        }

        public void setTypefaceStyle(int typefaceStyle) {
            this.typefaceStyle = typefaceStyle;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public int getBackgroundAlpha() {
            return backgroundAlpha;
        }

        public void setBackgroundAlpha(int backgroundAlpha) {
            this.backgroundAlpha = backgroundAlpha;
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public int getShadowColor() {
            return shadowColor;
        }

        public void setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
        }

        public int getShadowAlpha() {
            return shadowAlpha;
        }

        public void setShadowAlpha(int shadowAlpha) {
            this.shadowAlpha = shadowAlpha;
        }

        public int getShadowRadius() {
            return shadowRadius;
        }

        public void setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
        }

        public int getShadowOffset() {
            return shadowOffset;
        }

        public void setShadowOffset(int shadowOffset) {
            this.shadowOffset = shadowOffset;
        }

        public int getLetterSpacing() {
            return letterSpacing;
        }

        public void setLetterSpacing(int letterSpacing) {
            this.letterSpacing = letterSpacing;
        }

        public int getLineSpacing() {
            return lineSpacing;
        }

        public void setLineSpacing(int lineSpacing) {
            this.lineSpacing = lineSpacing;
        }

        public int getCaseMode() {
            return caseMode;
        }

        public void setCaseMode(int caseMode) {
            this.caseMode = caseMode;
        }

        public android.text.Layout.Alignment getAlignment() {
            return alignment;
        }

        /**
         * Stores the value as given, null included.
         */
        public void setAlignment(android.text.Layout.Alignment alignment) {
            this.alignment = alignment;
        }

        public boolean isUnderline() {
            return underline;
        }

        /**
         * A field added to this class stays at its default unless the code that builds the
         * snapshot sets it.
         */
        public void setUnderline(boolean underline) {
            this.underline = underline;
        }
    }
}
