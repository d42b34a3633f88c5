/*
 * Holds one global switch for whether sound is on.
 */
package unnamed;

public final class SoundSettings {
	public static boolean enabled;
}
