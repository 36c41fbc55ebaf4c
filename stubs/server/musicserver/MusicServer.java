package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the library music service's remote server, the app's only back end, which can't be
 * had here. It is no part of the app: tests and the start command run it in process on 127.0.0.1
 * and point the app at it through the system property {@code music.server.url}, which
 * ServiceConstants reads for BASE_URL. It answers every URL the managers call (the table is in
 * {@link Routes}) from the catalogue in catalogue.json and from what earlier calls stored (tokens,
 * playlists, favourites, streamed time, ...). Sign-in is a plain stand-in: client-credentials and
 * refresh tokens, and patron login by library, card number and PIN from the catalogue. Song,
 * sample and video URLs serve a generated WAV tone, artwork URLs a generated PNG.
 */
public final class MusicServer {

    /**
     * The setting ServiceConstants takes its base URL from.
     */
    public static final String URL_PROPERTY = "music.server.url";

    private static MusicServer running;

    private final HttpServer http;
    private final String baseUrl;
    private final Routes routes;
    private volatile String maintenance;

    private MusicServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
        try (InputStream in = MusicServer.class.getResourceAsStream("catalogue.json")) {
            routes = new Routes(new Catalogue(new JSONObject(new String(readAll(in), StandardCharsets.UTF_8)), baseUrl));
        } catch (JSONException e) {
            throw new IOException("catalogue.json does not parse", e);
        }
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "music-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /**
     * Starts the server on a free loopback port the first time, and every time sets
     * {@link #URL_PROPERTY} to its base URL, so the app's first request goes there. There is one
     * server per class loader; Robolectric runs the tests of one configuration in one sandbox, so
     * they share it.
     */
    public static synchronized MusicServer start() {
        if (running == null) {
            try {
                running = new MusicServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty(URL_PROPERTY, running.baseUrl);
        return running;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Lets every app token issued so far run out, as time would; the next request with one gets
     * the 4040 reply.
     */
    public void expireAppTokens() {
        synchronized (routes) {
            routes.appTokens.replaceAll((token, expiry) -> 0L);
        }
    }

    /**
     * Puts the service under maintenance with the given message, or ends it with null: meanwhile
     * every request is answered with code 286 and the message.
     */
    public void setMaintenance(String message) {
        maintenance = message;
    }

    /**
     * Whether a device registered the given push token.
     */
    public boolean isDeviceRegistered(String registerId) {
        synchronized (routes) {
            return routes.devices.stream().anyMatch(device -> device.startsWith(registerId + "/"));
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getRawPath();
            path = path.startsWith("/api/") ? path.substring(5) : path;
            Req req = new Req(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestHeaders().getFirst("authenticationToken"));
            if (path.startsWith("media/")) {
                body = media(path);
                type = path.endsWith(".png") ? "image/png" : "audio/wav";
            } else {
                JSONObject reply;
                synchronized (routes) {
                    reply = maintenance != null ? fail(286, maintenance) : routes.dispatch(req);
                }
                if (reply == null) {
                    status = 404;
                    reply = fail(404, "No such service: " + req.method + " " + path);
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = fail(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The reply envelope RestWebServiceManager and the response models read.
     */
    static JSONObject ok(String message, Object data) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("success", true).put("responseCode", 200).put("responseMessage", message);
            if (data != null) {
                reply.put("data", data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    static JSONObject fail(int code, String message) {
        try {
            return new JSONObject().put("success", false).put("responseCode", code).put("responseMessage", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * media/song|sample|video/ID.wav: a sine tone whose pitch follows the id (two seconds for a
     * sample, four otherwise); media/image/KIND/ID.png: a square in one of eight colours, picked by the id.
     */
    static byte[] media(String path) throws IOException {
        String[] parts = path.split("/");
        long id = Long.parseLong(parts[parts.length - 1].replaceAll("\\..*", ""));
        return path.endsWith(".png") ? png(id) : wav(220 + (id % 24) * 20, parts[1].equals("sample") ? 2 : 4);
    }

    private static byte[] wav(long frequency, int seconds) {
        int rate = 22050;
        int samples = rate * seconds;
        ByteBuffer out = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            out.putShort((short) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000));
        }
        return out.array();
    }

    private static byte[] png(long id) throws IOException {
        int size = 64;
        int[] palette = {0x3F6FB5, 0xB5523F, 0x3FA36B, 0x8A4FB0, 0xC9962E, 0x2E9CA8, 0xB03F7A, 0x6B7A3F};
        int rgb = palette[(int) (id % palette.length)];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[raw.size()];
        byte[] idat = Arrays.copyOf(buffer, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(name);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * One request: query parameters and the top-level fields of a JSON body in one map (the query
     * wins), the body itself, the two tokens, and the patron once the routes know it.
     */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final JSONObject body;
        final String appToken;
        final String userToken;
        Routes.Patron patron;

        Req(String method, String path, String query, byte[] bytes, String authorization, String userToken) throws JSONException {
            this.method = method;
            this.path = path;
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = body.get(key);
                if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                    params.put(key, String.valueOf(value));
                }
            }
            if (query != null) {
                // A device's HTTP stack percent-encodes a URL's non-ASCII characters as UTF-8; the
                // JVM's sends their UTF-8 bytes as they are, which arrive here as ISO-8859-1.
                query = new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            this.appToken = authorization == null ? "" : authorization.substring(authorization.indexOf(' ') + 1).trim();
            this.userToken = userToken == null ? "" : userToken;
        }

        /**
         * The first of the named parameters that is set, else "".
         */
        String p(String... names) {
            for (String name : names) {
                String value = params.get(name);
                if (value != null && !value.isEmpty() && !value.equals("null")) {
                    return value;
                }
            }
            return "";
        }

        long num(long fallback, String... names) {
            try {
                return Long.parseLong(p(names));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String language() {
            return p("language").toLowerCase().startsWith("de") ? "de" : "en";
        }

        /**
         * The ids of a body's "ids" array, read from whichever key each entry carries.
         */
        List<Long> ids(String... keys) {
            List<Long> ids = new ArrayList<>();
            JSONArray array = body.optJSONArray("ids");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (array.opt(i) instanceof Number) {
                    ids.add(array.optLong(i));
                }
                for (String key : keys) {
                    if (entry != null && entry.has(key)) {
                        ids.add(entry.optLong(key));
                        break;
                    }
                }
            }
            return ids;
        }
    }
}
