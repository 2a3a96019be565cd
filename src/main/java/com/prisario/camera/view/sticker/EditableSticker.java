/*
 * DrawableSticker with an integer type, a stored position, a handle size and an optional
 * StickerListener set through setIconEvent. Each touch callback is forwarded to that listener and
 * does nothing when none is set.
 */
package com.prisario.camera.view.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class EditableSticker extends DrawableSticker implements StickerListener{

    /**
     * Defaults to 20; setIconRadius replaces it.
     */
    private float handleSize = 20f;
    private float touchPadding = 10.0f;
    /**
     * Position is only stored and returned; drawing still places the sticker by its matrix.
     */
    private float positionX;
    private float positionY;
    private StickerListener listener;
    /**
     * Fixed at construction; there is no setter.
     */
    private int type = 0;

    public EditableSticker(Drawable drawable, int type) {
        super(drawable);
        this.type = type;
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public void drawSticker(Canvas canvas, Paint paint) {
            // The paint is not used; drawing is the same as DrawableSticker.draw.
            super.draw(canvas);
    }

    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        if (listener != null) {
            listener.onActionDown(view, event);
        }
    }

    public void setIconEvent(StickerListener listener) {
        this.listener = listener;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        if (listener != null) {
            listener.onActionMove(view, event);
        }
    }

    public float getHandleSize() {
        return handleSize;
    }

    public void setIconRadius(float handleSize) {
        this.handleSize = handleSize;
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        if (listener != null) {
            listener.onActionUp(view, event);
        }
    }

    public int getType() {
        return type;
    }
}
