package billing;

/**
 * STAND-IN for the billing service that the game's purchase prompts pay through, which these
 * machines do not have. It takes the request, keeps the last one, and answers unpaid. Only a
 * test's own call to setPaidForTest makes it answer paid.
 */
public final class PaymentService {
	private static boolean paid;
	public static int requests;
	public static int lastKind = -1;
	public static String lastChannel;

	/** Sends a purchase of the kind for the channel; true when it was paid. */
	public static boolean request(int kind, String channel) {
		requests++;
		lastKind = kind;
		lastChannel = channel;
		return paid;
	}

	public static void setPaidForTest(boolean answer) {
		paid = answer;
	}
}
