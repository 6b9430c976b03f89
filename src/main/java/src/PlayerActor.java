/*
 * One fighter of a two-fighter match. It loads its character's sprite sheets, frame boxes and
 * animation tables, turns one buffered command per tick into an animation, and advances that
 * animation with jump physics. It also runs a single effect slot that is either a projectile or a
 * knockout arc. command() fills a one-command slot that processAction() empties, possibly
 * recording it through game; update() then finds the opponent on game and runs updateFrame(),
 * which reacts to the opponent, steps updateAnimation() along the loopTable chain, and refreshes
 * the boxes, the effect and the hit rectangle. load() must run first, because every animation step
 * reads animationTable and loopTable, and the actor also writes shared flags on game such as
 * frozen, showBanner, effectType and stageStarted.
 */
package src;

import app.util.BitmapImage;
import app.util.GameUtil;
import app.util.Level;
import app.util.Viewport;

/**
 * x, y, frame, currentIndex, facingRight and secondBoxActive are assigned here but not declared,
 * so they come from Level; the constant tables read here (moveData, projectileTable, comboTable,
 * effectAnims, effect3) are qualified with GameConstants.
 */
public class PlayerActor extends Level implements GameConstants {

	int aiDelay;
	byte hitEffect;
	int pushDistance;
	byte comboCount;
	int superOffsetX;
	int superY;
	int yMax2;
	int groundY;
	int jumpTimer;
	int shiftX;
	int xShift;
	int effectCount;
	int safeZone;
	/**
	 * Front and back drawing layers: loadHead and loadLegs fill their frame boxes, and render
	 * draws tail, then this actor's own layer, then head, all at this actor's currentIndex and
	 * position.
	 */
	Level head = new Level();
	Level tail = new Level();
	int[][] pullTowards;
	byte multiHitCount;
	byte hitLevel;

	GameScreen game;

	/**
	 * pendingAction and actionReady form a one-command slot: command stores a command only while
	 * actionReady is true, and processAction runs it, reopens the slot and sets pendingAction back
	 * to -1, so the first command of a tick wins.
	 */
	byte pendingAction;
	boolean actionReady;

	int animTimer;

	boolean isHitting;

	boolean drawOnTop;

	boolean isJumping;

	boolean isStrafing;

	boolean jumpedThisFrame;

	int jumpSpeed = 100;
	boolean justLanded = false;
	int landedTimer = 0;
	int maxYLimit = 1000;

	// Combat
	int hitStreak;
	int stanceCycleIndex;
	byte attackDamage;
	byte attackStrength;
	byte stunBonus;
	byte hitType;

	int comboFrame;
	int comboIndex;
	int roundState = 1;
	int holdTimer;
	boolean didCombo;
	boolean keepCombo;
	boolean isFirstPlayer;
	boolean isLocked = false;
	boolean isAttacking;
	boolean isLanding;
	boolean isMoving;
	boolean pushable = true;
	boolean isfloating;
	boolean inAir;
	boolean isCharging;
	boolean chargeLocked;

	public byte characterIndex;

	int action;
	int lastHitTime;
	int health;
	int maxHealth;
	boolean isEnergyCharging;
	int energy;
	int heartBeat;
	int maxYTravel;
	int maxYInAir;
	public int moveIndex;
	/**
	 * Rows are indexed by the absolute value of action, and each frame entry is {sprite frame, x
	 * step, height step}; loopTable is indexed the same way.
	 */
	byte[][][] animationTable;
	byte[][] loopTable;
	int projectileStun;
	int projectileDamage;
	int projectileStrength;
	boolean projectileActive;
	boolean stunned = false;
	boolean isShoWing = false;
	/**
	 * isShoWing marks the effect slot as running; isBlackDash switches updateDash to the knockout
	 * arc and stops updateShot from computing a hit rectangle.
	 */
	boolean isBlackDash = false;
	boolean projectileFacingRight;
	int effectFrame;
	int effectAnim;
	/**
	 * Box index of the effect frame being shown, read by updateShot and the draw methods; load
	 * sets it to -1, which gives an all-zero hit rectangle.
	 */
	int drawCount;
	int guardFrames;
	int effectX;
	int effectY;
	int effectSpeedY;
	int effectGravity;
	int effectSpeedX;
	int hitLeft;
	int hitTop;
	int hitRight;
	int hitBottom;
	/**
	 * Height above the ground line rather than a speed: airborne ticks add jumpVelocity to it,
	 * animation steps add their height step, and y is rebuilt as 275 minus it, so 0 means standing
	 * on the ground.
	 */
	int verticalVelocity;

	// Resource IDs per character
	int[] sheetID = {86, 69, 90, 78, 79, 84};
	/**
	 * Each resource array has six entries, one for each characterIndex from 0 to 5, the same count
	 * as the character rows in loadKeys and the start tables in playIntro.
	 */
	int[] fileID = {16, 13, 2, 4, 3, 4};
	int[] boxID = {46, 69, 63, 64, 46, 79};

	/**
	 * jumpVelocity is added to verticalVelocity each airborne tick and is then reduced by
	 * jumpGravity; jumpDrift moves x toward the facing side each tick, so a negative drift moves
	 * the actor backward.
	 */
	public int jumpVelocity;
	public int jumpGravity;
	public int jumpDrift;
	boolean isVisible;

	// Per-fighter state that GameScreen keeps and GameScreen2 draws.
	byte outfit;
	byte palette;
	boolean isActing;
	boolean hurt;
	int stunTime;
	boolean multiHit;
	boolean rehit;
	boolean shotHit;
	boolean damaged;
	int guardBreaks;
	int moveStep;
	int groundLimit;
	int lastCombo;
	int aiLastAction;
	int finaleFrame = 100; // a super sets it to 0, and the finale draws while it is below 7
	int energyLevel;
	int levelUpFrame;
	boolean isGrounded;
	boolean iconBlink;
	int slashX, slashStepX, slashY, slashStepY, slashImage, slashTransform;
	int lastX;
	boolean wasHit, knockedUp, grabbable, controllable;

	/**
	 * Only stores the match; nothing is loaded or positioned until load runs.
	 */
	PlayerActor(GameScreen game)
	{
		this.game = game;
	}

	/**
	 * The sheet ID and the file path both come from characterIndex, so it must be set first; load
	 * does not call this method.
	 */
	void loadFullSprite()
	{
		// loads the animation sheet
		setTileSources(GameUtil.loadIntGrid(sheetID[characterIndex], 5, "/datas/" + characterIndex + ".mou"));
		GameUtil.collectGarbage();
	}

	/**
	 * Both layers take their tile sources from the same grid file and fileID entry, built from
	 * characterIndex.
	 */
	void loadLayerSprites()
	{
		// loads the sheets of the front and back parts
		head.setTileSources(GameUtil.loadIntGrid(fileID[characterIndex], 5, "/datas/" + characterIndex + "" + 0 + ".mou"));
		tail.setTileSources(GameUtil.loadIntGrid(fileID[characterIndex], 5, "/datas/" + characterIndex + "" + 0 + ".mou"));
	}

	/**
	 * The actor's own frame boxes: updateShot reads entry 1 of a box as a hit rectangle, and
	 * drawAttackFrames draws the entries from 2 on as tiles.
	 */
	void loadContent()
	{
		// loads the frame boxes
		setBoxes(GameUtil.loadIntLayers(boxID[characterIndex], 4, "/datas/" + characterIndex + ".fl", "/datas/" + characterIndex + ".frm"));
		GameUtil.collectGarbage();
	}

