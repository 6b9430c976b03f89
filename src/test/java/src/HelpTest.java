/*
 * Enters menu item 7's screen (state 32) and starts its first entry, a fight in round state 7,
 * where holding left moves tutorialStep to 1. It then backs out into the second entry's list
 * (state 11), whose item 1 opens state 36 with controlsHelpTexts[1]. The right soft key leads back
 * to the main menu.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest {
	@Test
	public void tutorialDemoWithGuidedStepsAndTheControlsListWithItsText() throws Throwable {
		GameHarness.run(this, "help");
	}

	void help(final GameHarness h) {
		h.toMenu();
		h.game.menuIndex = 7;
		h.press(GameHarness.FIRE);
		h.waitState(32, 2000);
		h.press(GameHarness.FIRE);
		h.waitState(5, 10000);
		h.waitRound(7, 2000);
		assertEquals(0, h.game.tutorialStep);
		h.hold(GameHarness.LEFT, 4); // the first step: walk back
		h.waitFor("the next step", new GameHarness.Condition() {
			boolean met() {
				return h.game.tutorialStep == 1;
			}
		}, 10000);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(32, 2000);

		h.press(GameHarness.DOWN);
		h.press(GameHarness.FIRE);
		h.waitState(11, 2000);
		h.press(GameHarness.DOWN);
		assertEquals(1, h.game.helpIndex);
		h.press(GameHarness.FIRE);
		h.waitState(36, 2000);
		assertEquals(GameConstants.controlsHelpTexts[1], h.game.helpText);
		// The two frames let the canvas paint and measure the help text before textHeight is read.
		h.frames(2);
		assertTrue("the text is measured", h.canvas.textHeight > 0);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(11, 2000);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(32, 2000);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(0, 5000);
	}
}
