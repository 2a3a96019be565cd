/*
 * Lists the filter sets of a FilterManager by name and marks the row whose position equals the
 * listener's selected set position as selected. A click reports the row's adapter position to the
 * listener and then rebinds all rows with a "check" payload, which only updates that selected
 * flag.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

import filterdata.FilterManager;
import filterset.FilterSet;

import java.util.List;

public class FilterSetAdapter extends RecyclerView.Adapter {

    private FilterSetListener listener;
    /**
     * getItemCount calls size on this list directly, so the manager must supply a non-null list.
     */
    private final List filterSets;
    private AppCompatActivity activity;

    public FilterSetAdapter(AppCompatActivity activity, FilterManager manager, FilterSetListener listener) {
        this.activity = activity;
        this.filterSets = manager.getFilterSets();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filterSets.size();
    }

    /**
     * Notifies every row with the "check" payload so only setUpBorder runs, not a full bind.
     */
    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindFilterSetHolder(FilterSetHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * An empty payload list falls back to the base adapter's full rebind through bind; the "check"
     * payload only resets the selected flag.
     */
    public void bindFilterSetHolderWithPayloads(FilterSetHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.setUpBorder(position);
    }

    @Override
    public FilterSetHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterSetHolder(LayoutInflater.from(activity).inflate(ResIdsPrimary.filterSetItem, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindFilterSetHolder(((FilterSetHolder) viewHolder), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        bindFilterSetHolderWithPayloads(((FilterSetHolder) viewHolder), position, payloads);
    }

    public interface FilterSetListener {
        void onFilterSetSelected(int setPosition);

        int getSelectedSetPosition();
    }

    /**
     * One set name row; clicks report its position rather than the bound FilterSet.
     */
    class FilterSetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FilterSet filterSet;
        private TextView tvType;

        public FilterSetHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            tvType = view.findViewById(ResourceIds.typeText);
        }

        public void bind(final int position) {
            filterSet = (FilterSet) filterSets.get(position);
            tvType.setText(filterSet.getName());
            setUpBorder(position);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position, which can differ from the one
            // passed at bind time after list changes.
            listener.onFilterSetSelected(getAdapterPosition());
            FilterSetAdapter.this.refreshCheckStates();
        }

        /**
         * The argument is this row's position and is compared directly with the selected set
         * position, so row order must match set positions in the manager's list.
         */
        public void setUpBorder(final int currentSetPosition) {
            // The TextView's selected state drives any state-based styling in the row layout.
            tvType.setSelected(listener.getSelectedSetPosition() == currentSetPosition);
        }
    }
}
