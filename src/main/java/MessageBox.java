import javax.microedition.lcdui.Graphics;

/**
 * The game's one dialog. While active it is modal and takes the key releases; a text shown while
 * it is not active stays on screen for three seconds as an overlay. Type 66 is the phone number
 * form of the SMS purchase and type 67 its confirmation, both of which take digits.
 */
public final class MessageBox {

    private static boolean active = false;
    private static boolean cancelable = true;
    private static int type = 0;
    private static String text = null;
    private static float overlayTime = 0.0F;
    private static StringBuffer input = new StringBuffer();

    public static boolean isVisible() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
        if (!value) {
            type = 0;
            cancelable = true;
        }
    }

    public static void setType(int value) {
        type = value;
        input.setLength(0);
    }

    public static void setCancelable(boolean value) {
        cancelable = value;
    }

    public static void update(float dt) {
        if (overlayTime > 0.0F) {
            overlayTime -= dt;
        }
    }

    /** The phone number form covers the whole screen. */
    public static boolean isFullScreen() {
        return type == 66;
    }

    public static boolean hasOverlay() {
        return text != null && overlayTime > 0.0F;
    }

    public static void showText(String value) {
        text = value;
        overlayTime = 3.0F;
    }

    public static void showMessage(int id) {
        showText(Screen.stringDecoder.decode(Screen.getText(id)));
    }

    public static void reset() {
        active = false;
        cancelable = true;
        type = 0;
        clear();
    }

    public static void clear() {
        text = null;
        overlayTime = 0.0F;
        input.setLength(0);
    }

    public static void paint(Graphics g) {
        int top = isFullScreen() ? 0 : Screen.height / 4;
        int boxHeight = isFullScreen() ? Screen.height : Screen.height / 2;
        g.setColor(0x202040);
        g.fillRect(0, top, Screen.width, boxHeight);
        g.setColor(0xFFFFFF);
        g.drawRect(0, top, Screen.width - 1, boxHeight - 1);
        int y = top + 5;
        if (text != null) {
            Screen.textFont.drawWrapped(g, text, 5, y, Screen.width - 10);
        }
        if (type == 66 || type == 67) {
            Screen.textFont.drawString(g, "> " + input.toString(), 5, top + boxHeight - 2 * Screen.textFont.getHeight());
        }
    }

    /**
     * Digits go to the input of types 66 and 67; fire or the left soft key confirms, the right soft
     * key or back cancels where the box may be cancelled.
     */
    public static void keyReleased(int keyCode) {
        int key = Screen.mapKey(keyCode);
        if ((type == 66 || type == 67) && key >= '0' && key <= '9') {
            input.append((char) key);
        } else if (key == -5 || key == -6 || key == 10 || key == 13) {
            if (type == 66) {
                Screen.getCanvas().submitScore(input.toString());
            } else if (type == 67) {
                Screen.getCanvas().onSmsConfirmed(input.toString());
            } else {
                setActive(false);
            }
        } else if ((key == -7 || key == -11) && (cancelable || type == 67)) {
            if (type == 66 || type == 67) {
                Screen.getCanvas().cancelSubmit();
            } else {
                setActive(false);
            }
        }
    }
}
