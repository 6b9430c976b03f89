/*
 * Runs a two-fighter game screen as a byte state machine. setState switches screens, handleInput
 * reads keys for the current state, and update runs that state's per-tick logic, loading and
 * freeing images through the host. In the fight state, updateFight drives AI or replay commands
 * and advances both PlayerActors. It then resolves hits through checkHit and updateHitReaction,
 * clamps positions, and lets updateRoundState carry each round from intro to scoring and the next
 * match step. Progress, per-character stats and replay slots live in a record store that is opened
 * and closed around every access; paid unlocks arrive through onSmsResult.
 */
package src;

import app.util.GameUtil;
import util.Input;
import app.util.RenderFlags;
import app.util.SoundPlayer;
import app.util.Viewport;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.midlet.MIDlet;

import sms.client.api.core.SmsListener;
import sms.client.api.core.SmsSender;

/**
 * Implements SmsListener so the SmsSender created in the constructor reports each send through
 * onSmsResult. GameConstants supplies the move, AI-rate, challenge and music tables read below.
 */
public class GameScreen implements RenderFlags, GameConstants, SmsListener {
	GameScreen2 host;
	Viewport view;
	/**
	 * A single player serves all music. playMusic treats a null fileName as nothing loaded, and
	 * volume changes made in states 4 and 21 take effect through applyVolume.
	 */
	SoundPlayer soundPlayer = new SoundPlayer();

	/**
	 * updateFight shows the banner only while this is below GameConstants.hitEffectFrames.length +
	 * 1, adding one per shown tick. The 10000 written by resetRound keeps the banner off until the
	 * value is lowered.
	 */
	public int introTimer;

	public boolean showBanner = false;

	/**
	 * Set by updateFight on the tick a fighter reports effectType 7. This class does not set it
	 * back to false.
	 */
	public boolean fightPaused = false;

	public boolean bonusFlash = false;

	public boolean announceFlag = false;

	int effectType; // set by a fighter: 7 when a super starts, 5 at a knockout

	/**
	 * Player1 is the human side in handleRoundInput, and its counters feed challenges and saved
	 * stats.
	 */
	public PlayerActor player1 = new PlayerActor(this);

	public PlayerActor player2 = new PlayerActor(this);

	/**
	 * Chosen in preFightStep from characterMusic for player2's character. playStateMusic plays it
	 * in states 4 and 5.
	 */
	public int stageIndex; // music track of the current opponent

	/**
	 * Starts at 1, but the constructor switches to 2 at once. Change it only through setState so
	 * stateTick resets and music follows; handleInput and update both dispatch on it every frame.
	 */
	byte state = 1;

	/**
	 * Selects the rules. applyModeSettings sets power limits, timer and recording from it;
	 * endRound needs one win in modes 2 and 6 and two otherwise; onPlayerWin and onPlayerLose
	 * branch on it. Mode 5 is the idle demo started from state 0.
	 */
	byte mode;

	byte difficulty; // 0, 1 or 2

	/**
	 * Stored as record 1. State 25 and loadRecord set it. The first menu entry and the free-select
	 * entry restore difficulty from it after other entries have forced 2.
	 */
	byte savedDifficulty;

	/**
	 * Indexes deck in modes 1 and 3 and bonusHealth in resetRound, so it must stay below both
	 * lengths.
	 */
	int deckIndex; // index of the current opponent in the deck

	/**
	 * Mode 1 fills the first opponentCount entries with distinct unlocked characters. Mode 3 fills
	 * all six, and repeats are allowed.
	 */
	byte[] deck = new byte[6]; // opponent queue

	/**
	 * Round phase: 0 intro poses, 1 short wait, 2 fighting, 3 knockout poses, 4 result poses and
	 * scoring, 5 wait before endRound, 6 time-over poses, 7 tutorial. Only phase 2 runs the clock,
	 * AI and full player input.
	 */
	byte roundState;

	/**
	 * Frame counter for the roundState phases; each phase resets it to 0 when it hands over.
	 */
	int stateFrames;

	/**
	 * Per-state counter cleared by setState. Callers entering state 8 then write -1, so
	 * preFightStep counts 8 ticks instead of 7. States 12 and 14 jump it near 100 to skip their
	 * waits.
	 */
	int stateTick;

	int introDelay;

	/**
	 * resetRound starts it at 99. tickTimer lowers it by one every eleventh tick while
	 * timerRunning, and at 0 updateRoundState ends the round on health share.
	 */
	int timeLeft;

	int timeTick;

	byte p1Wins;

	byte p2Wins;

	boolean frozen;

	boolean hitsSuspended; // stops the fighters from turning towards each other

	/**
	 * Freeze ticks still to run. A guard break sets 3, and updateFight copies the count into
	 * frozen at the end of each tick.
	 */
	int freezeTicks = 0;

	/**
	 * Guard meter shared by both fighters. resetRound sets 12; each block by player1 subtracts one
	 * and each block by player2 adds one. The guard breaks only when the value lands on exactly 0
	 * or 24.
	 */
	public int pushTicks;

	public int bestScore = 1000000;

	public int bestCombo;

	public int currentCombo;

	/**
	 * Count of first-time challenge clears, stored as record 8. onPlayerWin awards a card only
	 * while this is not behind collectedCards, then adds one either way.
	 */
	byte nextSlot;

	/**
	 * loadRecord recomputes it as the number of entries in unlocked equal to 1, and it rises with
	 * each awarded card.
	 */
	byte collectedCards;

	/**
	 * Thirty unlock flags, where 1 means unlocked. Entries 0-11 are palettes 1-2 and entries 12-29
	 * are outfits 1-3, six characters each, as paletteUnlocked and outfitUnlocked index them.
	 * Saved as record 9.
	 */
	byte[] unlocked = new byte[30];

	/**
	 * Status of the 30 challenge stages, five per chapter: 0 locked, 1 playable, 2 cleared.
	 * stageStatus raises 0 to 1 from unlockedChapters. Saved as record 20.
	 */
	public byte[] stageProgress = new byte[30];

	SmsSender smsSender = null;

	byte smsState = 0; // 0: idle, 1: sending, 2: failed, 3: sent

	byte smsType;

	/**
	 * Chapter c covers stages 5c to 5c+4. The store defaults set bit 0, and onSmsResult adds
	 * smsChapter's bit after a paid unlock.
	 */
	byte unlockedChapters; // one bit per chapter

	byte smsChapter;

	/**
	 * Where the back key in handleSmsOrder goes: 0 for the main menu, 35 for stage select. Any
	 * other value leaves the screen unchanged.
	 */
	byte smsReturnState;

	byte tutorialDone;

	/**
	 * Track last passed to the player. handleMusicSelect writes -1 at volume 0 so the next
	 * playMusic call reloads even the same track.
	 */
	int musicTrack;

	int p1Outfit;

	int p2Outfit;

	int p1Palette;

	int p2Palette;

	int trainingChoice;

	int idleTicks;

	byte resultType;

	public int menuIndex = 0;

	/**
	 * Slide animation step for the main menu. handleMenuInput sets -1 on a move and counts up to
	 * host.slideSteps, ignoring moves and selection until it gets there.
	 */
	public int menuSlide = 10;

	boolean slideLeft;

	boolean sliding;

	public byte smsLevel;

	public byte musicSetting;

	int cardSlot;

	int lockTicks = 0;

	byte opponentCount;

	public int pauseIndex; // 0 continue, 1 help, 2 music, 3 title, 4 exit

	public int optionIndex;

	/**
	 * Values behind the first four option rows. Rows 0-2 wrap within 0..1; row 3 wraps within 0..3
	 * and becomes aiOption.
	 */
	public int[] optionValues = new int[4];

	public boolean p1PowerLimit;

	public boolean autoPlay;

	public boolean p2PowerLimit;

	public int aiOption;

	byte recordCharacter;

	byte recordPage;

	int slotIndex;

	byte slotMode;

	boolean confirmOverwrite;

	int challengeIndex;

	int challengeRow;

	int challengeBlink;

	public int challengeValue;

	public int statValue;

	public boolean challengeFlag;

	/**
	 * One-shot flags checked by checkChallenge for the hinted events; stage select clears all six
	 * before a challenge starts.
	 */
	public boolean[] challengeShown = new boolean[6];

	/**
	 * Result of the last checkChallenge call, which is also what showHint stores as lastHint.
	 */
	private int challengeHint = 0;

	int scrollLine;

	int helpIndex;

	String helpText;

	boolean canScrollUp;

	boolean canScrollDown;

	int difficultyChoice;

	int p1Choice;

	int p2Choice;

	/**
	 * Bit i makes character i selectable. The store defaults set only bit 0. The random pickers
	 * loop until they draw a set bit, so at least one bit must be set.
	 */
	byte unlockedCharacters; // one bit per character

	/**
	 * Story clears so far, stored as record 4. unlockNextCharacter advances it from 0 up to 3.
	 */
	byte storyProgress = 0;

	boolean choosingP1;

	boolean twoPlayerSelect;

	int selectTimer;

	public int paletteChoice;

	int lastTapKey;

	/**
	 * Ticks since the last direction press, capped at 5 in handleRoundInput. isDoubleTap needs it
	 * below 5 with the same key.
	 */
	int tapTimer;

	/**
	 * Grab frames counted while player2 is in action 6. From the fifth one, each grab frame makes
	 * player2 run aiDecide.
	 */
	int grabMash;

	/**
	 * Last hint shown. tickTimer and countCombo check it so the low-health and long-combo hints
	 * are not re-triggered every tick.
	 */
	int lastHint = 0;

	int hintTimer = 0;

	public int tutorialStep;

	/**
	 * Resource ids that loadStep loads one per tick during start-up.
	 */
	byte[] loadList = { 52, 54, 51, 53, 3, 5, 6, 7, 8, 9, 10, 50, 48, 47, 45, 43, 42, 41, 40, 30 };

	byte[] victoryLoadList = { 48, 52 };

	/**
	 * roundLoadStep negates the negative entries before freeResource, so -48 frees resource 48.
	 */
	byte[] roundLoadList = { -48, -52, -4, -1, -11, 11, 1, 4 }; // negative entries are freed

	int unlockedCharacter;

	int maxCombo;

	int survivalHealth;

	int survivalPower;

	int survivalWins;

	int endlessTime;

	int roundTime;

	boolean p1WonRound;

	boolean p2WonRound;

	boolean endlessCleared;

	boolean tutorialMoved;

	byte savedStep;

	boolean stepDone;

	int healthScore;

	int timeScore;

	int comboScore;

	int perfectBonus;

	int roundScore;

	int totalScore;

	boolean cardAwarded;

	int bonusTimer;

	int bonusFrame;

	boolean[] conditionFlags;

	boolean[] specialHits = new boolean[4];

	boolean stageStarted;

	int escapeCount;

	int recoveries;

	byte victoryPose;

	boolean timerRunning;

	int aiDistance;

	/**
	 * A slot is free when column 2 is 0. spawnEffect takes the first free slot, and updateEffects
	 * frees it after the effect's last frame.
	 */
	public int[][] effects = new int[30][6]; // x, y, active, frame, direction, type

	/**
	 * Filled by loadAi. Indexed [difficulty][distance band][situation][choice], and aiWeight sums
	 * along the last index.
	 */
	byte[][][][] aiTable;

	byte recordSize = 10;

	byte recordBase = 30;

	int[][] records = new int[6][recordSize];

	TimeZone timeZone = TimeZone.getDefault();

	Calendar calendar = Calendar.getInstance(timeZone);

	int replayHealth;

	int replayPower1;

	int replayPower2;

	/**
	 * Store layout: character c's stats take recordSize ints from recordBase, so they start at 30
	 * + 10c. Replay slots follow at slotBase = 30 + 10 * 6 = 90, slotStride = 17 records apart.
	 */
	int slotBase = recordBase + recordSize * 6;

	int slotHeader = 15;

	/**
	 * Most commands one recording holds; recordCommand drops any beyond this.
	 */
	int replayCapacity = 400;

	int slotCount = 3;

	int slotStride = slotHeader + 2;

	int[] replayTimes;

	/**
	 * Two bytes per command: 1 when player1 issued it or 0 for player2, then the command byte.
	 */
	byte[] replayCommands;

	boolean recording;

	boolean replaying;

	/**
	 * Counts fight ticks while roundState is 2. Recorded times and replay matching both read it,
	 * and roundLoadStep sets it to -1 when a replay starts.
	 */
	int replayClock;

	int replayIndex;

	int replayLength;

	/**
	 * Per replay slot: used flag, the two characters, then year, month and day, as loadSlotInfo
	 * reads them.
	 */
	int[][] slotInfo = new int[slotCount][6];

	/**
	 * Creates and connects the SMS sender first; a ClassNotFoundException returns at once, before
	 * host, view and the stored records are set. Otherwise the constructor fixes the viewport
	 * geometry, enters state 2, loads resources 101 and 49 and reads the saved progress.
	 */
	public GameScreen(GameScreen2 host, Viewport view) {
		try {
			smsSender = new SmsSender(this);
			smsSender.connect("sms://");
		} catch (ClassNotFoundException e) {
			return;
		}
		this.host = host;
		this.view = view;
		view.setBounds(0, 0, 352, 300);
		view.setScroll(56, -12);
		view.setOffset(0, 0);
		view.setViewSize(240, 320);
		view.scrollBy(0, 0);
		setState((byte) 2);
		loadResource(101);
		loadResource(49);
		loadDeck();
		loadRecord();
		setup();
	}

	/**
	 * Resets stateTick. On entering state 8 with both fighters on the same character, it moves
	 * player2 to the next palette so the two differ: player1 palette 2 gives (2 + 1) % 3 = 0.
	 * Music is chosen last, from the new state.
	 */
	public void setState(byte newState) {
		state = newState;
		stateTick = 0;
		if (player1.characterIndex == player2.characterIndex && newState == 8) {
			player2.palette = (byte) ((player1.palette + 1) % 3);
		}
		playStateMusic();
	}

	/**
	 * Only states 4, 5, 7, 8 and 22 touch music. State 8 stops it before a fight loads, and state
	 * 4 plays track 6 instead of stageIndex when menuIndex is 7.
	 */
	void playStateMusic() {
		switch (state) {
		case 4:
			if (menuIndex == 7) {
				playMusic(6);
				break;
			}
			playMusic(stageIndex);
			break;

		case 5:
			playMusic(stageIndex);
			break;

		case 7:
		case 22:
			playMusic(6);
			break;

		case 8:
			soundPlayer.stopMusic();
			break;

		default:
			break;
		}
	}

	/**
	 * Reloads only when the track changes or nothing is loaded. The path is built from the number,
	 * so track 3 becomes "/datas/03.mid".
	 */
	void playMusic(int track) {
		if (track != musicTrack
				|| track == musicTrack && soundPlayer.fileName == null) {
			musicTrack = track;
			soundPlayer.loadMidi("/datas/0" + track + ".mid");
		}
	}

	/**
	 * Polls input once per frame, using the rotated poll when Input.rotated is set, then routes
	 * keys by state. update runs the per-tick logic separately.
	 */
	public void handleInput() {
		if (Input.rotated) {
			Input.pollRotated();
		} else {
			Input.poll();
		}
		switch (state) {
		case 0:
			handleMenuInput();
			break;

		case 4:
			handleMusicSelect();
			break;

		case 5:
			// In the demo, any press of input 1 returns to the menu.
			if (mode == 5 && Input.pressed(1)) {
				returnToMenu();
			}
			// Outside the demo and the tutorial the fight can be paused (state 9) or suspended
			// (state 10). Going to the background also suspends and stops the music.
			if (mode != 5 && roundState != 7) {
				if (Input.pressed(65536)) {
					pauseIndex = 0;
					setState((byte) 9);
				}
				if (Input.pressed(131072) || host.isInBackground()) {
					soundPlayer.stopMusic();
					setState((byte) 10);
				}
			}
			// During the tutorial, the 131072 input skips straight to finishTutorial.
			if (roundState == 7 && Input.pressed(131072)) {
				finishTutorial();
			}
			// In mode 4, input 1 opens the options screen (state 18) with both palette picks
			// cleared.
			if (Input.pressed(1) && mode == 4) {
				optionIndex = 0;
				p1Palette = 0;
				p2Palette = 0;
				setState((byte) 18);
			}
			// Human control applies only while fighting, and only with no autoplay, freeze or
			// replay.
			if (roundState == 2 && !autoPlay && !frozen && !replaying) {
				handleRoundInput();
			}
			break;

		case 6:
			handleFighterSelect();
			break;

		case 7:
			if (Input.pressed(131073)) {
				// A key press leaves early the same way update's timeout does: it frees resource
				// 54 and moves to state 22.
				menuIndex = 0;
				idleTicks = 0;
				freeResource(54);
				setState((byte) 22);
			}
			break;

		case 9:
			handleSubmenu();
			break;

		case 10:
			if (Input.pressed(131072)) {
				// Leaving the suspend screen restarts the looping music and returns to the fight.
				soundPlayer.restart();
				soundPlayer.loopForever();
				setState((byte) 5);
			}
			break;

		case 11:
			handleHelpList();
			break;

		case 12:
			if (Input.pressed(1)) {
				// Input 1 jumps the counter to 100, past update's limit of 80, so the next tick
				// moves on to state 8.
				stateTick = 100;
			}
			break;

		case 14:
			// Continue screen. Confirm clears the score and puts player1 in action 28, which
			// update checks at tick 120 to reload the fight. Back sets 99, so update reaches 100
			// on the next tick and starts action 32.
			if (stateTick < 100) {
				if (Input.pressed(65536)) {
					totalScore = 0;
					player1.setAction((byte) 28, false, false);
					stateTick = 100;
					break;
				}
				if (Input.pressed(131072)) {
					stateTick = 99;
				}
			}
			break;

		case 15:
		case 16:
		case 17:
		case 20:
		case 23:
			if (Input.pressed(131072)) {
				returnToMenu();
			}
			break;

		case 18:
			handleOptions();
			break;

		case 19:
			handleCharSelect();
			break;

		case 21:
			// Without the palnum property the game goes to state 43, where idleTimeout exits.
			// Confirm sets volume 2 and back sets volume 0, then either moves on to state 7.
			if (getPalNum() == null) {
				setState((byte) 43);
				return;
			}
			if (Input.pressed(65536)) {
				soundPlayer.volume = 2;
				soundPlayer.applyVolume();
				setState((byte) 7);
				break;
			}
			if (Input.pressed(131072)) {
				soundPlayer.volume = 0;
				soundPlayer.applyVolume();
				setState((byte) 7);
			}
			break;

		case 25:
			// Difficulty select. mode is set to 1 before loadDeck because loadDeck switches on it.
			// startRound then opens fighter select, and the chosen difficulty is stored with the
			// progress.
			if (Input.pressed(327712)) {
				totalScore = 0;
				mode = 1;
				deckIndex = 0;
				twoPlayerSelect = false;
				loadDeck();
				player2.characterIndex = deck[0];
				startRound();
				difficulty = (byte) difficultyChoice;
				savedDifficulty = difficulty;
				saveProgress();
			} else if (Input.pressed(131072)) {
				returnToMenu();
			} else if (Input.pressed(16400)) {
				difficultyChoice--;
			} else if (Input.pressed(32832)) {
				difficultyChoice++;
			}
			// Wraps into 0..2: -1 becomes (-1 + 3) % 3 = 2, and 3 becomes 0.
			difficultyChoice = (difficultyChoice + 3) % 3;
			break;

		case 29:
			if (Input.pressed(131072)) {
				setState((byte) 35);
			}
			break;

		case 30:
			if (Input.pressed(131072)) {
				setState((byte) 35);
			}
			break;

		case 31:
			if (Input.pressed(65536)) {
				setState((byte) 35);
			}
			if (Input.pressed(131072)) {
				setState((byte) 5);
			}
			break;

		case 32:
			if (Input.pressed(327712)) {
				// Choice 0 starts a tutorial fight with random unlocked characters and default
				// looks; choice 1 opens the help list. roundLoadStep later picks the tutorial
				// phase from menuIndex 7.
				if (trainingChoice == 0) {
					player1.characterIndex = (byte) GameUtil.random(6);
					while (!characterUnlocked(player1.characterIndex)) {
						player1.characterIndex = (byte) GameUtil.random(6);
					}
					player2.characterIndex = (byte) GameUtil.random(6);
					while (!characterUnlocked(player2.characterIndex)) {
						player2.characterIndex = (byte) GameUtil.random(6);
					}
					player1.palette = 0;
					player2.palette = 0;
					player1.outfit = 0;
					player2.outfit = 0;
					setState((byte) 8);
					mode = 1;
					stateTick = -1;
					roundState = 7;
					tutorialStep = 0;
					p1PowerLimit = false;
				} else {
					setState((byte) 11);
				}
			} else if (Input.pressed(131072)) {
				returnToMenu();
			} else if (Input.pressed(4100)) {
				trainingChoice--;
			} else if (Input.pressed(8448)) {
				trainingChoice++;
			}
			// Two choices, wrapping the same way as the difficulty row.
			trainingChoice = (trainingChoice + 2) % 2;
			break;

		case 35:
			handleStageSelect();
			break;

		case 36:
			handleLevelScroll();
			break;

		case 37:
			handleCountSelect();
			break;

		case 40:
			handleSmsOrder();
			break;

		case 41:
			handleSmsPurchase();
			break;

		case 42:
			handleMoreGames();
			break;

		case 43:
			idleTimeout();
			break;

		default:
			break;
		}
	}

