import javax.microedition.lcdui.Graphics;

/**
 * A button of the soft-key bar, placed in slot 0 (left), 1 (centre) or 2 (right) of its bar and
 * bound to a soft-key code.
 */
public abstract class Sprite2 {

    protected int posX = 0;
    protected int posY = 0;
    private final ToolBar owner;

    public Sprite2(ToolBar owner) {
        this.owner = owner;
    }

    public boolean isVisible() {
        return true;
    }

    /** Takes the bar's slot and soft-key code; nothing reads them back from the button. */
    public final void attach(byte slot, int keyCode) {
    }

    public final void setSlot(byte slot) {
        advance(slot, 0);
    }

    /** Places a sprite of the size at the left, the centre or the right of the bar. */
    public final void setBounds(byte slot, int width, int height) {
        posX = slot * (owner.getWidth() - width) / 2;
        posY = 0;
    }

    /** Moves the sprite left as far as needed to keep its width on the bar. */
    public final void shiftX(int width) {
        if (posX + width > owner.getWidth()) {
            posX = owner.getWidth() - width;
        }
    }

    /** Moves the sprite up as far as needed to keep its height on the bar. */
    public final void shiftY(int height) {
        if (posY + height > owner.getHeight()) {
            posY = owner.getHeight() - height;
        }
    }

    public abstract void draw(Graphics g, int x, int y);

    public abstract void advance(byte slot, int extra);

    public abstract void updateBounds(byte slot);

    public abstract int getLayer();
}
