/*
 * Hosts a filter picker: a filter strip and a set strip fed by one FilterManager built from the
 * launcher's filter source. The fragment itself is the filter adapter's listener and answers its
 * selection, reselection and current-choice queries. The chosen filter and intensity yield one
 * colour matrix, used live as a ColorMatrixColorFilter on the preview view and, for the result,
 * through GpuFilter.apply. Two set positions are kept: the chosen filter's set, and the set
 * highlighted in the set strip, which follows scrolling of the filter strip.
 */
package com.prisario.camera.fragment;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.manager.ActivityLauncher;

import filterdata.FilterManager;
import gpufilter.GpuFilter;
import photo.beauty.sticker.ar.camera.R;

/**
 * Filter tool: the app's filter catalogue as a strip of filters under a strip of their sets.
 * Choosing a set scrolls to its filters, scrolling the filters marks their set. Choosing the
 * chosen filter again shows its strength slider (0..100, 100 at first); "original" takes the
 * filter off.
 */
public class FilterFragment extends EditToolFragment implements FilterAdapter.FilterListener,
        SeekBar.OnSeekBarChangeListener {

    private FilterManager filterManager;
    private FilterAdapter filterAdapter;
    private FilterSetAdapter filterSetAdapter;
    private LinearLayoutManager filterLayoutManager;
    private RecyclerView filterSetList;
    private View seekLayout;
    private SeekBar seekBar;
    private TextView valueText;
    private TextView originalButton;
    private GpuFilter selectedFilter;
    /**
     * Stays -1 until a filter is chosen from a set; the original button passes -1 again.
     */
    private int selectedSetPosition = -1;
    /**
     * The set whose name is marked in the set strip; it follows the scrolled filters.
     */
    private int shownSetPosition;
    /**
     * Every newly chosen filter resets this to 100; the slider changes it afterwards.
     */
    private int intensity = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter;
    }

    @Override
    protected void onBindView(View root) {
        filterManager = new FilterManager(ActivityLauncher.getInstance().getFilterSource());
        // The default filter starts out chosen, which is why the original button starts selected.
        selectedFilter = filterManager.getDefaultFilter();

        RecyclerView filterList = root.findViewById(R.id.filter_list);
        filterLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(filterLayoutManager);
        filterAdapter = new FilterAdapter(mActivity, filterManager, this);
        filterList.setAdapter(filterAdapter);
        filterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This is -1 when no item is visible, and the guard skips that case.
                int first = filterLayoutManager.findFirstVisibleItemPosition();
                if (first >= 0) {
                    // showSet ignores repeats, so calling this on every scroll step costs nothing
                    // unless the set changes.
                    showSet(filterManager.findFilterSetPosition((GpuFilter) filterManager.getFilters().get(first), first));
                }
            }
        });

        filterSetList = root.findViewById(R.id.filter_set_list);
        filterSetList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        filterSetAdapter = new FilterSetAdapter(mActivity, filterManager, new FilterSetAdapter.FilterSetListener() {
            @Override
            public void onFilterSetSelected(int setPosition) {
                if (setPosition >= 0) {
                    // Recording the set before scrolling means that, when the first visible filter
                    // belongs to it, the onScrolled this scroll triggers sees no change and leaves
                    // the set strip alone.
                    shownSetPosition = setPosition;
                    // The offset is the index of the set's first filter, which is placed at the
                    // strip's leading edge.
                    filterLayoutManager.scrollToPositionWithOffset(filterManager.getFilterSetOffset(setPosition), 0);
                }
            }

            @Override
            public int getSelectedSetPosition() {
                return shownSetPosition;
            }
        });
        filterSetList.setAdapter(filterSetAdapter);

        seekLayout = root.findViewById(R.id.tool_seek_layout);
        seekBar = root.findViewById(R.id.tool_seek_bar);
        valueText = root.findViewById(R.id.tool_seek_value);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);

        originalButton = root.findViewById(R.id.filter_original);
        originalButton.setSelected(true);
        originalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterSelected(filterManager.getDefaultFilter(), -1);
                // The choice came from outside the adapter, so its check marks are refreshed here.
                filterAdapter.refreshCheckStates();
            }
        });
    }

    private void showSet(int setPosition) {
        // Without this guard each scrolled pixel would refresh the set strip and restart its
        // smooth scroll.
        if (setPosition != shownSetPosition) {
            shownSetPosition = setPosition;
            filterSetAdapter.refreshCheckStates();
            filterSetList.smoothScrollToPosition(setPosition);
        }
    }

    @Override
    public GpuFilter getSelectedFilter() {
        return selectedFilter;
    }

    @Override
    public void onFilterSelected(GpuFilter baseFilter, int setPosition) {
        selectedFilter = baseFilter;
        selectedSetPosition = setPosition;
        intensity = 100;
        seekLayout.setVisibility(View.GONE);
        // The original button stays marked only while the default filter is chosen.
        originalButton.setSelected(baseFilter == filterManager.getDefaultFilter());
        updateFilterPreview();
    }

    @Override
    public int getSelectedSetPosition() {
        return selectedSetPosition;
    }

    @Override
    public void onFilterReselected() {
        seekLayout.setVisibility(seekLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // If the bar showed another value, this fires onProgressChanged, which only stores the
        // same intensity again.
        seekBar.setProgress(intensity);
        valueText.setText(String.valueOf(intensity));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The preview is a colour filter on the view, so it updates on every step rather than on
        // release.
        intensity = progress;
        valueText.setText(String.valueOf(progress));
        updateFilterPreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void updateFilterPreview() {
        mPreviewView.setColorFilter(new ColorMatrixColorFilter(selectedFilter.getColorMatrix(intensity)));
    }

    @Override
    protected Bitmap createResultBitmap(Bitmap source) {
        // The result uses the same matrix as the preview, so it matches what was shown.
        return GpuFilter.apply(source, selectedFilter.getColorMatrix(intensity));
    }
}
