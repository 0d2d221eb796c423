/**
 * The scene-graph handle of an actor or animated node: a base point plus an offset, and a turn
 * about each axis in degrees, which placing the node again clears. commit takes the values set
 * since the last commit as the node's place and turn.
 */
public final class SceneNode {

    private float baseX, baseY, baseZ, offsetX, offsetY, offsetZ;
    private float pitch, yaw, roll;
    private final float[] committed = new float[6];

    public final void setCoords(float x, float y, float z) {
        baseX = x;
        baseY = y;
        baseZ = z;
        offsetX = offsetY = offsetZ = 0.0F;
        pitch = yaw = roll = 0.0F;
    }

    /** Moves the node by the offset; absolute replaces the offset, else it is added to it. */
    public final void translate(float x, float y, float z, boolean absolute) {
        offsetX = absolute ? x : offsetX + x;
        offsetY = absolute ? y : offsetY + y;
        offsetZ = absolute ? z : offsetZ + z;
    }

    /** Turns the node further about x. */
    public final void setPitch(float degrees) {
        pitch += degrees;
    }

    /** Turns the node further about z. */
    public final void setYaw(float degrees) {
        yaw += degrees;
    }

    /** Turns the node further about y. */
    public final void setRoll(float degrees) {
        roll += degrees;
    }

    public final void commit() {
        committed[0] = baseX + offsetX;
        committed[1] = baseY + offsetY;
        committed[2] = baseZ + offsetZ;
        committed[3] = yaw;
        committed[4] = pitch;
        committed[5] = roll;
    }

    /** x, y, z, yaw, pitch and roll as of the last commit. */
    public final float[] getCommitted() {
        return committed;
    }
}
