/*
 * A fixed table of quests, each with a name, a description and a status. QuestManager hands out
 * the indexes 0 to length - 1 of this array as quest ids, so reordering it changes which quest an
 * id names.
 */
package unnamed;

/** A quest: its name, description and status (the percent done; 99 is done). */
public final class QuestData {
	/**
	 * Each entry's place in the array is its quest id; the first and last start done, at 99.
	 */
	public static QuestData[] quests = {
			new QuestData("Thu th\u1eadp v\u00e0ng", "Nh\u1eb7t \u0111\u1ee7 ti\u1ec1n v\u00e0ng r\u01a1i tr\u00ean \u0111\u01b0\u1eddng \u0111i.", 99),
			new QuestData("M\u1edf r\u01b0\u01a1ng b\u00e1u", "T\u00ecm v\u00e0 m\u1edf chi\u1ebfc r\u01b0\u01a1ng b\u00e1u \u1edf \u0111\u1ea7u l\u00e0ng.", 40),
			new QuestData("G\u1eb7p tr\u01b0\u1edfng l\u00e0ng", "N\u00f3i chuy\u1ec7n v\u1edbi tr\u01b0\u1edfng l\u00e0ng \u0111\u1ec3 nh\u1eadn nhi\u1ec7m v\u1ee5 m\u1edbi.", 0),
			new QuestData("V\u01b0\u1ee3t qua v\u1ef1c", "Leo l\u00ean \u0111\u1ec9nh v\u1ef1c tr\u01b0\u1edbc khi dung nham d\u00e2ng l\u00ean.", 10),
			new QuestData("C\u01b0\u1eddng h\u00f3a v\u0169 kh\u00ed", "N\u00e2ng c\u1ea5p v\u0169 kh\u00ed l\u00ean c\u1ea5p 3.", 99) };

	public String name;
	public String description;
	public int status;

	public QuestData(String name, String description, int status) {
		this.name = name;
		this.description = description;
		this.status = status;
	}
}
