/*
 * Implements the hero as a sprite in fixed point with 8 fraction bits. Each update ages the
 * popups, reads the play keys and moves him across. The horizontal step is undone when it meets a
 * solid tile, and the vertical move happens in applyGravity. An attack lasts as long as its frame
 * row and strikes once. Other code calls resolveCollision to let him land on, and ride, solid
 * sprites. Up to four popups rise over his head.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The hero in the level: walks, jumps and attacks on the play keys, falls, stands on the ground and
 * on solid sprites, and animates through FrameTable.FRAME_SETS. State 4 is death.
 */
public abstract class GameWorld extends Sprite implements FrameTable {
	private static final int WIDTH = 16;
	private static final int HEIGHT = 32;
	/** The FRAME_SETS row of each state: stand, run, jump, attack, death. */
	private static final int[] ROWS = { 5, 3, 10, 6, 9 };
	private static Image sheet;

	public Sprite platform;
	public int carryVelX;
	private String[] popupTexts = new String[4];
	private int[][] popups = new int[4][];

	public abstract boolean addItem(Item item);

	public abstract boolean addGear(Item item);

	public abstract void addMoney(int amount);

	public void update() {
		frame++;
		timer++;
		for (int i = 0; i < popups.length; i++) {
			// Each popup counts its third value down once a frame and frees its slot at zero, so
			// it lasts 24 frames, even while he is dead.
			if (popups[i] != null && --popups[i][2] <= 0) {
				popups[i] = null;
			}
		}
		// A dead hero only advances timer and frame, and GameHost reads the timer to restart.
		if (state == 4) {
			return;
		}
		if (state == 3 && timer >= FRAME_SETS[ROWS[3]].length) {
			setState(0);
		}
		if (state != 3) {
			velX = 0;
			if (KeyInput.isHeld(4)) {
				// 4 << 8 is 4 pixels a frame. A jump starts at 10 pixels a frame upward, and only
				// from the ground.
				velX = -4 << 8;
				flip = true;
			} else if (KeyInput.isHeld(8)) {
				velX = 4 << 8;
				flip = false;
			}
			if (KeyInput.isPressed(1) && onGround) {
				velY = -10 << 8;
			}
			if (KeyInput.isPressed(GameHost.KEY_ATTACK)) {
				setState(3);
				velX = 0;
			}
		}
		// The hit lands once, three updates after the frame in which the attack key was pressed.
		if (state == 3 && timer == 3) {
			strike();
		}
		int oldX = posX;
		posX += velX + carryVelX;
		getBounds(1, selfRect);
		// Raises the bottom edge by one pixel, so the row at his feet is left out of the wall
		// test.
		selfRect[3]--;
		if (Level.solid(selfRect)) {
			posX = oldX;
		}
		if (Level.locked) {
			// While the view is locked he stays at least 8 pixels inside its left and right edges.
			posX = Math.max((Level.viewRect[0] + 8) << 8, Math.min(posX, (Level.viewRect[2] - 8) << 8));
		}
		int moveX = velX;
		// velX is zeroed so applyGravity moves him only vertically, then restored so the state
		// choice below can see that he is running.
		velX = 0;
		applyGravity();
		velX = moveX;
		if (state != 3) {
			// In the air and not carried means jump (2); otherwise moving means run (1), else
			// stand (0).
			setState(!onGround && platform == null ? 2 : velX != 0 ? 1 : 0);
		}
	}

	/** Sets the hit flag on, and takes the attack from the life of, each sprite the attack meets. */
	private void strike() {
		getBounds(2, otherRect);
		for (int i = 0; i < Level.sprites.size(); i++) {
			Sprite s = (Sprite) Level.sprites.elementAt(i);
			s.getBounds(1, selfRect);
			if (s.live && Utils.intersects(selfRect, otherRect)) {
				s.setFlag(1074790400);
				if (s.stats[0] > 0) {
					// Life never drops below zero, and a sprite already at zero only gets the
					// flag.
					s.stats[0] = Math.max(0, s.stats[0] - stats[4]);
				}
			}
		}
	}

	public boolean attacking() {
		return state == 3;
	}

	public void setState(int s) {
		if (s != state) {
			timer = 0;
			frame = 0;
		}
		state = s;
	}

	/** Lets the hero stand on a solid sprite that he lands on, which then carries him. */
	public void resolveCollision(Sprite s) {
		s.getBounds(1, selfRect);
		getBounds(1, otherRect);
		boolean over = otherRect[0] < selfRect[2] && otherRect[2] > selfRect[0];
		int feet = posY >> 8;
		// He lands when he overlaps the sprite across, is not rising, and his feet lie from 1
		// pixel above its top to 8 pixels plus this frame's fall below it. At velY 3 pixels that
		// window is top-1 to top+11.
		if (state != 4 && over && velY >= 0 && feet >= selfRect[1] - 1 && feet <= selfRect[1] + 8 + (velY >> 8)) {
			posY = selfRect[1] << 8;
			velY = 0;
			onGround = true;
			platform = s;
		} else if (platform == s) {
			// Once he no longer lands on the sprite that carried him, he stops being carried by
			// it.
			platform = null;
			carryVelX = 0;
		}
	}

	public void getBounds(int kind, short[] r) {
		int x = posX >> 8;
		int y = posY >> 8;
		if (kind == 2) {
			// The attack box runs 28 pixels ahead of his centre in the direction he faces, over
			// his full height.
			int reach = flip ? -28 : 28;
			r[0] = (short) Math.min(x, x + reach);
			r[2] = (short) Math.max(x, x + reach);
			r[1] = (short) (y - HEIGHT);
			r[3] = (short) y;
			return;
		}
		// The body box is 16 wide and 32 tall, centred on x, with the feet at posY.
		r[0] = (short) (x - WIDTH / 2);
		r[1] = (short) (y - HEIGHT);
		r[2] = (short) (x + WIDTH / 2);
		r[3] = (short) y;
	}

	public void showPopup(int value, String text, byte kind) {
		for (int i = 0; i < popups.length; i++) {
			if (popups[i] == null) {
				popupTexts[i] = text;
				// Each popup holds x, a y 4 pixels above the head, a life of 24 frames, and its
				// kind. When all four slots are busy the popup is dropped.
				popups[i] = new int[] { posX >> 8, (posY >> 8) - HEIGHT - 4, 24, kind };
				return;
			}
		}
	}

	public void paint(Graphics g) {
		int[] row = FRAME_SETS[ROWS[state]];
		// The frame counter wraps through the state's row, and an empty row draws no body.
		int f = row.length == 0 ? -1 : row[frame % row.length];
		if (sheet == null) {
			sheet = Utils.loadImage("hero");
		}
		if (f >= 0 && sheet != null) {
			g.drawRegion(sheet, f * WIDTH, 0, WIDTH, HEIGHT, flip ? 2 : 0, (posX >> 8) - CameraOffset.x,
					(posY >> 8) - CameraOffset.y, Graphics.BOTTOM | Graphics.HCENTER);
		}
		for (int i = 0; i < popups.length; i++) {
			if (popups[i] != null) {
				int[] p = popups[i];
				// p[2] - 24 goes from 0 to -23, so the text rises one pixel a frame. Kind 1 is
				// drawn yellow.
				GraphicsUtil.drawStringSaved(g, popupTexts[i], p[0] - CameraOffset.x, p[1] - 24 + p[2] - CameraOffset.y,
						p[3] == 1 ? 0xFFDD00 : 0xFFFFFF, 0, 65);
			}
		}
	}
}
