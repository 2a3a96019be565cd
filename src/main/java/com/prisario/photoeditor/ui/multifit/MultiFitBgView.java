/*
 * Drives the background strip of the multi-fit editor. Groups are loaded through AsyncDataView and
 * shown alongside fixed entries identified by negative resource indexes. A click dispatches on
 * that index: white and black are applied in place, blur, colour, gradient, matte and image groups
 * open sub-panels on the shared PanelHost, and the remaining entries launch the shop or the photo
 * picker. selectedIndex is what the adapter reads to highlight an entry; the sub-panels and picker
 * callbacks change it through setSelectedIndex. A custom image path is held from
 * onImageCustomPickBack until the next blur click uses and clears it.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.utils.CategoryNameUtils;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgMultiFitAdapter;
import com.prisario.photoeditor.base.AsyncDataView;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtil;
import com.lb.library.StringUtil;
import com.lfj.common.view.seekbar.CustomSeekBar;

import utils.ImageLoader;
import helper.ResourcePathHelper;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResIdsPrimary;

import shop.FrameDataLoader;

import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;

import com.bumptech.glide.request.transition.Transition;

public class MultiFitBgView extends AsyncDataView {
    private PanelHost host;
    private MultiFitConfigure configure;
    private MultiFitActivity activity;
    private BgMultiFitAdapter adapter;
    /**
     * Holds ResourceBean.GroupBean items. The adapter gets this same instance through initData,
     * and onDataLoaded refills it in place.
     */
    private List groups = new ArrayList();
    private RecyclerView recyclerView;
    private View rootView;
    /**
     * Created on the first blur click and then reused, so it keeps its state across openings.
     */
    private MultiFitBgBlurView blurView;
    /**
     * Path from the last custom image pick. The next blur click uses it and then clears it, so it
     * is applied at most once.
     */
    private String customBgImagePath;
    /**
     * Starts at -5, the index the white entry sets, so white is highlighted first.
     */
    private int selectedIndex = -5;

    public MultiFitBgView(final MultiFitActivity activity, final MultiFitConfigure configure, final PanelHost host) {
        super(activity);
        this.activity = activity;
        this.configure = configure;
        this.host = host;
        rootView = activity.getLayoutInflater().inflate(ResIdsPrimary.multiFitBgLayout, null);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        recyclerView = rootView.findViewById(ResourceIds.bgRecyclerView);
        int px = DensityUtil.dpToPx(activity, 4.0f);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Adds 4dp of spacing at the list edges and none between the items.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(0, true, false, px, px));
        adapter = new BgMultiFitAdapter(activity, new BgMultiFitAdapter.BgGroupListener() {
            @Override
            public int getSelectedIndex() {
                return selectedIndex;
            }

            @Override
            public void onGroupClick(final BgGroup group) {
                // Negative resource indexes stand for the built-in entries
                if (group.getResourcesIndex() == -1) {
                    ShopActivity.openActivity(activity, 4, ShopActivity.PAGER_BACKGROUND, false, 34);
                } else if (group.getResourcesIndex() == -3) {
                    // There are three blur paths. Right after a custom image (-4), blur progress
                    // is set to 2 and the panel opens. When blur is already selected (-3), the
                    // panel just reopens. Otherwise, a blur source is rebuilt first.
                    if (selectedIndex == -4) {
                        //选择自定义图片
                        configure.setBlurProgress(2);
                        activity.refreshBackground();
                        setSelectedIndex(-3);
                        if (blurView == null) {
                            blurView = new MultiFitBgBlurView(activity, configure, MultiFitBgView.this);
                        }
                        blurView.attach(host);
                    } else if (selectedIndex == -3) {
                        if (blurView == null) {
                            blurView = new MultiFitBgBlurView(activity, configure, MultiFitBgView.this);
                        }
                        blurView.attach(host);
                    } else {
                        // The seek bar is looked up in the activity, not in rootView; its progress
                        // is reused when falling back to the last blur image.
                        CustomSeekBar seekBar = activity.findViewById(ResourceIds.blurSeekBar);
                        if (blurView == null) {
                            blurView = new MultiFitBgBlurView(activity, configure, MultiFitBgView.this);
                        }
                        final String path;
                        final int value;
                        // A pending custom path wins and uses progress 2. Otherwise, the blur
                        // view's last image is used with the seek bar's current progress.
                        if (customBgImagePath == null) {
                            path = blurView.getLastBgImagePath();
                            value = seekBar.getProgress();
                        } else {
                            path = customBgImagePath;
                            value = 2;
                        }
                        // With no image path, nothing has to load, so the background, selection
                        // and panel are updated at once.
                        if (path == null) {
                            configure.setNotSameBg();
                            configure.setBlurProgress(value);
                            activity.refreshBackground();
                            setSelectedIndex(-3);
                            blurView.attach(host);
                        } else {
                            // Selection and panel opening wait for the bitmap. Nothing here
                            // handles a failed load, so a failure leaves the selection and the
                            // panel unchanged.
                            ImageLoader.loadBitmap(activity, path, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    //重新设置图片
                                    configure.setBlurImagePath(path);
                                    configure.setBlurBg(resource);
                                    configure.setBlurProgress(value);
                                    activity.refreshBackground();
                                    setSelectedIndex(-3);
                                    blurView.attach(host);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }
                            });
                        }
                    }
                    // The path is cleared after any of the three branches. The async branch has
                    // already copied it into the final local.
                    customBgImagePath = null;
                } else if (group.getResourcesIndex() == -4) {
                    // The picker is limited to one image and shows 6 columns.
                    PhotoSelectActivity.openActivity(activity, 52, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setSpanCount(6));
                } else if (group.getResourcesIndex() == -5) {
                    configure.setColorBg(Color.WHITE, false);
                    activity.refreshBackground();
                    setSelectedIndex(group.getResourcesIndex());
                } else if (group.getResourcesIndex() == -6) {
                    configure.setColorBg(Color.BLACK, false);
                    activity.refreshBackground();
                    setSelectedIndex(group.getResourcesIndex());
                } else if (group.getResourcesIndex() == -7) {
                    // Colour, gradient and matte panels are created anew on each click, unlike the
                    // cached blurView.
                    MultiFitBgColorView bgColorView = new MultiFitBgColorView(activity, configure, MultiFitBgView.this);
                    bgColorView.attach(host);
                } else if (group.getResourcesIndex() == -8) {
                    MultiFitBgGradientView bgColorView = new MultiFitBgGradientView(activity, configure, MultiFitBgView.this);
                    bgColorView.attach(host);
                } else if (group.getResourcesIndex() == -9) {
                    MultiFitBgMatteView bgMatteView = new MultiFitBgMatteView(activity, configure, MultiFitBgView.this);
                    bgMatteView.attach(host);
                } else {
                    // Any other index refers to a group from the loaded data.
                    openGroupBean(group.getGroupBean());
                }

            }

            @Override
            public void onGroupDetail(ResourceBean.GroupBean groupBean) {
                ShopDetailsActivity.openActivity(activity, 0, groupBean, 39);
            }
        });
        recyclerView.setAdapter(adapter);
        // The adapter is bound to the still-empty list, so fixed entries show before loading
        // finishes; refreshData then starts the load.
        initData();
        refreshData();
        //提前解析数据
        FrameDataLoader.requestBackgrounds();
    }

    private void openGroupBean(final ResourceBean.GroupBean groupBean) {
        // Fixed entries sit before the groups, so the adapter position is the header count plus
        // the list index. For example, with 3 headers and index 2, the scroll goes to 5. If the
        // group is missing, the index is -1.
        int index = groups.indexOf(groupBean);
        List items = ResourcePathHelper.getFilePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        new MultiFitBgImageView(activity, configure, MultiFitBgView.this, index, items, CategoryNameUtils.getCategoryName(activity, groupBean.getGroup_name())).attach(host);
        recyclerView.scrollToPosition(adapter.getHeaderCount() + index);
    }

    public void initData() {
        adapter.setData(groups);
    }

    public void addToLayout(FrameLayout parent) {
        parent.addView(rootView);
    }

    public void bringToFront(FrameLayout parent) {
        parent.bringChildToFront(rootView);
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        // The returned object is passed to onDataLoaded as loadedData.
        return FrameDataLoader.loadBackgrounds();
    }

    public void refreshBlurData() {
        if (blurView != null) {
            blurView.setData();
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // The adapter reads the new value back through getSelectedIndex when it rebinds.
        adapter.notifyDataChanged();
    }

    @Override
    protected void onDataLoaded(Object oData, Object loadedData) {
        // A null result leaves the previously loaded groups on screen.
        if (loadedData == null) {
            return;
        }
        ResourceBean resourceBean = (ResourceBean) loadedData;
        List<ResourceBean.GroupBean> list = resourceBean.getBackgrounds();
        // Clearing and refilling keeps the list instance the adapter holds, and initData rebinds
        // it.
        groups.clear();
        groups.addAll(list);
        initData();
    }

    public void onImageBlurPickBack(String path) {
        if (blurView != null){
            blurView.onImageBlurPickBack(path);
        }
    }

    /**
     * Stores the path for the next blur click, then applies the image with blur progress 0 and
     * marks the custom entry (-4) once the bitmap is ready.
     */
    public void onImageCustomPickBack(final String path) {
        if (blurView != null) {
            blurView.setData();
        }
        customBgImagePath = path;
        ImageLoader.loadBitmap(activity, path, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                configure.setBlurImagePath(path);
                configure.setBlurBg(resource);
                configure.setBlurProgress(0);
                activity.refreshBackground();
                setSelectedIndex(-4);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    public void openGroup(String packageName) {
        // The first group whose name equals packageName opens. Before the data loads, or with no
        // match, nothing happens.
        if (groups.size() > 0) {
            for (Object group : groups) {
                ResourceBean.GroupBean item = (ResourceBean.GroupBean) group;
                if (StringUtil.isEqual(item.getGroup_name(), packageName)) {
                    openGroupBean(item);
                    return;
                }
            }
        }
    }

    public void refreshData() {
        loadData();
    }
}
