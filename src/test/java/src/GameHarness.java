package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.io.PrintStream;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator, headless and in-process, and drives it through its
 * canvas's key handling. The host loads the game from target/classes with its own class loader,
 * which also rewrites the game's resource reads; a scenario therefore runs as a method of its test
 * class loaded again by that class loader, where it sees the MIDlet's own objects. Scenario code
 * runs through the host's class rewriting, so it uses no lambdas. A stack trace that the game or
 * the host prints while a scenario runs (a missing resource, an exception in paint) fails it, but
 * for the sound line that a machine without a sound device cannot open.
 */
class GameHarness {
	/**
	 * The negative key codes that Input.bit maps to the arrows, FIRE and the soft keys.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	GameMIDlet midlet;
	GameScreen2 canvas;
	GameScreen game;

	/** Starts the game and runs test.scenario(harness) against it. */
	static void run(Object test, String scenario) throws Throwable {
		// Filled from any thread while the scenario runs, and checked only after it has ended.
		final StringBuffer errors = new StringBuffer();
		final PrintStream err = System.err;
		System.setErr(new PrintStream(new OutputStream() {
			StringBuffer line = new StringBuffer();

			public void write(int b) {
				// Every byte still goes to the real stderr, so the output stays visible.
				err.write(b);
				if (b != '\n') {
					// Bytes are taken as chars, which is enough to find the ASCII markers below.
					line.append((char) b);
				} else {
					// This machine has no sound device: the host's MIDI player cannot open a line.
					boolean noSoundDevice = line.indexOf("Can not open line") >= 0
							|| line.indexOf("No line matching interface SourceDataLine") >= 0;
					// A line naming an exception or error counts, so the first line of a printed
					// stack trace fails the test.
					if ((line.indexOf("Exception") >= 0 || line.indexOf("Error") >= 0) && !noSoundDevice) {
						errors.append(line).append('\n');
					}
					line.setLength(0);
				}
			}
		}, true));
		try {
			// Cleared so that the MIDlet read back below is the one this call started.
			MIDletBridge.setCurrentMIDlet(null);
			// Both class folders go on the app classpath so the host's loader can also load this
			// harness and the test class.
			Headless.main(new String[] { "--appclasspath",
					new File("target/classes").getAbsolutePath() + File.pathSeparator
							+ new File("target/test-classes").getAbsolutePath(),
					"--resizableDevice", "240", "320", "src.GameMIDlet" });
			Object midlet = MIDletBridge.getCurrentMIDlet();
			ClassLoader loader = midlet.getClass().getClassLoader();
			// This copy of the harness belongs to the MIDlet's loader and sees the same GameMIDlet
			// class as the running game.
			Class<?> harness = loader.loadClass(GameHarness.class.getName());
			Method attach = harness.getDeclaredMethod("attach", Object.class);
			Method stop = harness.getDeclaredMethod("stop");
			attach.setAccessible(true);
			stop.setAccessible(true);
			// attach runs in that loader, so its casts match the running objects.
			Object h = attach.invoke(null, midlet);
			Class<?> type = loader.loadClass(test.getClass().getName());
			// The scenario's parameter type is the reloaded harness class, so the lookup has to
			// use it.
			Method method = type.getDeclaredMethod(scenario, harness);
			Constructor<?> create = type.getDeclaredConstructor();
			method.setAccessible(true);
			create.setAccessible(true);
			try {
				method.invoke(create.newInstance(), h);
			} catch (InvocationTargetException e) {
				// Rethrows the scenario's own failure, so JUnit reports the assert and not the
				// reflection wrapper.
				throw e.getCause();
			} finally {
				// The game loop is stopped even when the scenario fails.
				stop.invoke(h);
			}
			// Checked after the stop, so errors printed while stopping count too.
			assertEquals("", errors.toString());
		} finally {
			System.setErr(err);
		}
	}

	static GameHarness attach(Object midlet) {
		GameHarness h = new GameHarness();
		h.midlet = (GameMIDlet) midlet;
		h.canvas = h.midlet.canvas;
		h.game = h.canvas.gameScreen;
		return h;
	}

