/*
 * Plays survival: a forced win counts one defeated opponent and carries player 1's health into the
 * next fight with 20 added, and a later loss ends the run with the count unchanged.
 */
package src;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SurvivalTest {
	@Test
	public void opponentsFollowCarryingHealthAndTheLossCountsTheDefeated() throws Throwable {
		GameHarness.run(this, "survival");
	}

	void survival(final GameHarness h) {
		h.toMenu();
		h.game.smsLevel = 2; // survival stands behind the purchase
		h.startFight(3);
		h.waitRound(2, 10000);
		assertEquals(100, h.game.player1.health);
		h.betweenFrames(new Runnable() {
			public void run() {
				// Set between frames, so the next frame sees player 2 knocked out with player 1 at
				// 50.
				h.game.player1.health = 50;
				h.game.player2.health = 0;
			}
		});
		h.waitState(8, 20000);
		assertEquals(1, h.game.survivalWins);
		h.waitState(5, 10000);
		h.waitRound(2, 10000);
		assertEquals("the next fight starts with the health carried, plus 20", 70, h.game.player1.health);
		h.knockOut(h.game.player1);
		h.waitState(15, 20000);
		assertEquals(1, h.game.survivalWins);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(0, 5000);
	}
}
