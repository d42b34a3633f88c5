package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The menu screens' layouts, read from /layout.txt, and how their elements are drawn; x and y are
 * the camera over the level, offsetX and offsetY shift the layouts on screen.
 */
public final class CameraOffset {
	public static final int NONE = 0, PANEL = 1, CAPTION = 2, BUTTON = 3, BOX = 4;

	/** Per layout, per slot: x, y, width, height, style, anchor, frame, animation. */
	public static short[][][] layouts;
	private static String[][] labels;

	public static int offsetX;
	public static int offsetY;
	public static int x;
	public static int y;
	/** The text id whose text scrolls when it is wider than its box, and how far it has scrolled. */
	public static int marqueeIndex = -1;
	public static int marqueeOffset;

	static {
		Vector lines = Utils.readLines("/layout.txt");
		// At most 16 layouts; a layout the file never declares stays an empty array with null
		// labels.
		layouts = new short[16][0][];
		labels = new String[16][];
		int current = 0;
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			int[] v = Utils.parseInts(line.substring(1));
			// An L line starts a layout (its index, its slot count); the lines after it fill that
			// layout's slots.
			if (line.charAt(0) == 'L') {
				current = v[0];
				layouts[current] = new short[v[1]][];
				labels[current] = new String[v[1]];
				for (int s = 0; s < v[1]; s++) {
					// Until a slot line fills it: a zero box, no style, anchor 20 (top-left),
					// frame and animation -1.
					layouts[current][s] = new short[] { 0, 0, 0, 0, NONE, 20, -1, -1 };
				}
			} else {
				v = Utils.parseInts(line);
				short[] e = layouts[current][v[0]];
				// Copies the six values after the slot index, x to anchor; frame and animation
				// keep -1 until setFrame or setAnim.
				for (int k = 1; k < 7; k++) {
					e[k - 1] = (short) v[k];
				}
				int text = line.indexOf('"');
				if (text >= 0) {
					// The label runs from the first quote to the line's last character, which is
					// taken as the closing quote.
					labels[current][v[0]] = line.substring(text + 1, line.length() - 1);
				}
			}
		}
	}

	/** {x, y, width, height} of the slot. */
	public static short[] getBounds(int layout, int slot) {
		short[] e = layouts[layout][slot];
		// A copy, so screenRect can shift it without moving the layout.
		return new short[] { e[0], e[1], e[2], e[3] };
	}

	public static int getAnchor(int layout, int slot) {
		return layouts[layout][slot][5];
	}

	public static void setFrame(int layout, int slot, short frame) {
		layouts[layout][slot][6] = frame;
	}

	public static void setAnim(int layout, int slot, short anim) {
		layouts[layout][slot][7] = anim;
	}

	public static short getPressedFrame(int layout, int slot) {
		return 1;
	}

	public static short getPressedAnim(int layout, int slot) {
		return 1;
	}

	public static void selectRow(int row) {
		marqueeIndex = row;
		marqueeOffset = 0;
	}

	private static short[] screenRect(int layout, int slot) {
		short[] b = getBounds(layout, slot);
		b[0] -= offsetX;
		b[1] -= offsetY;
		return b;
	}

	/** Panels are framed with border_mes, buttons show their pressed frame, captions their label. */
	public static void drawElement(Graphics g, int layout, int slot) {
		short[] e = layouts[layout][slot];
		short[] r = screenRect(layout, slot);
		g.setClip(0, 0, 240, 320);
		g.setFont(Fonts.font);
		switch (e[4]) {
		case PANEL:
			GraphicsUtil.drawFrame(g, r, 0xF5E6C8, 0x8B5A2B);
			break;
		case BUTTON:
			// A button is lit while its frame or animation is 1.
			GraphicsUtil.drawFrame(g, r, e[6] == 1 || e[7] == 1 ? 0xFFCC33 : 0xD8C8A8, 0x8B5A2B);
			break;
		case BOX:
			GraphicsUtil.drawFrame(g, r, -1, 0xB09070);
			break;
		}
		String label = labels[layout][slot];
		if (label != null) {
			drawText(g, label, layout, slot, 0, e[4] == CAPTION ? 0x5A3A1A : 0, -1, Integer.MIN_VALUE);
		}
	}

	/** A highlight around the slot, moved by offset where one is given. */
	public static void drawCursor(Graphics g, int layout, int slot, short[] offset) {
		short[] r = screenRect(layout, slot);
		if (offset != null) {
			r[0] += offset[0];
			r[1] += offset[1];
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0xE05000);
		g.drawRect(r[0] - 1, r[1] - 1, r[2] + 2, r[3] + 2);
		g.drawRect(r[0] - 2, r[1] - 2, r[2] + 4, r[3] + 4);
	}

	/**
	 * Text in the slot with the given anchor (0: the slot's own). Text wider than a box of one line
	 * scrolls when it is the marquee's, else it is cut; in a taller box it wraps.
	 */
	public static void drawText(Graphics g, String text, int layout, int slot, int anchor, int color, int outline,
			int textId) {
		short[] r = screenRect(layout, slot);
		if (anchor == 0) {
			anchor = getAnchor(layout, slot);
		}
		g.setClip(0, 0, 240, 320);
		g.setFont(Fonts.font);
		int lineHeight = Fonts.font.getHeight();
		// Text holding '&' always takes the wrap or cut path, even when it fits.
		if (Fonts.font.stringWidth(text) > r[2] || text.indexOf('&') >= 0) {
			if (r[3] >= 2 * lineHeight) {
				// A box two lines tall or more wraps; anchor 20 keeps lines at the left, any other
				// centres them (17).
				GraphicsUtil.drawWrappedText(g, text, 0, r[0], r[1], r[2], r[3], anchor == 20 ? 20 : 17, color, outline);
			} else {
				drawTextInRect(g, text, new Rect(r[0], r[1], r[2], r[3]), color, textId);
			}
			return;
		}
		int tx = (anchor & Graphics.HCENTER) != 0 ? r[0] + r[2] / 2 : (anchor & Graphics.RIGHT) != 0 ? r[0] + r[2] : r[0];
		// Without BOTTOM the line is centred: a 20 px box and a 14 px font put it 3 px down.
		int ty = (anchor & Graphics.BOTTOM) != 0 ? r[1] + r[3] : r[1] + (r[3] - lineHeight) / 2;
		TextRenderer.drawString(g, text, tx, ty, anchor, color, outline);
	}

	/** One line of text in the rect; the marquee's text scrolls when it does not fit. */
	public static void drawTextInRect(Graphics g, String text, Rect r, int color, int textId) {
		g.setFont(Fonts.font);
		if (Fonts.font.stringWidth(text) > r.width && textId == marqueeIndex) {
			int fh = Fonts.font.getHeight();
			// The scroll box begins one line above the centred line and is two lines tall.
			GraphicsUtil.drawScrollingText(g, text, new Rect(r.x, r.y + (r.height - fh) / 2 - fh, r.width, 2 * fh), color, -1);
			return;
		}
		GraphicsUtil.saveClip(g);
		g.setClip(r.x, r.y, r.width, r.height);
		TextRenderer.drawString(g, text, r.x + 2, r.y + (r.height - Fonts.font.getHeight()) / 2, 20, color, -1);
		GraphicsUtil.restoreClip(g);
	}
}
