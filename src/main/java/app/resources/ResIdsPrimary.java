/*
 * Holds int resource identifiers as public static final fields, with no methods and no state that
 * changes after class initialization. There are two kinds of field. Some names alias entries of
 * the generated R.layout class. The resId-prefixed fields are fixed to literal numbers. The
 * literal fields fall into bands by suffix: sorted by value they run La..Lz, A..Z, La0..Lz0,
 * A0..Z0, La1..Lz1, A1..Z1, then La2..Lm2, and each band rises with the letter. Callers only read
 * the fields statically, so there is no call order to keep.
 */
package app.resources;

/**
 * Because the class is abstract, `new ResIdsPrimary()` does not compile. With no constructor
 * declared, Java supplies a public one, so a subclass can still exist and inherit these fields.
 * Callers normally write ResIdsPrimary.name.
 */
public abstract class ResIdsPrimary
{
  /**
   * Fields like this one take their value from R.layout rather than from a literal, so they follow
   * whatever that generated class holds when the code is built. Renaming a layout resource breaks
   * compilation here, not at the caller.
   */
  public static final int dialogCustomRatio = photo.beauty.sticker.ar.camera.R.layout.dialog_custom_ratio;
  public static final int dialogErrorTip = photo.beauty.sticker.ar.camera.R.layout.dialog_error_tip;
  public static final int fragmentFrame = photo.beauty.sticker.ar.camera.R.layout.fragment_frame;
  public static final int fragmentMosaic = photo.beauty.sticker.ar.camera.R.layout.fragment_mosaic;
  public static final int item_mosaic_group = photo.beauty.sticker.ar.camera.R.layout.item_mosaic_group;
  public static final int itemTab = photo.beauty.sticker.ar.camera.R.layout.item_tab_text;
  public static final int fragment_crop = photo.beauty.sticker.ar.camera.R.layout.fragment_crop;
  public static final int dialogCropSizeSet = photo.beauty.sticker.ar.camera.R.layout.dialog_crop_size_set;
  public static final int dialogExit = photo.beauty.sticker.ar.camera.R.layout.dialog_exit;
	/**
	 * Literal fields like this are constant variables: javac copies their values into every class
	 * that reads them, so changing a number here takes effect only after those classes are
	 * recompiled. They can also serve as switch case labels, and no two literal fields in this
	 * class share a value. The A..Z band runs from 2131493033 here to 2131493071 at resIdZ.
	 */
	public static final int resIdA = 2131493033;

	/**
	 * The 0-suffixed letters form their own band, 2131493126 (A0) up to 2131493168 (Z0), above
	 * every unsuffixed and L0 field.
	 */
	public static final int resIdA0 = 2131493126;

	/**
	 * The 1-suffixed letters run from 2131493223 (A1) to 2131493307 (Z1), above every 0 and L1
	 * field.
	 */
	public static final int resIdA1 = 2131493223;

	/**
	 * The values are not evenly spaced, so an id cannot be computed from a letter's position.
	 * resIdA + 1 is 2131493034, which no field holds, while resIdB is 2131493040.
	 */
	public static final int resIdB = 2131493040;

	public static final int resIdB0 = 2131493127;

	public static final int resIdB1 = 2131493224;

	public static final int resIdC = 2131493044;

	public static final int resIdC0 = 2131493128;

	public static final int resIdC1 = 2131493230;

	public static final int resIdD = 2131493048;

	public static final int resIdD0 = 2131493129;

	public static final int resIdD1 = 2131493232;

	public static final int resIdE = 2131493049;

	public static final int resIdE0 = 2131493130;

	public static final int resIdE1 = 2131493233;

	public static final int resIdF = 2131493050;

	public static final int resIdF0 = 2131493131;

	public static final int resIdF1 = 2131493236;

	public static final int resIdG = 2131493051;

	public static final int resIdG0 = 2131493133;

	public static final int resIdG1 = 2131493237;

	public static final int resIdH = 2131493052;

	public static final int resIdH0 = 2131493135;

	public static final int resIdH1 = 2131493238;

	public static final int resIdI = 2131493053;

	public static final int resIdI0 = 2131493136;

	public static final int resIdI1 = 2131493239;

	public static final int resIdJ = 2131493054;

	public static final int resIdJ0 = 2131493144;

	public static final int resIdJ1 = 2131493242;

	public static final int resIdK = 2131493055;

	public static final int resIdK0 = 2131493145;

	public static final int resIdK1 = 2131493243;

	public static final int resIdL = 2131493056;

	public static final int resIdL0 = 2131493149;

	public static final int resIdL1 = 2131493245;

	public static final int resIdM = 2131493057;

	public static final int resIdM0 = 2131493150;

	public static final int resIdM1 = 2131493246;

	public static final int resIdN = 2131493058;

	public static final int resIdN0 = 2131493151;

	public static final int resIdN1 = 2131493249;

	public static final int resIdO = 2131493059;

	public static final int resIdO0 = 2131493152;

	public static final int resIdO1 = 2131493260;

