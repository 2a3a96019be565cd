package app.resources;

// Android resource identifiers, as assigned by the resource compiler.
public abstract class ResourceIdsSecondary {
  public static final int bottomSheetDialogTheme = photo.beauty.sticker.ar.camera.R.style.Theme_Design_Light_BottomSheetDialog;
    /**
     * These use the same layout but type 0x12. For example, 2131886094 is 0x7F12000E, so they
     * never collide with ResourceIdsPrimary.
     */
    public static final int secondaryIdA = 2131886094;
    public static final int secondaryIdB = 2131886095;
    public static final int secondaryIdC = 2131886371;
}
