/* Stand-in for the M3G (JSR-184) class of the same name, which no package serves. */
package javax.microedition.m3g;

public class Material {
    public static final int AMBIENT = 1024;
    public static final int DIFFUSE = 2048;

    public void setColor(int target, int argb) {
    }
}
