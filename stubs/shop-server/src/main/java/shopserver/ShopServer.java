// Stand-in shop server (stubs/shop-server): the working replacement of the app's shop server, a
// small JDK HTTP server with no dependencies. The app calls https://<host>/<path>?method=Module.fn
// with the common params in the query and the extras in a form body (GET without extras, POST
// with them); a setting points it at this server over http on loopback. Every answer is HTTP 200
// with the envelope {"code":0,"msg":"","data":...} that notice.RequestError.parse reads; a
// failure has a non-zero code, a msg and no data (2008: not signed in, which opens the app's
// sign-in). The modules compute each answer from the catalog and the state in memory.
//
// Start: ShopServer.start(catalog, port) in a test (port 0 = any free port), or
//   java -cp target/shop-server shopserver.ShopServer <catalog.json> <port>
package shopserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {
    private final HttpServer http;
    private final java.util.concurrent.atomic.AtomicInteger serving = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastServed = System.nanoTime();
    private final ExecutorService executor;
    private final State state;
    private final Map<String, Call.Handler> methods = new HashMap<>();
    /** The folder next to the catalog whose files GET /downloads/<name> serves (the app update). */
    private final Path downloads;
    /** The params of the last call of each method, for tests that check what the app sent. */
    private final Map<String, Map<String, String>> lastCalls = new HashMap<>();
    private boolean verbose;

    private ShopServer(Catalog catalog, int port) throws IOException {
        state = new State(catalog);
        UserModule.register(methods);
        GoodsModule.register(methods);
        PageCardModule.register(methods);
        CartModule.register(methods);
        AddressModule.register(methods);
        OrderModule.register(methods);
        ConfigModule.register(methods);
        CategoryModule.register(methods);
        BrandModule.register(methods);
        SeckillModule.register(methods);
        DiscoverModule.register(methods);
        SelectedModule.register(methods);
        MagazineModule.register(methods);
        UserCouponModule.register(methods);
        CommunityModule.register(methods);
        SearchModule.register(methods);
        ShareModule.register(methods);
        ActivityModule.register(methods);
        IndexModule.register(methods);
        EventModule.register(methods);
        MessageModule.register(methods);
        SettingModule.register(methods);
        PayModule.register(methods);
        RecommendModule.register(methods);
        UserThirdModule.register(methods);
        CommentModule.register(methods);
        CollectModule.register(methods);
        ImgModule.register(methods);
        VideoModule.register(methods);
        LiveModule.register(methods);
        ExpressModule.register(methods);
        RegularModule.register(methods);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        downloads = catalog.folder.resolve("downloads");
        http.createContext("/downloads/", this::download);
        http.createContext("/img/", this::image);
    }

    /** Loads the catalog and starts serving on loopback; port 0 picks a free port. */
    public static ShopServer start(Path catalog, int port) throws IOException {
        ShopServer server = new ShopServer(Catalog.load(catalog), port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The host and port the app is pointed at, e.g. "127.0.0.1:8080". */
    public String address() {
        return http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public State state() {
        return state;
    }

    /** The params (query and body) of the last call of the method, or null when it was not called. */
    public Map<String, String> lastCall(String method) {
        synchronized (state) {
            return lastCalls.get(method);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java shopserver.ShopServer <catalog.json> <port>");
            System.exit(2);
        }
        ShopServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        server.verbose = true;
        System.out.println("shop server on http://" + server.address() + "/ with catalog " + args[0]);
    }

    /** True when no call is being answered and none was answered in the last millis. */
    public boolean quietFor(long millis) {
        return serving.get() == 0 && System.nanoTime() - lastServed >= millis * 1_000_000L;
    }

    private void serve(HttpExchange exchange) throws IOException {
        serving.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastServed = System.nanoTime();
            serving.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> envelope;
        Call call = null;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            byte[] body = exchange.getRequestBody().readAllBytes();
            try {
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type, params, files);
                } else if (body.length > 0) {
                    parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                throw new Call.ApiError(Call.BAD_PARAM, "Bad request: " + e.getMessage());
            }
            String method = params.getOrDefault("method", "");
            synchronized (state) {
                lastCalls.put(method, params);
                call = new Call(method, params, state, sessionUser(params, exchange.getRequestHeaders()));
                call.host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
                call.files.putAll(files);
                Call.Handler handler = methods.get(method);
                if (handler == null) {
                    throw new Call.ApiError(Call.UNKNOWN_METHOD, method.isEmpty() ? "Missing parameter method" : "Unknown method " + method);
                }
                Object data = handler.handle(call);
                envelope = Json.obj("code", 0, "msg", "", "data", data);
            }
        } catch (Call.ApiError e) {
            envelope = Json.obj("code", e.code, "msg", e.getMessage());
        } catch (NumberFormatException e) {
            envelope = Json.obj("code", Call.BAD_PARAM, "msg", "Invalid number: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            envelope = Json.obj("code", 500, "msg", "Server error: " + e);
        }
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + (call == null ? "?" : call.method) + " -> " + envelope.get("code"));
        }
        String text = Json.write(envelope);
        if (call != null) {
            // a catalog image path "img/<file>" is sent as the URL at which this server serves it
            text = text.replace("\"img/", "\"http://" + call.host + "/img/");
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (call != null) {
            for (String cookie : call.cookies) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/downloads/".length());
        Path file = downloads.resolve(name).normalize();
        byte[] out = file.startsWith(downloads) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** GET /img/<file>: an image uploaded by Img.upload, else a file of the img folder beside the catalog. */
    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        byte[] out;
        synchronized (state) {
            out = state.uploads.get(name);
        }
        Path folder = state.catalog.folder.resolve("img");
        Path file = folder.resolve(name).normalize();
        if (out == null && file.startsWith(folder) && Files.isRegularFile(file)) {
            out = Files.readAllBytes(file);
        }
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The app sends the signed-in user as user_id ("0" for a visitor) and carries the session
     * cookie user_key that sign-in set. A user with no live session, or a cookie of another
     * session, is a visitor.
     */
    private State.User sessionUser(Map<String, String> params, Headers headers) {
        State.User user = state.users.get(params.getOrDefault("user_id", ""));
        if (user == null || user.sessionKey == null) {
            return null;
        }
        String cookieHeader = headers.getFirst("Cookie");
        if (cookieHeader != null) {
            for (String part : cookieHeader.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("user_key") && !kv[1].equals(user.sessionKey)) {
                    return null;
                }
            }
        }
        return user;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        // The form was read as ISO-8859-1 so that %-escapes decode as UTF-8 bytes.
        return URLDecoder.decode(new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    /** The fields of a multipart body: text parts into params, file parts into files. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (headers.contains("filename=")) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                continue;
            }
            params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