	/**
	 * The front layer's box ID is offset by 5 from the main boxID entry, and its files carry an f
	 * suffix.
	 */
	void loadHead()
	{
		// loads the frame boxes of the front part
		head.setBoxes(GameUtil.loadIntLayers(boxID[characterIndex] + 5, 4, "/datas/" + characterIndex + "" + 0 + "f.fl", "/datas/" + characterIndex + "" + 0 + "f.frm"));
	}

	/**
	 * The back layer uses the main boxID entry unchanged, with b-suffixed files.
	 */
	void loadLegs()
	{
		// loads the frame boxes of the back part
		tail.setBoxes(GameUtil.loadIntLayers(boxID[characterIndex], 4, "/datas/" + characterIndex + "" + 0 + "b.fl", "/datas/" + characterIndex + "" + 0 + "b.frm"));
	}

	/**
	 * Builds the six-character table and keeps only the rows of characterIndex. A frame entry with
	 * one element moves nothing, because updateAnimation applies steps only when an entry is
	 * longer than one, and a positive x step moves toward the facing side. Example: character 1's
	 * row 3 lowers height by 10, 20, 30, 40, 50 and 60, 210 in all, which matches the 210 starting
	 * height playIntro gives that character, so its intro ends on the ground.
	 */
	void loadKeys()
	{
		// animation frames per character: {frame, x step, height step}
		final byte[][][][] charKeys = {{{{0}, {0}, {0}, {1}, {1}, {1}}, {{0, 4, 0}, {2, 4, 0}, {3, 4, 0}, {2, 4, 0}},
				{{0, -3, 0}, {2, -3, 0}, {3, -3, 0}, {2, -3, 0}},
				{{23, 16, 0}, {24, 16, 0}, {23, 16, 0}, {24, 16, 0}, {25, 16, 0}, {5}, {8}, {9}, {10}, {10}, {5}, {6},
				{7}, {7}, {5}, {4}, {32}, {35}, {36}, {37}, {38}, {11}}, {{28}}, {{45}}, {{21}}, {{29}, {30}},
				{{4}, {4}, {4}, {4}}, {{5, 10, 0}, {6, 10, 0}, {7}, {7}}, {{5}, {8}, {9}, {9}, {10}, {10}, {10}},
				{{11}, {12, 8, 0}, {13, 8, 0}, {12, 8, 0}, {13, 8, 0}, {12, 8, 0}, {13, 8, 0}, {12, 8, 0}, {13, 8, 0},
				{11}, {11}, {11}},
				{{11}, {38, 2, 0}, {37, 2, 0}, {35, 2, 0}, {33, 2, 0}, {36, 2, 0}, {34, 2, 0}, {35, 2, 0}, {33, 2, 0},
				{36, 2, 0}, {34, 2, 0}, {11}, {11}, {11}},
				{{42}, {14}, {15}, {16}, {17}, {15}, {16}, {17}, {42}, {42}, {42}}, {{20, -2, 0}, {20, -2, 0}},
				{{39, -2, 6}, {39, -2, 3}, {39, -2, -3}, {39, -2, -6}, {39}, {39}, {39}, {39}}, {{27}}, {{18}}, {{39}},
				{{23, 16, 0}, {24, 16, 0}, {23, 16, 0}, {24, 16, 0}},
				{{25, -12, 0}, {26, -12, 0}, {25, -12, 0}, {26, -12, 0}}, {{43}, {44}},
				{{18, -1, 0}, {18, 1, 0}, {18, -1, 0}, {18, 1, 0}, {18, -1, 0}, {18, 1, 0}, {18, -1, 0}, {18, 1, 0}},
				{{41}}, {{40}}, {{40, -3, 8}, {40, -3, 4}, {40, -3, -4}, {40, -3, -8}, {40, -1, 4}, {40, -1, -4}},
				{{40}}, {{27}}, {{43}, {44}},
				{{18}, {18}, {18}, {18, 0, 20}, {18}, {18}, {18}, {18, -60, 0}, {18, -60, 0}, {18, -60, 0},
				{19, -60, 0}}, {{18}, {18}, {18, 30, 30}, {18}, {18}, {18}, {18}}, new byte[0][],
				{{18}, {18}, {19}, {19}, {39}}, {{39}}, {{22}}, {{18}, {18}, {18}, {18}, {18}},
				{{19}, {19}, {19}, {19}, {19}}, {{31}},
				{{11}, {12, 8, -3}, {13, 8, -3}, {12, 8, -3}, {13, 8, -3}, {12, 8, -3}, {13, 8, -3}, {12, 8, -3},
				{13, 8, -3}}, {{45}}, {{18}, {18}, {18}, {18, 0, 27}, {19}, {18}, {19}, {18}, {19}, {18}, {19}},
				{{18}, {18, 40, 0}, {18}, {18}, {18, 0, 10}, {19, 0, 10}, {18, 0, 10}, {19, 0, 10}, {18, 0, 10},
				{19, 0, 10}}, {{19}, {19}, {19}, {19}, {19}, {19}}},
				{{{0}, {1}, {2}, {3}, {4}, {5}}, {{6, 3, 0}, {7, 3, 0}, {8, 3, 0}, {9, 3, 0}, {2, 3, 0}, {1, 3, 0}},
				{{6, -2, 0}, {7, -2, 0}, {8, -2, 0}, {9, -2, 0}, {2, -2, 0}, {1, -2, 0}},
				{{36, 0, -10}, {37, 0, -20}, {36, 0, -30}, {37, 0, -40}, {36, 0, -50}, {37, 0, -60}, {33}, {51}, {51},
				{42}, {43}, {44}, {44}, {44}, {44}, {45}, {46}, {47}, {45}, {46}, {47}, {68}}, {{34}, {35}},
				{{36}, {37}}, {{49}}, {{38}, {39}}, {{10, 5, 0}, {11}, {12}, {12}},
				{{51}, {13, 5, 0}, {14, 5, 0}, {15}, {15}},
				{{16}, {17, 5, 0}, {17, 5, 0}, {18, 5, 0}, {19}, {19}, {19}}, {{51}, {20}, {20}, {21}, {22}},
				{{16}, {16}, {16}, {52}, {53}, {54}, {55}, {56}, {57}, {58}}, {{51}, {61}, {61}, {61}, {61}},
				{{48, -2, 0}, {48, -2, 0}},
				{{41, -2, 6}, {41, -2, 3}, {41, -2, -3}, {41, -2, -6}, {41}, {41}, {41}, {41}}, {{33}}, {{32}},
				{{41, 0, 0}}, {{27, 12, 0}, {28, 12, 0}, {27, 12, 0}, {28, 12, 0}},
				{{29, -8, 0}, {30, -8, 0}, {29, -8, 0}, {30, -8, 0}}, {{45}, {46}, {47}},
				{{31, -1, 0}, {31, 1, 0}, {31, -1, 0}, {31, 1, 0}, {31, -1, 0}, {31, 1, 0}, {31, -1, 0}, {31, 1, 0}},
				{{59}}, {{60}}, {{60, -3, 8}, {60, -3, 4}, {60, -3, -4}, {60, -3, -8}, {60, -1, 4}, {60, -1, -4}},
				{{60}}, {{33}}, {{42}, {42}, {42}, {42}, {43}, {44}},
				{{32}, {32}, {32}, {32, 0, 20}, {32}, {32}, {32}, {32, -60, 0}, {32, -60, 0}, {32, -60, 0},
				{31, -60, 0}}, {{32}, {32}, {32, 30, 30}, {32}, {32}, {32}, {32}},
				{{61}, {61}, {61}, {15}, {15}, {15}, {15}, {23}, {24}, {25}, {26}, {26}},
				{{32}, {32}, {31}, {31}, {41}}, {{41}}, {{50}}, {{31}, {31}, {31}, {31}, {31}},
				{{32}, {32}, {32}, {32}, {32}}, {{40}},
				{{62, 0, 0}, {63, -6, 12}, {63, -6, 9}, {63, -4, 6}, {63, -2, 3}}, {{36}, {37}},
				{{31}, {31}, {31}, {31, 0, 27}, {32}, {31}, {32}, {31}, {32}, {31}, {32}},
				{{31}, {31, 40, 0}, {31}, {31}, {31, 0, 10}, {32, 0, 10}, {31, 0, 10}, {32, 0, 10}, {31, 0, 10},
				{32, 0, 10}}, {{31}, {31}, {31}, {31}, {31}, {31}}},
				{{{0}, {0}, {0}, {1}, {1}, {2}, {2}},
				{{4, 4, 0}, {5, 4, 0}, {6, 4, 0}, {5, 4, 0}, {4, 4, 0}, {7, 4, 0}, {8, 4, 0}, {7, 4, 0}},
				{{4, -3, 0}, {5, -3, 0}, {6, -3, 0}, {5, -3, 0}, {4, -3, 0}, {7, -3, 0}, {8, -3, 0}, {7, -3, 0}},
				{{54}, {55}, {56}, {57}, {58}, {59}, {60}, {61}, {62}, {35}, {35}, {35}, {35}, {35}, {15}, {15}, {15},
				{15}, {15}, {15}, {15}, {15}}, {{18}}, {{19}}, {{23}}, {{20}, {21}}, {{9}, {9}, {9}},
				{{10, 5, 0}, {10}, {10}, {10}}, {{11}, {12}, {13}, {13}, {14}},
				{{34, 0, 0}, {33, 0, 0}, {33, 0, 0}, {33, 0, 0}},
				{{34, 0, 0}, {25, 16, 0}, {25, 16, 0}, {25, 16, 0}, {25, 16, 0}, {25, 16, 0}},
				{{35}, {15}, {15}, {15}, {15}, {15}, {15}, {15}, {15}}, {{32, -2, 0}, {32, -2, 0}},
				{{30, -2, 6}, {30, -2, 3}, {30, -2, -3}, {30, -2, -6}, {30}, {30}, {30}, {30}}, {{3}}, {{16}}, {{30}},
				{{28, 16, 0}, {28, 16, 0}, {28, 16, 0}, {28, 16, 0}},
				{{29, -12, 0}, {29, -12, 0}, {29, -12, 0}, {29, -12, 0}}, {{53}},
				{{17, -1, 0}, {17, 1, 0}, {17, -1, 0}, {17, 1, 0}, {17, -1, 0}, {17, 1, 0}, {17, -1, 0}, {17, 1, 0}},
				{{37}}, {{36}}, {{36, -3, 8}, {36, -3, 4}, {36, -3, -4}, {36, -3, -8}, {36, -1, 4}, {36, -1, -4}},
				{{36}}, {{3}}, {{15}, {15}, {46}, {47}, {48}, {49}, {50}, {51}, {52}},
				{{16}, {16}, {16}, {16, 0, 20}, {16}, {16}, {16}, {16, -60, 0}, {16, -60, 0}, {16, -60, 0},
				{17, -60, 0}}, {{16}, {16}, {16, 30, 30}, {16}, {16}, {16}, {16}},
				{{25}, {25}, {26}, {26}, {26}, {26}, {26}, {27}, {27}, {27}}, {{16}, {16}, {17}, {17}, {30}}, {{30}},
				{{24}}, {{16}, {16}, {16}, {16}, {16}}, {{17}, {17}, {17}, {17}, {17}}, {{22}},
				{{35}, {15, -1, 0}, {15, 1, 0}, {15, 0, -1}, {15, 0, 1}, {15, 1, -1}, {15, -1, 1}, {15, -1, -1},
				{15, 1, 1}}, {{19}}, {{16}, {16}, {16}, {16, 0, 27}, {17}, {16}, {17}, {16}, {17}, {16}, {17}},
				{{16}, {16, 40, 0}, {16}, {16}, {16, 0, 10}, {17, 0, 10}, {16, 0, 10}, {17, 0, 10}, {16, 0, 10},
				{17, 0, 10}}, {{17}, {17}, {17}, {17}, {17}, {17}}},
				{{{0}, {0}, {0}, {1}, {1}, {1}}, {{2, 5, 0}, {2, 5, 0}, {3, 5, 0}, {4, 5, 0}, {4, 5, 0}, {3, 5, 0}},
				{{2, -4, 0}, {2, -4, 0}, {3, -4, 0}, {4, -4, 0}, {4, -4, 0}, {3, -4, 0}},
				{{62}, {63}, {62}, {63}, {53}, {54}, {55}, {56}, {57}, {58}, {59}, {60}, {61}, {19}, {19}, {19}, {19},
				{6}, {7}, {8}, {7}, {8}}, {{20}}, {{20}}, {{25}}, {{21}, {22}}, {{5}, {5}}, {{6}, {7, 4, 0}, {8}},
				{{9}, {10, 4, 0}, {10}, {11}},
				{{28}, {14, 16, 0}, {15, 16, 0}, {14, 16, 0}, {15, 16, 0}, {14, 16, 0}, {15, 16, 0}, {14, 16, 0},
				{15, 16, 0}}, {{6}, {29, 12, 0}, {29, 12, 0}, {29, 12, 0}, {29, 12, 0}, {29, 12, 0}},
				{{6}, {30}, {31}, {32}, {33}, {34}, {35}, {36}, {37}, {38}, {39}}, {{26, -2, 0}, {26, -2, 0}},
				{{24, -2, 6}, {24, -2, 3}, {24, -2, -3}, {24, -2, -6}, {24}, {24}, {24}, {24}}, {{20}}, {{13}}, {{24}},
				{{16, 20, 0}, {16, 20, 0}, {16, 20, 0}, {16, 20, 0}},
				{{17, -16, 0}, {17, -16, 0}, {17, -16, 0}, {17, -16, 0}}, {{45}, {46}},
				{{12, -1, 0}, {12, 1, 0}, {12, -1, 0}, {12, 1, 0}, {12, -1, 0}, {12, 1, 0}, {12, -1, 0}, {12, 1, 0}},
				{{40}}, {{41}}, {{41, -3, 8}, {41, -3, 4}, {41, -3, -4}, {41, -3, -8}, {41, -1, 4}, {41, -1, -4}},
				{{41}}, {{19}}, {{18}, {42}, {43}, {44}},
				{{13}, {13}, {13}, {13, 0, 20}, {13}, {13}, {13}, {13, -60, 0}, {13, -60, 0}, {13, -60, 0},
				{12, -60, 0}}, {{13}, {13}, {13, 30, 30}, {13}, {13}, {13}, {13}},
				{{29}, {29}, {29}, {7, 0, 0}, {8, 0, 0}, {7, 0, 0}, {8, 0, 0}, {7, 0, 0}, {8, 0, 0}, {7, 0, 0},
				{8, 0, 0}}, {{13}, {13}, {12}, {12}, {24}}, {{24}}, {{27}}, {{13}, {13}, {13}, {13}, {13}},
				{{12}, {12}, {12}, {12}, {12}}, {{23}},
				{{47}, {14, 16, 0}, {15, 16, 0}, {14, 16, 0}, {15, 16, 0}, {14, 16, 0}, {15, 16, 0}, {14, 16, 0},
				{15, 16, 0}}, {{20}}, {{13}, {13}, {13}, {13, 0, 27}, {12}, {13}, {12}, {13}, {12}, {13}, {12}},
				{{13}, {13, 40, 0}, {13}, {13}, {13, 0, 10}, {12, 0, 10}, {13, 0, 10}, {12, 0, 10}, {13, 0, 10},
				{12, 0, 10}}, {{12}, {12}, {12}, {12}, {12}, {12}}, {{18, 0, 0}, {48, 0, 0}, {49, 0, 0}, {50, 0, 0}},
				{{51, 0, 0}, {52, 0, 0}}},
				{{{0}, {0}, {0}, {0}, {1}, {1}, {1}, {1}},
				{{2, 2, 0}, {3, 2, 0}, {4, 2, 0}, {4, 2, 0}, {3, 2, 0}, {2, 2, 0}, {5, 2, 0}, {6, 2, 0}, {6, 2, 0},
				{5, 2, 0}},
				{{2, -2, 0}, {3, -2, 0}, {4, -2, 0}, {4, -2, 0}, {3, -2, 0}, {2, -2, 0}, {5, -2, 0}, {6, -2, 0},
				{6, -2, 0}, {5, -2, 0}},
				{{28, 14, 0}, {29, 14, 0}, {28, 14, 0}, {29, 14, 0}, {28, 14, 0}, {29, 14, 0}, {40}, {16}, {20}, {21},
				{22}, {23}, {32}, {13}, {14}, {34}, {35}, {34}, {35}, {34}, {35}, {42}}, {{19}}, {{20}}, {{30}},
				{{21}, {22}}, {{36}, {37, 5, 0}, {37, 5, 0}, {37}}, {{7, 5, 0}, {7}, {8, 6, 0}, {8, 6, 0}},
				{{9}, {9}, {9}, {10}, {10}, {10, 5, 0}, {11}, {12}}, {{13}, {14}, {33}, {33}, {33}, {33}},
				{{13, 8, 0}, {14, 8, 0}, {15, 8, 0}, {40, 8, 0}, {16, 8, 0}, {15, 8, 0}, {40, 8, 0}, {41, 8, 0},
				{15, 8, 0}, {40, 8, 0}, {42}, {42}},
				{{9}, {9}, {38, 4, 0}, {38, 4, 0}, {38, 4, 0}, {38, 4, 0}, {42}, {42}}, {{39, -2, 0}, {39, -2, 0}},
				{{43, -2, 6}, {43, -2, 3}, {43, -2, -3}, {43, -2, -6}, {43}, {43}, {43}, {43}}, {{32}}, {{18}}, {{43}},
				{{25, 12, 0}, {25, 12, 0}, {25, 12, 0}, {25, 12, 0}},
				{{24, -8, 0}, {24, -8, 0}, {24, -8, 0}, {24, -8, 0}}, {{34}, {35}},
				{{18, -1, 0}, {18, 1, 0}, {18, -1, 0}, {18, 1, 0}, {18, -1, 0}, {18, 1, 0}, {18, -1, 0}, {18, 1, 0}},
				{{45}}, {{44}}, {{44, -3, 8}, {44, -3, 4}, {44, -3, -4}, {44, -3, -8}, {44, -1, 4}, {44, -1, -4}},
				{{44}}, {{32}}, {{34}, {35}},
				{{18}, {18}, {18}, {18, 0, 20}, {18}, {18}, {18}, {18, -60, 0}, {18, -60, 0}, {18, -60, 0},
				{17, -60, 0}}, {{18}, {18}, {18, 30, 30}, {18}, {18}, {18}, {18}},
				{{42}, {13}, {14}, {16}, {28}, {29}, {28}, {29}, {28}, {29}, {28}, {29}, {16}, {14}, {13}, {13}},
				{{18}, {18}, {17}, {17}, {43}}, {{43}}, {{31}}, {{18}, {18}, {18}, {18}, {18}},
				{{17}, {17}, {17}, {17}, {17}}, {{23}},
				{{13, 8, 0}, {14, 8, 0}, {15, 8, 0}, {40, 8, 0}, {16, 8, 0}, {15, 8, 0}, {40, 8, 0}, {41, 8, 0},
				{15, 8, 0}, {40, 8, 0}}, {{20}},
				{{18}, {18}, {18}, {18, 0, 27}, {17}, {18}, {17}, {18}, {17}, {18}, {17}},
				{{18}, {18, 40, 0}, {18}, {18}, {18, 0, 10}, {17, 0, 10}, {18, 0, 10}, {17, 0, 10}, {18, 0, 10},
				{17, 0, 10}}, {{17}, {17}, {17}, {17}, {17}, {17}}},
				{{{0}, {1}, {1}, {1}, {2}, {3}, {3}, {3}},
				{{4, 6, 0}, {5, 6, 0}, {6, 6, 0}, {7, 6, 0}, {7, 6, 0}, {4, 6, 0}, {5, 6, 0}, {8, 6, 0}, {9, 6, 0},
				{9, 6, 0}},
				{{4, -5, 0}, {5, -5, 0}, {6, -5, 0}, {7, -5, 0}, {7, -5, 0}, {4, -5, 0}, {5, -5, 0}, {8, -5, 0},
				{9, -5, 0}, {9, -5, 0}},
				{{66, -30, 0}, {67, -30, 0}, {68, -30, 0}, {66, -30, 0}, {67, -30, 0}, {68, -30, 0}, {7}, {31}, {32},
				{11}, {69}, {70}, {71}, {72}, {73}, {74}, {75}, {76}, {73}, {74}, {77}, {78}}, {{34}, {35}, {36}, {35}},
				{{37}, {38}, {39}, {38}}, {{52}}, {{40}, {41}}, {{10}, {10}}, {{11}, {12}, {13}},
				{{14}, {15, 2, 0}, {16, 2, 0}, {17, 2, 0}, {18, 2, 0}},
				{{44, 0, 0}, {45, 0, 0}, {46, 0, 0}, {47, 0, 0}, {48, 0, 0}, {49, 0, 0}, {50, 0, 0}, {48, 0, 0},
				{46, 0, 0}, {51, 0, 0}},
				{{14}, {15, 6, 0}, {16, 6, 0}, {19, 6, 0}, {20, 6, 0}, {21, 6, 0}, {22, 6, 0}, {60, 6, 0}, {61, 6, 0},
				{15, 6, 0}},
				{{14}, {24, 8, 0}, {25, 5, 30}, {25, 5, 20}, {26, 5, 10}, {27}, {37, 0, -4}, {38, 0, -8}, {39, 0, -12},
				{38, 0, -16}, {56, 0, -20}, {56}}, {{53, -2, 0}, {53, -2, 0}},
				{{43, -2, 6}, {43, -2, 3}, {43, -2, -3}, {43, -2, -6}, {43}, {43}, {43}, {43}}, {{56}}, {{54}}, {{43}},
				{{28, 20, 0}, {29, 20, 0}, {30, 20, 0}, {29, 20, 0}},
				{{31, -16, 0}, {32, -16, 0}, {33, -16, 0}, {32, -16, 0}}, {{57}, {57}, {58}, {58}},
				{{54, -1, 0}, {54, 1, 0}, {54, -1, 0}, {54, 1, 0}, {54, -1, 0}, {54, 1, 0}, {54, -1, 0}, {54, 1, 0}},
				{{64}}, {{63}}, {{63, -3, 8}, {63, -3, 4}, {63, -3, -4}, {63, -3, -8}, {63, -1, 4}, {63, -1, -4}},
				{{63}}, {{55}}, {{58}, {58}},
				{{23}, {23}, {23}, {23, 0, 20}, {23}, {23}, {23}, {23, -60, 0}, {23, -60, 0}, {23, -60, 0},
				{54, -60, 0}}, {{23}, {23}, {23, 30, 30}, {23}, {23}, {23}, {23}},
				{{65}, {65}, {65}, {65}, {28}, {28, 127, 0}, {28, 127, 0}, {62}, {62}}, {{23}, {23}, {54}, {54}, {43}},
				{{43}}, {{59}}, {{54}, {54}, {54}, {54}, {54}}, {{23}, {23}, {23}, {23}, {23}}, {{42}},
				{{14}, {24, 8, 0}, {25, 5, 30}, {25, 5, 20}, {26, 5, 10}, {27}}, {{37}, {38}, {39}, {38}},
				{{23}, {23}, {23}, {23, 0, 27}, {54}, {23}, {54}, {23}, {54}, {23}, {54}},
				{{23}, {23, 40, 0}, {23}, {23}, {23, 0, 10}, {54, 0, 10}, {23, 0, 10}, {54, 0, 10}, {23, 0, 10},
				{54, 0, 10}}, {{54}, {54}, {54}, {54}, {54}, {54}}}};
		animationTable = charKeys[characterIndex];
	}

