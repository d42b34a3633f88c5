/*
 * Starts the game without the JAD's properties and checks that the channel reports the fallback,
 * 60300.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import game.CMIDlet;

import org.junit.Test;

public class ChannelTest {
	@Test
	public void channelFallsBackWhenTheApplicationHasNoChannelProperty() throws Exception {
		Emulator.start(new String[] { "--usesystemclassloader", "game.CMIDlet" });
		assertEquals("60300", CMIDlet.channel.getChannel());
	}
}
