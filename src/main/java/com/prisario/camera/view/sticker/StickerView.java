package com.prisario.camera.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer that draws its stickers, in the order they were added, over its child views. The handling
 * sticker gets a border and the corner icons. An icon's type is its corner: 0 top-left, 1
 * top-right, 2 bottom-left, 3 bottom-right. Touching a sticker makes it the handling sticker, one
 * finger drags it, two fingers scale and rotate it, and a touched icon gets the touch events.
 * The listener hears onStickerSelected(sticker, true) at each touch down on a sticker or its icons,
 * onTouchEvent at a touch down on no sticker, onStickerDragged and onStickerZoomed when a move or
 * zoom ends, onStickerClicked (and onStickerDoubleTapped) on a tap, and onStickerAdded/Removed.
 */
public class StickerView extends FrameLayout {

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    private static final int MODE_ICON = 3;
    // Two clicks closer than this count as a double tap.
    private static final long DOUBLE_TAP_TIME = 200;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<EditableSticker> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private final float[] bitmapPoints = new float[8];
    private final float[] bounds = new float[8];
    private final float[] point = new float[2];
    private final float[] tmp = new float[2];
    private final PointF currentCenterPoint = new PointF();
    private final int touchSlop;
    private PointF midPoint = new PointF();
    private boolean locked;
    private boolean constrained;
    private float downX;
    private float downY;
    private float oldDistance;
    private float oldRotation;
    private int currentMode = MODE_NONE;
    private long lastClickTime;
    private Sticker handlingSticker;
    private EditableSticker currentIcon;
    private StickerCallback onStickerOperationListener;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAlpha(128);
        // A FrameLayout draws nothing of its own unless told to.
        setWillNotDraw(false);
    }

    public void setIcons(List<EditableSticker> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /**
     * A locked view neither shows the icons nor handles touches.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * A constrained view keeps a dragged sticker's center inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(StickerCallback listener) {
        this.onStickerOperationListener = listener;
    }

    public StickerCallback getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /**
     * The handling sticker when it is a picture sticker (not a text one), else null.
     */
    public DrawableSticker getCurrentBitmapSticker() {
        return handlingSticker instanceof DrawableSticker ? (DrawableSticker) handlingSticker : null;
    }

    public void setGlitchFilter(Context context, DrawableSticker sticker, GlitchFilter filter) {
        sticker.setGlitchFilter(context, filter);
        invalidate();
    }

    public void setHandlingSticker(Sticker sticker) {
        this.handlingSticker = sticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawStickers(canvas);
    }

    private void drawStickers(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked) {
            return;
        }
        getStickerPoints(handlingSticker, bitmapPoints);
        float x1 = bitmapPoints[0];
        float y1 = bitmapPoints[1];
        float x2 = bitmapPoints[2];
        float y2 = bitmapPoints[3];
        float x3 = bitmapPoints[4];
        float y3 = bitmapPoints[5];
        float x4 = bitmapPoints[6];
        float y4 = bitmapPoints[7];
        canvas.drawLine(x1, y1, x2, y2, borderPaint);
        canvas.drawLine(x1, y1, x3, y3, borderPaint);
        canvas.drawLine(x2, y2, x4, y4, borderPaint);
        canvas.drawLine(x4, y4, x3, y3, borderPaint);
        // The icons turn with the sticker's bottom edge.
        float rotation = calculateRotation(x4, y4, x3, y3);
        for (EditableSticker icon : icons) {
            switch (icon.getType()) {
                case 0:
                    configIconMatrix(icon, x1, y1, rotation);
                    break;
                case 1:
                    configIconMatrix(icon, x2, y2, rotation);
                    break;
                case 2:
                    configIconMatrix(icon, x3, y3, rotation);
                    break;
                case 3:
                    configIconMatrix(icon, x4, y4, rotation);
                    break;
            }
            icon.drawSticker(canvas, borderPaint);
        }
    }

    // Centers the icon on (x, y), turned by rotation degrees.
    private void configIconMatrix(EditableSticker icon, float x, float y, float rotation) {
        icon.setPositionX(x);
        icon.setPositionY(y);
        icon.getMatrix().reset();
        icon.getMatrix().postRotate(rotation, icon.getWidth() / 2f, icon.getHeight() / 2f);
        icon.getMatrix().postTranslate(x - icon.getWidth() / 2f, y - icon.getHeight() / 2f);
    }

    // The sticker's corners on screen: top-left, top-right, bottom-left, bottom-right.
    private void getStickerPoints(Sticker sticker, float[] dst) {
        sticker.getCorners(bounds);
        sticker.mapPoints(dst, bounds);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = calculateDistance(event);
                oldRotation = calculateRotation(event);
                midPoint = calculateMidPoint(event);
                if (handlingSticker != null && handlingSticker.contains(new float[]{event.getX(1), event.getY(1)})
                        && currentIcon == null) {
                    downMatrix.set(handlingSticker.getMatrix());
                    currentMode = MODE_ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleCurrentMode(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && handlingSticker != null
                        && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomed(handlingSticker);
                }
                currentMode = MODE_NONE;
                break;
        }
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        currentMode = MODE_DRAG;
        downX = event.getX();
        downY = event.getY();
        midPoint = calculateMidPoint();
        oldDistance = calculateDistance(midPoint.x, midPoint.y, downX, downY);
        oldRotation = calculateRotation(midPoint.x, midPoint.y, downX, downY);
        currentIcon = findCurrentIconTouched();
        if (currentIcon != null) {
            currentMode = MODE_ICON;
            currentIcon.onActionDown(this, event);
        } else {
            handlingSticker = findHandlingSticker();
        }
        if (handlingSticker != null) {
            downMatrix.set(handlingSticker.getMatrix());
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerSelected(handlingSticker, true);
            }
        }
        invalidate();
        if (currentIcon == null && handlingSticker == null) {
            // A touch on no sticker: the view's content below gets it.
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onTouchEvent(event);
            }
            return false;
        }
        return true;
    }

    private void onTouchUp(MotionEvent event) {
        long currentTime = SystemClock.uptimeMillis();
        boolean moved = Math.abs(event.getX() - downX) >= touchSlop || Math.abs(event.getY() - downY) >= touchSlop;
        if (currentMode == MODE_ICON && currentIcon != null) {
            currentIcon.onActionUp(this, event);
        } else if (currentMode == MODE_DRAG && handlingSticker != null && onStickerOperationListener != null) {
            if (!moved) {
                onStickerOperationListener.onStickerClicked(handlingSticker);
                if (currentTime - lastClickTime < DOUBLE_TAP_TIME) {
                    onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                }
            } else {
                onStickerOperationListener.onStickerDragged(handlingSticker);
            }
        }
        currentMode = MODE_NONE;
        currentIcon = null;
        lastClickTime = currentTime;
        invalidate();
    }

    private void handleCurrentMode(MotionEvent event) {
        switch (currentMode) {
            case MODE_DRAG:
                if (handlingSticker != null) {
                    moveMatrix.set(downMatrix);
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    handlingSticker.setMatrix(moveMatrix);
                    if (constrained) {
                        constrainSticker(handlingSticker);
                    }
                }
                break;
            case MODE_ZOOM_WITH_TWO_FINGER:
                if (handlingSticker != null && event.getPointerCount() > 1) {
                    float newDistance = calculateDistance(event);
                    float newRotation = calculateRotation(event);
                    moveMatrix.set(downMatrix);
                    moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midPoint.x, midPoint.y);
                    moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
                    handlingSticker.setMatrix(moveMatrix);
                }
                break;
            case MODE_ICON:
                if (handlingSticker != null && currentIcon != null) {
                    currentIcon.onActionMove(this, event);
                }
                break;
        }
    }

    /**
     * Scales and turns the handling sticker about its center as the touch moves away from or
     * around it, relative to where the touch went down.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        float newDistance = calculateDistance(midPoint.x, midPoint.y, event.getX(), event.getY());
        float newRotation = calculateRotation(midPoint.x, midPoint.y, event.getX(), event.getY());
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midPoint.x, midPoint.y);
        moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
    }

    // Moves the sticker back so that its center is inside the view.
    private void constrainSticker(Sticker sticker) {
        float moveX = 0;
        float moveY = 0;
        sticker.getMappedCenter(currentCenterPoint, point, tmp);
        if (currentCenterPoint.x < 0) {
            moveX = -currentCenterPoint.x;
        }
        if (currentCenterPoint.x > getWidth()) {
            moveX = getWidth() - currentCenterPoint.x;
        }
        if (currentCenterPoint.y < 0) {
            moveY = -currentCenterPoint.y;
        }
        if (currentCenterPoint.y > getHeight()) {
            moveY = getHeight() - currentCenterPoint.y;
        }
        sticker.getMatrix().postTranslate(moveX, moveY);
    }

    // An icon is hit within twice its radius of its center, as last drawn.
    private EditableSticker findCurrentIconTouched() {
        if (handlingSticker == null) {
            return null;
        }
        for (EditableSticker icon : icons) {
            float x = icon.getPositionX() - downX;
            float y = icon.getPositionY() - downY;
            float radius = icon.getHandleSize() + icon.getHandleSize();
            if (x * x + y * y <= radius * radius) {
                return icon;
            }
        }
        return null;
    }

    // The topmost sticker under the touch.
    private Sticker findHandlingSticker() {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(new float[]{downX, downY})) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private PointF calculateMidPoint() {
        if (handlingSticker == null) {
            return new PointF();
        }
        PointF center = new PointF();
        handlingSticker.getMappedCenter(center, point, tmp);
        return center;
    }

    private PointF calculateMidPoint(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return new PointF();
        }
        return new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    private float calculateDistance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        return calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    private float calculateDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    private float calculateRotation(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        return calculateRotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    // Angle in degrees of the line from (x2, y2) to (x1, y1).
    private float calculateRotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    /**
     * Centers the sticker at half the size that fits the view, makes it the handling sticker and
     * reports it. Before the first layout the view has no size, so it waits for it.
     */
    public void addSticker(final Sticker sticker) {
        if (ViewCompat.isLaidOut(this)) {
            addStickerImmediately(sticker);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerImmediately(sticker);
                }
            });
        }
    }

    private void addStickerImmediately(Sticker sticker) {
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        float scaleFactor = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight());
        sticker.getMatrix().postScale(scaleFactor / 2, scaleFactor / 2, getWidth() / 2f, getHeight() / 2f);
        handlingSticker = sticker;
        stickers.add(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        if (handlingSticker == null) {
            return;
        }
        Sticker sticker = handlingSticker;
        stickers.remove(sticker);
        handlingSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerRemoved(sticker);
        }
        invalidate();
    }

    /**
     * Undo and redo: mode 0 puts the sticker back, 1 takes it away, 2 sets its matrix. Nothing is
     * reported to the listener, so no new history is recorded.
     */
    public void restore(Sticker sticker, int mode, Matrix matrix) {
        if (mode == 0) {
            stickers.add(sticker);
        } else if (mode == 1) {
            stickers.remove(sticker);
            if (handlingSticker == sticker) {
                handlingSticker = null;
            }
        } else if (mode == 2) {
            sticker.setMatrix(matrix);
        }
        invalidate();
    }

    /**
     * Draws the content and the stickers, without the border and icons, scaled by sx and sy.
     * Returns null when the bitmap does not fit in memory.
     */
    public Bitmap createBitmap(float sx, float sy) {
        handlingSticker = null;
        try {
            Bitmap bitmap = Bitmap.createBitmap((int) (getWidth() * sx), (int) (getHeight() * sy), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(sx, sy);
            draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
