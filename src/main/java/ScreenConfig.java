/*
 * Holds static screen width and height, defaulting to 200 by 100, and a private image array.
 */
import javax.microedition.lcdui.Image;

public class ScreenConfig {
   private static Image icons[] = null;
   public static int screenWidth = 200, screenHeight = 100;
}
