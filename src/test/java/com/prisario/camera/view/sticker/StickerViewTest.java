/*
 * Builds a 1000×1000 StickerView by hand with a single delete icon and a removal callback, then
 * sends synthetic touches. The touches check that a press selects only the sticker under it, that
 * a drag moves its centre by the drag distance, and that a press on the drawn delete icon removes
 * the sticker.
 */
package com.prisario.camera.view.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The sticker layer: a touch selects the sticker under it, a drag moves it, the delete icon removes it. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private BitmapDrawable square(int size) {
        return new BitmapDrawable(context.getResources(), Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
    }

    /**
     * The event's down time and event time are the same, with no meta state. It is recycled once
     * dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void touchSelectsDragMovesAndDeleteIconRemoves() {
        StickerView view = new StickerView(context, null);
        // Measuring and laying out gives the view its 1000 px size, which addSticker uses to place
        // the sticker.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
        EditableSticker delete = new EditableSticker(square(40), 0);
        // The 40 px icon is given a radius of 20 for hit testing.
        delete.setIconRadius(20);
        delete.setIconEvent(new DeleteStickerListener());
        view.setIcons(Collections.singletonList(delete));
        final List<Sticker> removed = new ArrayList<>();
        view.setOnStickerOperationListener(new StickerCallback() {
            @Override
            public void onStickerRemoved(Sticker sticker) {
                removed.add(sticker);
            }
        });
        // 100 px square, shown at half the view: 500 px, from (250, 250) to (750, 750).
        Sticker sticker = new DrawableSticker(square(100));
        view.addSticker(sticker);
        // The selection left by addSticker is cleared, so the first press starts with no current
        // sticker.
        view.setHandlingSticker(null);

        // (100, 100) lies outside the sticker's 250 to 750 span, so nothing is selected.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        assertNull(view.getCurrentSticker());

        touch(view, MotionEvent.ACTION_DOWN, 300, 300);
        assertSame(sticker, view.getCurrentSticker());
        // The drag from (300, 300) to (400, 500) moves by 100 and 200, so the centre goes from
        // (500, 500) to (600, 700).
        touch(view, MotionEvent.ACTION_MOVE, 400, 500);
        touch(view, MotionEvent.ACTION_UP, 400, 500);
        PointF center = new PointF();
        sticker.getMappedCenter(center, new float[2], new float[2]);
        assertEquals(600f, center.x, 0.5f);
        assertEquals(700f, center.y, 0.5f);

        // Drawing places the icons; the delete icon sits on the top-left corner, now at (350, 450).
        view.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        // (355, 445) lies about 7 px from the icon's centre at (350, 450), within its 20 px
        // radius.
        touch(view, MotionEvent.ACTION_DOWN, 355, 445);
        touch(view, MotionEvent.ACTION_UP, 355, 445);
        assertEquals(0, view.getStickerCount());
        // The removal callback ran exactly once, for this sticker.
        assertEquals(Collections.singletonList(sticker), removed);
        assertNull(view.getCurrentSticker());
    }
}
