import javax.microedition.lcdui.Graphics;

/**
 * A menu scene: the frame calls go to the menu's pulse, custom background, 3D buttons and 2D
 * paint, and the canvas reports the submit, unlock and profile steps through the hooks below,
 * which tell the player in the message box.
 */
public abstract class MenuScene extends Scene {

    public void update(float dt) {
        if (Settings.skipDelay > 0.0F) {
            Settings.skipDelay -= dt;
        }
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

    /** Asks for the phone number in the form the canvas has opened. */
    public void showSubmitForm() {
        MessageBox.showText("ENTER YOUR PHONE NUMBER AND PRESS OK.");
    }

    public void onSubmitCancelled() {
    }

    public void onUnlocked() {
        MessageBox.showText("THE FULL GAME IS UNLOCKED.");
    }

    public void showProfilePrompt() {
        MessageBox.showText("CREATE A PROFILE TO SEND YOUR SCORES.");
    }

    public void onScoresSent() {
        MessageBox.showText("YOUR SCORES WERE SENT.");
    }
}
