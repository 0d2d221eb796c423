import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An item of an option group: its bullet or focus image, drawn indented in its row.
 */
public class Item extends Container {

    private Image image = null;
    private int indent = 0;

    public Item(Widget parent, int x, int y, int width, StringDecoder font) {
        super(parent, x, y, width, font);
    }

    /** The image to draw, indent pixels from the left (align 0) or from the right. */
    public void setImage(Image image, int indent, byte align) {
        this.image = image;
        this.indent = align == 0 ? indent : -indent;
    }

    public void draw(Graphics g, int x, int y, int availWidth, boolean highlighted) {
        super.draw(g, x, y, availWidth, highlighted);
        if (image != null) {
            int left = indent >= 0 ? x + indent : x + fitWidth(availWidth) + indent - image.getWidth();
            g.drawImage(image, left, y + (getHeight() - image.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
