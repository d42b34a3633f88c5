package unnamed;

import javax.microedition.lcdui.Image;

public final class ViewUtil {
	/** Loads the images of the set that are not loaded yet. */
	public static void load(Image[] images) {
		for (int i = 0; i < images.length; i++) {
			if (images[i] == null) {
				// Image i is named by Tables.iconNames[i], so the array must be no longer than the
				// names.
				images[i] = Utils.loadImage(Tables.iconNames[i]);
			}
		}
	}
}
