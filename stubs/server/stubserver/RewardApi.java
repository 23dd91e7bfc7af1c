// Stand-in for the app's backend server (the Elements mall API at the app's base URL), for tests and local runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubserver.MemberApi.err;
import static stubserver.MemberApi.invalidSession;
import static stubserver.MemberApi.status;
import static stubserver.Store.*;

/**
 * Rewards (eligibility, redemption, push rewards, promotion codes), the member's e-coupons, gifts
 * and history, e-vouchers at shops, coupon redemption by shop passcode, and the treasure hunt.
 */
final class RewardApi {

    static final String GIFT = "915240000", COUPON = "915240001", BONUS_POINTS = "915240002", EVOUCHER = "915240004";

    private final Store s;
    /** E-vouchers used per day: "memberid|storeid|yyyyMMdd" and "memberid|giftid|yyyyMMdd". */
    private final Map<String, Integer> burnt = new HashMap<>();

    RewardApi(Store s) {
        this.s = s;
    }

    private static String channel(JsonObject rw) { return strOr(rw, "_channel", "catalogue"); }

    private static boolean affordable(JsonObject rw, Mem m) {
        int pts = intOr(rw, "point_req", -1), stamps = intOr(rw, "stamp_req", -1);
        return (pts <= 0 || m.points() >= pts) && (stamps <= 0 || m.stamps() >= stamps);
    }

    private JsonObject ok(Object... kv) {
        JsonObject r = o("errorCode", "0", "errorDescription", "", "datetime", s.ts());
        for (int i = 0; i < kv.length; i += 2) put(r, (String) kv[i], kv[i + 1]);
        return r;
    }

    // ---- eligibility and redemption ----

    JsonObject eligible(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        JsonArray list = new JsonArray();
        for (JsonObject rw : s.rewardById.values()) {
            if (!"catalogue".equals(channel(rw)) || !m.programme().equalsIgnoreCase(str(rw, "loyalty_program_name"))) continue;
            boolean offered = s.offeredTo(rw, m) && !m.expired(s);
            list.add(o("PromotionDetailID", str(rw, "promotion_detail_id"), "Eligible", offered && affordable(rw, m),
                    "Quota", offered ? s.quota(rw, m) : 0));
        }
        return ok("rewards", o("EligibleRewards", list));
    }

    private String pickupError(JsonObject rw, String pickup) {
        if (!GIFT.equals(str(rw, "gift_type"))) return null;
        JsonObject app = s.settingsObj("app");
        int from = intOr(app, "reserve_gift_pick_up_day_interval", 0), range = intOr(app, "reserve_gift_pick_up_day_range", 14);
        boolean ok = pickup != null && pickup.matches("\\d{8}") && pickup.compareTo(s.day(from, "yyyyMMdd")) >= 0
                && pickup.compareTo(s.day(from + range, "yyyyMMdd")) <= 0;
        return ok ? null : "10202";
    }

    JsonObject redeem(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        JsonObject rw = s.rewardById.get(r.p("rewardid"));
        if (rw == null || !"catalogue".equals(channel(rw)) || !s.offeredTo(rw, m) || m.expired(s))
            return err("10204", "You are not eligible for this reward.");
        String id = str(rw, "promotion_detail_id");
        if (m.redeemed.getOrDefault(id, 0) >= intOr(rw, "_perMember", Integer.MAX_VALUE))
            return err("10201", "You have redeemed this reward the maximum number of times.");
        if (s.stock.get(id) <= 0) return err("10200", "This reward is out of stock.");
        if (pickupError(rw, r.p("pickupdate")) != null) return err("10202", "The pick-up date is not available.");
        if (!affordable(rw, m)) return err("10203", "Not enough points or stamps.");
        m.addPoints(-Math.max(0, intOr(rw, "point_req", 0)));
        m.addStamps(-Math.max(0, intOr(rw, "stamp_req", 0)));
        JsonObject issued = issue(m, rw, r.p("pickupdate"), false);
        return ok("promotionRedemptionId", str(issued, "promotionRedemptionId"), "couponCode", str(issued, "couponCode"));
    }

