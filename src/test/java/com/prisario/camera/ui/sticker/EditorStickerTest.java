/*
 * Opens PhotoEditorActivity on a generated blue PNG, presses its buttons and list items, and
 * checks the StickerView and its undo. Sticker groups are made by writing PNGs under
 * DownloadPaths.rootDir/Sticker/<group>. Text is committed by calling the KeyboardHeightHelper
 * listener reached by reflection. RecyclerViews are measured and laid out before an item is
 * tapped, so their view holders exist. idle runs posted main-thread work between steps, and the
 * assertions come after it.
 */
package com.prisario.camera.ui.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lb.library.LibraryApp;
import com.prisario.camera.activity.MoreActivity;
import com.prisario.camera.activity.PhotoEditorActivity;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.model.download.DownloadPaths;
import com.prisario.camera.model.download.FontManager;
import com.prisario.camera.utils.KeyboardHeightHelper;
import com.prisario.camera.view.sticker.DeleteStickerListener;
import com.prisario.camera.view.sticker.DrawableSticker;
import com.prisario.camera.view.sticker.StickerView;
import com.prisario.camera.view.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import photo.beauty.sticker.ar.camera.R;

/** Stickers and text in the photo editor: the sticker and text panels over its sticker view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStickerTest {

    /**
     * Each round sleeps 10 ms so other threads can post work, then advances the main looper 40 ms
     * and runs the tasks due in that span.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Writes a 60×40 PNG of one colour, creating the parent folders so new sticker group
     * directories can be made.
     */
    private static File png(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static PhotoEditorActivity openEditor() throws Exception {
        LibraryApp.getInstance().setInitialized(true);
        Application app = RuntimeEnvironment.getApplication();
        File photo = png(new File(app.getExternalCacheDir(), "photo.png"), Color.BLUE);
        Intent intent = new Intent(app, PhotoEditorActivity.class).setData(Uri.fromFile(photo));
        // setup() takes the activity through create, start, resume and visible; the 50 idle rounds
        // after it let the image load.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        idle(50);
        return editor;
    }

    /** The editor's keyboard listener, as the keyboard closing calls it. */
    private static void keyboardHidden() throws Exception {
        // Both fields are private, one static on KeyboardHeightHelper and one on its instance. A
        // rename fails here with NoSuchFieldException.
        Field instance = KeyboardHeightHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field listener = KeyboardHeightHelper.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((KeyboardHeightHelper.KeyboardListener) listener.get(instance.get(null))).onKeyboardHidden(600);
        idle(20);
    }

    private static void clickItem(RecyclerView list, int position) throws InterruptedException {
        // Without an exact measure and layout the list creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(30);
    }

    private static TextSticker addText(PhotoEditorActivity editor, String text) throws Exception {
        // The text button opens text entry, and the keyboard closing commits the typed text as a
        // sticker. The cast fails if the current sticker is not text.
        editor.findViewById(R.id.sticker_text_btn).performClick();
        ((EditText) editor.findViewById(R.id.edit_text)).setText(text);
        keyboardHidden();
        return (TextSticker) ((StickerView) editor.findViewById(R.id.sticker_view)).getCurrentSticker();
    }

    @Test
    public void shopResultSelectsGroupAndTapAddsStickerThenDeleteAndUndo() throws Exception {
        // A Cat group with one picture exists before the editor opens, so the sticker panel starts
        // with one page.
        png(new File(DownloadPaths.rootDir, "Sticker/Cat/1.png"), Color.RED);
        PhotoEditorActivity editor = openEditor();
        StickerView stickerView = editor.findViewById(R.id.sticker_view);
        editor.findViewById(R.id.sticker_btn).performClick();
        idle(10);
        editor.findViewById(R.id.more_btn).performClick();
        // The more button opens MoreActivity for a result, which receiveResult answers below.
        Intent shop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MoreActivity.class.getName(), shop.getComponent().getClassName());
        // the shop downloaded "Dog" (two pictures) and returns it for use
        png(new File(DownloadPaths.rootDir, "Sticker/Dog/1.png"), Color.GREEN);
        png(new File(DownloadPaths.rootDir, "Sticker/Dog/2.png"), Color.YELLOW);
        shadowOf(editor).receiveResult(shop, Activity.RESULT_OK,
                new Intent().putExtra(MoreActivity.LOCAL_DATA_CHANGE, true).putExtra(MoreActivity.USE_GROUP, "Dog"));
        idle(10);
        ViewPager pager = editor.findViewById(R.id.sticker_viewpager);
        assertEquals("Dog", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        RecyclerView dogPage = null;
        // Cat has one picture and Dog two, so the page with two items is Dog's.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView page = (RecyclerView) pager.getChildAt(i);
            if (page.getAdapter().getItemCount() == 2) {
                dogPage = page;
            }
        }
        // Tapping the second Dog picture adds it as a DrawableSticker and makes it current.
        clickItem(dogPage, 1);
        idle(30);
        assertEquals(1, stickerView.getStickerCount());
        assertTrue(stickerView.getCurrentSticker() instanceof DrawableSticker);

        // The delete icon's listener is called directly with no event and removes the current
        // sticker; undo then restores it.
        new DeleteStickerListener().onActionUp(stickerView, null);
        assertEquals(0, stickerView.getStickerCount());
        editor.findViewById(R.id.main_undo_btn).performClick();
        assertEquals(1, stickerView.getStickerCount());
    }

    @Test
    public void addTextThenColourFontAndEdit() throws Exception {
        PhotoEditorActivity editor = openEditor();
        TextSticker text = addText(editor, "Hello");
        assertEquals("Hello", text.getText());

        editor.findViewById(R.id.color_btn).performClick();
        idle(10);
        // Position 2 of the colour list is 0xFFF44336; position 1, used in the last test, is
        // black.
        clickItem((RecyclerView) editor.findViewById(R.id.color_recycler_view), 2);
        assertEquals(0xFFF44336, text.getTextColor());

        // The typeface before the font tap is kept so a change can be detected.
        Object typeface = text.toState().getTextPaint().getTypeface();
        editor.findViewById(R.id.font_btn).performClick();
        idle(10);
        ViewPager pager = editor.findViewById(R.id.text_sticker_viewpager);
        RecyclerView fonts = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The font page is the one whose list holds exactly one item per entry of
            // FontManager.FONTS.
            if (page instanceof RecyclerView && ((RecyclerView) page).getAdapter().getItemCount() == FontManager.FONTS.length) {
                fonts = (RecyclerView) page;
            }
        }
        clickItem(fonts, 1);
        assertNotEquals(typeface, text.toState().getTextPaint().getTypeface());
        // A second tap before the refreshed list is laid out again is ignored.
        View second = fonts.findViewHolderForAdapterPosition(2).itemView;
        View third = fonts.findViewHolderForAdapterPosition(3).itemView;
        // No assertion follows these taps, so they only need to complete without failing.
        second.performClick();
        third.performClick();

        // The edit button reopens text entry filled with the current sticker's text.
        editor.findViewById(R.id.edit_btn).performClick();
        EditText editText = editor.findViewById(R.id.edit_text);
        assertEquals("Hello", editText.getText().toString());
        editText.setText("Bye");
        keyboardHidden();
        // Editing changes the existing sticker in place, so the count stays at 1.
        assertEquals("Bye", text.getText());
        assertEquals(1, ((StickerView) editor.findViewById(R.id.sticker_view)).getStickerCount());
    }

    @Test
    public void sevenStickersShowTheTipsInsteadOfAdding() throws Exception {
        png(new File(DownloadPaths.rootDir, "Sticker/Cat/1.png"), Color.RED);
        PhotoEditorActivity editor = openEditor();
        StickerView stickerView = editor.findViewById(R.id.sticker_view);
        // Seven stickers are added straight to the view, not through the panels.
        for (int i = 0; i < 7; i++) {
            stickerView.addSticker(new DrawableSticker(new ColorDrawable(Color.RED)));
        }
        idle(5);
        // With seven stickers, the text button shows a tips dialog instead of opening text entry.
        editor.findViewById(R.id.sticker_text_btn).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertNotNull(tips);
        assertTrue(tips.isShowing());
        tips.dismiss();

        editor.findViewById(R.id.sticker_btn).performClick();
        idle(10);
        ViewPager pager = editor.findViewById(R.id.sticker_viewpager);
        // Tapping the first item of the first sticker page shows the tips again and adds nothing.
        clickItem((RecyclerView) pager.getChildAt(0), 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(7, stickerView.getStickerCount());
    }

    @Test
    public void textPanelPeeksOnSelectionOpensOnTabAndAColourChangeIsOneUndo() throws Exception {
        PhotoEditorActivity editor = openEditor();
        TextSticker text = addText(editor, "Hi");
        FrameLayout group = editor.findViewById(R.id.sticker_function_view_group);
        int height = editor.getResources().getDimensionPixelSize(R.dimen.sticker_function_view_height);
        int bar = editor.getResources().getDimensionPixelSize(R.dimen.cancel_bar_height);
        idle(10);
        // After text is added the panel only peeks: a bottom margin of bar minus height leaves
        // just the cancel bar's height showing.
        assertEquals(-height + bar, ((FrameLayout.LayoutParams) group.getLayoutParams()).bottomMargin);

        editor.findViewById(R.id.color_btn).performClick();
        idle(10);
        // Opening the colour tab brings the panel fully up, with a margin of 0.
        assertEquals(0, ((FrameLayout.LayoutParams) group.getLayoutParams()).bottomMargin);
        clickItem((RecyclerView) editor.findViewById(R.id.color_recycler_view), 1);
        assertEquals(Color.BLACK, text.getTextColor());
        editor.findViewById(R.id.main_undo_btn).performClick();
        // One undo brings back white, the colour before the change, and keeps the text "Hi", so
        // the colour change is a single undo step.
        assertEquals(Color.WHITE, text.getTextColor());
        assertEquals("Hi", text.getText());
    }
}
