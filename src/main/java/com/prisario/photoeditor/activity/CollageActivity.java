/*
 * bindView builds the photo list from the KEY_PATHS extra, wires every view and starts on the
 * template pager. onClick then swaps the bottom container between pagers, menus, the frame
 * fragment and the sticker glitch menu; a pager stays the current one while a menu covers it, and
 * hideMenu puts it back. Panels call back into the public methods to resize the collage, switch
 * menus, read the frame or blur pictures and drive the color picker. onActivityResult routes the
 * replace, background and shop results, and onBackPressed closes the topmost of picker, sticker
 * glitch menu, frame panel and menu before offering to exit.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.lb.library.DensityUtil;
import com.prisario.camera.activity.PhotoEditorActivity;
import com.prisario.camera.view.sticker.DeleteStickerListener;
import com.prisario.camera.view.sticker.EditableSticker;
import com.prisario.camera.view.sticker.Sticker;
import com.prisario.camera.view.sticker.StickerCallback;
import com.prisario.camera.view.sticker.StickerRotateListener;
import com.prisario.camera.view.sticker.StickerView;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.dialog.ExitDialogCallback;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.collage.CollageBgMenu;
import com.prisario.photoeditor.ui.collage.CollageBorderPager;
import com.prisario.photoeditor.ui.collage.CollageGlitchMenu;
import com.prisario.photoeditor.ui.collage.CollageOverlayGlitchMenu;
import com.prisario.photoeditor.ui.collage.CollageRatioPager;
import com.prisario.photoeditor.ui.collage.CollageStickerMenu;
import com.prisario.photoeditor.ui.collage.CollageTemplatePager;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import bitmaps.ViewBitmapUtil;
import photo.beauty.sticker.ar.camera.R;

/**
 * The collage editor: the chosen photos (up to 18) in a grid template, with the layout, ratio,
 * background, border, frame, glitch and sticker tools below; a tapped photo can be replaced, a
 * long-pressed one dragged onto another to swap them. Stickers lie on a layer over the collage; the
 * current picture sticker can get a glitch of its own. Save writes the collage with its stickers
 * as a new picture and opens the share screen.
 */
public class CollageActivity extends BaseEditorActivity implements View.OnClickListener, ColorPickerView.ColorPickerChangeListener {
    /**
     * Extra holding the photo paths as a string list; bindView loops over it directly, so it must
     * be present, as openActivity makes sure.
     */
    public static final String KEY_PATHS = "key_paths";
    /**
     * The longer side of the saved picture.
     */
    public static final int SAVE_SIZE = 1600;
    /**
     * Request code of the one-photo pick that replaces the selected photo; onActivityResult tells
     * it apart from 51 and 52, the background picks.
     */
    private static final int REQUEST_REPLACE = 53;

    public CollageParentView collageParentView;
    private CollageView collageView;
    private ColorPickerView colorPickerView;
    private View collageSpace;
    private View actionBar;
    private View navigation;
    private View replaceButton;
    private StickerView stickerView;
    private View stickerGlitchButton;
    private FrameLayout menuContainer;
    /**
     * The container height from the layout; every pager is shown at this height, whatever a menu
     * set before.
     */
    private int pagerHeight;
    private BasePager templatePager;
    private BasePager ratioPager;
    private BasePager borderPager;
    /**
     * The pager last shown; a menu detaches it but leaves it here, so hideMenu can attach it
     * again. bindView sets it, so it is never null afterwards.
     */
    private BasePager currentPager;
    private CollageFrameFragment frameFragment;
    private CollageBgMenu bgMenu;
    private BaseMenu glitchMenu;
    private BaseMenu currentMenu;
    private CollageStickerMenu stickerMenu;
    private CollageOverlayGlitchMenu overlayGlitchMenu;
    /**
     * Pictures offered for a blurred background: the collage photos in order, then each new pick
     * put in front unless already listed.
     */
    private final ArrayList<String> backgroundBlurPictures = new ArrayList<>();

