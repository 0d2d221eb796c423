import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

/**
 * A textured triangle mesh read from a model file (an int vertex count, then x, y, z, u, v floats
 * per vertex, three vertices a triangle) and posed as translation, rotation and scale. Each
 * setter replaces its part of the pose, except postRotate and spin, which turn the rotation
 * further; the drawn transform is T*R*S. A model whose files are missing stays empty and draws
 * nothing.
 */
public final class Model {

    /** Colour of unlit models, and the ambient colour of lit ones. */
    public static int ambientColor = 0xFFFFFF;

    private Mesh mesh = null;
    private float tx, ty, tz;
    private float sx = 1.0F, sy = 1.0F, sz = 1.0F;
    private final Transform rotation = new Transform();
    private final Transform pose = new Transform();

    /** shade is the grey level (0-255) of the lit material; mirrored negates x. */
    public Model(ResourceArchive archive, String modelPath, String texPath, int shade, boolean mirrored) {
        try {
            DataInputStream in = new DataInputStream(ResourceArchive.open(modelPath));
            int count = in.readInt();
            float[] vertices = new float[count * 5];
            for (int i = 0; i < vertices.length; i++) {
                vertices[i] = in.readFloat();
                if (mirrored && i % 5 == 0) {
                    vertices[i] = -vertices[i];
                }
            }
            in.close();
            Material material = null;
            if (Settings.useLights) {
                material = new Material();
                material.setColor(Material.AMBIENT, ambientColor);
                material.setColor(Material.DIFFUSE, 0xFF000000 | shade * 0x010101);
            }
            mesh = createMesh(vertices, count, Image.createImage(ResourceArchive.open(texPath)), material);
        } catch (Exception e) {
            System.out.println("model " + modelPath + ": " + e);
        }
    }

    /** Builds a mesh of count vertices (x, y, z, u, v each) textured with the image. */
    static Mesh createMesh(float[] vertices, int count, Image texture, Material material) {
        short[] positions = new short[count * 3];
        short[] texCoords = new short[count * 2];
        float positionScale = range(vertices, 0, 3);
        float texScale = range(vertices, 3, 2);
        int[] strips = new int[count / 3];
        for (int i = 0; i < count; i++) {
            for (int c = 0; c < 3; c++) {
                positions[i * 3 + c] = (short) (vertices[i * 5 + c] / positionScale);
            }
            for (int c = 0; c < 2; c++) {
                texCoords[i * 2 + c] = (short) (vertices[i * 5 + 3 + c] / texScale);
            }
        }
        for (int i = 0; i < strips.length; i++) {
            strips[i] = 3;
        }
        VertexArray positionArray = new VertexArray(count, 3, 2);
        positionArray.set(0, count, positions);
        VertexArray texArray = new VertexArray(count, 2, 2);
        texArray.set(0, count, texCoords);
        VertexBuffer buffer = new VertexBuffer();
        buffer.setPositions(positionArray, positionScale, null);
        buffer.setTexCoords(0, texArray, texScale, null);
        buffer.setDefaultColor(ambientColor);
        Appearance appearance = new Appearance();
        appearance.setTexture(0, new Texture2D(new Image2D(Image2D.RGBA, texture)));
        appearance.setMaterial(material);
        return new Mesh(buffer, new TriangleStripArray(0, strips), appearance);
    }

    /** The scale that maps the largest of the given components of every vertex to 32767. */
    private static float range(float[] vertices, int first, int components) {
        float max = 0.0F;
        for (int i = 0; i < vertices.length; i += 5) {
            for (int c = first; c < first + components; c++) {
                max = Math.max(max, Math.abs(vertices[i + c]));
            }
        }
        return max == 0.0F ? 1.0F : max / 32767.0F;
    }

    public final Node getNode() {
        return mesh;
    }

    /** The pose T*R*S as it stands now. */
    public final Transform getTransform() {
        pose.setIdentity();
        pose.postTranslate(tx, ty, tz);
        pose.postMultiply(rotation);
        pose.postScale(sx, sy, sz);
        return pose;
    }

    /** renderModels decides which models are drawn, so hiding one does not stop drawModel. */
    public final void setVisible(boolean visible) {
    }

    /** M3G has no wireframe mode: the model is drawn solid either way. */
    public final void setWireframe(boolean value) {
    }

    public final void setTranslation(float x, float y, float z) {
        tx = x;
        ty = y;
        tz = z;
    }

    public final void setPosition(float x, float y, float z) {
        setTranslation(x, y, z);
    }

    public final void translate(float x, float y, float z) {
        setTranslation(x, y, z);
    }

    public final void setOrientation(float angle, float ax, float ay, float az) {
        rotation.setIdentity();
        rotation.postRotate(angle, ax, ay, az);
    }

    public final void rotate(float angle, float ax, float ay, float az) {
        setOrientation(angle, ax, ay, az);
    }

    public final void postRotate(float angle, float ax, float ay, float az) {
        rotation.postRotate(angle, ax, ay, az);
    }

    public final void spin(float angle, float ax, float ay, float az) {
        postRotate(angle, ax, ay, az);
    }

    public final void setScale(float x, float y, float z) {
        sx = x;
        sy = y;
        sz = z;
    }

    public final void scale(float x, float y, float z) {
        setScale(x, y, z);
    }
}
