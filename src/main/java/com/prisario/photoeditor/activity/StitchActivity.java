/*
 * Turns the paths passed by openActivity into StitchPhoto items for a StitchView and wires the
 * back, save and glitch buttons. One bottom menu at a time lives in menuContainer: showMenu swaps
 * it in for the navigation bar and hideMenu swaps it back. currentMenu records the open menu, so
 * the back key goes to that menu before the exit dialog. Save clears the selection, renders the
 * stitch off screen at a fixed width into a white bitmap, queues it with SaveManager and opens the
 * share screen.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.ExitDialogCallback;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.stitch.StitchGlitchMenu;
import com.prisario.photoeditor.view.stitch.StitchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * The stitch editor: the chosen photos (up to 9) stacked into one long picture, with the glitch
 * menu. Save writes the picture (SAVE_WIDTH wide) and opens the share screen.
 */
public class StitchActivity extends BaseEditorActivity implements View.OnClickListener {
    public static final String KEY_PATHS = "key_paths";
    /**
     * Output width in pixels; StitchView works out the height that goes with this width.
     */
    public static final int SAVE_WIDTH = 1080;

    private StitchView stitchView;
    private View actionBar;
    private View navigation;
    private FrameLayout menuContainer;
    /**
     * Created on the first glitch tap and reused afterwards.
     */
    private BaseMenu glitchMenu;
    /**
     * Null when no menu is open; onBackPressed and hideMenu depend on this.
     */
    private BaseMenu currentMenu;

    public static void openActivity(Activity activity, List<String> paths) {
        Intent intent = new Intent(activity, StitchActivity.class);
        // putStringArrayListExtra takes an ArrayList, so the list is copied into one.
        intent.putStringArrayListExtra(KEY_PATHS, new ArrayList<>(paths));
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stitch;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        List<StitchPhoto> photos = new ArrayList<>();
        // Expects the path list that openActivity sets; photos keep the order of the paths.
        for (String path : getIntent().getStringArrayListExtra(KEY_PATHS)) {
            photos.add(new StitchPhoto(path));
        }
        actionBar = findViewById(R.id.stitch_action_bar);
        navigation = findViewById(R.id.stitch_navigation);
        menuContainer = findViewById(R.id.stitch_menu_container);
        stitchView = findViewById(R.id.stitch_view);
        stitchView.setPhotos(photos);
        findViewById(R.id.stitch_back).setOnClickListener(this);
        findViewById(R.id.stitch_save).setOnClickListener(this);
        findViewById(R.id.nav_glitch).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stitch_back) {
            onBackPressed();
        } else if (id == R.id.stitch_save) {
            save();
        } else if (id == R.id.nav_glitch) {
            if (glitchMenu == null) {
                glitchMenu = new StitchGlitchMenu(this, stitchView);
            }
            showMenu(glitchMenu);
        }
    }

    private void showMenu(BaseMenu menu) {
        currentMenu = menu;
        // The view added here is removed again in hideMenu.
        menuContainer.addView(menu.getMenuView());
        ViewGroup.LayoutParams params = menuContainer.getLayoutParams();
        // The container takes the height the menu asks for.
        params.height = menu.getMenuHeight();
        menuContainer.setLayoutParams(params);
        menuContainer.setVisibility(View.VISIBLE);
        navigation.setVisibility(View.GONE);
        // Only menus that ask for it hide the action bar; hideMenu leaves the bar as it is, and
        // showActionBar brings it back.
        if (menu.isHideActionBar()) {
            actionBar.setVisibility(View.GONE);
        }
        menu.show();
    }

    public void hideMenu() {
        if (currentMenu == null) {
            return;
        }
        BaseMenu menu = currentMenu;
        // currentMenu is cleared before the menu is hidden, so a second call returns at once.
        currentMenu = null;
        menu.hide();
        menuContainer.removeView(menu.getMenuView());
        menuContainer.setVisibility(View.GONE);
        navigation.setVisibility(View.VISIBLE);
    }

    public void showActionBar() {
        actionBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (currentMenu != null) {
            // A menu returns true when it handled back itself; false closes the menu.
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

    private void save() {
        // Cleared first so the selection highlight is not drawn into the saved picture.
        stitchView.clearSelection();
        int height = stitchView.getStitchHeight(SAVE_WIDTH);
        // createBitmap rejects a height of 0, so an empty stitch still yields a 1080 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(SAVE_WIDTH, Math.max(1, height), Bitmap.Config.ARGB_8888);
        // Filled with white so any area the stitch does not paint comes out white rather than
        // transparent.
        bitmap.eraseColor(0xFFFFFFFF);
        stitchView.drawStitch(new Canvas(bitmap), SAVE_WIDTH);
        SaveManager.getInstance().submit(new BitmapSaveTask(Collections.singletonList(bitmap)));
        // The share screen opens right away with default ShareParams while the save task is
        // queued.
        ShareActivity.openActivity(this, new ShareParams());
    }
}
