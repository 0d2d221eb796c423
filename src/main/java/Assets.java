/**
 * Shared loaders for the match's models.
 */
public final class Assets {

    public static ResourceArchive archive = null;

    public static void init() {
        if (archive == null) {
            archive = new ResourceArchive();
        }
    }
}
