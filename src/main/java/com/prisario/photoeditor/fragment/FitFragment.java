/*
 * Hosts the "fit" editing screen, which places the current photo inside a frame of a chosen aspect
 * ratio over a blurred, coloured or picked background, with optional border, shadow and position
 * controls. A bottom navigation bar chooses among five first-level menus, each built lazily into a
 * shared container the first time it is shown and brought to the front afterwards. Deeper menus
 * stack in two- and three-level containers, which the back handler unwinds in that order. On save,
 * the fitted view is rendered to a bitmap at the configured size on a background thread, then
 * handed back to the activity on the UI thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.ui.fit.FitBackgroundView;
import com.prisario.photoeditor.ui.fit.FitBorderView;
import com.prisario.photoeditor.ui.fit.FitPositionView;
import com.prisario.photoeditor.ui.fit.FitRatioView;
import com.prisario.photoeditor.ui.fit.FitShadowView;
import com.prisario.photoeditor.ui.fit.FitThreeLevelView;
import com.prisario.photoeditor.ui.fit.FitTwoLevelView;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lfj.common.view.navigation.NavigationClickListener;
import com.lfj.common.view.navigation.NavigationLayout;

import util.EditorSettings;
import util.ImageLoader;
import util.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

import bitmaps.ViewBitmapUtil;

import eventbus.Subscribe;
import events.BackgroundUpdateEvent;
import download.DownloadObserver;
import concurrent.BackgroundExecutor;
import colors.ColorEntity;

/**
 * Acts as its own touch, click, navigation and colour-picker listener, so every menu view it
 * creates can call back into this fragment.
 */
