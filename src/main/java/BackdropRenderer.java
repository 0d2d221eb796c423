/**
 * The match camera: the intro swoop, then following the ball, and the orbit after game over.
 */
public final class BackdropRenderer extends AnimatedNode {

    public final void render(RenderContext context, float alpha) {
    }
}
