/**
 * What the widgets share: the screen width, the font, the bullet and focus images, and the key
 * codes, which are Screen's.
 */
public final class Gui {

    /** The logical screen width, kept equal to Screen.width by Screen.setSize. */
    public static int screenWidth = 0;

    /** The widgets' font, set with the others by Screen.setCanvas. */
    public static StringDecoder decoder = null;

    /** The bullet image and the focus image of an option group. */
    public static String[] imagePaths = {"/images/bullet.png", "/images/focus.png"};

    public static int getKeyCode(int keyCode) {
        return Screen.mapKey(keyCode);
    }

    public static int getGameAction(int keyCode) {
        return Screen.getGameAction(keyCode);
    }
}
