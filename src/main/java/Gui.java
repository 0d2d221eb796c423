/**
 * Screen facts shared by the widgets.
 */
public final class Gui {

    /** The logical screen width, kept equal to Screen.width by Screen.setSize. */
    public static int screenWidth = 0;
}
