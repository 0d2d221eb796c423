/*
 * Runs the main menu scene: renderButtons draws a backdrop and textured buttons through the
 * Renderer, paint draws a banner or a statistics page with lcdui Graphics, and the key and pointer
 * handlers either close those overlays or call the BowlingCanvas to start, resume, restart or stop
 * a game. Three flags steer it. showingBanner overrides all drawing and input. showingScores hides
 * the buttons and shows the stats text. resumeAvailable swaps the play texture for the resume one
 * and adds the restart button. updatePulse advances the pulse that renderButtons applies to the
 * button at index selected.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Transform;

public final class MainMenu extends MenuScene {

    /**
     * Canvas that receives menu choices and supplies the renderer used by renderButtons.
     */
    private BowlingCanvas listener = null;
    private Texture playTexture = null;
    private Texture exitTexture = null;
    private Texture restartTexture = null;
    private Texture jollyBoxTexture = null;
    private Transform transform = null;
    private float pulsePhase = 0.0F;
    /**
     * Computed as 1 + 0.05·sin(pulsePhase), so it swings between 0.95 and 1.05; pulsePhase itself
     * grows without bound.
     */
    private float pulseScale = 0.0F;
    /**
     * Which button pulses: 0 play or resume, 1 exit, 2 restart, 3 the jollyBox button, matching
     * the comparisons in renderButtons.
     */
    private int selected = 0;
    private boolean resumeAvailable = false;
    /**
     * Used with lastKey to drop a repeat of the same key within 30 ms; both are set only after the
     * banner check in onKeyPressed, so key presses on the banner are not recorded.
     */
    private long lastKeyTime = 0l;
    private int lastKey = -1;
    private Banner banner = null;
    private boolean showingBanner = false;
    private boolean showingScores = false;
    /**
     * Records which play texture is loaded: true after the play image, false after the resume
     * image. loadPlayTexture returns early when this equals !resumeAvailable, so it reloads only
     * when the wanted variant changes.
     */
    private boolean textureStale = false;
    
    public MainMenu(BowlingCanvas canvas) {
        this.listener = canvas;
        loadTextures();
        // The banner is shown first whenever Settings enables it, and input goes to it until it is
        // closed.
        showingBanner = Settings.bannerEnabled;
    }

    private void loadPlayTexture() {
        // For example, with resumeAvailable false and the play image already loaded (textureStale
        // true), !false == true, so nothing reloads.
        if ((!resumeAvailable) == textureStale) {
            return;
        }

        String s = "_l.png";

        // Size suffix from screen width: above 320 gives "_h", above 160 gives "_m", otherwise
        // "_l"; loadTextures uses 400 instead of 320 for the other buttons.
        if (Screen.width > 320) {
            s = "_h.png";
        } else if (Screen.width > 160) {
            s = "_m.png";
        }
        try {
            if (!resumeAvailable) {
                playTexture = new Texture("/tex/play" + s);
            } else {
                playTexture = new Texture("/tex/resume" + s);
            }
            // Updated only after a successful load; if the Texture constructor throws, the flag
            // keeps its value and the next call tries again.
            textureStale = !resumeAvailable;
        } catch (IOException e) {
        }
    }

    public final void loadTextures() {
        Renderer.reset();
        String s = "_l.png";

        if (Screen.width > 400) {
            s = "_h.png";
        } else if (Screen.width > 160) {
            s = "_m.png";
        }
        try {
            // Setting textureStale to resumeAvailable makes the early-return test in
            // loadPlayTexture false, so the play or resume texture is always reloaded here.
            textureStale = resumeAvailable;
            loadPlayTexture();
            exitTexture = new Texture("/tex/exit" + s);
            restartTexture = new Texture("/tex/restart" + s);
            jollyBoxTexture = new Texture("/tex/jollybox" + s);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        transform = new Transform();
        banner = new Banner(null);
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    public final void updatePulse(float dt) {
        // The phase advances by 3 per unit of dt while the play button is selected and by 10
        // otherwise, so the smaller buttons pulse faster.
        pulsePhase += dt * (this.selected == 0 ? 3.0F : 10.0F);
        pulseScale = 1.0F + (float)Math.sin(pulsePhase) * 0.05F; 
    }

    public final void renderButtons() {
        // The projection and backdrop are set up even on the stats page; only the buttons are
        // skipped while showingScores is set.
        listener.getRenderer().setParallel(Screen.width, Screen.height);
        Renderer.backdrop.render(listener.getRenderer());
        float f;
        if (showingScores) {
            return;
        }
        transform.setIdentity();
        // f is 0.2 of the shorter screen side. For 240x320 this gives f = 48, so the play button
        // is scaled to 67.2 by 33.6, times pulseScale, at the origin.
        if (Screen.width > Screen.height) {
            f = Screen.height / 4.0F * 0.8F;
        } else {
            f = Screen.width / 4.0F * 0.8F;
        }
        transform.postScale(f * (selected == 0 ? pulseScale : 1.0F) * 1.4F, f * 0.7F * (selected == 0 ? pulseScale : 1.0F), 1.0F);
        playTexture.draw(listener.getRenderer(), transform);
        transform.setIdentity();
        if (Screen.width > Screen.height) {
            f = Screen.height / 4.0F * 0.8F * 0.3F;
        } else {
            f = Screen.width / 4.0F * 0.8F * 0.3F;
        }
        // For 240x320, f = 14.4 places exit at (120 - 43.2, -160 + 21.6) = (76.8, -138.4), which
        // is 3f in from the +x edge and 1.5f in from the -y edge.
        transform.postTranslate(Screen.width / 2.0F - f * 2.0F * 1.5F, -Screen.height / 2.0F + f * 1.5F, 0.0F);
        // Buttons other than play use pulseScale cubed, which widens the swing to about 0.857 to
        // 1.158.
        transform.postScale(f * (selected == 1 ? pulseScale * pulseScale * pulseScale : 1.0F), f / 2.0F * (selected == 1 ? pulseScale * pulseScale * pulseScale : 1.0F), 1.0F);
        exitTexture.draw(listener.getRenderer(), transform);
        // The restart button is drawn only while a game can be resumed. For 240x320, f = 8.4
        // places it at (-94.8, -134.8).
        if (resumeAvailable) {
            transform.setIdentity();
            if (Screen.width > Screen.height) {
                f = Screen.height / 4.0F * 0.8F * 0.175F;
            } else {
                f = Screen.width / 4.0F * 0.8F * 0.175F;
            }
            transform.postTranslate(-Screen.width / 2.0F + f * 2.0F * 1.5F, -Screen.height / 2.0F + f * 2.0F * 1.5F, 0.0F);
            transform.postScale(f * (selected == 2 ? pulseScale * pulseScale * pulseScale : 1.0F), f * (selected == 2 ? pulseScale * pulseScale * pulseScale : 1.0F), 1.0F);
            this.restartTexture.draw(this.listener.getRenderer(), this.transform);
        } else {
            this.transform.setIdentity();
        }


        this.transform.setIdentity();
        if (Screen.width > Screen.height) {
            f = Screen.height / 4.0F * 0.8F * 0.085F;
        } else {
            f = Screen.width / 4.0F * 0.8F * 0.085F;
        }
        // Negating the offsets puts the last button at (w/2 - 10f, h/2 - 4f), scaled 4f wide by f
        // high. For 240x320, f = 4.08 gives (79.2, 143.68).
        transform.postTranslate(- (- Screen.width / 2.0F + f * 8.0F + f * 4.0F * 0.5F), - (- Screen.height / 2.0F + f * 2.0F + f * 4.0F * 0.5F), 0.0F);
        transform.postScale(f * (this.selected == 3 ? this.pulseScale * this.pulseScale * this.pulseScale : 1.0F) * 4.0F, f * (this.selected == 3 ? this.pulseScale * this.pulseScale * this.pulseScale : 1.0F), 1.0F);
        this.jollyBoxTexture.draw(this.listener.getRenderer(), this.transform);
    }

    /**
     * Floors the value and compares the fraction with 0.5, so 187.5 gives 188, 187.4 gives 187 and
     * -2.5 gives -2.
     */
    private static int roundHalfUp(float value) {
        if (value - Math.floor(value) < 0.5) {
            return (int) Math.floor(value);
        } else {
            return (int) Math.floor(value) + 1;
        }
    }

    public final void paint(Graphics graphics) {
        // The banner covers everything, including the stats page.
        if (showingBanner) {
            banner.render(graphics, 0, 0);
            return;
        }
        if (showingScores) {
            // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the back icon ends 20 px in from the
            // right and bottom edges.
            graphics.drawImage(ImageCache.getBackIcon(), Screen.width - ImageCache.getBackIcon().getWidth() - 20, Screen.height - ImageCache.getBackIcon().getHeight() - 20, 20);

            // Screens up to 400 px wide use a 5 px margin and no "**" between sentences, while
            // wider ones use 65 px. The average is 0 when no games were played, which avoids
            // dividing by zero; otherwise, for example, 375 points over 2 games gives 187.5, shown
            // as 188.
            if (Screen.width <= 400) {
                Screen.textFont.drawWrapped(graphics, "YOUR BEST SCORE IS " + GameScene.bestScore + ". YOU PLAYED " + Settings.gamesPlayed + " GAMES AND SCORED " + Settings.totalScore + " POINTS, WHICH MEANS YOUR AVERAGE SCORE IS " + (Settings.gamesPlayed == 0 ? 0 : roundHalfUp((float) Settings.totalScore / Settings.gamesPlayed)) + ". YOU GOT " + Settings.strikeCount + " STRIKES AND " + Settings.spareCount + " SPARES.", 5, 5, Screen.width - 10);
                return;
            }

            Screen.textFont.drawWrapped(graphics, "YOUR BEST SCORE IS " + GameScene.bestScore + ".**YOU PLAYED " + Settings.gamesPlayed + " GAMES AND SCORED " + Settings.totalScore + " POINTS, WHICH MEANS YOUR AVERAGE SCORE IS " + (Settings.gamesPlayed == 0 ? 0 : roundHalfUp((float) Settings.totalScore / Settings.gamesPlayed)) + ".**YOU GOT " + Settings.strikeCount + " STRIKES AND " + Settings.spareCount + " SPARES.", 65, 65, Screen.width - 130);

        }
    }

    public final void paintCustom(Graphics graphics) {
    }

    @Override
    protected final void onKeyRepeated(int key) {
    }

    @Override
    protected final void onKeyPressed(int key) {
        // Ignore the same key repeated within 30 ms
        if (key == lastKey && System.currentTimeMillis() - lastKeyTime < 30l) {
            return;
        }
        if (showingBanner) {
            // Once the banner reports state 2, any key closes it. Before that only the listed
            // codes act: -6 skips the banner and starts a game when skipDelay is at most 0, and
            // the others open the banner.
            if (banner.getState() == 2) {
                System.out.println("Close");
                showingBanner = false;
            } else if (key == 13 || key == 10 || Screen.mapKey(key) == -7 || Screen.mapKey(key) == -6 || Screen.mapKey(key) == -5) {
                if (key == 13 || key == 10 || Screen.mapKey(key) == -7 || Screen.mapKey(key) == -5) {
                    Settings.openBanner();
                } else if (Screen.mapKey(key) == -6 && Settings.skipDelay <= 0.0F) {
                    Settings.skipBanner();
                    listener.startGameScene();
                    showingBanner = false;
                }
            }
            return;
        }
        lastKeyTime = System.currentTimeMillis();
        lastKey = key;
        int action;
        // Acts only when the game action is none of 1, 2, 5 and 6 and the key is 13, 10 or maps to
        // -5, -7, -6 or -11; any other key does nothing here.
        if ((action = Screen.getGameAction(key)) != 1 && action != 2 && action != 6 && action != 5 && (key == 13 || key == 10 || Screen.mapKey(key) == -5 || Screen.mapKey(key) == -7 || Screen.mapKey(key) == -6 || Screen.mapKey(key) == -11)) {
            // On the stats page any of those keys returns to the buttons and reselects index 0.
            if (showingScores) {
                selected = 0;
                showingScores = false;
                return;
            }

            // Confirm keys resume when possible. Without a resumable game, -11 does nothing, while
            // 13, 10 and -5 start a new game.
            if (key == 13 || key == 10 || Screen.mapKey(key) == -5 || Screen.mapKey(key) == -11) {
                if (resumeAvailable) {
                    listener.resumeFromMenu();
                } else if (Screen.mapKey(key) == -11) {
                } else {
                    listener.startGameScene();
                }
            } else if (Screen.mapKey(key) == -7) {
                listener.stopGame();
            } else if (Screen.mapKey(key) == -6) {
                if (resumeAvailable) {
                    listener.restartGame();
                } else {
                    selected = 0;
                    showingScores = true;
                }
            }
        }
    }

    public final void setResumeAvailable(boolean available) {
        this.resumeAvailable = available;
        // Without a resumable game the restart button is not drawn, so selection falls back to 0;
        // loadPlayTexture then swaps the texture only if the variant changed.
        if (!resumeAvailable) {
            selected = 0;
        }
        loadPlayTexture();
    }

    @Override
    public final boolean shouldIgnorePointer(int x, int y) {
        return false;
    }

    @Override
    public final void onPointerPressed(int x, int y) {
        // On the stats page, a touch below the top third closes it. A touch in the top third only
        // sets selected to 0, 1 or 2 by horizontal third.
        if (showingScores) {
            if (y > Screen.height / 3) {
                selected = 0;
                showingScores = false;
            } else if (x < Screen.width / 3) {
                selected = 0;
            } else if (x > 2 * Screen.width / 3) {
                selected = 2;
            } else {
                selected = 1;
            }
            return;
        }

        if (showingBanner) {
            // With the banner enabled, the lower-left zone skips it and starts a game, but only
            // when skipDelay is at most 0. A touch elsewhere opens the banner and keeps it shown.
            // If the banner is disabled, any touch just closes it.
            if (Settings.bannerEnabled && x < Screen.width / 2 && y > 2 * Screen.height / 3) {
                if (Settings.skipDelay <= 0.0F) {
                    Settings.skipBanner();
                    listener.startGameScene();
                } else
                {
                    return;
                }
            } else {
                if (Settings.bannerEnabled) {
                    Settings.openBanner();
                    return;
                }
            }
            showingBanner = false;
            return;
        }
        // The corner zones are tested first, so they take priority over the central square: the
        // lower-right third stops the game, and the lower-left third restarts it or opens the
        // stats page.
        if (x > 2 * Screen.width / 3.0F && y > 2 * Screen.height / 3.0F) {
            listener.stopGame();
        } else if (x < Screen.width / 3.0F && y > 2 * Screen.height / 3.0F) {
            if (resumeAvailable) {
                listener.restartGame();
            } else {
                selected = 0;
                showingScores = true;
            }
        } else if (Screen.width > Screen.height) {
            if (y > 0 && y < Screen.height && x > (Screen.width - Screen.height) / 2.0F && x < (Screen.width + Screen.height) / 2.0F) {
                if (resumeAvailable) {
                    listener.resumeFromMenu();
                } else {
                    listener.startGameScene();
                }
            }
        } else if (x > 0 && x < Screen.width && y > (Screen.height - Screen.width) / 2.0F && y < (Screen.height + Screen.width) / 2.0F) {
            if (resumeAvailable) {
                listener.resumeFromMenu();
            } else {
                listener.startGameScene();
            }
        }
    }
}
