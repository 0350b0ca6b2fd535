// Stand-in for the app's REST backend (not available here), in memory.
package backend;

import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * HTTP server of the backend stand-in, on 127.0.0.1. The app's REST root is
 * http://127.0.0.1:PORT/ (default port 8089); the device-token route and the content server
 * (/content) are served here too.
 */
public final class BackendServer {
    public static final int DEFAULT_PORT = 8089;
    private static final Logger LOG = Logger.getLogger(BackendServer.class.getName());
    private static final Map<Integer, BackendServer> RUNNING = new HashMap<>();

    private final int port;
    private final HttpServer http;
    private final Store store;
    private final Router router = new Router();

    private BackendServer(int port) throws IOException {
        this.port = port;
        this.store = new Store("http://127.0.0.1:" + port + "/");
        UserRoutes.register(router, store);
        PostRoutes.register(router, store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.createContext("/content", new ContentServer()::handle);
        http.start();
    }

    /** Starts a server on the port, or returns the one this JVM already runs there. */
    public static synchronized BackendServer start(int port) {
        BackendServer server = RUNNING.get(port);
        if (server == null) {
            try {
                server = new BackendServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
            }
            RUNNING.put(port, server);
        }
        return server;
    }

    public void stop() {
        synchronized (BackendServer.class) {
            RUNNING.remove(port);
        }
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Router.Response response;
        try {
            Router.Request request = new Router.Request(exchange.getRequestMethod(),
                    exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders(), new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            synchronized (store) {
                response = router.dispatch(request);
            }
            if (response.after != null) {
                response.after.run();
            }
        } catch (JsonSyntaxException | IllegalArgumentException e) {
            response = Router.Response.status(400);
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "error in " + exchange.getRequestURI(), e);
            response = Router.Response.status(500);
        }
        send(exchange, response.status, response.body == null ? null : response.body.getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8");
    }

    /** Sends the answer: the status alone when there is no body, else the body of the given type. */
    static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return map;
    }
}
