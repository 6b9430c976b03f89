package util;

/**
 * Keypad state as bit masks: keys 0..9 are bits 1..512, then 4096 UP, 8192 DOWN, 16384 LEFT,
 * 32768 RIGHT, 65536 left soft key, 131072 right soft key and 262144 FIRE. The canvas reports key
 * events from the event thread; the game thread polls once a frame and then tests masks, so a key
 * counts as pressed in exactly one frame per press and as held while it is down.
 */
public class Input {
	public static boolean rotated;
	static int down;
	static int hits;
	static int held;
	static int pressed;

	public static synchronized void keyPressed(int keyCode) {
		// The hit bit stays set until the next poll, so a press released before the frame still
		// counts once.
		down |= bit(keyCode);
		hits |= bit(keyCode);
	}

	public static synchronized void keyReleased(int keyCode) {
		down &= ~bit(keyCode);
	}

	public static synchronized void poll() {
		// Copying and clearing happen under one lock, so a press arriving during the poll is never
		// lost.
		pressed = hits;
		held = down;
		hits = 0;
	}

	// For a device held sideways: each arrow is turned a quarter to the right.
	public static void pollRotated() {
		poll();
		pressed = rotate(pressed);
		held = rotate(held);
	}

	public static boolean pressed(int mask) {
		return (pressed & mask) != 0;
	}

	public static boolean held(int mask) {
		return (held & mask) != 0;
	}

	static int rotate(int keys) {
		// 0xF000 holds the four arrows: UP becomes RIGHT, RIGHT becomes DOWN, DOWN becomes LEFT,
		// LEFT becomes UP.
		int arrows = keys & 0xF000;
		return keys & ~0xF000 | (arrows & 0x1000) << 3 | (arrows & 0x8000) >> 2 | (arrows & 0x2000) << 1
				| (arrows & 0x4000) >> 2;
	}

	static int bit(int keyCode) {
		if (keyCode >= '0' && keyCode <= '9') {
			return 1 << (keyCode - '0');
		}
		switch (keyCode) {
		case -1:
			return 4096;
		case -2:
			return 8192;
		case -3:
			return 16384;
		case -4:
			return 32768;
		case -6:
			return 65536;
		case -7:
			return 131072;
		case -5:
			return 262144;
		default:
			// Any other key maps to 0 and changes no state.
			return 0;
		}
	}
}
