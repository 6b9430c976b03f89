package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BountyTest {
	@Test
	public void stageGridLockedChapterHintsTreasureAndAFailedStage() throws Throwable {
		GameHarness.run(this, "bounty");
	}

	void bounty(final GameHarness h) {
		final PlayerActor p1 = h.game.player1;
		h.toMenu();
		h.game.smsLevel = 2; // the bounty mode stands behind the purchase
		h.game.menuIndex = 2;
		h.press(GameHarness.FIRE);
		h.waitState(6, 2000);
		h.press(GameHarness.FIRE);
		h.waitState(37, 2000);
		h.press(GameHarness.FIRE);
		h.waitState(35, 2000);
		// Status 1 is open and not won, 0 is locked, and 2 is won with its treasure.
		assertEquals(1, h.game.stageStatus(0));
		assertEquals(0, h.game.stageStatus(5));

		// The second chapter is locked: choosing its first stage asks for the chapter purchase.
		h.press(GameHarness.RIGHT);
		// RIGHT moves to the next chapter, five stages on; UP and DOWN step one stage within a
		// chapter.
		assertEquals(5, h.game.challengeIndex);
		h.press(GameHarness.FIRE);
		h.waitState(40, 2000);
		assertEquals(1, h.game.smsType);
		// Declining the purchase returns to the stage grid, state 35.
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(35, 2000);

		// Stage 4 of the first chapter asks for three air recoveries: double taps in the air.
		h.press(GameHarness.LEFT);
		h.press(GameHarness.DOWN);
		h.press(GameHarness.DOWN);
		h.press(GameHarness.DOWN);
		assertEquals(3, h.game.challengeIndex);
		h.press(GameHarness.FIRE);
		h.waitState(5, 10000);
		h.waitRound(2, 10000);
		// A jump the computer cuts short is tried again.
		for (int i = 0; i < 10 && h.game.recoveries < 3; i++) {
			h.untilAction(p1, 0);
			h.press('2');
			// Two LEFT taps while in the air count as one recovery.
			h.untilAction(p1, -4);
			h.press(GameHarness.LEFT);
			h.press(GameHarness.LEFT);
		}
		assertEquals(3, h.game.recoveries);
		assertEquals("the live hint shows the count", 4, h.game.lastHint);
		h.knockOut(h.game.player2);
		// State 29 follows a stage won with its condition met; state 30 one won without it.
		h.waitState(29, 20000);
		assertTrue(h.game.cardAwarded);
		assertEquals(2, h.game.stageStatus(3));
		// The treasure is the card at cardSlot, now marked unlocked.
		assertEquals(1, h.game.unlocked[h.game.cardSlot]);
		h.press(GameHarness.SOFT_RIGHT);
		h.waitState(35, 2000);

		// A stage won without its condition (a special 7 hit) gives no treasure.
		h.press(GameHarness.UP);
		h.press(GameHarness.UP);
		h.press(GameHarness.UP);
		assertEquals(0, h.game.challengeIndex);
		h.press(GameHarness.FIRE);
		h.waitState(5, 10000);
		h.waitRound(2, 10000);
		h.knockOut(h.game.player2);
		h.waitState(30, 20000);
		assertEquals(1, h.game.stageStatus(0));
		assertFalse(h.game.specialHits[0]);
	}
}
