package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Markers shown over world rects, drawn with the camera. */
public final class Effects {
	public static Effects instance = new Effects();

	/** Each marker: x, y, width, height and its kind. */
	Vector markers = new Vector();

	/** Shows a marker of the kind over the rect (corner form), or hides the one over it. */
	public void show(short[] rect, int kind, boolean on) {
		// Stored as x, y, width, height: corners (10,20)-(30,50) give 10, 20, 20, 30.
		short[] m = { rect[0], rect[1], (short) (rect[2] - rect[0]), (short) (rect[3] - rect[1]), (short) kind };
		for (int i = markers.size() - 1; i >= 0; i--) {
			short[] o = (short[]) markers.elementAt(i);
			// Any marker on the same rect goes, whatever its kind, so a rect holds at most one.
			if (o[0] == m[0] && o[1] == m[1] && o[2] == m[2] && o[3] == m[3]) {
				markers.removeElementAt(i);
			}
		}
		if (on) {
			markers.addElement(m);
		}
	}

	public void clear() {
		markers.removeAllElements();
	}

	public void draw(Graphics g) {
		for (int i = 0; i < markers.size(); i++) {
			short[] m = (short[]) markers.elementAt(i);
			short[] p = GraphicsUtil.offsetRect(m, 0, true);
			g.setColor(0xFFFF00);
			g.drawRect(p[0], p[1], m[2], m[3]);
			// A tick from 6 to 2 px above the middle of the top edge.
			g.drawLine(p[0] + m[2] / 2, p[1] - 6, p[0] + m[2] / 2, p[1] - 2);
		}
	}
}