    public static void openActivity(Activity activity, List<String> paths) {
        Intent intent = new Intent(activity, CollageActivity.class);
        intent.putStringArrayListExtra(KEY_PATHS, new ArrayList<>(paths));
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collage;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        List<String> paths = getIntent().getStringArrayListExtra(KEY_PATHS);
        List<CollagePhoto> photos = new ArrayList<>();
        for (String path : paths) {
            photos.add(new CollagePhoto(path));
            backgroundBlurPictures.add(path);
        }
        actionBar = findViewById(R.id.collage_action_bar);
        navigation = findViewById(R.id.collage_navigation);
        collageSpace = findViewById(R.id.collage_space);
        collageParentView = findViewById(R.id.collage_parent);
        collageView = findViewById(R.id.collage_view);
        colorPickerView = findViewById(R.id.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);
        replaceButton = findViewById(R.id.collage_replace);
        replaceButton.setOnClickListener(this);
        stickerView = findViewById(R.id.sticker_view);
        // Both sticker icons share a 10 dp radius.
        int actionWidth = DensityUtil.dp2px(this, 10f);
        EditableSticker deleteIcon = new EditableSticker(VectorDrawableCompat.create(getResources(), R.drawable.vector_sticker_delete, null), 0);
        deleteIcon.setIconRadius(actionWidth);
        deleteIcon.setIconEvent(new DeleteStickerListener());
        EditableSticker rotateIcon = new EditableSticker(VectorDrawableCompat.create(getResources(), R.drawable.vector_sticker_rotate, null), 3);
        rotateIcon.setIconRadius(actionWidth);
        rotateIcon.setIconEvent(new StickerRotateListener());
        stickerView.setIcons(Arrays.asList(deleteIcon, rotateIcon));
        stickerGlitchButton = findViewById(R.id.collage_sticker_glitch);
        stickerGlitchButton.setOnClickListener(this);
        // The sticker glitch button shows while a picture sticker is the current one.
        stickerView.setOnStickerOperationListener(new StickerCallback() {
            @Override
            public void onTouchEvent(MotionEvent motionEvent) {
                updateStickerGlitchButton();
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                updateStickerGlitchButton();
            }

            @Override
            public void onStickerSelected(Sticker sticker, boolean isSelected) {
                updateStickerGlitchButton();
            }

            @Override
            public void onStickerRemoved(Sticker sticker) {
                updateStickerGlitchButton();
            }
        });
        menuContainer = findViewById(R.id.collage_menu_container);
        // Read before any menu has changed the height, so it keeps the layout's value.
        pagerHeight = menuContainer.getLayoutParams().height;
        collageView.setPhotos(photos);
        // Templates depend on the photo count and the first one is the starting layout, so the
        // list for this count must not be empty.
        List<Template> templates = Template.getTemplates(photos.size());
        collageView.setTemplate(templates.get(0));
        // The replace button shows only while a photo is selected; a null photo means the
        // selection was cleared.
        collageView.setOnPhotoSelectListener(photo -> replaceButton.setVisibility(photo == null ? View.GONE : View.VISIBLE));
        findViewById(R.id.collage_back).setOnClickListener(this);
        findViewById(R.id.collage_save).setOnClickListener(this);
        findViewById(R.id.nav_layout).setOnClickListener(this);
        findViewById(R.id.nav_ratio).setOnClickListener(this);
        findViewById(R.id.nav_background).setOnClickListener(this);
        findViewById(R.id.nav_border).setOnClickListener(this);
        findViewById(R.id.nav_frame).setOnClickListener(this);
        findViewById(R.id.nav_glitch).setOnClickListener(this);
        findViewById(R.id.nav_sticker).setOnClickListener(this);
        // While the frame panel is open the photos take no touches; they do again once it closes.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                frameFragment = null;
                collageParentView.setInterceptEvent(false);
            }
        });
        templatePager = new CollageTemplatePager(this, collageView, templates);
        showPager(templatePager);
        // The collage starts square (IG 1:1, the ratio page's first selection) in the space below
        // the action bar.
        collageSpace.post(() -> {
            // Posting waits until the space has a laid-out size; e.g. a 1080 by 1300 space gives a
            // 1080 square.
            int side = Math.min(collageSpace.getWidth(), getCollageSpaceHeight());
            setCollageViewSize(side, side, false);
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.collage_back) {
            onBackPressed();
        } else if (id == R.id.collage_save) {
            save();
        } else if (id == R.id.collage_replace) {
            PhotoSelectActivity.openActivity(this, REQUEST_REPLACE, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1));
        } else if (id == R.id.nav_layout) {
            showPager(templatePager);
        } else if (id == R.id.nav_ratio) {
            // Ratio, border, background, glitch and sticker panels are built on first use and then
            // reused, so each keeps its state between visits.
            if (ratioPager == null) {
                ratioPager = new CollageRatioPager(this);
            }
            showPager(ratioPager);
        } else if (id == R.id.nav_border) {
            if (borderPager == null) {
                borderPager = new CollageBorderPager(this, collageView);
            }
            showPager(borderPager);
        } else if (id == R.id.nav_background) {
            if (bgMenu == null) {
                bgMenu = new CollageBgMenu(this, collageParentView);
            }
            showMenu(bgMenu);
        } else if (id == R.id.nav_frame) {
            // Clears the photo selection and hands touches to the frame panel; the back-stack
            // listener in bindView gives them back once the panel is popped.
            collageView.selectPhoto(-1);
            collageParentView.setInterceptEvent(true);
            frameFragment = new CollageFrameFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.collage_frame_container, frameFragment).addToBackStack(null).commit();
        } else if (id == R.id.nav_glitch) {
            if (glitchMenu == null) {
                glitchMenu = new CollageGlitchMenu(this, collageView);
            }
            showMenu(glitchMenu);
        } else if (id == R.id.nav_sticker) {
            if (stickerMenu == null) {
                stickerMenu = new CollageStickerMenu(this, stickerView);
            }
            showMenu(stickerMenu);
        } else if (id == R.id.collage_sticker_glitch) {
            // The menu looks its list up in the activity: no other glitch list may be shown then.
            hideMenu();
            if (overlayGlitchMenu == null) {
                overlayGlitchMenu = new CollageOverlayGlitchMenu(this, stickerView);
            }
            // The sticker stays the current one while the menu is open.
            stickerView.setLocked(true);
            overlayGlitchMenu.show(true);
        }
    }

    private void updateStickerGlitchButton() {
        // Shows the button only while the sticker layer has a current picture sticker.
        stickerGlitchButton.setVisibility(stickerView.getCurrentBitmapSticker() == null ? View.GONE : View.VISIBLE);
    }

    private void showPager(BasePager pager) {
        // hideMenu ends by calling showPager with the old pager and attaching it; the lines below
        // then detach it again before the new one goes in.
        if (currentMenu != null) {
            hideMenu();
        }
        if (currentPager != null) {
            currentPager.detachFromParent();
        }
        currentPager = pager;
        setMenuHeight(pagerHeight);
        // The pager's views go into the container and refreshData reloads its content on every
        // visit.
        pager.attachToParent(menuContainer);
        pager.refreshData();
    }

    /**
     * Puts the menu in the bottom container over the page shown; an overlay menu also covers the
     * navigation bar.
     */
    public void showMenu(BaseMenu menu) {
        // hideMenu here also re-attaches the current pager, which the lines below detach again.
        if (currentMenu != null) {
            hideMenu();
        }
        currentMenu = menu;
        if (currentPager != null) {
            currentPager.detachFromParent();
        }
        // The menu view shares the container with nothing else, since the pager was just detached;
        // its own height replaces the pager's.
        menuContainer.addView(menu.getMenuView());
        setMenuHeight(menu.getMenuHeight());
        if (menu.isHideActionBar()) {
            actionBar.setVisibility(View.GONE);
        }
        if (menu.isOverlay()) {
            navigation.setVisibility(View.GONE);
        }
        menu.show();
    }

    /**
     * currentMenu is cleared before hide() so that a hideMenu reached again while hiding returns
     * at once.
     */
    public void hideMenu() {
        if (currentMenu == null) {
            return;
        }
        BaseMenu menu = currentMenu;
        currentMenu = null;
        menu.hide();
        menuContainer.removeView(menu.getMenuView());
        actionBar.setVisibility(View.VISIBLE);
        navigation.setVisibility(View.VISIBLE);
        // Restores the pager at pagerHeight, undoing the menu's height.
        showPager(currentPager);
    }

    private void setMenuHeight(int height) {
        ViewGroup.LayoutParams params = menuContainer.getLayoutParams();
        params.height = height;
        menuContainer.setLayoutParams(params);
    }

    public int getCollageSpaceHeight() {
        return collageSpace.getHeight();
    }

    public void setCollageViewSize(int width, int height, boolean anim) {
        // The collage, the sticker layer and the color picker get the same size so they stay laid
        // over one another.
        for (View view : new View[]{collageParentView, stickerView, colorPickerView}) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Returns the live list, so panels see later picks added in onActivityResult.
     */
    public List<String> getBackgroundBlurPictures() {
        return backgroundBlurPictures;
    }

    public CollageView getCollageView() {
        return collageView;
    }

    public FrameBean.Frame getCurrentFrame() {
        return collageParentView.getFrame();
    }

    public void setFrame(FrameBean.Frame frame) {
        collageParentView.setFrame(frame);
    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // The picker samples a snapshot of the collage taken now; changes made while it is open
        // are not in it.
        colorPickerView.setCurrentBitmap(ViewBitmapUtil.fromView(collageParentView));
        colorPickerView.reset();
    }

    @Override
    public void onColorPickerEnd() {
        // Also called by save and back, so it must work when the picker was never opened.
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
        if (frameFragment != null) {
            frameFragment.onColorPickerEnd();
        }
    }

    @Override
    public void onColorPicker(int color) {
        // A picked color goes to the frame panel when it is open, else to the background menu only
        // while that menu is the one shown.
        if (frameFragment != null) {
            frameFragment.setPickerColor(color);
        } else if (currentMenu == bgMenu && bgMenu != null) {
            bgMenu.setPickerColor(color);
        }
    }

    @Override
    public void onBackPressed() {
        if (colorPickerView.getVisibility() == View.VISIBLE) {
            onColorPickerEnd();
        } else if (overlayGlitchMenu != null && overlayGlitchMenu.isShow()) {
            // Unlocks the sticker that was locked while the glitch menu was open.
            overlayGlitchMenu.show(false);
            stickerView.setLocked(false);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The frame panel takes back through the dispatcher (undo unless confirmed, close).
            super.onBackPressed();
        } else if (currentMenu != null) {
            // A menu that handles back itself returns true and stays open.
            if (!currentMenu.onBackPressed()) {
                hideMenu();
            }
        } else {
            showExitDialog(false, new ExitDialogCallback() {
                @Override
                public void onExit() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shop and its details screen refresh the background groups whatever the result; a
        // "key_use_group" extra also opens that group.
        if ((requestCode == 34 || requestCode == 39) && bgMenu != null) {
            bgMenu.refreshData();
            if (data != null && data.getStringExtra("key_use_group") != null) {
                bgMenu.openGroup(data.getStringExtra("key_use_group"));
            }
        }
        // The sticker shop's downloads show up in the sticker menu.
        if (requestCode == PhotoEditorActivity.REQUEST_MORE_STICKER_CODE && stickerMenu != null) {
            stickerMenu.setData();
        }
        // The refreshes above also run on a cancel; everything below needs a picked photo.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Photo photo = data.getParcelableExtra("key_selected_photo");
        if (photo == null) {
            return;
        }
        if (requestCode == REQUEST_REPLACE) {
            collageView.replaceCurrentPhoto(photo.getData());
        } else if (requestCode == 51 || requestCode == 52) {
            // A new blur picture goes to the front of the list; one already listed keeps its
            // place.
            if (!backgroundBlurPictures.contains(photo.getData())) {
                backgroundBlurPictures.add(0, photo.getData());
            }
            if (requestCode == 51) {
                bgMenu.onImageBlurPickBack(photo.getData());
            } else {
                bgMenu.onImageCustomPickBack(photo.getData());
            }
        }
    }

    /**
     * Draws the collage (background, photos, frame; no selection mark) and the stickers over it at
     * SAVE_SIZE on its longer side and hands it to the save queue, then opens the share screen.
     */
    private void save() {
        onColorPickerEnd();
        // Clears the photo selection so no selection mark is drawn into the saved picture.
        collageView.selectPhoto(-1);
        int width = collageParentView.getWidth();
        int height = collageParentView.getHeight();
        // Example: a 900 by 1200 collage gives a scale of 1600/1200 ≈ 1.333 and a 1200 by 1600
        // bitmap; the canvas scale lets both views draw in their on-screen units.
        float scale = SAVE_SIZE / (float) Math.max(width, height);
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width * scale), Math.round(height * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        collageParentView.draw(canvas);
        // Deselects the sticker so its border and icons stay out of the picture, then hides the
        // glitch button that depended on it.
        stickerView.setHandlingSticker(null);
        updateStickerGlitchButton();
        stickerView.draw(canvas);
        // The bitmap is handed to the save manager and the share screen opens at once, without
        // waiting for the save.
        SaveManager.getInstance().submit(new BitmapSaveTask(Collections.singletonList(bitmap)));
        ShareActivity.openActivity(this, new ShareParams());
    }
}
