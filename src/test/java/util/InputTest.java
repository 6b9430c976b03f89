/*
 * Feeds raw key codes into the static Input state and checks the masks that poll exposes: pressed
 * is true only in the poll after a press, held while the key is down, and a press released before
 * the poll still registers once. pollRotated reads directions turned a quarter.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputTest {
	@Test
	public void keysBecomeMasksPressedOncePerPressAndHeldWhileDown() {
		Input.keyPressed('4');
		Input.keyPressed(-4);
		Input.poll();
		assertTrue("4 is in the LEFT-or-4 mask", Input.pressed(16400));
		assertTrue("RIGHT is in the RIGHT-or-6 mask", Input.pressed(32832));
		assertFalse(Input.pressed(4100));
		Input.poll();
		assertFalse("a press counts in one frame", Input.pressed(16400));
		assertTrue("while the key is down it is held", Input.held(16400));
		Input.keyReleased('4');
		Input.keyReleased(-4);
		Input.poll();
		assertFalse(Input.held(16400));

		// A press and release between two polls still counts as a press.
		Input.keyPressed(-5);
		Input.keyReleased(-5);
		Input.keyPressed('0');
		Input.keyReleased('0');
		Input.keyPressed(-7);
		Input.keyReleased(-7);
		Input.poll();
		assertTrue("FIRE", Input.pressed(262144));
		assertTrue("key 0", Input.pressed(1));
		assertTrue("right soft key", Input.pressed(131072));
		assertFalse("left soft key", Input.pressed(65536));
		// Released before the poll, key 0 and the right soft key read as pressed but not held.
		assertFalse(Input.held(131073));

		Input.keyPressed(-1);
		Input.pollRotated();
		assertTrue("turned a quarter to the right, UP reads as RIGHT", Input.pressed(32768));
		Input.keyReleased(-1);
	}
}
