/* Stand-in for the M3G (JSR-184) class of the same name, which no package serves. */
package javax.microedition.m3g;

public abstract class Node {
}
