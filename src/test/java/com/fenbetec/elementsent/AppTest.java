package com.fenbetec.elementsent;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.utils.MemberManager;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;

import stubserver.StubServer;

/**
 * The host: a phone that is not rooted (see the pom's PATH for the test JVM), the stub server on this machine,
 * and the app's database folder where DatabaseHelper.getDBPath() unzips the downloaded databases.
 * The host trusts the stub server's certificate and has its shared storage mounted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.start();
		// trusts the stub server's certificate; the JDK's TLS starts here, before Robolectric puts Conscrypt first
		// (the JDK's TLS cannot start on Conscrypt's EC parameters)
		HttpsURLConnection.setDefaultSSLSocketFactory(server.tls().getSocketFactory());
		server.tls().createSSLEngine();
	}

	/** The user has granted what the app asks; the phone has its Android id; /data/data/com.fenbetec.elements/databases/ is the app's database folder. */
	@Before
	public void mapDatabaseFolder() throws Exception {
		requestThreadsKeepTheirOwnConnection();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.HIDE_OVERLAY_WINDOWS);
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// a new install: MemberManager's static member and offline-login prompt outlive a test in the same sandbox
		MemberManager.clearMemberLoginPreference(app());
		MemberManager.getHasLoginOflinePromptAndSetFalse();
		File databases = app().getDatabasePath("x").getParentFile();
		databases.mkdirs();
		Path link = Paths.get("/data/data/com.fenbetec.elements/databases");
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, databases.toPath());
	}

	/**
	 * The app's one HTTP client hands all its request threads one shared HttpContext, in which the HTTP library keeps
	 * the connection of the request it is running: two requests at once can pick up each other's connection and one
	 * fails ("Connection has been shut down"), far more often on this host than on a phone. The host gives each
	 * request thread its own attributes over the shared ones (cookies and the like).
	 */
	private static void requestThreadsKeepTheirOwnConnection() throws Exception {
		Field context = AsyncHttpClient.class.getDeclaredField("httpContext");
		context.setAccessible(true);
		AsyncHttpClient client = client();
		HttpContext shared = (HttpContext) context.get(client);
		if (!(shared instanceof PerThreadContext)) {
			context.set(client, new PerThreadContext(shared));
		}
	}

	private static final class PerThreadContext implements HttpContext {
		private final ThreadLocal<HttpContext> own;

		PerThreadContext(HttpContext shared) {
			own = ThreadLocal.withInitial(() -> new BasicHttpContext(shared));
		}

		@Override
		public Object getAttribute(String id) {
			return own.get().getAttribute(id);
		}

		@Override
		public void setAttribute(String id, Object obj) {
			own.get().setAttribute(id, obj);
		}

		@Override
		public Object removeAttribute(String id) {
			return own.get().removeAttribute(id);
		}
	}

	/** True while one of the app's requests is still running. */
	protected static boolean requestsRunning() {
		try {
			return ((ThreadPoolExecutor) client().getThreadPool()).getActiveCount() > 0;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static AsyncHttpClient client() throws Exception {
		Field client = NetworkManager.class.getDeclaredField("client");
		client.setAccessible(true);
		return (AsyncHttpClient) client.get(NetworkManager.getInstance());
	}

	/** The screens a test opened, closed when it ends. */
	private static final List<ActivityController<?>> screens = new ArrayList<>();

	/**
	 * As the app's process ends: the test's screens close (a screen left open keeps its local broadcast receivers and
	 * would act on the next test's broadcasts), and a request still running ends here rather than answer into the
	 * next test's app (a member logged in again, say).
	 */
	@After
	public void endTheProcess() throws Exception {
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<?> screen = screens.get(i);
			for (Runnable step : new Runnable[] {screen::pause, screen::stop, screen::destroy}) {
				try {
					step.run();
				} catch (RuntimeException e) {
					// already past that step
				}
			}
		}
		screens.clear();
		long end = System.currentTimeMillis() + 10000;
		while (requestsRunning() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
	}

	protected static ElementsApplication app() {
		return (ElementsApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (the network replies arrive on it) until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		layOutTheScreens();
	}

	/**
	 * The next frame's layout, as a phone does it before drawing: a view added or changed since the last frame gets its size
	 * and place (this host's looper runs no frames while the tests wait, so the clock and its timers stay where they are).
	 */
	private static void layOutTheScreens() {
		for (ActivityController<?> screen : screens) {
			View decor = screen.get().getWindow().getDecorView();
			if (decor.isLayoutRequested() && decor.getWidth() > 0) {
				layOut(decor);
			}
		}
	}

	/** Measures and lays out the window's views in the window's own size, as a frame does. */
	protected static void layOut(View window) {
		window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
		window.layout(0, 0, window.getWidth(), window.getHeight());
	}

	/** Waits for databases the app downloads at its start (file names in its database folder). */
	protected static void waitForDatabases(String... files) {
		waitFor("the databases " + String.join(", ", files), () -> {
			for (String file : files) {
				if (!new File("/data/data/com.fenbetec.elements/databases/" + file).exists()) {
					return false;
				}
			}
			return true;
		});
	}

	/** A person's tap: some time passes since the last one (the app drops taps within 300 ms). */
	protected static void tap(View view) {
		assertTrue("tapped view is shown and enabled", view.isShown() && view.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The button inside a composite button view such as ElementsAdvButton. */
	protected static View buttonIn(View view) {
		return first(view, v -> v instanceof Button);
	}

	/** The first view under the view (itself included, depth first) that matches (null if none). */
	protected static View first(View view, Predicate<View> matches) {
		if (matches.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = first(((ViewGroup) view).getChildAt(i), matches);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Logs in with a seed member of the stub server as LoginActivity does; returns the handler's message. */
	protected static int login(String email, String password) {
		int[] result = {0};
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				result[0] = msg.what;
			}
		};
		MemberManager.login(app(), NetworkManager.getInstance(), handler, email.toLowerCase(), password);
		waitFor("the login answer", () -> result[0] != 0);
		return result[0];
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		screens.add(controller);
		return controller.setup().get();
	}

	/** The screen on top has finished: this one comes back to the front, as the system brings it back. */
	protected static void backTo(Activity activity) {
		controllerOf(activity).pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		layOutTheScreens();
	}

	/** The system makes the screen again from its saved state, as after a rotation; returns the new one. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T recreate(T activity) {
		return (T) controllerOf(activity).recreate().get();
	}

	/** The controller that launched the screen. */
	private static ActivityController<?> controllerOf(Activity activity) {
		for (ActivityController<?> screen : screens) {
			if (screen.get() == activity) {
				return screen;
			}
		}
		throw new AssertionError("not a launched screen");
	}

	/** Waits for the activity to start another screen. */
	protected static Intent started(Activity from) {
		Intent[] started = new Intent[1];
		waitFor("a screen started by " + from.getClass().getSimpleName(),
				() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for the activity to start another screen, then starts that screen as the system would. */
	protected static Activity next(Activity from) {
		Intent intent = started(from);
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return launch(type, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