	/**
	 * A row's next animation is where a finished row goes: a non-negative value starts a ground
	 * row, a negative one an airborne row, and -39 and -50 are resolved by setAction. Example: row
	 * 4 gives -5, so a rising jump in -4 turns into -5 at its apex, and row 5 gives 0, so landing
	 * returns to standing. Every row has acting flag 0, so a chained setAction always clears
	 * isActing and isAttacking.
	 */
	void loadLoops()
	{
		final byte[][] loops = {
			    /* {next animation, acting flag, secondBoxActive flag} */
				{0, 0, 1}, {1, 0, 1}, {2, 0, 1}, {0, 0, 0}, {-5, 0, 1}, {0, 0, 1}, {6, 0, 1}, {-37, 0, 1},
				{0, 0, 1}, {0, 0, 1}, {0, 0, 1}, {0, 0, 1}, {0, 0, 1}, {0, 0, 1}, {6, 0, 1}, {16, 0, 0}, {0, 0, 1},
				{-18, 0, 1}, {15, 0, 0}, {-50, 0, 1}, {-50, 0, 1}, {21, 0, 0}, {0, 0, 1}, {-24, 0, 0}, {25, 0, 0},
				{26, 0, 0}, {26, 0, 0}, {27, 0, 0}, {21, 0, 0}, {-17, 0, 1}, {-17, 0, 1}, {0, 0, 1}, {33, 0, 0},
				{33, 0, 0}, {6, 0, 0}, {0, 0, 1}, {0, 0, 1}, {0, 0, 1}, {-39, 0, 1}, {0, 0, 1}, {-17, 0, 1},
				{-17, 0, 1}, {-17, 0, 1}, {44, 0, 1}, {44, 0, 1}
		};
		loopTable = loops;
	}

