/*
 * Opens the purchase screen (state 40) from menu item 1 and from a locked bounty chapter, and
 * sends each request from state 41. Each answer (smsState 2) must leave the purchase level and the
 * opened chapters unchanged.
 */
package src;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PurchaseTest {
	@Test
	public void fullGameAndChapterPurchasesAreAnsweredUnpaid() throws Throwable {
		GameHarness.run(this, "purchase");
	}

	void purchase(final GameHarness h) {
		h.toMenu();
		h.press(GameHarness.RIGHT);
		h.frames(10);
		h.press(GameHarness.FIRE);
		h.waitState(40, 2000);
		assertEquals("the story needs the full game", 0, h.game.smsType);
		h.press(GameHarness.DOWN);
		// One down press scrolls the purchase text by 85, and returning to state 40 later resets
		// it to 0.
		assertEquals(-85, h.canvas.textScrollY);
		h.press(GameHarness.SOFT_LEFT);
		h.waitState(41, 2000);
		h.press(GameHarness.SOFT_LEFT);
		assertEquals("sending", 1, h.game.smsState);
		unpaid(h, 0);
		h.press(GameHarness.SOFT_LEFT);
		unpaid(h, 0); // retry
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(40, 2000);
		assertEquals(0, h.canvas.textScrollY);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(0, 2000);

		// A locked chapter of the bounty grid asks for the chapter purchase.
		h.game.smsLevel = 2; // the bounty mode itself stands behind the full game
		h.game.menuIndex = 2;
		// Three fire presses pass through the bounty mode's screens to the stage grid (state 35),
		// whose right neighbour starts the locked chapter.
		h.press(GameHarness.FIRE);
		h.press(GameHarness.FIRE);
		h.press(GameHarness.FIRE);
		h.waitState(35, 2000);
		h.press(GameHarness.RIGHT);
		h.press(GameHarness.FIRE);
		h.waitState(40, 2000);
		assertEquals(1, h.game.smsType);
		h.press(GameHarness.SOFT_LEFT);
		unpaid(h, 2);
		assertEquals("no chapter opened", 1, h.game.unlockedChapters);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(35, 2000);
	}

	/**
	 * Waits for smsState 2, the answered request, and checks that smsLevel still holds the level
	 * it had, since the request went unpaid.
	 */
	void unpaid(final GameHarness h, int level) {
		h.waitFor("the SMS answer", new GameHarness.Condition() {
			boolean met() {
				return h.game.smsState == 2;
			}
		}, 5000);
		assertEquals("the purchase level is unchanged", level, h.game.smsLevel);
	}
}
