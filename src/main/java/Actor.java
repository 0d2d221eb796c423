/**
 * A figure of a level. offsetX/Y/Z move every actor; a shuffle level groups and ranks its actors
 * and releases them one by one.
 */
public class Actor {

    public static float offsetX = 0.0F;
    public static float offsetY = 0.0F;
    public static float offsetZ = 0.0F;
    public static boolean resetEnabled = true;

    protected int group = -1;
    protected int rank = 0;
    protected boolean released = false;

    public void update(float dt) {
    }

    public int getGroup() {
        return group;
    }

    public int getRank() {
        return rank;
    }

    public void release() {
        released = true;
    }
}
