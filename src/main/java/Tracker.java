/**
 * The log of a level's events, as numbers in the order they happened.
 */
public final class Tracker {

    private int[] events = new int[16];
    private int count = 0;

    public final void record(int event) {
        if (count == events.length) {
            int[] larger = new int[count * 2];
            System.arraycopy(events, 0, larger, 0, count);
            events = larger;
        }
        events[count++] = event;
    }
}
