import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

public class ServerPathsTest {

    private StandInServer server;
    private BowlingCanvas canvas;

    @Before
    public void startServerAndGame() throws Exception {
        server = new StandInServer(0);
        System.setProperty("foos.server", "http://127.0.0.1:" + server.getPort());
        System.clearProperty("wireless.messaging.sms.smsc");
        canvas = Harness.startStopped();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("foos.server");
    }

    private static String shownText() throws Exception {
        return (String) Harness.field(MessageBox.class, "text");
    }

    private static boolean smsPending(BowlingCanvas canvas) throws Exception {
        return ((Boolean) Harness.field(canvas, "smsPending")).booleanValue();
    }

    @Test
    public void theScoresOfAFinishedMatchReachTheScoreServer() throws Exception {
        Harness.set(Settings.class, "userId", "42");
        Settings.playerName = "ANNA";
        Harness.liveMatch(canvas);
        GameScene.bestScore = 4;
        GameScene.score = 3;
        canvas.onResumeCheck();
        assertEquals(1, server.getUploads().size());
        assertTrue(server.getUploads().get(0).matches("111 -?\\d+ 42 ANNA best 4 score 3"));
        assertEquals("YOUR SCORES WERE SENT.", shownText());
        assertEquals(0, BowlingCanvas.downloadCount);
    }

    @Test
    public void withoutAProfileTheMenuAsksForOne() throws Exception {
        Harness.set(Settings.class, "userId", "");
        Harness.liveMatch(canvas);
        canvas.onResumeCheck();
        assertTrue(server.getUploads().isEmpty());
        assertEquals("CREATE A PROFILE TO SEND YOUR SCORES.", shownText());
    }

    @Test
    public void eachSmsRegionShowsItsTextAndTheUnlockStaysLocked() throws Exception {
        String[] prefixes = {"+420", "+421", "+48"};
        for (int region = 0; region < 3; region++) {
            System.setProperty("wireless.messaging.sms.smsc", prefixes[region] + "600000000");
            canvas.beginSubmit();
            assertEquals(Screen.smsRegions[region][0], shownText());
            assertTrue(smsPending(canvas));
            canvas.onSmsConfirmed("123456");
            assertTrue(smsPending(canvas));
            canvas.cancelSubmit();
            assertFalse(smsPending(canvas));
        }
    }

    @Test
    public void anUnknownRegionAsksForThePhoneAndThePurchaseServerAnswersUnpaid() throws Exception {
        canvas.beginSubmit();
        assertTrue(MessageBox.isVisible());
        assertTrue(MessageBox.isFullScreen());
        canvas.keyReleased('6');
        canvas.keyReleased('0');
        canvas.keyReleased('1');
        canvas.keyReleased(-5);
        assertEquals("NO PAYMENT WAS MADE. THE GAME STAYS LOCKED.", shownText());
        assertFalse(MessageBox.isVisible());
        assertFalse(smsPending(canvas));
    }

    @Test
    public void aFailedPurchaseRequestShowsMessageFifteen() throws Exception {
        String failure = Screen.stringDecoder.decode(Screen.getText(15));
        server.stop();
        canvas.submitScore("601");
        assertEquals(failure, shownText());
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply = {0, 3, 'E', 'R', 'R'};
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        refusing.start();
        System.setProperty("foos.server", "http://127.0.0.1:" + refusing.getAddress().getPort());
        MessageBox.clear();
        canvas.submitScore("601");
        refusing.stop(0);
        assertEquals(failure, shownText());
    }

    @Test
    public void thePaymentRequestShowsTheEndAdWhereThePhoneClosesTheGameFirst() throws Exception {
        int shown = VservManager.endAdsRequested;
        BowlingCanvas.showAdsOnPayment();
        assertEquals(shown, VservManager.endAdsRequested);
        Harness.platformMustExitFirst();
        BowlingCanvas.showAdsOnPayment();
        assertEquals(shown + 1, VservManager.endAdsRequested);
    }

    @Test
    public void theStartBannerShowsOpensAndIsSkippedAfterItsDelay() throws Exception {
        Settings.bannerEnabled = true;
        canvas.resetScenes();
        MainMenu menu = (MainMenu) canvas.getMenuScene();
        assertTrue(Harness.overlayPixels(menu) > 0);
        Settings.skipDelay = 3.0F;
        Harness.press(canvas, -6);
        assertSame(menu, Harness.field(canvas, "activeScene"));
        Harness.press(canvas, -5);
        assertTrue(Harness.overlayPixels(menu) > 0);
        menu.update(3.1F);
        Harness.press(canvas, -6);
        assertFalse(Settings.bannerEnabled);
        assertTrue(Harness.field(canvas, "activeScene") instanceof FoosGameScreen);
    }
}
