/*
 * Drives the text-sticker color panel. Four radio tabs choose whether the stroke, background,
 * shadow or text color is being edited. A horizontal strip offers preset color configs, a second
 * list offers color swatches, and up to four seek bars tune width, alpha, radius or gradient
 * angle. Every edit targets the StickerView's current text sticker, and initData re-reads that
 * sticker to pick the swatch list, scroll to the active swatch, show the tab's bars and set their
 * progress. Edits are wrapped in StickerEditRecord before/after snapshots and pushed to
 * EditHistory only when recordHistory is set; drags and color-picker sessions keep one open record
 * in pendingRecord until they end.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.TextColorConfig;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.ColorGradientButton;
import com.prisario.camera.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.prisario.photoeditor.view.sticker.TextStickerUtils;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lfj.common.view.radio.OnCheckedChangeListener;
import com.lfj.common.view.radio.RadioCheckable;
import com.lfj.common.view.radio.RadioCustomGroup;
import com.lfj.common.view.radio.RadioTextView;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.OnSeekBarChangeListener;
import com.lfj.common.view.seekbar.SeekBar;

import history.EditHistory;
import history.StickerEditRecord;

import colors.ColorEntity;
import colors.ColorManager;

import app.resources.ColorRes;
import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

import decoration.SpaceItemDecoration2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for all four seek bars and for the tab group, so the handlers below
 * branch on which tab is checked (and, where one tab shows two bars, on which bar fired) to pick
 * the sticker property.
 */
public class TextColorPagerItem extends BasePagerItem implements OnSeekBarChangeListener, OnCheckedChangeListener {

    private final StickerView stickerView;
    private final StickerTextMenuView menuView;
    /**
     * When false, color clicks, drags, config clicks and picker sessions change the sticker
     * without adding anything to EditHistory; setOperation, the touch handlers and endColorPicking
     * check it before recording.
     */
    private final boolean recordHistory;

    /**
     * The bars are reused across tabs: seekBar1 is stroke width, background alpha or text alpha
     * depending on the checked tab, seekBar2 is background radius, seekBar3 shadow radius and
     * seekBar4 gradient angle.
     */
    private CustomSeekBar seekBar1;
    private CustomSeekBar seekBar2;
    private CustomSeekBar seekBar3;
    private CustomSeekBar seekBar4;

    /**
     * Each label shows its bar's current value and is enabled or disabled together with that bar
     * by setPanelEnabled.
     */
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;

    private RadioTextView strokeTab;
    private RadioTextView backgroundTab;
    private RadioTextView shadowTab;
    private RadioTextView textTab;
    private RadioCustomGroup radioGroup;

    private TextColorConfigAdapter configAdapter;
    private ColorAdapter2 colorAdapter;

    private LinearLayoutManager layoutManager;
    private RecyclerView configRecycler;
    private RecyclerView colorRecycler;

    /**
     * Containers for bar/label pairs 1 to 4; initData shows only the ones the checked tab uses,
     * and setPanelEnabled uses them purely as keys to pick a pair.
     */
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;

    /**
     * Opened when a drag or a color-picker session begins and closed by onStopTrackingTouch or
     * endColorPicking, so a whole drag or picker session becomes one history entry; null when
     * nothing is open.
     */
    private StickerEditRecord pendingRecord;

    // the first two entries of each list are placeholders for "none" and the color picker
    private List colorListA = new ArrayList<>();
    /**
     * colorListA (from getColorList) feeds the stroke, background and shadow tabs and colorListB
     * (from getTextColorList) feeds the text tab; both are rebuilt in onDataLoaded and stay empty
     * until then.
     */
    private List colorListB = new ArrayList<>();

    public TextColorPagerItem(AppCompatActivity appCompatActivity, StickerTextMenuView stickerTextMenuView, StickerView stickerView, boolean recordHistory) {
        super(appCompatActivity);
        menuView = stickerTextMenuView;
        this.stickerView = stickerView;
        this.recordHistory = recordHistory;
        // initView must run first because initData reads the tabs, adapters and bars it creates;
        // initView also ends with loadData, so this first initData may bind the still-empty color
        // lists.
        initView();
        initData();
    }

    /**
     * Row in the preset-config strip; a click applies the whole config to the current sticker
     * rather than a single color.
     */
    private class TextColorConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextColorConfig textColorConfig;
        private ImageView thumb;

