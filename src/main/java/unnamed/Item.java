package unnamed;

/**
 * One stack of an item, a piece of gear or a skill. data: 0 kind, 1 id, 2 count, 3 type, 4 level,
 * 5 the level cap, 6 the row of ItemStats.table.
 */
public final class Item {
	private static final int[] RATES = { 90, 90, 80, 80, 70, 70, 60, 50, 40, 40, 40 };

	public short[] data = new short[7];

	public static Item create(short kind, short id) {
		// The kind and id must be in the table; find returns -1 otherwise and the row lookup
		// throws.
		int row = ItemStats.find(kind, id);
		short[] t = ItemStats.table[row];
		Item item = new Item();
		item.data[0] = kind;
		item.data[1] = id;
		item.data[2] = 1;
		item.data[3] = t[3];
		// Gear starts at level 1, items and skills at 0; every new stack holds one.
		item.data[4] = (short) (kind == 1 ? 1 : 0);
		item.data[5] = t[6];
		item.data[6] = (short) row;
		return item;
	}

	private short[] row() {
		return ItemStats.table[data[6]];
	}

	public String getName() {
		return ItemStats.names[data[6]];
	}

	public String getDescription() {
		return ItemStats.descriptions[data[6]];
	}

	public short[] getStats() {
		return getStatsForLevel(data[4]);
	}

	/** 1 life, 3 mana, 4 attack, 5 defence, 6 crit %; gear gains a quarter of each base figure
	 * (rounded up) for each level above 1. */
	public short[] getStatsForLevel(short level) {
		short[] t = row();
		short[] s = new short[7];
		int[] cols = { 0, 7, 0, 8, 9, 10, 11 };
		for (int i = 1; i < 7; i++) {
			if (i != 2 && t[cols[i]] != 0) {
				// Sword 101 (attack 18) at level 3: 18 + 2 × ((18 + 3) / 4) = 28.
				s[i] = (short) (t[cols[i]] + (data[0] == 1 ? (level - 1) * ((t[cols[i]] + 3) / 4) : 0));
			}
		}
		return s;
	}

	public int getType() {
		return data[3];
	}

	public int getIconId() {
		return row()[5];
	}

	public int getPrice() {
		return row()[4];
	}

	public short getCount() {
		return data[2];
	}

	public int getLevel() {
		return data[4];
	}

	public boolean isMaxLevel() {
		return data[4] >= data[5];
	}

	public int getSuccessRate(int level) {
		// Levels past the table use its last rate: level 12 gets 40.
		return RATES[Math.min(level, RATES.length - 1)];
	}

	/** Reaching a level takes twice that level in materials. */
	public int getUpgradeCost(int level) {
		return level * 2;
	}

	public int getMaterialId() {
		return row()[13];
	}

	public void upgrade() {
		if (data[4] < data[5]) {
			data[4]++;
		}
	}

	public void downgrade() {
		// Never below level 1.
		if (data[4] > 1) {
			data[4]--;
		}
	}

	public short getNextId() {
		return row()[2];
	}

	public int getTemplateId() {
		return data[6];
	}
}
