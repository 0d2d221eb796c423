/*
 * Entry point: startApp loads settings and builds and starts the canvas on its first call only,
 * and every call makes it current; destroyApp stops the game. The static self lets die and the
 * vibration helpers reach the MIDlet.
 */
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: loads the saved settings, starts the canvas once and shows it.
 */
public final class Foos extends MIDlet {

    public static Foos self = null;
    public static Random rand = new Random();
    private BowlingCanvas canvas = null;

    public Foos() {
        self = this;
    }

    protected void startApp() {
        // startApp runs again after each pause, so this check keeps one canvas and one game.
        if (canvas == null) {
            Settings.load();
            canvas = new BowlingCanvas();
            canvas.startGame();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stopGame();
        }
    }

    public static void die() {
        self.notifyDestroyed();
    }

    public static void buzz() {
        // Vibrates for 50 milliseconds; buzzLong vibrates for 150.
        Display.getDisplay(self).vibrate(50);
    }

    public static void buzzLong() {
        Display.getDisplay(self).vibrate(150);
    }
}
