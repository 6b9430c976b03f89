/*
 * Opens the settings screen from menu entry 8 and checks that the volume steps from 0 up to a cap
 * of 4 and back down to a floor of 0, with a .mid file loaded, before SOFT_LEFT returns to state
 * 0.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest {
	@Test
	public void volumeZeroToFourWithMusic() throws Throwable {
		GameHarness.run(this, "settings");
	}

	void settings(final GameHarness h) {
		h.toMenu();
		h.game.menuIndex = 8;
		h.press(GameHarness.FIRE);
		h.waitState(4, 2000);
		assertEquals(0, h.game.soundPlayer.volume);
		for (int i = 0; i < 5; i++) {
			h.press(GameHarness.RIGHT);
		}
		assertEquals("the volume stops at 4", 4, h.game.soundPlayer.volume);
		assertTrue("the music is loaded", h.game.soundPlayer.fileName.endsWith(".mid"));
		h.press(GameHarness.LEFT);
		assertEquals(3, h.game.soundPlayer.volume);
		// Three presses reach 0, and the fourth checks the floor.
		for (int i = 0; i < 4; i++) {
			h.press(GameHarness.LEFT);
		}
		assertEquals(0, h.game.soundPlayer.volume);
		h.press(GameHarness.SOFT_LEFT);
		h.waitState(0, 5000);
	}
}
