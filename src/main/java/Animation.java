/**
 * An animation that plays one sequence of its owner's moves at a time; its time runs from the
 * start of the sequence.
 */
public class Animation {

    protected int sequence = 0;
    protected float time = 0.0F;

    /** Plays the sequence from its start, unless it is already playing. */
    public void setSequence(int sequence) {
        if (this.sequence != sequence) {
            this.sequence = sequence;
            time = 0.0F;
        }
    }

    public void advance(float dt) {
        time += dt;
    }
}
