/*
 * Gathers identifier constants into one abstract holder so that other code can refer to them as
 * ResourceIds fields. Most fields copy a value from the generated class
 * photo.beauty.sticker.ar.camera.R.id, so they take whatever that class holds when this one is
 * compiled. The long resId run in the middle is instead written as int literals with no link to R.
 * The class declares no methods and no instance fields, and because it is abstract it cannot be
 * instantiated directly; several fields are aliases that read the same R.id field under two Java
 * names.
 */
package app.resources;

/** Resource identifier constants. */
public abstract class ResourceIds
{
  /**
   * Fields of this form bind a Java name to the R.id field written on the right. If that R.id
   * field is itself a static final int with a constant initializer, this field is a compile-time
   * constant too. Readers in other classes then get the number copied into their own bytecode, so
   * they must be rebuilt when R changes, and the field can serve as a switch case label. If the
   * R.id field is not constant, the value is read once when this class is initialized.
   */
  public static final int tvCustomRatioTip = photo.beauty.sticker.ar.camera.R.id.tvCustomRatioTip;
  /**
   * errorTipConfirm, exitConfirm, confirm, confirmButton and btn_confirm each read a different
   * R.id field, so none of them can stand in for another even though the names overlap.
   */
  public static final int errorTipConfirm = photo.beauty.sticker.ar.camera.R.id.errorTipConfirm;
  /**
   * From frameContentView through frameColorPickerView, each Java name matches the R.id field it
   * reads letter for letter, which makes the two sides easy to match when searching.
   */
  public static final int frameContentView = photo.beauty.sticker.ar.camera.R.id.frameContentView;
  /**
   * frameBottomSheet reads R.id.frameBottomSheet and is independent of llBottomSheet and
   * ll_bottom_sheet further down, which both read R.id.ll_bottom_sheet.
   */
  public static final int frameBottomSheet = photo.beauty.sticker.ar.camera.R.id.frameBottomSheet;
  /**
   * frameOptionalLayout reads R.id.frameOptionalLayout, whereas optionalLayout near the end reads
   * R.id.multi_fit_frame_optional, so the two similar names hold independent values.
   */
  public static final int frameOptionalLayout = photo.beauty.sticker.ar.camera.R.id.frameOptionalLayout;
  /**
   * frameShopButton, frameNoneButton, frameBackButton and frameSaveButton read their own R.id
   * fields. They are not the same as btnShop, btnNone, btnBack and btnSave, which read btn_shop,
   * btn_none, btn_back and btn_save.
   */
  public static final int frameShopButton = photo.beauty.sticker.ar.camera.R.id.frameShopButton;
  public static final int frameNoneButton = photo.beauty.sticker.ar.camera.R.id.frameNoneButton;
  public static final int frameBackButton = photo.beauty.sticker.ar.camera.R.id.frameBackButton;
  public static final int frameSaveButton = photo.beauty.sticker.ar.camera.R.id.frameSaveButton;
  /**
   * frameColorRecyclerView reads its own R.id field; only rvColor and rv_color further down share
   * a value with each other.
   */
  public static final int frameColorRecyclerView = photo.beauty.sticker.ar.camera.R.id.frameColorRecyclerView;
  public static final int frameView = photo.beauty.sticker.ar.camera.R.id.frameView;
  public static final int frameColorPickerView = photo.beauty.sticker.ar.camera.R.id.frameColorPickerView;
  /**
   * mosaic_recycler_view keeps the snake_case spelling of its R.id field, unlike the camelCase
   * names around it, so the Java name and the R.id name are identical here.
   */
  public static final int mosaic_recycler_view = photo.beauty.sticker.ar.camera.R.id.mosaic_recycler_view;
  public static final int btnUndo = photo.beauty.sticker.ar.camera.R.id.btnUndo;
  public static final int btnRedo = photo.beauty.sticker.ar.camera.R.id.btnRedo;
  public static final int drawView = photo.beauty.sticker.ar.camera.R.id.drawView;
  public static final int penPreviewView = photo.beauty.sticker.ar.camera.R.id.penPreviewView;
  public static final int tvProgressSize = photo.beauty.sticker.ar.camera.R.id.tvProgressSize;
  public static final int seekBar = photo.beauty.sticker.ar.camera.R.id.seekBar;
  public static final int btnEraser = photo.beauty.sticker.ar.camera.R.id.btnEraser;
  /**
   * tabText reads R.id.tabText and is distinct from tabTitle and tabLayout further down, each of
   * which reads its own R.id field.
   */
  public static final int tabText = photo.beauty.sticker.ar.camera.R.id.tabText;
  /**
   * btn_cancel reads R.id.btn_cancel, while cancel and positionCancelButton below read R.id.cancel
   * and R.id.position_cancel_button, giving three separate values.
   */
  public static final int btn_cancel = photo.beauty.sticker.ar.camera.R.id.btn_cancel;
  /**
   * btn_save and btnSave near the end both read R.id.btn_save, so they always hold the same
   * number. When that R.id field is a constant, listing both as case labels in one switch is a
   * duplicate label and will not compile. Renaming or removing R.id.btn_save breaks both fields at
   * once.
   */
  public static final int btn_save = photo.beauty.sticker.ar.camera.R.id.btn_save;
  public static final int btn_rotate = photo.beauty.sticker.ar.camera.R.id.btn_rotate;
  public static final int btn_flip_vertical = photo.beauty.sticker.ar.camera.R.id.btn_flip_vertical;
  public static final int btn_flip_horizontal = photo.beauty.sticker.ar.camera.R.id.btn_flip_horizontal;
  public static final int btn_transform = photo.beauty.sticker.ar.camera.R.id.btn_transform;
  public static final int rv_ratio = photo.beauty.sticker.ar.camera.R.id.rv_ratio;
  public static final int crop_view = photo.beauty.sticker.ar.camera.R.id.crop_view;
  public static final int close = photo.beauty.sticker.ar.camera.R.id.close;
  /**
   * etWidth and etHeight pair by name with tvWidthTip and tvHeightTip, but each of the four reads
   * its own R.id field, and this class enforces no link between them.
   */
  public static final int etWidth = photo.beauty.sticker.ar.camera.R.id.etWidth;
  public static final int etHeight = photo.beauty.sticker.ar.camera.R.id.etHeight;
  public static final int tvWidthTip = photo.beauty.sticker.ar.camera.R.id.tvWidthTip;
  public static final int tvHeightTip = photo.beauty.sticker.ar.camera.R.id.tvHeightTip;
  public static final int layoutLockRatioSwitch = photo.beauty.sticker.ar.camera.R.id.layoutLockRatioSwitch;
  public static final int ivLockRatioSwitch = photo.beauty.sticker.ar.camera.R.id.ivLockRatioSwitch;
  public static final int exitConfirm = photo.beauty.sticker.ar.camera.R.id.exitConfirm;
  public static final int exitAlternative = photo.beauty.sticker.ar.camera.R.id.exitAlternative;
  public static final int container = photo.beauty.sticker.ar.camera.R.id.container;
  public static final int coordinator = photo.beauty.sticker.ar.camera.R.id.coordinator;
  public static final int photoPreview = photo.beauty.sticker.ar.camera.R.id.photoPreview;
	
