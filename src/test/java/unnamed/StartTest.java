/*
 * Starts the emulator, checks that the title shows with a host, sends key code -5, and waits for
 * play to begin with the hero at x 40.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.CMIDlet;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsTheTitleAndConfirmStartsPlay() throws Exception {
		Emulator.start();
		assertTrue(CMIDlet.host != null);
		assertEquals(GameHost.TITLE, GameHost.state);
		CMIDlet.host.keyPressed(-5);
		assertTrue(Emulator.waitFor(GameHost.PLAY));
		assertEquals(40, GameHost.world.posX >> 8);
	}
}
