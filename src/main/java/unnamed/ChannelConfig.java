/*
 * Returns the channel string from the MIDlet's application property, defaulting to "60300" when
 * the property is absent or empty.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class ChannelConfig {
	private MIDlet midlet;

	public ChannelConfig(MIDlet midlet) {
		this.midlet = midlet;
	}

	public final String getChannel() {
		String channel;
		if ((channel = midlet.getAppProperty("SINA_CHANNEL_1ST")) == null || channel.equals("")) {
			channel = "60300";
		}
		return channel;
	}
}
