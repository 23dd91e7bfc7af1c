// Stand-in for the app's backend server (the Elements mall API at the app's base URL), for tests and local runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stub backend's state for one run: the seed data read from the JSON files under the data
 * folder, and everything requests change (sessions, points, stamps, coupons, gifts, histories,
 * enrolments, read marks). Seed strings may hold date tokens "${N:pattern}" = today plus N days,
 * formatted with the SimpleDateFormat pattern (the time of day is the load time).
 */
final class Store {

    static final String ELE = "ELEMENTS CLUB";
    static final String FOE = "Friends of ELEMENTS";
    static final String NON_MEMBER = "NON MEMBER";

    /** Login account: one email/password, one or two programme memberships. */
    static final class Account {
        String email, pwdMd5, key, status;
        boolean forceChange;
        final List<Mem> members = new ArrayList<>();
    }

    /** One programme membership and everything the server keeps for it. */
    static final class Mem {
        JsonObject info;
        Account acc;
        double spending;
        final List<JsonObject> ecoupons = new ArrayList<>(), gifts = new ArrayList<>(), history = new ArrayList<>();
        final List<JsonObject> earnTx = new ArrayList<>(), bonus = new ArrayList<>(), pushPoints = new ArrayList<>();
        final List<JsonObject> enrolments = new ArrayList<>(), keeweeMsgs = new ArrayList<>();
        final Map<String, Integer> redeemed = new HashMap<>();
        final Set<String> pushRedeemed = new HashSet<>(), promoUsed = new HashSet<>(), keeweeCoupons = new HashSet<>();
        final Set<String> readNews = new HashSet<>();
        final Map<String, JsonObject> cards = new HashMap<>();

        String id() { return str(info, "memberid"); }
        String programme() { return str(info, "programcode"); }
        String tier() { return str(info, "membershiptier"); }
        int points() { return info.get("totalpointbalance").getAsInt(); }
        void addPoints(int n) { info.addProperty("totalpointbalance", points() + n); }
        int stamps() { return Integer.parseInt(str(info, "currentstamp")); }
        void addStamps(int n) { info.addProperty("currentstamp", String.valueOf(stamps() + n)); }
        boolean expired(Store s) { return str(info, "validuntil").compareTo(s.now("yyyyMMdd")) < 0; }
    }

    /** Read/deleted marks of an inbox owner: a member id, or "dev:" + device id for guests. */
    static final class Inbox {
        final Set<String> read = new HashSet<>(), deleted = new HashSet<>(), keeweeRead = new HashSet<>(), keeweeDeleted = new HashSet<>();
    }

    final Path dir;
    final JsonObject settings, shops, rewards, events, news, messages, treasure;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Mem> members = new LinkedHashMap<>(), byMemcode = new HashMap<>();
    final Map<String, Account> sessions = new HashMap<>();
    final Map<String, Inbox> inboxes = new HashMap<>();
    final Map<String, JsonObject> rewardById = new LinkedHashMap<>(), giftById = new HashMap<>(), mallRewardById = new HashMap<>();
    final Map<String, JsonObject> sessionById = new LinkedHashMap<>(), eventById = new HashMap<>(), messageById = new LinkedHashMap<>();
    final Map<String, JsonObject> shopForEarnById = new HashMap<>(), ocr = new HashMap<>(), devices = new HashMap<>();
    final Map<String, Integer> stock = new HashMap<>(), used = new HashMap<>();
    final Set<String> usedReceipts = new HashSet<>();
    final List<JsonObject> contacts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 100000;

