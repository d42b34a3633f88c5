package unnamed;

/**
 * The level's view of the keys that GameHost keeps. Keys by index: 0 up, 1 down, 2 left, 3 right,
 * 4 act (fire); releaseKey takes a Canvas game action.
 */
public final class Input {
	/**
	 * Indexed by key number; each mask is the one GameHost gives that key.
	 */
	private static final int[] KEYS = { 1, 2, 4, 8, 0x1000 };
	/** Canvas game actions UP, LEFT, RIGHT, DOWN and FIRE, and their masks. */
	private static final int[][] ACTIONS = { { 1, 1 }, { 2, 4 }, { 5, 8 }, { 6, 2 }, { 8, 0x1000 } };

	/** The hero's offset, in pixels, from the anchor of a sprite that carries him. */
	public static int[] offsets = { 0, -8 };

	/** True in the frame in which the key went down, until it is released. */
	public static boolean isKeyDown(int key) {
		return (GameHost.pressedKeys & KEYS[key]) != 0;
	}

	/** Consumes this frame's press of the key of a game action, so that it acts only once. */
	public static void releaseKey(int action) {
		for (int i = 0; i < ACTIONS.length; i++) {
			if (ACTIONS[i][0] == action) {
				// Clears the mask in pressedKeys; an action not in ACTIONS clears nothing.
				GameHost.pressedKeys &= ~ACTIONS[i][1];
			}
		}
	}
}
