/* Stand-in for the M3G (JSR-184) class of the same name, which no package serves. */
package javax.microedition.m3g;

public class Appearance {
    public void setTexture(int index, Texture2D texture) {
    }

    public void setMaterial(Material material) {
    }
}
