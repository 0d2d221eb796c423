import javax.microedition.lcdui.Graphics;

/**
 * The result of a finished level: won or lost, with the score. Any key leaves for the menu; retry
 * plays the level again.
 */
public final class ResultScene extends GameScene {

    private final boolean won;

    public ResultScene(BowlingCanvas canvas, boolean won) {
        super(canvas);
        this.won = won;
    }

    public final void retry() {
        canvas.loadScene();
    }

    public final void drawOverlay(Graphics g) {
        Screen.font.drawString(g, won ? "LEVEL COMPLETE" : "LEVEL FAILED", 5, Screen.height / 3);
        Screen.font.drawString(g, "SCORE " + GameScene.score, 5, Screen.height / 3 + Screen.font.getHeight());
    }

    public final void onKeyReleased(int keyCode) {
        canvas.returnToMenu();
    }
}
