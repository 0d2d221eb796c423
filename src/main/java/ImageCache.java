import javax.microedition.lcdui.Image;

/**
 * A level scene that also holds the shared back icon.
 */
public final class ImageCache extends GameScene {

    private static Image backIcon = null;

    public ImageCache(BowlingCanvas canvas) {
        super(canvas);
    }

    /** The back icon, loaded on first use. */
    public static Image getBackIcon() {
        if (backIcon == null) {
            try {
                backIcon = Image.createImage(ResourceArchive.open("/images/back.png"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return backIcon;
    }
}
