/* Stand-in for the M3G (JSR-184) class of the same name, which no package serves. */
package javax.microedition.m3g;

public class Image2D {
    public static final int RGBA = 100;

    public Image2D(int format, Object image) {
        if (image == null) {
            throw new NullPointerException();
        }
    }
}
