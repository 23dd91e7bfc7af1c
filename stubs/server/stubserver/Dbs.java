// Stand-in for the app's backend server (the Elements mall API at the app's base URL), for tests and local runs.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.Store.intOr;
import static stubserver.Store.list;
import static stubserver.Store.str;

/**
 * Builds the six SQLite files the app downloads (sqlite-jdbc), each zipped under the name the app
 * extracts. Tables and columns follow the app's ORMLite models; tables the app reads by position
 * keep that column order. The rows come from the seed and the server state (session status), and
 * a database is rebuilt, with a new last-update date, whenever its rows change.
 */
final class Dbs {

    /** One downloadable database: info key, zip name, file name inside the zip. */
    static final String[][] FILES = {
            {"shop", "shop_db.zip", "shop.db"},
            {"shopforearn", "shop_earn_db.zip", "shopforearn.db"},
            {"reward", "reward_db.zip", "rewards.db"},
            {"mallsreward", "malls_reward_db.zip", "mallsreward.db"},
            {"event", "event_db.zip", "ecrmevent.db"},
            {"news", "news.zip", "news.db"}};

    static final class Built {
        String fingerprint, date;
        byte[] zip;
    }

    /** A table: name, "column[:i]" list (":i" = INTEGER), rows. */
    private static final class Table {
        final String name;
        final String[] cols;
        final List<Object[]> rows = new ArrayList<>();

        Table(String name, String cols) {
            this.name = name;
            this.cols = cols.trim().split("\\s+");
        }

        Table addAll(Iterable<JsonElement> items) {
            if (items != null) for (JsonElement e : items) add(e.getAsJsonObject());
            return this;
        }

