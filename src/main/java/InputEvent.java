import javax.microedition.lcdui.Graphics;

/**
 * A table of text rows that a scroll box shows. Rows are filled one after another: a title, or
 * the subclass's own columns, then nextRow.
 */
public abstract class InputEvent {

    protected int index = 0;
    protected int width = 0;
    protected StringDecoder font = null;
    private final byte[][] titles = new byte[127][];

    /** A table width pixels wide, drawn with the font. */
    public InputEvent(int width, StringDecoder font) {
        this.width = width;
        this.font = font;
    }

    public void addTitle(byte[] text) {
        titles[index] = text;
    }

    /** A title; centred is kept for the callers, titles are drawn from the left. */
    public void addTitle(byte[] text, boolean centred) {
        addTitle(text);
    }

    public void nextRow() {
        index++;
    }

    public byte[] rowText(int row) {
        return titles[row];
    }

    /** The height of a row in pixels. */
    public int getRowHeight() {
        return font.getHeight() + 2;
    }

    public abstract void paintRow(Graphics g, int row, int x, int y);
}