	/**
	 * Starts animation anim at frame 0, setting isActing and isAttacking from flag and
	 * secondBoxActive from jflag. Two values depend on height: -39 and -50 become standing when
	 * verticalVelocity is 0 and otherwise carry on in the air, so one loop entry can end a move
	 * either on the ground or in the air.
	 */
	public void setAction(byte anim, boolean flag, boolean jflag)
	{
		isActing = flag;
		isAttacking = isActing;
		secondBoxActive = jflag;
		frame = 0;		
		// Standing clears the per-move state; comboIndex survives only while keepCombo is set.
		if(anim == 0){
			comboCount=0;
			hitType=-1;
			isLocked=false;
			pushable=true;
			isLanding=false;
			hurt = false;
			if(!keepCombo)
			comboIndex = 0;
			action = 0;
		}else if(anim == -39){
			// Airborne -39 hangs with no velocity or drift and then falls by jumpGravity each
			// tick; isfloating is cleared so the apex check cannot switch it, and landing follows
			// loop row 39 back to standing.
			if(verticalVelocity == 0){
				setAction((byte)0, false, true);
				action = 0;
			}else{
				action = -39;
				isfloating=false;
				jumpVelocity=0;
				jumpDrift = 0;
			}
		
		}else if(anim == -50 ){
			if(verticalVelocity == 0){
				setAction((byte)0, false, true);
				action = 0;
			}else{
				isfloating = false;
				jumpVelocity=0;
				// action still holds the animation that just ended: after dash 19 the fall keeps
				// drifting 8 toward the facing side, after any other it drifts 8 backward, and the
				// fall plays as row -5.
				if(action == 19){
					jumpDrift = 8;
				}else{
					jumpDrift = -8;
				}
				action = -5;
			}
			
		}
		else{
			action = anim;
		}
		// Any new animation also ends charging, so isCharging lasts only until the next setAction.
		chargeLocked = false;
		isCharging = false;
		// Negative indices mark airborne animations and share the table row of their absolute
		// value, so -39 reads animationTable[39]; frame is always 0 here, so this is the
		// first frame of that row.
		currentIndex = animationTable[Math.abs(action)][frame][0];
	}

