package unnamed;

/**
 * The menu's view of the keys that GameHost keeps: masks 1 up, 2 down, 4 left, 8 right, 0x1000
 * fire, 0x4000 left soft key, 0x2000 right soft key (0x5000 is confirm, 0x2000 back).
 */
public final class KeyInput {
	/** True for the frame in which a key of the mask went down. */
	public static boolean isPressed(int mask) {
		return (GameHost.pressedKeys & mask) != 0;
	}

	public static boolean isHeld(int mask) {
		return (GameHost.heldKeys & mask) != 0;
	}

	public static boolean anyPressed() {
		return GameHost.pressedKeys != 0;
	}

	/** Drops this frame's presses. */
	public static void clear() {
		// Only this frame's presses; held keys stay, and presses arriving meanwhile wait in
		// pendingKeys.
		GameHost.pressedKeys = 0;
	}
}
