package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The list that a menu screen shows, loaded from the player's goods and the tables, with its
 * cursor (row on the page) and scroll offset (first row of the page).
 */
public final class GameData {
	public static GameData instance = new GameData();

	/** Rows per page of each list. */
	private static final int[] PAGE = { 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 3, 0, 7 };

	public int cursor;
	public int scrollOffset;
	private int list = -1;
	private Vector items = new Vector();

	/**
	 * 0 the worn weapon, armour and jewellery (null where none); 1, 2, 3 a back row and the spare
	 * gear for slot 0, 1, 2; 4 to 7 the bag's usable items, spare gear, materials and other goods;
	 * 8 and 9 the shop's gear and items; 10 the skills; 12 the materials that convert to gold.
	 */
	public void load(int list, boolean resetCursor) {
		this.list = list;
		Player p = GameHost.player;
		// Ids of the worn weapon, armour and jewellery, in the order of slotTypes and of list 0.
		int[] worn = { p.stats[20], p.stats[21], p.stats[24] };
		int[] slotTypes = { 0, 1, 4 };
		items.removeAllElements();
		switch (list) {
		case 0:
			for (int i = 0; i < 3; i++) {
				items.addElement(p.equipped.get(String.valueOf(worn[i])));
			}
			break;
		case 1:
		case 2:
		case 3:
			// Lists 1 to 3 take weapons (type 0), armour (1), jewellery (4); row 0 stays null as
			// the back row.
			items = goods(p.equipped, slotTypes[list - 1], worn);
			items.insertElementAt(null, 0);
			break;
		case 4:
		case 6:
		case 7:
			// 4 usable items (type 0), 6 materials (3), 7 goods (2).
			items = goods(p.bag, list == 4 ? 0 : list == 6 ? 3 : 2, worn);
			break;
		case 5:
			items = goods(p.equipped, -1, worn);
			break;
		case 8:
		case 9:
		case 12:
			for (int i = 0; i < ItemStats.table.length; i++) {
				short[] t = ItemStats.table[i];
				// 8 gear sold in the shop, 9 items sold, 12 every material, sold or not; this
				// table gives 7, 5 and 5 rows.
				if (list == 8 ? t[0] == 1 && t[14] == 1 : t[0] == 0 && (list == 9 ? t[14] == 1 : t[3] == 3)) {
					items.addElement(Item.create(t[0], t[1]));
				}
			}
			break;
		case 10:
			for (int i = 0; i < p.skills.length; i++) {
				items.addElement(p.skills[i]);
			}
			break;
		}
		if (resetCursor) {
			cursor = 0;
			scrollOffset = 0;
		}
		clamp();
	}

	/** The goods of the given type (-1 any) that are not worn, in order of id. */
	private static Vector goods(Hashtable from, int type, int[] worn) {
		Vector v = new Vector();
		for (Enumeration e = from.elements(); e.hasMoreElements();) {
			Item item = (Item) e.nextElement();
			// Only gear can be worn, and worn pieces are left out of every list.
			boolean isWorn = item.data[0] == 1
					&& (worn[0] == item.data[1] || worn[1] == item.data[1] || worn[2] == item.data[1]);
			if ((type == -1 || item.getType() == type) && !isWorn) {
				int at = 0;
				// Inserted by id, since the Hashtable's order is not fixed.
				while (at < v.size() && ((Item) v.elementAt(at)).data[1] < item.data[1]) {
					at++;
				}
				v.insertElementAt(item, at);
			}
		}
		return v;
	}

	private void clamp() {
		if (scrollOffset + getPageSize() > getCount()) {
			// With 5 rows and a page of 3, an offset of 3 drops to 2 so the page ends on the last
			// row; an empty list gives 0.
			scrollOffset = Math.max(0, getCount() - getPageSize());
		}
		if (getSelectedIndex() >= getCount()) {
			// The cursor goes to the page's last row; on an empty list it stays 0 and getSelected
			// returns null.
			cursor = Math.max(0, Math.min(getPageSize(), getCount()) - 1);
		}
	}

	public void clear() {
		items.removeAllElements();
		list = -1;
		cursor = 0;
		scrollOffset = 0;
	}

	/** Up and down move the cursor, scrolling at the page's edges; true when the selection moved. */
	public boolean handleInput() {
		int before = getSelectedIndex();
		if (KeyInput.isPressed(1)) {
			if (cursor > 0) {
				cursor--;
			} else if (scrollOffset > 0) {
				scrollOffset--;
			}
		} else if (KeyInput.isPressed(2)) {
			// The cursor moves within the page first and scrolls only at its edge.
			if (cursor < Math.min(getPageSize(), getCount()) - 1) {
				cursor++;
			} else if (scrollOffset + getPageSize() < getCount()) {
				scrollOffset++;
			}
		}
		return getSelectedIndex() != before;
	}

	public Item getSelected() {
		return getItem(getSelectedIndex());
	}

	public int getSelectedIndex() {
		return cursor + scrollOffset;
	}

	public Item getItem(int index) {
		return index >= 0 && index < items.size() ? (Item) items.elementAt(index) : null;
	}

	public int getCount() {
		return items.size();
	}

	public int getPageSize() {
		return list < 0 ? 0 : PAGE[list];
	}

	public void removeAt(int index) {
		if (index >= 0 && index < items.size()) {
			items.removeElementAt(index);
		}
	}

	public void remove(Item item) {
		items.removeElement(item);
	}

	/** Reloads the current list from its source, keeping the cursor where it can stay. */
	public void refresh() {
		if (list >= 0) {
			load(list, false);
		}
	}
}