	/**
	 * Plays a pose only from standing, from the moves set by moveForward and moveBack, or from
	 * action 6, and reports whether it is showing. Loop row 28 leads to 21 and row 43 to 44, so
	 * those follow-on rows still count. Example: character 3 at full health asking for 28 plays 43
	 * instead, and the call keeps returning true while 43 or 44 runs. Any actor in 44 returns true
	 * whatever was asked.
	 */
	boolean playPose(byte action)
	{
		if(((this.action == 0) || (this.action == 2)) || ((this.action==1)|| (this.action == 6))){
			if(action == 28 && characterIndex == 3 && health == maxHealth){
				action = 43;
			}
			setAction(action, false, false);
		}
		return this.action == action || (this.action == 21 && action == 28) || this.action == 44;
	}
	
	/**
	 * Health is reset to maxHealth, so maxHealth must already be set before this is called. The
	 * loaders use characterIndex, so characterIndex has to be assigned before they run.
	 */
	void load(byte charCode, boolean side, boolean firstPlayer)
	{
		maxYTravel  = 1000;
		maxYInAir = 1000;
		yMax2 = 1000;
		stunned = false;
		isVisible=false;
		drawCount = -1;
		actionReady=true;
		roundState = 0;
		moveIndex=10;
		jumpSpeed = 100;
		health = maxHealth;
		effectFrame = 100000;
		isShoWing = false;
		isBlackDash = false;
		justLanded=false;
		
		characterIndex = charCode;
		isFirstPlayer = firstPlayer;
		
		facingRight = side;
		
		// Order matters: loadKeys and loadLoops must fill animationTable and loopTable before
		// setAction and updateAnimation below read them.
		loadContent();
		loadKeys();
		loadLoops();
		loadHead();
		loadLegs();
		verticalVelocity = 0;
		
		if(firstPlayer){
			setOrigin(118,275);
		}else{
			setOrigin(234,275);
		}
		lastHitTime = -1000000;
		
		// Shows the first standing frame at once; frame is then 1, and the next tick continues
		// from there.
		setAction((byte)0, false, true);
		updateAnimation();
	}
	
