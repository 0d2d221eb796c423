/**
 * A plane (normal nx, ny, nz and distance d) and a picked point on it; as the screen's hit
 * factory it makes hits.
 */
public final class Hit {

    private float nx, ny, nz, d;
    private float x, y;

    public Hit(float nx, float ny, float nz, float d) {
        this.nx = nx;
        this.ny = ny;
        this.nz = nz;
        this.d = d;
    }

    public Hit createHit(float nx, float ny, float nz, float d) {
        return new Hit(nx, ny, nz, d);
    }

    /** Scales the plane so that its normal has length 1. */
    public void normalize() {
        float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (length > 0.0F) {
            nx /= length;
            ny /= length;
            nz /= length;
            d /= length;
        }
    }

    public float getNx() {
        return nx;
    }

    public float getNy() {
        return ny;
    }

    public float getNz() {
        return nz;
    }

    public float getD() {
        return d;
    }

    public void setPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
