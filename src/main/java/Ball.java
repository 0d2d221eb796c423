/**
 * The physic ball, used by the game screen. 
 */
public final class Ball {
	/**
	 * The ball radius on normalized coordinates.
	 */
	private static float RADIUS = 0.09f;

	/**
	 * The ball sprite, displayed by the renderer.
	 */
	private Model sprite = null;

	/**
	 * Current ball's x coordinate.
	 */
	private float x;
	
	/**
	 * Current ball's y coordinate.
	 */
	private float y;

	/**
	 * Ball's x coordinate in next frame.
	 */
	private float nextX;
	
	/**
	 * Ball's y coordinate in next frame.
	 */
	private float nextY;

	/**
	 * Current ball's speed.
	 */
	private Vec2 velocity = null;

	/**
	 * Ball's current rotation.
	 */
	private float rotation = 0;

	/**
	 * Ball's current angulation.
	 */
	private float angle = 0;

	/**
	 * Target x coordinate.
	 */
	private float targetX;

	/**
	 * Target y coordinate.
	 */
	private float targetY;
	
	/**
	 * Previous target x coordinate.
	 */
	private float prevX;
	
	/**
	 * Previous target y coordinate.
	 */
	private float prevY;

	/**
	 * Specifies if the ball has just been moved to a target position.
	 */
	private boolean moved = false;

	private FoosGameScreen listener = null;
	
	/**
	 * Creates a new instance of Ball given the listener who will be notified 
	 * about certain events during the game logic update.
	 */
	public Ball(FoosGameScreen listener) {
		sprite = new Model(Assets.archive, "/models/ball",
				"/tex/ball.png", Settings.shade, false);
		velocity = new Vec2();
		this.listener = listener;
		reset();
	}
	
	/**
	 * Reinitializes the ball's logic.
	 */
	public final void reset() {
		// The ball restarts at the centre, with each velocity component drawn from -0.2 up to 0.2.
		x = -0.0f;
		y = 0.0f;
		nextX = 0.0f;
		nextY = 0.0f;
		setVelocity((-0.2f + (Foos.rand.nextFloat() * 0.4f)),
				(-0.2f + (Foos.rand.nextFloat() * 0.4f)));
	}
	
	/**
	 * @return current ball's x coordinate.
	 */
	public final float getX() {
		return x;
	}
	
	/**
	 * @return current ball's y coordinate.
	 */
	public final float getY() {
		return y;
	}
	
	/**
	 * @return current ball's velocity on x axis.
	 */
	public final float getVelocityX() {
		return velocity.getX();
	}
	
	/**
	 * @return current ball's velocity.
	 */
	public final Vec2 getVelocity() {
		return velocity;
	}
	
	/**
	 * Changes current ball's speed values.
	 * @param vx - The new x component of ball's velocity.
	 * @param vy - The new y component of ball's velocity.
	 */
	public final void setVelocity(float vx, float vy) {
		velocity.setX(vx);
		velocity.setY(vy);
	}
	
	/**
	 * Unconditionally updates current position with next frame values.
	 */
	public final void commitPosition() {
		x = nextX;
		y = nextY;
	}
	
	/**
	 * @return the ball's x coordinate in next frame.
	 * @see commitPosition
	 */
	public final float getNextX() {
		return nextX;
	}
	
	/**
	 * @return the ball's y coordinate in next frame.
	 * @see commitPosition
	 */
	public final float getNextY() {
		return nextY;
	}

	/**
	 * Initializes next frame values with ball's current coordinates.
	 * @see update
	 * @see commitPosition
	 */
	public final void prepareMove() {
		nextX = x;
		nextY = y;
	}
	
	/**
	 * Changes ball's future coordinates. 
	 * @param nx - The ball's next x coordinate.
	 * @param ny - The ball's next y coordinate.
	 * @see update
	 * @see commitPosition
	 */
	public final void setNext(float nx, float ny) {
		nextX = nx;
		nextY = ny;
	}

