/*
 * A single shared bar, 28 px tall and as wide as the screen, that holds up to five sprite slots
 * and draws the first three. initialize creates the instance, cuts five ImageSprites from one
 * image, and puts the play button in the left slot and the back button in the right slot.
 * getInstance and renderShared call initialize on first use. The bar ignores keys, and the static
 * hidden flag stops it from drawing.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ToolBar extends Widget
{
    private Sprite2[] slots = {
        null, null, null, null, null
    };
    private static ToolBar instance = null;

    public static ImageSprite playButton = null;
    public static ImageSprite backButton = null;
    public static ImageSprite nextButton = null;

    public static boolean hidden = false;

    /**
     * Only width reaches the base; the position is fixed at 0, 0 and the height at 28.
     */
    private ToolBar(int row, int col, int width, int height)
    {
        super(null, 0, 0, width, 28);
    }

    public final void setLeftSlot(Sprite2 slot, int offset)
    {
        if (slot != null)
        {
            // The sprite is attached with position code 0 and the given offset before it is
            // stored, and a null argument just clears slot 0.
            slot.attach((byte) 0, offset);
        }
        slots[0] = slot;
    }

    public final Sprite2 getLeftSlot()
    {
        return slots[0];
    }


    public final Sprite2 getRightSlot()
    {
        return slots[2];
    }

    public final void setRightSlot(Sprite2 slot, int offset)
    {
        if (slot != null)
        {
            slot.attach((byte) 2, -7);
        }
        slots[2] = slot;
    }

    public final void render(Graphics graphics, int scrollY, int screenHeight)
    {
        if (hidden)
        {
            return;
        }

        byte slotIndex;

        // Each present sprite is given its slot index before drawing, including slots 3 and 4,
        // which the loop below does not draw.
        if (slots[0] != null)
        {
            slots[0].setSlot((byte) 0);
        }
        if (slots[1] != null)
        {
            slots[1].setSlot((byte) 1);
        }
        if (slots[2] != null)
        {
            slots[2].setSlot((byte) 2);
        }
        if (slots[3] != null)
        {
            slots[3].setSlot((byte) 3);
        }
        if (slots[4] != null)
        {
            slots[4].setSlot((byte) 4);
        }

        for (slotIndex = 0; slotIndex < 3; slotIndex++)
        {
            if (slots[slotIndex] != null)
            {
                slots[slotIndex].draw(graphics, scrollY, screenHeight - 12);
            }
        }
    }

    public final boolean handleKey(int key)
    {
        return false;
    }

    public final int getKind()
    {
        return -1;
    }

    public static void renderShared(Graphics graphics, int scrollY, int screenHeight)
    {
        if (instance == null)
        {
            initialize();
        }

        // The width is read again from Screen.width on every call so the bar follows the current
        // screen size; scrollY is not passed on, and 0 is used instead.
        instance.setWidth(Screen.width);
        instance.render(graphics, 0, screenHeight);
    }

    public static void initialize()
    {
        instance = new ToolBar(0, 0, Screen.width, 28);

        try
        {
            // All five sprites share one image and each takes a different index; the sprites at
            // indices 2 and 3 are kept in no field. If loading fails, the buttons stay null, so
            // both slots are set to null.
            Image image = Image.createImage(ResourceArchive.open("/images/i.png"));
            playButton = new ImageSprite(instance, image, 0);
            backButton = new ImageSprite(instance, image, 1);
            new ImageSprite(instance, image, 2);
            new ImageSprite(instance, image, 3);
            nextButton = new ImageSprite(instance, image, 4);
        }
        catch (IOException e)
        {
        }

        instance.setLeftSlot(playButton, -6);
        instance.setRightSlot(backButton, -7);
    }

    public static ToolBar getInstance()
    {
        if (instance == null)
        {
            initialize();
        }

        return instance;
    }
}
