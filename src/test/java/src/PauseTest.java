/*
 * Starts a fight with the tutorial marked done. The right soft key freezes the clock in state 10
 * and resumes the fight. The left soft key's list in state 9 is then walked: continue, help,
 * music, wrapping from 1 up to 4, the title screen, and exit.
 */
package src;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {
	@Test
	public void pauseMenuItemsAndThePausedScreen() throws Throwable {
		GameHarness.run(this, "pause");
	}

	void pause(final GameHarness h) {
		h.toMenu();
		// Without this, the first quick battle opens with the tutorial round, as QuickBattleTest
		// shows.
		h.game.tutorialDone = 1;
		h.press(GameHarness.FIRE);
		h.waitState(5, 10000);
		h.waitRound(2, 10000);

		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(10, 2000);
		int time = h.game.timeLeft;
		h.frames(15);
		assertEquals("paused", time, h.game.timeLeft);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(5, 2000);

		h.press(GameHarness.SOFT_LEFT);
		h.waitState(9, 2000);
		h.press(GameHarness.FIRE);
		h.waitState(5, 2000); // continue
		h.press(GameHarness.SOFT_LEFT);
		h.press(GameHarness.DOWN);
		h.press(GameHarness.FIRE);
		h.waitState(11, 2000); // help
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(9, 2000);
		h.press(GameHarness.DOWN);
		h.press(GameHarness.FIRE);
		h.waitState(4, 2000); // music
		h.press(GameHarness.SOFT_LEFT);
		h.waitState(9, 2000);
		h.press(GameHarness.UP);
		assertEquals(1, h.game.pauseIndex);
		h.press(GameHarness.UP);
		h.press(GameHarness.UP);
		assertEquals("the list wraps", 4, h.game.pauseIndex);
		h.press(GameHarness.UP);
		h.press(GameHarness.FIRE);
		h.waitState(0, 5000); // title
		h.press(GameHarness.FIRE);
		h.waitState(5, 10000);
		h.press(GameHarness.SOFT_LEFT);
		h.waitState(9, 2000);
		h.press(GameHarness.UP);
		// Only tap here, because once the loop stops press would wait for frames that never come.
		h.tap(GameHarness.FIRE);
		h.waitFor("the MIDlet's end", new GameHarness.Condition() {
			boolean met() {
				return h.ended();
			}
		}, 3000); // exit
	}
}