  /**
   * From here down to resIdz6, the values are int literals rather than references to R.id. They
   * are constant variables in the Java sense, so every class that reads one has the number copied
   * in at compile time. Editing a literal here has no effect on already compiled callers until
   * they are rebuilt. Since nothing ties them to the generated R class, regenerating R leaves
   * these numbers exactly as written.
   */
  public static final int resIdA = 2131296514;
  /**
   * Within each letter, the values rise with the suffix. For example, resIdA is 2131296514,
   * resIdA0 is 2131296568, resIdA1 is 2131296868, and resIdA6 is 2131297951. Uppercase letters run
   * from no suffix through 0 to 6.
   */
  public static final int resIdA0 = 2131296568;
  public static final int resIdA1 = 2131296868;
  public static final int resIdA2 = 2131297144;
  public static final int resIdA3 = 2131297226;
  public static final int resIdA4 = 2131297460;
  public static final int resIdA5 = 2131297673;
  public static final int resIdA6 = 2131297951;
  /**
   * The unsuffixed uppercase names hold consecutive values one apart. resIdA is 2131296514, resIdB
   * is 2131296515, and resIdZ is 2131296539, which is 25 more than resIdA.
   */
  public static final int resIdB = 2131296515;
  public static final int resIdB0 = 2131296569;
  public static final int resIdB1 = 2131296869;
  public static final int resIdB2 = 2131297152;
  public static final int resIdB3 = 2131297227;
  public static final int resIdB4 = 2131297461;
  public static final int resIdB5 = 2131297674;
  public static final int resIdB6 = 2131297952;
  public static final int resIdC = 2131296516;
  public static final int resIdC0 = 2131296570;
  public static final int resIdC1 = 2131296870;
  public static final int resIdC2 = 2131297153;
  public static final int resIdC3 = 2131297231;
  public static final int resIdC4 = 2131297462;
  public static final int resIdC5 = 2131297675;
  public static final int resIdC6 = 2131297953;
  public static final int resIdD = 2131296517;
  public static final int resIdD0 = 2131296571;
  public static final int resIdD1 = 2131296884;
  public static final int resIdD2 = 2131297155;
  public static final int resIdD3 = 2131297232;
  public static final int resIdD4 = 2131297474;
  public static final int resIdD5 = 2131297676;
  public static final int resIdD6 = 2131297954;
  public static final int resIdE = 2131296518;
  public static final int resIdE0 = 2131296572;
  public static final int resIdE1 = 2131296894;
  public static final int resIdE2 = 2131297156;
  public static final int resIdE3 = 2131297233;
  public static final int resIdE4 = 2131297481;
  public static final int resIdE5 = 2131297677;
  public static final int resIdE6 = 2131297955;
  public static final int resIdF = 2131296519;
  public static final int resIdF0 = 2131296573;
  public static final int resIdF1 = 2131296895;
  public static final int resIdF2 = 2131297158;
  public static final int resIdF3 = 2131297235;
  public static final int resIdF4 = 2131297482;
  public static final int resIdF5 = 2131297678;
  public static final int resIdF6 = 2131297956;
  public static final int resIdG = 2131296520;
  public static final int resIdG0 = 2131296574;
  public static final int resIdG1 = 2131296896;
  public static final int resIdG2 = 2131297159;
  public static final int resIdG3 = 2131297236;
  public static final int resIdG4 = 2131297493;
  public static final int resIdG5 = 2131297679;
  public static final int resIdG6 = 2131297957;
  public static final int resIdH = 2131296521;
  public static final int resIdH0 = 2131296575;
  public static final int resIdH1 = 2131296897;
  public static final int resIdH2 = 2131297160;
  public static final int resIdH3 = 2131297237;
  public static final int resIdH4 = 2131297495;
  public static final int resIdH5 = 2131297680;
  public static final int resIdH6 = 2131297959;
  public static final int resIdI = 2131296522;
  public static final int resIdI0 = 2131296576;
  public static final int resIdI1 = 2131296903;
  public static final int resIdI2 = 2131297161;
  public static final int resIdI3 = 2131297238;
  public static final int resIdI4 = 2131297497;
  public static final int resIdI5 = 2131297681;
  public static final int resIdI6 = 2131297960;
  public static final int resIdJ = 2131296523;
  public static final int resIdJ0 = 2131296577;
  public static final int resIdJ1 = 2131296904;
  public static final int resIdJ2 = 2131297162;
  public static final int resIdJ3 = 2131297239;
  public static final int resIdJ4 = 2131297518;
  public static final int resIdJ5 = 2131297682;
  public static final int resIdJ6 = 2131297961;
  public static final int resIdK = 2131296524;
  /**
   * resIdA0 through resIdJ0 step by one, from 2131296568 to 2131296577, but resIdK0 jumps to
   * 2131296621. A value cannot be inferred from its neighbours, so read each literal as written.
   */
  public static final int resIdK0 = 2131296621;
  public static final int resIdK1 = 2131296905;
  public static final int resIdK2 = 2131297163;
  public static final int resIdK3 = 2131297240;
  public static final int resIdK4 = 2131297519;
  public static final int resIdK5 = 2131297683;
  public static final int resIdK6 = 2131297962;
  public static final int resIdL = 2131296525;
  public static final int resIdL0 = 2131296642;
  public static final int resIdL1 = 2131296914;
  public static final int resIdL2 = 2131297164;
  public static final int resIdL3 = 2131297241;
  public static final int resIdL4 = 2131297543;
  public static final int resIdL5 = 2131297684;
  public static final int resIdL6 = 2131297965;
  public static final int resIdM = 2131296526;
  public static final int resIdM0 = 2131296651;
  public static final int resIdM1 = 2131296915;
  public static final int resIdM2 = 2131297165;
  public static final int resIdM3 = 2131297242;
  public static final int resIdM4 = 2131297544;
  public static final int resIdM5 = 2131297685;
  public static final int resIdM6 = 2131297966;
  public static final int resIdN = 2131296527;
  public static final int resIdN0 = 2131296652;
  public static final int resIdN1 = 2131296934;
  public static final int resIdN2 = 2131297166;
  public static final int resIdN3 = 2131297243;
  public static final int resIdN4 = 2131297547;
  public static final int resIdN5 = 2131297686;
  public static final int resIdN6 = 2131297970;
  public static final int resIdO = 2131296528;
  public static final int resIdO0 = 2131296655;
  public static final int resIdO1 = 2131296935;
  public static final int resIdO2 = 2131297167;
  public static final int resIdO3 = 2131297244;
  public static final int resIdO4 = 2131297550;
  /**
   * resIdA5 to resIdN5 step by one, from 2131297673 to 2131297686, yet resIdO5 is 2131297738, a
   * gap of 52. This is another place where the neighbours give no formula.
   */
  public static final int resIdO5 = 2131297738;
  public static final int resIdO6 = 2131297971;
  public static final int resIdP = 2131296529;
  public static final int resIdP0 = 2131296659;
  public static final int resIdP1 = 2131296940;
  public static final int resIdP2 = 2131297168;
  public static final int resIdP3 = 2131297245;
  public static final int resIdP4 = 2131297551;
  public static final int resIdP5 = 2131297739;
  public static final int resIdP6 = 2131297973;
  public static final int resIdQ = 2131296530;
  public static final int resIdQ0 = 2131296664;
  public static final int resIdQ1 = 2131296941;
  public static final int resIdQ2 = 2131297169;
  public static final int resIdQ3 = 2131297247;
  public static final int resIdQ4 = 2131297553;
  public static final int resIdQ5 = 2131297740;
  public static final int resIdQ6 = 2131297974;
  public static final int resIdR = 2131296531;
  public static final int resIdR0 = 2131296666;
  public static final int resIdR1 = 2131296942;
  public static final int resIdR2 = 2131297170;
  public static final int resIdR3 = 2131297248;
  public static final int resIdR4 = 2131297555;
  public static final int resIdR5 = 2131297764;
  public static final int resIdR6 = 2131297975;
  public static final int resIdS = 2131296532;
  public static final int resIdS0 = 2131296668;
  public static final int resIdS1 = 2131296943;
  public static final int resIdS2 = 2131297171;
  public static final int resIdS3 = 2131297249;
  public static final int resIdS4 = 2131297556;
  public static final int resIdS5 = 2131297767;
  public static final int resIdS6 = 2131297977;
  public static final int resIdT = 2131296533;
  public static final int resIdT0 = 2131296669;
  public static final int resIdT1 = 2131296944;
  public static final int resIdT2 = 2131297172;
  public static final int resIdT3 = 2131297250;
  public static final int resIdT4 = 2131297557;
  public static final int resIdT5 = 2131297768;
  public static final int resIdT6 = 2131297978;
  public static final int resIdU = 2131296534;
  public static final int resIdU0 = 2131296670;
  public static final int resIdU1 = 2131296945;
  public static final int resIdU2 = 2131297173;
  public static final int resIdU3 = 2131297252;
  public static final int resIdU4 = 2131297565;
  public static final int resIdU5 = 2131297769;
  public static final int resIdU6 = 2131297979;
  public static final int resIdV = 2131296535;
  public static final int resIdV0 = 2131296671;
  public static final int resIdV1 = 2131296946;
  public static final int resIdV2 = 2131297174;
  public static final int resIdV3 = 2131297255;
  public static final int resIdV4 = 2131297571;
  public static final int resIdV5 = 2131297794;
  public static final int resIdV6 = 2131297980;
  public static final int resIdW = 2131296536;
  public static final int resIdW0 = 2131296672;
  public static final int resIdW1 = 2131296947;
  public static final int resIdW2 = 2131297175;
  public static final int resIdW3 = 2131297256;
  public static final int resIdW4 = 2131297574;
  public static final int resIdW5 = 2131297795;
  public static final int resIdW6 = 2131297982;
  public static final int resIdX = 2131296537;
  public static final int resIdX0 = 2131296673;
  public static final int resIdX1 = 2131296948;
  public static final int resIdX2 = 2131297176;
  public static final int resIdX3 = 2131297259;
  public static final int resIdX4 = 2131297588;
  public static final int resIdX5 = 2131297822;
  public static final int resIdX6 = 2131297983;
  public static final int resIdY = 2131296538;
  public static final int resIdY0 = 2131296674;
  public static final int resIdY1 = 2131296976;
  public static final int resIdY2 = 2131297177;
  public static final int resIdY3 = 2131297261;
  public static final int resIdY4 = 2131297596;
  public static final int resIdY5 = 2131297825;
  public static final int resIdY6 = 2131297984;
  public static final int resIdZ = 2131296539;
  public static final int resIdZ0 = 2131296699;
  public static final int resIdZ1 = 2131297001;
  public static final int resIdZ2 = 2131297178;
  public static final int resIdZ3 = 2131297262;
  public static final int resIdZ4 = 2131297597;
  public static final int resIdZ5 = 2131297826;
  public static final int resIdZ6 = 2131297985;
  /**
   * Lowercase letters carry one more suffix, 7. Each of resIda to resIdy therefore has nine
   * fields, while resIdz has eight and each uppercase letter has eight. resIda, at 2131296314, is
   * the smallest literal in the run.
   */
  public static final int resIda = 2131296314;
  /**
   * resIda0, at 2131296540, is one above resIdZ at 2131296539. For each suffix, the lowercase
   * fields sit just below the uppercase ones of the same suffix.
   */
  public static final int resIda0 = 2131296540;
  public static final int resIda1 = 2131296703;
  public static final int resIda2 = 2131297006;
  public static final int resIda3 = 2131297179;
  public static final int resIda4 = 2131297263;
  public static final int resIda5 = 2131297598;
  public static final int resIda6 = 2131297829;
  /**
   * resIda7, at 2131297986, is one above resIdZ6 at 2131297985. The 7-suffix fields exist only for
   * lowercase letters and climb from here to resIdy7 at 2131298081.
   */
  public static final int resIda7 = 2131297986;
  public static final int resIdb = 2131296387;
  public static final int resIdb0 = 2131296542;
  public static final int resIdb1 = 2131296706;
  public static final int resIdb2 = 2131297007;
  public static final int resIdb3 = 2131297180;
  public static final int resIdb4 = 2131297264;
  public static final int resIdb5 = 2131297599;
  public static final int resIdb6 = 2131297830;
  public static final int resIdb7 = 2131297987;
  public static final int resIdc = 2131296398;
  public static final int resIdc0 = 2131296543;
  public static final int resIdc1 = 2131296711;
  public static final int resIdc2 = 2131297011;
  public static final int resIdc3 = 2131297181;
  public static final int resIdc4 = 2131297265;
  public static final int resIdc5 = 2131297600;
  public static final int resIdc6 = 2131297831;
  public static final int resIdc7 = 2131297988;
  public static final int resIdd = 2131296401;
  public static final int resIdd0 = 2131296544;
  public static final int resIdd1 = 2131296715;
  public static final int resIdd2 = 2131297013;
  public static final int resIdd3 = 2131297182;
  public static final int resIdd4 = 2131297269;
  public static final int resIdd5 = 2131297601;
  public static final int resIdd6 = 2131297832;
  public static final int resIdd7 = 2131297989;
  public static final int resIde = 2131296406;
  public static final int resIde0 = 2131296545;
  public static final int resIde1 = 2131296727;
  public static final int resIde2 = 2131297014;
  public static final int resIde3 = 2131297183;
  public static final int resIde4 = 2131297270;
  public static final int resIde5 = 2131297602;
  public static final int resIde6 = 2131297833;
  public static final int resIde7 = 2131297990;
  public static final int resIdf = 2131296407;
  public static final int resIdf0 = 2131296546;
  public static final int resIdf1 = 2131296735;
  public static final int resIdf2 = 2131297015;
  public static final int resIdf3 = 2131297184;
  public static final int resIdf4 = 2131297290;
  public static final int resIdf5 = 2131297603;
  public static final int resIdf6 = 2131297834;
  public static final int resIdf7 = 2131297992;
  public static final int resIdg = 2131296409;
  public static final int resIdg0 = 2131296547;
  public static final int resIdg1 = 2131296736;
  public static final int resIdg2 = 2131297016;
  public static final int resIdg3 = 2131297202;
  public static final int resIdg4 = 2131297297;
  public static final int resIdg5 = 2131297604;
  public static final int resIdg6 = 2131297837;
  public static final int resIdg7 = 2131297994;
  public static final int resIdh = 2131296453;
  public static final int resIdh0 = 2131296548;
  public static final int resIdh1 = 2131296737;
  public static final int resIdh2 = 2131297017;
  public static final int resIdh3 = 2131297203;
  public static final int resIdh4 = 2131297313;
  public static final int resIdh5 = 2131297605;
  public static final int resIdh6 = 2131297840;
  public static final int resIdh7 = 2131297997;
  public static final int resIdi = 2131296465;
  public static final int resIdi0 = 2131296549;
  public static final int resIdi1 = 2131296738;
  public static final int resIdi2 = 2131297020;
  public static final int resIdi3 = 2131297204;
  public static final int resIdi4 = 2131297320;
  public static final int resIdi5 = 2131297606;
  public static final int resIdi6 = 2131297841;
  public static final int resIdi7 = 2131297998;
  public static final int resIdj = 2131296466;
  public static final int resIdj0 = 2131296550;
  public static final int resIdj1 = 2131296777;
  public static final int resIdj2 = 2131297021;
  public static final int resIdj3 = 2131297205;
  public static final int resIdj4 = 2131297337;
  public static final int resIdj5 = 2131297607;
  public static final int resIdj6 = 2131297842;
  public static final int resIdj7 = 2131297999;
  public static final int resIdk = 2131296467;
  public static final int resIdk0 = 2131296551;
  public static final int resIdk1 = 2131296780;
  public static final int resIdk2 = 2131297022;
  public static final int resIdk3 = 2131297206;
  public static final int resIdk4 = 2131297341;
  public static final int resIdk5 = 2131297608;
  public static final int resIdk6 = 2131297845;
  public static final int resIdk7 = 2131298000;
  public static final int resIdl = 2131296468;
  public static final int resIdl0 = 2131296552;
  public static final int resIdl1 = 2131296781;
  public static final int resIdl2 = 2131297023;
  public static final int resIdl3 = 2131297207;
  public static final int resIdl4 = 2131297366;
  public static final int resIdl5 = 2131297610;
  public static final int resIdl6 = 2131297855;
  public static final int resIdl7 = 2131298006;
  public static final int resIdm = 2131296469;
  public static final int resIdm0 = 2131296553;
  public static final int resIdm1 = 2131296782;
  public static final int resIdm2 = 2131297028;
  public static final int resIdm3 = 2131297208;
  public static final int resIdm4 = 2131297368;
  public static final int resIdm5 = 2131297611;
  public static final int resIdm6 = 2131297872;
  public static final int resIdm7 = 2131298007;
  public static final int resIdn = 2131296470;
  public static final int resIdn0 = 2131296554;
  public static final int resIdn1 = 2131296807;
  public static final int resIdn2 = 2131297030;
  public static final int resIdn3 = 2131297209;
  public static final int resIdn4 = 2131297369;
  public static final int resIdn5 = 2131297612;
  public static final int resIdn6 = 2131297873;
  public static final int resIdn7 = 2131298008;
  public static final int resIdo = 2131296471;
  public static final int resIdo0 = 2131296556;
  public static final int resIdo1 = 2131296808;
  public static final int resIdo2 = 2131297031;
  public static final int resIdo3 = 2131297212;
  public static final int resIdo4 = 2131297370;
  public static final int resIdo5 = 2131297613;
  public static final int resIdo6 = 2131297874;
  public static final int resIdo7 = 2131298009;
  public static final int resIdp = 2131296483;
  public static final int resIdp0 = 2131296557;
  public static final int resIdp1 = 2131296809;
  public static final int resIdp2 = 2131297055;
  public static final int resIdp3 = 2131297214;
  public static final int resIdp4 = 2131297376;
  public static final int resIdp5 = 2131297614;
  public static final int resIdp6 = 2131297888;
  public static final int resIdp7 = 2131298010;
  public static final int resIdq = 2131296487;
  public static final int resIdq0 = 2131296558;
  public static final int resIdq1 = 2131296820;
  public static final int resIdq2 = 2131297060;
  public static final int resIdq3 = 2131297215;
  public static final int resIdq4 = 2131297377;
  public static final int resIdq5 = 2131297615;
  public static final int resIdq6 = 2131297892;
  public static final int resIdq7 = 2131298011;
  public static final int resIdr = 2131296490;
  public static final int resIdr0 = 2131296559;
  public static final int resIdr1 = 2131296821;
  public static final int resIdr2 = 2131297064;
  public static final int resIdr3 = 2131297216;
  public static final int resIdr4 = 2131297378;
  public static final int resIdr5 = 2131297616;
  public static final int resIdr6 = 2131297900;
  public static final int resIdr7 = 2131298012;
  public static final int resIds = 2131296491;
  public static final int resIds0 = 2131296560;
  public static final int resIds1 = 2131296830;
  public static final int resIds2 = 2131297066;
  public static final int resIds3 = 2131297217;
  public static final int resIds4 = 2131297379;
  public static final int resIds5 = 2131297618;
  public static final int resIds6 = 2131297921;
  public static final int resIds7 = 2131298014;
  public static final int resIdt = 2131296492;
  public static final int resIdt0 = 2131296561;
  public static final int resIdt1 = 2131296832;
  public static final int resIdt2 = 2131297084;
  public static final int resIdt3 = 2131297219;
  public static final int resIdt4 = 2131297387;
  public static final int resIdt5 = 2131297619;
  public static final int resIdt6 = 2131297923;
  public static final int resIdt7 = 2131298016;
  public static final int resIdu = 2131296494;
  public static final int resIdu0 = 2131296562;
  public static final int resIdu1 = 2131296833;
  public static final int resIdu2 = 2131297085;
  public static final int resIdu3 = 2131297220;
  public static final int resIdu4 = 2131297415;
  public static final int resIdu5 = 2131297620;
  public static final int resIdu6 = 2131297932;
  public static final int resIdu7 = 2131298025;
  public static final int resIdv = 2131296495;
  public static final int resIdv0 = 2131296563;
  public static final int resIdv1 = 2131296836;
  public static final int resIdv2 = 2131297090;
  public static final int resIdv3 = 2131297221;
  public static final int resIdv4 = 2131297421;
  public static final int resIdv5 = 2131297621;
  public static final int resIdv6 = 2131297933;
  public static final int resIdv7 = 2131298026;
  public static final int resIdw = 2131296498;
  public static final int resIdw0 = 2131296564;
  public static final int resIdw1 = 2131296838;
  public static final int resIdw2 = 2131297091;
  public static final int resIdw3 = 2131297222;
  public static final int resIdw4 = 2131297423;
  public static final int resIdw5 = 2131297632;
  public static final int resIdw6 = 2131297935;
  public static final int resIdw7 = 2131298071;
  public static final int resIdx = 2131296511;
  public static final int resIdx0 = 2131296565;
  public static final int resIdx1 = 2131296839;
  public static final int resIdx2 = 2131297095;
  public static final int resIdx3 = 2131297223;
  public static final int resIdx4 = 2131297424;
  public static final int resIdx5 = 2131297635;
  public static final int resIdx6 = 2131297936;
  public static final int resIdx7 = 2131298074;
  public static final int resIdy = 2131296512;
  public static final int resIdy0 = 2131296566;
  public static final int resIdy1 = 2131296852;
  public static final int resIdy2 = 2131297111;
  public static final int resIdy3 = 2131297224;
  public static final int resIdy4 = 2131297425;
  public static final int resIdy5 = 2131297645;
  public static final int resIdy6 = 2131297949;
  public static final int resIdy7 = 2131298081;
  /**
   * resIdz, at 2131296513, is one below resIdA at 2131296514. The same one-apart step joins
   * resIdz0 and resIdA0, resIdz1 and resIdA1, resIdz2 and resIdA2, resIdz3 and resIdA3, resIdz5
   * and resIdA5, and resIdz6 and resIdA6.
   */
  public static final int resIdz = 2131296513;
  public static final int resIdz0 = 2131296567;
  public static final int resIdz1 = 2131296867;
  public static final int resIdz2 = 2131297143;
  public static final int resIdz3 = 2131297225;
  /**
   * resIdz4, at 2131297426, and resIdA4, at 2131297460, are 34 apart. This is the one suffix where
   * the lowercase and uppercase groups do not meet one apart.
   */
  public static final int resIdz4 = 2131297426;
  public static final int resIdz5 = 2131297672;
  /**
   * resIdz6 is the last literal, since z has no 7 suffix. The run holds 441 fields: 26 uppercase
   * letters with eight each, 25 lowercase letters with nine, and eight for z.
   */
  public static final int resIdz6 = 2131297950;
  /**
   * The fields go back to copying R.id values here. filterThumb, filterFrame and filterName each
   * read the R.id field of the same name.
   */
  public static final int filterThumb = photo.beauty.sticker.ar.camera.R.id.filterThumb;
  public static final int filterFrame = photo.beauty.sticker.ar.camera.R.id.filterFrame;
  public static final int filterName = photo.beauty.sticker.ar.camera.R.id.filterName;
  /**
   * downloadProgress reads R.id.downloadProgress, while download_progress_view further down reads
   * R.id.download_progress_view, so the two progress names are not aliases.
   */
  public static final int downloadProgress = photo.beauty.sticker.ar.camera.R.id.downloadProgress;
  public static final int typeText = photo.beauty.sticker.ar.camera.R.id.typeText;

