/**
 * A page of widgets listed from top to bottom. Keys go to the focused item first; UP and DOWN
 * that the item does not take, or that make it give up its focus, move the focus.
 */
public abstract class Page extends Widget {

    protected Widget[] items = new Widget[16];
    protected int itemCount = 0;
    protected int selectedIndex = 0;
    protected int pressedIndex = -1;
    protected int spacing = 0;
    protected float scrollOffset = 0.0F;
    protected int delay = 0;
    protected boolean dragging = false;

    /** padding is the gap between items; a focusable page takes focus when shown. */
    public Page(Widget parent, int x, int y, int w, int h, int padding, boolean focusable) {
        super(parent, x, y, w, h);
        spacing = padding;
        setVisible(true);
        setActive(focusable);
    }

    public boolean handleKey(int keyCode) {
        if (itemCount == 0) {
            return false;
        }
        Widget item = items[selectedIndex];
        int action = Gui.getGameAction(keyCode);
        boolean taken = item.handleKey(keyCode);
        if (taken && item.isActive()) {
            return true;
        }
        if (action == 1) {
            selectPrevious();
            return true;
        }
        if (action == 6) {
            selectNext();
            return true;
        }
        return taken;
    }

    public int getKind() {
        return 2;
    }

    protected void selectPrevious() {
        if (selectedIndex > 0) {
            selectedIndex--;
            items[selectedIndex].onFocusChange(true, (byte) 6);
        }
    }

    protected void selectNext() {
        if (selectedIndex < itemCount - 1) {
            selectedIndex++;
            items[selectedIndex].onFocusChange(true, (byte) 5);
        }
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public Widget getFocusedItem() {
        return itemCount == 0 ? null : items[selectedIndex];
    }
}
