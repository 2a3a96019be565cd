/*
 * Builds the multi-fit screen. bindView wraps each path in a MultiFitPhoto and creates one
 * MultiFitConfigure, which the adapter, tool views and glitch menu all share. The horizontal
 * pager's adapter is built only after the recycler is laid out with a real size, since the page
 * side depends on it; scrolling and layout keep the page counter current. Tools write their
 * settings to the configure object, then a refresh method tells the adapter which part changed.
 * Saving draws each photo again at full size through MultiFitView.drawPage and submits all pages
 * together before the share screen opens.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.MultiFitAdapter;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.ExitDialogCallback;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.MultiFitFrameFragment;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.BitmapSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;
import com.prisario.photoeditor.ui.multifit.MultiFitBgView;
import com.prisario.photoeditor.ui.multifit.MultiFitBorderView;
import com.prisario.photoeditor.ui.multifit.MultiFitGlitchMenu;
import com.prisario.photoeditor.ui.multifit.PanelHost;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.multifit.MultiFitView;

import java.util.ArrayList;
import java.util.List;

import filter.BitmapBlur;
import photo.beauty.sticker.ar.camera.R;

/**
 * The multi-fit editor: each chosen photo fitted into its own page of the chosen ratio, the pages
 * sharing background, border, frame and glitch, paged one by one. Save writes every page as a new
 * picture, then the share screen opens.
 */
public class MultiFitActivity extends BaseEditorActivity implements View.OnClickListener {
    /**
     * Extra written by openActivity and read once in bindView.
     */
    private static final String KEY_PATHS = "key_paths";
    /** The saved pages' longer side in pixels. */
    public static final int SAVE_SIZE = 1080;
    /** The ratios offered (width over height) and their labels. */
    public static final float[] RATIOS = {1f, 4f / 5f, 3f / 4f, 2f / 3f, 9f / 16f, 5f / 4f, 4f / 3f, 3f / 2f, 16f / 9f};
    private static final String[] RATIO_NAMES = {"1:1", "4:5", "3:4", "2:3", "9:16", "5:4", "4:3", "3:2", "16:9"};

    /**
     * One entry per path in intent order; createPages skips those whose decode fails, so fewer
     * pages than entries can be saved.
     */
    private final List<MultiFitPhoto> photos = new ArrayList<>();
    /**
     * Shared settings such as ratio, background, border, frame and glitch filter, read by the
     * adapter and every tool.
     */
    private MultiFitConfigure configure;
    /**
     * Null until the recycler has a non-zero size; every refresh method checks for that.
     */
    private MultiFitAdapter adapter;
    private RecyclerView recyclerView;
    private TextView pageText;
    private View topBar;
    /**
     * Holds the ratio bar and the background and border views stacked; a tab brings its view to
     * the front instead of swapping views.
     */
    private FrameLayout oneLevelView;
    private FrameLayout menuContainer;
    private LinearLayout ratioView;
    private PanelHost panelHost;
    private MultiFitBgView bgView;
    private MultiFitBorderView borderView;
    private MultiFitGlitchMenu glitchMenu;
    /**
     * Only the glitch menu uses menuContainer, so this flag alone tells hideMenu and onBackPressed
     * whether a menu is shown.
     */
    private boolean glitchShown;

