// Stand-in for the more-apps server: serves the exit screen's app list (GET /exit_1/29) and the
// icons it names (GET /images/<icon>) from the data files in stubs/servers/moreapps/.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MoreAppsServer {

    static final Path DATA = Paths.get("stubs/servers/moreapps");
    private final HttpServer server;

    private MoreAppsServer(HttpServer server) {
        this.server = server;
    }

    public static MoreAppsServer start(String host, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/exit_1/29", ex -> send(ex, DATA.resolve("apps.json"), "application/json"));
        server.createContext("/images/", ex -> send(ex,
                DATA.resolve(Paths.get(ex.getRequestURI().getPath()).getFileName()), "image/png"));
        server.start();
        return new MoreAppsServer(server);
    }

    private static void send(HttpExchange ex, Path file, String type) throws IOException {
        byte[] body = Files.exists(file) ? Files.readAllBytes(file) : null;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server by hand: MoreAppsServer [host] [port], default 127.0.0.2 80. */
    public static void main(String[] args) throws IOException {
        MoreAppsServer s = start(args.length > 0 ? args[0] : "127.0.0.2", args.length > 1 ? Integer.parseInt(args[1]) : 80);
        System.out.println("more-apps server on " + s.server.getAddress());
    }
}
