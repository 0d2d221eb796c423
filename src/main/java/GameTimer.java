/**
 * Measures the milliseconds between two update calls. The first update gives 0.
 */
public final class GameTimer {

    public int deltaMillis = 0;
    private long last = 0L;

    public final void update() {
        long now = System.currentTimeMillis();
        deltaMillis = last == 0L ? 0 : (int) (now - last);
        last = now;
    }
}
