/**
 * Holds a mutable 3D point in a float array. Instance methods change it in place (translate,
 * scale, rotate, subtract, cross, interpolate), and methods that take other vectors write their
 * result into this one. The static helpers return a new vector or a distance.
 */
public final class Vector3 {

    /**
     * getCoords hands out this array itself, so writes through it change the vector.
     */
    private float[] coords;

    public Vector3() {
        coords = new float[]{
            0f, 0f, 0f
        };
    }

    public Vector3(float x, float y, float z) {
        coords = new float[]{
            0f, 0f, 0f
        };
        setCoords(x, y, z);
    }

    public final void translate(float fx, float fy, float fz) {
        coords[0] += fx;
        coords[1] += fy;
        coords[2] += fz;
    }

    public final void setCoords(float x, float y, float z) {
        coords[0] = x;
        coords[1] = y;
        coords[2] = z;
    }

    /**
     * The angle is in degrees and the rotation is about the X axis; for example, 90 turns (0, 1,
     * 0) into roughly (0, 0, 1), since the float cosine of 90 degrees is not exactly 0.
     */
    public final void rotateX(float angle) {
        double rad = Math.toRadians(angle);
        float sin = (float) Math.sin(rad);
        float cos = (float) Math.cos(rad);
        // Old Y and Z are saved because coords[1] is overwritten before coords[2] is computed.
        float oldY = coords[1];
        float oldZ = coords[2];
        coords[1] = oldY * cos - oldZ * sin;
        coords[2] = oldY * sin + oldZ * cos;
    }

    /**
     * Rotates about Z by degrees; 90 turns (1, 0, 0) into roughly (0, 1, 0).
     */
    public final void rotateZ(float angle) {
        float sin = (float) Math.sin(Math.toRadians(angle));
        float cos = (float) Math.cos(Math.toRadians(angle));
        float oldX = coords[0];
        float oldY = coords[1];
        coords[0] = oldX * cos - oldY * sin;
        coords[1] = oldX * sin + oldY * cos;
    }

    public final float getX() {
        return coords[0];
    }

    public final float getY() {
        return coords[1];
    }

    public final float getZ() {
        return coords[2];
    }

    public final float[] getCoords() {
        return coords;
    }

    public final float length() {
        return (float) Math.sqrt(coords[0] * coords[0] + coords[1] * coords[1] + coords[2] * coords[2]);
    }

    /**
     * Adds the Vec2 to X and Y, keeps Z, and returns a new vector.
     */
    public static Vector3 add(Vector3 v, Vec2 v2) {
        return new Vector3(v.getX() + v2.getX(), v.getY() + v2.getY(), v.getZ());
    }

    /**
     * All three differences are evaluated before setCoords writes, so this vector may be passed as
     * either operand; cross behaves the same way.
     */
    public final void subtract(Vector3 first, Vector3 second) {
        setCoords(first.getX() - second.getX(), first.getY() - second.getY(), first.getZ() - second.getZ());
    }

    public static Vector3 difference(Vector3 first, Vector3 second) {
        return new Vector3(first.getX() - second.getX(), first.getY() - second.getY(), first.getZ() - second.getZ());
    }

    public final void setX(float x) {
        coords[0] = x;
    }

    public final void setY(float y) {
        coords[1] = y;
    }

    public final void setZ(float z) {
        coords[2] = z;
    }

    public final void scale(float factor) {
        for (int i = 0; i < 3; i++) {
            coords[i] *= factor;
        }

    }

    /**
     * Divides X and Y by their planar length and leaves Z alone, so (3, 4, 7) becomes (0.6, 0.8,
     * 7); a planar length of zero yields NaN.
     */
    public final void normalizeXY() {
        float len = lengthXY();
        coords[0] /= len;
        coords[1] /= len;
    }

    public final float lengthXY() {
        return (float) Math.sqrt(coords[0] * coords[0] + coords[1] * coords[1]);
    }

    public final void cross(Vector3 first, Vector3 second) {
        setCoords(first.getY() * second.getZ() - first.getZ() * second.getY(), first.getZ() * second.getX() - first.getX() * second.getZ(), first.getX() * second.getY() - first.getY() * second.getX());
    }

    public static float distance(Vector3 first, Vector3 second) {
        float dx = first.getX() - second.getX();
        float dy = first.getY() - second.getY();
        float dz = first.getZ() - second.getZ();
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public static float distanceFromPoint(float x1, float y1, float z1, float x2, float y2, float z2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        float dz = z1 - z2;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    // Sets this vector to start + (end - start) * factor.
    public final void addScaledDifference(Vector3 start, Vector3 end, float factor) {
        // start is read after subtract has overwritten this vector, so start must be a different
        // object; for example, start (0,0,0), end (10,0,0) and factor 0.25 give (2.5, 0, 0).
        subtract(end, start);
        scale(factor);
        coords[0] += start.getX();
        coords[1] += start.getY();
        coords[2] += start.getZ();
    }
}
