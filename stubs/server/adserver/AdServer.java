// Stand-in for the real ad server, used for local runs and tests.
// Answers an ad request with the ads configured for its posId in DATA_DIR/ads.txt, at most its
// adCount, with the server's own address filled in; stores reports, and serves files from DATA_DIR/files.
// Run from the project root: java stubs/server/adserver/AdServer.java PORT [DATA_DIR]
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {
    private static final Pattern POS_ID = Pattern.compile("\"posId\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern AD_COUNT = Pattern.compile("\"adCount\"\\s*:\\s*(-?\\d+)");
    private static final String JSON = "application/json; charset=utf-8";

    private final Path dataDir;
    private final Map<String, List<String>> ads = new LinkedHashMap<>();
    private final List<String> reports = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public AdServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts listening on 127.0.0.1; port 0 picks any free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        int bound = server.getAddress().getPort();
        loadAds("http://127.0.0.1:" + bound);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return bound;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** Copy of the report bodies received so far, in arrival order. */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private void loadAds(String base) throws IOException {
        ads.clear();
        for (String line : Files.readAllLines(dataDir.resolve("ads.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            int tab = line.indexOf('\t');
            String posId = (tab < 0 ? line : line.substring(0, tab)).trim();
            List<String> list = ads.computeIfAbsent(posId, k -> new ArrayList<>());
            if (tab >= 0) list.add(line.substring(tab + 1).trim().replace("{base}", base));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (method.equals("POST") && path.equals("/ad")) {
                send(ex, 200, JSON, adResponse(body(ex)));
            } else if (method.equals("POST") && path.equals("/report")) {
                String body = body(ex);
                synchronized (reports) {
                    reports.add(body);
                }
                System.out.println("report: " + body);
                send(ex, 200, JSON, "{\"code\":0}");
            } else if (method.equals("GET") && path.equals("/reports")) {
                send(ex, 200, JSON, "[" + String.join(",", reports()) + "]");
            } else if (method.equals("GET") && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else {
                send(ex, 404, JSON, "{\"code\":404}");
            }
        } finally {
            ex.close();
        }
    }

    private String adResponse(String request) {
        Matcher m = POS_ID.matcher(request);
        String posId = m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
        List<String> list = ads.get(posId);
        if (list == null) {
            String id = posId.replace("\\", "\\\\").replace("\"", "\\\"");
            return "{\"code\":1,\"message\":\"unknown posId: " + id + "\",\"data\":null}";
        }
        Matcher c = AD_COUNT.matcher(request);
        long count = c.find() ? Long.parseLong(c.group(1)) : 1;
        List<String> chosen = list.subList(0, (int) Math.max(0, Math.min(count, list.size())));
        return "{\"code\":0,\"message\":\"ok\",\"data\":[" + String.join(",", chosen) + "]}";
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = dataDir.resolve("files").resolve(name);
        if (name.isEmpty() || name.contains("..") || name.contains("/") || name.contains("\\")
                || !Files.isRegularFile(file)) {
            send(ex, 404, JSON, "{\"code\":404}");
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/adserver/AdServer.java PORT [DATA_DIR]");
            System.exit(2);
        }
        AdServer server = new AdServer(Path.of(args.length > 1 ? args[1] : "stubs/server"));
        int port = server.start(Integer.parseInt(args[0]));
        System.out.println("ad server on http://127.0.0.1:" + port);
    }
}
