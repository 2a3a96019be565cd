/*
 * Holds a second set of int identifiers as literal public static final fields. The set reuses
 * exactly the resId field names found alongside it in package app.resources, but with values from
 * 2131755008 to 2131755200. None of those values is shared with the other set. Sorted by value,
 * the fields run La..Lz, A..Z, La0..Lz0, A0..Z0, La1..Lz1, A1..Z1, then La2..Lv2, and each band
 * rises with the letter. Only static reads are involved, so no call order or shared mutable state
 * exists.
 */
package app.resources;

/**
 * Being abstract, the class cannot be instantiated directly, but the implicit public constructor
 * leaves subclassing open. Because both classes declare the same names, a caller that
 * static-imports both on demand gets an ambiguous-reference compile error on any bare resIdX.
 * Qualifying with the class name avoids that.
 */
public abstract class ResIdsSecondary
{
	/**
	 * These literals are constant variables, so javac inlines them into readers, and they can be
	 * switch case labels. Since the other class's resIdA is 2131493033 and this one is 2131755037,
	 * mixing the two classes in one comparison never matches.
	 */
	public static final int resIdA = 2131755037;

	/**
	 * The 0-suffixed band spans 2131755091 (A0) to 2131755119 (Z0), directly after La0..Lz0, which
	 * end at 2131755090.
	 */
	public static final int resIdA0 = 2131755091;

	/**
	 * The 1-suffixed band spans 2131755149 (A1) to 2131755175 (Z1). It starts right after resIdLz1
	 * at 2131755148.
	 */
	public static final int resIdA1 = 2131755149;

	public static final int resIdB = 2131755038;

	public static final int resIdB0 = 2131755093;

	public static final int resIdB1 = 2131755150;

	public static final int resIdC = 2131755039;

	public static final int resIdC0 = 2131755095;

	public static final int resIdC1 = 2131755151;

	public static final int resIdD = 2131755040;

	public static final int resIdD0 = 2131755096;

	public static final int resIdD1 = 2131755152;

	/**
	 * resIdD is 2131755040 and resIdE is 2131755042, so 2131755041 lies inside the A..Z range but
	 * belongs to no field. A letter's value cannot be derived as resIdA plus its index.
	 */
	public static final int resIdE = 2131755042;

	public static final int resIdE0 = 2131755097;

	public static final int resIdE1 = 2131755153;

	public static final int resIdF = 2131755043;

	public static final int resIdF0 = 2131755098;

	public static final int resIdF1 = 2131755154;

	public static final int resIdG = 2131755044;

	public static final int resIdG0 = 2131755099;

	public static final int resIdG1 = 2131755155;

	public static final int resIdH = 2131755045;

	public static final int resIdH0 = 2131755100;

	public static final int resIdH1 = 2131755156;

	public static final int resIdI = 2131755046;

	public static final int resIdI0 = 2131755101;

	public static final int resIdI1 = 2131755157;

	public static final int resIdJ = 2131755047;

	public static final int resIdJ0 = 2131755102;

	public static final int resIdJ1 = 2131755158;

	/**
	 * Another hole: resIdJ is 2131755047 and resIdK is 2131755049, skipping 2131755048.
	 */
	public static final int resIdK = 2131755049;

	public static final int resIdK0 = 2131755103;

	public static final int resIdK1 = 2131755159;

	public static final int resIdL = 2131755050;

	public static final int resIdL0 = 2131755104;

	public static final int resIdL1 = 2131755161;

	public static final int resIdM = 2131755051;

	public static final int resIdM0 = 2131755105;

	public static final int resIdM1 = 2131755162;

	public static final int resIdN = 2131755052;

	public static final int resIdN0 = 2131755106;

	public static final int resIdN1 = 2131755163;

	public static final int resIdO = 2131755053;

	public static final int resIdO0 = 2131755107;

	public static final int resIdO1 = 2131755164;

