/*
 * Declares what the app supplies to each editor menu: the ToolItem buttons it lists, feature
 * switches for layout and mirror, and the permission tip.
 */
package editorconfig;

import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.PhotoSelectActivity;

import java.util.List;

/**
 * The app's tool lists for each editor menu, and the tip the photo selection shows while it may
 * not read the pictures.
 */
public interface PhotoEditorConfig {

    List<ToolItem> getMainTools();

    List<ToolItem> getFitTools();

    List<ToolItem> getFilterTools();

    List<ToolItem> getEditTools();

    List<ToolItem> getDefaultTools();

    List<ToolItem> getMatteTools();

    List<ToolItem> getMenuTools();

    boolean isPermissionTipShown();

    /**
     * Gets the selection activity and the layout into which the tip view is added.
     */
    void addPermissionTip(PhotoSelectActivity activity, LinearLayout layout);

    List<ToolItem> getCropTools();

    List<ToolItem> getBasicTools();

    List<ToolItem> getBackgroundTools();

    /**
     * Whether the layout feature is offered; isMirrorSupported does the same for mirroring.
     */
    boolean isLayoutSupported();

    List<ToolItem> getPositionTools();

    List<ToolItem> getMirrorTools();

    List<ToolItem> getLastTools();

    boolean isMirrorSupported();

    List<ToolItem> getSwapTools();

    List<ToolItem> getStickerTools();

    List<ToolItem> getRotateTools();

    List<ToolItem> getRatioTools();

    List<ToolItem> getTemplateTools();

    List<ToolItem> getRatioBackgroundTools();

    List<ToolItem> getTextTools();
}
