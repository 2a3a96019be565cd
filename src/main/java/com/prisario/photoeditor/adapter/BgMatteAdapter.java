/*
 * Shows the matte textures listed in MatteDrawables.ids. The frame follows the listener's
 * getSelectPosition. A tap reports the position and the resource id, then rebinds every row.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import helper.MatteDrawables;
import photo.beauty.sticker.ar.camera.R;

/**
 * The matte textures (MatteDrawables.ids); the selected one gets a frame.
 */
public class BgMatteAdapter extends RecyclerView.Adapter<BgMatteAdapter.Holder> {
    private final Context context;
    private final SelectionListener listener;

    public BgMatteAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One row per resource id.
        return MatteDrawables.ids.length;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_bg_group, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.icon.setImageResource(MatteDrawables.ids[position]);
        holder.select.setVisibility(position == listener.getSelectPosition() ? View.VISIBLE : View.GONE);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final View select;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bg_group_icon);
            select = itemView.findViewById(R.id.bg_group_select);
            // The label in the shared layout is hidden for texture cells.
            itemView.findViewById(R.id.bg_group_label).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Both the position, for the frame, and the resource id, for the texture, go to the
            // listener.
            listener.onMatteSelected(position, MatteDrawables.ids[position]);
            notifyDataSetChanged();
        }
    }

    public interface SelectionListener {
        void onMatteSelected(int position, int shaderId);

        int getSelectPosition();
    }
}