  /**
   * tabLayout and tabTitle each read the R.id field of the same name and are independent of
   * tabText near the top.
   */
  public static final int tabLayout = photo.beauty.sticker.ar.camera.R.id.tabLayout;

  public static final int tabTitle = photo.beauty.sticker.ar.camera.R.id.tabTitle;

  public static final int toolbar = photo.beauty.sticker.ar.camera.R.id.toolbar;

  public static final int viewPager = photo.beauty.sticker.ar.camera.R.id.viewPager;

  /**
   * frameRecyclerView reads R.id.frameRecyclerView and differs from rv_frame at the end, which
   * reads R.id.rv_frame.
   */
  public static final int frameRecyclerView = photo.beauty.sticker.ar.camera.R.id.frameRecyclerView;

  public static final int previewImage = photo.beauty.sticker.ar.camera.R.id.previewImage;

  public static final int titleText = photo.beauty.sticker.ar.camera.R.id.titleText;

  public static final int btnAllSelect = photo.beauty.sticker.ar.camera.R.id.btnAllSelect;

  /**
   * btnDelete reads R.id.btnDelete and delete reads R.id.delete; the two names hold separate
   * values.
   */
  public static final int btnDelete = photo.beauty.sticker.ar.camera.R.id.btnDelete;

  public static final int emptyView = photo.beauty.sticker.ar.camera.R.id.emptyView;

