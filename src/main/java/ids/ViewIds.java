/*
 * Three fixed int identifiers, exposed as public compile-time constants.
 */
package ids;

/**
 * View ids for app
 */
public abstract class ViewIds {

    public static final int firstId = 2131296711;
    public static final int secondId = 2131296757;
    public static final int thirdId = 2131297934;
}
