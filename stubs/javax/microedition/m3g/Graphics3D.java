/*
 * Stand-in for the M3G (JSR-184) class of the same name, which no package serves. It keeps the
 * bound target and camera; clear fills the bound MIDP Graphics with the background colour, and
 * render draws nothing.
 */
package javax.microedition.m3g;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
    private static Graphics3D instance = null;
    private Object target = null;

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public static Hashtable getProperties() {
        Hashtable properties = new Hashtable();
        properties.put("numTextureUnits", new Integer(2));
        return properties;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        if (target == null) {
            throw new NullPointerException();
        }
        if (this.target != null) {
            throw new IllegalStateException("target already bound");
        }
        this.target = target;
    }

    public void releaseTarget() {
        target = null;
    }

    public void clear(Background background) {
        if (target == null) {
            throw new IllegalStateException("no target bound");
        }
        if (target instanceof Graphics) {
            Graphics g = (Graphics) target;
            g.setColor(background == null ? 0 : background.color & 0xFFFFFF);
            g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        }
    }

    public void setCamera(Camera camera, Transform transform) {
    }

    public void render(Node node, Transform transform) {
        if (target == null) {
            throw new IllegalStateException("no target bound");
        }
    }
}
