/*
 * Holds one cached text font, "f1", that screens share for drawing text.
 */
package unnamed;

public final class Fonts
{
	public static final TextFont font = TextFont.getCached("f1");

}
