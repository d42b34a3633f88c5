package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Utils {
	private static Random random = new Random();

	/** Rects in corner form {left, top, right, bottom}. */
	public static boolean intersects(short[] a, short[] b) {
		// Strict: rects that only share an edge do not intersect.
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	/** A whole number from lo to hi, both included. */
	public static int random(int lo, int hi) {
		// >>> 1 makes the number non-negative so the remainder stays in range: 1 to 6 is 1 + n %
		// 6. hi below lo by one divides by zero.
		return lo + (random.nextInt() >>> 1) % (hi - lo + 1);
	}

	public static Image loadImage(String name) {
		try {
			return Image.createImage("/" + name + ".png");
		} catch (Exception e) {
			// A missing image gives null, which callers must allow for.
			return null;
		}
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	public static void fillAlphaRect(Graphics g, int x, int y, int w, int h, int argb) {
		// A zero or negative size draws nothing.
		if (w <= 0 || h <= 0) {
			return;
		}
		// One ARGB int per pixel, so this allocates w * h ints on every call.
		int[] rgb = new int[w * h];
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = argb;
		}
		g.drawRGB(rgb, 0, w, x, y, w, h, true);
	}

	/** A framed box in the middle of the screen with the text wrapped in it, and the soft keys'
	 * labels under it where they are given. */
	public static void drawDialog(Graphics g, String text, String leftLabel, String rightLabel, int color, int outline) {
		g.setClip(0, 0, 240, 320);
		g.setFont(Fonts.font);
		short[] box = { 20, 110, 200, 90 };
		GraphicsUtil.drawFrame(g, box, 0x202848, 0xC8A060);
		GraphicsUtil.drawWrappedText(g, text, 0, 28, 120, 184, 76, 17, color, outline);
		if (leftLabel != null || rightLabel != null) {
			GameHost.drawSoftKeys(g, leftLabel, rightLabel, color, outline);
		}
	}

	/** The lines of a UTF-8 text resource, without blank lines and '#' comments. */
	public static Vector readLines(String name) {
		Vector lines = new Vector();
		try {
			InputStream in = Utils.class.getResourceAsStream(name);
			InputStreamReader r = new InputStreamReader(in, "UTF-8");
			StringBuffer sb = new StringBuffer();
			int c;
			do {
				c = r.read();
				// A last line without a newline is kept too.
				if (c == '\n' || c == -1) {
					String line = sb.toString().trim();
					if (line.length() > 0 && line.charAt(0) != '#') {
						lines.addElement(line);
					}
					sb.setLength(0);
				} else if (c != '\r') {
					sb.append((char) c);
				}
			} while (c != -1);
			r.close();
		} catch (Exception e) {
			// Any failure, a missing resource as well, becomes this one error.
			throw new RuntimeException("cannot read " + name);
		}
		return lines;
	}

	/** The whole numbers of a space-separated line; what follows them is left out. */
	public static int[] parseInts(String line) {
		Vector v = new Vector();
		int i = 0;
		int n = line.length();
		while (i < n) {
			while (i < n && line.charAt(i) == ' ') {
				i++;
			}
			int start = i;
			while (i < n && line.charAt(i) != ' ') {
				i++;
			}
			if (start == i) {
				break;
			}
			try {
				v.addElement(new Integer(Integer.parseInt(line.substring(start, i))));
			} catch (NumberFormatException e) {
				// "3 4 x 5" gives {3, 4}.
				break;
			}
		}
		int[] out = new int[v.size()];
		for (int k = 0; k < out.length; k++) {
			out[k] = ((Integer) v.elementAt(k)).intValue();
		}
		return out;
	}
}
