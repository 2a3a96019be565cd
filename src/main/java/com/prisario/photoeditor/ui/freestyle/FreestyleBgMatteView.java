/*
 * Shows a horizontal strip of matte backgrounds in the background menu's panel container. Each tap
 * is previewed on the parent view at once. attach() registers the panel, saves the current
 * background parameters and preselects the matte already in use. Back restores the saved
 * parameters, while done keeps the choice and marks the matte entry (-9) in the menu that opened
 * this panel.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.lb.library.DensityUtil;

import f9.PanelHost;

import helper.MatteDrawables;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;

public class FreestyleBgMatteView implements View.OnClickListener, PanelHost {
    private FreestyleActivity mActivity;
    private FreestyleParentView freestyleParentView;
    private FreestyleBgMenu freestyleBgMenu;
    private View mView;

    /**
     * -1 means no matte is chosen. It stays -1 when the current background is not a Shader or when
     * its drawable id is not in MatteDrawables.ids; in that case done leaves the menu's selection
     * code unchanged.
     */
    private int selectPosition = -1;
    /**
     * True from attach() until done is tapped. While it is true, onBackPressed puts resetBgParams
     * back, which undoes every preview made by onMatteSelected.
     */
    private boolean needReset;
    private BgParams resetBgParams;

    private BgMatteAdapter bgMatteAdapter;

    public FreestyleBgMatteView(FreestyleActivity activity, FreestyleParentView freestyleParentView, FreestyleBgMenu freestyleBgMenu) {
        super();
        this.mActivity = activity;
        this.freestyleParentView = freestyleParentView;
        this.freestyleBgMenu = freestyleBgMenu;
        this.mView = activity.getLayoutInflater().inflate(LayoutIds.layout_freestyle_bg_matte, null);
        // Consuming every touch stops taps on empty parts of the panel from reaching the views
        // underneath.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ViewIds.title_back).setOnClickListener(this);
        mView.findViewById(ViewIds.title_done).setOnClickListener(this);
        RecyclerView menuList = mView.findViewById(ViewIds.freestyle_bg_matte_list);
        int space = DensityUtil.dp2px(activity, 4f);
        menuList.addItemDecoration(new GridSpacingItemDecoration(space, true, false));
        menuList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        bgMatteAdapter = new BgMatteAdapter(activity, new BgMatteAdapter.SelectionListener() {
            @Override
            public void onMatteSelected(int position, int imgId) {
                // The matte is applied right away as a preview and is kept only if done is tapped.
                freestyleParentView.setShaderBg(imgId);
                selectPosition = position;
            }

            @Override
            public int getSelectPosition() {
                return selectPosition;
            }
        });
        menuList.setAdapter(bgMatteAdapter);
    }

    public void attach(PanelHelper panelHelper) {
        panelHelper.addPanel(this, mView);
        resetBgParams = freestyleParentView.getBgParams();
        needReset = true;
        // Only a Shader background can be a matte, so other backgrounds leave selectPosition at
        // -1. Example: if the shader drawable id equals MatteDrawables.ids[3], selectPosition
        // becomes 3 and the adapter highlights that item.
        if (!(freestyleParentView.getBgObject() instanceof Shader)) {
            return;
        }
        for (int i = 0; i < MatteDrawables.ids.length; i++) {
            if (freestyleParentView.getShaderDrawableId() == MatteDrawables.ids[i]) {
                selectPosition = i;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            freestyleParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.title_back) {
            mActivity.onBackPressed();
        } else if (id == ViewIds.title_done) {
            // needReset is cleared before the back call below, so the saved parameters are not
            // restored and the chosen matte stays.
            needReset = false;
            if (selectPosition >= 0) {
                freestyleBgMenu.setResourceType(-9);
            }
            mActivity.onBackPressed();
        }
    }
}
