// Stand-in for the app's backend server (the Elements mall API at the app's base URL), for tests and local runs.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The HTTP side of the stub backend: reads each request (query string, form body or JSON body),
 * hands it to the endpoint handler under one lock on the store, and writes the reply.
 */
final class Server {

    /** One request: form/query parameters, the JSON body when there is one, and the base URL. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        JsonObject json;
        String base, authorization;

        String p(String k) { return params.get(k); }

        String j(String k) { return json == null ? null : Store.str(json, k); }
    }

    /** A reply: status, content type and bytes. */
    static final class Res {
        final int code;
        final String type;
        final byte[] body;

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Res json(JsonElement e) { return text("application/json; charset=utf-8", e.toString()); }

        static Res text(String type, String s) { return new Res(200, type, s.getBytes(StandardCharsets.UTF_8)); }
    }

    final Store store;
    final Dbs dbs;
    private final MemberApi memberApi;
    private final RewardApi rewardApi;
    private final EarnEventApi earnEventApi;
    private final HttpServer http;
    private final HttpsServer https;
    private final SSLContext tls;
    private final ExecutorService pool;

    Server(Path dataDir, String host, int port, int httpsPort) throws Exception {
        store = new Store(dataDir);
        dbs = new Dbs(store);
        dbs.buildAll();
        memberApi = new MemberApi(store, dbs);
        rewardApi = new RewardApi(store);
        earnEventApi = new EarnEventApi(store, rewardApi);
        http = HttpServer.create(new InetSocketAddress(host, port), 50);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        tls = selfSigned(host);
        https = HttpsServer.create(new InetSocketAddress(host, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(pool);
        https.createContext("/", this::serve);
        https.start();
    }

    /** TLS with a self-signed certificate for the host (made by the JDK's keytool), held as the key and as trusted. */
    private static SSLContext selfSigned(String host) throws Exception {
        Path file = Files.createTempFile("stubserver", ".p12");
        Files.delete(file);
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass", "stubserver", "-alias", "stub",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + host, "-ext", "SAN=ip:" + host)
                .redirectErrorStream(true).start();
        String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) throw new IOException("keytool: " + out);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            keys.load(in, "stubserver".toCharArray());
        } finally {
            Files.delete(file);
        }
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, "stubserver".toCharArray());
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        return tls;
    }

    /** The HTTPS listener's TLS: a client that uses it trusts the listener's certificate. */
    public SSLContext tls() { return tls; }

    void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    // ---- state read by tests (through StubServer) ----

    private Store.Mem member(String memberId) {
        Store.Mem m = store.members.get(memberId);
        if (m == null) throw new IllegalArgumentException("no member " + memberId);
        return m;
    }

    public int points(String memberId) { synchronized (store) { return member(memberId).points(); } }

    public int stamps(String memberId) { synchronized (store) { return member(memberId).stamps(); } }

    public int eCouponCount(String memberId) { synchronized (store) { return member(memberId).ecoupons.size(); } }

    public int reservedGiftCount(String memberId) { synchronized (store) { return member(memberId).gifts.size(); } }

    public int historyCount(String memberId) { synchronized (store) { return member(memberId).history.size(); } }

    public int enrolmentCount(String memberId) { synchronized (store) { return member(memberId).enrolments.size(); } }

    /** Keewee messages the member (inbox owner) has marked read. */
    public int keeweeReadCount(String memberId) { synchronized (store) { member(memberId); return store.inbox(memberId).keeweeRead.size(); } }

    /** Stamps collected on the member's current cards. */
    public int collectedStampCount(String memberId) {
        synchronized (store) {
            int n = 0;
            for (com.google.gson.JsonObject c : member(memberId).cards.values()) n += c.getAsJsonArray("collected").size();
            return n;
        }
    }

    public String dbDate(String key) { synchronized (store) { return dbs.dates().get(key); } }

    /** The news ids the member has read, sorted and comma-joined. */
    public String readNews(String memberId) { synchronized (store) { return String.join(",", new java.util.TreeSet<>(member(memberId).readNews)); } }

    /** Serves only popups of this messagetype ("1" YouTube, "2" image, "3" web page; "" any); returns the previous one. */
    public String setPopupType(String type) {
        synchronized (store) {
            String before = Store.strOr(store.settings, "popupType", "");
            store.settings.addProperty("popupType", type);
            return before;
        }
    }

    /** Sets the Android minimum and current versions of the version check; returns the previous two, "min,current". */
    public String setVersions(String minAndCurrent) {
        String[] v = minAndCurrent.split(",");
        synchronized (store) {
            JsonObject app = store.settingsObj("app");
            String before = app.getAsJsonObject("android_min_version").get("num").getAsString() + ","
                    + app.getAsJsonObject("android_current_version").get("num").getAsString();
            app.getAsJsonObject("android_min_version").addProperty("num", v[0]);
            app.getAsJsonObject("android_current_version").addProperty("num", v[1]);
            return before;
        }
    }

    private final Object hold = new Object();
    private boolean down, versionCheckHeld;

    /** "true": the server is down behind its gateway, which answers 503 to every call; "false": up again. */
    public String setDown(String on) {
        down = Boolean.parseBoolean(on);
        return on;
    }

    /** "true": version checks wait unanswered; "false": they are answered (the waiting ones too). */
    public String holdVersionCheck(String on) {
        synchronized (hold) {
            versionCheckHeld = Boolean.parseBoolean(on);
            hold.notifyAll();
        }
        return on;
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            synchronized (hold) {
                while (versionCheckHeld && path.equals("api/versioncheck")) hold.wait();
            }
            if (down) {
                res = new Res(503, "text/plain", "Service Unavailable".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("dbzip/")) {
                byte[] zip = dbs.zip(path.substring(6));
                res = zip == null ? null : new Res(200, "application/zip", zip);
            } else if (path.startsWith("img/")) {
                res = new Res(200, "image/png", image(path));
            } else {
                Req r = read(ex);
                synchronized (store) {
                    res = route(path, r);
                }
            }
            if (res == null) res = new Res(404, "text/plain", ("No such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, "HEAD".equals(ex.getRequestMethod()) ? -1 : res.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!"HEAD".equals(ex.getRequestMethod())) os.write(res.body);
        }
    }

    /** The seed's image links: a plain picture in a colour of the name's own; a floor plan (img/floor_*) is 480x270, shop units on both sides of a mall. */
    private static byte[] image(String name) throws IOException {
        boolean floor = name.startsWith("img/floor_");
        int w = floor ? 480 : 160, h = floor ? 270 : 120;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(floor ? 0xF2F2F2 : name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, w, h);
        if (floor) {
            g.setColor(new java.awt.Color(name.hashCode() & 0x3F3F3F | 0xA0A0A0));
            for (int x = 20; x < 450; x += 72) {
                g.fillRect(x, 20, 64, 90);
                g.fillRect(x, 160, 64, 90);
            }
            g.setColor(java.awt.Color.DARK_GRAY);
            g.setStroke(new java.awt.BasicStroke(4));
            g.drawRect(8, 8, w - 16, h - 16);
        }
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort();
        r.base = "http://" + host + "/";
        r.authorization = ex.getRequestHeaders().getFirst("Authorization");
        form(ex.getRequestURI().getRawQuery(), r.params);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            r.json = JsonParser.parseString(body).getAsJsonObject();
        } else {
            form(body, r.params);
        }
        return r;
    }

    /** Form-urlencoded pairs; a key may be empty ("=value"), the first value of a key wins. */
    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private Res route(String path, Req r) {
        if (path.startsWith("tnc/")) return memberApi.tnc(path.substring(4), r);
        if (path.startsWith("tracer/news/")) return memberApi.tracerPage(path.substring(12), r);
        switch (path) {
            // configuration, account
            case "api/versioncheck": return Res.json(memberApi.versionCheck(r));
            case "api/serverdatetime": return Res.text("text/plain; charset=utf-8", store.ts());
            case "api/memberlogindetails": return Res.json(memberApi.login(r));
            case "api/memberlogout": return Res.json(memberApi.logout(r));
            case "api/memberchgpwd": return Res.json(memberApi.changePassword(r));
            case "api/registerdevice": return Res.json(memberApi.registerDevice(r));
            case "api/retrieveLMSSetting": return Res.json(memberApi.lmsSetting(r));
            case "api/getspendingchaser": return Res.json(memberApi.spendingChaser(r));
            case "api/getstagerewardpointchaser": return Res.json(memberApi.stageRewardChaser(r));
            case "api/contactus": return Res.json(memberApi.contactUs(r));
            case "api/getpopup": return Res.json(memberApi.popup(r));
            case "api/getpromotionlist": return Res.json(memberApi.promotionList(r));
            case "api/carpark_vacancy": return Res.json(memberApi.carparkVacancy(r));
            case "api/getSmarkCarparkConfig": return Res.json(memberApi.smartCarparkConfig(r));
            case "api/getTracerSiteAccessToken": return Res.json(memberApi.tracerToken(r));
            // local databases
            case "api/getshops": return Res.json(memberApi.dbInfo("shop", "shop", r));
            case "api/getshopsforearn": return Res.json(memberApi.dbInfo("shopforearn", "shopforearn", r));
            case "api/getrewards": return Res.json(memberApi.dbInfo("reward", "reward", r));
            case "api/getmallsrewards": return Res.json(memberApi.dbInfo("mallsreward", "reward", r));
            case "api/getecrmevents": return Res.json(memberApi.dbInfo("event", "event", r));
            case "api/getlocaldbinfor": return Res.json(memberApi.localDbInfo(r));
            // inbox, news, keewee
            case "api/getmessagelist": return Res.json(memberApi.messageList(r));
            case "api/getunreadmessagecount": return Res.json(memberApi.unreadMessageCount(r));
            case "api/updatemessagestatus": return Res.json(memberApi.updateMessageStatus(r, false));
            case "api/updatekeeweemessagestatus": return Res.json(memberApi.updateMessageStatus(r, true));
            case "api/getnewsreadlist": return Res.json(memberApi.newsReadList(r));
            case "api/updatenewsstatus": return Res.json(memberApi.updateNewsStatus(r));
            case "keewee/activity": return Res.json(memberApi.keewee(r, rewardApi));
            // rewards, e-vouchers, treasure hunt
            case "api/geteligiblerewardslist": return Res.json(rewardApi.eligible(r));
            case "api/redeemreward": return Res.json(rewardApi.redeem(r));
            case "api/redeempushreward": return Res.json(rewardApi.redeemPush(r));
            case "api/redeemrewardbypromocode": return Res.json(rewardApi.promoCode(r));
            case "api/getmyecouponlist": return Res.json(rewardApi.myECoupons(r));
            case "api/getmyreservedgiftlist": return Res.json(rewardApi.myGifts(r));
            case "api/getredeemhistory": return Res.json(rewardApi.history(r));
            case "api/redeemcoupon": return Res.json(rewardApi.redeemCoupon(r));
            case "api/getevouchertypelist": return Res.json(rewardApi.eVoucherTypes(r));
            case "api/getmemberevoucherlistforshop": return Res.json(rewardApi.eVouchersForShop(r));
            case "api/submitevoucherburnconfirmationlistforshop": return Res.json(rewardApi.burnEVouchers(r));
            case "api/treasurehunt/stampcard": return Res.json(rewardApi.stampCard(r));
            case "api/treasurehunt/collectstamp": return Res.json(rewardApi.collectStamp(r));
            case "api/treasurehunt/convertcoupon": return Res.json(rewardApi.convertCoupon(r));
            // earn, events
            case "api/recognizeReceiptImage": return Res.json(earnEventApi.recognizeReceipt(r));
            case "api/submitReceiptAndRetrieveEligibleRewardList": return Res.json(earnEventApi.submitReceipts(r));
            case "api/submitRedeemTacticalRewardOrPoint": return Res.json(earnEventApi.redeemTacticalOrPoints(r));
            case "api/earnHistoryV2": return Res.json(earnEventApi.earnHistory(r));
            case "api/geteligibleeventslist": return Res.json(earnEventApi.eligibleEvents(r));
            case "api/enrolevent": return Res.json(earnEventApi.enrol(r));
            case "api/getmyeventlist": return Res.json(earnEventApi.myEvents(r));
            case "api/getmyeventunreadcount": return Res.json(earnEventApi.eventUnreadCount(r));
            case "api/updatemyeventreadstatus": return Res.json(earnEventApi.updateEventReadStatus(r));
            default: return null;
        }
    }
}