    JsonObject redeemPush(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        JsonObject msg = s.messageById.get(r.p("messageid"));
        List<String> to = msg == null ? new ArrayList<>() : list(msg, "_to");
        JsonObject rw = s.rewardById.get(r.p("rewardid"));
        if (msg == null || rw == null || !r.p("rewardid").equals(str(msg, "promotiondetailid"))
                || !(to.contains("ALL") || to.contains(m.id()) || to.contains(m.programme())) || m.expired(s))
            return err("10204", "This reward is not available to you.");
        if (strOr(msg, "_expiry", "99999999999999").compareTo(s.ts()) < 0 || str(rw, "end_date").compareTo(s.now("yyyyMMdd")) < 0)
            return err("10205", "This reward has expired.");
        if (m.pushRedeemed.contains(str(msg, "messageid"))) return err("10201", "You have already redeemed this reward.");
        if (s.stock.get(str(rw, "promotion_detail_id")) <= 0) return err("10206", "This reward is out of stock.");
        if (pickupError(rw, r.p("pickupdate")) != null) return err("10202", "The pick-up date is not available.");
        m.pushRedeemed.add(str(msg, "messageid"));
        JsonObject issued = issue(m, rw, r.p("pickupdate"), true);
        return ok("promotionRedemptionId", str(issued, "promotionRedemptionId"), "couponCode", str(issued, "couponCode"));
    }

