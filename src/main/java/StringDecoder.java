import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font: texts are stored as bytes through the char map and drawn in white with a device font.
 */
public final class StringDecoder {

    private final CharMap map;
    private final Font font;

    public StringDecoder(CharMap map, Font font) {
        this.map = map;
        this.font = font;
    }

    public final byte[] toBytes(String text) {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = map.indexOfChar(text.charAt(i));
        }
        return bytes;
    }

    public final String decode(byte[] bytes) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            text.append(map.charAt(bytes[i]));
        }
        return text.toString();
    }

    public final byte[] encode(String text) {
        return toBytes(text);
    }

    /** The device font needs no preparation before drawing, nor any step after it. */
    public final void prepare() {
    }

    public final void end() {
    }

    public final int getRowHeight(boolean withLeading) {
        return getHeight() + (withLeading ? 2 : 0);
    }

    public final int getLineHeight() {
        return getRowHeight(true);
    }

    /** Draws a text's bytes; null draws nothing. */
    public final void draw(Graphics g, byte[] text, int x, int y) {
        if (text != null) {
            drawString(g, decode(text), x, y);
        }
    }

    public final void draw(Graphics g, String text, int x, int y) {
        drawString(g, text, x, y);
    }

    public final void drawNumber(Graphics g, int number, int x, int y) {
        drawString(g, String.valueOf(number), x, y);
    }

    public final int numberWidth(int number) {
        return stringWidth(String.valueOf(number));
    }

    /** The width of a text's bytes; 0 for null. */
    public final int stringWidth(byte[] text) {
        return text == null ? 0 : stringWidth(decode(text));
    }

    public final int getHeight() {
        return font.getHeight();
    }

    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public final void drawString(Graphics g, String text, int x, int y) {
        g.setFont(font);
        g.setColor(0xFFFFFF);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the text in lines no wider than width, breaking between words. Each '*' ends a line,
     * so "**" leaves an empty line.
     */
    public final void drawWrapped(Graphics g, String text, int x, int y, int width) {
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('*', start);
            if (end < 0) {
                end = text.length();
            }
            String line = "";
            int word = start;
            while (word < end) {
                int next = text.indexOf(' ', word);
                if (next < 0 || next > end) {
                    next = end;
                }
                String candidate = line.length() == 0 ? text.substring(word, next) : line + " " + text.substring(word, next);
                if (line.length() > 0 && stringWidth(candidate) > width) {
                    drawString(g, line, x, y);
                    y += getHeight();
                    line = text.substring(word, next);
                } else {
                    line = candidate;
                }
                word = next + 1;
            }
            drawString(g, line, x, y);
            y += getHeight();
            start = end + 1;
        }
    }
}
