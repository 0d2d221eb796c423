/**
 * A level scene of its own kind, created by the canvas.
 */
public final class LevelType6Scene extends GameScene {

    public LevelType6Scene(BowlingCanvas canvas) {
        super(canvas);
    }
}
