/*
 * Reads one big-endian short, int or modified UTF-8 string per call from a raw stream, each
 * through a fresh DataInputStream wrapper, so callers read a file's fields in order.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads big-endian numbers and modified UTF-8 strings, as DataInputStream writes them.
 */
public final class DataReader {

    private static DataInputStream wrap(InputStream in) throws IOException {
        // A null stream becomes an IOException, which the readers' callers already catch.
        if (in == null) {
            throw new IOException("no stream");
        }
        return new DataInputStream(in);
    }

    public static short readShort(InputStream in) throws IOException {
        return wrap(in).readShort();
    }

    public static int readInt(InputStream in) throws IOException {
        return wrap(in).readInt();
    }

    public static String readString(InputStream in) throws IOException {
        return wrap(in).readUTF();
    }
}