        public TextColorConfigHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(ResourceIds.imageView_thumb);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            // configs holds raw objects, so the cast relies on getColorConfigs returning only
            // TextColorConfig entries.
            textColorConfig = (TextColorConfig) configAdapter.configs.get(position);
            thumb.setImageResource(textColorConfig.getThumbResId());
            refreshCheckState(position);
        }

        public void refreshCheckState(int i) {
        }

        @Override
        public void onClick(View view) {
            // Closing the picker first commits any open picker record, so the config change below
            // becomes its own separate history entry.
            endColorPicking();
            final TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker == null) {
                return;
            }
            // Routed through setOperation so it is snapshotted and recorded when history is on;
            // refreshData then resyncs the swatch list, scroll position and bars with the values
            // the config set.
            setOperation(sticker, (() -> {
                sticker.applyColorConfig(textColorConfig);
                refreshData();
            }));
        }
    }

    private class TextColorConfigAdapter extends RecyclerView.Adapter {
        /**
         * Filled once when the adapter is created; a null result makes the strip show no items.
         */
        private List configs = TextStickerUtils.getColorConfigs();

        @Override
        public int getItemCount() {
            if (configs == null) {
                return 0;
            }
            return configs.size();
        }

        public void bindConfig(TextColorConfigHolder holder, int i) {
            holder.bind(i);
        }

        /**
         * A non-empty payload only refreshes the check state; an empty one goes to the base
         * adapter, which forwards to the two-argument onBindViewHolder and so to a full bind.
         */
        public void bindConfigWithPayloads(TextColorConfigHolder holder, int i, List list) {
            if (list.isEmpty()) {
                super.onBindViewHolder(holder, i, list);
            } else {
                holder.refreshCheckState(i);
            }
        }

        @Override
        public TextColorConfigHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new TextColorConfigHolder(LayoutInflater.from(mActivity).inflate(ResIdsPrimary.layoutTextColorConfigItem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindConfigWithPayloads((TextColorConfigHolder) holder, position, payloads);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindConfig((TextColorConfigHolder) viewHolder, i);
        }
    }

    /**
     * One swatch row: depending on the entry it shows either the solid ColorButton or the
     * ColorGradientButton, and it highlights itself when its color is what the checked tab's
     * property uses.
     */
    private class ColorHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {

        public ColorHolder(View view) {
            super(view);
            colorButton = view.findViewById(ResourceIds.color_button);
            colorGradientButton = view.findViewById(ResourceIds.color_gradient_button);
            colorGradientButton.setOrientation(4);
            view.setOnClickListener(this);
        }

        public void bind(int pos, ColorEntity colorEntity) {
            this.colorEntity = colorEntity;

            // Both placeholders inserted by onDataLoaded are equal (0, 0) entries, so position
            // decides which one this is: position 0 gets style 0 and position 1, the picker slot,
            // gets style 1. A type-0 entry anywhere else is a plain swatch; any other type shows
            // its color array on the gradient button.
            if (pos == 0 && colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(0);
            } else if (pos == 1 && colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(1);
            } else if (colorEntity.getType() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(3);
                colorButton.setColor(colorEntity.getColor(), false);
            } else {
                colorButton.setVisibility(View.GONE);
                colorGradientButton.setVisibility(View.VISIBLE);
                colorGradientButton.setColors(colorEntity.getColors());
            }
            // The check state is set on every full bind, and the foreground is always assigned, so
            // a recycled row never keeps an old highlight.
            refreshCheckState(getAdapterPosition());
        }

        /**
         * For each tab, a regular swatch is checked when the property's color equals it and did
         * not come from the picker; the picker slot is checked only when it did, then shows that
         * picked color, otherwise it resets to white. With no current sticker nothing is checked
         * and the highlight is cleared.
         */
        public void refreshCheckState(int pos) {
            final TextSticker currentTextSticker = stickerView.getCurrentTextSticker();
            boolean isCheck = false;
            if (currentTextSticker != null) {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                if (strokeTab.isChecked()) {
                    // Position 1 skips the equality test because its placeholder equals the
                    // position-0 none entry, which would otherwise light up the picker slot
                    // whenever the color is none.
                    if (pos != 1) {
                        // Stroke also requires hasStroke, so a stroke the sticker reports as
                        // absent highlights no swatch even if its stored color matches one.
                        isCheck = !sticker.isStrokeFromPicker() && colorEntity.equals(sticker.getStrokeColor()) && sticker.hasStroke();
                    } else if (isCheck = (sticker.isStrokeFromPicker() && sticker.hasStroke())) {
                        colorButton.setColor(sticker.getStrokeColor().getColor(), true);
                    } else {
                        colorButton.setColor(Color.WHITE, false);
                    }
                } else if (backgroundTab.isChecked()) {
                    if (pos != 1) {
                        isCheck = !sticker.isBackgroundFromPicker() && colorEntity.equals(sticker.getBackgroundColor());
                    } else if (isCheck = sticker.isBackgroundFromPicker()) {
                        colorButton.setColor(sticker.getBackgroundColor().getColor(), true);
                    } else {
                        colorButton.setColor(Color.WHITE, false);
                    }
                } else if (shadowTab.isChecked()) {
                    if (pos != 1) {
                        isCheck = !sticker.isShadowFromPicker() && colorEntity.equals(sticker.getShadowColor());
                    } else if (isCheck = sticker.isShadowFromPicker()) {
                        colorButton.setColor(sticker.getShadowColor().getColor(), true);
                    } else {
                        colorButton.setColor(Color.WHITE, false);
                    }
                } else if (textTab.isChecked()) {
                    if (pos != 1) {
                        isCheck = !sticker.isTextFromPicker() && colorEntity.equals(sticker.getTextColor());
                    } else if (isCheck = sticker.isTextFromPicker()) {
                        colorButton.setColor(sticker.getTextColor().getColor(), true);
                    } else {
                        colorButton.setColor(Color.WHITE, false);
                    }
                }
            }
            ((FrameLayout) itemView).setForeground(isCheck ? colorAdapter.selectedForeground : null);
        }

        /**
         * Ignored without a current sticker. Otherwise a before-snapshot is taken and the checked
         * tab's property is changed; clicking the swatch already applied (and not from the picker)
         * returns early, so no record is added.
         */
        @Override
        public void onClick(View view) {
            if (stickerView.getCurrentTextSticker() != null) {
                final TextSticker currentTextSticker = stickerView.getCurrentTextSticker();
                StickerEditRecord stickerEditRecord = new StickerEditRecord(currentTextSticker);
                stickerEditRecord.recordBefore();
                // The picker slot starts a picker session instead; startColorPicking opens its own
                // pending record, so the snapshot taken above is dropped.
                if (getAdapterPosition() == 1) { // 颜色选择器
                    startColorPicking();
                    return;
                } else {
                    // Any other swatch ends a running picker session first, committing its record
                    // before this click's change.
                    endColorPicking();
                }
                if (strokeTab.isChecked()) {
                    // Re-applies when the color differs, the stroke is absent or the current color
                    // came from the picker, so tapping a swatch equal to a picked color still
                    // moves the source back to the list.
                    if (!colorEntity.equals(currentTextSticker.getStrokeColor()) || !currentTextSticker.hasStroke() || currentTextSticker.isStrokeFromPicker()) {
                        // Choosing none saves the bar value as the last stroke width before
                        // zeroing it, so a later color restores it: with the bar at 12, none
                        // stores 12 and sets width 0, initData then shows 12 on the disabled bar,
                        // and picking a color sets width back to the bar's 12.
                        if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                            setPanelEnabled(layout1, false);
                            currentTextSticker.setLastStrokeWidth(seekBar1.getProgress());
                            currentTextSticker.setStrokeWidth(0);
                        } else {
                            setPanelEnabled(layout1, true);
                            currentTextSticker.setStrokeWidth(seekBar1.getProgress());
                        }
                        // The false argument clears the from-picker state that refreshCheckState
                        // and initData read to decide between a list swatch and the picker slot.
                        currentTextSticker.setStrokeColor(colorEntity, false).refreshStyle();
                    } else {
                        return;
                    }
                } else if (backgroundTab.isChecked()) {
                    if (!colorEntity.equals(currentTextSticker.getBackgroundColor()) || currentTextSticker.isBackgroundFromPicker()) {
                        if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                            setPanelEnabled(layout1, false);
                            currentTextSticker.setLastBackgroundAlpha(seekBar1.getProgress());
                            currentTextSticker.setBackgroundAlpha(0);
                            // Radius is saved and zeroed only when the sticker's drawable is a
                            // GradientDrawable; for other drawables the radius pair is left as is.
                            if (currentTextSticker.getDrawable() instanceof GradientDrawable) {
                                setPanelEnabled(layout2, false);
                                currentTextSticker.setLastBackgroundRadius(seekBar2.getProgress());
                                currentTextSticker.setBackgroundRadius(0);
                            }
                        } else {
                            setPanelEnabled(layout1, true);
                            currentTextSticker.setBackgroundAlpha(seekBar1.getProgress());
                            if (currentTextSticker.getDrawable() instanceof GradientDrawable) {
                                setPanelEnabled(layout2, true);
                                currentTextSticker.setBackgroundRadius(seekBar2.getProgress());
                            }
                        }
                        currentTextSticker.setBackgroundColor(colorEntity, false);
                    } else {
                        return;
                    }
                } else if (shadowTab.isChecked()) {
                    if (!colorEntity.equals(currentTextSticker.getShadowColor()) || currentTextSticker.isShadowFromPicker()) {
                        // Mirrors the stroke case with bar 3: none stores the current shadow
                        // radius as the last value and zeroes it.
                        if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                            setPanelEnabled(layout3, false);
                            currentTextSticker.setLastShadowRadius(seekBar3.getProgress());
                            currentTextSticker.setShadowRadius(0);
                        } else {
                            setPanelEnabled(layout3, true);
                            currentTextSticker.setShadowRadius(seekBar3.getProgress());
                        }
                        currentTextSticker.setShadowColor(colorEntity, false);
                    } else {
                        return;
                    }
                } else if (textTab.isChecked()) {
                    if (!colorEntity.equals(currentTextSticker.getTextColor()) || currentTextSticker.isTextFromPicker()) {
                        // For text color, none saves and zeroes both the alpha and the gradient
                        // angle and disables bars 1 and 4 together.
                        if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                            setPanelEnabled(layout1, false);
                            currentTextSticker.setLastTextAlpha(seekBar1.getProgress());
                            currentTextSticker.setTextAlpha(0);
                            setPanelEnabled(layout4, false);
                            currentTextSticker.setLastGradientAngle(seekBar4.getProgress());
                            currentTextSticker.setGradientAngle(0);
                        } else {
                            setPanelEnabled(layout1, true);
                            currentTextSticker.setTextAlpha(seekBar1.getProgress());
                            setPanelEnabled(layout4, true);
                            currentTextSticker.setGradientAngle(seekBar4.getProgress());
                        }
                        currentTextSticker.setTextColor(colorEntity, false);
                    } else {
                        return;
                    }
                }

                // Reached only when a property changed: redraw, close the snapshot, record it if
                // enabled, then rehighlight the swatches and update the tab markers.
                stickerView.invalidate();
                stickerEditRecord.recordAfter();
                if (recordHistory) {
                    EditHistory.getInstance().addRecord(stickerEditRecord);
                }
                colorAdapter.refreshChecked();
                refreshTypeSelection();
            }
        }

        private ColorButton colorButton;
        private ColorEntity colorEntity;
        private ColorGradientButton colorGradientButton;
    }

    /**
     * Swatch adapter whose list is swapped by setColors as the tab changes; it also owns the
     * shared selection drawable.
     */
    private class ColorAdapter2 extends RecyclerView.Adapter {

        private void refreshChecked() {
            // The check payload makes bindColorWithPayloads rerun only refreshCheckState instead
            // of rebinding every row's colors.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            if (colors == null) {
                return 0;
            }
            return colors.size();
        }

        public int indexOfColor(ColorEntity colorEntity) {
            // Relies on equals, so a color equal to the none entry resolves to position 0, the
            // first of the two equal placeholders, and a color not in the list yields -1, which
            // initData clamps to 0.
            return colors.indexOf(colorEntity);
        }

        public void bindColor(TextColorPagerItem.ColorHolder holder, int i) {
            holder.bind(i, (ColorEntity) colors.get(i));
        }

        public void bindColorWithPayloads(TextColorPagerItem.ColorHolder holder, int i, List list) {
            if (list.isEmpty()) {
                super.onBindViewHolder(holder, i, list);
                return;
            }
            holder.refreshCheckState(i);
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ColorHolder(LayoutInflater.from(mActivity)
                    .inflate(ResIdsPrimary.layoutColorItem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindColor((ColorHolder) holder, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list) {
            bindColorWithPayloads((ColorHolder) holder, i, list);
        }

        public void setColors(List colorEntities) {
            colors = colorEntities;
            // A full reset is used because the new list can differ in contents and size from the
            // old one.
            notifyDataSetChanged();
        }

        /**
         * selectedForeground is already set here, since field initializers run before the
         * constructor body wherever the field is declared; it gets a 2dp stroke and 4dp rounded
         * corners.
         */
        public ColorAdapter2() {
            int radius = DensityUtil.dp2px(mActivity, 4.0f);
            selectedForeground.setStroke(DensityUtil.dp2px(mActivity, 2.0f), ContextCompat.getColor(mActivity, ColorRes.selectionStroke));
            selectedForeground.setCornerRadius(radius);
        }

        private final GradientDrawable selectedForeground = new GradientDrawable();
        private List colors;
    }

    /**
     * Switching tabs commits any open picker session, then re-reads the sticker for the newly
     * checked tab.
     */
    @Override
    public void onCheckedChanged(RadioCheckable view, int i) {
        endColorPicking();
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
    protected Object loadDataInBackgroundThread(Object obj) {
        // The result is not used; onDataLoaded calls ColorManager.getInstance again itself.
        return ColorManager.getInstance(mActivity);
    }

    @Override
    protected void onDataLoaded(Object obj, Object obj2) {
        // Clearing first keeps repeated loads from piling up; the two (0, 0) placeholders go in
        // front of the real colors, so a source list of 20 colors becomes 22 entries with the real
        // ones at positions 2 to 21.
        colorListB.clear();
        colorListB.addAll(ColorManager.getInstance(mActivity).getTextColorList());
        colorListB.add(0, new ColorEntity(0,0));
        colorListB.add(1, new ColorEntity(0,0));
        colorListA.clear();
        colorListA.addAll(ColorManager.getInstance(mActivity).getColorList());
        colorListA.add(0, new ColorEntity(0,0));
        colorListA.add(1, new ColorEntity(0,0));
        // Rebinds the filled list and scrolls to the sticker's current swatch.
        initData();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Only user drags change the sticker; progress set by initData just updates the labels
        // below.
        TextSticker textSticker = stickerView.getCurrentTextSticker();
        if (fromUser && textSticker != null) {
            // Stroke and shadow show one bar each, so those branches don't check which bar fired;
            // background and text tell seekBar1, the alpha bar, from their second visible bar.
            if (strokeTab.isChecked()) {
                textSticker.setStrokeWidth(i);
            } else if (backgroundTab.isChecked()) {
                if (seekBar == seekBar1) {
                    textSticker.setBackgroundAlpha(i);
                }  else {
                    textSticker.setBackgroundRadius(i);
                }
            } else if (shadowTab.isChecked()) {
                textSticker.setShadowRadius(i);
            } else if (textTab.isChecked()) {
                if (seekBar == seekBar1) {
                    textSticker.setTextAlpha(i);
                } else {
                    textSticker.setGradientAngle(i);
                }
            }
            textSticker.refreshStyle();
            stickerView.invalidate();
        }
        // Label updates run for every change the bar reports, user or not, so the numbers follow
        // progress set in initData.
        if (strokeTab.isChecked()) {
            label1.setText(String.valueOf(i));
        } else if (backgroundTab.isChecked()) {
            if (seekBar == seekBar1) {
                label1.setText(String.valueOf(i));
            } else {
                label2.setText(String.valueOf(i));
            }
        } else if (shadowTab.isChecked()) {
            label3.setText(String.valueOf(i));
        } else if (textTab.isChecked()) {
            // seekBar1 is text alpha; any other bar here is the gradient angle, whose label uses
            // integer math: progress 25 shows 90, and 33 shows 118 since 11880 / 100 truncates.
            if (seekBar == seekBar1) {
                label1.setText(String.valueOf(i));
            } else {
                // progress 0..100 shown as degrees
                label4.setText(String.valueOf(i * 360 / 100));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The snapshot is taken once at touch start so the whole drag becomes one history entry
        // instead of one per progress step.
        if (recordHistory && stickerView.getCurrentTextSticker() != null) {
            pendingRecord = new StickerEditRecord(stickerView.getCurrentTextSticker());
            pendingRecord.recordBefore();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Commits and clears the drag record; the tab markers are refreshed either way because the
        // drag may have turned an effect on or off.
        if (recordHistory && stickerView.getCurrentTextSticker() != null && pendingRecord != null) {
            pendingRecord.recordAfter();
            EditHistory.getInstance().addRecord(pendingRecord);
            pendingRecord = null;
        }
        refreshTypeSelection();
    }

    @Override
    public void refreshData() {
        initData();
    }

    /**
     * Order matters: recordBefore must capture the sticker before runnable changes it and
     * recordAfter after the change. Without history the runnable still runs and the view is
     * redrawn.
     */
    public void setOperation(TextSticker textSticker, Runnable runnable) {
        if (!recordHistory) {
            runnable.run();
            stickerView.invalidate();
            return;
        }
        StickerEditRecord stickerEditRecord = new StickerEditRecord(textSticker);
        stickerEditRecord.recordBefore();
        runnable.run();
        stickerView.invalidate();
        stickerEditRecord.recordAfter();
        EditHistory.getInstance().addRecord(stickerEditRecord);
    }

    /**
     * Uses selected state, separate from checked, to mark every tab whose effect TextStickerUtils
     * reports as applied, so several tabs can be marked while only one is checked.
     */
    private void refreshTypeSelection() {
        if (stickerView.getCurrentTextSticker() != null) {
            strokeTab.setSelected(TextStickerUtils.isStrokeApplied(stickerView.getCurrentTextSticker()));
            backgroundTab.setSelected(TextStickerUtils.isBackgroundApplied(stickerView.getCurrentTextSticker()));
            shadowTab.setSelected(TextStickerUtils.isShadowApplied(stickerView.getCurrentTextSticker()));
            textTab.setSelected(TextStickerUtils.isTextColorApplied(stickerView.getCurrentTextSticker()));
        }
    }

    /**
     * Enables or disables only the bar and its label, matched by identity against the four
     * layouts; any other view is ignored and the layout itself is not touched.
     */
    private void setPanelEnabled(View view, boolean enabled) {
        if (view == layout1) {
            seekBar1.setEnabled(enabled);
            label1.setEnabled(enabled);
        } else if (view == layout2) {
            seekBar2.setEnabled(enabled);
            label2.setEnabled(enabled);
        } else if (view == layout3) {
            seekBar3.setEnabled(enabled);
            label3.setEnabled(enabled);
        } else if (view == layout4) {
            seekBar4.setEnabled(enabled);
            label4.setEnabled(enabled);
        }
    }

    /**
     * Resyncs the panel to the current sticker for the checked tab: choose the swatch list, scroll
     * the active swatch into place, show the tab's bars, then enable them and set their progress.
     * Without a current sticker it returns and leaves the panel as it was.
     */
    private void initData() {
        TextSticker currentTextSticker = stickerView.getCurrentTextSticker();
        if (currentTextSticker == null) {
            return;
        }
        TextSticker textSticker = currentTextSticker;
        // Used as the scroll offset, which LinearLayoutManager measures from the list's start
        // edge, so the active swatch's start lands at half the screen width.
        int screenCenterX = ScreenUtil.getScreenWidth(mActivity) / 2;
        if (strokeTab.isChecked()) {
            colorAdapter.setColors(colorListA);
            // Unlike the other tabs, stroke only scrolls when the sticker has a stroke.
            if (textSticker.hasStroke()){
                if (textSticker.isStrokeFromPicker()) {
                    // A picked color always maps to the picker slot at position 1.
                    layoutManager.scrollToPositionWithOffset(1, screenCenterX);
                } else {
                    ColorEntity strokeColor = textSticker.getStrokeColor();
                    int position = colorAdapter.indexOfColor(strokeColor);
                    position = Math.max(position, 0);
                    layoutManager.scrollToPositionWithOffset(position, screenCenterX);
                }
            }

            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);

            // When the color is none the bar is disabled but shows the saved last value, which a
            // later swatch or picker color will apply.
            boolean isTransparent = textSticker.getStrokeColor().equals(new ColorEntity(0, 0));
            setPanelEnabled(layout1, !isTransparent);
            seekBar1.setProgress(!isTransparent ? textSticker.getStrokeWidth() : textSticker.getLastStrokeWidth());
        } else if (backgroundTab.isChecked()) {
            colorAdapter.setColors(colorListA);
            if (textSticker.isBackgroundFromPicker()){
                layoutManager.scrollToPositionWithOffset(1, screenCenterX);
            } else {
                ColorEntity backgroundColor = textSticker.getBackgroundColor();
                int position = colorAdapter.indexOfColor(backgroundColor);
                position = Math.max(position, 0);
                layoutManager.scrollToPositionWithOffset(position, screenCenterX);
            }
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);

            boolean isTransparent = textSticker.getBackgroundColor().equals(new ColorEntity(0, 0));
            setPanelEnabled(layout1, !isTransparent);
            seekBar1.setProgress(!isTransparent ? textSticker.getBackgroundAlpha() : textSticker.getLastBackgroundAlpha());

            // The radius pair is also disabled when the drawable is not a GradientDrawable,
            // matching the click and picker branches that only set radius for a GradientDrawable.
            isTransparent = textSticker.getBackgroundColor().equals(new ColorEntity(0, 0)) || !(textSticker.getDrawable() instanceof GradientDrawable);
            setPanelEnabled(layout2, !isTransparent);
            seekBar2.setProgress(!isTransparent ? textSticker.getBackgroundRadius() : textSticker.getLastBackgroundRadius());

        } else if (shadowTab.isChecked()) {
            colorAdapter.setColors(colorListA);
            if (textSticker.isShadowFromPicker()){
                layoutManager.scrollToPositionWithOffset(1, screenCenterX);
            } else {
                ColorEntity shadowColor = textSticker.getShadowColor();
                int position = colorAdapter.indexOfColor(shadowColor);
                position = Math.max(position, 0);
                layoutManager.scrollToPositionWithOffset(position, screenCenterX);
            }
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.VISIBLE);
            layout4.setVisibility(View.GONE);

            boolean isTransparent = textSticker.getShadowColor().equals(new ColorEntity(0, 0));
            setPanelEnabled(layout3, !isTransparent);
            seekBar3.setProgress(!isTransparent ? textSticker.getShadowRadius() : textSticker.getLastShadowRadius());
        } else {
            colorAdapter.setColors(colorListB);
            if (textSticker.isTextFromPicker()) {
                layoutManager.scrollToPositionWithOffset(1, screenCenterX);
            } else {
                ColorEntity fontColor = textSticker.getTextColor();
                int position = colorAdapter.indexOfColor(fontColor);
                position = Math.max(position, 0);
                layoutManager.scrollToPositionWithOffset(position, screenCenterX);
            }
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.VISIBLE);

            boolean isTransparent = textSticker.getTextColor().equals(new ColorEntity(0, 0));
            setPanelEnabled(layout1, !isTransparent);
            seekBar1.setProgress(!isTransparent ? textSticker.getTextAlpha() : textSticker.getLastTextAlpha());

            // Alpha and gradient angle share one none test, matching the swatch click that
            // disables both together.
            setPanelEnabled(layout4, !isTransparent);
            seekBar4.setProgress(!isTransparent ? textSticker.getGradientAngle() : textSticker.getLastGradientAngle());

        }
        refreshTypeSelection();
    }

    /**
     * Inflates the panel and wires the tab group, both recyclers and the four bar/label pairs to
     * this object, then calls loadData for the color lists.
     */
    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResIdsPrimary.layoutTextColorPager, null);
        radioGroup = (RadioCustomGroup) mContentView.findViewById(ResourceIds.radioLayout);
        radioGroup.setOnCheckedChangeListener(this);
        strokeTab = mContentView.findViewById(ResourceIds.button_1);
        backgroundTab = mContentView.findViewById(ResourceIds.button_2);
        shadowTab = mContentView.findViewById(ResourceIds.button_3);
        textTab = mContentView.findViewById(ResourceIds.button_4);
        int itemDecorationSpacing = DensityUtil.dp2px(mActivity, 8.0f);

        //字体样式config
        configRecycler = (RecyclerView) mContentView.findViewById(ResourceIds.recyclerView_1);
        configRecycler.addItemDecoration(new SpaceItemDecoration2(0, true, false, itemDecorationSpacing, itemDecorationSpacing));
        configRecycler.setHasFixedSize(true);
        // The config strip's layout manager is not kept; the swatch list's manager is stored in a
        // field because initData scrolls it.
        configRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        configAdapter = new TextColorConfigAdapter();
        configRecycler.setAdapter(configAdapter);

        //颜色选择器
        itemDecorationSpacing = DensityUtil.dp2px(mActivity, 16.0f);
        colorRecycler = mContentView.findViewById(ResourceIds.recyclerView_2);
        colorRecycler.setHasFixedSize(true);
        colorRecycler.addItemDecoration(new SpaceItemDecoration2(0, true, false, itemDecorationSpacing, itemDecorationSpacing));
        layoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        colorRecycler.setLayoutManager(layoutManager);
        colorAdapter = new ColorAdapter2();
        colorRecycler.setAdapter(colorAdapter);

        layout1 = (LinearLayout) mContentView.findViewById(ResourceIds.layout_1);
        seekBar1 = (CustomSeekBar) mContentView.findViewById(ResourceIds.seekBar1);
        label1 = (TextView) mContentView.findViewById(ResourceIds.textView_label1);
        label1.setTextColor(ColorUtil.createColorStateList(ContextCompat.getColor(mActivity, ColorRes.labelText),
                Color.GRAY));
        seekBar1.setOnSeekBarChangeListener(this);

        layout2 = (LinearLayout) mContentView.findViewById(ResourceIds.layout_2);
        seekBar2 = (CustomSeekBar) mContentView.findViewById(ResourceIds.seekBar2);
        label2 = (TextView) mContentView.findViewById(ResourceIds.textView_label2);
        label2.setTextColor(ColorUtil.createColorStateList(ContextCompat.getColor(mActivity, ColorRes.labelText),
                Color.GRAY));
        seekBar2.setOnSeekBarChangeListener(this);

        layout3 = (LinearLayout) mContentView.findViewById(ResourceIds.layout_3);
        seekBar3 = (CustomSeekBar) mContentView.findViewById(ResourceIds.seekBar3);
        label3 = (TextView) mContentView.findViewById(ResourceIds.textView_label3);
        label3.setTextColor(ColorUtil.createColorStateList(ContextCompat.getColor(mActivity, ColorRes.labelText),
                Color.GRAY));
        seekBar3.setOnSeekBarChangeListener(this);

        layout4 = (LinearLayout) mContentView.findViewById(ResourceIds.layout_4);
        seekBar4 = (CustomSeekBar) mContentView.findViewById(ResourceIds.seekBar4);
        label4 = (TextView) mContentView.findViewById(ResourceIds.textView_label4);
        label4.setTextColor(ColorUtil.createColorStateList(ContextCompat.getColor(mActivity, ColorRes.labelText),
                Color.GRAY));
        seekBar4.setOnSeekBarChangeListener(this);

        loadData();
    }

    /**
     * Applies a picker color to the checked tab's property with the from-picker flag set,
     * re-enabling its bars and pushing their current progress back to the sticker. Nothing is
     * recorded here; the pendingRecord opened by startColorPicking covers every color picked until
     * endColorPicking.
     */
    public void setPickerColor(int color) {
        if (stickerView.getCurrentTextSticker() != null) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (strokeTab.isChecked()) {
                setPanelEnabled(layout1, true);
                sticker.setStrokeWidth(seekBar1.getProgress());
                sticker.setStrokeColor(new ColorEntity(0, color), true).refreshStyle();
            } else if (backgroundTab.isChecked()) {
                setPanelEnabled(layout1, true);
                sticker.setBackgroundAlpha(seekBar1.getProgress());
                if (sticker.getDrawable() instanceof GradientDrawable) {
                    setPanelEnabled(layout2, true);
                    sticker.setBackgroundRadius(seekBar2.getProgress());
                }
                sticker.setBackgroundColor(new ColorEntity(0, color), true);
            } else if (shadowTab.isChecked()) {
                setPanelEnabled(layout3, true);
                sticker.setShadowRadius(seekBar3.getProgress());
                sticker.setShadowColor(new ColorEntity(0, color), true);
            } else if (textTab.isChecked()) {
                setPanelEnabled(layout1, true);
                sticker.setTextAlpha(seekBar1.getProgress());
                setPanelEnabled(layout4, true);
                sticker.setGradientAngle(seekBar4.getProgress());
                sticker.setTextColor(new ColorEntity(0, color), true);
            }

            stickerView.invalidate();
            colorAdapter.refreshChecked();
            refreshTypeSelection();
        }
    }

    /**
     * Notifies whichever of the four host activities this is; any other activity gets no callback.
     * Then commits the open record, if any, only when history is on.
     */
    public void endColorPicking() {
        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).onColorPickerEnd();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).onColorPickerEnd();
        }
        if (recordHistory && stickerView.getCurrentTextSticker() != null && pendingRecord != null) {
            pendingRecord.recordAfter();
            EditHistory.getInstance().addRecord(pendingRecord);
            pendingRecord = null;
        }
    }

    /**
     * The before-snapshot is taken before the host is told to start picking, so every later
     * setPickerColor change falls after it. Its one caller here, the swatch click, has already
     * checked that a current sticker exists.
     */
    public void startColorPicking() {
        pendingRecord = new StickerEditRecord(stickerView.getCurrentTextSticker());
        pendingRecord.recordBefore();

        if (mActivity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof CollageActivity) {
            ((CollageActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof FreestyleActivity) {
            ((FreestyleActivity) mActivity).onColorPickerStart();
        } else if (mActivity instanceof TemplateActivity) {
            ((TemplateActivity) mActivity).onColorPickerStart();
        }
    }
}
