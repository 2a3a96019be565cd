/*
 * Shows a fixed set of thirteen colours after a picker cell at position 0, so colour i sits at
 * position i + 1 and the count is 14. Selection lives in the listener: each bind sets the item's
 * selected state from the listener's picker flags and selected colour. The item's look comes from
 * the item_color_picker layout. A tap reports the position and its colour, and refreshColors
 * rebinds everything after the listener's selection changes.
 */
package com.prisario.photoeditor.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import photo.beauty.sticker.ar.camera.R;

/**
 * A strip of colours whose first item is the picker (pick a colour from the picture). The listener
 * tells which colour is selected and hears the taps.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorHolder> {

    /**
     * Position p > 0 maps to COLORS[p - 1]; the order of this array is the order on screen.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFF9800, 0xFFFFEB3B,
            0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63, 0xFF795548, 0xFF9E9E9E};

    private final Activity activity;
    private final ColorPickerListener listener;

    /**
     * selectedIndex is the item shown selected before the listener knows one (unused: the
     * listener always answers).
     */
    public ColorPickerAdapter(Activity activity, int selectedIndex, ColorPickerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void refreshColors() {
        notifyDataSetChanged();
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(R.layout.item_color_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        holder.position = position;
        // Either picker flag counts, since listeners implement one name or the other. While this
        // is true no colour cell is selected, even one equal to the selected colour.
        boolean picker = listener.isPickerSelected() || listener.isPickerColorSelected();
        if (position == 0) {
            holder.colorView.setImageResource(R.drawable.vector_color_picker);
            // Drops any swatch background a recycled holder may carry, so the picker icon shows
            // alone.
            holder.colorView.setBackground(null);
            holder.itemView.setSelected(picker);
        } else {
            int color = COLORS[position - 1];
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            // The stroke width is 1 pixel, not 1dp.
            drawable.setStroke(1, Color.GRAY);
            // Clears any picker icon a recycled holder may still show from position 0.
            holder.colorView.setImageDrawable(null);
            holder.colorView.setBackground(drawable);
            holder.itemView.setSelected(!picker && listener.getSelectedColor() == color);
        }
    }

    @Override
    public int getItemCount() {
        return COLORS.length + 1;
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView colorView;
        /**
         * Set on each bind; the click reports this bound position instead of asking the adapter at
         * click time.
         */
        int position;

        ColorHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The picker cell reports Color.TRANSPARENT (0) as its colour; the listener tells it
            // apart from a colour by position 0.
            listener.onColorSelected(position, position == 0 ? Color.TRANSPARENT : COLORS[position - 1]);
        }
    }

    /**
     * The frame tools name the picker check two ways; each overrides its own.
     */
    public interface ColorPickerListener {
        void onColorSelected(int position, int color);

        int getSelectedColor();

        default boolean isPickerSelected() {
            return false;
        }

        default boolean isPickerColorSelected() {
            return false;
        }
    }
}
