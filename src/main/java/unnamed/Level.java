package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The level loaded from /level.txt: its solid ground blocks, its sprites, the hero's start and the
 * stretch in which the view scrolls by itself; and the camera over it.
 */
public final class Level {
	/**
	 * In 8.8 fixed point, added to velY on each applyGravity call when the sprite has no accelY of
	 * its own: 160 is 0.625 px per tick.
	 */
	public static final int GRAVITY = 160;

	/** The visible area in world pixels, corner form. */
	public static short[] bounds = new short[4];
	/**
	 * When true, update keeps the view's left edge within viewRect's left and right.
	 */
	public static boolean locked;
	/** The locked camera limits, corner form. */
	public static short[] viewRect = new short[4];
	public static int viewX;
	public static int viewY;
	public static int playerX;
	public static int playerY;
	public static Vector sprites;
	/** The sprite that the camera follows. */
	public static Sprite target;
	/**
	 * Set the first time a fixed camera is applied, so later updates keep viewX and viewY; refresh
	 * clears it.
	 */
	public static boolean pinned;

	/**
	 * Corner form {left, top, right, bottom}, in pixels.
	 */
	private static short[][] blocks;
	private static int width;
	private static int height;
	private static int autoScrollLeft;
	private static int autoScrollRight;
	public int startX;
	public int startY;

