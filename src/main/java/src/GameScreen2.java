/*
 * Renders every screen of a two-fighter game on a 240x320 MIDP canvas and runs the game loop on
 * its own thread. The constructor builds a GameScreen, which holds game state, sound and both
 * actors, and then starts a thread. That thread's run loop calls gameScreen.handleInput,
 * gameScreen.update, repaint and serviceRepaints in that order. paint copies the state number and
 * tick counters out of gameScreen, advances a 120-step frame counter and sends drawing to one draw
 * method per screen state. Several draw methods also write back into gameScreen or the actors
 * (scroll timers, one-frame flags, animation frames), so drawing is part of each frame's update.
 * loadImages and freeImages load and drop image groups keyed by the same numeric ids.
 */
package src;

import app.util.BitmapImage;
import app.util.GameUtil;
import util.Input;
import app.util.Painter;
import app.util.RenderFlags;
import app.util.SoundPlayer;
import app.util.Viewport;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The canvas is itself the Runnable body of the game thread. The two interfaces supply the
 * constant tables this class uses without qualification, such as stageLayout, characterNames,
 * comboTable and mainMenuItems.
 */
public class GameScreen2 extends Canvas implements Runnable, GameConstants, RenderFlags
{
    /**
     * Owns the game state that every draw method reads. It is created in the constructor before
     * any field that depends on it.
     */
    GameScreen gameScreen;
    GameMIDlet midlet;
    /**
     * The player and the enemy are aliases of gameScreen.player1 and gameScreen.player2, taken
     * once in the constructor, so both classes see the same actor objects.
     */
    public PlayerActor player;
    public PlayerActor enemy;
    /**
     * Small, plain, monospace system font (face 32, style 0, size 8 in MIDP terms). paint applies
     * it each frame before any text is drawn.
     */
    Font font = Font.getFont(32, 0, 8);
    
    /**
     * Volatile because stop and requestStop may run on a thread other than the game thread, and
     * the run loop must see the change to leave its loop.
     */
    private volatile boolean stopped;
    
    long timeStart;
    long timeEnd;
    /**
     * Counts 0 to 119 and wraps, advancing once per paint. 120 is divisible by 2, 3, 4 and 12, so
     * patterns such as frameCounter % 4 < 2 (two-phase blink), % 3 and % 12 / 4 repeat without a
     * jump at the wrap.
     */
    int frameCounter = 0;
    
    /**
     * Copied from gameScreen.state at the start of each paint. drawScene switches on it to pick
     * the screen to draw.
     */
    public byte screenState;
    
    /**
     * Copy of gameScreen.stateTick taken in paint. The intro, logo, poem and story screens use it
     * to time their reveals.
     */
    public int progress;
    
    /**
     * Copy of gameScreen.introDelay. drawLogo divides by it to scale its clip width.
     */
    public int progressMax;
    Graphics graphics;
    Painter painter = new Painter();
    Viewport viewport = new Viewport();
    /**
     * One-element array holding the player's base frame image. loadImages(11) fills it and passes
     * it to player.setFrames; freeImages(11) clears it.
     */
    BitmapImage[] actorThumbs;
    /**
     * Same as actorThumbs but for the enemy. loadImages(1) fills it and freeImages(1) clears it.
     */
    BitmapImage[] actorThumbsLoaded;
    /**
     * One-element array with the player's outfit frame image. loadImages(11) shares it between
     * player.head and player.tail.
     */
    BitmapImage[] playerFrames;
    /**
     * Image groups are filled by loadImages and dropped by freeImages, using the ids given in
     * those switches. lifeBarImages is created once with two slots: slot 0 is the player's
     * portrait and slot 1 the enemy's. freeImages empties a slot but keeps the array.
     */
    BitmapImage[] enemyFrames; BitmapImage[] effectImages; BitmapImage[] mapImages; BitmapImage[] numberImages; BitmapImage[] hitImages; BitmapImage[] fightSurfaceImages; BitmapImage[] headImages; BitmapImage[] head1Images; BitmapImage[] lifeBarImages = new BitmapImage[2]; BitmapImage[] chargeImages; BitmapImage[] surfaceImages; BitmapImage[] wordImages; BitmapImage[] menuImages; BitmapImage[] portraitImages; BitmapImage[] menuStringImages; BitmapImage vsImage; BitmapImage smallNumberImage; BitmapImage loadingImage; BitmapImage[] keyImages; BitmapImage muzhiImage; BitmapImage[] ropeImages; BitmapImage[] poemImages; BitmapImage[] pauseImages; BitmapImage[] iconImages; BitmapImage[] nameImages; BitmapImage[] overImages;
    /**
     * mapIndex is set from gameScreen.stageIndex when stage images load (loadImages(4)) and picks
     * the stage art drawn by drawStage. soundSettings is gameScreen.soundPlayer, read by
     * drawVolume. textHeight keeps the last height returned by drawTextBlock in drawCredits.
     * ropeHeight is the clip height of the credits text area.
     */
    int mapIndex; SoundPlayer soundSettings; BitmapImage unusedImage; int textHeight; int ropeHeight = 280;
    /**
     * rowHeight is the pixel height of one credits scroll line. textSpeed is how many pixels per
     * tick the ending titles in drawCredits2 rise.
     */
    int rowHeight = 22; int textSpeed = 3;
    /**
     * The purchase screen draws its long text block at y 60 plus this value, so -85 lifts the text
     * by 85 px inside its clip.
     */
    int textScrollY; // scroll of the long purchase text: 0 or -85
    
    public int menuIndex;
    /**
     * slideSteps is the number of menuSlide steps a main-menu label slide takes. introX and
     * introX2 are the horizontal positions of the enemy and player heads. drawDuel animates them
     * and drawVersus reuses the values left behind.
     */
    int mainMenuCount = mainMenuItems.length; int slideSteps = 8; int introX; int introX2; int[] tempInts = new int[4];
    /**
     * Twenty finale particles, each stored as {image offset, x, y}. drawFinale seeds them at the
     * start of a finale and moves them each paint.
     */
    int[][] particles = new int[20][3];
    /**
     * Animation state for the finale slash and for the stage backgrounds: the bird and flock on
     * stage 1, and the sky offset, wave step and five cloud x positions on stage 5. All of it is
     * advanced inside the draw methods, once per paint.
     */
    int slideX; int slideY; int slashDirection; boolean slashFacingRight; int particleSpeedX; int particleSpeedY; int particleImage; int particleTransform; int birdX; int birdY; int birdFrame; int skyOffset; int cloudFrame; int[] cloudX = new int[5];
    
    /**
     * Per-stage layer data loaded from the stage's .map file, with one entry per row of
     * stageLayout[mapIndex]. Each entry is a list of int triples whose meaning depends on the
     * layer type.
     */
    int[][][] mapLayout;
    
    /**
     * Lagging health values used by drawHud for the trailing bar effect. displayedHealth climbs
     * toward the player's health, while displayedHealthP and displayedHealthE fall behind the
     * current values by 1 per frame.
     */
    int displayedHealthP; int displayedHealthE; int displayedHealth; BitmapImage logo2Image; BitmapImage logo3Image;
    
    /**
     * savedProgress holds stateTick while the canvas is hidden. scrollX is shared by two users:
     * the main-menu hint ticker in drawIntro and the frame counter inside drawTimedText. Each of
     * them resets it when its own limit is reached.
     */
    final int fps = 60; int savedProgress; boolean inBackground = false; int scrollX = 240;
    /**
     * gameScreen must exist before the next lines read its soundPlayer and players. startThread
     * comes last so the loop never runs before these fields are set.
     */
    public GameScreen2(GameMIDlet midlet) { this.midlet = midlet;
        this.gameScreen = new GameScreen(this, this.viewport);
        this.soundSettings = this.gameScreen.soundPlayer;
        this.player = this.gameScreen.player1;
        this.enemy = this.gameScreen.player2;
        startThread();
    }
    
    /**
     * Asks for a garbage collection and yields the CPU. loadImage calls it after each image decode
     * to free the temporary byte buffer early.
     */
    void collectGarbage() { System.gc();
        Thread.yield(); }
    
    /**
     * Runs until stopped is set or an exception escapes. Each pass handles input, updates the game
     * and paints synchronously, then sleeps to pace the frame.
     */
    public void run() {
        long frameStart = 0L;
        try {
            while (!this.stopped) {
                // Start time of this frame, used below to work out how long to sleep.
                frameStart = currentTime();
                // Input gathered by keyPressed and keyReleased on the event thread is consumed
                // here, on the game thread, before the update.
                this.gameScreen.handleInput();

                this.gameScreen.update();

                repaint();

                // serviceRepaints blocks until the pending paint has finished. The next
                // handleInput and update therefore never overlap a paint, which matters because
                // many draw methods change gameScreen and actor fields.
                serviceRepaints();

                long frameEnd = currentTime();

                // Pads each frame to 100 ms. Example: a frame that took 30 ms sleeps 70 ms, so the
                // loop runs at about 10 frames per second at most; a frame of 100 ms or more does
                // not sleep.
                if (frameEnd - frameStart < 100L)
                    Thread.sleep(100L - (frameEnd - frameStart));
            }
        }
        catch (Exception ex) {
            // An exception ends the loop; control then falls through to destroyApp below.
            ex.printStackTrace();
        }

        // Reached after stop() or an exception, so the MIDlet is destroyed once, from the game
        // thread.
        this.midlet.destroyApp(true);
    }

    /**
     * Called by the system during serviceRepaints. Draw methods use the stored graphics, so it
     * must be set before anything is drawn.
     */
    public void paint(Graphics g) {
        this.graphics = g;
        
        this.painter.setGraphics(this.graphics);
        
        this.graphics.setFont(this.font);
        // Blacks out the whole 240x320 screen first, so any state that draws nothing shows black.
        clearScreen();
        
        // State and tick values are copied at the start of the frame, so a screen draws from one
        // consistent state even if gameScreen changes later.
        this.screenState = this.gameScreen.state;
        this.progress = this.gameScreen.stateTick;
        this.progressMax = this.gameScreen.introDelay;
        // Wraps after 119, giving the 120 values 0 to 119 that the blink and animation patterns
        // rely on.
        if (this.frameCounter < 119) {
            this.frameCounter++;
        } else {
            this.frameCounter = 0; }
        drawScene();
    }

    /**
     * Resets the viewport to the full 240x320 view and clip on every frame, because some draw
     * methods narrow the clip. Then it picks the screen by screenState. Any state without a case,
     * such as 24, 27, 28, 38 or 39, leaves only the black clear from paint.
     */
    public void drawScene()
    {
        this.viewport.setPainter(this.painter);
        this.viewport.setViewSize(240, 320);
        this.painter.setViewport(this.viewport);
        this.viewport.setClipRegion(0, 0, 240, 320);
        switch (this.screenState) {
            case 0:
                drawIntro();
                break;
            case 1:
                drawTitle();
                break;
            case 2:
                drawLogo();
                break;
            case 3:
                drawLoadingBar();
                break;
            case 4:
                drawVolume();
                break;
            case 5:
                drawBattle();
                break;
            case 6:
                drawCharacterSelect();
                break;
            case 7:
                drawSkipIntro();
                break;
            case 8:
                drawDuel();
                break;
            case 9:
                drawHelp();
                break;
            case 10:
                drawPause();
                break;
            case 11:
                drawOptionsList();
                break;
            case 12:
                drawGreeting();
                break;
            case 13:
                drawCredits2();
                break;
            case 14:
                drawLose();
                break;
            case 15:
                drawWinGame();
                break;
            case 16:
                drawCongrats();
                break;
            case 17:
                drawGiveUp();
                break;
            case 18:
                drawStatsMenu();
                break;
            case 19:
                drawCharStats();
                break;
            case 20:
                drawNewCharacter();
                break;
            case 21:
                drawSoundPrompt();
                break;
            case 22:
                drawStoryPanel();
                break;
            case 23:
                drawContact();
                break;
            case 25:
                drawDifficulty();
                break;
            case 26:
                drawWhiteScreen();
                break;
            case 29:
                drawTreasureUnlock();
                break;
            case 30:
                drawNoTreasure();
                break;
            case 31:
                drawRetryPrompt();
                break;
            case 32:
                drawTutorialMenu();
                break;
            case 33:
                drawLoadingBar2();
                break;
            case 34:
                drawVersus();
                break;
            case 35:
                drawTaskList();
                break;
            case 36:
                drawCredits();
                break;
            case 37:
                drawColorSelect();
                break;            
            case 40:
                drawPurchase();
                break;
            case 41:
                drawSmsPrompt();
                break;
            case 42:
                drawWelcome();
                break;
            case 43:
                drawUnofficialWarning();
                break;
            default:
                break;
        }
    }

    /**
     * Full-screen message: a black border around a white 220x300 panel, with four red text lines
     * at x 90, anchored top-left (anchor 20), 20 px apart.
     */
    public void drawUnofficialWarning() {
        graphics.setColor(0);
        graphics.fillRect(0,0,240,320);
        graphics.setColor(0xffffff);
        graphics.fillRect(10,10,220,300);
        graphics.setColor(255,0,0);
        graphics.drawString("\u60a8\u4f7f\u7528\u7684\u662f",90,30,20);
        graphics.drawString("\u975e\u6b63\u5f53\u7248\u672c\uff0c",90,50,20);
        graphics.drawString("\u6e38\u620f\u5373\u5c06\u5173",90,70,20);
        graphics.drawString("\u95ed\uff01\uff01",90,90,20);
    }

    /**
     * Wraps text into rows of width/20 characters, taking 20 px per glyph, and draws them 21 px
     * apart, shifted by the viewport offset. It returns text.length()/maxChars, the number of full
     * rows; any leftover characters are drawn on one more row after those. Example: width 200
     * gives 10 characters per row, so a 23-character text draws rows of 10, 10 and 3 and returns
     * 2.
     */
    int drawWrappedText(String text, int x, int y, int width, int color) {
        this.graphics.setColor(color);
        int maxChars = width / 20;
        int lineCount = text.length() / maxChars;
        int cx;
        for (int i = 0; i <= lineCount; i++) {
            // The last loop pass draws only the remainder. For a 20-character text at 10 per row
            // the remainder is 0, and the check below skips that empty row.
            if (i == lineCount) {
                cx = text.length() % maxChars;
            } else {
                cx = maxChars;
            }
            if (cx != 0) {
                // width % 20 / 2 centres the unused pixels. Example: width 210 gives 10 columns
                // and a 5 px left margin. Anchor 20 places each row by its top-left corner.
                this.graphics.drawSubstring(text, i * maxChars, cx, x + width % 20 / 2 + this.viewport.offsetX, y + i * 21 + this.viewport.offsetY, 20);
            }
        }
        return lineCount;
    }
    
    /**
     * Key events only record state in Input; the game thread reads it in handleInput, so input
     * never changes game state from the event thread.
     */
    public void keyPressed(int keyCode) {
        Input.keyPressed(keyCode); }
    
    /**
     * Release events are only recorded as well, for the game thread to read in handleInput.
     */
    public void keyReleased(int keyCode) {
        Input.keyReleased(keyCode);
    }
    
    /**
     * Splash screen: a white fill with logo2Image centred on the screen.
     */
    public void drawTitle() {
        this.graphics.setColor(16777215);
        this.graphics.fillRect(0, 0, 240, 320);
        this.painter.drawImage(this.logo2Image, 120, 160, 0, 3);
    }

    /**
     * Reveals logo3Image left to right by widening a clip as the state tick grows.
     */
    public void drawLogo() {
        int logoWidth = this.logo3Image.getWidth();
        int logoHeight = this.logo3Image.getHeight();
        // Shift binds looser than minus, so this is (240 - width) / 2, which centres the image.
        // The same holds for the y value below.
        int logoX = 240 - logoWidth >> 1;
        int logoY = 320 - logoHeight >> 1;
        // The clip reaches the full logo width when progress is half of progressMax. Example: with
        // progressMax 40 and a 100 px logo, progress 10 shows 50 px and progress 20 shows all of
        // it.
        this.graphics.setClip(logoX, logoY, this.progress * 2 * logoWidth / this.progressMax, logoHeight);
        this.painter.drawImage(this.logo3Image, logoX, logoY, 0, 20);
    }
    
    public void drawLoadingBar() {
        // Bar percent is the number of loaded items over the size of the load list; it reaches 100
        // only when progress equals loadList.length.
        drawPowerBar(200, this.gameScreen.stateTick * 100 / this.gameScreen.loadList.length);
    }
    /**
     * Same bar as drawLoadingBar, but the percentage is counted against victoryLoadList.
     */
    public void drawLoadingBar2() {
        drawPowerBar(200, this.gameScreen.stateTick * 100 / this.gameScreen.victoryLoadList.length);
    }
    
    /**
     * Draws the loading frame image twice, with transforms 0 and 2 and two anchors, then fills a
     * track 94 px long from x 73. The track is five 1–2 px rows in three colours, giving a shaded
     * bar. Fill width is percent * 94 / 100; example: 50 percent gives 47 px.
     */
    void drawPowerBar(int y, int percent) {
        int trackX = 73; int trackWidth = 94;
        this.painter.drawImage(this.loadingImage, 120, y, 0, 24);
        this.painter.drawImage(this.loadingImage, 120, y, 2, 20);
        this.graphics.setColor(2074798);
        this.graphics.fillRect(trackX, y + 8, percent * trackWidth / 100, 1);
        this.graphics.fillRect(trackX, y + 13, percent * trackWidth / 100, 2);
        this.graphics.setColor(3791585);
        this.graphics.fillRect(trackX, y + 9, percent * trackWidth / 100, 1);
        this.graphics.fillRect(trackX, y + 11, percent * trackWidth / 100, 2);
        this.graphics.setColor(11861247);
        this.graphics.fillRect(trackX, y + 10, percent * trackWidth / 100, 1);
    }

    /**
     * Centred yes/no prompt over the menu background, with the soft-key bars.
     */
    public void drawSoundPrompt() {
        drawBackground();
        drawMenuButtons();
        this.graphics.setColor(16776089);
        this.graphics.drawString("\u662f\u5426\u5f00\u542f\u58f0\u97f3\uff1f", 120, 160, 33);
        drawBottomBar();
        drawTopBar();
    }
    
    /**
     * Scrollable list of tutorialTopics, 20 px per row, with the selected row highlighted.
     */
    public void drawOptionsList() {
        drawBackground();
        int scrollY = 0;
        int areaHeight = 280;
        int cursorRow = 4;
        int topicCount = tutorialTopics.length;
        int lineHeight = 20;
        // 280 / 20 gives 14 rows visible at once.
        int visibleRows = areaHeight / lineHeight;
        // Near the top of the list no scroll is applied; near the bottom the scroll is pinned so
        // the last row stays at the bottom of the area; in between the selected row is held 4 rows
        // from the top. Example with 20 topics: index 10 gives scrollY = -120.
        if (this.gameScreen.helpIndex < cursorRow) {
            scrollY = 0;
        } else if (this.gameScreen.helpIndex > topicCount - (visibleRows - cursorRow)) {
            scrollY = -(topicCount - visibleRows) * lineHeight;
        } else {
        	scrollY = (-this.gameScreen.helpIndex + cursorRow) * lineHeight;
        }
        // Keeps the list rows between y 18 and y 300, clear of the top and bottom bars.
        this.graphics.setClip(0, 18, 240, 282);
        for (int i = 0; i < topicCount; i++) {
            if (i == this.gameScreen.helpIndex)
                this.graphics.setColor(16776415);
            else {
                this.graphics.setColor(12363776);
            }
            this.graphics.drawString(tutorialTopics[i], 25, 20 + i * lineHeight + scrollY, 20);
        }
        // The full clip is restored so the buttons and bars after this are not cut.
        this.graphics.setClip(0, 0, 240, 320);
        drawMenuButtons();
        drawTopBar();
    }

