/*
 * Holds the one small system font that every screen draws with, and the height and labels of the
 * soft keys.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Fonts {
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static int softKeyHeight = font.getHeight() + 4;
	public static String[] softKeyLabels = { "Menu", "Quay la\u0323i" };
}
