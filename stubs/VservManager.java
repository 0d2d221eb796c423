/*
 * Stand-in for the ad SDK class of the same name, which no registry serves. It keeps the MIDlet
 * and the ad configuration and shows no ad: showAtEnd only notes that an end ad was asked for.
 */
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {
    public static int endAdsRequested = 0;
    private final Hashtable config;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.config = config;
    }

    public void showAtEnd() {
        if ("true".equals(config.get("showAds"))) {
            endAdsRequested++;
        }
    }
}