    Store(Path dir) throws IOException {
        this.dir = dir;
        settings = load("settings.json");
        shops = load("shops.json");
        rewards = load("rewards.json");
        events = load("events.json");
        news = load("news.json");
        messages = load("messages.json");
        treasure = load("treasurehunt.json");
        for (JsonElement e : load("members.json").getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account acc = new Account();
            acc.email = str(a, "email").toLowerCase();
            acc.pwdMd5 = md5(str(a, "password"));
            acc.forceChange = a.has("forcePasswordChange") && a.get("forcePasswordChange").getAsBoolean();
            acc.status = a.has("accountStatus") ? str(a, "accountStatus") : "active";
            acc.key = token(16);
            for (JsonElement me : a.getAsJsonArray("members")) {
                Mem m = new Mem();
                m.info = me.getAsJsonObject();
                m.acc = acc;
                m.spending = m.info.has("spending") ? m.info.get("spending").getAsDouble() : 0;
                seed(m);
                acc.members.add(m);
                members.put(m.id(), m);
                byMemcode.put(str(m.info, "memcode"), m);
            }
            accounts.put(acc.email, acc);
        }
        index(rewards.getAsJsonArray("rewards"), "promotion_detail_id", rewardById);
        index(rewards.getAsJsonArray("gifts"), "gift_id", giftById);
        index(rewards.getAsJsonArray("mallsRewards"), "intrewardid", mallRewardById);
        index(events.getAsJsonArray("sessions"), "session_id", sessionById);
        index(events.getAsJsonArray("events"), "event_id", eventById);
        index(messages.getAsJsonArray("messages"), "messageid", messageById);
        index(shops.getAsJsonArray("shopsForEarn"), "store_id", shopForEarnById);
        for (JsonObject r : rewardById.values()) stock.put(str(r, "promotion_detail_id"), intOr(r, "_stock", 0));
        for (JsonObject r : mallRewardById.values()) stock.put("M" + str(r, "intrewardid"), intOr(r, "_stock", 0));
        for (JsonObject s : sessionById.values()) used.put(str(s, "session_id"), 0);
        for (Mem m : members.values()) for (JsonObject e : m.enrolments) used.merge(str(e, "SessionID"), Integer.parseInt(str(e, "NumberofParticipants")), Integer::sum);
    }

    /**
     * A member's seed holdings: "_ecoupons" (each with its redemption history row, not yet used) and
     * "_earnHistory" (newest first; "_repeat": N adds N more copies of a row, each one day older) and
     * "_enrolments" (event registrations as my events lists them, already read).
     */
    private void seed(Mem m) {
        if (m.info.has("_enrolments")) for (JsonElement e : m.info.getAsJsonArray("_enrolments")) {
            JsonObject en = e.getAsJsonObject();
            put(en, "_read", true);
            m.enrolments.add(en);
        }
        if (m.info.has("_ecoupons")) for (JsonElement e : m.info.getAsJsonArray("_ecoupons")) {
            JsonObject c = e.getAsJsonObject();
            m.ecoupons.add(c);
            m.history.add(o("rewardID", str(c, "promotionDetailID"), "rewardType", str(c, "rewardType"), "giftID", str(c, "giftID"),
                    "giftQuantity", "1", "referenceNo", str(c, "promotionRedemptionID"), "redeemedDate", str(c, "startDate") + "000000",
                    "validDateFm", str(c, "startDate"), "validDateTo", str(c, "expiryDate"), "status", 0));
        }
        if (m.info.has("_earnHistory")) for (JsonElement e : m.info.getAsJsonArray("_earnHistory")) {
            JsonObject t = e.getAsJsonObject();
            m.earnTx.add(pub(t));
            for (int i = 1; i <= intOr(t, "_repeat", 0); i++) {
                JsonObject copy = pub(t);
                for (String k : new String[]{"InputDate", "ApprovalDate", "PaidDate", "transactionDate"}) {
                    String v = str(t, k);
                    if (v == null || "0".equals(v)) continue;
                    boolean time = v.length() > 8;
                    try {
                        Calendar c = Calendar.getInstance();
                        c.setTime(new SimpleDateFormat(time ? "yyyyMMddHHmmss" : "yyyyMMdd").parse(v));
                        c.add(Calendar.DAY_OF_MONTH, -i);
                        put(copy, k, Long.parseLong(new SimpleDateFormat(time ? "yyyyMMddHHmmss" : "yyyyMMdd").format(c.getTime())));
                    } catch (java.text.ParseException ex) {
                        throw new IllegalStateException(ex);
                    }
                }
                m.earnTx.add(copy);
            }
        }
    }

    private JsonObject load(String name) throws IOException {
        String text = new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
        return resolve(JsonParser.parseString(text)).getAsJsonObject();
    }

    private static final Pattern TOKEN = Pattern.compile("\\$\\{([+-]?\\d+):([^}]+)\\}");

