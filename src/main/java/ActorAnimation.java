/**
 * An actor's animation: sequence 0 is standing and 1 walking, which rocks the actor's pose
 * forward and back twice a second.
 */
public final class ActorAnimation extends Animation {

    private final Actor actor;

    public ActorAnimation(Actor actor) {
        this.actor = actor;
    }

    public final void advance(float dt) {
        super.advance(dt);
        actor.getPose().setPitch(sequence == 1 ? 5.0F * (float) Math.sin(time * Math.PI * 4.0) : 0.0F);
    }
}
