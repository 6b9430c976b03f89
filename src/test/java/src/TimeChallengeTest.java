/*
 * Plays the time challenge twice. In the first run each fight is won in two rounds, skipping from
 * the second opponent to the fifth, to reach the clear screen with a positive endlessTime; in the
 * second, two lost rounds reach state 17. Each round waits for round state 2, knocks a fighter out
 * and waits for round state 4.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeChallengeTest {
	@Test
	public void fiveOpponentsThenTheClearTimeOrTheGiveUpScreen() throws Throwable {
		GameHarness.run(this, "timeChallenge");
	}

	void timeChallenge(final GameHarness h) {
		h.toMenu();
		h.game.smsLevel = 2; // the time challenge stands behind the purchase
		start(h);
		winFight(h);
		h.waitState(8, 20000);
		assertEquals("the second opponent", 1, h.game.deckIndex);
		h.betweenFrames(new Runnable() {
			public void run() {
				h.game.deckIndex = 4; // skip to the fifth opponent
			}
		});
		h.waitState(5, 10000);
		winFight(h);
		h.waitState(16, 20000);
		assertTrue("the clear screen shows the time", h.game.endlessTime > 0);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(0, 5000);

		start(h);
		for (int round = 0; round < 2; round++) {
			h.waitRound(2, 20000);
			h.knockOut(h.game.player1);
			h.waitRound(4, 20000);
		}
		h.waitState(17, 20000);
	}

	void start(GameHarness h) {
		h.startFight(4);
		assertEquals(3, h.game.mode);
	}

	void winFight(GameHarness h) {
		for (int round = 0; round < 2; round++) {
			h.waitRound(2, 20000);
			h.frames(12); // past a second of fighting
			h.knockOut(h.game.player2);
			h.waitRound(4, 20000);
		}
	}
}
