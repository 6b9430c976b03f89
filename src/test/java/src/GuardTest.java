package src;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GuardTest {
	@Test
	public void theSharedGuardGaugeBreaksEitherGuardAndTheThirdComboHitStaggersWhenGuarded()
			throws Throwable {
		GameHarness.run(this, "guard");
	}

	void guard(GameHarness h) {
		h.idle();
		GameScreen g = h.game;
		PlayerActor p1 = g.player1, p2 = g.player2;
		h.fighters(0, 0);
		g.difficulty = 1;
		// 12 is the middle: guarded player hits take it down to 0, guarded computer hits up to 24.
		g.pushTicks = 12;

		// Each hit the player guards moves the gauge down; the twelfth breaks the guard.
		p2.moveIndex = 0;
		for (int i = 0; i < 11; i++) {
			g.hitGuard(p2, p1, true, 0, 0, 0, 0);
		}
		assertEquals(1, g.pushTicks);
		assertEquals(0, p1.guardBreaks);
		int power = p1.energy;
		g.hitGuard(p2, p1, true, 0, 0, 0, 0);
		assertEquals(0, g.pushTicks);
		assertEquals("guard broken", 22, p1.action);
		assertEquals(1, p1.guardBreaks);
		assertEquals(-1, p1.guardFrames);
		assertEquals(3, g.freezeTicks);
		assertEquals("guarding a first hit gives 3 power", power + 3, p1.energy);

		// Hits the computer guards move the same gauge up, to 24.
		g.pushTicks = 12;
		// moveIndex 1 and not 2, so the stagger on a guarded third hit does not cut the twelve
		// hits short.
		p1.moveIndex = 1;
		for (int i = 0; i < 12; i++) {
			g.hitGuard(p1, p2, true, 0, 0, 0, 0);
		}
		assertEquals(24, g.pushTicks);
		assertEquals(22, p2.action);
		assertEquals(1, p2.guardBreaks);

		// The guarded third hit of the 5-key chain staggers the attacker instead.
		g.pushTicks = 12;
		p1.setAction((byte) 0, false, true);
		// Guard frames above 0 make p2 guard this hit.
		p2.guardFrames = 10;
		p1.moveIndex = 2;
		g.hitGuard(p1, p2, true, 0, 0, 0, 0);
		assertEquals(22, p1.action);
	}
}