	/** Loads the level: "W width height", "H x y", "A left right", "G x y w h" and
	 * "S id type x y flip p0 .. p9" lines, in pixels. */
	public Level(String name) {
		Vector lines = Utils.readLines(name);
		Vector ground = new Vector();
		sprites = new Vector();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			// substring(1) drops the tag letter; parseInts stops at the first word that is not a
			// number.
			int[] v = Utils.parseInts(line.substring(1));
			switch (line.charAt(0)) {
			case 'W':
				width = v[0];
				height = v[1];
				break;
			case 'H':
				startX = v[0];
				startY = v[1];
				break;
			case 'A':
				autoScrollLeft = v[0];
				autoScrollRight = v[1];
				break;
			case 'G':
				// Width and height become corners: "G 10 20 30 40" gives {10, 20, 40, 60}. The
				// short cast wraps values past 32767.
				ground.addElement(new short[] { (short) v[0], (short) v[1], (short) (v[0] + v[2]), (short) (v[1] + v[3]) });
				break;
			case 'S':
				// v[1] is the type and v[4] the flip; pixels are shifted to 8.8, so x 5 becomes
				// 1280.
				Sprite s = Sprite.create(v[1], v[2] << 8, v[3] << 8, v[4] != 0);
				s.id = v[0];
				// A line with fewer than ten parameters leaves the rest 0.
				for (int p = 0; p < 10 && p + 5 < v.length; p++) {
					s.params[p] = (short) v[p + 5];
				}
				// activate sets the same flag, so every loaded sprite does its set-up on its first
				// tick.
				s.setFlag(1074266112);
				sprites.addElement(s);
				break;
			}
		}
		blocks = new short[ground.size()][];
		ground.copyInto(blocks);
		// These are static and would otherwise carry over the camera state of the previous level.
		locked = false;
		pinned = false;
		Sprite.cameraFixed = false;
		Sprite.autoScroll = false;
		Sprite.scrollFlags = 0;
	}

	/**
	 * The first sprite with the id; withDead also matches sprites that are not live. Null when
	 * none matches or no level is loaded.
	 */
	public static Sprite find(int id, boolean withDead) {
		for (int i = 0; sprites != null && i < sprites.size(); i++) {
			Sprite s = (Sprite) sprites.elementAt(i);
			if (s.id == id && (withDead || s.live)) {
				return s;
			}
		}
		return null;
	}

	/** The top of the highest block under left..right whose top lies between fromY and toY. */
	public static int groundBelow(int left, int right, int fromY, int toY) {
		// Stays Integer.MAX_VALUE when no block qualifies; callers test for that value.
		int best = Integer.MAX_VALUE;
		for (int i = 0; i < blocks.length; i++) {
			short[] b = blocks[i];
			if (left < b[2] && right > b[0] && b[1] >= fromY && b[1] <= toY && b[1] < best) {
				best = b[1];
			}
		}
		return best;
	}

	/** True when the rect (corner form) overlaps a solid block. */
	public static boolean solid(short[] r) {
		for (int i = 0; i < blocks.length; i++) {
			if (Utils.intersects(r, blocks[i])) {
				return true;
			}
		}
		return false;
	}

	/** True when the sprite is on screen (spawned sprites always are), so that it runs this tick. */
	public static boolean active(Sprite s) {
		if (s.id < 0) {
			return true;
		}
		s.getBounds(1, Sprite.selfRect);
		// A level sprite outside the view does not run.
		return Utils.intersects(bounds, Sprite.selfRect);
	}

	/** Moves the camera to its target (snapping when not smooth) within the level, the locks and the
	 * scroll flags, and sets the auto-scroll of the stretch that the hero is in. */
	public static void update(boolean smooth) {
		GameWorld hero = GameHost.world;
		playerX = hero.posX >> 8;
		playerY = hero.posY >> 8;
		// The stretch runs from autoScrollLeft up to but not including autoScrollRight.
		Sprite.autoScroll = playerX >= autoScrollLeft && playerX < autoScrollRight;
		// Outside the stretch the camera always goes back to the hero.
		if (!Sprite.autoScroll && target != hero) {
			target = hero;
		}
		// 120 and 160 are half of the 240 by 320 screen, so the target sits in the middle.
		int x = (target.posX >> 8) - 120;
		int y = (target.posY >> 8) - 160;
		if (Sprite.cameraFixed && target == hero) {
			// Once pinned the view stays where it is; the first time, the offsets are applied and
			// the view snaps.
			if (pinned) {
				x = viewX;
				y = viewY;
			} else {
				x += Sprite.cameraOffsetX;
				y -= Sprite.cameraOffsetY;
				pinned = true;
				smooth = false;
			}
		}
		int f = Sprite.scrollFlags;
		// Bits 8 to 11 and 0 to 3 move the view in 16 px steps: flags 0x0203 add 32 to x and 48 to
		// y.
		x += (f >> 8 & 0xF) * 16;
		y += (f & 0xF) * 16;
		// Both masks contain bit 27, so that bit alone locks both axes.
		if ((f & 0xA000000) != 0) {
			x = Sprite.scrollLockX - 120;
		}
		if ((f & 0xC000000) != 0) {
			y = Sprite.scrollLockY - 160;
		}
		if (smooth && !Sprite.autoScroll) {
			// Halves the distance, with the odd pixel rounded away from zero: 5 moves 3 and -5
			// moves -3, so the view never stops one pixel short.
			x = viewX + (x - viewX) / 2 + (x - viewX) % 2;
			y = viewY + (y - viewY) / 2 + (y - viewY) % 2;
		}
		if (locked) {
			x = Math.max(viewRect[0], Math.min(x, viewRect[2] - 240));
		}
		// The level edges are applied last, so they win over the lock; a level narrower than 240
		// gives 0.
		viewX = Math.max(0, Math.min(x, width - 240));
		viewY = Math.max(0, Math.min(y, height - 320));
		CameraOffset.x = viewX;
		CameraOffset.y = viewY;
		// active() tests sprites against this rect.
		bounds[0] = (short) viewX;
		bounds[1] = (short) viewY;
		bounds[2] = (short) (viewX + 240);
		bounds[3] = (short) (viewY + 320);
	}

	/** Draws the ground of the view at x, y. */
	public void draw(Graphics g, int x, int y) {
		g.setClip(0, 0, 240, 320);
		for (int i = 0; i < blocks.length; i++) {
			short[] b = blocks[i];
			// A brown block, then a 3 px green strip along its top.
			Utils.fillRect(g, b[0] - x, b[1] - y, b[2] - b[0], b[3] - b[1], 0x6B4A2B);
			Utils.fillRect(g, b[0] - x, b[1] - y, b[2] - b[0], 3, 0x3C9A3C);
		}
	}

	/** The whole level at 1/20 scale in the top right corner, the hero as a red dot. */
	public void drawMiniMap(int px, int py, Graphics g) {
		// Leaves a 4 px margin at the right edge of the 240 px screen.
		int left = 236 - width / 20;
		Utils.fillAlphaRect(g, left, 4, width / 20, height / 20, 0x80000000);
		for (int i = 0; i < blocks.length; i++) {
			short[] b = blocks[i];
			Utils.fillRect(g, left + b[0] / 20, 4 + b[1] / 20, Math.max(1, (b[2] - b[0]) / 20), Math.max(1, (b[3] - b[1]) / 20), 0xC0A080);
		}
		Utils.fillRect(g, left + px / 20 - 1, 4 + py / 20 - 2, 3, 3, 0xFF0000);
	}

	public void drawMiniMapFrame(Graphics g) {
		g.setColor(0xFFFFFF);
		// One pixel outside the map on every side.
		g.drawRect(235 - width / 20, 3, width / 20 + 1, height / 20 + 1);
	}
}
