/*
 * Runs the game on its own thread, which steps and repaints about every 50 ms. Key events come in
 * on the system's event thread and are ORed into pending and held masks under a lock. Each step
 * moves the pending presses into pressedKeys, which KeyInput and Input read, dispatches on state
 * and then drops the presses. In play it can open a menu, otherwise it updates the hero, the
 * sprites and the level. paint draws whatever the current state shows. reset must run before the
 * first play step, since it builds the player, world and map that play and paint use.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's canvas and loop. States: 2 title, 4 play, 5 the menu (GearMenu), 9 help. It keeps the
 * key state that KeyInput and Input read.
 */
public final class GameHost extends Canvas implements Runnable {
	public static final int TITLE = 2, PLAY = 4, MENU = 5, HELP = 9;
	public static final int KEY_ATTACK = 0x10, KEY_QUESTS = 0x20, KEY_GEAR_SHOP = 0x40, KEY_ITEM_SHOP = 0x80,
			KEY_CONVERT = 0x100;
	/** Key codes and their masks: soft keys, fire, the arrows and the number keys. */
	private static final int[][] KEYS = { { -6, 0x4000 }, { -7, 0x2000 }, { -5, 0x1000 }, { KEY_NUM5, 0x1000 },
			{ -1, 1 }, { KEY_NUM2, 1 }, { -2, 2 }, { KEY_NUM8, 2 }, { -3, 4 }, { KEY_NUM4, 4 }, { -4, 8 },
			{ KEY_NUM6, 8 }, { KEY_NUM1, KEY_ATTACK }, { KEY_NUM7, KEY_QUESTS }, { KEY_NUM9, KEY_GEAR_SHOP },
			{ KEY_POUND, KEY_ITEM_SHOP }, { KEY_NUM0, KEY_CONVERT } };
	/** The keys that open a menu screen from play, and its screen. */
	private static final int[][] MENU_KEYS = { { 0x4000, 0 }, { KEY_QUESTS, 6 }, { KEY_GEAR_SHOP, 11 },
			{ KEY_ITEM_SHOP, 11 }, { KEY_CONVERT, 13 } };
	/**
	 * One help line per entry, drawn 24 pixels apart from y 40.
	 */
	private static final String[] HELP_LINES = { "4 6: \u0111i   2: nh\u1ea3y", "1: \u0111\u00e1nh",
			"5: h\u00e0nh \u0111\u1ed9ng", "Ph\u00edm tr\u00e1i: Menu", "7: Nhi\u1ec7m v\u1ee5",
			"9: C\u1eeda h\u00e0ng trang b\u1ecb", "#: C\u1eeda h\u00e0ng v\u1eadt ph\u1ea9m", "0: \u0110\u1ed5i nguy\u00ean li\u1ec7u" };

	public static GameWorld world;
	public static Player player;
	public static Level map;
	public static boolean showMiniMap;
	/**
	 * The state that play was in when a menu key opened the menu.
	 */
	public static int returnState;
	public static int state;

	/** This frame's presses, the keys held, and the presses waiting for the next frame. */
	public static int pressedKeys;
	public static int heldKeys;
	/**
	 * Written by the key callbacks and emptied by step; both sides take lock because they run on
	 * different threads.
	 */
	static int pendingKeys;
	private static final Object lock = new Object();

	private Thread thread;

	public GameHost() {
		setFullScreenMode(true);
		reset(true);
	}

	public void start() {
		thread = new Thread(this);
		thread.start();
	}

	public void stop() {
		// run checks thread on each pass, so clearing it ends the loop after the current frame
		// without interrupting the sleep.
		thread = null;
	}

