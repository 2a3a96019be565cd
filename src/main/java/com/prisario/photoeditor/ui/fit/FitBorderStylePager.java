/*
 * Shows a horizontal strip of border frames and applies the tapped one to the FitView. Position 0
 * is a none entry and each later position is a BorderEntity from BorderEntityManager. A tap on a
 * frame is routed by DownloadHelper's state for that frame's zip: the tap may start a download, be
 * ignored, or, once the zip is valid, merge the frame and mask images into the activity's current
 * bitmap. Tapping the frame that is already selected opens a FitFrameEditView on the border host
 * instead. selectedBorderEntity is the shared selection. Check marks are redrawn through a "check"
 * payload, so that path refreshes only the mark and the download state, not the thumbnail.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.download.DownloadListener;
import com.prisario.photoeditor.AppResources;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.utils.BitmapUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.PathUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.prisario.photoeditor.view.editor.fit.entity.BorderEntity;
import com.prisario.photoeditor.view.editor.fit.manager.BorderEntityManager;
import com.prisario.photoeditor.view.recycler.decoration.SpaceItemDecoration;
import com.lb.library.DisplayUtils;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import java.io.File;
import java.util.List;

public class FitBorderStylePager extends BasePager {
  private RecyclerView styleRecyclerView;
  private StyleAdapter styleAdapter;
  private List<BorderEntity> borderEntities;
  private PhotoEditorActivity activity;
  private FitFragment fitFragment;
  private FitView fitView;
  private FitBorderHost borderView;
  /**
   * Created on the first edit tap and reused for later frames.
   */
  private FitFrameEditView frameEditView;
  /**
   * Null means the none entry. Since it starts null, the none item is checked before any tap.
   */
  private BorderEntity selectedBorderEntity;

  public FitBorderStylePager(PhotoEditorActivity photoEditorActivity,
                             FitFragment fitFragment,
                             FitView fitView,
                             FitBorderHost borderView) {
    super(photoEditorActivity);
    this.activity = photoEditorActivity;
    this.fitFragment = fitFragment;
    this.fitView = fitView;
    this.borderView = borderView;
    initView();
  }

  public void initView() {
    mContentView = activity.getLayoutInflater().inflate(AppResources.LayoutRes.fit_border_style_pager, null);
    styleRecyclerView = mContentView.findViewById(AppResources.IdRes.rv_border_style);
    int dp16 = DisplayUtils.dp2px(activity, 16);
    borderEntities = BorderEntityManager.getInstance(activity).getBorderEntities();
    styleRecyclerView.setHasFixedSize(true);
    styleRecyclerView.addItemDecoration(new SpaceItemDecoration(dp16 / 4, true, false, dp16, dp16));
    LinearLayoutManager layoutManager =
            new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
    styleRecyclerView.setLayoutManager(layoutManager);
    styleAdapter = new StyleAdapter();
    styleRecyclerView.setAdapter(styleAdapter);
  }

  @Override
  public void attachToParent(ViewGroup parent) {
    super.attachToParent(parent);
  }

  public BorderEntity getSelectedBorderEntity() {
    return selectedBorderEntity;
  }

  @Override
  public void detachFromParent() {
    super.detachFromParent();
  }

  @Override
  public void refreshData() {

  }

  private class StyleAdapter extends RecyclerView.Adapter<StyleHolder> {

    private void notifyCheckChanged() {
      // The non-empty payload makes each visible holder take the partial-bind path below.
      notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public StyleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new StyleHolder(LayoutInflater.from(activity).inflate(AppResources.LayoutRes.item_fit_border_style, parent, false));
    }

    @Override
    public void onBindViewHolder(StyleHolder holder, int position) {
      holder.bind(position);
    }

    @Override
    public void onBindViewHolder(StyleHolder holder, int position,
                                 List<Object> payloads) {
      // An empty payload list falls through to the full bind, which calls bind; any payload only
      // refreshes the check and download state.
      if (payloads.isEmpty()) {
        super.onBindViewHolder(holder, position, payloads);
      } else {
        holder.refreshCheckState(position);
      }
    }

    // the first item is the "no border" entry
    @Override
    public int getItemCount() {
      // Position p above 0 maps to borderEntities.get(p - 1).
      return borderEntities.size() + 1;
    }
  }

  private class StyleHolder extends RecyclerView.ViewHolder
          implements View.OnClickListener, DownloadListener {
    private ImageView frameThumb;
    private ImageView ivSelect;
    private DownloadProgressView downloadProgressView;
    /**
     * Null for the none item. Listener callbacks compare this entity's URL because a holder can be
     * rebound to a different frame while a download runs.
     */
    private BorderEntity borderEntity;

    public StyleHolder(View itemView) {
      super(itemView);
      frameThumb = itemView.findViewById(AppResources.IdRes.frame_thumb);
      ivSelect = itemView.findViewById(AppResources.IdRes.iv_select);
      downloadProgressView = itemView.findViewById(AppResources.IdRes.download_progress_view);
      itemView.setOnClickListener(this);
    }

    public void bind(int index) {
      if (index == 0) {
        borderEntity = null;
        frameThumb.setBackgroundResource(AppResources.DrawableRes.bg_none_thumb);
        frameThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageLoader.clear(activity, frameThumb);
        frameThumb.setImageResource(AppResources.DrawableRes.ic_none);
        ivSelect.setBackgroundResource(AppResources.DrawableRes.bg_none_select);
        ivSelect.setImageDrawable(null);
      } else {
        borderEntity = borderEntities.get(index - 1);
        frameThumb.setBackground(null);
        frameThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.load(activity, borderEntity.getThumbUrl(), frameThumb);
        ivSelect.setBackgroundResource(AppResources.DrawableRes.bg_border_select);
        ivSelect.setImageResource(AppResources.DrawableRes.ic_border_select);
      }
      refreshCheckState(index);
    }

    @Override
    public void onClick(View view) {
      // Uses the holder's current adapter position, not the index passed to bind.
      if (getAdapterPosition() == 0) {
        // Clears the selection (borderEntity is null here) and shows the current bitmap without
        // any frame.
        selectedBorderEntity = borderEntity;
        fitView.setOriginalBitmap(activity.getCurrentBitmap(), true);
      } else {
        int state = DownloadHelper.getState(borderEntity.getUrl(), borderEntity.getZipName());
        // In states 1 and 2 a tap does nothing. State 0 tries to start a download, and any other
        // state goes on to apply the frame.
        if (state == 2 || state == 1) {
          return;
        } else if (state == 0) {
          if (NetworkUtils.isNetworkAvailable(activity)) {
            // Sets the progress view to state 1 right away, before any listener callback arrives.
            downloadProgressView.setState(1);
            DownloadHelper.startDownload(borderEntity.getUrl(),
                    borderEntity.getZipName(),
                    true,
                    this);
          } else {
            ToastUtils.show(activity, AppResources.StringRes.network_unavailable, 500);
          }
          return;
        } else {
          // If the zip is not valid, the tap returns without changing the selection or the check
          // marks.
          if (!ZipUtils.isValid(borderEntity.getZipName(), borderEntity.getUnzipDir())) {
            return;
          }
          // clicking the already selected frame opens its editor
          if (selectedBorderEntity == borderEntity) {
            if (frameEditView == null) {
              frameEditView = new FitFrameEditView(activity, fitView);
            }
            frameEditView.attach(borderView);
            frameEditView.setFrameEntity(borderEntity);
            return;
          } else {
            selectedBorderEntity = borderEntity;
            Bitmap currentBitmap =
                    activity.getCurrentBitmap();
            // Both files are read from the frame's unzip directory. For example, an unzip dir
            // "/d/f1" and an image name "a.png" give "/d/f1/a.png".
            Bitmap frameBitmap = BitmapFactory.decodeFile(
                    selectedBorderEntity.getUnzipDir() + File.separator +
                            selectedBorderEntity.getImageName());
            Bitmap maskBitmap = BitmapFactory.decodeFile(
                    selectedBorderEntity.getUnzipDir() + File.separator +
                            selectedBorderEntity.getMaskName());
            Bitmap mergeBitmap = BitmapUtils.mergeBitmaps(currentBitmap, frameBitmap, maskBitmap);
            fitView.setOriginalBitmap(mergeBitmap, true);
          }
        }
      }
      // Reached only after choosing the none entry or a new frame; every download or ignore path
      // returns before this line.
      styleAdapter.notifyCheckChanged();
    }

    @Override
    public void onDownloadEnd(String url, int result) {
      if (borderEntity != null && borderEntity.getUrl() != null &&
              borderEntity.getUrl().equals(url)) {
        // Result 2 resets the view to state 0 and calls checkDownloads. Result 0 shows state 3 and
        // unzips the frame. Any other result resets the view to state 0.
        if (result == 2) {
          downloadProgressView.setState(0);
          DownloadHelper.checkDownloads(activity);
        } else {
          downloadProgressView.setState(result == 0 ? 3 : 0);
          if (result == 0) {
            ZipUtils.unzip(borderEntity.getZipName(), borderEntity.getUnzipDir());
          }
        }
      }
    }

    @Override
    public void onDownloadProgress(String url, long finished, long total) {
      if (borderEntity != null && borderEntity.getUrl() != null &&
              borderEntity.getUrl().equals(url)) {
        downloadProgressView.setState(2);
        // A total of 0 or less shows 0 instead of dividing. For example, 512 of 2048 bytes shows
        // 0.25.
        downloadProgressView.setProgress(total > 0 ? (float) finished / total : 0f);
      }
    }

    @Override
    public void onDownloadStart(String url) {
      if (borderEntity != null && borderEntity.getUrl() != null &&
              borderEntity.getUrl().equals(url)) {
        downloadProgressView.setState(2);
        downloadProgressView.setProgress(0);
      }
    }

    /**
     * Runs on every bind. For a frame it mirrors DownloadHelper's state and registers this holder
     * for the frame's URL. In state 3 it hides the progress view and unzips again if the unzip
     * directory is missing.
     */
    public void refreshCheckState(int index) {
      if (index == 0) {
        downloadProgressView.setVisibility(View.GONE);
      } else {
        int state = DownloadHelper.getState(borderEntity.getUrl(), borderEntity.getZipName());
        downloadProgressView.setState(state);
        DownloadHelper.addListener(borderEntity.getUrl(), this);
        if (state == 3) {
          downloadProgressView.setVisibility(View.GONE);
          if (!PathUtils.exists(borderEntity.getUnzipDir())) {
            ZipUtils.unzip(borderEntity.getZipName(), borderEntity.getUnzipDir());
          }
        } else {
          downloadProgressView.setVisibility(View.VISIBLE);
        }
      }
      // Compares by reference, so for the none item (both null) the mark shows whenever nothing is
      // selected.
      if (selectedBorderEntity == borderEntity) {
        ivSelect.setVisibility(View.VISIBLE);
      } else {
        ivSelect.setVisibility(View.GONE);
      }
    }
  }
}
