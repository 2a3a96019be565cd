/*
 * Builds a panel for choosing a matte (shader) background from a horizontal list. Each pick is
 * written straight into the shared MultiFitConfigure and the activity redraws. attach snapshots
 * the current background params first, so leaving by back restores them. Confirm clears that flag
 * before the same back call, so the pick stays. When a matte is chosen, confirm also marks the
 * matte entry (-9) as selected in the owning MultiFitBgView.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtil;

import app.resources.ResIdsPrimary;
import app.resources.ResourceIds;

import helper.MatteDrawables;

import callback.BackPressedListener;

import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;

public class MultiFitBgMatteView implements View.OnClickListener, BackPressedListener {
    private MultiFitActivity mActivity;
    private MultiFitBgView multiFitBgView;
    /**
     * Background params captured in attach, before any pick changes them, and written back on back
     * unless confirm was pressed.
     */
    private BgParams resetBgParams;
    private boolean needReset;
    private BgMatteAdapter bgMatteAdapter;
    /**
     * List position the adapter highlights; -1 means no matte is selected. It is set in attach
     * from the current shader and updated on each pick.
     */
    private int selectPosition = -1;
    private MultiFitConfigure multiFitConfigure;
    private final View mView;

    public MultiFitBgMatteView(final MultiFitActivity activity, final MultiFitConfigure configure, MultiFitBgView multiFitBgView) {
        mActivity = activity;
        this.multiFitConfigure = configure;
        this.multiFitBgView = multiFitBgView;
        mView = activity.getLayoutInflater().inflate(ResIdsPrimary.multiFitBgMatteLayout, null);
        // Consuming every touch keeps taps on the panel from reaching the views underneath it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.backButton).setOnClickListener(this);
        mView.findViewById(ResourceIds.confirmButton).setOnClickListener(this);
        RecyclerView recyclerView = mView.findViewById(ResourceIds.matteRecyclerView);
        int space = DensityUtil.dpToPx(activity, 4.0f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // A pick is applied at once. The adapter reads selectPosition back through
        // getSelectPosition to draw the highlight.
        bgMatteAdapter = new BgMatteAdapter(activity, new BgMatteAdapter.SelectionListener() {
            @Override
            public void onMatteSelected(int position, int data) {
                configure.setShaderBg(data);
                activity.refreshBackground();
                selectPosition = position;
            }

            @Override
            public int getSelectPosition() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
    }

    public void attach(PanelHost host) {
        host.add(this, mView);
        // The snapshot must come before any selection, so a later back can undo every pick made in
        // this panel.
        resetBgParams = multiFitConfigure.getBgParams();
        needReset = true;
        Object object = multiFitConfigure.getBgObject();
        // A position is only restored when the background is a Shader. The loop does not break, so
        // with duplicate ids the last match wins; with no match, selectPosition keeps its value.
        if (object instanceof Shader) {
            for (int i = 0; i < MatteDrawables.ids.length; i++) {
                if (multiFitConfigure.getShaderDrawableId() == MatteDrawables.ids[i]) {
                    selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // needReset stays true from attach until confirm clears it, so a plain back restores the
        // snapshot.
        if (needReset) {
            multiFitConfigure.setBgParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds.backButton) {
            mActivity.onBackPressed();
        } else if (viewId == ResourceIds.confirmButton) {
            // Clearing the flag before the back call makes any onBackPressed that runs afterwards
            // keep the chosen matte.
            needReset = false;
            if (selectPosition >= 0) {
                // -9 is the index MultiFitBgView uses for its matte entry; with no pick (-1), its
                // selection is left as it was.
                multiFitBgView.setSelectedIndex(-9);
            }
            mActivity.onBackPressed();
        }
    }
}
