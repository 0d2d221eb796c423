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
     * i selects the icon and must be 0 or 1. j is the number of copies drawn.
     */
    public static void paintIcons(Graphics graphics, int i, int j)
    {
        if (icons[0] == null || icons[1] == null)
        {
            return;
        }

        int k;

        if (i == 0)
        {
            // Icon 0 fills rows upward from near the bottom, five per row at an 18px pitch. For l
            // = 7, x is 46 and y is k - 18. Anchor 20 is TOP | LEFT.
            k = graphics.getClipHeight() - 28;
        }
        else
        {
            k = 10;
        }

        for (int l = 0; l < j; l++)
        {
            if (i == 0)
            {
                graphics.drawImage(icons[i], 10 + l % 5 * 18, k - l / 5 * 18, 20);
            }
            else
            {
                graphics.drawImage(icons[i], 10 + l % 5 * 18, k + l / 5 * 18, 20);
            }
        }
    }
}
