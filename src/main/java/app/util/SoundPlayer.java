/*
 * Plays one music track from a MIDI resource and effects from an array of WAV players, at a level
 * derived from volume. loadMidi must precede loopForever, playOnce and restart, and setPlayerCount
 * must precede playSound. Zero or negative volume releases music on a play request and skips
 * effects. Load and start failures are caught, leaving a player null or unstarted.
 */
package app.util;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer {
	Player player = null;
	Player[] players;
	public String fileName;
	public boolean wavSupported = false;
	public int volume;
	public VolumeControl volumeControl = null;

	public boolean isWavSupported() {
		// A null protocol asks for types across all protocols; the answer is cached in
		// wavSupported.
		String[] supportedTypes = Manager.getSupportedContentTypes((String) null);

		for (int i = 0; i < supportedTypes.length; ++i) {
			if ("audio/x-wav".equals(supportedTypes[i])) {
				this.wavSupported = true;
				return true;
			}
		}

		this.wavSupported = false;
		return false;
	}

	public void loadMidi(String fileName) {
		// Closing the old player first keeps one music player at a time.
		this.release();

		try {
			this.fileName = fileName;
			this.player = Manager.createPlayer(this.getClass()
					.getResourceAsStream(fileName), "audio/midi");
			// Realize then prefetch lets the new player pass the state 300 checks in loopForever
			// and playOnce.
			if (this.player != null && this.player.getState() != 0) {
				this.player.realize();
				this.player.prefetch();
			}

			this.applyVolume();
		} catch (Exception e) {
			;
		}

	}

	public void applyVolume() {
		if (this.player != null) {
			this.volumeControl = (VolumeControl) ((Controllable) this.player)
					.getControl("VolumeControl");
			// The level is volume times 25, so volume 4 gives 100 and volume 2 gives 50.
			this.volumeControl.setLevel(this.volume * 25);
		}

	}

	public void loopForever() {
		// Releasing nulls the player, so restart does nothing until loadMidi runs again.
		if (this.volume <= 0) {
			this.release();
		} else {
			try {
				if (this.player != null && this.player.getState() == 300) {
					// A loop count of -1 repeats until stopped.
					this.player.setLoopCount(-1);
					this.player.start();
				}
			} catch (Exception e) {
				;
			}

		}
	}

	public void playOnce() {
		if (this.volume <= 0) {
			this.release();
		} else {
			try {
				if (this.player != null && this.player.getState() == 300) {
					this.player.setLoopCount(1);
					this.player.start();
				}
			} catch (Exception e) {
				;
			}

		}
	}

	public void setPlayerCount(int count) {
		this.players = new Player[count];
	}

	public Player createWavPlayer(String fileName) {
		try {
			Player tempPlayer = Manager.createPlayer(this.getClass()
					.getResourceAsStream(fileName), "audio/x-wav");
			if (tempPlayer != null && tempPlayer.getState() != 0) {
				tempPlayer.realize();
				tempPlayer.prefetch();
			}

			return tempPlayer;
		} catch (Exception e) {
			// A failure also marks WAV as unsupported.
			this.wavSupported = false;
			return null;
		}
	}

	// A sound that is still playing is rewound before it starts again.
	public void playSound(int index) {
		if (this.volume > 0) {
			try {
				if (this.players[index] != null) {
					this.volumeControl = (VolumeControl) ((Controllable) this.players[index])
							.getControl("VolumeControl");
					this.volumeControl.setLevel(this.volume * 25);
					// Stop, deallocate and prefetch return the player to state 300 so the start
					// below can run.
					if (this.players[index].getState() == 400) {
						this.players[index].stop();
						this.players[index].deallocate();
						this.players[index].prefetch();
					}

					if (this.players[index].getState() == 300) {
						this.players[index].start();
					}
				}
			} catch (Exception e) {
				System.out.println("play sound error");
			}
		}

	}

	public void stopMusic() {
		try {
			if (this.player != null && this.player.getState() == 400) {
				this.player.stop();
			}
		} catch (Exception e) {
			;
		}

	}

	public void release() {
		// fileName is cleared only when a player existed.
		if (this.player != null) {
			this.player.close();
			this.player = null;
			System.gc();
			this.fileName = null;
		}

	}

	public void restart() {
		// The argument is read before loadMidi's release clears fileName, and loadMidi stores it
		// again; playback is not started.
		if (this.player != null && this.player.getState() != 400
				&& this.volume > 0) {
			this.loadMidi(this.fileName);
		}

	}
}