  public static final int ivMenu = photo.beauty.sticker.ar.camera.R.id.ivMenu;

  public static final int ivSelect = photo.beauty.sticker.ar.camera.R.id.ivSelect;

  public static final int ivThumb = photo.beauty.sticker.ar.camera.R.id.ivThumb;

  /**
   * recyclerView reads the generic R.id.recyclerView, which is separate from every other
   * recycler-named field in this class, such as frameRecyclerView, bgRecyclerView and
   * matteRecyclerView.
   */
  public static final int recyclerView = photo.beauty.sticker.ar.camera.R.id.recyclerView;

  public static final int tvName = photo.beauty.sticker.ar.camera.R.id.tvName;

  public static final int cancel = photo.beauty.sticker.ar.camera.R.id.cancel;

  public static final int delete = photo.beauty.sticker.ar.camera.R.id.delete;

  /**
   * confirm reads R.id.confirm and is separate from confirmButton, btn_confirm, exitConfirm and
   * errorTipConfirm.
   */
  public static final int confirm = photo.beauty.sticker.ar.camera.R.id.confirm;

  public static final int etRename = photo.beauty.sticker.ar.camera.R.id.etRename;

  /**
   * The Java name is camelCase, but the R.id field it reads is bg_recycler_view. From here on,
   * several names no longer match their R.id fields letter for letter, so search layouts and R by
   * the right-hand name.
   */
  public static final int bgRecyclerView = photo.beauty.sticker.ar.camera.R.id.bg_recycler_view;

