import javax.microedition.lcdui.Graphics;

/**
 * A playing scene. status holds the game-state code the canvas tests: 21 at the menu, 24 in live
 * play, 25 while the scene stays drawn behind another one.
 */
public class GameScene extends Scene {

    public static int status = 21;
    public static int levelType = 0;
    public static int score = 0;
    public static int bestScore = 0;

    protected BowlingCanvas canvas = null;

    public GameScene(BowlingCanvas c) {
        canvas = c;
        status = 24;
    }

    public static int getStatus() {
        return status;
    }

    public void init() {
    }

    public void restart() {
    }

    public void destroy() {
    }

    /** Seconds since the scene last had key or pointer input. */
    public float getIdleTime() {
        return (System.currentTimeMillis() - lastInputTime) / 1000.0F;
    }

    public void resume() {
        status = 24;
        super.resume();
    }

    public void render3D() {
        renderModels();
    }

    public void paintOverlay(Graphics g) {
        drawOverlay(g);
    }

    public void renderModels() {
    }

    public void drawOverlay(Graphics g) {
    }
}
