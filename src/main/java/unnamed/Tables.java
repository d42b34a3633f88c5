package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Each sheet's image is at its index in iconImages, loaded by ViewUtil.load.
 */
public final class Tables {
	/** Each sheet: frame width, frame height, index in iconImages. */
	public static short[][] sheets = { { 16, 16, 0 } };
	public static short iconSheetIndex = 0;
	public static Image[] iconImages = new Image[1];
	public static String[] iconNames = { "icons" };
}
