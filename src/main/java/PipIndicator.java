/*
 * Draws pipCount small coloured squares to the right of the screen centre, with an icon container
 * just left of them. It ignores keys and is as tall as the text font.
 */
import javax.microedition.lcdui.Graphics;

public final class PipIndicator extends Widget {

    @Override
    public final int getKind() {
        return -1;
    }
    private Container icon = new Container(this, 0, 0, 0, null);
    private int pipCount;

    @Override
    public final boolean handleKey(int keyCode) {
        return false;
    }

    @Override
    public final void render(Graphics g, int x, int top) {
        if (icon != null) {
            icon.draw(g, g.getClipWidth() / 2 + 10 - icon.getWidth(), top + getY(), parent.getContentWidth(), false);
        }
        for (int i = 1; i <= pipCount; i++) {
            // Green falls as the index rises: (6 - i) << 8 / 6 gives 213 for pip 1 and 0 for pip
            // 6, and the outline uses half those values.
            g.setColor(255, (6 - i << 8) / 6, 0);
            // Pips sit 8 px apart, are 5 px square, and start 18 px right of centre.
            g.fillRect(10 + g.getClipWidth() / 2 + (i << 3), top + getY() + 1, 5, 5);
            g.setColor(127, (6 - i << 7) / 6, 0);
            g.drawRect(10 + g.getClipWidth() / 2 + (i << 3), top + getY() + 1, 5, 5);
        }

    }

    public final void setPipCount(int count) {
        pipCount = count;
    }

    @Override
    public final int getContentWidth() {
        return 200;
    }

    @Override
    public final void setDepth(int depth) {
        icon.setDepth(depth);
    }

    @Override
    public final int getHeight() {
        return Screen.textFont.getHeight();
    }

    
}
