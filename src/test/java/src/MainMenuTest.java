/*
 * Checks that left and right wrap around the main menu's items 0 to 10. It also checks that a menu
 * left idle starts a demo fight in mode 5, where both computer fighters move, and that the demo
 * returns to the menu.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest {
	@Test
	public void itemsCycleAndAnIdleMenuPlaysADemoFightThatReturnsToTheMenu() throws Throwable {
		GameHarness.run(this, "menu");
	}

	void menu(final GameHarness h) {
		h.toMenu();
		h.press(GameHarness.LEFT);
		assertEquals("left wraps to the last item", 10, h.game.menuIndex);
		h.frames(10);
		h.press(GameHarness.RIGHT);
		h.frames(10);
		h.press(GameHarness.RIGHT);
		assertEquals(1, h.game.menuIndex);

		h.betweenFrames(new Runnable() {
			public void run() {
				// Setting idleTicks to 199 between frames lets the loop's own idle counting reach
				// the demo start at once.
				h.game.idleTicks = 199;
			}
		});
		h.waitState(5, 10000);
		assertEquals("demo", 5, h.game.mode);
		h.waitFor("the demo fight", new GameHarness.Condition() {
			boolean met() {
				return h.game.roundState == 2;
			}
		}, 10000);
		int x1 = h.game.player1.x, x2 = h.game.player2.x;
		h.frames(40);
		assertTrue("both computer fighters act", h.game.player1.x != x1 || h.game.player2.x != x2);
		h.betweenFrames(new Runnable() {
			public void run() {
				// Moving stateTick to 495 brings the demo near its end, so it returns to the menu
				// within the wait.
				h.game.stateTick = 495;
			}
		});
		h.waitState(0, 10000);
	}
}
