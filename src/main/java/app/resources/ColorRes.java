/*
 * Gives the app's colour resource ids fixed public names in this package; each constant holds the
 * R.color id itself, not a colour value, so a reader still resolves it through the resources.
 */
package app.resources;

/**
 * Colour resources under the names their readers use.
 */
public abstract class ColorRes {
  /**
   * The two editor colours keep their photoeditor_ resources under these shorter names.
   */
  public static final int colorIcon = photo.beauty.sticker.ar.camera.R.color.photoeditor_icon;
  public static final int colorTabNormal = photo.beauty.sticker.ar.camera.R.color.photoeditor_tab_normal;

    public static final int colorSelected = photo.beauty.sticker.ar.camera.R.color.colorSelected;

    public static final int colorNormal = photo.beauty.sticker.ar.camera.R.color.colorNormal;

    public static final int tabText = photo.beauty.sticker.ar.camera.R.color.tab_text;

    public static final int tabTextSelected = photo.beauty.sticker.ar.camera.R.color.tab_text_selected;

    public static final int colorBackground = photo.beauty.sticker.ar.camera.R.color.colorBackground;
}
