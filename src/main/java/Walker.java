/*
 * An actor that waits out its delay, then walks forward for actTime seconds and idles after that.
 * It plays its walk sequence unless the alternate animation is in use.
 */
import java.io.InputStream;

/**
 * Walking actor with its own walk animation.
 */
final public class Walker extends Actor {
    private boolean finished = false;
    private float speed=0;

    private Animation walk = null;
    
    public Walker(Scene2 scene, InputStream is, int rate, ResourceArchive resources, int id) {
		
		super(scene, is, rate, resources, id);
		
		walk = new ActorAnimation(this);
		
		walk.setSequence(1);
		speed = actTime;
	}
	
	public void markFinished() {
		finished = true;
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public void update(float time) {
		if (delay>0) {
			delay -= time;
			return;
		} else {
			// Once the delay is spent, started is set and begin runs on every later update, not
			// just the first.
			started = true;
			begin();
		}

		if (speed>0) {
			moveForward(time);
			speed -= time;
		} else {
			idle(time);
		}
	}

	public final Animation currentAnimation() {
		if (!useAlternate) {
			return walk;
		} else {
			return alternateAnimation;
		}
	}
}
