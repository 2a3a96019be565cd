/*
 * Builds the freestyle collage screen. bindView wires the views and tab buttons, refits the
 * picture whenever the space view is laid out, builds the layout pager, and calls loadData. The
 * list returned by loadDataInBackgroundThread arrives as onDataLoaded's result, which hands the
 * bitmaps and a default layout for their count to the freestyle view. Tabs either show one bottom
 * menu at a time, through showMenu and hideMenu sharing currentMenu, or push a fragment onto the
 * back stack. Saving draws the parent view at a fixed size, submits it to the save manager and
 * opens the share screen.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.ExitDialogCallback;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.fragment.FreestylePositionFragment;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBgMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBorderMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleGlitchMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleLayoutPager;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.collage.FrameDrawer;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.prisario.photoeditor.view.freestyle.layout.FreestyleLayoutHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * The freestyle editor (opened by ActivityLauncher.openFreestyle with the photos' paths in
 * "key_paths"): up to 9 photos placed by a preset layout over a background, each moved,
 * scaled and rotated by hand, with border, glitch, frame and position tools. Save writes the
 * picture as a new photo, then the share screen opens.
 */
public class FreestyleActivity extends BaseEditorActivity implements View.OnClickListener, ColorPickerView.ColorPickerChangeListener {
    /**
     * Intent extra holding the photo paths, read once in bindView.
     */
    private static final String KEY_PATHS = "key_paths";
    /** Width over height of the freestyle picture. */
    public static final float RATIO = 3f / 4f;
    /** The saved picture's width in pixels. */
    public static final int SAVE_WIDTH = 1080;

    /**
     * The view drawn by snapshot and createPicture; fitParentView gives it its size.
     */
    public FreestyleParentView freestyleParentView;
    public FreeStyleView mFreeStyleView;
    /**
     * Empty area whose size, on each layout, decides the picture's size through fitParentView.
     */
    public View freestyleSpaceView;
    public ImageView freestyleFrameView;
    private View topBar;
    private View bottomBar;
    private FrameLayout menuContainer;
    private FrameLayout pagerContainer;
    /**
     * Given the same layout params object as the parent view, so the snapshot it shows lines up
     * with the picture.
     */
    private ColorPickerView colorPickerView;