	/**
	 * Both the x start position and the starting height come from per-character tables indexed by
	 * characterIndex. Player one is placed left of 176 and player two right of it; the negative entry
	 * puts that character on the other side.
	 */
	void playIntro() // start position and height per character
	{
			short[] offsetAry = {138,58,58,58,142,-122};
			short[] offsetAry2 = {0,210,0,0,0,0};
			
			// Example: character 0 puts player one at 38 and player two at 314, while character
			// 5's entry of -122 puts player one at 298 and player two at 54, the reverse of the
			// others.
			if (isFirstPlayer)
				setOrigin(176 - offsetAry[characterIndex], offsetAry2[characterIndex]);
			else
				setOrigin(176+offsetAry[characterIndex], offsetAry2[characterIndex]);

			verticalVelocity = offsetAry2[characterIndex];
			// y is measured down from the ground line at 275, so a larger verticalVelocity
			// means the actor is higher.
			y = 275 - verticalVelocity;
			
			// For character 1, the height steps of row 3 bring the actor down from 210 to the
			// ground.
			setAction((byte)3, false, false);
			// -1 falls to the default case of processAction, so this only fills the command slot
			// and blocks other commands until the next processAction.
			command((byte) -1);			
	}

	/**
	 * Draws the current projectile frame from this actor's own boxes, at the effect position and
	 * facing projectileFacingRight; only the entries from 2 on are tiles. The knockout arc is
	 * drawn by drawDashFrames instead.
	 */
	public void drawAttackFrames(Viewport g){
		if(isShoWing && !isBlackDash && drawCount > -1){
			for(int i = 2; i < boxes[drawCount].length; i++){
				drawTile(g, boxes[drawCount][i][0], boxes[drawCount][i][1], effectX, boxes[drawCount][i][2], effectY + boxes[drawCount][i][3], projectileFacingRight);
			}
		}
	}
	
	/**
	 * Advances the effect slot by one tick in one of two modes, chosen by isBlackDash.
	 */
	public void updateDash(){
		if(isShoWing){
			if(isBlackDash){
				// knocked-out arc: rise, then fall under gravity until landing
				if((effectY -= effectSpeedY) < 275){
					effectSpeedY -= effectGravity;
					effectX += effectSpeedX;
					
					if(effectFrame < GameConstants.effectAnims[effectAnim].length - 1){
						effectFrame++;
					}else{
						effectFrame = 0;
					}
					
					drawCount = GameConstants.effectAnims[effectAnim][effectFrame][0];
				}else{
					effectY = 281;
					drawCount = GameConstants.effectAnims[effectAnim][GameConstants.effectAnims[effectAnim].length - 1][0];
				}
			}else{
				if(effectFrame < GameConstants.effectAnims[effectAnim].length){
					
					if(projectileFacingRight){
						effectX += GameConstants.effectAnims[effectAnim][effectFrame][1];
					}else{
						effectX -= GameConstants.effectAnims[effectAnim][effectFrame][1];
					}
					
					drawCount = GameConstants.effectAnims[effectAnim][effectFrame][0];
					effectY += GameConstants.effectAnims[effectAnim][effectFrame][2];
					if(effectY > 275){
						effectY = 275;
					}
					effectFrame++;
				}else{
					game.frozen = false;
					game.showBanner = false;
					isShoWing = false;
					projectileActive = false;
				}
			}
		}
	}
	
	/**
	 * Builds the effect's hit rectangle from entry 1 of its box, {left, top, right, bottom},
	 * mirrored when facing left. Example: entry {10, -40, 30, 0} at effectX 100 spans 110 to 130
	 * facing right and 70 to 90 facing left. During the knockout arc the rectangle keeps its last
	 * value.
	 */
	public void updateShot(){
		if(!isBlackDash){
			if(drawCount > -1){
				if(projectileFacingRight){
					hitLeft = effectX + boxes[drawCount][1][0];
					hitRight = effectX + boxes[drawCount][1][2];
				}else{
					hitLeft = effectX - boxes[drawCount][1][2];
					hitRight = effectX - boxes[drawCount][1][0];
				}
				hitTop = boxes[drawCount][1][1] + effectY;
				hitBottom = boxes[drawCount][1][3] + effectY;
			}else{
				hitTop = 0;
				hitBottom = 0;
				hitRight = 0;
				hitLeft = 0;
			}
		}
	}
	
	/**
	 * There is no lower bound, so health may go below zero; resetCombo reacts once it is zero or
	 * less.
	 */
	public void takeDamage(PlayerActor player2){
		health -= player2.attackDamage;
	}
	
	/**
	 * Advances one tick. Airborne rows (action from -2 to -99) index the table by -action and also
	 * apply jump physics, while ground rows apply their per-frame steps. Action -1 matches neither
	 * branch, so nothing advances for it.
	 */
	void updateAnimation()
	{
		try{
			if((action < -1) && (action > -100)){
				// A one-frame airborne row keeps showing its single frame while frame still
				// counts up.
				if(animationTable[-action].length == 1){
					currentIndex = animationTable[-action][0][0];
					frame++;
				}else{
					if(frame < animationTable[-action].length){
						currentIndex = animationTable[-action][frame][0];
						frame++;
					}else{
						// Only a -37 chain restarts through setAction at the end of an airborne
						// row; any other airborne row loops its frames from 0 until landing or the
						// apex check changes it.
						if(loopTable[-action][0] == -37){
							setAction(loopTable[-action][0], loopTable[-action][1] == 1, loopTable[-action][2] == 1);
						}else{
							frame = 0;
						}
					}
				}
				// Example after knockBack(20, 4, d): height goes 20, 36, 48, 56, 60 and 60, where
				// jumpVelocity reaches -4 and the apex check follows the loop row; it then goes
				// 56, 48, 36, 20 and 0, landing on the eleventh tick.
				verticalVelocity += jumpVelocity;
				jumpVelocity -= jumpGravity;
				if(facingRight){
					x += jumpDrift;
				}else{
					x -= jumpDrift;
				}
				if(jumpVelocity <= -jumpGravity && isfloating && action != -34){
					isfloating = false;
					setAction(loopTable[-action][0], loopTable[-action][1] == 1, loopTable[-action][2] == 1);
				}
				// Landing clamps height to 0 and follows the loop row, so -5 returns to standing
				// and -24 goes on to row 25.
				if(verticalVelocity <= 0){
					justLanded = true;
					landedTimer = 0;
					verticalVelocity = 0;
					inAir = false;
					setAction(loopTable[-action][0], loopTable[-action][1] == 1, loopTable[-action][2] == 1);
				}
			}else if(action >= 0){
				// Ground row: a step entry moves x toward the facing side and changes height, and
				// a downward step that reaches the ground marks justLanded.
				if(frame < animationTable[action].length){
					if(animationTable[action][frame].length > 1){
						if(facingRight){
							x += animationTable[action][frame][1];
						}else{
							x -= animationTable[action][frame][1];
						}
						verticalVelocity += animationTable[action][frame][2];
						if(animationTable[action][frame][2] < 0 && verticalVelocity <= 0){
							justLanded = true;
						}
					}
					currentIndex = animationTable[action][frame][0];
					frame++;
				}else{
					// At the end of the row, the loop row is started and run at once, so the next
					// animation's first frame shows in this same tick rather than one tick late.
					setAction(loopTable[action][0], loopTable[action][1] == 1, loopTable[action][2] == 1);
					updateAnimation();
				}
			}
		}catch(Exception e){
			// A failed table lookup is printed and the tick carries on, so the check below still
			// runs.
			e.printStackTrace();
		}
		// During the first steps of action 20, the second box is switched off each tick after
		// setAction turned it on.
		if(action == 20 && frame < 3){
			secondBoxActive = false;
		}
		
	}