  /**
   * blurSeekBar reads R.id.multi_fit_blur_seek_bar, a name that shares only the last words with
   * the Java field.
   */
  public static final int blurSeekBar = photo.beauty.sticker.ar.camera.R.id.multi_fit_blur_seek_bar;

  /**
   * backButton reads R.id.back_button. btnBack and btn_back read R.id.btn_back, and
   * frameBackButton reads R.id.frameBackButton, so this class holds three distinct back
   * identifiers.
   */
  public static final int backButton = photo.beauty.sticker.ar.camera.R.id.back_button;

  public static final int confirmButton = photo.beauty.sticker.ar.camera.R.id.confirm_button;

  public static final int matteRecyclerView = photo.beauty.sticker.ar.camera.R.id.matte_recycler_view;

  /**
   * borderSeekBar reads R.id.border_seek_bar and borderColorRecyclerView reads
   * R.id.border_color_recycler_view; each is its own id.
   */
  public static final int borderSeekBar = photo.beauty.sticker.ar.camera.R.id.border_seek_bar;

  public static final int borderColorRecyclerView = photo.beauty.sticker.ar.camera.R.id.border_color_recycler_view;

  /**
   * freestyleTopBar, freestyleMenuBar and freestyleBottomBar read freestyle_top_bar,
   * freestyle_menu_bar and freestyle_bottom_bar respectively.
   */
  public static final int freestyleTopBar = photo.beauty.sticker.ar.camera.R.id.freestyle_top_bar;

