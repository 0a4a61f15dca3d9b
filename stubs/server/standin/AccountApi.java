/*
 * Stand-in for the app's server: accounts and money. SMS codes (printed to this server's output,
 * as the SMS gateway would deliver them), login with session cookies, registration, the user's
 * profile and watch list, follows, subscriptions with price packages, orders and their pay
 * strings, the ledger, assets and withdrawals, unread status and the analysts' ranking.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.StandInServer.ApiError;
import standin.StandInServer.Req;
import standin.StandInServer.Resp;
import standin.Store.*;

import java.math.BigDecimal;
import java.util.*;

import static standin.Store.m;
import static standin.Store.money;
import static standin.Store.now;

/**
 * Registers handlers on the StandInServer that read and change the shared Store, with each lambda
 * turning a Req into a map, a list or a Resp, and signalling failures by throwing ApiError with a
 * status. The caller is found from the ngtoken or nguss cookie, since login files one Session
 * under both tokens. need() turns a missing session into 401. A checked SMS code either logs an
 * existing user in or leaves a session that holds only the mobile, and POST /users requires that
 * session and then drops it. Follows are kept as "consumer>producer" strings. Orders start unpaid
 * and are paid only from the notify handler.
 */
class AccountApi {

    private static final Random RANDOM = new Random();

    static String token() { return UUID.randomUUID().toString().replace("-", ""); }

    static <T> List<T> page(List<T> l, Req r) {
        int start = Math.max(0, r.qi("start", 0)), size = r.qi("size", -1);
        if (start >= l.size()) return new ArrayList<>();
        return new ArrayList<>(l.subList(start, size < 0 ? l.size() : Math.min(l.size(), start + size)));
    }

    static Session session(Store st, Req r) {
        for (String k : new String[]{"ngtoken", "nguss"}) {
            String v = r.cookies.get(k);
            if (v != null && st.sessions.containsKey(v)) return st.sessions.get(v);
        }
        return null;
    }

    /** The logged-in user, or null. */
    static User me(Store st, Req r) {
        Session s = session(st, r);
        return s == null || s.uid == null ? null : st.users.get(s.uid);
    }

    static User need(Store st, Req r) {
        User u = me(st, r);
        if (u == null) throw new ApiError(401, "Unauthorized");
        return u;
    }

    static User user(Store st, String uid) {
        User u = st.users.get(uid);
        if (u == null) throw new ApiError(404, "NotFound");
        return u;
    }

