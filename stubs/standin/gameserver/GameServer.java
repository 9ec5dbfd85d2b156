// Stand-in for the game's own server (a game server is not rebuilt): a small local HTTP server that answers each call,
// POSTed to /<method> with {"method": ..., "args": [...]}, with the answer that the user's JSON file gives for that method
// ({"<method>": {"args": [...]} or {"result": "..."}}), and 404 for a method the file doesn't name.
package standin.gameserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GameServer {
    private final HttpServer server;
    /** The calls received, in order, as "method {json}". */
    public final List<String> calls = new ArrayList<>();

    public GameServer(int port, JSONObject answers) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String method = exchange.getRequestURI().getPath().substring(1);
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            synchronized (calls) {
                calls.add(method + " " + body);
            }
            System.out.println("game server got " + method + " " + body);
            JSONObject answer = answers.optJSONObject(method);
            byte[] out = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public static GameServer fromFile(int port, String file) throws Exception {
        String text = file == null || file.isEmpty() ? "{}" : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return new GameServer(port, new JSONObject(text));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
