package unnamed;

/**
 * The item, material, gear and skill tables. Columns: 0 kind (0 item, 1 gear, 2 skill), 1 id,
 * 2 the skill that replaces this one (-1 none), 3 type (items: 0 usable, 2 goods, 3 material; gear:
 * 0 weapon, 1 armour, 4 jewellery), 4 price (0 not for sale), 5 icon (-1 none), 6 the level cap
 * (skills: the level at which the next one replaces it), 7 life, 8 mana, 9 attack, 10 defence,
 * 11 crit %, 12 the level needed to wear it, 13 the material that upgrades it, 14 sold in the shop.
 */
public final class ItemStats {
	/**
	 * Rows stay aligned with names and descriptions, since Item.data[6] indexes all three. Skills
	 * chain through column 2: 200, 201, 202 and 210, 211. Gear upgrades with materials 2
	 * (weapons), 3 (armour) and 4 (jewellery), all sold in the shop.
	 */
	public static final short[][] table = {
			{ 0, 0, -1, 0, 20, 0, 0, 50, 0, 0, 0, 0, 0, 0, 1 },
			{ 0, 1, -1, 0, 20, 1, 0, 0, 30, 0, 0, 0, 0, 0, 1 },
			{ 0, 2, -1, 3, 10, 2, 0, 0, 0, 0, 0, 0, 0, 0, 1 },
			{ 0, 3, -1, 3, 10, 3, 0, 0, 0, 0, 0, 0, 0, 0, 1 },
			{ 0, 4, -1, 3, 10, 4, 0, 0, 0, 0, 0, 0, 0, 0, 1 },
			{ 0, 5, -1, 3, 6, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 6, -1, 3, 6, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 10, -1, 2, 30, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 11, -1, 2, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 21, -1, 2, 50, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 1, 100, -1, 0, 100, 10, 10, 0, 0, 10, 0, 0, 1, 2, 1 },
			{ 1, 101, -1, 0, 300, 11, 10, 0, 0, 18, 0, 2, 1, 2, 1 },
			{ 1, 102, -1, 0, 800, 12, 10, 0, 0, 30, 0, 4, 2, 2, 1 },
			{ 1, 110, -1, 1, 100, 13, 10, 20, 0, 0, 5, 0, 1, 3, 1 },
			{ 1, 111, -1, 1, 300, 14, 10, 40, 0, 0, 9, 0, 1, 3, 1 },
			{ 1, 112, -1, 1, 800, 15, 10, 60, 0, 0, 15, 0, 2, 3, 0 },
			{ 1, 120, -1, 4, 100, 16, 10, 0, 10, 0, 0, 2, 1, 4, 1 },
			{ 1, 121, -1, 4, 300, 17, 10, 0, 20, 0, 0, 4, 1, 4, 1 },
			{ 1, 122, -1, 4, 800, 18, 10, 0, 30, 0, 0, 6, 2, 4, 0 },
			{ 2, 200, 201, 5, 0, 19, 3, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 2, 201, 202, 5, 0, 20, 5, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 2, 202, -1, 5, 0, 21, 5, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 2, 210, 211, 5, 0, 22, 3, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 2, 211, -1, 5, 0, 23, 5, 0, 0, 0, 0, 0, 0, 0, 0 } };

	/**
	 * Same order as the table's rows.
	 */
	public static final String[] names = { "B\u00ecnh m\u00e1u", "B\u00ecnh mana", "\u0110\u00e1 s\u1eaft",
			"\u0110\u00e1 ng\u1ecdc", "\u0110\u00e1 ma thu\u1eadt", "Da th\u00fa", "L\u00f4ng v\u0169",
			"Nanh s\u00f3i", "Th\u01b0 c\u0169", "Ch\u00eca kh\u00f3a c\u1ed5", "Ki\u1ebfm g\u1ed7",
			"Ki\u1ebfm s\u1eaft", "Ki\u1ebfm b\u1ea1c", "\u00c1o v\u1ea3i", "\u00c1o da", "Gi\u00e1p s\u1eaft",
			"Nh\u1eabn \u0111\u1ed3ng", "D\u00e2y chuy\u1ec1n", "Nh\u1eabn b\u1ea1c", "Ch\u00e9m",
			"Ch\u00e9m m\u1ea1nh", "Ch\u00e9m b\u00e3o", "H\u1ed3i ph\u1ee5c", "H\u1ed3i ph\u1ee5c l\u1edbn" };

	public static final String[] descriptions = { "H\u1ed3i 50 m\u00e1u", "H\u1ed3i 30 mana",
			"Nguy\u00ean li\u1ec7u c\u01b0\u1eddng h\u00f3a v\u0169 kh\u00ed",
			"Nguy\u00ean li\u1ec7u c\u01b0\u1eddng h\u00f3a \u00e1o gi\u00e1p",
			"Nguy\u00ean li\u1ec7u c\u01b0\u1eddng h\u00f3a trang s\u1ee9c", "Nguy\u00ean li\u1ec7u \u0111\u1ed5i v\u00e0ng",
			"Nguy\u00ean li\u1ec7u \u0111\u1ed5i v\u00e0ng", "C\u00f3 th\u1ec3 b\u00e1n", "M\u1ed9t l\u00e1 th\u01b0 c\u0169 n\u00e1t",
			"V\u1eadt ph\u1ea9m nhi\u1ec7m v\u1ee5", "V\u0169 kh\u00ed t\u1eadp s\u1ef1", "V\u0169 kh\u00ed c\u1ee9ng c\u00e1p",
			"V\u0169 kh\u00ed s\u1eafc b\u00e9n", "\u00c1o m\u1ecfng", "\u00c1o ch\u1eafc ch\u1eafn", "Gi\u00e1p n\u1eb7ng",
			"T\u0103ng mana", "T\u0103ng mana v\u00e0 ch\u00ed m\u1ea1ng", "T\u0103ng nhi\u1ec1u ch\u00ed m\u1ea1ng",
			"\u0110\u00f2n ch\u00e9m c\u01a1 b\u1ea3n", "\u0110\u00f2n ch\u00e9m m\u1ea1nh h\u01a1n",
			"\u0110\u00f2n ch\u00e9m m\u1ea1nh nh\u1ea5t", "H\u1ed3i m\u00e1u theo th\u1eddi gian",
			"H\u1ed3i nhi\u1ec1u m\u00e1u theo th\u1eddi gian" };

	/** The row of the kind and id, or -1. */
	public static int find(int kind, int id) {
		// The first row with the kind and id wins, so each pair must be unique.
		for (int i = 0; i < table.length; i++) {
			if (table[i][0] == kind && table[i][1] == id) {
				return i;
			}
		}
		return -1;
	}
}