	/**
	 * resIdO is 2131493059 and resIdP is 2131493061. A range test such as `v >= resIdA && v <=
	 * resIdZ` therefore also accepts 2131493060, which no field names.
	 */
	public static final int resIdP = 2131493061;

	public static final int resIdP0 = 2131493153;

	public static final int resIdP1 = 2131493261;

	public static final int resIdQ = 2131493062;

	public static final int resIdQ0 = 2131493154;

	public static final int resIdQ1 = 2131493262;

	public static final int resIdR = 2131493063;

	public static final int resIdR0 = 2131493157;

	public static final int resIdR1 = 2131493273;

	public static final int resIdS = 2131493064;

	public static final int resIdS0 = 2131493158;

	public static final int resIdS1 = 2131493277;

	public static final int resIdT = 2131493065;

	public static final int resIdT0 = 2131493159;

	public static final int resIdT1 = 2131493301;

	public static final int resIdU = 2131493066;

	public static final int resIdU0 = 2131493161;

	public static final int resIdU1 = 2131493302;

	public static final int resIdV = 2131493067;

	public static final int resIdV0 = 2131493163;

	public static final int resIdV1 = 2131493303;

	public static final int resIdW = 2131493068;

	public static final int resIdW0 = 2131493164;

	public static final int resIdW1 = 2131493304;

	public static final int resIdX = 2131493069;

	public static final int resIdX0 = 2131493166;

	public static final int resIdX1 = 2131493305;

	public static final int resIdY = 2131493070;

	public static final int resIdY0 = 2131493167;

	public static final int resIdY1 = 2131493306;

	public static final int resIdZ = 2131493071;

	public static final int resIdZ0 = 2131493168;

	public static final int resIdZ1 = 2131493307;

	/**
	 * The L-prefixed letters La..Lm carry four fields each (no suffix, 0, 1, 2), while Ln..Lz stop
	 * at suffix 1. resIdLa, at 2131492896, is the smallest literal in the class.
	 */
	public static final int resIdLa = 2131492896;

	public static final int resIdLa0 = 2131493072;

	public static final int resIdLa1 = 2131493169;

	/**
	 * The 2-suffixed band holds the largest literals here, from 2131493308 (La2) up to 2131493418
	 * (Lm2). It covers only 13 letters, so code indexing La2..Lz2 by letter finds nothing past Lm.
	 */
	public static final int resIdLa2 = 2131493308;

	public static final int resIdLb = 2131492899;

	public static final int resIdLb0 = 2131493073;

	public static final int resIdLb1 = 2131493170;

	public static final int resIdLb2 = 2131493309;

	public static final int resIdLc = 2131492900;

	public static final int resIdLc0 = 2131493074;

	public static final int resIdLc1 = 2131493171;

	public static final int resIdLc2 = 2131493310;

	public static final int resIdLd = 2131492901;

	public static final int resIdLd0 = 2131493082;

	public static final int resIdLd1 = 2131493172;

	public static final int resIdLd2 = 2131493323;

	public static final int resIdLe = 2131492904;

	public static final int resIdLe0 = 2131493093;

	public static final int resIdLe1 = 2131493173;

	public static final int resIdLe2 = 2131493329;

	public static final int resIdLf = 2131492906;

	public static final int resIdLf0 = 2131493094;

	public static final int resIdLf1 = 2131493175;

	public static final int resIdLf2 = 2131493396;

	public static final int resIdLg = 2131492912;

	public static final int resIdLg0 = 2131493095;

	public static final int resIdLg1 = 2131493177;

	public static final int resIdLg2 = 2131493397;

	public static final int resIdLh = 2131492927;

	public static final int resIdLh0 = 2131493096;

	public static final int resIdLh1 = 2131493179;

	public static final int resIdLh2 = 2131493400;

	public static final int resIdLi = 2131492929;

	public static final int resIdLi0 = 2131493097;

	public static final int resIdLi1 = 2131493181;

	public static final int resIdLi2 = 2131493402;

	public static final int resIdLj = 2131492931;

	public static final int resIdLj0 = 2131493098;

	public static final int resIdLj1 = 2131493186;

	public static final int resIdLj2 = 2131493403;

	public static final int resIdLk = 2131492932;

	public static final int resIdLk0 = 2131493101;

	public static final int resIdLk1 = 2131493187;

	public static final int resIdLk2 = 2131493416;

	public static final int resIdLl = 2131492941;

	public static final int resIdLl0 = 2131493103;

	public static final int resIdLl1 = 2131493193;

	public static final int resIdLl2 = 2131493417;

	public static final int resIdLm = 2131492942;

	public static final int resIdLm0 = 2131493104;

	public static final int resIdLm1 = 2131493196;

	public static final int resIdLm2 = 2131493418;

	/**
	 * From Ln on there is no 2-suffixed field. Each of the 13 letters Ln..Lz has only the base, 0
	 * and 1 variants.
	 */
	public static final int resIdLn = 2131492944;

	public static final int resIdLn0 = 2131493106;

	public static final int resIdLn1 = 2131493197;

	public static final int resIdLo = 2131492946;

	public static final int resIdLo0 = 2131493107;