    /**
     * Scrollable help or credits text. gameScreen.scrollLine and the canScroll flags come from the
     * game state; this method only draws them.
     */
    void drawCredits() {
        drawBackground();
        // scrollLine counts lines, so the text is shifted up by whole rows of rowHeight (22)
        // px.
        int i = -this.gameScreen.scrollLine * this.rowHeight;
        // frameCounter % 4 / 2 + 1 runs 1, 1, 2, 2, so the scroll arrows swap between surface
        // images 1 and 2 every two frames.
        if (this.gameScreen.canScrollUp) {
            this.painter.drawImage(this.surfaceImages[this.frameCounter % 4 / 2 + 1], 120, 10, 6, 17);
        }

        if (this.gameScreen.canScrollDown)
            this.painter.drawImage(this.surfaceImages[this.frameCounter % 4 / 2 + 1], 120, 310, 5, 33);
        // Text is clipped to a band from y 20 down, ropeHeight (280) px tall, so lines that have
        // scrolled out do not overdraw the bars.
        this.graphics.setClip(0, 20, 240, this.ropeHeight);
        // The returned block height is kept in textHeight.
        this.textHeight = drawTextBlock(this.gameScreen.helpText, 10, 20 + i, 220, 16776089);
        this.graphics.setClip(0, 0, 240, 320);
        drawMenuButtons();
        drawTopBar();
    }
    
    // a '|' in the text moves the following characters to the next line
    int drawTextBlock(String text, int x, int y, int width, int color) {
        // Draws text one character per 20 px cell, in width/20 columns, with rows 22 px apart (20
        // plus lineGap). It returns an estimated block height.
        int lineGap = 2;
        // Example: width 180 gives 9 columns and marginX 0; width 190 would give 9 columns and a 5
        // px margin.
        int columns = width / 20;
        int marginX = width % 20 / 2;
        StringBuffer buffer = new StringBuffer(text);
        try {
            this.graphics.setColor(color);
            int padding = 0;
            for (int i = 0; i < buffer.length(); i++) {
                char c = buffer.charAt(i);
                if (c == '|') {
                    // Padding jumps to the end of the current row. A '|' that falls at the start
                    // of a row takes padding back by one, so the '|' itself does not use up a cell.
                    if ((i + padding) % columns != 0) {
                        // Worked example with 9 columns, text "ab|c": the '|' is at i = 2, in cell
                        // 2. padding becomes 9 - 2 - 1 = 6, so 'c' at i = 3 lands in cell 9, the
                        // first cell of row 1.
                        padding += columns - (i + padding) % columns - 1;
                    }
                    else {
                        padding--;
                    }
                }
                else {
                    // Cell = padding + i. Its column times 20 px gives x, and its row times 22 px
                    // gives y. Anchor 20 places each glyph by its top-left corner.
                    this.graphics.drawChar(c, x + marginX + (padding + i) % columns * 20, y + (20 + lineGap) * ((padding + i) / columns), 20);
                }
            }
        }
        catch (Exception e) {}
        // The height counts only characters, not cells skipped by '|' breaks. Example: 30
        // characters in 9 columns gives (3 + 1) * 22 = 88 px.
        return (buffer.length() / columns + 1) * (20 + lineGap);
    }

    /**
     * Five-entry vertical menu, 35 px apart from y 100. pauseImages 0 to 4 are the plain labels
     * and 5 to 9 the highlighted ones.
     */
    void drawHelp() {
        drawBackground();
        drawMenuButtons();
        for (int i = 0; i < 5; i++) {
            if (this.gameScreen.pauseIndex == i) {
                this.painter.drawImage(this.pauseImages[i + 5], 120, 100 + 35 * i, 0, 33);
                // Side markers cycle through surface images 5, 6 and 7 (frameCounter % 3). The
                // left one uses transform 2 and the right one transform 0.
                this.painter.drawImage(this.surfaceImages[5 + this.frameCounter % 3], 7, 100 + 35 * i, 2, 36);
                this.painter.drawImage(this.surfaceImages[5 + this.frameCounter % 3], 233, 100 + 35 * i, 0, 40);
            } else {
                this.painter.drawImage(this.pauseImages[i], 120, 100 + 35 * i, 0, 33);
            }
        }
        drawBottomBar();
        drawTopBar();
    }

    /**
     * Fixed text label centred over the menu background.
     */
    void drawPause() {
        drawBackground();
        drawMenuButtons();
        this.graphics.setColor(16776089);
        this.graphics.drawString("\u6682    \u505c", 120, 154, 33);
        drawTopBar();
    }

    /**
     * Four text lines fade in one after another, with no background drawn behind them.
     */
    void drawGreeting() {
        drawMenuButtons();
        // 1118481 is 0x111111, so each tick raises every RGB channel by 0x11. Example: tick 8
        // gives 0x888888; from tick 15 the colour is held at white 0xFFFFFF.
        this.graphics.setColor(this.gameScreen.stateTick * 1118481 <= 16777215 ? this.gameScreen.stateTick * 1118481 : 16777215);
        this.graphics.drawString("\u7eff\u6797\u9690\u5904", 120, 115, 33);
        // Each later line starts its own fade 20 ticks after the one before, at ticks 20, 40 and
        // 60.
        if (this.gameScreen.stateTick > 20) {
            this.graphics.setColor((this.gameScreen.stateTick - 20) * 1118481 <= 16777215 ? (this.gameScreen.stateTick - 20) * 1118481 : 16777215);
        	this.graphics.drawString("\u51e0\u591a\u8c6a\u6770\u98ce\u6d41", 120, 145, 33);
        }
        if (this.gameScreen.stateTick > 40) {
            this.graphics.setColor((this.gameScreen.stateTick - 40) * 1118481 <= 16777215 ? (this.gameScreen.stateTick - 40) * 1118481 : 16777215);
        	this.graphics.drawString("\u783a\u5fc3\u79e3\u5203\u4e0d\u5173\u4ec7", 120, 175, 33);
        }
        if (this.gameScreen.stateTick > 60) {
            this.graphics.setColor((this.gameScreen.stateTick - 60) * 1118481 <= 16777215 ? (this.gameScreen.stateTick - 60) * 1118481 : 16777215);
        	this.graphics.drawString("\u8c08\u7b11\u770b\u5434\u94a9", 120, 205, 33);
        }
    }
    
    /**
     * Ending screen: two portraits, then the character's four title lines and overImages[0] rising
     * from below.
     */
    void drawCredits2() {
        this.painter.drawImage(this.portraitImages[0], 120, 160, 0, 3);
        this.painter.drawImage(this.portraitImages[1], 120, 160, 0, 3);
        // 470 / textSpeed is 156 with textSpeed 3, so the rise lasts 156 ticks. The title lines
        // start at y 320, 30 px apart, and rise 3 px per tick.
        if (this.progress < 470 / this.textSpeed) {
            this.graphics.setColor(0);
            for (int i = 0; i < 4; i++) {
                this.graphics.drawString(characterTitles[this.player.characterIndex][i], 120, 320 - this.progress * this.textSpeed + i * 30, 17);
            }

            // overImages[0] trails the titles by 310 px (630 against 320) and reaches y 162 at
            // tick 156, about where the centred version below takes over.
            this.painter.drawImage(this.overImages[0], 120, 630 - this.progress * this.textSpeed, 0, 3);
        } else {
            this.painter.drawImage(this.overImages[0], 120, 160, 0, 3);
            // Exactly at tick 166 overImages[1] is shown once; after that overImages[2] stays.
            if (this.progress == 470 / this.textSpeed + 10) {
                this.painter.drawImage(this.overImages[1], 210, 250, 0, 20);
            } else if (this.progress > 470 / this.textSpeed + 10) {
                this.painter.drawImage(this.overImages[2], 210, 250, 0, 20);
            }
        }
    }
    
    /**
     * White fill with muzhiImage centred.
     */
    void drawWhiteScreen() {
        this.graphics.setColor(16777215);
        this.graphics.fillRect(0, 0, 240, 320);
        this.painter.drawImage(this.muzhiImage, 120, 160, 0, 3);
    }
    
    /**
     * Two-item menu. The entry whose index equals gameScreen.trainingChoice is drawn in the
     * highlight colour.
     */
    void drawTutorialMenu() {
        drawBackground();
        drawMenuButtons();
        String[] items = { "\u6559\u5b66\u6f14\u793a", "\u64cd\u4f5c\u8bf4\u660e" };
        for (int i = 0; i < 2; i++) {
            if (i == this.gameScreen.trainingChoice)
                this.graphics.setColor(16776089);
            else {
                this.graphics.setColor(10196789);
            }
            this.graphics.drawString(items[i], 120, 140 + i * 40, 33);
        }

        drawBottomBar();
        drawTopBar();
    }

    /**
     * Fixed prompt centred at y 160 over the menu background.
     */
    void drawRetryPrompt() {
        drawBackground();
        drawMenuButtons();
        this.graphics.setColor(16777215);
        this.graphics.drawString("\u662f\u5426\u91cd\u65b0\u6311\u6218\uff1f", 120, 160, 33);
        drawBottomBar();
        drawTopBar();
    }

    /**
     * Picks lines and soft keys from smsState and smsLevel. State 0 shows two lines chosen by
     * level 0 or 1, with left and right keys. State 1 shows one line with no keys. State 2 shows
     * three lines with both keys. State 3 shows text chosen by level 1 or 2, with a right key.
     */
    void drawSmsPrompt() {
        drawBackground();
        drawMenuButtons();
        this.graphics.setColor(16776089);
        switch (this.gameScreen.smsState) {
        case 0:
            // A level other than 0 or 1 in state 0 draws no text, only the two soft keys below.
            switch (this.gameScreen.smsLevel) {
            case 0:
                this.graphics.drawString("\u73b0\u5728\u53d1\u9001\u7b2c", 120, 145, 33);
                this.graphics.drawString("\u4e00\u6761\u77ed\u4fe1,\u6536\u8d390\u5143(\u5c0f\u660e\u7834\u89e3)", 120, 175, 33);
                break;
            case 1:
                this.graphics.drawString("\u73b0\u5728\u53d1\u9001\u7b2c", 120, 145, 33);
                this.graphics.drawString("\u4e8c\u6761\u77ed\u4fe1,\u6536\u8d390\u5143(\u5c0f\u660e\u7834\u89e3)", 120, 175, 33);
                break;
            }
            drawButtonLeft("\u786e\u5b9a");
            drawButtonRight("\u8fd4\u56de");
            break;
        case 1:
            this.graphics.drawString("\u77ed\u4fe1\u53d1\u9001\u4e2d", 120, 160, 33);
            break;
        case 2:
            this.graphics.drawString("\u77ed\u4fe1\u53d1\u9001\u5931\u8d25", 120, 130, 33);
            this.graphics.drawString("\u4e0d\u4ea7\u751f\u4efb\u4f55\u8d39\u7528", 120, 160, 33);
            this.graphics.drawString("\u8bf7\u91cd\u65b0\u53d1\u9001\u77ed\u4fe1.", 120, 190, 33);
            drawButtonLeft("\u518d\u8bd5");
            drawButtonRight("\u8fd4\u56de");
            break;
        case 3:
            switch (this.gameScreen.smsLevel) {
            case 1:
                this.graphics.drawString("\u7b2c\u4e00\u6761\u77ed\u4fe1\u53d1\u9001\u6210\u529f,\u611f\u8c22\u652f\u6301!", 120, 145, 33);
                this.graphics.drawString("\u662f\u5426\u53d1\u9001\u7b2c\u4e8c\u6761\u77ed\u4fe1?", 120, 175, 33);
                // Only level 1 gets a left key in state 3, so level 2 offers just the right key.
                drawButtonLeft("\u786e\u5b9a");
                break;
            case 2:
                this.graphics.drawString("\u77ed\u4fe1\u53d1\u9001\u6210\u529f,\u611f\u8c22\u652f\u6301!", 120, 130, 33);
                this.graphics.drawString("\u6e38\u620f\u5df2\u7ecf\u6b63\u5f0f\u6fc0\u6d3b", 120, 160, 33);
                this.graphics.drawString("\u5f00\u59cb\u8fdb\u884c\u723d\u5feb\u7684\u6218\u6597\u5427!", 120, 190, 33);
                break;
            }

            drawButtonRight("\u8fd4\u56de");
        }
    }

    /**
     * Same smsState stages as drawSmsPrompt. In state 0 a text block is drawn inside a clip from y
     * 60 to y 230, raised by textScrollY. In states 1 to 3 a text line is drawn only when smsType
     * is 1.
     */
    void drawPurchase() {
        drawBackground();
        drawMenuButtons();
        this.graphics.setColor(16776089);
        switch (this.gameScreen.smsState) {
        case 0:
            // The clip limits the nine-column text block (width 180) to 170 px, so the rest is
            // hidden until textScrollY moves it up.
            this.graphics.setClip(0, 60, 240, 170);
            switch (this.gameScreen.smsType) {
            case 0:
                switch (this.gameScreen.smsLevel) {
                case 0:
                    drawTextBlock("\u8d2d\u4e70\u6b63\u5f0f\u7248 | \u6c34\u6d52\u6b63\u5f0f\u7248\u6c38\u4e45\u6fc0\u6d3b,\u4f53\u9a8c\u6e38\u620f\u5168\u90e8\u6a21\u5f0f\u7684\u4e50\u8da3,\u5c0f\u660e\u5df2\u7834\u89e3\uff0c\u6e38\u620f\u5168\u90e8\u514d\u8d39\uff08\u66f4\u591a\u7cbe\u5f69\u7adf\u8bf7\u8bbf\u95eebbs.forum.example\u6216 wap.forum.example\u661f\u706b\u624b\u673a\u6e38\u620f\u8bba\u575b\u6b22\u8fce\u60a8\uff01\uff09", 30, 60 + this.textScrollY, 180, 16776089);
                    break;
                case 1:
                    drawTextBlock("\u8d2d\u4e70\u6b63\u5f0f\u7248 | \u6c34\u6d52\u6b63\u5f0f\u7248\u6c38\u4e45\u6fc0\u6d3b,\u4f53\u9a8c\u6e38\u620f\u5168\u90e8\u6a21\u5f0f\u7684\u4e50\u8da3,\u5c0f\u660e\u5df2\u7834\u89e3\uff0c\u6e38\u620f\u5168\u90e8\u514d\u8d39\uff08\u66f4\u591a\u7cbe\u5f69\u7adf\u8bf7\u8bbf\u95eebbs.forum.example\u6216 wap.forum.example\u661f\u706b\u624b\u673a\u6e38\u620f\u8bba\u575b\u6b22\u8fce\u60a8\uff01\uff09", 30, 60 + this.textScrollY, 180, 16776089);
                }
                break;
            case 1:
                drawTextBlock("\u8d2d\u4e70\u6b63\u5f0f\u7248 | \u6c34\u6d52\u6b63\u5f0f\u7248\u6c38\u4e45\u6fc0\u6d3b\uff0c\u4f53\u9a8c\u6e38\u620f\u5168\u90e8\u6a21\u5f0f\u7684\u4e50\u8da3\uff0c\u5c0f\u660e\u5df2\u7834\u89e3\uff0c\u6e38\u620f\u5168\u90e8\u514d\u8d39\uff08\u66f4\u591a\u7cbe\u5f69\u7adf\u8bf7\u8bbf\u95eebbs.forum.example\u6216 wap.forum.example\u661f\u706b\u624b\u673a\u6e38\u620f\u8bba\u575b\u6b22\u8fce\u60a8\uff01\uff09", 30, 60 + this.textScrollY, 180, 16776089);
            }
            // Full clip restored before the soft keys, which sit below the text area.
            this.graphics.setClip(0, 0, 240, 320);
            drawButtonLeft("\u7ee7\u7eed");
            drawButtonRight("\u8fd4\u56de");
            break;
        case 1:
            switch (this.gameScreen.smsType) {
            case 1:
                this.graphics.drawString("\u5f00\u542f\u4e2d", 120, 160, 33);
            }
            break;
        case 2:
            switch (this.gameScreen.smsType) {
            case 1:
                this.graphics.drawString("\u5f00\u542f\u5931\u8d25", 120, 160, 33);
            }
            // State 2 shows both soft keys for any smsType, even when no text line is drawn.
            drawButtonLeft("\u518d\u8bd5");
            drawButtonRight("\u8fd4\u56de");
            break;
        case 3:
            switch (this.gameScreen.smsType) {
            case 1:
                this.graphics.drawString("\u6210\u529f\u5f00\u542f\u4e00\u7ec4\u4efb\u52a1", 120, 160, 33);
            }
            drawButtonRight("\u8fd4\u56de");
        }
    }

    /**
     * Fixed welcome text in a nine-column block at (30, 60), between the menu bars.
     */
    void drawWelcome() {
        drawBackground();
        drawMenuButtons();
        drawTextBlock("\u6b22\u8fce\u8bbf\u95eeTOM\u624b\u673a\u6e38\u620f\u57ce\uff0c\u5927\u91cf\u7cbe\u54c1\u6e38\u620f\u514d\u8d39\u4e0b\u8f7d\u3002", 30, 60, 180, 16776089);
        drawBottomBar();
        drawTopBar();
    }

    /**
     * Reward screen after a bounty challenge, driven by gameScreen.cardAwarded, cardSlot and
     * challengeIndex.
     */
    void drawTreasureUnlock() {
        drawBackground();
        drawMenuButtons();
        this.graphics.setColor(16776089);
        if (this.gameScreen.cardAwarded) {
            // costumeMappings gives the name for the won slot, and drawCostumeIcon draws its
            // picture 70 px lower.
            this.graphics.drawString("\u83b7\u5f97" + costumeMappings[this.gameScreen.cardSlot], 120, 50, 33);
            drawCostumeIcon(this.gameScreen.cardSlot, 120, 120, 33);
            // Challenges 4, 9, 14, 19 and 24 are the fifth task of each row of five, the same
            // tasks that drawTaskList marks with a star. They also get a new-character line.
            switch (this.gameScreen.challengeIndex) {
            case 4:
                this.graphics.drawString("\u65b0\u89d2\u8272\u79e6\u660e\u5f00\u542f", 120, 150, 33);
                break;
            case 9:
                this.graphics.drawString("\u65b0\u89d2\u8272\u5218\u5510\u5f00\u542f", 120, 150, 33);
                break;
            case 14:
                this.graphics.drawString("\u65b0\u89d2\u8272\u962e\u5c0f\u4e03\u5f00\u542f", 120, 150, 33);
                break;
            case 19:
                this.graphics.drawString("\u65b0\u89d2\u8272\u674e\u9035\u5f00\u542f", 120, 150, 33);
                break;
            case 24:
                this.graphics.drawString("\u65b0\u89d2\u8272\u6248\u4e09\u5a18\u5f00\u542f", 120, 150, 33);
		}
		}
		else {
                this.graphics.drawString("\u5b9d\u7269\u5df2\u6709\uff0c\u7ee7\u7eed\u6311\u6218\u4e0b\u4e00\u5173", 120, 50, 33);
		}

        drawTopBar();
    }
    
