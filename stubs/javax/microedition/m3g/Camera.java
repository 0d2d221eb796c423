/*
 * Stand-in for the M3G (JSR-184) class of the same name, which no package serves: it checks the
 * projection it is given.
 */
package javax.microedition.m3g;

public class Camera extends Node {

    public void setPerspective(float fovy, float aspect, float near, float far) {
        if (fovy <= 0f || fovy >= 180f || aspect <= 0f || near <= 0f || far <= 0f || near == far) {
            throw new IllegalArgumentException();
        }
    }

    public void setParallel(float height, float aspect, float near, float far) {
        if (height <= 0f || aspect <= 0f || near == far) {
            throw new IllegalArgumentException();
        }
    }
}
