/*
 * Lays out a colour row in which two fixed cells come before the shared palette from ColorManager.
 * Palette entry i therefore sits at position i + 2, and the count is the palette size + 2.
 * Selection is not stored here: every bind asks the callback whether none is selected, whether the
 * picker is active and what the selected colour is. Each tap sends the position and the colour
 * that cell showed, and findPosition maps a colour back to a position.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;

import java.util.List;

import palette.ColorManager;
import photo.beauty.sticker.ar.camera.R;

/**
 * A colour row that starts with "none" (position 0) and the eyedropper (position 1), then the
 * palette. The callback tells what is selected and hears the taps.
 */
public class ColorNonePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final Callback callback;
    private final List<Integer> colors;

    public ColorNonePickerAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        // The palette list is taken once, at construction; refresh only rebinds against this same
        // list reference.
        this.colors = ColorManager.getInstance(context).getColors();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The position showing this border: 1 for a picked colour, 0 for none (transparent), else the
     * palette entry (0 when it is not in the palette).
     */
    public int findPosition(int color, boolean picker) {
        if (picker) {
            return 1;
        }
        // For example, with palette [red, blue], findPosition(blue, false) gives indexOf 1 + 2 =
        // 3. A colour not in the palette gives -1 and so position 0, the none cell.
        int index = colors.indexOf(color);
        return index < 0 ? 0 : index + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are TextViews so the two fixed cells can carry a label. They are 32dp square with
        // vertical margins only.
        TextView item = new TextView(context);
        int size = DensityUtil.dp2px(context, 32);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.topMargin = params.bottomMargin = DensityUtil.dp2px(context, 8);
        item.setLayoutParams(params);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(10);
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView item = (TextView) holder.itemView;
        boolean selected;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        final int color;
        if (position == 0) {
            // The none cell reports colour 0 (fully transparent) when tapped, but it is drawn
            // white so it stays visible.
            color = 0;
            selected = callback.isNoneSelected();
            drawable.setColor(0xFFFFFFFF);
            item.setText(R.string.none);
        } else if (position == 1) {
            // The eyedropper cell fills with the current colour only while picking; otherwise it
            // shows dark grey behind the plus sign. Its tap reports that current colour.
            color = callback.getSelectedColor();
            selected = callback.isPickingColor();
            drawable.setColor(selected ? color : 0xFF3B3B3B);
            item.setText("+");
        } else {
            color = colors.get(position - 2);
            // A palette cell is never ringed while picking, so the ring cannot sit on the picker
            // and on a palette cell of the same colour at once.
            selected = !callback.isPickingColor() && callback.getSelectedColor() == color;
            drawable.setColor(color);
            // Clears any label a recycled holder still carries from one of the fixed cells.
            item.setText(null);
        }
        drawable.setStroke(DensityUtil.dp2px(context, selected ? 3 : 1), selected ? context.getResources().getColor(R.color.selected_color) : 0xFF8E8E8E);
        item.setBackground(drawable);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour is fixed at bind time, so a tap reports what the cell showed at its
                // last bind.
                callback.onColorSelected(holder.getAdapterPosition(), color);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size() + 2;
    }

    public interface Callback {
        boolean isNoneSelected();

        int getSelectedColor();

        boolean isPickingColor();

        void onColorSelected(int position, int color);
    }
}