    /**
     * Maps a reward slot to an icon. Slots 0 to 11 use the portrait frame plus headImages[index +
     * 6], the palette 1 and 2 heads. Slots 12 and up use iconImages[index - 6], the outfit 1 and 2
     * icons. Example: slot 3 draws headImages[9] (palette 1 of character 3), and slot 15 draws
     * iconImages[9] (outfit 1 of character 3).
     */
    void drawCostumeIcon(int index, int x, int y, int flags) {
        if (index < 12) {
            this.painter.drawImage(this.surfaceImages[12], x, y, 0, flags);
            this.painter.drawImage(this.headImages[index + 6], x, y, 0, flags);
        } else {
            this.painter.drawImage(this.iconImages[index - 6], x, y, 0, flags);
        }
    }
    
    /**
     * Fixed one-line message at the top, over the menu background.
     */
    void drawNoTreasure() {
        drawBackground();
        drawMenuButtons();
        this.graphics.setColor(16776089);
        this.graphics.drawString("\u672a\u80fd\u83b7\u5f97\u5b9d\u7269", 120, 50, 33);
        drawTopBar();
    }
    
    /**
     * Defeat screen: the player is rendered with rope images, and a countdown and prompt show for
     * the first 100 ticks.
     */
    void drawLose() {
        drawBackground();
        drawMenuButtons();
        this.player.render(this.viewport, this.ropeImages);
        if (this.gameScreen.stateTick < 100) {
            // (99 - tick) / 10 counts down from 9 to 0. Example: tick 0 shows 9, tick 45 shows 5
            // and tick 95 shows 0; from tick 100 the countdown and text go away.
            drawNumberIcon((99 - this.gameScreen.stateTick) / 10, 110, 40);
            this.graphics.setColor(16776089);
            this.graphics.drawString("\u6e38\u620f\u5931\u8d25", 120, 150, 33);
            this.graphics.drawString("\u662f\u5426\u7ee7\u7eed\u6311\u6218?", 120, 170, 33);
        }
        drawBottomBar();
        drawTopBar();
    }

    /**
     * Survival result: with at least one win the count is shown on a third line, otherwise a
     * two-line message is shown.
     */
    void drawWinGame()
    {
        drawBackground();
        drawMenuButtons();
        this.graphics.setColor(16776089);
        if (this.gameScreen.survivalWins > 0) {
        	this.graphics.drawString("\u795d\u8d3a\u4f60", 120, 150, 33);
        	this.graphics.drawString("\u51fb\u8d25", 120, 170, 33);
        	this.graphics.drawString(String.valueOf(this.gameScreen.survivalWins) + "\u540d\u5bf9\u624b", 120, 190, 33);
        }
    	else {
            this.graphics.drawString("\u4e0d\u8981\u6c14\u9981\uff0c", 120, 150, 33);
            this.graphics.drawString("\u7ee7\u7eed\u6765\u6311\u6218\u5427\uff01", 120, 170, 33);
		}

        drawTopBar();
    }

    /**
     * Fixed text plus gameScreen.endlessTime drawn as a time by drawTimeDisplay.
     */
    void drawCongrats() {
        drawBackground();
        drawMenuButtons();

        this.graphics.setColor(16776089);
        this.graphics.drawString("\u795d\u8d3a\u4f60", 120, 140, 33);
        this.graphics.drawString("\u672c\u6b21\u7528\u65f6", 120, 160, 33);
        drawTimeDisplay(this.gameScreen.endlessTime, 137, 175);
        drawTopBar();
    }

    /**
     * Two fixed lines centred at y 160 and y 180.
     */
    void drawGiveUp() {
    	drawBackground();
    	drawMenuButtons();

        this.graphics.setColor(16776089);
        this.graphics.drawString("\u6311\u6218\u5931\u8d25", 120, 160, 33);
        this.graphics.drawString("\u6e38\u620f\u7ed3\u675f", 120, 180, 33);
        drawTopBar();
    }

    /**
     * Settings list with six rows 60 px apart. The first four rows have choices drawn 30 px under
     * their label.
     */
    void drawStatsMenu() {
    	drawBackground();

        int scrollY = 0;
        int row;
        int column;
        // Row 0 shows with no scroll. Row 5 scrolls by -180 so the last row sits third from the
        // top. Any other row scrolls by -(index - 1) * 60, keeping the selected row second.
        // Example: index 3 gives -120, so row 3's label is drawn at 20 + 180 - 120 = 80.
        if (this.gameScreen.optionIndex == 0) {
    		scrollY = 0;
        } else if (this.gameScreen.optionIndex == 5) {
    		scrollY = (-this.gameScreen.optionIndex + 2) * 60;
        }
        else {
    		scrollY = (-this.gameScreen.optionIndex + 1) * 60;
		}

        String[] labels = { "\u73a9\u5bb6\u80fd\u91cf", "\u73a9\u5bb6\u667a\u80fd", "\u7535\u8111\u80fd\u91cf", "\u7535\u8111\u667a\u80fd", "\u9009\u62e9\u4eba\u7269", "\u56de\u4e3b\u83dc\u5355" };

        for (row = 0; row < labels.length; row++) {
        	if (row == this.gameScreen.optionIndex)
                this.graphics.setColor(16776415);
            else
                this.graphics.setColor(12363776);
    		this.graphics.drawString(labels[row], 25, 20 + row * 60 + scrollY, 20);
        }
        
        // The first three option rows have only two real choices at positions 0 and 2 (the middle
        // entry is empty), so a value v is matched as column / 2 == v. column / 2 is 1 for the
        // blank middle slot, so that slot takes the highlight colors too, but it draws nothing.
        // The fourth row has four choices matched directly.
        String[][] options = { {"\u6b63\u5e38", "", "\u65e0\u9650"},{"\u624b\u52a8", "", "\u667a\u80fd"}, { "\u6b63\u5e38", "", "\u65e0\u9650" },{"\u9759\u6b62", "\u667a\u80fd", "\u9632\u5fa1", "\u8df3\u8dc3"} };

        for (row = 0; row < options.length; row++) {
        	for (column = 0; column < options[row].length; column++) {
        		// The fourth row (index 3) compares the column directly with optionValues[3]. The
        		// selected value blinks between red and white while its row is active, and shows
        		// in a steady colour otherwise.
        		if (row == 3) {
        			if (row == this.gameScreen.optionIndex) {
        				if (column == this.gameScreen.optionValues[row]) {
        					if (this.frameCounter % 4 < 2) {
								this.graphics.setColor(16721446);
		}
		else {
								this.graphics.setColor(16777215);
        }
        				}
        				else {
							this.graphics.setColor(16776415);
						}
					}
					else if (column == this.gameScreen.optionValues[row]) {
						this.graphics.setColor(12976179);
		}
		else {
							this.graphics.setColor(12363776);
		}
	}
				else if (row == this.gameScreen.optionIndex) {
					if (column / 2 == this.gameScreen.optionValues[row]) {
						// The selected value of the active row blinks every two frames. Unselected
						// choices in that row get the bright colour, and rows that are not active
						// use the dimmer colours below.
						if (this.frameCounter % 4 < 2) {
							this.graphics.setColor(16777215);
        }
        else {
							this.graphics.setColor(16721446);
						}
					}
					else {
							this.graphics.setColor(16776415);
					}
				}
				else if (column / 2 == this.gameScreen.optionValues[row]) {
					this.graphics.setColor(12976179);
        }
                else {
                    this.graphics.setColor(12363776);
        }
    		// Choices are 40 px apart from x 25, and 30 px below their row's label.
    		this.graphics.drawString(options[row][column], 25 + column * 40, 50 + row * 60 + scrollY, 20);
			}
		}

        drawMenuButtons();
        drawTopBar();
        // The bottom bar appears only for the last two rows (indexes 4 and 5).
        if (this.gameScreen.optionIndex > 3) {
        	drawBottomBar();
        }
    }

    /**
     * Record card for one character, with three pages chosen by gameScreen.recordPage. Page 0
     * shows totals and best scores, page 1 times and counts, and any other page the palettes and
     * outfits.
     */
    void drawCharStats() {
        drawBackground();
        drawMenuButtons();

        byte charIndex = this.gameScreen.recordCharacter;
        byte page = this.gameScreen.recordPage;

        // stats is the live row of gameScreen.records, not a copy, so the guard below writes
        // into the stored table.
        int[] stats = this.gameScreen.records[charIndex];

        this.painter.drawImage(this.surfaceImages[12], 32, 23, 0, 20);
        // The portrait frame is drawn first; a locked character then gets the lock image in place
        // of its head.
        if (!this.gameScreen.characterUnlocked(charIndex))
            this.painter.drawImage(this.surfaceImages[13], 32, 23, 0, 20);
        else {
            this.painter.drawImage(this.headImages[charIndex], 32, 23, 0, 20);
        }

        this.graphics.setColor(16776089);

        this.graphics.drawString(characterNames[charIndex], 110, 20, 20);

        this.graphics.drawString("\u80dc\u7387", 110, 40, 20);
        
        if (stats[0] <= 0) {
            stats[0] = 10;
        }
        // Win rate is stats[1] * 100 / stats[0], right-aligned at x 174. Example: 7 over 10 gives
        // 70.
        drawNumber(stats[1] * 100 / stats[0], 174, 47, 24);
        
        // Glyph 10 of the small-number strip goes right after the number.
        drawDigit(10, 174, 47);
        if (page == 0) {
        	this.graphics.drawString("\u6218\u6597\u603b\u65f6", 25, 87, 20);
            // 59940 seconds is 999 minutes. At that total or more a text label replaces the time
            // readout.
            if (stats[2] >= 59940)
        		this.graphics.drawString("\u62c7\u6307\u8fbe\u4eba", 93, 87, 20);
            else
                drawTimeDisplay(stats[2], 144, 90);
        	this.graphics.drawString("\u6700\u9ad8\u5206\u6570", 25, 110, 20);
        	this.graphics.drawString(difficultyNames[0], 25, 130, 20);
            drawNumber(stats[3], 147, 134, 24);
        	this.graphics.drawString(difficultyNames[1], 25, 155, 20);
            drawNumber(stats[4], 147, 159, 24);
        	this.graphics.drawString(difficultyNames[2], 25, 180, 20);
            // The third difficulty row reads stats[6], not stats[5]; stats[5] is shown on page 1.
            drawNumber(stats[6], 147, 184, 24);
        } else if (page == 1) {
        	this.graphics.drawString("\u6700\u5feb\u65f6\u95f4", 25, 87, 20);
            drawTimeDisplay(stats[5], 144, 90);
        	this.graphics.drawString("\u751f\u5b58\u65a9\u6740", 25, 107, 20);
            drawNumber(stats[7], 147, 111, 24);
        	this.graphics.drawString("\u6700\u9ad8\u8fde\u51fb", 25, 138, 20);
            int comboX = 25;

            int comboY = 160;
            // Combo count is drawn with large digits 27 px apart, and comboX moves past each digit
            // so the hit label follows the number. Only up to three digits are handled; values of
            // 1000 or more index past the digit images.
            if (stats[9] < 10) {
                drawDigitAt(stats[9], comboX, comboY);
                comboX += 27;
            }
            else if (stats[9] < 100) {
                drawDigitAt(stats[9] / 10, comboX, comboY);
                comboX += 27;
                drawDigitAt(stats[9] % 10, comboX, comboY);
                comboX += 27;
            }
            else
            {
                drawDigitAt(stats[9] / 100, comboX, comboY);
                comboX += 27;
                drawDigitAt(stats[9] % 100 / 10, comboX, comboY);
                comboX += 27;
                drawDigitAt(stats[9] % 10, comboX, comboY);
                comboX += 27;
            }

            // The hit label follows the last combo digit at the x that comboX has reached.
            this.painter.drawImage(this.hitImages[11], comboX, 152, 0, 20);
        	this.graphics.drawString("\u603b\u65a9\u6740", 25, 195, 20);
            drawNumber(stats[1], 150, 199, 24);
        } else {
            this.painter.drawImage(this.surfaceImages[16], 32, 87, 0, 20);
            if (!this.gameScreen.characterUnlocked(charIndex))
                this.painter.drawImage(this.surfaceImages[17], 32, 87, 0, 20);
            else {
                this.painter.drawImage(this.head1Images[charIndex], 32, 87, 0, 20);
            }
            // Two palette slots, 37 px apart from x 69. head1Images is laid out as palette * 6 +
            // character, so palette p of character c is image (p + 1) * 6 + c here.
            for (int palette = 0; palette < 2; palette++) {
                this.painter.drawImage(this.surfaceImages[16], 69 + palette * 37, 87, 0, 20);
                if (this.gameScreen.paletteUnlocked(charIndex, palette + 1)) {
                    this.painter.drawImage(this.head1Images[(palette + 1) * 6 + charIndex], 69 + palette * 37, 87, 0, 20);
                } else {
                    this.painter.drawImage(this.surfaceImages[17], 69 + palette * 37, 87, 0, 20);
                }
            }
            this.painter.drawImage(this.surfaceImages[16], 32, 125, 0, 20);
            if (!this.gameScreen.characterUnlocked(charIndex))
                this.painter.drawImage(this.surfaceImages[17], 32, 125, 0, 20);
            else {
                this.painter.drawImage(this.iconImages[charIndex], 32, 125, 0, 20);
            }
            // Three outfit slots: two beside the base icon at (64, 125) and (96, 125), and one on
            // the next line at (32, 157). A locked slot draws the empty frame and the lock image.
            for (int outfit = 0; outfit < 3; outfit++) {
                int iconY;
                int iconX;
            	if (outfit == 0) {
            		iconY = 125;
            		iconX = 64;
                
            	}
            	else if (outfit == 1) {
            		iconY = 125;
            		iconX = 96;
                
            	}
                else {
            		iconY = 157;
            		iconX = 32;
                }
                if (this.gameScreen.outfitUnlocked(charIndex, outfit + 1)) {
                    this.painter.drawImage(this.iconImages[(outfit + 1) * 6 + charIndex], iconX, iconY, 0, 20);
                } else {
                    this.painter.drawImage(this.surfaceImages[16], iconX, iconY, 0, 20);
                    this.painter.drawImage(this.surfaceImages[17], iconX, iconY, 0, 20);
                }
            }
        }
        
        // Animated arrows beside the name (left one with transform 2) and at the bottom centre
        // (transforms 5 and 6) hint at character and page switching.
        this.painter.drawImage(this.surfaceImages[this.frameCounter % 4 / 2 + 1], 20, 43, 2, 20);
        this.painter.drawImage(this.surfaceImages[this.frameCounter % 4 / 2 + 1], 93, 43, 0, 20);

        this.painter.drawImage(this.surfaceImages[this.frameCounter % 4 / 2 + 1], 114, 313, 5, 33);
        this.painter.drawImage(this.surfaceImages[this.frameCounter % 4 / 2 + 1], 126, 313, 6, 33);

        drawTopBar();
    }

    /**
     * Writes a seconds count as minutes, a separator, then seconds, using right-aligned small
     * digits and glyph 11. Minutes are shown only when there is at least one. Example: 125 draws 2
     * ending at x - 26, glyph 11, 5 ending at x, then glyph 11 twice; seconds are not zero-padded.
     */
    void drawTimeDisplay(int seconds, int x, int y) {
        if (seconds / 60 > 0) {
            drawNumber(seconds / 60, x - 26, y, 24);
            drawDigit(11, x - 26, y - 3);
        }
        drawNumber(seconds % 60, x, y, 24);
        drawDigit(11, x, y - 3);
        drawDigit(11, x + 6, y - 3);
    }

    /**
     * A new-character message appears only when gameScreen.unlockedCharacter is 0 or more; -1
     * shows just the background and bars.
     */
    void drawNewCharacter() {
        drawBackground();
        drawMenuButtons();

        this.graphics.setColor(16776089);

        if (this.gameScreen.unlockedCharacter > -1) {
            this.graphics.drawString("\u65b0\u89d2\u8272" + characterNames[this.gameScreen.unlockedCharacter] + "\u5f00\u542f", 120, 140, 33);
        }

        drawTopBar();
    }

    /**
     * Main menu: background art, a sliding menu label between two blinking arrows, and a hint line
     * scrolling across the bottom.
     */
    public void drawIntro() {
        this.painter.drawImage(this.menuImages[0], 0, 0, 0, 20);
        this.painter.drawImage(this.menuImages[1], 15, 20, 0, 20);
        this.painter.drawImage(this.overImages[2], 190, 10, 0, 20);
        
        int labelSpacing = 100;
        
        int labelX = 160;
        int labelY = 245;
        
        // Clip to an 80x30 box centred on the label, so the outgoing and incoming labels are cut
        // at the box edges during a slide.
        this.graphics.setClip(labelX - 40, labelY, 80, 30);
        this.graphics.setColor(0);

        if (this.gameScreen.sliding) {
            if (this.gameScreen.slideLeft) {
                // During a slide the two labels are spaced labelSpacing = 100 px apart and move
                // menuSlide*100/slideSteps px in total; at slideSteps (8) the new label has
                // reached the center. Adding the length before the modulo keeps the index from
                // going negative when stepping back from 0.
                this.painter.drawImage(this.menuStringImages[this.gameScreen.menuIndex], labelX + this.gameScreen.menuSlide * labelSpacing / this.slideSteps - labelSpacing, labelY, 0, 17);
                this.painter.drawImage(this.menuStringImages[(this.gameScreen.menuIndex + 1 + mainMenuItems.length) % mainMenuItems.length], labelX + this.gameScreen.menuSlide * labelSpacing / this.slideSteps, labelY, 0, 17);
            }
            else {
                // Mirror of the left slide. The new label comes from the left and the old one
                // leaves to the right; the index wraps the same way for the previous entry.
                this.painter.drawImage(this.menuStringImages[this.gameScreen.menuIndex], labelX - this.gameScreen.menuSlide * labelSpacing / this.slideSteps + labelSpacing, labelY, 0, 17);
                this.painter.drawImage(this.menuStringImages[(this.gameScreen.menuIndex - 1 + mainMenuItems.length) % mainMenuItems.length], labelX - this.gameScreen.menuSlide * labelSpacing / this.slideSteps, labelY, 0, 17);
            }
        }
        else {
            this.painter.drawImage(this.menuStringImages[this.gameScreen.menuIndex], labelX, labelY, 0, 17);
        }
        int arrowFrame;
        // Arrows swap between surface images 1 and 2 every two frames, the shared blink used
        // across this class.
        if (this.frameCounter % 4 < 2)
            arrowFrame = 1;
        else {
            arrowFrame = 2;
        }
        
        this.graphics.setClip(0, 0, 240, 320);
        this.painter.drawImage(this.surfaceImages[arrowFrame], labelX - 40, labelY + 5, 2, 24);
        
        this.painter.drawImage(this.surfaceImages[arrowFrame], labelX + 40, labelY + 5, 0, 20);
        
        // The hint ticker is clipped to the bottom 20 px of the screen.
        this.graphics.setClip(0, 300, 240, 20);

        // The hint moves 6 px left per frame until it has moved one full text length (length * 20
        // px) past x 0, then restarts at the right edge (240).
        if (this.scrollX > -mainMenuHints[this.gameScreen.menuIndex].length() * 20) {
            this.scrollX -= 6;
        } else {
            this.scrollX = 240;
        }

        // While the label slides, the ticker is held at the right edge, so the new hint starts
        // scrolling from there once the slide ends.
        if (this.gameScreen.sliding) {
            this.scrollX = 240;
        }

        this.graphics.drawString(mainMenuHints[this.gameScreen.menuIndex], this.scrollX, 300, 20);
    }

