// Stand-in for the ad SDK's backend server (not rebuilt): a small HTTP server on 127.0.0.1 for tests and the example.
// POST /       -> 200, Base64(AES/CBC/PKCS5Padding(config document)); 404 if no document is set.
// POST /ads    -> 200, the ad candidates JSON as is; 404 if none are set.
// POST /track  -> 200, empty body.
// Any other path -> 404. Every request is recorded (see getReceived()).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubAdServer {
    public static class Received {
        public final String path;
        public final Map<String, String> headers;
        public final String body;

        Received(String path, Map<String, String> headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    private final byte[] key, iv;
    private final List<Received> received = new ArrayList<>();
    private volatile String config, ads;
    private HttpServer server;

    public StubAdServer(String key, String iv) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
        this.iv = iv.getBytes(StandardCharsets.UTF_8);
    }

    public void setConfig(String document) { config = document; }

    public void setAds(String candidates) { ads = candidates; }

    public List<Received> getReceived() {
        synchronized (received) { return new ArrayList<>(received); }
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server == null) return;
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
        server = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> headers = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (received) { received.add(new Received(path, Collections.unmodifiableMap(headers), body)); }

        String reply = null;
        boolean post = "POST".equals(ex.getRequestMethod());
        if (post && path.equals("/") && config != null) reply = encrypt(config);
        else if (post && path.equals("/ads")) reply = ads;
        else if (post && path.equals("/track")) reply = "";

        byte[] out = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private String encrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
