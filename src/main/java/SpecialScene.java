import javax.microedition.lcdui.Graphics;

/**
 * A special level; levelType picks which one the canvas starts, and the scene shows its number.
 */
public final class SpecialScene extends GameScene {

    public static int levelType = 0;
    private final int kind;

    public SpecialScene(BowlingCanvas canvas, int kind) {
        super(canvas);
        this.kind = kind;
    }

    public final void drawOverlay(Graphics g) {
        Screen.font.drawString(g, "SPECIAL " + (kind + 1), 5, 5);
    }
}
