/*
 * Checks the menus from a fresh game with the minimap off. It covers the main menu's six entries
 * and its cursor wrap, and the quest list, which shows a window of four rows that scrolls. It also
 * covers the settings screen's minimap toggle, its help screen and its return to the title.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
	@Before
	public void setUp() {
		Play.newGame();
		GameHost.showMiniMap = false;
	}

	@Test
	public void mainMenuWrapsAndOpensEachScreenAndBackReturnsToPlay() {
		Play.press(0x4000);
		assertEquals(GameHost.MENU, GameHost.state);
		assertEquals(0, GearMenu.currentScreen);
		// menuCursor i opens screens[i], and 0x2000 goes back to screen 0. Screen 6 is missing
		// from the list because the quest key opens it.
		int[] screens = { 1, 2, 3, 4, 5, 7 };
		for (int i = 0; i < 6; i++) {
			GearMenu.menuCursor = i;
			Play.press(0x1000);
			assertEquals(screens[i], GearMenu.currentScreen);
			Play.press(0x2000);
			assertEquals(0, GearMenu.currentScreen);
		}
		GearMenu.menuCursor = 0;
		// Mask 4 from cursor 0 wraps to the last entry, 5, and mask 8 wraps back to 0.
		Play.press(4);
		assertEquals(5, GearMenu.menuCursor);
		Play.press(8);
		assertEquals(0, GearMenu.menuCursor);
		Play.press(0x2000);
		assertEquals(GameHost.PLAY, GameHost.state);
	}

	@Test
	public void questListScrollsItsWindowOfFourAndBackReturnsToPlay() {
		Play.press(GameHost.KEY_QUESTS);
		assertEquals(6, GearMenu.currentScreen);
		assertEquals(5, GearMenu.questRows.length);
		assertTrue(GearMenu.questRows[0][0].endsWith("( kh\u00f4ng bi\u0323 giam )"));
		assertTrue(GearMenu.questRows[1][0].endsWith("( Ch\u01b0a xong )"));
		assertEquals("Ti\u1ebfn \u0111\u1ed9: 40%", GearMenu.questRows[1][2]);
		for (int i = 0; i < 5; i++) {
			Play.press(2);
		}
		// Five presses of mask 2 over five rows leave listCursor at 3 with the window moved down
		// by one.
		assertEquals(3, GearMenu.listCursor);
		assertEquals(1, GearMenu.listOffset);
		assertEquals(4, CameraOffset.marqueeIndex);
		Play.press(0x2000);
		assertEquals(GameHost.PLAY, GameHost.state);
	}

	@Test
	public void settingsToggleTheMinimapOpenHelpAndReturnToTheTitle() {
		Play.press(0x4000);
		GearMenu.menuCursor = 5;
		Play.press(0x1000);
		GearMenu.settingsIndex = 0;
		Play.press(0x1000);
		assertTrue(GameHost.showMiniMap);
		Play.press(2);
		Play.press(0x1000);
		assertEquals(GameHost.HELP, GameHost.state);
		Play.press(0x2000);
		assertEquals(GameHost.MENU, GameHost.state);
		assertEquals(7, GearMenu.currentScreen);
		// Back from help, the second setting's 0x1000 and 0x2000 keep screen 7.
		Play.press(2);
		Play.press(0x1000);
		Play.press(0x2000);
		assertEquals(7, GearMenu.currentScreen);
		Play.press(0x1000);
		// Gold is set to 1 before the last press, so the 500 read at the title shows that the
		// player was reset.
		GameHost.player.gold = 1;
		Play.press(0x1000);
		assertEquals(GameHost.TITLE, GameHost.state);
		assertEquals(500, GameHost.player.gold);
	}
}