	public static final int resIdP = 2131755054;

	public static final int resIdP0 = 2131755108;

	public static final int resIdP1 = 2131755165;

	public static final int resIdQ = 2131755055;

	public static final int resIdQ0 = 2131755109;

	public static final int resIdQ1 = 2131755166;

	public static final int resIdR = 2131755056;

	public static final int resIdR0 = 2131755110;

	public static final int resIdR1 = 2131755167;

	public static final int resIdS = 2131755057;

	public static final int resIdS0 = 2131755111;

	public static final int resIdS1 = 2131755168;

	public static final int resIdT = 2131755058;

	public static final int resIdT0 = 2131755112;

	public static final int resIdT1 = 2131755169;

	public static final int resIdU = 2131755059;

	public static final int resIdU0 = 2131755113;

	public static final int resIdU1 = 2131755170;

	public static final int resIdV = 2131755060;

	public static final int resIdV0 = 2131755115;

	public static final int resIdV1 = 2131755171;

	public static final int resIdW = 2131755061;

	public static final int resIdW0 = 2131755116;

	public static final int resIdW1 = 2131755172;

	public static final int resIdX = 2131755062;

	public static final int resIdX0 = 2131755117;

	public static final int resIdX1 = 2131755173;

	public static final int resIdY = 2131755063;

	public static final int resIdY0 = 2131755118;

	public static final int resIdY1 = 2131755174;

	public static final int resIdZ = 2131755064;

	public static final int resIdZ0 = 2131755119;

	public static final int resIdZ1 = 2131755175;

	/**
	 * resIdLa, at 2131755008, is the smallest value in the class. Each of La..Lv has four fields
	 * (no suffix, 0, 1, 2), 22 letters in all, while Lw..Lz have three.
	 */
	public static final int resIdLa = 2131755008;

	/**
	 * The L0 band runs without gaps from 2131755065 (La0) to 2131755090 (Lz0), one value per
	 * letter.
	 */
	public static final int resIdLa0 = 2131755065;

	public static final int resIdLa1 = 2131755120;

	/**
	 * The 2-suffixed band holds the largest values, 2131755176 (La2) through 2131755200 (Lv2).
	 */
	public static final int resIdLa2 = 2131755176;

	public static final int resIdLb = 2131755009;

	public static final int resIdLb0 = 2131755066;

	public static final int resIdLb1 = 2131755121;

	public static final int resIdLb2 = 2131755177;

	public static final int resIdLc = 2131755010;

	public static final int resIdLc0 = 2131755067;

	public static final int resIdLc1 = 2131755122;

	public static final int resIdLc2 = 2131755178;

	public static final int resIdLd = 2131755012;

	public static final int resIdLd0 = 2131755068;

	public static final int resIdLd1 = 2131755123;

	public static final int resIdLd2 = 2131755179;

	public static final int resIdLe = 2131755013;

	public static final int resIdLe0 = 2131755069;

	public static final int resIdLe1 = 2131755124;

	public static final int resIdLe2 = 2131755180;

	public static final int resIdLf = 2131755014;

	public static final int resIdLf0 = 2131755070;

	public static final int resIdLf1 = 2131755125;

	public static final int resIdLf2 = 2131755181;

	public static final int resIdLg = 2131755015;

	public static final int resIdLg0 = 2131755071;

	public static final int resIdLg1 = 2131755126;

	public static final int resIdLg2 = 2131755182;

	public static final int resIdLh = 2131755016;

	public static final int resIdLh0 = 2131755072;

	public static final int resIdLh1 = 2131755127;

	public static final int resIdLh2 = 2131755183;

	public static final int resIdLi = 2131755017;

	public static final int resIdLi0 = 2131755073;

	public static final int resIdLi1 = 2131755128;

	/**
	 * resIdLi2 jumps from Lh2's 2131755183 to 2131755187, so the 2-band has values between its
	 * ends that no field holds.
	 */
	public static final int resIdLi2 = 2131755187;

