/**
 * An actor's pose: its position, which is the actor's own, its yaw, pitch and roll in degrees and
 * its scale across and up.
 */
public final class Pose {

    private final Vector3 position;
    private float yaw, pitch, roll;
    private float scaleX = 1.0F, scaleY = 1.0F;

    public Pose(Vector3 position) {
        this.position = position;
    }

    public float getX() {
        return position.getX();
    }

    public float getY() {
        return position.getY();
    }

    public float getZ() {
        return position.getZ();
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public void setYaw(float value) {
        yaw = value;
    }

    public void setPitch(float value) {
        pitch = value;
    }

    public void setScale(float across, float up) {
        scaleX = across;
        scaleY = up;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }
}
