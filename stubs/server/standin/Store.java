/*
 * Stand-in for the app's server: its data, kept in memory. Loaded at start from the seed file
 * (what only the server's editors write: users with level, balance and price packages, news and
 * CCTV items, a few analysts' viewpoints with comments, resource buckets, stocks with quotes and
 * K-lines, the brokerage's company list), then changed only by the requests the app sends. Also
 * the JSON views the app's beans read.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.*;

/**
 * Holds every record in maps keyed by id and turns them into nested maps for JSON replies. The
 * constructor parses the seed, hashes passwords with MD5, gives each user all three fee periods,
 * and dates each bucket's items about an hour apart going back from now. It then records each
 * recommended stock's current close, so every stock id in a topic's secret part must also be in
 * the stock list. Paying an order credits the payee and, for a subscription, starts it at the
 * later of now and the end of the payer's current one. Views recount followers, subscribers and
 * yields on each call.
 */
class Store {

    static final String[] PERIODS = {"monthly", "quarterly", "annual"};
    static final int[] PERIOD_MONTHS = {1, 3, 12};

    static class Pkg { String fee = "0"; boolean enable; String desc = ""; }

    static class User {
        String uid, mobile, pwd, alias, avatar = "", level = "1", company = "", education = "", fields = "", fields2 = "";
        BigDecimal balance = BigDecimal.ZERO;
        String withdrawAccount = "", withdrawName = "";
        List<String> stocks = new ArrayList<>();
        Map<String, Pkg> fee = new LinkedHashMap<>();
    }

    static class Comment { String id, uid, content; long time; Comment replyto; }

    static class Topic {
        String id, bucket, uid = "0", title = "";
        List<Map<String, String>> content = new ArrayList<>();
        long time;
        int readings;
        String price = "0";
        List<String> stocks = new ArrayList<>();
        Map<String, Double> stockPrices = new HashMap<>();   // close of each stock when published
        List<Comment> comments = new ArrayList<>();
        Set<String> paid = new LinkedHashSet<>();

        String first(String type) {
            for (Map<String, String> c : content) if (type.equals(c.get("type"))) return c.get("data");
            return null;
        }
    }

    static class Order {
        String id, type, payer, payee, payType, description, period, topicId, payParam, status = "unpaid";
        BigDecimal amount;
        long createAt, payAt, begin, end;
    }

    static class Withdrawal { String id, uid, account, name, status = "0"; BigDecimal value; long time; }

    static class Stock {
        String id, numId, name, abbr, marketName, marketType, block;
        JsonObject quote;
        JsonArray minutes, days;
        double close() { return quote.get("close").getAsDouble(); }
        double preclose() { return quote.get("preclose").getAsDouble(); }
    }

    static class Session { String nguss, ngtoken, uid, mobile; }

    static class Sms { String tokenId, mobile, code; long time; boolean used; }

    final String base;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final List<Sms> sms = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final Set<String> follows = new LinkedHashSet<>();           // consumer + ">" + producer
    final Map<String, JsonArray> res = new HashMap<>();
    final Map<String, Stock> stocks = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<String> clientlogs = new ArrayList<>();
    JsonArray companies = new JsonArray();
    JsonObject h5 = new JsonObject();
    private int seq = 1000;