  public static final int freestyleMenuBar = photo.beauty.sticker.ar.camera.R.id.freestyle_menu_bar;

  public static final int freestyleBottomBar = photo.beauty.sticker.ar.camera.R.id.freestyle_bottom_bar;

  /**
   * positionCancelButton, positionSaveButton and positionTouchArea read the position_-prefixed
   * R.id fields. These are separate from btn_cancel, btn_save and btnSave.
   */
  public static final int positionCancelButton = photo.beauty.sticker.ar.camera.R.id.position_cancel_button;

  public static final int positionSaveButton = photo.beauty.sticker.ar.camera.R.id.position_save_button;

  public static final int positionTouchArea = photo.beauty.sticker.ar.camera.R.id.position_touch_area;

  public static final int multi_fit_view = photo.beauty.sticker.ar.camera.R.id.multi_fit_view;

  public static final int loading_layout = photo.beauty.sticker.ar.camera.R.id.loading_layout;

  /**
   * llBottomSheet reads the same R.id.ll_bottom_sheet as ll_bottom_sheet below, so the two always
   * hold one value. Changing the right-hand side of only one would split them.
   */
  public static final int llBottomSheet = photo.beauty.sticker.ar.camera.R.id.ll_bottom_sheet;

  /**
   * optionalLayout reads R.id.multi_fit_frame_optional, not R.id.frameOptionalLayout, so it holds
   * a different value from frameOptionalLayout.
   */
  public static final int optionalLayout = photo.beauty.sticker.ar.camera.R.id.multi_fit_frame_optional;

