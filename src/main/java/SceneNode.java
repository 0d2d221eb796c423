/**
 * The scene-graph handle of an animated node.
 */
public final class SceneNode {
}