    /** Replaces the date tokens in every string of the tree. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolve(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("${")) {
            Matcher m = TOKEN.matcher(e.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(day(Integer.parseInt(m.group(1)), m.group(2))));
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    private static void index(JsonArray arr, String key, Map<String, JsonObject> into) {
        if (arr != null) for (JsonElement e : arr) into.put(str(e.getAsJsonObject(), key), e.getAsJsonObject());
    }

    // ---- clock and ids ----

    String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

    String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    String ts() { return now("yyyyMMddHHmmss"); }

    synchronized String nextId(String prefix) { return prefix + (++seq); }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    // ---- sessions ----

    Account sessionAccount(String sessionKey) { return sessionKey == null ? null : sessions.get(sessionKey); }

    /** The member named by id whose account holds the given session, or null (session invalid). */
    Mem auth(String memberId, String sessionKey) {
        Mem m = memberId == null ? null : members.get(memberId);
        if (m == null) m = memberId == null ? null : byMemcode.get(memberId);
        return m != null && sessionAccount(sessionKey) == m.acc ? m : null;
    }

    Inbox inbox(String owner) { return inboxes.computeIfAbsent(owner, k -> new Inbox()); }

    // ---- seed look-ups ----

    JsonObject settingsObj(String key) { return settings.getAsJsonObject(key); }

    /** Reward tiers: PURPLE/RED/other tiers count as BASIC. */
    static String tierClass(String tier) {
        String t = tier == null ? "" : tier.toUpperCase();
        return t.contains("DIAMOND") ? "DIAMOND" : t.contains("PLATINUM") ? "PLATINUM" : "BASIC";
    }

    /** Programme, tier, membership validity and the date window of a reward for a member. */
    boolean offeredTo(JsonObject rw, Mem m) {
        String tiers = str(rw, "pd_tier_name");
        String today = now("yyyyMMdd");
        return m.programme().equalsIgnoreCase(str(rw, "loyalty_program_name"))
                && (tiers == null || tiers.isEmpty() || tiers.toUpperCase().contains(tierClass(m.tier())))
                && str(rw, "start_date").compareTo(today) <= 0 && str(rw, "end_date").compareTo(today) >= 0;
    }

    /** How many more times the member may redeem the reward (stock and per-member limit). */
    int quota(JsonObject rw, Mem m) {
        String id = str(rw, "promotion_detail_id");
        int perMember = intOr(rw, "_perMember", Integer.MAX_VALUE);
        return Math.max(0, Math.min(stock.get(id), perMember - m.redeemed.getOrDefault(id, 0)));
    }

    JsonObject lms(String programme) {
        JsonObject all = settingsObj("lms");
        return all.has(programme) ? all.getAsJsonObject(programme) : all.getAsJsonObject(ELE);
    }

    // ---- JSON helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String strOr(JsonObject o, String k, String def) {
        String s = str(o, k);
        return s == null ? def : s;
    }

    static int intOr(JsonObject o, String k, int def) {
        String s = str(o, k);
        return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
    }

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(r, (String) kv[i], kv[i + 1]);
        return r;
    }

    static void put(JsonObject r, String k, Object v) {
        if (v == null) return;
        if (v instanceof JsonElement) r.add(k, (JsonElement) v);
        else if (v instanceof Number) r.addProperty(k, (Number) v);
        else if (v instanceof Boolean) r.addProperty(k, (Boolean) v);
        else r.addProperty(k, v.toString());
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** Copy of a seed object without the server-only keys (those starting with "_"). */
    static JsonObject pub(JsonObject src) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) if (!e.getKey().startsWith("_")) r.add(e.getKey(), e.getValue().deepCopy());
        return r;
    }

    static List<String> list(JsonObject o, String k) {
        List<String> r = new ArrayList<>();
        if (o != null && o.has(k) && !o.get(k).isJsonNull()) for (JsonElement e : o.getAsJsonArray(k)) r.add(e.isJsonNull() ? "" : e.getAsString());
        return r;
    }

    static JsonElement jnull() { return JsonNull.INSTANCE; }

    // ---- hashing ----

    static String md5(String s) { return digest("MD5", s); }

    static String digest(String alg, String s) {
        try {
            return hex(MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
