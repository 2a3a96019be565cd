/*
 * Shows one sticker group as a four-column grid with a download button, and adds a tapped sticker
 * to the shared StickerView once the group is stored on the device. initData asks DownloadHelper
 * for the group's state and fills the grid with either local file paths or remote URLs. The
 * isLocal flag it sets decides what a grid tap does. A button tap, or state 2 from initData, runs
 * startDownload, whose listener passes progress to the button and the optional dialog and calls
 * initData again when the download ends.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.j;
import com.bumptech.glide.request.a.b_2;
import com.bumptech.glide.request.target.c;
import com.prisario.download.DownloadListener;
import com.prisario.photoeditor.AppResources;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.prisario.photoeditor.utils.PathUtils;
import com.prisario.photoeditor.utils.ToastUtils;
import com.prisario.photoeditor.view.sticker.StickerDrawable;
import com.prisario.camera.view.sticker.StickerView;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadStickerPagerItem extends BasePager implements View.OnClickListener {

  private RecyclerView stickerRecyclerView;
  private ButtonProgressView buttonProgressView;
  private String saveFolderPath;
  private ResourceBean.GroupBean groupBean;
  private DownloadStickerAdapter downloadStickerAdapter;
  private DialogResourceDownload dialogDownload;
  /**
   * Remote address of each sticker in the group, in data-list order. Every initData call rebuilds
   * it, and startDownload copies it before handing it to a download.
   */
  private List<String> urls = new ArrayList<>();
  private StickerView mStickerView;
  /**
   * True only when the last initData saw state 3. The grid's click listener reads it at tap time,
   * so a tap follows the latest state check.
   */
  private boolean isLocal;

  public DownloadStickerPagerItem(AppCompatActivity mActivity, StickerView stickerView,
      ResourceBean.GroupBean groupBean) {
    super(mActivity);
    this.mStickerView = stickerView;
    this.groupBean = groupBean;
    // Order matters: initView creates the button and adapter that initData writes to, so calling
    // initData first would fail.
    initView();
    initData();
  }

  @Override
  public void attachToParent(ViewGroup parent) {
    super.attachToParent(parent);
  }

  @Override
  public void detachFromParent() {
    super.detachFromParent();
  }

  @Override
  public View getContentView() {
    return super.getContentView();
  }

  public void initData() {
    // Files go in a per-group folder such as folderPath/Sticker/<group name>. The same path is
    // passed to the state check and to the download.
    saveFolderPath = DownloadHelper.folderPath + "/Sticker/" + groupBean.getGroup_name();
    // Cleared first because initData runs again after every download ends. Without this the list
    // would fill with duplicate URLs.
    urls.clear();
    for (ResourceBean.GroupBean.DataListBean dataBean : groupBean.getDataList()) {
      urls.add(DownloadConfig.baseUrl + dataBean.getUrl());
    }
    // Local paths are built up front but shown only in state 3; every other state lists the remote
    // URLs.
    List<String> localPaths = PathUtils.getLocalPaths(groupBean.getDataList(),
        groupBean.getGroup_name(), 1);
    int checkState = DownloadHelper
        .checkDownloadState(groupBean.getGroup_name(), saveFolderPath, urls);
    // state 3: the group is stored locally, so the saved files are shown
    isLocal = checkState == 3;
    switch (checkState) {
      case 3:
        buttonProgressView.setVisibility(View.GONE);
        downloadStickerAdapter.setStickers(localPaths, isLocal);
        break;
      // State 2 starts a download at once without going through onClick, so no network check is
      // made and no dialog is created on this path.
      case 2:
        buttonProgressView.setVisibility(View.VISIBLE);
        downloadStickerAdapter.setStickers(urls, isLocal);
        startDownload();
        break;
      case 1:
        buttonProgressView.setVisibility(View.VISIBLE);
        downloadStickerAdapter.setStickers(urls, isLocal);
        buttonProgressView.setProgress(0);
        break;
      // The default branch sets button state 0, which is the only state in which onClick starts a
      // download.
      default:
        buttonProgressView.setVisibility(View.VISIBLE);
        downloadStickerAdapter.setStickers(urls, isLocal);
        buttonProgressView.setState(0);
        break;
    }
  }

  public void initView() {
    LayoutInflater inflater = mActivity.getLayoutInflater();
    mContentView = inflater.inflate(AppResources.LAYOUT_RES.layout_download_sticker_pager, null);
    stickerRecyclerView = mContentView.findViewById(AppResources.ID_RES.sticker_recycler_view);
    buttonProgressView = mContentView.findViewById(AppResources.ID_RES.button_progress_view);
    buttonProgressView.setOnClickListener(this);
    stickerRecyclerView.setHasFixedSize(true);
    // Four stickers per row.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
    stickerRecyclerView.setLayoutManager(gridLayoutManager);
    downloadStickerAdapter = new DownloadStickerAdapter(mActivity,
        new DownloadStickerAdapter.OnStickerClickListener() {
          @Override
          public void onStickerClick(String path) {
            // Until the group is stored locally, a tap opens the shop details for this group
            // instead of adding a sticker. Any open download dialog is closed first.
            if (!isLocal) {
              if (dialogDownload != null) {
                dialogDownload.dismissAllowingStateLoss();
                dialogDownload = null;
              }
              ShopDetailsActivity.openActivity(mActivity, 1, groupBean, 38);
            } else {
              // At most 7 stickers can be on the view. At 7 or more a toast is shown and nothing
              // is loaded.
              if (mStickerView.getStickerCount() >= 7) {
                ToastUtils.showLimitToast(mActivity);
              } else {
                ((j) ((j) ((j) com.bumptech.glide.b_2.a(mActivity).j().a(path).m())
                    .b(true))
                    .a(com.bumptech.glide.load.a.j.b))
                    .a(new c<Drawable>() {
                      @Override
                      public void a(Drawable resource,
                          b_2<? super Drawable> transition) {
                        // Each drawable delivered to this target becomes a new sticker on the
                        // view. Loads started before the limit was reached are checked again.
                        if (mStickerView.getStickerCount() >= 7) {
                          ToastUtils.showLimitToast(mActivity);
                          return;
                        }
                        StickerDrawable mStickerDrawable = new StickerDrawable(resource);
                        mStickerView.addSticker(mStickerDrawable);
                      }

                      @Override
                      public void a(Drawable placeholder) {
                      }
                    });
              }
            }
          }
        });
    stickerRecyclerView.setAdapter(downloadStickerAdapter);
  }

  @Override
  public void onClick(View v) {
    // Taps are ignored unless the button is in state 0.
    if (buttonProgressView.getState() == 0) {
      if (!NetworkUtils.isNetworkConnected(mActivity)) {
        ToastHelper.showToast(mActivity, AppResources.STRING_RES.no_network, 500);
        return;
      }
      // The dialog is optional. Every dialog call in the listener below checks for null and
      // visibility, so the download runs the same without it.
      if (FeatureFlags.downloadDialogEnabled) {
        dialogDownload = DialogResourceDownload.create(groupBean);
        dialogDownload
            .show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
      }
      startDownload();
    }
  }

  public void startDownload() {
    // Resets the bar so each download starts from an empty bar.
    buttonProgressView.setProgress(0);
    // A copy, so initData clearing and refilling urls after a download ends does not touch the
    // list already handed to DownloadHelper.
    List<String> urlList = new ArrayList<>(urls);
    DownloadHelper
        .download(groupBean.getGroup_name(), urlList, (long) Long
                .parseLong(groupBean.getTotalSize()), saveFolderPath,
            new DownloadListener() {

              @Override
              public void onDownloadStart(String url) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                  dialogDownload.onDownloadStart(url);
                }
              }

              @Override
              public void onDownloadProgress(String url, long downloadSize, long totalSize) {
                // Fraction scaled to percent: 512 of 2048 bytes gives 0.25, drawn as 25. An
                // unknown totalSize (0 or less) gives 0.
                float progress = totalSize > 0 ? downloadSize / (float) totalSize : 0f;
                buttonProgressView.setProgress(progress * 100);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                  dialogDownload.onDownloadProgress(url, downloadSize, totalSize);
                }
              }

              @Override
              public void onDownloadEnd(String url, int status) {
                // Re-running the state check switches the grid to local files and hides the button
                // when the group is now stored. Otherwise it keeps the URL grid.
                initData();
                // Status 2 shows the error dialog and status 1 a completion toast; any other value
                // shows neither.
                if (status == 2) {
                  DownloadHelper.showErrorDialog(mActivity);
                } else if (status == 1) {
                  ToastHelper
                      .showToast(mActivity, AppResources.STRING_RES.download_end_tip, 500);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                  dialogDownload.onDownloadEnd(url, status);
                }
              }
            });
  }

}
