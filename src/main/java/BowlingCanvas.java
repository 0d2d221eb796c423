/*
 * Runs the game loop on its own thread and routes input, drawing and scene switches through one
 * full-screen canvas. startGame builds the 3D renderer, timer, screen graphics and main menu, then
 * starts the thread. The run loop advances shared timers, updates the active scene or the message
 * box, draws background, 3D, overlays and dialogs, and flushes each frame until running is
 * cleared. Scene-switching methods null activeScene, sleep briefly, rebuild scenes and then
 * restore activeScene. Score submission sends an encoded byte payload over HTTP and can leave an
 * SMS step pending, which the loop and key handlers respect.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Graphics3D;

public final class BowlingCanvas extends GameCanvas implements Runnable, CommandListener {

    private boolean running = false;
    private Command backCommand;
    private Renderer3D renderer = null;
    private GameTimer gameTimer = null;
    private GameScene gameScene = null;
    private Scene menuScene = null;
    private Scene activeScene = null;
    private Thread gameThread = null;
    private boolean paused = false;
    private Graphics graphics = null;
    /**
     * True while restartLevel or resetToGame rebuilds a scene; returnToMenu then skips score
     * bookkeeping and menu rebuilding, and the start methods keep the existing menu instead of
     * recreating it.
     */
    private boolean switching = false;
    /**
     * Kind of game scene started last: 0 by loadScene, 1 by startResult, 2 by startPuzzle, 3 by
     * startSpecial; restartLevel reads it to choose how to restart.
     */
    private int stateCode = 0;
    /**
     * While above zero, each frame skips scene background, 3D and overlays and draws only the
     * download icon in the bottom-right corner.
     */
    public static volatile int downloadCount = 0;
    public static String errorMessage = "";
    /**
     * Seconds left, counted down by the loop and clamped at zero.
     */
    public static float shakeTimer = 0.0F;
    public static float flashTimer = 0.0F;
    private boolean ready = false;
    /**
     * Set while an SMS step waits; key presses no longer reach the scene, only the message box is
     * updated and a toolbar with play and back slots is drawn.
     */
    private boolean smsPending = false;
    /**
     * Consumed by the next loop pass in which no message box is visible: it opens a non-cancelable
     * box of type 67 and clears itself.
     */
    private boolean confirmPending = false;
    private boolean busy = false;
    private String smsBody = null;
    private String smsNumber = null;
    private String smsToken = null;
    /**
     * Off-screen buffer for odd orientations outside the game scene; its width equals the screen
     * clip height so the rotated copy fills the screen.
     */
    private Image mirrorImage = null;
    /**
     * Set by pauseToMenu; with status 25 and a non-zero orientation it routes the 3D pass through
     * effectImage, which is then drawn rotated by 270.
     */
    private boolean sceneSwapped = false;
    private Image effectImage = null;
    /**
     * Guards the frame-drawing block so it is not entered again before the current frame finishes.
     */
    private boolean drawing = false;
    /**
     * Eased toward zero from either sign at 2 units per second; for example -0.5 reaches 0 after
     * 0.25 s.
     */
    public static float bounceOffset = 0.0F;
    public static float spinOffset = 0.0F;
    public static float fovOffset = 0.0F;
    /**
     * Seconds left in a five-second swing; while it runs, the first 0.5 s raise swingAngle by 80
     * per second, the middle holds it at 0 and the last 0.5 s lower it by 80 per second, so -40 +
     * 0.5 × 80 = 0.
     */
    private static float swingTimer = 0.0F;
    private static float swingAngle = -40.0F;
    private static Image downloadIcon = null;
    /**
     * Counts sizeChanged calls; the second call is ignored.
     */
    static int vservDisplaybleSet;
    static Hashtable configHashTable;


    /**
     * Passing false keeps normal key events flowing to keyPressed and keyReleased; a Back command
     * is added only in soft-key mode 1.
     */
    public BowlingCanvas() {
        super(false);
        if(Settings.softKeyMode == 1) {
        	backCommand = new Command("Back", Command.BACK, 1);
        	addCommand(backCommand);
        	setCommandListener(this);
        }
    }

    /**
     * Sends the Back command through keyReleased with code -200, so it follows the same path as a
     * key.
     */
    public final void commandAction(Command cmd, Displayable d) {
    	if (cmd == backCommand)
			keyReleased(-200);
    }
    
    public final Renderer3D getRenderer() {
        return renderer;
    }

    public final Graphics getScreenGraphics() {
        return graphics;
    }

    /**
     * Starts the five-second swing from -40 that the run loop animates.
     */
    public static void resetSwing(int angle) {
        swingTimer = 5.0F;
        swingAngle = -40.0F;
    }

    /**
     * Main loop on the game thread; each pass updates the timer, eases shared timers, updates
     * scenes and draws one frame, and after running is cleared it saves settings and calls
     * Foos.die.
     */
    public final void run() {
        float dt = -1.0F;
        while (running) {
            // While paused, the loop only sleeps two seconds per check and does no updates or
            // drawing.
            if (paused) {
                try {
                    Thread.sleep(2000L);
                    Thread.yield();
                } catch (Exception e) {
                }
                continue;
            }
            try {
                gameTimer.update();
                if(confirmPending && !MessageBox.isVisible()) {
	                    MessageBox.setActive(true);
	                    MessageBox.setType(67);
	                    MessageBox.setCancelable(false);
	                    confirmPending = false;
                }
                // Frame time in seconds, e.g. 33 ms gives 0.033; every timer and scene update
                // below uses it.
                dt = gameTimer.deltaMillis / 1000.0F;
                // The countdown decreases only when enabled and is clamped at zero so it never
                // goes negative.
                if(Settings.countdownEnabled && Settings.countdown > 0.0F) {
                    Settings.countdown -= dt;
                    if(Settings.countdown < 0.0F) {
                    	Settings.countdown = 0.0F;
                    }
                }
                if(swingTimer > 0.0F) {
                    if(swingTimer > 4.5F)
                    	swingAngle += dt * 80F;
                    else
                    if(swingTimer < 0.5F)
                    	swingAngle -= dt * 80F;
                    else
                    	swingAngle = 0.0F;
                    swingTimer -= dt;
                    if(swingTimer < 0.0F) {
                    	swingTimer = 0.0F;
                    }
                }
                if(shakeTimer > 0.0F) {
                    shakeTimer -= dt;
                    if(shakeTimer < 0.0F) {
                    	shakeTimer = 0.0F;
                    }
                }
                if(flashTimer > 0.0F) {
                    flashTimer -= dt;
                    if(flashTimer < 0.0F) {
                    	flashTimer = 0.0F;
                    }
                }
                // Moves bounceOffset toward zero and clamps it there so it cannot overshoot to the
                // other sign.
                if(0.0F > bounceOffset) {
                    bounceOffset += dt * 2.0F;
                    if(bounceOffset > 0.0F) {
                    	bounceOffset = 0.0F;
                    }
                } else{
	                    if(0.0F < bounceOffset) {
		                bounceOffset -= dt * 2.0F;
		                if(bounceOffset < 0.0F) {
		                	bounceOffset = 0.0F;
		                }
            		}
                }
                // With no scene, a visible message box or a pending SMS step, only the box is
                // updated. A game scene in status 24 that has idled over 2 s and sees a frame gap
                // above 1 s goes to onRestore, which pauses it into the menu; otherwise the scene
                // updates and refreshes before the box.
                if(activeScene == null || MessageBox.isVisible() || smsPending) {
                    MessageBox.update(dt);
                } else if(activeScene == gameScene && GameScene.getStatus() == 24 && gameScene.getIdleTime() > 2.0F && dt > 1.0F) {
                    onRestore();
                } else {
                    activeScene.update(dt);
                    activeScene.refresh();
                    MessageBox.update(dt);
                }
                if(!paused) {
                    if(!drawing) {
                        graphics.setClip(0, 0, getWidth(), getHeight());
                        drawing = true;
                        // Sets the perspective again each frame for the current canvas size.
                        applyPerspective(getWidth(), getHeight());
                        // Rotated orientations draw into an off-screen buffer first
                        Graphics screenGraphics = graphics;
                        // The buffer is recreated only when its width no longer matches the clip
                        // height, so a 240×320 screen gets a 320×240 buffer that is drawn back
                        // rotated 90 at the end of the frame.
                        if(Settings.getOrientation() % 2 == 1 && activeScene != gameScene) {
                            if(mirrorImage == null || mirrorImage.getWidth() != graphics.getClipHeight()) {
                                mirrorImage = Image.createImage(graphics.getClipHeight(), graphics.getClipWidth());
                            }
                            graphics = mirrorImage.getGraphics();
                        }
                        // When the canvas size has changed, Screen and the perspective follow
                        // before anything is drawn.
                        if(getHeight() != Screen.height || getWidth() != Screen.width) {
                            Screen.setSize(getWidth(), getHeight());
                            applyPerspective(getWidth(), getHeight());
                        }
                        // The scene background is skipped under a full-screen message box, a
                        // pending SMS step or an active download.
                        if(activeScene != null && (!MessageBox.isVisible() || !MessageBox.isFullScreen()) && !smsPending && downloadCount == 0) {
                            activeScene.paintBackground(graphics);
                        }
                        // The 3D pass is skipped only for status 25 with a non-zero orientation
                        // before pauseToMenu has set sceneSwapped.
                        if(GameScene.status != 25 || sceneSwapped || Settings.getOrientation() == 0) {
                            try {
                                if(GameScene.status == 25 && sceneSwapped && Settings.getOrientation() != 0) {
                                    if(effectImage == null) {
                                        effectImage = Image.createImage(graphics.getClipWidth(), graphics.getClipHeight());
                                    }
                                    // effectImage is created once at the clip size and later drawn
                                    // rotated 270 onto the frame.
                                    renderer.beginFrame(effectImage.getGraphics());
                                } else {
                                    renderer.beginFrame(graphics);
                                }
                                // In status 25 with a rotated orientation the game scene renders
                                // its 3D even when the menu is the active scene.
                                if(GameScene.status == 25 && Settings.getOrientation() != 0 && downloadCount == 0) {
                                    gameScene.render3D();
                                } else{
                                    if(activeScene != null && activeScene == gameScene && downloadCount == 0) {
                                        activeScene.render3D();
                                    } else{
	                                        if(activeScene != null && downloadCount == 0 && (!MessageBox.isVisible() || !MessageBox.isFullScreen())) {
                                        		activeScene.render3D();
                                        	}
                                    }
                                }
                            } catch (Exception e) {
                                printError(e);
                            } finally {
                                // endFrame always pairs with beginFrame, even when rendering
                                // throws.
                                renderer.endFrame();
                            }
                        }
                        if(GameScene.status == 25 && sceneSwapped && Settings.getOrientation() != 0) {
                            graphics.drawRegion(effectImage, 0, 0, effectImage.getWidth(), effectImage.getHeight(), Sprite.TRANS_ROT270, 0, 0, 20);
                        }
                        // The game scene draws only its own overlay; other scenes get the box
                        // overlay first, then the scene overlay, then a visible message box on
                        // top.
                        if(activeScene != null && activeScene == gameScene && !smsPending && downloadCount == 0) {
                            activeScene.paintOverlay(graphics);
                        } else {
                            if(!MessageBox.isVisible() && MessageBox.hasOverlay()) {
                                MessageBox.paint(graphics);
                            }
                            if(activeScene != null && (!MessageBox.isVisible() || !MessageBox.isFullScreen()) && !smsPending && downloadCount == 0) {
                                activeScene.paintOverlay(graphics);
                            }
                            if(MessageBox.isVisible() && downloadCount == 0) {
                                MessageBox.paint(graphics);
                            }
                        }
                        if(smsPending && !confirmPending && downloadCount == 0) {
                        	// The SMS step shows play and back buttons in the toolbar, drawn 28
                        	// pixels above the bottom edge.
                        	ToolBar.getInstance().setLeftSlot(ToolBar.playButton, -6);  
                        	ToolBar.getInstance().setRightSlot(ToolBar.backButton, -7);
                        	ToolBar.renderShared(graphics, 0, Screen.height-28);
                        }
                        if(downloadCount > 0) {
                            // The icon is loaded once and kept; anchor 20 is TOP|LEFT, placing it
                            // 20 pixels in from the bottom-right corner.
                            if(downloadIcon == null) {
                                try {
                                    downloadIcon = Image.createImage(ResourceArchive.open("/images/downloading.png"));
                                } catch (Exception e) {
                                }
                            }
                            graphics.drawImage(downloadIcon, Screen.width-downloadIcon.getWidth() - 20, Screen.height-downloadIcon.getHeight() - 20, 20);
                        }
                        // Restores the screen graphics before the rotated buffer is copied onto
                        // it.
                        graphics = screenGraphics;
                        if(Settings.getOrientation() % 2 == 1 && activeScene != gameScene) {
                            try {
                                graphics.drawRegion(mirrorImage, 0, 0, mirrorImage.getWidth(), mirrorImage.getHeight(), Sprite.TRANS_ROT90, 0, 0, 20);
                            } catch (Exception e) {
                            }
                        }
                        drawing = false;
                    }
                    flushGraphics();
                }
                // Clears any pause requested during this pass, so the next pass runs normally.
                paused = false;
                // A short sleep and yield give other threads time between frames.
                Thread.sleep(1L);
                Thread.yield();
            } catch (Exception e) {
                printError(e);
            }
        }
        // stopGame saves settings again before Foos.die.
        stopGame();
        Foos.die();
    }

    private static void printError(Exception e) {
        System.out.println(e.getMessage());
        System.out.println(e);
        e.printStackTrace();
    }

    /**
     * For odd orientations outside the game scene width and height are swapped, so a 240×320
     * canvas is treated as 320×240.
     */
    public final void sizeChangedMainApp(int w, int h) {    	
	        if(Settings.getOrientation() % 2 == 1 && activeScene != gameScene) {
	            Screen.setSize(h, w);
	            applyPerspective(h, w);
        	} else{
	            Screen.setSize(w, h);
	            applyPerspective(w, h);
        	}
    }

    /**
     * Passes the size and a fixed 30 to the renderer; callers use it after any size or scene
     * change.
     */
    private void applyPerspective(int w, int h) {
        renderer.setPerspective(w, h, 30F);
    }

    /**
     * Order matters: the renderer and graphics must exist before sizeChanged uses them, and the
     * menu must be active before the thread starts drawing.
     */
    public final void startGame() {
        try
        {
            Foos.self.getAppProperty("Key");
        }
        catch(Exception e)
        {
        }
        running = true;
        Screen.setCanvas(this);
        renderer = new Renderer3D();
        // The M3G property numTextureUnits holds an Integer giving how many texture units the
        // device supports.
        Screen.textureUnits = (Integer)Graphics3D.getProperties().get("numTextureUnits");
        setFullScreenMode(true);
        graphics = getGraphics();
        gameTimer = new GameTimer();
        sizeChanged(graphics.getClipWidth(), graphics.getClipHeight());
        initMenu();
        gameThread = new Thread(this);
        gameThread.start();
    }

    public final void beginSubmit() {
        // Pick the SMS region from the country code of the carrier's SMSC
        int region = -1;
        // No SMSC (no messaging API) counts as an unknown region.
        String smsc = "" + System.getProperty("wireless.messaging.sms.smsc");
        if(smsc.startsWith("+420"))
        	region = 0;
        else if(smsc.startsWith("+421"))
        	region = 1;
        else if(smsc.startsWith("+48"))
        	region = 2;
        // A known region takes the SMS number and body from the matching Screen.smsRegions row,
        // shows the row's first text and starts the SMS step; otherwise a box of type 66 and the
        // submit form are shown.
        if(region >= 0) {
            activeScene = menuScene;
            smsNumber = Screen.smsRegions[region][1];
            smsBody = Screen.smsRegions[region][2];
            // The token joins three random ints made non-negative, so 12, 345 and 6 give "123456";
            // it is appended to the SMS body after a space.
            int t1 = Foos.rand.nextInt();
            int t2 = Foos.rand.nextInt();
            int t3 = Foos.rand.nextInt();
            if(t1 < 0)
            	t1 = -t1;
            if(t2 < 0)
            	t2 = -t2;
            if(t3 < 0)
            	t3 = -t3;
            smsToken = "" + t1+ "" + t2 + "" + t3;
            smsBody += " " + smsToken;
            MessageBox.showText(Screen.smsRegions[region][0]);
            smsPending = true;
            confirmPending = true;
        } else {
            activeScene = menuScene;
            MessageBox.setActive(true);
            MessageBox.setType(66);
            ((MenuScene)menuScene).showSubmitForm();
        }
    }

    public final void cancelSubmit() {
        smsPending = false;
        confirmPending = false;
        MessageBox.setActive(false);
        ((MenuScene)menuScene).onSubmitCancelled();
    }

    /**
     * Sends byte 111, the phone and the SMSC (or an empty string) encoded over HTTP. The reply
     * must start with the string "OK"; then come a message, an SMS number, a body and a token. A
     * number longer than one character starts the SMS step, otherwise the submit is cancelled; any
     * failure shows message 15 and cancels.
     */
    public final void submitScore(String phone) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteStream);
        try
        {
            dataOut.writeByte(111);
            dataOut.writeUTF(phone);
            String smsc = System.getProperty("wireless.messaging.sms.smsc");
            dataOut.writeUTF(smsc == null ? "" : smsc);
            byte[] reply = HttpSender.send(Settings.serverUrl, true, View.encode(byteStream.toByteArray()));
            dataOut.close();
            byteStream.close();
            ByteArrayInputStream bais = new ByteArrayInputStream(reply);
            DataInputStream dataIn;
            if(Settings.readString(dataIn = new DataInputStream(bais)).compareTo("OK") != 0)
            {
                MessageBox.showMessage(15);
                return;
            }
            String message = Settings.readMessage(dataIn);
            smsNumber = Settings.readString(dataIn);
            smsBody = Settings.readString(dataIn);
            smsToken = Settings.readString(dataIn);
            MessageBox.showText(message);
            if(smsNumber.length() > 1)
            {
                MessageBox.setActive(false);
                smsPending = true;
                confirmPending = true;
            } else
            {
                cancelSubmit();
            }
        }
        catch(Exception e)
        {
            MessageBox.showMessage(15);
            cancelSubmit();
        }
    }

    /**
     * Key presses reach the scene only when no message box is visible and no SMS step is pending.
     */
    protected final void keyPressed(int keyCode) {
        if(activeScene != null && !MessageBox.isVisible() && !smsPending) {
            activeScene.keyPressed(keyCode);
        }
    }

    /**
     * Key releases go to the message box first whenever it is visible, so dialogs and the SMS step
     * get the Back key.
     */
    protected final void keyReleased(int keyCode) {
        if(MessageBox.isVisible()) {
            MessageBox.keyReleased(keyCode);
        } else if(activeScene != null) {
            activeScene.keyReleased(keyCode);
        }
    }

    /**
     * Clearing running ends the loop at its next check; run then saves once more.
     */
    public final void stopGame() {
        Settings.save();
        running = false;
    }

    /**
     * Nulling activeScene and sleeping 100 ms gives the loop a pass with no scene before the menu
     * is hidden and scenes are rebuilt. paused keeps the loop from drawing meanwhile. levelType 0
     * to 6 chooses the game scene class; any other value leaves gameScene as it was before init.
     */
    public final void loadScene() {
        try {
            stateCode = 0;
            activeScene = null;
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
            }
            menuScene.hide();
            paused = true;
            if(!switching) {
                MessageBox.reset();
                menuScene.dispose();
                menuScene = null;
                if(!Settings.gcDisabled)
                	System.gc();
                menuScene = new MainMenu(this);
            }
            if(GameScene.levelType == 0) {
                gameScene = new Level2(this);
            } else if(GameScene.levelType == 1) {
                gameScene = new GameScene(this);
            } else if(GameScene.levelType == 2) {
                gameScene = new ImageCache(this);
            } else if(GameScene.levelType == 3) {
                gameScene = new ShuffleLevel(this);
            } else if(GameScene.levelType == 4) {
                gameScene = new QuestionLoader(this);
            } else if(GameScene.levelType == 5) {
                gameScene = new LevelType5Scene(this);
            } else if(GameScene.levelType == 6) {
                gameScene = new LevelType6Scene(this);
            }
            gameScene.init();
            paused = false;
            // Restarting the timer here keeps the load time out of the next dt, which at over one
            // second could send a status-24 game scene to the menu.
            gameTimer.update();
            activeScene = gameScene;
            applyPerspective(Screen.width, Screen.height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the message box and leaves it active.
     */
    public static void resetDialog() {
    	MessageBox.clear();
        MessageBox.setActive(true);
    }

    /**
     * Always shows message 10; only the first time, while not yet confirmed, does it mark
     * confirmation, save and rebuild the menu.
     */
    public final void handleBack() {
        MessageBox.showMessage(10);
        if(!Settings.isConfirmed()) {
            Settings.setConfirmed(true);
            Settings.save();
            resetScenes();
        }
    }

    public final void onMenuKey() {
        MessageBox.showMessage(9);
        handleBack();
    }

    private void initMenu() {
        menuScene = new MainMenu(this);
        activeScene = menuScene;
        applyPerspective(Screen.width, Screen.height);
    }

    /**
     * Refreshes and hides the menu, then hands control back to the existing game scene.
     */
    public final void resumeFromMenu() {
        menuScene.refresh();
        menuScene.hide();
        activeScene = gameScene;
        activeScene.resume();
    }

    /**
     * A result scene (stateCode 1) just retries. For states 0, 2 and 3 the shared offsets, timers
     * and score are reset, the game scene is torn down through returnToMenu with switching set (so
     * no stats are counted and the menu is kept), and the same kind of scene is started again.
     */
    public final void restartLevel() {
        try {
            if(stateCode == 1) {
                ((ResultScene)gameScene).retry();
                return;
            }
            Actor.offsetX = 0.0F;
            Actor.offsetY = 0.0F;
            Actor.offsetZ = 0.0F;
            bounceOffset = 0.0F;
            spinOffset = 0.0F;
            shakeTimer = 0.0F;
            flashTimer = 0.0F;
            GameScene.score = 0;
            if(stateCode == 1) {
                ((ResultScene)gameScene).retry();
                return;
            }
            if(stateCode == 0 || stateCode == 2 || stateCode == 3) {
                switching = true;
                returnToMenu();
                if(stateCode == 2)
                	startPuzzle();
                else if(stateCode == 3)
                	startSpecial();
                else
                	startGameScene();
                switching = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateTimer() {
        gameTimer.update();
    }

    /**
     * Restarts the current game scene in place after resetting shared offsets, timers and score,
     * with activeScene nulled while it rebuilds.
     */
    public final void resetToGame() {
        Actor.offsetX = 0.0F;
        Actor.offsetY = 0.0F;
        Actor.offsetZ = 0.0F;
        bounceOffset = 0.0F;
        spinOffset = 0.0F;
        shakeTimer = 0.0F;
        flashTimer = 0.0F;
        GameScene.score = 0;
        switching = true;
        activeScene = null;
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }
        gameScene.restart();
        if(!Settings.gcDisabled)
        	System.gc();
        gameTimer.update();
        activeScene = gameScene;
        switching = false;
    }

    public final void restartGame() {
        returnToMenu();
    }

    /**
     * Sets status 21, keeps the higher of score and bestScore (score 120 over best 100 makes best
     * 120), adds one game and the score to the totals, destroys the game scene and builds a fresh
     * menu; with switching set only the destroy happens.
     */
    public final void returnToMenu() {
        GameScene.status = 21;
        activeScene = null;
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }
        if(!switching && GameScene.score > GameScene.bestScore) {
        	GameScene.bestScore = GameScene.score;
        }
        if(!switching) {
            Settings.gamesPlayed++;
            Settings.totalScore += GameScene.score;
        }
        gameScene.destroy();
        if(!switching) {
            menuScene.dispose();
            menuScene = null;
            System.gc();
            initMenu();
            activeScene = menuScene;
        }
    }

    /**
     * Tears down both scenes and builds a new menu without touching scores.
     */
    public final void resetMenu() {
        activeScene = null;
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }
        gameScene.destroy();
        menuScene.dispose();
        menuScene = null;
        System.gc();
        initMenu();
    }

    /**
     * activeScene is moved to the menu before the game scene is destroyed, so the loop never
     * updates a destroyed scene.
     */
    public final void backToMenu() {
        activeScene = menuScene;
        gameScene.destroy();
    }

    /**
     * Keeps the game scene alive behind the menu and sets sceneSwapped, which changes how status
     * 25 renders in rotated orientations.
     */
    public final void pauseToMenu() {
        activeScene.hide();
        sceneSwapped = true;
        activeScene = menuScene;
    }

    public final void resumeToMenu() {
        activeScene.refresh();
        activeScene.hide();
        activeScene = menuScene;
    }

    /**
     * Builds a puzzle scene; when called during a restart it is marked as restarted and the
     * existing menu is kept.
     */
    public final void startPuzzle() {
        stateCode = 2;
        activeScene = null;
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }
        menuScene.hide();
        paused = true;
        if(!switching) {
            menuScene.dispose();
            menuScene = null;
            if(!Settings.gcDisabled)
            	System.gc();
            menuScene = new MainMenu(this);
        }
        gameScene = new PuzzleScreen(this);
        if(switching)
        	((PuzzleScreen)gameScene).markRestarted();
        gameScene.init();
        paused = false;
        gameTimer.update();
        activeScene = gameScene;
    }

    /**
     * Switches straight to a result scene without sleeping or rebuilding the menu.
     */
    public final void startResult(boolean flag) {
        stateCode = 1;
        activeScene = null;
        gameScene = new ResultScene(this, flag);
        gameScene.init();
        paused = false;
        gameTimer.update();
        activeScene = gameScene;
        applyPerspective(Screen.width, Screen.height);
    }

    /**
     * SpecialScene.levelType 0 or 1 builds a SpecialScene with that value, 2 builds a
     * SpecialAltScene; any other value keeps the previous gameScene.
     */
    public final void startSpecial() {
        stateCode = 3;
        activeScene = null;
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }
        if(!switching) {
            menuScene.dispose();
            menuScene = null;
            if(!Settings.gcDisabled)
            	System.gc();
            menuScene = new MainMenu(this);
        }
        if(SpecialScene.levelType == 0) {
            gameScene = new SpecialScene(this, 0);
        } else if(SpecialScene.levelType == 1) {
            gameScene = new SpecialScene(this, 1);
        } else if(SpecialScene.levelType == 2) {
            gameScene = new SpecialAltScene(this);
        }
        gameScene.init();
        paused = false;
        gameTimer.update();
        activeScene = gameScene;
    }

    public final Scene getMenuScene() {
        return menuScene;
    }

    /**
     * Rebuilds the menu unless a switch is in progress, and always clears switching afterwards.
     */
    public final void resetMenuScene() {
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }
        if(!switching) {
            menuScene.hide();
            paused = true;
            menuScene.dispose();
            menuScene = null;
            if(!Settings.gcDisabled)
            	System.gc();
            menuScene = new MainMenu(this);
        }
        switching = false;
    }

	/**
	 * Only a code accepted by Settings.verifyCode rebuilds the menu and tells it the unlock
	 * succeeded.
	 */
	public final void onSmsConfirmed(String sms) {
        if(!Settings.verifyCode(sms)) 
             return;
        resetScenes();
        ((MenuScene) menuScene).onUnlocked();
    }

    /**
     * activeScene is nulled before the menu is disposed, so the loop only sees the menu again
     * after initMenu replaces it.
     */
    public final void resetScenes() {
        activeScene = null;
        menuScene.dispose();
        menuScene = null;
        if(!Settings.gcDisabled)
        	System.gc();
        initMenu();
    }

    protected final void pointerDragged(int x, int y) {
        if(activeScene != null) {
            activeScene.pointerDragged(x, y);
        }
    }

    protected final void pointerPressed(int x, int y) {
        if(activeScene != null) {
            activeScene.pointerPressed(x, y);
        }
    }

    protected final void pointerReleased(int x, int y) {
        if(activeScene != null) {
            activeScene.pointerReleased(x, y);
        }
    }

    /**
     * Only a game scene in status 24 is paused into the menu; other states just clear paused.
     */
    public final void onRestore() {
        paused = false;
        if(activeScene == gameScene && GameScene.getStatus() == 24) {
            pauseToMenu();
        }
    }

    /**
     * Called by the platform when the canvas is hidden, so leaving the app pauses a running game
     * into the menu.
     */
    protected final void hideNotify() {
        onRestore();
    }

	/**
	 * Builds the ad configuration and shows it only if the platform request returns true; any
	 * exception is ignored.
	 */
	public static void showAdsOnPayment(){
		 try { 
		 if(Foos.self.platformRequest("http://payment.example/pay")){ 
	     configHashTable = new Hashtable();
		 configHashTable.put("staticAdOnlyOnFailure", "false");
		 configHashTable.put("zoneId", "YOUR_ZONE_ID");
		 configHashTable.put("viewMandatory", "true");
		 configHashTable.put("staticAdResource",
		 "Your_Resource_Name.Extention");
		 configHashTable.put("supportedScreens",
		 "352x288|300x250|216x162|168x126|120x90");
		 configHashTable.put("staticAdPosition", "0");
		 configHashTable.put("staticAdTemplate", "staticAd_end.txt");
		 configHashTable.put("showAds", "true");
		 VservManager vservManager = new VservManager(Foos.self,configHashTable);
		 vservManager.showAtEnd();
		 }

		 } catch (Exception e) {
		 }
		 }

    /**
     * Creates the game screen without calling init and marks the menu as able to resume.
     */
    public final void startGameScene() {
        GameScene.score = 0;
        gameScene = new FoosGameScreen(this);
        activeScene = gameScene;
        ((MainMenu)menuScene).setResumeAvailable(true);
    }

    /**
     * Destroys the game scene and shows a new menu; without permission to submit it prompts for a
     * profile, otherwise scores are sent.
     */
    public final void onResumeCheck() {
        activeScene = null;
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }
        gameScene.destroy();
        initMenu();
        if(!Settings.canSubmit()) {
            ((MenuScene)menuScene).showProfilePrompt();
            Settings.onSubmitDenied();
        } else{
            submitScores();
        }
    }

    /**
     * Payload is byte 111, a random int, user id, user name, best score and last score, encoded
     * and sent; a write failure is printed and whatever was written is still sent, and the reply
     * is not read.
     */
    public final void submitScores() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(out);
        try {
            dataOut.writeByte(111);
        dataOut.writeInt(Foos.rand.nextInt());
        dataOut.writeUTF(Settings.getUserId());
        dataOut.writeUTF(Settings.getUserName());
        dataOut.writeInt(GameScene.bestScore);
        dataOut.writeInt(GameScene.score);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        HttpSender.send("http://scores.example/m.php", false, View.encode(out.toByteArray()));
        ((MenuScene)menuScene).onScoresSent();
    }

	/**
	 * Every call except the second forwards to sizeChangedMainApp; startGame's own call counts
	 * too.
	 */
	public final void sizeChanged(int w, int h) {
		vservDisplaybleSet++;
		if (vservDisplaybleSet == 2)
			return;
		sizeChangedMainApp(w, h);
	}

}
