package unnamed;

public final class QuestManager {
	/** The ids of the player's quests. */
	public static int[] getQuestIds() {
		// Every quest is the player's, so the ids are 0 to length - 1 in order.
		int[] ids = new int[QuestData.quests.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = i;
		}
		return ids;
	}
}
