/*
 * Shows one group's pictures with no add tile. A tap sets the freestyle background's bitmap and
 * image path, and the menu entry is marked only on confirm.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.BgImagePanel;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;

import java.util.List;

/**
 * The pictures of one downloaded background group; confirm marks the group (its index) in the
 * freestyle background menu.
 */
public class FreestyleBgImageView extends BgImagePanel {
    private final FreestyleParentView parentView;
    private final FreestyleBgMenu menu;
    /**
     * The menu entry this group marks; it is passed to setResourceType.
     */
    private final int index;

    public FreestyleBgImageView(FreestyleActivity activity, FreestyleParentView parentView, FreestyleBgMenu menu, int index, List<String> paths, String title) {
        super(activity, parentView, null, title, paths, false);
        this.parentView = parentView;
        this.menu = menu;
        this.index = index;
    }

    public void attach(PanelHelper panelHelper) {
        open(panelHelper);
        // A tile is preselected only while a picture is the background; indexOf gives -1 when that
        // picture belongs to another group.
        if (parentView.getBgObject() instanceof Bitmap) {
            selectPosition = paths.indexOf(parentView.getImagePath());
        }
    }

    @Override
    protected void onImageLoaded(String path, Bitmap bitmap) {
        parentView.setImageBg(bitmap);
        parentView.setImagePath(path);
    }

    @Override
    protected void onConfirm() {
        // With no tile selected, confirm leaves the menu's entry as it was.
        if (selectPosition >= 0) {
            menu.setResourceType(index);
        }
    }
}
