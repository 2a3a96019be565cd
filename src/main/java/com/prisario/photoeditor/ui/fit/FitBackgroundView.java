/*
 * Shows the horizontal list of background choices for the fit editor and applies the one tapped to
 * the FitView. Background groups are loaded asynchronously into groups and handed to BgAdapter,
 * which reads the highlighted entry back through getSelectedIndex. Taps on built-in entries either
 * set a plain color, open the photo picker or the shop, or push a detail panel into the shared
 * FitTwoLevelView. The blur panel is created once and reused, while the color, gradient, matte and
 * image panels are built fresh on each tap. The selectedIndex field is shared state: every change
 * goes through setSelectedIndex so the list redraws its highlight.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.c_2;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.base.AsyncDataView;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtil;
import com.lb.library.TextUtil;
import com.lfj.common.view.seekbar.CustomSeekBar;

import i9.FrameTextHelper;
import i9.GroupItemLoader;
import i9.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;
import oa.SpaceItemDecoration2;
import shop.FrameDataLoader;
import v2.LoadTransition;

public class FitBackgroundView extends AsyncDataView {
    private PhotoEditorActivity activity;
    private FitFragment fragment;
    private FitTwoLevelView twoLevelView;
    private View view;
    private FitView fitView;
    private RecyclerView recyclerView;
    private BgAdapter adapter;
    private FitBgBlurView blurView;
    private String customImagePath;
    /**
     * Holds ResourceBean.GroupBean items once onDataLoaded runs; it stays empty until then, and
     * the adapter shares this list instance.
     */
    private List groups = new ArrayList();
    /**
     * Starts on -3, so the blur entry is highlighted before the user picks anything.
     */
    private int selectedIndex = -3;

    public FitBackgroundView(PhotoEditorActivity activity, FitFragment fragment, FitTwoLevelView twoLevelView, FitView fitView) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.twoLevelView = twoLevelView;
        this.fitView = fitView;
        // The layout is inflated without a parent and only appears on screen once addToLayout adds
        // it to a container.
        view = activity.getLayoutInflater().inflate(ResIdsPrimary.layoutFitBackground, null);
        recyclerView = view.findViewById(ResourceIds.bgRecyclerView);
        int space = DensityUtil.dipToPx(this.activity, 4);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        adapter = new BgAdapter(this.activity, new BgAdapter.BgListener() {
            @Override
            public int getPickerColor() {
                // Reports the current background color only while the FitView is in picker-color
                // mode; otherwise it returns 0.
                if (fitView.isPickerColor()) {
                    return (Integer) fitView.getBgObject();
                }
                return 0;
            }

            @Override
            public void onGroupDetailsClick(ResourceBean.GroupBean groupBean) {
                fragment.onColorPickerEnd();
                ShopDetailsActivity.openActivity(fragment, 0, groupBean, 39);
            }

            @Override
            public int getSelectedIndex() {
                return selectedIndex;
            }

            // Negative indexes are the built-in entries: -1 shop, -2 color picker, -3 blur, -4 custom image,
            // -5 white, -6 black, -7 color, -8 gradient, -9 matte
            @Override
            public void onGroupClick(final BgGroup bgGroup) {
                // The checks run in order on getResourcesIndex; any value not matched by a
                // negative case is treated as a downloaded group and opened through showGroup.
                if (bgGroup.getResourcesIndex() == -1) {
                    fragment.onColorPickerEnd();
                    ShopActivity.openActivity(fragment, 0, 4, false, 34);
                } else if (bgGroup.getResourcesIndex() == -2) {
                    fragment.onColorPickerStart();
                } else if (bgGroup.getResourcesIndex() == -3) {
                    fragment.onColorPickerEnd();
                    // If a custom image is showing (-4), its bitmap is already the blur source, so
                    // only the blur progress is raised to 2 before the blur panel opens.
                    if (selectedIndex == -4) {
                        fitView.setBlurProgress(2);
                        setSelectedIndex(-3);
                        if (blurView == null) {
                            blurView = new FitBgBlurView(activity, fragment, fitView, FitBackgroundView.this);
                        }
                        blurView.attach(twoLevelView);
                    } else if (selectedIndex == -3) {
                        if (blurView == null) {
                            blurView = new FitBgBlurView(activity, fragment, fitView, FitBackgroundView.this);
                        }
                        blurView.attach(twoLevelView);
                    } else {
                        // Any other current background: the blur source has to be reloaded before
                        // switching. The seek bar is looked up in the fragment's root view, not in
                        // this view.
                        final CustomSeekBar seekBar = fragment.getRootView().findViewById(ResourceIds.sizeSeekBar);
                        if (blurView == null) {
                            blurView = new FitBgBlurView(activity, fragment, fitView, FitBackgroundView.this);
                        }
                        // A custom image picked earlier wins over the blur panel's last image. For
                        // example, pick a custom image, then tap white (-5), then blur:
                        // customImagePath is still set, so that image is reloaded with progress 2.
                        final String imagePath = customImagePath == null ? blurView.getLastBgImagePath() : customImagePath;
                        final int progress = customImagePath == null ? seekBar.getProgress() : 2;
                        // The selection only switches to -3 and the blur panel only opens after
                        // the bitmap has arrived, so the highlight does not move while the image
                        // is loading.
                        ImageLoader.loadBitmap(activity, imagePath, new c_2() {
                            public void onBitmapReady(Bitmap bitmap, LoadTransition transition) {
                                fitView.setBlurBg(bitmap);
                                fitView.setBlurProgress(progress);
                                fitView.setBlurImagePath(imagePath);
                                setSelectedIndex(-3);
                                blurView.attach(twoLevelView);
                            }

                            // Casts the delivered resource to a Bitmap and passes it to
                            // onBitmapReady, so both paths apply the same background.
                            @Override
                            public void e(Object resource, LoadTransition transition) {
                                onBitmapReady((Bitmap) resource, transition);
                            }

                            @Override
                            public void h(Drawable placeholder) {
                            }
                        });
                    }
                    // Clearing is safe even though the load above may still be running, because
                    // the callback uses the imagePath and progress values copied into locals
                    // before this line.
                    customImagePath = null;
                } else if (bgGroup.getResourcesIndex() == -4) {
                    fragment.onColorPickerEnd();
                    // Opens the photo selector with request code 52, allowing between 1 and 6
                    // images.
                    PhotoSelectActivity.openActivity(fragment, 52, new PhotoSelectCallback(), new PhotoSelectParams().setMinCount(1).setMaxCount(6));
                } else if (bgGroup.getResourcesIndex() == -5) {
                    fragment.onColorPickerEnd();
                    fitView.setColorBg(Color.WHITE, false);
                    setSelectedIndex(bgGroup.getResourcesIndex());
                } else if (bgGroup.getResourcesIndex() == -6) {
                    fragment.onColorPickerEnd();
                    fitView.setColorBg(Color.BLACK, false);
                    setSelectedIndex(bgGroup.getResourcesIndex());
                } else if (bgGroup.getResourcesIndex() == -7) {
                    fragment.onColorPickerEnd();
                    // The color, gradient and matte panels receive this view so they can work with
                    // it; none of these branches changes selectedIndex here.
                    new FitBgColorView(activity, fitView, FitBackgroundView.this).attach(twoLevelView);
                } else if (bgGroup.getResourcesIndex() == -8) {
                    fragment.onColorPickerEnd();
                    new FitBgGradientView(activity, fitView, FitBackgroundView.this).attach(twoLevelView);
                } else if (bgGroup.getResourcesIndex() == -9) {
                    fragment.onColorPickerEnd();
                    new FitBgMatteView(activity, fitView, FitBackgroundView.this).attach(twoLevelView);
                } else {
                    // Any non-negative index is a downloaded background group.
                    fragment.onColorPickerEnd();
                    showGroup(bgGroup.getGroupBean());
                }
            }
        });
        // The adapter is attached before initData so the first setData call has a list to fill.
        recyclerView.setAdapter(adapter);
        // initData shows the empty list straight away; refreshData then starts the asynchronous
        // load that fills groups.
        initData();
        refreshData();
        FrameDataLoader.requestBackgrounds();
    }

    /**
     * Opens the image panel for one group and scrolls the list to it. indexOf returns -1 if the
     * group is not in groups, and the header count is added because the adapter shows built-in
     * entries before the groups.
     */
    private void showGroup(ResourceBean.GroupBean groupBean) {
        int index = groups.indexOf(groupBean);
        List items = GroupItemLoader.loadItems(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        new FitBgImageView(activity, fitView, FitBackgroundView.this, index, items,
                FrameTextHelper.getTitle(activity, groupBean.getGroup_name())).attach(twoLevelView);
        recyclerView.scrollToPosition(adapter.getHeaderCount() + index);
    }

    public void initData() {
        adapter.setData(groups);
    }

    public void addToLayout(FrameLayout layout) {
        layout.addView(view);
    }

    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(view);
    }

    /**
     * The value returned here is what onDataLoaded receives, where it is cast to ResourceBean.
     */
    @Override
    protected Object loadDataInBackgroundThread(Object bundle) {
        return FrameDataLoader.loadBackgrounds();
    }

    /**
     * Every selection change goes through here so the adapter redraws the highlight it reads
     * through getSelectedIndex.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        adapter.refresh();
    }

    /**
     * Does nothing when the blur panel has never been opened, because blurView is created lazily.
     */
    public void setBlurSeekbarShown(boolean show) {
        if (blurView != null) {
            blurView.showSeekbar(show);
        }
    }

    @Override
    protected void onDataLoaded(Object key, Object object) {
        // A null result leaves the previously loaded groups in place.
        if (object == null) {
            return;
        }
        // Replaces the contents of the existing list in place instead of assigning a new list,
        // then pushes it to the adapter again.
        List<ResourceBean.GroupBean> groupBeans = ((ResourceBean) object).getBackgrounds();
        groups.clear();
        groups.addAll(groupBeans);
        initData();
    }

    /**
     * Has no effect unless the blur panel was created by an earlier blur tap.
     */
    public void onImageBlurPickBack(String imagePath) {
        if (blurView != null) {
            blurView.onImageBlurPickBack(imagePath);
        }
    }

    /**
     * Stores the path so a later tap on the blur entry can reuse this image as the blur source.
     */
    public void onImageCustomPickBack(final String imagePath) {
        if (blurView != null) {
            blurView.setData();
        }
        this.customImagePath = imagePath;
        ImageLoader.loadBitmap(activity, imagePath, new c_2() {
            public void onBitmapReady(Bitmap bitmap, LoadTransition transition) {
                fitView.setBlurBg(bitmap);
                // Progress 0 shows the picked image without blur. A later blur tap while -4 is
                // selected only raises the progress to 2.
                fitView.setBlurProgress(0);
                fitView.setBlurImagePath(imagePath);
                setSelectedIndex(-4);
            }

            @Override
            public void e(Object resource, LoadTransition transition) {
                onBitmapReady((Bitmap) resource, transition);
            }

            @Override
            public void h(Drawable placeholder) {
            }
        });
    }

    /**
     * Opens only the first group whose name matches; an empty list or no match does nothing.
     */
    public void openGroup(String groupName) {
        if (groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                ResourceBean.GroupBean groupBean = (ResourceBean.GroupBean) groups.get(i);
                if (TextUtil.isMatch(groupBean.getGroup_name(), groupName)) {
                    showGroup(groupBean);
                    break;
                }
            }
        }
    }

    /**
     * Starts a fresh asynchronous load; the result replaces groups in onDataLoaded.
     */
    public void refreshData() {
        loadData();
    }

    /**
     * Applies a color from the picker and highlights the picker entry (-2).
     */
    public void setPickerColor(int color) {
        fitView.setColorBg(color, true);
        setSelectedIndex(-2);
    }
}
