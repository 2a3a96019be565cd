/*
 * Holds one int constant, assigned once in a static initializer.
 */
package app.resources;

public abstract class AttributeIds
{
	public static final int attributeId;

	static
	{
		attributeId =
 2130772003;
	}
}
