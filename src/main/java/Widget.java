import javax.microedition.lcdui.Graphics;

/**
 * Superclass of all widgets on Canvas.
 */
public abstract class Widget {
	/**
	 * X coordinate of top left corner (relatively).
	 */
	protected int offsetX = 0;
	
	/**
	 * -10000 means no anchor yet. The constructor's setX call therefore fixes the anchor to the
	 * construction x.
	 */
	protected int anchorX = -10000;

	/**
	 * Y coordinate of top left corner (relatively) in visual Canvas space.
	 */
	protected int y = 0;

	/**
	 * Width of this container.
	 */
	protected int width = 0;

	/**
	 * Height of this container.
	 */
	protected int height = 0;

	/**
	 * Align of container in visual Canvas space.
	 */
	protected byte align = 0;

	/**
	 * True when widget is visible, false when it is not.
	 */
	protected boolean visible = false;

	/**
	 * True when widget is active, false when it is not.
	 */
	protected boolean active = false;

	/**
	 * Parent widget.
	 */
	protected Widget parent = null;
	
	/**
	 * Flag of widget painting - false when widget does not have pointer over
	 * its coordinates and true if it have it.
	 */
	private boolean pointerOver = false;
	/**
	 * Constructor of Widget of parent parent, dimension width, height and
	 * position [x,y].
	 */
	public Widget(Widget parent, int x, int y, int width, int height) {
		this.parent = parent;
		setX(x);
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Widget with no parent, at [0,0] and of no size, for widgets that size themselves.
	 */
	public Widget() {
		this(null, 0, 0, 0, 0);
	}

	/**
	 * Sets parent of the component.
	 */
	public final void setParent(Widget parent) {
		this.parent = parent;
	}

	/**
	 * Abstract method for rendering. The Graphics is graphics to be painted on
	 * and position [x,y] is offset of this widget.
	 */
	public abstract void render(Graphics g, int x, int y);

	/**
	 * Handles key. Returns true if the key was processed.
	 */
	public abstract boolean handleKey(int keyCode);

	/**
	 * Set relative coordinate x. The first value set is kept as anchor, later ones are the offset
	 * from it.
	 */
	public void setX(int x) {
		if (anchorX == -10000)
			anchorX = x;
		else
			this.offsetX = x;
	}

	/**
	 * Sets relative coordinate y.
	 */
	public final void setY(int y) {
		this.y = y;
	}

	/**
	 * Sets width of this widget.
	 */
	public final void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Sets height of this widget.
	 */
	public final void setHeight(int height) {
		this.height = height;
	}
	
	public void setDepth(int depth) {
		;
	}

	/**
	 * Returns current position x of widget container.
	 */
	public int getX() {
		// The position is offset plus anchor. For example, a widget built with x 5 reports 5, and
		// after setX(3) reports 8.
		return offsetX + anchorX;
	}

	/**
	 * Returns relative y coordinate of widget widget.
	 */
	public int getY() {
		return y;
	}

	/**
	 * Returns width of widget.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Returns the width offered to the widget's children; by default its own width.
	 */
	public int getContentWidth() {
		return getWidth();
	}

	/**
	 * Returns current (actual) height of widget.
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Returns true when widget is just visible, returns false when this is not
	 * truth.
	 */
	public final boolean isVisible() {
		return visible;
	}

	/**
	 * Returns true is widget is just active (and visible), returns false when it is not.
	 */
	public final boolean isActive() {
		// Visibility is required as well, so hiding a widget also stops it from counting as
		// active.
		if ((visible) && (active))
			return true;
		return false;
	}

	/**
	 * Sets visible widget. This method does not paint widget.
	 */
	final protected void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Sets active widget; a widget that is not visible stays inactive.
	 */
	public void setActive(boolean active) {
		// Activation is ignored while invisible, so setVisible(true) must come first.
		this.active = (visible && active);
	}

	public void onFocusChange(boolean dir, byte cmd) {
		setActive(true);
	}

	/**
	 * Sets align for the widget.
	 */
	public void setAlign(byte align) {
		this.align = align;
	}

	/**
	 * Returns align of widget.
	 */
	public final byte getAlign() {
		return align;
	}

	/**
	 * Aligns widget inside of parent. If parent is null, sets align to left.
	 */
	public void layout() {
		// With no parent the align is forced to 0, so parent.getWidth() is never reached.
		if (parent == null) {
			setAlign((byte) 0);
		}
		if (align == 0) {
			setX(0);
		} else if (align == 1) {
			// Example: parent 100 and widget 40 set the offset to 30, with the anchor added on top
			// by getX().
			setX((parent.getWidth() - getWidth()) / 2);
		} else if (align == 2) {
			setX(parent.getWidth() - getWidth());
		}
	}

	/**
	 * Returns static widget kind value.
	 */
	public abstract int getKind();
	
	/**
	 * Updates the widget with the elapsed time.
	 */
	public void tick(float time) {
	}
	
	public boolean isInside(int x, int y) {
		// Horizontally only the screen bounds are checked, not the widget's own x. The vertical
		// range runs from getY() and excludes the bottom edge.
		if (x < 0 || y < getY() || x >= Gui.screenWidth || y >= getY() + getHeight()) return false;
		return true;
	}
	
	/**
	 * A press at [x,y]; returns true if the widget takes it. By default a press inside it.
	 */
	public boolean pointerPressed(int x, int y) {
		return isInside(x, y);
	}

	public boolean onPointerPressed(int x, int y) {
		return pointerPressed(x, y);
	}

	public void onPointerReleased(int x, int y) {
	}

	public boolean onPointerDragged(int x, int y) {
		return false;
	}

	public void unhover(int x, int y) {
		pointerOver = false;
	}
	
	/**
	 * Gets true if pointer is over item.
	 * @param x x coordinate
	 * @param y y coordinate
	 * @return true if pointer is over item
	 */
	public boolean hover(int x, int y) {
		pointerOver = false;

		// Unlike isInside, this uses getX() and width, so the test is anchored and excludes right
		// and bottom edges.
		if (x >= getX() && y >= getY()
				&& x < getX() + getWidth()
				&& y < getY() + getHeight()) {
			pointerOver = true;
		}
		return pointerOver;
	}

}
