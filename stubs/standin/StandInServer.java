/*
 * Stand-in for the score server and the purchase server that the game posts to, which cannot be
 * had here. It listens on loopback. POST /m.php takes a score upload (the hexadecimal text of:
 * byte 111, int, user id, user name, int best score, int score) and prints it; POST /buy.php takes
 * a purchase request (byte 111, phone, SMSC) and always answers unpaid: status OK, a message and
 * no SMS number, body or token, so nothing is bought.
 * Start: java -cp target/classes standin.StandInServer PORT
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {

    private final HttpServer server;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/m.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                DataInputStream in = body(exchange);
                String upload = in.readByte() + " " + in.readInt() + " " + in.readUTF() + " " + in.readUTF()
                        + " best " + in.readInt() + " score " + in.readInt();
                System.out.println("score upload: " + upload);
                reply(exchange, new byte[0]);
            }
        });
        server.createContext("/buy.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                DataInputStream in = body(exchange);
                System.out.println("purchase request: " + in.readByte() + " phone " + in.readUTF() + " smsc " + in.readUTF());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF("OK");
                out.writeUTF("NO PAYMENT WAS MADE. THE GAME STAYS LOCKED.");
                out.writeUTF("");
                out.writeUTF("");
                out.writeUTF("");
                reply(exchange, bytes.toByteArray());
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The request body, decoded from its hexadecimal text. */
    private static DataInputStream body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            text.write(b);
        }
        String hex = text.toString("US-ASCII").trim();
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    private static void reply(HttpExchange exchange, byte[] data) throws IOException {
        exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        exchange.getResponseBody().write(data);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]));
        System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
    }
}
