import javax.microedition.lcdui.Graphics;

/**
 * A menu scene: the frame calls go to the menu's pulse, custom background, 3D buttons and 2D
 * paint, and the canvas reports the submit, unlock and profile steps through the hooks below.
 */
public abstract class MenuScene extends Scene {

    public void update(float dt) {
        updatePulse(dt);
    }

    public void paintBackground(Graphics g) {
        paintCustom(g);
    }

    public void render3D() {
        renderButtons();
    }

    public void paintOverlay(Graphics g) {
        paint(g);
    }

    public abstract void updatePulse(float dt);

    public abstract void renderButtons();

    public abstract void paint(Graphics g);

    public abstract void paintCustom(Graphics g);

    public void showSubmitForm() {
    }

    public void onSubmitCancelled() {
    }

    public void onUnlocked() {
    }

    public void showProfilePrompt() {
    }

    public void onScoresSent() {
    }
}
