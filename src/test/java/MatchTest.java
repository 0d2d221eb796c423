import static org.junit.Assert.*;

import org.junit.Test;

public class MatchTest {

    private static final float DT = Harness.DT;

    private static Scene active(BowlingCanvas canvas) throws Exception {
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
        BowlingCanvas canvas = Harness.start();
        canvas.keyPressed(-5);
        assertTrue(active(canvas) instanceof FoosGameScreen);
        assertEquals(24, GameScene.getStatus());
        Harness.waitFor(() -> FoosGameScreen.playing);
        canvas.stopGame();
    }

    @Test
    public void aGoalAtEachEndScoresForItsSide() throws Exception {
        BowlingCanvas canvas = Harness.startStopped();
        FoosGameScreen match = Harness.liveMatch(canvas);
        assertTrue(FoosGameScreen.playing);
        goal(match, -1.0F);
        assertEquals(1, GameScene.score);
        assertTrue(FoosGameScreen.playing);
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
            goal(match, -1.0F);
        }
        assertTrue(((Boolean) Harness.field(match, "gameOver")).booleanValue());
        assertTrue(Harness.overlayPixels(match) > 0);
        canvas.keyReleased(-5);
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
        canvas.keyReleased(-7);
        assertSame(canvas.getMenuScene(), active(canvas));
        Harness.press(canvas, -5);
        assertSame(match, active(canvas));
        canvas.pointerPressed(Screen.width - 10, 10);
        canvas.pointerReleased(Screen.width - 10, 10);
        assertSame(canvas.getMenuScene(), active(canvas));
        Harness.press(canvas, -5);
        canvas.hideNotify();
        assertSame(canvas.getMenuScene(), active(canvas));
        Harness.press(canvas, -6);
        assertTrue(active(canvas) instanceof MainMenu);
        assertEquals(21, GameScene.getStatus());
        Harness.press(canvas, -5);
        assertNotSame(match, active(canvas));
    }

    @Test
    public void statsAreKeptForTheNextStart() throws Exception {
        BowlingCanvas canvas = Harness.startStopped();
        FoosGameScreen match = Harness.liveMatch(canvas);
        assertTrue(FoosGameScreen.playing);
        goal(match, -1.0F);
        goal(match, -1.0F);
        canvas.keyReleased(-7);
        Harness.press(canvas, -6);
        Harness.press(canvas, -7);
        GameScene.bestScore = 0;
        Settings.gamesPlayed = 0;
        Settings.totalScore = 0;
        Harness.launch().stopGame();
        assertEquals(2, GameScene.bestScore);
        assertEquals(1, Settings.gamesPlayed);
        assertEquals(2, Settings.totalScore);
    }
}
