/*
 * Checks training mode: a fighter at 1 health is not knocked out and regains health. The options
 * screen opened with key 0 turns on auto play and the computer's guard option, restarts through
 * the selection screens, and quits; auto play is checked by watching player 1 act without input.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrainingTest {
	@Test
	public void noKnockoutHealthRegeneratesAndTheOptionsMenu() throws Throwable {
		GameHarness.run(this, "training");
	}

	void training(final GameHarness h) {
		h.startTraining();
		assertEquals(4, h.game.mode);
		h.betweenFrames(new Runnable() {
			public void run() {
				h.game.player2.health = 1;
			}
		});
		h.frames(5);
		// Round state 2 after five frames shows the round went on instead of ending.
		assertEquals("no knockout in training", 2, h.game.roundState);
		assertTrue("health regenerates", h.game.player2.health > 1);

		h.press('0');
		h.waitState(18, 2000);
		h.press(GameHarness.DOWN);
		h.press(GameHarness.RIGHT);
		assertTrue("auto play", h.game.autoPlay);
		h.press(GameHarness.DOWN);
		h.press(GameHarness.DOWN);
		h.press(GameHarness.RIGHT);
		assertEquals("the computer guards", 1, h.game.aiOption);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(5, 2000);
		int x = h.game.player1.x;
		h.frames(30);
		// Either a move or a non-zero action counts as the computer playing.
		assertTrue("the computer plays for player 1", h.game.player1.x != x || h.game.player1.action != 0);

		h.press('0');
		h.waitState(18, 2000);
		h.press(GameHarness.UP);
		h.press(GameHarness.UP);
		assertEquals(4, h.game.optionIndex);
		h.press(GameHarness.FIRE);
		h.waitState(6, 2000);
		h.press(GameHarness.FIRE);
		h.press(GameHarness.FIRE);
		h.waitState(5, 10000);
		h.press('0');
		h.waitState(18, 2000);
		h.press(GameHarness.UP);
		assertEquals(5, h.game.optionIndex);
		h.press(GameHarness.FIRE);
		h.waitState(0, 5000);
	}
}
