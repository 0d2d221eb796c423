import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A level scene read from the level file. init reads the level's record, with the actors that
 * follow it, and lays out the actor order. state follows the game-state codes: 21 during the
 * one-second intro (a restart skips it), 22 waiting for any key, 24 running, when the actors move
 * each frame and a finished level goes to its result. limit and finishLimit clamp the level's
 * score; 0 means no limit.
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
    protected long offset = 0;
    protected int width, height, speed;
    protected boolean hasBonus = false;
    protected int[] options = null;
    protected int answer = 0;

    protected String levelPath = "/levels.lvl";
    protected long levelOffset = 16;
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
    protected int limit = 0;
    protected int finishLimit = 0;
    protected float time = 0.0F;
    private Board board = null;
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
        time = 0.0F;
        state = restarted ? 22 : 21;
    }

    /** Plays the level again from its start, without the intro. */
    public void restart() {
        for (int i = 0; i < actorCount; i++) {
            actors.getActor(i).reset();
        }
        restarted = true;
        init();
    }

    public void markRestarted() {
        restarted = true;
    }

    /** Actors are reset again in the levels after this one. */
    public void destroy() {
        Actor.resetEnabled = true;
    }

    public Board getBoard() {
        if (board == null) {
            board = new Board();
        }
        return board;
    }

    /** Reads the level's record; by default the question record through loadData. */
    public void readState() throws IOException {
        loadData();
    }

    public void loadData() throws IOException {
    }

    /**
     * Reads the actors that follow the level's record: a count, then each actor's id, whether it
     * is a Walker, and its definition. A restart keeps the actors the level has.
     */
    public void readActors(InputStream is) throws IOException {
        if (actorCount > 0) {
            return;
        }
        DataInputStream in = new DataInputStream(is);
        int count = in.readInt();
        actorIds = new int[count];
        Assets.init();
        for (int i = 0; i < count; i++) {
            actorIds[i] = in.readInt();
            actors.add(in.readBoolean() ? new Walker(actors, in, 0, Assets.loader, actorIds[i]) : new Actor(actors, in, 0, Assets.loader, actorIds[i]));
        }
        actorCount = count;
    }

    public void shuffleSequence() {
    }

    public void update(float dt) {
        if (state <= 21) {
            time += dt;
            if (time >= 1.0F) {
                state = 22;
                time = 0.0F;
            }
            return;
        }
        if (state != 24) {
            return;
        }
        if (timerEnabled) {
            time += dt;
        }
        for (int i = 0; i < actorCount; i++) {
            actors.getActor(i).update(dt);
            actors.getActor(i).applyFrame(dt);
        }
        if (isFinished()) {
            GameScene.score = clampWhenFinished(GameScene.score);
            canvas.startResult(true);
        }
    }

    public void onKeyPressed(int keyCode) {
        handleKey(keyCode);
    }

    /** Any key starts a level that waits for one. */
    public void handleKey(int keyCode) {
        if (state == 22) {
            state = 24;
        }
    }

    public void renderModels() {
        Renderer3D renderer = canvas.getRenderer();
        Renderer.backdrop.render(renderer);
        for (int i = 0; i < actorCount; i++) {
            actors.getActor(i).draw(renderer);
        }
    }

    public void drawOverlay(Graphics g) {
        paint(g);
    }

    /** Draws the score at the top left, and the time beside it where the level counts it. */
    public void paint(Graphics g) {
        Screen.font.drawString(g, clampToLimit(GameScene.score) + (timerEnabled ? "  " + (int) time + " S" : ""), 5, 5);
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

    public int getFinishLimit() {
        return finishLimit;
    }

    public int getLimit() {
        return limit;
    }
}
