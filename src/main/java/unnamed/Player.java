package unnamed;

import java.util.Hashtable;

/**
 * The hero's figures and goods. stats: 0/1 life, 2/3 mana, 4 attack, 5 defence, 6 crit %,
 * 11 the experience of a level, 19 level, 20/21/24 the gear worn as weapon, armour, jewellery
 * (-1 none), 35 experience, 36 skill points, 37 the portrait overlay.
 */
public final class Player extends GameWorld {
	/**
	 * The largest count a stack in bag or equipped can reach.
	 */
	public static final int MAX_STACK = 99;

	public int gold;
	/** Items by id, materials by 4096 | id, as decimal strings. */
	public Hashtable bag = new Hashtable();
	/** Owned gear by id. */
	public Hashtable equipped = new Hashtable();
	public Item[] skills;

	/** A new game's hero. */
	public Player() {
		stats[0] = stats[1] = 100;
		stats[2] = stats[3] = 50;
		stats[4] = 5;
		stats[5] = 2;
		stats[6] = 1;
		stats[11] = 300;
		stats[19] = 1;
		stats[20] = stats[21] = stats[24] = -1;
		stats[35] = 45;
		stats[36] = 5;
		gold = 500;
		// Each row is {kind, id, count}; kind 1 goes to equipped, the others to bag.
		int[][] goods = { { 0, 0, 5 }, { 0, 1, 3 }, { 0, 2, 12 }, { 0, 3, 12 }, { 0, 4, 12 }, { 0, 5, 15 },
				{ 0, 6, 3 }, { 0, 10, 4 }, { 0, 11, 1 }, { 0, 21, 1 }, { 1, 100, 1 }, { 1, 101, 1 }, { 1, 102, 1 },
				{ 1, 110, 1 }, { 1, 111, 1 }, { 1, 112, 1 }, { 1, 120, 1 }, { 1, 121, 1 }, { 1, 122, 1 } };
		for (int i = 0; i < goods.length; i++) {
			Item item = Item.create((short) goods[i][0], (short) goods[i][1]);
			item.data[2] = (short) goods[i][2];
			(goods[i][0] == 1 ? equipped : bag).put(key(item), item);
		}
		// The gear must already be in equipped, because equip looks up what is worn there.
		equip((Item) equipped.get("100"));
		equip((Item) equipped.get("110"));
		equip((Item) equipped.get("120"));
		skills = new Item[] { Item.create((short) 2, (short) 200), Item.create((short) 2, (short) 210) };
	}

	private static String key(Item item) {
		// Materials get 4096 | id so they never share a key with an item of the same id: material
		// 2 has the key "4098".
		return String.valueOf(item.data[0] == 0 && item.getType() == 3 ? 4096 | item.data[1] : item.data[1]);
	}

	public void addGold(int amount) {
		gold += amount;
	}

	public void addMoney(int amount) {
		addGold(amount);
	}

	public boolean addItem(Item item) {
		return add(bag, item);
	}

	public boolean addGear(Item item) {
		return addEquipment(item);
	}

	public boolean addEquipment(Item item) {
		return add(equipped, item);
	}

	/** Adds the item's count to the stack of its kind, up to MAX_STACK. */
	private static boolean add(Hashtable goods, Item item) {
		Item own = (Item) goods.get(key(item));
		if (own == null) {
			// A new empty stack, so the caller's Item object is never stored.
			own = Item.create(item.data[0], item.data[1]);
			own.data[2] = 0;
		}
		// All or nothing: a count that would pass MAX_STACK adds none of it.
		if (own.data[2] + item.getCount() > MAX_STACK) {
			return false;
		}
		own.data[2] += item.getCount();
		goods.put(key(own), own);
		return true;
	}

	private static int slot(Item item) {
		// Type 0 is the weapon slot 20, type 1 the armour slot 21, any other type slot 24.
		return item.getType() == 0 ? 20 : item.getType() == 1 ? 21 : 24;
	}

	/** Wears the gear in its slot, in place of what was there; false when the level is too low. */
	public boolean equip(Item item) {
		// Column 12 is compared with the hero's level in stats[19].
		if (ItemStats.table[item.getTemplateId()][12] > stats[19]) {
			return false;
		}
		// The slot holds the worn gear's id; -1 finds nothing.
		Item worn = (Item) equipped.get(String.valueOf(stats[slot(item)]));
		if (worn != null) {
			// The old bonus is taken off before the new one is added.
			unequip(worn);
		}
		stats[slot(item)] = item.data[1];
		applyStats(item.getStats(), 1);
		return true;
	}

	public void unequip(Item item) {
		// Only the gear that is worn changes the stats; for spare gear this does nothing.
		if (stats[slot(item)] == item.data[1]) {
			applyStats(item.getStats(), -1);
			stats[slot(item)] = -1;
		}
	}

	private void applyStats(short[] s, int sign) {
		stats[1] += sign * s[1];
		stats[3] += sign * s[3];
		stats[4] += sign * s[4];
		stats[5] += sign * s[5];
		stats[6] += sign * s[6];
		// Current life and mana are capped at the new maxima; raising a maximum does not refill
		// them.
		stats[0] = Math.min(stats[0], stats[1]);
		stats[2] = Math.min(stats[2], stats[3]);
	}

	/** The gear worn, or null when none is. */
	public Item[] getUpgradableItems() {
		Item[] worn = new Item[3];
		int n = 0;
		int[] slots = { 20, 21, 24 };
		for (int i = 0; i < 3; i++) {
			Item item = (Item) equipped.get(String.valueOf(stats[slots[i]]));
			if (item != null) {
				worn[n++] = item;
			}
		}
		if (n == 0) {
			return null;
		}
		Item[] out = new Item[n];
		System.arraycopy(worn, 0, out, 0, n);
		return out;
	}

	public void removeItems(int key, int count) {
		Item item = (Item) bag.get(String.valueOf(key));
		if (item != null) {
			removeItem(item, count);
		}
	}

	public int countMaterial(Item gear) {
		Item material = (Item) bag.get(String.valueOf(4096 | gear.getMaterialId()));
		return material == null ? 0 : material.getCount();
	}

	/** A potion restores its life and mana, and the stack loses one. */
	public void useItem(Item item) {
		short[] s = item.getStats();
		stats[0] = Math.min(stats[1], stats[0] + s[1]);
		stats[2] = Math.min(stats[3], stats[2] + s[3]);
		removeItem(item, 1);
	}

	public void removeItem(Item item, int count) {
		// The count may go below zero; the stack goes at zero or less.
		item.data[2] -= count;
		if (item.data[2] <= 0) {
			bag.remove(key(item));
		}
	}

	public void removeEquipment(Item item, int count) {
		item.data[2] -= count;
		if (item.data[2] <= 0) {
			// The bonus is taken off while the gear is still in equipped.
			unequip(item);
			equipped.remove(key(item));
		}
	}
}
