/*
 * Shows each colour of a given list as a round swatch and reports taps. The adapter keeps no
 * selection of its own: every bind asks the listener for the selected colour. So after the
 * listener changes its colour, the caller must call notifyCheckChanged for the ring to move, or
 * notifyDataChanged after editing the shared list.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * A row of colour swatches; the one the listener reports selected is ringed, a tap goes to the
 * listener.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Integer> colors;
    private final ColorListener listener;

    public ColorAdapter(Context context, List<Integer> colors, ColorListener listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyCheckChanged() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = new View(context);
        // Items are plain Views sized in code, with no layout file. Each is 32dp square with 4dp
        // side margins and 8dp vertical margins, so a swatch takes 40dp of row width.
        int size = DensityUtil.dp2px(context, 32);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.leftMargin = params.rightMargin = DensityUtil.dp2px(context, 4);
        params.topMargin = params.bottomMargin = DensityUtil.dp2px(context, 8);
        item.setLayoutParams(params);
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int color = colors.get(position);
        // Compared by exact ARGB int, so a colour that differs from the selected one only in alpha
        // is not ringed. If the list holds the same colour twice, both copies are ringed.
        boolean selected = listener.getSelectedColor() == color;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        // A selected swatch gets a 3dp stroke in the selected_color resource; any other gets a 1dp
        // grey (0xFF8E8E8E) stroke.
        drawable.setStroke(DensityUtil.dp2px(context, selected ? 3 : 1), selected ? context.getResources().getColor(R.color.selected_color) : 0xFF8E8E8E);
        holder.itemView.setBackground(drawable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // follows items that moved since they were bound.
                int index = holder.getAdapterPosition();
                listener.onColorSelected(index, colors.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public interface ColorListener {
        void onColorSelected(int position, int color);

        int getSelectedColor();
    }
}
