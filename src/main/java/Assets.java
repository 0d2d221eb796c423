/**
 * The archive the models are loaded from; loader is the same archive, for the levels' models.
 */
public final class Assets {

    public static ResourceArchive archive = null;
    public static ResourceArchive loader = null;

    public static void init() {
        if (archive == null) {
            archive = loader = new ResourceArchive();
        }
    }
}
