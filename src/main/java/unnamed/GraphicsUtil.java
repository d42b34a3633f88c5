/*
 * Static drawing helpers for MIDP Graphics: saving and restoring colour and clip, wrapping text in
 * a box, a scrolling marquee, and framed rectangles with corner images. The saved colour and clip
 * sit in one set of static fields, so saves do not nest. drawWrappedText and drawScrollingText
 * call saveClip themselves, which overwrites any clip a caller saved earlier.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GraphicsUtil {
	/**
	 * Single slot written by saveColor and read back by restoreColor.
	 */
	private static int savedColor;

	private static int clipX;
	private static int clipY;
	private static int clipWidth;
	private static int clipHeight;

	/**
	 * Last marquee text; a change restarts the marquee at the right edge.
	 */
	private static String scrollText = "";

	public static final void saveState(Graphics g) {
		saveColor(g);
		saveClip(g);
	}

	public static final void restoreState(Graphics g) {
		restoreColor(g);

		restoreClip(g);
	}

	public static final void saveColor(Graphics g) {
		savedColor = g.getColor();
	}

	public static final void restoreColor(Graphics g) {
		g.setColor(savedColor);
	}

	public static final void saveClip(Graphics g) {
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();
	}

	public static final void restoreClip(Graphics g) {
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Returns {x, y} of the anchor point of src, read as {x, y, width, height}. Example: {10, 20,
	 * 40, 8} with HCENTER | BOTTOM gives {30, 28}; with RIGHT instead of HCENTER x would be 50.
	 */
	public static final short[] offsetRect(short[] src, int anchor, boolean offsetCamera) {
		short[] dst = new short[2];
		dst[0] = src[0];
		dst[1] = src[1];
		if ((anchor & Graphics.BOTTOM) != 0) {
			dst[1] += src[3];
		}
		if ((anchor & Graphics.HCENTER) != 0) {
			dst[0] += src[2] >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			dst[0] += src[2];
		}
		if (offsetCamera) {
			dst[0] -= CameraOffset.x;
			dst[1] -= CameraOffset.y;
		}
		return dst;
	}

	/**
	 * Breaks lines at each '&' and wherever the summed character widths pass width, draws each
	 * line clipped to the box and shifted by scrollY, and returns the height used. Only anchors
	 * 17, 20 and 33 draw; any other anchor still advances a line per break.
	 */
	public static final int drawWrappedText(Graphics g, String text, int scrollY, int x, int y, int width, int height,
			int anchor, int color, int outline) {
		int textWidth = 0;
		String line = null;
		int startIndex = 0;
		int currentY = y;
		int currentX = x;
		int lastY = 0;

		for (int i = 0; i < text.length(); i++) {
			textWidth += g.getFont().charWidth(text.charAt(i));

			if (text.charAt(i) == '&') {
				line = text.substring(startIndex, i);
				startIndex = i + 1;
				textWidth = 0;
			} else if (textWidth > width && i > startIndex) {
				// step back so the overflowing character starts the next line; a character wider
				// than the box stays alone on its line
				i--;
				line = text.substring(startIndex, i + 1);
				textWidth = 0;
				startIndex = i + 1;
			} else if (i == text.length() - 1) {
				line = text.substring(startIndex, i + 1);
				textWidth = 0;
			}

			if (line != null) {
				saveClip(g);
				g.setClip(x, y, width, height);
				int lineHeight = g.getFont().getHeight();

				switch (anchor) {
				case 17:
					currentX = x + (width >> 1);
					TextRenderer.drawString(g, line, currentX, currentY + scrollY, anchor, color, outline);
					break;
				case 20:
					TextRenderer.drawString(g, line, currentX, currentY + scrollY, anchor, color, outline);
					break;
				case 33:
					currentX = x + (width >> 1);
					TextRenderer.drawString(g, line, currentX, currentY + scrollY + g.getFont().getHeight(), anchor,
							color, outline);
					break;
				default:
					break;
				}
				// Lines advance by font height plus one, so three lines of a 12-pixel font return
				// 39.
				lastY = currentY += lineHeight + 1;
				line = null;

				restoreClip(g);
			}
		}
		return lastY - y;
	}

	public static final void drawStringSaved(Graphics g, String text, int x, int y, int color, int outline, int anchor) {
		saveState(g);
		if (anchor == 65) {
			y += Layout.textOffsetY;
		}
		TextRenderer.drawString(g, text, x, y, anchor, color, outline);

		restoreState(g);
	}

	/**
	 * Moves the text 2 pixels left per call. With area.width 100 and a 60-pixel text the offset
	 * runs from -100 to 60 over 81 frames, then restarts.
	 */
	public static final void drawScrollingText(Graphics g, String text, Rect area, int color, int outline) {
		if (text == null || text == "") {
			return;
		}
		if (!scrollText.equals(text)) {
			CameraOffset.marqueeOffset = (short) -area.width;
			scrollText = text;
		}
		saveClip(g);

		g.setClip(area.x, area.y, area.width - 3, area.height);
		TextRenderer.drawString(g, text, area.x - CameraOffset.marqueeOffset, area.y + (area.height >> 1), 20, color, outline);

		CameraOffset.marqueeOffset += 2;
		if (CameraOffset.marqueeOffset > g.getFont().stringWidth(text)) {
			CameraOffset.marqueeOffset = (short) -area.width;
		}
		restoreClip(g);
	}

	/**
	 * A colour of -1 skips the fill or the border.
	 */
	public static final void drawFrame(Graphics g, short[] r, int bgColor, int borderColor) {
		if (bgColor != -1) {
			Utils.fillRect(g, r[0], r[1], r[2], r[3], bgColor);
		}
		if (borderColor != -1) {
			drawBorder(g, r, borderColor);
		}
	}

	/**
	 * Draws the outline and then the corner image at each corner with transforms 0 to 3, so one
	 * image serves all four corners; while the image fails to load, only the outline is drawn and
	 * loading is retried on each call.
	 */
	public static final void drawBorder(Graphics g, short[] r, int color) {
		g.setColor(color);
		g.drawRect(r[0], r[1], r[2], r[3]);

		if (Assets.borderImage == null) {
			Assets.borderImage = Utils.loadImage("border_mes");
		}
		int imgW, imgH;
		short x = r[0];
		short y = r[1];
		if (Assets.borderImage != null) {
			imgW = Assets.borderImage.getWidth();
			imgH = Assets.borderImage.getHeight();
			g.drawRegion(Assets.borderImage, 0, 0, imgW, imgH, 0, x - (imgW >> 1) + 4, y - (imgH >> 1) - 2, 20);
			g.drawRegion(Assets.borderImage, 0, 0, imgW, imgH, 1, x - (imgW >> 1) + 4, y + r[3] - (imgH >> 1) + 3, 20);
			g.drawRegion(Assets.borderImage, 0, 0, imgW, imgH, 2, x + r[2] - (imgW >> 1) - 3, y - (imgH >> 1) - 2, 20);
			g.drawRegion(Assets.borderImage, 0, 0, imgW, imgH, 3, x + r[2] - (imgW >> 1) - 3,
					y + r[3] - (imgH >> 1) + 3, 20);
		}
	}
}
