/*
 * Stores one quick battle's statistics, then opens the records screen (state 19) from menu item 6.
 * It checks the stored counts and how the pages and fighters wrap.
 */
package src;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecordsTest {
	@Test
	public void perFighterStatisticsOverThreePagesFromTheRecordStore() throws Throwable {
		GameHarness.run(this, "records");
	}

	void records(final GameHarness h) {
		h.toMenu();
		h.betweenFrames(new Runnable() {
			public void run() {
				// What a won quick battle with a 12-hit combo and 5000 points on normal stores.
				h.game.mode = 0;
				h.game.difficulty = 1;
				h.game.p1WonRound = true;
				h.game.maxCombo = 12;
				h.game.totalScore = 5000;
				h.game.saveStats((byte) 0);
				// Overwriting the plays count after saving shows that the screen reloads its
				// records: seeing 1 again means it read the saved value.
				h.game.records[0][0] = -1;
			}
		});
		h.game.menuIndex = 6;
		h.press(GameHarness.FIRE);
		h.waitState(19, 2000);
		assertEquals("plays", 1, h.game.records[0][0]);
		assertEquals("wins", 1, h.game.records[0][1]);
		assertEquals("normal score", 5000, h.game.records[0][4]);
		assertEquals("best combo", 12, h.game.records[0][9]);
		h.press(GameHarness.DOWN);
		h.press(GameHarness.DOWN);
		assertEquals(2, h.game.recordPage);
		h.press(GameHarness.DOWN);
		assertEquals("three pages", 0, h.game.recordPage);
		h.press(GameHarness.LEFT);
		assertEquals("the last fighter", 5, h.game.recordCharacter);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(0, 5000);
	}
}