        /** A row from the object's keys of the same names (absent = NULL, absent int = 0). */
        Table add(JsonObject o) {
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                String[] c = cols[i].split(":");
                row[i] = c.length > 1 ? (Object) intOr(o, c[0], 0) : str(o, c[0]);
            }
            rows.add(row);
            return this;
        }
    }

    private final Store store;
    private final Map<String, Built> built = new HashMap<>();
    private final Map<String, String> zipToKey = new HashMap<>();
    private Date last = new Date(0);

    Dbs(Store store) {
        this.store = store;
        for (String[] f : FILES) zipToKey.put(f[1], f[0]);
    }

    synchronized void buildAll() throws Exception {
        for (String[] f : FILES) current(f[0]);
    }

    /** The database for the key, rebuilt first if its rows have changed. */
    synchronized Built current(String key) throws Exception {
        List<Table> tables = tables(key);
        StringBuilder sb = new StringBuilder();
        for (Table t : tables) {
            sb.append(t.name).append(Arrays.toString(t.cols));
            for (Object[] r : t.rows) sb.append(Arrays.toString(r));
        }
        String fp = Store.digest("SHA-1", sb.toString());
        Built b = built.get(key);
        if (b == null || !b.fingerprint.equals(fp)) {
            b = new Built();
            b.fingerprint = fp;
            b.zip = build(file(key)[2], tables);
            Date d = new Date(Math.max(System.currentTimeMillis(), last.getTime() + 1000));
            last = d;
            b.date = new SimpleDateFormat("yyyyMMddHHmmss").format(d);
            built.put(key, b);
        }
        return b;
    }

    synchronized byte[] zip(String zipName) {
        String key = zipToKey.get(zipName);
        Built b = key == null ? null : built.get(key);
        return b == null ? null : b.zip;
    }

    static String[] file(String key) {
        for (String[] f : FILES) if (f[0].equals(key)) return f;
        return null;
    }

    private List<Table> tables(String key) {
        List<Table> t = new ArrayList<>();
        switch (key) {
            case "shop": {
                JsonObject s = store.shops;
                t.add(new Table("shops", "tenant_id intmallid:i catid outletcode outletname_en outletname_hant outletname_hans"
                        + " logo opening_hour_en opening_hour_hans opening_hour_hant tenant_photo_1 tenant_photo_2 tenant_photo_3"
                        + " tenant_photo_4 tenant_photo_5 gift_coupon promotion_coupon contact floor_plan_img maincategory_cid mcoupon:i"
                        + " loc_x:i loc_y:i zone_id gid merchant_offer_url_eng merchant_offer_url_tch merchant_offer_url_sch indexid:i"
                        + " egv_gid desc_en desc_hant desc_hans desc_zh name_zh other_desc_en other_desc_hant other_desc_hans website_url")
                        .addAll(s.getAsJsonArray("shops")));
                t.add(new Table("zones", "zoneid:i zone_en zone_hant zone_hans").addAll(s.getAsJsonArray("zones")));
                t.add(new Table("categories", "maincategory_cid catid:i cat_en cat_hant cat_hans").addAll(s.getAsJsonArray("categories")));
                t.add(new Table("main_categories", "maincategory_cid:i maincategory_name_en maincategory_name_hant maincategory_name_hans")
                        .addAll(s.getAsJsonArray("main_categories")));
                // read by position: gid, mall_id, vou_code, title_eng, title_tch, title_sch, imgeng, imgtch, imgsch, status
                t.add(new Table("gift_voucher", "gid:i mall_id:i vou_code title_eng title_tch title_sch imgeng imgtch imgsch status")
                        .addAll(s.getAsJsonArray("gift_voucher")));
                // read by position with gift_voucher after it: exactly 4 columns, gid second
                t.add(new Table("shop_gifts", "shop_id gid:i startdate enddate").addAll(s.getAsJsonArray("shop_gifts")));
                break;
            }
            case "shopforearn":
                t.add(new Table("shops", "store_id store_name store_name_tc store_name_sc store_code store_subcategory status:i")
                        .addAll(store.shops.getAsJsonArray("shopsForEarn")));
                break;
            case "reward":
                t.add(new Table("rewards", "promotion_modified_on promotion_detail_modified_on promotion_detail_id promotion_id"
                        + " promotion_name promotion_name_tc promotion_name_sc gift_package_name gift_package_name_tc gift_package_name_sc"
                        + " gift_package_description gift_package_description_tc gift_package_description_sc tnc_en tnc_tc tnc_sc"
                        + " promotion_type:i pd_tier_name loyalty_program_name start_date end_date point_req:i stamp_req:i img_url"
                        + " mobile_or_counter:i promotion_status:i gift_type bonus_points").addAll(store.rewards.getAsJsonArray("rewards")));
                t.add(new Table("gifts", "gift_id gift_package_id gift_name gift_name_sc gift_name_tc gift_description gift_description_sc"
                        + " gift_description_tc img_url gift_type transaction_amount_requirement tnc_en tnc_sc tnc_tc terms_and_conditions"
                        + " terms_and_conditions_sc terms_and_conditions_tc evoucher_type_id evoucher_type_name face_value forfeitdate")
                        .addAll(store.rewards.getAsJsonArray("gifts")));
                break;
            case "mallsreward":
                t.add(new Table("tbl_reward", "intrewardid intrewardcategoryid strnameen strnametc strnamesc strdescriptionen"
                        + " strdescriptiontc strdesctiptionsc dtmdatefm dtmdateto intrewardtype intredeemtype intpointrequire strtncen"
                        + " strtnctc strtncsc dtmcreateddate dtmmodifieddate strimageurl").addAll(store.rewards.getAsJsonArray("mallsRewards")));
                break;
            case "event": {
                t.add(new Table("events", "modified_on event_id name_en name_tc name_sc description_en description_tc description_sc"
                        + " details_en details_tc details_sc enrollment_date tnc_en tnc_tc tnc_sc tel_no email image_url venue_en venue_tc"
                        + " venue_sc event_url_en event_url_tc event_url_sc").addAll(store.events.getAsJsonArray("events")));
                // read by position (SELECT es.*): this order, event_status ninth; date is a number (the app compares it with yyyyMMdd numbers)
                Table ses = new Table("event_session", "session_id event_id date:i start_time end_time status is_public:i event_tier"
                        + " event_status max_participant max_registration point_req:i mult_pt_deduction");
                Table tiers = new Table("event_session_tier", "event_id session_id event_tier");
                for (JsonObject s : store.sessionById.values()) {
                    ses.add(s);
                    List<String> ts = list(s, "_tiers");
                    if (ts.isEmpty()) ts.add("");
                    for (String tier : ts) tiers.rows.add(new Object[]{str(s, "event_id"), str(s, "session_id"), tier});
                }
                t.add(ses);
                t.add(tiers);
                break;
            }
            case "news": {
                // read by position: exactly these 22 columns in this order
                Table n = new Table("news", "id:i strtitle_en strtitle_tc strcontent_en strcontent_tc strthumbnailurl strimageurl dtmdate"
                        + " dtmcreateddate dtmmodifieddate publish_date expiry_date category_id:i relative_link_en sharing_link_en"
                        + " relative_link_tc sharing_link_tc is_top:i strtitle_sc strcontent_sc relative_link_sc sharing_link_sc");
                Table tiers = new Table("news_tiers", "intnewstierid:i intnewsid:i strtiercode strmemberprogramcode");
                Table extra = new Table("news_extra", "id:i native_browser_show:i");
                for (JsonElement e : store.news.getAsJsonArray("news")) {
                    JsonObject o = e.getAsJsonObject();
                    n.add(o);
                    for (String prog : list(o, "_programmes"))
                        for (String tier : list(o, "_tiers"))
                            tiers.rows.add(new Object[]{tiers.rows.size() + 1, intOr(o, "id", 0), tier, prog});
                    extra.rows.add(new Object[]{intOr(o, "id", 0), intOr(o, "_native_browser_show", 0)});
                }
                t.add(n);
                t.add(new Table("news_categories", "id:i name_en name_hant name_hans display_order").addAll(store.news.getAsJsonArray("categories")));
                t.add(tiers);
                t.add(extra);
                break;
            }
            default:
                throw new IllegalArgumentException(key);
        }
        return t;
    }

    private static byte[] build(String fileName, List<Table> tables) throws Exception {
        Class.forName("org.sqlite.JDBC");
        Path tmp = Files.createTempFile("stubserver-", ".db");
        try {
            try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + tmp)) {
                c.setAutoCommit(false);
                try (Statement st = c.createStatement()) {
                    for (Table t : tables) {
                        StringBuilder ddl = new StringBuilder("CREATE TABLE " + t.name + " (");
                        StringBuilder ins = new StringBuilder("INSERT INTO " + t.name + " VALUES (");
                        for (int i = 0; i < t.cols.length; i++) {
                            String[] col = t.cols[i].split(":");
                            ddl.append(i > 0 ? ", " : "").append(col[0]).append(col.length > 1 ? " INTEGER" : " TEXT");
                            ins.append(i > 0 ? ", ?" : "?");
                        }
                        st.execute(ddl.append(")").toString());
                        try (PreparedStatement ps = c.prepareStatement(ins.append(")").toString())) {
                            for (Object[] row : t.rows) {
                                for (int i = 0; i < row.length; i++) ps.setObject(i + 1, row[i]);
                                ps.addBatch();
                            }
                            ps.executeBatch();
                        }
                    }
                }
                c.commit();
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream zo = new ZipOutputStream(bo)) {
                zo.putNextEntry(new ZipEntry(fileName));
                zo.write(Files.readAllBytes(tmp));
                zo.closeEntry();
            }
            return bo.toByteArray();
        } finally {
            Files.deleteIfExists(tmp);
        }
    }

    /** For tests: the last-update dates by info key. */
    synchronized Map<String, String> dates() {
        Map<String, String> r = new LinkedHashMap<>();
        for (String[] f : FILES) if (built.containsKey(f[0])) r.put(f[0], built.get(f[0]).date);
        return r;
    }
}
