// 2D vector with double-precision coordinates
public final class Vec2
{
    /**
     * Coordinates are kept as doubles; the float getters and most float-returning helpers narrow
     * them.
     */
    private double[] coords = {0.0, 0.0};

    public Vec2()
    {
        set(0.0, 0.0);
    }

    public Vec2(double x, double y)
    {
        set(x, y);
    }

    public final void translate(double dx, double dy)
    {
        coords[0] += dx;
        coords[1] += dy;
    }

    public final void set(double x, double y)
    {
        coords[0] = x;
        coords[1] = y;
    }

    public final void copyFrom(Vec2 other)
    {
        coords[0] = other.coords[0];
        coords[1] = other.coords[1];
    }

    // Rotation on a 2D plane, angle in degrees
    public final void rotate(float angle)
    {
        // Positive angles turn counter-clockwise in a y-up frame; for example, (1, 0) rotated by
        // 90 becomes (0, 1) up to rounding.
        double toRadians = Math.toRadians(angle);
        double sin = Math.sin(toRadians);
        double cos = Math.cos(toRadians);

        double x = coords[0];
        double y = coords[1];

        coords[0] = x * cos - y * sin;
        coords[1] = x * sin + y * cos;
    }

    public final float getX()
    {
        return (float) coords[0];
    }

    public final float getY()
    {
        return (float) coords[1];
    }

    public final double getXDouble()
    {
        return coords[0];
    }

    public final double getYDouble()
    {
        return coords[1];
    }

    public final void setX(double x)
    {
        coords[0] = x;
    }

    public final void setY(double y)
    {
        coords[1] = y;
    }

    public final float length()
    {
        // Computed in double and narrowed to float.
        return (float) Math.sqrt(coords[0] * coords[0] + coords[1] * coords[1]);
    }

    public final void normalize()
    {
        float len;
        // A zero vector is left unchanged instead of being divided by zero.
        if ((len = length()) == 0.0F) return;
        coords[0] /= len;
        coords[1] /= len;
    }

    public final void add(double dx, double dy)
    {
        coords[0] += dx;
        coords[1] += dy;
    }

    /**
     * Both sums are computed before set writes them, so a or b may be this vector itself.
     */
    public final void sum(Vec2 a, Vec2 b)
    {
        set(a.coords[0] + b.coords[0], a.coords[1] + b.coords[1]);
    }

    /**
     * The result is a minus b; for example, (3, 4) minus (1, 1) gives (2, 3).
     */
    public final void difference(Vec2 a, Vec2 b)
    {
        set(a.coords[0] - b.coords[0], a.coords[1] - b.coords[1]);
    }

    /**
     * Uses only the x and y of point, and narrows v's coordinates to float before subtracting.
     */
    public final void subtractPoint(Vec2 v, Vector3 point)
    {
        set((float) v.coords[0] - point.getX(), (float) v.coords[1] - point.getY());
    }

    public final void subtract(Vec2 other)
    {
        coords[0] -= other.coords[0];
        coords[1] -= other.coords[1];
    }

    public static float distance(Vec2 a, Vec2 b)
    {
        double dx = a.coords[0] - b.coords[0];
        double dy = a.coords[1] - b.coords[1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public final void scale(double s)
    {
        coords[0] *= s;
        coords[1] *= s;
    }

    public static Vec2 multiply(float f, Vec2 v)
    {
        // Returns a new vector and leaves v unchanged; the product is formed in float.
        return new Vec2(f * (float) v.coords[0], (float) v.coords[1] * f);
    }

    public static float dot(Vec2 a, Vec2 b)
    {
        // Both operands are narrowed to float before multiplying, unlike distance, which stays in
        // double.
        return (float) a.coords[0] * (float) b.coords[0] + (float) a.coords[1] * (float) b.coords[1];
    }

    public static float dotProduct(Vector3 a, Vector3 b)
    {
        // Only getX and getY of each Vector3 are used, so this is a planar product.
        return a.getX() * b.getX() + a.getY() * b.getY();
    }

    public static float dotWith(Vector3 a, Vec2 v)
    {
        return a.getX() * (float) v.coords[0] + a.getY() * (float) v.coords[1];
    }

    public static float dotWithVector(Vec2 v, Vector3 point)
    {
        return (float) v.coords[0] * point.getX() + (float) v.coords[1] * point.getY();
    }

    public final String toString()
    {
        return "(" + (float) coords[0] + ", " + (float) coords[1] + ")";
    }

    public static float cosineSimilarity(Vec2 a, Vec2 b)
    {
        // If either vector has length 0, the dot product is also 0, so the result is NaN.
        return dot(a, b) / (a.length() * b.length());
    }

    public static float cosineWith(Vec2 v, Vector3 point)
    {
        return dotWithVector(v, point) / (v.length() * point.length());
    }

    /**
     * Planar distance that uses only getX and getY of the two Vector3 values.
     */
    public static float distanceBetween(Vector3 a, Vector3 b)
    {
        float dx = a.getX() - b.getX();
        float dy = a.getY() - b.getY();
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
