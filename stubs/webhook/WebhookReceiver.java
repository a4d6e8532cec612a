// Stand-in for Discord's webhook endpoint: listens on a local port and prints each message it is sent.
package webhook;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class WebhookReceiver {

    /** Starts the receiver on 127.0.0.1:port; each POST prints "[webhook NAME] content". */
    public static HttpServer start(int port) throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonObject json = new JsonParser().parse(in).getAsJsonObject();
                System.out.println("[webhook " + json.get("username").getAsString() + "] " + json.get("content").getAsString());
            } catch (RuntimeException e) {
                System.out.println("[webhook] unreadable message: " + e);
            }
            // Replies 204 even to unreadable messages, where Discord answers 400.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        return server;
    }
}
