import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Posts data to a server. While a request runs, BowlingCanvas.downloadCount counts it, and the
 * canvas shows the downloading icon.
 */
public final class HttpSender {

    /**
     * Posts the text and returns the reply's bytes when withReply is set; otherwise, or when the
     * request fails, null.
     */
    public static byte[] send(String url, boolean withReply, String data) {
        // The system property foos.server (as http://host:port) replaces the address's server.
        String server = System.getProperty("foos.server");
        if (server != null && server.length() > 0) {
            url = server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
        }
        BowlingCanvas.downloadCount++;
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "text/plain");
            OutputStream out = connection.openOutputStream();
            out.write(data.getBytes());
            out.close();
            if (connection.getResponseCode() != HttpConnection.HTTP_OK || !withReply) {
                return null;
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                reply.write(b);
            }
            in.close();
            return reply.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
            BowlingCanvas.downloadCount--;
        }
    }
}