	/**
	 * Goes to state 33, where victoryLoadStep loads the menu resources and then picks state 22 or
	 * 29 from resultType. Clearing resultType here sends this path to 22.
	 */
	void returnToMenu() {
		opponentCount = 0;
		host.scrollX = 240;
		p1Palette = 0;
		p1Outfit = 0;
		resultType = 0;
		setState((byte) 33);
	}

	/**
	 * Main menu. A move starts the slide animation; further moves and selection are ignored until
	 * menuSlide reaches host.slideSteps.
	 */
	void handleMenuInput() {
		replaying = false;
		if (Input.pressed(16400) && !sliding) {
			menuIndex--;
			idleTicks = 0;
			menuSlide = -1;
			slideLeft = true;
		}
		if (Input.pressed(32832) && !sliding) {
			menuIndex++;
			idleTicks = 0;
			menuSlide = -1;
			slideLeft = false;
		}
		if (menuSlide < host.slideSteps) {
			menuSlide++;
			sliding = true;
		} else {
			sliding = false;
		}
		// Wraps menuIndex into 0..mainMenuCount - 1.
		menuIndex = (menuIndex + host.mainMenuCount) % host.mainMenuCount;
		if ((Input.pressed(262176) || Input.pressed(65536)) && !sliding) {
			switch (menuIndex) {
			// Quick fight with random unlocked characters, outfits and palettes. Each reroll loop
			// ends on an unlocked pick or on 0, which is always accepted, so a locked draw can
			// fall back to the default look.
			case 0:
				totalScore = 0;
				mode = 0;
				player1.characterIndex = (byte) GameUtil.random(6);
				while (!characterUnlocked(player1.characterIndex)) {
					player1.characterIndex = (byte) GameUtil.random(6);
				}
				player2.characterIndex = (byte) GameUtil.random(6);
				while (!characterUnlocked(player2.characterIndex)) {
					player2.characterIndex = (byte) GameUtil.random(6);
				}
				player1.outfit = (byte) GameUtil.random(4);
				if (player1.outfit > 0) {
					while (!outfitUnlocked(player1.characterIndex, player1.outfit) && player1.outfit != 0) {
						player1.outfit = (byte) GameUtil.random(4);
					}
				}
				player2.outfit = (byte) GameUtil.random(4);
				if (player2.outfit > 0) {
					while (!outfitUnlocked(player2.characterIndex, player2.outfit) && player2.outfit != 0) {
						player2.outfit = (byte) GameUtil.random(4);
					}
				}
				player1.palette = (byte) GameUtil.random(3);
				if (player1.palette > 0) {
					while (!paletteUnlocked(player1.characterIndex, player1.palette) && player1.palette != 0) {
						player1.palette = (byte) GameUtil.random(3);
					}
				}
				player2.palette = (byte) GameUtil.random(3);
				if (player2.palette > 0) {
					while (!paletteUnlocked(player2.characterIndex, player2.palette) && player2.palette != 0) {
						player2.palette = (byte) GameUtil.random(3);
					}
				}
				setState((byte) 8);
				stateTick = -1;
				difficulty = savedDifficulty;
				break;

			// Entries 1 to 5 need smsLevel 2. Below that they open the SMS order screen (state 40)
			// with smsType 0, which leads on to the purchase screen.
			case 1:
				if (smsLevel != 2) {
					smsState = 0;
					smsType = 0;
					smsReturnState = 0;
					setState((byte) 40);
					break;
				}
				setState((byte) 25);
				break;

			case 2:
				if (smsLevel != 2) {
					smsState = 0;
					smsType = 0;
					smsReturnState = 0;
					setState((byte) 40);
					break;
				}
				mode = 6;
				startRound();
				twoPlayerSelect = false;
				difficulty = 2;
				break;

			case 3:
				if (smsLevel != 2) {
					smsState = 0;
					smsType = 0;
					smsReturnState = 0;
					setState((byte) 40);
					break;
				}
				// Survival starts at 100 health and 240 power; updateRoundState carries both over
				// between rounds.
				survivalHealth = 100;
				survivalPower = 240;
				survivalWins = 0;
				mode = 2;
				twoPlayerSelect = false;
				startRound();
				player2.characterIndex = (byte) GameUtil.random(6);
				while (!characterUnlocked(player2.characterIndex)) {
					player2.characterIndex = (byte) GameUtil.random(6);
				}
				difficulty = 2;
				break;

			case 4:
				if (smsLevel != 2) {
					smsState = 0;
					smsType = 0;
					smsReturnState = 0;
					setState((byte) 40);
					break;
				}
				// loadDeck runs after mode is set to 3, so it fills all six deck entries.
				endlessTime = 0;
				deckIndex = 0;
				mode = 3;
				twoPlayerSelect = false;
				loadDeck();
				player2.characterIndex = deck[0];
				startRound();
				difficulty = 2;
				break;

			case 5:
				if (smsLevel != 2) {
					smsState = 0;
					smsType = 0;
					smsReturnState = 0;
					setState((byte) 40);
					break;
				}
				mode = 4;
				twoPlayerSelect = true;
				startRound();
				difficulty = savedDifficulty;
				break;

			case 6:
				// Reads the per-character stats before opening the record viewer.
				recordCharacter = 0;
				recordPage = 0;
				loadStats();
				setState((byte) 19);
				break;

			case 7:
				scrollLine = 0;
				setState((byte) 32);
				break;

			case 8:
				setState((byte) 4);
				difficultyChoice = difficulty;
				break;

			case 9:
				setState((byte) 23);
				stateTick = -1;
				break;

			case 10:
				exitGame();
				break;

			case 11:
				setState((byte) 42);
				break;

			default:
				break;
			}
		}
	}

	void chooseSlot(int slot) {
		if (nextSlot < 30) {
			int found = 0;
			while (found == 0) {
				cardSlot = slot;
				if (unlocked[cardSlot] == 0) {
					found = 1;
				}
			}
			return;
		}
		cardSlot = -1;
	}

	/**
	 * Outfit 0 is always allowed. Outfits 1-3 map to entries 12-29 of unlocked: character 2 with
	 * outfit 3 reads entry 12 + 2 * 6 + 2 = 26.
	 */
	boolean outfitUnlocked(int characterIndex, int outfit) {
		if (outfit > 0) {
			return unlocked[12 + (outfit - 1) * 6 + characterIndex] == 1;
		}
		return true;
	}

	/**
	 * Palettes 1-2 map to entries 0-11: character 4 with palette 2 reads entry 6 + 4 = 10. Palette
	 * 0 returns false, so callers accept 0 by their own test.
	 */
	boolean paletteUnlocked(int characterIndex, int palette) {
		if (palette > 0) {
			return unlocked[(palette - 1) * 6 + characterIndex] == 1;
		}
		return false;
	}

	/**
	 * Sets the per-mode flags before each round. Mode 4 lifts both power limits and stops the
	 * timer and recording. Mode 5 turns on autoPlay without recording. Mode 2 stops the timer.
	 * Values outside 0-6 leave the flags as they were.
	 */
	void applyModeSettings() {
		switch (mode) {
		case 0:
		case 1:
			p1PowerLimit = true;
			autoPlay = false;
			p2PowerLimit = true;
			aiOption = 0;
			timerRunning = true;
			recording = true;
			break;

		case 2:
			p1PowerLimit = true;
			autoPlay = false;
			p2PowerLimit = true;
			aiOption = 0;
			timerRunning = false;
			recording = true;
			break;

		case 3:
			p1PowerLimit = true;
			autoPlay = false;
			p2PowerLimit = true;
			aiOption = 0;
			timerRunning = true;
			recording = true;
			break;

		case 4:
			p1PowerLimit = false;
			autoPlay = false;
			p2PowerLimit = false;
			aiOption = 0;
			timerRunning = false;
			recording = false;
			break;

		case 5:
			p1PowerLimit = true;
			autoPlay = true;
			p2PowerLimit = true;
			aiOption = 0;
			timerRunning = true;
			recording = false;
			break;

		case 6:
			p1PowerLimit = true;
			autoPlay = false;
			p2PowerLimit = true;
			aiOption = 0;
			timerRunning = true;
			recording = true;
			break;

		default:
			break;
		}
	}

	/**
	 * The check sees the value before the increment and first passes when it reads 51, so the game
	 * exits on the 52nd call.
	 */
	public void idleTimeout() {
		if (lockTicks++ > 50) {
			exitGame();
		}
	}

