package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeckAndUnlockTest {
	@Test
	public void decksDrawUnlockedFightersAndUnlocksFollowTheirBits() throws Throwable {
		GameHarness.run(this, "deck");
	}

	void deck(GameHarness h) {
		h.idle();
		GameScreen g = h.game;
		g.unlockedCharacters = 0x2D; // fighters 0, 2, 3 and 5
		assertTrue(g.characterUnlocked(0));
		assertFalse(g.characterUnlocked(1));
		assertTrue(g.characterUnlocked(5));

		// The story deck holds each unlocked fighter once.
		g.mode = 1;
		g.loadDeck();
		// Four unlocked fighters make four opponents.
		assertEquals(4, g.opponentCount);
		boolean[] drawn = new boolean[6];
		for (int i = 0; i < 4; i++) {
			assertTrue(g.characterUnlocked(g.deck[i]));
			assertFalse("no repeats", drawn[g.deck[i]]);
			drawn[g.deck[i]] = true;
		}

		// The time challenge fills all six places, repeats allowed.
		g.mode = 3;
		g.loadDeck();
		for (int i = 0; i < 6; i++) {
			assertTrue(g.characterUnlocked(g.deck[i]));
		}

		// Colours 1 and 2 and weapons 1 to 3 are the collected cards of each fighter.
		g.unlocked = new byte[30];
		g.unlocked[3] = 1;
		g.unlocked[6 + 4] = 1;
		g.unlocked[12 + 2 * 6 + 1] = 1;
		assertTrue(g.paletteUnlocked(3, 1));
		assertFalse(g.paletteUnlocked(3, 2));
		assertTrue(g.paletteUnlocked(4, 2));
		assertTrue(g.outfitUnlocked(1, 3));
		assertFalse(g.outfitUnlocked(1, 1));

		// Each story ending opens the fighter that its new-fighter screen names.
		for (int step = 0; step < 3; step++) {
			g.storyProgress = (byte) step;
			g.difficulty = 2;
			// Only fighter 0 is set first, so the mask afterwards shows exactly the one new
			// fighter.
			g.unlockedCharacters = 1;
			g.unlockNextCharacter();
			assertEquals(step + 1, g.storyProgress);
			assertEquals(1 | 1 << g.unlockedCharacter, g.unlockedCharacters);
		}
	}
}
