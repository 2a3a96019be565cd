/*
 * Builds the background menu as a horizontal BgAdapter list. Negative resource indexes are fixed
 * entries and nonnegative ones are downloadable image groups. A tap either applies a color
 * directly, opens a sub-panel (color, gradient, matte, blur or group images) inside panelHelper's
 * container, or starts the shop or photo selection activity. The group list comes from
 * FrameDataLoader.loadBackgrounds() through the load step, and onDataLoaded replaces groups with
 * the result. resourceType is shared with the adapter through getSelectIndex(), and sub-panels
 * update it by calling setResourceType.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.camera.utils.CategoryNameUtils;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtil;
import com.lfj.common.view.seekbar.CustomSeekBar;

import helper.ResourcePathHelper;
import utils.ImageLoader;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;

import shop.FrameDataLoader;

import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景菜单
 */
public class FreestyleBgMenu extends BaseMenu {
    private FreestyleActivity activity;
    private FreestyleParentView parentView;
    /**
     * Holds ResourceBean.GroupBean items and stays empty until onDataLoaded fills it, so openGroup
     * finds nothing before the load completes.
     */
    private List groups = new ArrayList();
    /**
     * Selected entry code, read by the adapter through getSelectIndex(). It uses the same
     * negative codes as getResourcesIndex(): -2 picked color, -3 blur, -4 custom image, -5 white,
     * -6 black, -9 matte.
     */
    private int resourceType = -7;
    private BgAdapter bgAdapter;
    private RecyclerView recyclerView;
    private PanelHelper panelHelper;

    private FreestyleBgBlurView blurView;
    /**
     * Path of the image last picked as a custom background. The blur entry prefers it over the
     * blur panel's last image and then clears it.
     */
    private String customImagePath;

    public FreestyleBgMenu(FreestyleActivity activity, FreestyleParentView parentView) {
        super(activity);
        this.activity = activity;
        this.parentView = parentView;
        initView();
    }

    /**
     * Opens the image panel for one group and scrolls the list to it. indexOf gives -1 for a group
     * not in groups, so the scroll target becomes getHeaderCount() - 1.
     */
    private void showGroup(ResourceBean.GroupBean groupBean) {
        int index = groups.indexOf(groupBean);
        List ArrayList = ResourcePathHelper.getFilePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        new FreestyleBgImageView(activity, parentView, this, index, ArrayList, CategoryNameUtils.getCategoryName(activity, groupBean.getGroup_name())).attach(panelHelper);
        recyclerView.scrollToPosition(index + bgAdapter.getHeaderCount());
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(activity, 152);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layout_freestyle_bg;
    }

    @Override
    public void hide() {
        // Ends any color picking before closing the open sub-panel.
        activity.onColorPickerEnd();
        panelHelper.closePanel();
    }

    public void initData() {
        bgAdapter.setGroups(groups);
    }

