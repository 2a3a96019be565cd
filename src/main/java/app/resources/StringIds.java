/*
 * Holds a single int constant, assigned once by the static initializer.
 */
package app.resources;

public abstract class StringIds
{
	public static final int stringId;

	static
	{
		stringId =
 2131166959;
	}
}
