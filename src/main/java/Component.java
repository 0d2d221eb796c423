import javax.microedition.lcdui.Graphics;

/**
 * A box that shows a table's rows a page at a time. The table gives the row
 * height; getVisibleCount() is the number of rows it holds, itemCount the rows a page shows,
 * pageIndex the first row shown and scrollIndex the row under the cursor.
 */
public abstract class Component extends Widget {

    protected int scrollIndex = 0;
    protected int itemCount = 0;
    protected int pageIndex = 0;
    protected int barHeight = 0;
    protected int barWidth = 0;
    protected InputEvent table = null;

    public int getVisibleCount() {
        return table == null ? 0 : table.index;
    }

    public void reset() {
        pageIndex = 0;
    }

    /** Draws the rows of the page from (x, y). */
    public void paint(Graphics g, int x, int y) {
        for (int row = pageIndex; row < getVisibleCount() && row < pageIndex + itemCount; row++) {
            table.paintRow(g, row, x, y + (row - pageIndex) * table.getRowHeight());
        }
    }

    /** Shows the table from its first row. */
    public void handleInput(InputEvent table) {
        this.table = table;
        invalidate();
        reset();
    }

    protected void stepScroll() {
        pageIndex++;
    }

    /** Moves the cursor by the rows, no further than the first and last row, and keeps it on the page. */
    public boolean scrollBy(int rows) {
        int target = Math.max(0, Math.min(scrollIndex + rows, getVisibleCount() - 1));
        if (target == scrollIndex) {
            return false;
        }
        scrollIndex = target;
        while (scrollIndex >= pageIndex + itemCount && pageIndex + itemCount < getVisibleCount()) {
            stepScroll();
        }
        while (scrollIndex < pageIndex) {
            pageIndex--;
        }
        return true;
    }

    /** Takes the box's size again, and the rows a page holds. */
    public void invalidate() {
        barWidth = getWidth();
        barHeight = getHeight();
        itemCount = table == null ? 0 : barHeight / table.getRowHeight();
    }

    public void render(Graphics g, int x, int y) {
        paint(g, x + getX(), y + getY());
    }

    public boolean handleKey(int keyCode) {
        int action = Gui.getGameAction(keyCode);
        return (action == 1 || action == 6) && scrollBy(action == 1 ? -1 : 1);
    }

    public int getKind() {
        return -1;
    }
}
