import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Starts the MIDlet in MicroEmulator's headless host and waits for its canvas.
 */
final class Harness {

    static BowlingCanvas start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Foos.self = null;
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Foos"});
        for (int i = 0; i < 200; i++) {
            if (Foos.self != null && Display.getDisplay(Foos.self).getCurrent() instanceof BowlingCanvas) {
                Thread.sleep(200);
                return (BowlingCanvas) Display.getDisplay(Foos.self).getCurrent();
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("the MIDlet did not show its canvas");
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

    /** Counts the pixels of the scene's 2D overlay that are not black. */
    static int overlayPixels(Scene scene) {
        Image image = Image.createImage(Screen.width, Screen.height);
        image.getGraphics().setColor(0);
        image.getGraphics().fillRect(0, 0, Screen.width, Screen.height);
        scene.paintOverlay(image.getGraphics());
        int[] rgb = new int[Screen.width * Screen.height];
        image.getRGB(rgb, 0, Screen.width, 0, 0, Screen.width, Screen.height);
        int count = 0;
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) != 0) {
                count++;
            }
        }
        return count;
    }
}
