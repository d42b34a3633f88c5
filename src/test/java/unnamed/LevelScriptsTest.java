/*
 * Checks each kind of scripted sprite placed along the level: switches, a wait, a trigger, a hold,
 * an NPC, a sign, linked targets, camera zones and the shaft. Each test starts a fresh game and
 * puts the hero beside the sprite with Play.heroAt. It then drives frames and key masks and reads
 * the sprite's animation or state. A press of 0x1000 ends most sprites, after which Play.sprite
 * returns null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class LevelScriptsTest {
	private GameWorld hero;

	@Before
	public void setUp() {
		Play.newGame();
		hero = GameHost.world;
	}

	/**
	 * The 10 frames after the attack press let the hit land and the sprite react before the caller
	 * asserts.
	 */
	private void strike() {
		Play.press(GameHost.KEY_ATTACK);
		Play.frames(10);
	}

	@Test
	public void switchDropsOnActAndActivatesItsPad() {
		Play.heroAt(1160);
		Play.frames(2);
		Sprite sw = Play.sprite(9);
		assertEquals(1, sw.animation);
		Play.press(0x1000);
		Play.frames(2);
		// The switch shows 1 when the hero is near and 3 after the first 0x1000. With the hero at
		// 1240 it shows 4 and sprite 10 shows 2.
		assertEquals(3, sw.animation);
		Play.heroAt(1240);
		Play.frames(1);
		assertEquals(4, sw.animation);
		assertEquals(2, Play.sprite(10).animation);
		Play.press(0x1000);
		assertNull(Play.sprite(9));
	}

	@Test
	public void struckSwitchShowsFourAndKnocksTheHeroBack() {
		Play.heroAt(1480);
		Play.frames(2);
		strike();
		assertEquals(4, Play.sprite(11).animation);
		// The strike sets sprite 11 to 4 and pushes the hero back left of 1480.
		assertTrue(hero.posX >> 8 < 1480);
	}

	@Test
	public void waitShowsOneWhenStruckAndGoesOnAct() {
		Play.heroAt(1740);
		Play.frames(2);
		strike();
		assertEquals(1, Play.sprite(12).animation);
		Play.press(0x1000);
		assertNull(Play.sprite(12));
	}

	@Test
	public void triggerArmsWhenStoodOnAndDropsOnAct() {
		Play.heroAt(1900);
		Play.frames(1);
		// Standing at 1900 adds one marker. The trigger at 2020 is still in state 0 after five
		// frames and in state 1 after seven. 0x1000 moves it to 3 and clears the marker.
		assertEquals(1, Effects.instance.markers.size());
		Play.heroAt(2020);
		Play.frames(5);
		Sprite trigger = Play.sprite(13);
		assertEquals(0, trigger.state);
		Play.frames(2);
		assertEquals(1, trigger.state);
		Play.press(0x1000);
		Play.frames(1);
		assertEquals(3, trigger.state);
		assertEquals(0, Effects.instance.markers.size());
		Play.press(0x1000);
		assertNull(Play.sprite(13));
	}

	@Test
	public void holdMovesOnceTouchedAndGoesOnAct() {
		Play.heroAt(2200);
		Play.frames(2);
		Sprite hold = Play.sprite(14);
		// The hold rests at y 912 until the hero reaches 2280, then rises above 900 within 10
		// frames.
		assertEquals(912 << 8, hold.posY);
		Play.heroAt(2280);
		Play.frames(10);
		assertTrue(hold.posY >> 8 < 900);
		Play.press(0x1000);
		assertNull(Play.sprite(14));
	}

	@Test
	public void npcPromptsNearAndAnswersTheActKey() {
		Play.heroAt(900);
		Play.frames(3);
		Sprite npc = Play.sprite(8);
		// The NPC goes from 1 to 3 on 0x1000. With the hero at 1000 it shows 2, and a second
		// 0x1000 sets it to 0.
		assertEquals(1, npc.animation);
		Play.press(0x1000);
		assertEquals(3, npc.animation);
		Play.heroAt(1000);
		Play.frames(1);
		assertEquals(2, npc.animation);
		Play.press(0x1000);
		assertEquals(0, npc.animation);
	}

	@Test
	public void signGoesOnAct() {
		Play.heroAt(2540);
		Play.frames(2);
		Play.press(0x1000);
		assertNull(Play.sprite(15));
	}

	@Test
	public void linkLocksTheViewUntilBothTargetsAreStruck() {
		Play.heroAt(2950);
		Play.frames(2);
		assertTrue(Level.locked);
		Play.hold(4, 120);
		// While the view is locked, 120 frames of mask 4 stop the hero at 2710. Each target is
		// struck facing it: flip true at 2880 and false at 3020. Only the second strike unlocks
		// the view and removes sprite 18.
		assertEquals(2710, hero.posX >> 8);
		Play.heroAt(2880);
		Play.frames(1);
		hero.flip = true;
		strike();
		assertTrue(Level.locked);
		Play.heroAt(3020);
		Play.frames(1);
		hero.flip = false;
		strike();
		assertFalse(Level.locked);
		assertNull(Play.sprite(18));
	}

	@Test
	public void wideLinkHoldsTheViewXWhileTheHeroCrossesIt() {
		Play.heroAt(3330);
		Play.frames(10);
		// viewX stays at 3280 through 30 frames of walking. After 20 more, scrollFlags clear and
		// the view moves on.
		assertEquals(3280, Level.viewX);
		Play.hold(8, 30);
		assertEquals(3280, Level.viewX);
		Play.hold(8, 20);
		Play.frames(10);
		assertEquals(0, Sprite.scrollFlags);
		assertTrue(Level.viewX > 3280);
	}

	@Test
	public void cameraZonePinsTheViewWhileTheHeroIsInIt() {
		Play.heroAt(3600);
		Play.frames(10);
		Play.hold(8, 12);
		assertTrue(Sprite.cameraFixed);
		// pinned is read only after cameraFixed is set, so the next 20 frames compare against the
		// pinned view.
		int pinned = Level.viewX;
		Play.hold(8, 20);
		assertEquals(pinned, Level.viewX);
		Play.hold(8, 20);
		assertFalse(Sprite.cameraFixed);
		Play.frames(10);
		assertTrue(Level.viewX > pinned);
	}

	@Test
	public void shaftScrollsTheViewUpAndTheHeroLeftBelowItDies() {
		Play.heroAt(4020);
		Play.frames(2);
		assertTrue(Sprite.autoScroll);
		Play.frames(30);
		assertTrue(Level.viewY < 620);
		// The loop ends when the hero enters state 4, after at most 40 frames.
		for (int i = 0; i < 40 && hero.state != 4; i++) {
			Play.frames(1);
		}
		assertEquals(4, hero.state);
		assertTrue(hero.posY >> 8 >= Level.bounds[3]);
	}

	@Test
	public void shaftHazardRisesAndKillsTheHeroOnTouch() {
		Play.heroAt(4020);
		Play.frames(2);
		Sprite hazard = (Sprite) Level.sprites.lastElement();
		assertEquals(11, hazard.typeIndex);
		int y = hazard.posY;
		Play.frames(4);
		// The hazard rises 320 each frame, 1.25 px in fixed point. Placed at 912 + 640 + 3, it
		// kills the hero within 5 frames while he is still above bounds[3].
		assertEquals(y - 4 * 320, hazard.posY);
		hazard.posY = (912 + 640 + 3) << 8;
		Play.frames(5);
		assertEquals(4, hero.state);
		assertTrue(hero.posY >> 8 < Level.bounds[3]);
	}
}
