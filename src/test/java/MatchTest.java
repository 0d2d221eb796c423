/*
 * Plays whole matches through the canvas with keys, pointer events and frame steps, reading
 * private state by reflection through Harness. Most tests build a live match on a stopped canvas
 * and advance it with Harness.run or match.update, so that timing does not depend on a running
 * loop. The goal helper places the ball in front of a goal and then steps frames until the replay
 * and the score banner have finished. Scores go to GameScene.score and to the private aiScore, and
 * the menu keys carry them into GameScene.bestScore and Settings.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MatchTest {

    /**
     * Every manual step uses the harness frame time, so the frame counts below translate into the
     * same simulated time as Harness.run.
     */
    private static final float DT = Harness.DT;

    private static Scene active(BowlingCanvas canvas) {
        return (Scene) Harness.field(canvas, "activeScene");
    }


    /** Sends the ball into the goal at the end of the sign of y and plays out the replay. */
    private static void goal(FoosGameScreen match, float y) throws Exception {
        Ball ball = (Ball) Harness.field(match, "ball");
        ball.setNext(0.0F, y * 1.9F);
        ball.commitPosition();
        ball.setVelocity(0.0F, y * 2.0F);
        Harness.run(match, 10);
        assertTrue(match.isScoreBannerVisible() || !FoosGameScreen.playing);
        for (int i = 0; i < 2000 && (!FoosGameScreen.playing || match.isScoreBannerVisible()) && !((Boolean) Harness.field(match, "gameOver")).booleanValue(); i++) {
            match.update(DT);
        }
    }

    @Test
    public void playStartsAMatchThatReachesLivePlay() throws Exception {
        // Harness.start runs the real loop, so reaching live play has to be polled with waitFor
        // instead of being stepped.
        BowlingCanvas canvas = Harness.start();
        // Key -5 on the main menu starts a match and sets the status that the next assertion
        // expects.
        canvas.keyPressed(-5);
        assertTrue(active(canvas) instanceof FoosGameScreen);
        assertEquals(24, GameScene.getStatus());
        Harness.waitFor(() -> FoosGameScreen.playing);
        canvas.stopGame();
    }

    /**
     * Reads a float field, such as dragX, from one of the match's rod objects, both of which are
     * reached by reflection.
     */
    private static float drag(FoosGameScreen match, String rods, String axis) {
        return ((Float) Harness.field(Harness.field(match, rods), axis)).floatValue();
    }

    /** Stops the ball beyond the reach of every rod, so that it blocks none. */
    private static void park(FoosGameScreen match) {
        Ball ball = (Ball) Harness.field(match, "ball");
        ball.setNext(0.0F, 1.5F);
        ball.commitPosition();
        ball.setVelocity(0.0F, 0.0F);
    }

    /** Holds the key long enough for the full key speed, and runs the frames. */
    private static void hold(BowlingCanvas canvas, FoosGameScreen match, int key, int frames) throws Exception {
        // Pressing, sleeping and only then running the frames means that every counted frame moves
        // at full key speed. The release comes after the frames, so the key is held throughout.
        canvas.keyPressed(key);
        Thread.sleep(120);
        Harness.run(match, frames);
        canvas.keyReleased(key);
    }

    @Test
    public void heldKeysAndADragMoveThePlayersRod() throws Exception {
        BowlingCanvas canvas = Harness.startStopped();
        FoosGameScreen match = Harness.liveMatch(canvas);
        Chain rod = (Chain) Harness.field(match, "leftRods");
        // Parks the ball so that no rod can touch it, which would otherwise stop the rod and
        // change the positions checked below.
        park(match);
        hold(canvas, match, -4, 10);
        // Ten frames of key -4 push the rod to 1.0 and hold it there.
        assertEquals(1.0F, rod.getCurrentX(), 1e-5);
        hold(canvas, match, -3, 2);
        // Two frames of the opposite key bring the rod from 1.0 to 0.6, which is 0.2 per frame.
        assertEquals(0.6F, rod.getCurrentX(), 1e-3);
        canvas.pointerPressed(100, 100);
        // A 35-pixel drag to the left moves the rod by 240 / Screen.width. With the 176-pixel
        // width that is about 1.36, so the expected x is about -0.76.
        canvas.pointerDragged(100 - 35, 100);
        Harness.run(match, 1);
        assertEquals(0.6F - 240.0F / Screen.width, rod.getCurrentX(), 1e-3);
    }

    @Test
    public void aGoalAtEachEndScoresForItsSideAndItsReplayShowsEachRodWhereItWas() throws Exception {
        BowlingCanvas canvas = Harness.startStopped();
        FoosGameScreen match = Harness.liveMatch(canvas);
        assertTrue(FoosGameScreen.playing);
        park(match);
        // Moves the player's rod to 1.0 before the goal, so that the rod positions recorded for
        // the replay can be checked against known values.
        hold(canvas, match, -4, 10);
        goal(match, -1.0F);
        assertEquals(1, GameScene.score);
        // After the replay the player's dragX is still 1.0 and the AI's is below 0.9, so each
        // side's rod keeps its own position.
        assertEquals(1.0F, drag(match, "leftRods", "dragX"), 1e-3);
        assertTrue(drag(match, "rightRods", "dragX") < 0.9F);
        assertTrue(FoosGameScreen.playing);
        // A goal at the positive end raises only aiScore and leaves the player's score at 1.
        goal(match, 1.0F);
        assertEquals(1, ((Integer) Harness.field(match, "aiScore")).intValue());
        assertEquals(1, GameScene.score);
    }

    @Test
    public void aMatchToFiveEndsAndAnyKeyKeepsTheScores() throws Exception {
        BowlingCanvas canvas = Harness.startStopped();
        FoosGameScreen match = Harness.liveMatch(canvas);
        assertTrue(FoosGameScreen.playing);
        for (int i = 0; i < 5; i++) {
            // Five goals at the negative end give the player 5, which ends the match.
            goal(match, -1.0F);
        }
        assertTrue(((Boolean) Harness.field(match, "gameOver")).booleanValue());
        // The game-over overlay must have drawn at least one non-black pixel.
        assertTrue(Harness.overlayPixels(match) > 0);
        // Any key leaves the finished match. The main menu then shows the scores that were kept:
        // the best score and the total are 5, and one game has been played.
        Harness.pressAndRelease(canvas, -5);
        assertTrue(active(canvas) instanceof MainMenu);
        assertEquals(21, GameScene.getStatus());
        assertEquals(5, GameScene.bestScore);
        assertEquals(1, Settings.gamesPlayed);
        assertEquals(5, Settings.totalScore);
    }

    @Test
    public void pauseResumeAndRestart() throws Exception {
        BowlingCanvas canvas = Harness.startStopped();
        FoosGameScreen match = Harness.liveMatch(canvas);
        assertTrue(FoosGameScreen.playing);
        // Key -7 during play shows the shared menu scene, which here acts as the pause menu, and
        // -5 resumes the same match object.
        Harness.pressAndRelease(canvas, -7);
        assertSame(canvas.getMenuScene(), active(canvas));
        Harness.press(canvas, -5);
        assertSame(match, active(canvas));
        // A tap near the top-right corner pauses the game as well.
        canvas.pointerPressed(Screen.width - 10, 10);
        canvas.pointerReleased(Screen.width - 10, 10);
        assertSame(canvas.getMenuScene(), active(canvas));
        Harness.press(canvas, -5);
        // hideNotify while paused keeps the pause menu up instead of resuming.
        canvas.hideNotify();
        assertSame(canvas.getMenuScene(), active(canvas));
        // Key -6 from the pause menu quits to the main menu. From there -5 starts a new match and
        // does not reuse the paused one.
        Harness.press(canvas, -6);
        assertTrue(active(canvas) instanceof MainMenu);
        assertEquals(21, GameScene.getStatus());
        Harness.press(canvas, -5);
        assertTrue(active(canvas) instanceof FoosGameScreen);
        assertNotSame(match, active(canvas));
    }

    @Test
    public void statsAreKeptForTheNextStart() throws Exception {
        BowlingCanvas canvas = Harness.startStopped();
        FoosGameScreen match = Harness.liveMatch(canvas);
        assertTrue(FoosGameScreen.playing);
        goal(match, -1.0F);
        goal(match, -1.0F);
        // Pauses, quits to the main menu and then uses -7, which leaves the game and saves the
        // settings, as MenuTest also checks.
        Harness.pressAndRelease(canvas, -7);
        Harness.press(canvas, -6);
        Harness.press(canvas, -7);
        // Clears the statics in memory so that the values checked after Harness.launch can only
        // come from what was saved and then loaded again.
        GameScene.bestScore = 0;
        Settings.gamesPlayed = 0;
        Settings.totalScore = 0;
        Harness.launch().stopGame();
        assertEquals(2, GameScene.bestScore);
        assertEquals(1, Settings.gamesPlayed);
        assertEquals(2, Settings.totalScore);
    }
}
