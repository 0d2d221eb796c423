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