    JsonObject promoCode(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        String code = r.p("promocode") == null ? "" : r.p("promocode").trim().toUpperCase();
        JsonObject promo = null;
        for (JsonElement e : s.rewards.getAsJsonArray("promoCodes")) if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) promo = e.getAsJsonObject();
        JsonObject rw = promo == null ? null : s.rewardById.get(str(promo, "promotionDetailID"));
        if (rw == null || !m.programme().equalsIgnoreCase(str(rw, "loyalty_program_name")))
            return promoErr("10210", "The promotion code is not valid.", "推廣代碼無效。", "推广代码无效。");
        if (str(promo, "validTo").compareTo(s.now("yyyyMMdd")) < 0)
            return promoErr("10212", "The promotion code has expired.", "推廣代碼已過期。", "推广代码已过期。");
        if (m.promoUsed.contains(code))
            return promoErr("10211", "You have already used this promotion code.", "你已使用此推廣代碼。", "你已使用此推广代码。");
        if (s.stock.get(str(rw, "promotion_detail_id")) <= 0)
            return promoErr("10200", "The gift is out of stock.", "禮品已換罄。", "礼品已换罄。");
        m.promoUsed.add(code);
        issue(m, rw, null, false);
        return o("errorCode", "0", "errorDescription", "", "errorDescriptionTc", "", "errorDescriptionSc", "",
                "giftPackageName", str(rw, "gift_package_name"), "giftPackageNameTc", str(rw, "gift_package_name_tc"),
                "giftPackageNameSc", str(rw, "gift_package_name_sc"));
    }

    private static JsonObject promoErr(String code, String en, String tc, String sc) {
        return o("errorCode", code, "errorDescription", en, "errorDescriptionTc", tc, "errorDescriptionSc", sc);
    }

    /**
     * Gives the member a reward already paid for: a reserved gift, an e-coupon or e-voucher, or
     * bonus points; takes one from stock and adds the redemption history row.
     */
    JsonObject issue(Mem m, JsonObject rw, String pickup, boolean viaPush) {
        String pd = str(rw, "promotion_detail_id"), id = s.nextId("PR"), today = s.now("yyyyMMdd"), type = str(rw, "gift_type");
        String giftId = str(rw, "_gift");
        JsonObject gift = giftId == null ? null : s.giftById.get(giftId);
        s.stock.put(pd, s.stock.get(pd) - 1);
        m.redeemed.merge(pd, 1, Integer::sum);
        String code = null, expiry = s.day(intOr(rw, "_couponDays", 30), "yyyyMMdd"), qty = String.valueOf(intOr(rw, "_quantity", 1));
        if (expiry.compareTo(str(rw, "end_date")) > 0 && !EVOUCHER.equals(type)) expiry = str(rw, "end_date");
        JsonObject hist = o("rewardID", pd, "rewardType", EVOUCHER.equals(type) ? "101" : "100", "giftID", giftId, "giftQuantity", qty,
                "referenceNo", id, "redeemedDate", s.ts(), "validDateFm", today, "validDateTo", expiry, "status", 0);
        if (GIFT.equals(type)) {
            m.gifts.add(o("promotionRedemptionID", id, "promotionDetailID", pd, "pickupDate", pickup));
            put(hist, "pickupDate", pickup);
            put(hist, "validDateTo", pickup);
            put(hist, "status", 3);
        } else if (COUPON.equals(type) || EVOUCHER.equals(type)) {
            code = s.nextId(EVOUCHER.equals(type) ? "EV" : "EC");
            m.ecoupons.add(o("promotionRedemptionID", id, "giftID", giftId, "evoucherTypeID", gift == null ? "" : str(gift, "evoucher_type_id"),
                    "promotionDetailID", pd, "couponCode", code, "startDate", today, "expiryDate", expiry,
                    "rewardType", EVOUCHER.equals(type) ? "101" : "100", "evoucherQuantity", qty));
        } else if (BONUS_POINTS.equals(type)) {
            int pts = intOr(rw, "bonus_points", 0);
            m.addPoints(pts);
            (viaPush ? m.pushPoints : m.bonus).add(o("ReceiptId", id, "Remark", str(rw, "promotion_name"), "transactionId", id,
                    "transactionDate", Long.parseLong(s.ts()), "ApprovalDate", Long.parseLong(today), "earnedPoint", pts,
                    "totalEarnedPoints", pts, "status", 915240001));
            put(hist, "status", 1);
            put(hist, "burnedDate", s.ts());
        }
        m.history.add(0, hist);
        return o("promotionRedemptionId", id, "couponCode", code);
    }

    /** A treasure-hunt ("5") or keewee ("2") coupon of a malls reward; null when out of stock. */
    JsonObject issueMallCoupon(Mem m, String rewardId, String rewardType) {
        JsonObject mr = s.mallRewardById.get(rewardId);
        if (mr == null || s.stock.get("M" + rewardId) <= 0) return null;
        s.stock.put("M" + rewardId, s.stock.get("M" + rewardId) - 1);
        String id = s.nextId("PR"), today = s.now("yyyyMMdd"), expiry = s.day(intOr(mr, "_couponDays", 30), "yyyyMMdd");
        JsonObject coupon = o("promotionRedemptionID", id, "giftID", rewardId, "evoucherTypeID", "", "promotionDetailID", "",
                "couponCode", s.nextId("5".equals(rewardType) ? "TH" : "KW"), "startDate", today, "expiryDate", expiry,
                "rewardType", rewardType, "evoucherQuantity", "1");
        m.ecoupons.add(coupon);
        m.history.add(0, o("rewardID", "", "rewardType", rewardType, "giftID", rewardId, "giftQuantity", "1", "referenceNo", id,
                "redeemedDate", s.ts(), "validDateFm", today, "validDateTo", expiry, "status", 0));
        return coupon;
    }

    private JsonObject historyRow(Mem m, String referenceNo) {
        for (JsonObject h : m.history) if (referenceNo.equals(str(h, "referenceNo"))) return h;
        return null;
    }

    /** Coupons and gifts past their date leave the lists; their history rows become expired (99). */
    private void expire(Mem m) {
        String today = s.now("yyyyMMdd");
        for (List<JsonObject> l : java.util.Arrays.asList(m.ecoupons, m.gifts))
            for (Iterator<JsonObject> it = l.iterator(); it.hasNext(); ) {
                JsonObject c = it.next();
                if (strOr(c, "expiryDate", strOr(c, "pickupDate", "99999999")).compareTo(today) < 0) {
                    it.remove();
                    JsonObject h = historyRow(m, str(c, "promotionRedemptionID"));
                    if (h != null) put(h, "status", 99);
                }
            }
    }

    JsonObject myECoupons(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        expire(m);
        return ok("ecouponsList", o("ECoupon", arr(m.ecoupons)));
    }

    JsonObject myGifts(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        expire(m);
        return ok("giftsList", o("Gift", arr(m.gifts)));
    }

    JsonObject history(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        expire(m);
        return ok("redemptionHistoryList", o("RedemptionHistory", arr(m.history)));
    }

    /** A shop's staff passcode confirms the use of an e-coupon at the counter. */
    JsonObject redeemCoupon(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return status("19");
        expire(m);
        JsonObject coupon = null;
        for (JsonObject c : m.ecoupons) if (str(c, "couponCode").equals(r.p("couponserial")) && !"101".equals(str(c, "rewardType"))) coupon = c;
        if (coupon == null) return status("31");
        if (str(coupon, "startDate").compareTo(s.now("yyyyMMdd")) > 0) return status("35");
        String type = str(coupon, "rewardType");
        JsonObject src = "5".equals(type) || "2".equals(type) ? s.mallRewardById.get(str(coupon, "giftID")) : s.rewardById.get(str(coupon, "promotionDetailID"));
        String passcode = strOr(src, "_passcode", str(s.settings, "defaultPasscode"));
        if (!passcode.equals(r.p("passcode"))) return status("33");
        m.ecoupons.remove(coupon);
        JsonObject h = historyRow(m, str(coupon, "promotionRedemptionID"));
        if (h != null) {
            put(h, "status", 1);
            put(h, "burnedDate", s.ts());
            put(h, "burnReferenceNo", s.nextId("BR"));
        }
        return status("0");
    }

    // ---- e-vouchers ----

    JsonObject eVoucherTypes(Server.Req r) {
        if (s.auth(r.p("memberid"), r.p("sessionkey")) == null) return invalidSession();
        return ok("evouchersTypeList", s.rewards.getAsJsonArray("evoucherTypes"));
    }

    private JsonObject evShop(String storeId) {
        for (JsonElement e : s.rewards.getAsJsonArray("evoucherShops")) if (str(e.getAsJsonObject(), "storeid").equals(storeId)) return e.getAsJsonObject();
        return null;
    }

    private int burntToday(String k) { return burnt.getOrDefault(k + "|" + s.now("yyyyMMdd"), 0); }

    JsonObject eVouchersForShop(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        JsonObject shop = evShop(r.p("storeid"));
        if (shop == null) return err("10401", "This shop does not accept e-vouchers.");
        expire(m);
        JsonObject lim = s.settingsObj("evoucherLimits");
        String today = s.now("yyyyMMdd");
        JsonArray list = new JsonArray();
        for (JsonObject c : m.ecoupons) {
            if (!"101".equals(str(c, "rewardType")) || !list(shop, "_types").contains(str(c, "evoucherTypeID")) || str(c, "startDate").compareTo(today) > 0) continue;
            list.add(o("eVoucherID", str(c, "giftID"), "eVoucherQuantity", str(c, "evoucherQuantity"),
                    "remainNumberPerEVoucherPerDay", String.valueOf(Math.max(0, intOr(lim, "perEVoucherPerDay", 5) - burntToday(m.id() + "|" + str(c, "giftID")))),
                    "maxNumberPerEVoucherPerTransaction", String.valueOf(intOr(lim, "perEVoucherPerTransaction", 5)),
                    "eVoucherflexibleexpiryDate", str(c, "expiryDate"), "eVoucherFlexiblestartDate", str(c, "startDate")));
        }
        if (list.size() == 0) return err("10418", "You have no e-voucher that can be used at this shop.");
        return ok("shopSyncReference", str(shop, "shopSyncReference"), "storeName", str(shop, "storeName"),
                "storeNameSC", str(shop, "storeNameSC"), "storeNameTC", str(shop, "storeNameTC"),
                "maxNumberPerTransaction", String.valueOf(intOr(lim, "perTransaction", 10)),
                "remainNumberPerShopPerDay", String.valueOf(Math.max(0, intOr(shop, "_maxPerDay", 10) - burntToday(m.id() + "|" + str(shop, "storeid")))),
                "evouchersList", list);
    }

    JsonObject burnEVouchers(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        JsonObject shop = evShop(r.p("storeid"));
        if (shop == null) return err("10401", "This shop does not accept e-vouchers.");
        JsonArray lines;
        try {
            lines = JsonParser.parseString(r.p("eVoucherList")).getAsJsonArray();
        } catch (RuntimeException e) {
            return err("10400", "The e-voucher list cannot be read.");
        }
        if (lines.size() == 0) return err("10404", "No e-voucher was selected.");
        JsonObject lim = s.settingsObj("evoucherLimits");
        String shopKey = m.id() + "|" + str(shop, "storeid");
        int total = 0;
        List<JsonObject[]> plan = new ArrayList<>();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            int qty = intOr(l, "eVoucherQuantity", 0);
            JsonObject holding = null;
            for (JsonObject c : m.ecoupons)
                if ("101".equals(str(c, "rewardType")) && str(c, "giftID").equals(str(l, "eVoucherID"))
                        && str(c, "startDate").equals(str(l, "eVoucherValidFrom")) && str(c, "expiryDate").equals(str(l, "eVoucherValidTo"))) holding = c;
            if (holding == null || !list(shop, "_types").contains(str(holding, "evoucherTypeID"))) return err("10403", "The e-voucher is not valid here.");
            if (qty <= 0 || qty > intOr(holding, "evoucherQuantity", 0)) return err("10402", "Not enough e-vouchers.");
            if (qty > intOr(lim, "perEVoucherPerTransaction", 5)) return err("10407", "Too many of one e-voucher in a transaction.");
            if (qty + burntToday(m.id() + "|" + str(l, "eVoucherID")) > intOr(lim, "perEVoucherPerDay", 5)) return err("10408", "Daily limit of this e-voucher reached.");
            total += qty;
            plan.add(new JsonObject[]{holding, l});
        }
        if (total > intOr(lim, "perTransaction", 10)) return err("10405", "Too many e-vouchers in one transaction.");
        if (total + burntToday(shopKey) > intOr(shop, "_maxPerDay", 10)) return err("10406", "Daily limit at this shop reached.");
        String ref = s.nextId("BR"), today = s.now("yyyyMMdd");
        for (JsonObject[] p : plan) {
            JsonObject c = p[0];
            int qty = intOr(p[1], "eVoucherQuantity", 0), left = intOr(c, "evoucherQuantity", 0) - qty;
            put(c, "evoucherQuantity", String.valueOf(left));
            if (left == 0) m.ecoupons.remove(c);
            burnt.merge(m.id() + "|" + str(c, "giftID") + "|" + today, qty, Integer::sum);
            m.history.add(0, o("rewardID", str(c, "promotionDetailID"), "rewardType", "101", "giftID", str(c, "giftID"),
                    "giftQuantity", String.valueOf(qty), "storeName", str(shop, "storeName"), "storeNameTc", str(shop, "storeNameTC"),
                    "storeNameSc", str(shop, "storeNameSC"), "referenceNo", s.nextId("PR"), "burnReferenceNo", ref,
                    "validDateFm", str(c, "startDate"), "validDateTo", str(c, "expiryDate"), "redeemedDate", s.ts(), "burnedDate", s.ts(), "status", 1));
        }
        burnt.merge(shopKey + "|" + today, total, Integer::sum);
        return o("errorCode", "0", "datetime", s.ts(), "referenceNo", ref, "errorDescription", "");
    }

    // ---- treasure hunt ----

    private List<JsonObject> activeCampaigns(Mem m) {
        List<JsonObject> r = new ArrayList<>();
        String now = s.now("yyyyMMddHHmm");
        for (JsonElement e : s.treasure.getAsJsonArray("campaigns")) {
            JsonObject c = e.getAsJsonObject();
            if (list(c, "_programmes").contains(m.programme()) && str(c, "startdate").compareTo(now) <= 0 && str(c, "enddate").compareTo(now) >= 0) r.add(c);
        }
        return r;
    }

    private JsonObject campaign(Mem m, String id) {
        for (JsonObject c : activeCampaigns(m)) if (str(c, "campaignid").equals(id)) return c;
        return null;
    }

    /** The member's current card of a campaign: userstampcardid, playedtime, collected stamps. */
    private JsonObject card(Mem m, JsonObject c) {
        return m.cards.computeIfAbsent(str(c, "campaignid"), k -> o("userstampcardid", s.nextId("USC"), "playedtime", 0, "collected", new JsonArray()));
    }

    private JsonObject collected(JsonObject card, String stampId) {
        for (JsonElement e : card.getAsJsonArray("collected")) if (str(e.getAsJsonObject(), "_stampid").equals(stampId)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject stampJson(JsonObject c, JsonObject st) {
        JsonObject j = pub(st);
        put(j, "stampcardid", str(c, "stampcardid"));
        put(j, "campaignid", str(c, "campaignid"));
        put(j, "campaignstatus", "100");
        return j;
    }

    /** Stamps of the member's running campaigns placed in the zone and not yet collected. */
    List<JsonObject> stampsAtZone(Mem m, String zone) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : activeCampaigns(m))
            for (JsonElement e : c.getAsJsonArray("_stamps")) {
                JsonObject st = e.getAsJsonObject();
                if (zone.equals(str(st, "_zoneid")) && collected(card(m, c), str(st, "stampid")) == null) r.add(stampJson(c, st));
            }
        return r;
    }

    JsonObject stampCard(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return o("status", "19", "list", new JsonArray());
        JsonArray cards = new JsonArray();
        for (JsonObject c : activeCampaigns(m)) {
            JsonObject card = card(m, c), j = pub(c);
            JsonArray stamps = new JsonArray(), got = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("_stamps")) stamps.add(stampJson(c, e.getAsJsonObject()));
            for (JsonElement e : card.getAsJsonArray("collected")) got.add(pub(e.getAsJsonObject()));
            int played = intOr(card, "playedtime", 0);
            put(j, "userstampcardid", str(card, "userstampcardid"));
            put(j, "playedtime", String.valueOf(played));
            put(j, "convertstatus", played >= intOr(c, "maxplaytime", 1) ? "1" : s.stock.get("M" + str(c, "_rewardid")) <= 0 ? "2" : "0");
            put(j, "stamplist", stamps);
            put(j, "collectedstamplist", got);
            cards.add(j);
        }
        return cards.size() == 0 ? o("status", "31", "list", cards) : o("status", "0", "list", cards);
    }

    JsonObject collectStamp(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return status("19");
        JsonObject c = campaign(m, r.p("campaignid"));
        if (c == null) return status("31");
        JsonObject st = null;
        for (JsonElement e : c.getAsJsonArray("_stamps")) if (str(e.getAsJsonObject(), "stampid").equals(r.p("stampid"))) st = e.getAsJsonObject();
        if (st == null) return status("32");
        String zone = r.p("zoneid");
        if (zone != null && !zone.isEmpty() && !zone.equals(str(st, "_zoneid"))) return status("34");
        JsonObject card = card(m, c);
        if (intOr(card, "playedtime", 0) >= intOr(c, "maxplaytime", 1)) return status("31");
        JsonObject got = collected(card, str(st, "stampid"));
        if (got == null) {
            got = o("_stampid", str(st, "stampid"), "userstampid", s.nextId("US"), "stampposition", str(st, "stampposition"));
            card.getAsJsonArray("collected").add(got);
        }
        return o("status", "0", "campaignid", str(c, "campaignid"), "stampcardid", str(c, "stampcardid"),
                "userstampcardid", str(card, "userstampcardid"), "stampid", str(st, "stampid"), "userstampid", str(got, "userstampid"),
                "stampposition", str(st, "stampposition"));
    }

    JsonObject convertCoupon(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return status("19");
        JsonObject c = campaign(m, r.p("campaignid"));
        if (c == null) return status("31");
        JsonObject card = card(m, c);
        if (!str(card, "userstampcardid").equals(r.p("userstampcardid")) || intOr(card, "playedtime", 0) >= intOr(c, "maxplaytime", 1))
            return status("31");
        if (card.getAsJsonArray("collected").size() < c.getAsJsonArray("_stamps").size()) return status("32");
        JsonObject coupon = issueMallCoupon(m, str(c, "_rewardid"), "5");
        if (coupon == null) return status("76");
        put(card, "playedtime", intOr(card, "playedtime", 0) + 1);
        put(card, "userstampcardid", s.nextId("USC"));
        card.add("collected", new JsonArray());
        return o("status", "0", "coupon", o("rewardid", str(c, "_rewardid"), "couponserial", str(coupon, "couponCode")));
    }
}
