import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The start banner: an image drawn at the given place. State 1 while it has an image to show, 2
 * when there is none, which closes it.
 */
public final class Banner {

    private Image image = null;

    public Banner(Image image) {
        this.image = image;
    }

    public final int getState() {
        return image == null ? 2 : 1;
    }

    public final void render(Graphics g, int x, int y) {
        if (image != null) {
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