    public void initView() {
        view.findViewById(ViewIds.title_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onColorPickerEnd();
                activity.onBackPressed();
            }
        });
        // Every sub-panel opened by this menu is attached through this helper into
        // panel_container.
        panelHelper = new PanelHelper(view.findViewById(ViewIds.panel_container));
        recyclerView = view.findViewById(ViewIds.bg_recyclerView);
        int itemSpace = DensityUtil.dp2px(activity, 4);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(0, true, false, itemSpace, itemSpace));
        bgAdapter = new BgAdapter(activity, new BgAdapter.Listener() {
            @Override
            public int getPickerColor() {
                // The background object is cast to Integer only in picker-color mode; otherwise 0
                // is returned.
                return parentView.isPickerColor() ? (Integer) parentView.getBgObject() : 0;
            }

            @Override
            public int getSelectIndex() {
                return resourceType;
            }

            @Override
            public void onGroupClick(BgGroup bgGroup) {
                // Every branch except -2 ends color picking first, so the picker does not stay
                // active behind a new panel or activity.
                if (bgGroup.getResourcesIndex() == -1) {
                    activity.onColorPickerEnd();
                    ShopActivity.openActivity(activity, 2, ShopActivity.PAGER_BACKGROUND, false, 34);
                } else if (bgGroup.getResourcesIndex() == -2) {
                    activity.onColorPickerStart();
                } else if (bgGroup.getResourcesIndex() == -3) {
                    activity.onColorPickerEnd();
                    // 模糊
                    if (FreestyleBgMenu.this.resourceType == -4) {
                        parentView.setBlurProgress(2);
                        setResourceType(-3);
                        if (blurView == null) {
                            blurView = new FreestyleBgBlurView(activity, parentView, FreestyleBgMenu.this);
                        }
                        blurView.attach(panelHelper);
                    } else if (resourceType == -3) {
                        if (blurView == null) {
                            blurView = new FreestyleBgBlurView(activity, parentView, FreestyleBgMenu.this);
                        }
                        blurView.attach(panelHelper);
                    } else {
                        // Any other background means an image must be loaded and then blurred.
                        // Without a custom image, the blur panel's last path and the blur seek
                        // bar's progress are reused; with one, the progress stays at 2. Example:
                        // pick a custom image, tap white (-5), then tap blur; resourceType is -5,
                        // so this branch loads the custom image at progress 2.
                        CustomSeekBar ratioSeekBar = activity.findViewById(ViewIds.ratio_seek_bar_blur);
                        int blurProgress = 2;
                        if (blurView == null) {
                            blurView = new FreestyleBgBlurView(activity, parentView, FreestyleBgMenu.this);
                        }
                        String currentPath = null;
                        if (customImagePath == null) {
                            currentPath = blurView.getLastBgImagePath();
                            blurProgress = ratioSeekBar.getProgress();
                        } else {
                            currentPath = customImagePath;
                        }
                        // The path and progress are copied into finals because the callback runs
                        // after the load finishes, and by then customImagePath has already been
                        // set to null below.
                        String blurPath = currentPath;
                        final int progress = blurProgress;
                        ImageLoader.loadBitmap(activity, currentPath, new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition transition) {
                                parentView.setBlurBg(resource);
                                parentView.setBlurProgress(progress);
                                parentView.setBlurImagePath(blurPath);
                                setResourceType(-3);
                                blurView.attach(panelHelper);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
                    }
                    // This runs in every blur case, so a custom image feeds the blur entry at most
                    // once.
                    customImagePath = null;
                } else if (bgGroup.getResourcesIndex() == -4) {
                    activity.onColorPickerEnd();
                    PhotoSelectActivity.openActivity(activity, 52, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setSpanCount(6));
                } else if (bgGroup.getResourcesIndex() == -5) {
                    activity.onColorPickerEnd();
                    parentView.setColorBg(Color.WHITE, false);
                    // White and black apply immediately and record their own code. The panel
                    // entries -7, -8 and -9 do not change resourceType here.
                    setResourceType(bgGroup.getResourcesIndex());
                } else if (bgGroup.getResourcesIndex() == -6) {
                    activity.onColorPickerEnd();
                    parentView.setColorBg(Color.BLACK, false);
                    setResourceType(bgGroup.getResourcesIndex());
                } else if (bgGroup.getResourcesIndex() == -7) {
                    activity.onColorPickerEnd();
                    new FreestyleBgColorView(activity, parentView, FreestyleBgMenu.this).attach(panelHelper);
                } else if (bgGroup.getResourcesIndex() == -8) {
                    activity.onColorPickerEnd();
                    new FreestyleBgGradientView(activity, parentView, FreestyleBgMenu.this).attach(panelHelper);
                } else if (bgGroup.getResourcesIndex() == -9) {
                    activity.onColorPickerEnd();
                    new FreestyleBgMatteView(activity, parentView, FreestyleBgMenu.this).attach(panelHelper);
                } else {
                    activity.onColorPickerEnd();
                    // Nonnegative indexes are downloadable groups, and tapping one opens its image
                    // panel.
                    showGroup(bgGroup.getGroupBean());
                }
            }

            @Override
            public void onGroupDetails(ResourceBean.GroupBean detailGroup) {
                activity.onColorPickerEnd();
                ShopDetailsActivity.openActivity(activity, 0, detailGroup, 39);
            }
        });
        recyclerView.setAdapter(bgAdapter);
        // The still-empty list is handed to the adapter before refreshData starts loading the real
        // groups.
        initData();
        refreshData();
        FrameDataLoader.requestBackgrounds();
    }

    public void setResourceType(int resourceType) {
        // Every selection change passes through here, so the adapter redraws its highlight from
        // getSelectIndex().
        this.resourceType = resourceType;
        bgAdapter.updateSelection();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object arg) {
        return FrameDataLoader.loadBackgrounds();
    }

    @Override
    public boolean onBackPressed() {
        // Back is passed to the panel helper, which closes the open sub-panel; its result is
        // returned unchanged.
        return this.panelHelper.closePanel();
    }

    @Override
    protected void onDataLoaded(Object arg, Object value) {
        // A null result keeps the previous groups. Otherwise the list is replaced rather than
        // appended, so repeated refreshes do not duplicate groups.
        if (value != null) {
            List<ResourceBean.GroupBean> sources = ((ResourceBean) value).getBackgrounds();
            this.groups.clear();
            this.groups.addAll(sources);
            initData();
        }
    }

    public void onImageBlurPickBack(String path) {
        if (this.blurView != null) {
            blurView.onImageBlurPickBack(path);
        }
    }

    /**
     * An existing blur panel refreshes its data first. The picked image then becomes the
     * background at blur 0, which is the state that code -4 signals to the blur entry.
     */
    public void onImageCustomPickBack(final String path) {
        if (this.blurView != null) {
            blurView.setData();
        }
        customImagePath = path;
        ImageLoader.loadBitmap(activity, path, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition transition) {
                parentView.setBlurBg(resource);
                parentView.setBlurProgress(0);
                parentView.setBlurImagePath(path);
                setResourceType(-4);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public void openGroup(String folderName) {
        if (groups.size() > 0) {
            // Only the first group whose name matches is opened. If nothing matches, or no groups
            // are loaded yet, nothing happens.
            for (Object obj : this.groups) {
                ResourceBean.GroupBean bean = (ResourceBean.GroupBean) obj;
                if (StringUtil.isEqual(bean.getGroup_name(), folderName)) {
                    showGroup(bean);
                    return;
                }
            }
        }
    }

    public void refreshData() {
        loadData();
    }

    public void setPickerColor(int color) {
        parentView.setColorBg(color, true);
        // -2 marks the picked-color entry in the adapter.
        setResourceType(-2);
    }

    @Override
    public void show() {
        // The blur panel is created on the first blur tap, so it can still be null here.
        if (this.blurView != null) {
            this.blurView.setData();
        }
    }

    @Override
    public boolean isOverlay() {
        return true;
    }
}