    /**
     * Photo paths in the order given; paths that fail to decode are dropped, so the photo count
     * can be lower than this list's size.
     */
    private ArrayList<String> paths;
    /**
     * The menu now shown, or null; showMenu sets it, hideMenu clears it, and onColorPicker and
     * onBackPressed compare against it.
     */
    private BaseMenu currentMenu;
    /**
     * Each menu is built on the first tap of its tab and then reused, so its state lasts while
     * hidden.
     */
    private FreestyleBgMenu bgMenu;
    private FreestyleBorderMenu borderMenu;
    private FreestyleGlitchMenu glitchMenu;
    private FreestyleLayoutPager layoutPager;
    /**
     * Last frame passed to setFrame; null until one is chosen.
     */
    private FrameBean.Frame currentFrame;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_freestyle;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        paths = getIntent().getStringArrayListExtra(KEY_PATHS);
        topBar = findViewById(R.id.freestyle_top_bar);
        bottomBar = findViewById(R.id.freestyle_bottom_bar);
        menuContainer = findViewById(R.id.freestyle_menu_container);
        pagerContainer = findViewById(R.id.freestyle_menu_bar);
        freestyleSpaceView = findViewById(R.id.freestyle_space);
        freestyleParentView = findViewById(R.id.freestyle_parent);
        mFreeStyleView = findViewById(R.id.freestyle_view);
        freestyleFrameView = findViewById(R.id.freestyle_frame_view);
        // setFrame casts this view's drawable back to FrameDrawable, so this must be set before
        // any setFrame call and not replaced.
        freestyleFrameView.setImageDrawable(new FrameDrawable());
        colorPickerView = findViewById(R.id.freestyle_color_picker);
        colorPickerView.setOnColorPickerChangeListener(this);
        findViewById(R.id.freestyle_back).setOnClickListener(this);
        findViewById(R.id.freestyle_save).setOnClickListener(this);
        findViewById(R.id.freestyle_tab_layout).setOnClickListener(this);
        findViewById(R.id.freestyle_tab_bg).setOnClickListener(this);
        findViewById(R.id.freestyle_tab_border).setOnClickListener(this);
        findViewById(R.id.freestyle_tab_glitch).setOnClickListener(this);
        findViewById(R.id.freestyle_tab_frame).setOnClickListener(this);
        findViewById(R.id.freestyle_tab_position).setOnClickListener(this);
        // Each layout of the space view refits the picture; the size check in fitParentView keeps
        // a repeat layout from resetting params again.
        freestyleSpaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fitParentView(right - left, bottom - top);
            }
        });
        // Built before loadData so the pager exists when onDataLoaded refreshes it.
        layoutPager = new FreestyleLayoutPager(this, mFreeStyleView);
        layoutPager.attachToParent(pagerContainer);
        loadData();
    }

    /**
     * The picture keeps RATIO, as large as the space allows.
     */
    private void fitParentView(int spaceWidth, int spaceHeight) {
        // A zero side, as before the first real layout, leaves the previous size in place.
        if (spaceWidth == 0 || spaceHeight == 0) {
            return;
        }
        // Tries the full width first: a 1080 x 1600 space gives height round(1080 / 0.75) = 1440,
        // which fits; a 1080 x 1200 space overflows, so height becomes 1200 and width round(1200 *
        // 0.75) = 900.
        int width = spaceWidth;
        int height = Math.round(width / RATIO);
        if (height > spaceHeight) {
            height = spaceHeight;
            width = Math.round(height * RATIO);
        }
        ViewGroup.LayoutParams params = freestyleParentView.getLayoutParams();
        // Params are only set when the size differs, since setLayoutParams asks for another
        // layout.
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            freestyleParentView.setLayoutParams(params);
            colorPickerView.setLayoutParams(params);
        }
    }

    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String path : paths) {
            Bitmap bitmap = decode(path, 1024);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        return bitmaps;
    }

    /**
     * The picture at path, scaled down by powers of two until its longer side is at most maxSide
     * times two.
     */
    public static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more still leaves the longer side at least
        // maxSide: a 4000 px side with maxSide 1024 gives 4000 / 2 = 2000, so sample 2, then 4000
        // / 4 = 1000 stops it, giving about 2000 px. If the bounds can't be read, outWidth and
        // outHeight are -1, the loop doesn't run, and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataLoaded(Object param, Object result) {
        List<Bitmap> bitmaps = (List<Bitmap>) result;
        mFreeStyleView.setPhotos(bitmaps);
        // The default layout is chosen by the number of bitmaps that decoded, not the number of
        // paths.
        mFreeStyleView.setFreestyleLayout(FreestyleLayoutHelper.get().getDefaultLayout(bitmaps.size()));
        // The pager is refreshed after the photos and layout are set.
        layoutPager.refreshData();
    }

    public List<String> getPaths() {
        return paths;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.freestyle_back) {
            onBackPressed();
        } else if (id == R.id.freestyle_save) {
            save();
        } else if (id == R.id.freestyle_tab_layout) {
            // The layout tab only hides the open menu; the layout pager stays in its own
            // container.
            hideMenu();
        } else if (id == R.id.freestyle_tab_bg) {
            if (bgMenu == null) {
                bgMenu = new FreestyleBgMenu(this, freestyleParentView);
            }
            showMenu(bgMenu);
        } else if (id == R.id.freestyle_tab_border) {
            if (borderMenu == null) {
                borderMenu = new FreestyleBorderMenu(this, mFreeStyleView);
            }
            showMenu(borderMenu);
        } else if (id == R.id.freestyle_tab_glitch) {
            if (glitchMenu == null) {
                glitchMenu = new FreestyleGlitchMenu(this, mFreeStyleView);
            }
            showMenu(glitchMenu);
        } else if (id == R.id.freestyle_tab_frame) {
            // Fragments are added to the back stack with the menu hidden, so onBackPressed pops
            // them before reaching any menu.
            hideMenu();
            showFragment(new CollageFrameFragment());
        } else if (id == R.id.freestyle_tab_position) {
            // The position screen opens only once a layout is set, which first happens in
            // onDataLoaded.
            if (mFreeStyleView.getCurrentLayout() != null) {
                hideMenu();
                showFragment(new FreestylePositionFragment());
            }
        }
    }

    private void showFragment(androidx.fragment.app.Fragment fragment) {
        // commitAllowingStateLoss doesn't throw if state was already saved; the transaction can
        // then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.freestyle_fragment_container, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Shows a menu at the bottom, at its height; an overlay menu covers the tool bar too.
     */
    public void showMenu(BaseMenu menu) {
        // Hiding the old menu first keeps one menu view at most in the container, matching
        // currentMenu.
        hideMenu();
        currentMenu = menu;
        View menuView = menu.getMenuView();
        // A reused menu view may still have a parent, and a view can have only one, so it is
        // detached before being added.
        if (menuView.getParent() != null) {
            ((ViewGroup) menuView.getParent()).removeView(menuView);
        }
        menuContainer.addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, menu.getMenuHeight()));
        ((FrameLayout.LayoutParams) menuContainer.getLayoutParams()).bottomMargin = menu.isOverlay() ? 0 : bottomBar.getHeight();
        menuContainer.setVisibility(View.VISIBLE);
        if (menu.isOverlay()) {
            bottomBar.setVisibility(View.INVISIBLE);
        }
        if (menu.isHideActionBar()) {
            topBar.setVisibility(View.INVISIBLE);
        }
        menu.show();
    }

    public void hideMenu() {
        if (currentMenu == null) {
            return;
        }
        BaseMenu menu = currentMenu;
        // currentMenu is cleared before menu.hide(), so a call back into hideMenu during hide
        // returns at once.
        currentMenu = null;
        menu.hide();
        menuContainer.removeAllViews();
        menuContainer.setVisibility(View.GONE);
        // Both bars are restored whatever the menu hid.
        bottomBar.setVisibility(View.VISIBLE);
        showActionBar();
    }

    public void showActionBar() {
        topBar.setVisibility(View.VISIBLE);
    }

    /**
     * The eyedropper: a snapshot of the picture over it; the colour under a tap goes to the open
     * background or border menu, or to the frame screen.
     */
    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(snapshot());
        colorPickerView.reset();
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Drops the snapshot so its bitmap isn't kept while the picker is hidden.
        colorPickerView.setCurrentBitmap(null);
        CollageFrameFragment frameFragment = getFrameFragment();
        if (frameFragment != null) {
            frameFragment.onColorPickerEnd();
        }
    }

    @Override
    public void onColorPicker(int color) {
        // The frame screen, when it is found in the container, takes the colour. Otherwise the
        // colour goes to the current menu only if that is the background or border menu, and is
        // dropped otherwise. The null checks matter: with currentMenu and bgMenu both null, the
        // equality alone would hold.
        CollageFrameFragment frameFragment = getFrameFragment();
        if (frameFragment != null) {
            frameFragment.setPickerColor(color);
        } else if (currentMenu == bgMenu && bgMenu != null) {
            bgMenu.setPickerColor(color);
        } else if (currentMenu == borderMenu && borderMenu != null) {
            borderMenu.setPickerColor(color);
        }
    }

    private CollageFrameFragment getFrameFragment() {
        androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.freestyle_fragment_container);
        return fragment instanceof CollageFrameFragment ? (CollageFrameFragment) fragment : null;
    }

    private Bitmap snapshot() {
        // Math.max(1, …) keeps createBitmap from throwing on a zero width or height before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, freestyleParentView.getWidth()), Math.max(1, freestyleParentView.getHeight()), Bitmap.Config.ARGB_8888);
        freestyleParentView.draw(new Canvas(bitmap));
        return bitmap;
    }

    public FrameBean.Frame getCurrentFrame() {
        return currentFrame;
    }

    public void setFrame(FrameBean.Frame frame) {
        currentFrame = frame;
        ((FrameDrawable) freestyleFrameView.getDrawable()).setFrame(frame);
    }

    /**
     * The picture at SAVE_WIDTH x SAVE_WIDTH / RATIO: the parent view (background, photos, frame)
     * drawn scaled, without the selection outline.
     */
    public Bitmap createPicture() {
        // The selected sticker stays cleared after the picture is drawn.
        mFreeStyleView.setCurrentSticker(null);
        // round(1080 / 0.75) = 1440, so the picture is 1080 x 1440.
        int saveHeight = Math.round(SAVE_WIDTH / RATIO);
        Bitmap bitmap = Bitmap.createBitmap(SAVE_WIDTH, saveHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view keeps RATIO up to a pixel's rounding; the picture keeps it exactly.
        canvas.scale(SAVE_WIDTH / (float) freestyleParentView.getWidth(), saveHeight / (float) freestyleParentView.getHeight());
        freestyleParentView.draw(canvas);
        return bitmap;
    }

    private void save() {
        // Returns while a save is flagged, or while the parent view has no width, which
        // createPicture divides by.
        if (isSaving || freestyleParentView.getWidth() == 0) {
            return;
        }
        isSaving = true;
        hideMenu();
        // The picture is drawn on this thread and submitted as a one-item list before the share
        // screen opens.
        SaveManager.getInstance().submit(new BitmapSaveTask(Collections.singletonList(createPicture())));
        ShareActivity.openActivity(this, new ShareParams());
        isSaving = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 34 and 39 refresh the background menu's data whatever the result, and open
        // the group named in key_use_group if one came back. Codes 51 and 52 need RESULT_OK and
        // pass the picked photo's data on. All are ignored until the background menu exists.
        if ((requestCode == 34 || requestCode == 39) && bgMenu != null) {
            bgMenu.refreshData();
            if (data != null && data.getStringExtra("key_use_group") != null) {
                bgMenu.openGroup(data.getStringExtra("key_use_group"));
            }
        } else if (requestCode == 51 && resultCode == RESULT_OK && data != null && bgMenu != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                bgMenu.onImageBlurPickBack(photo.getData());
            }
        } else if (requestCode == 52 && resultCode == RESULT_OK && data != null && bgMenu != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                bgMenu.onImageCustomPickBack(photo.getData());
            }
        }
    }

    /**
     * Order: the open fragment (frame, position), the open menu's panel, the menu, then the exit
     * question.
     */
    @Override
    public void onBackPressed() {
        // The open eyedropper is closed before anything else.
        if (colorPickerView.getVisibility() == View.VISIBLE) {
            onColorPickerEnd();
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        if (currentMenu != null) {
            // A menu whose onBackPressed returns true stays open and keeps the press.
            if (!currentMenu.onBackPressed()) {
                hideMenu();
            }
            return;
        }
        showExitDialog(false, new ExitDialogCallback() {
            @Override
            public void onExit() {
                finish();
            }
        });
    }

    /**
     * Draws the current frame over the picture (the frame view hides it while positioning).
     */
    private static class FrameDrawable extends Drawable {
        /**
         * Draws at the drawable's bounds, so the frame follows the image view's size.
         */
        private final FrameDrawer frameDrawer = new FrameDrawer();

        void setFrame(FrameBean.Frame frame) {
            frameDrawer.setFrame(frame);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            frameDrawer.draw(canvas, getBounds().width(), getBounds().height());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Reports TRANSLUCENT, so the view isn't treated as fully covering what lies behind
            // it.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
