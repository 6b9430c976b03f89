/*
 * Runs the start-up with no licence property set and records each screen state the canvas passes
 * through until the MIDlet ends, then checks which screens were shown.
 */
package src;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void logoThenLoadingThenWithoutLicenceTheUnofficialScreenAndTheEnd() throws Throwable {
		GameHarness.run(this, "start");
	}

	void start(final GameHarness h) {
		final boolean[] seen = new boolean[44];
		h.waitFor("the MIDlet's end", new GameHarness.Condition() {
			boolean met() {
				// The condition is polled repeatedly while waiting, so only states that last until
				// a poll are recorded.
				seen[h.canvas.screenState] = true;
				return h.ended();
			}
		}, 20000);
		assertTrue("logo", seen[2]);
		assertTrue("loading bar", seen[3]);
		assertTrue("unofficial-version screen", seen[43]);
		assertFalse("the sound prompt stays behind the licence check", seen[21] && seen[7]);
		assertNull(h.midlet.getAppProperty("palnum"));
	}
}
