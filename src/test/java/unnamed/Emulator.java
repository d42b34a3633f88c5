package unnamed;

import game.CMIDlet;

/** Starts the game's MIDlet once, in MicroEmulator without a window, as the JAD describes it. */
final class Emulator {
	static synchronized void start() throws Exception {
		start(new String[] { "--usesystemclassloader", "--propertiesjad", "src/main/jad/MANIFEST.MF", "game.CMIDlet" });
	}

	static synchronized void start(String[] args) throws Exception {
		// Starts at most once per JVM; later calls return at once.
		if (CMIDlet.host == null) {
			org.microemu.app.Headless.main(args);
			// Waits up to 5 s (100 times 50 ms) and returns even if the host is still null.
			for (int i = 0; i < 100 && CMIDlet.host == null; i++) {
				Thread.sleep(50);
			}
		}
	}

	/** Starts the game and stops its loop, so that a test runs the frames itself. */
	static void startStopped() throws Exception {
		start();
		CMIDlet.host.stop();
		// Lets the frame that is running finish before the test drives frames.
		Thread.sleep(120);
	}

	/** Waits while the game's loop runs, until it reaches the state or two seconds have passed. */
	static boolean waitFor(int state) throws InterruptedException {
		// 40 times 50 ms is the two seconds.
		for (int i = 0; i < 40 && GameHost.state != state; i++) {
			Thread.sleep(50);
		}
		return GameHost.state == state;
	}
}
