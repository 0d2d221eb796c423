import javax.microedition.lcdui.Graphics;

/**
 * A menu cell that opens into a view over the whole page; open, it is drawn filling the clip.
 */
public class ToggleItem extends Container {

    private boolean expanded = false;

    public ToggleItem(Widget parent, int x, int y, int width, StringDecoder font) {
        super(parent, x, y, width, font);
        setVisible(true);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean value) {
        expanded = value;
    }

    public void render(Graphics g, int x, int y) {
        if (expanded) {
            g.setColor(0x333333);
            g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        } else {
            super.render(g, x, y);
        }
    }
}
