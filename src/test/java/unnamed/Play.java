package unnamed;

/** Drives the game's frames in play as the loop does, with keys fed as the canvas feeds them. */
final class Play {
	static void newGame() {
		GameHost.reset(false);
		GameHost.setState(GameHost.PLAY);
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			GameHost.step();
		}
	}

	static void press(int mask) {
		// A press is added to the pending keys and runs a single step; hold sets the held keys for
		// n steps and clears them after.
		GameHost.pendingKeys |= mask;
		GameHost.step();
	}

	static void hold(int mask, int n) {
		GameHost.heldKeys = mask;
		frames(n);
		GameHost.heldKeys = 0;
	}

	/** Puts the hero on the floor at x and the camera on him. */
	static void heroAt(int x) {
		// World positions keep 8 fraction bits.
		GameHost.world.posX = x << 8;
		GameHost.world.posY = 912 << 8;
		GameHost.world.velY = 0;
		// Updating the level at once puts the camera on the hero without a frame.
		Level.update(false);
	}

	static Sprite sprite(int id) {
		return Level.find(id, true);
	}
}
