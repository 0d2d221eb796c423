/*
 * Drives the game's scenes through the canvas and checks them from the outside, using Harness to
 * start the MIDlet. Most tests end the game loop first and advance scenes with Harness.run or
 * direct calls, so each result is exact. Tests that use Harness.start keep the loop running and
 * poll state with waitFor. GameScene.levelType and SpecialScene.levelType are static and are read
 * by loadScene and startSpecial, so every test that sets one puts it back to 0. The actor and
 * frame helpers build actor definitions and keyframe streams in memory with DataOutputStream.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LevelTest {

    /**
     * activeScene is private, so it is read by reflection; this shows which scene the canvas
     * switched to after each key or call.
     */
    private static Scene active(BowlingCanvas canvas) {
        return (Scene) Harness.field(canvas, "activeScene");
    }

    /** An actor definition: model, texture, x, y, z, delay, acting time, group, rank. */
    static ByteArrayInputStream actor(float x, float y, float delay, float actTime, int group, int rank) throws IOException {
        // Each call returns a fresh stream holding exactly one definition, since a constructor
        // reads it to the end of its fields.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("walker");
        out.writeUTF("walker.png");
        out.writeFloat(x);
        out.writeFloat(y);
        // z is 0 for every actor built here.
        out.writeFloat(0.0F);
        out.writeFloat(delay);
        out.writeFloat(actTime);
        out.writeInt(group);
        out.writeInt(rank);
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    @Test
    public void eachLevelTypeLoadsRunsAndLeavesForTheMenu() throws Exception {
        // The index into kinds is the level type, so type 0 must load Level2 and type 3
        // ShuffleLevel. Sixty frames of 0.02 s run each level for 1.2 s before key -7 returns it
        // to MainMenu.
        BowlingCanvas canvas = Harness.startStopped();
        Class[] kinds = {Level2.class, GameScene.class, ImageCache.class, ShuffleLevel.class, QuestionLoader.class, LevelType5Scene.class, LevelType6Scene.class};
        for (int type = 0; type < kinds.length; type++) {
            GameScene.levelType = type;
            canvas.loadScene();
            Scene level = active(canvas);
            assertSame(kinds[type], level.getClass());
            Harness.run(level, 60);
            Harness.pressAndRelease(canvas, -7);
            assertTrue(active(canvas) instanceof MainMenu);
        }
        // levelType is shared with the other tests, so it goes back to the default here.
        GameScene.levelType = 0;
    }

    @Test
    public void thePuzzleShowsItsBarWaitsForAKeyAndSkipsTheIntroOnRestart() throws Exception {
        BowlingCanvas canvas = Harness.startStopped();
        canvas.startPuzzle();
        PuzzleScreen puzzle = (PuzzleScreen) active(canvas);
        assertEquals(3, puzzle.sequence.length);
        // The sequence's three entries must all differ, which takes all three pairwise checks.
        assertTrue(puzzle.sequence[0] != puzzle.sequence[1] && puzzle.sequence[1] != puzzle.sequence[2] && puzzle.sequence[0] != puzzle.sequence[2]);
        Image screen = Image.createImage(Screen.width, Screen.height);
        puzzle.paintOverlay(screen.getGraphics());
        // A pixel 5 from the bottom must stay black and one 30 from the bottom must be white, so
        // the bar is drawn above the last few rows.
        assertEquals(0, Harness.pixel(screen, 5, Screen.height - 5));
        assertEquals(0xFFFFFF, Harness.pixel(screen, 5, Screen.height - 30));
        Harness.run(puzzle, 60);
        // After 1.2 s the puzzle waits in state 22; key -1 moves it to 24. restartLevel builds a
        // new PuzzleScreen that starts at 22 with no intro.
        assertEquals(22, puzzle.state);
        canvas.keyPressed(-1);
        assertEquals(24, puzzle.state);
        canvas.restartLevel();
        puzzle = (PuzzleScreen) active(canvas);
        assertEquals(22, puzzle.state);
    }

    @Test
    public void aResultRetriesItsLevelOrLeavesOnAnyKey() throws Exception {
        BowlingCanvas canvas = Harness.startStopped();
        // A level is loaded first, so restartLevel has a Level2 to retry from the result.
        canvas.loadScene();
        canvas.startResult(true);
        assertTrue(Harness.overlayPixels(active(canvas)) > 0);
        canvas.restartLevel();
        assertSame(Level2.class, active(canvas).getClass());
        canvas.startResult(false);
        // A failed result leaves for the menu on key -1.
        Harness.pressAndRelease(canvas, -1);
        assertTrue(active(canvas) instanceof MainMenu);
    }

    @Test
    public void eachSpecialLevelStartsAndLeaves() throws Exception {
        BowlingCanvas canvas = Harness.startStopped();
        // Types 0 and 1 both give SpecialScene; type 2 gives SpecialAltScene.
        Class[] kinds = {SpecialScene.class, SpecialScene.class, SpecialAltScene.class};
        for (int type = 0; type < 3; type++) {
            SpecialScene.levelType = type;
            canvas.startSpecial();
            assertSame(kinds[type], active(canvas).getClass());
            Harness.pressAndRelease(canvas, -6);
            assertTrue(active(canvas) instanceof MainMenu);
        }
        SpecialScene.levelType = 0;
    }

    @Test
    public void resetToGameRestartsTheLevelAndLeavesTheMenuToBeRebuilt() throws Exception {
        BowlingCanvas canvas = Harness.startStopped();
        canvas.loadScene();
        Level2 level = (Level2) active(canvas);
        Harness.run(level, 60);
        canvas.keyPressed(-5);
        // Key -5 (the fire key) takes the level from 22 to 24. resetToGame sets it back to 22 on
        // the same object and clears the score.
        assertEquals(24, level.state);
        GameScene.score = 7;
        canvas.resetToGame();
        assertEquals(0, GameScene.score);
        assertEquals(22, level.state);
        Scene menu = canvas.getMenuScene();
        Harness.pressAndRelease(canvas, -7);
        // The menu object kept before leaving must be replaced by a new one.
        assertNotSame(menu, canvas.getMenuScene());
    }

    @Test
    public void theShuffleLevelBringsItsActorsFromItsFileAndPlaysToItsResult() throws Exception {
        // The loop keeps running here, so state changes come from the game thread and are polled.
        BowlingCanvas canvas = Harness.start();
        GameScene.levelType = 3;
        canvas.loadScene();
        GameScene.levelType = 0;
        ShuffleLevel level = (ShuffleLevel) active(canvas);
        assertEquals(3, level.choiceCount);
        Vector seen = new Vector();
        for (int i = 0; i < 3; i++) {
            // Each of the three choices must differ from currentChoice and from the choices before
            // it.
            assertTrue(level.choices[i] != level.currentChoice && !seen.contains(new Integer(level.choices[i])));
            seen.addElement(new Integer(level.choices[i]));
        }
        assertArrayEquals(new int[] {10, 11}, level.actorIds);
        assertTrue(level.actors.getActor(1) instanceof Walker);
        Harness.waitFor(() -> level.state == 22);
        canvas.keyPressed(-5);
        Harness.waitFor(() -> active(canvas) instanceof ResultScene);
        // After the result opens, order must hold the level's final sequence 0, 2, 3, 1.
        assertArrayEquals(new int[] {0, 2, 3, 1}, level.order);
    }

    @Test
    public void theQuestionReadsItsRecordAndDrawsAWrongOption() throws Exception {
        BowlingCanvas canvas = Harness.startStopped();
        GameScene.levelType = 4;
        canvas.loadScene();
        GameScene.levelType = 0;
        QuestionLoader question = (QuestionLoader) active(canvas);
        assertEquals(4, question.width);
        assertEquals(4, question.height);
        assertFalse(question.hasBonus);
        assertEquals(1, question.speed);
        // The first option must be a valid index below 4 and must not equal the answer.
        assertTrue(question.options[0] >= 0 && question.options[0] < 4 && question.options[0] != question.answer);
    }

    /**
     * One keyframe is a long time and thirteen floats: x at index 0, y at 1, the yaw target at 6,
     * and 1 in the last two.
     */
    private static void frame(DataOutputStream out, long time, float x, float y, float yawTarget) throws IOException {
        out.writeLong(time);
        float[] values = {x, y, 0, 0, 0, 0, yawTarget, 0, 0, 0, 0, 1, 1};
        for (int i = 0; i < values.length; i++) {
            out.writeFloat(values[i]);
        }
    }

    @Test
    public void aKeyframeActorFollowsItsFramesInAQuarterSecond() throws Exception {
        Harness.startStopped();
        Assets.init();
        // Frame times are 5, 3 and 9, so they arrive out of order.
        KeyframeReader actor = new KeyframeReader(new Scene2(), actor(0, 0, 0, 0, -1, 0), 0, Assets.loader, 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        frame(out, 5, 1, 2, 90);
        frame(out, 3, 50, 50, 0);
        frame(out, 9, 1, 7, 90);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        actor.readFrame(in);
        actor.update(0.1F);
        actor.applyFrame(0.1F);
        // After 0.1 s of a quarter-second move toward x 1, x is 0.4 (1 × 0.1 / 0.25), and the
        // committed yaw is 90 × 0.4 = 36.
        assertEquals(0.4F, actor.getPose().getX(), 1e-5);
        assertEquals(36.0F, actor.node.getCommitted()[3], 1e-3);
        actor.update(0.1F);
        actor.applyFrame(0.1F);
        assertEquals(36.0F, actor.node.getCommitted()[3], 1e-3);
        actor.update(0.1F);
        actor.applyFrame(0.1F);
        // At 0.3 s x is 1.2, and it stays 1.2 one step later, when the committed yaw is back to 0.
        assertEquals(1.2F, actor.getPose().getX(), 1e-5);
        actor.update(0.1F);
        actor.applyFrame(0.1F);
        assertEquals(1.2F, actor.getPose().getX(), 1e-5);
        assertEquals(0.0F, actor.node.getCommitted()[3], 0.0F);
        actor.readFrame(in);
        actor.readFrame(in);
        // After the two remaining frames are read, lastY holds 7 from the frame with time 9.
        assertEquals(7.0F, GameScene.lastY, 0.0F);
        actor.deactivate();
        actor.update(0.1F);
        // Once deactivated, an update leaves x where it was.
        assertEquals(1.2F, actor.getPose().getX(), 1e-5);
    }

    @Test
    public void aWalkerWaitsOutItsDelayThenWalksAndIdles() throws Exception {
        Harness.startStopped();
        Assets.init();
        // Delay is 0.5 s and acting time 1.0 s.
        Walker walker = new Walker(new Scene2(), actor(0, 0, 0.5F, 1.0F, -1, 0), 0, Assets.loader, 2);
        walker.update(0.25F);
        walker.update(0.25F);
        // Two 0.25 s steps only use up the delay, so the walker has not started and y is still 0.
        assertFalse(walker.started);
        assertEquals(0.0F, walker.getPose().getY(), 0.0F);
        for (int i = 0; i < 10; i++) {
            walker.update(0.25F);
        }
        assertTrue(walker.started);
        // Ten more steps (2.5 s) start the walker and leave y at 1.0, where it idles.
        assertEquals(1.0F, walker.getPose().getY(), 1e-5);
    }

    @Test
    public void aTileOnItsBoardAnswersSidesPicksPointsTakesAttachmentsAndDrawsByPriority() throws Exception {
        BowlingCanvas canvas = Harness.start();
        Assets.init();
        Level2 level = new Level2(canvas);
        // Side 0 is open but side 1 is not, side 2 is lit but side 0 is not, and kind 4 is enabled
        // where kind 9 is not.
        Tile tile = new Tile(level, 1, 0, 0.0F, 4);
        assertTrue(tile.hasSideOpen(0));
        assertFalse(tile.hasSideOpen(1));
        assertTrue(tile.hasSideLit(2));
        assertFalse(tile.hasSideLit(0));
        assertTrue(tile.isEnabled());
        assertFalse(new Tile(level, 1, 0, 0.0F, 9).isEnabled());
        Hit hit = tile.pickPoint(0.25F, 0.75F);
        // Point (0.25, 0.75) maps to (-0.25, 0.25); x 1.5 lies off the tile and gives null.
        assertEquals(-0.25F, hit.getX(), 1e-6);
        assertEquals(0.25F, hit.getY(), 1e-6);
        assertNull(tile.pickPoint(1.5F, 0.5F));
        tile.update();
        Actor taker = new Actor(level.actors, actor(0.25F, 4, 0, 0, -1, 0), 0, Assets.loader, 3);
        // The first attach returns 10 and sets lastSlot to 9; the same actor attaching again gets
        // -1.
        assertEquals(10, tile.tryAttach(taker));
        assertEquals(9, GameScene.lastSlot);
        assertEquals(-1, tile.tryAttach(taker));
        final Vector drawn = new Vector();
        Actor[] actors = new Actor[6];
        for (int i = 0; i < 6; i++) {
            final int id = i;
            // Actor i stands at y = i except actor 2, which stands at y 5; each records its id
            // when drawn.
            actors[i] = new Actor(level.actors, actor(0, i == 2 ? 5 : i, 0, 0, -1, 0), 0, Assets.loader, i) {
                public void draw(Renderer3D renderer) {
                    drawn.addElement(new Integer(id));
                }
            };
        }
        tile.setPending(1);
        tile.setPending(2);
        tile.setPending(3);
        Renderer3D renderer = canvas.getRenderer();
        // The renderer is taken from the live canvas and used only after the loop has ended, so
        // the game thread does not draw with it.
        canvas.stopGame();
        Harness.waitFor(() -> !Harness.gameLoopRunning());
        renderer.beginFrame(Image.createImage(10, 10).getGraphics());
        tile.render(renderer, actors);
        renderer.endFrame();
        // Only the three pending actors are drawn, in the order 2, 3, 1.
        assertEquals("[2, 3, 1]", drawn.toString());
    }

    @Test
    public void aTriangleAreaContainsItsInsideAndGivesItsPlane() {
        // The triangle's corners are (0,0,0), (1,0,0) and (0,1,0), in the plane z = 0.
        TriangleHitArea area = new TriangleHitArea(0, 0, 0, 1, 0, 0, 0, 1, 0);
        assertTrue(area.contains(0.2F, 0.2F));
        // (0.2, 0.2) is inside because 0.2 + 0.2 < 1; (0.8, 0.8) is outside because 1.6 > 1.
        assertFalse(area.contains(0.8F, 0.8F));
        // The plane's normal points along z (either sign), and d is 0 because the plane passes
        // through the origin.
        assertEquals(1.0F, Math.abs(area.getPlane().getNz()), 1e-6);
        assertEquals(0.0F, area.getPlane().getD(), 1e-6);
    }
}