	/**
	 * Reacts to the opponent first, so any state change here takes effect in this tick's animation
	 * step. It then moves the animation, the timers, y and the boxes, and finally the effect and
	 * its hit rectangle.
	 */
	void updateFrame(PlayerActor player2)
	{
		// Walking back while the opponent attacks or runs an effect turns into action 6, and 6
		// returns to standing once both stop.
		if(action == 2 && (player2.isAttacking || player2.isShoWing)){
			setAction((byte)6, false, true);
		}
		if(action == 6 && (!player2.isAttacking && !player2.isShoWing)){
			setAction((byte)0, false, true);
		}
		// action is assigned directly, so frame and the jump values carry over. -34 is left out of
		// the apex check, and when the opponent stops, the actor returns to rising -4 or falling
		// -5 according to isfloating, unless chargeLocked is set.
		if(isCharging && (player2.isAttacking || player2.isShoWing)){
			action = -34;
		}else if(action == -34 && (!player2.isAttacking && !player2.isShoWing && !chargeLocked)){
			if(isfloating){
				action = -4;
			}else{
				action = -5;
			}
		}
		// Standing above the ground turns into the falling row -17 with a small backward arc.
		if(action == 0 && verticalVelocity > 0){
			setAction((byte)-17, false, true);
			knockBack(14,4,-4);
		}
		// Combo window: on ground rows 0 to 2, comboFrame counts up to 5 and then the chain
		// resets. In any action other than the first two combo attacks, 8 and 9, the chain resets
		// at once.
		if(action == 0 || action == 1 || action == 2){
			if(comboFrame < 5){
				comboFrame++;
			}else{
				comboIndex = 0;
				didCombo = false;
			}
		}else if(action != 8 && action != 9){
			comboFrame = 10000;
			comboIndex = 0;
			didCombo = false;
		}
		
		updateAnimation();
		// hitStreak and landedTimer count up and stop at 6 and 3.
		if(hitStreak < 6){
			hitStreak++;
		}
		// While charging, heartBeat counts from 0 to 10, so energy gains 2 every 11 ticks.
		if(isEnergyCharging){
			if(heartBeat < 10){
				heartBeat++;
			}else{
				heartBeat = 0;
				energy += 2;
			}
		}
		if(landedTimer < 3){
			landedTimer++;
		}
		y = 275 - verticalVelocity;
		updateFirstBox();
		updateSecondBox();
		// updateDash runs before updateShot so that the hit rectangle matches the effect frame
		// chosen this tick.
		updateDash();
		updateShot();
	}
	
	/**
	 * One tick after both fighters' buffered actions: the animation, boxes and effects against
	 * the opponent. Stun wears off by one a tick.
	 */
	void update(){
		// The opponent is whichever of game.player1 and game.player2 this actor is not.
		updateFrame(this == game.player1 ? game.player2 : game.player1);
		if(stunTime > 0){
			stunTime--;
		}
	}

	/**
	 * Recomputes both boxes without advancing the animation.
	 */
	void updateBoxes(){
		updateFirstBox();
		updateSecondBox();
	}

	// Turns to the opponent unless attacking; level with it, the facing is kept.
	void faceTowards(PlayerActor other){
		if(!isAttacking && other.x != x){
			facingRight = other.x > x;
		}
	}

	/**
	 * Knockout: once health is zero or less, it starts the -23 fall with a knockback and the
	 * knockout arc, and locks the opponent; the check on -23 and -24 makes it run only once. Loop
	 * row 23 turns the fall into -24 at the apex, and landing follows row 24 to 25 and then to 26,
	 * which repeats.
	 */
	void resetCombo(PlayerActor player2){
		if(health <= 0 && !(action == -23 || action == -24)){
			game.effectType = 5;
			stunned = false;
			setAction((byte)-23, false, false);
			knockBack(20,3,-4);
			startShoWing();
			isLanding = false;
			player2.isActing = false;
			player2.isLocked = true;
			hitType = -1;
			player2.attackStrength = -1;
		}
	}
	
	/**
	 * isfloating lets updateAnimation switch to the loop row at the apex, and landing clears
	 * inAir.
	 */
	void knockBack(int velocity, int gravity, int drift){
		isfloating = true;
		inAir = true;
		jumpVelocity = velocity;
		jumpGravity = gravity;
		jumpDrift = drift;
	}
	
	/**
	 * Sets up the knockout arc. effectAnim is characterIndex, so each character has its own
	 * effectAnims row, and the arc drifts 2 per tick against the facing side; the first step is
	 * taken at once.
	 */
	void startShoWing(){
		isBlackDash = true;
		isShoWing = true;
		effectSpeedY = 18;
		effectGravity = 3;
		effectSpeedX = facingRight ? -2 : 2;
		effectFrame = 0;
		effectX = x;
		effectY = y - effectSpeedY;
		effectAnim = characterIndex;
		updateDash();
	}
	
	/**
	 * Both move helpers skip the command when that move is already running, so its animation is
	 * not restarted; command still drops it if the slot is taken.
	 */
	void moveForward(){
		if(action != 1){
			command((byte)1);
		}
	}
	
	void moveBack(){
		if(action != 2){
			command((byte)2);
		}
	}

	/**
	 * Starts an attack, where attack picks the moveData row: 0 to 3 always run, while 4 and above
	 * are supers that need at least 80 energy and no running effect.
	 */
	void performAttack(byte anim, int attack)
	{
		// supers (attack > 3) need 80 energy and no active effect
		if (attack > 3 && !isShoWing && energy >= 80 || attack <= 3)
		{
			// moveIndex is set first because spawnProjectile reads its damage, strength and stun
			// from moveData by moveIndex.
			moveIndex = attack;
			setAction(anim, true, true);
			isAttacking = true;
			attackDamage = GameConstants.moveData[characterIndex][attack][0];
			attackStrength = GameConstants.moveData[characterIndex][attack][1];
			stunBonus = GameConstants.moveData[characterIndex][attack][2];
			hitEffect = GameConstants.moveData[characterIndex][attack][3];
			pushDistance = GameConstants.moveData[characterIndex][attack][4];
			// Strength 4 or 5 makes the attacker non-pushable until a setAction(0) restores it.
			if (attackStrength == 4 || attackStrength == 5)
			{
				pushable = false;
			}
			byte projectile = GameConstants.moveData[characterIndex][attack][5];
			if (projectile > -1)
			{
				if (GameConstants.projectileTable[projectile][2] == -100)
				{
					spawnProjectile(GameConstants.projectileTable[projectile][0], facingRight ? x + GameConstants.projectileTable[projectile][1] : x - GameConstants.projectileTable[projectile][1], 275, facingRight);
				}
				else
				{
					spawnProjectile(GameConstants.projectileTable[projectile][0], facingRight ? x + GameConstants.projectileTable[projectile][1] : x - GameConstants.projectileTable[projectile][1], y - GameConstants.projectileTable[projectile][2], facingRight);
				}
			}
			// Super setup is skipped for animations 35 and 36, which therefore pay no energy here.
			// Example: 100 energy leaves 20 after a super.
			if (attack > 3 && anim != 35 && anim != 36)
			{
				game.introTimer = -1;
				game.effectType = 7;
				hitStreak = 0;
				isHitting = true;
				// comboTable is indexed by attack - 4, so supers start at attack 4.
				superOffsetX = facingRight ? (int) GameConstants.comboTable[characterIndex][attack - 4][0] : -GameConstants.comboTable[characterIndex][attack - 4][0];
				superY = y - GameConstants.comboTable[characterIndex][attack - 4][1];
				energy -= 80;
			}
		}
	}