    Store(String base, String seedPath) throws Exception {
        this.base = base;
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8).replace("{base}", base);
        JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = s(o, "uid");
            u.mobile = s(o, "mobile");
            u.pwd = md5(s(o, "password"));
            u.alias = s(o, "alias");
            u.avatar = s(o, "avatar", "");
            u.level = s(o, "level", "1");
            u.company = s(o, "company", "");
            u.education = s(o, "education", "");
            u.fields = s(o, "fields", "");
            u.fields2 = s(o, "fields2", "");
            u.balance = new BigDecimal(s(o, "balance", "0"));
            if (o.has("stocklist")) for (JsonElement st : o.getAsJsonArray("stocklist")) u.stocks.add(st.getAsString());
            JsonObject fee = o.has("fee") ? o.getAsJsonObject("fee") : new JsonObject();
            for (String p : PERIODS) {
                Pkg k = new Pkg();
                if (fee.has(p)) {
                    JsonObject f = fee.getAsJsonObject(p);
                    k.fee = s(f, "fee", "0");
                    k.enable = f.has("enable") && f.get("enable").getAsBoolean();
                    k.desc = s(f, "desc", "");
                }
                u.fee.put(p, k);
            }
            users.put(u.uid, u);
        }
        // editors' items: the first of each bucket is the newest
        for (Map.Entry<String, JsonElement> b : seed.getAsJsonObject("topics").entrySet()) {
            int i = 0;
            for (JsonElement e : b.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Topic t = new Topic();
                t.id = s(o, "id", nextId());
                t.bucket = b.getKey();
                t.title = s(o, "title");
                t.uid = s(o, "uid", "0");
                t.readings = o.has("readings") ? o.get("readings").getAsInt() : 0;
                for (JsonElement c : o.getAsJsonArray("content")) {
                    JsonObject co = c.getAsJsonObject();
                    t.content.add(part(s(co, "type"), s(co, "data")));
                }
                if (o.has("secret")) {          // an analyst's paid part: price and recommended stocks
                    JsonObject sec = o.getAsJsonObject("secret");
                    t.price = s(sec, "price", "0");
                    for (JsonElement sid : sec.getAsJsonArray("stocks")) t.stocks.add(sid.getAsString());
                }
                if (o.has("comments")) for (JsonElement c : o.getAsJsonArray("comments")) {   // oldest first
                    Comment cm = new Comment();
                    cm.id = nextId();
                    cm.uid = s(c.getAsJsonObject(), "uid");
                    cm.content = s(c.getAsJsonObject(), "content");
                    cm.time = now - 3600L * i - 600 + t.comments.size();
                    t.comments.add(cm);
                }
                t.time = now - 3600L * (++i) - 60L * topics.size();
                topics.put(t.id, t);
            }
        }
        for (Map.Entry<String, JsonElement> b : seed.getAsJsonObject("res").entrySet()) {
            JsonArray out = new JsonArray();
            int i = 0;
            for (JsonElement e : b.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                JsonObject r = new JsonObject();
                r.addProperty("id", b.getKey() + "-" + (++i));
                r.addProperty("bucket", b.getKey());
                r.addProperty("createTime", String.valueOf(now - 86400));
                r.addProperty("modifiedTime", String.valueOf(now - 86400));
                r.addProperty("isOnLine", "1");
                r.addProperty("startTime", String.valueOf(now - 86400));
                r.addProperty("endTime", String.valueOf(now + 30 * 86400L));
                r.add("content", o.get("content"));
                out.add(r);
            }
            res.put(b.getKey(), out);
        }
        for (JsonElement e : seed.getAsJsonArray("stocks")) {
            JsonObject o = e.getAsJsonObject();
            Stock st = new Stock();
            st.id = s(o, "stockId");
            st.numId = s(o, "stockNumId");
            st.name = s(o, "stockCName");
            st.abbr = s(o, "stockAbbrName");
            st.marketName = s(o, "stockMarketName");
            st.marketType = s(o, "marketType");
            st.block = s(o, "block", "");
            st.quote = o.getAsJsonObject("quote");
            st.minutes = o.getAsJsonArray("minutes");
            st.days = o.getAsJsonArray("days");
            stocks.put(st.id, st);
        }
        for (Topic t : topics.values())             // seeded recommendations count from today's close
            for (String sid : t.stocks) t.stockPrices.put(sid, stocks.get(sid).close());
        JsonObject brokerage = seed.getAsJsonObject("brokerage");
        companies = brokerage.getAsJsonArray("companies");
        h5 = brokerage.getAsJsonObject("h5");
    }

    // ---------------------------------------------------------------- helpers

    static long now() { return System.currentTimeMillis() / 1000; }

    String nextId() { return String.valueOf(++seq); }

    static String s(JsonObject o, String k) { return s(o, k, null); }

    static String s(JsonObject o, String k, String def) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    static Map<String, String> part(String type, String data) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String bucketName(String bucket) {
        switch (bucket) {
            case "reading": return "必读精选";
            case "money": return "慧眼识财";
            case "story": return "财富故事";
            case "cctv": return "央广观点";
            case "stock": return "股圈";
            default: return "分析师观点";
        }
    }

    boolean follows(String consumer, String producer) { return consumer != null && follows.contains(consumer + ">" + producer); }

    /** Paid subscriptions of a consumer to a producer that have not ended, latest end first. */
    Order activeSub(String consumer, String producer) {
        Order best = null;
        for (Order o : orders.values())
            if ("subscription".equals(o.type) && "paid".equals(o.status) && o.payer.equals(consumer) && o.payee.equals(producer)
                    && o.end > now() && (best == null || o.end > best.end)) best = o;
        return best;
    }

    List<String> subscribedProducers(String consumer) {
        List<String> out = new ArrayList<>();
        for (Order o : orders.values())
            if ("subscription".equals(o.type) && "paid".equals(o.status) && o.payer.equals(consumer) && o.end > now() && !out.contains(o.payee)) out.add(o.payee);
        return out;
    }

    List<Topic> topicsBy(String uid, String bucket) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : topics.values()) if (t.uid.equals(uid) && (bucket == null || bucket.equals(t.bucket))) out.add(t);
        return newestFirst(out);
    }

    static List<Topic> newestFirst(List<Topic> l) {
        Collections.reverse(l);             // of two in the same second, the later written first
        l.sort((a, b) -> Long.compare(b.time, a.time));
        return l;
    }

    /** Yield of a recommended stock since the topic was published, as a fraction. */
    double yieldOf(Topic t, String stockId) {
        Stock st = stocks.get(stockId);
        Double then = t.stockPrices.get(stockId);
        return st == null || then == null || then == 0 ? 0 : (st.close() - then) / then;
    }

    /** Best yield among the stocks an analyst recommended in the last five days. */
    double topYield(String uid) {
        double best = 0;
        for (Topic t : topicsBy(uid, "analyst"))
            if (t.time > now() - 5 * 86400L) for (String sid : t.stocks) best = Math.max(best, yieldOf(t, sid));
        return best;
    }

    /** Pays an order (what the payment service's notice does): money moves, the goods are given. */
    void pay(Order o) {
        if (!"unpaid".equals(o.status)) return;
        o.status = "paid";
        o.payAt = now();
        User payee = users.get(o.payee);
        if (payee != null) payee.balance = payee.balance.add(o.amount);
        if ("subscription".equals(o.type)) {
            Order prev = activeSub(o.payer, o.payee);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(1000 * Math.max(now(), prev == null ? 0 : prev.end));
            o.begin = c.getTimeInMillis() / 1000;
            c.add(Calendar.MONTH, PERIOD_MONTHS[Arrays.asList(PERIODS).indexOf(o.period)]);
            o.end = c.getTimeInMillis() / 1000;
        } else if ("topic".equals(o.type) && topics.containsKey(o.topicId)) {
            topics.get(o.topicId).paid.add(o.payer);
        }
    }

    // ---------------------------------------------------------------- views (the app's beans)

    Map<String, Object> author(User u) {
        if (u == null) return null;
        int followers = 0, subs = 0;
        for (String f : follows) if (f.endsWith(">" + u.uid)) followers++;
        for (User c : users.values()) if (activeSub(c.uid, u.uid) != null) subs++;
        double top = topYield(u.uid);
        return m("uid", u.uid, "alias", u.alias, "avatar", u.avatar, "level", u.level, "company", u.company,
                "education", u.education, "fields", u.fields, "fields2", u.fields2,
                "follow_count", String.valueOf(followers), "subscript_count", String.valueOf(subs),
                "topic_count", String.valueOf(topicsBy(u.uid, null).size()),
                "top_yield", top == 0 ? "0" : String.format(Locale.US, "%.4f", top));
    }

    Map<String, Object> brief(User u) {
        return u == null ? null : m("uid", u.uid, "alias", u.alias, "avatar", u.avatar, "level", u.level);
    }

    Map<String, Object> userInfo(User u, boolean self) {
        Map<String, Object> m = author(u);
        if (self) {
            m.put("mobile", u.mobile);
            m.put("stocklist", u.stocks);
        }
        return m;
    }

    Map<String, Object> listItem(Topic t) {
        String text = t.first("text");
        String video = t.first("video"), image = t.first("image");
        return m("id", t.id, "createTime", String.valueOf(t.time), "uid", t.uid, "title", t.title,
                "brief", text == null ? "" : text.length() > 60 ? text.substring(0, 60) : text,
                "_type", video != null ? "video" : image != null ? "image" : "text", "image", image, "video", video,
                "author", author(users.get(t.uid)), "bucket", t.bucket, "bucketName", bucketName(t.bucket),
                "replies", String.valueOf(t.comments.size()), "readings", t.readings);
    }

    List<Object> listItems(List<Topic> l) {
        List<Object> out = new ArrayList<>();
        for (Topic t : l) out.add(listItem(t));
        return out;
    }

    /** A topic as the detail screens read it; the paid part shows only to whom it is open. */
    Map<String, Object> topicView(Topic t, User viewer) {
        Map<String, Object> m = listItem(t);
        m.put("content", t.content);
        boolean author = viewer != null && viewer.uid.equals(t.uid);
        boolean paid = viewer != null && t.paid.contains(viewer.uid);
        boolean overtime = t.time < now() - 86400;
        boolean open = "0".equals(t.price) || author || paid || overtime;
        List<Object> payers = new ArrayList<>();
        for (String uid : t.paid) payers.add(brief(users.get(uid)));
        List<String> stocks = new ArrayList<>();          // as the app writes them: name(code)
        if (open) for (String sid : t.stocks) stocks.add(this.stocks.get(sid).name + "(" + sid + ")");
        // a topic published without a paid part has no price
        m.put("secret", m("price", "0".equals(t.price) ? null : t.price, "stocks", stocks,
                "hasPaid", String.valueOf(paid), "paidUsers", payers, "paidUsersCount", String.valueOf(t.paid.size()),
                "overtime", overtime));
        m.put("has_subscripted", viewer != null && activeSub(viewer.uid, t.uid) != null);
        return m;
    }

    Map<String, Object> commentView(Comment c) {
        Map<String, Object> m = m("id", c.id, "uid", c.uid, "createTime", String.valueOf(c.time), "brief", c.content,
                "author", brief(users.get(c.uid)));
        if (c.replyto != null)
            m.put("replyto", m("id", c.replyto.id, "uid", c.replyto.uid, "createTime", String.valueOf(c.replyto.time),
                    "brief", c.replyto.content, "author", brief(users.get(c.replyto.uid))));
        return m;
    }

    Map<String, Object> feeView(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String p : PERIODS) {
            Pkg k = u.fee.get(p);
            int count = 0;
            for (User c : users.values()) {
                Order o = activeSub(c.uid, u.uid);
                if (o != null && p.equals(o.period)) count++;
            }
            m.put(p, m("fee", k.fee, "enable", k.enable, "desc", k.desc, "count", String.valueOf(count)));
        }
        return m;
    }

    Map<String, Object> quoteView(Stock st) {
        double close = st.close(), pre = st.preclose();
        return m("stockId", st.id, "stockName", st.name, "close", st.quote.get("close").getAsString(),
                "preclose", st.quote.get("preclose").getAsString(), "open", st.quote.get("open").getAsString(),
                "high", st.quote.get("high").getAsString(), "low", st.quote.get("low").getAsString(),
                "change", String.format(Locale.US, "%.2f", pre == 0 ? 0 : (close - pre) * 100 / pre),
                "cjl", st.quote.get("cjl").getAsString(), "cje", st.quote.get("cje").getAsString());
    }

    Map<String, Object> stockRow(Stock st) {
        return m("id", st.id, "stockId", st.id, "stockNumId", st.numId, "stockCName", st.name, "stockAbbrName", st.abbr,
                "stockMarketName", st.marketName, "marketType", st.marketType, "status", "1", "deleted", "0");
    }

    /** Stock by its id, or by its number without the market prefix. */
    Stock stock(String code) {
        if (code == null) return null;
        Stock st = stocks.get(code.toUpperCase());
        if (st == null) for (Stock x : stocks.values()) if (x.numId.equals(code)) st = x;
        return st;
    }
}