    /**
     * Bounty task list: five tasks per row of challenges, the current row's number between arrows,
     * a status line and a scrolling objective box.
     */
    public void drawTaskList() {
        drawBackground();
        for (int i = 0; i < 5; i++) {
            if (this.gameScreen.challengeIndex % 5 == i) {
            	this.graphics.setColor(16776089);
        }
        else {
	this.graphics.setColor(10196789);
        }
            // Task numbers are i + 1 + row * 5, so the star falls on every fifth task. Example:
            // row 1 stars task 10, which is challengeIndex 9.
            if ((i + 1 + this.gameScreen.challengeRow * 5) % 5 == 0) {
                this.graphics.drawString("\u2605", 30, 20 + i * 20, 20);
    }
            this.graphics.drawString("\u60ac\u8d4f\u593a\u5b9d\u4efb\u52a1" + (i + 1 + this.gameScreen.challengeRow * 5), 50, 20 + i * 20, 20);
    	}
        int boxX = 20;
        int boxY = 200;
        int boxWidth = 200;
        // 320 - 200 - 10 gives a 110 px tall objective box.
        int boxHeight = 320 - boxY - 10;
        this.graphics.setClip(boxX, boxY, boxWidth, boxHeight);

        if (this.gameScreen.stageStatus(this.gameScreen.challengeIndex) != 0) {
        	// Objective text enters from the bottom of the box and rises as challengeBlink grows.
        	// This draw method changes gameScreen.challengeBlink itself, 2 px per paint, and
        	// resets it once the text has moved past textRows * 20 + boxY.
        	int textRows = drawWrappedText(battleObjectives[this.gameScreen.challengeIndex],boxX,boxY + boxHeight - this.gameScreen.challengeBlink,boxWidth,16776089 );
            if (this.gameScreen.challengeBlink < textRows * 20 + boxY) {
                this.gameScreen.challengeBlink += 2;
        }
        else {
                this.gameScreen.challengeBlink = 0;
        	}
    	}
        this.graphics.setClip(0, 0, 240, 320);
        // stageStatus 0, 1 and 2 each get a fixed status line; the objective above is drawn only
        // when the status is not 0.
        if (this.gameScreen.stageStatus(this.gameScreen.challengeIndex) == 0){
        	this.graphics.setColor(16776089);
        	this.graphics.drawString("\u4efb\u52a1\u672a\u5f00\u542f", 120, 170, 17);
	}
    	else if (this.gameScreen.stageStatus(this.gameScreen.challengeIndex) == 1) {
        	this.graphics.setColor(16776089);
        	this.graphics.drawString("\u4efb\u52a1\u672a\u5b8c\u6210", 120, 170, 17);
    	}
        else if (this.gameScreen.stageStatus(this.gameScreen.challengeIndex) == 2) {
        	this.graphics.setColor(16776089);
        	this.graphics.drawString("\u4efb\u52a1\u5df2\u5b8c\u6210", 120, 170, 17);
    	}
        int arrowFrame;
        if (this.frameCounter % 4 < 2) {
            arrowFrame = 1;
    	}
        else {
            arrowFrame = 2;
    	}
        // Arrows on both sides of the row number at x 111 show that rows can be switched.
        this.painter.drawImage(this.surfaceImages[arrowFrame], 101, 132, 3, 20);

        this.painter.drawImage(this.surfaceImages[arrowFrame], 121, 133, 0, 20);

        // challengeRow is 0-based, so it is shown plus one.
        this.graphics.drawString(this.gameScreen.challengeRow + 1+"",111,130,20);

        drawMenuButtons();
        drawBottomBar();
        drawTopBar();
    }

    /**
     * Poem intro on the menu background, timed by progress. Ticks 0 to 127 reveal poem 0, 128 to
     * 132 hold it, 133 to 260 reveal poem 1, and after that poem 1 stays. A skip hint blinks at
     * the bottom.
     */
    public void drawSkipIntro() {
        this.painter.drawImage(this.menuImages[0], 0, 0, 0, 20);
        if (this.progress < 128) {
            drawPoem(this.progress, 0, 0);
    }
        else if (this.progress < 133) {
            this.painter.drawImage(this.poemImages[0], 64, 49, 0, 20);
    }
        else if (this.progress < 261) {
            drawPoem(this.progress, 133, 1);
    	}
    	else {
            this.painter.drawImage(this.poemImages[1], 64, 49, 0, 20);
        }
        this.graphics.setClip(0, 0, 240, 320);
        if (this.frameCounter % 4 < 2) {
        	// White text with shadow value 255, shown on the first two of every four frames.
        	this.viewport.drawShadowString("\u6309\uff10\u952e\u8df3\u8fc7", 120, 310, 33, 16777215,255);
    }
    }
    
    /**
     * Reveals a poem image in four columns 42 px wide, right to left, spending 32 ticks on each
     * column.
     */
    public void drawPoem(int progress, int start, int index) {
        int i = progress - start;
        
        // i / 32 columns are complete. This clip shows them fully, counting back from the right
        // end (x 64 + 4 * 42 = 232). Example: i = 40 gives one full column from x 190.
        this.graphics.setClip(64 + (4 - i / 32) * 42, 49, i / 32 * 42, 160);
        this.painter.drawImage(this.poemImages[index], 64, 49, 0, 20);
        
        // The column now being revealed grows down 6 px per tick. Example: i = 40 gives column x
        // 148 with 8 * 6 = 48 px shown.
        this.graphics.setClip(64 + (3 - i / 32) * 42, 49, 42, i % 32 * 6);
        this.painter.drawImage(this.poemImages[index], 64, 49, 0, 20);
    }

    /**
     * Reveals menuImages[1] from the top, 21 px per tick. At tick 13 overImages[1] appears once,
     * and after that overImages[2] stays.
     */
    void drawStoryPanel() {
    	this.painter.drawImage(this.menuImages[0], 0, 0, 0, 20);
        this.graphics.setClip(0, 0, 240, this.progress * 21);
    	this.painter.drawImage(this.menuImages[1], 15, 20, 0, 20);
        if (this.progress == 13) {
            this.painter.drawImage(this.overImages[1], 190, 10, 0, 20);
    }
    	else if (this.progress > 13) {
            this.painter.drawImage(this.overImages[2], 190, 10, 0, 20);
}
    }

    /**
     * Character grid with six portrait cells, the name and outfit icon of the active pick, and a
     * biography box that scrolls.
     */
    public void drawCharacterSelect() {
    	drawBackground();
        drawMenuButtons();

        int iconX = 0;
        int iconY = 0;
        
		for (int i = 0; i < 6; i++) {
			// Even indexes go to x 15 and odd ones to x 80, and each cell is 32 px below the one
			// before. The portraits therefore zigzag down two columns rather than forming rows.
			if (i % 2 == 0) {
				iconX = 15;
			} else {
				iconX = 80;
			}

			iconY = 20 + i * 32;

			this.painter.drawImage(this.surfaceImages[12], iconX, iconY, 0, 20);
			// Locked characters show the lock image. The left pick (player) shows its chosen color
			// only while the left panel is active or the cell is not the left cursor; the right
			// pick uses p2Palette.
			if (!this.gameScreen.characterUnlocked(i)) {
				this.painter.drawImage(this.surfaceImages[13], iconX, iconY, 0,
						20);
			} else if ((this.gameScreen.choosingP1)
					|| (i != this.gameScreen.p2Choice)) {
				if (i == this.gameScreen.p1Choice) {
					this.painter.drawImage(this.headImages[i + 6
							* this.gameScreen.p1Palette], iconX, iconY,
							0, 20);
				} else {
					this.painter.drawImage(this.headImages[i], iconX, iconY, 0,
							20);
				}
			} else {
				this.painter.drawImage(this.headImages[i + 6
						* this.gameScreen.p2Palette], iconX, iconY, 0, 20);
			}

			// While the right pick is chosen, its cell gets the blinking frame with flag 2 and the
			// left pick keeps a steady frame. While the left pick is chosen only its frame is
			// drawn.
			if (!this.gameScreen.choosingP1) {
				if (this.gameScreen.p2Choice == i) {
					drawSelectFrame(iconX - 4, iconY - 4, 2);
				} else if (this.gameScreen.p1Choice == i) {
					drawSelectFrame(iconX - 4, iconY - 4, 0);
				}
			} else if (this.gameScreen.p1Choice == i) {
				drawSelectFrame(iconX - 4, iconY - 4, 0);
			}
		}

        if (this.gameScreen.choosingP1) {
            // iconImages is laid out as outfit * 6 + character, so the icon shows the active
            // pick's chosen outfit.
            this.painter.drawImage(this.nameImages[this.gameScreen.p1Choice], 170, 26, 0, 20);

            this.painter.drawImage(this.iconImages[this.gameScreen.p1Outfit * 6 + this.gameScreen.p1Choice], 176, 178, 0, 20);
		} else {
			this.painter.drawImage(this.nameImages[this.gameScreen.p2Choice],
					170, 26, 0, 20);

			this.painter.drawImage(this.iconImages[this.gameScreen.p2Outfit * 6 + this.gameScreen.p2Choice],
					176, 178, 0, 20);
		}

        int arrowFrame;
        if (this.frameCounter % 4 < 2) {
            arrowFrame = 1;
		} else {
			arrowFrame = 2;
		}

        // Arrows on both sides of the outfit icon, 52 px apart.
        this.painter.drawImage(this.surfaceImages[arrowFrame], 161, 188, 2, 20);

        this.painter.drawImage(this.surfaceImages[arrowFrame], 213, 188, 0, 20);

        int boxX = 20;
        int boxY = 240;
        int boxWidth = 200;
        int boxHeight = 320 - boxY - 10;

        // The biography box is clipped to 200x70 px from (20, 240).
        this.graphics.setClip(boxX, boxY, boxWidth, boxHeight);

        if ((this.gameScreen.characterUnlocked(this.gameScreen.p1Choice)) && (this.gameScreen.choosingP1)) {
			int textRows = drawWrappedText(
					characterBiographies[this.gameScreen.p1Choice], boxX, boxY
							+ boxHeight - this.gameScreen.selectTimer, boxWidth, 16776089);

			// Biography scrolls up 1 px per frame and wraps once it has moved past the text height
			// plus the box top; like the task list, this updates gameScreen.selectTimer from paint.
			if (this.gameScreen.selectTimer < textRows * 20 + boxY) {
				this.gameScreen.selectTimer += 1;

            } else {
				this.gameScreen.selectTimer = 0;
        }
		} else if (this.gameScreen.characterUnlocked(this.gameScreen.p2Choice)) {
			int textRows = drawWrappedText(characterBiographies[this.gameScreen.p2Choice], boxX, boxY + boxHeight
							- this.gameScreen.selectTimer, boxWidth, 16776089);

			if (this.gameScreen.selectTimer < textRows * 20 + boxY) {
				this.gameScreen.selectTimer += 1;

            } else {
				this.gameScreen.selectTimer = 0;
			}

		} else {
			// A locked pick shows this fixed text in place of a biography, scrolling the same way.
			int textRows = drawWrappedText(
					"\u6b64\u4eba\u7269\u672a\u5f00\u542f,\u60ac\u8d4f\u593a\u5b9d\u6a21\u5f0f\u4e0b\u5b8c\u6210\u661f\u7ea7\u4efb\u52a1\u53ef\u4ee5\u5f00\u542f\u65b0\u4eba\u7269.", boxX, boxY + boxHeight
							- this.gameScreen.selectTimer, boxWidth, 16776089);

			if (this.gameScreen.selectTimer < textRows * 20 + boxY) {
				this.gameScreen.selectTimer += 1;
			} else {
				this.gameScreen.selectTimer = 0;
			}
		}

		// The full clip is restored so the bars are not cut by the box clip.
		this.graphics.setClip(0, 0, 240, 320);
		drawBottomBar();
		drawTopBar();
	}

    /**
     * Colour choice for the left pick: base head at x 23 and palettes 1 and 2 at x 87 and x 151,
     * 64 px apart. Nothing but the bars is drawn while the right pick is being chosen.
     */
    void drawColorSelect() {
    	drawBackground();
        drawMenuButtons();

        if (this.gameScreen.choosingP1) {
            this.painter.drawImage(this.surfaceImages[12], 23, 87, 0, 20);
            this.painter.drawImage(this.headImages[this.gameScreen.p1Choice], 23, 87, 0, 20);
            for (int i = 0; i < 2; i++) {
                this.painter.drawImage(this.surfaceImages[12], 87 + i * 64, 87, 0, 20);
                if (this.gameScreen.paletteUnlocked(this.gameScreen.p1Choice, i + 1)) {
                    this.painter.drawImage(this.headImages[(i + 1) * 6 + this.gameScreen.p1Choice], 87 + i * 64, 87, 0, 20);
                } else {
                    this.painter.drawImage(this.surfaceImages[13], 87 + i * 64, 87, 0, 20);
        }
			}

            // A chosen palette above 0 that is still locked gets a warning line; palette 0 is
            // always offered.
            if ((!this.gameScreen.paletteUnlocked(this.gameScreen.p1Choice, this.gameScreen.paletteChoice)) && (this.gameScreen.paletteChoice != 0))
        {
				this.graphics.setColor(16776089);
            this.graphics.drawString("\u989c\u8272\u672a\u5f00\u542f", 120, 160, 17);
		}
			// The frame x is 23 + 64 * choice - 4. Example: choice 0 gives 19, 1 gives 83 and 2
			// gives 147.
			drawSelectFrame(23 + 64 * this.gameScreen.paletteChoice - 4, 83, 0);
		}

		drawBottomBar();

		drawTopBar();
	}

    /**
     * While the right pick is chosen, the left pick's frame (flag 0) gets a steady frame image 9.
     * Otherwise the frame blinks between surface images flag+8 and flag+9.
     */
    void drawSelectFrame(int x, int y, int flag) {
		if ((this.gameScreen.choosingP1) || (flag != 0)) {
            if (this.frameCounter % 4 < 2)
                this.painter.drawImage(this.surfaceImages[flag + 8], x, y, 0, 20);
        else {
				this.painter.drawImage(this.surfaceImages[flag + 9], x, y, 0, 20);
        }
		} else {
			this.painter.drawImage(this.surfaceImages[9], x, y, 0, 20);
		}
	}
    
    /**
     * Full-screen background image (surface image 0) drawn at the top-left corner.
     */
    void drawBackground() {
        this.painter.drawImage(this.surfaceImages[0], 0, 0, 0, 20);
    }
    
    /**
     * menuButtons rows are read as {image index, x, y, extra}. Each image is drawn whole, with the
     * source rectangle at 0, 0 and its full size, and column 3 passed before the position.
     */
    void drawMenuButtons() {
        for (int i = 0; i < menuButtons.length; i++) {
            this.painter.drawUnchanged(this.surfaceImages[menuButtons[i][0]], 0, 0, this.surfaceImages[menuButtons[i][0]].getWidth(), this.surfaceImages[menuButtons[i][0]].getHeight(), menuButtons[i][3], menuButtons[i][1], menuButtons[i][2]);
        }
    }

    /**
     * Surface image 14 at point (0, 320), the bottom-left corner.
     */
    void drawBottomBar() {
        this.painter.drawImage(this.surfaceImages[14], 0, 320, 0, 36);
    }

    /**
     * Surface image 15 at point (240, 320), the bottom-right corner, despite the method's name.
     */
    void drawTopBar() {
        this.painter.drawImage(this.surfaceImages[15], 240, 320, 0, 40);
        }
    
    void drawButtonLeft(String label)
    {
        // Black box under the left soft-key label. Anchor 36 is BOTTOM|LEFT, so the label sits on
        // the screen's bottom-left corner.
        this.graphics.setColor(0);
        this.graphics.fillRect(0, 300, 40, 18);
        this.graphics.setColor(16776089);
        this.graphics.drawString(label, 0, 320, 36);
    }

    void drawButtonRight(String label) {
        // Black 40x20 box from x 200 under the right label. The label is also drawn BOTTOM|LEFT,
        // starting at x 200.
        this.graphics.setColor(0);

        this.graphics.fillRect(200, 300, 40, 20);

        this.graphics.setColor(16776089);

        this.graphics.drawString(label, 200, 320, 36);
    }

    /**
     * Versus intro: two portrait heads slide toward each other, then a white flash.
     */
    void drawDuel() {
        drawBackground();
        int tick = this.gameScreen.stateTick;
        int slideSpeed = 30;

        // Tick 0 places the heads at -10 and 250, and each paint before tick 7 moves them 30 px
        // inward. With one paint per tick they end at 200 (enemy) and 40 (player).
        if (tick < 7) {
            if (tick <= 0) {
                this.introX = -10;
                this.introX2 = 250;
            }
            this.introX += slideSpeed;
            this.introX2 -= slideSpeed;
        }

        this.painter.drawImage(this.surfaceImages[12], introX2, 180, 0, 3);

        // The player head is drawn with transform 2, unlike the enemy's, so the two faces are
        // drawn differently across the screen.
        this.painter.drawImage(this.headImages[this.player.palette * 6 + this.player.characterIndex], introX2, 180, 2, 3);

        this.painter.drawImage(this.surfaceImages[12], introX, 180, 0, 3);

        this.painter.drawImage(this.headImages[this.enemy.palette * 6 + this.enemy.characterIndex], introX, 180, 0, 3);

        drawMenuButtons();

        // Flash on tick 7 only, once the heads have stopped.
        if (tick == 7) {
            drawFlash(16777215);
        }
            }

    void drawVersus() {
        drawBackground();
        
        this.painter.drawImage(this.nameImages[this.player.characterIndex], 10, 10, 0, 20);
        
        this.painter.drawImage(this.nameImages[this.enemy.characterIndex], 230, 10, 0, 24);
        
        this.painter.drawImage(this.vsImage, 120, 180, 0, 3);
        
        this.painter.drawImage(this.surfaceImages[12], this.introX2, 180, 0, 3);
        
        this.painter.drawImage(this.headImages[this.player.palette * 6 + this.player.characterIndex], this.introX2, 180, 2, 3);
        
        this.painter.drawImage(this.surfaceImages[12], this.introX, 180, 0, 3);
        
        this.painter.drawImage(this.headImages[this.enemy.palette * 6 + this.enemy.characterIndex], this.introX, 180, 0, 3);
        
        // drawVersus reuses the head positions left by drawDuel and shows load progress against
        // roundLoadList.
        drawPowerBar(280, this.gameScreen.stateTick * 100 / this.gameScreen.roundLoadList.length);
        
        drawMenuButtons();
    }
    
