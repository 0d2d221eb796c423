/*
 * Checks the main menu on a running canvas: startup, the scores overlay, and the exit key, which
 * stops the game loop and saves the settings. Each test starts its own canvas and stops it, or
 * lets the exit key stop it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {

    @Test
    public void startsToTheMenu() throws Exception {
        BowlingCanvas canvas = Harness.start();
        // Redirects System.out while the frames run and restores it before asserting, so a clean
        // start must print nothing at all.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(log));
        Harness.frames();
        System.setOut(out);
        assertEquals("", log.toString());
        assertTrue(canvas.getMenuScene() instanceof MainMenu);
        assertEquals(176, Screen.width);
        // Zero overlay pixels means that no overlay is drawn over the fresh menu.
        assertEquals(0, Harness.overlayPixels(canvas.getMenuScene()));
        canvas.stopGame();
    }

    @Test
    public void scoresViewOpensAndCloses() throws Exception {
        BowlingCanvas canvas = Harness.start();
        // Key -6 opens the scores view, so overlay pixels appear; -5 closes it again.
        canvas.keyPressed(-6);
        Harness.frames();
        assertTrue(Harness.overlayPixels(canvas.getMenuScene()) > 0);
        canvas.keyPressed(-5);
        Harness.frames();
        assertEquals(0, Harness.overlayPixels(canvas.getMenuScene()));
        canvas.stopGame();
    }

    @Test
    public void rightSoftKeyExitsSavingTheSettings() throws Exception {
        BowlingCanvas canvas = Harness.start();
        // Sets a best score and exits with -7. Zeroing the value and then calling Settings.load
        // brings back 4 only if the exit wrote it.
        GameScene.bestScore = 4;
        canvas.keyPressed(-7);
        Harness.waitFor(() -> !Harness.gameLoopRunning());
        GameScene.bestScore = 0;
        Settings.load();
        assertEquals(4, GameScene.bestScore);
    }
}
