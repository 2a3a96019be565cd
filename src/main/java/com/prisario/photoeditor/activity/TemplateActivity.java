/*
 * Places the selected photos in the cells of a downloaded template and wires the back, save and
 * glitch buttons. PhotoCallback starts this screen after photo selection, passing the template and
 * the photo paths as extras. bindView pairs paths with the cells loaded from the template's unzip
 * folder and, once layout has run, scales the view to fit the free space at the template's aspect
 * ratio. One bottom menu at a time replaces the navigation bar, and back goes to that menu first.
 * Save renders the poster at a fixed longer side into a white bitmap, queues it and opens the
 * share screen.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.ExitDialogCallback;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.template.TemplateGlitchMenu;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * The template (poster) editor: the chosen photos in the cells of a downloaded template, with the
 * glitch menu. Save writes the poster (SAVE_SIZE on its longer side) and opens the share screen.
 */
public class TemplateActivity extends BaseEditorActivity implements View.OnClickListener {
    public static final String KEY_TEMPLATE = "key_template";
    public static final String KEY_PATHS = "key_paths";
    /**
     * Pixel length of the saved poster's longer side; the shorter side follows the template's
     * aspect ratio.
     */
    public static final int SAVE_SIZE = 1600;

    /**
     * Read from the intent; its width and height set both the on-screen size and the saved size.
     */
    private TemplateBean.Template template;
    private TemplateViewGroup templateViewGroup;
    private View actionBar;
    private View navigation;
    private FrameLayout menuContainer;
    private BaseMenu glitchMenu;
    private BaseMenu currentMenu;

    /**
     * The photo selection of a template: as many photos as it has cells, then the editor opens.
     */
    public static class PhotoCallback extends PhotoSelectCallback {
        private final TemplateBean.Template template;

        public PhotoCallback(TemplateBean.Template template) {
            this.template = template;
        }

        @Override
        public void onPhotoSelected(Activity activity, List<Photo> photos, PhotoSelectParams params) {
            // Paths keep the order in which the photos were selected.
            ArrayList<String> paths = new ArrayList<>();
            for (Photo photo : photos) {
                paths.add(photo.getData());
            }
            Intent intent = new Intent(activity, TemplateActivity.class);
            // Cast to Serializable because bindView reads it back with getSerializableExtra.
            intent.putExtra(KEY_TEMPLATE, (java.io.Serializable) template);
            intent.putStringArrayListExtra(KEY_PATHS, paths);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        template = (TemplateBean.Template) getIntent().getSerializableExtra(KEY_TEMPLATE);
        List<String> paths = getIntent().getStringArrayListExtra(KEY_PATHS);
        // Cell rectangles come from the unzipped template folder; each cell gets one photo.
        List<RectF> cells = TemplateViewGroup.loadCells(template.getUnzipPath());
        List<TemplatePhoto> photos = new ArrayList<>();
        // Every cell is filled, cycling through the paths when there are fewer paths than cells: 3
        // cells and 2 paths give paths 0, 1, 0. With no paths there are no photos, and paths
        // beyond the cell count go unused.
        for (int i = 0; i < cells.size() && !paths.isEmpty(); i++) {
            photos.add(new TemplatePhoto(paths.get(i % paths.size()), cells.get(i)));
        }
        actionBar = findViewById(R.id.template_action_bar);
        navigation = findViewById(R.id.template_navigation);
        menuContainer = findViewById(R.id.template_menu_container);
        templateViewGroup = findViewById(R.id.template_view_group);
        templateViewGroup.setTemplate(template.getUnzipPath(), photos);
        final View space = findViewById(R.id.template_space);
        // Posted so it runs after layout, when the space has its real size.
        space.post(() -> {
            int spaceWidth = space.getWidth() - space.getPaddingLeft() - space.getPaddingRight();
            int spaceHeight = space.getHeight() - space.getPaddingTop() - space.getPaddingBottom();
            // Fit scale: a 900 x 1200 space and a 600 x 900 template give min(1.5, 1.333) = 1.333,
            // so the view is 800 x 1200.
            float scale = Math.min(spaceWidth / (float) template.getWidth(), spaceHeight / (float) template.getHeight());
            ViewGroup.LayoutParams params = templateViewGroup.getLayoutParams();
            // Kept at least 1 pixel, so a space that has not been measured yet still gives the
            // view a size.
            params.width = Math.max(1, Math.round(template.getWidth() * scale));
            params.height = Math.max(1, Math.round(template.getHeight() * scale));
            templateViewGroup.setLayoutParams(params);
        });
        findViewById(R.id.template_back).setOnClickListener(this);
        findViewById(R.id.template_save).setOnClickListener(this);
        findViewById(R.id.template_nav_glitch).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.template_back) {
            onBackPressed();
        } else if (id == R.id.template_save) {
            save();
        } else if (id == R.id.template_nav_glitch) {
            if (glitchMenu == null) {
                // Created on the first glitch tap and reused afterwards.
                glitchMenu = new TemplateGlitchMenu(this, templateViewGroup);
            }
            showMenu(glitchMenu);
        }
    }

    private void showMenu(BaseMenu menu) {
        currentMenu = menu;
        // Removed again in hideMenu, which also brings the navigation bar back.
        menuContainer.addView(menu.getMenuView());
        ViewGroup.LayoutParams params = menuContainer.getLayoutParams();
        params.height = menu.getMenuHeight();
        menuContainer.setLayoutParams(params);
        menuContainer.setVisibility(View.VISIBLE);
        navigation.setVisibility(View.GONE);
        // hideMenu does not restore the action bar; showActionBar does.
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
        // Cleared first, so a repeated call finds no open menu and returns.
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
            // False from the menu means it did not handle back itself, so the menu is closed.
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
        // Cleared so the selection highlight does not end up in the saved poster.
        templateViewGroup.clearSelection();
        // A 600 x 900 template gives a scale of 1600 / 900 = 1.778, so the poster is 1067 x 1600.
        float scale = SAVE_SIZE / (float) Math.max(template.getWidth(), template.getHeight());
        int width = Math.max(1, Math.round(template.getWidth() * scale));
        int height = Math.max(1, Math.round(template.getHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        // Draws the template at the target size rather than at the on-screen size.
        templateViewGroup.drawTemplate(new Canvas(bitmap), width, height);
        SaveManager.getInstance().submit(new BitmapSaveTask(Collections.singletonList(bitmap)));
        ShareActivity.openActivity(this, new ShareParams());
    }
}
