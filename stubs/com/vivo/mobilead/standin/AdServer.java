// Stand-in for the vivo ad server (ad requests, strategy, materials, reports): a small local HTTP server that
// answers from the files of a folder the user gives and records the reports it receives.
package com.vivo.mobilead.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GET /ad answers with the folder's ad.json, GET /strategy with strategy.json, GET /report/... is recorded
 * and answered 200, any other GET /name with the folder's file of that name (the ads' images); a missing
 * file is a 404.
 */
public class AdServer {
    private final File folder;
    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public AdServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public AdServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address to give the app's ad-server setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Every request received, path and query. */
    public List<String> getRequests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        System.out.println("ad server: " + path + (query == null ? "" : "?" + query));
        String name = path.substring(1);
        if (name.startsWith("report")) {
            send(exchange, 200, new byte[0]);
            return;
        }
        if (name.equals("ad") || name.equals("strategy")) {
            name = name + ".json";
        }
        File file = new File(folder, name);
        if (name.isEmpty() || name.contains("..") || !file.isFile()) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server on a folder: AdServer <folder> [port]. */
    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 18081).start();
        System.out.println("ad server at " + server.getUrl() + " from " + args[0]);
    }
}
