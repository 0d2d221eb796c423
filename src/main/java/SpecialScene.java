/**
 * A special level; levelType picks which one the canvas starts.
 */
public final class SpecialScene extends GameScene {

    public static int levelType = 0;

    public SpecialScene(BowlingCanvas canvas, int kind) {
        super(canvas);
    }
}