	/**
	 * Counts set bits by shifting one place per step: 0x0B, binary 1011, gives 3.
	 */
	byte bitCount(byte value) {
		byte count = 0;
		for (; value != 0; value >>= 1) {
			if ((value & 1) == 1) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Mode 1 draws by rejection. A random character is redrawn until it is unlocked, then kept
	 * only if it is not already in the deck; a duplicate sets k to -1, so the k == filled test
	 * fails. With three characters unlocked, opponentCount is 3 and the loop ends when all three
	 * are placed.
	 */
	void loadDeck() {
		int filled = 0;
		switch (mode) {
		case 1:
			opponentCount = bitCount(unlockedCharacters);
			while (filled < opponentCount) {
				int card;
				for (card = GameUtil.random(6); !characterUnlocked(card); card = (byte) GameUtil.random(6)) {
				}
				int k;
				for (k = 0; k < filled; k++) {
					if (card == deck[k]) {
						k = -1;
						break;
					}
				}
				if (k == filled) {
					deck[filled] = (byte) card;
					filled++;
				}
			}
			break;

		case 3:
			for (; filled < 6; filled++) {
				byte card;
				for (card = (byte) GameUtil.random(6); !characterUnlocked(card); card = (byte) GameUtil.random(6)) {
				}
				deck[filled] = card;
			}
			break;

		default:
			break;
		}
	}

	void handleSubmenu() { // in-game pause menu
		if (Input.pressed(4100)) {
			pauseIndex--;
		} else if (Input.pressed(8448)) {
			pauseIndex++;
		} else if (Input.pressed(327712)) {
			switch (pauseIndex) {
			case 0:
				setState((byte) 5);
				break;

			case 1:
				scrollLine = 0;
				setState((byte) 11);
				break;

			case 2:
				setState((byte) 4);
				difficultyChoice = difficulty;
				break;

			case 3:
				returnToMenu();
				break;

			case 4:
				exitGame();
				break;

			default:
				break;
			}
		} else if (Input.pressed(131072)) {
			setState((byte) 5);
		}
		// Wraps pauseIndex into 0..4 after every key.
		pauseIndex = (pauseIndex + 5) % 5;
	}

	/**
	 * Options screen. Rows 0 to 3 change values with the 16400 and 32832 inputs; rows 4 and 5 are
	 * actions.
	 */
	void handleOptions() {
		if (Input.pressed(4100)) {
			optionIndex--;
		} else if (Input.pressed(8448)) {
			optionIndex++;
		}
		optionIndex = (optionIndex + 6) % 6;
		if (optionIndex < 4) {
			if (Input.pressed(16400)) {
				optionValues[optionIndex]--;
			} else if (Input.pressed(32832)) {
				optionValues[optionIndex]++;
			}
		}
		// The flags are copied before the wrap, so on the frame of a press aiOption can briefly
		// hold -1 or 4. Rows 0 to 2 give the same flag either way, since -1 and 1 both differ from
		// 0.
		p1PowerLimit = optionValues[0] == 0;
		autoPlay = optionValues[1] != 0;
		p2PowerLimit = optionValues[2] == 0;
		aiOption = optionValues[3];
		for (int i = 0; i < 4; i++) {
			if (i == 3) {
				optionValues[i] = (optionValues[i] + 4) % 4;
			} else {
				optionValues[i] = (optionValues[i] + 2) % 2;
			}
		}
		if (Input.pressed(131072) || Input.pressed(1)) {
			setState((byte) 5);
		}
		if (Input.pressed(65536) || Input.pressed(262176)) {
			// Row 4 reopens fighter select; row 5 leaves to the menu.
			if (optionIndex == 4) {
				startRound();
			}
			if (optionIndex == 5) {
				returnToMenu();
			}
		}
	}

	void handleCharSelect() { // record viewer
		if (Input.pressed(4100)) {
			recordPage--;
		} else if (Input.pressed(8448)) {
			recordPage++;
		} else if (Input.pressed(16400)) {
			recordCharacter--;
		} else if (Input.pressed(32832)) {
			recordCharacter++;
		}
		// Six characters and three pages, both wrapping.
		recordCharacter = (byte) ((recordCharacter + 6) % 6);
		recordPage = (byte) ((recordPage + 3) % 3);
		if (Input.pressed(131072)) {
			returnToMenu();
		}
	}

	void handleChoice() { // replay slot selection
		// The slot choice is frozen while an overwrite is waiting for confirmation.
		if (!confirmOverwrite) {
			if (Input.pressed(4100)) {
				slotIndex--;
			} else if (Input.pressed(8448)) {
				slotIndex++;
			}
		}
		slotIndex = (byte) ((slotIndex + 3) % 3);
		// Back first cancels a pending overwrite. Otherwise it leaves to the menu when menuIndex
		// is 7, or else returns to the state held in savedStep.
		if (Input.pressed(131072)) {
			if (confirmOverwrite) {
				confirmOverwrite = false;
			} else if (menuIndex == 7) {
				returnToMenu();
			} else {
				setState(savedStep);
			}
		}
		if (Input.pressed(327712)) {
			// slotMode 1 plays a stored replay: a successful loadSlot restores characters and
			// looks, then the fight loads through state 8 with replaying set. In save mode, a used
			// slot needs a second confirm, and after saving the slot info is reread in save mode.
			if (slotMode == 1) {
				if (loadSlot(slotIndex)) {
					setState((byte) 8);
					stateTick = -1;
					replaying = true;
				}
			} else if (!confirmOverwrite && slotInfo[slotIndex][0] == 1) {
				confirmOverwrite = true;
			} else {
				saveSlot(slotIndex);
				loadSlotInfo((byte) 0);
				confirmOverwrite = false;
			}
		}
	}

	void exitGame() {
		host.exitGame();
	}

	/**
	 * Reads the palnum application property from the host MIDlet. The SMS order texts append it,
	 * and state 21 moves to the exit path when it is null.
	 */
	public String getPalNum() {
		return ((MIDlet) host.midlet).getAppProperty("palnum");
	}

	/**
	 * Purchase screen for smsType 0. Sending is refused while a send is in progress (smsState 1).
	 * Levels 0 and 1 send the same order and onSmsResult adds one level per success, so two
	 * successful sends reach level 2. The scroll inputs move the text by 85 px between 0 and -85.
	 */
	void handleSmsPurchase() {
		if (Input.pressed(65536) && smsState != 1) {
			switch (smsLevel) {
			case 0:
				smsSender.send("12345678", "ORDER_CODE_1" + getPalNum(), null);
				smsState = 1;
				break;

			case 1:
				smsSender.send("12345678", "ORDER_CODE_1" + getPalNum(), null);
				smsState = 1;
				break;

			default:
				break;
			}
		} else if (Input.pressed(131072) && smsState != 1) {
			smsReturnState = 0;
			switch (smsLevel) {
			case 0:
				smsState = 0;
				setState((byte) 40);
				break;

			case 1:
				smsState = 0;
				setState((byte) 40);
				break;

			case 2:
				setState((byte) 0);
				break;

			default:
				break;
			}
			host.textScrollY = 0;
		} else if (Input.pressed(4100)) {
			if (host.textScrollY < 0) {
				host.textScrollY += 85;
			}
		} else if (Input.pressed(8448) && host.textScrollY > -85) {
			host.textScrollY -= 85;
		}
	}

	/**
	 * smsType 0 forwards to the purchase screen. smsType 1 sends the chapter order, and a
	 * completed send (smsState 3) blocks sending again. Back returns according to smsReturnState
	 * and resets the text scroll.
	 */
	void handleSmsOrder() {
		if (Input.pressed(65536) && smsState != 1 && smsState != 3) {
			switch (smsType) {
			case 0:
				setState((byte) 41);
				break;
			case 1:
				smsSender.send("12345678", "ORDER_CODE_2" + getPalNum(), null);
				smsState = 1;
				break;
			default:
				break;
			}
		} else if (Input.pressed(131072) && smsState != 1) {
			switch (smsReturnState) {
			case 0:
				setState((byte) 0);
				break;

			case 35:
				setState((byte) 35);
				break;

			default:
				break;
			}
			host.textScrollY = 0;
		} else if (Input.pressed(4100)) {
			if (host.textScrollY < 0) {
				host.textScrollY += 85;
			}
		} else if (Input.pressed(8448) && host.textScrollY > -85) {
			host.textScrollY -= 85;
		}
	}

	/**
	 * Confirm asks the host to open an external page; back returns to state 0.
	 */
	void handleMoreGames() {
		if (Input.pressed(65536)) {
			host.openUrl("http://wap.games.example/mbox/game.jsp?s=fg");
		} else if (Input.pressed(131072)) {
			setState((byte) 0);
		}
	}

	/**
	 * Opens a locked stage lazily when its chapter bit is set: stage 13 is in chapter 13 / 5 = 2,
	 * so bit 2 of unlockedChapters raises it to 1. The change stays in memory until
	 * saveStageProgress runs.
	 */
	int stageStatus(int stage) {
		if (stageProgress[stage] == 0) {
			for (int chapter = 0; chapter < 6; chapter++) {
				if ((unlockedChapters >> chapter & 1) == 1 && stage / 5 == chapter) {
					stageProgress[stage] = 1;
				}
			}
			return stageProgress[stage];
		}
		return stageProgress[stage];
	}

	/**
	 * Stage grid of six rows of five. The 4100 and 8448 inputs step within a row, and the 16400
	 * and 32832 inputs change row; the wrap at the end keeps the column inside the current row.
	 */
	void handleStageSelect() {
		if (Input.pressed(4100)) {
			challengeIndex--;
			challengeBlink = 0;
		} else if (Input.pressed(8448)) {
			challengeIndex++;
			challengeBlink = 0;
		} else if (Input.pressed(16400)) {
			challengeRow--;
			challengeIndex -= 5;
			challengeBlink = 0;
		} else if (Input.pressed(32832)) {
			challengeRow++;
			challengeIndex += 5;
			challengeBlink = 0;
		} else if (Input.pressed(327712)) {
			// Playable and cleared stages start the same way: challenge counters and hint flags
			// are cleared, a random unlocked opponent is drawn, and the fight loads through state
			// 8.
			if (stageStatus(challengeIndex) == 1) {
				for (int i = 0; i < specialHits.length; i++) {
					specialHits[i] = false;
				}
				stageStarted = true;
				escapeCount = 0;
				recoveries = 0;
				player1.guardBreaks = 0;
				player2.guardBreaks = 0;
				challengeValue = -1;
				lastHint = 0;
				challengeHint = 0;
				for (int i = 0; i < 6; i++) {
					challengeShown[i] = false;
				}
				player2.characterIndex = (byte) GameUtil.random(6);
				while (!characterUnlocked(player2.characterIndex)) {
					player2.characterIndex = (byte) GameUtil.random(6);
				}
				setState((byte) 8);
				stateTick = -1;
			} else if (stageStatus(challengeIndex) == 2) {
				for (int i = 0; i < specialHits.length; i++) {
					specialHits[i] = false;
				}
				stageStarted = true;
				escapeCount = 0;
				recoveries = 0;
				player1.guardBreaks = 0;
				player2.guardBreaks = 0;
				challengeValue = -1;
				lastHint = 0;
				challengeHint = 0;
				for (int i = 0; i < 6; i++) {
					challengeShown[i] = false;
				}
				player2.characterIndex = (byte) GameUtil.random(6);
				while (!characterUnlocked(player2.characterIndex)) {
					player2.characterIndex = (byte) GameUtil.random(6);
				}
				setState((byte) 8);
				stateTick = -1;
			} else {
				// A locked stage opens the order for chapter challengeIndex / 5, and back returns
				// here.
				smsChapter = (byte) (challengeIndex / 5);
				smsState = 0;
				smsType = 1;
				smsReturnState = 35;
				setState((byte) 40);
			}
		} else if (Input.pressed(131072)) {
			challengeRow = 0;
			challengeIndex = 0;
			challengeBlink = 0;
			setState((byte) 6);
		}
		// Index 9 (row 1, column 4) stepped to 10 gives (10 + 5) % 5 + 1 * 5 = 5, the start of row
		// 1. From index 3, a row step up gives row 5 and index (-2 + 5) % 5 + 25 = 28.
		challengeRow = (challengeRow + 6) % 6;
		challengeIndex = (challengeIndex + 5) % 5 + challengeRow * 5;
	}

	/**
	 * Returns the kind when its challenge event is due for a hint, else 0, and keeps the result in
	 * challengeHint. Kinds 1 to 4 fire while their counter is nonzero and not above the stage
	 * threshold, and they also publish the count in challengeValue. Kinds 5 and 20 to 22 follow
	 * specialHits, 8 follows low health and 23 follows maxCombo; each is skipped once its
	 * challengeShown flag is set.
	 */
	public int checkChallenge(int kind) {
		switch (kind) {
		case 1:
			if (player2.guardBreaks <= conditionValue(kind) && player2.guardBreaks != 0) {
				challengeHint = 1;
			} else {
				challengeHint = 0;
			}
			challengeValue = player2.guardBreaks;
			break;

		case 2:
			if (player1.guardBreaks <= conditionValue(kind) && player1.guardBreaks != 0) {
				challengeHint = 2;
			} else {
				challengeHint = 0;
			}
			challengeValue = player1.guardBreaks;
			break;

		case 3:
			if (escapeCount <= conditionValue(kind) && escapeCount != 0) {
				challengeHint = 3;
			} else {
				challengeHint = 0;
			}
			challengeValue = escapeCount;
			break;

		case 4:
			if (recoveries <= conditionValue(kind) && recoveries != 0) {
				challengeHint = 4;
			} else {
				challengeHint = 0;
			}
			challengeValue = recoveries;
			break;

		case 5:
			if (specialHits[3] && !challengeShown[0]) {
				challengeHint = 5;
				break;
			}
			challengeHint = 0;
			break;

		case 8:
			// A stage value of 30 with maxHealth 100 fires once health drops below 30.
			// conditionValue gives -1 when the stage lacks the kind, and then this never fires.
			if (player1.health < player1.maxHealth * conditionValue(kind) / 100 && !challengeShown[3]) {
				challengeHint = 8;
				break;
			}
			challengeHint = 0;
			break;

		case 20:
			if (specialHits[0] && !challengeShown[1]) {
				challengeHint = 20;
				break;
			}
			challengeHint = 0;
			break;

		case 21:
			if (specialHits[1] && !challengeShown[2]) {
				challengeHint = 21;
				break;
			}
			challengeHint = 0;
			break;

		case 22:
			if (specialHits[2] && !challengeShown[4]) {
				challengeHint = 22;
				break;
			}
			challengeHint = 0;
			break;

		case 23:
			if (maxCombo >= conditionValue(kind) && !challengeShown[5]) {
				challengeHint = 23;
				break;
			}
			challengeHint = 0;
			break;

		default:
			challengeHint = 0;
			break;
		}
		return challengeHint;
	}

	/**
	 * Help list. Back goes to state 32 when menuIndex is 7, else to the pause menu. Confirm shows
	 * controlsHelpTexts[helpIndex], so that table needs at least as many entries as
	 * tutorialTopics.
	 */
	void handleHelpList() {
		if (Input.pressed(131072)) {
			trainingChoice = 0;
			helpIndex = 0;
			if (menuIndex == 7) {
				setState((byte) 32);
			} else {
				setState((byte) 9);
			}
		} else if (Input.pressed(4100)) {
			helpIndex--;
		} else if (Input.pressed(8448)) {
			helpIndex++;
		}
		helpIndex = (helpIndex + GameConstants.tutorialTopics.length) % GameConstants.tutorialTopics.length;
		if (Input.pressed(327712)) {
			helpText = GameConstants.controlsHelpTexts[helpIndex];
			setState((byte) 36);
			host.textHeight = 0;
			scrollLine = 0;
		}
	}

	void handleLevelScroll() {
		if (host.textHeight < host.ropeHeight) {
			canScrollUp = false;
			canScrollDown = false;
		} else {
			canScrollDown = true;
		}
		if (Input.pressed(4100)) {
			scrollLine--;
		}
		if (Input.pressed(8448)) {
			scrollLine++;
		}
		if (host.textHeight < host.ropeHeight) {
			scrollLine = 0;
		} else if (scrollLine <= 0) {
			scrollLine = 0;
			canScrollUp = false;
		} else if (scrollLine >= (host.textHeight - host.ropeHeight) / host.rowHeight + 6) {
			scrollLine = (host.textHeight - host.ropeHeight) / host.rowHeight + 6;
			canScrollDown = false;
		} else {
			canScrollDown = true;
			canScrollUp = true;
		}
		if (Input.pressed(131072)) {
			setState((byte) 11);
		}
	}

	/**
	 * Volume runs 0 to 4 on the 16400 and 32832 inputs. At 0, musicTrack becomes -1, so raising
	 * the volume reloads the track through playStateMusic. The volume is reapplied every frame.
	 * Confirm returns to the menu when menuIndex is 8, else to the pause menu.
	 */
	void handleMusicSelect() {
		if (soundPlayer.volume <= 0) {
			musicTrack = -1;
		}
		if (Input.pressed(16400)) {
			if (soundPlayer.volume > 0) {
				soundPlayer.volume--;
			}
			playStateMusic();
		} else if (Input.pressed(32832)) {
			if (soundPlayer.volume < 4) {
				soundPlayer.volume++;
			}
			playStateMusic();
		}
		soundPlayer.applyVolume();
		if (Input.pressed(65536)) {
			if (menuIndex == 8) {
				returnToMenu();
			} else {
				setState((byte) 9);
			}
		}
	}

	/**
	 * Prepares a round of the current match. New replay buffers are made only when recording and
	 * not replaying, so a loaded replay keeps its data. In modes 1 and 3, player2 gets extra
	 * health from bonusHealth[deckIndex]. The method also clears effects and round flags, reloads
	 * both fighters and sets roundState 1.
	 */
	void resetRound() {
		host.birdX = view.boundWidth;
		host.birdY = view.boundWidth;
		host.birdFrame = 80;
		host.skyOffset = 0;
		host.cloudFrame = 0;
		host.cloudX = GameConstants.spriteOffsetX;
		replayIndex = 0;
		replayClock = 0;
		if (recording && !replaying) {
			replayTimes = new int[replayCapacity];
			replayCommands = new byte[replayCapacity * 2];
		}
		player1.maxHealth = 100;
		player1.health = player1.maxHealth;
		host.displayedHealth = player1.health;
		host.displayedHealthP = host.displayedHealth;
		if (mode != 1 && mode != 3) {
			player2.maxHealth = 100;
		} else {
			player2.maxHealth = 100 + GameConstants.bonusHealth[deckIndex];
		}
		for (int i = 0; i < effects.length; i++) {
			effects[i][2] = 0;
		}
		frozen = false;
		hitsSuspended = false;
		p1WonRound = false;
		p2WonRound = false;
		stateFrames = 0;
		roundTime = 0;
		introTimer = 10000;
		showBanner = false;
		bonusFlash = false;
		freezeTicks = 0;
		maxCombo = 0;
		announceFlag = false;
		pushTicks = 12;
		timeLeft = 99;
		player1.load(player1.characterIndex, true, true);
		player2.load(player2.characterIndex, false, false);
		roundState = 1;
		view.scrollX = 56;
		// Snapshots the starting health and power for a replay, unless one is already playing.
		if (!replaying) {
			replayHealth = player1.health;
			replayPower1 = player1.energy;
			replayPower2 = player2.energy;
		}
		host.displayedHealthP = 0;
		host.displayedHealthE = 0;
	}

	void startRound() { // opens the fighter selection
		// Choices, looks and palettes all restart at 0 for a fresh selection.
		p1Choice = 0;
		p2Choice = 0;
		choosingP1 = true;
		selectTimer = 0;
		p2Palette = 0;
		setState((byte) 6);
		player1.palette = 0;
		player2.palette = 0;
		player1.outfit = 0;
		player2.outfit = 0;
	}

	/**
	 * Fighter select for player1 and, in two-player selection, then for player2. Character moves
	 * wrap over six and reset the look; confirm works only on an unlocked character.
	 */
	void handleFighterSelect() {
		if (choosingP1) {
			p2Choice = -1;
			if (Input.pressed(4100)) {
				p1Choice = (p1Choice - 1 + 6) % 6;
				selectTimer = 0;
				p1Palette = 0;
				p1Outfit = 0;
			}
			if (Input.pressed(8448)) {
				p1Choice = (p1Choice + 1 + 6) % 6;
				selectTimer = 0;
				p1Palette = 0;
				p1Outfit = 0;
			}
			if (Input.pressed(327712) && characterUnlocked(p1Choice)) {
				// In mode 4, confirm either hands over to player2 or commits player1 at once.
				// Other modes go to the palette screen (state 37) first.
				if (mode == 4) {
					if (twoPlayerSelect) {
						choosingP1 = false;
						p2Choice = 0;
						setState((byte) 6);
					} else {
						player1.outfit = (byte) p1Outfit;
						player1.palette = (byte) p1Palette;
						player1.characterIndex = (byte) p1Choice;
						if (mode == 1) {
							setState((byte) 12);
						} else if (mode == 6) {
							setState((byte) 35);
						} else {
							setState((byte) 8);
							stateTick = -1;
						}
					}
				} else {
					setState((byte) 37);
				}
			}
			// Outfit steps: +3 mod 4 is one back and +5 mod 4 is one forward, skipping locked
			// outfits and stopping at 0. From outfit 1 with outfits 2 and 3 locked, forward goes
			// to 2, then 3, then 0.
			if (Input.pressed(16400)) {
				p1Outfit = (p1Outfit + 3) % 4;
				if (p1Outfit > 0) {
					while (!outfitUnlocked(p1Choice, p1Outfit) && p1Outfit != 0) {
						p1Outfit = (p1Outfit + 3) % 4;
					}
				}
			}
			if (Input.pressed(32832)) {
				p1Outfit = (p1Outfit + 5) % 4;
				if (p1Outfit > 0) {
					while (!outfitUnlocked(p1Choice, p1Outfit) && p1Outfit != 0) {
						p1Outfit = (p1Outfit + 5) % 4;
					}
				}
			}
		} else {
			if (Input.pressed(16400)) {
				p2Outfit = (p2Outfit + 3) % 4;
				if (p2Outfit > 0) {
					while (!outfitUnlocked(p2Choice, p2Outfit) && p2Outfit != 0) {
						p2Outfit = (p2Outfit + 3) % 4;
					}
				}
			}
			if (Input.pressed(32832)) {
				p2Outfit = (p2Outfit + 5) % 4;
				if (p2Outfit > 0) {
					while (!outfitUnlocked(p2Choice, p2Outfit) && p2Outfit != 0) {
						p2Outfit = (p2Outfit + 5) % 4;
					}
				}
			}
			if (Input.pressed(4100)) {
				p2Choice = (p2Choice - 1 + 6) % 6;
				selectTimer = 0;
				p2Palette = 0;
				p2Outfit = 0;
			}
			if (Input.pressed(8448)) {
				p2Choice = (p2Choice + 1 + 6) % 6;
				selectTimer = 0;
				p2Palette = 0;
				p2Outfit = 0;
			}
			if (Input.pressed(327712) && characterUnlocked(p2Choice)) {
				player1.characterIndex = (byte) p1Choice;
				player2.characterIndex = (byte) p2Choice;
				player1.outfit = (byte) p1Outfit;
				player2.outfit = (byte) p2Outfit;
				player1.palette = (byte) p1Palette;
				player2.palette = (byte) p2Palette;
				setState((byte) 8);
				stateTick = -1;
			}
			// When both players pick the same character, player2 is moved to the palette after
			// player1's, so the two look different.
			if (p2Choice != p1Choice) {
				p2Palette = 0;
			} else {
				p2Palette = (p1Palette + 1) % 3;
			}
		}
		// Back during player2's turn returns to player1's turn; back during player1's turn leaves
		// to the menu.
		if (Input.pressed(131072)) {
			if (!choosingP1) {
				choosingP1 = true;
				p1Choice = 0;
				p2Choice = 0;
			} else {
				returnToMenu();
			}
		}
		// Cleared every frame so the palette screen opens on palette 0.
		paletteChoice = 0;
	}

	void handleCountSelect() { // palette selection
		if (Input.pressed(16400)) {
			paletteChoice--;
		} else if (Input.pressed(32832)) {
			paletteChoice++;
		} else if (Input.pressed(327712)) {
			// Palette 0 passes here even though paletteUnlocked returns false for it. After a
			// valid pick, mode 1 goes via state 12, mode 6 to stage select, and other modes
			// straight to state 8.
			if (paletteUnlocked(p1Choice, paletteChoice) || paletteChoice == 0) {
				p1Palette = paletteChoice;
				if (twoPlayerSelect) {
					choosingP1 = false;
					p2Choice = 0;
					setState((byte) 6);
				} else {
					player1.outfit = (byte) p1Outfit;
					player1.palette = (byte) p1Palette;
					player1.characterIndex = (byte) p1Choice;
					if (mode == 1) {
						setState((byte) 12);
					} else if (mode == 6) {
						setState((byte) 35);
					} else {
						setState((byte) 8);
						stateTick = -1;
					}
				}
			}
		} else if (Input.pressed(131072)) {
			paletteChoice = 0;
			setState((byte) 6);
		}
		paletteChoice = (paletteChoice + 3) % 3;
	}

	/**
	 * Returns to the fight with both fighters at 240 power and heartBeat cleared.
	 */
	void resumeFight() {
		setState((byte) 5);
		player1.energy = 240;
		player1.heartBeat = 0;
		player2.energy = 240;
		player2.heartBeat = 0;
	}

	/**
	 * With 0x0B, index 3 gives (0x0B >> 3) & 1 = 1, and index 2 gives 0.
	 */
	boolean characterUnlocked(int characterIndex) {
		return (unlockedCharacters >> characterIndex & 1) != 0;
	}

	/**
	 * Walking and dashing for player1. A second press of the same direction within 5 ticks sends
	 * command 6 or 7, chosen by facing so a key keeps one screen direction; the press also walks.
	 * When neither direction is held, actions 1, 2 and 6 return to command 0.
	 */
	void handlePlayerKeys() {
		if (Input.pressed(16400)) {
			if (isDoubleTap(16400)) {
				if (player1.facingRight) {
					player1.command((byte) 7);
				} else {
					player1.command((byte) 6);
				}
			} else {
				startTap(16400);
			}
			if (!player1.facingRight) {
				player1.moveForward();
			}
			if (player1.facingRight) {
				player1.moveBack();
			}
		}
		if (Input.pressed(32832)) {
			if (isDoubleTap(32832)) {
				if (player1.facingRight) {
					player1.command((byte) 6);
				} else {
					player1.command((byte) 7);
				}
			} else {
				startTap(32832);
			}
			if (!player1.facingRight) {
				player1.moveBack();
			}
			if (player1.facingRight) {
				player1.moveForward();
			}
		}
		if ((player1.action == 1 || player1.action == 2 || player1.action == 6)
				&& !Input.held(16400) && !Input.held(32832)) {
			player1.command((byte) 0);
		}
	}

	/**
	 * Stage conditions are (kind, value) pairs in challengeConditions[challengeIndex][0]. A direct
	 * kind match returns its pair index. Hint kinds without a row of their own return 0: 20, 21
	 * and 22 for kind 6 with values 7, 8 and 9, and 23 for kind 12. For pairs {6, 8, 3, 2}, kind
	 * 21 returns 0 and kind 3 returns 1; -1 means the stage does not track the kind.
	 */
	int findCondition(int kind) {
		for (int index = 0; index < GameConstants.challengeConditions[challengeIndex][0].length / 2; index++) {
			if (kind == GameConstants.challengeConditions[challengeIndex][0][2 * index]) {
				return index;
			}
			if (kind == 20 && GameConstants.challengeConditions[challengeIndex][0][2 * index] == 6
					&& GameConstants.challengeConditions[challengeIndex][0][2 * index + 1] == 7) {
				return 0;
			}
			if (kind == 21 && GameConstants.challengeConditions[challengeIndex][0][2 * index] == 6
					&& GameConstants.challengeConditions[challengeIndex][0][2 * index + 1] == 8) {
				return 0;
			}
			if (kind == 8 && GameConstants.challengeConditions[challengeIndex][0][2 * index] == 8) {
				return 0;
			}
			if (kind == 22 && GameConstants.challengeConditions[challengeIndex][0][2 * index] == 6
					&& GameConstants.challengeConditions[challengeIndex][0][2 * index + 1] == 9) {
				return 0;
			}
			if (kind == 23 && GameConstants.challengeConditions[challengeIndex][0][2 * index] == 12) {
				return 0;
			}
		}
		return -1;
	}

	/**
	 * Uses the current challengeIndex's table whatever the mode. When the stage tracks the kind,
	 * it stores checkChallenge's result as lastHint and restarts hintTimer.
	 */
	void showHint(int kind) {
		if (findCondition(kind) != -1) {
			lastHint = checkChallenge(kind);
			hintTimer = 0;
		}
	}

	/**
	 * Value of the first pair with this kind, or -1 when there is none.
	 */
	int conditionValue(int kind) {
		for (int index = 0; index < GameConstants.challengeConditions[challengeIndex][0].length / 2; index++) {
			if (GameConstants.challengeConditions[challengeIndex][0][index * 2] == kind) {
				return GameConstants.challengeConditions[challengeIndex][0][index * 2 + 1];
			}
		}
		return -1;
	}

	/**
	 * Player1's fight input. Attacks and grabs are read only in free actions: 0, 1, 2, 16, or 19
	 * when not locked. Otherwise only action -5 accepts command 9, from the 262176 input.
	 */
	void handleRoundInput() {
		if (player1.action != 1 && player1.action != 2 && player1.action != 0 && player1.action != 16
				&& (player1.action != 19 || player1.isLocked)) {
			if (player1.action == -5 && Input.pressed(262176)) {
				player1.command((byte) 9);
			}
		} else {
			// The 8 input, or 4100 while holding 32832, sends command 3 when facing right and 5
			// when facing left. The 2 input mirrors this, so each key keeps one screen direction.
			if (Input.pressed(8) || Input.held(32832) && Input.pressed(4100)) {
				if (player1.facingRight) {
					player1.command((byte) 3);
				} else {
					player1.command((byte) 5);
				}
			}
			if (Input.pressed(2) || Input.held(16400) && Input.pressed(4100)) {
				if (!player1.facingRight) {
					player1.command((byte) 3);
				} else {
					player1.command((byte) 5);
				}
			}
			if (Input.pressed(4100)) {
				player1.command((byte) 4);
			}
			handlePlayerKeys();
			// While player2 is in action 6, each grab frame adds to grabMash, and from the fifth
			// one player2 gets an AI decision. A grab frame with player2 in any other action
			// resets the count.
			if (Input.pressed(262176) || Input.held(262176)) {
				player1.command((byte) 8);
				if (player2.action == 6) {
					grabMash++;
					if (grabMash > 4) {
						aiDecide(player2, player1);
					}
				} else {
					grabMash = 0;
				}
			}
		}
		// In actions -4 and -5, a double tap sends command 16 or 17 by facing and counts one
		// recovery toward the challenges.
		if (player1.action == -4 || player1.action == -5) {
			if (Input.pressed(16400)) {
				if (isDoubleTap(16400)) {
					if (player1.facingRight) {
						player1.command((byte) 17);
					} else {
						player1.command((byte) 16);
					}
					recoveries++;
					showHint(4);
				} else {
					startTap(16400);
				}
			}
			if (Input.pressed(32832)) {
				if (isDoubleTap(32832)) {
					if (player1.facingRight) {
						player1.command((byte) 16);
					} else {
						player1.command((byte) 17);
					}
					recoveries++;
					showHint(4);
				} else {
					startTap(32832);
				}
			}
		}
		// During -4 or -5, pressing away from player2 sends command 10 instead of walking: left
		// when player1 is left of player2, right when it is to the right.
		if (Input.held(16400) || Input.pressed(16400)) {
			if (player1.action != -4 && player1.action != -5 || player1.x >= player2.x) {
				walk(16400);
			} else {
				player1.command((byte) 10);
			}
		}
		if (Input.held(32832) || Input.pressed(32832)) {
			if (player1.action != -4 && player1.action != -5 || player1.x <= player2.x) {
				walk(32832);
			} else {
				player1.command((byte) 10);
			}
		}
		// Caps the counter at 5 so it stays small between taps.
		if (tapTimer < 5) {
			tapTimer++;
		}
		// While in action 15 with fewer than two combo hits, any direction press dashes out,
		// clears stunTime and counts as an escape.
		if (player1.action == 15 && player1.comboCount < 2) {
			if (Input.pressed(16400)) {
				escapeCount++;
				showHint(3);
				if (player1.facingRight) {
					player1.command((byte) 7);
				} else {
					player1.command((byte) 6);
				}
				player1.stunTime = 0;
			}
			if (Input.pressed(32832)) {
				escapeCount++;
				showHint(3);
				if (player1.facingRight) {
					player1.command((byte) 6);
				} else {
					player1.command((byte) 7);
				}
				player1.stunTime = 0;
			}
		}
		// The 128, 256 and 512 inputs send commands 11, 12 and 13 in free actions. In -4 or -5,
		// only the input that matches counterKeys for the character (7, 8 or 9) sends command 15.
		if (player1.action == 1 || player1.action == 2 || player1.action == 0 || player1.action == 16
				|| player1.action == 6 || player1.action == -4 || player1.action == -5
				|| player1.action == 19 && !player1.isLocked) {
			if (Input.pressed(128)) {
				if (player1.action != -4 && player1.action != -5) {
					player1.command((byte) 11);
				} else if (GameConstants.counterKeys[player1.characterIndex] == 7) {
					player1.command((byte) 15);
				}
			}
			if (Input.pressed(256)) {
				if (player1.action != -4 && player1.action != -5) {
					player1.command((byte) 12);
				} else if (GameConstants.counterKeys[player1.characterIndex] == 8) {
					player1.command((byte) 15);
				}
			}
			if (Input.pressed(512)) {
				if (player1.action != -4 && player1.action != -5) {
					player1.command((byte) 13);
				} else if (GameConstants.counterKeys[player1.characterIndex] == 9) {
					player1.command((byte) 15);
				}
			}
		}
	}

	/**
	 * True only while tapTimer is below 5 and the key matches the last tap started.
	 */
	boolean isDoubleTap(int key) {
		return tapTimer < 5 && lastTapKey == key;
	}

	void startTap(int lastTapKey) {
		tapTimer = 0;
		this.lastTapKey = lastTapKey;
	}

	/**
	 * Moves only in actions 0, 16, 1 and 2; the key and the facing decide between moveForward and
	 * moveBack.
	 */
	void walk(int key) {
		if (player1.action == 0 || player1.action == 16 || player1.action == 1 || player1.action == 2) {
			if (key == 16400 && !player1.facingRight) {
				player1.moveForward();
			}
			if (key == 16400 && player1.facingRight) {
				player1.moveBack();
			}
			if (key == 32832 && !player1.facingRight) {
				player1.moveBack();
			}
			if (key == 32832 && player1.facingRight) {
				player1.moveForward();
			}
		}
	}

	/**
	 * Called every update tick. In the background the music stops; otherwise restart and
	 * loopForever are requested on every tick.
	 */
	public void updateMusic() {
		if (host.isInBackground()) {
			soundPlayer.stopMusic();
		} else {
			soundPlayer.restart();
			soundPlayer.loopForever();
		}
	}

	public void update() {
		updateMusic();
		switch (state) {
		case 0:
			// The menu counts 200 idle ticks; handleMenuInput resets the count on each move.
			if (idleTicks < 200) {
				idleTicks++;
				break;
			}
			// after a while on the menu a demo fight starts
			idleTicks = 0;
			mode = 5;
			player1.characterIndex = (byte) GameUtil.random(6);
			while (!characterUnlocked(player1.characterIndex)) {
				player1.characterIndex = (byte) GameUtil.random(6);
			}
			player2.characterIndex = (byte) GameUtil.random(6);
			while (!characterUnlocked(player2.characterIndex)) {
				player2.characterIndex = (byte) GameUtil.random(6);
			}
			player1.palette = (byte) GameUtil.random(3);
			if (player1.palette > 0) {
				while (!paletteUnlocked(player1.characterIndex, player1.palette) && player1.palette != 0) {
					player1.palette = (byte) GameUtil.random(3);
				}
			}
			player2.palette = (byte) GameUtil.random(3);
			if (player2.palette > 0) {
				while (!paletteUnlocked(player2.characterIndex, player2.palette) && player2.palette != 0) {
					player2.palette = (byte) GameUtil.random(3);
				}
			}
			player1.outfit = (byte) GameUtil.random(4);
			if (player1.outfit > 0) {
				while (!outfitUnlocked(player1.characterIndex, player1.outfit) && player1.outfit != 0) {
					player1.outfit = (byte) GameUtil.random(4);
				}
			}
			player2.outfit = (byte) GameUtil.random(4);
			if (player2.outfit > 0) {
				while (!outfitUnlocked(player2.characterIndex, player2.outfit) && player2.outfit != 0) {
					player2.outfit = (byte) GameUtil.random(4);
				}
			}
			setState((byte) 8);
			stateTick = -1;
			break;
		case 1:
			splashStep();
			break;
		case 2:
			logoStep();
			break;
		case 3:
			loadStep();
			break;
		case 5:
			updateFight();
			break;
		case 7:
			// The state-7 screen ends on its own after 267 ticks, the same way an early key press
			// ends it in handleInput.
			if (stateTick > 266) {
				menuIndex = 0;
				idleTicks = 0;
				freeResource(54);
				setState((byte) 22);
			}
			stateTick++;
			break;
		case 8:
			preFightStep();
			break;
		case 12:
			if (stateTick < 80) {
				stateTick++;
				break;
			}
			setState((byte) 8);
			stateTick = -1;
			break;
		case 13:
			// Waits a time scaled by host.textSpeed: speed 5 gives 470 / 5 + 30 = 124 ticks. It
			// then swaps resource 44 for 46 and goes to state 26.
			if (stateTick < 470 / host.textSpeed + 30) {
				stateTick++;
				break;
			}
			loadResource(46);
			freeResource(44);
			setState((byte) 26);
			break;
		case 14:
			// Continue countdown. Tick 100 puts player1 in action 32. At tick 120, an action other
			// than 28 or 21 returns to the menu, while 28 (set by confirm) or 21 reloads the fight
			// through state 8.
			if (stateTick < 120) {
				stateTick++;
				if (stateTick == 100) {
					player1.setAction((byte) 32, false, false);
				}
			} else if (player1.action != 28 && player1.action != 21) {
				returnToMenu();
			} else {
				setState((byte) 8);
				stateTick = -1;
			}
			player1.faceTowards(player2);
			break;
		case 22:
			// Moves to the main menu on the 17th tick.
			if (stateTick > 15) {
				setState((byte) 0);
			}
			stateTick++;
			break;
		case 26:
			// After 30 waiting ticks, frees resource 46 and applies the story unlock.
			if (stateTick < 30) {
				stateTick++;
				break;
			}
			freeResource(46);
			unlockNextCharacter();
			break;
		case 33:
			victoryLoadStep();
			break;
		case 34:
			roundLoadStep();
			break;
		default:
			break;
		}
	}

	/**
	 * Loads one resource per tick so start-up is spread over frames. After the last one it reads
	 * the AI table and moves to state 21, where sound is switched on or off.
	 */
	void loadStep() {
		if (stateTick < loadList.length) {
			loadResource(loadList[stateTick]);
			stateTick++;
		} else {
			loadAi("/datas/ai.dat");
			setState((byte) 21);
		}
	}

	/**
	 * Same one-entry-per-tick pattern, then state 22 for resultType 0 or state 29 for resultType
	 * 1. autoPlay and endlessCleared are cleared on the way out.
	 */
	void victoryLoadStep() {
		if (stateTick < victoryLoadList.length) {
			if (victoryLoadList[stateTick] < 0) {
				freeResource(victoryLoadList[stateTick]);
			} else {
				loadResource(victoryLoadList[stateTick]);
			}
			stateTick++;
		} else {
			menuIndex = 0;
			idleTicks = 0;
			if (resultType == 0) {
				setState((byte) 22);
			} else if (resultType == 1) {
				setState((byte) 29);
			}
			autoPlay = false;
			endlessCleared = false;
		}
	}

	/**
	 * After 15 ticks, swaps resource 100 for 101 and enters state 2.
	 */
	void splashStep() {
		introDelay = 15;
		if (stateTick >= introDelay) {
			freeResource(100);
			loadResource(101);
			introDelay = 20;
			setState((byte) 2);
		}
		stateTick++;
	}

	/**
	 * After 20 ticks, frees resource 101 and starts loading in state 3.
	 */
	void logoStep() {
		introDelay = 20;
		stateTick++;
		if (stateTick >= introDelay) {
			freeResource(101);
			setState((byte) 3);
		}
	}

	/**
	 * Counts up to 7, which takes 8 ticks after a -1 start. It then clears the match score, picks
	 * the opponent's music and starts loading in state 34.
	 */
	void preFightStep() {
		if (stateTick < 7) {
			stateTick++;
		} else {
			p1Wins = 0;
			p2Wins = 0;
			stageIndex = GameConstants.characterMusic[player2.characterIndex];
			setState((byte) 34);
		}
	}

	/**
	 * Frees or loads one roundLoadList entry per tick, then sets up the round. applyModeSettings
	 * must run before resetRound, which reads recording, and resumeFight then sets both powers to
	 * 240.
	 */
	void roundLoadStep() {
		if (stateTick < roundLoadList.length) {
			if (roundLoadList[stateTick] < 0) {
				freeResource(-roundLoadList[stateTick]);
			} else {
				loadResource(roundLoadList[stateTick]);
			}
			stateTick++;
		} else {
			applyModeSettings();
			resetRound();
			resumeFight();
			// A replay starts directly in the fighting phase with the health and power stored for
			// its slot, and turns recording off.
			if (replaying) {
				roundState = 2;
				player1.controllable = true;
				player2.controllable = true;
				replayClock = -1;
				player1.setAction((byte) 0, false, true);
				player2.setAction((byte) 0, false, true);
				player1.health = replayHealth;
				player1.energy = replayPower1;
				player2.energy = replayPower2;
				recording = false;
			} else if (mode == 0 && tutorialDone == 0 && deckIndex == 0 || menuIndex == 7) {
				roundState = 7;
				tutorialStep = 0;
				p1PowerLimit = false;
				p2PowerLimit = false;
			} else {
				// Modes 2, 4 and 6 skip the intro poses. Mode 4 also skips the wait and starts
				// fighting at once.
				if (mode != 2 && mode != 4 && mode != 6) {
					player1.playIntro();
					player2.playIntro();
					roundState = 0;
				} else {
					player1.setAction((byte) 0, false, true);
					player2.setAction((byte) 0, false, true);
				}
				if (mode == 4) {
					roundState = 2;
				}
			}
			// Survival carries health over with a bonus of 20, capped at max: 90 left from the
			// last round gives 110, capped to 100. The health display starts from the carried
			// value.
			if (mode == 2) {
				player1.health = survivalHealth + 20;
				host.displayedHealth = survivalHealth;
				player1.energy = survivalPower;
				if (player1.health > player1.maxHealth) {
					player1.health = player1.maxHealth;
				}
			} else {
				host.displayedHealth = player1.health;
			}
			// These overwrite the snapshot resetRound took before resumeFight set the power to
			// 240.
			replayHealth = player1.health;
			replayPower1 = player1.energy;
			replayPower2 = player2.energy;
		}
	}

	/**
	 * One fight tick. When not frozen, it runs AI or replay commands, both fighters' actions and
	 * movement, facing, hits, combo resets, separation, clamping and effects, then the camera. The
	 * freeze counter, round phase, power pin and banner run even while frozen.
	 */
	void updateFight() {
		if (roundState == 2) {
			replayClock++;
		}
		// A lifted limit pins power at 400, both here and again after the round update.
		if (!p1PowerLimit) {
			player1.energy = 400;
		}
		if (!p2PowerLimit) {
			player2.energy = 400;
		}
		if (mode == 4) {
			// Mode 4 heals both fighters every tick.
			regenerate(player1);
			regenerate(player2);
		}
		if (mode == 5) {
			// The demo keeps autoPlay on and returns to the menu after 500 ticks.
			autoPlay = true;
			if (stateTick < 500) {
				stateTick++;
			} else {
				returnToMenu();
			}
		}
		if (!frozen) {
			updateTutorial();
			if (roundState == 2) {
				if (replaying) {
					// Each playReplayStep plays at most one entry, so four calls let up to four
					// commands recorded on the same tick run in one tick.
					playReplayStep();
					playReplayStep();
					playReplayStep();
					playReplayStep();
				} else {
					if (mode == 4) {
						// In mode 4, player2 follows aiOption: 1 runs the full AI, 2 keeps it in
						// action 2, 3 sends command 4 whenever it is idle, and 0 leaves it alone.
						switch (aiOption) {
						case 1:
							runAi(player2, player1);
							break;
						case 2:
							if (player2.action == 0) {
								forceAction(player2, (byte) 2, false, true);
							}
							break;
						case 3:
							if (player2.action == 0) {
								player2.command((byte) 4);
							}
							break;
						default:
							break;
						}
					} else {
						runAi(player2, player1);
					}
					if (autoPlay) {
						runAi(player1, player2);
					}
				}
			}
			player1.processAction();
			player2.processAction();
			player1.update();
			player2.update();
			// hitsSuspended stops this turning; updateFacing below still turns fighters that are
			// in neutral actions.
			if (!hitsSuspended) {
				player2.faceTowards(player1);
				player1.faceTowards(player2);
			}
			// Outside the fighting and tutorial phases, stun is cleared and no hits are checked.
			if (roundState != 2 && roundState != 7) {
				player1.stunned = false;
				player2.stunned = false;
			} else {
				checkCollisions();
			}
			// Combo counters are reset every fighting tick, except in mode 4.
			if (roundState == 2 && mode != 4) {
				player1.resetCombo(player2);
				player2.resetCombo(player1);
			}
			if (roundState == 2 || roundState == 7) {
				separatePlayers();
			}
			updateFacing();
			clampPlayer(player1, player2);
			clampPlayer(player2, player1);
			spawnAttackEffects(player1);
			spawnAttackEffects(player2);
			updateEffects();
			// A super's white flash waits until its finale has been drawn; a knockout flashes red
			// for one tick.
			if (effectType == 7) {
				fightPaused = true;
			}
			announceFlag = effectType == 5;
			effectType = 0;
			// The camera stays put during the intro poses.
			if (roundState != 0) {
				updateCamera();
			}
		}
		// A freezeTicks of 3 set during tick T freezes ticks T+1 to T+3, because frozen is set at
		// the end of each tick while the count is above 0.
		if (freezeTicks > 0) {
			frozen = true;
			freezeTicks--;
		} else {
			frozen = false;
		}
		updateRoundState();
		if (!p1PowerLimit) {
			player1.energy = 400;
		}
		if (introTimer < GameConstants.hitEffectFrames.length + 1) {
			showBanner = true;
			introTimer++;
		} else {
			showBanner = false;
		}
	}

	/**
	 * Spawns effect-type-7 trails. Actions 19 and 20 give one effect on frame 1. For moves,
	 * moveData[character][move][6] picks a pattern and entries 7 and 8 give frames f7 and f8: 1
	 * every even frame in (f7, f8] behind; 2 once at f7+1; 3 the same on both sides; 4 a pair
	 * about 65 px ahead; 5 and 6 like 2 and 1 but only in action 31, with 6 on both sides.
	 */
	void spawnAttackEffects(PlayerActor actor) {
		if (actor.action == 19 && actor.stunTime == 0 && actor.frame == 1) {
			spawnEffect(7, actor.x + (actor.facingRight ? -25 : 25), actor.y, actor.facingRight);
		}
		if (actor.action == 20 && actor.stunTime == 0 && actor.frame == 1) {
			spawnEffect(7, actor.x + (actor.facingRight ? 25 : -25), actor.y, !actor.facingRight);
		}
		if (actor.isActing) {
			switch (GameConstants.moveData[actor.characterIndex][actor.moveIndex][6]) {
			case 1:
				if (actor.action != 31 && actor.frame > GameConstants.moveData[actor.characterIndex][actor.moveIndex][7]
						&& actor.frame <= GameConstants.moveData[actor.characterIndex][actor.moveIndex][8]
						&& actor.frame % 2 == 0) {
					spawnEffect(7, actor.x + (actor.facingRight ? -25 : 25), actor.y, actor.facingRight);
				}
				break;
			case 2:
				if (actor.frame == GameConstants.moveData[actor.characterIndex][actor.moveIndex][7] + 1) {
					spawnEffect(7, actor.x + (actor.facingRight ? -25 : 25), actor.y, actor.facingRight);
				}
				break;
			case 3:
				if (actor.frame == GameConstants.moveData[actor.characterIndex][actor.moveIndex][7] + 1) {
					spawnEffect(7, actor.x + (actor.facingRight ? -25 : 25), actor.y, actor.facingRight);
					spawnEffect(7, actor.x + (actor.facingRight ? 25 : -25), actor.y, !actor.facingRight);
				}
				break;
			case 4:
				if (actor.frame == GameConstants.moveData[actor.characterIndex][actor.moveIndex][7] + 1) {
					spawnEffect(7, actor.x + (actor.facingRight ? 65 : -65) - 5, actor.y, actor.facingRight);
					spawnEffect(7, actor.x + (actor.facingRight ? 65 : -65) + 5, actor.y, !actor.facingRight);
				}
				break;
			case 5:
				if (actor.action == 31 && actor.frame == GameConstants.moveData[actor.characterIndex][actor.moveIndex][7] + 1) {
					spawnEffect(7, actor.x + (actor.facingRight ? -25 : 25), actor.y, actor.facingRight);
				}
				break;
			case 6:
				if (actor.action == 31 && actor.frame > GameConstants.moveData[actor.characterIndex][actor.moveIndex][7]
						&& actor.frame <= GameConstants.moveData[actor.characterIndex][actor.moveIndex][8]
						&& actor.frame % 2 == 0) {
					spawnEffect(7, actor.x + (actor.facingRight ? -25 : 25), actor.y, actor.facingRight);
					spawnEffect(7, actor.x + (actor.facingRight ? 25 : -25), actor.y, !actor.facingRight);
				}
				break;
			default:
				break;
			}
		}
		// A pattern-10 projectile leaves a trail at y 275 on even effect frames after f7.
		if (actor.projectileActive && !actor.isBlackDash
				&& GameConstants.moveData[actor.characterIndex][actor.moveIndex][6] == 10
				&& actor.effectFrame > GameConstants.moveData[actor.characterIndex][actor.moveIndex][7]
				&& actor.effectFrame % 2 == 0) {
			spawnEffect(7, actor.effectX + (actor.projectileFacingRight ? -25 : 25), 275, actor.projectileFacingRight);
		}
	}

	/**
	 * Tutorial input: each step passes on only the keys it teaches.
	 */
	void handleTutorialInput() {
		switch (tutorialStep) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 16:
			// Walking steps pass keys on only while a direction is held or player1 is already
			// walking. Steps 0 and 1 record that the taught direction was used.
			if (!Input.held(16400) && !Input.held(32832) && player1.action != 1 && player1.action != 2) {
				break;
			}
			handlePlayerKeys();
			if (tutorialStep == 0 && Input.held(16400) || tutorialStep == 1 && Input.held(32832)) {
				tutorialMoved = true;
			}
			break;

		case 4:
		case 12:
			if (player1.action != 1 && player1.action != 2 && player1.action != 0 && player1.action != 16
					&& (player1.action != 19 || player1.isLocked)) {
				break;
			}
			if (Input.pressed(8) || Input.held(32832) && Input.pressed(4100)) {
				if (player1.facingRight) {
					player1.command((byte) 3);
				} else {
					player1.command((byte) 5);
				}
			}
			if (Input.pressed(2) || Input.held(16400) && Input.pressed(4100)) {
				if (!player1.facingRight) {
					player1.command((byte) 3);
				} else {
					player1.command((byte) 5);
				}
			}
			if (Input.pressed(4100)) {
				player1.command((byte) 4);
			}
			break;

		// Step 5 accepts only command 17 and step 6 only command 16, each from a double tap and
		// only in action -4 or -5.
		case 5:
			if (player1.action != -4 && player1.action != -5) {
				break;
			}
			if (Input.pressed(16400)) {
				if (isDoubleTap(16400)) {
					if (player1.facingRight) {
						player1.command((byte) 17);
					}
				} else {
					startTap(16400);
				}
			}
			if (Input.pressed(32832)) {
				if (isDoubleTap(32832)) {
					if (player1.facingRight) {
						break;
					}
					player1.command((byte) 17);
					break;
				}
				startTap(32832);
			}
			break;

		case 6:
			if (player1.action != -4 && player1.action != -5) {
				break;
			}
			if (Input.pressed(16400)) {
				if (isDoubleTap(16400)) {
					if (!player1.facingRight) {
						player1.command((byte) 16);
					}
				} else {
					startTap(16400);
				}
			}
			if (Input.pressed(32832)) {
				if (isDoubleTap(32832)) {
					if (player1.facingRight) {
						player1.command((byte) 16);
					}
					break;
				}
				startTap(32832);
			}
			break;

		case 7:
			if (player1.action == -5 && Input.pressed(262176)) {
				player1.command((byte) 9);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Runs every tutorial tick. Steps 4, 5, 6, 12 and 15 advance tutorialStep themselves; the
	 * others go through markStepDone. A marked step waits until player2 is in action 0, 22 or 16,
	 * then saves the step, refills player2's health and pauses in step 30.
	 */
	void updateTutorial() {
		if (roundState == 7) {
			switch (tutorialStep) {
			case 0:
				if (player1.action == 0 && tutorialMoved) {
					tutorialMoved = false;
					markStepDone();
				}
				break;

			case 1:
				if (player1.action == 0 && tutorialMoved) {
					tutorialMoved = false;
					markStepDone();
				}
				break;

			case 2:
				if (player1.action == 20) {
					markStepDone();
				}
				break;

			case 3:
				if (player1.action == 19) {
					markStepDone();
				}
				break;

			case 4:
				if (Input.pressed(4100) || Input.pressed(8) || Input.pressed(2)) {
					handleTutorialInput();
				}
				if (player1.action == -5) {
					tutorialStep++;
					hitsSuspended = true;
				}
				break;

			case 5:
				if (Input.pressed(16400)) {
					handleTutorialInput();
				}
				if (player1.action == 20) {
					hitsSuspended = false;
					tutorialStep++;
				}
				break;

			case 6:
				if (player1.action == -5) {
					hitsSuspended = true;
				}
				if (Input.pressed(32832)) {
					handleTutorialInput();
				}
				if (player1.action == 19) {
					hitsSuspended = false;
					tutorialStep++;
				}
				break;

			case 7:
				if (player1.action == -5) {
					hitsSuspended = true;
				}
				if (Input.pressed(262176)) {
					handleTutorialInput();
					hitsSuspended = false;
				}
				if (player1.action == 0) {
					markStepDone();
				}
				break;

			case 8:
				if (Input.pressed(262176) || Input.held(262176)) {
					handleRoundInput();
				}
				// Steps 8 to 11 keep player2 in action 1 as a target, forcing it again whenever it
				// returns to 0.
				if (player2.action == 0) {
					forceAction(player2, (byte) 1, false, true);
				}
				if (player2.action == -18) {
					markStepDone();
				}
				break;

			case 9:
				if (Input.pressed(128) && !player2.hurt) {
					handleRoundInput();
				}
				if (player2.action == 0) {
					forceAction(player2, (byte) 1, false, true);
				}
				if (player2.action == 16) {
					markStepDone();
					player2.hurt = false;
				}
				break;

			case 10:
				if (Input.pressed(256) && !player2.hurt) {
					handleRoundInput();
				}
				if (player2.action == 0) {
					forceAction(player2, (byte) 1, false, true);
				}
				if (player2.action == 16) {
					markStepDone();
					player2.hurt = false;
				}
				break;

			case 11:
				if (Input.pressed(512) && !player2.hurt) {
					handleRoundInput();
				}
				if (player2.action == 0) {
					forceAction(player2, (byte) 1, false, true);
				}
				if (player2.action == 16) {
					markStepDone();
					player2.hurt = false;
				}
				break;

			case 12:
				if (Input.pressed(4100) || Input.pressed(8) || Input.pressed(2)) {
					handleTutorialInput();
				}
				if (player1.action == -5) {
					tutorialStep++;
					hitsSuspended = true;
				}
				break;

			case 13:
				if ((Input.pressed(512) || Input.pressed(256) || Input.pressed(128)) && !player2.hurt) {
					handleRoundInput();
				}
				if (player1.action == 38) {
					hitsSuspended = false;
					markStepDone();
					player2.hurt = false;
				}
				break;

			case 14:
				handleRoundInput();
				if (player2.action == 0) {
					forceAction(player2, (byte) 2, false, true);
				}
				if (player2.action == 22) {
					markStepDone();
				}
				break;

			case 15:
				if (player1.action == 15 && player1.frame == 0) {
					hitsSuspended = true;
					tutorialStep++;
				}
				break;

			case 16:
				handleTutorialInput();
				if (player1.action != 19 && player1.action != 20) {
					break;
				}
				hitsSuspended = false;
				markStepDone();
				break;

			case 30:
				// Step 30 waits 21 ticks, then restores the saved step and advances past it.
				if (stateTick < 20) {
					stateTick++;
					break;
				}
				tutorialStep = savedStep;
				nextTutorialStep();
				break;

			default:
				break;
			}
			// handleTutorialInput also runs after the switch on every tutorial tick.
			handleTutorialInput();
			if (stepDone && (player2.action == 0 || player2.action == 22 || player2.action == 16)) {
				savedStep = (byte) tutorialStep;
				tutorialStep = 30;
				stateTick = 0;
				player2.health = player2.maxHealth;
				stepDone = false;
			}
		}
	}

	void updateRoundState() {
		switch (roundState) {
		case 0:
			// Intro poses last 31 ticks, then both fighters go idle. Fighting starts 16 ticks
			// later, with control enabled.
			if (stateFrames < 30) {
				stateFrames++;
				break;
			}
			stateFrames = 0;
			roundState = 1;
			player1.setAction((byte) 0, false, true);
			player2.setAction((byte) 0, false, true);
			break;
		case 1:
			if (stateFrames < 15) {
				stateFrames++;
				break;
			}
			stateFrames = 0;
			roundState = 2;
			player1.controllable = true;
			player2.controllable = true;
			break;
		case 2:
			tickTimer();
			if (player1.health > 0 && player2.health > 0) {
				if (timeLeft <= 0) {
					// time over: the higher share of health wins
					if (player1.health * 1200 / player1.maxHealth > player2.health * 1200 / player2.maxHealth) {
						p1Wins++;
						p1WonRound = true;
					} else if (player1.health * 1200 / player1.maxHealth < player2.health * 1200 / player2.maxHealth) {
						p2Wins++;
						p2WonRound = true;
					}
					stateFrames = 0;
					roundState = 6;
					player1.controllable = false;
					player2.controllable = false;
				}
				break;
			}
			// In mode 4 a knockout does not end the round.
			if (mode != 4) {
				player1.resetCombo(player2);
				player2.resetCombo(player1);
				// After a knockout the higher raw health wins. Equal health, as in a double
				// knockout, scores no one.
				if (player1.health > player2.health) {
					p1Wins++;
					p1WonRound = true;
				} else if (player1.health < player2.health) {
					p2Wins++;
					p2WonRound = true;
				}
				stateFrames = 0;
				roundState = 3;
				player1.controllable = false;
				player2.controllable = false;
			}
			break;
		case 3:
			// Knockout poses: once the loser is in action 26, the winner plays pose 28 and its
			// last combo picks victoryPose 0 to 3. A double knockout gives 6.
			if (player1.action == 26) {
				if (player2.health > 0) {
					if (player2.playPose((byte) 28)) {
						setComboPose(player2);
					}
					break;
				}
				if (player2.action == 26) {
					victoryPose = 6;
					roundState = 4;
				}
				break;
			}
			if (player2.action == 26 && player1.playPose((byte) 28)) {
				setComboPose(player1);
			}
			break;
		case 4:
			// Survival health and power are copied every tick of this phase for the next round.
			survivalHealth = player1.health;
			survivalPower = player1.energy;
			if (stateFrames < 15) {
				stateFrames++;
				break;
			}
			// After 16 ticks, a winner at full health gets pose 4 and one under 20 health gets
			// pose 5, which delays scoring by another 16 ticks. Poses 4 to 6 score at once; pose 7
			// from time over goes through the same health check.
			if (victoryPose >= 4 && victoryPose != 7) {
				scoreRound();
			} else if (p1WonRound) {
				if (player1.health == player1.maxHealth) {
					victoryPose = 4;
				} else if (player1.health < 20) {
					victoryPose = 5;
				} else {
					scoreRound();
				}
			} else if (p2WonRound) {
				if (player2.health == player2.maxHealth) {
					victoryPose = 4;
				} else if (player2.health < 20) {
					victoryPose = 5;
				} else {
					scoreRound();
				}
			} else {
				scoreRound();
			}
			stateFrames = 0;
			break;
		case 5:
			// Waits 51 ticks, then calls endRound.
			if (stateFrames < 50) {
				stateFrames++;
				break;
			}
			endRound();
			break;
		case 6:
			// Time-over poses: 28 for the winner and 27 for the loser, or 27 for both on a draw.
			// Scoring continues in phase 4.
			if (p1WonRound) {
				if (player1.playPose((byte) 28) && player2.playPose((byte) 27)) {
					victoryPose = 7;
					roundState = 4;
				}
				break;
			}
			if (p2WonRound) {
				if (player1.playPose((byte) 27) && player2.playPose((byte) 28)) {
					victoryPose = 7;
					roundState = 4;
				}
				break;
			}
			if (player1.playPose((byte) 27) && player2.playPose((byte) 27)) {
				victoryPose = 6;
				roundState = 4;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Story clear rewards. The first clear opens character 1. The second needs difficulty 1 or 2
	 * and opens character 3. The third needs difficulty 2 and opens character 5. A missed
	 * requirement or a finished story returns to the menu, and progress is saved in every case.
	 */
	void unlockNextCharacter() {
		unlockedCharacter = -1;
		switch (storyProgress) {
		case 0:
			storyProgress++;
			unlockedCharacters |= 2;
			unlockedCharacter = 1;
			setState((byte) 20);
			break;

		case 1:
			if (difficulty > 0) {
				storyProgress++;
				unlockedCharacters |= 8;
				unlockedCharacter = 3;
				setState((byte) 20);
				break;
			}
			returnToMenu();
			break;

		case 2:
			if (difficulty == 2) {
				storyProgress++;
				unlockedCharacters |= 0x20;
				unlockedCharacter = 5;
				setState((byte) 20);
				break;
			}
			returnToMenu();
			break;

		case 3:
			returnToMenu();
			break;

		default:
			break;
		}
		saveProgress();
	}

	/**
	 * Adds 4 health per tick while not hurt, capped at maxHealth.
	 */
	void regenerate(PlayerActor actor) {
		if (!actor.hurt) {
			actor.health += 4;
		}
		if (actor.health >= actor.maxHealth) {
			actor.health = actor.maxHealth;
		}
	}

	/**
	 * Appends the clock and the command with a 1 or 0 for the issuing side. Once replayTimes is
	 * full, further commands are dropped.
	 */
	void recordCommand(boolean fromPlayer1, byte command) {
		if (replayIndex < replayTimes.length) {
			System.out.println("set recorder " + replayIndex + "   " + command);
			replayTimes[replayIndex] = replayClock;
			replayCommands[replayIndex * 2] = fromPlayer1 ? (byte) 1 : (byte) 0;
			replayCommands[replayIndex * 2 + 1] = command;
			replayIndex++;
		}
	}

	void beginFrame() {
	}

	void endFrame() {
	}

	void resetFrame() {
	}

	/**
	 * Plays the next stored command only when its time equals replayClock, so entries run in order
	 * and at most one per call.
	 */
	void playReplayStep() {
		if (replayIndex < replayLength && replayClock == replayTimes[replayIndex]) {
			if (replayCommands[replayIndex * 2] == 1) {
				player1.command(replayCommands[replayIndex * 2 + 1]);
			} else {
				player2.command(replayCommands[replayIndex * 2 + 1]);
			}
			replayIndex++;
		}
	}

	void markStepDone() {
		stepDone = true;
	}

	/**
	 * Advances from the saved step. Step 14 puts player2 in action 2, step 15 knocks it down, and
	 * step 17 marks the tutorial done, saves it and ends it. Calls made while in step 30 do
	 * nothing.
	 */
	void nextTutorialStep() {
		if (tutorialStep != 30) {
			tutorialStep++;
			switch (tutorialStep) {
			case 14:
				player2.setAction((byte) 2, false, true);
				break;
			case 15:
				knockDown(player2, player1);
				break;
			case 17:
				tutorialDone = 1;
				saveTutorial();
				finishTutorial();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * From the training menu (menuIndex 7), returns to state 32. Otherwise the tutorial round
	 * becomes a normal round, with power limits, a fresh reset and intro poses.
	 */
	void finishTutorial() {
		if (menuIndex == 7) {
			setState((byte) 32);
		} else {
			p1PowerLimit = true;
			p2PowerLimit = true;
			resetRound();
			resumeFight();
			player1.playIntro();
			player2.playIntro();
			roundState = 0;
		}
	}

	/**
	 * Applies a round result; nothing happens during replays, and the progress is saved
	 * afterwards.
	 */
	void scoreRound() {
		if (!replaying) {
			if (p1WonRound) {
				if (mode != 1 && mode != 0) {
					// Mode 3 adds the round time for wins and losses alike, mode 2 counts wins up
					// to 999, and other modes go straight to endRound.
					if (mode == 3) {
						endlessTime += roundTime;
						roundState = 5;
					} else if (mode == 2) {
						survivalWins++;
						if (survivalWins >= 999) {
							survivalWins = 999;
						}
						roundState = 5;
					} else {
						endRound();
					}
				} else {
					// Modes 0 and 1 score a won round. Difficulty scales health and time points by
					// 0.5, 1 or 1.6: at difficulty 1, health 80 and timeLeft 40 give 4000 + 800. A
					// best combo m adds m * (m - 1) * m / 10, so 10 hits give 90, and full health
					// adds 2000.
					if (difficulty == 0) {
						healthScore = player1.health * 50 * 5 / 10;
						timeScore = timeLeft * 20 * 5 / 10;
					} else if (difficulty == 1) {
						healthScore = player1.health * 50;
						timeScore = timeLeft * 20;
					} else if (difficulty == 2) {
						healthScore = player1.health * 50 * 16 / 10;
						timeScore = timeLeft * 20 * 16 / 10;
					}
					comboScore = maxCombo * (maxCombo - 1) * maxCombo / 10;
					if (player1.health == player1.maxHealth) {
						perfectBonus = 2000;
					} else {
						perfectBonus = 0;
					}
					roundScore = healthScore + timeScore + comboScore + perfectBonus;
					totalScore += roundScore;
					roundState = 5;
				}
			} else if (mode == 3) {
				endlessTime += roundTime;
				roundState = 5;
			} else {
				endRound();
			}
			saveProgress();
		}
	}

	/**
	 * Saves player1's stats, then decides the match: two wins in most modes, one in modes 2 and 6.
	 * With no winner yet, draws included, the next round starts against the same opponent.
	 */
	void endRound() {
		saveStats(player1.characterIndex);
		if (mode != 2 && mode != 6) {
			if (p1Wins >= 2) {
				onPlayerWin();
			} else if (p2Wins >= 2) {
				onPlayerLose();
			} else {
				resetRound();
			}
		} else if (p1Wins >= 1) {
			onPlayerWin();
		} else if (p2Wins >= 1) {
			onPlayerLose();
		} else {
			resetRound();
		}
	}

	void onPlayerWin() {
		switch (mode) {
		case 0:
			returnToMenu();
			break;

		case 1:
			// Story moves to the next deck opponent until opponentCount have been beaten, then
			// loads resource 44 for the ending in state 13.
			if (deckIndex < opponentCount - 1) {
				deckIndex++;
				player2.characterIndex = deck[deckIndex];
				setState((byte) 8);
				stateTick = -1;
				break;
			}
			freeResource(11);
			freeResource(1);
			freeResource(4);
			loadResource(44);
			setState((byte) 13);
			break;

		case 2:
			player2.characterIndex = (byte) GameUtil.random(6);
			while (!characterUnlocked(player2.characterIndex)) {
				player2.characterIndex = (byte) GameUtil.random(6);
			}
			setState((byte) 8);
			stateTick = -1;
			break;

		case 3:
			// Endless mode needs five wins in a row (deckIndex 0 to 4). endlessCleared is raised
			// only around saveStats, so that call stores just the clear time.
			if (deckIndex < 4) {
				deckIndex++;
				player2.characterIndex = deck[deckIndex];
				setState((byte) 8);
				stateTick = -1;
				break;
			}
			endlessCleared = true;
			saveStats(player1.characterIndex);
			endlessCleared = false;
			setState((byte) 16);
			break;

		case 6:
			// A challenge win counts only when every stage condition holds. A first clear marks
			// the stage 2 and saves it. While nextSlot has not fallen behind collectedCards, it
			// awards the card from cardOrder and, at the last stage of each chapter (4, 9, 14, 19,
			// 24), one more character bit. A failed condition sends a first attempt to state 30
			// and a cleared stage back to stage select.
			if (challengeCleared()) {
				if (stageProgress[challengeIndex] == 1) {
					stageProgress[challengeIndex] = 2;
					saveStageProgress();
					resultType = 1;
					setState((byte) 33);
					if (nextSlot >= collectedCards) {
						cardAwarded = true;
						byte[] cardOrder = { 6, 12, 18, 24, 1, 7, 13, 19, 25, 2, 8, 14, 20, 26, 3, 9, 15, 21, 27, 4, 10,
								16, 22, 28, 5, 11, 17, 23, 29, 0 };
						chooseSlot(cardOrder[challengeIndex]);
						switch (challengeIndex) {
						case 4:
							unlockedCharacters |= 2;
							break;
						case 9:
							unlockedCharacters |= 4;
							break;
						case 14:
							unlockedCharacters |= 8;
							break;
						case 19:
							unlockedCharacters |= 0x10;
							break;
						case 24:
							unlockedCharacters |= 0x20;
							break;
						default:
							break;
						}
						unlocked[cardSlot] = 1;
						collectedCards++;
					} else {
						cardAwarded = false;
					}
					nextSlot++;
					saveProgress();
					break;
				}
				if (stageProgress[challengeIndex] == 2) {
					setState((byte) 35);
				}
				break;
			}
			if (stageProgress[challengeIndex] == 1) {
				setState((byte) 30);
				break;
			}
			if (stageProgress[challengeIndex] == 2) {
				setState((byte) 35);
			}
			break;

		default:
			break;
		}
	}

	void onPlayerLose() {
		switch (mode) {
		case 0:
			returnToMenu();
			break;

		case 1:
			// After a story loss, player1 moves to the middle of the screen (scrollX + 120) for
			// the continue screen, state 14.
			player1.x = view.scrollX + 120;
			player1.setAction((byte) 27, false, false);
			setState((byte) 14);
			break;

		case 2:
			setState((byte) 15);
			break;

		case 3:
			setState((byte) 17);
			break;

		case 6:
			if (stageProgress[challengeIndex] == 0) {
				setState((byte) 30);
				break;
			}
			setState((byte) 35);
			break;

		default:
			break;
		}
	}

	/**
	 * ANDs all the stage's conditions. &= evaluates every call, and a stage with no pairs counts
	 * as cleared.
	 */
	boolean challengeCleared() {
		boolean cleared = true;
		int length = GameConstants.challengeConditions[challengeIndex][0].length;
		conditionFlags = new boolean[length / 2];
		for (int i = 0; i < length / 2; i++) {
			cleared &= conditionMet(GameConstants.challengeConditions[challengeIndex][0][2 * i],
					GameConstants.challengeConditions[challengeIndex][0][2 * i + 1]);
		}
		return cleared;
	}

	/**
	 * Kind 6 maps values 7 to 9 onto specialHits 0 to 2. Kind 8 needs health below value percent
	 * of max (30 of 100 means under 30). Kind 11 needs timeLeft of at least 99 - value, so value
	 * 30 needs 69 or more. Unknown kinds fail.
	 */
	boolean conditionMet(int kind, int value) {
		boolean result = false;
		switch (kind) {
		case 1:
			result = player2.guardBreaks >= value;
			break;
		case 2:
			result = player1.guardBreaks >= value;
			break;
		case 3:
			result = escapeCount >= value;
			break;
		case 4:
			result = recoveries >= value;
			break;
		case 5:
			result = specialHits[3];
			break;
		case 6:
			result = specialHits[value - 7];
			break;
		case 7:
			result = stageStarted;
			break;
		case 8:
			result = player1.health < player1.maxHealth * value / 100;
			break;
		case 9:
			result = player1.health == player1.maxHealth;
			break;
		case 10:
			result = player1.energy == 400;
			break;
		case 11:
			result = timeLeft >= 99 - value;
			break;
		case 12:
			result = maxCombo >= value;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Thresholds on the winner's last combo: 50 or more gives 3, 25 gives 2, 8 gives 1, and
	 * anything less gives 0.
	 */
	void setComboPose(PlayerActor actor) {
		if (actor.lastCombo >= 50) {
			victoryPose = 3;
		} else if (actor.lastCombo >= 25) {
			victoryPose = 2;
		} else if (actor.lastCombo >= 8) {
			victoryPose = 1;
		} else {
			victoryPose = 0;
		}
		roundState = 4;
	}

	/**
	 * While time remains: in mode 6 the low-health hint shows below 20 percent unless it was the
	 * last hint. With timerRunning, timeTick counts 0 to 10 and the next tick lowers timeLeft and
	 * raises roundTime.
	 */
	void tickTimer() {
		if (timeLeft > 0) {
			if (player1.health < player1.maxHealth * 20 / 100 && mode == 6 && lastHint != 8) {
				showHint(8);
			}
			if (timerRunning) {
				if (timeTick < 10) {
					timeTick++;
				} else {
					roundTime++;
					timeLeft--;
					timeTick = 0;
				}
			}
		}
	}

	/**
	 * Both directions are tested before either reaction runs, so simultaneous hits register for
	 * both fighters.
	 */
	void checkCollisions() {
		checkHit(player1, player2);
		checkHit(player2, player1);
		updateHitReaction(player1, player2);
		updateHitReaction(player2, player1);
	}

	/**
	 * Body hits need isAttacking, an active defender box, a hitStreak of at least 6, and overlap
	 * of the attacker's box1 with the defender's box2. isLanding then stops the same attack from
	 * hitting again.
	 */
	void checkHit(PlayerActor attacker, PlayerActor defender) {
		if (attacker.isAttacking && defender.secondBoxActive && defender.hitStreak >= 6
				&& GameUtil.rectsOverlap(attacker.box1Left, attacker.box1Top, attacker.box1Right, attacker.box1Bottom,
						defender.box2Left, defender.box2Top, defender.box2Right, defender.box2Bottom)) {
			if (!attacker.isLanding) {
				// A multi-hit move sets rehit on the first two contacts; the third resets the
				// count and clears multiHit.
				if (attacker.multiHit) {
					if (attacker.multiHitCount < 2) {
						attacker.multiHitCount++;
						attacker.rehit = true;
					} else {
						attacker.multiHitCount = 0;
						attacker.multiHit = false;
					}
				}
				// A defender in action 6 or 14 blocks; action -34 takes the armor path.
				if (defender.action != 6 && defender.action != 14) {
					if (defender.action == -34) {
						hitArmor(attacker, defender, true, 0, 0, 0, 0);
					} else {
						// Player1's moves 4 to 7 mark specialHits for the challenges and show the
						// matching hint.
						if (attacker.isFirstPlayer && attacker.moveIndex > 3 && attacker.moveIndex < 8) {
							specialHits[attacker.moveIndex - 4] = true;
							switch (attacker.moveIndex - 4) {
							case 0:
								showHint(20);
								break;
							case 1:
								showHint(21);
								break;
							case 2:
								showHint(22);
								break;
							case 3:
								showHint(5);
								break;
							default:
								break;
							}
						}
						attacker.isLanding = true;
						if (defender.x < attacker.x) {
							defender.facingRight = true;
						} else {
							defender.facingRight = false;
						}
						defender.hurt = true;
						defender.hitType = attacker.attackStrength;
						// hitType 0 staggers, or knocks down when the defender is locked or still
						// stunned. Type 2 knocks down. Type 3 takes its damage in
						// updateHitReaction. Types 8 to 12 are throws that place both fighters and
						// hold the defender for the reaction.
						switch (defender.hitType) {
						case 0:
							applyHit(attacker, defender);
							if (!defender.isLocked && defender.stunTime <= 0) {
								playHurt(defender);
								pushApart(defender, attacker, 14);
								break;
							}
							defender.setAction((byte) -17, false, true);
							defender.knockBack(14, 4, -4);
							pushApart(defender, attacker, 14);
							break;
						case 2:
							applyHit(attacker, defender);
							knockDown(attacker, defender);
							pushApart(defender, attacker, 14);
							break;
						case 3:
							playHurt(defender);
							// This hit type leaves isLanding false so the same attack can connect
							// again. Its damage is applied in updateHitReaction.
							attacker.isLanding = false;
							pushApart(defender, attacker, 3);
							break;
						case 8:
							attacker.drawOnTop = false;
							defender.drawOnTop = true;
							attacker.pushable = false;
							defender.pushable = false;
							defender.facingRight = !attacker.facingRight;
							attacker.setAction((byte) 31, true, false);
							defender.setAction((byte) 30, false, false);
							placeThrow(attacker, defender, 36);
							defender.knockBack(16, 4, -4);
							defender.stunTime = 0;
							break;
						case 9:
							attacker.drawOnTop = false;
							defender.drawOnTop = true;
							attacker.pushable = false;
							defender.pushable = false;
							attacker.setAction((byte) 31, true, false);
							defender.setAction((byte) 29, false, false);
							placeThrow(attacker, defender, 50);
							defender.knockBack(0, 4, -4);
							defender.stunTime = 0;
							break;
						case 10:
							attacker.drawOnTop = false;
							defender.drawOnTop = true;
							attacker.pushable = false;
							defender.pushable = false;
							defender.facingRight = !attacker.facingRight;
							attacker.setAction((byte) 31, true, false);
							defender.setAction((byte) 40, false, false);
							placeThrow(attacker, defender, 30);
							defender.knockBack(16, 4, -4);
							defender.stunTime = 3;
							break;
						case 11:
							attacker.drawOnTop = false;
							defender.drawOnTop = true;
							attacker.pushable = false;
							attacker.setAction((byte) 31, true, false);
							defender.setAction((byte) 41, false, false);
							placeThrow(attacker, defender, 43);
							defender.knockBack(16, 4, -8);
							defender.stunTime = 3;
							break;
						case 12:
							attacker.pushable = false;
							attacker.setAction((byte) 31, true, false);
							defender.setAction((byte) 42, false, false);
							defender.stunned = true;
							defender.knockBack(16, 4, -8);
							break;
						default:
							break;
						}
					}
				} else {
					hitGuard(attacker, defender, true, 0, 0, 0, 0);
				}
			}
		} else if (GameUtil.rectsOverlap(attacker.hitLeft, attacker.hitTop, attacker.hitRight, attacker.hitBottom,
				defender.box2Left, defender.box2Top, defender.box2Right, defender.box2Bottom)
				&& attacker.isShoWing && defender.secondBoxActive) {
			int left = attacker.hitLeft > defender.box2Left ? attacker.hitLeft : defender.box2Left;
			int right = attacker.hitRight < defender.box2Right ? attacker.hitRight : defender.box2Right;
			int top = attacker.hitTop > defender.box2Top ? attacker.hitTop : defender.box2Top;
			int bottom = attacker.hitBottom < defender.box2Bottom ? attacker.hitBottom : defender.box2Bottom;
			if (defender.action != 6 && defender.action != 14) {
				if (defender.action == -34) {
					hitArmor(attacker, defender, false, left, right, top, bottom);
				} else {
					defender.hurt = true;
					defender.damaged = true;
					if (attacker.isFirstPlayer && attacker.moveIndex > 3 && attacker.moveIndex < 8) {
						specialHits[attacker.moveIndex - 4] = true;
						switch (attacker.moveIndex - 4) {
						case 0:
							showHint(20);
							break;
						case 1:
							showHint(21);
							break;
						case 2:
							showHint(22);
							break;
						case 3:
							showHint(5);
							break;
						default:
							break;
						}
					}
					switch (attacker.projectileStrength) {
					case 4:
						playHurt(defender);
						shotDamage(attacker, defender, GameUtil.middle(left, right), GameUtil.middle(top, bottom));
						defender.shotHit = true;
						defender.stunTime += attacker.stunBonus;
						break;
					default:
						break;
					}
				}
			} else {
				hitGuard(attacker, defender, false, left, right, top, bottom);
			}
		} else {
			// With no contact this tick, a finished hitType 3 or shot hit turns into a stagger
			// with knockback.
			if (defender.hitType == 3) {
				defender.hurt = true;
				defender.setAction((byte) -17, false, true);
				defender.hitType = -1;
				defender.knockBack(14, 4, -4);
				defender.stunTime += 6;
			}
			if (defender.shotHit) {
				defender.shotHit = false;
				defender.setAction((byte) -17, false, true);
				defender.knockBack(14, 4, -4);
			}
		}
	}

	/**
	 * Places a thrown defender. Near the right view edge it sits 15 px inside with the attacker
	 * distance behind it, and near the left edge the same mirrored. Otherwise it goes 30 px in
	 * front of the attacker, whatever distance is.
	 */
	void placeThrow(PlayerActor attacker, PlayerActor defender, int distance) {
		if (attacker.facingRight && attacker.x + distance > view.scrollX + view.viewWidth - 15) {
			defender.x = view.scrollX + view.viewWidth - 15;
			attacker.x = defender.x - distance;
		} else if (!attacker.facingRight && attacker.x - 30 < view.scrollX + 15) {
			defender.x = view.scrollX + 15;
			attacker.x = defender.x + distance;
		} else {
			defender.x = attacker.facingRight ? attacker.x + 30 : attacker.x - 30;
		}
	}

	/**
	 * Block handling. pushTicks falls by one per player1 block from 12 and rises per player2
	 * block, so twelve straight blocks by either side from the start cause a guard break: action
	 * 22, one more guardBreaks, a 3-tick freeze and guardFrames -1.
	 */
	void hitGuard(PlayerActor attacker, PlayerActor defender, boolean bodyHit, int left, int right, int top,
			int bottom) {
		if (defender.isFirstPlayer) {
			pushTicks--;
			if (pushTicks == 0) {
				defender.setAction((byte) 22, false, true);
				defender.guardBreaks++;
				showHint(2);
				defender.guardFrames = -1;
				freezeTicks = 3;
			}
		} else {
			pushTicks++;
			if (pushTicks == 24) {
				defender.setAction((byte) 22, false, true);
				defender.guardBreaks++;
				showHint(1);
				defender.guardFrames = -1;
				freezeTicks = 3;
			}
		}
		defender.wasHit = true;
		pushApart(defender, attacker, 8);
		if (defender.action == 6) {
			defender.setAction((byte) 14, false, true);
		}
		// Move 2 against a guard that was not just broken knocks the attacker back with a larger
		// push.
		if (attacker.moveIndex == 2 && defender.guardFrames != -1) {
			attacker.setAction((byte) 22, false, true);
			pushApart(defender, attacker, 22);
			spawnEffectBetween(attacker, defender, 8);
		} else if (bodyHit) {
			spawnEffectBetween(attacker, defender, 4);
		} else {
			spawnEffect(4, GameUtil.middle(left, right), GameUtil.middle(top, bottom), attacker.facingRight);
		}
		// Hit type 3 keeps isLanding false so it can go on making contact.
		if (attacker.attackStrength != 3) {
			attacker.isLanding = true;
		}
		int powerGain = 0;
		switch (attacker.moveIndex) {
		case 0:
			powerGain = 3;
			break;
		case 1:
			powerGain = 3;
			break;
		case 2:
			powerGain = 4;
			break;
		case 3:
			powerGain = 3;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			// Special moves give the blocker power based on charge. For example, attackDamage 6
			// gives 6/3 + 1 = 3, while normal moves give a fixed 3 or 4.
			powerGain = attacker.attackDamage / 3 + 1;
			break;
		default:
			break;
		}
		// At difficulty 2 the AI side gains double power.
		if (difficulty == 2 && !defender.isFirstPlayer) {
			defender.energy += powerGain * 2;
		} else {
			defender.energy += powerGain;
		}
	}

	/**
	 * Armor (action -34) uses the same meter but breaks with a knockdown. While armored, the
	 * defender is launched (knockBack 0, 5, -15) and both fighters turn to face each other.
	 */
	void hitArmor(PlayerActor attacker, PlayerActor defender, boolean bodyHit, int left, int right, int top,
			int bottom) {
		if (bodyHit) {
			spawnEffectBetween(attacker, defender, 4);
		} else {
			spawnEffect(4, GameUtil.middle(left, right), GameUtil.middle(top, bottom), attacker.facingRight);
		}
		if (defender.isFirstPlayer) {
			pushTicks--;
			if (pushTicks == 0) {
				defender.guardBreaks++;
				showHint(2);
				knockDown(attacker, defender);
				defender.grabbable = false;
				defender.guardFrames = -1;
				freezeTicks = 3;
			}
		} else {
			pushTicks++;
			if (pushTicks == 24) {
				defender.guardBreaks++;
				showHint(1);
				knockDown(attacker, defender);
				defender.grabbable = false;
				defender.guardFrames = -1;
				freezeTicks = 3;
			}
		}
		if (defender.action == -34) {
			if (player1.x > player2.x) {
				player1.facingRight = false;
			} else {
				player1.facingRight = true;
			}
			if (player2.x > player1.x) {
				player2.facingRight = false;
			} else {
				player2.facingRight = true;
			}
			defender.knockedUp = true;
			defender.wasHit = true;
			defender.knockBack(0, 5, -15);
		}
	}

	/**
	 * Stagger with 6 more stun ticks and the standard knockback.
	 */
	void knockDown(PlayerActor attacker, PlayerActor defender) {
		defender.setAction((byte) -17, false, true);
		defender.stunTime += 6;
		defender.knockBack(14, 4, -4);
	}

	/**
	 * Damage for multi-contact and throw hits, run every tick while the defender is hurt. Type 3
	 * damages every tick. Type 8 counts combo hits on attacker frames 0 and 8, with 16 damage at 8
	 * and a flash at 7. Type 9 damages at frame 8. Types 10 and 11 damage every tick on frames
	 * 4-10 and 4-11. Type 12 hits once at frame 6. Setting hitType to -1 ends the sequence.
	 */
	void updateHitReaction(PlayerActor attacker, PlayerActor defender) {
		if (defender.hurt) {
			defender.isActing = false;
			switch (defender.hitType) {
			case 3:
				applyHit(attacker, defender);
				pushApart(defender, attacker, attacker.pushDistance);
				defender.stunTime += attacker.stunBonus;
				break;
			case 8:
				if (attacker.frame == 0 || attacker.frame == 8) {
					countCombo(attacker);
					if (attacker.frame == 8) {
						defender.health -= 16;
					}
					addPower(attacker, defender);
					defender.damaged = true;
				}
				if (attacker.frame == 7) {
					spawnEffect(1, defender.x, attacker.y - 70, attacker.facingRight);
					bonusFlash = true;
				} else {
					bonusFlash = false;
				}
				if (attacker.frame == 8) {
					defender.hitType = -1;
				}
				break;
			case 9:
				if (attacker.frame == 0 || attacker.frame == 8) {
					countCombo(attacker);
					if (attacker.frame == 8) {
						defender.takeDamage(attacker);
					}
					addPower(attacker, defender);
					defender.damaged = true;
				}
				if (attacker.frame == 8) {
					spawnEffect(0, attacker.facingRight ? attacker.x + 45 : attacker.x - 45, attacker.y - 47,
							attacker.facingRight);
					defender.hitType = -1;
				}
				break;
			case 10:
				if (attacker.frame > 3) {
					if (attacker.frame < 11) {
						applyHit(attacker, defender);
						defender.damaged = true;
						break;
					}
					defender.hitType = -1;
				}
				break;
			case 11:
				if (attacker.frame > 3) {
					if (attacker.frame < 12) {
						applyHit(attacker, defender);
						defender.damaged = true;
						break;
					}
					defender.hitType = -1;
				}
				break;
			case 12:
				if (attacker.frame == 6) {
					countCombo(attacker);
					defender.takeDamage(attacker);
					spawnEffect(1, defender.x, defender.y - 30, !defender.facingRight);
					addPower(attacker, defender);
					defender.stunned = false;
					defender.hitType = -1;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Alternates actions 35 and 36, so a hit during one hurt animation starts the other.
	 */
	void playHurt(PlayerActor actor) {
		if (actor.action == 35) {
			actor.setAction((byte) 36, false, true);
		} else {
			actor.setAction((byte) 35, false, true);
		}
	}

	/**
	 * Subtracts the projectile damage directly; like spawnHitEffect, it adds an extra type-3
	 * effect for hit effects below 3.
	 */
	void shotDamage(PlayerActor attacker, PlayerActor defender, int left, int top) {
		defender.health -= attacker.projectileDamage;
		countCombo(attacker);
		spawnEffect(attacker.hitEffect, left, top, attacker.facingRight);
		if (attacker.hitEffect < 3) {
			spawnEffect(3, left, top, attacker.facingRight);
		}
		addPower(attacker, defender);
	}

	void applyHit(PlayerActor attacker, PlayerActor defender) {
		countCombo(attacker);
		defender.takeDamage(attacker);
		spawnHitEffect(attacker, defender);
		addPower(attacker, defender);
	}

	/**
	 * Normal moves 0 to 3 give the attacker 8 to 13 power and the defender 12 to 19. Specials 4 to
	 * 7 give the attacker nothing and the defender attackDamage * 3 / 2, so 10 gives 15. At
	 * difficulty 2, the AI side's gains double.
	 */
	void addPower(PlayerActor attacker, PlayerActor defender) {
		int attackerGain = 0;
		int defenderGain = 0;
		switch (attacker.moveIndex) {
		case 0:
			attackerGain = 8;
			defenderGain = 12;
			break;
		case 1:
			attackerGain = 10;
			defenderGain = 15;
			break;
		case 2:
			attackerGain = 13;
			defenderGain = 19;
			break;
		case 3:
			attackerGain = 8;
			defenderGain = 12;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			attackerGain = 0;
			defenderGain = attacker.attackDamage * 3 / 2;
			break;
		default:
			break;
		}
		if (difficulty == 2) {
			if (!attacker.isFirstPlayer) {
				attacker.energy += attackerGain * 2;
			} else {
				attacker.energy += attackerGain;
			}
			if (!defender.isFirstPlayer) {
				defender.energy += defenderGain * 2;
			} else {
				defender.energy += defenderGain;
			}
		} else {
			attacker.energy += attackerGain;
			defender.energy += defenderGain;
		}
	}

	/**
	 * moveStep is the attacker's running combo. Player1's best sets maxCombo, and above 20 the
	 * combo hint shows unless it was the last hint. groundLimit is reset on every hit.
	 */
	void countCombo(PlayerActor attacker) {
		attacker.moveStep++;
		if (attacker.isFirstPlayer && attacker.moveStep > maxCombo) {
			maxCombo = attacker.moveStep;
			if (maxCombo > 20 && lastHint != 10) {
				showHint(10);
			}
		}
		attacker.lastCombo = attacker.moveStep;
		attacker.groundLimit = 0;
	}

	/**
	 * Fighters in neutral actions (0, 16, 1, 2) turn to face the opponent.
	 */
	void updateFacing() {
		if (player1.action == 0 || player1.action == 16 || player1.action == 1 || player1.action == 2) {
			if (player1.x > player2.x) {
				player1.facingRight = false;
			} else {
				player1.facingRight = true;
			}
		}
		if (player2.action == 0 || player2.action == 16 || player2.action == 1 || player2.action == 2) {
			if (player2.x > player1.x) {
				player2.facingRight = false;
			} else {
				player2.facingRight = true;
			}
		}
	}

	/**
	 * Moves a fighter away from the other. Against an active projectile the push always applies.
	 * Otherwise, a fighter within 15 of boundWidth on the right, or at x 15 or less on the left,
	 * stays put and the other fighter moves instead.
	 */
	void pushApart(PlayerActor pushed, PlayerActor other, int distance) {
		if (other.projectileActive) {
			if (pushed.x > other.x) {
				pushed.x += distance;
			} else {
				pushed.x -= distance;
			}
		} else if (pushed.x > other.x) {
			if (pushed.x >= view.boundWidth - 15) {
				other.x -= distance;
			} else {
				pushed.x += distance;
			}
		} else if (pushed.x <= 15) {
			other.x += distance;
		} else {
			pushed.x -= distance;
		}
	}

	void separatePlayers() {
		if (player1.pushable && player2.pushable) {
			if (GameUtil.rectsOverlap(player2.box2Left, player2.box2Top, player2.box2Right, player2.box2Bottom,
					player1.box2Left, player1.box2Top, player1.box2Right, player1.box2Bottom)) {
				resolveOverlap();
			}
			player1.lastX = player1.x;
			player2.lastX = player2.x;
		}
	}

	/**
	 * Each side moves half the overlap: box edges at 130 and 110 give 10 each.
	 */
	void resolveOverlap() {
		if (player1.x <= player2.x) {
			pushApart(player2, player1, (player1.box2Right - player2.box2Left) / 2);
			pushApart(player1, player2, (player1.box2Right - player2.box2Left) / 2);
		} else {
			pushApart(player1, player2, (player2.box2Right - player1.box2Left) / 2);
			pushApart(player2, player1, (player2.box2Right - player1.box2Left) / 2);
		}
	}

	/**
	 * Centres the view on the midpoint between the fighters.
	 */
	void updateCamera() {
		view.scrollX = (player1.x + player2.x) / 2 - view.viewWidth / 2;
		view.scrollBy(0, 0);
	}

	/**
	 * Keeps fighters in view. At a screen edge a fighter is held 15 px inside only when the two
	 * are at least viewWidth - 30 apart (210 for a 240 view); the stage bounds always apply. The
	 * method then updates boxes and shots, spawns landing dust, floors health at 0 and caps power
	 * at 400 and combo at 999.
	 */
	void clampPlayer(PlayerActor actor, PlayerActor other) {
		if (roundState != 0) {
			if (actor.x <= view.scrollX + 15 && Math.abs(other.x - actor.x) >= view.viewWidth - 30) {
				actor.x = view.scrollX + 15;
			} else if (actor.x >= view.scrollX + view.viewWidth - 15
					&& Math.abs(other.x - actor.x) >= view.viewWidth - 30) {
				actor.x = view.scrollX + view.viewWidth - 15;
			}
			if (actor.x < view.boundLeft + 15) {
				actor.x = view.boundLeft + 15;
			}
			if (actor.x > view.boundLeft + view.boundWidth - 15) {
				actor.x = view.boundLeft + view.boundWidth - 15;
			}
		}
		actor.updateBoxes();
		actor.updateShot();
		if (actor.justLanded) {
			spawnDust(actor.x, actor.y + 4);
			actor.justLanded = false;
		}
		if (actor.health <= 0) {
			actor.health = 0;
		}
		// guardFrames counts up to 10. hitGuard and hitArmor set it to -1, and a guard break
		// counter needs it to differ from -1.
		if (actor.guardFrames < 10) {
			actor.guardFrames++;
		}
		// A fighter returning to a neutral or pose action ends the opponent's combo.
		if (actor.action == 0 || actor.action == 16 || actor.action == 26 || actor.action == 27
				|| actor.action == 19 || actor.action == 20) {
			bonusFlash = false;
			other.moveStep = 0;
		}
		if (actor.energy >= 400) {
			actor.energy = 400;
		}
		if (actor.moveStep >= 999) {
			actor.moveStep = 999;
		}
	}

	/**
	 * AI per tick. In actions -4 and -5 with stunTime over 20, one roll is checked against running
	 * totals: the reaction rate for command 10, then the distance row's rates for 9 (from -5
	 * only), 16, 17 and 15. With rates 10, then 20, 15, 15, 10, a roll of 25 gives command 9. Rows
	 * here are 0 far, 1 middle, 2 near, the reverse of aiByDistance.
	 */
	void runAi(PlayerActor actor, PlayerActor opponent) {
		int roll = GameUtil.randomPercent();
		switch (actor.action) {
		case -5:
		case -4:
			if (actor.stunTime > 20) {
				int row;
				if (aiDistance > 100) {
					row = 0;
				} else if (aiDistance > 50) {
					row = 1;
				} else {
					row = 2;
				}
				if (roll < GameConstants.aiReactionRates[difficulty][1]) {
					actor.command((byte) 10);
					break;
				}
				if (roll < GameConstants.aiReactionRates[difficulty][1] + GameConstants.aiDefenseRates[difficulty][row][0]) {
					if (actor.action == -5) {
						actor.command((byte) 9);
					}
					break;
				}
				if (roll < GameConstants.aiReactionRates[difficulty][1] + GameConstants.aiDefenseRates[difficulty][row][0]
						+ GameConstants.aiDefenseRates[difficulty][row][1]) {
					actor.command((byte) 16);
					break;
				}
				if (roll < GameConstants.aiReactionRates[difficulty][1] + GameConstants.aiDefenseRates[difficulty][row][0]
						+ GameConstants.aiDefenseRates[difficulty][row][1] + GameConstants.aiDefenseRates[difficulty][row][2]) {
					actor.command((byte) 17);
					break;
				}
				if (roll < GameConstants.aiReactionRates[difficulty][1] + GameConstants.aiDefenseRates[difficulty][row][0]
						+ GameConstants.aiDefenseRates[difficulty][row][1] + GameConstants.aiDefenseRates[difficulty][row][2]
						+ GameConstants.aiDefenseRates[difficulty][row][3]) {
					actor.command((byte) 15);
				}
			}
			break;

		case 0:
		case 16:
			// Idle fighters decide after 5 waiting ticks, walking ones after 7.
			if (actor.aiDelay < 4) {
				actor.aiDelay++;
				break;
			}
			aiDecide(actor, opponent);
			break;

		case 1:
		case 2:
			if (actor.aiDelay < 6) {
				actor.aiDelay++;
				break;
			}
			aiDecide(actor, opponent);
			break;

		case 15:
			// In action 15 with fewer than two combo hits, the reaction rate decides an escape: 25
			// percent command 6, otherwise 7.
			if (actor.comboCount < 2 && roll < GameConstants.aiReactionRates[difficulty][0]) {
				if (GameUtil.randomPercent() < 25) {
					actor.command((byte) 6);
				} else {
					actor.command((byte) 7);
				}
				actor.stunTime = 0;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Records the distance for the tables. After a grab (aiLastAction 8 or 9) against a hurt
	 * opponent, 70 percent grab again; otherwise the distance rules decide.
	 */
	void aiDecide(PlayerActor actor, PlayerActor opponent) {
		aiDistance = Math.abs(actor.x - opponent.x);
		int roll = GameUtil.randomPercent();
		if (actor.aiLastAction != 9 && actor.aiLastAction != 8) {
			aiByDistance(actor, opponent);
		} else if (opponent.hurt) {
			if (roll < 70) {
				actor.command((byte) 8);
				actor.aiLastAction = actor.action;
			} else {
				aiByDistance(actor, opponent);
			}
		} else {
			aiByDistance(actor, opponent);
		}
	}

	/**
	 * Bands: over 100 px gives 2, over 50 gives 1, otherwise 0.
	 */
	void aiByDistance(PlayerActor actor, PlayerActor opponent) {
		if (aiDistance > 100) {
			aiByOpponentAction(actor, opponent, 2);
		} else if (aiDistance > 50) {
			aiByOpponentAction(actor, opponent, 1);
		} else {
			aiByOpponentAction(actor, opponent, 0);
		}
	}

	/**
	 * Maps the opponent's action to a table column. Situation 1 covers actions 1 and 19, or -4/-5
	 * with jumpDrift positive while facing right or negative while facing left. Situation 2 covers
	 * actions 2, 6 and 20, or -4/-5 drifting the other way. Situation 3 covers -17, -18, or -4/-5
	 * with zero drift. Situation 4 covers actions 8 to 10, 5 covers 11, 6 covers 12 and 13, and 0
	 * covers everything else.
	 */
	void aiByOpponentAction(PlayerActor actor, PlayerActor opponent, int distance) {
		if (opponent.action != 1
				&& (opponent.action != -4 && opponent.action != -5
						|| (!opponent.facingRight || opponent.jumpDrift <= 0) && (opponent.facingRight || opponent.jumpDrift >= 0))
				&& opponent.action != 19) {
			if (opponent.action != 2 && opponent.action != 6
					&& (opponent.action != -4 && opponent.action != -5
							|| (!opponent.facingRight || opponent.jumpDrift >= 0) && (opponent.facingRight || opponent.jumpDrift <= 0))
					&& opponent.action != 20) {
				if (opponent.action != -17 && opponent.action != -18
						&& (opponent.action != -4 && opponent.action != -5 || opponent.jumpDrift != 0)) {
					if (opponent.action != 8 && opponent.action != 9 && opponent.action != 10) {
						if (opponent.action == 11) {
							aiAct(actor, distance, 5);
						} else if (opponent.action != 12 && opponent.action != 13) {
							aiAct(actor, distance, 0);
						} else {
							aiAct(actor, distance, 6);
						}
					} else {
						aiAct(actor, distance, 4);
					}
				} else {
					aiAct(actor, distance, 3);
				}
			} else {
				aiAct(actor, distance, 2);
			}
		} else {
			aiAct(actor, distance, 1);
		}
	}

	/**
	 * One roll against running totals of the row: with weights 20 and 10 first, a roll of 25 walks
	 * back. A roll past all eleven totals idles; walking and idling also reset aiDelay.
	 */
	void aiAct(PlayerActor actor, int distance, int situation) {
		int roll = GameUtil.randomPercent();
		if (roll < aiWeight(distance, situation, 0)) {
			actor.moveForward();
			actor.aiDelay = 0;
		} else if (roll < aiWeight(distance, situation, 1)) {
			actor.moveBack();
			actor.aiDelay = 0;
		} else if (roll < aiWeight(distance, situation, 2)) {
			actor.command((byte) 6);
		} else if (roll < aiWeight(distance, situation, 3)) {
			actor.command((byte) 7);
		} else if (roll < aiWeight(distance, situation, 4)) {
			actor.command((byte) 3);
		} else if (roll < aiWeight(distance, situation, 5)) {
			actor.command((byte) 4);
		} else if (roll < aiWeight(distance, situation, 6)) {
			actor.command((byte) 5);
		} else if (roll < aiWeight(distance, situation, 7)) {
			actor.command((byte) 8);
		} else if (roll < aiWeight(distance, situation, 8)) {
			actor.command((byte) 11);
		} else if (roll < aiWeight(distance, situation, 9)) {
			actor.command((byte) 12);
		} else if (roll < aiWeight(distance, situation, 10)) {
			actor.command((byte) 13);
		} else {
			actor.command((byte) 0);
			actor.aiDelay = 0;
		}
		actor.aiLastAction = actor.action;
	}

	/**
	 * Sums the first choice + 1 weights, so each threshold includes all earlier choices.
	 */
	int aiWeight(int distance, int situation, int choice) {
		int sum = 0;
		for (int i = 0; i < choice + 1; i++) {
			sum += aiTable[difficulty][distance][situation][i];
		}
		return sum;
	}

	/**
	 * Skips the call when the fighter is already in that action, so the animation is not restarted
	 * every tick.
	 */
	void forceAction(PlayerActor actor, byte action, boolean effectActive, boolean restart) {
		if (actor.action != action) {
			actor.setAction(action, effectActive, restart);
			actor.isActing = effectActive;
		}
	}

	public void loadResource(int id) {
		host.loadImages(id);
	}

	public void freeResource(int id) {
		host.freeImages(id);
	}

	/**
	 * Advances each active effect one frame and frees it after the last frame listed in rowsData
	 * for its type.
	 */
	void updateEffects() {
		for (int i = 0; i < effects.length; i++) {
			if (effects[i][2] == 1) {
				if (effects[i][3] < GameConstants.rowsData[effects[i][5]].length - 1) {
					effects[i][3]++;
				} else {
					effects[i][2] = 0;
					effects[i][3] = 0;
				}
			}
		}
	}

	void spawnHitEffect(PlayerActor attacker, PlayerActor defender) {
		byte effectType = attacker.hitEffect;
		spawnEffectBetween(attacker, defender, effectType);
		if (effectType < 3) {
			spawnEffectBetween(attacker, defender, 3);
		}
	}

	void spawnEffectBetween(PlayerActor attacker, PlayerActor defender, int type) {
		// The effect sits at the overlap of the attacker's box1 and the defender's box2.
		int left = attacker.box1Left > defender.box2Left ? attacker.box1Left : defender.box2Left;
		int right = attacker.box1Right < defender.box2Right ? attacker.box1Right : defender.box2Right;
		int top = attacker.box1Top > defender.box2Top ? attacker.box1Top : defender.box2Top;
		int bottom = attacker.box1Bottom < defender.box2Bottom ? attacker.box1Bottom : defender.box2Bottom;
		spawnEffect(type, GameUtil.middle(left, right), GameUtil.middle(top, bottom), attacker.facingRight);
	}

	/**
	 * Takes the first free slot and starts at frame -1, so the first updateEffects pass shows
	 * frame 0. When all 30 slots are busy, the effect is dropped.
	 */
	void spawnEffect(int type, int x, int y, boolean facingRight) {
		for (int i = 0; i < effects.length; i++) {
			if (effects[i][2] == 0) {
				effects[i][0] = x;
				effects[i][1] = y;
				effects[i][2] = 1;
				effects[i][3] = -1;
				effects[i][4] = facingRight ? 0 : 1;
				effects[i][5] = type;
				break;
			}
		}
	}

	/**
	 * Two dust effects at the same point, one facing each way.
	 */
	void spawnDust(int x, int y) {
		spawnEffect(6, x, y, false);
		spawnEffect(6, x, y, true);
	}

	void loadAi(String path) {
		aiTable = GameUtil.loadByteArray4D(path);
	}

	void openRecords() {
		// writes the default values when openStore reports 1
		if (GameUtil.openStore("SH10", slotBase + slotStride * slotCount) == 1) {
			// New-store defaults: difficulty 1, character bit 0, tutorial and story 0, smsLevel 0,
			// musicSetting 1, no unlocks, chapter bit 0 and all stages 0; the loop then zeroes the
			// stat records from recordBase.
			GameUtil.writeByte((byte) 1, 1);
			GameUtil.writeByte((byte) 1, 2);
			GameUtil.writeByte((byte) 0, 3);
			GameUtil.writeByte((byte) 0, 4);
			GameUtil.writeByte((byte) 0, 5);
			GameUtil.writeByte((byte) 1, 6);
			GameUtil.writeByte((byte) 0, 7);
			GameUtil.writeByte((byte) 0, 8);
			GameUtil.writeBytes(new byte[30], 9);
			GameUtil.writeByte((byte) 1, 10);
			GameUtil.writeBytes(new byte[30], 20);
			for (int index = recordBase; index < recordBase + 6 * recordSize + 1; index++) {
				GameUtil.writeInt(0, index);
			}
		}
	}

	void closeRecords() {
		GameUtil.closeStore();
	}

	/**
	 * Each save opens the store, writes its records and closes it again, so no store stays open
	 * between calls.
	 */
	void saveProgress() {
		openRecords();
		GameUtil.writeByte(savedDifficulty, 1);
		GameUtil.writeByte(unlockedCharacters, 2);
		GameUtil.writeByte(storyProgress, 4);
		GameUtil.writeByte(smsLevel, 5);
		GameUtil.writeByte(musicSetting, 6);
		GameUtil.writeByte(nextSlot, 8);
		GameUtil.writeBytes(unlocked, 9);
		closeRecords();
	}

	void saveChapters() {
		openRecords();
		GameUtil.writeByte(unlockedChapters, 10);
		closeRecords();
	}

	void saveStageProgress() {
		openRecords();
		GameUtil.writeBytes(stageProgress, 20);
		closeRecords();
	}

	void saveTutorial() {
		openRecords();
		GameUtil.writeByte(tutorialDone, 3);
		closeRecords();
	}

	void touchRecords() {
		openRecords();
		closeRecords();
	}

	/**
	 * Reads every saved field in one open, then recounts collectedCards from the unlock flags.
	 */
	void loadRecord() {
		openRecords();
		difficulty = GameUtil.readByte(1);
		savedDifficulty = difficulty;
		unlockedCharacters = GameUtil.readByte(2);
		tutorialDone = GameUtil.readByte(3);
		storyProgress = GameUtil.readByte(4);
		smsLevel = GameUtil.readByte(5);
		musicSetting = GameUtil.readByte(6);
		nextSlot = GameUtil.readByte(8);
		unlocked = GameUtil.readBytes(9);
		unlockedChapters = GameUtil.readByte(10);
		stageProgress = GameUtil.readBytes(20);
		collectedCards = 0;
		for (int i = 0; i < unlocked.length; i++) {
			if (unlocked[i] == 1) {
				collectedCards++;
			}
		}
		closeRecords();
	}

	/**
	 * Stats for character c start at 30 + 10c: +0 plays, +1 wins, +2 total time, +3, +4 and +6
	 * best score for difficulty 0, 1 and 2, +5 best endless time (0 meaning none), +7 best
	 * survival wins, +9 best combo.
	 */
	void saveStats(byte characterIndex) {
		openRecords();
		int base = recordBase + recordSize * characterIndex;
		// The play count is skipped only for a survival loss. The endless clear call only adds the
		// records: endRound has already counted its last round.
		if (!endlessCleared && (!p2WonRound || mode != 2)) {
			GameUtil.writeInt(GameUtil.readInt(base) + 1, base);
		}
		if (p1WonRound && !endlessCleared) {
			GameUtil.writeInt(GameUtil.readInt(base + 1) + 1, base + 1);
		}
		if (timerRunning && !endlessCleared) {
			GameUtil.writeInt(GameUtil.readInt(base + 2) + roundTime, base + 2);
		}
		if (mode == 1 || mode == 0) {
			if (difficulty == 0) {
				if (totalScore > GameUtil.readInt(base + 3)) {
					GameUtil.writeInt(totalScore, base + 3);
				}
			} else if (difficulty == 1) {
				if (totalScore > GameUtil.readInt(base + 4)) {
					GameUtil.writeInt(totalScore, base + 4);
				}
			} else if (difficulty == 2 && totalScore > GameUtil.readInt(base + 6)) {
				GameUtil.writeInt(totalScore, base + 6);
			}
		}
		if (mode == 3 && endlessCleared && (endlessTime < GameUtil.readInt(base + 5) || GameUtil.readInt(base + 5) == 0)) {
			GameUtil.writeInt(endlessTime, base + 5);
		}
		if (mode == 2 && survivalWins > GameUtil.readInt(base + 7)) {
			GameUtil.writeInt(survivalWins, base + 7);
		}
		if (mode != 4 && maxCombo > GameUtil.readInt(base + 9)) {
			GameUtil.writeInt(maxCombo, base + 9);
		}
		closeRecords();
	}

	/**
	 * Copies all six characters' stat rows into records for the viewer.
	 */
	void loadStats() {
		openRecords();
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < recordSize; j++) {
				records[i][j] = GameUtil.readInt(recordBase + i * recordSize + j);
			}
		}
		closeRecords();
	}

	/**
	 * Zeroes one character's row both in memory and in the store.
	 */
	void clearStats(int characterIndex) {
		openRecords();
		for (int j = 0; j < recordSize; j++) {
			records[characterIndex][j] = 0;
		}
		for (int j = recordBase + characterIndex * recordSize; j < recordBase + characterIndex * recordSize + recordSize; j++) {
			GameUtil.writeInt(0, j);
		}
		closeRecords();
	}

	void setup() {
	}

	/**
	 * Header at slotBase + 17 * slot: used flag, characters, command count, mode, starting health
	 * and powers, palettes, outfits and the date, with Calendar.MONTH counted from 0. The arrays
	 * follow at header + 15 and + 16; slot 1 uses 107 for the flag and 122 and 123 for the arrays.
	 */
	void saveSlot(int slot) {
		openRecords();
		GameUtil.writeByte((byte) 1, slotBase + slotStride * slot);
		GameUtil.writeByte(player1.characterIndex, slotBase + slotStride * slot + 1);
		GameUtil.writeByte(player2.characterIndex, slotBase + slotStride * slot + 2);
		GameUtil.writeInt(replayIndex, slotBase + slotStride * slot + 3);
		GameUtil.writeByte(mode, slotBase + slotStride * slot + 4);
		GameUtil.writeInt(replayHealth, slotBase + slotStride * slot + 5);
		GameUtil.writeInt(replayPower1, slotBase + slotStride * slot + 6);
		GameUtil.writeInt(replayPower2, slotBase + slotStride * slot + 7);
		GameUtil.writeByte(player1.palette, slotBase + slotStride * slot + 8);
		GameUtil.writeByte(player2.palette, slotBase + slotStride * slot + 9);
		GameUtil.writeByte(player1.outfit, slotBase + slotStride * slot + 10);
		GameUtil.writeByte(player2.outfit, slotBase + slotStride * slot + 11);
		GameUtil.writeInt(calendar.get(Calendar.YEAR), slotBase + slotStride * slot + 12);
		GameUtil.writeInt(calendar.get(Calendar.MONTH), slotBase + slotStride * slot + 13);
		GameUtil.writeInt(calendar.get(Calendar.DAY_OF_MONTH), slotBase + slotStride * slot + 14);
		GameUtil.writeInts(replayTimes, slotBase + slotHeader + slotStride * slot, replayIndex);
		GameUtil.writeBytes(replayCommands, slotBase + slotHeader + slotStride * slot + 1);
		closeRecords();
	}

	/**
	 * Returns false and leaves both replay arrays null when the slot's used flag is not 1.
	 */
	boolean loadSlot(int slot) {
		replayTimes = null;
		replayCommands = null;
		openRecords();
		if (GameUtil.readByte(slotBase + slotStride * slot) == 1) {
			player1.characterIndex = GameUtil.readByte(slotBase + slotStride * slot + 1);
			player2.characterIndex = GameUtil.readByte(slotBase + slotStride * slot + 2);
			replayLength = GameUtil.readInt(slotBase + slotStride * slot + 3);
			mode = GameUtil.readByte(slotBase + slotStride * slot + 4);
			replayHealth = GameUtil.readInt(slotBase + slotStride * slot + 5);
			replayPower1 = GameUtil.readInt(slotBase + slotStride * slot + 6);
			replayPower2 = GameUtil.readInt(slotBase + slotStride * slot + 7);
			player1.palette = GameUtil.readByte(slotBase + slotStride * slot + 8);
			player2.palette = GameUtil.readByte(slotBase + slotStride * slot + 9);
			player1.outfit = GameUtil.readByte(slotBase + slotStride * slot + 10);
			player2.outfit = GameUtil.readByte(slotBase + slotStride * slot + 11);
			replayTimes = GameUtil.readInts(slotBase + slotHeader + slotStride * slot, replayLength);
			replayCommands = GameUtil.readBytes(slotBase + slotHeader + slotStride * slot + 1);
			closeRecords();
			return true;
		}
		closeRecords();
		return false;
	}

	/**
	 * Clears only the used flag; the stored data stays until overwritten.
	 */
	void deleteSlot(int slot) {
		openRecords();
		GameUtil.writeByte((byte) 0, slotBase + slotStride * slot);
		closeRecords();
	}

	/**
	 * Reads each slot's used flag and characters, then the year, month and day at offsets 12 to 14
	 * (j + 9 for j from 3 to 5).
	 */
	void loadSlotInfo(byte slotMode) {
		openRecords();
		this.slotMode = slotMode;
		for (int i = 0; i < slotCount; i++) {
			for (int j = 0; j < 3; j++) {
				slotInfo[i][j] = GameUtil.readByte(slotBase + slotStride * i + j);
			}
			for (int j = 3; j < 6; j++) {
				slotInfo[i][j] = GameUtil.readInt(slotBase + slotStride * i + j + 9);
			}
		}
		closeRecords();
	}

	/**
	 * On success, smsType 0 raises smsLevel by one and smsType 1 sets smsChapter's bit, each saved
	 * at once. smsState becomes 3 on success or 2 on failure, which lets the order screens send
	 * again.
	 */
	public void onSmsResult(String number, String text, String detail, boolean success) {
		if (success) {
			switch (smsType) {
			case 0:
				smsLevel++;
				saveProgress();
				break;
			case 1:
				unlockedChapters |= 1 << smsChapter;
				saveChapters();
				break;
			default:
				break;
			}
			smsState = 3;
		} else {
			smsState = 2;
		}
	}
}