public class FitFragment extends BaseFragment
    implements View.OnTouchListener, View.OnClickListener, NavigationClickListener,
        ColorPickerView.ColorPickerChangeListener {
    /**
     * Set in onAttach by casting the context, so the fragment can only be attached to a
     * PhotoEditorActivity.
     */
    private PhotoEditorActivity mActivity;
    private FrameLayout layoutTitle;
    private NavigationLayout navigationLayout;
    private FrameLayout layoutParent;
    private FitView fitView;
    private RatioEntity currentRatio;
    private ColorPickerView colorPickerView;
    /**
     * Filled by the colour-extraction callback in onBindView and cleared before each refill, so it
     * holds only the colours from the latest result.
     */
    private final List<Integer> paletteColors = new ArrayList<>();
    private Bitmap mCurrentBitmap;
    /**
     * Shared container that every first-level menu adds itself to; switching menus brings the
     * chosen one forward rather than recreating it.
     */
    private FrameLayout fitOneLevelView;
    private FitBackgroundView fitBgView;
    private FitTwoLevelView fitTwoLevelView;
    private FitThreeLevelView fitThreeLevelView;
    private FitBorderView fitBorderView;
    private FitShadowView fitShadowView;
    private FitPositionView fitPositionView;
    private FitRatioView fitRatioView;
    /**
     * Image paths offered for the blur background, newest first. It is created inside the posted
     * layout task in onBindView with the current photo's path at index 0. Picked photos are
     * inserted at the front only when they are not already present.
     */
    private ArrayList<String> mBackgroundBlurPictures;

    /**
     * Created on first use with references to the second-level container and the fit view, so its
     * sub-menus can push into that level and change the rendering directly.
     */
    private void showBgMenu() {
        if (this.fitBgView == null) {
            this.fitBgView = new FitBackgroundView(this.mActivity, this, this.fitTwoLevelView, this.fitView);
            this.fitBgView.addToLayout(this.fitOneLevelView);
        } else
            this.fitBgView.bringToFront(this.fitOneLevelView);
    }

    private void showBorderMenu() {
        if (this.fitBorderView == null) {
            this.fitBorderView = new FitBorderView(this.mActivity, this, this.fitView, this.fitThreeLevelView);
            this.fitBorderView.attach(this.fitOneLevelView);
        } else
            this.fitBorderView.bringToFront(this.fitOneLevelView);
    }

    private void showRatioMenu() {
        if (this.fitRatioView == null) {
            this.fitRatioView = new FitRatioView(this.mActivity, this);
            this.fitRatioView.addToLayout(this.fitOneLevelView);
        } else
            this.fitRatioView.bringToFront(this.fitOneLevelView);
    }

    private void showShadowMenu() {
        if (this.fitShadowView == null) {
            this.fitShadowView = new FitShadowView(this.mActivity, this, this.fitView, this.fitThreeLevelView);
            this.fitShadowView.addToLayout(this.fitOneLevelView);
        } else
            this.fitShadowView.bringToFront(this.fitOneLevelView);
    }

    private void showSizeMenu() {
        if (this.fitPositionView == null) {
            this.fitPositionView = new FitPositionView(this.mActivity, this.fitView);
            this.fitPositionView.addToLayout(this.fitOneLevelView);
        } else
            this.fitPositionView.bringToFront(this.fitOneLevelView);
    }

    public ArrayList<String> getBackgroundBlurPictures() {
        return this.mBackgroundBlurPictures;
    }

    public RatioEntity getCurrentRatio() {
        return this.currentRatio;
    }

    /**
     * Wraps each extracted colour in a new ColorEntity with 0 as the first argument, keeping the
     * extraction order. The list is empty until the colour callback has run.
     */
    public List<ColorEntity> getPaletteColors() {
        List<ColorEntity> colorList = new ArrayList<>();
        for (int i = 0; i < this.paletteColors.size(); i++) {
            colorList.add(new ColorEntity(0, this.paletteColors.get(i).intValue()));
        }
        return colorList;
    }

    @Override
    protected int getViewLayoutId() {
        return ResIdsPrimary.fragment_fit;
    }

    /**
     * Request codes 34 and 39 only refresh the background menu and, when the result carries a
     * group name, open that group. Codes 51 and 52 take a picked photo on RESULT_OK (-1) and route
     * it to blur or custom handling.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // When the background menu has not been built, this branch is skipped and the chain falls
        // through to the later checks.
        if ((i == 34 || i == 39) && this.fitBgView != null) {
            this.fitBgView.refreshData();
            if (intent != null) {
                String stringExtra = intent.getStringExtra("key_use_group");
                if (stringExtra != null) {
                    this.fitBgView.openGroup(stringExtra);
                }
            }
        } else if (i == 51 && -1 == i2) {
            if (intent != null) {
                Photo photo = (Photo) intent.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    // The contains check keeps the list free of duplicates, so picking the same
                    // photo twice leaves it at its existing position.
                    if (!this.mBackgroundBlurPictures.contains(photo.getData())) {
                        this.mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    this.fitBgView.onImageBlurPickBack(photo.getData());
                }
            }
        } else if (i == 52 && -1 == i2 && intent != null) {
            Photo photo2 = (Photo) intent.getParcelableExtra("key_selected_photo");
            if (photo2 != null) {
                if (!this.mBackgroundBlurPictures.contains(photo2.getData())) {
                    this.mBackgroundBlurPictures.add(0, photo2.getData());
                }
                this.fitBgView.onImageCustomPickBack(photo2.getData());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (PhotoEditorActivity) context;
    }

    /**
     * Returns true when a nested menu was closed and the back press is consumed. The deepest level
     * is tried first, so one press closes only the third-level view if it has anything to pop.
     */
    @Override
    public boolean onBack() {
        if (this.fitThreeLevelView.popView()) {
            return true;
        }
        return this.fitTwoLevelView.popView();
    }

    /**
     * Registered on the app bus because isRegisterAppBus returns true. It is ignored until the
     * background menu exists.
     */
    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent backgroundUpdateEvent) {
        if (this.fitBgView != null) {
            this.fitBgView.refreshData();
        }
    }

    @Override
    protected void onBindView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        view.setOnTouchListener(this);

        this.mCurrentBitmap = mActivity.getCurrentBitmap();
        // Colour extraction from the current bitmap reports through a callback rather than
        // returning a value. The palette list, and the border menu that shows it, are updated only
        // when that callback runs.
        j0.b_2.b(this.mCurrentBitmap).a(new j0.b_2.d_2() {
            @Override
            public void a(j0.b_2 palette) {
                if (palette != null) {
                    // Each of the six colours is read with -1 as the fallback, and -1 is then
                    // treated as "no colour". The list therefore holds from zero to six entries in
                    // this fixed order.
                    int n = palette.n(-1);
                    int h = palette.h(-1);
                    int j = palette.j(-1);
                    int l = palette.l(-1);
                    int g = palette.g(-1);
                    int i = palette.i(-1);
                    FitFragment.this.paletteColors.clear();

                    if (n != -1) {
                        FitFragment.this.paletteColors.add(n);
                    }

                    if (h != -1) {
                        FitFragment.this.paletteColors.add(h);
                    }

                    if (j != -1) {
                        FitFragment.this.paletteColors.add(j);
                    }

                    if (l != -1) {
                        FitFragment.this.paletteColors.add(l);
                    }

                    if (g != -1) {
                        FitFragment.this.paletteColors.add(g);
                    }

                    if (i != -1) {
                        FitFragment.this.paletteColors.add(i);
                    }

                    // The border menu may already be showing when the colours arrive, so it is
                    // told to reload them. If it has not been built yet, it reads them when it is
                    // created.
                    if (FitFragment.this.fitBorderView != null) {
                        FitFragment.this.fitBorderView.refreshPaletteColors();
                    }
                }
            }
        });

        this.layoutTitle = (FrameLayout) view.findViewById(ResourceIds.layout_title);
        view.findViewById(ResourceIds.btn_back).setOnClickListener(this);
        view.findViewById(ResourceIds.btn_save).setOnClickListener(this);
        this.layoutParent = (FrameLayout) view.findViewById(ResourceIds.layout_parent);
        this.fitView = (FitView) view.findViewById(ResourceIds.fit_view);
        this.colorPickerView = (ColorPickerView) view.findViewById(ResourceIds.color_picker_view);
        this.colorPickerView.setOnColorPickerChangeListener(this);
        this.navigationLayout = (NavigationLayout) view.findViewById(ResourceIds.navigation_layout);
        this.navigationLayout.setOnNavigationClickListener(this);
        NavigationHelper.initNavigation(this.mActivity, this.navigationLayout,
                ActivityLauncher.getInstance().getEditorConfig().getFitNavigationItems());
        this.fitOneLevelView = (FrameLayout) view.findViewById(ResourceIds.fit_one_level_layout);
        this.fitTwoLevelView = new FitTwoLevelView((FrameLayout) view.findViewById(ResourceIds.fit_two_level_layout), this.layoutTitle);
        this.fitThreeLevelView = new FitThreeLevelView((FrameLayout) view.findViewById(ResourceIds.fit_three_level_layout));
        // Deferred with post until the fit view has been laid out. setRatio divides by the
        // parent's and the view's measured sizes, which are zero before layout.
        this.fitView.post(new Runnable() {
            @Override
            public void run() {
                // Applies the ratio entry obtained with index 3 as the starting frame shape,
                // before the original bitmap is set on the view.
                FitFragment.this.setRatio(RatioEntity.getRatioEntity(FitFragment.this.mActivity, 3));
                FitFragment.this.fitView.setOriginalBitmap(FitFragment.this.mCurrentBitmap, true);
                FitFragment.this.mBackgroundBlurPictures = new ArrayList<>();
                FitFragment.this.mBackgroundBlurPictures.add(FitFragment.this.mActivity.getCurrentPath());
                // The blur background loads asynchronously. Until onResourceReady fires, the fit
                // view has its image path but no blur bitmap; the bitmap then arrives with a blur
                // level of 2.
                ImageLoader.loadBitmap(FitFragment.this.mActivity, (String) FitFragment.this.mBackgroundBlurPictures.get(0), new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        FitFragment.this.fitView.setBlurBg(bitmap);
                        FitFragment.this.fitView.setBlurProgress(2);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }
                });
                FitFragment.this.fitView.setBlurImagePath((String) FitFragment.this.mBackgroundBlurPictures.get(0));
                // Starts on the second navigation item when more than one is configured, otherwise
                // on the first. With items [ratio, background], index 1 is selected.
                int i = ActivityLauncher.getInstance().getEditorConfig().getFitNavigationItems().size() > 1 ? 1 : 0;
                FitFragment.this.navigationLayout.selectItem(i);
                // Each navigation child carries its menu kind as an Integer tag: 0 ratio, 1
                // background, 2 border, 3 shadow, 4 size. Both this start-up code and
                // onNavigationClick dispatch on that tag.
                int intValue = ((Integer) FitFragment.this.navigationLayout.getChildAt(i).getTag()).intValue();
                if (intValue == 0) {
                    FitFragment.this.showRatioMenu();
                } else if (intValue == 1) {
                    FitFragment.this.showBgMenu();
                } else if (intValue == 2) {
                    FitFragment.this.showBorderMenu();
                } else if (intValue == 3) {
                    FitFragment.this.showShadowMenu();
                } else if (intValue == 4) {
                    FitFragment.this.showSizeMenu();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.btn_back) {
            onBackPressed();
        } else if (id == ResourceIds.btn_save) {
            // Hides the colour picker before rendering so its overlay state is cleared first. The
            // activity's processing indicator stays on until the UI-thread callback turns it off.
            onColorPickerEnd();
            this.mActivity.processing(true);

            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int size = EditorSettings.getInstance().getSaveSize();
                    // Scale factor that maps the on-screen width to the save size. With a save
                    // size of 1080 and a view 720 wide, the factor is 1.5, and a 960-high view
                    // renders at 1440.
                    float width = ((float) size) / ((float) FitFragment.this.fitView.getWidth());

                    Bitmap bitmap = FitFragment.this.fitView.createBitmap(width, size, (int) (width * ((float) FitFragment.this.fitView.getHeight())));
                    // The rendered bitmap is passed to the activity, and the fragment is closed on
                    // the UI thread because both touch views.
                    FitFragment.this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FitFragment.this.mActivity.processing(false);
                            FitFragment.this.mActivity.onBitmapChanged(bitmap);
                            FitFragment.this.onBackPressed();
                        }
                    });
                }
            });

        }
    }

    /**
     * Routes a picked colour to the menu of the selected navigation item. Only the background (tag
     * 1) and border (tag 2) menus accept picker colours; other tags ignore it.
     */
    @Override
    public void onColorPicker(int i) {
        int selectedIndex = this.navigationLayout.getSelectedIndex();
        int intValue = ((Integer) this.navigationLayout.getChildAt(selectedIndex).getTag()).intValue();
        if (intValue == 1) {
            this.fitBgView.setPickerColor(i);
        } else if (intValue == 2) {
            this.fitBorderView.setPickerColor(i);
        }
    }

    /**
     * Sets the picker to GONE (8) and drops its snapshot bitmap, so no captured frame is kept
     * while the picker is hidden.
     */
    @Override
    public void onColorPickerEnd() {
        this.colorPickerView.setVisibility(8);
        this.colorPickerView.setCurrentBitmap(null);
    }

    /**
     * Makes the picker VISIBLE (0) and gives it a fresh snapshot of the fit view, so colours are
     * sampled from what is currently rendered.
     */
    public void onColorPickerStart() {
        this.colorPickerView.setVisibility(0);
        this.colorPickerView.setCurrentBitmap(ViewBitmapUtil.fromView(this.fitView));
        this.colorPickerView.reset();
    }

    @Override
    public void onDestroy() {
        DownloadObserver.release();
        super.onDestroy();
    }

    /**
     * Clicking the already-selected item does nothing. Otherwise the new menu is shown, the colour
     * picker is closed and the background blur seek bar is hidden, so no overlay from the previous
     * menu stays on screen.
     */
    @Override
    public void onNavigationClick(int i) {
        if (this.navigationLayout.getSelectedIndex() != i) {
            this.navigationLayout.selectItem(i);
            int intValue = ((Integer) this.navigationLayout.getChildAt(i).getTag()).intValue();
            if (intValue == 0) {
                showRatioMenu();
            } else if (intValue == 1) {
                showBgMenu();
            } else if (intValue == 2) {
                showBorderMenu();
            } else if (intValue == 3) {
                showShadowMenu();
            } else if (intValue == 4) {
                showSizeMenu();
            }
            onColorPickerEnd();
            if (this.fitBgView != null) {
                this.fitBgView.setBlurSeekbarShown(false);
            }
        }
    }

    /**
     * Sizes the fit view and colour picker to the largest box of the requested ratio that fits the
     * parent, and makes no change when the view already has that ratio. The picker gets the same
     * size so its snapshot lines up with the view.
     */
    public void setRatio(RatioEntity ratioEntity) {
        this.currentRatio = ratioEntity;
        float width = ratioEntity.getWidth() / ratioEntity.getHeight();
        float width2 = ((float) this.layoutParent.getWidth()) / ((float) this.layoutParent.getHeight());
        if (width != ((float) this.fitView.getWidth()) / ((float) this.fitView.getHeight())) {
            int width3;
            int height;
            // A ratio wider than the parent fills the width, otherwise the height, rounding by
            // adding 0.5. For 4:3 in a 1080x1200 parent, 1.333 exceeds 0.9, so the result is 1080
            // by (int)(810.0 + 0.5) = 810.
            if (width > width2) {
                width3 = this.layoutParent.getWidth();
                height = (int) (this.layoutParent.getWidth() / width + 0.5f);
            } else {
                height = this.layoutParent.getHeight();
                width3 = (int) (this.layoutParent.getHeight() * width + 0.5f);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.fitView.getLayoutParams();
            layoutParams.width = width3;
            layoutParams.height = height;
            this.fitView.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams pickerLayoutParams = (FrameLayout.LayoutParams) this.colorPickerView.getLayoutParams();
            pickerLayoutParams.width = width3;
            pickerLayoutParams.height = height;
            this.colorPickerView.setLayoutParams(pickerLayoutParams);
        }
    }

    /**
     * Returns true for every touch on the root view, so touches on empty areas are consumed here
     * and do not reach views beneath the fragment.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Opts into the app event bus, which is what delivers BackgroundUpdateEvent to
     * onBackgroundUpdate.
     */
    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }
}
