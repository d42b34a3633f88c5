package unnamed;

import game.CMIDlet;

import javax.microedition.lcdui.Image;

import billing.PaymentService;

public final class Assets {
	public static Image borderImage;

	/**
	 * The purchase prompts: 2 gold short in the shop, 4 level too low to wear gear, 7 keep the level
	 * after a failed upgrade. The request goes to the billing service with the MIDlet's channel; the
	 * game grants nothing for it and goes on.
	 */
	public static void showPurchase(byte kind, boolean repeat) {
		// CMIDlet.channel is set in startApp, so no purchase can be requested before the MIDlet
		// starts.
		PaymentService.request(kind, CMIDlet.channel.getChannel());
	}
}
