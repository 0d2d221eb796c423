// 2D vector with double-precision coordinates
public final class Vec2
{
    /**
     * Index 0 holds x and index 1 holds y; every method reads and writes through this array.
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
        double xv = x;
        coords[0] = xv;
        double yv = y;
        coords[1] = yv;
    }

    public final void copyFrom(Vec2 other)
    {
        double x = other.coords[0];
        coords[0] = x;
        double y = other.coords[1];
        coords[1] = y;
    }

    // Rotation on a 2D plane, angle in degrees
    public final void rotate(float angle)
    {
        double toRadians;
        // The angle is converted to radians once and reused for both sin and cos.
        double sin = Math.sin(toRadians = Math.toRadians(angle));
        double cos = Math.cos(toRadians);
        double s = sin;

        double x = coords[0];
        double y = coords[1];

        // Both new coordinates come from the saved x and y, so writing coords[0] first does not
        // affect coords[1]. Rotating (1, 0) by 90 gives about (0, 1), with a tiny x residue from
        // cos.
        coords[0] = x * cos - y * s;
        coords[1] = x * s + y * cos;
    }

    public final float getX()
    {
        // Narrowed to float, so values beyond float precision are rounded.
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
        return (float) Math.sqrt(coords[0] * coords[0] + coords[1] * coords[1]);
    }

    public final void normalize()
    {
        float len;
        // A zero-length vector is left unchanged rather than divided by zero into NaN. The divisor
        // is the float-rounded length.
        if ((len = length()) == 0.0F) return;
        coords[0] /= len;
        coords[1] /= len;
    }

    public final void add(double dx, double dy)
    {
        coords[0] += dx;
        coords[1] += dy;
    }

    public final void sum(Vec2 a, Vec2 b)
    {
        double x = a.coords[0];
        double x1 = x + b.coords[0];
        double y = a.coords[1];
        set(x1, y + b.coords[1]);
    }

    public final void difference(Vec2 a, Vec2 b)
    {
        double x = a.coords[0];
        double x1 = x - b.coords[0];
        double y = a.coords[1];
        set(x1, y - b.coords[1]);
    }

    public final void subtractPoint(Vec2 v, Vector3 point)
    {
        // v's coordinates are narrowed to float before the subtraction, so the stored result
        // carries float precision only.
        double x = (float) v.coords[0] - point.getX();
        set(x, (float) v.coords[1] - point.getY());
    }

    public final void subtract(Vec2 other)
    {
        double[] c = this.coords;
        double x = c[0];
        c[0] = x - other.coords[0];
        double y = c[1];
        c[1] = y - other.coords[1];
    }

    public static float distance(Vec2 a, Vec2 b)
    {
        double x = a.coords[0];
        double dx = x - b.coords[0];
        double y = a.coords[1];
        double dy = y - b.coords[1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public final void scale(double s)
    {
        coords[0] *= s;
        coords[1] *= s;
    }

    public static Vec2 multiply(float f, Vec2 v)
    {
        // The multiply runs in float precision, even though the result is stored as double.
        double x = f * (float) v.coords[0];
        return new Vec2(x, (float) v.coords[1] * f);
    }

    public static float dot(Vec2 a, Vec2 b)
    {
        // The dot product is computed entirely in float.
        float x = (float) a.coords[0];
        float x1 = x * (float) b.coords[0];
        float y = (float) a.coords[1];
        return x1 + y * (float) b.coords[1];
    }

    public static float dotProduct(Vector3 a, Vector3 b)
    {
        // Only the X and Y of each Vector3 are used.
        return a.getX() * b.getX() + a.getY() * b.getY();
    }

    public static float dotWith(Vector3 a, Vec2 v)
    {
        float x = a.getX();
        float f = x * (float) v.coords[0];
        float y = a.getY();
        return f + y * (float) v.coords[1];
    }

    public static float dotWithVector(Vec2 v, Vector3 point)
    {
        float f = (float) v.coords[0] * point.getX();
        return f + (float) v.coords[1] * point.getY();
    }

    public final String toString()
    {
        // Prints the float-narrowed values, e.g. "(1.5, 2.0)".
        StringBuffer buffer = new StringBuffer().append("(");
        StringBuffer buffer1 = buffer.append((float) coords[0]).append(", ");
        return buffer1.append((float) coords[1]).append(")").toString();
    }

    public static float cosineSimilarity(Vec2 a, Vec2 b)
    {
        // If either vector has length 0, float division yields NaN or infinity instead of
        // throwing.
        return dot(a, b) / (a.length() * b.length());
    }

    public static float cosineWith(Vec2 v, Vector3 point)
    {
        return dotWithVector(v, point) / (v.length() * point.length());
    }

    /**
     * Planar distance from X and Y only.
     */
    public static float distanceBetween(Vector3 a, Vector3 b)
    {
        float f = a.getX() - b.getX();
        float f1 = a.getY() - b.getY();
        return (float) Math.sqrt(f * f + f1 * f1);
    }
}
