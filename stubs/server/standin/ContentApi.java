/*
 * Stand-in for the app's server: content and market data. Topics (viewpoints, news, CCTV items,
 * a stock's discussion) per bucket with list, search, publish, get, put, delete and comments;
 * rewards with their orders; recommended stocks with their yield; resource buckets; stock search,
 * quotes and K-lines (also in the text shapes the quote helper reads); client log uploads; the
 * brokerage's trade URL (/kesb_req); uploaded and placeholder images; plain pages for H5 paths.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.StandInServer.ApiError;
import standin.StandInServer.Req;
import standin.StandInServer.Resp;
import standin.Store.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.*;

import static standin.AccountApi.me;
import static standin.AccountApi.need;
import static standin.AccountApi.page;
import static standin.Store.m;
import static standin.Store.now;

class ContentApi {

    /** A topic of the bucket(s) the path names; a stock's discussion is made when first written to. */
    static Topic topic(Store st, String buckets, String id, boolean create) {
        Topic t = st.topics.get(id);
        if (t != null && Arrays.asList(buckets.split(",")).contains(t.bucket)) return t;
        Stock stock = st.stock(id);
        if (t == null && create && "stock".equals(buckets) && stock != null) {
            t = new Topic();
            t.id = stock.id;
            t.bucket = "stock";
            t.title = stock.name + "(" + stock.id + ")";
            t.time = now();
            st.topics.put(t.id, t);
            return t;
        }
        throw new ApiError(404, "NotFound");
    }

    static boolean matches(Topic t, String q) {
        if (q == null || q.trim().isEmpty()) return true;
        String k = q.trim().toLowerCase(Locale.US);
        if (t.title.toLowerCase(Locale.US).contains(k)) return true;
        for (Map<String, String> c : t.content)
            if ("text".equals(c.get("type")) && c.get("data") != null && c.get("data").toLowerCase(Locale.US).contains(k)) return true;
        for (String s : t.stocks) if (s.toLowerCase(Locale.US).contains(k)) return true;
        return false;
    }

    static List<Topic> list(Store st, String buckets, String search) {
        List<String> b = Arrays.asList(buckets.split(","));
        List<Topic> out = new ArrayList<>();
        for (Topic t : st.topics.values()) if (b.contains(t.bucket) && matches(t, search)) out.add(t);
        return Store.newestFirst(out);
    }

    /** Applies title, text and paid part from a publish or edit body. */
    static void write(Store st, Topic t, JsonObject body) {
        String title = Store.s(body, "title");
        if (title == null || title.trim().isEmpty()) throw new ApiError(400, "InvalidTitle");
        t.title = title;
        String text = Store.s(body, "content", "");
        t.content.removeIf(c -> "text".equals(c.get("type")));
        t.content.add(0, Store.part("text", text));
        JsonObject secret = body.has("secret") && body.get("secret").isJsonObject() ? body.getAsJsonObject("secret") : null;
        String price = secret == null ? "0" : Store.s(secret, "price", "");
        if (price.trim().isEmpty()) price = "0";
        try {
            if (new BigDecimal(price).signum() < 0) throw new ApiError(400, "InvalidPrice");
        } catch (NumberFormatException e) {
            throw new ApiError(400, "InvalidPrice");
        }
        List<String> stocks = new ArrayList<>();
        if (secret != null && secret.has("stocks") && secret.get("stocks").isJsonArray())
            for (JsonElement e : secret.getAsJsonArray("stocks")) {
                Stock s = st.stock(e.getAsString());
                if (s == null) throw new ApiError(400, "InvalidStock");
                if (!stocks.contains(s.id)) stocks.add(s.id);
                if (!t.stockPrices.containsKey(s.id)) t.stockPrices.put(s.id, s.close());
            }
        t.price = price.trim();
        t.stocks = stocks;
    }

    static Topic own(Store st, Req r) {
        Topic t = topic(st, r.g(1), r.g(2), false);
        if (!need(st, r).uid.equals(t.uid)) throw new ApiError(403, "Forbidden");
        return t;
    }

    static void register(StandInServer s) {
        final Store st = s.store;

        // ------------------------------------------------------------ topics and comments
        s.api("GET", "/comments/([^/]+)", r -> {
            Topic t = st.topics.get(r.g(1));
            if (t == null) throw new ApiError(404, "NotFound");
            t.readings++;
            return st.topicView(t, me(st, r));
        });
        s.api("GET", "/comments/buckets/([^/]+)/topics", r -> st.listItems(page(list(st, r.g(1), r.q("search")), r)));
        s.api("GET", "/comments/buckets/([^/]+)/search/topics", r -> st.listItems(page(list(st, r.g(1), r.q("search")), r)));
        s.api("GET", "/comments/buckets/analyst/mytopics",
                r -> st.listItems(page(st.topicsBy(need(st, r).uid, "analyst"), r)));
        s.api("POST", "/comments/buckets/([^/]+)/topics", r -> {
            User u = need(st, r);
            if (!"analyst".equals(r.g(1)) || !"2".equals(u.level)) throw new ApiError(403, "Forbidden");
            Topic t = new Topic();
            write(st, t, r.json());
            t.id = st.nextId();
            t.bucket = "analyst";
            t.uid = u.uid;
            t.time = now();
            st.topics.put(t.id, t);
            return st.topicView(t, u);
        });
        s.api("GET", "/comments/buckets/([^/]+)/topics/([^/]+)", r -> {
            Topic t = topic(st, r.g(1), r.g(2), false);
            t.readings++;
            return st.topicView(t, me(st, r));
        });
        s.api("PUT", "/comments/buckets/([^/]+)/topics/([^/]+)", r -> {
            Topic t = own(st, r);
            write(st, t, r.json());
            return st.topicView(t, need(st, r));
        });
        s.api("DELETE", "/comments/buckets/([^/]+)/topics/([^/]+)", r -> {
            Topic t = own(st, r);
            st.topics.remove(t.id);
            return m("id", t.id);
        });
        s.api("GET", "/comments/buckets/([^/]+)/topics/([^/]+)/comments", r -> {
            List<Comment> l = new ArrayList<>();
            Topic t = st.topics.get(r.g(2));
            if (t != null || st.stock(r.g(2)) == null || !"stock".equals(r.g(1))) l.addAll(topic(st, r.g(1), r.g(2), false).comments);
            Collections.reverse(l);
            List<Object> items = new ArrayList<>();
            for (Comment c : page(l, r)) items.add(st.commentView(c));
            return m("total", String.valueOf(l.size()), "items", items);
        });
        s.api("POST", "/comments/buckets/([^/]+)/topics/([^/]+)/comments", r -> {
            User u = need(st, r);
            Topic t = topic(st, r.g(1), r.g(2), true);
            String text = r.j("content");
            if (text == null || text.trim().isEmpty()) throw new ApiError(400, "InvalidContent");
            Comment c = new Comment();
            c.id = st.nextId();
            c.uid = u.uid;
            c.content = text;
            c.time = now();
            String reply = r.j("replyto");
            if (reply != null && !reply.isEmpty()) {
                for (Comment x : t.comments) if (x.id.equals(reply)) c.replyto = x;
                if (c.replyto == null) throw new ApiError(404, "NotFound");
            }
            t.comments.add(c);
            return st.commentView(c);
        });
        // a reward: an order for the topic's price (or the amount given), paid through Alipay
        s.api("POST", "/comments/buckets/analyst/orders/([^/]+)", r -> {
            User u = need(st, r);
            Topic t = topic(st, "analyst", r.g(1), false);
            User author = st.users.get(t.uid);
            if (author == null || author == u) throw new ApiError(403, "Forbidden");
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.json().has("price") ? r.j("price") : t.price);
            } catch (Exception e) {
                throw new ApiError(400, "InvalidPrice");
            }
            if (amount.signum() <= 0) throw new ApiError(400, "InvalidPrice");
            Order o = AccountApi.newOrder(st, "topic", u, author, amount, r.j("payType"), "打赏" + t.title);
            o.topicId = t.id;
            return m("order_id", o.id, "payParam", o.payParam);
        });
        s.api("GET", "/comments/buckets/analyst/recommend_stocks/([^/]+)", r -> {
            List<Object> l = new ArrayList<>();
            for (Topic t : st.topicsBy(AccountApi.user(st, r.g(1)).uid, "analyst"))
                for (String id : t.stocks) {
                    Stock sk = st.stocks.get(id);
                    l.add(m("stock", sk.name + "(" + sk.id + ")", "yield", String.format(Locale.US, "%.2f", st.yieldOf(t, id) * 100),
                            "time", String.valueOf(t.time), "topicId", t.id));
                }
            return m("total", l.size(), "stocks", page(l, r));
        });

        // ------------------------------------------------------------ resources, logs
        s.api("GET", "/res/buckets/([^/]+)", r -> st.res.containsKey(r.g(1)) ? st.res.get(r.g(1)) : new JsonArray());
        s.api("POST", "/clientlog/(event|crash)", r -> {
            Map<String, Object> f = StandInServer.multipart(r);
            for (Map.Entry<String, Object> e : f.entrySet())
                if (e.getKey().startsWith("file:")) st.clientlogs.add(r.g(1) + ":" + new String((byte[]) e.getValue(), StandardCharsets.UTF_8));
            return m("received", f.size());
        });

        // ------------------------------------------------------------ stocks
        s.api("GET", "/stocks/search", r -> {
            String q = r.q("search") == null ? "" : r.q("search").trim().toLowerCase(Locale.US);
            List<Object> out = new ArrayList<>();
            for (Stock x : st.stocks.values())
                if (x.id.toLowerCase(Locale.US).contains(q) || x.name.contains(q) || x.abbr.toLowerCase(Locale.US).contains(q))
                    out.add(st.stockRow(x));
            return page(out, r);
        });
        s.api("POST", "/stocks/data/list/details", r -> {
            List<Object> out = new ArrayList<>();
            JsonElement e = r.json().get("stocklist");
            if (e != null && e.isJsonArray())
                for (JsonElement x : e.getAsJsonArray()) {
                    Stock sk = st.stock(x.getAsString());
                    if (sk != null) {
                        Map<String, Object> q = st.quoteView(sk);
                        out.add(m("stockId", sk.id, "stockName", sk.name, "close", q.get("close"), "change", q.get("change"), "cje", q.get("cje")));
                    }
                }
            return out;
        });
        s.api("GET", "/stocks/data/([^/]+)/details", r -> {
            Stock sk = st.stock(r.g(1));
            if (sk == null) throw new ApiError(404, "NotFound");
            Map<String, Object> out = st.quoteView(sk);
            out.put("data", line(sk, r.qi("line", 0)));
            return out;
        });
        // the quote helper's older paths
        s.on("GET", "/Quote.ashx", r -> quote(st, r));
        s.on("GET", "/info.ashx", r -> {
            Stock sk = st.stock(r.q("code"));
            List<Topic> l = "newslist".equals(r.q("type")) && sk != null ? list(st, "reading,money,story", sk.name) : new ArrayList<Topic>();
            if (("news".equals(r.q("type")) || "notice".equals(r.q("type"))) && st.topics.containsKey(r.q("id")))
                return st.topicView(st.topics.get(r.q("id")), null);
            return m("data", st.listItems(l.subList(0, Math.min(l.size(), r.qi("limit", l.size())))));
        });
        s.api("GET", "/stock/add", r -> {
            User u = AccountApi.user(st, r.q("temp_token"));
            Stock sk = st.stock(r.q("stock_id"));
            if (sk == null) throw new ApiError(400, "InvalidStock");
            if (!u.stocks.contains(sk.id)) u.stocks.add(sk.id);
            return m("code", 0, "data", m("stock_id", sk.numId, "market", sk.marketType));
        });
        s.api("GET", "/stock/getSelfStock", r -> {
            List<Object> l = new ArrayList<>();
            for (String id : AccountApi.user(st, r.q("temp_token")).stocks) {
                Stock sk = st.stock(id);
                if (sk != null) l.add(m("stock_id", sk.numId, "market", sk.marketType));
            }
            return m("code", 0, "data", m("codelist", l));
        });

        // ------------------------------------------------------------ brokerage trade URL
        s.on("POST", "/kesb_req", r -> {
            JsonObject req = r.json(), params = req.has("PARAMS") && req.get("PARAMS").isJsonObject() ? req.getAsJsonObject("PARAMS") : new JsonObject();
            String service = Store.s(req, "SERVICE_ID", "");
            JsonArray data = new JsonArray();
            if ("800004".equals(service)) {
                for (JsonElement c : st.companies)
                    if (!params.has("COMPANY_ID") || params.get("COMPANY_ID").getAsString().equals(Store.s(c.getAsJsonObject(), "COMPANY_ID")))
                        data.add(c);
            } else if ("800005".equals(service)) {
                data.add(st.h5);
            } else {
                return m("CODE", "-1", "MSG", "unknown service " + service, "DATA", data);
            }
            return m("CODE", "0", "MSG", "ok", "DATA", data);
        });

        // ------------------------------------------------------------ uploaded images
        s.on("GET", "/files/([^/]+)", r -> {
            byte[] b = st.files.get(r.g(1));
            if (b == null && !r.g(1).matches(".*\\.(png|jpg)")) throw new ApiError(404, "NotFound");
            if (b == null) {   // an image the editors named but never uploaded: a plain placeholder
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                Color c = Color.getHSBColor((r.g(1).hashCode() & 0xff) / 255f, 0.45f, 0.85f);
                for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, c.getRGB());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return new Resp("image/png", out.toByteArray());
            }
            return new Resp("image/jpeg", b);
        });
    }

    /** line 0: the day's minute points; 1, 2, 3: day, week and month K-lines (weeks and months from the days). */
    static List<Object> line(Stock sk, int line) {
        List<Object> out = new ArrayList<>();
        if (line == 0) {
            for (JsonElement e : sk.minutes) {
                JsonArray a = e.getAsJsonArray();
                out.add(m("time", a.get(0).getAsString(), "close", a.get(1).getAsString(), "cjl", a.get(2).getAsString()));
            }
            return out;
        }
        String key = null;
        double open = 0, high = 0, low = 0, close = 0;
        long vol = 0;
        String date = null;
        for (JsonElement e : sk.days) {
            JsonArray a = e.getAsJsonArray();
            String d = a.get(0).getAsString();
            String k = line == 1 ? d : line == 2 ? week(d) : d.substring(0, 7);
            if (!k.equals(key)) {
                if (key != null) out.add(bar(date, open, high, low, close, vol));
                key = k;
                open = a.get(1).getAsDouble();
                high = a.get(2).getAsDouble();
                low = a.get(3).getAsDouble();
                vol = 0;
            }
            high = Math.max(high, a.get(2).getAsDouble());
            low = Math.min(low, a.get(3).getAsDouble());
            close = a.get(4).getAsDouble();
            vol += a.get(5).getAsLong();
            date = d;
        }
        if (key != null) out.add(bar(date, open, high, low, close, vol));
        return out;
    }

    private static String week(String date) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8, 10)));
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.WEEK_OF_YEAR);
    }

    private static Map<String, Object> bar(String date, double o, double h, double l, double c, long v) {
        return m("date", date, "open", fmt(o), "high", fmt(h), "low", fmt(l), "close", fmt(c), "cjl", String.valueOf(v));
    }

    private static String fmt(double d) { return String.format(Locale.US, "%.2f", d); }

    /** /Quote.ashx?type=...: quotes by code list, one stock, boards, gainers and losers, search. */
    static Object quote(Store st, Req r) {
        String type = r.q("type") == null ? "" : r.q("type");
        int limit = r.qi("limit", Integer.MAX_VALUE);
        List<Stock> all = new ArrayList<>(st.stocks.values());
        List<Object> out = new ArrayList<>();
        switch (type) {
            case "gghq": {
                Stock sk = st.stock(r.q("code"));
                if (sk == null) sk = all.get(0);
                Map<String, Object> q = st.quoteView(sk);
                q.put("data", line(sk, r.qi("line", 0)));
                return q;
            }
            case "mystock":
                for (String c : (r.q("code") == null ? "" : r.q("code")).split(","))
                    if (st.stock(c) != null) out.add(st.quoteView(st.stock(c)));
                return m("data", out);
            case "blocklist": {
                Map<String, List<Stock>> blocks = new LinkedHashMap<>();
                for (Stock x : all) {
                    if (!blocks.containsKey(x.block)) blocks.put(x.block, new ArrayList<Stock>());
                    blocks.get(x.block).add(x);
                }
                for (Map.Entry<String, List<Stock>> b : blocks.entrySet()) {
                    double sum = 0;
                    for (Stock x : b.getValue()) sum += Double.parseDouble((String) st.quoteView(x).get("change"));
                    out.add(m("code", b.getKey(), "name", b.getKey(), "change", fmt(sum / b.getValue().size()), "count", b.getValue().size()));
                }
                break;
            }
            case "blockstock":
                for (Stock x : all) if (x.block.equals(r.q("code"))) out.add(st.quoteView(x));
                break;
            case "uplist":
            case "downlist":
            case "hshq": {
                final boolean up = !"downlist".equals(type);
                all.sort((a, b) -> Double.compare(change(st, b), change(st, a)) * (up ? 1 : -1));
                for (Stock x : all) out.add(st.quoteView(x));
                break;
            }
            case "search": {
                String k = r.q("key") == null ? "" : r.q("key").toLowerCase(Locale.US);
                for (Stock x : all)
                    if (x.id.toLowerCase(Locale.US).contains(k) || x.name.contains(k) || x.abbr.toLowerCase(Locale.US).contains(k))
                        out.add(st.stockRow(x));
                break;
            }
            default:
                throw new ApiError(400, "InvalidType");
        }
        return m("data", out.subList(0, Math.min(out.size(), limit)));
    }

    private static double change(Store st, Stock x) { return Double.parseDouble((String) st.quoteView(x).get("change")); }

    /** A plain page for the H5 and web paths the app shows in its web views. */
    static Resp webPage(String path) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head>"
                + "<body><h3>" + path.replace("<", "&lt;") + "</h3><p>stand-in page</p></body></html>";
        return new Resp("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
