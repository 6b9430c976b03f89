/*
 * Drives a whole story run through key presses: choosing difficulty 1, passing the screens up to
 * the fight, losing a fight and continuing, then beating the deck's single opponent to reach the
 * ending, which unlocks fighter 1. Each step waits for the screen state the game should show next.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryTest {
	@Test
	public void difficultyFighterColourPanelFightsContinueAndEndingUnlockTheNextFighter() throws Throwable {
		GameHarness.run(this, "story");
	}

	void story(final GameHarness h) {
		h.toMenu();
		h.game.smsLevel = 2; // the story stands behind the purchase
		h.press(GameHarness.RIGHT);
		h.frames(10);
		h.press(GameHarness.FIRE);
		h.waitState(25, 2000);
		h.press(GameHarness.RIGHT);
		assertEquals(1, h.game.difficultyChoice);
		h.press(GameHarness.FIRE);
		h.waitState(6, 2000);
		assertEquals("story", 1, h.game.mode);
		assertEquals(1, h.game.difficulty);
		h.press(GameHarness.FIRE);
		h.waitState(37, 2000);
		h.press(GameHarness.FIRE);
		h.waitState(12, 2000);
		h.press('0');
		h.waitState(5, 10000);
		// Fighter 1 stays locked until the ending.
		assertFalse(h.game.characterUnlocked(1));

		// Two lost rounds bring the continue countdown; continuing fights the same opponent again.
		h.waitRound(2, 10000);
		h.knockOut(h.game.player1);
		h.waitRound(1, 20000);
		h.waitRound(2, 10000);
		h.knockOut(h.game.player1);
		h.waitState(14, 20000);
		h.frames(3);
		// Three frames in, stateTick should have started but not run out, so the continue is still
		// on offer.
		assertTrue("the countdown runs", h.game.stateTick > 0 && h.game.stateTick < 100);
		h.press(GameHarness.SOFT_LEFT);
		h.waitState(5, 20000);

		// Two won rounds against the only opponent of the deck end the story.
		h.waitRound(2, 10000);
		h.knockOut(h.game.player2);
		h.waitRound(1, 20000);
		h.waitRound(2, 10000);
		h.knockOut(h.game.player2);
		h.waitState(13, 20000);
		h.betweenFrames(new Runnable() {
			public void run() {
				// Jumps the ending's tick past its wait instead of waiting it out.
				h.game.stateTick = 300;
			}
		});
		h.waitState(26, 2000);
		h.waitState(20, 5000);
		assertEquals(1, h.game.unlockedCharacter);
		assertTrue(h.game.characterUnlocked(1));
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(0, 5000);
	}
}
