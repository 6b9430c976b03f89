/*
 * Checks the round tally by setting a won round's fields directly and calling scoreRound three
 * times, then checks the time-over decision through updateRoundState. The scoring calls share
 * state: totalScore starts at 0 and adds each roundScore, and timeLeft and maxCombo carry into the
 * later calls unless the test resets them.
 */
package src;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RoundScoreTest {
	@Test
	public void healthTimeComboPerfectAndDifficultyMakeTheScoreAndATimeOverGoesToTheHealthShare()
			throws Throwable {
		GameHarness.run(this, "score");
	}

	void score(GameHarness h) {
		h.idle();
		GameScreen g = h.game;
		g.mode = 0;
		g.p1WonRound = true;
		g.player1.maxHealth = 100;
		g.totalScore = 0;

		g.difficulty = 2;
		g.player1.health = 80;
		g.timeLeft = 50;
		g.maxCombo = 10;
		g.scoreRound();
		assertEquals(6400, g.healthScore);
		assertEquals(1600, g.timeScore);
		assertEquals(90, g.comboScore);
		assertEquals(0, g.perfectBonus);
		// The round score is the sum of the four parts: 6400 + 1600 + 90 + 0 = 8090.
		assertEquals(8090, g.roundScore);
		assertEquals("the tally", 5, g.roundState);

		g.difficulty = 0;
		g.player1.health = 100;
		g.maxCombo = 1;
		g.scoreRound();
		assertEquals(2500, g.healthScore);
		assertEquals(500, g.timeScore);
		assertEquals(0, g.comboScore);
		assertEquals("perfect", 2000, g.perfectBonus);
		assertEquals(5000, g.roundScore);
		// 8090 from the first call plus 5000 from this one.
		assertEquals(13090, g.totalScore);

		g.difficulty = 1;
		g.player1.health = 30;
		g.scoreRound();
		assertEquals(1500 + 1000, g.roundScore);

		// At time over the larger share of its own maximum health wins, not the larger health.
		g.roundState = 2;
		g.timeLeft = 0;
		g.p1Wins = 0;
		g.p2Wins = 0;
		g.p1WonRound = false;
		// Player 1 keeps 60 of 100 and player 2 keeps 100 of 200, so 60% beats 50%.
		g.player1.health = 60;
		g.player2.maxHealth = 200;
		g.player2.health = 100;
		g.updateRoundState();
		assertEquals(1, g.p1Wins);
		assertEquals(0, g.p2Wins);
		assertEquals(6, g.roundState);
	}
}