    /**
     * In-fight frame, drawn in layers: background or overlay, shadows, actors, attack frames,
     * effects, foreground props, round messages, combo counters and the HUD last.
     */
    void drawBattle() {
    	// Background chain: a banner shows the finale, fightPaused flashes white, bonusFlash
    	// flashes green, and round state 3 blinks red and white once either health reaches 0.
    	// Otherwise the stage is drawn.
    	if (this.gameScreen.showBanner)
    		drawFinale();
    	else if (this.gameScreen.fightPaused) {
    		drawFlash(16777215);
    	}
    	else if (this.gameScreen.bonusFlash)
    		drawFlash(5514571);
    	else if (this.gameScreen.roundState == 3) {
    		if ((this.player.health <= 0) || (this.enemy.health <= 0)) {
    			if (this.frameCounter % 4 < 2)
    				this.viewport.setColor(16777215);
    			else
    				this.viewport.setColor(16711680);
    			this.viewport.fillRect(0, 0, this.viewport.viewWidth, this.viewport.viewHeight);
    		}
    	}
    	else {
    		drawStage();
    	}
        // A guardFrames value of 0 on either actor flashes the screen for that frame.
        if (this.player.guardFrames == 0 || this.enemy.guardFrames == 0)
            drawFlash(11782380);

    	drawStunMark(this.player);
    	drawStunMark(this.enemy);
    	// The actor rendered second covers the first where they overlap. player.drawOnTop selects
    	// rendering the player first.
    	if (this.player.drawOnTop) {
        	this.player.render(this.viewport, this.ropeImages);
        	this.enemy.render(this.viewport, this.ropeImages);
    	}
    	else {
        	this.enemy.render(this.viewport, this.ropeImages);
        	this.player.render(this.viewport, this.ropeImages);
    		}
        this.player.drawAttackFrames(this.viewport);
        this.enemy.drawAttackFrames(this.viewport);

    	// announceFlag paints the whole screen red over the actors; the effects drawn after it
    	// still show.
    	if (this.gameScreen.announceFlag)
    	{
    		this.graphics.setColor(16711680);
    		this.graphics.fillRect(0, 0, 240, 320);
    	}
    	drawEffects();
        // Foreground props are drawn only in the plain stage case, never over a finale, flash or
        // knock-out blink.
        if (!this.gameScreen.showBanner && !this.gameScreen.fightPaused && !this.gameScreen.announceFlag && !this.gameScreen.bonusFlash && this.gameScreen.roundState != 3) {
        	if (this.mapIndex == 0) {
        		// Stage 0 props as {x, y, transform, image}. Like all stage art, y is shifted down
        		// 75 px when drawn.
        		int[][] props = { { 70, 176, 0, 3 }, { 274, 177, 0, 3 }, { 173, 175, 0, 3 }, { 79, 186, 0, 2 }, { 126, 186, 2, 2 }, { 26, 180, 2, 2 }, { -21, 180, 0, 2 }, { 181, 183, 0, 2 }, { 228, 183, 2, 2 }, { 283, 184, 0, 2 }, { 330, 184, 2, 2 } };
        		for (int j = 0; j < props.length; j++) {
        			this.painter.drawIfVisible(this.mapImages[props[j][3]], props[j][0], props[j][1] + 75, props[j][2]);
        		}
        	}
            if (this.mapIndex == 5) {
				// Stage 5 lays 14 copies of map image 1 side by side at y 262, starting at x -1.
				for (int j = 0; j < 14; j++) {
                    this.painter.drawIfVisible(this.mapImages[1], -1 + j * this.mapImages[1].getWidth(), 262, 0);
                }
            }
        }
        // The white flash lasts a single frame: it is cleared once the frame that drew it is done.
        if (!this.gameScreen.showBanner) {
            this.gameScreen.fightPaused = false;
        }
        // stateFrames counts frames within the current roundState. The cases below time their
        // words and flashes with it.
        int i = this.gameScreen.stateFrames;
        switch (this.gameScreen.roundState) {
        case 1:
            // Countdown: word images 3, 2 and 1 show for five frames each, sliding 2 px down per
            // frame, and frame 15 flashes the screen.
            if (i < 5) {
                this.viewport.drawImage(this.wordImages[3], 120, 160 + 2 * i, 0, 33);
            } else if (i < 10) {
                this.viewport.drawImage(this.wordImages[2], 120, 160 + 2 * (i - 5), 0, 33);
            } else if (i < 15) {
                this.viewport.drawImage(this.wordImages[1], 120, 160 + 2 * (i - 10), 0, 33);
            } else if (i == 15) {
				this.viewport.setColor(15595519);
				this.viewport.fillRect(0, 0, this.viewport.viewWidth, this.viewport.viewHeight);
            }
            break;
        case 2:
			// Mode 4 loops a hint across the screen at y 125 through drawTimedText; mode 6 shows
			// challenge progress through drawHitResult.
			if (this.gameScreen.mode == 4) {
				drawTimedText("\u6309\uff10\u952e\u8fdb\u5165\u8bbe\u7f6e\u83dc\u5355", 150, 4, 0, 125, 16777215, 255,240);
			}
            if (this.gameScreen.mode == 6) {
            	drawHitResult();                
            }
            break;
        case 4:
        	// Victory words from bonusFrames[victoryPose] slide in from 100 px to either side, 25
        	// px closer per frame. On frame 4 they cross by 6 px over a white flash, and then they
        	// settle 4 px apart.
        	if (i < 4) {
        		this.viewport.drawImage(this.wordImages[bonusFrames[this.gameScreen.victoryPose][0]], 120 - (4 - i) * 25, 155, 0, 10);
        		this.viewport.drawImage(this.wordImages[bonusFrames[this.gameScreen.victoryPose][1]], 120 + (4 - i) * 25, 155 + 10, 0, 6);
        	} else if (i == 4) {
        		this.viewport.setColor(16777215);
        		this.viewport.fillRect(0, 0, 240, 320);
        		this.viewport.drawImage(this.wordImages[bonusFrames[this.gameScreen.victoryPose][0]], 120 + 6, 155, 0, 10);
        		this.viewport.drawImage(this.wordImages[bonusFrames[this.gameScreen.victoryPose][1]], 120 - 6, 155 + 10, 0, 6);
        	} else {
        		this.viewport.drawImage(this.wordImages[bonusFrames[this.gameScreen.victoryPose][0]], 120 + 4, 155, 0, 10);
        		this.viewport.drawImage(this.wordImages[bonusFrames[this.gameScreen.victoryPose][1]], 120 - 4, 155 + 10, 0, 6);
        	}
        	break;
        case 5:
        	switch (this.gameScreen.mode) {
        	// Score modes 0 and 1 show six labelled rows, with numbers right-aligned at x 140.
        	case 0:
        	case 1:
        		{
        			int textX = 20;
        			int textY = 75;
        			int anchor = 20;
        			this.viewport.drawShadowString("\u751f\u547d\u5956\u52b1", textX, textY + 20, anchor, 16776089, 0);
        			drawNumber(this.gameScreen.healthScore, textX + 120, textY + 20 + 9, anchor);
        			this.viewport.drawShadowString("\u65f6\u95f4\u5956\u52b1", textX, textY + 20 + 20 + 10, anchor, 16776089, 0);
        			drawNumber(this.gameScreen.timeScore, textX + 120, textY + 20 + 30 + 9, anchor);
                    this.viewport.drawShadowString("\u6700\u5927\u8fde\u51fb" + this.gameScreen.maxCombo, textX, textY + 20 + 40 + 20, anchor, 16776089, 0);
        			drawNumber(this.gameScreen.comboScore, textX + 120, textY + 20 + 60 + 9, anchor);
        			this.viewport.drawShadowString("\u5b8c\u7f8e\u5956\u52b1", textX, textY + 20 + 60 + 20 + 10, anchor, 16776089, 0);
        			drawNumber(this.gameScreen.perfectBonus, textX + 120, textY + 20 + 60 + 30 + 9, anchor);
        			this.viewport.drawShadowString("\u672c\u5c40\u5f97\u5206", textX, textY + 140, anchor, 16776089, 0);
        			drawNumber(this.gameScreen.roundScore, textX + 120, textY + 149, anchor);
        			this.viewport.drawShadowString("\u603b\u5206", textX, textY + 170, anchor, 16776089, 0);
        			drawNumber(this.gameScreen.totalScore, textX + 120, textY + 179, anchor);
        		}
        		break;
        	case 2:
        		{
        			int textX = 200;
        			int textY = 75;
        			int wins = this.gameScreen.survivalWins;
        			// Wins are drawn with large digits right-aligned so the last digit ends at x
        			// 170, 27 px apart. Up to three digits are handled.
        			if (wins < 10) {
        				this.viewport.drawImage(this.hitImages[wins], textX - 30, textY + 20, 0, 20);
        			} else if (wins < 100) {
        				this.viewport.drawImage(this.hitImages[wins / 10], textX - 57, textY + 20, 0, 20);
        				this.viewport.drawImage(this.hitImages[wins % 10], textX - 30, textY + 20, 0, 20);
        			} else {
        				this.viewport.drawImage(this.hitImages[wins / 100], textX - 84, textY + 20, 0, 20);
        				this.viewport.drawImage(this.hitImages[wins % 100 / 10], textX - 57, textY + 20, 0, 20);
        				this.viewport.drawImage(this.hitImages[wins % 10], textX - 30, textY + 20, 0, 20);
        			}
        			this.viewport.drawImage(this.wordImages[6], textX, textY + 10, 0, 20);
        		}
        		break;
        	case 3:
        		{
                    int textX = 20;
        			int textY = 75;
        			int anchor = 20;
        			// Mode 3 shows the round time and the total time, both through
        			// drawTimeDisplay.
        			this.viewport.drawShadowString("\u672c\u5c40\u65f6\u95f4", textX, textY + 80, anchor, 16776089, 0);
        			drawTimeDisplay(this.gameScreen.roundTime, textX + 130, textY + 80);
    				this.viewport.drawShadowString("\u603b\u65f6\u95f4", textX, textY + 80 + 40, anchor, 16776089, 0);
        			drawTimeDisplay(this.gameScreen.endlessTime, textX + 130, textY + 80 + 40);
        		}
        		break;        		
        	}
        	break;
        case 7:
        	// Tutorial prompts pick key images by tutorialStep. Key 10, drawn with static style 1,
        	// joins two keys into a combination.
        	switch (this.gameScreen.tutorialStep) {
        	case 0:
				drawKey(4, 120, 135, 0);
				break;
        	case 1:
        		drawKey(6, 120, 135, 0);
				break;
        	case 2:
        		drawKey(4, 100, 135, 0);
        		drawKey(10, 120, 134, 1);
        		drawKey(4, 140, 135, 0);
				break;
        	case 3:
        		drawKey(6, 100, 135, 0);
        		drawKey(10, 120, 134, 1);
        		drawKey(6, 140, 135, 0);
				break;
        	case 4:
        		drawKey(1, 90, 135, 0);
                viewport.drawShadowString(",", 90 + 15, 135, 33, 16776089, 0);
        		drawKey(2, 120, 135, 0);
                viewport.drawShadowString(",", 120 + 15, 135, 33, 16776089, 0);
        		drawKey(3, 150, 135, 0);
				break;
        	case 5:
        		drawKey(4, 100, 135, 0);
        		drawKey(10, 120, 134, 1);
        		drawKey(4, 140, 135, 0);
				break;
        	case 6:
        		drawKey(6, 100, 135, 0);
        		drawKey(10, 120, 134, 1);
        		drawKey(6, 140, 135, 0);
				break;
        	case 7:
        		drawKey(5, 120, 135, 0);
				break;
        	case 8:
            viewport.drawShadowString("\u51fb\u4e2d\u5bf9\u624b", 120, 115, 33, 16776089, 0);
        		drawKey(5, 80, 135, 0);
        		drawKey(10, 100, 134, 1);
        		drawKey(5, 120, 135, 0);
        		drawKey(10, 140, 134, 1);
        		drawKey(5, 160, 135, 0);
				break;
        	case 9:
        		drawKey(7, 120, 135, 0);
				break;
        	case 10:
        		drawKey(8, 120, 135, 0);
				break;
        	case 11:
        		drawKey(9, 120, 135, 0);
				break;
        	case 12:
        		drawKey(1, 90, 135, 0);
                viewport.drawShadowString(",", 90 + 15, 135, 33, 16776089, 0);
        		drawKey(2, 120, 135, 0);
                viewport.drawShadowString(",", 120 + 15, 135, 33, 16776089, 0);
        		drawKey(3, 150, 135, 0);
				break;
        	case 13:
        		// The counter key depends on the player's character, from counterKeys.
        		drawKey(counterKeys[this.player.characterIndex], 120, 135, 0);
				break;
        	case 14:
            viewport.drawShadowString("\u5bf9\u65b9\u9632\u5fa1\u65f6\u5019\u51fb\u6253\u5bf9\u65b9", 120, 125, 17, 16776089, 0);
            viewport.drawShadowString("\u53ef\u4ee5\u5c06\u5bf9\u65b9\u7834\u9632", 120, 125 + 20, 17, 16776089, 0);
            viewport.drawShadowString("\u4e09\u8fde\u51fb\u7b2c\u4e09\u51fb\u88ab\u9632\u4f4f", 120, 125 + 40, 17, 16776089, 0);
            viewport.drawShadowString("\u4f1a\u88ab\u5f39\u5200\u800c\u786c\u76f4", 120, 125 + 60, 17, 16776089, 0);
				break;
        	case 16:
            viewport.drawShadowString("\u88ab\u51fb\u98de\u843d\u5730\u77ac\u95f4", 120, 125 + 5, 33, 16776089, 0);
            viewport.drawShadowString("\u5feb\u901f\u53cc\u51fb\u5de6\u6216\u8005\u53f3\u65b9", 120, 125 + 25, 33, 16776089, 0);
            viewport.drawShadowString("\u5411\u952e\u53ef\u4ee5\u53d7\u8eab\u8eb2\u95ea", 120, 125 + 45, 33, 16776089, 0);
				drawKey(4, 105, 105, 0);
				drawKey(6, 135, 105, 0);
				break;
        	case 30:
            viewport.drawShadowString("\u8f93\u5165\u6b63\u786e", 120, 125, 17, 16776089, 0);
				break;
        	default:
        		break;
        	}
            // A skip label is drawn at the bottom-right for every tutorial step.
            viewport.drawShadowString("\u8df3\u8fc7", 240, 275, 40, 16776089, 0);
            break;
        default:
        	break;
        }
    	// A combo counter shows once an actor's moveStep passes 1. groundLimit grows by one per
    	// frame shown, so drawActorStatus flips isGrounded only on the first frame after
    	// groundLimit is set back to 0 and holds it true afterwards.
    	if (this.player.moveStep > 1) {
    		drawActorStatus(this.player, 0);
    		this.player.groundLimit += 1;
    	}
    	if (this.enemy.moveStep > 1) {
    		drawActorStatus(this.enemy, 1);
    		this.enemy.groundLimit += 1;
    	}
    	// Demo mode 5 blinks a white notice every two frames.
    	if ((this.gameScreen.mode == 5) && (this.frameCounter % 4 < 2))
            this.viewport.drawShadowString("\u81ea\u52a8\u6f14\u793a\uff0c\u6309\uff10\u952e\u7ed3\u675f", 120, 135, 33, 16777215,255);
    	// The HUD is drawn last so no other layer covers it.
    	drawHud();
    }

    /**
     * The break message stays for about 21 frames (hintTimer 0..20). After that the hit is
     * cleared, and hit types 5, 8, 20, 21, 22 and 23 set their achievement flags.
     */
    void drawHitResult() {
    	// hintTimer counts frames of the current message. Each paint while it is at most 20 adds
    	// one, so the message lasts 21 frames. The target number comes from conditionValue for the
    	// same hint type.
    	if ((this.gameScreen.hintTimer <= 20) && (this.gameScreen.lastHint != 0)) {
    		this.gameScreen.hintTimer += 1;
    		drawBreakMessage(this.gameScreen.lastHint, this.gameScreen.conditionValue(this.gameScreen.lastHint));
    	}
    	else {
    		// After the message, checkChallenge(0) runs on every paint, and the hint type sets its
    		// challengeShown slot: 5 to 0, 20 to 1, 21 to 2, 8 to 3, 22 to 4 and 23 to 5.
    		this.gameScreen.checkChallenge(0);
    		switch (this.gameScreen.lastHint) {
    		case 5:
                this.gameScreen.challengeShown[0] = true;
                break;
    		case 8:
                this.gameScreen.challengeShown[3] = true;
                break;
    		case 20:
                this.gameScreen.challengeShown[1] = true;
                break;
    		case 21:
                this.gameScreen.challengeShown[2] = true;
                break;
    		case 20 + 2:
                this.gameScreen.challengeShown[4] = true;
                break;
    		case 20 + 3:
                this.gameScreen.challengeShown[5] = true;
    		default:
    			break;
    		}
    	}
    }
    
    /**
     * Red one-line message at (30, 160). Types 1 to 4 show a count over target from the gameScreen
     * counters, and the other listed types show fixed text. Anchor 0 is taken as TOP|LEFT by MIDP
     * Graphics.
     */
    void drawBreakMessage(int type, int target)
    {
        this.graphics.setColor(16711680);
        switch (type) {
        case 1:
            this.graphics.drawString("\u654c\u4eba\u88ab\u7834\u9632" + this.gameScreen.player2.guardBreaks + "/" + target, 30, 160, 0);
            break;
        case 2:
            this.graphics.drawString("\u73a9\u5bb6\u88ab\u7834\u9632" + this.gameScreen.player1.guardBreaks + "/" + target, 30, 160, 0);
            break;
        case 3:
            this.graphics.drawString("\u53d7\u8eab" + this.gameScreen.escapeCount + "/" + target, 30, 160, 0);
            break;
        case 4:
            this.graphics.drawString("\u7a7a\u4e2d\u6ed1\u884c" + this.gameScreen.recoveries + "/" + target, 30, 160, 0);
            break;
        case 5:
            this.graphics.drawString("\u7a7a\u4e2d\u5fc5\u6740\u5df2\u51fb\u4e2d\u5bf9\u624b", 30, 160, 0);
            break;
        case 8:
            this.graphics.drawString("\u5f53\u524d\u8840\u91cf\u5df2\u5c11\u4e8e20%", 30, 160, 0);
            break;
        case 20:
            this.graphics.drawString("7\u952e\u5fc5\u6740\u5df2\u51fb\u4e2d\u5bf9\u624b", 30, 160, 0);
            break;
        case 21:
            this.graphics.drawString("8\u952e\u5fc5\u6740\u5df2\u51fb\u4e2d\u5bf9\u624b", 30, 160, 0);
            break;
        case 22:
            this.graphics.drawString("9\u952e\u5fc5\u6740\u5df2\u51fb\u4e2d\u5bf9\u624b", 30, 160, 0);
            break;
        case 23:
            this.graphics.drawString("\u8fde\u51fb\u5df2\u8fbe\u523020", 30, 160, 0);
        }
        
    }
    
    /**
     * Fills the whole viewport with one colour, covering everything drawn so far this frame.
     */
    void drawFlash(int color)
    {
        this.viewport.setColor(color);
        this.viewport.fillRect(0, 0, this.viewport.viewWidth, this.viewport.viewHeight);
    }
    
