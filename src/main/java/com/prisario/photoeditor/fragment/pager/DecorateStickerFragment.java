/*
 * Shows one sticker group from ResourceBean in a four-column grid, either as downloadable URLs or
 * as local files once the group is on disk. onBindView derives the URL list, save folder and local
 * paths from the group passed to create. initData then asks DownloadManager for the group's state
 * and picks the list and the download button's look. Tapping a sticker that is not yet local opens
 * the shop details screen, whose result re-runs initData; tapping a local one posts a
 * StickerSelectEvent. The button calls startDownload, whose progress and end callbacks update the
 * button and re-run initData.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConstants;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import utils.ImageListHelper;

import java.util.ArrayList;
import java.util.List;

import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

import events.StickerSelectEvent;

import downloader.DownloadListener;

import bus.AppBus;

public class DecorateStickerFragment extends BaseFragment implements View.OnClickListener {
    private static final String KEY_GROUP_BEAN = "key_group_bean";
    private DownloadStickerAdapter downloadStickerAdapter;
    private RecyclerView stickerRecyclerView;
    private ButtonProgressView buttonProgressView;
    private ResourceBean.GroupBean groupBean;
    private List<String> imagePaths;
    /**
     * Filled once per bind from baseUrl plus each item's url, in group order; startDownload passes
     * a copy to DownloadManager.
     */
    private final List<String> urls = new ArrayList<>();
    private String saveFolderPath;
    private DialogResourceDownload dialogDownload;
    private boolean isLocal;

    /**
     * Stores the group as a Parcelable argument so onBindView can read it back, also when the
     * fragment is recreated.
     */
    public static DecorateStickerFragment create(ResourceBean.GroupBean groupBean) {
        DecorateStickerFragment fragment = new DecorateStickerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GROUP_BEAN, groupBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_decorate_sticker;
    }

    public void initData() {
        // Must run after onBindView has set saveFolderPath, urls and the views, since every branch
        // touches them.
        int state = DownloadManager.checkState(groupBean.getGroup_name(), saveFolderPath, urls);
        // isLocal is true only for state 3; the sticker click listener uses it to choose between
        // opening the shop and posting the selection.
        isLocal = state == 3;
        // Only state 3 shows local image paths and hides the button. Every other state shows the
        // remote URLs: state 2 also starts downloading at once, state 1 zeroes the progress, and
        // any other value sets the button state to 0. default is taken only when no case matches,
        // wherever it sits.
        switch (state) {
            case 3:
                buttonProgressView.setVisibility(View.GONE);
                downloadStickerAdapter.setData(imagePaths, isLocal);
                break;
            default:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                buttonProgressView.setState(0);
                break;
            case 2:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                startDownload();
                break;
            case 1:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setData(urls, isLocal);
                buttonProgressView.setProgress(0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 38 is the request code passed to ShopDetailsActivity in the click listener, so returning
        // from that screen re-checks the download state.
        if (requestCode == 38) {
            initData();
        }
    }

    @Override
    protected void onBindView(View parent, LayoutInflater inflater, Bundle savedInstanceState) {
        parent.setOnTouchListener((v, event) -> true);
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        // Local files for the group live under stickerRootPath/Sticker/<group name>, the same
        // folder handed to checkState and download.
        saveFolderPath = DownloadConstants.stickerRootPath + "/Sticker/" + groupBean.getGroup_name();
        // Cleared first so binding again does not append the URLs twice.
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(DownloadConstants.baseUrl + dataListBean.getUrl());
        }
        imagePaths = ImageListHelper.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 1);
        stickerRecyclerView = parent.findViewById(ViewIds.sticker_recycler_view);
        buttonProgressView = parent.findViewById(ViewIds.btn_download);
        buttonProgressView.setOnClickListener(this);
        stickerRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        stickerRecyclerView.setLayoutManager(layoutManager);
        downloadStickerAdapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                // Before the group is local, a tap opens the shop details for it instead,
                // dismissing any open download dialog first.
                if (!isLocal) {
                    if (dialogDownload != null) {
                        dialogDownload.dismissAllowingStateLoss();
                        dialogDownload = null;
                    }
                    ShopDetailsActivity.openActivity(DecorateStickerFragment.this, 2, groupBean, 38);
                } else {
                    AppBus.getDefault().post(new StickerSelectEvent(path));
                }
            }
        });
        stickerRecyclerView.setAdapter(downloadStickerAdapter);
        initData();
    }

    @Override
    public void onClick(View view) {
        // Only a button in state 0 reacts; taps in any other state are ignored.
        if (buttonProgressView.getState() == 0) {
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                ToastUtil.show(mActivity, StringIds.unlock_network_tip, 500);
                return;
            }
            if (ActivityLauncher.downloadDialogEnabled) {
                dialogDownload = DialogResourceDownload.create(groupBean);
                dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
            }
            startDownload();
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // A copy, so the download does not share the fragment's urls list.
        ArrayList<String> downloadUrls = new ArrayList<>(urls);
        DownloadManager.download(groupBean.getGroup_name(), downloadUrls, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String url) {

            }

            @Override
            public void onDownloadEnd(String url, int errorCode) {
                // Re-checking the state on each end callback swaps the grid to local files once
                // the group is complete; error code 2 also shows a storage tip and 1 a
                // network-error toast.
                initData();
                if (errorCode == 2) {
                    DownloadManager.showStorageTip(mActivity);
                } else if (errorCode == 1) {
                    ToastUtil.show(mActivity, StringIds.str_network_error, 500);
                }
            }

            @Override
            public void onDownloadProgress(String url, long curSize, long totalSize) {
                // Percentage of bytes received, e.g. 512 of 2048 gives 25.0; a zero or negative
                // total reports 0.
                float progress = totalSize > 0 ? ((float) curSize) / totalSize * 100 : 0f;
                buttonProgressView.setProgress(progress);
            }
        });
    }
}
