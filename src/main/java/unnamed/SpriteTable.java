package unnamed;

import javax.microedition.lcdui.Image;

/** The level's sprite types: the behaviour that ScriptedSprite.tick runs, and each type's body. */
public final class SpriteTable {
	/** 0 link, 1 pickup, 2 coin, 3 chest, 4 wait, 5 activate, 6 switch, 7 trigger, 8 hold,
	 * 9 platform, 10 NPC, 11 rising hazard, 12 zone, 13 sign, 14 wide link. */
	public static final int[] behaviors = { 3, 7, 8, 9, 103, 104, 202, 203, 204, 213, 222, 299, 300, 1000, 3 };

	/** Per type: width, height (the anchor is the bottom centre), life, velX, velY, accelX, accelY. */
	public static final short[][] types = { { 16, 320, 1, 0, 0, 0, 0 }, { 12, 12, 0, 0, 0, 0, 0 },
			{ 10, 10, 0, 0, 0, 0, 0 }, { 24, 20, 1, 0, 0, 0, 0 }, { 24, 24, 1, 0, 0, 0, 0 },
			{ 16, 16, 0, 0, 0, 0, 0 }, { 24, 6, 1, 0, 0, 0, 0 }, { 24, 4, 0, 0, 0, 0, 0 },
			{ 20, 20, 0, 0, -256, 0, -16 }, { 48, 8, 0, 0, 0, 0, 0 }, { 16, 32, 0, 0, 0, 0, 0 },
			{ 240, 640, 0, 0, 0, 0, 0 }, { 120, 120, 0, 0, 0, 0, 0 }, { 16, 24, 0, 0, 0, 0, 0 },
			{ 160, 320, 1, 0, 0, 0, 0 } };

	/** Links and zones are not drawn. */
	private static final boolean[] drawn = { false, true, true, true, true, true, true, true, true, true,
			true, true, false, true, false };

	/**
	 * One image per type, loaded on first use. An image that fails to load stays null, and the
	 * load is tried again on the next call.
	 */
	private static Image[] images = new Image[behaviors.length];

	public static Image image(int type) {
		// A type outside the table throws; types that are not drawn stay null.
		if (drawn[type] && images[type] == null) {
			images[type] = Utils.loadImage("s" + type);
		}
		return images[type];
	}
}