    public static void openActivity(Activity activity, ArrayList<String> paths) {
        Intent intent = new Intent(activity, MultiFitActivity.class);
        intent.putStringArrayListExtra(KEY_PATHS, paths);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_fit;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        for (String path : getIntent().getStringArrayListExtra(KEY_PATHS)) {
            photos.add(new MultiFitPhoto(path));
        }
        configure = new MultiFitConfigure(this);
        topBar = findViewById(R.id.multi_fit_top_bar);
        pageText = findViewById(R.id.multi_fit_page);
        oneLevelView = findViewById(R.id.multi_fit_one_level);
        menuContainer = findViewById(R.id.multi_fit_menu_container);
        panelHost = new PanelHost(findViewById(R.id.multi_fit_panel_container));
        findViewById(R.id.multi_fit_back).setOnClickListener(this);
        findViewById(R.id.multi_fit_save).setOnClickListener(this);
        findViewById(R.id.multi_fit_tab_ratio).setOnClickListener(this);
        findViewById(R.id.multi_fit_tab_bg).setOnClickListener(this);
        findViewById(R.id.multi_fit_tab_border).setOnClickListener(this);
        findViewById(R.id.multi_fit_tab_frame).setOnClickListener(this);
        findViewById(R.id.multi_fit_tab_glitch).setOnClickListener(this);
        // Runs after configure exists, since refreshRatioSelection reads its ratio.
        initRatioView();
        recyclerView = findViewById(R.id.multi_fit_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // PagerSnapHelper settles each swipe on one page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Updates on every scroll-state change, so the counter catches the page once
                // scrolling settles.
                refreshPage();
            }
        });
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Run after this layout pass: a layout asked for during it (the pages', the counter's) is dropped.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter check makes this happen once, on the first layout with a
                        // non-zero size; a 1080 x 1500 recycler gives pages of side 1080.
                        if (adapter == null && right > left && bottom > top) {
                            // Square pages as large as the space allows, one to a screen.
                            adapter = new MultiFitAdapter(MultiFitActivity.this, configure, Math.min(right - left, bottom - top));
                            adapter.setPhotos(photos);
                            recyclerView.setAdapter(adapter);
                        }
                        // The counter follows the page laid out in view, before any scroll too.
                        refreshPage();
                    }
                });
            }
        });
    }

    private void initRatioView() {
        ratioView = findViewById(R.id.multi_fit_ratio_view);
        for (int i = 0; i < RATIOS.length; i++) {
            // Inflated with the bar as parent for its layout params but not attached, then added
            // in order, so child i matches RATIOS[i].
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_multi_fit_ratio, ratioView, false);
            item.setText(RATIO_NAMES[i]);
            final float ratio = RATIOS[i];
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRatio(ratio);
                }
            });
            ratioView.addView(item);
        }
        refreshRatioSelection();
    }

    public void setRatio(float ratio) {
        configure.setRatio(ratio);
        refreshRatioSelection();
        if (adapter != null) {
            // Before the adapter exists, the ratio is only stored in configure.
            adapter.notifyScaleChanged();
        }
    }

    private void refreshRatioSelection() {
        for (int i = 0; i < ratioView.getChildCount(); i++) {
            // An exact float comparison: only a stored ratio equal to an entry of RATIOS marks a
            // tab as selected.
            ratioView.getChildAt(i).setSelected(RATIOS[i] == configure.getRatio());
        }
    }

    private void refreshPage() {
        // Gives -1 mid-swipe when no page is fully shown, and the counter keeps its last text;
        // position 0 of 3 photos passes 1 and 3 to the string.
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (position >= 0) {
            pageText.setText(getString(R.string.multi_fit_page, position + 1, photos.size()));
        }
    }

    public MultiFitConfigure getConfigure() {
        return configure;
    }

    public List<MultiFitPhoto> getPhotos() {
        return photos;
    }

    public void refreshBackground() {
        if (adapter != null) {
            adapter.notifyBackgroundChanged();
        }
    }

    public void refreshBorder() {
        if (adapter != null) {
            adapter.notifyBorderChanged();
        }
    }

    /**
     * Reloads every page's picture through the glitch filter now set.
     */
    public void refreshBitmap() {
        for (MultiFitPhoto photo : photos) {
            // The filter may be null, which createPages treats as no filter.
            photo.setGlitchFilter(configure.getGlitchFilter());
        }
        if (adapter != null) {
            adapter.notifyBitmapChanged();
        }
    }

    public FrameBean.Frame getCurrentFrame() {
        return configure.getFrame();
    }

    public void setFrame(FrameBean.Frame frame) {
        configure.setFrame(frame);
        if (adapter != null) {
            adapter.notifyFrameChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.multi_fit_back) {
            onBackPressed();
        } else if (id == R.id.multi_fit_save) {
            save();
        } else if (id == R.id.multi_fit_tab_ratio) {
            hideMenu();
            // The ratio bar's parent is brought to the front of the stacked tool views.
            oneLevelView.bringChildToFront((View) ratioView.getParent());
        } else if (id == R.id.multi_fit_tab_bg) {
            hideMenu();
            if (bgView == null) {
                // Built and added on the first tap; later taps only bring it forward, so its state
                // is kept.
                bgView = new MultiFitBgView(this, configure, panelHost);
                bgView.addToLayout(oneLevelView);
            } else {
                bgView.bringToFront(oneLevelView);
            }
        } else if (id == R.id.multi_fit_tab_border) {
            hideMenu();
            if (borderView == null) {
                borderView = new MultiFitBorderView(this, configure);
                borderView.addToLayout(oneLevelView);
            } else {
                borderView.bringToFront(oneLevelView);
            }
        } else if (id == R.id.multi_fit_tab_frame) {
            hideMenu();
            // Pushed onto the back stack, so onBackPressed pops it first.
            getSupportFragmentManager().beginTransaction().add(R.id.multi_fit_fragment_container, new MultiFitFrameFragment())
                    .addToBackStack(null).commitAllowingStateLoss();
        } else if (id == R.id.multi_fit_tab_glitch) {
            showGlitchMenu();
        }
    }

    private void showGlitchMenu() {
        if (glitchMenu == null) {
            glitchMenu = new MultiFitGlitchMenu(this, configure);
        }
        // hideMenu runs before adding, so a second tap while the menu is shown removes its view
        // first; adding a view that still has a parent would throw.
        hideMenu();
        View menuView = glitchMenu.getMenuView();
        menuContainer.addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, glitchMenu.getMenuHeight()));
        menuContainer.setVisibility(View.VISIBLE);
        if (glitchMenu.isHideActionBar()) {
            topBar.setVisibility(View.INVISIBLE);
        }
        // Marks the menu shown; the glitch menu is created above, so it is non-null whenever this
        // flag is true.
        glitchShown = true;
        glitchMenu.show();
    }

    public void hideMenu() {
        // Only the glitch menu is tracked; the views in oneLevelView stay as they are, and the top
        // bar is restored only by showActionBar.
        if (!glitchShown) {
            return;
        }
        glitchShown = false;
        glitchMenu.hide();
        menuContainer.removeAllViews();
        menuContainer.setVisibility(View.GONE);
    }

    public void showActionBar() {
        topBar.setVisibility(View.VISIBLE);
    }

    /**
     * Every page at SAVE_SIZE on its longer side, drawn as the pages show it.
     */
    public List<Bitmap> createPages() {
        // size[0] is the width and size[1] the height, as passed to createBitmap.
        int[] size = configure.getPageSize(SAVE_SIZE);
        GlitchFilter filter = configure.getGlitchFilter();
        List<Bitmap> pages = new ArrayList<>();
        for (MultiFitPhoto photo : photos) {
            // A 4000 px side decodes at sample 2, about 2000 px; anything under 2160 px decodes
            // whole.
            Bitmap source = FreestyleActivity.decode(photo.getRealPath(), SAVE_SIZE);
            if (source == null) {
                continue;
            }
            Bitmap image = filter == null ? source : filter.apply(source);
            // Each page gets its own blurred copy of its photo as background, at radius blur
            // progress times 25, unless configure says all pages share one, when null is passed.
            Bitmap background = configure.isSameBg() ? null : BitmapBlur.blur(source, configure.getBlurProgress() * 25);
            Bitmap page = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            MultiFitView.drawPage(new Canvas(page), size[0], size[1], configure, image, background);
            pages.add(page);
        }
        return pages;
    }

    private void save() {
        if (isSaving) {
            return;
        }
        isSaving = true;
        // Every page is decoded, filtered and drawn on this thread before submission, so the time
        // grows with the photo count.
        SaveManager.getInstance().submit(new BitmapSaveTask(createPages()));
        ShareActivity.openActivity(this, new ShareParams());
        isSaving = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 34 and 39 refresh the background view's data and open any group returned
        // in key_use_group; 51 and 52 need RESULT_OK and pass the picked photo's data on. Nothing
        // happens until the background view exists.
        if ((requestCode == 34 || requestCode == 39) && bgView != null) {
            bgView.refreshData();
            if (data != null && data.getStringExtra("key_use_group") != null) {
                bgView.openGroup(data.getStringExtra("key_use_group"));
            }
        } else if (requestCode == 51 && resultCode == RESULT_OK && data != null && bgView != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                bgView.onImageBlurPickBack(photo.getData());
            }
        } else if (requestCode == 52 && resultCode == RESULT_OK && data != null && bgView != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                bgView.onImageCustomPickBack(photo.getData());
            }
        }
    }

    /**
     * Order: the frame screen, an open panel, the glitch menu, then the exit question.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // closePanel returns true when it closed a panel, which uses up this press.
        if (panelHost.closePanel()) {
            return;
        }
        if (glitchShown) {
            hideMenu();
            return;
        }
        showExitDialog(false, new ExitDialogCallback() {
            @Override
            public void onExit() {
                finish();
            }
        });
    }
}
