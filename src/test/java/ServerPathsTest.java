/*
 * Points the game's network calls at an HttpServer on loopback and checks what gets posted and
 * what gets shown. serve encodes each reply text with writeUTF. The handler takes the body as a
 * single hex token, turns it back into bytes, and stores both the request path and a
 * DataInputStream over those bytes, so a test can read the post field by field in the order the
 * game wrote it. Tests then drive the SMS and purchase flows through the canvas and read
 * MessageBox's private text and type by reflection.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ServerPathsTest {

    /**
     * The exact message text the purchase server sends back in the unpaid case. The test expects
     * the game to show it word for word.
     */
    private static final String UNPAID = "NO PAYMENT WAS MADE. THE GAME STAYS LOCKED.";

    /**
     * Vectors are filled on the server's handler thread and read by the test, one path and one
     * decoded post for each request.
     */
    private final Vector paths = new Vector();
    private final Vector posts = new Vector();
    private HttpServer server;
    private BowlingCanvas canvas;

    @Before
    public void startGame() throws Exception {
        // Clearing the SMSC property before every test means that no SMS region matches unless a
        // test sets one.
        System.clearProperty("wireless.messaging.sms.smsc");
        canvas = Harness.startStopped();
    }

    @After
    public void stopServer() {
        // The server is only created by tests that call serve. The cleanup stops it at once and
        // clears the properties that point the game at it.
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("foos.server");
        System.clearProperty("foos.user");
        System.clearProperty("foos.name");
    }

    /** Points the game at a loopback server that keeps each post, decoded, and answers with the texts. */
    private void serve(String... reply) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < reply.length; i++) {
            out.writeUTF(reply[i]);
        }
        final byte[] data = bytes.toByteArray();
        // Port 0 lets the system pick a free port; the chosen port is then written into
        // foos.server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Scanner.next reads only up to the first whitespace, so the body is taken as a
                // single hex token and decoded two digits per byte.
                String hex = new java.util.Scanner(exchange.getRequestBody()).next();
                byte[] post = new byte[hex.length() / 2];
                for (int i = 0; i < post.length; i++) {
                    post[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                }
                paths.addElement(exchange.getRequestURI().getPath());
                posts.addElement(new DataInputStream(new ByteArrayInputStream(post)));
                // A length of -1 tells HttpServer that there is no body, which is what an empty
                // reply needs. Writing the empty array afterwards adds nothing.
                exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
                exchange.getResponseBody().write(data);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("foos.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** The one post the server took, which went to the path. */
    private DataInputStream post(String path) {
        // Fails unless exactly one request arrived and it went to the given path.
        assertEquals(1, posts.size());
        assertEquals(path, paths.elementAt(0));
        return (DataInputStream) posts.elementAt(0);
    }

    private static String shownText() throws Exception {
        return (String) Harness.field(MessageBox.class, "text");
    }

    private static int boxType() throws Exception {
        return ((Integer) Harness.field(MessageBox.class, "type")).intValue();
    }

    private static boolean smsPending(BowlingCanvas canvas) throws Exception {
        return ((Boolean) Harness.field(canvas, "smsPending")).booleanValue();
    }

    /**
     * Each character is sent as a key release, and -5 at the end confirms the entry.
     */
    private void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            canvas.keyReleased(keys.charAt(i));
        }
        canvas.keyReleased(-5);
    }

    @Test
    public void theProfileSettingSendsTheScoresOfAFinishedMatch() throws Exception {
        serve();
        // The user and name properties are set before the canvas is created, and the match needs
        // to be live. onResumeCheck then posts the best score and the current score.
        System.setProperty("foos.user", "42");
        System.setProperty("foos.name", "ANNA");
        canvas = Harness.startStopped();
        Harness.liveMatch(canvas);
        GameScene.bestScore = 4;
        GameScene.score = 3;
        canvas.onResumeCheck();
        DataInputStream upload = post("/m.php");
        // The post is read in the order it was written: a byte the test fixes at 111, an int the
        // test does not check, the user, the name, the best score and the current score.
        assertEquals(111, upload.readByte());
        upload.readInt();
        assertEquals("42", upload.readUTF());
        assertEquals("ANNA", upload.readUTF());
        assertEquals(4, upload.readInt());
        assertEquals(3, upload.readInt());
        assertEquals("YOUR SCORES WERE SENT.", shownText());
        // A score upload must not count as a download.
        assertEquals(0, BowlingCanvas.downloadCount);
    }

    @Test
    public void withoutTheProfileSettingTheMenuAsksForAProfile() throws Exception {
        serve();
        Harness.liveMatch(canvas);
        // Without the profile properties nothing is posted, and the box asks the player to create
        // a profile.
        canvas.onResumeCheck();
        assertTrue(posts.isEmpty());
        assertEquals("CREATE A PROFILE TO SEND YOUR SCORES.", shownText());
    }

    @Test
    public void eachSmsRegionShowsItsTextAndTheUnlockStaysLocked() throws Exception {
        String[] prefixes = {"+420", "+421", "+48"};
        for (int region = 0; region < 3; region++) {
            // Each SMSC prefix picks one region, and beginSubmit shows the first text of that
            // region's entry in Screen.smsRegions.
            System.setProperty("wireless.messaging.sms.smsc", prefixes[region] + "600000000");
            canvas.beginSubmit();
            assertEquals(Screen.smsRegions[region][0], shownText());
            assertTrue(smsPending(canvas));
            Scene menu = canvas.getMenuScene();
            // A code sent while the SMS is pending keeps the same menu and the same text, so the
            // game stays locked. cancelSubmit clears the pending flag before the next region is
            // tried.
            canvas.onSmsConfirmed("123456");
            assertSame(menu, canvas.getMenuScene());
            assertEquals(Screen.smsRegions[region][0], shownText());
            canvas.cancelSubmit();
            assertFalse(smsPending(canvas));
        }
    }

    @Test
    public void anUnknownRegionAsksForThePhoneAndThePurchaseServerAnswersUnpaid() throws Exception {
        // The replies stand for status, message, and three empty texts. With no SMS number in them
        // the flow ends at the message.
        serve("OK", UNPAID, "", "", "");
        canvas.beginSubmit();
        // With no SMSC known, beginSubmit opens a full-screen box that asks for the phone number.
        assertTrue(MessageBox.isVisible());
        assertTrue(MessageBox.isFullScreen());
        type("601");
        // Typing the number posts it to /buy.php after the fixed first byte. The server's message
        // is then shown and the box closes.
        DataInputStream request = post("/buy.php");
        assertEquals(111, request.readByte());
        assertEquals("601", request.readUTF());
        assertEquals(UNPAID, shownText());
        assertFalse(MessageBox.isVisible());
        assertFalse(smsPending(canvas));
    }

    @Test
    public void anSmsNumberFromTheServerOpensTheCodeBoxWhichRefusesTheCodeAndTheNextFormStaysCancellable() throws Exception {
        serve("OK", "SEND THE SMS.", "+420900", "BODY", "TOKEN");
        // Uses the running canvas and polls for the smaller code box, because it only appears
        // after the server has answered.
        canvas = Harness.start();
        canvas.beginSubmit();
        type("601");
        Harness.waitFor(() -> MessageBox.isVisible() && !MessageBox.isFullScreen());
        assertEquals(67, boxType());
        assertTrue(MessageBox.isVisible());
        Scene menu = canvas.getMenuScene();
        // Typing a code leaves the box type, the menu and the shown text unchanged, so the code is
        // not accepted.
        type("1234");
        assertEquals(67, boxType());
        assertSame(menu, canvas.getMenuScene());
        assertEquals("SEND THE SMS.", shownText());
        // Key -7 closes the code box and clears the pending SMS. A fresh beginSubmit after that
        // still opens the full-screen form, and -7 closes that too.
        canvas.keyReleased(-7);
        assertFalse(MessageBox.isVisible());
        assertFalse(smsPending(canvas));
        canvas.beginSubmit();
        assertTrue(MessageBox.isFullScreen());
        canvas.keyReleased(-7);
        assertFalse(MessageBox.isVisible());
        canvas.stopGame();
    }

    @Test
    public void aFailedPurchaseRequestShowsMessageFifteen() throws Exception {
        // Decodes text 15 from the string table so that the expected failure message comes from
        // the same source the game uses.
        String failure = Screen.stringDecoder.decode(Screen.getText(15));
        serve();
        // Stopping the server right away makes the request fail to connect. The second case
        // instead gets a reply whose status is not OK.
        server.stop(0);
        canvas.submitScore("601");
        assertEquals(failure, shownText());
        serve("ERR");
        // Clears the box between the two cases, so the second assertion cannot pass because of
        // text left over from the first.
        MessageBox.clear();
        canvas.submitScore("601");
        assertEquals(failure, shownText());
    }

    @Test
    public void thePaymentRequestShowsTheEndAdWhereThePhoneClosesTheGameFirst() throws Exception {
        int shown = VservManager.endAdsRequested;
        // Without the harness setting, showAdsOnPayment requests no end ad. After
        // platformMustExitFirst it requests exactly one.
        BowlingCanvas.showAdsOnPayment();
        assertEquals(shown, VservManager.endAdsRequested);
        Harness.platformMustExitFirst();
        BowlingCanvas.showAdsOnPayment();
        assertEquals(shown + 1, VservManager.endAdsRequested);
    }

    @Test
    public void theStartBannerShowsOpensAndIsSkippedAfterItsDelay() throws Exception {
        Settings.bannerEnabled = true;
        // Rebuilding the scenes with the banner enabled puts the banner overlay on the new menu.
        canvas.resetScenes();
        MainMenu menu = (MainMenu) canvas.getMenuScene();
        assertTrue(Harness.overlayPixels(menu) > 0);
        Settings.skipDelay = 3.0F;
        // Before the 3-second skip delay has passed, -6 keeps the menu active and -5 leaves the
        // banner shown.
        Harness.press(canvas, -6);
        assertSame(menu, Harness.field(canvas, "activeScene"));
        Harness.press(canvas, -5);
        assertTrue(Harness.overlayPixels(menu) > 0);
        // Advancing the menu by 3.1 seconds, just past the delay, lets -6 turn the banner off and
        // start a match.
        menu.update(3.1F);
        Harness.pressAndRelease(canvas, -6);
        assertFalse(Settings.bannerEnabled);
        assertTrue(Harness.field(canvas, "activeScene") instanceof FoosGameScreen);
    }
}
