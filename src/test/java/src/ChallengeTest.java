/*
 * Sets stage indexes and fighter values by hand on a parked game and checks which stage conditions
 * challengeCleared accepts. It then checks which hint numbers showHint and checkChallenge give for
 * a stage's own condition.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChallengeTest {
	@Test
	public void stageConditionsAndTheirLiveHints() throws Throwable {
		GameHarness.run(this, "challenges");
	}

	void challenges(GameHarness h) {
		h.idle();
		GameScreen g = h.game;
		g.player1.maxHealth = 100;

		g.challengeIndex = 0; // land special 7
		assertFalse(g.challengeCleared());
		g.specialHits[0] = true;
		assertTrue(g.challengeCleared());

		g.challengeIndex = 14; // land specials 7, 8 and 9
		g.specialHits[1] = true;
		assertFalse(g.challengeCleared());
		g.specialHits[2] = true;
		assertTrue(g.challengeCleared());

		g.challengeIndex = 13; // win within 25 seconds
		assertEquals(25, g.conditionValue(11));
		// With a 25-second limit, 74 seconds left passes and 73 fails, so the limit is read from
		// the time left; one second less breaks it.
		g.timeLeft = 74;
		assertTrue(g.challengeCleared());
		g.timeLeft = 73;
		assertFalse(g.challengeCleared());

		g.challengeIndex = 11; // win with less than 20% health
		// With maxHealth at 100, 19 is under 20% and clears the stage, while exactly 20 does not.
		g.player1.health = 19;
		assertTrue(g.challengeCleared());
		g.player1.health = 20;
		assertFalse(g.challengeCleared());

		g.challengeIndex = 7; // have the guard broken once
		g.player1.guardBreaks = 0;
		assertFalse(g.challengeCleared());
		g.player1.guardBreaks = 1;
		assertTrue(g.challengeCleared());

		// Hints: a stage's own condition shows its count while it is within the limit.
		g.challengeIndex = 3; // three air recoveries
		g.lastHint = 0;
		g.recoveries = 1;
		// One recovery is within the limit of three, so showHint records hint 4 as lastHint and
		// leaves hintTimer at 0.
		g.showHint(4);
		assertEquals(4, g.lastHint);
		assertEquals(0, g.hintTimer);
		assertEquals(4, g.checkChallenge(4));
		// Four recoveries pass the three the stage asks for, so the count is no longer shown.
		g.recoveries = 4;
		assertEquals("past the limit", 0, g.checkChallenge(4));
		g.lastHint = 0;
		g.showHint(20);
		assertEquals("not this stage's condition", 0, g.lastHint);

		g.challengeIndex = 0;
		// challengeShown[1] marks hint 20 as already seen; while it is false the hint shows, and
		// once it is true checkChallenge gives 0.
		g.challengeShown[1] = false;
		g.showHint(20);
		assertEquals("special 7 landed", 20, g.lastHint);
		g.challengeShown[1] = true;
		assertEquals("shown once", 0, g.checkChallenge(20));
	}
}