    /**
     * Super-move cut-in: a dark fill, drifting particles, each actor's portrait layers, a line of
     * slash images, and the effect frames from hitEffectFrames.
     */
    void drawFinale() {
        this.viewport.setColor(463667);
        this.viewport.fillRect(0, 0, this.viewport.viewWidth, this.viewport.viewHeight);
        // introTimer 0 starts a cut-in. Each actor that is hitting has its finale reset and its
        // slash direction read from comboTable column 2 for move moveIndex - 4. When both are
        // hitting, the player is checked last and its direction wins.
        if (this.gameScreen.introTimer == 0) {
            if (this.enemy.isHitting) {
                this.enemy.finaleFrame = 0;
                this.enemy.isHitting = false;
                this.slashDirection = comboTable[enemy.characterIndex][(enemy.moveIndex - 4)][2];
                this.slashFacingRight = this.enemy.facingRight;
            }
            if (this.player.isHitting) {
                this.player.finaleFrame = 0;
                this.player.isHitting = false;
                this.slashDirection = comboTable[player.characterIndex][(player.moveIndex - 4)][2];
                this.slashFacingRight = this.player.facingRight;
            }
            // Six directions, with the second half mirroring the first. Facing left adds 3.
            // Example: direction 1 facing left becomes 4, which moves up-left instead of up-right.
            this.slashDirection = (this.slashDirection + (this.slashFacingRight ? 0 : 3)) % 6;
            this.slideX = -182;
            this.slideY = 215;
            // Each particle gets an image offset, x and y from GameUtil.random with bounds 2, 240
            // and 300.
            for (int j = 0; j < this.particles.length; j++) {
                this.particles[j][0] = GameUtil.random(2);
                this.particles[j][1] = GameUtil.random(240);
                this.particles[j][2] = GameUtil.random(300);
            }
        }
        // For each direction: the base particle image, its transform and the per-frame x/y drift.
        switch (this.slashDirection) {
            case 0:
                this.particleImage = 20;
                this.particleTransform = 2;
                this.particleSpeedX = 10;
                this.particleSpeedY = 10;
                break;
            case 1:
                this.particleImage = 20;
                this.particleTransform = 3;
                this.particleSpeedX = 10;
                this.particleSpeedY = -10;
                break;
            case 2:
                this.particleImage = 18;
                this.particleTransform = 2;
                this.particleSpeedX = 10;
                this.particleSpeedY = 0;
                break;
            case 3:
                this.particleImage = 20;
                this.particleTransform = 0;
                this.particleSpeedX = -10;
                this.particleSpeedY = 10;
                break;
            case 4:
                this.particleImage = 20;
                this.particleTransform = 5;
                this.particleSpeedX = -10;
                this.particleSpeedY = -10;
                break;
            case 5:
                this.particleImage = 18;
                this.particleTransform = 0;
                this.particleSpeedX = -10;
                this.particleSpeedY = 0;
                break;
        }
        // Particles move 10 px per paint along the chosen direction and are not wrapped, so they
        // leave the screen as the cut-in goes on.
        for (int j = 0; j < this.particles.length; j++) {
            this.viewport.drawImage(this.chargeImages[this.particles[j][0] + this.particleImage], this.particles[j][1], this.particles[j][2], this.particleTransform, 20);

            this.particles[j][1] += this.particleSpeedX;
            this.particles[j][2] += this.particleSpeedY;
        }
        // finaleFrame is advanced once per paint.
        // Portraits appear from frame 2, slashes from frame 2 to 4, and a white flash at frame 5,
        // until hitEffectFrames runs out.
        if (this.player.finaleFrame < hitEffectFrames.length) {
            if (this.player.finaleFrame > 1) {
            this.painter.drawImage(this.chargeImages[hitLayerIds[this.player.characterIndex][0]], 10, 115, 0, 20);
        	this.painter.drawImage(this.chargeImages[hitLayerIds[this.player.characterIndex][1]], 10, 175, 0, 20);
                if (this.player.finaleFrame < 5) {
                    drawAttackPattern(this.player);
                }
            }
        // The effect frames are drawn at the actor's x plus superOffsetX and at superY for each
        // finale frame still in the table, and are mirrored when the actor faces left.
        drawFrames(this.chargeImages, hitEffectFrames, this.player.x + this.player.superOffsetX, this.player.superY, this.player.finaleFrame, this.player.facingRight);
            if (this.player.finaleFrame == 5) {
                drawFlash(16777215);
            }
        }
        // Counters keep growing after the table ends, so frames past hitEffectFrames.length draw
        // nothing more for that actor.
        this.player.finaleFrame += 1;
        if (this.enemy.finaleFrame < hitEffectFrames.length) {
            if (this.enemy.finaleFrame > 1) {
			this.painter.drawImage(this.chargeImages[hitLayerIds[this.enemy.characterIndex][0]], 180, 115, 0, 20);
        	this.painter.drawImage(this.chargeImages[hitLayerIds[this.enemy.characterIndex][1]], 180, 175, 0, 20);
            if (this.enemy.finaleFrame < 5) {
                drawAttackPattern(this.enemy);
            }
        }
            drawFrames(this.chargeImages, hitEffectFrames, this.enemy.x + this.enemy.superOffsetX, this.enemy.superY, this.enemy.finaleFrame, this.enemy.facingRight);
        }
        this.enemy.finaleFrame += 1;
        // Restores the full clip, which drawDigit-style helpers and frame drawing may have
        // narrowed.
        this.viewport.setClipRegion(0, 0, this.viewport.viewWidth, this.viewport.viewHeight);
    }
    
    /**
     * Sets up a 14-image slash line. Starting x, step per image, starting y, y step, image and
     * transform are stored in the actor's slash fields, then read back by the loop below.
     */
    void drawAttackPattern(PlayerActor actor) {
        int j = 0;
        byte b = comboTable[actor.characterIndex][(actor.moveIndex - 4)][2];
        // Directions with b % 3 below 2 are diagonals, flipped by facing. Example: b = 1 facing
        // left gives (1 + 1) % 2 = 0. Directions with b % 3 == 2 give the horizontal pattern 2.
        if (b % 3 < 2)
            j = (b + (actor.facingRight ? 0 : 1)) % 2;
        else {
            j = 2;
        }
        switch (j) {
            case 0:
                // Pattern 0 starts 64 px right of the actor, adjusted by superY, and steps 16 px
                // right and down. Pattern 1 mirrors it to the left.
                actor.slashX = actor.x + actor.superOffsetX - actor.superY - 10 + 64;
                actor.slashStepX = 16;
                actor.slashY = 84;
                actor.slashStepY = 16;
                actor.slashImage = 15;
                actor.slashTransform = 2;
                break;
            case 1:
                actor.slashX = actor.x + actor.superOffsetX + actor.superY - 26 - 64;
                actor.slashStepX = -16;
                actor.slashY = 84;
                actor.slashStepY = 16;
                actor.slashImage = 15;
                actor.slashTransform = 0;
                break;
            case 2:
                // Pattern 2 is a level line from x 0 in 32 px steps, so 14 images cover 448 px, at
                // 8 px above superY.
                actor.slashX = 0;
                actor.slashStepX = 32;
                actor.slashY = actor.superY - 8;
                actor.slashStepY = 0;
                actor.slashImage = 14;
                actor.slashTransform = 0;
            }
        for (int k = 0; k < 14; k++) {
            this.painter.drawIfVisible(this.chargeImages[actor.slashImage], actor.slashX + k * actor.slashStepX, actor.slashY + k * actor.slashStepY, actor.slashTransform);
            }
        }
    
    /**
     * Ground shadow, drawn only when the actor's second hitbox is valid. Its radius is half the
     * box width plus 5, minus verticalVelocity/6, and it is drawn as a 6 px high ellipse at
     * ground y 272.
     */
    void drawStunMark(PlayerActor actor)
    {
        if (actor.secondBoxValid) {
            this.graphics.setColor(0);
        	int i = Math.abs(actor.box2Right - actor.box2Left) / 2;
        	i -= actor.verticalVelocity / 6;
        	i += 5;
        	// The ellipse is centred on the actor's world x, converted to screen space along with
        	// ground y 272. Example: a 40 px box with verticalVelocity 12 gives 20 - 2 + 5 = 23,
        	// so the ellipse is 46x6.
        	this.graphics.fillArc(this.viewport.toScreenX(actor.x - i), this.viewport.toScreenY(272), i * 2, 6, 0, 360);
    	}
    }
    
    /**
     * Draws the stage in parallax layers by changing viewport.scrollX for each layer, then
     * restores the real camera value at the end.
     */
    void drawStage() {
    	// Saves the real camera scroll. Every layer below is drawn with a scaled copy of it.
    	int i = this.viewport.scrollX;
    	this.graphics.setColor(skyColors[this.mapIndex]);
        // Sky colour per stage fills 275 px from the top bound across the stage width.
        this.graphics.fillRect(-this.viewport.scrollX, this.viewport.boundTop, this.viewport.boundWidth, 275);
        if (this.mapIndex == 0) {
        	// Stage 0's back layer scrolls at 3/4 of camera speed.
        	this.viewport.scrollX = i * 3 / 4;
        	this.painter.drawIfVisible(this.mapImages[4], -1, 108, 0);
        	this.painter.drawIfVisible(this.mapImages[4], 276, 108, 2);
        	int[][] layoutTypes = { { 1, 5, 1, 4 }, { 1, 5, 1, 4 }, { 1, 5, 1, 4 }, { 1, 7, 1, 4 }, { 0 }, { 0 } };
        	
        	int[][][] positions = { { { 74, 198, 0 } }, { { 74, 134, 0 } }, { { 74, 70, 0 } }, { { 74, 47, 0 } }, { { 67, 70, 0 }, { 67, 134, 0 }, { 68, 198, 0 }, { 282, 70, 2 }, { 282, 134, 2 }, { 282, 198, 2 } }, { { 68, 49, 0 }, { 282, 49, 2 } } };
        	
        	byte[] frames;
        	byte[][] frameIds = { { 5, 5, 5, 7, 6, 8 }, { 9, 9, 9, 11, 10, 12 } };
        	for (int j = 0; j < layoutTypes.length; j++)
        	{
                // Two animation phases alternate every two frames, taking layer images from
                // frameIds row 0 or row 1. Each layer's image is frames[j]; column 1 of its layout
                // row is not read.
                if (this.frameCounter % 4 < 2) {
        			frames = frameIds[0];
        		}
        		else {
        			frames = frameIds[1];
        		}
        		// Type 0 places the layer's image at each listed {x, y, transform}. Type 1 tiles
        		// it into rows (column 2) and columns (column 3) from the first position, stepping
        		// by the image size.
        		switch (layoutTypes[j][0]) {
        		case 0:
        			for (int n = 0; n < positions[j].length; n++) {
        				this.painter.drawIfVisible(this.mapImages[frames[j]], positions[j][n][0], positions[j][n][1] + 75, positions[j][n][2]);
        			}
                  break;
        		case 1:
        			for (int n = 0; n < layoutTypes[j][2]; n++) {
        					for (int column = 0; column < layoutTypes[j][3]; column++) {
        					this.painter.drawIfVisible(this.mapImages[frames[j]], positions[j][0][0] + column * this.mapImages[frames[j]].getWidth(), positions[j][0][1] + n * this.mapImages[frames[j]].getHeight() + 75, positions[j][0][2]);
        				}
        			}
        			break;
        		}
        	}
        }
        if (this.mapIndex == 5) {
        	int[] wave = { 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 12, 12, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 };
        	
        	int[][][] cloudFrames = { { { 14, 70 }, { 14, 70 }, { 14, 70 }, { 14, 70 }, { 13, 69 }, { 13, 69 }, { 13, 69 }, { 13, 69 } }, { { 13, 71 }, { 13, 71 }, { 14, 72 }, { 14, 72 }, { 14, 72 }, { 14, 72 }, { 13, 71 }, { 13, 71 } }, { { 14, 85 }, { 14, 85 }, { 13, 84 }, { 13, 84 }, { 13, 84 }, { 13, 84 }, { 14, 85 }, { 14, 85 } }, { { 14, 93 }, { 13, 92 }, { 13, 92 }, { 13, 92 }, { 13, 92 }, { 14, 93 }, { 14, 93 }, { 14, 93 } }, { { 13, 79 }, { 13, 79 }, { 13, 79 }, { 14, 80 }, { 14, 80 }, { 14, 80 }, { 14, 80 }, { 13, 79 } } };
        	// Stage 5's sky band moves 2 px left per frame and jumps back to 0 after one image
        	// width, so the 14 tiles appear endless.
        	if (this.skyOffset > -this.mapImages[0].getWidth() + 1) {
        		this.skyOffset -= 2;
        	}
        	else {
        		this.skyOffset = 0;
        	}
        	// cloudFrame steps through the 30-entry wave table (0 up to 12 and back). The table
        	// lifts the sky and clouds by up to 12 px to make a slow bob.
        	if (this.cloudFrame < wave.length - 1) {
        		this.cloudFrame += 1;
        	}
        	else {
        		this.cloudFrame = 0;
        	}
        	for (int j = 0; j < 14; j++) {
        		this.painter.drawIfVisible(this.mapImages[0], this.skyOffset + j * this.mapImages[0].getWidth(), -wave[this.cloudFrame] + 75, 0);
        	}
        	for (int j = 0; j < this.cloudX.length; j++)
        	{
        		// Each of the five clouds moves 2 px left per frame and comes back at the stage's
        		// right edge after passing x -60. Its image and y come from an eight-frame cycle
        		// of {image, y} pairs.
        		if (this.cloudX[j] > -60) {
        			this.cloudX[j] -= 2;
        		}
        		else
        		{
        			this.cloudX[j] = this.viewport.boundWidth;
        		}
        		int n = this.frameCounter % cloudFrames[j].length;
        		if (cloudFrames[j][n][0] > -1) {
        			this.painter.drawIfVisible(this.mapImages[cloudFrames[j][n][0]], this.cloudX[j], cloudFrames[j][n][1] - wave[this.cloudFrame] + 75, 0);
        		}
        	}
        }
        for (int j = 0; j < stageLayout[this.mapIndex].length; j++) {
        	// A layer's speed of 12 moves with the camera and 6 moves at half speed. Example:
        	// camera 120 with speed 6 draws the layer as if scrolled 60.
        	this.viewport.scrollX = layoutSpeeds[this.mapIndex][j] * i / 12;
        	int n;
        	switch (stageLayout[this.mapIndex][j][0]) {
        	case 0:
        		for (n = 0; n < this.mapLayout[j].length; n++) {
            this.painter.drawIfVisible(this.mapImages[stageLayout[this.mapIndex][j][1]], this.mapLayout[j][n][0], this.mapLayout[j][n][1] + 75, this.mapLayout[j][n][2]);
        				 }
        		break;
        	case 1:
        		for (n = 0; n < stageLayout[this.mapIndex][j][2]; n++) {
        			for (int column = 0; column < stageLayout[this.mapIndex][j][3]; column++) {
        				this.painter.drawIfVisible(this.mapImages[stageLayout[this.mapIndex][j][1]], this.mapLayout[j][0][0] + column * this.mapImages[stageLayout[this.mapIndex][j][1]].getWidth(), this.mapLayout[j][0][1] + n * this.mapImages[stageLayout[this.mapIndex][j][1]].getHeight() + 75, this.mapLayout[j][0][2]);
        			}
        		}
                break;
        	case 2:
        		// Type 2 animates: each paint picks entry frameCounter % count, read as {image, x,
        		// y}. An image of -1 leaves that frame empty.
        		n = this.frameCounter % this.mapLayout[j].length;
        		if (this.mapLayout[j][n][0] > -1) {
        			this.painter.drawIfVisible(this.mapImages[this.mapLayout[j][n][0]], this.mapLayout[j][n][1], this.mapLayout[j][n][2] + 75, 0);
        		}
        		break;
        	}
        }
        if (this.mapIndex == 1) {
        	byte[][] birdFrames = { { 6, 74 }, { 7, 84 }, { 8, 87 } };
        	
        	byte[][] flockFrames = { { 9, -7, -10 }, { 10, -1, -2 }, { 11, -7, -10 } };
        	
        	byte[][] flockOffsets = { { 0, 0 }, { 30, -4 }, { 60, 6 } };
        	// Stage 1's lone bird moves 1 px left per frame and reappears at the right edge after
        	// x -120. Its three wing frames last four frames each (frameCounter % 12 / 4).
        	if (this.birdX > -120) {
        		this.birdX -= 1;
        	}
        	else {
        		this.birdX = this.viewport.boundWidth;
        	}
        	// The flock uses birdY as its x and birdFrame as its y. It moves 6 px left and 1 px up
        	// per frame for 100 frames (80 down to -20), then restarts from the right at y 80.
        	if (this.birdFrame > -20) {
        		this.birdY -= 6;
        		this.birdFrame -= 1;
        	}
        	else
        	{
        		this.birdY = this.viewport.boundWidth;
        		this.birdFrame = 80;
        	}
        	this.painter.drawIfVisible(this.mapImages[birdFrames[(this.frameCounter % 12 / 4)][0]], this.birdX, birdFrames[(this.frameCounter % 12 / 4)][1] + 75, 0);
        	// Each flock member is one frame ahead of the last in the wing cycle and uses its own
        	// offset from flockOffsets, so the wings are out of step.
        	for (int j = 0; j < 3; j++) {
        		this.painter.drawIfVisible(this.mapImages[flockFrames[((this.frameCounter + j) % 12 / 4)][0]], this.birdY + flockOffsets[j][0] + flockFrames[((this.frameCounter + j) % 12 / 4)][1], this.birdFrame + flockFrames[((this.frameCounter + j) % 12 / 4)][2] + flockOffsets[j][1] + 75, 0);
        	}
        }
        // Restores the real camera scroll so the actors and effects after this are placed
        // correctly.
        this.viewport.scrollX = i;
        }
    
