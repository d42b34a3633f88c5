/*
 * Checks the camera, jumping, walls and death from a fresh game, with the hero field holding
 * GameHost.world. Positions are pixels shifted left by 8, as Play.heroAt writes them, so >> 8
 * reads whole pixels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class HeroCameraTest {
	private GameWorld hero;

	@Before
	public void setUp() {
		Play.newGame();
		hero = GameHost.world;
	}

	@Test
	public void cameraFollowsTheHeroWithinTheLevel() {
		assertEquals(0, Level.viewX);
		assertEquals(640, Level.viewY);
		Play.heroAt(1000);
		Play.frames(10);
		// 880 is 120 px left of the hero at 1000, half the 240 px by which bounds[2] sits right of
		// viewX.
		assertEquals(880, Level.viewX);
		assertEquals(Level.viewX, CameraOffset.x);
		assertEquals(Level.viewX + 240, Level.bounds[2]);
		Play.hold(4, 3);
		Play.frames(10);
		assertEquals(868, Level.viewX);
	}

	@Test
	public void jumpLandsBackOnTheGroundAndWallsStopTheHero() {
		Play.frames(2);
		Play.press(1);
		Play.frames(5);
		assertTrue(hero.posY >> 8 < 880);
		Play.frames(40);
		assertEquals(912, hero.posY >> 8);
		assertTrue(hero.onGround);
		Play.heroAt(4200);
		Play.hold(8, 20);
		// Starting at 4200, holding mask 8 for 20 frames ends at 4232, so a wall stops the hero
		// there.
		assertEquals(4232, hero.posX >> 8);
	}

	@Test
	public void deathEndsPlayBackAtTheTitle() {
		Play.hold(8, 10);
		hero.stats[0] = 0;
		hero.setState(4);
		Play.frames(40);
		// Forty frames into state 4 play is still running. Two more frames reach the title, which
		// has put the hero back at x 40 and stat 0 at 100.
		assertEquals(GameHost.PLAY, GameHost.state);
		Play.frames(2);
		assertEquals(GameHost.TITLE, GameHost.state);
		assertEquals(40, GameHost.world.posX >> 8);
		assertEquals(100, GameHost.player.stats[0]);
	}
}
