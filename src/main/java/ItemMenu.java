/*
 * Lays out a settings-style menu in two columns. Items 1 to 5 are stacked on the left. Items 6 to
 * 9 restart level with item 2 and are drawn half the clip width to the right. Items 2 to 9 are
 * treated as ToggleItems. While the focused one is expanded, it is drawn alone and the next tap or
 * most keys collapse it.
 */
import javax.microedition.lcdui.Graphics;

public final class ItemMenu extends MenuScreen
{
  public ItemMenu(Widget parent, int x, int y, int width, int height,
                  int itemSize, boolean vertical)
  {
    super(null, 0, 0, width, height, 11, true);
  }

  private boolean keyLatched = false;
  private boolean keyHeld = false;

  public final void render(Graphics graphics, int x, int y)
  {
    int top = y + (int) this.scrollOffset;

    // The height is reset on every render to the font line height plus 22.
    setHeight(Screen.font.getLineHeight() + 7 + 15);

    setWidth(graphics.getClipWidth());
    graphics.setColor(0x333333);

    // Items 2-9 must be ToggleItems, because render does not catch a failed cast. An expanded one
    // is drawn alone in place of the whole menu.
    if (getFocusedItem() != null)
    {
      if (selectedIndex > 1 && selectedIndex < 10 && ((ToggleItem) getFocusedItem()).isExpanded())
      {
        getFocusedItem().render(graphics, x + getX(), top + getY());
        return;
      }
    }

    int dy = 0;
    for (int i = 1; i < this.itemCount; i++)
    {
      // At item 6, dy restarts just below item 1, e.g. height 20 and spacing 4 give 24, so the
      // right column lines up with item 2.
      if (i == 6)
      {
        dy = items[1].getHeight() + spacing;
      }
      this.items[i].setY(dy);
      dy += items[i].getHeight() + spacing;
      items[i].layout();
      this.items[i].render(graphics, x + getX() + ((i >= 6 && i < 10) ? graphics.getClipWidth() / 2 : 0), top + getY());
    }
  }

  public final boolean pointerPressed(int x, int y)
  {
    int i = 2;
    boolean hasInputFocus = false;

    try
    {
      // A tap while a focused toggle is expanded only collapses it, and the tap is consumed; an
      // exception from the cast is swallowed, and the tap then falls through to the item scan.
      if (getFocusedItem() != null && selectedIndex > 1 &&
          selectedIndex < 10 && ((ToggleItem) getFocusedItem()).isExpanded())
      {
        ((ToggleItem) getFocusedItem()).setExpanded(false);
        return true;
      }
    }
    catch (Exception e)
    {

    }

    // The first item from index 2 that contains the point takes focus; later matches are ignored.
    for (; i < this.itemCount; i++)
    {
      if (!hasInputFocus && items[i] != null &&
          items[i].isInside(x, y))
      {
        selectedIndex = i;
        items[selectedIndex].onFocusChange(true, (byte) 5);
        hasInputFocus = true;
      }
    }
    return hasInputFocus;
  }

  /**
   * Clears press and drag state and unhovers every item from index 2 on.
   */
  public final void layoutItems(int x, int y)
  {
    this.pressedIndex = -1;
    this.dragging = false;
    for (int i = 2; i < this.itemCount; i++)
    {
      if (items[i] != null)
      {
        this.items[i].unhover(x, y);
      }
    }
  }

  public final boolean pointerReleased(int x, int y)
  {
    return false;
  }

  public final boolean handleKey(int keyCode)
  {
    try
    {
      if (getFocusedItem() != null && selectedIndex > 1 && selectedIndex < 10)
      {
        // For a collapsed toggle, the listed key and game-action codes expand it and consume the
        // key; any other key goes to the base handler.
        if (!((ToggleItem) getFocusedItem()).isExpanded())
        {
          if (Screen.mapKey(keyCode) == -5 ||
              Screen.mapKey(keyCode) == -6 ||
              Screen.getGameAction(keyCode) == 5 ||
              Screen.getGameAction(keyCode) == 8)
          {
            ((ToggleItem) getFocusedItem()).setExpanded(true);
            return true;
          }
        }
        else if (keyCode == -195 || keyCode == Integer.MAX_VALUE)
        {

        }
        else
        {
          ((ToggleItem) getFocusedItem()).setExpanded(false);
          return true;
        }
      }
    }
    catch (Exception e)
    {

    }
    return super.handleKey(keyCode);
  }
}
