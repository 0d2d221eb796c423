/**
 * One recorded frame of the match: the left rods' x and y, the right rods' x and y and the ball's
 * x and y, the frame's duration, and whether a rod hit the ball (and which player).
 */
public final class HitEvent {

    private float leftX, leftY, rightX, rightY, ballX, ballY, duration;
    private boolean last = false;
    private int index = -1;
    private boolean valid = false;

    public final void set(float leftX, float leftY, float rightX, float rightY, float ballX, float ballY, float duration, boolean last, int index) {
        this.leftX = leftX;
        this.leftY = leftY;
        this.rightX = rightX;
        this.rightY = rightY;
        this.ballX = ballX;
        this.ballY = ballY;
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

    public final float getLeftX() {
        return leftX;
    }

    public final float getLeftY() {
        return leftY;
    }

    public final float getRightX() {
        return rightX;
    }

    public final float getRightY() {
        return rightY;
    }

    public final float getBallX() {
        return ballX;
    }

    public final float getBallY() {
        return ballY;
    }
}
