/*
 * Builds the border panel of the fit editor. It holds a no-border slot, a custom color picker
 * slot, two color lists (palette colors from the fragment and the ColorManager list), a border
 * width seek bar and a list of downloadable frame styles. Each choice writes the border type, the
 * color and the picker/palette flags into FitView and clears or sets currentBorderEntity.
 * refreshSelected then redraws every selection mark from that state. A frame style is downloaded
 * as a zip, unzipped, and its border and icon images are composed over the activity's current
 * bitmap to become FitView's original bitmap with border type 2. Choosing a color or no border
 * while type 2 is active first puts the activity's current bitmap back. Tapping the frame already
 * applied opens FitFrameEditView in the three-level view.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorRes;
import app.resources.DrawableIds;
import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadRegistry;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;

import listener.DownloadListener;

import image.ImageLoader;

import color.ColorEntity;
import color.ColorManager;

import util.BitmapComposer;
import util.FileUtil;
import util.UnzipHelper;

import entity.BorderEntity;

import widget.SpaceItemDecoration2;

import manager.BorderManager;

import java.io.File;
import java.util.List;

public class FitBorderView implements View.OnClickListener, OnSeekBarChangeListener {
    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private FitView fitView;
    private FitThreeLevelView fitThreeLevelView;
    private View mLayoutBorder;
    private FrameLayout layoutColorNull, layoutColorPicker;
    private ColorButton colorNullButton, colorPickerButton;
    private CustomSeekBar seekBarBorder;
    private RecyclerView rvPaletteColor, rvColor, rvBorderStyle;
    private ColorAdapter paletteColorAdapter, colorAdapter;
    private StyleAdapter styleAdapter;
    private List<ColorEntity> paletteColors;
    /**
     * One rounded outline drawable is shared as the foreground of whichever of the no-border and
     * picker slots is selected; the other gets null.
     */
    private GradientDrawable selectDrawable;
    private List<BorderEntity> borderEntityList;
    /**
     * This is the frame style currently composed into FitView. It is set to null on every color or
     * no-border choice and is compared by reference in StyleHolder to place the check mark.
     */
    private BorderEntity currentBorderEntity;
    /**
     * The frame editor is created lazily on the first tap of an already-applied frame and is
     * reused afterwards.
     */
    private FitFrameEditView fitFrameEditView;

    public FitBorderView(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView, FitThreeLevelView threeLevelView) {
        this.mActivity = activity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        this.fitThreeLevelView = threeLevelView;

        mLayoutBorder = activity.getLayoutInflater().inflate(LayoutIds.fitBorder, null);
        // Every touch is consumed, so touches on the panel background never fall through to the
        // editor beneath.
        mLayoutBorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The outline has corners of 4dp radius and a 2dp stroke in the selected color.
        selectDrawable = new GradientDrawable();
        int radius = DensityUtil.dp2px(mActivity, 4);
        selectDrawable.setStroke(DensityUtil.dp2px(mActivity, 2), ContextCompat.getColor(mActivity, ColorRes.colorSelected));
        selectDrawable.setCornerRadius(radius);

        layoutColorNull = mLayoutBorder.findViewById(ViewIds.layoutColorNull);
        layoutColorPicker = mLayoutBorder.findViewById(ViewIds.layoutColorPicker);
        layoutColorNull.setOnClickListener(this);
        layoutColorPicker.setOnClickListener(this);
        colorNullButton = mLayoutBorder.findViewById(ViewIds.colorNull);
        colorNullButton.setStyle(0);
        colorPickerButton = mLayoutBorder.findViewById(ViewIds.colorPicker);
        colorPickerButton.setStyle(1);

        rvPaletteColor = mLayoutBorder.findViewById(ViewIds.rvPaletteColor);
        rvColor = mLayoutBorder.findViewById(ViewIds.rvColor);

        seekBarBorder = mLayoutBorder.findViewById(ViewIds.seekBarBorder);
        seekBarBorder.setOnSeekBarChangeListener(this);
        // The bar starts at FitView's current width. Because onProgressChanged only writes user
        // changes, this programmatic set is not written back.
        seekBarBorder.setProgress(fitView.getBorderWidthProgress());

        paletteColors = fitFragment.getPaletteColors();
        rvPaletteColor.setNestedScrollingEnabled(false);
        rvPaletteColor.setFocusableInTouchMode(false);
        rvPaletteColor.setHasFixedSize(true);
        rvPaletteColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // Picking from the palette list gives border type 1 with the palette flag on and the
        // picker flag off.
        paletteColorAdapter = new ColorAdapter(mActivity, paletteColors, new ColorAdapter.ColorListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Border type 2 is a frame image: restore the plain bitmap before switching
                if (fitView.getBorderType() == 2) {
                    fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
                }

                fitView.setBorderType(1);
                fitView.setBorderColor(color);
                fitView.setPickerBorderColor(false);
                fitView.setPaletteBorderColor(true);
                fitFragment.onColorPickerEnd();
                currentBorderEntity = null;
                refreshSelected();
            }

            @Override
            public int getSelectedColor() {
                // Each color source highlights only when the flags match its own choice. The
                // palette list needs the palette flag, the ColorManager list needs both flags off,
                // and the picker slot needs the picker flag. Every setter in this class turns on
                // at most one flag, so only one of the three sources shows a selection. Returning
                // 0 means no item here is selected.
                if (fitView.getBorderType() == 1 && fitView.isPaletteBorderColor()) {
                    return fitView.getBorderColor();
                }
                return 0;
            }
        });
        rvPaletteColor.setAdapter(paletteColorAdapter);

        rvColor.setNestedScrollingEnabled(false);
        rvColor.setFocusableInTouchMode(false);
        rvColor.setHasFixedSize(true);
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(mActivity, ColorManager.getInstance(mActivity).getColors(),
                new ColorAdapter.ColorListener() {
                    @Override
                    public void onColorSelected(int position, int color) {
                        // Picking from the ColorManager list gives border type 1 with both flags
                        // off. The frame bitmap is replaced first when type 2 is active, exactly
                        // as in the palette listener.
                        if (fitView.getBorderType() == 2) {
                            fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
                        }

                        fitView.setBorderType(1);
                        fitView.setBorderColor(color);
                        fitView.setPickerBorderColor(false);
                        fitView.setPaletteBorderColor(false);
                        fitFragment.onColorPickerEnd();
                        currentBorderEntity = null;
                        refreshSelected();
                    }

                    @Override
                    public int getSelectedColor() {
                        if (fitView.getBorderType() == 1 && !fitView.isPickerBorderColor() && !fitView.isPaletteBorderColor()) {
                            return fitView.getBorderColor();
                        }
                        return 0;
                    }
                });
        rvColor.setAdapter(colorAdapter);

        refreshColorNull();
        refreshColorPicker();

        // Frame styles use 8dp spacing and come from BorderManager's entity list. The list is read
        // once here, and StyleAdapter counts and binds from this reference.
        rvBorderStyle = mLayoutBorder.findViewById(ViewIds.rvBorderStyle);
        int space = DensityUtil.dp2px(mActivity, 8);
        borderEntityList = BorderManager.getInstance().getBorderEntities();
        rvBorderStyle.setHasFixedSize(true);
        rvBorderStyle.addItemDecoration(new SpaceItemDecoration2(space, true, false, 0, space));
        rvBorderStyle.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        styleAdapter = new StyleAdapter();
        rvBorderStyle.setAdapter(styleAdapter);
    }

    private void refreshColorNull() {
        // The no-border slot is outlined only while FitView's border type is 0.
        if (fitView.getBorderType() == 0) {
            layoutColorNull.setForeground(selectDrawable);
        } else {
            layoutColorNull.setForeground(null);
        }
    }

    private void refreshColorPicker() {
        // The picker slot shows the picked color only while the picker flag is set on a type 1
        // border. Otherwise it is cleared to color 0 and loses its outline.
        if (fitView.getBorderType() == 1 && fitView.isPickerBorderColor()) {
            layoutColorPicker.setForeground(selectDrawable);
            colorPickerButton.setColor(fitView.getBorderColor(), true);
        } else {
            layoutColorPicker.setForeground(null);
            colorPickerButton.setColor(0, false);
        }
    }

    /**
     * Before type 0 and color 0 are set, a type 2 frame composite is replaced with the activity's
     * current bitmap, so no frame stays in the image. Both color flags and the current frame are
     * cleared, then every mark is refreshed.
     */
    private void setColorNull() {
        if (fitView.getBorderType() == 2) {
            fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
        }

        fitView.setBorderType(0);
        fitView.setBorderColor(0);
        fitView.setPickerBorderColor(false);
        fitView.setPaletteBorderColor(false);
        fitFragment.onColorPickerEnd();
        currentBorderEntity = null;
        refreshSelected();
    }

    public void attach(FrameLayout group) {
        group.addView(mLayoutBorder);
    }

    /**
     * When the panel is brought back to the front, the seek bar is shown again, subject to the
     * type and color rule in setSeekBarShow.
     */
    public void bringToFront(FrameLayout group) {
        group.bringChildToFront(mLayoutBorder);
        setSeekBarShow(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.layoutColorNull) {
            setColorNull();
        } else if (id == ViewIds.layoutColorPicker) {
            // Only the fragment is told here. A color it picks can later be applied through
            // setPickerColor.
            fitFragment.onColorPickerStart();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user change the width; programmatic setProgress calls are ignored.
        if (fromUser) {
            fitView.setBorderWidthProgress(progress);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The palette list is fetched again from the fragment and handed to the adapter, which
     * replaces the colors this panel shows.
     */
    public void refreshPaletteColors() {
        paletteColors = fitFragment.getPaletteColors();
        paletteColorAdapter.setColors(paletteColors);
    }

    /**
     * The two slot outlines are reset, then both color lists and the style list are notified.
     * After that the seek bar visibility is recomputed and the download registry is refreshed.
     */
    public void refreshSelected() {
        refreshColorNull();
        refreshColorPicker();
        colorAdapter.notifyDataChanged();
        paletteColorAdapter.notifyDataChanged();
        styleAdapter.notifyCheckChanged();
        setSeekBarShow(true);
        DownloadRegistry.getInstance().refresh();
    }

    /**
     * This works like a list selection but turns the picker flag on instead of the palette flag.
     * Unlike the list listeners, it does not call onColorPickerEnd.
     */
    public void setPickerColor(int color) {
        if (fitView.getBorderType() == 2) {
            fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
        }

        fitView.setBorderType(1);
        fitView.setBorderColor(color);
        fitView.setPickerBorderColor(true);
        fitView.setPaletteBorderColor(false);
        currentBorderEntity = null;
        refreshSelected();
    }

    public void setSeekBarShow(boolean show) {
        // The width bar is shown only for a color border with a non-zero color. It is hidden after
        // choosing no border, after applying a frame, and after picking color 0.
        if (show && fitView.getBorderType() == 1 && fitView.getBorderColor() != 0) {
            seekBarBorder.setVisibility(View.VISIBLE);
        } else {
            seekBarBorder.setVisibility(View.GONE);
        }
    }

    private class StyleAdapter extends RecyclerView.Adapter<StyleHolder> {

        // Rebinds only the check state of every item
        private void notifyCheckChanged() {
            // Passing the "check" payload sends the update to the three-argument bind, which
            // refreshes check and download state without loading the thumbnail again.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public StyleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StyleHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.itemBorderStyle, parent, false));
        }

        @Override
        public void onBindViewHolder(StyleHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(StyleHolder holder, int position, List payloads) {
            // With no payload the call goes to super, which runs the full two-argument bind
            // including the thumbnail load.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            return borderEntityList.size();
        }
    }

    /**
     * Each holder is bound to one BorderEntity and also listens for its downloads. Holders are
     * recycled, so every download callback first checks that the key equals the URL of the entity
     * bound now.
     */
    private class StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView frameThumb;
        private DownloadProgressView downloadProgressView;
        private ImageView ivSelect;
        private BorderEntity borderEntity;

        public StyleHolder(View itemView) {
            super(itemView);
            frameThumb = itemView.findViewById(ViewIds.frameThumb);
            ivSelect = itemView.findViewById(ViewIds.ivSelect);
            downloadProgressView = itemView.findViewById(ViewIds.downloadProgressView);
            itemView.setOnClickListener(this);
        }

        /**
         * The thumbnail's background, scale type and color filter are reset here, so recycled
         * holders carry no state from an earlier item.
         */
        public void bind(int position) {
            borderEntity = borderEntityList.get(position);
            frameThumb.setBackground(null);
            frameThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            frameThumb.setColorFilter(null);
            ImageLoader.load(mActivity, borderEntity.getThumbPath(), frameThumb);
            ivSelect.setBackgroundResource(DrawableIds.selectBackground);
            ivSelect.setImageResource(DrawableIds.selectCheck);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            fitFragment.onColorPickerEnd();
            // The tap is handled by the download state: states 1 and 2 do nothing, and state 0
            // starts a download. Any other state applies the frame only once its zip has been
            // extracted.
            int state = DownloadManager.getState(borderEntity.getUrl(), borderEntity.getZipPath());
            if (state == 2 || state == 1) {
                // Waiting or downloading: nothing to do
            } else if (state == 0) {
                // With no connection a short toast is shown and nothing starts. Otherwise the
                // progress view is set to state 1 before the download is queued with this holder
                // as its listener.
                if (!NetworkUtil.isConnected(mActivity)) {
                    ToastUtil.show(mActivity, StringIds.networkUnavailable, 500);
                    return;
                }
                downloadProgressView.setState(1);
                DownloadManager.download(borderEntity.getUrl(), borderEntity.getZipPath(), true, this);
            } else {
                if (UnzipHelper.isExtracted(borderEntity.getZipPath(), borderEntity.getUnzipPath())) {
                    // A second tap on the frame already applied opens the frame editor for it. A
                    // tap on any other frame composes that frame over the activity's current
                    // bitmap and sets type 2. BitmapFactory.decodeFile returns null when a file
                    // cannot be decoded, and that null is passed to compose as is.
                    if (currentBorderEntity == borderEntity) {
                        if (fitFrameEditView == null) {
                            fitFrameEditView = new FitFrameEditView(mActivity, fitView);
                        }
                        fitFrameEditView.attach(fitThreeLevelView);
                        fitFrameEditView.setFrameEntity(borderEntity);
                    } else {
                        currentBorderEntity = borderEntity;
                        Bitmap srcBitmap = mActivity.getCurrentBitmap();
                        Bitmap border = BitmapFactory.decodeFile(currentBorderEntity.getUnzipPath() + File.separator + currentBorderEntity.getBorderName());
                        Bitmap icon = BitmapFactory.decodeFile(currentBorderEntity.getUnzipPath() + File.separator + currentBorderEntity.getIconName());
                        fitView.setOriginalBitmap(BitmapComposer.compose(srcBitmap, border, icon), true);
                        fitView.setBorderType(2);
                        refreshSelected();
                    }
                }
            }
        }

        @Override
        public void onDownloadStart(String key) {
            // The progress view is updated only if this holder still shows the entity whose URL is
            // the key.
            if (borderEntity != null && borderEntity.getUrl() != null && borderEntity.getUrl().equals(key)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadEnd(String key, int state) {
            if (borderEntity != null && borderEntity.getUrl() != null && borderEntity.getUrl().equals(key)) {
                // An end state of 2 resets the view and refreshes DownloadManager. An end state of
                // 0 unzips asynchronously, and any other end state just resets the view.
                if (state == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.refresh(mActivity);
                } else if (state == 0) {
                    downloadProgressView.setState(3);
                    // The entity is captured now because the holder may be rebound to another item
                    // before the asynchronous unzip finishes.
                    final BorderEntity downloadedEntity = borderEntity;
                    UnzipHelper.unzipAsync(borderEntity.getZipPath(), borderEntity.getUnzipPath(),
                            new UnzipHelper.UnzipCallback() {
                                @Override
                                public void onSuccess() {
                                    // The frame is applied only if the registry still reports the
                                    // key as ready. The work is posted through UiHandler, and it
                                    // then builds the composite and sets type 2 just as a direct
                                    // tap does.
                                    if (DownloadRegistry.getInstance().isReady(key)) {
                                        UiHandler.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                currentBorderEntity = downloadedEntity;
                                                Bitmap srcBitmap = mActivity.getCurrentBitmap();
                                                Bitmap border = BitmapFactory.decodeFile(currentBorderEntity.getUnzipPath() + File.separator + currentBorderEntity.getBorderName());
                                                Bitmap icon = BitmapFactory.decodeFile(currentBorderEntity.getUnzipPath() + File.separator + currentBorderEntity.getIconName());
                                                fitView.setOriginalBitmap(BitmapComposer.compose(srcBitmap, border, icon), true);
                                                fitView.setBorderType(2);
                                                refreshSelected();
                                            }
                                        });
                                    }
                                }
                            });
                } else {
                    downloadProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String key, long current, long total) {
            if (borderEntity != null && borderEntity.getUrl() != null && borderEntity.getUrl().equals(key)) {
                downloadProgressView.setState(2);
                // Progress is passed as a fraction, for example 512 of 2048 bytes gives 0.25. A
                // non-positive total gives 0 rather than a division by zero.
                downloadProgressView.setProgress(total > 0 ? (float) current / total : 0f);
            }
        }

        public void refreshCheckState(int position) {
            // The listener for this entity's URL is registered again on every refresh. In state 3
            // the progress view is hidden, and a missing unzip folder is extracted again
            // synchronously. The check mark is shown only when this entity is the same object as
            // currentBorderEntity.
            int state = DownloadManager.getState(borderEntity.getUrl(), borderEntity.getZipPath());
            downloadProgressView.setState(state);
            DownloadManager.addListener(borderEntity.getUrl(), this);
            if (state == 3) {
                downloadProgressView.setVisibility(View.GONE);
                if (!FileUtil.exists(borderEntity.getUnzipPath())) {
                    UnzipHelper.unzip(borderEntity.getZipPath(), borderEntity.getUnzipPath());
                }
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
            if (currentBorderEntity == borderEntity) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
        }
    }
}
