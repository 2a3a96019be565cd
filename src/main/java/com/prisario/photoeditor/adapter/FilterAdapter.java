/*
 * Shows the filters of a FilterManager as a RecyclerView list, one row per filter with a
 * thumbnail, a name, a download progress view and a selection frame tinted with its filter set's
 * color. The adapter keeps no selection of its own: FilterListener reports the selected filter and
 * set position and receives selection events. A click either reports a reselect, starts a download
 * for a remote filter, or selects the filter. A selection is followed by refreshCheckStates, which
 * rebinds every row with a "check" payload so only borders and name colors are redrawn. Rows bound
 * to remote filters also receive download callbacks keyed by URL and update their progress view
 * from them.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorRes;
import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadRegistry;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;

import filterdata.FilterManager;
import gpufilter.GpuFilter;
import gpufilter.RemoteGpuFilter;
import com.prisario.download.DownloadListener;
import filterset.FilterSet;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    private AppCompatActivity activity;
    private FilterListener listener;
    /**
     * Taken once from the manager in the constructor; a null list yields zero rows.
     */
    private List filters;
    private FilterManager filterManager;

    public FilterAdapter(AppCompatActivity activity, FilterManager filterManager, FilterListener listener) {
        this.activity = activity;
        this.filterManager = filterManager;
        this.filters = filterManager.getFilters();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (filters == null) {
            return 0;
        }
        return filters.size();
    }

    /**
     * The "check" payload routes each row to bindFilterHolderWithPayloads, which only calls
     * setUpBorder instead of rebinding thumbnail, name and download state.
     */
    public void refreshCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void bindFilterHolder(FilterHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * An empty payload list means a full rebind: the base adapter's payload overload forwards to
     * the two-argument onBindViewHolder, which calls bind.
     */
    public void bindFilterHolderWithPayloads(FilterHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        holder.setUpBorder(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindFilterHolder((FilterHolder) viewHolder, position);
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterHolder(LayoutInflater.from(activity).inflate(ResIdsPrimary.filterItem, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        bindFilterHolderWithPayloads((FilterHolder) viewHolder, position, payloads);
    }

    /**
     * One filter row; it keeps the filter and set position from its last bind so clicks and
     * download callbacks act on the row's current content.
     */
    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private GpuFilter gpuImageFilter;
        private int filterSetPosition;
        private ImageView mFilterThumb;
        private TextView mFilterName;
        private DownloadProgressView mProgressView;
        /**
         * Null for non-remote filters, which makes every download callback on this holder do
         * nothing.
         */
        private String downloadUrl;
        private ImageView frame;

        FilterHolder(View view) {
            super(view);
            this.mFilterThumb = view.findViewById(ResourceIds.filterThumb);
            this.frame = view.findViewById(ResourceIds.filterFrame);
            this.mFilterName = view.findViewById(ResourceIds.filterName);
            this.mProgressView = view.findViewById(ResourceIds.downloadProgress);
            view.setOnClickListener(this);
        }

        private void setUpBorder(final int position) {
            // Both the filter and its set position must match the listener's selection, so the
            // same filter bound under another set stays unhighlighted. getSelectedFilter must not
            // return null, since equals is called on its result.
            if (listener.getSelectedFilter().equals(this.gpuImageFilter) && listener.getSelectedSetPosition() == filterSetPosition) {
                this.frame.setVisibility(View.VISIBLE);
                this.mFilterName.setTextColor(ContextCompat.getColor(activity, ColorRes.colorSelected));
            } else {
                this.frame.setVisibility(View.GONE);
                mFilterName.setTextColor(ContextCompat.getColor(activity, ColorRes.colorNormal));
            }
        }

        public void bind(final int position) {
            gpuImageFilter = (GpuFilter) filters.get(position);
            // The set position drives both the frame color below and the selection checks in
            // setUpBorder and onClick.
            filterSetPosition = filterManager.findFilterSetPosition(gpuImageFilter, position);
            FilterSet filterSet = (FilterSet) filterManager.getFilterSets().get(filterSetPosition);
            frame.setBackgroundColor(filterSet.getColor());

            int state;
            if (gpuImageFilter instanceof RemoteGpuFilter) {
                this.downloadUrl = ((RemoteGpuFilter) gpuImageFilter).getDownloadUrl();
                // The state is read before the null check, so getState receives whatever URL the
                // filter reports.
                state = DownloadManager.getState(downloadUrl);
                if (downloadUrl != null) {
                    // The holder registers itself for the URL on each bind; after recycling it may
                    // still get events for an earlier URL, which the key checks in the callbacks
                    // discard.
                    DownloadManager.addListener(this.downloadUrl, this);
                }
            } else {
                downloadUrl = null;
                // Non-remote filters get state 3, the same state a remote filter shows after its
                // download ends with state 0.
                state = 3;
            }

            mProgressView.setState(state);

            int thumbResId = gpuImageFilter.getThumbResId();
            mFilterThumb.setImageResource(thumbResId);
            mFilterName.setText(filterManager.getFilterName(thumbResId));
            setUpBorder(position);
        }

        @Override
        public void onClick(View view) {
            // Clicking the row that is already selected only reports a reselect and does not
            // refresh the list.
            if (listener.getSelectedFilter().equals(gpuImageFilter) && listener.getSelectedSetPosition() == filterSetPosition) {
                listener.onFilterReselected();
                return;
            }
            if (gpuImageFilter instanceof RemoteGpuFilter) {
                RemoteGpuFilter filter = (RemoteGpuFilter) gpuImageFilter;
                int state = DownloadManager.getState(filter.getDownloadUrl());
                // States 1 and 2 are the ones this holder shows after requesting a download and
                // while progress arrives, so further clicks are ignored until the download ends.
                if (state == 2 || state == 1) {
                    return;
                }
                // State 0 starts a download instead of selecting; the filter is selected later
                // from onDownloadEnd. Any other state falls through to the selection below.
                if (state == 0) {
                    if (!NetworkUtil.isNetworkAvailable(activity)) {
                        ToastUtil.show(activity, ResourceIdsPrimary.networkUnavailable, 500);
                        return;
                    }
                    // Set at once so the row reacts before the first onDownloadStart callback
                    // arrives.
                    mProgressView.setState(1);
                    DownloadManager.startDownload(filter.getDownloadUrl(), this);
                    return;
                }
            }
            listener.onFilterSelected(gpuImageFilter, filterSetPosition);
            FilterAdapter.this.refreshCheckStates();
        }

        @Override
        public void onDownloadEnd(String key, int state) {
            // Events are matched on this holder's current URL, as one holder may have been
            // registered for several URLs over its lifetime.
            if (downloadUrl != null && downloadUrl.equals(key)) {
                if (state == 2) {
                    mProgressView.setState(0);
                    DownloadManager.showDownloadFailed(activity);
                } else if (state == 0) {
                    mProgressView.setState(3);
                    // Selection is posted to the UI handler and happens only when the registry
                    // confirms the file; otherwise the row just shows state 3 and stays
                    // unselected.
                    if (DownloadRegistry.getInstance().isDownloaded(key)) {
                        UiHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFilterSelected(gpuImageFilter, filterSetPosition);
                                refreshCheckStates();
                            }
                        });
                    }
                } else {
                    // Any end state other than 0 or 2 resets the row to state 0 without a message,
                    // so a later click starts the download again.
                    mProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String key, long loaded, long total) {
            if (downloadUrl != null && downloadUrl.equals(key)) {
                mProgressView.setState(2);
                // The total guard avoids dividing by zero when the size is unknown; for example
                // 512 of 2048 bytes gives 0.25, and a total of 0 gives 0.
                mProgressView.setProgress(total > 0 ? ((float) loaded) / ((float) total) : 0f);
            }
        }

        @Override
        public void onDownloadStart(String key) {
            if (downloadUrl != null && downloadUrl.equals(key)) {
                mProgressView.setState(2);
                mProgressView.setProgress(0f);
            }
        }
    }

    /**
     * Every border check and click in the holders reads the current selection from this interface.
     */
    public interface FilterListener {
        GpuFilter getSelectedFilter();

        void onFilterSelected(GpuFilter baseFilter, int setPosition);

        int getSelectedSetPosition();

        void onFilterReselected();
    }
}
