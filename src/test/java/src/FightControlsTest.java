package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FightControlsTest {
	@Test
	public void walkGuardJumpDashComboSpecialsAndAirMoves() throws Throwable {
		GameHarness.run(this, "controls");
	}

	void controls(final GameHarness h) {
		final PlayerActor p1 = h.game.player1, p2 = h.game.player2;
		h.startTraining();

		int x = p1.x;
		h.canvas.keyPressed(GameHarness.RIGHT);
		h.waitFor("walking in close", new GameHarness.Condition() {
			boolean met() {
				// Close enough for the computer's attack below to reach.
				return p2.x - p1.x <= 45;
			}
		}, 5000);
		h.canvas.keyReleased(GameHarness.RIGHT);
		assertTrue("walks forward", p1.x > x);
		h.untilAction(p1, 0);

		// Walking back guards an attack that the computer starts close by.
		final int health = p1.health;
		h.canvas.keyPressed(GameHarness.LEFT);
		// Action 2 is walking back, which must be under way when the hit lands for it to be
		// guarded.
		h.untilAction(p1, 2);
		h.betweenFrames(new Runnable() {
			public void run() {
				// 8 is the chain's first attack; it is given between frames so it starts on the
				// next tick.
				p2.command((byte) 8);
			}
		});
		h.waitFor("the hit", new GameHarness.Condition() {
			boolean met() {
				// The shared guard gauge starts at 12, and a hit the player guards moves it to 11.
				return h.game.pushTicks != 12 || p1.health != health;
			}
		}, 2000);
		assertEquals("guarded", health, p1.health);
		assertEquals(11, h.game.pushTicks);
		h.canvas.keyReleased(GameHarness.LEFT);
		h.untilAction(p1, 0);

		h.press('2');
		h.untilAction(p1, -4);
		h.waitFor("a jump", new GameHarness.Condition() {
			boolean met() {
				return p1.verticalVelocity > 0;
			}
		}, 2000);
		// -5 is the descent; FIRE then gives the air attack.
		h.untilAction(p1, -5);
		h.press(GameHarness.FIRE);
		h.untilAction(p1, -7); // the air attack, on the way down
		h.untilAction(p1, 0);

		h.press(GameHarness.RIGHT);
		h.press(GameHarness.RIGHT);
		h.untilAction(p1, 19); // a double tap dashes
		h.untilAction(p1, 0);

		// The 5 key chains three attacks when each press comes as the last one ends.
		int[] chain = { 8, 9, 10 };
		for (int i = 0; i < chain.length; i++) {
			h.press('5');
			h.untilAction(p1, chain[i]);
			h.untilAction(p1, 0);
		}

		// The training options turn the power limit on; a special then costs 80 power.
		h.press('0');
		// State 18 is the training options; the right soft key goes back to the fight, state 5.
		h.waitState(18, 2000);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(5, 2000);
		assertTrue(h.game.p1PowerLimit);
		int power = p1.energy;
		h.press('7');
		h.untilAction(p1, 11);
		assertEquals(power - 80, p1.energy);
	}
}