	/**
	 * Opens the effect slot as a projectile and keeps its damage, strength and stun in their own
	 * fields, apart from attackDamage and the others that the next performAttack overwrites.
	 */
	void spawnProjectile(int anim, int x, int y, boolean facing)
	{
		effectAnim = anim;
		projectileFacingRight = facing;
		isShoWing = true;
		projectileActive = true;
		effectFrame = 0;
		effectX = x;
		effectY = y;
		projectileDamage = GameConstants.moveData[characterIndex][moveIndex][0];
		projectileStrength = GameConstants.moveData[characterIndex][moveIndex][1];
		projectileStun = GameConstants.moveData[characterIndex][moveIndex][2];
	}

	/**
	 * Only the first command after each processAction is kept; later ones are dropped until the
	 * slot reopens.
	 */
	void command(byte action)
	{
		if (actionReady)
		{
			pendingAction = action;
			actionReady = false;
		}
	}

	/**
	 * Runs the buffered command once per tick, reopening the slot before the switch.
	 */
	void processAction(){
		
		// Recording happens only in round state 2 and only for a command actually buffered; a
		// charge command given while already charging is not recorded.
		if(game.recording && !actionReady && game.roundState == 2 && !(pendingAction == 10 && isCharging)){
			game.recordCommand(isFirstPlayer,pendingAction);
		}
		actionReady = true;
		
		switch(pendingAction){
			// Cases 0 to 2 restart their animation only when it changes, so holding a direction
			// does not reset frame every tick.
			case 0:
				if(!(action == 0)){
					setAction((byte)0,false,true);
					isAttacking = false;
				}
				break;
			case 1:
				if(!(action == 1)){
					setAction((byte)1,false,true);
					isAttacking = false;
				}
				break;
			case 2:
				if(!(action == 2)){
					setAction((byte)2,false,true);
					isAttacking = false;
				}
				break;
			// Jumps: drifts of 8, 0 and -8 give forward, straight and backward arcs with velocity
			// 20 and gravity 4, and rising row -4 turns into -5 at the apex.
			case 3:
				knockBack(20,4,8);
				setAction((byte)-4, false, true);
				game.spawnEffect(5,x,275,facingRight);
				break;
			case 4:
				knockBack(20,4,0);
				setAction((byte)-4, false, true);
				game.spawnEffect(5,x,275,facingRight);
				break;
			case 5:
				knockBack(20,4,-8);
				setAction((byte)-4, false, true);
				game.spawnEffect(5,x,275,facingRight);
				break;
			case 6:
				setAction((byte)19, false, true);
				break;
			case 7:
				setAction((byte)20, false, true);
				break;
			// Combo: comboIndex 0, 1 and 2 start attacks 0, 1 and 2 with animations 8, 9 and 10.
			// At 3 or more no attack starts, yet the counters still move on.
			case 8:
				switch (comboIndex) {
					case 0:
						performAttack((byte) 8, 0);
						break;
					case 1:
						performAttack((byte) 9, 1);
						break;
					case 2:
						performAttack((byte) 10, 2);
						break;
					default:
						break;
				}
				comboFrame = 0;
				didCombo = true;
				// The stand that ends this attack keeps the chain; updateFrame ends it after a
				// 5-frame window.
				keepCombo = true;
				comboIndex++;
				break;
			case 9:
				performAttack((byte)-7,3);
				break;
			case 10:
				isCharging = true;
				break;
			// Supers 4 to 7 use animations 11, 12, 13 and 38; player one also clears
			// game.stageStarted, even when performAttack refuses the super.
			case 11:
				if(isFirstPlayer){
					game.stageStarted = false;
				}
				performAttack((byte)11,4);
				break;
			case 12:
				if(isFirstPlayer){
					game.stageStarted = false;
				}
				performAttack((byte)12,5);
				break;
			case 13:
				if(isFirstPlayer){
					game.stageStarted = false;
				}
				performAttack((byte)13,6);
				break;
			case 14:
				isCharging = false;
				break;
			case 15:
				if(isFirstPlayer){
					game.stageStarted = false;
				}
				performAttack((byte)38,7);
				break;
			// Energy dashes cost 20 each and allow two per reset of comboCount, which setAction(0)
			// clears; the count rises even when a dash is refused.
			case 16:
				if(comboCount < 2 && energy >= 20){
					setAction((byte)19, false, true);
					energy -= 20;
				}
				comboCount++;
				break;
			case 17:
				if(comboCount < 2 && energy >= 20){
					setAction((byte)20, false, true);
					energy -= 20;
				}
				comboCount++;
				break;
			default:
				break;
		}
		pendingAction = -1;
	}

	/**
	 * Draws one layer's tiles for this actor's current frame, using that layer's own boxes at
	 * currentIndex; the entries from 2 on are tiles.
	 */
	public void drawPart(Viewport g, Level part){
		for(int i = 2; i < part.boxes[currentIndex].length; i++){
			part.drawTile(g, part.boxes[currentIndex][i][0], part.boxes[currentIndex][i][1], x, part.boxes[currentIndex][i][2], y + part.boxes[currentIndex][i][3], facingRight);
		}
	}
	
	/**
	 * Draws the knockout arc from the front layer's boxes at drawCount and the effect position.
	 */
	public void drawDashFrames(Viewport g){
		if(isBlackDash){
			for(int i = 2; i < head.boxes[drawCount].length; i++){
				head.drawTile(g, head.boxes[drawCount][i][0], head.boxes[drawCount][i][1], effectX, head.boxes[drawCount][i][2], effectY + head.boxes[drawCount][i][3], facingRight);
			}
		}
	}
	
	/**
	 * Draws the back layer, the actor's own layer and the front layer, then the knockout arc
	 * unless game.state is 14, and last the overlay images.
	 */
	public void render(Viewport g, BitmapImage[] sprites) {
		drawPart(g, tail);
		drawLayer(g);
		drawPart(g, head);
		if (game.state != 14) {
			drawDashFrames(g);
		}
		drawEffects(g, sprites);
	}
	
	/**
	 * Draws character overlay images only while isVisible. Each effect3 row gives {image,
	 * transform, x offset, y offset}. The x offset is added when facing left and subtracted when
	 * facing right, and in the facing-right case the image width is also subtracted and the
	 * transform has 2 toggled. These positions are shifted by the viewport's scrollX, unlike the
	 * drawTile calls.
	 */
	public void drawEffects(Viewport g, BitmapImage[] efClip){
		if(isVisible){
			for(int i = 0; i < GameConstants.effect3[characterIndex].length; i++){
				if(!facingRight){			
					g.drawImage(efClip[GameConstants.effect3[characterIndex][i][0]],
						x + GameConstants.effect3[characterIndex][i][2] - g.scrollX,
						y + GameConstants.effect3[characterIndex][i][3],
						GameConstants.effect3[characterIndex][i][1], 20);
				}else{
					g.drawImage(efClip[GameConstants.effect3[characterIndex][i][0]],
						x - GameConstants.effect3[characterIndex][i][2]
						- g.scrollX - efClip[GameConstants.effect3[characterIndex][i][0]].getWidth(),
						y + GameConstants.effect3[characterIndex][i][3],
						GameConstants.effect3[characterIndex][i][1] ^ 2, 20);
				}
			}
		}
	}
}
