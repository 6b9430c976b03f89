package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StageUnlockTest {
	@Test
	public void chaptersOpenStagesAndClearingTheFifthStageGivesItsTreasureAndAFighter() throws Throwable {
		GameHarness.run(this, "stages");
	}

	void stages(GameHarness h) {
		h.idle();
		GameScreen g = h.game;
		assertEquals(1, g.unlockedChapters);
		for (int stage = 0; stage < 5; stage++) {
			// stageStatus gives 0 for locked, 1 for open and 2 for cleared. Each chapter holds
			// five stages.
			assertEquals(1, g.stageStatus(stage));
		}
		assertEquals(0, g.stageStatus(5));
		assertEquals(0, g.stageStatus(10));

		// A paid chapter purchase opens that chapter's five stages.
		g.smsType = 1;
		g.smsChapter = 2;
		g.onSmsResult("12345678", "", "", true);
		// unlockedChapters is a bit mask. Chapter 2 adds 4 to the 1, which opens stages 10 to 14.
		assertEquals(5, g.unlockedChapters);
		assertEquals(1, g.stageStatus(10));
		assertEquals(1, g.stageStatus(14));
		assertEquals(0, g.stageStatus(15));

		// Stage 5 asks for full power at the end; clearing it gives a card and the second fighter.
		g.mode = 6;
		// Index 4 is the fifth stage. Energy 400 is the full power it asks for.
		g.challengeIndex = 4;
		g.player1.energy = 400;
		g.onPlayerWin();
		assertEquals(2, g.stageStatus(4));
		assertTrue(g.cardAwarded);
		assertEquals(1, g.unlocked[g.cardSlot]);
		assertTrue(g.characterUnlocked(1));
		assertEquals(1, g.collectedCards);
		h.waitState(29, 3000);
	}
}
