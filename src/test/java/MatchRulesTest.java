/*
 * Tests the match rules one object at a time on a single stopped canvas, building a fresh
 * FoosGameScreen before each test so that scores and ball state never leak between tests. Balls
 * are placed with setNext followed by commitPosition, then given a velocity, and stepped with
 * update, which returns true only when a goal is scored. Rods are Chain objects, moved with
 * setTarget and commitTarget and tested with resolveCollision. The last test drives the replay
 * TrailBuffer directly.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MatchRulesTest {

    private static BowlingCanvas canvas;
    private FoosGameScreen match;

    @BeforeClass
    public static void startCanvas() throws Exception {
        canvas = Harness.startStopped();
    }

    @Before
    public void newMatch() {
        match = new FoosGameScreen(canvas);
    }

    /**
     * Builds a ball whose current and next positions both sit at (x, y), because commitPosition
     * copies the next position in, and then gives it a velocity so that the next update starts
     * from rest at that point.
     */
    private Ball ballAt(float x, float y, float vx, float vy) {
        Ball ball = new Ball(match);
        ball.setNext(x, y);
        ball.commitPosition();
        ball.setVelocity(vx, vy);
        return ball;
    }

    @Test
    public void wallsBounceTheBallAndSlowIt() {
        // Unbounced, 0.8 + 1.0 * 0.1 would reach 0.9. The expected 0.82 stops short of that, and
        // the velocity flips sign while keeping 90 percent of its size, so the wall both reflects
        // and slows the ball.
        Ball ball = ballAt(0.8F, 0.0F, 1.0F, 0.0F);
        assertFalse(ball.update(0.1F));
        assertEquals(0.82F, ball.getNextX(), 1e-6);
        assertEquals(-0.9F, ball.getVelocityX(), 1e-5);
        // The same check on the y axis, at an x of 0.6 that lies beside the goal mouth: 1.8 + 0.1
        // = 1.9 becomes 1.82, with vy going from 1.0 to -0.9.
        ball = ballAt(0.6F, 1.8F, 0.0F, 1.0F);
        assertFalse(ball.update(0.1F));
        assertEquals(1.82F, ball.getNextY(), 1e-6);
        assertEquals(-0.9F, ball.getVelocity().getY(), 1e-5);
    }

    @Test
    public void theGoalCountsOnlyPastItsLine() throws Exception {
        // Reads the private AI score by reflection so that the goal can be measured as an increase
        // of exactly one.
        int aiScore = ((Integer) Harness.field(match, "aiScore")).intValue();
        Ball ball = ballAt(0.0F, 1.8F, 0.0F, 0.3F);
        // At x = 0, inside the mouth, the first step reaches only 1.83 and must neither score nor
        // bounce, which is why vy has to stay positive.
        assertFalse(ball.update(0.1F));
        assertTrue(ball.getVelocity().getY() > 0.0F);
        ball.commitPosition();
        // Each step adds 0.03, so a goal is expected within a few steps. The loop stops at the
        // first update that returns true and is capped at 10 steps, reaching at most about 2.13.
        for (int i = 0; i < 10 && !ball.update(0.1F); i++) {
            ball.commitPosition();
        }
        assertTrue(ball.getNextY() >= 1.91F);
        assertEquals(aiScore + 1, ((Integer) Harness.field(match, "aiScore")).intValue());
    }

    @Test
    public void aPlayerBouncesTheBallBack() {
        // The two arguments are only the ones the constructor needs here; the test uses the
        // chain's own rod layout and its default position.
        Chain rods = new Chain(null, -1);
        Ball ball = ballAt(0.0F, 0.1F, 0.0F, 1.5F);
        // The move runs from 0.1 to 0.25, so the ball crosses a rod within a single step instead
        // of starting inside one.
        ball.setNext(0.0F, 0.25F);
        assertTrue(rods.resolveCollision(ball, 0.1F));
        assertEquals(4, rods.getHitIndex());
        assertTrue(ball.getVelocity().getY() < 0.0F);
    }

    @Test
    public void aFastRodCapsTheBallSpeedAtFive() {
        Chain rods = new Chain(null, -1);
        // Commits x = -1 as the current position and then aims at x = 1. Within the 0.05 step the
        // rod therefore sweeps 2 units, a rod speed of 40 units per second, while the ball rests
        // in its path.
        rods.setTarget(-1.0F, 0.0F);
        rods.commitTarget();
        rods.setTarget(1.0F, 0.0F);
        Ball ball = ballAt(0.0F, 1.7F, 0.0F, 0.0F);
        ball.prepareMove();
        assertTrue(rods.resolveCollision(ball, 0.05F));
        assertEquals(0, rods.getHitIndex());
        // The cap holds whatever the rod speed: the ball's speed after the hit is exactly 5.
        assertEquals(5.0F, ball.getVelocity().length(), 1e-4);
    }

    @Test
    public void aRodSweepingABallAlreadyInReachStopsWhereItTouches() {
        Chain rods = new Chain(null, -1);
        // The rod starts from its default x and aims at 0.5. The ball at x = 0.1 is already within
        // reach of the sweep.
        rods.setTarget(0.5F, 0.0F);
        Ball ball = ballAt(0.1F, 1.7F, 0.0F, 0.0F);
        ball.prepareMove();
        assertTrue(rods.resolveCollision(ball, 0.05F));
        // The hit leaves the ball's x velocity at zero; the rod's stop is what absorbs the sweep.
        assertEquals(0.0F, ball.getVelocityX(), 1e-5);
        rods.commitTarget();
        // The rod does not reach the target 0.5 and comes to rest at 0.125, where it touches the
        // ball.
        assertEquals(0.125F, rods.getCurrentX(), 1e-5);
        // resetTarget drops the pending move so that the second case starts from a rod at rest.
        rods.resetTarget();
        rods.setTarget(0.5F, 0.0F);
        // With the ball at -0.1 the rod already touches it at its start, so after the commit it
        // has not moved from 0.0.
        ball = ballAt(-0.1F, 1.7F, 0.0F, 0.0F);
        ball.prepareMove();
        assertTrue(rods.resolveCollision(ball, 0.05F));
        rods.commitTarget();
        assertEquals(0.0F, rods.getCurrentX(), 1e-5);
    }

    @Test
    public void theAiStrikeLiftsItsKeeperToTheTopAndEnds() throws Exception {
        // Runs 100 frames first so that the match is past its opening and the AI is active.
        Harness.run(match, 100);
        Ball ball = (Ball) Harness.field(match, "ball");
        ball.setNext(0.78F, -1.7F);
        ball.commitPosition();
        ball.setVelocity(0.0F, 0.0F);
        // Places the ball near the right-hand x edge at y = -1.7, puts the AI keeper at the origin
        // and forces the strike to begin. The loop then records the keeper's highest y until the
        // AI disengages or 20 frames pass.
        AiState ai = (AiState) Harness.field(match, "aiState");
        Chain keeper = (Chain) Harness.field(match, "rightRods");
        keeper.setTarget(0.0F, 0.0F);
        keeper.commitTarget();
        ai.engaged = true;
        float top = -1.0F;
        for (int i = 0; i < 20 && ai.engaged; i++) {
            match.update(Harness.DT);
            top = Math.max(top, keeper.getCurrentY());
        }
        assertFalse(ai.engaged);
        // The keeper's peak must be exactly 0.6, and the strike must end within those 20 frames.
        assertEquals(0.6F, top, 1e-5);
    }

    @Test
    public void theReplayInterpolatesBetweenTheRecordedFrames() {
        TrailBuffer trail = new TrailBuffer();
        // Adds two frames with durations 0.2 and 0.1. Only the second moves the ball, to x = 10,
        // and it carries the flag and index 7.
        trail.addSample(0, 0, 0, 0, 0, 0, 0.2F, false, -1);
        trail.addSample(0, 0, 0, 0, 10, 0, 0.1F, true, 7);
        // A time of 0.05 yields no sample at all.
        assertNull(trail.sampleAt(0.05F));
        HitEvent sample = trail.sampleAt(0.15F);
        // At 0.15 the sample lies between the two frames: x is 7.5, between 0 and 10, and the
        // index comes from the later frame.
        assertEquals(7.5F, sample.getBallX(), 1e-4);
        assertEquals(7, sample.getIndex());
        // Adds 400 more frames of 0.01, which is 4 seconds on top of the 0.3 already stored. The
        // total then reads 3.0, so the buffer keeps its length to 3 seconds.
        for (int i = 0; i < 400; i++) {
            trail.addSample(0, 0, 0, 0, 0, 0, 0.01F, false, -1);
        }
        assertEquals(3.0F, trail.getTotalDuration(), 1e-3);
    }
}
