/* Stand-in for the M3G (JSR-184) class of the same name, which no package serves. */
package javax.microedition.m3g;

public class Texture2D {
    public Texture2D(Image2D image) {
        if (image == null) {
            throw new NullPointerException();
        }
    }
}
