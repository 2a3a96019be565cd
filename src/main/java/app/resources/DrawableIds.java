/*
 * Publishes a fixed table of int values as public static final fields, grouped by letter, so other
 * code can name an entry instead of writing the number. Each uppercase letter A to Z and each
 * lowercase letter has a base field followed by numbered variant fields. Every blank final
 * declared above the static block gets its literal value in that one block. Three further fields
 * at the end take their values from the app's generated R.drawable class. There are no methods, so
 * the only state is these fields, fixed once class initialization has run the static block and
 * then the three aliases, in textual order.
 */
package app.resources;

/**
 * Abstract and without a declared constructor, so it cannot be created with new and is used only
 * through its static fields.
 */
public abstract class DrawableIds
{
	/**
	 * Uppercase groups: each letter A to Z declares a base field plus Variant0 through Variant6,
	 * eight fields per letter and 208 in all. None has an initializer here, so Java's
	 * definite-assignment rule requires the static block below to assign each exactly once, or the
	 * class does not compile.
	 */
	public static final int drawableA;
	public static final int drawableAVariant0;
	public static final int drawableAVariant1;
	public static final int drawableAVariant2;
	public static final int drawableAVariant3;
	public static final int drawableAVariant4;
	public static final int drawableAVariant5;
	public static final int drawableAVariant6;
	/**
	 * B's group, like every uppercase group, lists its base first and then variants 0 to 6 in
	 * order; the static block assigns them in the same order, so the two lists can be checked
	 * against each other line for line.
	 */
	public static final int drawableB;
	public static final int drawableBVariant0;
	public static final int drawableBVariant1;
	public static final int drawableBVariant2;
	public static final int drawableBVariant3;
	public static final int drawableBVariant4;
	public static final int drawableBVariant5;
	public static final int drawableBVariant6;
	public static final int drawableC;
	public static final int drawableCVariant0;
	public static final int drawableCVariant1;
	public static final int drawableCVariant2;
	public static final int drawableCVariant3;
	public static final int drawableCVariant4;
	public static final int drawableCVariant5;
	public static final int drawableCVariant6;
	public static final int drawableD;
	public static final int drawableDVariant0;
	public static final int drawableDVariant1;
	public static final int drawableDVariant2;
	public static final int drawableDVariant3;
	public static final int drawableDVariant4;
	public static final int drawableDVariant5;
	public static final int drawableDVariant6;
	public static final int drawableE;
	public static final int drawableEVariant0;
	public static final int drawableEVariant1;
	public static final int drawableEVariant2;
	public static final int drawableEVariant3;
	public static final int drawableEVariant4;
	public static final int drawableEVariant5;
	public static final int drawableEVariant6;
	public static final int drawableF;
	public static final int drawableFVariant0;
	public static final int drawableFVariant1;
	public static final int drawableFVariant2;
	public static final int drawableFVariant3;
	public static final int drawableFVariant4;
	public static final int drawableFVariant5;
	public static final int drawableFVariant6;
	public static final int drawableG;
	public static final int drawableGVariant0;
	public static final int drawableGVariant1;
	public static final int drawableGVariant2;
	public static final int drawableGVariant3;
	public static final int drawableGVariant4;
	public static final int drawableGVariant5;
	public static final int drawableGVariant6;
	public static final int drawableH;
	public static final int drawableHVariant0;
	public static final int drawableHVariant1;
	public static final int drawableHVariant2;
	public static final int drawableHVariant3;
	public static final int drawableHVariant4;
	public static final int drawableHVariant5;
	public static final int drawableHVariant6;
	public static final int drawableI;
	public static final int drawableIVariant0;
	public static final int drawableIVariant1;
	public static final int drawableIVariant2;
	public static final int drawableIVariant3;
	public static final int drawableIVariant4;
	public static final int drawableIVariant5;
	public static final int drawableIVariant6;
	public static final int drawableJ;
	public static final int drawableJVariant0;
	public static final int drawableJVariant1;
	public static final int drawableJVariant2;
	public static final int drawableJVariant3;
	public static final int drawableJVariant4;
	public static final int drawableJVariant5;
	public static final int drawableJVariant6;
	public static final int drawableK;
	public static final int drawableKVariant0;
	public static final int drawableKVariant1;
	public static final int drawableKVariant2;
	public static final int drawableKVariant3;
	public static final int drawableKVariant4;
	public static final int drawableKVariant5;
	public static final int drawableKVariant6;
	public static final int drawableL;
	public static final int drawableLVariant0;
	public static final int drawableLVariant1;
	public static final int drawableLVariant2;
	public static final int drawableLVariant3;
	public static final int drawableLVariant4;
	public static final int drawableLVariant5;
	public static final int drawableLVariant6;
	public static final int drawableM;
	public static final int drawableMVariant0;
	public static final int drawableMVariant1;
	public static final int drawableMVariant2;
	public static final int drawableMVariant3;
	public static final int drawableMVariant4;
	public static final int drawableMVariant5;
	public static final int drawableMVariant6;
	public static final int drawableN;
	public static final int drawableNVariant0;
	public static final int drawableNVariant1;
	public static final int drawableNVariant2;
	public static final int drawableNVariant3;
	public static final int drawableNVariant4;
	public static final int drawableNVariant5;
	public static final int drawableNVariant6;
	public static final int drawableO;
	public static final int drawableOVariant0;
	public static final int drawableOVariant1;
	public static final int drawableOVariant2;
	public static final int drawableOVariant3;
	public static final int drawableOVariant4;
	public static final int drawableOVariant5;
	public static final int drawableOVariant6;
	public static final int drawableP;
	public static final int drawablePVariant0;
	public static final int drawablePVariant1;
	public static final int drawablePVariant2;
	public static final int drawablePVariant3;
	public static final int drawablePVariant4;
	public static final int drawablePVariant5;
	public static final int drawablePVariant6;
	public static final int drawableQ;
	public static final int drawableQVariant0;
	public static final int drawableQVariant1;
	public static final int drawableQVariant2;
	public static final int drawableQVariant3;
	public static final int drawableQVariant4;
	public static final int drawableQVariant5;
	public static final int drawableQVariant6;
	public static final int drawableR;
	public static final int drawableRVariant0;
	public static final int drawableRVariant1;
	public static final int drawableRVariant2;
	public static final int drawableRVariant3;
	public static final int drawableRVariant4;
	public static final int drawableRVariant5;
	public static final int drawableRVariant6;
	public static final int drawableS;
	public static final int drawableSVariant0;
	public static final int drawableSVariant1;
	public static final int drawableSVariant2;
	public static final int drawableSVariant3;
	public static final int drawableSVariant4;
	public static final int drawableSVariant5;
	public static final int drawableSVariant6;
	public static final int drawableT;
	public static final int drawableTVariant0;
	public static final int drawableTVariant1;
	public static final int drawableTVariant2;
	public static final int drawableTVariant3;
	public static final int drawableTVariant4;
	public static final int drawableTVariant5;
	public static final int drawableTVariant6;
	public static final int drawableU;
	public static final int drawableUVariant0;
	public static final int drawableUVariant1;
	public static final int drawableUVariant2;
	public static final int drawableUVariant3;
	public static final int drawableUVariant4;
	public static final int drawableUVariant5;
	public static final int drawableUVariant6;
	public static final int drawableV;
	public static final int drawableVVariant0;
	public static final int drawableVVariant1;
	public static final int drawableVVariant2;
	public static final int drawableVVariant3;
	public static final int drawableVVariant4;
	public static final int drawableVVariant5;
	public static final int drawableVVariant6;
	public static final int drawableW;
	public static final int drawableWVariant0;
	public static final int drawableWVariant1;
	public static final int drawableWVariant2;
	public static final int drawableWVariant3;
	public static final int drawableWVariant4;
	public static final int drawableWVariant5;
	public static final int drawableWVariant6;
	public static final int drawableX;
	public static final int drawableXVariant0;
	public static final int drawableXVariant1;
	public static final int drawableXVariant2;
	public static final int drawableXVariant3;
	public static final int drawableXVariant4;
	public static final int drawableXVariant5;
	public static final int drawableXVariant6;
	public static final int drawableY;
	public static final int drawableYVariant0;
	public static final int drawableYVariant1;
	public static final int drawableYVariant2;
	public static final int drawableYVariant3;
	public static final int drawableYVariant4;
	public static final int drawableYVariant5;
	public static final int drawableYVariant6;
	/**
	 * Z closes the uppercase run. A new field added here also needs its own assignment in the
	 * static block, because an unassigned blank final is a compile error.
	 */
	public static final int drawableZ;
	public static final int drawableZVariant0;
	public static final int drawableZVariant1;
	public static final int drawableZVariant2;
	public static final int drawableZVariant3;
	public static final int drawableZVariant4;
	public static final int drawableZVariant5;
	public static final int drawableZVariant6;
	/**
	 * Lowercase groups a through m each have one more variant than the uppercase groups: a base
	 * plus Variant0 to Variant7, nine fields per letter and 117 across the thirteen letters.
	 */
	public static final int drawableLowerA;
	public static final int drawableLowerAVariant0;
	public static final int drawableLowerAVariant1;
	public static final int drawableLowerAVariant2;
	public static final int drawableLowerAVariant3;
	public static final int drawableLowerAVariant4;
	public static final int drawableLowerAVariant5;
	public static final int drawableLowerAVariant6;
	public static final int drawableLowerAVariant7;
	public static final int drawableLowerB;
	public static final int drawableLowerBVariant0;
	public static final int drawableLowerBVariant1;
	public static final int drawableLowerBVariant2;
	public static final int drawableLowerBVariant3;
	public static final int drawableLowerBVariant4;
	public static final int drawableLowerBVariant5;
	public static final int drawableLowerBVariant6;
	public static final int drawableLowerBVariant7;
	public static final int drawableLowerC;
	public static final int drawableLowerCVariant0;
	public static final int drawableLowerCVariant1;
	public static final int drawableLowerCVariant2;
	public static final int drawableLowerCVariant3;
	public static final int drawableLowerCVariant4;
	public static final int drawableLowerCVariant5;
	public static final int drawableLowerCVariant6;
	public static final int drawableLowerCVariant7;
	public static final int drawableLowerD;
	public static final int drawableLowerDVariant0;
	public static final int drawableLowerDVariant1;
	public static final int drawableLowerDVariant2;
	public static final int drawableLowerDVariant3;
	public static final int drawableLowerDVariant4;
	public static final int drawableLowerDVariant5;
	public static final int drawableLowerDVariant6;
	public static final int drawableLowerDVariant7;
	public static final int drawableLowerE;
	public static final int drawableLowerEVariant0;
	public static final int drawableLowerEVariant1;
	public static final int drawableLowerEVariant2;
	public static final int drawableLowerEVariant3;
	public static final int drawableLowerEVariant4;
	public static final int drawableLowerEVariant5;
	public static final int drawableLowerEVariant6;
	public static final int drawableLowerEVariant7;
	public static final int drawableLowerF;
	public static final int drawableLowerFVariant0;
	public static final int drawableLowerFVariant1;
	public static final int drawableLowerFVariant2;
	public static final int drawableLowerFVariant3;
	public static final int drawableLowerFVariant4;
	public static final int drawableLowerFVariant5;
	public static final int drawableLowerFVariant6;
	public static final int drawableLowerFVariant7;
	public static final int drawableLowerG;
	public static final int drawableLowerGVariant0;
	public static final int drawableLowerGVariant1;
	public static final int drawableLowerGVariant2;
	public static final int drawableLowerGVariant3;
	public static final int drawableLowerGVariant4;
	public static final int drawableLowerGVariant5;
	public static final int drawableLowerGVariant6;
	public static final int drawableLowerGVariant7;
	public static final int drawableLowerH;
	public static final int drawableLowerHVariant0;
	public static final int drawableLowerHVariant1;
	public static final int drawableLowerHVariant2;
	public static final int drawableLowerHVariant3;
	public static final int drawableLowerHVariant4;
	public static final int drawableLowerHVariant5;
	public static final int drawableLowerHVariant6;
	public static final int drawableLowerHVariant7;
	public static final int drawableLowerI;
	public static final int drawableLowerIVariant0;
	public static final int drawableLowerIVariant1;
	public static final int drawableLowerIVariant2;
	public static final int drawableLowerIVariant3;
	public static final int drawableLowerIVariant4;
	public static final int drawableLowerIVariant5;
	public static final int drawableLowerIVariant6;
	public static final int drawableLowerIVariant7;
	public static final int drawableLowerJ;
	public static final int drawableLowerJVariant0;
	public static final int drawableLowerJVariant1;
	public static final int drawableLowerJVariant2;
	public static final int drawableLowerJVariant3;
	public static final int drawableLowerJVariant4;
	public static final int drawableLowerJVariant5;
	public static final int drawableLowerJVariant6;
	public static final int drawableLowerJVariant7;
	public static final int drawableLowerK;
	public static final int drawableLowerKVariant0;
	public static final int drawableLowerKVariant1;
	public static final int drawableLowerKVariant2;
	public static final int drawableLowerKVariant3;
	public static final int drawableLowerKVariant4;
	public static final int drawableLowerKVariant5;
	public static final int drawableLowerKVariant6;
	public static final int drawableLowerKVariant7;
	public static final int drawableLowerL;
	public static final int drawableLowerLVariant0;
	public static final int drawableLowerLVariant1;
	public static final int drawableLowerLVariant2;
	public static final int drawableLowerLVariant3;
	public static final int drawableLowerLVariant4;
	public static final int drawableLowerLVariant5;
	public static final int drawableLowerLVariant6;
	public static final int drawableLowerLVariant7;
	public static final int drawableLowerM;
	public static final int drawableLowerMVariant0;
	public static final int drawableLowerMVariant1;
	public static final int drawableLowerMVariant2;
	public static final int drawableLowerMVariant3;
	public static final int drawableLowerMVariant4;
	public static final int drawableLowerMVariant5;
	public static final int drawableLowerMVariant6;
	public static final int drawableLowerMVariant7;
	/**
	 * From n to z the lowercase groups stop at Variant6, as the uppercase groups do: eight fields
	 * per letter, 104 in all. Code that walks a letter's variants cannot expect a Variant7 for
	 * these letters.
	 */
	public static final int drawableLowerN;
	public static final int drawableLowerNVariant0;
	public static final int drawableLowerNVariant1;
	public static final int drawableLowerNVariant2;
	public static final int drawableLowerNVariant3;
	public static final int drawableLowerNVariant4;
	public static final int drawableLowerNVariant5;
	public static final int drawableLowerNVariant6;
	public static final int drawableLowerO;
	public static final int drawableLowerOVariant0;
	public static final int drawableLowerOVariant1;
	public static final int drawableLowerOVariant2;
	public static final int drawableLowerOVariant3;
	public static final int drawableLowerOVariant4;
	public static final int drawableLowerOVariant5;
	public static final int drawableLowerOVariant6;
	public static final int drawableLowerP;
	public static final int drawableLowerPVariant0;
	public static final int drawableLowerPVariant1;
	public static final int drawableLowerPVariant2;
	public static final int drawableLowerPVariant3;
	public static final int drawableLowerPVariant4;
	public static final int drawableLowerPVariant5;
	public static final int drawableLowerPVariant6;
	public static final int drawableLowerQ;
	public static final int drawableLowerQVariant0;
	public static final int drawableLowerQVariant1;
	public static final int drawableLowerQVariant2;
	public static final int drawableLowerQVariant3;
	public static final int drawableLowerQVariant4;
	public static final int drawableLowerQVariant5;
	public static final int drawableLowerQVariant6;
	public static final int drawableLowerR;
	public static final int drawableLowerRVariant0;
	public static final int drawableLowerRVariant1;
	public static final int drawableLowerRVariant2;
	public static final int drawableLowerRVariant3;
	public static final int drawableLowerRVariant4;
	public static final int drawableLowerRVariant5;
	public static final int drawableLowerRVariant6;
	public static final int drawableLowerS;
	public static final int drawableLowerSVariant0;
	public static final int drawableLowerSVariant1;
	public static final int drawableLowerSVariant2;
	public static final int drawableLowerSVariant3;
	public static final int drawableLowerSVariant4;
	public static final int drawableLowerSVariant5;
	public static final int drawableLowerSVariant6;
	public static final int drawableLowerT;
	public static final int drawableLowerTVariant0;
	public static final int drawableLowerTVariant1;
	public static final int drawableLowerTVariant2;
	public static final int drawableLowerTVariant3;
	public static final int drawableLowerTVariant4;
	public static final int drawableLowerTVariant5;
	public static final int drawableLowerTVariant6;
	public static final int drawableLowerU;
	public static final int drawableLowerUVariant0;
	public static final int drawableLowerUVariant1;
	public static final int drawableLowerUVariant2;
	public static final int drawableLowerUVariant3;
	public static final int drawableLowerUVariant4;
	public static final int drawableLowerUVariant5;
	public static final int drawableLowerUVariant6;
	public static final int drawableLowerV;
	public static final int drawableLowerVVariant0;
	public static final int drawableLowerVVariant1;
	public static final int drawableLowerVVariant2;
	public static final int drawableLowerVVariant3;
	public static final int drawableLowerVVariant4;
	public static final int drawableLowerVVariant5;
	public static final int drawableLowerVVariant6;
	public static final int drawableLowerW;
	public static final int drawableLowerWVariant0;
	public static final int drawableLowerWVariant1;
	public static final int drawableLowerWVariant2;
	public static final int drawableLowerWVariant3;
	public static final int drawableLowerWVariant4;
	public static final int drawableLowerWVariant5;
	public static final int drawableLowerWVariant6;
	public static final int drawableLowerX;
	public static final int drawableLowerXVariant0;
	public static final int drawableLowerXVariant1;
	public static final int drawableLowerXVariant2;
	public static final int drawableLowerXVariant3;
	public static final int drawableLowerXVariant4;
	public static final int drawableLowerXVariant5;
	public static final int drawableLowerXVariant6;
	public static final int drawableLowerY;
	public static final int drawableLowerYVariant0;
	public static final int drawableLowerYVariant1;
	public static final int drawableLowerYVariant2;
	public static final int drawableLowerYVariant3;
	public static final int drawableLowerYVariant4;
	public static final int drawableLowerYVariant5;
	public static final int drawableLowerYVariant6;
	public static final int drawableLowerZ;
	public static final int drawableLowerZVariant0;
	public static final int drawableLowerZVariant1;
	public static final int drawableLowerZVariant2;
	public static final int drawableLowerZVariant3;
	public static final int drawableLowerZVariant4;
	public static final int drawableLowerZVariant5;
	/**
	 * Last lettered field; the three aliases with their own initializers come after the static
	 * block.
	 */
	public static final int drawableLowerZVariant6;

