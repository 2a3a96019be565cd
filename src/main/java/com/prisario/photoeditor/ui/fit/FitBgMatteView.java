/*
 * Shows a horizontal list of shader backgrounds for the fit editor and applies each pick to
 * FitView as soon as it is tapped. attach pushes the panel onto the parent two-level view, saves
 * FitView's current background params and marks the shader already in use. If the panel is left
 * without confirming, onBackPressed puts the saved params back. Confirm clears the reset flag
 * first and then goes back, so the preview stays.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import resources.LayoutIds;
import resources.ViewIds;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtil;

import panel.PanelHost;

import image.ShaderDrawableIds;

import widget.SpaceItemDecoration2;

public class FitBgMatteView implements View.OnClickListener, PanelHost {
    private PhotoEditorActivity mActivity;
    private View mView;
    private FitView fitView;
    private FitBackgroundView fitBgView;
    private BgParams resetBgParams;
    private boolean needReset;
    private BgMatteAdapter bgMatteAdapter;
    private int selectPosition = -1;

    public FitBgMatteView(PhotoEditorActivity activity, FitView fitView, FitBackgroundView fitBgView) {
        this.mActivity = activity;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
        mView = activity.getLayoutInflater().inflate(LayoutIds.fitBgMatte, null);
        // Every touch is consumed, so taps on empty parts of the panel never reach the views
        // beneath it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ViewIds.titleBar).setBackgroundColor(0);
        mView.findViewById(ViewIds.btnClose).setOnClickListener(this);
        mView.findViewById(ViewIds.btnConfirm).setOnClickListener(this);
        RecyclerView rv = mView.findViewById(ViewIds.recyclerView);
        int spaceTop = DensityUtil.dp2px(activity, 4);
        rv.addItemDecoration(new SpaceItemDecoration2(spaceTop, true, false));
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The listener applies each tapped shader to FitView right away as a preview.
        // getSelectedPosition reads back the same selectPosition field, so the adapter can
        // highlight the current item.
        bgMatteAdapter = new BgMatteAdapter(activity, new BgMatteAdapter.SelectionListener() {
            @Override
            public void onSelected(int position, int shaderDrawableId) {
                fitView.setShaderBg(shaderDrawableId);
                selectPosition = position;
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        });
        rv.setAdapter(bgMatteAdapter);
    }

    public void attach(FitTwoLevelView parentTwoLevelView) {
        parentTwoLevelView.pushView(this, mView);
        // The snapshot is taken before the user picks anything. With needReset set, backing out
        // restores the background that was there on entry.
        resetBgParams = fitView.getBgParams();
        needReset = true;

        Object bgObj = fitView.getBgObject();
        // The shader id is matched only when the current background is a Shader; with several
        // matches the last index wins. If nothing matches, selectPosition keeps its earlier value,
        // which starts at -1.
        if (bgObj instanceof Shader) {
            for (int i = 0; i < ShaderDrawableIds.ids.length; i++) {
                if (fitView.getShaderDrawableId() == ShaderDrawableIds.ids[i]) {
                    selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The saved params are restored unless Confirm has cleared needReset.
        if (needReset) {
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btnClose) {
            mActivity.onBackPressed();
        } else if (id == ViewIds.btnConfirm) {
            // The flag must be cleared before the onBackPressed call below, or the back handling
            // would roll the preview back to the snapshot.
            needReset = false;
            // The background view is told about the change only when a shader was selected or
            // preselected; otherwise its index is left as it was.
            if (selectPosition >= 0) {
                fitBgView.setSelectedIndex(-9);
            }
            mActivity.onBackPressed();
        }
    }
}
