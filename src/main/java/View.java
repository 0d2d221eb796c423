import javax.microedition.lcdui.Graphics;

/**
 * A panel the size of its parent, filled with the panel colour unless a subclass paints its own
 * content; kind is what it shows, lastKind what it showed at its last update. encode turns a
 * payload into the text sent to the servers.
 */
public abstract class View extends Widget {

    protected int kind = 0;
    protected int lastKind = -1;

    public View(int parentWidth, int parentHeight) {
        super(null, 0, 0, parentWidth, parentHeight);
        setVisible(true);
    }

    /** Lays the panel out again. */
    public void update() {
        layout();
    }

    public void render(Graphics g, int x, int y) {
        paintContent(g);
    }

    protected void paintContent(Graphics g) {
        g.setColor(0x333333);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
    }

    public boolean handleKey(int keyCode) {
        return false;
    }

    public int getKind() {
        return kind;
    }

    /** The payload as lowercase hexadecimal, two digits a byte. */
    public static String encode(byte[] data) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            text.append(Integer.toHexString((data[i] & 0xFF) | 0x100).substring(1));
        }
        return text.toString();
    }
}
