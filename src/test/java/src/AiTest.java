/*
 * Checks the computer's move choice on a parked game. For every difficulty, distance and
 * situation, aiWeight must equal the running sum of that table row, and the row may total at most
 * 100. Then 400 close-range rolls must include walking, attacking and idling.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AiTest {
	@Test
	public void weightsAddUpToCumulativeRollsThatPickMovesAttacksOrIdling() throws Throwable {
		GameHarness.run(this, "ai");
	}

	void ai(GameHarness h) {
		h.idle();
		GameScreen g = h.game;
		for (int d = 0; d < 3; d++) {
			g.difficulty = (byte) d;
			for (int distance = 0; distance < 3; distance++) {
				for (int situation = 0; situation < 7; situation++) {
					int sum = 0;
					for (int choice = 0; choice < 11; choice++) {
						sum += g.aiTable[d][distance][situation][choice];
						// aiWeight gives cumulative thresholds, so a row starting 10, 20, 5 yields
						// 10, 30 and 35 for choices 0 to 2.
						assertEquals(sum, g.aiWeight(distance, situation, choice));
					}
					assertTrue("a row leaves the rest of the roll to idling", sum <= 100);
				}
			}
		}

		// Close in and with the opponent standing, the computer walks, attacks and idles by its
		// rolls.
		PlayerActor cpu = g.player2;
		h.fighters(0, 0);
		g.difficulty = 2;
		boolean[] seen = new boolean[18];
		for (int i = 0; i < 400; i++) {
			// Both fields are reset before each roll so that every aiAct call makes and records a
			// fresh choice.
			cpu.actionReady = true;
			cpu.pendingAction = -1;
			g.aiAct(cpu, 0, 0);
			seen[cpu.pendingAction] = true;
		}
		assertTrue("walks", seen[1] || seen[2]);
		assertTrue("attacks", seen[8]);
		assertTrue("idles", seen[0]);
	}
}
