/**
 * A special level; levelType picks which one the canvas starts.
 */
public final class SpecialScene extends GameScene {

    public static int levelType = 0;
    private final int kind;

    public SpecialScene(BowlingCanvas canvas, int kind) {
        super(canvas);
        this.kind = kind;
    }
}
