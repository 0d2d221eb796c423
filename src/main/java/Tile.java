/**
 * Represents one piece on game board. With its size the character can move etc.
 */
final public class Tile {

	/**
	 * Board to which this piece belongs to. (Only reference)
	 */
	private Board board = null;

	/**
	 * Type of this piece.
	 */
	private int type = 0;
	/**
	 * Actual Rotation of this piece.
	 */
	public int rotation = 0;
	/**
	 * X coordinate inside of board.
	 */
	private float x = 0;
	/**
	 * Y coordinate inside of board.
	 */
	private float y = 0.0f;

	private int state = 0;
	private byte[] flags = null;

	/**
	 * Loads the board if needed and prepares it before use. Rotation starts at 2, and x and y are
	 * scaled by the cell size. The unscaled y is kept as the row index that update and tryAttach
	 * use.
	 */
	public Tile(Level2 level, int type, int id, float x, int y) {
		Board board = level.getBoard();
		if (!board.isLoaded()) {
			board.load(null);
		}
		this.board = board;
		this.board.prepare();

		this.type = type;
		this.rotation = 2;
		this.x = x * Board.cellSize;
		this.y = y * Board.cellSize;
		this.index = y;

		flags = new byte[4];
		for (int i = 0; i < 4; i++) {
			flags[i] = 0;
		}

		// Field initializers run before this body, so this replaces the -1000, -1000 start value.
		position.set(0.0, 0.0);
	}

	private Vec2 position = new Vec2(-1000, -1000);
	private int laneIndex = -1;
	private int hitIndex = -1;

	public void update() {
		if (GameScene.attachmentsEnabled) {
		// Each call builds a fresh two-slot array. Only rows from 3 up whose row mod 3 equals 1
		// get attachments, placed at x offsets -margin and +margin times halfCell. Slots whose
		// kind is negative stay empty.
		attachments = new Attachment[2];
		if (index >= 3) {
			if (index%3 == 1) {
				float margin = GameScene.margin(index);
				float minX = -margin;
				float stepX = margin * 2.0f;
				for (int i = 0; i < attachments.length; i++) {
					int kind = GameScene.tileKind(index);
					if (kind >= 0) {
						attachments[i] = new Attachment(kind, this, i, (minX + stepX * i) * Board.halfCell);
					}
				}
			}
		}
		
		} else {

			if (index >= 3) {
				if (index%3 != 0) {
					// Without the flag, rows from 3 up that are not a multiple of 3 take their
					// attachments from the board.
					attachments = board.createAttachments(this, x);
				}
			}
		}
	}

	public float getY() {
		return y;
	}

	/**
	 * Renders this piece to defined position on board.
	 */
	public void render(Renderer3D g, Actor[] actors) {

		// render tile
		board.drawTile(g, rotation, x, y, 0 * Board.cellSize);

		float min;
		int best;

		if (attachments != null) {
			for (int i = attachments.length - 1; i >= 0; i--) {
				if (attachments[i] == null) continue;
				attachments[i].attachTo(this);
				attachments[i].render(g, actors[0]);
			}
		}
		
		// sort by priority & render
		for (int i = 0; i < 5; i++) {
			// This is a selection sort by priority. Each pass draws the pending actor with the
			// highest priority and clears its flag, so pending actors draw highest first and equal
			// priorities keep the lowest index first. actors[j + 1] pairs pending slot j with
			// actors 1 to 5, while actors[0] is used only for attachments.
			min = -100000;
			best = -1;

			for (int j = 0; j < 5; j++) {
				if (!pending[j]) continue;
				if (actors[j + 1].getPriority() > min) {
						min = actors[j + 1].getPriority();
						best = j;
				}
			}

			if (best < 0) break;

			actors[best + 1].draw(g);
			pending[best] = false;
		}

	}

	public void moveTo(final Vec2 pos, int index) {
		board.place(pos, index, x);
	}

	private int index = 0;
	
	public void clearAttachment(int index) {
		attachments[index] = null;
	}
	
	public int tryAttach(Actor actor) {
		if (attachments == null) return -1;
		for (int i = 0; i < attachments.length; i++) {
			if (attachments[i] == null) continue;
			if (attachments[i].accepts(actor)) {
				Foos.buzzLong();
				int value = attachments[i].getValue();
				attachments[i] = null;
				// The slot number counts two slots per row, so row 4 slot 1 records 9.
				GameScene.lastSlot = index*2+i;
				return value;
			}
		}
		return -1;
	}
	
	/**
	 * Sets state to this piece.
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Returns state of this piece.
	 */
	public int getState() {
		return this.state;
	}

	public boolean isEnabled() {
		if (type == 0) return false;
		return board.isOpen(x-Board.halfCell, y-Board.halfCell);
	}

	public boolean hasSideOpen(int val) {
		// The side is turned by the rotation, so side 3 on a tile with rotation 2 reads board side
		// 1.
		return board.isSideOpen((val + rotation) % 4);
	}

	public boolean hasSideLit(int val) {
		return board.isSideLit((val + rotation) % 4);
	}

	public boolean isFlagged(int val) {
		if (flags[val] == 2) return true;
		return false;
	}

	/**
	 * Picks a point given in tile coordinates, taking the rotation into account.
	 */
	public Hit pickPoint(float x, float y) {

		int turn = rotation % 4;
		// The point is turned within the unit square before picking; for turn 1, (0.2, 0.7)
		// becomes (0.7, 0.8).
		if (turn == 1)	{
			float tx = x;
			x = y;
			y = 1 - tx;
		} else if (turn == 2) {
			x = 1-x;
			y = 1-y;
		} else if (turn == 3) {
			float tx = x;
			x = 1-y;
			y = tx;
		}
		Hit hit = board.pick(x, y);

		if (hit == null) {
			return null;
		}

		// The hit point is then turned back about the origin into tile space; for example,
		// rotation 2 negates both coordinates.
		if (rotation == 1) {
			hit.setPoint(-hit.getY(), hit.getX());
		} else if (rotation == 2) {
			hit.setPoint(-hit.getX(), -hit.getY());
		} else if (rotation == 3) {
			hit.setPoint(hit.getY(), -hit.getX());
		}
		return hit;
	}

	public void setSlot(int laneIndex) {
		this.laneIndex = laneIndex;
	}

	public int getSlot() {
		return laneIndex;
	}

	public int getHitIndex() {
		return hitIndex;
	}

	private boolean[] pending = new boolean[] { false, false, false, false,
			false };

	public void setPending(int priority) {
		// Priorities run 1 to 5 and map to slots 0 to 4.
		pending[priority - 1] = true;
	}

	public void clearPending() {
		for (int i = 0; i < 5; i++)
			pending[i] = false;
	}

	private Attachment[] attachments = null;

	public void onScene(Scene2 scene) {
		onSceneLeave(scene);
	}

	public void onSceneLeave(Scene2 scene) {
		board.setActive(true);
	}

	private GameTimer ruleSet = null;

	private Sprite2 sprite = null;

	private float timer = 0;

	public float resetTimer() {
		timer = 0;
		return timer;
	}

}
