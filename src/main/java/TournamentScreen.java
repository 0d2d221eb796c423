/*
 * A full-screen tournament selection page with a logo, a title bar and a frame around its items.
 * render loads the logo once, fills the background, draws the middle items, then the frame and
 * captions, and draws the last item after them so it lies on top. Pointer presses, releases and
 * drags go to every non-null entry in items.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TournamentScreen extends Page
{
    private Image logo = null;

    public TournamentScreen(Widget parent, int x, int y, int width, int height, int padding, boolean focusable)
    {
        // Only width and height are used. The other arguments are not used.
        super(null, 0, 0, width, height, 15, true);
    }

    public final void render(Graphics g, int scrollOffset, int screenHeight)
    {
        if (logo == null)
        {
            try
            {
                // The logo is loaded on the first render; a failed load leaves it null, and the
                // next render tries again.
                logo = Image.createImage(ResourceArchive.open("/images/ot.png"));
            }
            catch (IOException e)
            {}
        }

        g.setColor(3487029);
        g.fillRect(0, 0, Screen.width, Screen.height);
        // The logo's right edge sits 30 px in from the right side of the screen, 20 px down.
        g.drawImage(logo, Screen.width - 30 - logo.getWidth(), 20, 20);

        // Item 0 is not drawn here, and the last item waits until after the frame.
        for (int i = 1; i < itemCount - 1; i++)
        {
            items[i].render(g, 0, 0);
        }

        Screen.drawBar(g, 30, 25, 300, 25, 10223616, 13565952, true);
        g.setColor(2236962);
        g.drawRect(29, 25, 301, 291);
        Screen.titleFont.draw(g, "SELECT TOURNAMENT: ", 35, 32);
        Screen.titleFont.draw(g, "*** - downloaded tournament ", 173, 320);
        items[itemCount - 1].render(g, 0, 0);
    }

    public final void onSelect(int id)
    {
    }

    public final boolean onPointerPressed(int pointerX, int pointerY)
    {
        boolean hit = false;

        for (int i = 0; i < items.length; i++)
        {
            // Every item receives the press, even after one has reported a hit; the result is true
            // if any item did.
            if (items[i] != null && items[i].onPointerPressed(pointerX, pointerY))
            {
                hit = true;
            }
        }

        return hit;
    }

    public final void onPointerReleased(int pointerX, int pointerY)
    {
        // A release clears the page's press and drag state before it is passed on.
        pressedIndex = -1;
        dragging = false;

        for (int i = 0; i < items.length; i++)
        {
            if (items[i] != null)
            {
                items[i].onPointerReleased(pointerX, pointerY);
            }
        }
    }

    public final boolean onPointerDragged(int pointerX, int pointerY)
    {
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] != null)
            {
                items[i].onPointerDragged(pointerX, pointerY);
            }
        }

        // Always returns false, whatever the items return.
        return false;
    }
}