    /**
     * levelUpFrame is reset to 0 whenever a new 80-point energy level is reached, so the
     * three-frame level-up animation plays once per level. energyLevel stores the last level seen.
     */
    void drawHud() {
        if (this.player.energy / 80 > this.player.energyLevel)
            this.player.levelUpFrame = 0;
        this.player.energyLevel = this.player.energy / 80;
        if (this.enemy.energy / 80 > this.enemy.energyLevel)
            this.enemy.levelUpFrame = 0;
        this.enemy.energyLevel = this.enemy.energy / 80;
        // Layout values: health bars 90x20 at y 6, starting at x 0 (player) and x 150 (enemy);
        // energy bars 90 px long at y 304, from x 20 (player) and ending at x 220 (enemy).
        int i = 90;
        int j = 20;
        int k = 0;
        
        int m = 150;
        int n = 6;
        int i1 = 90;
        int i2 = 20;
        int i3 = 220;
        int i4 = 304;
        // displayedHealth climbs 2 per frame when the player heals and drops straight to a lower
        // health. displayedHealthP then trails it down by 1 per frame, and displayedHealthE does
        // the same for the enemy.
        if (this.displayedHealth < this.player.health)
            this.displayedHealth += 2;
        else
        	this.displayedHealth = this.player.health;
        if (this.displayedHealthP > this.displayedHealth)
            this.displayedHealthP -= 1;
        else
            this.displayedHealthP = this.displayedHealth;
        if (this.displayedHealthE > this.enemy.health)
            this.displayedHealthE -= 1;
        else
            this.displayedHealthE = this.enemy.health;

        this.painter.drawImage(this.fightSurfaceImages[4], k, n, 2, 20);
        this.painter.drawImage(this.fightSurfaceImages[4], m, n, 0, 20);
        
        this.graphics.setColor(16711680);
        // Bars empty toward their outer edges. The red fill covers the lost part of the player bar
        // from health * 90 / max to its right end. Example: 50 of 100 makes x 45 to 90 red.
        this.graphics.fillRect(k + this.displayedHealth * i / this.player.maxHealth, n, i - this.displayedHealth * i / this.player.maxHealth, j);
        this.graphics.fillRect(m, n, i - this.enemy.health * i / this.enemy.maxHealth, j);
        this.graphics.setColor(2361859);
        // The darker fill covers the part lost before the trailing value, so a red strip shows
        // between the current health and the trailing value until the trail catches up.
        this.graphics.fillRect(k + this.displayedHealthP * i / this.player.maxHealth, n, i - this.displayedHealthP * i / this.player.maxHealth, j);
        this.graphics.fillRect(m, n, i - this.displayedHealthE * i / this.enemy.maxHealth, j);
        this.graphics.setColor(0);
        // Black squares behind the two life-bar portraits, which are then drawn over them.
        this.graphics.fillRect(-1, 21, 54, 53);
        this.graphics.fillRect(187, 21, 54, 53);
        this.painter.drawImage(this.lifeBarImages[0], 0, 20, 2, 20);
        this.painter.drawImage(this.lifeBarImages[1], 240, 20, 0, 24);
        this.painter.drawImage(this.fightSurfaceImages[0], 240, 0, 0, 24);
        this.painter.drawImage(this.fightSurfaceImages[0], 0, 0, 2, 20);

        this.graphics.setColor(16711680);
        this.graphics.fillRoundRect(80, 51, 80, 4, 5, 5);
        
        drawHealthIcon(this.player, 64);
        drawHealthIcon(this.enemy, 161);
        
        this.graphics.setColor(2030572);
        // The push gauge fills pushTicks * 80 / 24 of its 80 px. Example: 12 ticks fill 40 px and
        // 24 fill all of it.
        this.graphics.fillRoundRect(80, 51, this.gameScreen.pushTicks * 80 / 24, 4, 5, 5);
        
        if (this.gameScreen.timerRunning) {
            // The round timer shows timeLeft as two digit images, or 00 while the timer is not
            // running.
            drawNumberIcon(this.gameScreen.timeLeft / 10, 95, 2);
            drawNumberIcon(this.gameScreen.timeLeft % 10, 120, 2);
        } else {
            drawNumberIcon(0, 95, 2);
            drawNumberIcon(0, 120, 2);
        }
        
        // energy is held in levels of 80. A full 400 (five levels) fills the bar; otherwise the
        // bar shows progress within the current level. Example: 190 is level 2 and fills 30 * 90 /
        // 80 = 33 px.
        if (this.player.energy == 400)
            k = 80;
        else {
            k = this.player.energy % 80;
        }
        if (this.enemy.energy == 400)
            m = 80;
        else {
            m = this.enemy.energy % 80;
        }
        this.painter.drawImage(this.fightSurfaceImages[1], 0, 293, 0, 20);
        this.painter.drawImage(this.fightSurfaceImages[1], 120, 293, 2, 20);

        this.painter.drawImage(this.fightSurfaceImages[2], 107, 303, 0, 20);
        this.graphics.setColor(2661272);
        // Five thin rows in three colours draw a shaded energy bar. The player's grows right from
        // x 20 and the enemy's grows left from x 220.
        this.graphics.fillRect(i2, i4, k * i1 / 80, 1);
        this.graphics.fillRect(i2, i4 + 5, k * i1 / 80, 2);
        this.graphics.fillRect(i3 - m * i1 / 80, i4, m * i1 / 80, 1);
        this.graphics.fillRect(i3 - m * i1 / 80, i4 + 5, m * i1 / 80, 2);
        this.graphics.setColor(4772300);
        this.graphics.fillRect(i2, i4 + 1, k * i1 / 80, 1);
        this.graphics.fillRect(i2, i4 + 3, k * i1 / 80, 2);
        this.graphics.fillRect(i3 - m * i1 / 80, i4 + 1, m * i1 / 80, 1);
        this.graphics.fillRect(i3 - m * i1 / 80, i4 + 3, m * i1 / 80, 2);
        this.graphics.setColor(11861247);
        this.graphics.fillRect(i2, i4 + 2, k * i1 / 80, 1);
        this.graphics.fillRect(i3 - m * i1 / 80, i4 + 2, m * i1 / 80, 1);
        
        // After a level-up, images 12, 13 and 14 play once, one per frame; after that the idle
        // loop through images 9, 10 and 11 continues.
        if (this.player.levelUpFrame < 3) {
            this.painter.drawImage(this.fightSurfaceImages[12 + this.player.levelUpFrame], -8, 319, 0, 36);
            this.player.levelUpFrame += 1;
        } else {
            this.painter.drawImage(this.fightSurfaceImages[9 + this.frameCounter % 3], -8, 319, 0, 36);
        }
        if (this.player.energy / 80 > 0) {
            if (this.frameCounter % 4 < 2)
                this.painter.drawImage(this.fightSurfaceImages[15], 0, 319, 0, 36);
        	else {
                this.painter.drawImage(this.fightSurfaceImages[16], 0, 319, 0, 36);
            }
            // Level digits are images 17 plus the level, so levels 1 to 5 use images 18 to 22, the
            // last of the 23 loaded.
            this.painter.drawImage(this.fightSurfaceImages[this.player.energy / 80 + 17], 2, 299, 0, 20);
        }
        else {
            this.painter.drawImage(this.fightSurfaceImages[15], 0, 319, 0, 36);
        }
        if (this.player.levelUpFrame < 3) {
            this.painter.drawImage(this.fightSurfaceImages[16], 0, 319, 0, 36);
        }
        if (this.enemy.levelUpFrame < 3) {
            this.painter.drawImage(this.fightSurfaceImages[12 + this.enemy.levelUpFrame], 248, 319, 2, 40);
            this.enemy.levelUpFrame += 1;
        }
        else {
            this.painter.drawImage(this.fightSurfaceImages[9 + this.frameCounter % 3], 248, 319, 2, 40);
        }
        if (this.enemy.energy / 80 > 0) {
            if (this.frameCounter % 4 < 2)
                this.painter.drawImage(this.fightSurfaceImages[15], 240, 319, 2, 40);
        	else {
                this.painter.drawImage(this.fightSurfaceImages[16], 240, 319, 2, 40);
            }
            this.painter.drawImage(this.fightSurfaceImages[this.enemy.energy / 80 + 17], 238, 299, 0, 24);
        }
        else {
            this.painter.drawImage(this.fightSurfaceImages[15], 240, 319, 2, 40);
        }
        if (this.enemy.levelUpFrame < 3) {
            this.painter.drawImage(this.fightSurfaceImages[16], 240, 319, 2, 40);
        }
        // Up to two round-win markers per side, from p1Wins and p2Wins.
        if (this.gameScreen.p1Wins > 0) {
            this.painter.drawImage(this.fightSurfaceImages[3], 58, 29, 0, 20);
        }
        if (this.gameScreen.p1Wins > 1) {
            this.painter.drawImage(this.fightSurfaceImages[3], 71, 27, 0, 20);
        }
        if (this.gameScreen.p2Wins > 0) {
            this.painter.drawImage(this.fightSurfaceImages[3], 174, 28, 0, 20);
        }
        if (this.gameScreen.p2Wins > 1)
            this.painter.drawImage(this.fightSurfaceImages[3], 162, 26, 0, 20);
        }

    /**
     * Draws an actor's health icon next to the push gauge, its look depending on guardFrames and
     * the damaged flag.
     */
    void drawHealthIcon(PlayerActor actor, int x) {
        // guardFrames below 6 wobbles the icon in its first frames; frame 5 sets the power gauge
        // to 12. At 6 or above the icon blinks while the actor is stunned, and damaged is
        // cleared each frame, so it must be set again every update to keep blinking.
        if (actor.guardFrames < 6) {
            // For guardFrames 0 to 2 the two icon halves spread apart 1 px per frame; for 3 to 5
            // they stay at the widest spread of 2 px.
            if (actor.guardFrames < 3) {
            this.painter.drawImage(this.fightSurfaceImages[7], x, 48 + actor.guardFrames, 0, 20);
                this.painter.drawImage(this.fightSurfaceImages[8], x + 7, 48 - actor.guardFrames, 0, 20);
        }
        else {
            this.painter.drawImage(this.fightSurfaceImages[7], x, 50, 0, 20);
                this.painter.drawImage(this.fightSurfaceImages[8], x + 7, 46, 0, 20);
            }
            if (actor.guardFrames == 5) {
            this.gameScreen.pushTicks = 12;
            }
        }
        else {
            if (actor.damaged) {
                actor.iconBlink = !actor.iconBlink;
        }
            else {
                actor.iconBlink = false;
        }
            if (actor.iconBlink) {
            this.painter.drawImage(this.fightSurfaceImages[7], x, 48, 0, 20);
                this.painter.drawImage(this.fightSurfaceImages[8], x + 7, 48, 0, 20);
        }
        else {
            this.painter.drawImage(this.fightSurfaceImages[6], x, 48, 0, 20);
            }
            actor.damaged = false;
        }
    }

    /**
     * One image from numberImages, placed by its top-left corner. digit must be 0 to 9, the ten
     * images loaded under id 5.
     */
    void drawNumberIcon(int digit, int x, int y) {
        this.painter.drawImage(this.numberImages[digit], x, y, 0, 20);
    }

    /**
     * Combo counter for one side: up to three large digits 26 px apart, then a hit label whose
     * image blinks between hit images 10 and 11 with isGrounded.
     */
    void drawActorStatus(PlayerActor actor, int side) {
        // isGrounded flips only while groundLimit is 0. Because drawBattle adds one to groundLimit
        // after each call, it flips once and then stays true.
        if (actor.groundLimit == 0)
            actor.isGrounded = (!actor.isGrounded);
        else {
            actor.isGrounded = true;
        }
        if (side == 0) {
            int i = 2;
            int j = 130;
            int k = 26;
            // The left side starts at x 2 and moves right one digit at a time, so the label
            // follows the last digit.
            if (actor.moveStep < 10) {
            drawDigitAt(actor.moveStep, i, j);
                i += k;
        }
        else if (actor.moveStep < 100) {
            drawDigitAt(actor.moveStep / 10, i, j);
                i += k;
            drawDigitAt(actor.moveStep % 10, i, j);
                i += k;
        }
        else {
            drawDigitAt(actor.moveStep / 100, i, j);
                i += k;
            drawDigitAt(actor.moveStep % 100 / 10, i, j);
                i += k;
            drawDigitAt(actor.moveStep % 10, i, j);
                i += k;
        }
        if (!actor.isGrounded) {
            this.viewport.drawImage(this.hitImages[10], i, 104 + 18, 0, 20);
            }
        else {
            this.viewport.drawImage(this.hitImages[11], i, 104 + 18, 0, 20);
            }
        }
        else
        {
            // The right side keeps its last digit at x 181 and adds earlier digits to the left, so
            // the label stays at x 207.
            int i = 130;
            int j = 26;
            int k = 181;
            if (actor.moveStep < 10) {
            drawDigitAt(actor.moveStep, k, i);
        	}
        else if (actor.moveStep < 100) {
                drawDigitAt(actor.moveStep / 10, k - j, i);
                drawDigitAt(actor.moveStep % 10, k, i);
        }
        else
        {
                drawDigitAt(actor.moveStep / 100, k - 2 * j, i);
                drawDigitAt(actor.moveStep % 100 / 10, k - j, i);
                drawDigitAt(actor.moveStep % 10, k, i);
        }
        if (!actor.isGrounded) {
                this.viewport.drawImage(this.hitImages[10], k + 26, 104 + 18, 0, 20);
        }
        else {
                this.viewport.drawImage(this.hitImages[11], k + 26, 104 + 18, 0, 20);
            }
        }
    }
    
    /**
     * Loads one image group per id. Actor ids 1 (enemy) and 11 (player) depend on that actor's
     * characterIndex, palette and outfit, so those must be set first.
     */
    public void loadImages(int type) {
        switch (type) {
        case 1:
        {
            BitmapImage thumb;
            // A palette above 0 builds the base frame from the character's 00.thumb plus a
            // per-palette .dat file through GameUtil.loadImagePair. Palette 0 decodes 00.thumb
            // alone through loadImage, which takes the byte count from thumbSizes.
            if (this.enemy.palette > 0) {
                Image image = GameUtil.loadImagePair("/image/actors/" + this.enemy.characterIndex + "/00.thumb", "/image/actors/" + this.enemy.characterIndex + "/0" + this.enemy.palette + ".dat", thumbSizes[this.enemy.characterIndex], thumbSizes2[this.enemy.characterIndex], (byte) 4);
                thumb = new BitmapImage(image, image.getWidth(), image.getHeight());
            } else {
                thumb = loadImage("actors/" + this.enemy.characterIndex + "/00.thumb", thumbSizes[this.enemy.characterIndex]);
            }
            this.actorThumbsLoaded = new BitmapImage[1];
            this.actorThumbsLoaded[0] = thumb;
            
            // loadFullSprite is called before setFrames and loadLayerSprites before the head and
            // tail get their frames. The head and tail share one outfit frame array.
            this.enemy.loadFullSprite();
            this.enemy.setFrames(this.actorThumbsLoaded);
            // Outfit n is read from file thumbName(n + 1), so outfit 0 uses 01.thumb; spriteNames
            // supplies its byte count.
            BitmapImage frame = loadImage("actors/" + this.enemy.characterIndex + "/" + thumbName(this.enemy.outfit + 1), spriteNames[this.enemy.characterIndex][this.enemy.outfit]);
            
            this.enemyFrames = new BitmapImage[1];
            this.enemyFrames[0] = frame;
            
            this.enemy.loadLayerSprites();
			this.enemy.head.setFrames(this.enemyFrames);
			this.enemy.tail.setFrames(this.enemyFrames);
            // The enemy's life-bar portrait goes to slot 1: a plain thumb for palette 0, otherwise
            // a pair built with the palette's .date file.
            if (this.enemy.palette == 0) {
                this.lifeBarImages[1] = loadThumb("lh/" + thumbName(this.enemy.characterIndex));
            }
        	else {
                Image image = GameUtil.loadImagePair("/image/lh/" + thumbName(this.enemy.characterIndex), "/image/lh/" + this.enemy.characterIndex + String.valueOf(this.enemy.palette) + ".date", lifeBarSizes[this.enemy.characterIndex][0], lifeBarSizes[this.enemy.characterIndex][1], (byte) 0);
                this.lifeBarImages[1] = new BitmapImage(image, image.getWidth(), image.getHeight());
        }
            GameUtil.collectGarbage();
            break;
        }
        case 3:
            this.effectImages = loadSprites("effect", 24);
            break;
        case 4:
        {
            // Stage images follow gameScreen.stageIndex. The map file supplies one layout entry
            // per stageLayout row, and imageCounts gives how many map images each of the six
            // stages has.
            this.mapIndex = this.gameScreen.stageIndex;
            int[] imageCounts = { 13, 12, 16, 18, 19, 15 };
            this.mapLayout = GameUtil.loadIntTriples("/datas/" + this.mapIndex + ".map",stageLayout[this.mapIndex].length);
            this.mapImages = loadSprites("map/0" + String.valueOf(this.mapIndex), imageCounts[this.mapIndex]);
            break;
        }
        case 5:
            this.numberImages = loadSprites("number", 10);
            break;
        case 6:
            this.fightSurfaceImages = loadSprites("fightsurface", 23);
            break;
        case 7:
            // 18 heads: 6 characters times 3 palettes, indexed palette * 6 + character. Palettes 1
            // and 2 are built from the base thumb plus "<character><palette>.date".
            this.headImages = new BitmapImage[18];
            for (int i = 0; i < 6; i++)
                this.headImages[i] = loadThumb("head/" + thumbName(i));
            for (int i = 0; i < 6; i++) {
                Image image = GameUtil.loadImagePair("/image/head/" + thumbName(i), "/image/head/" + i + "1" + ".date", headSizes[i][0], headSizes[i][1], (byte) 0);
                
                this.headImages[(6 + i)] = new BitmapImage(image, image.getWidth(), image.getHeight());
            }
            for (int i = 0; i < 6; i++) {
                Image image = GameUtil.loadImagePair("/image/head/" + thumbName(i), "/image/head/" + i + "2" + ".date", headSizes[i][0], headSizes[i][1], (byte) 0);
                
                this.headImages[(12 + i)] = new BitmapImage(image, image.getWidth(), image.getHeight());
            }
            break;
        case 8:
            this.hitImages = loadSprites("hits", 12);
            break;
        case 9:
            this.chargeImages = loadSprites("charge", 22);
            break;
        case 10:
            this.surfaceImages = loadSprites("surface", 18);
            break;
        case 11:
        {
            BitmapImage thumb;
            if (this.player.palette > 0) {
                Image image = GameUtil.loadImagePair("/image/actors/" + this.player.characterIndex + "/00.thumb", "/image/actors/" + this.player.characterIndex + "/0" + this.player.palette + ".dat", thumbSizes[this.player.characterIndex], thumbSizes2[this.player.characterIndex], (byte) 4);
                
                thumb = new BitmapImage(image, image.getWidth(), image.getHeight());
            } else {
                thumb = loadImage("actors/" + this.player.characterIndex + "/00.thumb", thumbSizes[this.player.characterIndex]);

            }

            this.actorThumbs = new BitmapImage[1];
            this.actorThumbs[0] = thumb;
            
            this.player.loadFullSprite();
            this.player.setFrames(this.actorThumbs);
            
            BitmapImage frame = loadImage("actors/" + this.player.characterIndex + "/" + thumbName(this.player.outfit + 1), spriteNames[this.player.characterIndex][this.player.outfit]);
            
            this.playerFrames = new BitmapImage[1];
            this.playerFrames[0] = frame;
            this.player.loadLayerSprites();
			this.player.head.setFrames(this.playerFrames);
			this.player.tail.setFrames(this.playerFrames);
            if (this.player.palette == 0) {
                this.lifeBarImages[0] = loadThumb("lh/" + thumbName(this.player.characterIndex));
            } else {
                Image image = GameUtil.loadImagePair("/image/lh/" + thumbName(this.player.characterIndex), "/image/lh/" + this.player.characterIndex + String.valueOf(this.player.palette) + ".date", lifeBarSizes[this.player.characterIndex][0], lifeBarSizes[this.player.characterIndex][1], (byte) 0);
                
                this.lifeBarImages[0] = new BitmapImage(image, image.getWidth(), image.getHeight());
            }

            GameUtil.collectGarbage();
            break;
        }
        case 20:
            this.portraitImages = loadSprites("portrait", 7);
            break;
        case 30:
            // Same 6 by 3 layout as headImages, built from the head1 folder.
            this.head1Images = new BitmapImage[18];
            for (int i = 0; i < 6; i++)
                this.head1Images[i] = loadThumb("head1/" + thumbName(i));
            for (int i = 0; i < 6; i++) {
                Image image = GameUtil.loadImagePair("/image/head1/" + thumbName(i), "/image/head1/" + i + "1" + ".date", head1Sizes[i][0], head1Sizes[i][1], (byte) 0);
                
                this.head1Images[(6 + i)] = new BitmapImage(image, image.getWidth(), image.getHeight());
            }
            for (int i = 0; i < 6; i++) {
                Image image = GameUtil.loadImagePair("/image/head1/" + thumbName(i), "/image/head1/" + i + "2" + ".date", head1Sizes[i][0], head1Sizes[i][1], (byte) 0);
                
                this.head1Images[(12 + i)] = new BitmapImage(image, image.getWidth(), image.getHeight());
            }
            break;
        case 40:
            // Ids 40, 53 and 54 load only when the group is not already present, so repeated calls
            // do not decode again.
            if (this.overImages == null) {
                this.overImages = loadSprites("over", 3);
            }
            break;
        case 41:
            this.nameImages = loadSprites("name", 6);
            break;
        case 42:
            this.iconImages = loadSprites("icons", 24);
            break;
        case 43:
            this.pauseImages = loadSprites("pause", 10);
            break;
        case 44:
            // Replaces any earlier portrait group with two images: the shared 06 portrait and the
            // player's own.
            this.portraitImages = null;
            this.portraitImages = new BitmapImage[2];
            this.portraitImages[0] = loadThumb("portrait/06.thumb");
            this.portraitImages[1] = loadThumb("portrait/" + thumbName(this.player.characterIndex));
            break;
        case 45:
            this.ropeImages = loadSprites("rope", 3);
            break;
        case 46:
            this.muzhiImage = loadThumb("muzhi.thumb");
            break;
        case 47:
            this.keyImages = loadSprites("keys", 11);
            break;
        case 48:
            this.menuStringImages = loadSprites("menustring", 12);
            break;
        case 49:
            this.loadingImage = loadThumb("loading.thumb");
            break;
        case 50:
            this.vsImage = loadThumb("vs.thumb");
            break;
        case 51:
            this.wordImages = loadSprites("word", 12);
            break;
        case 52:
            this.menuImages = loadSprites("menu", 2);
        	break;
        case 53:
            if (this.smallNumberImage == null) {
                this.smallNumberImage = loadThumb("smallnumber.thumb");
        }
        	break;
        case 54:
            if (this.poemImages == null) {
                this.poemImages = loadSprites("poem", 2);
            }
            break;
        case 100:
            loadLogo2();
            break;
        case 101:
            loadLogo3();
            break;
        }
    }
    
