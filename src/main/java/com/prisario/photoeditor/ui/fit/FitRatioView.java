/*
 * Shows a horizontal list of aspect ratios and applies the one tapped to FitFragment. The
 * highlight comes from comparing each entry with the fragment's current ratio. The entry at
 * position 0 opens a dialog where the user enters a custom width and height, which are written
 * into that same entity before it is applied.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.lb.library.ClickUtil;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;
import i9.RatioManager;

public class FitRatioView {

    private PhotoEditorActivity activity;
    private View view;
    private FitFragment fragment;
    private RatioAdapter adapter;

    public FitRatioView(PhotoEditorActivity activity, final FitFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        view = activity.getLayoutInflater().inflate(ResIdsPrimary.layoutFitRatio, null);
        final RecyclerView recyclerView = view.findViewById(ResourceIds.ratioRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new RatioAdapter(this.activity, RatioManager.getRatios(this.activity), new RatioAdapter.RatioListener() {
            @Override
            public boolean isSelected(RatioEntity ratioEntity) {
                // Highlights an entry by equality with the fragment's current ratio, so the
                // adapter needs no stored index.
                return fragment.getCurrentRatio().equals(ratioEntity);
            }

            @Override
            public void onRatioClick(RatioEntity ratioEntity) {
                // Position 0 is the custom ratio entry
                if (ratioEntity.getPosition() == 0) {
                    // If the custom entry is not the active ratio, it is reset to 1:1 before the
                    // dialog opens. This reset stays even if the dialog never reports a value.
                    if (!fragment.getCurrentRatio().equals(ratioEntity)) {
                        ratioEntity.setWidth(1);
                        ratioEntity.setHeight(1);
                    }
                    showCustomRatioDialog(ratioEntity);
                    return;
                }
                // Tapping the ratio that is already active does nothing and skips the refresh.
                if (!fragment.getCurrentRatio().equals(ratioEntity)) {
                    fragment.setRatio(ratioEntity);
                    adapter.refresh();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showCustomRatioDialog(final RatioEntity ratioEntity) {
        // Quick repeated taps are ignored, so a burst of taps opens one dialog.
        if (ClickUtil.isNotFastClick()) {
            DialogCustomRatio dialog = DialogCustomRatio.create(ratioEntity);
            dialog.setListener(new DialogCustomRatio.RatioSetListener() {
                @Override
                public void onRatioSet(float width, float height) {
                    // The entered values are written into the shared entity, which the fragment
                    // then receives as its ratio.
                    ratioEntity.setWidth(width);
                    ratioEntity.setHeight(height);
                    fragment.setRatio(ratioEntity);
                    adapter.refresh();
                }
            });
            dialog.show(activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
        }
    }

    public void addToLayout(FrameLayout layout) {
        layout.addView(view);
    }

    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(view);
    }
}
