/*
 * Checks how an item's stats grow with level, its upgrade cost and its level limits. It then
 * checks the bag's stack limit and what removing worn gear does to the player's stats.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ItemRulesTest {
	@Test
	public void gearGrowsByAQuarterOfItsBasePerLevelUpToItsCap() {
		Item sword = Item.create((short) 1, (short) 101);
		assertEquals(18, sword.getStats()[4]);
		// Level 3 adds two steps of 5 to the base 18 of stat 4, and two to the 2 of stat 6.
		assertEquals(18 + 2 * 5, sword.getStatsForLevel((short) 3)[4]);
		assertEquals(2 + 2, sword.getStatsForLevel((short) 3)[6]);
		assertEquals(8, sword.getUpgradeCost(4));
		// data[4] is the level that getLevel reads: upgrade leaves it at 10, and downgrade leaves
		// it at 1.
		sword.data[4] = 10;
		assertTrue(sword.isMaxLevel());
		sword.upgrade();
		assertEquals(10, sword.getLevel());
		sword.data[4] = 1;
		sword.downgrade();
		assertEquals(1, sword.getLevel());
	}

	@Test
	public void stacksStopAtTheLimitAndSoldOutWornGearComesOff() {
		Player player = new Player();
		Item potion = Item.create((short) 0, (short) 0);
		// Five below MAX_STACK is taken once. The second add is refused, and the bag's count stops
		// at exactly MAX_STACK.
		potion.data[2] = (short) (Player.MAX_STACK - 5);
		assertTrue(player.addItem(potion));
		assertFalse(player.addItem(potion));
		assertEquals(Player.MAX_STACK, ((Item) player.bag.get("0")).getCount());
		Item sword = (Item) player.equipped.get("100");
		player.removeEquipment(sword, 1);
		assertEquals(-1, player.stats[20]);
		assertEquals(5, player.stats[4]);
		assertNull(player.equipped.get("100"));
		assertFalse(player.equip((Item) player.equipped.get("102")));
	}
}
