/**
 * A drawing area whose size sets the renderer's aspect ratio.
 */
public interface Viewport {
    int getWidth();

    int getHeight();
}
