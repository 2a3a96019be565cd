/*
 * Feeds a RecyclerView with a colour chooser: a "no colour" tile at position 0, a colour-picker
 * tile at position 1, then one swatch per entry of the colors array. The ColorProListener holds
 * all selection state; holders ask it for the selected colour and whether the picker is active,
 * and report clicks back to it. After a click, refreshCheckStates rebinds every row with the
 * "check" payload, which the payload-aware onBindViewHolder routes to each holder's
 * refreshCheckState so only the selection marks are redrawn.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.AppResources;
import com.lb.library.DisplayUtils;

import java.util.List;

public class ColorProAdapter extends RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {

    private AppCompatActivity activity;
    private int[] colors;
    private ColorProListener listener;

    public ColorProAdapter(AppCompatActivity activity, int[] colors, ColorProListener listener) {
        this.activity = activity;
        this.colors = colors;
        this.listener = listener;
    }

    /**
     * The owner keeps the selection; the adapter stores none of it and queries these methods anew
     * on each bind or refresh.
     */
    public interface ColorProListener {
        int getSelectedColor();
        void onColorSelected(int colorCode);
        void onPickerClicked();
        boolean isPickerActive();
    }

    /**
     * The "check" payload makes RecyclerView call the three-argument onBindViewHolder with a
     * non-empty list, so rows update only their selection marks instead of a full bind.
     */
    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Two fixed tiles come before the swatches; for example 6 colours give 8 items, and swatch
     * position p reads colors[p - 2].
     */
    @Override public int getItemCount() {
        return colors.length + 2; // first item is Null
    }

    @Override public int getItemViewType(int position) {
        if (position == 0) return 0; // Null
        if (position == 1) return 1; // ColorPicker
        return 2; // Normal Colors
    }

    @Override
    public void onBindViewHolder(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((ColorNullHolder) holder).bind(position);
        } else if (getItemViewType(position) == 1) {
            ((ColorPickerHolder) holder).bind(position);
        } else {
            ((ColorHolder) holder).bind(position);
        }
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, which the base class forwards to the
        // two-argument onBindViewHolder above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (getItemViewType(position) == 0) {
                ((ColorNullHolder) holder).refreshCheckState();
            } else if (getItemViewType(position) == 1) {
                ((ColorPickerHolder) holder).refreshCheckState();
            } else {
                ((ColorHolder) holder).refreshCheckState(position);
            }
        }
    }

    @NonNull
    @Override public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ColorNullHolder(LayoutInflater.from(activity).inflate(AppResources.layout.colorNullItem, parent, false));
        }
        else if (viewType == 1) {
            return new ColorPickerHolder(LayoutInflater.from(activity).inflate(AppResources.layout.colorPickerItem, parent, false));
        }
        else {
            return new ColorHolder(LayoutInflater.from(activity).inflate(AppResources.layout.colorProItem, parent, false));
        }
    }

    /**
     * Swatch tile whose background is one array colour, with a check icon shown when it is the
     * selected colour.
     */
    private class ColorHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivSelect;

        public ColorHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(AppResources.id.ivSelect);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            itemView.setBackgroundColor(colors[position - 2]);
            refreshCheckState(position);
        }

        @Override public void onClick(View v) {
            // Adapter position is mapped back to the array by subtracting the two fixed tiles,
            // e.g. position 3 selects colors[1].
            int position = getAdapterPosition();
            listener.onColorSelected(colors[position - 2]);
            // Every row is refreshed, not just this one, so the previously marked swatch or tile
            // loses its mark.
            refreshCheckStates();
        }

        public void refreshCheckState(int position) {
            // While the picker is active no swatch shows a check, even if its colour equals the
            // picked one.
            boolean checked = !listener.isPickerActive() && (listener.getSelectedColor() == colors[position - 2]);
            ivSelect.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }

    private class ColorNullHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener {

        private FrameLayout frameNull;
        private ImageView ivNull;
        private GradientDrawable bgDrawable;
        private GradientDrawable selectDrawable;

        public ColorNullHolder(View itemView) {
            super(itemView);
            frameNull = itemView.findViewById(AppResources.id.frameNull);
            ivNull = itemView.findViewById(AppResources.id.ivNull);
            itemView.setOnClickListener(this);

            // Drawables are built once per holder: a rounded dark background and a 2dp outline in
            // the select colour, laid over the frame when selected.
            bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(DisplayUtils.dp2px(activity, 5));
            bgDrawable.setColor(0xff3b3b3b);

            selectDrawable = new GradientDrawable();
            selectDrawable.setCornerRadius(DisplayUtils.dp2px(activity, 4));
            selectDrawable.setStroke(DisplayUtils.dp2px(activity, 2), ContextCompat.getColor(activity, AppResources.color.colorSelect));
        }

        public void bind(int position) {
            frameNull.setBackground(bgDrawable);
            refreshCheckState();
        }

        @Override public void onClick(View v) {
            listener.onColorSelected(Color.TRANSPARENT);
            refreshCheckStates();
        }

        public void refreshCheckState() {
            // Marked whenever the selected colour is Color.TRANSPARENT, without consulting whether
            // the picker is active.
            frameNull.setForeground(listener.getSelectedColor() == Color.TRANSPARENT ? selectDrawable : null);
        }
    }

    private class ColorPickerHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener {

        private FrameLayout framePicker;
        private ImageView ivColorPicker;
        private GradientDrawable bgDrawable;
        private GradientDrawable selectDrawable;

        public ColorPickerHolder(View itemView) {
            super(itemView);
            framePicker = itemView.findViewById(AppResources.id.framePicker);
            ivColorPicker = itemView.findViewById(AppResources.id.ivColorPicker);
            // Only the inner frame takes clicks here, whereas the other tiles listen on the whole
            // item view.
            framePicker.setOnClickListener(this);

            bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(DisplayUtils.dp2px(activity, 5));
            bgDrawable.setColor(0xff3b3b3b);

            selectDrawable = new GradientDrawable();
            selectDrawable.setCornerRadius(DisplayUtils.dp2px(activity, 4));
            selectDrawable.setStroke(DisplayUtils.dp2px(activity, 2), ContextCompat.getColor(activity, AppResources.color.colorSelect));
        }

        public void bind(int position) {
            refreshCheckState();
        }

        @Override public void onClick(View v) {
            // Check marks are not refreshed here; the tile changes only when the owner triggers a
            // refresh.
            listener.onPickerClicked();
        }

        public void refreshCheckState() {
            if (listener.isPickerActive()) {
                framePicker.setForeground(selectDrawable);
                int selectedColor = listener.getSelectedColor();
                // bgDrawable belongs to this holder, so recolouring it changes only this tile; the
                // inactive branch sets it back to the dark grey.
                bgDrawable.setColor(selectedColor);
                framePicker.setBackground(bgDrawable);
                // A multiply value of 1 wipes nearly all of each channel, so the icon takes the
                // add colour: white over a dark pick such as black (luminance 0), black over a
                // light one such as white (luminance 1).
                ivColorPicker.setColorFilter(new LightingColorFilter(1, ColorUtils.calculateLuminance(selectedColor) < 0.5 ? 0xFFFFFFFF : 0xFF000000));
            }
            else {
                framePicker.setForeground(null);
                bgDrawable.setColor(0xff3b3b3b);
                framePicker.setBackground(bgDrawable);
                ivColorPicker.setColorFilter(null);
            }
        }
    }
}
