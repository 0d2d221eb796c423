// Ring buffer of timed samples that can be interpolated by elapsed time

public final class TrailBuffer
{
    /**
     * Sample slots are created on first use and reused afterwards. head is the slot the next
     * addSample writes, so the slot before head holds the newest sample.
     */
    private HitEvent[] samples = null;
    private int head = 0;

    /**
     * Sizes samples and wraps every index; it is static, so all instances share it.
     */
    private static int capacity = 300;
    /**
     * One reused result: sampleAt returns this same object every time, so callers must copy it
     * before the next call.
     */
    private HitEvent interpolated = null;
    /**
     * Running sum of the durations of the valid samples held in the ring.
     */
    private float totalDuration = 0.0F;

    public TrailBuffer()
    {
        samples = new HitEvent[capacity];
        interpolated = new HitEvent();
    }

    public final void clear()
    {
        // Existing slots are cleared in place rather than dropped, so their objects are reused.
        head = 0;
        totalDuration = 0.0F;

        for (int i = 0; i < capacity; i++)
        {
            if (samples[i] != null)
            {
                samples[i].clear();
            }
        }
    }

    public final void addSample(float leftX, float leftY, float rightX, float rightY, float ballX, float ballY, float duration, boolean last, int index)
    {
        if (samples[head] == null)
        {
            samples[head] = new HitEvent();
        }
        else if (samples[head].isValid())
        {
            totalDuration -= samples[head].getDuration();
        }

        samples[head].set(leftX, leftY, rightX, rightY, ballX, ballY, duration, last, index);

        // For example, after writing slot 299 the next write goes to slot 0.
        head = (head + 1) % capacity;

        totalDuration += duration;
    }

    // Interpolates the sample lying targetTime back from the newest one
    public final HitEvent sampleAt(float targetTime)
    {
        float cumulative = 0.0F;
        int idx = this.head;

        int startIndex = -1;

        // Walks backwards from the newest sample, adding durations until the sum reaches
        // targetTime. It returns null at an empty or invalid slot, or after a full lap of the
        // ring.
        while (true)
        {
            int prev = (idx - 1 + capacity) % capacity;
            if (prev == this.head || samples[prev] == null || !samples[prev].isValid())
            {
                break;
            }

            // startIndex takes the index of the newest sample marked last among those walked.
            if (samples[prev].isLast() && startIndex == -1)
            {
                startIndex = samples[prev].getIndex();
            }

            cumulative += samples[prev].getDuration();

            if (cumulative < targetTime)
            {
                idx = prev;
            }
            else
            {
                int next = (prev + 1) % capacity;
                // Interpolation needs the newer neighbour, so a target that falls inside the
                // newest sample finds next at head and returns null.
                if (next == this.head || samples[next] == null || !samples[next].isValid())
                {
                    return null;
                }

                float t0 = cumulative - samples[prev].getDuration();
                float t1 = cumulative;

                // With newest duration 0.1, then 0.2, and target 0.25: cumulative is 0.3, t0 is
                // 0.1, and t is 0.75.
                float t = (targetTime - t0) / (t1 - t0);

                // t = 0 gives the newer sample and t = 1 the older one; the result has duration 0
                // and is not marked last.
                interpolated.set(
                        samples[next].getLeftX() + t * (samples[prev].getLeftX() - samples[next].getLeftX()),
                        samples[next].getLeftY() + t * (samples[prev].getLeftY() - samples[next].getLeftY()),
                        samples[next].getRightX() + t * (samples[prev].getRightX() - samples[next].getRightX()),
                        samples[next].getRightY() + t * (samples[prev].getRightY() - samples[next].getRightY()),
                        samples[next].getBallX() + t * (samples[prev].getBallX() - samples[next].getBallX()),
                        samples[next].getBallY() + t * (samples[prev].getBallY() - samples[next].getBallY()),
                        0.0F, false, startIndex);

                return interpolated;
            }
        }

        return null;
    }

    public final float getRecentDuration()
    {
        // Sums durations backwards over the newest unmarked samples, then the run of samples
        // marked last, and stops at the first unmarked sample after that run or at an invalid
        // slot. For example, newest first: unmarked 0.1, last 0.2, last 0.3, unmarked 0.4 gives
        // 0.6.
        float totalTime = 0.0F;
        int idx = this.head;
        int limit = 0;

        while (true)
        {
            int prev = (idx - 1 + capacity) % capacity;
            // Stops after one full lap, so the slot at head is never counted.
            if (prev == this.head)
            {
                break;
            }

            if (samples[prev] == null || !samples[prev].isValid())
            {
                return totalTime;
            }

            if (limit != 0 && !samples[prev].isLast())
            {
                return totalTime;
            }

            if (samples[prev].isLast())
            {
                limit = 1;
            }

            totalTime += samples[prev].getDuration();
            idx = prev;
        }

        return totalTime;
    }

    public final float getTotalDuration()
    {
        return totalDuration;
    }
}
