import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the game. The canvas calls the frame and input methods below; subclasses fill the
 * on* hooks.
 */
public abstract class Scene {

    /** Time of the last key or pointer input, for the idle test of the canvas. */
    protected long lastInputTime = System.currentTimeMillis();

    public void update(float dt) {
    }

    public void refresh() {
    }

    public void paintBackground(Graphics g) {
    }

    public void render3D() {
    }

    public void paintOverlay(Graphics g) {
    }

    /** The scene that took each held key's press; the key's release goes to that scene alone. */
    private static final Hashtable pressedIn = new Hashtable();

    public void keyPressed(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        pressedIn.put(new Integer(keyCode), this);
        onKeyPressed(keyCode);
    }

    public void keyReleased(int keyCode) {
        lastInputTime = System.currentTimeMillis();
        if (pressedIn.remove(new Integer(keyCode)) == this) {
            onKeyReleased(keyCode);
        }
    }

    public void pointerPressed(int x, int y) {
        lastInputTime = System.currentTimeMillis();
        if (!shouldIgnorePointer(x, y)) {
            onPointerPressed(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        lastInputTime = System.currentTimeMillis();
        onPointerDragged(x, y);
    }

    public void pointerReleased(int x, int y) {
        lastInputTime = System.currentTimeMillis();
        onPointerReleased(x, y);
    }

    public void hide() {
        onHide();
    }

    public void resume() {
        lastInputTime = System.currentTimeMillis();
        onShow();
    }

    public void dispose() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    protected void onKeyRepeated(int keyCode) {
    }

    protected void onKeyPressed(int keyCode) {
    }

    public void onKeyReleased(int keyCode) {
    }

    public boolean shouldIgnorePointer(int x, int y) {
        return false;
    }

    public void onPointerPressed(int x, int y) {
    }

    public void onPointerDragged(int x, int y) {
    }

    public void onPointerReleased(int x, int y) {
    }
}
