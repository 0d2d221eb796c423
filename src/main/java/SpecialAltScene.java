/**
 * A level scene of its own kind, created by the canvas.
 */
public final class SpecialAltScene extends GameScene {

    public SpecialAltScene(BowlingCanvas canvas) {
        super(canvas);
    }
}
