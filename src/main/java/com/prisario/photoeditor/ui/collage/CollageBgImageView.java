/*
 * A panel for picking a background image from one resource group's file list and previewing it on
 * the collage parent view. The menu builds it with the group's index and file paths. attach opens
 * it in the panel manager and saves the current background params. Each tap in the adapter applies
 * the image at once. Confirm clears the restore flag and tells the menu to highlight this group.
 * onBackPressed puts the saved params back unless confirm has already cleared the flag.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import resources.ResIds;
import app.resources.ResIdsPrimary;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtil;
import panel.PanelHost;
import utils.ImageLoader;
import com.prisario.camera.ui.decoration.GridSpacingItemDecoration;
import target.CollageBgTarget;

import java.util.List;

public class CollageBgImageView implements View.OnClickListener, PanelHost {
    /**
     * Background state saved in attach. onBackPressed writes it back while needReset is still
     * true.
     */
    private BgParams resetBgParams;
    private boolean needReset;
    private CollageActivity mActivity;
    private View mView;
    /**
     * Adapter position of the highlighted image. -1 means nothing is chosen, and then confirm does
     * not mark the group in the menu.
     */
    private int selectPosition = -1;
    private CollageParentView collageParentView;
    private CollageBgMenu collageBgMenu;
    private BgImageAdapter bgImageAdapter;
    /**
     * The group's position in the menu's list. On confirm it is sent back to the menu so that
     * group's row shows as selected.
     */
    private int openIndex;
    private List<String> mFilePaths;

    public CollageBgImageView(CollageActivity activity, CollageParentView parentView, CollageBgMenu menu, int resourceIndex, List<String> filePaths, String title) {
        this.mActivity = activity;
        collageParentView = parentView;
        collageBgMenu = menu;
        openIndex = resourceIndex;
        mFilePaths = filePaths;
        mView = activity.getLayoutInflater().inflate(ResIdsPrimary.collage_bg_image_view, null);
        // Consuming every touch stops taps on the panel's empty areas from reaching the views
        // underneath.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResIds.back_button).setOnClickListener(this);
        mView.findViewById(ResIds.confirm_button).setOnClickListener(this);
        ((TextView) mView.findViewById(ResIds.title_text)).setText(title);
        RecyclerView recyclerView = mView.findViewById(ResIds.bg_image_list);
        int margin = DensityUtil.dp2px(mActivity, 4.0f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(margin, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter reads the highlight through getSelectPosition, so selectPosition alone
        // decides which item looks selected.
        bgImageAdapter = new BgImageAdapter(mActivity, mFilePaths, new BgImageAdapter.SelectionListener() {
            @Override
            public int getSelectPosition() {
                return selectPosition;
            }

            @Override
            public void onImageSelected(int position, String result) {
                // The bitmap arrives later through the target, while the path is recorded on the
                // parent view right away. This previews the image before confirm.
                ImageLoader.loadBitmap(mActivity, result, new CollageBgTarget(parentView));
                parentView.setImagePath(result);
                selectPosition = position;
            }
        });
        recyclerView.setAdapter(bgImageAdapter);
    }

    public void attach(PanelManager manager) {
        manager.openPanel(this, mView);
        // The params are saved as the panel opens, so going back can undo every preview applied
        // while it was open.
        resetBgParams = collageParentView.getBgParams();
        needReset = true;

        // Only a bitmap background can come from this list. indexOf returns -1 when the current
        // path belongs to another group, and then nothing is highlighted. For example, with paths
        // [a, b, c] and current path b, the highlight is 1.
        if (collageParentView.getBgObject() instanceof Bitmap) {
            selectPosition = mFilePaths.indexOf(collageParentView.getImagePath());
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
            // The flag is cleared before the activity's back handling runs, so onBackPressed keeps
            // the chosen image instead of restoring.
            needReset = false;
            if (selectPosition >= 0) {
                collageBgMenu.setResourceIndex(openIndex);
            }
            mActivity.onBackPressed();
        }
    }
}
