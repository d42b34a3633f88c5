/*
 * Checks the level's objects from a fresh game: coins and pickups along the floor, a chest that is
 * struck open, and a lift. Play.heroAt moves the hero and camera, and Play.sprite finds objects by
 * id, returning null once one has gone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class LevelObjectsTest {
	private Player player;

	@Before
	public void setUp() {
		Play.newGame();
		player = GameHost.player;
	}

	@Test
	public void walkingRightCollectsTheCoinsAndPickups() {
		int gold = player.gold;
		int potions = ((Item) player.bag.get("0")).getCount();
		// Seventy frames of mask 8 pick up gold of 10 and 50, one potion and one more of item 101,
		// and sprites 1 and 4 leave the level.
		Play.hold(8, 70);
		assertEquals(gold + 10 + 50, player.gold);
		assertEquals(potions + 1, ((Item) player.bag.get("0")).getCount());
		assertEquals(2, ((Item) player.equipped.get("101")).getCount());
		assertNull(Play.sprite(1));
		assertNull(Play.sprite(4));
	}

	@Test
	public void chestOpensWhenStruckAndScattersCoinsThatExpire() {
		Play.heroAt(355);
		Play.frames(2);
		Play.press(GameHost.KEY_ATTACK);
		Play.frames(4);
		Sprite chest = Play.sprite(5);
		assertEquals(1, chest.animation);
		Play.press(0x1000);
		assertNull(Play.sprite(5));
		int coins = 0;
		for (int i = 0; i < Level.sprites.size(); i++) {
			Sprite s = (Sprite) Level.sprites.elementAt(i);
			// Scattered coins are the sprites with a negative id, typeIndex 2 and vars[0] of 10.
			// Within 135 frames none with a negative id remain.
			coins += s.id < 0 && s.typeIndex == 2 && s.vars[0] == 10 ? 1 : 0;
		}
		assertEquals(5, coins);
		Play.heroAt(100);
		Play.frames(135);
		for (int i = 0; i < Level.sprites.size(); i++) {
			assertTrue(((Sprite) Level.sprites.elementAt(i)).id >= 0);
		}
	}

	@Test
	public void liftCarriesTheHeroUpToTheLedgeAndGoesBackDown() {
		Play.heroAt(600);
		Play.frames(3);
		// From y 860 the hero settles on the lift within 8 frames. Each later frame keeps him 8 px
		// above its posY until it tops out at or above 792.
		GameHost.world.posY = 860 << 8;
		Play.frames(8);
		Sprite lift = Play.sprite(6);
		for (int i = 0; i < 100; i++) {
			Play.frames(1);
			assertEquals(lift, GameHost.world.platform);
			assertEquals(lift.posY - (8 << 8), GameHost.world.posY);
		}
		assertTrue(lift.posY >> 8 <= 792);
		Play.hold(8, 12);
		assertNull(GameHost.world.platform);
		assertEquals(784, GameHost.world.posY >> 8);
		Play.frames(130);
		assertTrue(lift.posY >> 8 >= 888);
	}

	@Test
	public void liftInModeOneWaitsAtItsStartUntilBoarded() {
		Sprite lift = Play.sprite(6);
		// With params[2] at 1, the lift stays within 1 px of y 888 while the hero stands at 520.
		lift.params[2] = 1;
		Play.heroAt(520);
		Play.frames(10);
		assertEquals(888, lift.posY >> 8, 1);
	}
}
