// Stand-in for the app's backend server (the Elements mall API at the app's base URL), for tests and local runs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.MemberApi.err;
import static stubserver.MemberApi.invalidSession;
import static stubserver.MemberApi.status;
import static stubserver.Store.*;

/**
 * Earning points from receipts (recognition, submission, tactical rewards, history) and events
 * (eligibility, enrolment, my events, unread count).
 */
final class EarnEventApi {

    static final int APPROVED = 915240001, PROCESSING = 915240002;
    static final String SESSION_FULL = "915240001";

    private final Store s;
    private final RewardApi rewards;

    EarnEventApi(Store s, RewardApi rewards) {
        this.s = s;
        this.rewards = rewards;
    }

    // ---- receipt recognition ----

    private static final Pattern STORE = Pattern.compile("(?i)STORE\\s*(?:ID)?\\s*[:=]\\s*([A-Za-z0-9_-]+)");
    private static final Pattern AMOUNT = Pattern.compile("(?i)(?:TOTAL|AMOUNT)\\s*[:=]\\s*(?:HK\\$)?\\s*([0-9]+(?:\\.[0-9]{1,2})?)");
    private static final Pattern NUMBER = Pattern.compile("(?i)(?:RECEIPT\\s*NO|INVOICE\\s*NO)\\s*[:=]\\s*([A-Za-z0-9-]+)");
    private static final Pattern DATE = Pattern.compile("(?i)DATE\\s*[:=]\\s*(\\d{4})-?(\\d{2})-?(\\d{2})(?:[ T](\\d{2}):?(\\d{2}))?");
    private static final Pattern PAYMENT = Pattern.compile("(?i)\\b(VISA|MASTERCARD|AMEX|UNIONPAY|OCTOPUS|CASH)\\b");

    /** Signature of recognised values; a receipt submitted with other values than recognised needs manual approval. */
    private String sign(String shop, double amount, String number) {
        return digest("SHA-256", shop + "|" + String.format("%.2f", amount) + "|" + number + "|" + str(s.settings, "ocrSecret"));
    }

