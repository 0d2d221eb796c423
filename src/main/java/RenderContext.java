/**
 * What an animated node is drawn with.
 */
public final class RenderContext {
}
