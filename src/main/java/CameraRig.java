/**
 * Starts each match frame: sets the match projection and clears the frame before the camera is
 * placed.
 */
public final class CameraRig extends BackgroundBase {

    public final void apply(Renderer3D renderer) {
        renderer.setPerspective(Screen.width, Screen.height, 30.0F);
        renderer.clearBackground(background);
    }
}
