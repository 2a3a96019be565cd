/*
 * The collage editor's background menu, which lists background choices and routes each tap by its
 * resource index. Negative codes are fixed actions: shop, color picker, blur, custom photo, white,
 * black, solid color, gradient and matte. Values of 0 or more are positions in the loaded groups.
 * Sub-panels open inside one PanelManager and report confirmed choices through setResourceIndex,
 * which stores the index and makes the adapter redraw its highlight. loadDataInBackgroundThread
 * reads the background groups, and onDataLoaded refills the shared list. Photos picked for blur or
 * custom backgrounds come back through onImageBlurPickBack and onImageCustomPickBack.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import resources.ResIds;
import app.resources.ResIdsPrimary;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtil;
import com.lfj.common.view.seekbar.SeekBar;

import com.prisario.camera.utils.CategoryNameUtils;
import utils.ImageLoader;
import helper.ResourcePathHelper;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import shop.FrameDataLoader;

import java.util.ArrayList;
import java.util.List;

public class CollageBgMenu extends BaseMenu {
    private CollageActivity collageActivity;
    private PanelManager panelManager;
    private RecyclerView bgRecyclerView;
    private BgAdapter bgAdapter;
    private CollageParentView collageParentView;
    /**
     * Created on the first blur tap and reused afterwards. show and onImageBlurPickBack do nothing
     * until it exists.
     */
    private CollageBgBlurView blurView;
    /**
     * initData hands this same list object to the adapter, and onDataLoaded refills it in place.
     */
    private List groups = new ArrayList<>();
    /**
     * Other codes set in this class: -2 picker color, -3 blur, -4 unblurred custom photo, -9
     * matte. 0 or more is a group's position in groups.
     */
    private int resourceIndex = -5;//-5白色-6是黑色-7是单色-8是渐变
    /**
     * Path from the latest custom pick. The next blur tap uses it and clears it.
     */
    private String customImagePath;

    public CollageBgMenu(CollageActivity collageActivity, CollageParentView parentView) {
        super(collageActivity);
        this.collageActivity = collageActivity;
        this.collageParentView = parentView;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return ResIdsPrimary.collage_bg_menu;
    }

    public void initView() {
        view.findViewById(ResIds.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends any running color pick before leaving the menu.
                collageActivity.onColorPickerEnd();
                collageActivity.onBackPressed();
            }
        });
        panelManager = new PanelManager(view.findViewById(ResIds.panel_container));
        bgRecyclerView = view.findViewById(ResIds.bg_group_list);
        int margin = DensityUtil.dp2px(collageActivity, 4.0f);
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(collageActivity, LinearLayoutManager.HORIZONTAL, false));
        bgRecyclerView.addItemDecoration(new GridSpacingItemDecoration(0, true, false, margin, margin));
        bgAdapter = new BgAdapter(collageActivity, new BgAdapter.Listener() {
            @Override
            public int getSelectIndex() {
                // The adapter compares this value with each row to choose which row to highlight.
                return resourceIndex;
            }

            @Override
            public void onGroupClick(final BgGroup bgGroup) {
                if (bgGroup.getResourcesIndex() == -1) {
                    //jumpShop
                    collageActivity.onColorPickerEnd();
                    ShopActivity.openActivity(collageActivity, 1, ShopActivity.PAGER_BACKGROUND, false, 34);
                } else if (bgGroup.getResourcesIndex() == -2) {
                    collageActivity.onColorPickerStart();
                } else if (bgGroup.getResourcesIndex() == -3) {
                    //custom or last blur image
                    collageActivity.onColorPickerEnd();
                    // The background is an unblurred custom photo (progress 0 from
                    // onImageCustomPickBack), so switching to blur reuses that bitmap at level 2
                    // without loading it again.
                    if (resourceIndex == -4) {
                        collageParentView.setBlurProgress(2);
                        setResourceIndex(-3);
                        if (blurView == null) {
                            blurView = new CollageBgBlurView(collageActivity, collageParentView, CollageBgMenu.this);
                        }
                        blurView.attach(panelManager);
                    } else if (resourceIndex == -3) {
                        if (blurView == null) {
                            blurView = new CollageBgBlurView(collageActivity, collageParentView, CollageBgMenu.this);
                        }
                        blurView.attach(panelManager);
                    } else {
                        SeekBar seekBar = collageActivity.findViewById(ResIds.blur_seek_bar);
                        if (blurView == null) {
                            blurView = new CollageBgBlurView(collageActivity, collageParentView, CollageBgMenu.this);
                        }
                        String url;
                        final int progress;
                        // With no pending custom pick, the last image the blur panel used is
                        // blurred at the seek bar's level. Otherwise the custom photo is blurred
                        // at level 2. For example, tapping blur right after picking photo X,
                        // before its load has set -4, loads X here at progress 2.
                        if (customImagePath == null) {
                            url = blurView.getLastBgImagePath();
                            progress = seekBar.getProgress();
                        } else {
                            url = customImagePath;
                            progress = 2;
                        }
                        // Copied into a final local for the target because customImagePath is
                        // cleared before the load finishes.
                        final String imagePath = url;
                        ImageLoader.loadBitmap(collageActivity, url, new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                collageParentView.setBlurBg(bitmap);
                                collageParentView.setBlurProgress(progress);
                                collageParentView.setBlurImagePath(imagePath);
                                // The index and panel change only once the bitmap is delivered.
                                // Until then the previous selection stays highlighted.
                                setResourceIndex(-3);
                                blurView.attach(panelManager);
                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {
                            }
                        });
                    }
                    // Runs on every blur tap, so a custom path is used at most once.
                    customImagePath = null;
                } else if (bgGroup.getResourcesIndex() == -4) {
                    collageActivity.onColorPickerEnd();
                    PhotoSelectActivity.openActivity(collageActivity, 52, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1));
                } else if (bgGroup.getResourcesIndex() == -5) {
                    collageActivity.onColorPickerEnd();
                    collageParentView.setColorBg(Color.WHITE, false);
                    // White and black are applied directly without opening a sub-panel.
                    setResourceIndex(bgGroup.getResourcesIndex());
                } else if (bgGroup.getResourcesIndex() == -6) {
                    collageActivity.onColorPickerEnd();
                    collageParentView.setColorBg(Color.BLACK, false);
                    setResourceIndex(bgGroup.getResourcesIndex());
                } else if (bgGroup.getResourcesIndex() == -7) {
                    collageActivity.onColorPickerEnd();
                    // The solid color, gradient and matte panels are built new on each tap, so
                    // each starts with no stored selection and a fresh snapshot.
                    new CollageBgColorView(collageActivity, collageParentView, CollageBgMenu.this).attach(panelManager);
                } else if (bgGroup.getResourcesIndex() == -8) {
                    collageActivity.onColorPickerEnd();
                    new CollageBgGradientView(collageActivity, collageParentView, CollageBgMenu.this).attach(panelManager);
                } else if (bgGroup.getResourcesIndex() == -9) {
                    collageActivity.onColorPickerEnd();
                    new CollageBgMatteView(collageActivity, collageParentView, CollageBgMenu.this).attach(panelManager);
                } else {
                    collageActivity.onColorPickerEnd();
                    // Any index not listed above is a resource group, opened as an image panel.
                    showGroup(bgGroup.getGroupBean());
                }
            }

            @Override
            public void onGroupDetails(ResourceBean.GroupBean groupBean) {
                //Action_ShopDetails
                collageActivity.onColorPickerEnd();
                ShopDetailsActivity.openActivity(collageActivity, 0, groupBean, 39);
            }

            @Override
            public int getPickerColor() {
                if (collageParentView.isPickerColor()) {
                    // When the background came from the picker, the background object holds the
                    // color as a boxed Integer, unboxed here. Otherwise the adapter is given
                    // transparent.
                    return (int) collageParentView.getBgObject();
                }
                return Color.TRANSPARENT;
            }
        });
        bgRecyclerView.setAdapter(bgAdapter);
        initData();
        // initData first shows the current list, which starts empty. refreshData then starts
        // loading the real groups.
        refreshData();

        FrameDataLoader.requestBackgrounds();
    }

    public void initData() {
        bgAdapter.setGroups(groups);
    }

    private void showGroup(ResourceBean.GroupBean groupBean) {
        // This local shadows the field. It is the group's position in groups, or -1 if absent, and
        // the image panel reports it back as openIndex on confirm.
        int resourceIndex = groups.indexOf(groupBean);
        List filePaths = ResourcePathHelper.getFilePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        new CollageBgImageView(collageActivity, collageParentView, this, resourceIndex,
                filePaths, CategoryNameUtils.getCategoryName(collageActivity, groupBean.getGroup_name())).attach(panelManager);
        // The adapter's header count is added because fixed entries sit before the groups. For
        // example, with 3 headers, group 2 is at adapter position 5.
        bgRecyclerView.scrollToPosition(bgAdapter.getHeaderCount() + resourceIndex);
    }

    @Override
    public void show() {
        // Brings the blur panel's data up to date each time the menu is shown, if that panel
        // exists.
        if (blurView != null) {
            blurView.setData();
        }
    }

    @Override
    public void hide() {
        // Hiding the menu also ends color picking and closes any open sub-panel.
        collageActivity.onColorPickerEnd();
        panelManager.closePanel();
    }

    public void refreshData() {
        loadData();
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(collageActivity, 152.0f);
    }

    @Override
    protected Object loadDataInBackgroundThread(Object extra) {
        // onDataLoaded casts whatever this returns to ResourceBean.
        return FrameDataLoader.loadBackgrounds();
    }

    @Override
    protected void onDataLoaded(Object extra, Object result) {
        // A null result leaves the previously loaded groups unchanged.
        if (result == null) {
            return;
        }
        List<ResourceBean.GroupBean> groupBeans = ((ResourceBean) result).getBackgrounds();
        // The list is cleared and refilled instead of replaced, so the object given to the adapter
        // stays the same.
        groups.clear();
        groups.addAll(groupBeans);
        initData();
    }

    public void setResourceIndex(int index) {
        this.resourceIndex = index;
        // The adapter reads getSelectIndex again here. Changing the field without this call would
        // leave the old highlight.
        bgAdapter.updateSelection();
    }

    @Override
    public boolean onBackPressed() {
        // Back presses close the open sub-panel first. The result tells the caller whether one was
        // closed.
        return panelManager.closePanel();
    }

    public void onImageBlurPickBack(String filePath) {
        if (blurView != null) {
            blurView.onImageBlurPickBack(filePath);
        }
    }

    public void onImageCustomPickBack(final String filePath) {
        if (blurView != null) {
            blurView.setData();
        }
        // Stored before the load starts, so a blur tap before the bitmap arrives still uses this
        // photo.
        customImagePath = filePath;
        ImageLoader.loadBitmap(collageActivity, filePath, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                collageParentView.setBlurBg(bitmap);
                // Progress 0 shows the photo unblurred. The -4 index then lets the next blur tap
                // switch to progress 2 without loading again.
                collageParentView.setBlurProgress(0);
                collageParentView.setBlurImagePath(filePath);
                setResourceIndex(-4);
            }

            @Override
            public void onLoadCleared(Drawable drawable) {

            }
        });
    }

    public void setPickerColor(int color) {
        collageParentView.setColorBg(color, true);
        // Passing true marks the background as picker-made, which lets getPickerColor report this
        // color to the adapter.
        setResourceIndex(-2);
    }

    public void openGroup(String groupName) {
        // The first group whose name matches is opened. An empty list or no match does nothing.
        if (groups.size() > 0) {
            for (ResourceBean.GroupBean group : (List<ResourceBean.GroupBean>) groups) {
                if (StringUtil.isEqual(group.getGroup_name(), groupName)) {
                    showGroup(group);
                    return;
                }
            }
        }
    }
}
