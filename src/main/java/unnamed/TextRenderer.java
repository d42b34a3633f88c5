package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
	/** Draws text, first in the outline colour around it unless outline is -1. Anchor 0 is top left. */
	public static void drawString(Graphics g, String text, int x, int y, int anchor, int color, int outline) {
		if (anchor == 0) {
			anchor = Graphics.TOP | Graphics.LEFT;
		}
		if (outline != -1) {
			g.setColor(outline);
			// Four copies one pixel off make the outline; the text is drawn last so it sits on
			// top.
			g.drawString(text, x - 1, y, anchor);
			g.drawString(text, x + 1, y, anchor);
			g.drawString(text, x, y - 1, anchor);
			g.drawString(text, x, y + 1, anchor);
		}
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
}