    /**
     * Reads exactly size bytes from /image/path, takes 4 from each to restore the image bytes, and
     * decodes them. A missing resource or a failed decode ends in the catch, and the caller gets
     * null.
     */
    BitmapImage loadImage(String path, int size) {
        try {
            InputStream stream = (getClass().getResourceAsStream("/image/" + path));
            byte[] data = new byte[size];
            // resource bytes are stored shifted up by 4
            for (int i = 0; i < data.length; i++) {
                data[i] = ((byte) (stream.read() - 4));
            }
            // Decodes from the whole buffer, so size must match the stored file length for the
            // image data to be complete.
            Image image = Image.createImage(data, 0, data.length);
        stream.close();
        collectGarbage();
            return new BitmapImage(image, image.getWidth(), image.getHeight());
    }
        catch (Exception e) {}
        return null;
    }
    
    /**
     * Like loadSprites, but each file is decoded with loadImage using its own byte count from
     * sizes.
     */
    BitmapImage[] loadSizedSprites(String dir, int count, int[] sizes) {
        BitmapImage[] spare = new BitmapImage[count];
        BitmapImage[] sprites = new BitmapImage[count];
        
        for (int i = 0; i < count; i++) {
            sprites[i] = loadImage(dir + "/" + thumbName(i), sizes[i]);
        }
        return sprites;
    }
    
    /**
     * Loads dir/00.thumb up to dir/(count - 1) through loadThumb, into a new array of count
     * entries.
     */
    BitmapImage[] loadSprites(String dir, int count) {
        BitmapImage[] spare = new BitmapImage[count];
        BitmapImage[] sprites = new BitmapImage[count];
        
        for (int i = 0; i < count; i++) {
            sprites[i] = loadThumb(dir + "/" + thumbName(i));
        }
        return sprites;
    }

    void loadLogo2()
    {
        this.logo2Image = loadThumb("logo2.thumb");
    }
    
    void loadLogo3() {
        this.logo3Image = loadThumb("logo3.thumb");
    }
    
    /**
     * Drops the group for an id by clearing each slot and then the array, and mostly asks GameUtil
     * for a collection afterwards. Ids 1 and 11 also clear that actor's life-bar slot. Ids not
     * listed, such as 10 for surfaceImages, leave their images loaded.
     */
    public void freeImages(int i) {
        switch (i) {
        case 1:
        if (this.actorThumbsLoaded != null) {
                for (int j = 0; j < this.actorThumbsLoaded.length; j++) {
                this.actorThumbsLoaded[j] = null;
                }
                this.actorThumbsLoaded = null;
            this.enemyFrames = null;
            this.lifeBarImages[1] = null;
            
            GameUtil.collectGarbage();
        }
        break;
        case 3:
        if (this.effectImages != null) {
                for (int j = 0; j < this.effectImages.length; j++) {
                this.effectImages[j] = null;
                }
                this.effectImages = null;
        }
        GameUtil.collectGarbage();
        break;
        case 6:
        if (this.fightSurfaceImages != null) {
                for (int j = 0; j < this.fightSurfaceImages.length; j++) {
                this.fightSurfaceImages[j] = null;
                }
                this.fightSurfaceImages = null;

            GameUtil.collectGarbage();
        }
        break;
        case 7:
        if (this.headImages != null) {
                for (int j = 0; j < this.headImages.length; j++) {
                this.headImages[j] = null;
                }
                this.headImages = null;

            GameUtil.collectGarbage();
        }
        break;
        case 11:
        if (this.actorThumbs != null) {
                for (int j = 0; j < this.actorThumbs.length; j++) {
                this.actorThumbs[j] = null;
                }
                this.actorThumbs = null;
            this.playerFrames = null;
            this.lifeBarImages[0] = null;
            
            GameUtil.collectGarbage();
        }
        break;
        case 30:
        if (this.head1Images != null) {
                for (int j = 0; j < this.head1Images.length; j++) {
                this.head1Images[j] = null;
                }
                this.head1Images = null;
            
            GameUtil.collectGarbage();
        }
        break;
        case 42:
        if (this.iconImages != null) {
                for (int j = 0; j < this.iconImages.length; j++) {
                this.iconImages[j] = null;
                }
                this.iconImages = null;

            GameUtil.collectGarbage();
        }
        break;
        case 54:
        if (this.poemImages != null) {
            this.poemImages[0] = null;
            this.poemImages[1] = null;
            this.poemImages = null;

            GameUtil.collectGarbage();
        }
        case 44:
        if (this.portraitImages != null) {
                for (int j = 0; j < this.portraitImages.length; j++) {
                this.portraitImages[j] = null;
                }
                this.portraitImages = null;

            GameUtil.collectGarbage();
        }
        break;
        case 46:
        this.muzhiImage = null;
        
        GameUtil.collectGarbage();
        break;
        case 48:
        if (this.menuStringImages != null) {
                for (int j = 0; j < this.menuStringImages.length; j++) {
                this.menuStringImages[j] = null;
                }
                this.menuStringImages = null;
        }
        GameUtil.collectGarbage();
        break;
        case 51:
        if (this.wordImages != null) {
                for (int j = 0; j < this.wordImages.length; j++) {
                this.wordImages[j] = null;
                }
                this.wordImages = null;
        }
        GameUtil.collectGarbage();
        break;
        case 52:
        if (this.menuImages != null) {
                for (int j = 0; j < this.menuImages.length; j++) {
                this.menuImages[j] = null;
                }
                this.menuImages = null;
        }
        GameUtil.collectGarbage();
        break;
        case 100:
        this.logo2Image = null;
        break;
        case 101:
        this.logo3Image = null;
        }
        }
        
    /**
     * Zero-pads to two digits and adds ".thumb". Example: 7 gives "07.thumb" and 12 gives
     * "12.thumb".
     */
    String thumbName(int i) {
        String name;
        if (i < 10) {
            name = "0" + i;
        } else {
            name = String.valueOf(i);
        }
        return name + ".thumb";
    }

    /**
     * Loads an image under /image/ through GameUtil.loadImage, with no byte count or offset
     * decoding, unlike loadImage.
     */
    public BitmapImage loadThumb(String path)
    {
    return GameUtil.loadImage("/image/" + path);
    }
    
    /**
     * paint overwrites both values from gameScreen on the next frame, so a value set here lasts
     * only until then.
     */
    public void setProgress(int progress, int progressMax)
    {
    this.progress = progress;
    this.progressMax = progressMax;
    }
    
    public void clearScreen()
    {
    this.graphics.setColor(0);
    this.graphics.fillRect(0, 0, 240, 320);
    }
    
    /**
     * The new thread runs this canvas's run method, the game loop.
     */
    public void startThread()
    {
        new Thread(this).start();
    }
    
    /**
     * Does the same as stop(): the loop leaves after its current frame and run then destroys the
     * MIDlet.
     */
    public void requestStop()
    {
        this.stopped = true;
    }
    
    public void stop()
    {
        this.stopped = true;
    }

    protected long currentTime()
    {
        return System.currentTimeMillis();
    }
    
    @Override
    public void hideNotify() {
        // Saves stateTick while hidden so that showNotify can put it back. Ticks that the loop
        // adds while hidden are thrown away on return.
        this.inBackground = true;
        this.savedProgress = this.gameScreen.stateTick;
    }

    @Override
    public void showNotify() {
        this.inBackground = false;
        this.gameScreen.stateTick = this.savedProgress;
        }

    public boolean isInBackground()
    {
        return this.inBackground;
    }

    /**
     * Moves text from x + vCenter to the left by timeStep px per call, counting calls in the
     * shared scrollX, and restarts when the count reaches timeLimit. Example: limit 150, step 4
     * and vCenter 240 start at x 240 and reach x 0 at call 60. Equal colours draw plain text,
     * others a shadowed string.
     */
    public void drawTimedText(String title, int timeLimit, int timeStep, int x, int y, int color, int shadowColor,int vCenter)
    {
        if (this.scrollX < timeLimit) {
            if (color == shadowColor)
        {
                this.viewport.setColor(color);
                this.viewport.drawString(title, x + vCenter - this.scrollX * timeStep, y, 20);
            }
            else {
                this.viewport.drawShadowString(title, x + vCenter - this.scrollX * timeStep, y, 20, color, shadowColor);
            }
            this.scrollX += 1;
        }
    	else {
            this.scrollX = 0;
    	}
    }
    
    /**
     * Save-slot list. An empty slot (info[0] == 0) shows a fixed label. Otherwise the line shows
     * both character names and a date built from info[4] plus one and info[5].
     */
    void drawRecords() {
        drawBackground();
        drawMenuButtons();
        for (int i = 0; i < this.gameScreen.slotCount; i++) {
            String str;
            if (this.gameScreen.slotInfo[i][0] == 0) {
                str = "\u6ca1\u6709\u8bb0\u5f55";
        }
        else {
        			str = characterNames[this.gameScreen.slotInfo[i][1]] + "\u5bf9" + characterNames[this.gameScreen.slotInfo[i][2]] + "  " + (this.gameScreen.slotInfo[i][4] + 1) + "\u6708" + this.gameScreen.slotInfo[i][5] + "\u65e5";
        }

            if (i == this.gameScreen.slotIndex) {
        		this.graphics.setColor(16776089);
        	}
            else {
				this.graphics.setColor(10196789);
        }
        		this.graphics.drawString(str, 120, 130 + 30 * i, 33);
        	}
        // The overwrite question appears at the bottom while gameScreen.confirmOverwrite is set.
        if (this.gameScreen.confirmOverwrite) {
        	this.graphics.setColor(16776089);
            this.graphics.drawString("\u662f\u5426\u8986\u76d6\u5b58\u6863\uff1f", 120, 300, 33);
        }
        drawBottomBar();
        drawTopBar();
    }

    /**
     * Draws one frame of a multi-part sprite. Each part in frameTable[frame] is {image, extra, dx,
     * dy}, and column 1 is passed along to the painter. Facing left uses the flipped draw and
     * subtracts dx, so the parts mirror around offsetX.
     */
    void drawFrames(BitmapImage[] frames, byte[][][] frameTable, int offsetX, int offsetY, int frame, boolean facingRight)
	{
        if (facingRight)
        {
            for (int i = 0; i < frameTable[frame].length; i++) {
                this.painter.drawAtViewport(frames[frameTable[frame][i][0]], 0, 0, frames[frameTable[frame][i][0]].getWidth(), frames[frameTable[frame][i][0]].getHeight(), frameTable[frame][i][1], offsetX + frameTable[frame][i][2], offsetY + frameTable[frame][i][3]);
            }
        }
        else {
            for (int i = 0; i < frameTable[frame].length; i++) {
                this.painter.drawFlipped(frames[frameTable[frame][i][0]], 0, 0, frames[frameTable[frame][i][0]].getWidth(), frames[frameTable[frame][i][0]].getHeight(), frameTable[frame][i][1], offsetX - frameTable[frame][i][2], offsetY + frameTable[frame][i][3]);
            }
    }
        }

    void drawEffects()
    {
        // Only effects with slot 2 equal to 1 are drawn. Slots 0 and 1 give the position,
        // rowsData[slot 5][slot 3] gives the frame, and slot 4 equal to 0 means facing right.
        int[][] effects = this.gameScreen.effects;
        for (int i = 0; i < effects.length; i++) {
            if (effects[i][2] == 1) {
                byte b = rowsData[effects[i][5]][effects[i][3]];
                drawFrames(this.effectImages, effectData, effects[i][0], effects[i][1], b, effects[i][4] == 0);
            }
        }
    }

    /**
     * Draws a number in small digits 9 px apart. Anchor 20 starts at x and runs right; anchor 24
     * ends at x. Example with 24: 123 at x 100 puts the digits at 73, 82 and 91. Other anchors
     * draw nothing, and value must be non-negative because each character is read as a digit.
     */
    void drawNumber(int value, int x, int y, int anchor)
    {
        String str = String.valueOf(value);
        if (anchor == 20) {
        for (int i = 0; i < str.length(); i++) {
                drawDigit(Integer.valueOf(String.valueOf(str.charAt(i))).intValue(), x + i * 9, y);
        }
        }
        else if (anchor == 24) {
        for (int i = 0; i < str.length(); i++) {
                drawDigit(Integer.valueOf(String.valueOf(str.charAt(i))).intValue(), x - (str.length() - i) * 9, y);
            }
        }
    }

    /**
     * Right-aligned large digits 16 px apart, ending at x.
     */
    void drawNumberRight(int value, int x, int y) {
        String str = String.valueOf(value);
        for (int i = 0; i < str.length(); i++) {
            drawDigitAt(Integer.valueOf(String.valueOf(str.charAt(i))).intValue(), x - (str.length() - i) * 16, y);
        }
    }

    void drawKey(int key, int x, int y, int style)
    {
    // Style 0 bobs the key image down 1 px on alternate two-frame phases; style 1 keeps it still.
    if (style == 0) {
        	if (this.frameCounter % 4 < 2)
            this.viewport.drawImage(this.keyImages[key], x, y, 0, 33);
        	else
                this.viewport.drawImage(this.keyImages[key], x, y + 1, 0, 33);
    }
        else {
            this.viewport.drawImage(this.keyImages[key], x, y, 0, 33);
    }
    }

    /**
     * The small-number image is a strip of 8x9 cells. The clip shows one cell while the strip is
     * shifted left by digit * 8. Example: digit 3 draws the strip at x - 24. Cells 10 and 11 hold
     * extra glyphs used by other methods.
     */
    void drawDigit(int digit, int x, int y)
    {
        this.viewport.setClipRegion(x, y, 8, 9);
        this.viewport.drawImage(this.smallNumberImage, x - digit * 8, y, 0, 20);
        // Resets the clip to the full view, which also drops any narrower clip a caller had set.
        this.viewport.setClipRegion(0, 0, this.viewport.viewWidth, this.viewport.viewHeight);
    }
    
    /**
     * Large digit from hitImages. Images 10 and 11 are the hit labels drawn after combo digits.
     */
    void drawDigitAt(int digit, int x, int y)
    {
        this.viewport.drawImage(this.hitImages[digit], x, y, 0, 20);
    }

    public void emptyHook()
    {
    }

    public void messageHook(String text)
    {
    }

    /**
     * Three text lines centred on x 120, anchor 65 (BASELINE|HCENTER), 30 px apart.
     */
    public void drawContact()
    {
    drawBackground();
    drawMenuButtons();

    this.graphics.setColor(16776089);

    this.graphics.drawString("\u5ba2\u670d\u7535\u8bdd:", 120, 30, 65);
    this.graphics.drawString("4000000000", 120, 60, 65);
    this.graphics.drawString("010-00000000", 120, 90, 65);

    drawTopBar();
    }

    /**
     * Volume screen: a title image, a label and four bars 14 px apart. Bar i is lit while i is at
     * most soundSettings.volume. Example: volume 2 lights the first two.
     */
    public void drawVolume() {
    drawBackground();
    drawMenuButtons();

    this.graphics.setColor(16776089);

    this.painter.drawImage(this.pauseImages[7], 120, 28, 0, 17);

    this.graphics.drawString("\u97f3\u91cf", 40, 100, 20);
        
        for (int i = 1; i < 5; i++)
        {
            if (i <= this.soundSettings.volume)
            this.graphics.setColor(3329215);
            else {
            this.graphics.setColor(20066);
            }
            this.graphics.fillRect(85 + (i - 1) * 14, 100, 6, 14);
    }

        drawBottomBar();
}

    /**
     * Difficulty chooser: the current name from difficultyNames between two blinking arrows.
     */
    public void drawDifficulty() {
    drawBackground();
    drawMenuButtons();

    this.graphics.setColor(16776089);

    this.graphics.drawString("\u96be\u5ea6", 40, 160, 20);

    this.painter.drawImage(this.surfaceImages[this.frameCounter % 4 / 2 + 1], 90, 162, 2, 24);

    this.painter.drawImage(this.surfaceImages[this.frameCounter % 4 / 2 + 1], 130, 162, 0, 20);

    this.graphics.drawString(difficultyNames[this.gameScreen.difficultyChoice], 110, 160, 17);

    drawBottomBar();
    drawTopBar();
    }

    public void resetHook()
    {
    }

    /**
     * Releases the music and ends the loop; run() then destroys the MIDlet once.
     */
    public void exitGame()
    {
        this.gameScreen.soundPlayer.release();
        stop();
    }

    /**
     * platformRequest returns true when the MIDlet must exit before the request can be served.
     * Both results release the sound, stop the loop and destroy the MIDlet. An exception, such as
     * an unsupported URL, skips all of that and the game keeps running.
     */
    public void openUrl(String url)
    {
        try {
        boolean handled = ((MIDlet) this.midlet).platformRequest(url);
        if (handled) {
				this.gameScreen.soundPlayer.release();
            this.stop();
            this.midlet.destroyApp(true);
        }
        else
        {
                this.gameScreen.soundPlayer.release();
            this.stop();
            this.midlet.destroyApp(true);
        }
        }
        catch (Exception e) {
        }
    }
}
