/**
 * A collectible on a tile, at x offset across the board in the tile's row. An actor standing on
 * it takes its value, and the tile drops it.
 */
public final class Attachment {

    private final int kind;
    private final float offset;
    private Tile tile;
    private final Model model;

    public Attachment(int kind, Tile tile, int slot, float offset) {
        this.kind = kind;
        this.tile = tile;
        this.offset = offset;
        model = Assets.loader.loadModel("/models/coin", "/tex/coin.png", true);
    }

    public final void attachTo(Tile tile) {
        this.tile = tile;
    }

    /** Draws it in its place; it is not drawn while the actor stands on it. */
    public final void render(Renderer3D renderer, Actor actor) {
        if (!accepts(actor)) {
            model.setTranslation(offset, tile.getY(), 0.0F);
            renderer.drawModel(model);
        }
    }

    public final boolean accepts(Actor actor) {
        return Math.abs(actor.position.getX() - offset) < Board.halfCell / 2.0F && Math.abs(actor.position.getY() - tile.getY()) < Board.halfCell;
    }

    /** Kind 0 is worth 10, each further kind 10 more. */
    public final int getValue() {
        return (kind + 1) * 10;
    }
}
