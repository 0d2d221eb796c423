/*
 * Keeps a level's actors in the order they were added; getActor reads one back by that position.
 */
import java.util.Vector;

/**
 * The actors of a level.
 */
public final class Scene2 {

    private final Vector actors = new Vector();

    public final void add(Actor actor) {
        actors.addElement(actor);
    }

    public final Actor getActor(int index) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside the actors
        // added so far.
        return (Actor) actors.elementAt(index);
    }
}
