package unnamed;

/**
 * Holds one layout value; it is not final, so it can be changed at run time.
 */
public final class Layout {
	/** Added to y where text is drawn on its baseline (anchor 65), to sit it in its line. */
	public static int textOffsetY = 2;
}
