package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A body in the level: 8.8 fixed point position and motion, a box from its type, and the flags,
 * states and animation that the level's scripts read. Level sprites live in Level.sprites.
 */
public class Sprite {
	/**
	 * Shared scratch rects: each getBounds call into them overwrites the last result, so read them
	 * before the next call.
	 */
	public static short[] otherRect = new short[4];
	public static short[] selfRect = new short[4];

	/**
	 * Camera and scroll state that Level.update reads; a level load resets cameraFixed, autoScroll
	 * and scrollFlags.
	 */
	public static boolean cameraFixed;
	public static int cameraOffsetX;
	public static int cameraOffsetY;
	public static boolean autoScroll;
	public static int scrollFlags;
	public static int scrollLockX;
	public static int scrollLockY;

	/**
	 * Counts down from -1, so spawned ids are negative, and Level.active always runs those
	 * sprites.
	 */
	private static int nextSpawnId = -1;

	public int posX;
	public int posY;
	public int velX;
	public int velY;
	public int accelX;
	public int accelY;
	public int startY;
	public int[] vars = new int[10];
	public int[] stats = new int[40];
	public int id;
	public int typeIndex;
	public int state;
	public int animation;
	public int timer;
	public boolean onGround;
	public int stateBits;
	public boolean flip;
	public boolean live = true;
	public int frame;
	public short[] params = new short[10];
	/**
	 * Three words of 30 bits; a flag's top two bits choose the word.
	 */
	private int[] flags = new int[3];
	private int events;

	/** Creates a sprite of a SpriteTable type standing at x, y (8.8). */
	public static Sprite create(int type, int x, int y, boolean flip) {
		// Always a ScriptedSprite, whose tick runs the type's behaviour.
		Sprite s = new ScriptedSprite();
		s.typeIndex = type;
		s.posX = x;
		s.posY = s.startY = y;
		s.flip = flip;
		short[] t = SpriteTable.types[type];
		s.stats[0] = t[2];
		s.velX = t[3];
		s.velY = t[4];
		s.accelX = t[5];
		s.accelY = t[6];
		return s;
	}

	/** Adds a new sprite of the type to the level; spawned sprites get negative ids. */
	public static Sprite spawn(int type, int x, int y, boolean flip) {
		// behaviors and types have the same length, so this bounds the types index. Before any
		// level is loaded there is nothing to add to.
		if (type < 0 || type >= SpriteTable.behaviors.length || Level.sprites == null) {
			return null;
		}
		Sprite s = create(type, x, y, flip);
		s.id = nextSpawnId--;
		Level.sprites.addElement(s);
		return s;
	}

	public static short[] getBoundsOf(int id, short[] r) {
		Sprite s = Level.find(id, true);
		if (s != null) {
			s.getBounds(1, r);
		}
		return r;
	}

	public void update() {
		tick();
	}

	public boolean tick() {
		return live;
	}

	public void paint(Graphics g) {
		Image img = SpriteTable.image(typeIndex);
		if (img == null) {
			return;
		}
		getBounds(1, selfRect);
		g.drawImage(img, selfRect[0] - CameraOffset.x, selfRect[1] - CameraOffset.y, Graphics.TOP | Graphics.LEFT);
	}

	public boolean hasEvent(int event) {
		return (events >> event & 1) != 0;
	}

	/** Runs the sprite's first-tick set-up again, so it re-reads its parameters. */
	public void activate() {
		setFlag(1074266112);
	}

	/** Keys 16399 to 16408 are the level's parameters 0 to 9 of this sprite. */
	public short getParam(int key) {
		// Key 16401 reads params[2]; a key outside 16399 to 16408 throws.
		return params[key - 16399];
	}

	public void setState(int s) {
		state = s;
	}

	public void setAnimation(int a) {
		animation = a;
		frame = 0;
	}

	public void updateAnimation() {
		frame++;
	}

	public boolean hasFlag(int flag) {
		// Flag 0x40000001 tests bit 0 of flags[1].
		return (flags[flag >>> 30] & flag & 0x3FFFFFFF) != 0;
	}

	public void setFlag(int flag) {
		flags[flag >>> 30] |= flag & 0x3FFFFFFF;
	}

	public void clearFlag(int flag) {
		flags[flag >>> 30] &= ~(flag & 0x3FFFFFFF);
	}

	/** Takes the sprite out of play; with removeNow it also leaves the level's list at once. */
	public void destroy(boolean removeNow) {
		live = false;
		if (removeNow && Level.sprites != null) {
			Level.sprites.removeElement(this);
		}
	}

	public int frameTicks() {
		return 1;
	}

	public void applyVelocity() {
		posX += velX;
		posY += velY;
	}

	/** Falls with accelY (or the level's gravity) and lands on the ground, setting onGround. */
	public void applyGravity() {
		velY += accelY != 0 ? accelY : Level.GRAVITY;
		// The fall speed is capped at 12 px per tick (3072 in 8.8).
		if (velY > 12 << 8) {
			velY = 12 << 8;
		}
		posX += velX;
		posY += velY;
		onGround = false;
		// Only a sprite that is falling or still lands, so a rising one passes up through blocks.
		if (velY >= 0) {
			getBounds(1, selfRect);
			// Tops between last tick's feet and this tick's feet count, so a fast fall cannot skip
			// a thin block.
			int top = Level.groundBelow(selfRect[0], selfRect[2], (posY - velY) >> 8, posY >> 8);
			if (top != Integer.MAX_VALUE) {
				posY = top << 8;
				velY = 0;
				onGround = true;
			}
		}
	}

	/** Kind 1 is the body; kind 2 the part that strikes, which for a level sprite is its body. */
	public void getBounds(int kind, short[] r) {
		// kind is not read. An odd width loses a pixel: width 15 gives a 14 px box.
		short[] t = SpriteTable.types[typeIndex];
		int x = posX >> 8;
		int y = posY >> 8;
		r[0] = (short) (x - t[0] / 2);
		r[1] = (short) (y - t[1]);
		r[2] = (short) (x + t[0] / 2);
		r[3] = (short) y;
	}

	public boolean isStandingOn(GameWorld hero) {
		getBounds(1, selfRect);
		hero.getBounds(1, otherRect);
		// Also requires that the hero's feet are not below this sprite's bottom.
		return hero.onGround && Utils.intersects(selfRect, otherRect) && otherRect[3] <= selfRect[3];
	}

	public boolean isTouching(GameWorld hero) {
		getBounds(1, selfRect);
		hero.getBounds(1, otherRect);
		return Utils.intersects(selfRect, otherRect);
	}

	public boolean isHitBy(GameWorld hero) {
		if (!hero.attacking()) {
			return false;
		}
		getBounds(1, selfRect);
		hero.getBounds(2, otherRect);
		return Utils.intersects(selfRect, otherRect);
	}

	/** Knocks the hero back, away from this sprite. */
	public void bounce() {
		GameWorld hero = GameHost.world;
		// A push of 4 px per tick to the side away from the sprite; at equal x the hero goes
		// right.
		hero.velX = hero.posX < posX ? -4 << 8 : 4 << 8;
		hero.velY = -4 << 8;
		hero.onGround = false;
	}

	public Sprite findSprite(int spriteId, boolean withDead) {
		return Level.find(spriteId, withDead);
	}

	/** Makes the camera follow this sprite from now on. */
	public void refresh() {
		Level.target = this;
		// Unpins so that a fixed camera is worked out again for the new target.
		Level.pinned = false;
	}

	public int getDirection() {
		return flip ? -1 : 1;
	}
}
