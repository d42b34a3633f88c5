package unnamed;

/** The game has no sounds; this keeps which one would play. */
public final class SoundPlayer {
	/**
	 * -1 while nothing plays; stop sets it back.
	 */
	public static int playing = -1;

	public static void play(int sound) {
		playing = sound;
	}

	public static void stop() {
		playing = -1;
	}
}
