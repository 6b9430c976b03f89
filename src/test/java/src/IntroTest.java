/*
 * Passes the licence check and sees the poem (state 7) ticking. Zero skips it to the greeting
 * (state 22), which leads to the main menu at its first item.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntroTest {
	@Test
	public void thePoemSkipsWithZeroThenTheGreetingLeadsToTheMainMenu() throws Throwable {
		GameHarness.run(this, "intro");
	}

	void intro(GameHarness h) {
		h.passLicence();
		h.frames(5);
		assertEquals("the poem plays", 7, h.game.state);
		assertTrue(h.game.stateTick > 0);
		h.press('0');
		h.waitState(22, 3000);
		h.waitState(0, 5000);
		assertEquals(0, h.game.menuIndex);
	}
}
