import javax.microedition.lcdui.Graphics;

/**
 * Basic clickable item implementation - it can be activated (when active),
 * switched to active and deactivated (when inactive). <br>
 * Keys UP and DOWN leave the item.
 */
public class ChoiceItem extends Container {
	/**
	 * True if ChoiceItem was chosen (pressed when active).
	 */
	private boolean activated = false;

	/**
	 * Constructor of ChoiceItem.
	 */
	public ChoiceItem(Widget parent, int x, int y, int width, StringDecoder font) {
		super(parent, x, y, width, font);
		setVisible(true);
	}

	/**
	 * Renders ChoiceItem.
	 */
	public void render(Graphics graphics, int x, int y) {
		super.render(graphics, x, y);
	}

	/**
	 * Handles keys. If ChoiceItem is not active returns false.
	 */
	final public boolean handleKey(int keyCode) {
		// An inactive item consumes no keys, so the parent can pass them on to other widgets.
		if (!isActive())
			return false;

		// selection keys
		if ((Gui.getKeyCode(keyCode) == -5)
				|| (Gui.getKeyCode(keyCode) == -6)
				|| (Gui.getGameAction(keyCode) == 5)
				|| (Gui.getGameAction(keyCode) == 8))
		{
			activated = true;
			return true;
		}

		// UP or DOWN
		if ((Gui.getGameAction(keyCode) == 1)
				|| (Gui.getGameAction(keyCode) == 6))
		{
			// UP and DOWN still return true: the key is consumed here while the item gives up its
			// active state.
			setActive(false);
			return true;
		}
		return false;
	}

	final public void activate() {
		activated = true;
	}

	final public void deactivate() {
		activated = false;
	}

	/**
	 * Returns true if ChoiceItem is chosen (pressed when active).
	 */
	final public boolean isActivated() {
		return activated;
	}

	/**
	 * Returns static kind value.
	 */
	final public int getKind() {
		// Kind 0 marks a ChoiceItem; OptionGroup reports 1.
		return 0;
	}

	public boolean isInside(int x, int y) {
		// A tap on an inactive item only makes it active; a second tap while active chooses it.
		if (super.containsPoint(x, y)) {
			if(active) {
				Foos.buzz();
				activate();
			} else {
				setActive(true);
			}
			return true;
		}
		return false;
	}

}
