/*
 * Writes each kind of saved progress and plays one survival round. It then builds a second
 * GameScreen on the same canvas and checks that its constructor reads the stored values back,
 * while stats need a separate loadStats call.
 */
package src;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.util.Viewport;

public class SavedProgressTest {
	@Test
	public void difficultyUnlocksTutorialPurchaseAndStatisticsSurviveARestart() throws Throwable {
		GameHarness.run(this, "savedProgress");
	}

	void savedProgress(final GameHarness h) {
		h.toMenu();
		h.betweenFrames(new Runnable() {
			public void run() {
				GameScreen g = h.game;
				// Two paid answers, as the billing service would give them for the full game.
				g.smsType = 0;
				g.onSmsResult("12345678", "", "", true);
				g.onSmsResult("12345678", "", "", true);
				g.unlockedCharacters = 0x25;
				g.storyProgress = 2;
				g.unlocked[6] = 1;
				g.nextSlot = 1;
				g.saveProgress();
				g.tutorialDone = 1;
				g.saveTutorial();
				g.unlockedChapters = 3;
				g.saveChapters();
				g.stageProgress[3] = 2;
				g.saveStageProgress();
				g.mode = 2;
				g.survivalWins = 7;
				g.saveStats((byte) 2);
			}
		});
		// Two successful answers for a type 0 purchase lift smsLevel to 2.
		assertEquals(2, h.game.smsLevel);
		h.game.menuIndex = 1;
		h.press(GameHarness.FIRE);
		h.waitState(25, 2000);
		h.press(GameHarness.FIRE); // easy (the stored one is normal), saved as the story starts
		h.waitState(6, 2000);

		// A survival round plays hard and saves the progress; the chosen difficulty stays saved.
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(0, 2000);
		h.startFight(3);
		h.waitRound(2, 10000);
		// The round plays at 2, yet the restarted screen reads the chosen easy, 0.
		assertEquals(2, h.game.difficulty);
		h.knockOut(h.game.player2);
		h.waitState(8, 20000);

		GameScreen restarted = new GameScreen(h.canvas, new Viewport());
		assertEquals(0, restarted.difficulty);
		assertEquals(2, restarted.smsLevel);
		assertEquals(0x25, restarted.unlockedCharacters);
		assertEquals(2, restarted.storyProgress);
		assertEquals(1, restarted.tutorialDone);
		assertEquals(3, restarted.unlockedChapters);
		// One card is expected, matching the single unlocked entry the test set.
		assertEquals(1, restarted.collectedCards);
		assertEquals(1, restarted.nextSlot);
		assertArrayEquals(h.game.unlocked, restarted.unlocked);
		assertEquals(2, restarted.stageProgress[3]);
		// Records are read only after this explicit load.
		restarted.loadStats();
		assertEquals("survival best", 7, restarted.records[2][7]);
		assertEquals("plays", 1, restarted.records[2][0]);
	}
}
