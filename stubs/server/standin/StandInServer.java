/*
 * Stand-in for the app's server: a small working replacement on loopback (JDK HttpServer), state
 * in memory, loaded from stubs/server/seed.json (or the seed file given). It answers the paths the
 * app calls, whatever host the app's code wrote (the app's server setting sends every request to
 * this base URL, keeping path and query). Errors come as an HTTP error status with
 * {"error":"Code"}. Start: StandInServer.start(port, seedPath), or main([port] [seed]).
 */
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** An answer with an error status and {"error":code}. */
    static class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String code) { super(code); this.status = status; }
    }

    /** An answer other than a 200 JSON object: status, type, body and Set-Cookie headers. */
    static class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        List<String> cookies = new ArrayList<>();
        Resp(Object json) { body = json(json).getBytes(StandardCharsets.UTF_8); }
        Resp(String type, byte[] body) { this.type = type; this.body = body; }
    }

    /** One request: method, path, decoded query, body, cookies. */
    static class Req {
        String method, path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> cookies = new HashMap<>();
        String contentType;
        byte[] body;
        Matcher m;
        JsonObject json;

        String q(String k) { return query.get(k); }

        int qi(String k, int def) {
            try { return Integer.parseInt(query.get(k)); } catch (Exception e) { return def; }
        }

        String g(int i) { return m.group(i); }

        /** The body as a JSON object; an empty object when there is none. */
        JsonObject json() {
            if (json == null) {
                try {
                    JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                    json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (Exception e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        String j(String k) { return Store.s(json(), k); }
    }

    interface Handler { Object handle(Req r) throws Exception; }

    private static class Route {
        String method; Pattern pattern; Handler h;
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    final Store store;

    private StandInServer(int port, String seedPath) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort(), seedPath == null ? DEFAULT_SEED : seedPath);
        AccountApi.register(this);
        ContentApi.register(this);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port); seedPath null: stubs/server/seed.json. */
    public static StandInServer start(int port, String seedPath) throws IOException {
        try {
            return new StandInServer(port, seedPath);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("stand-in server: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println("Stand-in server at http://127.0.0.1:" + s.port());
    }

    /** The last SMS code issued to a mobile (what the SMS gateway would deliver), or null. */
    public synchronized String smsCode(String mobile) {
        String code = null;
        for (Store.Sms s : store.sms) if (s.mobile.equals(mobile)) code = s.code;
        return code;
    }

    /** Ids of the orders paid by a user, unpaid ones included, oldest first. */
    public synchronized List<String> orderIds(String uid) {
        List<String> out = new ArrayList<>();
        for (Store.Order o : store.orders.values()) if (uid.equals(o.payer)) out.add(o.id);
        return out;
    }

    /** "unpaid" or "paid", or null for an unknown order. */
    public synchronized String orderStatus(String id) {
        Store.Order o = store.orders.get(id);
        return o == null ? null : o.status;
    }

    /** Tells the server that an order was paid, as the payment service's notice would. */
    public synchronized void payOrder(String id) {
        Store.Order o = store.orders.get(id);
        if (o != null) store.pay(o);
    }

    /** Moves a stock's latest price, as the market would (recommendations then have a yield). */
    public synchronized void setClose(String stockId, String close) {
        store.stocks.get(stockId).quote.addProperty("close", close);
    }

    // ---------------------------------------------------------------- routing

    void on(String method, String regex, Handler h) {
        Route r = new Route();
        r.method = method;
        r.pattern = Pattern.compile(regex);
        r.h = h;
        routes.add(r);
    }

    /** A path of the app's API: "/api" + regex. */
    void api(String method, String regex, Handler h) { on(method, "/api" + regex, h); }

    private void exchange(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            resp = handle(ex);
        } catch (ApiError e) {
            resp = new Resp(Store.m("error", e.getMessage()));
            resp.status = e.status;
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(Store.m("error", "InternalError"));
            resp.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        for (String c : resp.cookies) ex.getResponseHeaders().add("Set-Cookie", c);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private synchronized Resp handle(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null)
            for (String kv : rawQuery.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null)
            for (String kv : cookie.split(";")) {
                int i = kv.indexOf('=');
                if (i > 0) r.cookies.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
            }
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            r.body = b.toByteArray();
        }
        r.path = dec(r.path);
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            r.m = m;
            Object out = route.h.handle(r);
            return out instanceof Resp ? (Resp) out : new Resp(out);
        }
        if (pathKnown) throw new ApiError(405, "MethodNotAllowed");
        if (r.path.startsWith("/api/")) throw new ApiError(404, "NotFound");
        return ContentApi.webPage(r.path);
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** JSON with every non-ASCII character escaped, so any charset a client assumes reads it right. */
    static String json(Object o) {
        String s = new GsonBuilder().disableHtmlEscaping().create().toJson(o);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c < 128) sb.append(c);
            else sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    /** The parts of a multipart/form-data body: text fields, and files (under "file:" + name). */
    static Map<String, Object> multipart(Req r) {
        Map<String, Object> out = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.contentType == null ? "" : r.contentType);
        if (!bm.find()) return out;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        int pos = indexOf(b, delim, 0);
        Pattern name = Pattern.compile("(?i)(?:^|[;\\s])name=\"?([^\";\\r\\n]*)\"?");
        Pattern file = Pattern.compile("(?i)filename=\"?([^\";\\r\\n]*)\"?");
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            while (start < b.length && (b[start] == '\r' || b[start] == '\n')) start++;
            int next = indexOf(b, delim, start);
            int end = next < 0 ? b.length : next;
            if (end >= 2 && b[end - 2] == '\r' && b[end - 1] == '\n') end -= 2;
            else if (end >= 1 && b[end - 1] == '\n') end--;
            int sep = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int sepLen = 4;
            if (sep < 0 || sep > end) {
                sep = indexOf(b, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                sepLen = 2;
            }
            if (sep >= 0 && sep <= end) {
                String head = new String(b, start, sep - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, Math.min(sep + sepLen, end), end);
                Matcher nm = name.matcher(head);
                if (nm.find()) {
                    if (file.matcher(head).find()) out.put("file:" + nm.group(1), data);
                    else out.put(nm.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
