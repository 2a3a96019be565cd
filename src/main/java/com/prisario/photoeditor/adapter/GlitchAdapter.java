/*
 * Binds a given list of GlitchFilter objects, each item showing the filter's thumbnail and name. A
 * select frame marks the one the listener reports as selected. Selection is compared by object
 * identity, and entry 0 uses a different frame drawable. A tap on an unselected entry tells the
 * listener and then rebinds all items so the frame moves; tapping the selected entry does nothing.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.model.gpu.filter.GlitchFilter;

import java.util.List;

import photo.beauty.sticker.ar.camera.R;

/**
 * The glitch list of the overlay glitch menus: thumbnail and name per filter, a frame on the
 * selected one (entry 0, "none", has its own frame).
 */
public class GlitchAdapter extends RecyclerView.Adapter<GlitchAdapter.Holder> {
    private final Context context;
    private final List<GlitchFilter> filters;
    private final GlitchSelectionListener listener;

    public GlitchAdapter(Context context, List<GlitchFilter> filters, GlitchSelectionListener listener) {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }

    public void refreshSelection() {
        // Rebinds every item in place through a range change rather than notifyDataSetChanged.
        // Call it after the selection changes from outside.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_glitch, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GlitchFilter filter = filters.get(position);
        holder.thumb.setImageResource(filter.getThumbRes());
        holder.name.setText(filter.getName());
        // This is an identity check, not equals: the listener must return the very instance held
        // in this list.
        boolean selected = filter == listener.getSelectedFilter();
        holder.select.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are recycled between position 0 and the other
        // positions.
        holder.select.setImageResource(position == 0 ? R.drawable.select_glitch_0 : R.drawable.select_glitch);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumb;
        final TextView name;
        final ImageView select;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.image_thumbnail);
            name = itemView.findViewById(R.id.glitch_name);
            select = itemView.findViewById(R.id.filter_select);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A repeated tap on the current filter is ignored, so the listener is not called twice
            // for the same filter.
            if (filters.get(position) == listener.getSelectedFilter()) {
                return;
            }
            listener.onFilterSelected(position, filters.get(position));
            // The listener has already updated its selection at this point, so the rebind moves
            // the frame to the tapped item.
            refreshSelection();
        }
    }

    public interface GlitchSelectionListener {
        GlitchFilter getSelectedFilter();

        void onFilterSelected(int position, GlitchFilter filter);
    }
}