	/**
	 * Updates the ball's logic.
	 * @param delta - The elapsed time since last frame.
	 * @return true when the ball left the field or a point was scored.
 	 */
	public final boolean update(float delta) {
		// Spin grows with speed, scaled by 300 per unit.
		rotation += delta * 300 * velocity.length();
		float speed = velocity.length();
		// Friction removes delta times the speed. For example, speed 0.5 with delta 0.1 gives
		// 0.45. At 0.01 or below, or with delta 1 or more, the ball stops.
		float next = speed - delta * velocity.length();
		if (next <= 0.01f) {
			this.setVelocity(0, 0);
		} else {
			// Normalising first keeps the direction while setting the reduced speed.
			velocity.normalize();
			velocity.scale(next);
		}
		
		nextX = x + delta * velocity.getX();
		nextY = y + delta * velocity.getY();
		
		// While the score banner shows, nothing bounces. Once the ball passes 2.2 or 1.0 less the
		// radius, a new serve starts.
		if (listener.isScoreBannerVisible()) {
			if (nextY >= 2.2f - RADIUS || nextY <= -(2.2f - RADIUS) ||
					nextX >= 1.0f - RADIUS || nextX <= -(1.0f - RADIUS)) {
				listener.startServe();
				return true;
			}
			return false;
		}
		
			// Side walls sit at plus or minus 0.82 (1 - 2 × 0.09). Position is clamped and x
			// velocity reversed.
			if (nextX >= 1.0f - RADIUS * 2) {
				nextX = 1.0f - RADIUS * 2;
				setVelocity(-velocity.getX(), velocity.getY());
			} else if (nextX <= -(1.0f - RADIUS * 2)) {
				nextX = -(1.0f - RADIUS * 2);
				setVelocity(-velocity.getX(), velocity.getY());
			}
			
			if (nextY >= 2.0f - RADIUS * 2) {
				// The goal mouth spans plus or minus 0.31. Inside it the ball passes the end wall
				// at 1.82 unclamped and scores only beyond 1.91.
				if (nextX >= -0.4f + RADIUS && nextX <= 0.4f - RADIUS) {
					if (nextY >= 2.0f - RADIUS) {
						// Passing the positive y end scores +1 and the negative end scores -1.
						listener.onPointScored(1);
						return true;
					}
					return false;
				} else {
					nextY = 2.0f - RADIUS * 2;
					setVelocity(velocity.getX(), -velocity.getY());
				}
			} else if (nextY <= -(2.0f - RADIUS * 2)) {
				if (nextX >= -0.4f + RADIUS && nextX <= 0.4f - RADIUS) {
					if (nextY <= -(2.0f - RADIUS)) {
						listener.onPointScored(-1);
						return true;
					}
					return false;
				} else {
					nextY = -(2.0f - RADIUS * 2);
					setVelocity(velocity.getX(), -velocity.getY());
				}
			}
		return false;
	}
	
	/**
	 * Moves the ball to given x and y values.
	 * @param x - The x coordinate of target position.
	 * @param y - The y coordinate of target position.
	 * @param delta - The elapsed time since last frame.
	 */
	public final void moveTowards(float x, float y, float delta) {
		// The first call measures from the initial target, which is 0,0 unless set earlier.
		prevX = targetX;
		prevY = targetY;
		targetX = x;
		targetY = y;
		// delta must be nonzero, or the velocity becomes infinite or NaN.
		setVelocity((targetX - prevX) / delta, (targetY - prevY) / delta);
		rotation += delta * 300 * velocity.length();
		moved = true;
	}

	/**
	 * Enables or disables the ball's sprite.
	 * @param z - If set the sprite visibility is enabled, else it is disabled.
	 */
	public final void setSpriteVisible(boolean z) {
		sprite.setVisible(z);
	}

	/**
	 * Unconditionally stops the ball on current position and resets 
	 * initial parameters.
	 */
	public final void resetState() {
		moved = false;
		reset();
	}

	/**
	 * Renders the ball's image. 
	 * @param renderer - The renderer to draw the ball's sprite.
	 */
	public final void render(Renderer3D renderer) {
		// After moveTowards, one frame is drawn at the target; later frames use the committed x
		// and y.
		if (moved) {
			sprite.setPosition(targetX, targetY, -0.48f);
			moved = false;
		} else {
			sprite.setPosition(x, y, -0.48f);
		}
		// If either component is zero, the previous heading is kept.
		if (velocity.getX() != 0 && velocity.getY() != 0)
			angle = (float) (StringTableLoader.atan2(velocity.getX(), velocity.getY()) * 180 / Math.PI);
		sprite.rotate(180 - angle, 0, 0, 1);
		sprite.spin(-rotation, 1, 0, 0);
		sprite.scale(RADIUS * 0.8f, RADIUS * 0.8f, RADIUS * 0.8f);
		renderer.drawModel(sprite);
	}

	/**
	 * @return ball size on normalized coordinates.
	 */
	public static float getRadius() {
		return RADIUS;
	}
}
