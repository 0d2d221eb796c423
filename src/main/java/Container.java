import javax.microedition.lcdui.Graphics;

/**
 * A row of a widget, one font line high: a label or a button body. Highlighted, it is drawn on
 * a grey bar.
 */
public class Container extends Widget {

    protected StringDecoder font = null;
    protected boolean highlighted = false;

    /** A null font takes the widgets' font. */
    public Container(Widget parent, int x, int y, int width, StringDecoder font) {
        super(parent, x, y, width, 0);
        this.font = font == null ? Gui.decoder : font;
        setHeight(this.font.getHeight() + 4);
    }

    public void render(Graphics g, int x, int y) {
        draw(g, x + getX(), y + getY(), getWidth(), highlighted);
    }

    /** Draws the row in the width the parent offers. */
    public void render(Graphics g, int x, int y, int availWidth) {
        draw(g, x + getX(), y + getY(), availWidth, highlighted);
    }

    public void draw(Graphics g, int x, int y, int availWidth, boolean highlighted) {
        if (highlighted) {
            g.setColor(0x888888);
            g.fillRect(x, y, fitWidth(availWidth), getHeight());
        }
    }

    /** The row's own width, no wider than the width offered. */
    public int fitWidth(int availWidth) {
        return Math.min(getWidth(), availWidth);
    }

    public boolean containsPoint(int x, int y) {
        return x >= getX() && y >= getY() && x < getX() + getWidth() && y < getY() + getHeight();
    }

    public boolean handleKey(int keyCode) {
        return false;
    }

    public int getKind() {
        return -1;
    }
}
