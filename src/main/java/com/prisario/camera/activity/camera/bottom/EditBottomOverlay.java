/*
 * Shows a bottom bar of five actions for a just-taken photo. Beauty, filter and sticker open the
 * matching overlays through the manager. Edit launches the photo editor on the photo's source, and
 * delete removes the photo, sets result 2 and finishes the activity. Edit and delete read
 * mBaseTaken, so setResult must run before those buttons can be used. The overlay is not kept when
 * going back, and it reports a take-button location of -1 in its first three entries.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.ImageViewCompat;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.gallery.dialog.DeleteInfoDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageNavigator;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.lb.library.LibraryApp;
import com.lb.library.ViewUtil;

import g6.EditResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import theme.ThemeInfo;

import photo.beauty.sticker.ar.camera.R;

import fileutil.PathUtil;

public class EditBottomOverlay extends BaseBottomOverlay implements View.OnClickListener {

    /**
     * Set through setResult; edit and delete dereference it without a null check, so it must be
     * set before those clicks.
     */
    private EditResult mBaseTaken;

    /**
     * Kept so a repeated delete tap can dismiss a dialog that is still showing before opening a
     * new one.
     */
    private DeleteInfoDialog dialog;

    public EditBottomOverlay(BaseActivity activity,
                             BottomOverlayManager manager,
                             TakenButton takenButton) {
        super(activity, manager, takenButton);
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_EDIT;
    }

    @Override
    public boolean canStayStackWhenBack() {
        // This overlay is not kept when going back.
        return false;
    }

    @Override
    protected View createRootView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_bottom_overlay_edit, null);
        OperationItemView operationItemView = layout.findViewById(R.id.fu_edit_beauty);
        // The three feature icons start out white; explainTag later re-tints views tagged
        // "operationItemView" with the theme text color.
        ImageViewCompat.setImageTintList(operationItemView.getImageView(), ColorStateList.valueOf(Color.WHITE));
        operationItemView.setOnClickListener(this);
        operationItemView = layout.findViewById(R.id.fu_edit_filter);
        ImageViewCompat.setImageTintList(operationItemView.getImageView(), ColorStateList.valueOf(Color.WHITE));
        operationItemView.setOnClickListener(this);
        operationItemView = layout.findViewById(R.id.fu_edit_sticker);
        ImageViewCompat.setImageTintList(operationItemView.getImageView(), ColorStateList.valueOf(Color.WHITE));
        operationItemView.setOnClickListener(this);
        layout.findViewById(R.id.fu_edit_edit).setOnClickListener(this);
        layout.findViewById(R.id.fu_edit_delete).setOnClickListener(this);
        return layout;
    }

    @Override
    public void explainTag(ThemeInfo themeInfo, Object tag, View view) {
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(themeInfo.getBackgroundColor());
        } else if ("operationItemView".equals(tag)) {
            OperationItemView operationItemView = (OperationItemView) view;
            ImageViewCompat.setImageTintList(operationItemView.getImageView(),
                    ColorStateList.valueOf(themeInfo.getTextColor(themeInfo.isOverlayDark())));
            operationItemView.getTextView().setTextColor(themeInfo.getTextColor(themeInfo.isOverlayDark()));
        } else if ("expandedBackground".equals(tag)) {
            // The background is looked up by this overlay's type, OVERLAY_EDIT.
            ViewUtil.setBackground(view, themeInfo.getExpandedBackground(getOverlayType()));
        }
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Entries 0 to 2 are -1 and entry 3 is 0, where the base overlay uses 255.
        return new int[]{-1, -1, -1, 0};
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fu_edit_beauty) {
            mCameraBottomController.showBeautyOverlay(true);
        } else if (v.getId() == R.id.fu_edit_filter) {
            mCameraBottomController.showEffectOverlay(true);
        } else if (v.getId() == R.id.fu_edit_sticker) {
            mCameraBottomController.showStickerOverlay("sticker", true);
        } else if (v.getId() == R.id.fu_edit_edit) {
            ImageEntity entity = mBaseTaken.getEntity();
            // Nothing happens when the result holds no entity. Otherwise the editor opens on the
            // entity's source with request code 0.
            if (entity != null) {
                EditorParams params = new EditorParams().setSource(entity.getSource());
                ActivityLauncher.launch(mActivity, 0, params);
            }
        } else if (v.getId() == R.id.fu_edit_delete) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            final ImageEntity entity = mBaseTaken.getEntity();
            if (entity == null) {
                return;
            }
            final String path = entity.getPath();
            // The delete path is resolved from the original path before any deletion runs.
            entity.setDeletePath(PathUtil.resolveDeletePath(LibraryApp.getInstance().getContext(), path));
            List<ImageEntity> entities = new ArrayList<>(1);
            entities.add(entity);
            // Files under the app's external cache directory are deleted directly after the dialog
            // confirms. Other files go through ImageNavigator, and the activity finishes whatever
            // result it reports. Both routes set result code 2.
            if (path.startsWith(mActivity.getExternalCacheDir().getAbsolutePath())) {
                dialog = new DeleteInfoDialog(mActivity, entities, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new File(path).delete();
                        mActivity.setResult(2);
                        mActivity.finish();
                    }
                });
                try {
                    dialog.show();
                } catch (Exception e) {
                }
            } else {
                ImageNavigator.deleteImages(mActivity, entities, new ImageNavigator.OnCompleteListener() {
                    @Override
                    public void onComplete(boolean result) {
                        mActivity.setResult(2);
                        mActivity.finish();
                    }
                });
            }
        }
    }

    public void setResult(EditResult result) {
        // Must be called before the edit or delete buttons are used.
        this.mBaseTaken = result;
    }
}
