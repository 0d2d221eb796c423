/*
 * A View that paints nothing and, after each base update, records the current kind as lastKind.
 */
import javax.microedition.lcdui.Graphics;

public final class FlatPanel extends View
{
    public FlatPanel(int i, int j)
    {
        super(i, j);
    }

    public final void update()
    {
        super.update();
        lastKind = kind;
    }

    protected final void paintContent(Graphics graphics)
    {
    }
}
