// Stand-in for the app's backend, which can't be had: the router at …/router/rest?method=aqsea.<name>
// and the image host. The JDK's HttpServer on 127.0.0.1 at the JVM's http.proxyPort; the app's okhttp
// sends its absolute-form requests (http://203.0.113.x:18080/…) to this port as to a proxy, so nothing
// reaches the fixed addresses. State lives in memory, seeded from /server/seed.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class StandInServer {

    private static StandInServer instance;

    private final HttpServer http;
    private final State state;
    private final Router router;

    private StandInServer(int port) throws IOException {
        state = new State();
        router = new Router();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        System.out.println("[stand-in] listening on 127.0.0.1:" + port);
    }

    /** Starts the one instance of this JVM (or returns it when it runs already). */
    public static synchronized StandInServer start() {
        if (instance == null) {
            int port = Integer.parseInt(System.getProperty("http.proxyPort", "38089"));
            try {
                instance = new StandInServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
            }
        }
        return instance;
    }

    /** The running instance, or null. */
    public static synchronized StandInServer get() {
        return instance;
    }

    public void stop() {
        synchronized (StandInServer.class) {
            http.stop(0);
            if (instance == this) {
                instance = null;
            }
        }
    }

    public State state() {
        return state;
    }

    /** The last SMS code the stand-in "sent" to this mobile, or null. */
    public String lastSmsCode(String mobile) {
        return state.lastSmsCode(mobile);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getRawPath() == null ? "" : uri.getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/img/") || path.startsWith("/upload/")) {
                byte[] png = state.image(path);
                if (png == null) {
                    png = Images.solidPng(path);
                }
                send(exchange, 200, "image/png", png);
            } else if (path.endsWith("/router/rest")) {
                Req req = new Req(exchange.getRequestMethod(), uri, exchange.getRequestHeaders(),
                        new String(body, StandardCharsets.UTF_8));
                Reply reply = router.dispatch(req, state);
                send(exchange, reply.status(), "application/json;charset=UTF-8",
                        reply.toJson().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/js/") && StandInServer.class.getResource("/server" + path) != null) {
                // the static config files the app reads (…/js/city.json, …/js/config.json): stubs/server/js/
                send(exchange, 200, "application/json;charset=UTF-8", readAll(StandInServer.class.getResourceAsStream("/server" + path)));
            } else {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
