// Stand-in for the app's backend server (the Elements mall API at the app's base URL), for tests and local runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static stubserver.Store.*;

/**
 * Configuration, account, inbox, news, car-park and keewee endpoints.
 */
final class MemberApi {

    private static final String[] MEMBER_KEYS = {"memberid", "firstname_en", "firstname_hans", "firstname_hant", "lastname_en",
            "lastname_hans", "lastname_hant", "validuntil", "totalpointbalance", "membershiptier", "memberpromtionmsg_en",
            "memberpromtionmsg_hans", "memberpromtionmsg_hant", "memcode", "programcode", "currentstamp", "exppointbalance"};
    private static final String[] TIMESTAMPS_ALL = {"", "00000000000000", "11111111111111"};

    private final Store s;
    private final Dbs dbs;
    /** The AES key of this run for the car-park link, sent as is (no RSA: the app's key is a placeholder). */
    private final String carparkKey;
    private final Map<String, String> tracerTokens = new HashMap<>();

    MemberApi(Store s, Dbs dbs) {
        this.s = s;
        this.dbs = dbs;
        carparkKey = Base64.getEncoder().encodeToString(hexBytes(s.token(32)));
    }

    static JsonObject err(Object code, String desc) { return o("errorCode", code, "errorDescription", desc); }

    static JsonObject status(Object code) { return o("status", code); }

    static JsonObject invalidSession() { return err("19", "Session key is invalid or has ended."); }

    // ---- configuration ----

    JsonObject versionCheck(Server.Req r) {
        JsonObject app = s.settingsObj("app").deepCopy();
        app.add("version", o("android_min_version", app.remove("android_min_version"),
                "android_current_version", app.remove("android_current_version")));
        JsonObject web = new JsonObject();
        for (String page : s.settingsObj("tncPages").keySet())
            if (page.matches("(app|member_ele|member_foe)_t_and_c_\\w+")) web.add(page, o("url", r.base + "tnc/" + page + ".html"));
        app.add("webpage_aos", web);
        return o("elements", app, "wayfinding", s.settingsObj("wayfinding"), "carpark", s.settingsObj("carpark"));
    }

    Server.Res tnc(String name, Server.Req r) {
        String html = str(s.settingsObj("tncPages"), name.replaceAll("\\.html$", ""));
        return html == null ? null : Server.Res.text("text/html; charset=utf-8", html);
    }

