/*
 * Shows a given list of RatioEntity as text cells, with a negative width marking the free ratio
 * and the selected cell highlighted. The listener interface has two method pairs with empty
 * defaults. Bind ORs both selection checks and a tap calls both handlers, so a listener that
 * overrides either pair works. refresh and refreshRatios both rebind every item.
 */
package com.prisario.photoeditor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * A strip of ratios; the listener tells which one is selected and hears the taps. The entry with a
 * negative width is the free one.
 */
public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {

    private final Activity activity;
    private final List<RatioEntity> ratios;
    private final RatioListener listener;

    public RatioAdapter(Activity activity, List<RatioEntity> ratios, RatioListener listener) {
        this.activity = activity;
        this.ratios = ratios;
        this.listener = listener;
    }

    public void refreshRatios() {
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioHolder(LayoutInflater.from(activity).inflate(R.layout.item_ratio, parent, false));
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position) {
        RatioEntity entity = ratios.get(position);
        holder.entity = entity;
        if (entity.getWidth() < 0) {
            holder.textView.setText(R.string.photoeditor_crop_free);
        } else {
            // Width and height are rounded for display: 16 and 9 show "16:9", while 1.5 and 1
            // would show "2:1".
            holder.textView.setText(Math.round(entity.getWidth()) + ":" + Math.round(entity.getHeight()));
        }
        // A cell is selected when either pair's check says so; the pair a listener does not
        // override returns false by default.
        holder.textView.setSelected(listener.isRatioSelected(entity) || listener.isSelected(entity));
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView textView;
        /**
         * The entity from the last bind; the click reports it without a position lookup.
         */
        RatioEntity entity;

        RatioHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.ratio_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onRatioSelected(entity);
            // Both handlers run on every tap; whichever one is not overridden is an empty default.
            listener.onRatioClick(entity);
        }
    }

    /**
     * The crop and the fit screens name these two ways; each implements one pair.
     */
    public interface RatioListener {
        default boolean isRatioSelected(RatioEntity entity) {
            return false;
        }

        default void onRatioSelected(RatioEntity entity) {
        }

        default boolean isSelected(RatioEntity entity) {
            return false;
        }

        default void onRatioClick(RatioEntity entity) {
        }
    }
}
