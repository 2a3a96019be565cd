/*
 * A background panel that shows colour swatches in its RecyclerView, built from COLORS or from
 * GRADIENTS depending on the gradients flag. A tap on a swatch sends that colour or gradient to
 * the BgHost and records the position. It then rebinds the list so the picked swatch gets a
 * thicker highlight stroke, and calls changed(). isSelected tells subclasses whether a swatch has
 * been picked since the panel was built.
 */
package com.prisario.photoeditor.ui.base;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.prisario.photoeditor.entity.BgHost;

import photo.beauty.sticker.ar.camera.R;

/**
 * Background panel of solid colours (mode COLORS) or two-colour gradients (mode GRADIENTS).
 */
public abstract class BgColorPanel extends BgPanel {
    public static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFF8E8E8E, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
            0xFF4CAF50, 0xFF009688, 0xFF03A9F4, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63, 0xFF795548, 0xFFFFCDD2};
    public static final int[][] GRADIENTS = {{0xFFFF9A9E, 0xFFFAD0C4}, {0xFFA18CD1, 0xFFFBC2EB}, {0xFF84FAB0, 0xFF8FD3F4},
            {0xFFF6D365, 0xFFFDA085}, {0xFF4FACFE, 0xFF00F2FE}, {0xFF43E97B, 0xFF38F9D7}, {0xFFFA709A, 0xFFFEE140},
            {0xFF30CFD0, 0xFF330867}, {0xFF000000, 0xFF434343}};

    private final boolean gradients;
    /**
     * -1 means nothing has been picked, so no swatch has the highlight.
     */
    private int selectPosition = -1;

    protected BgColorPanel(Activity activity, BgHost host, Runnable refresh, boolean gradients) {
        super(activity, host, refresh, gradients ? R.string.collage_bg_gradient : R.string.collage_bg_color);
        this.gradients = gradients;
        recyclerView.setAdapter(new ColorItemAdapter());
    }

    private void select(int position) {
        if (gradients) {
            // The host gets the same two colours that the swatch shows as a top-to-bottom
            // gradient.
            host.setGradientBg(GRADIENTS[position]);
        } else {
            host.setColorBg(COLORS[position], false);
        }
        selectPosition = position;
        // The whole list is rebound so the previous swatch loses its highlight and the new one
        // gains it.
        recyclerView.getAdapter().notifyDataSetChanged();
        changed();
    }

    protected boolean isSelected() {
        return selectPosition >= 0;
    }

    private class ColorItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = new View(activity);
            int size = DensityUtil.dp2px(activity, 40);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.leftMargin = DensityUtil.dp2px(activity, 8);
            item.setLayoutParams(params);
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Gradient swatches take their colour pair in the constructor, while solid swatches
            // start empty and are filled by setColor below.
            GradientDrawable drawable = gradients ? new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRADIENTS[position]) : new GradientDrawable();
            if (!gradients) {
                drawable.setColor(COLORS[position]);
            }
            drawable.setCornerRadius(DensityUtil.dp2px(activity, 4));
            // The selected swatch gets a 3 dp stroke in selected_color, and every other swatch a 1
            // dp grey stroke.
            drawable.setStroke(DensityUtil.dp2px(activity, position == selectPosition ? 3 : 1),
                    position == selectPosition ? activity.getResources().getColor(R.color.selected_color) : 0xFF8E8E8E);
            holder.itemView.setBackground(drawable);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the view is bound, so
                    // the tap follows the item the holder currently shows.
                    select(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list holds either 14 colours or 9 gradients.
            return gradients ? GRADIENTS.length : COLORS.length;
        }
    }
}
