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
    /** The y of the last keyframe an actor read. */
    public static float lastY = 0.0F;
    /** Tiles make their own attachments, rather than asking the board. */
    public static boolean attachmentsEnabled = false;
    /** The slot (row * 2 + slot) of the attachment taken last. */
    public static int lastSlot = -1;

    protected BowlingCanvas canvas = null;

    public GameScene(BowlingCanvas c) {
        canvas = c;
        status = 24;
    }

    public static int getStatus() {
        return status;
    }

    /** Half the spread of a row's two attachments, in half cells. */
    public static float margin(int row) {
        return 0.5F;
    }

    /** The kind of the attachments of a row: one kind for each three rows. */
    public static int tileKind(int row) {
        return row / 3;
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

    /** A soft key or back leaves the scene for the menu. */
    public void onKeyReleased(int keyCode) {
        int key = Screen.mapKey(keyCode);
        if (key == -6 || key == -7 || key == -11) {
            canvas.returnToMenu();
        }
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
