import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A level scene read from the level file. init reads the level's record and lays out the actor
 * order; each frame updates the actors, and the soft keys leave for the menu. state follows the
 * game-state codes: 21 and below before the start, 22 waiting for a key, 24 running.
 */
public class Level2 extends GameScene {

    protected boolean timerEnabled = true;
    protected int state = 21;
    protected int[] sequence = null;
    protected int sequenceLength = 3;
    protected int excludedValue = -1;
    protected int id = 0;
    protected int levelCode = 0;

    protected String resourcePath = "/levels.lvl";
    protected long offset = 20;
    protected int width, height, speed;
    protected boolean hasBonus = false;
    protected int[] options = null;
    protected int answer = 0;

    protected String levelPath = "/levels.lvl";
    protected long levelOffset = 0;
    protected int levelType = 0;
    protected boolean enabledFlag = false;
    protected int currentChoice = -10;
    protected int choiceBase = 0;
    protected int choiceCount = 0;
    protected int counterCount = 0;
    protected int[] choices = null;

    protected Scene2 actors = new Scene2();
    protected int actorCount = 0;
    protected int[] actorIds = new int[0];
    protected int[] order = null;
    protected Tracker tracker = new Tracker();
    protected float time = 0.0F;
    private boolean restarted = false;

    public Level2(BowlingCanvas canvas) {
        super(canvas);
    }

    Level2() {
        super(null);
    }

    /** Reads the level, shuffles its sequence and lays out the order, in which actor 0 is not first. */
    public void init() {
        try {
            readState();
        } catch (IOException e) {
            e.printStackTrace();
        }
        shuffleSequence();
        order = new int[Math.max(actorCount, choiceCount + 1)];
        for (int i = 0; i < order.length; i++) {
            order[i] = (i + 1) % order.length;
        }
        state = restarted ? 24 : 22;
    }

    public void restart() {
        restarted = true;
        init();
    }

    public void markRestarted() {
        restarted = true;
    }

    /** Reads the level's record; by default the question record through loadData. */
    public void readState() throws IOException {
        loadData();
    }

    public void loadData() throws IOException {
    }

    public void shuffleSequence() {
    }

    public void update(float dt) {
        if (state != 24) {
            return;
        }
        if (timerEnabled) {
            time += dt;
        }
        for (int i = 0; i < actorCount; i++) {
            actors.getActor(i).update(dt);
        }
    }

    public void onKeyPressed(int keyCode) {
        handleKey(keyCode);
    }

    public void handleKey(int keyCode) {
        int key = Screen.mapKey(keyCode);
        if (key == -6 || key == -7 || key == -11) {
            canvas.returnToMenu();
        }
    }

    public void drawOverlay(Graphics g) {
        paint(g);
    }

    /** Draws the score at the top left. */
    public void paint(Graphics g) {
        Screen.font.drawString(g, String.valueOf(clampToLimit(GameScene.score)), 5, 5);
    }

    public int getCurrentIndex() {
        return 0;
    }

    public boolean isFinished() {
        return false;
    }

    public int clampWhenFinished(int value) {
        return value;
    }

    public int clampToLimit(int value) {
        return value;
    }

    /** The limit of a finished level's value; 0 or less means none. */
    public int getFinishLimit() {
        return 0;
    }

    /** The limit of the level's value; 0 or less means none. */
    public int getLimit() {
        return 0;
    }
}
