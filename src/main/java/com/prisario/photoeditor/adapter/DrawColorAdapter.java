/*
 * Feeds a RecyclerView with one swatch per entry of the colors array, with no extra tiles, so
 * position equals array index. The ColorSwatchListener holds the selected colour; a click reports
 * the swatch's colour, then refreshCheckStates rebinds all rows with a "check" payload, which
 * bindColorHolderWithPayloads turns into a check-icon update only. The overridden RecyclerView
 * callbacks just cast and delegate to the public create and bind helpers.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.AppResources;

import java.util.List;

public class DrawColorAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    private int[] colors;
    private ColorSwatchListener listener;

    public DrawColorAdapter(AppCompatActivity activity, int[] colors, ColorSwatchListener listener) {
        this.activity = activity;
        this.colors = colors;
        this.listener = listener;
    }

    public interface ColorSwatchListener {
        int getSelectedColor();
        void onColorSelected(int colorCode);
    }

    public ColorHolder createColorHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(AppResources.layout.drawColorItem, parent, false));
    }

    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindColorHolder(ColorHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * An empty payload list goes to the base class, which falls back to the two-argument
     * onBindViewHolder and so to a full bind.
     */
    public void bindColorHolderWithPayloads(ColorHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        bindColorHolder((ColorHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindColorHolderWithPayloads((ColorHolder) holder, position, payloads);
    }

    @NonNull
    @Override public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createColorHolder(parent, viewType);
    }

    class ColorHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Colour cached at bind time; onClick and refreshCheckState compare this value rather than
         * looking up the position.
         */
        private int color;

        private final ImageView mColorImg;

        public ColorHolder(View itemView) {
            super(itemView);
            mColorImg = itemView.findViewById(AppResources.id.colorImage);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // A drawable is fetched on every bind and given a LightingColorFilter that multiplies
            // its channels by the swatch colour and adds nothing, so white areas of it show that
            // colour.
            Drawable drawable = ContextCompat.getDrawable(activity, AppResources.drawable.drawColorBackground);
            color = colors[position];
            drawable.setColorFilter(new LightingColorFilter(color, 0));
            mColorImg.setBackground(drawable);
            refreshCheckState(position);
        }

        @Override public void onClick(View v) {
            listener.onColorSelected(color);
            refreshCheckStates();
        }

        public void refreshCheckState(int position) {
            // The check image is the ImageView's content drawn over the tinted background;
            // clearing it removes the mark.
            if (color == listener.getSelectedColor()) {
                mColorImg.setImageResource(AppResources.drawable.drawColorChecked);
            } else {
                mColorImg.setImageDrawable(null);
            }
        }
    }
}