	public void run() {
		while (thread != null) {
			long started = System.currentTimeMillis();
			step();
			repaint();
			serviceRepaints();
			try {
				// Aims at 50 ms a frame: a step that took 20 ms sleeps 30 ms; one that took 48 ms
				// or more still sleeps 5 ms.
				Thread.sleep(Math.max(5, 50 - (System.currentTimeMillis() - started)));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Returns the first mask listed for the code, or 0 for an unlisted key, so unlisted keys
	 * change no state.
	 */
	private static int mask(int keyCode) {
		for (int i = 0; i < KEYS.length; i++) {
			if (KEYS[i][0] == keyCode) {
				return KEYS[i][1];
			}
		}
		return 0;
	}

	protected void keyPressed(int keyCode) {
		synchronized (lock) {
			// Presses are ORed in, so a key pressed and released between two steps is still seen
			// by the next step.
			pendingKeys |= mask(keyCode);
			heldKeys |= mask(keyCode);
		}
	}

	protected void keyReleased(int keyCode) {
		synchronized (lock) {
			// Only the held mask is cleared, so a press still pending is not lost.
			heldKeys &= ~mask(keyCode);
		}
	}

	/** One frame of the game. */
	public static void step() {
		synchronized (lock) {
			// Taking and zeroing the pending presses in one locked step puts each press in exactly
			// one frame.
			pressedKeys = pendingKeys;
			pendingKeys = 0;
		}
		switch (state) {
		case TITLE:
			// 0x5000 is the left soft key or fire.
			if (KeyInput.isPressed(0x5000)) {
				setState(PLAY);
			}
			break;
		case PLAY:
			play();
			break;
		case MENU:
			GearMenu.update();
			break;
		case HELP:
			// 0x7000 takes either soft key or fire. Help always goes back to the menu.
			if (KeyInput.isPressed(0x7000)) {
				setState(MENU);
			}
			break;
		}
		// After each step pressedKeys reads as zero, so presses the state did not use are gone.
		KeyInput.clear();
	}

	private static void play() {
		for (int i = 0; i < MENU_KEYS.length; i++) {
			if (KeyInput.isPressed(MENU_KEYS[i][0])) {
				// The gear shop key sets mode 1 and every other menu key sets mode 0. Both shop
				// keys lead to screen 11, so the mode is what tells them apart.
				GearMenu.setGameMode((byte) (MENU_KEYS[i][0] == KEY_GEAR_SHOP ? 1 : 0));
				returnState = state;
				GearMenu.navigateTo(MENU_KEYS[i][1]);
				setState(MENU);
				return;
			}
		}
		world.update();
		// Sprites are walked backwards, and the size check skips an index that an earlier update
		// in this pass has emptied.
		for (int i = Level.sprites.size() - 1; i >= 0; i--) {
			if (i < Level.sprites.size()) {
				Sprite s = (Sprite) Level.sprites.elementAt(i);
				if (Level.active(s)) {
					s.update();
				}
			}
		}
		// Dead sprites are removed in a second backward pass, after every sprite has had its
		// update.
		for (int i = Level.sprites.size() - 1; i >= 0; i--) {
			if (!((Sprite) Level.sprites.elementAt(i)).live) {
				Level.sprites.removeElementAt(i);
			}
		}
		Level.update(true);
		// After more than 40 frames in the death state (4), about two seconds at 50 ms a frame, a
		// new game starts at the title.
		if (world.state == 4 && world.timer > 40) {
			reset(true);
		}
	}

	public static void setState(int s) {
		state = s;
		// Clears the presses so the key that caused the change is not read again by the new state.
		KeyInput.clear();
	}

	/** A new game: the hero and the first level; to the title when toTitle. */
	public static void reset(boolean toTitle) {
		player = new Player();
		// The hero is one object held under both fields.
		world = player;
		GearMenu.player = player;
		map = new Level("/level.txt");
		// Positions are fixed point with 8 fraction bits, so a start x of 100 pixels becomes
		// 25600.
		world.posX = map.startX << 8;
		world.posY = map.startY << 8;
		Level.target = world;
		Effects.instance.clear();
		Level.update(false);
		// With toTitle false the current state is kept.
		if (toTitle) {
			state = TITLE;
		}
	}

	protected void paint(Graphics g) {
		g.setClip(0, 0, 240, 320);
		g.setFont(Fonts.font);
		switch (state) {
		case TITLE:
			drawBackground(g, 1);
			TextRenderer.drawString(g, "Nh\u1ea5n X\u00e1c nh\u1eadn \u0111\u1ec3 b\u1eaft \u0111\u1ea7u", 120, 200,
					Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0);
			drawSoftKeys(g, "X\u00e1c nh\u1eadn", null, 0xFFCC00, 0);
			break;
		case PLAY:
			drawBackground(g, 0);
			// The layers are drawn in order, later over earlier: sky, map, sprites, hero, markers,
			// mini map, HUD, soft key.
			map.draw(g, Level.viewX, Level.viewY);
			for (int i = 0; i < Level.sprites.size(); i++) {
				((Sprite) Level.sprites.elementAt(i)).paint(g);
			}
			world.paint(g);
			Effects.instance.draw(g);
			if (showMiniMap) {
				map.drawMiniMap(Level.playerX, Level.playerY, g);
				map.drawMiniMapFrame(g);
			}
			drawHud(g);
			drawSoftKeys(g, Fonts.softKeyLabels[0], null, 0xFFFFFF, 0);
			break;
		case MENU:
			GearMenu.render(g);
			break;
		case HELP:
			drawBackground(g, 1);
			for (int i = 0; i < HELP_LINES.length; i++) {
				TextRenderer.drawString(g, HELP_LINES[i], 20, 40 + i * 24, 20, 0xFFFFFF, -1);
			}
			drawSoftKeys(g, null, Fonts.softKeyLabels[1], 0xFFCC00, 0);
			break;
		}
	}

	/** Kind 0 is the sky behind the level, 1 the dark of the title and help. */
	public static void drawBackground(Graphics g, int kind) {
		g.setClip(0, 0, 240, 320);
		Utils.fillRect(g, 0, 0, 240, 320, kind == 0 ? 0x87CEEB : 0x182038);
	}

	/** Life, mana and gold. */
	public static void drawHud(Graphics g) {
		g.setClip(0, 0, 240, 320);
		Utils.fillRect(g, 4, 4, 80, 6, 0x400000);
		// Bar width is 80 * life / max life: 30 of 120 gives 20 pixels. Negative life gives 0
		// width, and a max of 0 is treated as 1.
		Utils.fillRect(g, 4, 4, 80 * Math.max(0, player.stats[0]) / Math.max(1, player.stats[1]), 6, 0xE02020);
		Utils.fillRect(g, 4, 12, 80, 6, 0x000040);
		Utils.fillRect(g, 4, 12, 80 * player.stats[2] / Math.max(1, player.stats[3]), 6, 0x2060E0);
		g.setFont(Fonts.font);
		TextRenderer.drawString(g, "V\u00e0ng: " + player.gold, 4, 20, 20, 0xFFDD00, 0);
	}

	public static void drawSoftKeys(Graphics g, String left, String right, int color, int outline) {
		g.setClip(0, 0, 240, 320);
		g.setFont(Fonts.font);
		if (left != null) {
			// Both labels sit on the bottom edge at y 318, inset 4 pixels from the sides.
			TextRenderer.drawString(g, left, 4, 318, Graphics.BOTTOM | Graphics.LEFT, color, outline);
		}
		if (right != null) {
			TextRenderer.drawString(g, right, 236, 318, Graphics.BOTTOM | Graphics.RIGHT, color, outline);
		}
	}

	/** Draws the icon's frame centred on its x, y. */
	public static void drawIcon(Graphics g, DamageText icon) {
		Image image = Tables.iconImages[icon.sheet[2]];
		int w = icon.sheet[0];
		// Skips a frame that lies outside the sheet: frame 3 of a 16-wide sheet needs an image at
		// least 64 pixels wide.
		if (image == null || icon.frame < 0 || (icon.frame + 1) * w > image.getWidth()) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		g.drawRegion(image, icon.frame * w, 0, w, icon.sheet[1], 0, icon.x, icon.y, Graphics.VCENTER | Graphics.HCENTER);
	}

	public static String getQuestProgress(int questId) {
		int status = QuestData.quests[questId].status;
		// A status of 99 means completed; any other value is shown as a percentage.
		return status == 99 ? "\u0110\u00e3 ho\u00e0n th\u00e0nh" : "Ti\u1ebfn \u0111\u1ed9: " + status + "%";
	}
}
