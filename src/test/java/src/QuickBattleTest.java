/*
 * Plays the first quick battle from the main menu. It covers the fighter choice (states 8 and 34),
 * skipping the tutorial round, and fighting until a hit lands. Two knockouts win the match, and
 * the tally and the return to the menu are checked.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuickBattleTest {
	@Test
	public void tutorialFirstThenAFightOfRoundsAgainstTheComputerThenTheTallyAndTheMenu() throws Throwable {
		GameHarness.run(this, "quickBattle");
	}

	void quickBattle(final GameHarness h) {
		h.toMenu();
		h.press(GameHarness.FIRE);
		h.waitState(8, 3000);
		assertTrue(h.game.characterUnlocked(h.game.player1.characterIndex));
		h.waitState(34, 3000);
		h.waitState(5, 5000);
		h.waitRound(7, 1000); // the first quick battle starts with the tutorial
		h.press(GameHarness.SOFT_RIGHT);
		h.waitRound(2, 10000);

		// Both fighters close in and trade blows until one is hurt.
		h.waitFor("a hit", new GameHarness.Condition() {
			boolean met() {
				// Fire is pressed on every 5 ms poll, so player one keeps attacking until either
				// fighter drops below 100 health.
				h.press(GameHarness.FIRE);
				return h.game.player1.health < 100 || h.game.player2.health < 100;
			}
		}, 30000);

		h.knockOut(h.game.player2);
		h.waitRound(5, 10000);
		assertEquals(1, h.game.p1Wins);
		assertTrue("the tally scores the round", h.game.roundScore > 0);
		assertEquals(h.game.roundScore, h.game.totalScore);
		h.waitRound(1, 10000);
		h.waitRound(2, 10000);
		h.knockOut(h.game.player2);
		h.waitState(0, 30000);
		assertEquals(0, h.game.tutorialDone);
	}
}
