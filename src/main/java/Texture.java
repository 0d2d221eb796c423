import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

/**
 * An image on a quad from -1 to 1 in x and y, in front of the camera at z -2, placed and sized by
 * the transform it is drawn with.
 */
public final class Texture {

    private static final float[] QUAD = {
        -1, -1, -2, 0, 1,   1, -1, -2, 1, 1,   1, 1, -2, 1, 0,
        -1, -1, -2, 0, 1,   1, 1, -2, 1, 0,   -1, 1, -2, 0, 0};

    private final Mesh quad;

    public Texture(String path) throws IOException {
        InputStream in = ResourceArchive.open(path);
        if (in == null) {
            throw new IOException(path);
        }
        quad = Model.createMesh(QUAD, 6, Image.createImage(in), null);
    }

    public final void draw(Renderer3D renderer, Transform transform) {
        renderer.drawNode(quad, transform);
    }
}
