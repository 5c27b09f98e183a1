package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every server the app talks to: one HTTPS server on port 443 of a loopback address
 * (stubs/hosts points the app's hosts here), routed by Host header and path. Each area registers its endpoints in
 * {@link #start()}; their state lives in {@link Store}.
 */
public final class StubServer {

    /** One request as the handlers see it: query and form fields merged into {@code params}. */
    public static final class Call {
        public String method, host, path, body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static HttpsServer server;

    private StubServer() {
    }

    /**
     * Registers a handler for a path on a host; its reply's toString() is the JSON body. A path ending
     * in "/" also takes every longer path under it (path parameters), unless an exact route matches.
     */
    public static void route(String host, String path, Handler handler) {
        ROUTES.put(host + path, handler);
    }

    /** Starts the server once per JVM and (re)loads the seed state. */
    public static synchronized void start() throws Exception {
        Store.reset();
        if (server != null || System.getProperty("stub.server.started") != null) {
            return;
        }
        Accounts.register();
        Home.register();
        Recharges.register();
        Transfers.register();
        Payouts.register();
        Reports.register();
        PanCards.register();
        Aeps.register();
        MicroAtm.register();
        // The first free loopback address takes port 443 (several checkouts may test at once); the
        // JVM's hosts file (jdk.net.hosts.file) is stubs/hosts pointed at that address.
        for (int n = 1; server == null; n++) {
            String address = "127.0.0." + n;
            try {
                server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            } catch (BindException e) {
                if (n == 50) {
                    throw e;
                }
                continue;
            }
            String hosts = Files.readString(Path.of(System.getProperty("stub.hosts", "stubs/hosts")));
            Files.writeString(Path.of(System.getProperty("jdk.net.hosts.file")), hosts.replace("127.0.0.1", address));
        }
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", StubServer::serve);
        server.start();
        System.setProperty("stub.server.started", "true");
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.jks"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange ex) {
        int code = 200;
        String out;
        try {
            Call call = new Call();
            call.method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            call.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            call.path = ex.getRequestURI().getRawPath();
            ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
            parse(ex.getRequestURI().getRawQuery(), call.params);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            call.body = buf.toString(StandardCharsets.UTF_8);
            String type = call.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(call.body, call.params);
            }
            Handler h = ROUTES.get(call.host + call.path);
            for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
                if (h == null && e.getKey().endsWith("/") && (call.host + call.path).startsWith(e.getKey())) {
                    h = e.getValue();
                }
            }
            if (h == null) {
                code = 404;
                out = "{\"status\":\"failure\",\"message\":\"Not found\"}";
            } else {
                Object reply;
                synchronized (Store.class) {
                    reply = h.handle(call);
                }
                out = String.valueOf(reply);
            }
        } catch (Exception e) {
            code = 500;
            out = "{\"status\":\"failure\",\"message\":\"" + e + "\"}";
        }
        try {
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception ignored) {
            ex.close();
        }
    }

    static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