	public static final int resIdLo1 = 2131493198;

	public static final int resIdLp = 2131492947;

	public static final int resIdLp0 = 2131493108;

	public static final int resIdLp1 = 2131493199;

	public static final int resIdLq = 2131492948;

	public static final int resIdLq0 = 2131493109;

	public static final int resIdLq1 = 2131493200;

	/**
	 * resIdLr jumps from Lq's 2131492948 to 2131493012, yet it stays below resIdA, so the L band
	 * still sorts wholly before the A..Z band.
	 */
	public static final int resIdLr = 2131493012;

	public static final int resIdLr0 = 2131493110;

	public static final int resIdLr1 = 2131493201;

	public static final int resIdLs = 2131493019;

	public static final int resIdLs0 = 2131493116;

	public static final int resIdLs1 = 2131493211;

	public static final int resIdLt = 2131493020;

	public static final int resIdLt0 = 2131493118;

	public static final int resIdLt1 = 2131493212;

	public static final int resIdLu = 2131493023;

	public static final int resIdLu0 = 2131493119;

	public static final int resIdLu1 = 2131493213;

	public static final int resIdLv = 2131493024;

	public static final int resIdLv0 = 2131493120;

	public static final int resIdLv1 = 2131493215;

	public static final int resIdLw = 2131493026;

	public static final int resIdLw0 = 2131493121;

	public static final int resIdLw1 = 2131493216;

	public static final int resIdLx = 2131493027;

	public static final int resIdLx0 = 2131493122;

	public static final int resIdLx1 = 2131493217;

	public static final int resIdLy = 2131493030;

	public static final int resIdLy0 = 2131493123;

	public static final int resIdLy1 = 2131493218;

	/**
	 * resIdLz, at 2131493032, sits one below resIdA, at 2131493033, so the unsuffixed L band and
	 * the A..Z band meet with no gap.
	 */
	public static final int resIdLz = 2131493032;

	public static final int resIdLz0 = 2131493124;

	/**
	 * resIdLz1 is 2131493222 and resIdA1 is 2131493223, so the L1 band also ends exactly where the
	 * 1-suffixed band begins.
	 */
	public static final int resIdLz1 = 2131493222;

	/**
	 * A second run of R.layout aliases follows the literals. Like the first, these fields hold no
	 * literal and change only when the generated R class does.
	 */
	public static final int filterItem = photo.beauty.sticker.ar.camera.R.layout.editor_filter_item;

	public static final int filterSetItem = photo.beauty.sticker.ar.camera.R.layout.editor_filter_set_item;

	public static final int activityShop = photo.beauty.sticker.ar.camera.R.layout.activity_shop;

	public static final int itemShopTab = photo.beauty.sticker.ar.camera.R.layout.item_shop_tab;

	public static final int frameTitleItem = photo.beauty.sticker.ar.camera.R.layout.frame_title_item;

	public static final int frameTypeItem = photo.beauty.sticker.ar.camera.R.layout.frame_type_item;

	public static final int frameItem = photo.beauty.sticker.ar.camera.R.layout.frame_item;

	public static final int activityDraft = photo.beauty.sticker.ar.camera.R.layout.activity_draft;

	public static final int itemDraft = photo.beauty.sticker.ar.camera.R.layout.item_draft;

	public static final int dialogDraftDelete = photo.beauty.sticker.ar.camera.R.layout.dialog_draft_delete;

	public static final int dialogDraftRename = photo.beauty.sticker.ar.camera.R.layout.dialog_draft_rename;

	public static final int collage_bg_menu = photo.beauty.sticker.ar.camera.R.layout.collage_bg_menu;

	public static final int collage_bg_image_view = photo.beauty.sticker.ar.camera.R.layout.collage_bg_image_view;

	public static final int collage_bg_matte_view = photo.beauty.sticker.ar.camera.R.layout.collage_bg_matte_view;

	public static final int fontGroupItem = photo.beauty.sticker.ar.camera.R.layout.font_group_item;

	public static final int multiFitBgLayout = photo.beauty.sticker.ar.camera.R.layout.layout_multi_fit_bg;

	public static final int multiFitBgMatteLayout = photo.beauty.sticker.ar.camera.R.layout.layout_multi_fit_bg_matte;

	public static final int multiFitBorderLayout = photo.beauty.sticker.ar.camera.R.layout.layout_multi_fit_border;

	public static final int fragmentFreestylePosition = photo.beauty.sticker.ar.camera.R.layout.fragment_freestyle_position;

	public static final int fragmentMultiFitFrame = photo.beauty.sticker.ar.camera.R.layout.fragment_multi_fit_frame;

	public static final int item_multi_fit = photo.beauty.sticker.ar.camera.R.layout.item_multi_fit;

	public static final int item_shop_text = photo.beauty.sticker.ar.camera.R.layout.item_shop_text;

	/**
	 * The class ends with this alias. Any field added to the class becomes visible to all callers
	 * at once, since every member is public and static.
	 */
	public static final int fragment_collage_frame = photo.beauty.sticker.ar.camera.R.layout.fragment_collage_frame;
}
