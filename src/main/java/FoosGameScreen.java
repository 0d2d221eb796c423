/*
 * Runs one foosball match. The constructor loads shared models and images and builds the human
 * rods (left chain), the AI rods (right chain), the ball and a trail recorder. Each update first
 * slides the score banner. It then replays the recorded trail at quarter speed, counts down the
 * pause after a point, or runs live play. In live play, keys or drags set the left rods' target,
 * an AI steers the right rods, collisions are resolved and every frame is added to the trail. The
 * static playing flag, set by hideGameObjects and cleared by showGameObjects, separates live play
 * from the replay.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FoosGameScreen extends GameScene {

    /**
     * Models are static, so they outlive a match. The constructor reloads them only when stulModel
     * is null or modelMode differs from Settings.mode.
     */
    private static Model stulModel = null;

    private static Model stulLowModel = null;

    private static Model stulvModel = null;

    private static Model tableModel = null;

    private static Model polesModel = null;

    private static Model polesLowModel = null;

    private static Model playerFrontModel = null;

    private static Model playerBackModel = null;

    /**
     * Starts at -1. The null check on stulModel forces the first load whatever this holds.
     */
    private static int modelMode = -1;

    /**
     * False while the idle sway drives playerSlideY. A key press or drag sets it true, and the
     * sway sets it true again once returnSway has decayed to zero.
     */
    private boolean touchActive = false;

    /**
     * Selects the sway. True gives the fast decay (2 per second, phase 15 rad/s) used after a key
     * release or a pause. False gives the slow one (1/1.1 per second, phase 10 rad/s) used after a
     * pointer release.
     */
    private boolean recentering = false;

    private static float swipeSpeed = 0.0f;

    private float swayPhase = 0.0f;

    private Chain leftRods = null;

    private Chain rightRods = null;

    private Ball ball = null;

    private long lastTouchTime = 0L;

    private AiState aiState = null;

    public static boolean sceneActive = false;

    private AnimatedNode backdrop = null;

    private AiController aiController = null;

    private CameraRig cameraRig = null;

    private String scoreText = "";

    private int touchX = -1;

    private int touchY = -1;

    /**
     * The human rods' slide target, kept in [-1, 1] on each axis and passed to leftRods.setTarget
     * on every live frame.
     */
    private float playerSlideX;

    private float playerSlideY;

    /**
     * Amplitude of the idle sway. It starts at the slide Y when input ends and decays linearly to
     * zero.
     */
    private float returnSway;

    private boolean leftHeld = false;

    private boolean rightHeld = false;

    private boolean upHeld = false;

    private boolean downHeld = false;

    private int humanScore = 0;

    private int aiScore = 0;

    private long lastTapTime;

    private TrailBuffer trail = null;

    private HitEvent currentHit = null;

    /**
     * Replay position in trail seconds. It is positive while the replay runs and drops by dt/4
     * each frame.
     */
    private float serveTimer = 0.0f;

    /**
     * Side of the last scorer, read by startServe to pick the AI variant.
     */
    private int servingSide = 0;

    /**
     * The short pause after a point (0.2 s). When update takes it to zero or below, startServe
     * runs.
     */
    private float pauseTimer = 0.0f;

    private static Image scoreImage = null;

    private static Image aiScoreImage = null;

    private static Image pauseIcon = null;

    private Image scoreBanner = null;

    private static Image wonImage = null;

    private static Image lostImage = null;

    private float bannerX = 0.0f;

    /**
     * Counts down from 1.3 s. Above 1.0 the banner slides in, from 0.3 to 1.0 it stays centred,
     * and below 0.3 it slides out.
     */
    private float bannerTimer = 0.0f;

    /**
     * Positive for an AI point, otherwise a human point; it picks the direction the banner slides.
     */
    private int lastScorer = 0;

    public static boolean playing = false;

    private static FoosGameScreen instance = null;

    /**
     * Set when either side reaches 5 points. The game then ends when the next replay finishes,
     * instead of returning to live play.
     */
    private boolean matchOver = false;

    private boolean gameOver = false;

    /**
     * Time of the last left or right press, which starts the 100 ms horizontal speed ramp.
     */
    private long touchStartTime = 0L;

    public FoosGameScreen(BowlingCanvas c) {
        super(c);
        instance = this;
        Assets.init();
        trail = new TrailBuffer();
        // Difficulty is 1 only in modes 0 and 4. In renderModels, live play at difficulty 0 drops
        // the table and stulv and uses the low-detail poles.
        Settings.difficulty = 0;
        if (Settings.mode == 0 || Settings.mode == 4) {
            Settings.difficulty = 1;
        }
        // Mode 4 also loads the _h texture variants below.
        if (Settings.mode == 4) {
            Settings.shade = 0xD1;
        }
        backdrop = new BackdropRenderer();
        aiController = new AiController();
        // Models load on the first construction and again when the mode changes; a match in the
        // same mode reuses them with their textures and shade.
        if (stulModel == null || modelMode != Settings.mode) {
            modelMode = Settings.mode;
            // Settings.highDetail, loading and useLights and Model.ambientColor are global and are
            // switched between loads. Each model is built with whatever values stand at its own
            // line, so moving a load changes which values it gets.
            if (Settings.difficulty > 0) {
                Settings.highDetail = true;
            }
            Settings.loading = true;
            stulModel = new Model(Assets.archive, "/models/stul", "/tex/" + (Settings.mode == 4 ? "bonus_h.png" : "bonus.png"), Settings.shade, false);
            Settings.loading = false;
            stulLowModel = new Model(Assets.archive, "/models/stul_low", "/tex/" + (Settings.mode == 4 ? "bonus_h.png" : "bonus.png"), Settings.shade, false);
            Settings.loading = true;
            if (Settings.difficulty > 0) {
                Settings.highDetail = true;
                stulvModel = new Model(Assets.archive, "/models/stulv", "/tex/" + (Settings.mode == 4 ? "hriste_h.png" : "hriste.png"), Settings.shade, false);
                Settings.highDetail = false;
            } else {
                Settings.useLights = false;
                Model.ambientColor = 0x73772B;
                stulvModel = new Model(Assets.archive, "/models/stulv", "/tex/" + (Settings.mode == 4 ? "bonus_h.png" : "bonus.png"), Settings.shade, false);
                Settings.useLights = true;
            }
            tableModel = new Model(Assets.archive, "/models/table", "/tex/" + (Settings.mode == 4 ? "bonus_h.png" : "bonus.png"), Settings.shade, false);
            Settings.highDetail = false;
            polesModel = new Model(Assets.archive, "/models/poles", "/tex/pole.png", Settings.shade, false);
            Settings.loading = false;
            Settings.useLights = false;
            Model.ambientColor = 0xD0D0DA;
            polesLowModel = new Model(Assets.archive, "/models/poles_low", "/tex/pole.png", Settings.shade, false);
            Settings.useLights = true;
            Settings.loading = true;
            // Both player models share one mesh with different textures: f2 for the left chain and
            // f1 for the right one.
            playerFrontModel = new Model(Assets.archive, "/models/player", "/tex/f2.png", Settings.shade, false);
            playerBackModel = new Model(Assets.archive, "/models/player", "/tex/f1.png", Settings.shade, false);
        }
        Settings.highDetail = false;
        // Side -1 and 1 are signs that mirror the shared Chain.segmentOffsets table for each half
        // of the table.
        leftRods = new Chain(playerFrontModel, -1);
        rightRods = new Chain(playerBackModel, 1);
        ball = new Ball(this);
        aiState = new AiState();
        cameraRig = new CameraRig();
        IconStrip.loadIcons("/images/s1.png", "/images/s2.png");
        // The images load once into statics. An exception skips the remaining loads and leaves
        // those images null.
        if (scoreImage == null) {
            try {
                scoreImage = Image.createImage(ResourceArchive.open("/images/score1.png"));
                aiScoreImage = Image.createImage(ResourceArchive.open("/images/score2.png"));
                pauseIcon = Image.createImage(ResourceArchive.open("/images/pause.png"));
                wonImage = Image.createImage(ResourceArchive.open("/images/won.png"));
                lostImage = Image.createImage(ResourceArchive.open("/images/lost.png"));
            } catch (Exception ex) {
            }
        }
        // A new scene starts with playing false and the replay objects shown. Live play begins
        // only when hideGameObjects is called.
        resetState();
        showGameObjects();
    }

    /**
     * Switches to live play: playing becomes true, so update runs input, AI and collisions, and
     * the table, poles and ball sprite are hidden. It reaches the scene through the static
     * instance, so a scene must already be constructed.
     */
    public static void hideGameObjects() {
        playing = true;
        Settings.loading = false;
        stulvModel.setVisible(false);
        tableModel.setVisible(false);
        polesModel.setVisible(false);
        instance.ball.setSpriteVisible(false);
        instance.leftRods.setWireframe(false);
        instance.rightRods.setWireframe(false);
    }

    /**
     * The reverse of hideGameObjects. It is used by the constructor and by startServe before the
     * replay.
     */
    private static void showGameObjects() {
        playing = false;
        Settings.loading = true;
        stulvModel.setVisible(true);
        tableModel.setVisible(true);
        polesModel.setVisible(true);
        instance.ball.setSpriteVisible(true);
        instance.leftRods.setWireframe(true);
        instance.rightRods.setWireframe(true);
    }

    /**
     * Tests the post-point pause (pauseTimer), not bannerTimer. While it is true, update counts
     * the pause down and skips collisions.
     */
    public final boolean isScoreBannerVisible() {
        if (pauseTimer > 0.0f) {
            return true;
        }
        return false;
    }

    /**
     * A side above 0 credits the AI; any other value credits the human, whose count is also copied
     * into the inherited score. The banner starts off screen on the side it will enter from.
     */
    public final void onPointScored(int side) {
        lastScorer = side;
        bannerTimer = 1.3f;
        if (side > 0) {
            aiScore++;
            scoreText = "AI SCORES";
            scoreBanner = aiScoreImage;
            bannerX = Screen.width;
        } else {
            humanScore++;
            score = humanScore;
            scoreText = "YOU SCORE";
            scoreBanner = scoreImage;
            bannerX = -scoreImage.getWidth();
        }
        if (aiScore >= 5 || humanScore >= 5) {
            matchOver = true;
        }
        // 0.2 s later update calls startServe, which begins the replay.
        pauseTimer = 0.2f;
        servingSide = side;
    }

    public final void startServe() {
        // The AI variant is 0 to 2 after an AI point and 3 to 5 after a human point.
        int side = servingSide > 0 ? 0 : 1;
        aiController.variant = side * 3 + Foos.rand.nextInt(3);
        // Replay length in trail seconds is the recent duration plus 0.4, capped at 1.5 and at the
        // trail's total. With recent 0.6 and total 3 it is 1.0, which at dt/4 per frame plays over
        // about 4 s.
        serveTimer = Math.min(trail.getTotalDuration(), Math.min(1.5f, trail.getRecentDuration() + 0.4f));
        ball.reset();
        leftRods.resetTarget();
        rightRods.resetTarget();
        pauseTimer = 0.0f;
        showGameObjects();
    }

    /**
     * Each frame runs the banner position, then the replay if serveTimer is positive, then the
     * pause, then live play. The replay returns early, and so does the frame on which the pause
     * ends. After game over only the backdrop spins.
     */
    public final void update(float dt) {
        try {
            if (gameOver) {
                backdrop.spin(dt);
                return;
            }
            // Slide-in: t = (bannerTimer - 1) / 0.3 runs from 1 to 0, moving the banner from off
            // screen to the centre. An AI banner enters from the right and a human one from the
            // left. With width 240 and image width 100 the centre is 70, so an AI banner at
            // bannerTimer 1.15 sits at 70 + 0.5 * 170 = 155.
            if (bannerTimer > 1.0f) {
                float offscreenX = Screen.width;
                if (lastScorer < 0) {
                    offscreenX = -scoreImage.getWidth();
                }
                float centerX = (Screen.width - scoreImage.getWidth()) / 2.0f;
                if (lastScorer > 0) {
                    bannerX = centerX + ((bannerTimer - 1.0f) / 0.3f) * (offscreenX - centerX);
                } else {
                    bannerX = centerX - ((bannerTimer - 1.0f) / 0.3f) * (centerX - offscreenX);
                }
            } else if (bannerTimer > 0.0f && bannerTimer < 0.3f) {
                // Slide-out mirrors the slide-in: an AI banner leaves to the left and a human one
                // to the right. Both use scoreImage's width for either banner.
                float offscreenX = Screen.width;
                if (lastScorer > 0) {
                    offscreenX = -scoreImage.getWidth();
                }
                float centerX = (Screen.width - scoreImage.getWidth()) / 2.0f;
                if (lastScorer < 0) {
                    bannerX = centerX + ((0.3f - bannerTimer) / 0.3f) * (offscreenX - centerX);
                } else {
                    bannerX = centerX - ((0.3f - bannerTimer) / 0.3f) * (centerX - offscreenX);
                }
            } else {
                bannerX = (Screen.width - scoreImage.getWidth()) / 2;
            }
            bannerTimer -= dt;
            // The sample is read before the timer drops. On the frame it crosses zero, the rods,
            // ball and trail are reset and the sample already read is dropped.
            if (serveTimer > 0.0f) {
                currentHit = trail.sampleAt(serveTimer);
                // Taking dt / 4 off the timer plays the trail back at quarter speed.
                serveTimer -= dt / 4.0f;
                if (serveTimer <= 0.0f) {
                    // After the winning point the game-over screen follows; otherwise
                    // hideGameObjects resumes live play.
                    if (matchOver) {
                        leftRods.endDrag();
                        rightRods.endDrag();
                        ball.resetState();
                        trail.clear();
                        scoreText = "";
                        gameOver = true;
                    } else {
                        leftRods.endDrag();
                        rightRods.endDrag();
                        ball.resetState();
                        trail.clear();
                        scoreText = "";
                        hideGameObjects();
                    }
                }
                if (currentHit == null || serveTimer <= 0.0f) {
                    return;
                }
                // The sampled ball position is passed to aiController.aim, whose transform serves
                // as the camera while serveTimer is positive. The ball and both chains move to the
                // recorded positions.
                aiController.aim(dt, currentHit.getBallX(), currentHit.getBallY());
                ball.moveTowards(currentHit.getBallX(), currentHit.getBallY(), dt / 4.0f);
                leftRods.startDrag(currentHit.getLeftX(), currentHit.getLeftY());
                rightRods.startDrag(currentHit.getRightX(), currentHit.getRightY());
                return;
            }
            if (isScoreBannerVisible()) {
                pauseTimer -= dt;
                // If the pause runs out on this frame, the replay starts and the rest of the frame
                // is skipped.
                if (!isScoreBannerVisible()) {
                    startServe();
                    return;
                }
            }
            if (playing) {
                // If ball.update returns true, the frame ends before any input, AI or rod
                // movement.
                if (ball.update(dt)) {
                    return;
                }
                // Horizontal speed ramps up over 100 ms after a press. At 50 ms the ramp is 0.5,
                // so with dt 0.02 the slide moves 0.02 * 10 * 0.5 = 0.1.
                float elapsed = System.currentTimeMillis() - touchStartTime;
                float ramp = elapsed / 100.0f;
                if (ramp > 1.0f) {
                    ramp = 1.0f;
                }
                if (leftHeld) {
                    playerSlideX -= (dt * 10.0f) * ramp;
                }
                if (rightHeld) {
                    playerSlideX += (dt * 10.0f) * ramp;
                }
                // Vertical keys have no ramp and move at the full 10 per second.
                if (upHeld) {
                    playerSlideY -= dt * 10.0f;
                }
                if (downHeld) {
                    playerSlideY += dt * 10.0f;
                }
                // Keys can push the slide past the range, so it is clamped back to [-1, 1].
                if (playerSlideX > 1.0f) {
                    playerSlideX = 1.0f;
                }
                if (playerSlideX < -1.0f) {
                    playerSlideX = -1.0f;
                }
                if (playerSlideY > 1.0f) {
                    playerSlideY = 1.0f;
                }
                if (playerSlideY < -1.0f) {
                    playerSlideY = -1.0f;
                }
                // The AI steers the right-hand rods towards the ball
                int side = rightRods.getSide();
                float currentX = rightRods.getCurrentX();
                float currentY = rightRods.getCurrentY();
                // Player in reach of the ball, encoded as rod * 10 + player, or -1
                int hit;
                // The first player in rod-then-player order whose reach box holds the ball wins.
                // The box is the player's X plus or minus (segmentScales[rod] - 0.2) and its Y
                // plus or minus 2 * armLength * segmentRadius. A ball below Y -1.5 picks rod 0,
                // player 0 without searching. The encoding needs fewer than 10 players per rod.
                search: {
                    if (!(ball.getY() < -1.5f)) {
                        for (int rod = 0; rod < Chain.segmentOffsets.length; rod++) {
                            for (int player = 0; player < Chain.segmentOffsets[rod].length; player++) {
                                // side flips the shared offsets: X is negated and Y is doubled
                                // with its sign flipped, which mirrors this chain's players
                                // against the other half.
                                float playerX = -side * Chain.segmentOffsets[rod][player][0];
                                float playerY = side * (-Chain.segmentOffsets[rod][player][1] * 2.0f);
                                if (ball.getX() > playerX - (Chain.segmentScales[rod] - 0.2f) && ball.getX() <= playerX + (Chain.segmentScales[rod] - 0.2f)
                                        && ball.getY() >= playerY - 2.0f * Chain.armLength * Chain.segmentRadius && ball.getY() <= playerY + 2.0f * Chain.armLength * Chain.segmentRadius) {
                                    hit = rod * 10 + player;
                                    break search;
                                }
                            }
                        }
                        hit = -1;
                    } else {
                        hit = 0;
                    }
                }
                if (hit >= 0) {
                    int player = hit % 10;
                    int rod = hit / 10;
                    float rodY = side * (-Chain.segmentOffsets[rod][player][1] * 2.0f);
                    // With dt 0.02, rod 0 moves half of the remaining distance (0.5) and the other
                    // rods 0.24; follow is capped at 1 for long frames.
                    float follow = dt * (rod == 0 ? 25.0f : 12.0f);
                    if (follow > 1.0f) {
                        follow = 1.0f;
                    }
                    // The ball's X is mapped into the rod's slide range as (ball X / -side -
                    // player offset) / (scale - 0.2), and the rod moves the follow fraction of the
                    // way there. With follow 0.5, current 0 and a mapped 0.4, the target is 0.2.
                    float targetX = currentX + ((ball.getX() / -side - Chain.segmentOffsets[rod][player][0]) / (Chain.segmentScales[rod] - 0.2f) - currentX) * follow;
                    float targetY = currentY;
                    // Rod 0 only: if the ball's X velocity is below -0.05 the rod lifts by 5 per
                    // second up to 0.2. Otherwise it draws back by 3 per second to -1 and may
                    // start or continue a strike.
                    if (rod == 0) {
                        if (ball.getVelocityX() < -0.05f) {
                            targetY = currentY + dt * 5.0f;
                            if (targetY > 0.2f) {
                                targetY = 0.2f;
                            }
                        } else {
                            if (!aiState.engaged) {
                                targetY = currentY - dt * 3.0f;
                                if (targetY < -1.0f) {
                                    targetY = -1.0f;
                                }
                            }
                            // nextInt(n) == 1 has chance 1/n per frame with n = 1/(2*dt), e.g. dt
                            // 0.02 gives 4%. n is at least 1, which never rolls 1, so dt above
                            // 0.25 rolls no strike.
                            if (Foos.rand.nextInt(Math.max(1, (int) (1.0f / dt / 2.0f))) == 1 || aiState.engaged) {
                                // A strike raises Y by 10 per second. engaged stays true across
                                // frames until Y passes 0.6, where the swing stops and engaged
                                // clears.
                                targetY += dt * 10.0f;
                                if (targetY > 0.6f) {
                                    aiState.engaged = false;
                                    targetY = 0.6f;
                                } else {
                                    aiState.engaged = true;
                                }
                            }
                        }
                    }
                    // This step applies to every rod after the rod 0 step. A ball beyond the
                    // player's reach (past rodY + armLength * segmentRadius + two ball radii)
                    // eases Y up by 2 per second, to at most 0. Otherwise the rod draws back to -1
                    // unless it is already there or mid strike. In the remaining case it strikes
                    // with chance about 1/n per frame, where n = 1/(5 * dt): at dt 0.02 that is
                    // 10%, and above dt 0.2 n is 1 and never rolls 1.
                    if (ball.getY() > rodY + Chain.armLength * Chain.segmentRadius + Ball.getRadius() * 2.0f) {
                        targetY += dt * 2.0f;
                        if (targetY > 0.0f) {
                            targetY = 0.0f;
                        }
                    } else if (currentY > -1.0f && !aiState.engaged) {
                        targetY -= dt * 3.0f;
                        if (targetY < -1.0f) {
                            targetY = -1.0f;
                        }
                    } else {
                        if (Foos.rand.nextInt(Math.max(1, (int) (1.0f / dt / 5.0f))) == 1 || aiState.engaged) {
                            targetY += dt * 10.0f;
                            if (targetY > 0.6f) {
                                aiState.engaged = false;
                                targetY = 0.6f;
                            } else {
                                aiState.engaged = true;
                            }
                        }
                    }
                    rightRods.setTarget(targetX, targetY);
                }
                // The human rods take the slide target on every live frame, including frames where
                // the AI found no target.
                leftRods.setTarget(playerSlideX, playerSlideY);
                // With no input, playerSlideY follows cos(swayPhase) * returnSway, a swing whose
                // amplitude shrinks linearly to zero; touchActive then turns true and the swing
                // stops. A fast sway from 0.5 ends in 0.25 s and a slow one in 0.55 s. A
                // returnSway of exactly zero holds the slide at 0 until the next input.
                if (!touchActive) {
                    if (recentering) {
                        if (returnSway < 0.0f) {
                            returnSway += dt * 2.0f;
                            if (returnSway > 0.0f) {
                                returnSway = 0.0f;
                                touchActive = true;
                            }
                        } else if (returnSway > 0.0f) {
                            returnSway -= dt * 2.0f;
                            if (returnSway < 0.0f) {
                                returnSway = 0.0f;
                                touchActive = true;
                            }
                        }
                        swayPhase += dt * 15.0f;
                        playerSlideY = (float) (Math.cos(swayPhase) * returnSway);
                    } else {
                        if (returnSway < 0.0f) {
                            returnSway += dt / 1.1f;
                            if (returnSway > 0.0f) {
                                returnSway = 0.0f;
                                touchActive = true;
                            }
                        } else if (returnSway > 0.0f) {
                            returnSway -= dt / 1.1f;
                            if (returnSway < 0.0f) {
                                returnSway = 0.0f;
                                touchActive = true;
                            }
                        }
                        swayPhase += dt * 10.0f;
                        playerSlideY = (float) (Math.cos(swayPhase) * returnSway);
                    }
                }
                // Right-chain hits are offset by 100 so the trail can tell the chains apart; if
                // both chains hit, the right one is recorded. No collisions are resolved during
                // the post-point pause.
                boolean hitRegistered = false;
                int hitIndex = -1;
                if (!isScoreBannerVisible() && leftRods.resolveCollision(ball, dt)) {
                    hitRegistered = true;
                    hitIndex = leftRods.getHitIndex();
                }
                if (!isScoreBannerVisible() && rightRods.resolveCollision(ball, dt)) {
                    hitRegistered = true;
                    hitIndex = rightRods.getHitIndex() + 100;
                }
                // On contact with either chain, both chains save their current state and the ball
                // prepares its move before all three commit.
                if (leftRods.hitTest(ball) || rightRods.hitTest(ball)) {
                    leftRods.saveCurrent();
                    rightRods.saveCurrent();
                    ball.prepareMove();
                }
                leftRods.commitTarget();
                rightRods.commitTarget();
                ball.commitPosition();
                // Every live frame is recorded, so startServe can replay the last stretch after a
                // point.
                trail.addSample(leftRods.getCurrentX(), leftRods.getCurrentY(), rightRods.getCurrentX(), rightRods.getCurrentY(), ball.getX(), ball.getY(), dt, hitRegistered, hitIndex);
            }
            // The backdrop moves with the ball's depth, scaled by 1 / 1.5.
            backdrop.animate(dt, 0.0f, ball.getY() / 1.5f);
        } catch (Exception e) {
        }
    }

    public final void renderModels() {
        Renderer3D renderer = canvas.getRenderer();
        cameraRig.apply(renderer);
        // During the replay the AI controller's transform is the camera; otherwise the backdrop's
        // is.
        if (serveTimer > 0.0f) {
            renderer.applyCamera(aiController.getTransform());
        } else {
            renderer.applyCamera(backdrop.getTransform());
        }
        // The table and stulv are drawn during the replay and, in live play, only at difficulty
        // above 0.
        if (!playing || Settings.difficulty > 0) {
            renderer.drawModel(tableModel);
            stulvModel.translate(0.0f, 0.0f, 0.2f);
            renderer.drawModel(stulvModel);
        }
        // Live play uses the low-detail stul.
        if (!playing) {
            renderer.drawModel(stulModel);
        } else {
            renderer.drawModel(stulLowModel);
        }
        boolean ballRendered = false;
        int i = 0;
        // Each pass draws a right pole at row i and the mirrored left pole at row 2 - i, so
        // Chain.segmentOffsets must have exactly 3 rows.
        while (i < Chain.segmentOffsets.length) {
            // Only i = 0 passes this test, so the ball is drawn once, before the first pole.
            if (!ballRendered && 0 == i * 2) {
                ball.render(renderer);
                ballRendered = true;
            }
            // Low-detail poles are used in live play at difficulty 0. Full poles are used
            // otherwise, and the mirrored ones are turned 180 degrees about Z.
            if (playing && Settings.difficulty <= 0) {
                polesLowModel.translate(0.0f, -(Chain.segmentOffsets[i][0][1] * 2.0f), -0.8f);
                polesLowModel.scale(Chain.segmentRadius, Chain.segmentRadius, Chain.segmentRadius);
                renderer.drawModel(polesLowModel);
            } else {
                polesModel.translate(0.0f, -(Chain.segmentOffsets[i][0][1] * 2.0f), -0.8f);
                polesModel.rotate(0.0f, 0.0f, 0.0f, 1.0f);
                polesModel.scale(Chain.segmentRadius, Chain.segmentRadius, Chain.segmentRadius);
                renderer.drawModel(polesModel);
            }
            rightRods.render(renderer, i);
            if (!ballRendered && 0 == (i * 2) + 1) {
                ball.render(renderer);
                ballRendered = true;
            }
            if (playing && Settings.difficulty <= 0) {
                polesLowModel.translate(0.0f, Chain.segmentOffsets[2 - i][0][1] * 2.0f, -0.8f);
                polesLowModel.scale(Chain.segmentRadius, Chain.segmentRadius, Chain.segmentRadius);
                renderer.drawModel(polesLowModel);
            } else {
                polesModel.translate(0.0f, Chain.segmentOffsets[2 - i][0][1] * 2.0f, -0.8f);
                polesModel.rotate(180.0f, 0.0f, 0.0f, 1.0f);
                polesModel.scale(Chain.segmentRadius, Chain.segmentRadius, Chain.segmentRadius);
                renderer.drawModel(polesModel);
            }
            leftRods.render(renderer, 2 - i);
            i++;
        }
    }

    public final void drawOverlay(Graphics g) {
        // won.png shows when the human has more points and lost.png otherwise, including a tie.
        // The score sits 10 pixels below the centred image. Anchor 20 is TOP | LEFT.
        if (gameOver) {
            scoreText = humanScore + ":" + aiScore;
            Image resultImage;
            if (humanScore > aiScore) {
                resultImage = wonImage;
            } else {
                resultImage = lostImage;
            }
            int imageX = (Screen.width - resultImage.getWidth()) / 2;
            int imageY = (Screen.height - resultImage.getHeight()) / 2;
            g.drawImage(resultImage, imageX, imageY, 20);
            Screen.font.drawString(g, scoreText, (Screen.width - Screen.font.stringWidth(scoreText)) / 2, ((Screen.height + resultImage.getHeight()) / 2) + 10);
        } else {
            // Icon strips 0 and 1 show the human and AI scores. The pause icon sits 10 pixels in
            // from the top-right corner.
            IconStrip.paintIcons(g, 0, humanScore);
            IconStrip.paintIcons(g, 1, aiScore);
            g.drawImage(pauseIcon, (Screen.width - pauseIcon.getWidth()) - 10, 10, 20);
            // The banner is centred vertically using scoreImage's height, whichever banner is
            // shown.
            if (bannerTimer > 0.0f) {
                g.drawImage(scoreBanner, (int) bannerX, (Screen.height - scoreImage.getHeight()) / 2, 20);
                scoreText = humanScore + ":" + aiScore;
                Screen.font.drawString(g, scoreText, (Screen.width - Screen.font.stringWidth(scoreText)) / 2, ((Screen.height + scoreImage.getHeight()) / 2) + 10);
            }
        }
    }

    public final void onKeyPressed(int k) {
        // Any key stops the idle sway. Left and right cancel each other and restart the 100 ms
        // ramp; up and down also cancel each other.
        touchActive = true;
        if (Screen.mapKey(k) == -3) {
            rightHeld = false;
            leftHeld = true;
            touchStartTime = System.currentTimeMillis();
        }
        if (Screen.mapKey(k) == -4) {
            leftHeld = false;
            rightHeld = true;
            touchStartTime = System.currentTimeMillis();
        }
        if (Screen.mapKey(k) == -2) {
            upHeld = false;
            downHeld = true;
        }
        if (Screen.mapKey(k) == -1) {
            downHeld = false;
            upHeld = true;
        }
    }

    public final void onKeyReleased(int k) {
        // After game over, releasing any key returns to the menu.
        if (gameOver) {
            canvas.returnToMenu();
        } else {
            // These codes pause to the menu and start the fast recentering sway from the current
            // slide.
            if (Screen.mapKey(k) == -7 || Screen.mapKey(k) == -6 || Screen.mapKey(k) == -11) {
                canvas.pauseToMenu();
                FoosGameScreen.sceneActive = true;
                touchActive = false;
                recentering = true;
                returnSway = playerSlideY;
                swayPhase = 0.0f;
            }
            if (Screen.mapKey(k) == -3) {
                leftHeld = false;
            }
            if (Screen.mapKey(k) == -4) {
                rightHeld = false;
            }
            // Releasing a vertical key while the opposite one is not held starts the fast
            // recentering sway from the current slide Y.
            if (Screen.mapKey(k) == -2) {
                downHeld = false;
                if (!upHeld) {
                    touchActive = false;
                    recentering = true;
                    returnSway = playerSlideY;
                    swayPhase = 0.0f;
                }
            }
            if (Screen.mapKey(k) == -1) {
                upHeld = false;
                if (!downHeld) {
                    touchActive = false;
                    recentering = true;
                    returnSway = playerSlideY;
                    swayPhase = 0.0f;
                }
            }
        }
    }

    /**
     * Clears the flag that the pause path in onKeyReleased sets.
     */
    public final void resetState() {
        FoosGameScreen.sceneActive = false;
    }

    /**
     * onPointerDragged runs first. Right after a release touchX is -1, so it only records the
     * position; lastTapTime then marks the tap for the top-right corner check.
     */
    public final void onPointerPressed(int x, int y) {
        onPointerDragged(x, y);
        lastTapTime = System.currentTimeMillis();
    }

    public final void onPointerDragged(int x, int y) {
        touchActive = true;
        if (touchX >= 0) {
            // Drag deltas are scaled to a 240 by 400 reference screen at 35 reference pixels per
            // unit. On a 480-wide screen a 70-pixel drag moves X by 70 / 35 * 0.5 = 1.0, half the
            // full range.
            playerSlideX += ((x - touchX) / 35.0f) * (240.0f / Screen.width);
            if (playerSlideX > 1.0f) {
                playerSlideX = 1.0f;
            }
            if (playerSlideX < -1.0f) {
                playerSlideX = -1.0f;
            }
            playerSlideY += ((y - touchY) / 35.0f) * (400.0f / Screen.height);
            if (playerSlideY > 1.0f) {
                playerSlideY = 1.0f;
            }
            if (playerSlideY < -1.0f) {
                playerSlideY = -1.0f;
            }
            swipeSpeed = ((swipeSpeed * 3.0f) + (y - playerSlideY) / (System.currentTimeMillis() - lastTouchTime)) / 4.0f;
            swipeSpeed = 1.0f;
        }
        touchX = x;
        touchY = y;
        lastTouchTime = System.currentTimeMillis();
    }

    public final void onPointerReleased(int x, int y) {
        if (gameOver) {
            canvas.returnToMenu();
        } else if (x > Screen.width - 80 && y < 80 && System.currentTimeMillis() - lastTapTime < 2000) {
            // A release in the top-right 80 by 80 square within 2 s of the press clears the drag
            // origin and is passed on to onKeyReleased as code -202.
            touchX = -1;
            touchY = -1;
            onKeyReleased(-202);
        } else {
            // Any other release clears the drag origin and starts the slow sway from the current
            // slide Y.
            touchX = -1;
            touchY = -1;
            touchActive = false;
            recentering = false;
            returnSway = playerSlideY;
            swayPhase = 0.0f;
        }
    }
}
