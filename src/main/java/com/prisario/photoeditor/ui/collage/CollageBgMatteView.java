/*
 * A panel for choosing a matte shader background from the fixed MatteDrawables set and previewing
 * it on the collage parent view. attach opens it through the panel manager, saves the current
 * background params and highlights the matte whose drawable id matches the current shader. Tapping
 * an item applies that shader at once. Confirm clears the restore flag and sets the menu's
 * selection to -9, the code the menu uses to open this panel. onBackPressed restores the saved
 * params unless confirm ran first.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import resources.ResIds;
import app.resources.ResIdsPrimary;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtil;
import panel.PanelHost;
import helper.MatteDrawables;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;

public class CollageBgMatteView implements View.OnClickListener, PanelHost {
    private BgParams resetBgParams;
    private boolean needReset;
    private final CollageActivity mActivity;
    private final View mView;
    /**
     * Stays -1 until a matte is tapped or matched in attach. Confirm only updates the menu when
     * this is 0 or more.
     */
    private int selectPosition = -1;
    private final CollageParentView collageParentView;
    private CollageBgMenu collageBgMenu;
    private BgMatteAdapter bgMatteAdapter;

    public CollageBgMatteView(CollageActivity activity, CollageParentView parentView, CollageBgMenu menu) {
        this.mActivity = activity;
        collageParentView = parentView;
        collageBgMenu = menu;
        mView = activity.getLayoutInflater().inflate(ResIdsPrimary.collage_bg_matte_view, null);
        // Consuming every touch keeps touches on the panel's background from falling through to
        // the collage below.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResIds.back_button).setOnClickListener(this);
        mView.findViewById(ResIds.confirm_button).setOnClickListener(this);
        RecyclerView recyclerView = mView.findViewById(ResIds.bg_matte_list);
        int margin = DensityUtil.dp2px(mActivity, 4.0f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(margin, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.SelectionListener() {
            @Override
            public void onMatteSelected(int position, int shaderId) {
                // The shader is applied as a preview immediately. The stored position is what
                // getSelectPosition hands the adapter for its highlight.
                parentView.setShaderBg(shaderId);
                selectPosition = position;
            }

            @Override
            public int getSelectPosition() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
    }

    public void attach(PanelManager manager) {
        manager.openPanel(this, mView);
        // The saved params let onBackPressed undo every matte previewed while this panel is open.
        resetBgParams = collageParentView.getBgParams();
        needReset = true;

        // Only a shader background can be a matte. The loop has no break, so if several ids match,
        // the last index wins. If none match, selectPosition keeps its old value, which is -1 for
        // a panel the menu has just built.
        if (collageParentView.getBgObject() instanceof Shader) {
            for (int i = 0; i < MatteDrawables.ids.length; i++) {
                if (collageParentView.getShaderDrawableId() == MatteDrawables.ids[i]) {
                    selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            collageParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == ResIds.back_button) {
            mActivity.onBackPressed();
        } else if (vId == ResIds.confirm_button) {
            needReset = false;
            if (selectPosition >= 0) {
                // -9 is the same code the menu's onGroupClick checks to open this panel, so
                // setting it highlights the matte entry in the group list.
                collageBgMenu.setResourceIndex(-9);
            }
            mActivity.onBackPressed();
        }
    }
}
