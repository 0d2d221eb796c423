/*
 * Drives a level that reads its settings and actors from a resource and draws a set of distinct
 * random choices. As updates report actors in groups, it releases actors, moves them into slots of
 * the order array and tells the tracker. hitCounts and shuffleCount are static, so every instance
 * shares them and each readState resets them. readState must run before update, because it
 * allocates hitCounts. The level counts as finished once actor 0 holds order slot 0.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ShuffleLevel
        extends Level2 {

    private static int shuffleCount = 0;
    private static int[] hitCounts = null;

    public ShuffleLevel(BowlingCanvas game) {
        super(game);
        Actor.resetEnabled = false;
    }

    public ShuffleLevel() {
        levelCode = 61;
        Actor.resetEnabled = false;
    }

    @Override
    public final void readState()
            throws IOException {
        InputStream is;
        new DataInputStream(is = ResourceArchive.open(levelPath)).skipBytes((int) levelOffset);
        levelType = DataReader.readInt(is);
        enabledFlag = DataReader.readInt(is) > 0;
        // -10 marks that no choice has been read yet; otherwise the stored value is read and
        // discarded so the stream stays aligned.
        if (currentChoice == -10) {
            currentChoice = DataReader.readInt(is);
        } else {
            DataReader.readInt(is);
        }

        choiceBase = DataReader.readInt(is);
        int base = choiceBase;
        choices = new int[choiceCount = DataReader.readInt(is)];
        for (int i = 0; i < choiceCount; i++) {
            boolean found = false;
            do {
                // r lies in base-1 to base+2, with base 3 treated as 4; for example, base 3 gives
                // 3 to 6, remapped to 2, 3, 4 and 6. The loop repeats until the pick differs from
                // currentChoice and from earlier picks, so choiceCount must not exceed the
                // distinct values reachable, or the loop never ends.
                int r = base == 3 ? 4 : base;
                r = Foos.rand.nextInt(4) + r - 1;
                // Remap 2, 3, 4, 5 to 5, 2, 3, 4
                if (r == 3) {
                    r = 2;
                } else if (r == 4) {
                    r = 3;
                } else if (r == 5) {
                    r = 4;
                } else if (r == 2) {
                    r = 5;
                }
                choices[i] = r;

                if (choices[i] != currentChoice) {
                    found = true;
                }
                for (int q = 0; q < i; q++) {
                    if (choices[i] == choices[q]) {
                        found = false;
                    }
                }
            } while (!found);
        }

        hitCounts = new int[counterCount = choiceCount];
        for (int i = 0; i < counterCount; i++) {
            hitCounts[i] = 0;
        }

        // One more than the number of choices; update lowers it once for each moved actor and
        // records each new value.
        shuffleCount = choiceCount + 1;
        readActors(is);
        is.close();
    }

    public final void update(float dt) {
        super.update(dt);
        for (int i = 0; i < actorCount; i++) {
            // A group's count grows by one per update for each actor reporting it. The moves run
            // only when the count equals choiceCount - group exactly, so each group fires once;
            // for example, 3 choices and group 1 fire at count 2 and target slot 2.
            if (actors.getActor(i).getGroup() >= 0) {
                hitCounts[actors.getActor(i).getGroup()]++;

                if (hitCounts[actors.getActor(i).getGroup()] == choiceCount - actors.getActor(i).getGroup()) {
                    for (int other = 0; other < actorCount; other++) {
                        if (actors.getActor(other).getRank() <= actors.getActor(i).getGroup()) {
                            // The current actor is still released and moved, but its id is not
                            // recorded.
                            if (other != getCurrentIndex()) {
                                tracker.record(actorIds[other]);
                            }
                            actors.getActor(other).release();
                            
                            int realPlace = choiceCount - actors.getActor(i).getGroup();

                            // Whichever slot held other receives the value from realPlace, then
                            // realPlace takes other, so order stays a permutation.
                            for (int element = 0; element < actorCount; element++) {
                                if (order[element] == other) {
                                    order[element] = order[realPlace];
                                }
                            }

                            // For example, with order [2, 0, 1], other 0 and realPlace 2, slot 1
                            // gets 1, then slot 2 gets 0, giving [2, 1, 0].
                            order[realPlace] = other;

                            shuffleCount--;

                            tracker.record(shuffleCount);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean isFinished() {
        if (order[0] == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int clampWhenFinished(int value) {
        if (!isFinished()) {
            return value;
        }
        // When finished, a positive value up to the finish limit passes, and a limit of 0 or less
        // means no cap. Otherwise the limit is returned; with limit 10, 7 stays 7, while 12 and 0
        // both give 10.
        if (value > 0 && (getFinishLimit() <= 0 || getFinishLimit() >= value)) {
            return value;
        }
        return getFinishLimit();
    }

    @Override
    public final int clampToLimit(int value) {
        // Same rule against getLimit, applied whether or not the level is finished.
        if (value > 0 && (getLimit() <= 0 || getLimit() >= value)) {
            return value;
        }
        return getLimit();
    }
}