	public static final int resIdLj = 2131755018;

	public static final int resIdLj0 = 2131755074;

	public static final int resIdLj1 = 2131755129;

	public static final int resIdLj2 = 2131755188;

	public static final int resIdLk = 2131755019;

	public static final int resIdLk0 = 2131755075;

	/**
	 * resIdLk1 likewise skips from Lj1's 2131755129 to 2131755133, leaving three unnamed values
	 * inside the L1 band.
	 */
	public static final int resIdLk1 = 2131755133;

	public static final int resIdLk2 = 2131755189;

	public static final int resIdLl = 2131755020;

	public static final int resIdLl0 = 2131755076;

	public static final int resIdLl1 = 2131755134;

	public static final int resIdLl2 = 2131755190;

	public static final int resIdLm = 2131755021;

	public static final int resIdLm0 = 2131755077;

	public static final int resIdLm1 = 2131755135;

	public static final int resIdLm2 = 2131755191;

	public static final int resIdLn = 2131755022;

	public static final int resIdLn0 = 2131755078;

	public static final int resIdLn1 = 2131755136;

	public static final int resIdLn2 = 2131755192;

	public static final int resIdLo = 2131755024;

	public static final int resIdLo0 = 2131755079;

	public static final int resIdLo1 = 2131755137;

	public static final int resIdLo2 = 2131755193;

	public static final int resIdLp = 2131755025;

	public static final int resIdLp0 = 2131755080;

	public static final int resIdLp1 = 2131755138;

	public static final int resIdLp2 = 2131755194;

	public static final int resIdLq = 2131755026;

	public static final int resIdLq0 = 2131755081;

	public static final int resIdLq1 = 2131755139;

	public static final int resIdLq2 = 2131755195;

	public static final int resIdLr = 2131755027;

	public static final int resIdLr0 = 2131755082;

	public static final int resIdLr1 = 2131755140;

	public static final int resIdLr2 = 2131755196;

	public static final int resIdLs = 2131755028;

	public static final int resIdLs0 = 2131755083;

	public static final int resIdLs1 = 2131755141;

	public static final int resIdLs2 = 2131755197;

	public static final int resIdLt = 2131755029;

	public static final int resIdLt0 = 2131755084;

	public static final int resIdLt1 = 2131755142;

	public static final int resIdLt2 = 2131755198;

	public static final int resIdLu = 2131755030;

	public static final int resIdLu0 = 2131755085;

	public static final int resIdLu1 = 2131755143;

	public static final int resIdLu2 = 2131755199;

	public static final int resIdLv = 2131755031;

	public static final int resIdLv0 = 2131755086;

	public static final int resIdLv1 = 2131755144;

	public static final int resIdLv2 = 2131755200;

	/**
	 * From Lw onward there is no 2-suffixed field. Code indexing La2..Lz2 by letter stops finding
	 * fields after Lv.
	 */
	public static final int resIdLw = 2131755032;

	public static final int resIdLw0 = 2131755087;

	public static final int resIdLw1 = 2131755145;

	public static final int resIdLx = 2131755033;

	public static final int resIdLx0 = 2131755088;

	public static final int resIdLx1 = 2131755146;

	/**
	 * resIdLy skips 2131755034 after Lx's 2131755033. resIdLz, at 2131755036, then sits directly
	 * below resIdA's 2131755037.
	 */
	public static final int resIdLy = 2131755035;

	public static final int resIdLy0 = 2131755089;

	public static final int resIdLy1 = 2131755147;

	public static final int resIdLz = 2131755036;

	public static final int resIdLz0 = 2131755090;

	/**
	 * resIdLz1 is the last field. Its value, 2131755148, is one below resIdA1, so the L1 and
	 * 1-suffixed bands meet with no gap.
	 */
	public static final int resIdLz1 = 2131755148;
}
