import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Starts the MIDlet in MicroEmulator's headless host and waits for its canvas.
 */
final class Harness {

    static final java.io.File HOME = new java.io.File("target/home").getAbsoluteFile();

    private static BowlingCanvas last = null;

    /** Waits up to ten seconds for the condition, and fails where it does not come. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Ends the previous canvas and starts the MIDlet with no saved settings. */
    static BowlingCanvas start() throws Exception {
        if (last != null) {
            endLoop(last);
        }
        new java.io.File(HOME, ".microemulator/suite-null/settings.rs").delete();
        GameScene.bestScore = 0;
        Settings.gamesPlayed = 0;
        Settings.totalScore = 0;
        return launch();
    }

    /** Starts the MIDlet again, with what the previous one saved. */
    static BowlingCanvas launch() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // The record stores are files below the emulator's home, here in target/.
        System.setProperty("user.home", HOME.getPath());
        MessageBox.reset();
        Settings.bannerEnabled = false;
        Settings.skipDelay = 3.0F;
        Foos.self = null;
        org.microemu.app.Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "Foos"});
        for (int i = 0; i < 200; i++) {
            if (Foos.self != null && Display.getDisplay(Foos.self).getCurrent() instanceof BowlingCanvas) {
                Thread.sleep(200);
                return last = (BowlingCanvas) Display.getDisplay(Foos.self).getCurrent();
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("the MIDlet did not show its canvas");
    }

    /** Starts the MIDlet and ends its game loop, so that a test drives the canvas's scenes frame by frame. */
    static BowlingCanvas startStopped() throws Exception {
        BowlingCanvas canvas = start();
        endLoop(canvas);
        return canvas;
    }

    /** Ends the game loop, which saves the settings on its way out, and waits for it. */
    static void endLoop(BowlingCanvas canvas) throws Exception {
        set(canvas, "running", Boolean.FALSE);
        waitFor(() -> !gameLoopRunning());
    }

    /** Sets a private field of the object, or of the class where the object is a Class. */
    static void set(Object owner, String name, Object value) throws Exception {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner instanceof Class ? null : owner, value);
    }

    /** Makes the emulated phone answer platform requests as one that must close the MIDlet first. */
    static void platformMustExitFirst() throws Exception {
        Object common = field(org.microemu.app.Common.class, "instance");
        final Object context = field(common, "emulatorContext");
        Object phone = java.lang.reflect.Proxy.newProxyInstance(Harness.class.getClassLoader(),
                new Class[] {org.microemu.EmulatorContext.class}, new java.lang.reflect.InvocationHandler() {
                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                        return method.getName().equals("platformRequest") ? Boolean.TRUE : method.invoke(context, args);
                    }
                });
        set(common, "emulatorContext", phone);
    }

    /** A private field of the object, or of the class where the object is a Class. */
    static Object field(Object owner, String name) {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        while (true) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner instanceof Class ? null : owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static final float DT = 0.02F;

    /** Starts a match from the menu's fire key and runs it past the camera intro. */
    static FoosGameScreen liveMatch(BowlingCanvas canvas) throws Exception {
        press(canvas, -5);
        FoosGameScreen match = (FoosGameScreen) field(canvas, "activeScene");
        run(match, 100);
        return match;
    }

    static void run(Scene scene, int frames) {
        for (int i = 0; i < frames; i++) {
            scene.update(DT);
        }
    }

    /** Presses a key after the menu's 30 ms repeat filter has passed. */
    static void press(BowlingCanvas canvas, int key) throws InterruptedException {
        Thread.sleep(40);
        canvas.keyPressed(key);
    }

    /** Presses and releases a key, as a phone's keys are; a release goes only to the scene that had the press. */
    static void pressAndRelease(BowlingCanvas canvas, int key) throws InterruptedException {
        press(canvas, key);
        canvas.keyReleased(key);
    }

    /** Lets the game thread run a few frames. */
    static void frames() throws InterruptedException {
        Thread.sleep(150);
    }

    /** Whether a thread is in the canvas's game loop. */
    static boolean gameLoopRunning() {
        java.util.Iterator stacks = Thread.getAllStackTraces().values().iterator();
        while (stacks.hasNext()) {
            StackTraceElement[] stack = (StackTraceElement[]) stacks.next();
            for (int i = 0; i < stack.length; i++) {
                if (stack[i].getClassName().equals("BowlingCanvas") && stack[i].getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A black image of the screen's size. */
    static Image blank() {
        Image image = Image.createImage(Screen.width, Screen.height);
        image.getGraphics().setColor(0);
        image.getGraphics().fillRect(0, 0, Screen.width, Screen.height);
        return image;
    }

    /** The colour of a pixel. */
    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** Counts the pixels of the scene's 2D overlay that are not black. */
    static int overlayPixels(Scene scene) {
        Image image = blank();
        scene.paintOverlay(image.getGraphics());
        return count(image);
    }

    /** Counts the pixels of the image that are not black. */
    static int count(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int count = 0;
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) != 0) {
                count++;
            }
        }
        return count;
    }
}
