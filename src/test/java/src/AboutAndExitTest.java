/*
 * Opens menu item 9 (state 23) and returns with the right soft key, then takes item 10 and expects
 * the loop to stop with no sound file set.
 */
package src;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AboutAndExitTest {
	@Test
	public void aboutReturnsToTheMenuAndExitEndsTheMidlet() throws Throwable {
		GameHarness.run(this, "aboutAndExit");
	}

	void aboutAndExit(final GameHarness h) {
		h.toMenu();
		h.game.menuIndex = 9;
		h.press(GameHarness.FIRE);
		h.waitState(23, 2000);
		h.frames(2);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(0, 5000);
		h.frames(10);
		h.game.menuIndex = 10;
		// Only tap here, because press would then wait for frames that a stopped loop never
		// counts.
		h.tap(GameHarness.FIRE);
		h.waitFor("the MIDlet's end", new GameHarness.Condition() {
			boolean met() {
				return h.ended();
			}
		}, 3000);
		assertTrue(h.game.soundPlayer.fileName == null);
	}
}
