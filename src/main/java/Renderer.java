/**
 * The menu backdrop: a background that clears the frame before the menu buttons are drawn.
 */
public final class Renderer extends BackgroundBase {

    public static Renderer backdrop = null;

    public static void reset() {
        backdrop = new Renderer();
    }

    public final void render(Renderer3D renderer) {
        renderer.clearBackground(background);
    }
}
