import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconStrip
{
    private static Image[] icons = {
        null, null
    };

    /**
     * Loads only while icons[0] is null. paintIcons draws nothing unless both images exist.
     */
    public static void loadIcons(String path, String altPath)
    {
        if (icons[0] == null)
        {
            try
            {
                icons[0] = Image.createImage(ResourceArchive.open(path));
                icons[1] = Image.createImage(ResourceArchive.open(altPath));
            }
            catch (Exception exception)
            {
                return;
            }
        }
        else
        {
            return;
        }
    }

    /**
     * icon selects the icon and must be 0 or 1. count is the number of copies drawn.
     */
    public static void paintIcons(Graphics graphics, int icon, int count)
    {
        if (icons[0] == null || icons[1] == null)
        {
            return;
        }

        int y;

        if (icon == 0)
        {
            // Icon 0 fills rows upward from near the bottom, five per row at an 18px pitch. For n
            // = 7, x is 46, one row (18 px) above the first. Anchor 20 is TOP | LEFT.
            y = graphics.getClipHeight() - 28;
        }
        else
        {
            y = 10;
        }

        for (int n = 0; n < count; n++)
        {
            if (icon == 0)
            {
                graphics.drawImage(icons[icon], 10 + n % 5 * 18, y - n / 5 * 18, 20);
            }
            else
            {
                graphics.drawImage(icons[icon], 10 + n % 5 * 18, y + n / 5 * 18, 20);
            }
        }
    }
}