    JsonObject dbInfo(String key, String responseKey, Server.Req r) {
        try {
            Dbs.Built b = dbs.current(key);
            return o(responseKey, o("url", r.base + "dbzip/" + Dbs.file(key)[1], "last_update_datetime", b.date,
                    "fileSize", String.valueOf(b.zip.length)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject localDbInfo(Server.Req r) {
        String name = r.p("dbname");
        return name != null && Dbs.file(name) != null ? dbInfo(name, name, r) : status("1");
    }

    JsonObject lmsSetting(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        String prog = r.p("LoyaltyProgramName");
        JsonObject res = s.lms(ELE.equals(prog) || FOE.equals(prog) ? prog : m.programme()).deepCopy();
        put(res, "errorCode", 0);
        put(res, "errorDescription", "");
        put(res, "datetime", s.ts());
        return res;
    }

    // ---- account ----

    private JsonObject memberJson(Mem m, String sessionKey, String datetime) {
        JsonObject r = new JsonObject();
        for (String k : MEMBER_KEYS) if (m.info.has(k)) r.add(k, m.info.get(k).deepCopy());
        put(r, "sessionkey", sessionKey);
        put(r, "lastupdatetime", datetime);
        return r;
    }

    JsonObject login(Server.Req r) {
        String email = r.p("memberid") == null ? "" : r.p("memberid").trim().toLowerCase();
        Account acc = s.accounts.get(email);
        String sessionKey;
        if (r.p("password") != null) {
            if (acc == null) return status(10001);
            if (!r.p("password").equalsIgnoreCase(acc.pwdMd5)) return status(10002);
            if (!"active".equals(acc.status)) return status("expired".equals(acc.status) ? 17 : 16);
            sessionKey = s.token(16);
            s.sessions.put(sessionKey, acc);
        } else {
            sessionKey = r.p("sessionkey");
            boolean memberNoOk = false;
            if (acc != null) for (Mem m : acc.members) memberNoOk |= m.id().equals(r.p("memberno"));
            if (acc == null || s.sessionAccount(sessionKey) != acc || !acc.key.equals(r.p("key")) || !memberNoOk) return status(19);
            if (!"active".equals(acc.status)) {
                s.sessions.remove(sessionKey);
                return status("expired".equals(acc.status) ? 17 : 16);
            }
        }
        String dt = s.ts();
        JsonArray list = new JsonArray();
        for (Mem m : acc.members) list.add(memberJson(m, sessionKey, dt));
        return o("status", acc.forceChange ? 10003 : 0, "key", acc.key, "datetime", dt, "memberlist", list);
    }

    JsonObject logout(Server.Req r) {
        Account acc = s.sessionAccount(r.p("sessionkey"));
        Mem m = s.members.get(r.p("memberid"));
        if (acc == null || m == null || m.acc != acc) return status("19");
        s.sessions.remove(r.p("sessionkey"));
        return status("0");
    }

    /** The app's new-password field name is blank in its source; the field that arrives is the stored key. */
    JsonObject changePassword(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return status(19);
        if (!m.acc.key.equals(r.p(""))) return status(22);
        m.acc.key = s.token(16);
        m.acc.forceChange = false;
        return o("status", 0, "key", m.acc.key);
    }

    JsonObject registerDevice(Server.Req r) {
        String memberId = r.p("memberid");
        if (memberId != null && s.auth(memberId, r.p("sessionkey")) == null) return status(19);
        if (r.p("deviceid") == null || r.p("pushtoken") == null) return status(1);
        s.devices.put(r.p("deviceid"), o("pushtoken", r.p("pushtoken"), "type", r.p("type"), "lang", r.p("lang"),
                "receivepush", r.p("receivepush"), "memberid", memberId, "othermemberids", r.p("othermemberids"), "updated", s.ts()));
        return status(0);
    }

    JsonObject spendingChaser(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        JsonObject tiers = s.settingsObj("tiers");
        JsonObject tier = tiers.has(m.tier()) ? tiers.getAsJsonObject(m.tier()) : tiers.getAsJsonObject("default");
        JsonObject next = tiers.getAsJsonObject(strOr(tier, "next", ""));
        int spent = (int) m.spending, renewal = intOr(tier, "renewal", 0), upgrade = intOr(tier, "upgrade", 0);
        return o("errorCode", 0, "spendingchaser", o("CurrentMembershipStartDate", str(m.info, "membershipStartDate"),
                "CurrentMembershipTierName", str(tier, "name"), "MembershipLoyaltyProgramName", m.programme(),
                "RenewalMinimumSpending", renewal, "RenewalMemberCurrentSpending", spent, "RenewalSpendingChaser", Math.max(0, renewal - spent),
                "TargetMembershipTierName", next == null ? "" : str(next, "name"), "TierUpgradeMinimumSpending", upgrade,
                "TierUpgradeMemberCurrentSpending", spent, "TierExtraSpendingNeededForUpgrade", next == null ? 0 : Math.max(0, upgrade - spent)));
    }

    JsonObject stageRewardChaser(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        JsonArray details = new JsonArray();
        JsonObject first = null;
        for (JsonObject rw : s.rewardById.values()) {
            if (!rw.has("_stage") || !s.offeredTo(rw, m)) continue;
            if (first == null) first = rw;
            int req = intOr(rw, "point_req", 0);
            details.add(o("rewardId", str(rw, "promotion_detail_id"), "name", str(rw, "promotion_name"),
                    "giftPackageNameEn", str(rw, "gift_package_name"), "giftPackageNameTc", str(rw, "gift_package_name_tc"),
                    "giftPackageNameSc", str(rw, "gift_package_name_sc"), "giftPackageDescriptionEn", str(rw, "gift_package_description"),
                    "giftPackageDescriptionTc", str(rw, "gift_package_description_tc"), "giftPackageDescriptionSc", str(rw, "gift_package_description_sc"),
                    "pointRequirement", req, "stageRewardPointChaser", Math.max(0, req - m.points()), "giftPackageQuota", s.quota(rw, m)));
        }
        return o("errorCode", 0, "stagerewardchaser", o("promotionNameEn", first == null ? "" : str(first, "promotion_name"),
                "promotionNameTc", first == null ? "" : str(first, "promotion_name_tc"),
                "promotionNameSc", first == null ? "" : str(first, "promotion_name_sc"), "promotionDetails", details));
    }

    JsonObject contactUs(Server.Req r) {
        String memberId = r.p("memberid");
        if (r.p("message") == null || r.p("message").trim().isEmpty()) return status(1);
        if (memberId == null && (r.p("email") == null || !r.p("email").contains("@"))) return status(2);
        if (memberId != null && !s.members.containsKey(memberId)) return status(3);
        s.contacts.add(o("memberid", memberId, "name", r.p("name"), "phone", r.p("phone"), "email", r.p("email"),
                "category", r.p("category"), "message", r.p("message"), "received", s.ts()));
        return status(0);
    }

    JsonObject popup(Server.Req r) {
        Mem m = r.p("memberid") == null ? null : s.members.get(r.p("memberid"));
        String audience = m == null ? NON_MEMBER : m.programme(), now = s.ts(), type = strOr(s.settings, "popupType", "");
        JsonObject best = null;
        for (JsonElement e : s.messages.getAsJsonArray("popups")) {
            JsonObject p = e.getAsJsonObject();
            if (list(p, "_audience").contains(audience) && (type.isEmpty() || type.equals(str(p, "messagetype"))) && str(p, "_from").compareTo(now) <= 0 && str(p, "_to").compareTo(now) >= 0
                    && (best == null || str(p, "lastupdatedate").compareTo(str(best, "lastupdatedate")) > 0)) best = p;
        }
        return best == null ? status("0") : o("status", "0", "message", pub(best));
    }

    JsonObject promotionList(Server.Req r) {
        if (!s.members.containsKey(r.p("memberid"))) return status("1");
        String today = s.now("yyyyMMdd");
        JsonArray res = new JsonArray();
        for (JsonElement e : s.messages.getAsJsonArray("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "publishDate").compareTo(today) <= 0 && str(p, "expiryDate").compareTo(today) >= 0) res.add(pub(p));
        }
        return o("status", "0", "promotions", res);
    }

    // ---- car park, tracer ----

    JsonObject carparkVacancy(Server.Req r) {
        Calendar c = Calendar.getInstance();
        double hour = c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0;
        // Vacancy here is computed from the local clock rather than from any count of cars: busy
        // rises linearly to 1 at 16:30 and falls to 0 eight hours either side, and occupancy runs
        // from 20% to 90% of the configured capacity, so a 500-space car park at 12:30 has busy
        // 0.5, occupied round(500 × 0.55) = 275 and reports 225 free.
        double busy = Math.max(0, 1 - Math.abs(hour - 16.5) / 8);
        JsonArray res = new JsonArray();
        for (JsonElement e : s.settingsObj("carpark").getAsJsonArray("sub_carparks")) {
            String id = str(e.getAsJsonObject(), "id");
            int cap = intOr(s.settingsObj("carparkCapacity"), id, 0);
            int vacancy = cap - (int) Math.round(cap * (0.2 + 0.7 * busy));
            res.add(o("eParking_id", id, "vehicle_type", o("P", o("service_category", o("hourly", o("vacancy", String.valueOf(vacancy)))))));
        }
        return o("car_park", res);
    }

    JsonObject smartCarparkConfig(Server.Req r) {
        return o("carpark_config", s.settingsObj("smartCarpark"), "encryptionText", carparkKey);
    }

    JsonObject tracerToken(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        int seconds = intOr(s.settings, "tracerTokenSeconds", 3600);
        String token = s.token(24);
        tracerTokens.put(token, m.id() + "@" + (System.currentTimeMillis() + seconds * 1000L));
        return o("access_token", token, "token_type", "Bearer", "expires_in", seconds);
    }

    /** A news "more" page of the tracer site: needs a live token from getTracerSiteAccessToken. */
    Server.Res tracerPage(String newsId, Server.Req r) {
        String auth = r.authorization, token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        String grant = token == null ? null : tracerTokens.get(token);
        if (grant == null || Long.parseLong(grant.split("@")[1]) < System.currentTimeMillis())
            return new Server.Res(401, "text/plain; charset=utf-8", "Unauthorized".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        Mem m = s.members.get(grant.split("@")[0]);
        for (JsonElement e : s.news.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "id").equals(newsId))
                return Server.Res.text("text/html; charset=utf-8", "<html><body><h1>" + str(n, "strtitle_en") + "</h1><p>" + str(n, "strcontent_en")
                        + "</p><p>" + str(m.info, "firstname_en") + ", you have " + m.points() + " points; spending this membership year: HK$"
                        + (long) m.spending + ".</p></body></html>");
        }
        return null;
    }

    // ---- inbox ----

    private boolean visible(JsonObject msg, Mem m) {
        List<String> to = list(msg, "_to");
        return to.contains("ALL") || (m == null ? to.contains(NON_MEMBER) : to.contains(m.id()) || to.contains(m.programme()));
    }

    /** The inbox owner of a request: the member, or the device for a guest; null if neither. */
    private String owner(Server.Req r) {
        String memberId = r.p("memberid");
        if (memberId != null) return s.members.containsKey(memberId) ? memberId : null;
        return r.p("deviceid") == null ? null : "dev:" + r.p("deviceid");
    }

    private JsonObject withRead(JsonObject msg, boolean read) {
        JsonObject c = pub(msg);
        put(c, "readstatus", read ? "1" : "0");
        return c;
    }

    JsonObject messageList(Server.Req r) {
        String owner = owner(r);
        if (owner == null) return status("1");
        Mem m = s.members.get(r.p("memberid"));
        Inbox box = s.inbox(owner);
        String now = s.ts(), since = r.p("timestamp") == null ? "" : r.p("timestamp");
        boolean all = java.util.Arrays.asList(TIMESTAMPS_ALL).contains(since);
        JsonArray msgs = new JsonArray(), keewee = new JsonArray();
        List<String> toDelete = new ArrayList<>();
        for (JsonObject msg : s.messageById.values()) {
            String id = str(msg, "messageid"), push = str(msg, "pushdate");
            if (!visible(msg, m) || push.compareTo(now) > 0 || box.deleted.contains(id)) continue;
            if (strOr(msg, "_expiry", "99999999999999").compareTo(now) < 0) toDelete.add(id);
            else if (all || push.compareTo(since) > 0) msgs.add(withRead(msg, box.read.contains(id)));
        }
        if (m != null) for (JsonObject km : m.keeweeMsgs) {
            String id = str(km, "messageid");
            if (!box.keeweeDeleted.contains(id) && (all || str(km, "receivedate").compareTo(since) > 0)) keewee.add(withRead(km, box.keeweeRead.contains(id)));
        }
        return o("status", "0", "timestamp", now, "msgrecordidtodelete", String.join(",", toDelete), "messages", msgs, "keeweemessages", keewee);
    }

    JsonObject unreadMessageCount(Server.Req r) {
        String owner = owner(r);
        if (owner == null) return status("1");
        Mem m = s.members.get(r.p("memberid"));
        Inbox box = s.inbox(owner);
        String now = s.ts();
        int n = 0;
        for (JsonObject msg : s.messageById.values()) {
            String id = str(msg, "messageid");
            if (visible(msg, m) && str(msg, "pushdate").compareTo(now) <= 0 && strOr(msg, "_expiry", "99999999999999").compareTo(now) >= 0
                    && !box.deleted.contains(id) && !box.read.contains(id)) n++;
        }
        if (m != null) for (JsonObject km : m.keeweeMsgs) {
            String id = str(km, "messageid");
            if (!box.keeweeDeleted.contains(id) && !box.keeweeRead.contains(id)) n++;
        }
        return o("status", "0", "unreadcount", String.valueOf(n));
    }

    JsonObject updateMessageStatus(Server.Req r, boolean keewee) {
        String owner = owner(r);
        if (owner == null) return status("1");
        Inbox box = s.inbox(owner);
        for (String id : ids(r.p(keewee ? "readkeeweemessageids" : "readmessageids"))) (keewee ? box.keeweeRead : box.read).add(id);
        for (String id : ids(r.p(keewee ? "deletekeeweemessageids" : "deletemessageids"))) (keewee ? box.keeweeDeleted : box.deleted).add(id);
        return o("status", "0", "timestamp", s.ts());
    }

    static List<String> ids(String csv) {
        List<String> r = new ArrayList<>();
        if (csv != null) for (String id : csv.split(",")) if (!id.trim().isEmpty()) r.add(id.trim());
        return r;
    }

    // ---- news ----

    private static JsonArray sorted(java.util.Set<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : new TreeSet<>(ids)) a.add(id);
        return a;
    }

    JsonObject newsReadList(Server.Req r) {
        Mem m = s.members.get(r.p("memberid"));
        return m == null ? status(1) : o("status", 0, "timestamp", s.ts(), "readlist", sorted(m.readNews));
    }

    JsonObject updateNewsStatus(Server.Req r) {
        Mem m = s.members.get(r.p("memberid"));
        if (m == null) return status(1);
        m.readNews.addAll(ids(r.p("readnewsids")));
        return o("status", 0, "readlist", sorted(m.readNews));
    }

    // ---- keewee (in-mall beacon signal) ----

    JsonObject keewee(Server.Req r, RewardApi rewards) {
        List<Mem> ms = new ArrayList<>();
        if (r.p("memberid") != null) {
            Mem m0 = s.auth(r.p("memberid"), r.p("sessionkey"));
            if (m0 == null) return o("status", "3", "zoneid", "", "memberresultlist", new JsonArray());
            ms.add(m0);
            for (String other : ids(r.p("othermemberids"))) {
                Mem mo = s.members.get(other);
                if (mo != null && mo.acc == m0.acc && mo != m0) ms.add(mo);
            }
        }
        JsonObject signals = s.messages.getAsJsonObject("keewee");
        JsonObject signal = r.p("signalid") == null ? null : signals.getAsJsonObject(r.p("signalid"));
        if (signal == null) return o("status", "1", "zoneid", "", "memberresultlist", new JsonArray());
        String zone = str(signal, "zoneid"), now = s.ts();
        JsonArray results = new JsonArray();
        if (ms.isEmpty()) {
            JsonArray msgs = new JsonArray();
            for (JsonElement e : signal.getAsJsonArray("messages"))
                if (list(e.getAsJsonObject(), "_programmes").contains(NON_MEMBER)) msgs.add(received(e.getAsJsonObject(), now));
            results.add(o("memberid", "", "program_code", NON_MEMBER, "messagelist", msgs));
        }
        for (Mem m : ms) {
            JsonArray msgs = new JsonArray(), stamps = new JsonArray(), coupons = new JsonArray();
            for (JsonElement e : signal.getAsJsonArray("messages")) {
                JsonObject km = e.getAsJsonObject();
                boolean had = false;
                for (JsonObject k : m.keeweeMsgs) had |= str(k, "messageid").equals(str(km, "messageid"));
                if (!had && list(km, "_programmes").contains(m.programme())) {
                    JsonObject copy = received(km, now);
                    m.keeweeMsgs.add(copy);
                    msgs.add(copy);
                }
            }
            for (JsonObject stamp : rewards.stampsAtZone(m, zone)) {
                put(stamp, "keeweesessionid", str(signal, "keeweesessionid"));
                stamps.add(stamp);
            }
            for (JsonElement e : signal.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                String campaign = str(c, "campaignid");
                if (!list(c, "_programmes").contains(m.programme()) || m.keeweeCoupons.contains(campaign)) continue;
                JsonObject coupon = rewards.issueMallCoupon(m, str(c, "rewardid"), "2");
                if (coupon == null) continue;
                m.keeweeCoupons.add(campaign);
                coupons.add(o("campaignstatus", "100", "campaignid", campaign, "rewardid", str(c, "rewardid"),
                        "couponserial", str(coupon, "couponCode"), "keeweesessionid", str(signal, "keeweesessionid")));
            }
            results.add(o("memberid", m.id(), "program_code", m.programme(), "messagelist", msgs, "stamplist", stamps, "couponlist", coupons));
        }
        return o("status", "0", "zoneid", zone, "memberresultlist", results);
    }

    private static JsonObject received(JsonObject km, String now) {
        JsonObject c = pub(km);
        put(c, "receivedate", now);
        put(c, "pushdate", now);
        put(c, "campaignstatus", "100");
        put(c, "readstatus", "0");
        return c;
    }

    private static byte[] hexBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
