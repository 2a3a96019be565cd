/*
 * Builds the border-color panel of the fit editor and keeps it in step with the FitView, which
 * holds the border color and two source flags, picker and palette. This class sets those flags so
 * that at most one is true; when neither is set, currentColorIndex picks either a fixed color or,
 * at -1, the none tile. Each selection path (the none tile, a fixed color, a palette color, or
 * setPickerColor) writes the color and flags into fitView, shows or hides the width seek bar, then
 * redraws both tiles and both adapters. The adapters read the selection back through
 * getSelectedIndex, so flags and indexes must be written before notifyCheckChanged. initView runs
 * from the constructor and creates every view that the other methods use.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.AppResources;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.NumberSeekBar;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.prisario.photoeditor.view.recycler.decoration.SpaceItemDecoration;
import com.lb.library.DisplayUtils;

public class FitBorderColorPager extends BasePager implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
  private FrameLayout layoutColorNull;
  private FrameLayout layoutColorPicker;
  private ImageView ivColorNull;
  private ImageView ivColorPicker;
  private RecyclerView rvColor;
  private RecyclerView rvPaletteColor;
  private NumberSeekBar seekBarBorder;
  private PhotoEditorActivity mActivity;
  private FitFragment fitFragment;
  private FitView fitView;
  private FitBorderView fitBorderView;
  private LinearLayout seekBarLayout;
  private ColorAdapter colorAdapter;
  private ColorAdapter paletteColorAdapter;
  /**
   * Fixed color list read from a resource array; currentColorIndex indexes into it.
   */
  private int[] colors;
  private int[] paletteColors;
  /**
   * Starts at Java's default 0, so before any choice the first fixed color shows as checked unless
   * fitView already has a picker or palette flag set; -1 means the none tile is chosen.
   */
  private int currentColorIndex;
  /**
   * Counts as the selection only while fitView's palette flag is set.
   */
  private int currentPaletteColorIndex;

  public FitBorderColorPager(PhotoEditorActivity photoEditorActivity,
                             final FitFragment fitFragment,
                             FitView fitView,
                             FitBorderView fitBorderView) {
    super(photoEditorActivity);
    this.mActivity = photoEditorActivity;
    this.fitFragment = fitFragment;
    this.fitView = fitView;
    this.fitBorderView = fitBorderView;
    initView();
  }

  /**
   * The none tile always gets the fixed background, and the selected stroke is drawn only when no
   * flag is set and currentColorIndex is -1. That state is reached through setColorNull, so at
   * first display (index 0) the tile has no stroke.
   */
  private void refreshColorNull() {
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setCornerRadius(DisplayUtils.dp2px(mActivity, 5));
    gradientDrawable.setColor(0xFF3B3B3B);
    layoutColorNull.setBackground(gradientDrawable);
    if (fitView.isPickerBorderColor() || fitView.isPaletteBorderColor() || currentColorIndex != -1) {
      layoutColorNull.setForeground(null);
    } else {
      gradientDrawable = new GradientDrawable();
      gradientDrawable.setCornerRadius(DisplayUtils.dp2px(mActivity, 4));
      gradientDrawable.setStroke(DisplayUtils.dp2px(mActivity, 2),
              ContextCompat.getColor(mActivity, AppResources.ColorRes.selected_stroke));
      layoutColorNull.setForeground(gradientDrawable);
    }
  }

  /**
   * When the picker flag is set, the tile's background takes the picked color and gets the
   * selected stroke; otherwise it falls back to the fixed background color with no stroke and no
   * icon tint.
   */
  private void refreshColorPicker() {
    GradientDrawable emptyBackground = new GradientDrawable();
    emptyBackground.setCornerRadius(DisplayUtils.dp2px(mActivity, 5));
    emptyBackground.setColor(0xFF3B3B3B);
    GradientDrawable selectedBackground = new GradientDrawable();
    selectedBackground.setCornerRadius(DisplayUtils.dp2px(mActivity, 4));
    selectedBackground.setStroke(DisplayUtils.dp2px(mActivity, 2),
            ContextCompat.getColor(mActivity, AppResources.ColorRes.selected_stroke));
    if (fitView.isPickerBorderColor()) {
      layoutColorPicker.setForeground(selectedBackground);
      int color = fitView.getBorderColor();
      emptyBackground.setColor(color);
      layoutColorPicker.setBackground(emptyBackground);
      // tint the picker icon black on light colors and white on dark ones
      ivColorPicker.setColorFilter(new LightingColorFilter(1,
              ColorUtils.calculateLuminance(color) >= 0.5 ? 0xff000000 : 0xffffffff));
    } else {
      layoutColorPicker.setForeground(null);
      emptyBackground.setColor(0xFF3B3B3B);
      layoutColorPicker.setBackground(emptyBackground);
      ivColorPicker.setColorFilter(null);
    }
  }

  /**
   * Sets a transparent border and clears both flags and picker mode, so none of the three
   * selection sources shows a check; passing false always hides the seek bar.
   */
  private void setColorNull() {
    fitView.setBorderColor(Color.TRANSPARENT);
    currentColorIndex = -1;
    fitView.setPickerBorderColor(false);
    fitView.setPaletteBorderColor(false);
    fitView.setColorPickerEnabled(false);
    setSeekBarShow(false);
    refreshColorNull();
    refreshColorPicker();
    colorAdapter.notifyCheckChanged();
    paletteColorAdapter.notifyCheckChanged();
  }

  @Override
  public void attachToParent(ViewGroup parent) {
    super.attachToParent(parent);
  }

  @Override
  public void detachFromParent() {
    super.detachFromParent();
  }

  /**
   * The seek bar and its layout are looked up in the fragment's root view rather than in this
   * pager's content, so the fragment's view must exist before this pager is built.
   */
  public void initView() {
    mContentView = mActivity.getLayoutInflater().inflate(AppResources.LayoutRes.fit_border_color_pager, null);
    layoutColorNull = mContentView.findViewById(AppResources.IdRes.layout_color_null);
    layoutColorPicker = mContentView.findViewById(AppResources.IdRes.layout_color_picker);
    layoutColorNull.setOnClickListener(this);
    layoutColorPicker.setOnClickListener(this);
    ivColorNull = mContentView.findViewById(AppResources.IdRes.iv_color_null);
    ivColorPicker = mContentView.findViewById(AppResources.IdRes.iv_color_picker);
    rvPaletteColor = mContentView.findViewById(AppResources.IdRes.rv_palette_color);
    rvColor = mContentView.findViewById(AppResources.IdRes.rv_color);
    seekBarLayout = fitFragment.getRootView().findViewById(AppResources.IdRes.seek_bar_layout);
    seekBarBorder = fitFragment.getRootView().findViewById(AppResources.IdRes.seek_bar_border);
    seekBarBorder.setOnSeekBarChangeListener(this);
    // Starts the bar at fitView's stored width. onProgressChanged ignores calls that are not from
    // the user, so this does not write the value back.
    seekBarBorder.setProgress(fitView.getBorderWidthProgress());
    // Palette colors come from the fragment; refreshPaletteColors re-reads them later and hands
    // them to the same adapter.
    paletteColors = fitFragment.getPaletteColors();
    rvPaletteColor.setNestedScrollingEnabled(false);
    rvPaletteColor.setFocusableInTouchMode(false);
    rvPaletteColor.setHasFixedSize(true);
    rvPaletteColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
    paletteColorAdapter = new ColorAdapter(mActivity,
            paletteColors,
            new ColorAdapter.OnColorChangeListener() {
              @Override
              public int getSelectedIndex() {
                // Returns -1 unless the palette flag is set, so choosing another source unchecks
                // every palette item.
                return fitView.isPaletteBorderColor() ? currentPaletteColorIndex : -1;
              }

              @Override
              public void onColorSelected(int index, int color) {
                // Uses the color the adapter passes in, while the fixed list below looks its color
                // up in colors by index.
                fitView.setBorderColor(color);
                currentPaletteColorIndex = index;
                fitView.setPickerBorderColor(false);
                fitView.setPaletteBorderColor(true);
                fitView.setColorPickerEnabled(false);
                setSeekBarShow(true);
                refreshColorNull();
                refreshColorPicker();
                paletteColorAdapter.notifyCheckChanged();
                colorAdapter.notifyCheckChanged();
              }
            });
    rvPaletteColor.setAdapter(paletteColorAdapter);
    colors = mActivity.getResources().getIntArray(AppResources.ArrayRes.colors);
    int dp8 = DisplayUtils.dp2px(mActivity, 8);
    rvColor.setNestedScrollingEnabled(false);
    rvColor.setFocusableInTouchMode(false);
    rvColor.setHasFixedSize(true);
    rvColor.addItemDecoration(new SpaceItemDecoration(0, true, false, dp8, dp8 * 2));
    rvColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
    colorAdapter = new ColorAdapter(mActivity, colors, new ColorAdapter.OnColorChangeListener() {
      @Override
      public int getSelectedIndex() {
        // A fixed color shows as checked only when neither flag is set; after setColorNull the
        // index is -1, so no item is checked.
        return fitView.isPickerBorderColor() || fitView.isPaletteBorderColor()
                ? -1
                : currentColorIndex;
      }

      @Override
      public void onColorSelected(int index, int color) {
        fitView.setBorderColor(colors[index]);
        currentColorIndex = index;
        fitView.setPickerBorderColor(false);
        fitView.setPaletteBorderColor(false);
        fitView.setColorPickerEnabled(false);
        setSeekBarShow(true);
        refreshColorNull();
        refreshColorPicker();
        paletteColorAdapter.notifyCheckChanged();
        colorAdapter.notifyCheckChanged();
      }
    });
    rvColor.setAdapter(colorAdapter);
    // The initial tile state is drawn from the flags fitView already holds, so reopening the pager
    // shows an earlier picker choice.
    refreshColorNull();
    refreshColorPicker();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == AppResources.IdRes.layout_color_null) {
      setColorNull();
      refreshColorNull();
    } else if (id == AppResources.IdRes.layout_color_picker) {
      // Only switches fitView into picking mode; the flags, tiles and seek bar change only when
      // setPickerColor is called with a color.
      fitView.setColorPickerEnabled(true);
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only drags by the user change the border width.
    if (fromUser) {
      fitView.setBorderWidthProgress(progress);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    seekBarBorder.animStart(true);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    seekBarBorder.animStart(false);
  }

  @Override
  public void refreshData() {

  }

  public void refreshPaletteColors() {
    paletteColors = fitFragment.getPaletteColors();
    paletteColorAdapter.setColors(paletteColors);
  }

  /**
   * Sets the picker flag and clears the palette flag. currentColorIndex is left unchanged but is
   * ignored while a flag is set.
   */
  public void setPickerColor(int pickerColor) {
    fitView.setBorderColor(pickerColor);
    fitView.setPickerBorderColor(true);
    fitView.setPaletteBorderColor(false);
    setSeekBarShow(true);
    refreshColorNull();
    refreshColorPicker();
    colorAdapter.notifyCheckChanged();
    paletteColorAdapter.notifyCheckChanged();
  }

  /**
   * The seek bar is visible only when show is true, the border type is 1, and the color is not
   * transparent. If any of these fails, it is removed from layout with GONE.
   */
  public void setSeekBarShow(boolean show) {
    seekBarLayout.setVisibility((show && fitView.getBorderType() == 1 &&
            fitView.getBorderColor() != Color.TRANSPARENT)
            ? View.VISIBLE
            : View.GONE);
  }
}
