/*
 * Starts the game once: the first startApp builds the channel config and the canvas, shows it and
 * starts its loop. destroyApp ends that loop.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ChannelConfig;
import unnamed.GameHost;

public final class CMIDlet extends MIDlet {
	public static GameHost host;
	public static ChannelConfig channel;

	protected void startApp() {
		if (host == null) {
			channel = new ChannelConfig(this);
			host = new GameHost();
			Display.getDisplay(this).setCurrent(host);
			host.start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		host.stop();
	}
}
