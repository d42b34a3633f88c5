/*
 * Runs per-frame behaviours for level objects: tick calls the base tick and, when it returns true,
 * dispatches on SpriteTable.behaviors for the sprite's type to one handler, such as dialogue, a
 * moving platform, a trigger, pickups, camera or scroll zones and a spawner. Ten handlers treat
 * flag 1074266112 as setup: they clear it, read any getParam values, and all but updateLink return
 * for that frame. Overlap tests use the shared Sprite.selfRect and Sprite.otherRect buffers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScriptedSprite extends Sprite {

	/**
	 * From parameter 16399; a value of 0 keeps updateNpc from ever leaving state 20.
	 */
	public int talkAnimation = 0;

	public int patrolMax;

	private boolean moving;

	/**
	 * Stepping off does not reset it, so the standing frames need not be consecutive.
	 */
	private byte stepCount = 0;

	/**
	 * A copy, because Sprite.otherRect is a shared buffer reused by later bounds calls.
	 */
	private short[] triggerRect = new short[4];

	public boolean cameraSet = false;

	/**
	 * While this is non-null, updateZone makes no further spawn.
	 */
	public Sprite spawned = null;

	public final void update() {
		// Event 8 activates the sprite and sets bits 0x1000001 before the base update runs.
		if (hasEvent(8)) {
			activate();
			stateBits |= 0x1000001;
		}
		super.update();
	}

	public final boolean tick() {
		if (!super.tick()) {
			return false;
		}

		// dispatch on the behaviour id of this sprite's type
		switch (SpriteTable.behaviors[typeIndex]) {
		case 3:
			updateLink();
			break;

		case 7:
			updatePickup();
			break;

		case 8:
			updateCoin();
			break;

		case 9:
			updateSpawner();
			break;

		case 103:
			updateWait();
			break;

		case 104:
			updateActivate();
			break;

		case 202:
			updateSwitch();
			break;

		case 203:
			updateTrigger();
			break;

		case 204:
			updateHold();
			break;

		case 213:
			patrol();
			break;


		case 222:
			updateNpc();
			break;

		case 299:
			updateHazard();
			break;

		case 300:
			updateZone();
			break;

		case 1000:
			updateExit();
			break;

		}

		return true;
	}

	public final void updateExit() {
		if (Input.isKeyDown(4)) {
			destroy(true);
		}
	}

	/**
	 * Dialogue cycle: state 20 idles until the world's bounds enter the box, 21 waits for key 4,
	 * 22 plays talkAnimation until the bounds leave, and 23 waits for key 4 to return to 20.
	 */
	public final void updateNpc() {
		if (hasFlag(1074266112)) {
			talkAnimation = getParam(16399);
			setState(20);
			setAnimation(0);
			clearFlag(1074266112);
			return;
		}
		switch (state) {

		// For example, posX 25600 is 100 pixels, which gives the x span 70 to 130.
		case 20:
			GameHost.world.getBounds(1, Sprite.otherRect);
			// Proximity box of ±30 by ±10 pixels around the position, in whole pixels because posX
			// and posY are 8.8 fixed point. A talkAnimation of 0 disables the interaction.
			if (talkAnimation != 0
					&& Utils.intersects(new short[] {
							(short) ((posX >> 8) - 30), (short) ((posY >> 8) - 10),
							(short) ((posX >> 8) + 30), (short) ((posY >> 8) + 10) },
							Sprite.otherRect)) {
				setState(21);
				setAnimation(1);
			}
			break;

		case 21:
			if (Input.isKeyDown(4)) {
				setState(22);
				setAnimation(talkAnimation);
			}
			break;

		case 22:
			GameHost.world.getBounds(1, Sprite.otherRect);
			if (!Utils.intersects(new short[] { (short) ((posX >> 8) - 30),
					(short) ((posY >> 8) - 10), (short) ((posX >> 8) + 30),
					(short) ((posY >> 8) + 10) }, Sprite.otherRect)) {
				setState(23);
				setAnimation(2);
			}
			break;

		case 23:
			if (Input.isKeyDown(4)) {
				setState(20);
				setAnimation(0);
			}
			break;
		}
	}

	private void patrol() {
		if (hasFlag(1074266112)) {
			clearFlag(1074266112);
			// vars layout: 1 is speed, 2 is travel distance, 3 is mode, 4 is the trip counter, 5
			// and 6 are the top and bottom y, and 7 is the direction. 5, 6 and 7 are set for the
			// vertical modes 0 and 1.
			vars[0] = getParam(16403);
			vars[1] = getParam(16399);
			vars[2] = getParam(16400);
			vars[3] = getParam(16401);
			vars[4] = patrolMax = getParam(16402);

			// The far end is the start minus the distance: a start of 200 pixels and vars[2] of 50
			// give vars[5] 200 and vars[6] 150.
			if (vars[3] == 0 || vars[3] == 1) {
				vars[7] = -1;
				vars[5] = startY >> 8;
				vars[6] = (startY >> 8) + vars[2] * vars[7];
			}

			setState(1);

			return;
		}

		GameHost.world.resolveCollision(this);
		timer += frameTicks();

		switch (state) {

		case 1:
			if (vars[7] == 1) {
				if (vars[3] == 1 || vars[3] == 0) {
					if (posY < vars[5] << 8) {
						break;
					}

					posY = vars[5] << 8;
					// The post-increment compares the old count, so a counter already at patrolMax
					// reverses on the first arrival.
					if (vars[4]++ >= patrolMax) {
						vars[4] = patrolMax;
						vars[7] = -1;
					}

				}
			} else if (vars[3] == 1 || vars[3] == 0) {
				if (posY > vars[6] << 8) {
					break;
				}

				posY = vars[6] << 8;
				if (vars[4]-- <= 0) {
					vars[4] = 0;
					vars[7] = 1;
				}

			}
			break;
		}

		// Off the platform the direction is forced to 1; velY is the speed in 8.8 fixed point, so
		// vars[1] of -3 gives 768.
		if (GameHost.world.platform == null || GameHost.world.platform != this) {
			setAnimation(0);
			vars[7] = 1;
			velY = (Math.abs(vars[1]) * vars[7] << 8);
			applyVelocity();
		} else if (vars[7] == 1) {
			setAnimation(0);
			vars[7] = 1;

			velY = (Math.abs(vars[1]) * vars[7] << 8);
			applyVelocity();

			// The world's y follows the platform plus Input.offsets[1] pixels; modes 2 and 3 pass
			// velX on as carryVelX, and state 0 cancels it.
			GameHost.world.posY = posY + (Input.offsets[1] << 8);

			if (vars[3] == 2 || vars[3] == 3) {
				GameHost.world.carryVelX = velX;
			}

			if (state == 0) {
				GameHost.world.carryVelX = 0;
			}

		} else {
			setAnimation(1);

			vars[7] = -1;

			velY = (Math.abs(vars[1]) * vars[7] << 8);
			applyVelocity();

			GameHost.world.posY = posY + (Input.offsets[1] << 8);

			if (vars[3] == 2 || vars[3] == 3) {
				GameHost.world.carryVelX = velX;
			}

			if (state == 0) {
				GameHost.world.carryVelX = 0;
			}

		}
	}

	/**
	 * Movement starts on the first overlap with the world's bounds; position then takes the old
	 * velocity before acceleration is added, and key 4 ends the sprite.
	 */
	public final void updateHold() {
		if (hasFlag(1074266112)) {
			clearFlag(1074266112);
			moving = false;
			return;
		}

		Sprite.getBoundsOf(id, Sprite.selfRect);
		GameHost.world.getBounds(1, Sprite.otherRect);
		if (Utils.intersects(Sprite.selfRect, Sprite.otherRect) && !moving) {
			setAnimation(1);
			moving = true;
		}
		if (moving) {
			posX += velX;
			posY += velY;
			velX += accelX;
			velY += accelY;
		}
		if (moving && Input.isKeyDown(4)) {
			destroy(false);
		}
	}

	/**
	 * Setup stores its bounds shifted by 16 pixels, shows an effect and resets stepCount. State 0
	 * moves to 1 on the sixth standing frame, 1 moves to 2 on key 4 while standing, 2 re-shows the
	 * effect with -1 for one frame, and 3 falls until key 4.
	 */
	public final void updateTrigger() {
		if (hasFlag(1074266112)) {
			clearFlag(1074266112);
			getBounds(1, Sprite.otherRect);
			Sprite.otherRect[1] += 16;
			Sprite.otherRect[0] += 16;
			for (int i = 0; i < 4; i++) {
				triggerRect[i] = Sprite.otherRect[i];
			}
			Effects.instance.show(Sprite.otherRect, 10, true);
			setState(0);
			stepCount = 0;
			return;
		}
		GameWorld current = GameHost.world;
		switch (state) {

		case 0:
			if (isStandingOn(current)) {
				stepCount++;
				if (stepCount > 5) {
					setState(1);
					setAnimation(1);
				}
			}
			break;

		case 1:
			if (Input.isKeyDown(4)) {
				if (isStandingOn(current)) {
					setState(2);
					Input.releaseKey(8);
				}
			}
			break;

		case 2: {
			Effects.instance.show(triggerRect, -1, false);
			setState(3);
			setAnimation(2);
		}
			break;

		case 3:
			applyGravity();

			if (Input.isKeyDown(4)) {
				Input.releaseKey(8);
				destroy(false);
			}
			break;
		}
	}

	/**
	 * Setup reads nine parameters; vars[0] of 0 makes a camera zone and 1 an auto-scrolling mover.
	 */
	private void updateZone() {
		if (hasFlag(1074266112)) {
			vars[0] = getParam(16399);
			vars[1] = getParam(16400);
			vars[2] = getParam(16401);
			vars[3] = getParam(16402);
			vars[4] = getParam(16403);
			vars[5] = getParam(16404);
			vars[6] = getParam(16405);
			vars[7] = getParam(16406);
			vars[8] = getParam(16407);
			clearFlag(1074266112);
			return;
		}

		if (vars[0] == 0) {
			GameHost.world.getBounds(1, Sprite.otherRect);
			if (Utils.intersects(Sprite.otherRect, Sprite.getBoundsOf(id, Sprite.selfRect))) {
				if (!cameraSet) {
					Sprite.cameraFixed = true;
					// For example, vars[1] of 40 and vars[2] of 60 give camera offsets of 80 and
					// -100.
					Sprite.cameraOffsetX = 120 - vars[1];
					Sprite.cameraOffsetY = -160 + vars[2];
					GameHost.world.refresh();
					cameraSet = true;
				}
			} else if (Sprite.cameraFixed) {
				cameraSet = false;
				Sprite.cameraFixed = false;
				GameHost.world.refresh();
			}
			return;
		}
		if (vars[0] == 1 && Sprite.autoScroll) {
			// Moves vars[3] whole pixels per frame in direction vars[6] (0 up, 1 down, 2 left, 3
			// right); the shifts drop the fraction, so posY of 100.5 pixels with vars[3] of 2
			// gives 98.
			if (vars[3] > 0 && GameHost.world.stats[0] > 0) {
				switch (vars[6]) {
				case 0:
					posY = (posY >> 8) - vars[3] << 8;
					break;
				case 1:
					posY = (posY >> 8) + vars[3] << 8;
					break;
				case 2:
					posX = (posX >> 8) - vars[3] << 8;
					break;
				case 3:
					posX = (posX >> 8) + vars[3] << 8;
					break;
				default:
					break;
				}
				refresh();
				Level.update(false);
			}
			GameHost.world.getBounds(1, Sprite.otherRect);
			if (GameHost.world.posY >> 8 >= Level.bounds[3]) {
				GameHost.world.stats[0] = 0;
				GameHost.world.setState(4);
			}

			// Spawns once at tile cells of 16 pixels, converted to 8.8, and hands over vars[3] and
			// vars[4]; vars[7] of 5 gives x 20480.
			if (spawned == null && vars[5] > 0) {
				spawned = Sprite.spawn(vars[5], vars[7] * 16 << 8, vars[8] * 16 << 8, false);
				if (spawned != null) {
					spawned.vars[3] = vars[3];
					spawned.vars[4] = vars[4];
				}
			}
		}
	}

	private void updateHazard() {
		if (hasFlag(1074266112)) {
			clearFlag(1074266112);
			return;
		}
		getBounds(2, Sprite.selfRect);
		GameHost.world.getBounds(1, Sprite.otherRect);
		if (Utils.intersects(Sprite.otherRect, Sprite.selfRect)) {
			GameHost.world.stats[0] = 0;
			GameHost.world.setState(4);
			return;
		}
		// Rises vars[3] pixels plus a quarter of the gap to vars[4]: vars[3] of 2 and vars[4] of 6
		// give 768, which is 3 pixels.
		if (Sprite.autoScroll && vars[3] <= vars[4]) {
			posY -= (vars[3] << 8) + ((vars[4] - vars[3]) << 6);
		}
	}

	/**
	 * Setup does not return, so the link acts in the same frame.
	 */
	public final void updateLink() {
		if (hasFlag(1074266112)) {
			vars[0] = getParam(16399);
			vars[1] = getParam(16400);
			vars[2] = getParam(16401);
			vars[3] = getParam(16402);
			vars[4] = getParam(16403);
			vars[5] = getParam(16404);
			vars[6] = getParam(16405);
			vars[7] = getParam(16406);
			vars[8] = getParam(16407);
			vars[9] = getParam(16408);
			clearFlag(1074266112);
		}
		// With vars[5] set, the link lives while any target id in vars[6..9] names a sprite with
		// positive stats[0] or flag 1075838976; negative ids are skipped, so four negative ids end
		// the link at once.
		if (vars[5] != 0) {
			boolean deactivateDests = true;
			for (int i = 0; i < 4; i++) {
				if (vars[6 + i] >= 0) {
					Sprite dest;
					if ((dest = findSprite(vars[6 + i], false)) == null
							|| (dest.stats[0] <= 0 && !dest.hasFlag(1075838976))) {
						continue;
					}
					deactivateDests = false;
					break;
				}
			}
			if (deactivateDests) {
				Level.locked = false;
				destroy(false);
				Sprite.scrollFlags = 0;
				vars[0] = 0;
				vars[1] = 0;
				return;
			}
		}
		// A view lock: on the first overlap with Level.bounds the view rectangle becomes this
		// sprite's bounds widened by 240 in entries 0 and 2; the return skips the animation bits.
		if (vars[4] != 0) {
			if (Utils.intersects(Level.bounds,
					Sprite.getBoundsOf(id, Sprite.selfRect))) {
				if (!Level.locked) {
					System.arraycopy(Sprite.selfRect, 0, Level.viewRect, 0, 4);
					Level.viewRect[0] -= 240;
					Level.viewRect[2] += 240;
				}
				Level.locked = true;
				return;
			}
		} else {
			Sprite.getBoundsOf(id, Sprite.selfRect);
			GameHost.world.getBounds(1, Sprite.otherRect);
			if (!Utils.intersects(Sprite.selfRect, Sprite.otherRect)) {
				if (vars[5] == 0 && (vars[0] != 0 || vars[1] != 0)) {
					Sprite.scrollFlags = 0;
				}
				return;
			}
			// When both are zero, the low nibbles of vars[2] and vars[3] go into bits 8 to 11 and
			// 0 to 3; when both are non-zero, both axes lock at this position, and one alone locks
			// that axis.
			if (vars[0] == 0 && vars[1] == 0) {
				Sprite.scrollFlags |= (vars[2] & 0xF) << 8;
				Sprite.scrollFlags |= vars[3] & 0xF;
			} else if (vars[0] != 0 && vars[1] != 0) {
				Sprite.scrollLockX = posX >> 8;
				Sprite.scrollLockY = posY >> 8;
				Sprite.scrollFlags |= 0x8000000;
			} else if (vars[0] != 0) {
				Sprite.scrollFlags |= 0x2000000;
				Sprite.scrollLockX = posX >> 8;
			} else if (vars[1] != 0) {
				Sprite.scrollFlags |= 0x4000000;
				Sprite.scrollLockY = posY >> 8;
			}
		}
		// The animation index goes in from bit 24 upward.
		Sprite.scrollFlags |= animation << 24;
	}

	public final void updateCoin() {
		if (hasFlag(1074266112)) {
			clearFlag(1074266112);
			setState(0);
			vars[0] = getParam(16399);
			return;
		}
		GameWorld current = GameHost.world;
		applyGravity();
		if (onGround) {
			accelY = velY = accelX = velX = 0;
		}
		// The flag set after destroy(false) is the one the timeout below checks; that timeout
		// applies only to negative ids and counts calls here past 130.
		if (isTouching(current)) {
			GameHost.world.showPopup(
					vars[0],
					new StringBuffer().append("Ti\u00ea\u0300n+")
							.append(vars[0]).toString(), (byte) 1);
			GameHost.world.addMoney(vars[0]);
			destroy(false);
			setFlag(-2147483648 + 128);
			return;
		}
		if (id < 0 && timer++ > 130 && !hasFlag(-2147483648 + 128)) {
			destroy(false);
			return;
		}
	}

	/**
	 * Setup copies parameter 16399 to stats[4]. Flag 1074790400 in animation 0 or 1 switches to 4
	 * and bounces if the world hits it; otherwise 0 goes to 1 when stood on, 1 to 2 on key 4, 2
	 * falls to 3 on landing, and 3 or 4 ends on key 4.
	 */
	public final void updateSwitch() {
		if (hasFlag(1074266112)) {
			stats[4] = getParam(16399);
			clearFlag(1074266112);
			return;
		}
		if (hasFlag(1074790400)) {
			if (animation == 0 || animation == 1) {
				setAnimation(4);
				if (isHitBy(GameHost.world)) {
					bounce();
				}
			}
			clearFlag(1074790400);
		}

		GameWorld current = GameHost.world;
		updateAnimation();
		switch (animation) {
		case 0:
			if (isStandingOn(current)) {
				setAnimation(1);
			}
			break;
		case 1:
			if (Input.isKeyDown(4)) {
				setAnimation(2);
			}
			break;
		case 2:
			applyGravity();
			if (onGround) {
				setAnimation(3);
			}
			break;
		case 3:
		case 4:
			if (Input.isKeyDown(4)) {
				destroy(false);
			}
			break;
		}
	}

	/**
	 * vars[0] of 0 adds an item and 1 adds gear; the popup needs a successful add, but touching
	 * destroys the pickup either way.
	 */
	private void updatePickup() {
		if (hasFlag(1074266112)) {
			clearFlag(1074266112);
			vars[0] = getParam(16399);
			vars[1] = getParam(16400);
			return;
		}
		applyGravity();
		if (isTouching(GameHost.world)) {
			Item item = null;
			if (vars[0] == 0) {
				item = Item.create((short) vars[0], (short) vars[1]);
				if (GameHost.world.addItem(item)) {
					GameHost.world.showPopup(0, item.getName(), (byte) 0);
				}
			} else if (vars[0] == 1) {
				item = Item.create((short) vars[0], (short) vars[1]);
				if (GameHost.world.addGear(item)) {
					GameHost.world.showPopup(0, item.getName(), (byte) 0);
				}
			}
			destroy(false);
		}
		if (id < 0 && timer++ > 230 && !hasFlag(-2147483648 + 128)) {
			destroy(false);
			return;
		}
	}

	/**
	 * Animation 0 waits for flag 1074790400, which this handler never clears; animation 1 ends on
	 * key 4, and 4 moves to 5 on key 4.
	 */
	private void updateWait() {
		GameHost.world.resolveCollision(this);
		switch (animation) {
		case 0:
			if (hasFlag(1074790400)) {
				setAnimation(1);
			}
			break;
		case 1:
			if (Input.isKeyDown(4)) {
				destroy(false);
			}
			break;
		case 4:
			if (Input.isKeyDown(4)) {
				setAnimation(5);
			}
			break;
		}
	}

	public final void updateActivate() {
		Sprite s;
		// Looks up the target only while touching, and fires only if that target shows animation
		// 3.
		if (isTouching(GameHost.world)
				&& (s = findSprite(getParam(16399), false)) != null
				&& s.animation == 3) {
			s.setAnimation(4);
			setAnimation(2);
		}
	}

	public final void updateSpawner() {
		// Flag 1075838976 makes updateLink count this sprite as a live target even once its
		// stats[0] is 0.
		if (hasFlag(1074790400)) {
			setState(4);
			setAnimation(1);
			setFlag(-2147483648 + 128);
			clearFlag(1074790400);
			setFlag(1075838976);
			return;
		}
		if (animation == 1 && Input.isKeyDown(4)) {
			destroy(false);
			short type = getParam(16406);
			// Key 4 in animation 1 bursts getParam(16400) sprites of type getParam(16406) from
			// this sprite's position; accelY 512 is 2 pixels per frame squared in 8.8.
			for (int i = 0; i < getParam(16400); i++) {
				Sprite sprite;
				if ((sprite = Sprite.spawn(type, posX, posY, getDirection() == -1)) != null) {
					sprite.vars[0] = 10;
					sprite.velX = Utils
							.random(-5, 5) << 8;
					sprite.velY = Utils.random(-16,
							-9) << 8;
					sprite.accelY = 512;
				}
			}
		}
	}

	public final void paint(Graphics g) {
		super.paint(g);
	}
}
