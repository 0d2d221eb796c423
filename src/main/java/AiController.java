/**
 * The replay camera. variant 0 to 2 follow an AI point and 3 to 5 a human point; each views the
 * ball from its own angle.
 */
public final class AiController extends AnimatedNode {

    public int variant = 0;

    /** Looks at the replayed ball from the viewpoint of the variant. */
    public final void aim(float dt, float ballX, float ballY) {
        transform.setIdentity();
        transform.postTranslate(ballX, ballY, 0.0F);
        transform.postRotate(variant < 3 ? 0.0F : 180.0F, 0.0F, 0.0F, 1.0F);
        transform.postRotate(40.0F * (variant % 3 - 1), 0.0F, 0.0F, 1.0F);
        transform.postRotate(180.0F, 0.0F, 1.0F, 0.0F);
        transform.postRotate(55.0F, 1.0F, 0.0F, 0.0F);
        transform.postTranslate(0.0F, 0.0F, 3.0F);
    }

    public final void render(RenderContext context, float alpha) {
    }
}
