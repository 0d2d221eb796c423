/* Stand-in for the M3G (JSR-184) class of the same name, which no package serves. */
package javax.microedition.m3g;

public class Mesh extends Node {
    public Mesh(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance) {
        if (vertices == null || triangles == null) {
            throw new NullPointerException();
        }
    }
}
