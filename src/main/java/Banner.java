import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The start banner: an image drawn at the given place. State 1 while it has an image to show, 2
 * when there is none, which closes it.
 */
public final class Banner {

    private Image image = null;

    /** Loads the banner image at the path, or the default banner where the path is null. */
    public Banner(String path) {
        try {
            image = Image.createImage(ResourceArchive.open(path == null ? "/images/banner.png" : path));
        } catch (Exception e) {
        }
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
