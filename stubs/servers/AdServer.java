// Stand-in for the native-ad server: answers GET /native (one banner of stubs/servers/ad_banners.json
// as {"banner": {...}}, or {} when none is left), takes tracking hits under /track/ and serves a
// plain PNG for every image under /imgs/.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class AdServer {

    private final HttpServer server;
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private final JSONArray banners;
    private final byte[] png;

    private AdServer(HttpServer server) throws Exception {
        this.server = server;
        banners = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/servers/ad_banners.json")),
                StandardCharsets.UTF_8)).getJSONArray("banners");
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
    }

    public static AdServer start(String host, int port) throws Exception {
        AdServer ad = new AdServer(HttpServer.create(new InetSocketAddress(host, port), 0));
        ad.server.createContext("/", ad::handle);
        ad.server.start();
        return ad;
    }

    /**
     * The banner named by adserving_force_banner_id, else the first one not in exclude (a comma
     * list of banner ids).
     */
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.add(ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("User-Agent"));
        if (path.startsWith("/imgs/")) {
            send(ex, 200, png, "image/png");
        } else if (path.startsWith("/track/")) {
            send(ex, 200, new byte[0], "text/plain");
        } else if (path.equals("/native")) {
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            List<String> exclude = Arrays.asList(query.getOrDefault("exclude", "").split(","));
            String forced = query.get("adserving_force_banner_id");
            JSONObject banner = null;
            for (int i = 0; i < banners.length() && banner == null; i++) {
                String id = String.valueOf(banners.optJSONObject(i).optInt("banner_id"));
                if (forced != null ? forced.equals(id) : !exclude.contains(id)) {
                    banner = banners.optJSONObject(i);
                }
            }
            String answer = banner == null ? "{}" : "{\"banner\":" + banner + "}";
            send(ex, 200, answer.getBytes(StandardCharsets.UTF_8), "application/json");
        } else {
            send(ex, 404, new byte[0], "text/plain");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Every request seen: its URI, a space, its User-Agent. */
    public List<String> hits() {
        return hits;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server by hand: AdServer [host] [port], default 127.0.0.1 80. */
    public static void main(String[] args) throws Exception {
        AdServer s = start(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 80);
        System.out.println("ad server on " + s.server.getAddress());
    }
}
