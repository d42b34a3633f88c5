/*
 * Drives the gear, bag, upgrade, skill, shop and conversion menus by key presses on a stopped game
 * loop, then checks the hero's stats, goods and gold and the payment requests raised. Each test
 * starts a new game, so the hero holds Player's stock goods: 500 gold, five potions of id 0, and
 * gear 100, 110 and 120 worn. Key 0x1000 is pressed to choose or confirm in every screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import billing.PaymentService;

public class GoodsTest {
	private Player player;

	@BeforeClass
	public static void startGame() throws Exception {
		Emulator.startStopped();
	}

	@Before
	public void setUp() {
		// A fresh game each test undoes the last test's gold, stats and goods, since the hero and
		// the menus are static state.
		Play.newGame();
		player = GameHost.player;
	}

	/** Opens a menu screen from play, as the play keys do. */
	private static void open(int screen) {
		// With returnState at PLAY, leaving the menu lands in play, which the conversion test
		// checks at its end.
		GameHost.returnState = GameHost.PLAY;
		GearMenu.navigateTo(screen);
		GameHost.setState(GameHost.MENU);
	}

	private static void render() {
		GearMenu.render(Image.createImage(240, 320).getGraphics());
	}

	@Test
	public void equipPreviewsAndWearsSpareGearAndRefusesGearAboveTheLevel() {
		open(2);
		Play.press(0x1000);
		Play.press(2);
		assertEquals(8, GearMenu.statDeltas[2]);
		Play.press(0x1000);
		assertEquals(101, player.stats[20]);
		// Attack reaching 23 after the preview's 8 shows the worn sword's bonuses were taken off
		// before those of 101 were added, as equip calls unequip first.
		assertEquals(23, player.stats[4]);
		Play.press(0x1000);
		Play.press(2);
		Play.press(2);
		int requests = PaymentService.requests;
		// The piece two places further down is above the hero's level, so choosing it raises a
		// kind 4 payment request instead of wearing it, and slot 20 stays at 101.
		Play.press(0x1000);
		assertTrue(GearMenu.confirmPending);
		Play.press(0x1000);
		assertEquals(requests + 1, PaymentService.requests);
		assertEquals(4, PaymentService.lastKind);
		assertFalse(GearMenu.confirmPending);
		assertEquals(101, player.stats[20]);
		Play.press(1);
		Play.press(1);
		Play.press(0x1000);
		assertEquals(101, player.stats[20]);
		assertEquals(101, GameData.instance.getItem(0).data[1]);
	}

	@Test
	public void bagUsesAPotionAndSellsGoodsForHalfTheirPrice() {
		// Life 30 plus the potion's 50 gives 80, below the maximum 100, so the cap in useItem does
		// not bite; with one potion left the stack leaves the bag.
		player.stats[0] = 30;
		((Item) player.bag.get("0")).data[2] = 1;
		open(3);
		Play.press(0x1000);
		Play.press(0x1000);
		assertEquals(80, player.stats[0]);
		assertNull(player.bag.get("0"));
		assertEquals("B\u00ecnh mana", GameData.instance.getSelected().getName());
		Play.press(4);
		Play.press(0x1000);
		Play.press(4);
		int gold = player.gold;
		Play.press(0x1000);
		// Four of item 10 sell at half of 30 each: 4 * 30 / 2 = 60 gold, and the emptied stack
		// leaves the bag.
		assertEquals(gold + 4 * 30 / 2, player.gold);
		assertNull(player.bag.get("10"));
		assertEquals(2, GameData.instance.getCount());
		Play.press(0x1000);
		Play.press(0x1000);
		Play.press(0x1000);
		Play.press(2);
		Play.press(0x1000);
		Play.press(0x1000);
		// Gold still stands at the first sale's 60, so these presses sell nothing and items 11 and
		// 21 keep one each.
		assertEquals(gold + 60, player.gold);
		assertEquals(1, ((Item) player.bag.get("11")).getCount());
		assertEquals(1, ((Item) player.bag.get("21")).getCount());
	}

	/** Upgrades the level 3 sword until a roll fails and the downgrade question is up. */
	private void failUpgrade(Item sword) {
		// Each try resets the sword to level 3 and material 4098 (4096 | 2, the sword's material)
		// to 50, so every roll starts alike and costs 8. A success reaches level 4 and key 2
		// closes its dialog; 200 tries bound the loop.
		GearMenu.confirmPopup = false;
		for (int tries = 0; tries < 200 && !GearMenu.confirmPopup; tries++) {
			sword.data[4] = 3;
			((Item) player.bag.get("4098")).data[2] = 50;
			open(4);
			Play.press(0x1000);
			assertEquals(50 - 8, player.countMaterial(sword));
			if (GearMenu.upgradeDone) {
				assertEquals(4, sword.getLevel());
				Play.press(2);
			}
		}
		assertTrue(GearMenu.confirmPopup);
		assertEquals(3, sword.getLevel());
	}

	@Test
	public void upgradeRollsTakesMaterialsAndOffersTheDowngradeOnFailure() {
		Item sword = (Item) player.equipped.get("100");
		failUpgrade(sword);
		int attack = player.stats[4];
		// Answering the downgrade question with 0x2000 drops the sword to level 2 and attack by 3;
		// confirming instead raises a kind 7 payment request and keeps level 3.
		Play.press(0x2000);
		assertEquals(2, sword.getLevel());
		assertEquals(attack - 3, player.stats[4]);
		failUpgrade(sword);
		int requests = PaymentService.requests;
		Play.press(0x1000);
		assertEquals(requests + 1, PaymentService.requests);
		assertEquals(7, PaymentService.lastKind);
		assertEquals(3, sword.getLevel());
		((Item) player.bag.get("4098")).data[2] = 5;
		open(4);
		Play.press(0x1000);
		assertTrue(GearMenu.diamondShortage);
		Play.press(2);
		sword.data[4] = 10;
		open(4);
		Play.press(0x1000);
		assertTrue(GearMenu.fullEquipNotice);
	}

	@Test
	public void skillPointsRaiseASkillUntilItsSuccessorReplacesIt() {
		open(5);
		Item slash = player.skills[0];
		Play.press(0x1000);
		Play.press(0x1000);
		assertEquals(2, slash.getLevel());
		// Raising slash to level 2 takes the skill points from 5 to 3.
		assertEquals(3, player.stats[36]);
		Play.press(0x1000);
		assertEquals(201, player.skills[0].data[1]);
		Play.press(2);
		Play.press(2);
		Play.press(0x1000);
		Play.press(0x1000);
		assertEquals(0, player.stats[36]);
		Play.press(0x1000);
		assertEquals(2, player.skills[1].getLevel());
		Play.press(2);
		// Points are refilled by hand after all are spent; the raise of 210 gives 211, and the
		// last press spends nothing, leaving 1.
		player.stats[36] = 1;
		Play.press(0x1000);
		assertEquals(211, player.skills[1].data[1]);
		Play.press(2);
		player.stats[36] = 1;
		Play.press(0x1000);
		assertEquals(1, player.stats[36]);
	}

	@Test
	public void confirmHeldAcrossASkillsSwapSpendsOnItsSuccessor() {
		open(5);
		// Holding confirm for 5 frames keeps acting after slash becomes 201, so the points go to
		// the successor and the selection follows it.
		Play.hold(0x1000, 5);
		assertEquals(0, player.stats[36]);
		assertEquals(201, player.skills[0].data[1]);
		assertEquals(2, player.skills[0].getLevel());
		assertEquals(player.skills[0], GameData.instance.getSelected());
		Play.press(0x1000); // closes the success dialog
	}

	@Test
	public void skillScreenDrawsOnlyTheScrolledPage() {
		player.skills = new Item[] { player.skills[0], player.skills[1], Item.create((short) 2, (short) 201),
				Item.create((short) 2, (short) 211) };
		open(5);
		for (int i = 0; i < 3; i++) {
			Play.press(2);
		}
		// Four skills and three moves down scroll the list by one, and render draws that page.
		assertEquals(1, GameData.instance.scrollOffset);
		render();
	}

	@Test(timeout = 5000)
	public void wrappedTextPutsACharacterWiderThanTheBoxOnALineOfItsOwn() {
		Graphics g = Image.createImage(240, 320).getGraphics();
		// Each character takes a line of its own, so the height returned is two lines of font
		// height plus one; the timeout fails the test if wrapping never advances.
		assertEquals(2 * (g.getFont().getHeight() + 1), GraphicsUtil.drawWrappedText(g, "ab", 0, 0, 0, 0, 40, 20, 0, -1));
	}

	@Test
	public void shopSellsForGoldAndAsksForPaymentWhenGoldIsShort() {
		GearMenu.setGameMode((byte) 0);
		open(11);
		Play.press(0x1000);
		Play.press(8);
		Play.press(8);
		Play.press(0x1000);
		// Three potions at 20 gold each cost 60, leaving 440 and raising the stack of five to 8.
		assertEquals(500 - 3 * 20, player.gold);
		assertEquals(8, ((Item) player.bag.get("0")).getCount());
		Play.press(2);
		Play.press(8);
		assertEquals(1, GameData.instance.getItem(0).data[0]);
		Play.press(2);
		Play.press(2);
		Play.press(0x1000);
		Play.press(0x1000);
		int requests = PaymentService.requests;
		// Gear 102 costs more gold than is left, so a kind 2 payment request goes out on channel
		// 60318, gold stays at 440 and one 102 is added to the gear.
		Play.press(0x1000);
		assertEquals(requests + 1, PaymentService.requests);
		assertEquals(2, PaymentService.lastKind);
		assertEquals("60318", PaymentService.lastChannel);
		assertEquals(440, player.gold);
		assertEquals(1, ((Item) player.equipped.get("102")).getCount());
	}

	@Test
	public void conversionTurnsTenOfAMaterialIntoGold() {
		open(13);
		Play.press(2);
		Play.press(2);
		Play.press(2);
		render();
		Play.press(0x1000);
		// Ten of material 4101 (id 5, 15 at the start) become 250 gold and leave 5; the second try
		// has fewer than ten, so gold stays at 750.
		assertEquals(500 + 250, player.gold);
		assertEquals(5, ((Item) player.bag.get("4101")).getCount());
		Play.press(2);
		render();
		Play.press(0x1000);
		assertEquals(750, player.gold);
		Play.press(0x2000);
		Play.press(0x2000);
		assertEquals(GameHost.PLAY, GameHost.state);
	}
}