    /**
     * Reads the text lines printed on the receipt (in the image bytes, e.g. a PNG text chunk):
     * "STORE: id", "TOTAL: 123.40", "RECEIPT NO: x", "DATE: yyyy-MM-dd HH:mm", a payment word.
     */
    JsonObject recognizeReceipt(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        if (r.p("receiptImage") == null || r.p("receiptImage").isEmpty()) return err(10006, "No receipt image.");
        String text;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(r.p("receiptImage"));
            text = new String(bytes, StandardCharsets.ISO_8859_1) + "\n" + printedText(bytes);
        } catch (IllegalArgumentException e) {
            return err(10007, "The receipt image cannot be read.");
        }
        Matcher shop = STORE.matcher(text), amount = AMOUNT.matcher(text), number = NUMBER.matcher(text), date = DATE.matcher(text);
        Matcher pay = PAYMENT.matcher(text);
        boolean hasShop = shop.find() && s.shopForEarnById.containsKey(shop.group(1)), hasAmount = amount.find();
        boolean hasNumber = number.find(), hasDate = date.find();
        if (!hasShop && !hasAmount) return err(10010, "The receipt could not be recognised.");
        if (!hasShop || !hasAmount || !hasNumber || !hasDate) return err(10011, "The receipt was only partly recognised.");
        double amt = Double.parseDouble(amount.group(1));
        String when = date.group(1) + "-" + date.group(2) + "-" + date.group(3) + "T"
                + (date.group(4) == null ? "12:00" : date.group(4) + ":" + date.group(5)) + ":00+0800";
        String id = s.nextId("OCR");
        JsonObject res = o("errorCode", 0, "errorDescription", "", "ocrRequestId", id, "ocrEncryptionStr", sign(shop.group(1), amt, number.group(1)),
                "shopID", shop.group(1), "amount", amt, "number", number.group(1), "receiptDate", when, "datetime", s.ts(),
                "paymentType", pay.find() ? pay.group(1).toUpperCase() : "");
        s.ocr.put(id, res);
        return res;
    }

    /**
     * The lines printed in the picture itself, so they outlive the app's decoding and re-encoding of the photo:
     * a grid of square cells, PRINTED_COLUMNS per row and rows top to bottom, each cell's grey level twice the
     * character code (black is a blank). "" when the bytes are no image.
     */
    static final int PRINTED_COLUMNS = 32;

    private static String printedText(byte[] bytes) {
        java.awt.image.BufferedImage img;
        try {
            img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
        } catch (java.io.IOException e) {
            return "";
        }
        if (img == null) return "";
        double cell = img.getWidth() / (double) PRINTED_COLUMNS;
        StringBuilder text = new StringBuilder();
        for (int row = 0; (row + 1) * cell <= img.getHeight(); row++) {
            for (int col = 0; col < PRINTED_COLUMNS; col++) {
                int sum = 0, n = 0;
                for (int y = (int) ((row + 0.25) * cell); y < (row + 0.75) * cell; y++) {
                    for (int x = (int) ((col + 0.25) * cell); x < (col + 0.75) * cell; x++, n++) {
                        int rgb = img.getRGB(x, y);
                        sum += (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
                    }
                }
                int grey = n == 0 ? 0 : sum / n;
                text.append(grey < 48 ? ' ' : (char) Math.round(grey / 2.0));
            }
            text.append('\n');
        }
        return text.toString();
    }

    // ---- receipt submission ----

    private static Date parseDate(String d) {
        if (d == null) return null;
        for (String p : new String[]{"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyyMMddHHmmss", "yyyyMMdd", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(p).parse(d);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** Checks a submission; returns an error reply, or null when every receipt is acceptable. */
    private JsonObject check(Mem m, JsonArray receipts, boolean needImages) {
        JsonObject lms = s.lms(m.programme());
        if (m.expired(s)) return err(10005, "Your membership has expired; points cannot be earned.");
        if (receipts == null || receipts.size() == 0) return err(10002, "No receipt was submitted.");
        if (receipts.size() > intOr(lms, "maximumNoOfReceiptPerRequest", 5)) return err(10004, "Too many receipts in one submission.");
        Set<String> seen = new HashSet<>();
        long earliest = System.currentTimeMillis() - intOr(lms, "receiptRegistrationGracePeriod", 7) * 86400000L;
        for (JsonElement e : receipts) {
            JsonObject rc = e.getAsJsonObject();
            JsonObject shop = s.shopForEarnById.get(str(rc, "shopID"));
            double amount = amount(rc);
            Date when = parseDate(str(rc, "receiptDate"));
            String key = str(rc, "shopID") + "|" + str(rc, "number");
            if (shop == null || intOr(shop, "status", 0) != 1) return err(10002, "The shop is not taking part in earning points.");
            if (amount < intOr(lms, "minimumAmountPerReceipt", 0) || amount > intOr(lms, "maximumAmountPerReceipt", Integer.MAX_VALUE))
                return err(10002, "The receipt amount is outside the accepted range.");
            if (when == null || when.getTime() > System.currentTimeMillis() || when.getTime() < earliest)
                return err(10002, "The receipt date is outside the accepted period.");
            if (str(rc, "number") == null || s.usedReceipts.contains(key) || !seen.add(key)) return err(10003, "This receipt has already been submitted.");
            if (needImages && (str(rc, "receiptImage") == null || str(rc, "receiptImage").isEmpty())) return err(10006, "A receipt image is missing.");
        }
        return null;
    }

    private static double amount(JsonObject receipt) {
        return receipt.has("amount") && !receipt.get("amount").isJsonNull() ? receipt.get("amount").getAsDouble() : 0;
    }

    private static double total(JsonArray receipts) {
        double t = 0;
        for (JsonElement e : receipts) t += amount(e.getAsJsonObject());
        return t;
    }

    /** Points for an amount at the member's tier rate (FOE members earn stamps instead, see stampsFor). */
    private int pointsFor(Mem m, double amount) {
        JsonObject tiers = s.settingsObj("tiers");
        JsonObject tier = tiers.has(m.tier()) ? tiers.getAsJsonObject(m.tier()) : tiers.getAsJsonObject("default");
        return (int) Math.floor(amount * (tier.has("pointsPerDollar") ? tier.get("pointsPerDollar").getAsDouble() : 0));
    }

    private int stampsFor(Mem m, double amount) {
        JsonObject tiers = s.settingsObj("tiers");
        JsonObject tier = tiers.has(m.tier()) ? tiers.getAsJsonObject(m.tier()) : tiers.getAsJsonObject("default");
        int per = intOr(tier, "dollarsPerStamp", 0);
        return per <= 0 ? 0 : (int) (amount / per);
    }

    private JsonObject earnReward(JsonObject rw, int points, List<JsonObject> associates) {
        int left = s.stock.get(str(rw, "promotion_detail_id"));
        return o("giftType", intOr(rw, "gift_type", 0), "promotionID", str(rw, "promotion_id"), "promotionDetailID", str(rw, "promotion_detail_id"),
                "promotionName", str(rw, "promotion_name"), "promotionNameTC", str(rw, "promotion_name_tc"), "promotionNameSC", str(rw, "promotion_name_sc"),
                "tncEN", str(rw, "tnc_en"), "tncTC", str(rw, "tnc_tc"), "tncSC", str(rw, "tnc_sc"), "pointCanEarn", points,
                "promotionModifiedOn", str(rw, "promotion_modified_on"), "giftPackageName", str(rw, "gift_package_name"),
                "giftPackageNameTC", str(rw, "gift_package_name_tc"), "giftPackageNameSC", str(rw, "gift_package_name_sc"),
                "giftPackageDescription", str(rw, "gift_package_description"), "giftPackageDescriptionTC", str(rw, "gift_package_description_tc"),
                "giftPackageDescriptionSC", str(rw, "gift_package_description_sc"), "imgUrl", str(rw, "img_url"),
                "quotaDescription", "Remaining: " + left, "quotaDescriptionTC", "尚餘：" + left, "quotaDescriptionSC", "尚余：" + left,
                "associateRewardList", arr(associates == null ? new ArrayList<>() : associates), "dimmed", left <= 0);
    }

    /** Tactical rewards the spend reaches: main rewards with the associated rewards of each. */
    private List<JsonObject> tacticalRewards(Mem m, double spend, int points) {
        List<JsonObject> main = new ArrayList<>();
        for (JsonObject rw : s.rewardById.values()) {
            JsonObject t = rw.getAsJsonObject("_tactical");
            if (!"tactical".equals(str(rw, "_channel")) || t == null || t.has("associateOf") || !s.offeredTo(rw, m) || spend < intOr(t, "minSpend", 0)) continue;
            List<JsonObject> assoc = new ArrayList<>();
            for (JsonObject a : s.rewardById.values()) {
                JsonObject at = a.getAsJsonObject("_tactical");
                if (at != null && str(rw, "promotion_detail_id").equals(str(at, "associateOf")) && s.offeredTo(a, m) && spend >= intOr(at, "minSpend", 0))
                    assoc.add(earnReward(a, points, null));
            }
            main.add(earnReward(rw, points, assoc));
        }
        return main;
    }

    JsonObject submitReceipts(Server.Req r) {
        Mem m = s.auth(r.j("memberid"), r.j("sessionkey"));
        if (m == null) return err(19, "Session key is invalid or has ended.");
        JsonArray receipts = r.json.getAsJsonArray("receiptList");
        JsonObject bad = check(m, receipts, false);
        if (bad != null) return bad;
        double spend = total(receipts);
        int points = pointsFor(m, spend);
        return o("errorCode", 0, "errorDescription", "", "datetime", s.ts(), "transactionId", s.nextId("TX"),
                "mainRewardList", arr(tacticalRewards(m, spend, points)), "pointCanEarn", points,
                "displayEarnPointsOnlyButton", s.lms(m.programme()).get("displayEarnPointOnlyButton").getAsBoolean());
    }

    JsonObject redeemTacticalOrPoints(Server.Req r) {
        Mem m = s.auth(r.j("memberid"), r.j("sessionkey"));
        if (m == null) return err(19, "Session key is invalid or has ended.");
        JsonArray receipts = r.json.getAsJsonArray("receiptList");
        JsonObject bad = check(m, receipts, true);
        if (bad != null) return bad;
        double spend = total(receipts);
        int points = pointsFor(m, spend), stamps = stampsFor(m, spend);
        JsonObject main = r.json.has("mainReward") && !r.json.get("mainReward").isJsonNull() ? r.json.getAsJsonObject("mainReward") : null;
        boolean pointsOnly = !r.json.has("earnPointOnly") || r.json.get("earnPointOnly").getAsBoolean() || main == null;
        List<JsonObject> chosen = new ArrayList<>();
        if (!pointsOnly) {
            List<String> wanted = new ArrayList<>();
            wanted.add(str(main, "promotionDetailID"));
            if (main.has("associateRewardList") && !main.get("associateRewardList").isJsonNull())
                for (JsonElement e : main.getAsJsonArray("associateRewardList")) wanted.add(str(e.getAsJsonObject(), "promotionDetailID"));
            Set<String> reachable = new HashSet<>();
            for (JsonObject rw : tacticalRewards(m, spend, points)) {
                reachable.add(str(rw, "promotionDetailID"));
                for (JsonElement e : rw.getAsJsonArray("associateRewardList")) reachable.add(str(e.getAsJsonObject(), "promotionDetailID"));
            }
            for (String id : wanted) {
                if (!reachable.contains(id)) return err(10204, "The reward is not available for these receipts.");
                if (s.stock.get(id) <= 0) return err(10200, "The reward is out of stock.");
                chosen.add(s.rewardById.get(id));
            }
        }
        // auto-approved when every receipt is as recognised and the total is within the auto-approval limit
        boolean verified = spend <= intOr(s.lms(m.programme()), "maximumAmountForAutoApproval", 0);
        for (JsonElement e : receipts) {
            JsonObject rc = e.getAsJsonObject(), seen = s.ocr.get(strOr(rc, "ocrRequetID", ""));
            verified &= seen != null && sign(str(rc, "shopID"), amount(rc), str(rc, "number")).equals(str(rc, "ocrEncryptionStr"));
        }
        String tx = s.nextId("TX"), now = s.ts();
        JsonArray related = new JsonArray(), rewardList = new JsonArray();
        String promotionRedemptionId = null;
        for (JsonObject rw : chosen) {
            promotionRedemptionId = str(rewards.issue(m, rw, null, false), "promotionRedemptionId");
            rewardList.add(earnReward(rw, points, null));
        }
        for (JsonElement e : receipts) {
            JsonObject rc = e.getAsJsonObject(), shop = s.shopForEarnById.get(str(rc, "shopID"));
            s.usedReceipts.add(str(rc, "shopID") + "|" + str(rc, "number"));
            double amount = amount(rc);
            related.add(o("ReceiptId", s.nextId("RC"), "Remark", verified ? "" : "Under review", "Amount", amount, "number", str(rc, "number"),
                    "InputDate", Long.parseLong(now.substring(0, 8)), "ApprovalDate", verified ? Long.parseLong(now.substring(0, 8)) : 0L,
                    "PaidDate", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(parseDate(str(rc, "receiptDate")))),
                    "transactionId", tx, "transactionDate", Long.parseLong(now), "earnedPoint", verified ? pointsFor(m, amount) : 0,
                    "ShopName", str(shop, "store_name"), "shopNameTC", str(shop, "store_name_tc"), "shopNameSC", str(shop, "store_name_sc"),
                    "shopSubCategory", str(shop, "store_subcategory"), "status", verified ? APPROVED : PROCESSING));
        }
        JsonObject first = related.get(0).getAsJsonObject().deepCopy();
        put(first, "Amount", spend);
        put(first, "earnedPoint", verified ? points : 0);
        put(first, "totalEarnedPoints", verified ? points : 0);
        put(first, "rewardList", rewardList);
        put(first, "relatedReceiptList", related);
        m.earnTx.add(0, first);
        if (verified) {
            m.addPoints(points);
            m.addStamps(stamps);
            m.spending += spend;
        }
        return o("errorCode", 0, "errorDescription", "", "transactionId", tx, "datetime", now, "promotionRedemptionId", promotionRedemptionId);
    }

    JsonObject earnHistory(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        double pending = 0;
        for (JsonObject t : m.earnTx) if (intOr(t, "status", 0) == PROCESSING) pending += t.get("Amount").getAsDouble();
        return o("errorCode", "0", "errorDescription", "", "membershipNumber", str(m.info, "memcode"), "datetime", s.ts(),
                "pendingamt", pending, "earnPointHistoryList", o("EarnPointHistory", arr(m.earnTx)),
                "MarketingPushPoint", arr(m.pushPoints), "BonusPoint", arr(m.bonus));
    }

    // ---- events ----

    private boolean sessionOpen(JsonObject ses) {
        return "0".equals(str(ses, "is_public")) && "0".equals(str(ses, "event_status"))
                && (str(ses, "date") + str(ses, "end_time")).compareTo(s.now("yyyyMMddHHmm")) > 0;
    }

    private boolean tierOk(JsonObject ses, Mem m) {
        List<String> tiers = list(ses, "_tiers");
        return tiers.isEmpty() || tiers.contains("") || tiers.contains(m.tier());
    }

    private int registrations(Mem m, String sessionId) {
        int n = 0;
        for (JsonObject e : m.enrolments) if (sessionId.equals(str(e, "SessionID")) && !"915240004".equals(str(e, "status"))) n++;
        return n;
    }

    private int cost(JsonObject ses, int participants) {
        return intOr(ses, "point_req", 0) * ("0".equals(str(ses, "mult_pt_deduction")) ? participants : 1);
    }

    JsonObject eligibleEvents(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        JsonArray list = new JsonArray();
        for (JsonObject ses : s.sessionById.values()) {
            if (!sessionOpen(ses) || !tierOk(ses, m)) continue;
            String id = str(ses, "session_id");
            int avail = intOr(ses, "max_participant", 0) - s.used.get(id);
            boolean ok = avail > 0 && !m.expired(s) && m.points() >= cost(ses, 1) && registrations(m, id) < intOr(ses, "max_registration", 1);
            list.add(o("EventID", str(ses, "event_id"), "SessionID", id, "Eligible", ok ? "0" : "1", "AvailNum", Math.max(0, avail)));
        }
        return o("errorCode", "0", "errorDescription", "", "datetime", s.ts(), "ElgibleEventList", o("EligibleEvent", list));
    }

    JsonObject enrol(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        JsonObject ses = s.sessionById.get(r.p("sessionid"));
        if (ses == null || !str(ses, "event_id").equals(r.p("eventid")) || !sessionOpen(ses)) return err("10401", "The session is not open for enrolment.");
        if (!tierOk(ses, m) || m.expired(s)) return err("10402", "You are not eligible for this session.");
        String id = str(ses, "session_id");
        if (registrations(m, id) >= intOr(ses, "max_registration", 1)) return err("10404", "You have reached the enrolment limit of this session.");
        int n, avail = intOr(ses, "max_participant", 0) - s.used.get(id);
        try {
            n = Integer.parseInt(r.p("numofparticipants"));
        } catch (RuntimeException e) {
            n = 0;
        }
        if (n < 1) return err("10405", "The number of participants is not valid.");
        if (n > avail) return err("10406", "Only [" + Math.max(0, avail) + "] places are left.");
        if (m.points() < cost(ses, n)) return err("10403", "Not enough points.");
        m.addPoints(-cost(ses, n));
        s.used.put(id, s.used.get(id) + n);
        if (s.used.get(id) >= intOr(ses, "max_participant", 0)) put(ses, "status", SESSION_FULL);
        String enrolmentId = s.nextId("EN");
        m.enrolments.add(0, o("EnrolmentID", enrolmentId, "SessionID", id, "NumberofParticipants", String.valueOf(n),
                "status", ses.has("_approval") && ses.get("_approval").getAsBoolean() ? "1" : "915240000", "remark", "",
                "phone", r.p("phone"), "_name", r.p("name"), "_read", false));
        return o("errorCode", "0", "errorDescription", "", "datetime", s.ts(), "EnrolmentID", enrolmentId);
    }

    JsonObject myEvents(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return invalidSession();
        JsonArray list = new JsonArray();
        for (JsonObject e : m.enrolments) {
            list.add(pub(e));
            put(e, "_read", true);
        }
        return o("errorCode", "0", "errorDescription", "", "datetime", s.ts(), "eventRegistrationList", o("EventRegistrationAgg", list));
    }

    private int unread(Mem m) {
        int n = 0;
        for (JsonObject e : m.enrolments) if (!e.get("_read").getAsBoolean()) n++;
        return n;
    }

    JsonObject eventUnreadCount(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        return m == null ? status("19") : o("status", "0", "unreadcount", String.valueOf(unread(m)));
    }

    JsonObject updateEventReadStatus(Server.Req r) {
        Mem m = s.auth(r.p("memberid"), r.p("sessionkey"));
        if (m == null) return status("19");
        for (JsonObject e : m.enrolments) put(e, "_read", true);
        return o("status", "0", "strUnReadCount", String.valueOf(unread(m)));
    }
}