	/**
	 * Runs once, on the first active use of the class, under the JVM's class-initialization
	 * locking, so any thread that reads a field sees its assigned value. It makes 429 assignments,
	 * 208 + 117 + 104, going letter by letter from uppercase A to lowercase z, each base before
	 * its variants. Because the fields are assigned here and not in their declarations, none is a
	 * constant variable in Java's sense: they cannot be switch case labels or annotation values,
	 * and other classes read them at run time instead of inlining them. No two literals here are
	 * equal. Sorted, they form runs with no overlap: the lowercase bases, then the uppercase
	 * bases, then for each variant number the lowercase values followed by the uppercase ones.
	 * Each run rises from a to z or from A to Z.
	 */
	static
	{
		// Uppercase bases rise by one per letter, from 2131231032 for A to 2131231057 for Z, which
		// is 25 above A. The run sits directly above the lowercase bases, whose last value, z's,
		// is 2131231031.
		drawableA =
 2131231032;
		// Uppercase Variant0 values also step by one, from 2131231084 for A to 2131231109 for Z.
		// The lowercase Variant0 run, 2131231058 to 2131231083, fills exactly the values between
		// Z's base and this one.
		drawableAVariant0 =
 2131231084;
		// Variant1 follows the same pattern: uppercase runs from 2131231136 for A to 2131231161
		// for Z, and lowercase runs from 2131231110 to 2131231135, just below it.
		drawableAVariant1 =
 2131231136;
		// Uppercase Variant2 steps by one only from A, 2131231192, to I, 2131231200; J then jumps
		// to 2131231231. The highest lowercase Variant2, z's 2131231188, is three below A's.
		drawableAVariant2 =
 2131231192;
		// Uppercase Variant3 is consecutive from A, 2131231367, to H, 2131231374. A's value is one
		// above lowercase z's Variant3, 2131231366.
		drawableAVariant3 =
 2131231367;
		drawableAVariant4 =
 2131231590;
		// Uppercase Variant5 runs by one from A, 2131231917, to M, 2131231929. The value just
		// below A's, 2131231916, is lowercase z's Variant5.
		drawableAVariant5 =
 2131231917;
		// Uppercase Variant6 starts at A and runs by one for B and C up to 2131231994. D then
		// jumps to 2131231999, and E, F, G and H are 2131232002, 2131232011, 2131232023 and
		// 2131232061.
		drawableAVariant6 =
 2131231992;
		drawableB =
 2131231033;
		drawableBVariant0 =
 2131231085;
		drawableBVariant1 =
 2131231137;
		drawableBVariant2 =
 2131231193;
		drawableBVariant3 =
 2131231368;
		drawableBVariant4 =
 2131231593;
		drawableBVariant5 =
 2131231918;
		drawableBVariant6 =
 2131231993;
		drawableC =
 2131231034;
		drawableCVariant0 =
 2131231086;
		drawableCVariant1 =
 2131231138;
		drawableCVariant2 =
 2131231194;
		drawableCVariant3 =
 2131231369;
		drawableCVariant4 =
 2131231594;
		drawableCVariant5 =
 2131231919;
		drawableCVariant6 =
 2131231994;
		drawableD =
 2131231035;
		drawableDVariant0 =
 2131231087;
		drawableDVariant1 =
 2131231139;
		drawableDVariant2 =
 2131231195;
		drawableDVariant3 =
 2131231370;
		drawableDVariant4 =
 2131231595;
		drawableDVariant5 =
 2131231920;
		// D's Variant6 is five above C's, 2131231994, unlike D's other variants, which are each
		// one above C's.
		drawableDVariant6 =
 2131231999;
		drawableE =
 2131231036;
		drawableEVariant0 =
 2131231088;
		drawableEVariant1 =
 2131231140;
		drawableEVariant2 =
 2131231196;
		drawableEVariant3 =
 2131231371;
		drawableEVariant4 =
 2131231596;
		drawableEVariant5 =
 2131231921;
		drawableEVariant6 =
 2131232002;
		drawableF =
 2131231037;
		drawableFVariant0 =
 2131231089;
		drawableFVariant1 =
 2131231141;
		drawableFVariant2 =
 2131231197;
		drawableFVariant3 =
 2131231372;
		drawableFVariant4 =
 2131231597;
		drawableFVariant5 =
 2131231922;
		drawableFVariant6 =
 2131232011;
		drawableG =
 2131231038;
		drawableGVariant0 =
 2131231090;
		drawableGVariant1 =
 2131231142;
		drawableGVariant2 =
 2131231198;
		drawableGVariant3 =
 2131231373;
		drawableGVariant4 =
 2131231598;
		drawableGVariant5 =
 2131231923;
		drawableGVariant6 =
 2131232023;
		drawableH =
 2131231039;
		drawableHVariant0 =
 2131231091;
		drawableHVariant1 =
 2131231143;
		drawableHVariant2 =
 2131231199;
		drawableHVariant3 =
 2131231374;
		drawableHVariant4 =
 2131231599;
		drawableHVariant5 =
 2131231924;
		drawableHVariant6 =
 2131232061;
		drawableI =
 2131231040;
		drawableIVariant0 =
 2131231092;
		drawableIVariant1 =
 2131231144;
		drawableIVariant2 =
 2131231200;
		// I's Variant3 is 36 above H's, 2131231374, which ends the one-step run. J and K then step
		// by ten, to 2131231420 and 2131231430, and L is 2131231431.
		drawableIVariant3 =
 2131231410;
		drawableIVariant4 =
 2131231600;
		drawableIVariant5 =
 2131231925;
		drawableIVariant6 =
 2131232066;
		drawableJ =
 2131231041;
		drawableJVariant0 =
 2131231093;
		drawableJVariant1 =
 2131231145;
		// J's Variant2 is 31 above I's, 2131231200. K follows by one and L by three, at
		// 2131231235. From L the run steps by one up to Y at 2131231248.
		drawableJVariant2 =
 2131231231;
		drawableJVariant3 =
 2131231420;
		// J's Variant4 is five above I's, 2131231600; K and L follow by one, at 2131231606 and
		// 2131231607.
		drawableJVariant4 =
 2131231605;
		drawableJVariant5 =
 2131231926;
		drawableJVariant6 =
 2131232068;
		drawableK =
 2131231042;
		drawableKVariant0 =
 2131231094;
		drawableKVariant1 =
 2131231146;
		drawableKVariant2 =
 2131231232;
		drawableKVariant3 =
 2131231430;
		drawableKVariant4 =
 2131231606;
		drawableKVariant5 =
 2131231927;
		drawableKVariant6 =
 2131232069;
		drawableL =
 2131231043;
		drawableLVariant0 =
 2131231095;
		drawableLVariant1 =
 2131231147;
		drawableLVariant2 =
 2131231235;
		drawableLVariant3 =
 2131231431;
		drawableLVariant4 =
 2131231607;
		drawableLVariant5 =
 2131231928;
		drawableLVariant6 =
 2131232070;
		drawableM =
 2131231044;
		drawableMVariant0 =
 2131231096;
		drawableMVariant1 =
 2131231148;
		drawableMVariant2 =
 2131231236;
		drawableMVariant3 =
 2131231435;
		// M's Variant4 is 89 above L's, 2131231607. N follows at 2131231701 and O at 2131231702.
		drawableMVariant4 =
 2131231696;
		drawableMVariant5 =
 2131231929;
		drawableMVariant6 =
 2131232072;
		drawableN =
 2131231045;
		drawableNVariant0 =
 2131231097;
		drawableNVariant1 =
 2131231149;
		drawableNVariant2 =
 2131231237;
		drawableNVariant3 =
 2131231445;
		drawableNVariant4 =
 2131231701;
		// N's Variant5 skips one value after M's, 2131231929. O and P follow at 2131231932 and
		// 2131231934.
		drawableNVariant5 =
 2131231931;
		drawableNVariant6 =
 2131232073;
		drawableO =
 2131231046;
		drawableOVariant0 =
 2131231098;
		drawableOVariant1 =
 2131231150;
		drawableOVariant2 =
 2131231238;
		// O's Variant3 is 58 above N's, 2131231445. P is next at 2131231504, then Q at 2131231509,
		// R at 2131231537 and S at 2131231550.
		drawableOVariant3 =
 2131231503;
		drawableOVariant4 =
 2131231702;
		drawableOVariant5 =
 2131231932;
		drawableOVariant6 =
 2131232074;
		drawableP =
 2131231047;
		drawablePVariant0 =
 2131231099;
		drawablePVariant1 =
 2131231151;
		drawablePVariant2 =
 2131231239;
		drawablePVariant3 =
 2131231504;
		drawablePVariant4 =
 2131231704;
		drawablePVariant5 =
 2131231934;
		drawablePVariant6 =
 2131232075;
		drawableQ =
 2131231048;
		drawableQVariant0 =
 2131231100;
		drawableQVariant1 =
 2131231152;
		drawableQVariant2 =
 2131231240;
		drawableQVariant3 =
 2131231509;
		drawableQVariant4 =
 2131231705;
		drawableQVariant5 =
 2131231935;
		drawableQVariant6 =
 2131232076;
		drawableR =
 2131231049;
		drawableRVariant0 =
 2131231101;
		drawableRVariant1 =
 2131231153;
		drawableRVariant2 =
 2131231241;
		drawableRVariant3 =
 2131231537;
		drawableRVariant4 =
 2131231706;
		drawableRVariant5 =
 2131231936;
		// R's Variant6 is eight above Q's, 2131232076, and S's is twelve higher again, at
		// 2131232096. T to Z then step by one up to 2131232103.
		drawableRVariant6 =
 2131232084;
		drawableS =
 2131231050;
		drawableSVariant0 =
 2131231102;
		drawableSVariant1 =
 2131231154;
		drawableSVariant2 =
 2131231242;
		drawableSVariant3 =
 2131231550;
		drawableSVariant4 =
 2131231707;
		drawableSVariant5 =
 2131231937;
		drawableSVariant6 =
 2131232096;
		drawableT =
 2131231051;
		drawableTVariant0 =
 2131231103;
		drawableTVariant1 =
 2131231155;
		drawableTVariant2 =
 2131231243;
		drawableTVariant3 =
 2131231554;
		drawableTVariant4 =
 2131231708;
		drawableTVariant5 =
 2131231938;
		drawableTVariant6 =
 2131232097;
		drawableU =
 2131231052;
		drawableUVariant0 =
 2131231104;
		drawableUVariant1 =
 2131231156;
		drawableUVariant2 =
 2131231244;
		drawableUVariant3 =
 2131231555;
		drawableUVariant4 =
 2131231709;
		drawableUVariant5 =
 2131231939;
		drawableUVariant6 =
 2131232098;
		drawableV =
 2131231053;
		drawableVVariant0 =
 2131231105;
		drawableVVariant1 =
 2131231157;
		drawableVVariant2 =
 2131231245;
		drawableVVariant3 =
 2131231556;
		// V's Variant4 skips one value after U's, 2131231709. W, X and Y follow by one, and Z's is
		// ten above Y's, at 2131231724.
		drawableVVariant4 =
 2131231711;
		drawableVVariant5 =
 2131231941;
		drawableVVariant6 =
 2131232099;
		drawableW =
 2131231054;
		drawableWVariant0 =
 2131231106;
		drawableWVariant1 =
 2131231158;
		drawableWVariant2 =
 2131231246;
		drawableWVariant3 =
 2131231557;
		drawableWVariant4 =
 2131231712;
		drawableWVariant5 =
 2131231942;
		drawableWVariant6 =
 2131232100;
		drawableX =
 2131231055;
		drawableXVariant0 =
 2131231107;
		drawableXVariant1 =
 2131231159;
		drawableXVariant2 =
 2131231247;
		drawableXVariant3 =
 2131231558;
		drawableXVariant4 =
 2131231713;
		drawableXVariant5 =
 2131231943;
		drawableXVariant6 =
 2131232101;
		drawableY =
 2131231056;
		drawableYVariant0 =
 2131231108;
		drawableYVariant1 =
 2131231160;
		drawableYVariant2 =
 2131231248;
		drawableYVariant3 =
 2131231559;
		drawableYVariant4 =
 2131231714;
		// Y's Variant5 skips one value after X's, 2131231943. Z's, 2131231946, is the largest
		// uppercase Variant5, and the next value up, 2131231947, is lowercase a's Variant6.
		drawableYVariant5 =
 2131231945;
		drawableYVariant6 =
 2131232102;
		drawableZ =
 2131231057;
		drawableZVariant0 =
 2131231109;
		drawableZVariant1 =
 2131231161;
		// Z's Variant2 is 41 above Y's, 2131231248, the widest step among the uppercase Variant2
		// values. The next value above it is lowercase a's Variant3, 2131231308.
		drawableZVariant2 =
 2131231289;
		drawableZVariant3 =
 2131231560;
		drawableZVariant4 =
 2131231724;
		drawableZVariant5 =
 2131231946;
		// Z's Variant6 is the largest uppercase value in the table. The only larger literals are
		// the lowercase Variant7 values, which start one higher at 2131232104.
		drawableZVariant6 =
 2131232103;
		// Lowercase bases are the smallest values in the table. a is 2131230889, b and c follow by
		// one, d jumps to 2131230903 and e to 2131230919. From i to z they are consecutive,
		// 2131231014 to 2131231031, ending one below uppercase A's base.
		drawableLowerA =
 2131230889;
		// Lowercase Variant0 values step by one from a to z, 2131231058 to 2131231083. They lie
		// between uppercase Z's base, 2131231057, and uppercase A's Variant0, 2131231084.
		drawableLowerAVariant0 =
 2131231058;
		drawableLowerAVariant1 =
 2131231110;
		// Lowercase Variant2 is consecutive from a to h, 2131231162 to 2131231169. i skips one
		// value to 2131231171, and the values then run by one to z at 2131231188.
		drawableLowerAVariant2 =
 2131231162;
		// Lowercase Variant3 is consecutive for a, b and c up to 2131231310. d jumps to
		// 2131231344, and the values then rise by one per letter to z at 2131231366, one below
		// uppercase A's Variant3.
		drawableLowerAVariant3 =
 2131231308;
		drawableLowerAVariant4 =
 2131231561;
		// Lowercase Variant5 steps unevenly: a 2131231725, b 2131231730, c 2131231738, d
		// 2131231743, e 2131231769. f through k are consecutive from 2131231790, and l,
		// 2131231797, skips one value.
		drawableLowerAVariant5 =
 2131231725;
		// Lowercase Variant6 starts one above uppercase Z's Variant5. a, b and c are consecutive,
		// d is 2131231952, e is 2131231955, and f jumps to 2131231969. g to y then run by one.
		drawableLowerAVariant6 =
 2131231947;
		// Variant7 exists only for a to m. Its values run from 2131232104 for a to 2131232184 for
		// m, and m's is the largest literal in the block.
		drawableLowerAVariant7 =
 2131232104;
		drawableLowerB =
 2131230890;
		drawableLowerBVariant0 =
 2131231059;
		drawableLowerBVariant1 =
 2131231111;
		drawableLowerBVariant2 =
 2131231163;
		drawableLowerBVariant3 =
 2131231309;
		drawableLowerBVariant4 =
 2131231562;
		drawableLowerBVariant5 =
 2131231730;
		drawableLowerBVariant6 =
 2131231948;
		drawableLowerBVariant7 =
 2131232105;
		drawableLowerC =
 2131230891;
		drawableLowerCVariant0 =
 2131231060;
		drawableLowerCVariant1 =
 2131231112;
		drawableLowerCVariant2 =
 2131231164;
		drawableLowerCVariant3 =
 2131231310;
		drawableLowerCVariant4 =
 2131231563;
		drawableLowerCVariant5 =
 2131231738;
		drawableLowerCVariant6 =
 2131231949;
		drawableLowerCVariant7 =
 2131232106;
		// d's base is twelve above c's, 2131230891, and e's, 2131230919, is sixteen above d's.
		drawableLowerD =
 2131230903;
		drawableLowerDVariant0 =
 2131231061;
		drawableLowerDVariant1 =
 2131231113;
		drawableLowerDVariant2 =
 2131231165;
		drawableLowerDVariant3 =
 2131231344;
		drawableLowerDVariant4 =
 2131231564;
		drawableLowerDVariant5 =
 2131231743;
		drawableLowerDVariant6 =
 2131231952;
		drawableLowerDVariant7 =
 2131232107;
		drawableLowerE =
 2131230919;
		drawableLowerEVariant0 =
 2131231062;
		drawableLowerEVariant1 =
 2131231114;
		drawableLowerEVariant2 =
 2131231166;
		drawableLowerEVariant3 =
 2131231345;
		drawableLowerEVariant4 =
 2131231565;
		drawableLowerEVariant5 =
 2131231769;
		drawableLowerEVariant6 =
 2131231955;
		drawableLowerEVariant7 =
 2131232108;
		drawableLowerF =
 2131230920;
		drawableLowerFVariant0 =
 2131231063;
		drawableLowerFVariant1 =
 2131231115;
		drawableLowerFVariant2 =
 2131231167;
		drawableLowerFVariant3 =
 2131231346;
		drawableLowerFVariant4 =
 2131231566;
		drawableLowerFVariant5 =
 2131231790;
		drawableLowerFVariant6 =
 2131231969;
		drawableLowerFVariant7 =
 2131232109;
		// g's base is 40 above f's, 2131230920; h follows by one and i is 53 higher again, at
		// 2131231014.
		drawableLowerG =
 2131230960;
		drawableLowerGVariant0 =
 2131231064;
		drawableLowerGVariant1 =
 2131231116;
		drawableLowerGVariant2 =
 2131231168;
		drawableLowerGVariant3 =
 2131231347;
		drawableLowerGVariant4 =
 2131231567;
		drawableLowerGVariant5 =
 2131231791;
		drawableLowerGVariant6 =
 2131231970;
		drawableLowerGVariant7 =
 2131232110;
		drawableLowerH =
 2131230961;
		drawableLowerHVariant0 =
 2131231065;
		drawableLowerHVariant1 =
 2131231117;
		drawableLowerHVariant2 =
 2131231169;
		drawableLowerHVariant3 =
 2131231348;
		drawableLowerHVariant4 =
 2131231568;
		drawableLowerHVariant5 =
 2131231792;
		drawableLowerHVariant6 =
 2131231971;
		// h's Variant7 is fourteen above g's, 2131232110, which ends the one-step run that began
		// at a. i and j then follow by one.
		drawableLowerHVariant7 =
 2131232124;
		drawableLowerI =
 2131231014;
		drawableLowerIVariant0 =
 2131231066;
		drawableLowerIVariant1 =
 2131231118;
		// i's Variant2 skips one value after h's, 2131231169; j through z then rise by one.
		drawableLowerIVariant2 =
 2131231171;
		drawableLowerIVariant3 =
 2131231349;
		drawableLowerIVariant4 =
 2131231569;
		drawableLowerIVariant5 =
 2131231793;
		drawableLowerIVariant6 =
 2131231972;
		drawableLowerIVariant7 =
 2131232125;
		drawableLowerJ =
 2131231015;
		drawableLowerJVariant0 =
 2131231067;
		drawableLowerJVariant1 =
 2131231119;
		drawableLowerJVariant2 =
 2131231172;
		drawableLowerJVariant3 =
 2131231350;
		drawableLowerJVariant4 =
 2131231570;
		drawableLowerJVariant5 =
 2131231794;
		drawableLowerJVariant6 =
 2131231973;
		drawableLowerJVariant7 =
 2131232126;
		drawableLowerK =
 2131231016;
		drawableLowerKVariant0 =
 2131231068;
		drawableLowerKVariant1 =
 2131231120;
		drawableLowerKVariant2 =
 2131231173;
		drawableLowerKVariant3 =
 2131231351;
		drawableLowerKVariant4 =
 2131231571;
		drawableLowerKVariant5 =
 2131231795;
		drawableLowerKVariant6 =
 2131231974;
		// k's Variant7 is ten above j's, 2131232126; l's follows by one at 2131232137.
		drawableLowerKVariant7 =
 2131232136;
		drawableLowerL =
 2131231017;
		drawableLowerLVariant0 =
 2131231069;
		drawableLowerLVariant1 =
 2131231121;
		drawableLowerLVariant2 =
 2131231174;
		drawableLowerLVariant3 =
 2131231352;
		drawableLowerLVariant4 =
 2131231572;
		drawableLowerLVariant5 =
 2131231797;
		drawableLowerLVariant6 =
 2131231975;
		drawableLowerLVariant7 =
 2131232137;
		drawableLowerM =
 2131231018;
		drawableLowerMVariant0 =
 2131231070;
		drawableLowerMVariant1 =
 2131231122;
		drawableLowerMVariant2 =
 2131231175;
		drawableLowerMVariant3 =
 2131231353;
		drawableLowerMVariant4 =
 2131231573;
		// m's Variant5 is fifteen above l's, 2131231797, and n's follows by one at 2131231813.
		drawableLowerMVariant5 =
 2131231812;
		drawableLowerMVariant6 =
 2131231976;
		// m's Variant7 is 47 above l's, 2131232137, and closes the last group that has a Variant7.
		drawableLowerMVariant7 =
 2131232184;
		drawableLowerN =
 2131231019;
		drawableLowerNVariant0 =
 2131231071;
		drawableLowerNVariant1 =
 2131231123;
		drawableLowerNVariant2 =
 2131231176;
		drawableLowerNVariant3 =
 2131231354;
		drawableLowerNVariant4 =
 2131231574;
		drawableLowerNVariant5 =
 2131231813;
		// n's group ends at Variant6. n is the first lowercase letter without a Variant7 field,
		// and the same holds for every letter after it.
		drawableLowerNVariant6 =
 2131231977;
		drawableLowerO =
 2131231020;
		drawableLowerOVariant0 =
 2131231072;
		drawableLowerOVariant1 =
 2131231124;
		drawableLowerOVariant2 =
 2131231177;
		drawableLowerOVariant3 =
 2131231355;
		drawableLowerOVariant4 =
 2131231575;
		// o's Variant5 is nineteen above n's, 2131231813, and p's is fourteen higher again, at
		// 2131231846.
		drawableLowerOVariant5 =
 2131231832;
		drawableLowerOVariant6 =
 2131231978;
		drawableLowerP =
 2131231021;
		drawableLowerPVariant0 =
 2131231073;
		drawableLowerPVariant1 =
 2131231125;
		drawableLowerPVariant2 =
 2131231178;
		drawableLowerPVariant3 =
 2131231356;
		drawableLowerPVariant4 =
 2131231576;
		drawableLowerPVariant5 =
 2131231846;
		drawableLowerPVariant6 =
 2131231979;
		drawableLowerQ =
 2131231022;
		drawableLowerQVariant0 =
 2131231074;
		drawableLowerQVariant1 =
 2131231126;
		drawableLowerQVariant2 =
 2131231179;
		drawableLowerQVariant3 =
 2131231357;
		drawableLowerQVariant4 =
 2131231577;
		// q's Variant5 is 36 above p's, 2131231846.
		drawableLowerQVariant5 =
 2131231882;
		drawableLowerQVariant6 =
 2131231980;
		drawableLowerR =
 2131231023;
		drawableLowerRVariant0 =
 2131231075;
		drawableLowerRVariant1 =
 2131231127;
		drawableLowerRVariant2 =
 2131231180;
		drawableLowerRVariant3 =
 2131231358;
		drawableLowerRVariant4 =
 2131231578;
		// r's Variant5 is 26 above q's, 2131231882. From r to z the Variant5 values step by one up
		// to 2131231916, one below uppercase A's Variant5.
		drawableLowerRVariant5 =
 2131231908;
		drawableLowerRVariant6 =
 2131231981;
		drawableLowerS =
 2131231024;
		drawableLowerSVariant0 =
 2131231076;
		drawableLowerSVariant1 =
 2131231128;
		drawableLowerSVariant2 =
 2131231181;
		drawableLowerSVariant3 =
 2131231359;
		drawableLowerSVariant4 =
 2131231579;
		drawableLowerSVariant5 =
 2131231909;
		drawableLowerSVariant6 =
 2131231982;
		drawableLowerT =
 2131231025;
		drawableLowerTVariant0 =
 2131231077;
		drawableLowerTVariant1 =
 2131231129;
		drawableLowerTVariant2 =
 2131231182;
		drawableLowerTVariant3 =
 2131231360;
		drawableLowerTVariant4 =
 2131231580;
		drawableLowerTVariant5 =
 2131231910;
		drawableLowerTVariant6 =
 2131231983;
		drawableLowerU =
 2131231026;
		drawableLowerUVariant0 =
 2131231078;
		drawableLowerUVariant1 =
 2131231130;
		drawableLowerUVariant2 =
 2131231183;
		drawableLowerUVariant3 =
 2131231361;
		drawableLowerUVariant4 =
 2131231581;
		drawableLowerUVariant5 =
 2131231911;
		drawableLowerUVariant6 =
 2131231984;
		drawableLowerV =
 2131231027;
		drawableLowerVVariant0 =
 2131231079;
		drawableLowerVVariant1 =
 2131231131;
		drawableLowerVVariant2 =
 2131231184;
		drawableLowerVVariant3 =
 2131231362;
		drawableLowerVVariant4 =
 2131231582;
		drawableLowerVVariant5 =
 2131231912;
		drawableLowerVVariant6 =
 2131231985;
		drawableLowerW =
 2131231028;
		drawableLowerWVariant0 =
 2131231080;
		drawableLowerWVariant1 =
 2131231132;
		drawableLowerWVariant2 =
 2131231185;
		drawableLowerWVariant3 =
 2131231363;
		// w's Variant4 is four above v's, 2131231582, which ends the one-step run that began at
		// a's 2131231561. x, y and z follow by one up to 2131231589, one below uppercase A's
		// Variant4.
		drawableLowerWVariant4 =
 2131231586;
		drawableLowerWVariant5 =
 2131231913;
		drawableLowerWVariant6 =
 2131231986;
		drawableLowerX =
 2131231029;
		drawableLowerXVariant0 =
 2131231081;
		drawableLowerXVariant1 =
 2131231133;
		drawableLowerXVariant2 =
 2131231186;
		drawableLowerXVariant3 =
 2131231364;
		drawableLowerXVariant4 =
 2131231587;
		drawableLowerXVariant5 =
 2131231914;
		drawableLowerXVariant6 =
 2131231987;
		drawableLowerY =
 2131231030;
		drawableLowerYVariant0 =
 2131231082;
		drawableLowerYVariant1 =
 2131231134;
		drawableLowerYVariant2 =
 2131231187;
		drawableLowerYVariant3 =
 2131231365;
		drawableLowerYVariant4 =
 2131231588;
		drawableLowerYVariant5 =
 2131231915;
		drawableLowerYVariant6 =
 2131231988;
		drawableLowerZ =
 2131231031;
		drawableLowerZVariant0 =
 2131231083;
		drawableLowerZVariant1 =
 2131231135;
		drawableLowerZVariant2 =
 2131231188;
		drawableLowerZVariant3 =
 2131231366;
		drawableLowerZVariant4 =
 2131231589;
		drawableLowerZVariant5 =
 2131231916;
		// z's Variant6, 2131231991, is three above y's and is the last assignment in the block;
		// the alias fields below are set after it, in textual order.
		drawableLowerZVariant6 =
 2131231991;
	}

	/**
	 * Takes its value from the generated R.drawable class, not from a literal, so this field and
	 * the two below always match that class's fields. They are not part of the lettered groups.
	 */
	public static final int frameSelectedForeground = photo.beauty.sticker.ar.camera.R.drawable.frame_selected_foreground;

	public static final int noFrameBackground = photo.beauty.sticker.ar.camera.R.drawable.no_frame_background;

	public static final int noFrameIcon = photo.beauty.sticker.ar.camera.R.drawable.no_frame_icon;
}
