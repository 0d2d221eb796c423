import javax.microedition.lcdui.Graphics;

/**
 * A row that shows one of its labels after an arrow icon; LEFT and RIGHT, while it has the
 * focus, step through the labels. A child row, when set, follows below it.
 */
public abstract class ListEntry extends Widget {

    protected int labelCount = 0;
    protected int labelIndex = 0;
    protected ListEntry child = null;
    protected byte alignment = 0;

    public ListEntry(Widget parent, int capacity, int width) {
        super(parent, 0, 0, width, 0);
        setVisible(true);
    }

    public void selectIndex(int index) {
        labelIndex = index;
    }

    public boolean isSelected() {
        return isActive();
    }

    /** The label's distance from the top of the row. */
    public int labelOffset() {
        return 1;
    }

    /** The width of the arrow icon before the label. */
    public int iconWidth() {
        return 8;
    }

    public void render(Graphics g, int x, int y) {
        g.setColor(0xFFFFFF);
        g.fillTriangle(x + getX(), y + getY() + labelOffset(), x + getX(), y + getY() + labelOffset() + 6, x + getX() + 5, y + getY() + labelOffset() + 3);
        paintLabel(g, x + getX(), y + getY());
        if (child != null) {
            child.render(g, x, y + getY() + getHeight() - child.computeHeight());
        }
    }

    protected void paintLabel(Graphics g, int x, int y) {
    }

    public boolean handleKey(int keyCode) {
        if (!isActive() || labelCount == 0) {
            return false;
        }
        int action = Gui.getGameAction(keyCode);
        if (action == 2 || action == 5) {
            selectIndex((labelIndex + (action == 2 ? labelCount - 1 : 1)) % labelCount);
            return true;
        }
        return false;
    }

    public int getKind() {
        return 0;
    }

    public int getHeight() {
        return computeHeight();
    }

    public int computeHeight() {
        return height;
    }

    public void setIndex(int index) {
        labelIndex = index;
    }
}
