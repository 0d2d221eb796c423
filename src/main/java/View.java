/**
 * Base of the panels; encode turns a payload into the text sent to the servers.
 */
public abstract class View {

    /** The payload as lowercase hexadecimal, two digits a byte. */
    public static String encode(byte[] data) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            text.append(Integer.toHexString((data[i] & 0xFF) | 0x100).substring(1));
        }
        return text.toString();
    }
}
