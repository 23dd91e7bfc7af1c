// Stand-in for the app's backend server (the Elements mall API at the app's base URL), for tests and local runs.
package stubserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the app's backend (the Elements mall server at the app's base URL): a JDK
 * HttpServer on 127.0.0.1:18080 that answers every endpoint the app calls from its own in-memory
 * state, seeded from the JSON files in stubs/server/data (or the folder named by the system
 * property "stubserver.data" or the first argument of main).
 *
 * <p>start() is idempotent per JVM. Under Robolectric the calling test class lives in a sandbox
 * class loader; the server itself is then started by the system class loader (one instance for
 * every sandbox, no instrumentation, real clock) and this object forwards to it.
 */
public final class StubServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;
    public static final String BASE_URL = "http://" + HOST + ":" + PORT + "/";
    /** HTTPS listener with the same answers (the floor plans' links, which the app asks for over https). */
    public static final int HTTPS_PORT = 18443;

    private static StubServer running;
    /** The Server of this class loader, or the StubServer of the system class loader. */
    private final Object core;

    private StubServer(Object core) {
        this.core = core;
    }

    public static synchronized StubServer start() {
        if (running != null) return running;
        ClassLoader sys = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() != sys) {
            try {
                Class<?> c = Class.forName(StubServer.class.getName(), true, sys);
                if (c != StubServer.class) return running = new StubServer(c.getMethod("start").invoke(null));
            } catch (ClassNotFoundException e) {
                // not on the system class path (e.g. exec:java): run in this class loader
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            return running = new StubServer(new Server(dataDir(), HOST, PORT, HTTPS_PORT));
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Stops the server; the next start() begins again from the seed data. */
    public static synchronized void stop() {
        if (running == null) return;
        try {
            if (running.core instanceof Server) ((Server) running.core).stop();
            else running.core.getClass().getMethod("stop").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            running = null;
        }
    }

    static Path dataDir() {
        return Paths.get(System.getProperty("stubserver.data", "stubs/server/data")).toAbsolutePath();
    }

    // ---- state for tests ----

    public int points(String memberId) { return (Integer) call("points", memberId); }

    public int stamps(String memberId) { return (Integer) call("stamps", memberId); }

    public int eCouponCount(String memberId) { return (Integer) call("eCouponCount", memberId); }

    public int reservedGiftCount(String memberId) { return (Integer) call("reservedGiftCount", memberId); }

    public int historyCount(String memberId) { return (Integer) call("historyCount", memberId); }

    public int enrolmentCount(String memberId) { return (Integer) call("enrolmentCount", memberId); }

    /** Keewee messages the member has marked read. */
    public int keeweeReadCount(String memberId) { return (Integer) call("keeweeReadCount", memberId); }

    /** Stamps collected on the member's current treasure-hunt cards (a converted card starts again empty). */
    public int collectedStampCount(String memberId) { return (Integer) call("collectedStampCount", memberId); }

    /** Last-update date of a local database: shop, shopforearn, reward, mallsreward, event, news. */
    public String dbDate(String key) { return (String) call("dbDate", key); }

    /** The news ids the member has marked read (api/updatenewsstatus), sorted and comma-joined. */
    public String readNews(String memberId) { return (String) call("readNews", memberId); }

    /** Serves only popups of this messagetype ("1" YouTube, "2" image, "3" web page; "" any); returns the previous one. */
    public String setPopupType(String type) { return (String) call("setPopupType", type); }

    /** Sets the version check's Android minimum and current versions (settings.json app.android_*_version.num); returns the previous ones as {min, current}. */
    public String[] setVersions(String min, String current) { return setVersions(min + "," + current).split(","); }

    public String setVersions(String minAndCurrent) { return (String) call("setVersions", minAndCurrent); }

    /** While down, every call gets 503 Service Unavailable, as from a gateway whose server is down. */
    public void setDown(boolean down) { setDown(String.valueOf(down)); }

    public String setDown(String down) { return (String) call("setDown", down); }

    /** While held, version checks get no answer; releasing answers the waiting ones. */
    public void holdVersionCheck(boolean held) { holdVersionCheck(String.valueOf(held)); }

    public String holdVersionCheck(String held) { return (String) call("holdVersionCheck", held); }

    /** TLS that trusts the HTTPS listener's self-signed certificate, for the tests' host. */
    public javax.net.ssl.SSLContext tls() {
        try {
            Method m = core.getClass().getMethod("tls");
            m.setAccessible(true);
            return (javax.net.ssl.SSLContext) m.invoke(core);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object call(String name, String arg) {
        try {
            Method m = core.getClass().getMethod(name, String.class);
            m.setAccessible(true);
            return m.invoke(core, arg);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) System.setProperty("stubserver.data", args[0]);
        start();
        System.out.println("Stub server listening on " + BASE_URL + " (data: " + dataDir() + ")");
        new CountDownLatch(1).await();
    }
}
