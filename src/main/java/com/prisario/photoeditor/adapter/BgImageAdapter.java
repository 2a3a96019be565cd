/*
 * Shows the picture files of one background group from disk. The frame follows the listener's
 * getSelectPosition. A tap reports the position and path, then rebinds every row to move the
 * frame.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * The pictures of one background group; the selected one gets a frame.
 */
public class BgImageAdapter extends RecyclerView.Adapter<BgImageAdapter.Holder> {
    private final Context context;
    /**
     * Held as given, not copied, so changes made by the caller show only after a notify.
     */
    private final List<String> paths;
    private final SelectionListener listener;

    public BgImageAdapter(Context context, List<String> paths, SelectionListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_bg_group, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(context).load(new File(paths.get(position))).into(holder.icon);
        // The listener owns the selection; this adapter only compares against it.
        holder.select.setVisibility(position == listener.getSelectPosition() ? View.VISIBLE : View.GONE);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final View select;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bg_group_icon);
            select = itemView.findViewById(R.id.bg_group_select);
            // The shared layout has a label, but picture cells hide it.
            itemView.findViewById(R.id.bg_group_label).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The listener must store the position so getSelectPosition returns it when
            // notifyDataSetChanged rebinds the rows.
            listener.onImageSelected(position, paths.get(position));
            notifyDataSetChanged();
        }
    }

    public interface SelectionListener {
        int getSelectPosition();

        void onImageSelected(int position, String path);
    }
}
