import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Screen size, fonts, texts and key codes shared by the whole game.
 */
public final class Screen extends ScreenConfig {

    public static int width = 0;
    public static int height = 0;
    public static Integer textureUnits = null;
    public static StringDecoder font = null;
    public static StringDecoder textFont = null;
    public static StringDecoder stringDecoder = null;
    public static StringDecoder menuFont = null;
    public static StringDecoder titleFont = null;
    public static int stringCount = 256;
    public static Hit hitFactory = new Hit(0.0F, 0.0F, 1.0F, 0.0F);

    /** Per SMS region (+420, +421, +48): the text shown, the SMS number and the SMS body. */
    public static String[][] smsRegions = {
        {"SEND THE SMS TO UNLOCK THE FULL GAME (CZ).", "9000000", "FOOS"},
        {"SEND THE SMS TO UNLOCK THE FULL GAME (SK).", "8000000", "FOOS"},
        {"SEND THE SMS TO UNLOCK THE FULL GAME (PL).", "7000000", "FOOS"}};

    private static BowlingCanvas canvas = null;
    private static StringTableLoader strings = null;

    public static void setSize(int w, int h) {
        width = screenWidth = w;
        height = screenHeight = h;
        Gui.screenWidth = w;
    }

    /** Keeps the canvas and loads the fonts and the string table on first use. */
    public static void setCanvas(BowlingCanvas c) {
        canvas = c;
        if (stringDecoder == null) {
            CharMap map = new CharMap();
            try {
                map = new CharMap("/chars");
            } catch (Exception e) {
                e.printStackTrace();
            }
            stringDecoder = new StringDecoder(map, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            textFont = stringDecoder;
            font = new StringDecoder(map, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
            menuFont = font;
            titleFont = new StringDecoder(map, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            Gui.decoder = stringDecoder;
            strings = new StringTableLoader("/strings", stringDecoder);
        }
    }

    public static BowlingCanvas getCanvas() {
        return canvas;
    }

    public static byte[] getText(int index) {
        return strings.get(index);
    }

    /**
     * Normalises a key code to the codes the scenes compare: -1 up, -2 down, -3 left, -4 right, -5
     * fire, -6 and -7 soft keys, -11 back. The Back command (-200) and the pause icon tap (-202)
     * become -11; other codes pass through.
     */
    public static int mapKey(int keyCode) {
        if (keyCode == -200 || keyCode == -202) {
            return -11;
        }
        return keyCode;
    }

    /** The MIDP game action of a key, or 0 where the device has none for it. */
    public static int getGameAction(int keyCode) {
        try {
            return canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Fills a bar that runs from the first colour to the second, top to bottom as a gradient, or
     * as two halves where gradient is false.
     */
    public static void drawBar(Graphics g, int x, int y, int w, int h, int top, int bottom, boolean gradient) {
        for (int row = 0; row < h; row++) {
            int f = gradient ? row * 256 / h : (row < h / 2 ? 0 : 256);
            g.setColor(blend(top >> 16 & 0xFF, bottom >> 16 & 0xFF, f), blend(top >> 8 & 0xFF, bottom >> 8 & 0xFF, f), blend(top & 0xFF, bottom & 0xFF, f));
            g.drawLine(x, y + row, x + w - 1, y + row);
        }
    }

    private static int blend(int a, int b, int f) {
        return a + (b - a) * f / 256;
    }

    /** Rotates an image clockwise by 90, 180 or 270 degrees. */
    public static Image rotateImage(Image image, int degrees) {
        int transform = degrees == 90 ? Sprite.TRANS_ROT90 : degrees == 180 ? Sprite.TRANS_ROT180 : degrees == 270 ? Sprite.TRANS_ROT270 : Sprite.TRANS_NONE;
        return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), transform);
    }
}