    static User byMobile(Store st, String mobile) {
        for (User u : st.users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    static User byAlias(Store st, String alias) {
        for (User u : st.users.values()) if (u.alias.equals(alias)) return u;
        return null;
    }

    /** A new session for the user, answered with its three cookies. */
    static Resp login(Store st, User u) {
        Session s = new Session();
        s.nguss = token();
        s.ngtoken = token();
        s.uid = u.uid;
        s.mobile = u.mobile;
        st.sessions.put(s.nguss, s);
        st.sessions.put(s.ngtoken, s);
        Resp resp = new Resp(m("nguss", s.nguss, "ngtoken", s.ngtoken, "uid", u.uid));
        resp.cookies.add("nguss=" + s.nguss + "; Path=/");
        resp.cookies.add("ngtoken=" + s.ngtoken + "; Path=/");
        resp.cookies.add("uid=" + u.uid + "; Path=/");
        return resp;
    }

    static String saveFile(Store st, String prefix, byte[] data) {
        String name = prefix + "-" + st.nextId() + ".jpg";
        st.files.put(name, data);
        return st.base + "/files/" + name;
    }

    static Map<String, Object> assets(Store st, User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Withdrawal w : st.withdrawals) if (w.uid.equals(u.uid) && !"-1".equals(w.status)) sum = sum.add(w.value);
        return m("asset", money(u.balance), "sumAmount", money(sum), "withdrawAccount", u.withdrawAccount, "withdrawName", u.withdrawName);
    }

    static List<Object> withdrawRows(Store st, String uid, Req r) {
        List<Object> out = new ArrayList<>();
        for (int i = st.withdrawals.size() - 1; i >= 0; i--) {
            Withdrawal w = st.withdrawals.get(i);
            if (uid == null || uid.equals(w.uid))
                out.add(m("id", w.id, "withdrawAccount", w.account, "withdrawName", w.name, "value", money(w.value),
                        "status", w.status, "create_at", String.valueOf(w.time)));
        }
        return page(out, r);
    }

    static Map<String, Object> orderRow(Store st, Order o, String operation) {
        return m("order_id", o.id, "type", o.type, "operation", operation, "amount", money(o.amount),
                "description", o.description, "payType", o.payType, "pay_at", String.valueOf(o.payAt),
                "goods", "subscription".equals(o.type) ? m("period", o.period, "begin", String.valueOf(o.begin), "end", String.valueOf(o.end)) : m(),
                "payeeInfo", st.brief(st.users.get(o.payee)), "payUserInfo", st.brief(st.users.get(o.payer)));
    }

    static Order newOrder(Store st, String type, User payer, User payee, BigDecimal amount, String payType, String description) {
        Order o = new Order();
        o.id = "O" + st.nextId();
        o.type = type;
        o.payer = payer.uid;
        o.payee = payee.uid;
        o.amount = amount;
        o.payType = payType == null ? "alipay" : payType;
        o.description = description;
        o.createAt = now();
        o.payParam = "partner=\"stand-in\"&seller_id=\"stand-in\"&out_trade_no=\"" + o.id + "\"&subject=\"" + description
                + "\"&body=\"" + description + "\"&total_fee=\"" + money(amount) + "\"&notify_url=\"" + st.base
                + "/api/orders/" + o.id + "/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        st.orders.put(o.id, o);
        return o;
    }

    /** The package a period names: monthly, quarterly, annual, or 1, 3, 12 (months). */
    static String period(String p) {
        if (p == null) return null;
        String s = p.trim().toLowerCase(Locale.US);
        String digits = s.replaceAll("^(\\d+).*", "$1");
        if (digits.equals("1")) return "monthly";
        if (digits.equals("3")) return "quarterly";
        if (digits.equals("12")) return "annual";
        if (s.contains("annual") || s.contains("year") || s.contains("年")) return "annual";
        if (s.contains("quarter") || s.contains("季")) return "quarterly";
        if (s.contains("month") || s.contains("月")) return "monthly";
        return null;
    }

    static List<Object> authors(Store st, Collection<String> uids) {
        List<Object> out = new ArrayList<>();
        for (String uid : uids) out.add(st.author(st.users.get(uid)));
        return out;
    }

    static List<Topic> topicsOf(Store st, Collection<String> producers) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : st.topics.values()) if ("analyst".equals(t.bucket) && producers.contains(t.uid)) out.add(t);
        return Store.newestFirst(out);
    }

    static List<String> followed(Store st, String consumer) {
        List<String> out = new ArrayList<>();
        for (String f : st.follows) if (f.startsWith(consumer + ">")) out.add(f.substring(consumer.length() + 1));
        return out;
    }

    static String latest(List<Topic> l) { return l.isEmpty() ? "" : String.valueOf(l.get(0).time); }

    static void register(StandInServer s) {
        final Store st = s.store;

        // ------------------------------------------------------------ tokens
        s.api("POST", "/tokens/sms_verifyer", r -> {
            String mobile = r.j("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(400, "InvalidMobile");
            JsonObject cond = r.json().has("if") && r.json().get("if").isJsonObject() ? r.json().getAsJsonObject("if") : null;
            boolean registered = byMobile(st, mobile) != null;
            if (cond != null && "0".equals(Store.s(cond, "exist")) && registered) throw new ApiError(409, "MobileConflict");
            if (cond != null && "1".equals(Store.s(cond, "exist")) && !registered) throw new ApiError(404, "MobileNotFound");
            for (Sms x : st.sms)
                if (x.mobile.equals(mobile) && !x.used && now() - x.time < 60) throw new ApiError(429, "ResendTooOften");
            Sms x = new Sms();
            x.tokenId = token();
            x.mobile = mobile;
            x.code = String.format("%06d", RANDOM.nextInt(1000000));
            x.time = now();
            st.sms.add(x);
            System.out.println("[stand-in SMS] to " + mobile + ": verification code " + x.code);
            return m("tokenId", x.tokenId);
        });
        s.api("POST", "/tokens/mobiles", r -> {
            Sms x = null;
            for (Sms c : st.sms) if (c.tokenId.equals(r.j("tokenId"))) x = c;
            if (x == null || x.used || !x.mobile.equals(r.j("mobile")) || !x.code.equals(r.j("code")) || now() - x.time > 600)
                throw new ApiError(400, "InvalidCode");
            x.used = true;
            User u = byMobile(st, x.mobile);
            if (u != null) return login(st, u);
            Session ses = new Session();          // the mobile is verified: it may register
            ses.ngtoken = token();
            ses.mobile = x.mobile;
            st.sessions.put(ses.ngtoken, ses);
            Resp resp = new Resp(m("ngtoken", ses.ngtoken, "mobile", x.mobile));
            resp.cookies.add("ngtoken=" + ses.ngtoken + "; Path=/");
            return resp;
        });
        s.api("POST", "/tokens/accounts", r -> {
            User u = byMobile(st, r.j("account"));
            if (u == null) throw new ApiError(401, "AccountNotFound");
            if (!u.pwd.equals(r.j("password"))) throw new ApiError(401, "InvalidPassword");
            return login(st, u);
        });
        s.api("DELETE", "/tokens/current", r -> {
            Session ses = session(st, r);
            if (ses == null) throw new ApiError(401, "Unauthorized");
            st.sessions.values().removeIf(x -> x == ses);
            Resp resp = new Resp(m());
            for (String c : new String[]{"nguss", "ngtoken", "uid"}) resp.cookies.add(c + "=deleted; Path=/; Max-Age=0");
            return resp;
        });

        // ------------------------------------------------------------ users
        s.api("POST", "/users", r -> {
            Map<String, Object> f = StandInServer.multipart(r);
            if (f.isEmpty()) for (Map.Entry<String, JsonElement> e : r.json().entrySet()) f.put(e.getKey(), e.getValue().getAsString());
            String mobile = (String) f.get("mobile"), alias = (String) f.get("alias"), pwd = (String) f.get("password");
            Session ses = session(st, r);
            if (ses == null || mobile == null || !mobile.equals(ses.mobile)) throw new ApiError(403, "Forbidden");
            if (byMobile(st, mobile) != null) throw new ApiError(409, "AccountConflict");
            if (alias == null || alias.trim().isEmpty()) throw new ApiError(400, "InvalidAlias");
            if (byAlias(st, alias.trim()) != null) throw new ApiError(409, "AliasConflict");
            if (pwd == null || pwd.isEmpty()) throw new ApiError(400, "InvalidPassword");
            User u = new User();
            u.uid = st.nextId();
            u.mobile = mobile;
            u.pwd = pwd.toLowerCase(Locale.US);
            u.alias = alias.trim();
            for (String p : Store.PERIODS) u.fee.put(p, new Pkg());
            if (f.get("file:avatar") != null) u.avatar = saveFile(st, "avatar" + u.uid, (byte[]) f.get("file:avatar"));
            st.users.put(u.uid, u);
            st.sessions.values().removeIf(x -> x == ses);
            return st.userInfo(u, true);
        });
        s.api("GET", "/users", r -> {
            List<Object> out = new ArrayList<>();
            for (String uid : (r.q("uids") == null ? "" : r.q("uids")).split(","))
                if (st.users.containsKey(uid.trim())) out.add(st.userInfo(st.users.get(uid.trim()), false));
            return out;
        });
        s.api("GET", "/users/current", r -> st.userInfo(need(st, r), true));
        s.api("POST", "/users/current", r -> {
            User u = need(st, r);
            if (r.contentType != null && r.contentType.startsWith("multipart/")) {
                Map<String, Object> f = StandInServer.multipart(r);
                String alias = (String) f.get("alias");
                if (alias != null && !alias.trim().isEmpty() && !alias.trim().equals(u.alias)) {
                    if (byAlias(st, alias.trim()) != null) throw new ApiError(409, "AliasConflict");
                    u.alias = alias.trim();
                }
                if (f.get("file:avatar") != null) u.avatar = saveFile(st, "avatar" + u.uid, (byte[]) f.get("file:avatar"));
            } else if (r.json().has("password")) {
                String pwd = r.j("password");
                if (pwd == null || !pwd.matches("[0-9a-fA-F]{32}")) throw new ApiError(400, "InvalidPassword");
                u.pwd = pwd.toLowerCase(Locale.US);
            }
            return st.userInfo(u, true);
        });
        s.api("GET", "/users/([^/]+)/home", r -> {
            User u = user(st, r.g(1)), me = me(st, r);
            return m("user", st.author(u), "has_followed", me != null && st.follows(me.uid, u.uid),
                    "has_subscripted", me != null && st.activeSub(me.uid, u.uid) != null);
        });
        s.api("GET", "/users/([^/]+)/comments/topics", r -> {
            String uid = user(st, r.g(1)).uid;
            List<Topic> out = new ArrayList<>();
            for (Topic t : st.topics.values()) {
                if (!"analyst".equals(t.bucket)) continue;
                boolean part = t.uid.equals(uid);
                for (Comment c : t.comments) part |= c.uid.equals(uid);
                if (part) out.add(t);
            }
            return st.listItems(page(Store.newestFirst(out), r));
        });
        s.api("GET", "/users/([^/]+)/portfolio/list", r -> m("stocklist", user(st, r.g(1)).stocks));
        s.api("POST", "/users/current/portfolio/update", r -> {
            User u = need(st, r);
            List<String> list = new ArrayList<>();
            JsonElement e = r.json().get("stocklist");
            if (e == null || !e.isJsonArray()) throw new ApiError(400, "InvalidStockList");
            for (JsonElement x : e.getAsJsonArray()) {
                String id = x.getAsString();
                if (st.stock(id) == null) throw new ApiError(400, "InvalidStock");
                if (list.contains(id)) throw new ApiError(409, "StockConflict");
                list.add(id);
            }
            u.stocks = list;
            return m("stocklist", list);
        });
        s.api("GET", "/users/current/assets", r -> assets(st, need(st, r)));
        s.api("GET", "/users/current/withdrawAmount", r -> assets(st, need(st, r)));
        s.api("POST", "/users/current/withdraw", r -> {
            User u = need(st, r);
            BigDecimal value;
            try {
                value = new BigDecimal(r.j("value"));
            } catch (Exception e) {
                throw new ApiError(400, "InvalidValue");
            }
            String account = r.j("withdrawAccount"), name = r.j("withdrawName");
            if (value.signum() <= 0) throw new ApiError(400, "InvalidValue");
            if (account == null || account.trim().isEmpty() || name == null || name.trim().isEmpty())
                throw new ApiError(400, "InvalidAccount");
            if (value.compareTo(u.balance) > 0) throw new ApiError(400, "InsufficientBalance");
            u.balance = u.balance.subtract(value);
            u.withdrawAccount = account.trim();
            u.withdrawName = name.trim();
            Withdrawal w = new Withdrawal();
            w.id = "W" + st.nextId();
            w.uid = u.uid;
            w.account = u.withdrawAccount;
            w.name = u.withdrawName;
            w.value = value;
            w.time = now();
            st.withdrawals.add(w);
            return m("id", w.id, "value", money(value), "status", w.status, "asset", money(u.balance));
        });
        s.api("GET", "/users/current/withdrawList", r -> withdrawRows(st, need(st, r).uid, r));
        s.api("GET", "/users/all/withdrawList", r -> {
            need(st, r);
            return withdrawRows(st, null, r);
        });

        // ------------------------------------------------------------ orders and the ledger
        s.api("GET", "/orders", r -> {
            User u = need(st, r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Order o : st.orders.values()) {
                if (!"paid".equals(o.status)) continue;
                if (o.payer.equals(u.uid)) rows.add(orderRow(st, o, "OUT"));
                if (o.payee.equals(u.uid)) rows.add(orderRow(st, o, "IN"));
            }
            for (Withdrawal w : st.withdrawals) {
                if (!w.uid.equals(u.uid)) continue;
                boolean done = "1".equals(w.status);
                rows.add(m("order_id", w.id, "type", done ? "WITHDRAW" : "WITHDRAWAPPLY",
                        "operation", done ? "OUT" : "-1".equals(w.status) ? "IN" : "FREEZE", "amount", money(w.value),
                        "description", "提现到支付宝", "payType", "alipay", "pay_at", String.valueOf(w.time),
                        "goods", m("withdrawAccount", w.account)));
            }
            String type = r.q("type");
            if (type != null && !type.isEmpty())
                rows.removeIf(x -> "withdraw".equals(type) ? !((String) x.get("type")).startsWith("WITHDRAW") : !type.equals(x.get("type")));
            rows.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("pay_at")), Long.parseLong((String) a.get("pay_at"))));
            return page(rows, r);
        });
        s.api("GET", "/orders/([^/]+)", r -> {
            User u = need(st, r);
            Order o = st.orders.get(r.g(1));
            if (o == null || !(o.payer.equals(u.uid) || o.payee.equals(u.uid))) throw new ApiError(404, "NotFound");
            if ("topic".equals(o.type) && st.topics.containsKey(o.topicId))
                return st.listItems(Collections.singletonList(st.topics.get(o.topicId)));
            return st.listItems(st.topicsBy(o.payee, "analyst"));
        });
        // the payment service's notice: only this (or StandInServer.payOrder) makes an order paid
        s.api("POST", "/orders/([^/]+)/notify", r -> {
            Order o = st.orders.get(r.g(1));
            if (o == null) throw new ApiError(404, "NotFound");
            Map<String, Object> f = new HashMap<>(r.query);
            for (String kv : new String(r.body, "UTF-8").split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) f.put(kv.substring(0, i), java.net.URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            Object status = f.get("trade_status");
            if ("TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status)) st.pay(o);
            return new Resp("text/plain; charset=utf-8", "success".getBytes("UTF-8"));
        });

        // ------------------------------------------------------------ follows
        s.api("POST", "/follows/producers/([^/]+)/consumers/current", r -> {
            User me = need(st, r), p = user(st, r.g(1));
            if (me == p) throw new ApiError(403, "Forbidden");
            st.follows.add(me.uid + ">" + p.uid);
            return m("has_followed", true);
        });
        s.api("DELETE", "/follows/producers/([^/]+)/consumers/current", r -> {
            User me = need(st, r), p = user(st, r.g(1));
            st.follows.remove(me.uid + ">" + p.uid);
            return m("has_followed", false);
        });
        s.api("GET", "/follows/producers/([^/]+)/consumers", r -> {
            String p = user(st, r.g(1)).uid;
            List<String> l = new ArrayList<>();
            for (String f : st.follows) if (f.endsWith(">" + p)) l.add(f.substring(0, f.indexOf('>')));
            return m("total", l.size(), "users", authors(st, page(l, r)));
        });
        s.api("GET", "/follows/consumers/current/producers", r -> {
            List<String> l = followed(st, need(st, r).uid);
            return m("total", l.size(), "users", authors(st, page(l, r)));
        });
        s.api("GET", "/follows/consumers/current/producers/followed/topics",
                r -> st.listItems(page(topicsOf(st, followed(st, need(st, r).uid)), r)));

        // ------------------------------------------------------------ subscriptions and price packages
        s.api("GET", "/subscription/producers/([^/]+)/fee", r ->
                st.feeView("current".equals(r.g(1)) ? need(st, r) : user(st, r.g(1))));
        s.api("PUT", "/subscription/producers/current/fee", r -> {
            User u = need(st, r);
            if (!"2".equals(u.level)) throw new ApiError(403, "Forbidden");
            Map<String, Pkg> fee = new LinkedHashMap<>();
            for (String p : Store.PERIODS) {
                JsonObject o = r.json().has(p) && r.json().get(p).isJsonObject() ? r.json().getAsJsonObject(p) : null;
                Pkg k = new Pkg(), old = u.fee.get(p);
                k.fee = o == null ? old.fee : Store.s(o, "fee", "0");
                k.enable = o == null ? old.enable : o.has("enable") && o.get("enable").getAsBoolean();
                k.desc = o == null ? old.desc : Store.s(o, "desc", "");
                try {
                    if (new BigDecimal(k.fee).signum() < 0 || (k.enable && new BigDecimal(k.fee).signum() == 0))
                        throw new ApiError(400, "InvalidFee");
                } catch (NumberFormatException e) {
                    throw new ApiError(400, "InvalidFee");
                }
                fee.put(p, k);
            }
            u.fee = fee;
            return st.feeView(u);
        });
        s.api("POST", "/subscription/producers/([^/]+)/consumers/current", r -> {
            User me = need(st, r), p = user(st, r.g(1));
            if (me == p || !"2".equals(p.level)) throw new ApiError(403, "Forbidden");
            String period = period(r.j("period"));
            if (period == null || !p.fee.get(period).enable) throw new ApiError(400, "InvalidPeriod");
            Order o = newOrder(st, "subscription", me, p, new BigDecimal(p.fee.get(period).fee), r.j("pay"),
                    "订阅" + p.alias + ("monthly".equals(period) ? "月度" : "quarterly".equals(period) ? "季度" : "年度") + "套餐");
            o.period = period;
            return m("order_id", o.id, "payParam", o.payParam);
        });
        s.api("DELETE", "/subscription/producers/([^/]+)/consumers/current", r -> {
            User me = need(st, r), p = user(st, r.g(1));
            for (Order o : st.orders.values())
                if ("subscription".equals(o.type) && "paid".equals(o.status) && o.payer.equals(me.uid) && o.payee.equals(p.uid) && o.end > now())
                    o.end = now();
            return m("has_subscripted", false);
        });
        s.api("GET", "/subscription/producers/([^/]+)/consumers", r -> {
            String p = user(st, r.g(1)).uid;
            List<String> l = new ArrayList<>();
            for (User c : st.users.values()) if (st.activeSub(c.uid, p) != null) l.add(c.uid);
            return m("total", l.size(), "users", authors(st, page(l, r)));
        });
        s.api("GET", "/subscription/consumers/current/producers", r -> {
            User me = need(st, r);
            List<String> producers = st.subscribedProducers(me.uid);
            List<Object> users = new ArrayList<>();
            for (String p : page(producers, r)) {
                Order o = st.activeSub(me.uid, p);
                users.add(m("user", st.author(st.users.get(p)), "latest_post", latest(st.topicsBy(p, "analyst")),
                        "order", m("order_id", o.id, "amount", money(o.amount), "payType", o.payType,
                                "goods", m("period", o.period, "begin", String.valueOf(o.begin), "end", String.valueOf(o.end)))));
            }
            return m("total", producers.size(), "users", users);
        });
        s.api("GET", "/subscription/consumers/current/producers/followed/topics",
                r -> st.listItems(page(topicsOf(st, st.subscribedProducers(need(st, r).uid)), r)));

        // ------------------------------------------------------------ unread status, ranking
        s.api("GET", "/messages/status/?", r -> {
            User me = need(st, r);
            return m("latest_followed", latest(topicsOf(st, followed(st, me.uid))),
                    "latest_subscription", latest(topicsOf(st, st.subscribedProducers(me.uid))));
        });
        s.api("GET", "/rankings/analysts", r -> {
            List<User> l = new ArrayList<>();
            for (User u : st.users.values()) if ("2".equals(u.level)) l.add(u);
            final Map<String, Double> top = new HashMap<>();
            final Map<String, Integer> fans = new HashMap<>();
            for (User u : l) {
                top.put(u.uid, st.topYield(u.uid));
                int n = 0;
                for (String f : st.follows) if (f.endsWith(">" + u.uid)) n++;
                fans.put(u.uid, n);
            }
            l.sort((a, b) -> !top.get(a.uid).equals(top.get(b.uid)) ? Double.compare(top.get(b.uid), top.get(a.uid))
                    : fans.get(b.uid) - fans.get(a.uid));
            List<Object> out = new ArrayList<>();
            for (User u : page(l, r)) out.add(st.author(u));
            return out;
        });
    }
}
