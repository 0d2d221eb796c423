/**
 * Keeps a static int array of image data; clearImageCache drops it, runs garbage collection unless
 * disabled, and marks the cache invalid.
 */
public final class ImageDataCache {
	
    private static int[] cachedImages;
    private static int cacheSize = 0;
    private static byte cacheState = -1;
    private static boolean cacheValid = false;
    private static int cacheLimit = 20;

    public static void clearImageCache() {
        cachedImages = null;
        if(!Settings.gcDisabled)
        	System.gc();
        cacheValid = false;
    }

}
