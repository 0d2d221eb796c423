/**
 * A level scene of its own kind, created by the canvas.
 */
public final class LevelType5Scene extends GameScene {

    public LevelType5Scene(BowlingCanvas canvas) {
        super(canvas);
    }
}