  /**
   * btnShop, btnNone and btnBack read the same R.id fields as btn_shop, btn_none and btn_back
   * below. Each pair holds one shared value, and a switch using both names of a pair as constant
   * labels would not compile.
   */
  public static final int btnShop = photo.beauty.sticker.ar.camera.R.id.btn_shop;

  public static final int btnNone = photo.beauty.sticker.ar.camera.R.id.btn_none;

  public static final int btnBack = photo.beauty.sticker.ar.camera.R.id.btn_back;

  /**
   * btnSave is the second name for R.id.btn_save, already exposed as btn_save near the top.
   */
  public static final int btnSave = photo.beauty.sticker.ar.camera.R.id.btn_save;

  /**
   * rvColor and rv_color below both read R.id.rv_color and always hold the same value.
   */
  public static final int rvColor = photo.beauty.sticker.ar.camera.R.id.rv_color;

  public static final int iv_preview = photo.beauty.sticker.ar.camera.R.id.iv_preview;

  public static final int download_progress_view = photo.beauty.sticker.ar.camera.R.id.download_progress_view;

  /**
   * ll_bottom_sheet is the snake_case alias of llBottomSheet. Both fail to compile together if
   * R.id.ll_bottom_sheet is renamed or removed.
   */
  public static final int ll_bottom_sheet = photo.beauty.sticker.ar.camera.R.id.ll_bottom_sheet;

  public static final int layout_shop = photo.beauty.sticker.ar.camera.R.id.layout_shop;

  public static final int btn_shop = photo.beauty.sticker.ar.camera.R.id.btn_shop;

  public static final int btn_none = photo.beauty.sticker.ar.camera.R.id.btn_none;

  public static final int btn_back = photo.beauty.sticker.ar.camera.R.id.btn_back;

  /**
   * btn_confirm reads R.id.btn_confirm and has no camelCase alias here, unlike btn_shop, btn_none
   * and btn_back just above.
   */
  public static final int btn_confirm = photo.beauty.sticker.ar.camera.R.id.btn_confirm;

  public static final int rv_color = photo.beauty.sticker.ar.camera.R.id.rv_color;

  /**
   * rv_frame, the last field, reads R.id.rv_frame and is independent of frameRecyclerView.
   */
  public static final int rv_frame = photo.beauty.sticker.ar.camera.R.id.rv_frame;
}
