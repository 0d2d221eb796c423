import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Option group is widget containing Items - Items can be chosen. <br>
 * Option group is rendered as its header container followed by its items,
 * each drawn with a bullet image; the chosen one is drawn with the focus
 * image.<br>
 * Option group can be made active and then we can go through it and choose
 * the item that we want.
 */
final public class OptionGroup extends Widget {
	/**
	 * Header of OptionGroup.
	 */
	private Container header = null;

	/**
	 * Graphics for OptionGroup.
	 */
	private Image[] images = new Image[]{null, null}; // bullet, focus

	/**
	 * Items in OptionGroup. (Capacity is 3.)
	 */
	private Item[] items = null;

	/**
	 * Number of items added.
	 */
	private int itemCount = 0;

	/**
	 * Which item is chosen.
	 */
	private int focusIndex = 0;

	/**
	 * Which item is under the cursor.
	 */
	private int selectedIndex = 0;

	/**
	 * Item was changed.
	 */
	private boolean changed = false;

	/**
	 * Constructor builds OptionGroup in parent with header of given width.
	 * Bullet and focus images are loaded from the resource archive.
	 */
	public OptionGroup(Widget parent, int x, int y, int width) {
		// creates widget with parent and position and dimension
		super(parent, 0, 0, 0, 0);
		setVisible(true);
		setActive(false);

		// The header is created before setWidth so that the group width can be taken from it.
		header = new Container(this, 0, 0, width, Gui.decoder);

		items = new Item[3];
		setWidth(header.getWidth());

		// Index 1 starts as the chosen item, so the second item is drawn with the focus image
		// until a choice is made.
		focusIndex = 1;
		try {
			// loads important images
			images[0] = Image.createImage(ResourceArchive.open(Gui.imagePaths[0]));
			images[1] = Image.createImage(ResourceArchive.open(Gui.imagePaths[1]));
			images[0].getWidth(); // force loading
		} catch (IOException e) {
			// no bullets
			images[0] = null;
			images[1] = null;
		}
	}

	/**
	 * Handles keys. When OptionGroup is inactive then does nothing. Besides
	 * selection only UP and DOWN are processed.
	 */
	public final boolean handleKey(int keyCode) {
		if (!isActive())
			return false;

		// selection keys
		if ((Gui.getKeyCode(keyCode) == -5)
				|| (Gui.getKeyCode(keyCode) == -6)
				|| (Gui.getGameAction(keyCode) == 5)
				|| (Gui.getGameAction(keyCode) == 8))
		{
			focusIndex = selectedIndex;
			return true;
		}

		// UP
		if (Gui.getGameAction(keyCode) == 1) {
			// Moving above the first or below the last item deactivates the group so focus can
			// leave it. With no items, DOWN always deactivates.
			if (selectedIndex - 1 < 0)
				setActive(false);
			else
				selectedIndex--;
			return true;
		}

		// DOWN
		if (Gui.getGameAction(keyCode) == 6) {
			if (selectedIndex + 1 >= itemCount)
				setActive(false);
			else
				selectedIndex++;
			return true;
		}

		return false;
	}

	/**
	 * Paints OptionGroup at offset [x,y].
	 */
	public final void render(Graphics g, int x, int y) {
		header.render(g, x + getX(), y + getY(), parent.getWidth());
		int sum = header.getHeight();
		int image;
		for (int i = 0; i < itemCount; i++) {
			// The highlight is set only for this draw and cleared after it, so it never persists
			// between frames.
			if ((isActive()) && (i == selectedIndex))
				items[i].highlighted = true;
			if (i == focusIndex)
				image = 1;
			else
				image = 0;
			items[i].setImage(images[image], 15, (byte) 0);
			items[i].render(g, x + getX(), y + getY() + sum, parent.getWidth());
			sum += items[i].getHeight();
			items[i].highlighted = false;
		}
	}

	/**
	 * Add next Item of given width to OptionGroup on next free place.
	 */
	public final void addItem(int width) {
		// At most 3 items fit; a fourth call runs past the array.
		items[itemCount] = new Item(this, 0, 0, width, null);
		// New items take the current align; setAlign re-applies it to the ones already added.
		items[itemCount].setAlign(getAlign());
		itemCount++;
	}

	/**
	 * Set align for OptionGroup.
	 */
	public final void setAlign(byte align) {
		super.setAlign(align);
		for (int i = 0; i < itemCount; i++) {
			items[i].setAlign(getAlign());
		}
	}

	/**
	 * Returns focused Item.
	 */
	public final int getFocusIndex() {
		return focusIndex;
	}

	/**
	 * Sets Item that is focused.
	 */
	public final void setFocusIndex(int focusIndex) {
		this.focusIndex = focusIndex;
	}

	/**
	 * Returns natural width of OptionGroup no matter its actual width.
	 */
	public final int getWidth() {
		return header.fitWidth(parent.getWidth());
	}

	public final void onFocusChange(boolean dir, byte cmd) {
		setActive(true);
		// Set by a pointer tap in isInside, so the focus change that follows keeps the tapped item
		// instead of moving the cursor to an end.
		if (changed) {
			changed = false;
			return;
		}
		// cmd 5 puts the cursor on the first item and 6 on the last; other values leave it.
		if (cmd == 5)
			selectedIndex = 0;
		else if (cmd == 6)
			selectedIndex = itemCount - 1;
	}

    public final void setDepth(int depth) {
		header.setDepth(depth);
		for (int i = 0; i < itemCount; i++)
			items[i].setDepth(depth);
	}
    
    public final int getHeight() {
		int y = 0;
		y += header.getHeight();
		for (int i = 0; i < itemCount; i++) {
			y += items[i].getHeight();
		}
		return y;
	}
    
    public final int getKind() {
		return 1;
	}
    
    public final boolean isInside(int x, int y) {
		int ty = header.getHeight();

		for (int i = 0; i < itemCount; i++) {
			// The pointer y is made relative to each item. For example, with header 20 and items
			// 15 high, y = getY() + 40 is tested against item 1 as y 5.
			if (items[i].isInside(x, y - ty - getY())) {
				selectedIndex = i;
				focusIndex = selectedIndex;

				changed = true;

				return true;
			}
			ty += items[i].getHeight();
		}
		return false;
	}
}
