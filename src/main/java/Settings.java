import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Game settings and lifetime statistics. The statistics and the one-time confirmation are kept in
 * the record store "settings"; the profile comes from the phone's sign-in, given to this build as
 * the system properties foos.user (id) and foos.name.
 */
public final class Settings {

    public static int softKeyMode = 0;
    public static boolean countdownEnabled = false;
    public static float countdown = 0.0F;
    public static boolean gcDisabled = false;
    public static String serverUrl = "http://sms.example/buy.php";
    public static String storedText = "";

    public static int difficulty = 0;
    public static int mode = 0;
    public static int shade = 0xFF;
    public static boolean highDetail = false;
    public static boolean loading = false;
    public static boolean useLights = true;

    public static int gamesPlayed = 0;
    public static int totalScore = 0;
    public static int strikeCount = 0;
    public static int spareCount = 0;

    /** The start banner is shown when the system property foos.banner is "true". */
    public static boolean bannerEnabled = "true".equals(System.getProperty("foos.banner"));
    /** Seconds until the banner may be skipped. */
    public static float skipDelay = 3.0F;
    public static String bannerUrl = "http://banner.example/";

    private static int orientation = 0;
    private static boolean confirmed = false;
    private static String userId = "";
    /** The profile's name, shown in the rankings. */
    public static String playerName = "";

    public static int getOrientation() {
        return orientation;
    }

    /** The rotation of the UI in degrees. */
    public static int getRotation() {
        return orientation * 90;
    }

    public static boolean isCompact() {
        return false;
    }

    public static float viewDistance() {
        return 100.0F;
    }

    public static float scale() {
        return 1.0F;
    }

    public static boolean isConfirmed() {
        return confirmed;
    }

    public static void setConfirmed(boolean value) {
        confirmed = value;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserName() {
        return playerName;
    }

    /** Scores can be sent once a profile (id and name) exists. */
    public static boolean canSubmit() {
        return userId.length() > 0 && playerName.length() > 0;
    }

    /** A submission refused for want of a profile leaves nothing to keep: the scores stay local. */
    public static void onSubmitDenied() {
    }

    /**
     * Checks an SMS unlock code. No unlock key ships with this build, so no code is accepted.
     */
    public static boolean verifyCode(String code) {
        return false;
    }

    /** Opens the banner's address on the phone. */
    public static void openBanner() {
        try {
            Foos.self.platformRequest(bannerUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The banner is skipped for the rest of the run. */
    public static void skipBanner() {
        bannerEnabled = false;
    }

    public static String readString(DataInputStream in) throws IOException {
        return in.readUTF();
    }

    public static String readMessage(DataInputStream in) throws IOException {
        return in.readUTF();
    }

    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(confirmed);
            out.writeInt(GameScene.bestScore);
            out.writeInt(gamesPlayed);
            out.writeInt(totalScore);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("settings", true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads the profile, and what save wrote; with no record yet the defaults stay. */
    public static void load() {
        String user = System.getProperty("foos.user"), name = System.getProperty("foos.name");
        userId = user == null ? "" : user;
        playerName = name == null ? "" : name;
        try {
            RecordStore store = RecordStore.openRecordStore("settings", true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                confirmed = in.readBoolean();
                GameScene.bestScore = in.readInt();
                gamesPlayed = in.readInt();
                totalScore = in.readInt();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
