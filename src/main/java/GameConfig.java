/**
 * Sizes shared by the levels: scale is the size of the levels' models.
 */
public final class GameConfig {
    public static float scale = 1.0F;
}
