import java.io.InputStream;

/**
 * The board the tiles of a level lie on: a grid of cells, columns by rows, each cellSize wide,
 * with tile centres at whole cells. Its data file holds the tile model's record (model, texture,
 * mirrored), then the open sides and the lit sides of the tile piece (a bit each for sides 0 to
 * 3) and the columns and rows.
 */
public final class Board extends ModelLoader {

    public static float cellSize = 1.0F;
    public static float halfCell = cellSize / 2.0F;

    private int openSides = 0;
    private int litSides = 0;
    private int columns = 0;
    private int rows = 0;
    private boolean prepared = false;
    private boolean active = true;

    public Board() {
        dataPath = "/board.lvl";
    }

    public final boolean isLoaded() {
        return loaded;
    }

    /** Reads the piece's sides and the board's size, once. */
    public final void prepare() {
        if (prepared) {
            return;
        }
        try {
            InputStream in = ResourceArchive.open(dataPath);
            DataReader.readString(in);
            DataReader.readString(in);
            DataReader.readInt(in);
            openSides = DataReader.readInt(in);
            litSides = DataReader.readInt(in);
            columns = DataReader.readInt(in);
            rows = DataReader.readInt(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        prepared = true;
    }

    /** Two attachments across the tile at x, a quarter cell either side. */
    public final Attachment[] createAttachments(Tile tile, float x) {
        return new Attachment[] {new Attachment(0, tile, 0, x - halfCell / 2.0F), new Attachment(0, tile, 1, x + halfCell / 2.0F)};
    }

    public final void drawTile(Renderer3D renderer, int rotation, float x, float y, float z) {
        if (active && model != null) {
            model.setTranslation(x, y, z);
            model.setOrientation(rotation * 90.0F, 0.0F, 0.0F, 1.0F);
            renderer.drawModel(model);
        }
    }

    /** Puts the point at the tile's x in row index. */
    public final void place(Vec2 point, int index, float x) {
        point.set(x, index * cellSize);
    }

    /** Whether the cell with this corner lies on the board. */
    public final boolean isOpen(float cornerX, float cornerY) {
        return cornerX >= -halfCell && cornerY >= -halfCell && cornerX + halfCell < columns * cellSize && cornerY + halfCell < rows * cellSize;
    }

    public final boolean isSideOpen(int side) {
        return (openSides >> side & 1) != 0;
    }

    public final boolean isSideLit(int side) {
        return (litSides >> side & 1) != 0;
    }

    /** The point of the unit tile at (x, y), from the tile's centre, or null off the tile. */
    public final Hit pick(float x, float y) {
        if (x < 0.0F || x > 1.0F || y < 0.0F || y > 1.0F) {
            return null;
        }
        Hit hit = Screen.hitFactory.createHit(0.0F, 0.0F, 1.0F, 0.0F);
        hit.setPoint(x - 0.5F, y - 0.5F);
        return hit;
    }

    public final void setActive(boolean value) {
        active = value;
    }
}
