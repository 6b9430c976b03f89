package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FighterRulesTest {
	@Test
	public void powerCostsComboWindowStunAirDashesKnockoutAndFacing() throws Throwable {
		GameHarness.run(this, "rules");
	}

	void rules(GameHarness h) {
		h.idle();
		GameScreen g = h.game;
		PlayerActor p1 = g.player1, p2 = g.player2;
		h.fighters(0, 0);

		// A special needs 80 power and takes it.
		p1.energy = 79;
		p1.command((byte) 11);
		tick(p1);
		// Short of 80 power, the command is dropped and nothing is charged.
		assertFalse(p1.action == 11);
		assertEquals(79, p1.energy);
		p1.energy = 80;
		p1.command((byte) 11);
		tick(p1);
		assertEquals(11, p1.action);
		assertEquals(0, p1.energy);
		stand(p1);

		// The chain's next step must come within 5 idle frames of the last one.
		p1.command((byte) 8);
		tick(p1);
		assertEquals(8, p1.action);
		stand(p1);
		p1.command((byte) 8);
		tick(p1);
		assertEquals(9, p1.action);
		stand(p1);
		// Seven idle ticks pass the 5-frame window, so the next 8 begins a new chain.
		for (int i = 0; i < 7; i++) {
			tick(p1);
		}
		p1.command((byte) 8);
		tick(p1);
		assertEquals("the chain starts over", 8, p1.action);
		stand(p1);

		// Stun wears off, one a tick.
		p1.stunTime = 3;
		// Two ticks take 3 to 1; after reaching 0 it stays there.
		tick(p1);
		tick(p1);
		assertEquals(1, p1.stunTime);
		tick(p1);
		tick(p1);
		assertEquals(0, p1.stunTime);

		// Two air dashes a jump at most, 20 power each.
		p1.energy = 100;
		// 4 starts a jump; of three 16 commands only two are taken, 100 - 2 × 20 = 60.
		p1.command((byte) 4);
		tick(p1);
		for (int i = 0; i < 3; i++) {
			p1.command((byte) 16);
			tick(p1);
		}
		assertEquals(60, p1.energy);
		stand(p1);

		// A knocked-out fighter falls through to action 26 and the winner stops attacking.
		tick(p2);
		p2.health = 0;
		// With health at 0, resetCombo starts the fall, -23, and locks the winner.
		p2.resetCombo(p1);
		assertEquals(-23, p2.action);
		assertTrue(p1.isLocked);
		for (int i = 0; i < 100 && p2.action != 26; i++) {
			tick(p2);
		}
		assertEquals(26, p2.action);

		// A fighter turns to the opponent, but not in the middle of an attack.
		p1.x = 200;
		p2.x = 100;
		p1.facingRight = true;
		p1.faceTowards(p2);
		assertFalse(p1.facingRight);
		// While attacking, a fighter does not turn, so facingRight stays false with p2 now on the
		// right.
		p1.isAttacking = true;
		p2.x = 300;
		p1.faceTowards(p2);
		assertFalse(p1.facingRight);
	}

	/** One tick of a fighter, as the fight loop runs it: the buffered command, then the frame. */
	void tick(PlayerActor fighter) {
		fighter.processAction();
		fighter.update();
	}

	void stand(PlayerActor fighter) {
		// Bounded at 100 ticks so a stuck action fails on the assert instead of hanging.
		for (int i = 0; i < 100 && fighter.action != 0; i++) {
			tick(fighter);
		}
		assertEquals(0, fighter.action);
	}
}
