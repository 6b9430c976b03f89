/*
 * Steps two fighters frame by frame outside the harness loop to check a throw and a ground escape.
 * The tick helper moves both through processAction, then update, then checkCollisions, and the
 * test reads action numbers between ticks.
 */
package src;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import util.Input;

public class ThrowAndEscapeTest {
	@Test
	public void aThrowHoldsAndDamagesAtItsEighthFrameAndAKnockdownIsEscapedWithADirection()
			throws Throwable {
		GameHarness.run(this, "throwAndEscape");
	}

	void throwAndEscape(GameHarness h) {
		h.idle();
		GameScreen g = h.game;
		PlayerActor p1 = g.player1, p2 = g.player2;
		h.fighters(2, 0); // fighter 2's second special is a throw (strength 8)
		p1.x = 100;
		p2.x = 140;
		for (int i = 0; i < 8; i++) {
			tick(g);
		}
		p1.energy = 400;
		p1.command((byte) 12);
		for (int i = 0; i < 40 && p2.action != 30; i++) {
			tick(g);
		}
		assertEquals("thrown", 30, p2.action);
		assertEquals("throwing", 31, p1.action);
		for (int i = 0; i < 40 && p2.hitType != -1; i++) {
			tick(g);
		}
		// The throw takes 16 of the 100 health once the hit is resolved.
		assertEquals(100 - 16, p2.health);

		// Knocked down, a fighter on the ground escapes by a direction: a back dash.
		g.knockDown(p2, p1);
		for (int i = 0; i < 60 && p1.action != 15; i++) {
			tick(g);
		}
		assertEquals(15, p1.action);
		g.escapeCount = 0;
		// The press is polled in before handleRoundInput so it counts as a new press, then
		// released and polled again so the static Input state is clear afterwards.
		Input.keyPressed(GameHarness.LEFT);
		Input.poll();
		g.handleRoundInput();
		Input.keyReleased(GameHarness.LEFT);
		Input.poll();
		assertEquals(1, g.escapeCount);
		tick(g);
		assertEquals(20, p1.action);
	}

	void tick(GameScreen g) {
		g.player1.processAction();
		g.player2.processAction();
		g.player1.update();
		g.player2.update();
		g.checkCollisions();
	}
}
