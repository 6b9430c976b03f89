/*
 * Puts a full-screen GameScreen2 canvas on the display when the MIDlet is constructed, while
 * startApp and pauseApp do nothing.
 */
package src;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
    GameScreen2 canvas = new GameScreen2(this);

    public GameMIDlet() {
        canvas.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // The canvas is asked to stop before notifyDestroyed tells the platform that this MIDlet
        // has ended.
        canvas.requestStop();
        notifyDestroyed();
    }
}
