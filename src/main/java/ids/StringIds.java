/*
 * Three fixed int identifiers, exposed as public compile-time constants.
 */
package ids;

/**
 * String ids for app
 */
public abstract class StringIds {
    public static final int firstId = 2131886370;
    public static final int secondId = 2131886380;
    public static final int thirdId = 2131886386;
}
