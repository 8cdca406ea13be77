package cn.cmgame.billing.api;

/**
 * Stand-in for the carrier billing SDK, which cannot be had here. It bills nothing: every purchase
 * answers "not paid", unless a test's own call to setPaid says otherwise.
 */
public class GameInterface {

	private static boolean paid = false;

	/** Only tests call this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	/**
	 * Asks the carrier to bill the given charge point; true only when it was paid.
	 */
	public static boolean doBilling(String billingIndex) {
		return paid;
	}
}