	/** Whether the game loop has been told to stop, as destroyApp and exitGame do. */
	boolean ended() {
		try {
			// Reflection reaches the field whatever its access.
			Field stopped = GameScreen2.class.getDeclaredField("stopped");
			stopped.setAccessible(true);
			return stopped.getBoolean(canvas);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void stop() {
		canvas.requestStop();
	}

	/** Moves the started game past the licence check (state 21) to the intro poem. */
	void passLicence() {
		waitFor("the licence check", new Condition() {
			boolean met() {
				// Either state counts as past the licence check; both are then replaced by the
				// poem, state 7.
				return game.state == 21 || game.state == 43;
			}
		}, 15000);
		betweenFrames(new Runnable() {
			public void run() {
				game.setState((byte) 7);
			}
		});
	}

	/**
	 * Lets the game load, then parks its loop in state 24, which no screen handles or draws, so a
	 * rule test can call the game's own methods without the loop changing what they read.
	 */
	void idle() {
		passLicence();
		betweenFrames(new Runnable() {
			public void run() {
				game.setState((byte) 24);
			}
		});
		// One more frame, so the loop has taken state 24 before the test reads anything.
		frames(1);
	}

	/** Loads the two fighters at full health, as a round does, for rule tests. */
	void fighters(int first, int second) {
		// Full health is 100, which the tests' health and percentage checks rely on.
		game.player1.maxHealth = 100;
		game.player2.maxHealth = 100;
		game.player1.load((byte) first, true, true);
		game.player2.load((byte) second, false, false);
	}

	/** Goes past the licence check, then through the poem and the greeting to the main menu. */
	void toMenu() {
		passLicence();
		// 0 skips the poem; the greeting then leads to the menu on its own.
		press('0');
		waitState(0, 10000);
	}

	/** Runs the change while the game loop sleeps between two frames. */
	void betweenFrames(Runnable change) {
		frames(1);
		change.run();
	}

	void press(int key) {
		tap(key);
		// The next poll picks up the hit, and the frame after it has acted on it.
		frames(2);
	}

	/** A key press and release, without waiting for the game to take it. */
	void tap(int key) {
		canvas.keyPressed(key);
		// Released at once: Input keeps the hit until the next poll, so the press still counts.
		canvas.keyReleased(key);
	}

	void hold(int key, int count) {
		canvas.keyPressed(key);
		frames(count);
		canvas.keyReleased(key);
		// One frame after the release, so the game sees the key up before the next step.
		frames(1);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Waits for the counter to change, not to reach a value, so each pass needs one new
			// frame.
			final int frame = canvas.frameCounter;
			waitFor("a frame", new Condition() {
				boolean met() {
					return canvas.frameCounter != frame;
				}
			}, 5000);
		}
	}

	void waitState(final int state, long millis) {
		waitFor("state " + state, new Condition() {
			boolean met() {
				return game.state == state;
			}
		}, millis);
	}

	void waitRound(final int roundState, long millis) {
		waitFor("round state " + roundState, new Condition() {
			boolean met() {
				return game.roundState == roundState;
			}
		}, millis);
	}

	/** Opens training (behind the purchase: the test sets the purchase level) with an idle opponent. */
	void startTraining() {
		toMenu();
		game.smsLevel = 2;
		// Menu item 5 is training.
		startFight(5);
		waitRound(2, 5000);
		frames(3);
	}

	/** Takes the main menu's item and the first fighters offered, and waits for the fight screen. */
	void startFight(int menuItem) {
		game.menuIndex = menuItem;
		press(FIRE);
		waitState(6, 2000);
		press(FIRE);
		press(FIRE);
		waitState(5, 10000);
	}

	void untilAction(final PlayerActor fighter, final int action) {
		waitFor("action " + action, new Condition() {
			boolean met() {
				return fighter.action == action;
			}
		}, 5000);
	}

	/** Ends the fighter's health between two frames, as a last hit would. */
	void knockOut(final PlayerActor fighter) {
		betweenFrames(new Runnable() {
			public void run() {
				// Only health is set; the game's own loop then runs the knockout.
				fighter.health = 0;
			}
		});
	}

	abstract static class Condition {
		/**
		 * Polled every 5 ms on the test thread, so it may also take a step of its own, as
		 * QuickBattleTest presses FIRE.
		 */
		abstract boolean met();
	}

	void waitFor(String what, Condition condition, long millis) {
		// A condition already met returns at once, without sleeping.
		long end = System.currentTimeMillis() + millis;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) {
				// The state and round state in the message show where the game stalled.
				fail("timed out waiting for " + what + " in state " + game.state + ", round state "
						+ game.roundState);
			}
			try {
				// Sleeping 5 ms between checks keeps the wait from spinning against the game
				// thread.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
