/**
 * One recorded frame of the match: the left rods' x and y, the right rods' x and y and the ball's
 * x and y, the frame's duration, and whether a rod hit the ball (and which player).
 */
public final class HitEvent {

    private float x, y, z, a, b, c, duration;
    private boolean last = false;
    private int index = -1;
    private boolean valid = false;

    public final void set(float x, float y, float z, float a, float b, float c, float duration, boolean last, int index) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.a = a;
        this.b = b;
        this.c = c;
        this.duration = duration;
        this.last = last;
        this.index = index;
        valid = true;
    }

    public final void clear() {
        valid = false;
    }

    public final boolean isValid() {
        return valid;
    }

    public final float getDuration() {
        return duration;
    }

    public final boolean isLast() {
        return last;
    }

    public final int getIndex() {
        return index;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final float getZ() {
        return z;
    }

    public final float getA() {
        return a;
    }

    public final float getB() {
        return b;
    }

    public final float getC() {
        return c;
    }
}
