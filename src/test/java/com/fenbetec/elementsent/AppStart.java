/*
 * Runs the app from its launcher intent, screen by screen, printing each screen's visible texts
 * and saving a screenshot of each. The start queue gets the launcher intent first. Each screen is
 * launched, settled and shown, and every in-app intent it started joins the queue behind the
 * others. With a -Dmember email, the login with that seed member's password from members.json must
 * succeed before the launch.
 */
package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.fenbetec.elementsent.utils.MemberManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The README's start command: {@code mvn test -Dtest=AppStart} (optional {@code -Dmember=<seed email>} to start as
 * that stored member). Runs the app as a phone would, from its launcher intent, against the stub server: follows
 * the screens the app opens (accepting the terms on a guest's first run), prints each screen and its visible texts,
 * and saves a screenshot of each under target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

	/**
	 * Caps how many screens are launched, so screens that keep starting one another still end the
	 * run.
	 */
	private static final int MAX_SCREENS = 8;
	private final File out = new File("target/start");
	/**
	 * Numbers the screenshots across screens and their dialogs, so the files sort in the order
	 * they were taken.
	 */
	private int shots;

	@Test
	public void start() throws IOException {
		out.mkdirs();
		String member = System.getProperty("member", "").trim();
		// An empty or blank property means the run starts as a guest.
		if (!member.isEmpty()) {
			// a member who logged in on an earlier run: the app keeps the login and logs in again by itself
			assertEquals("login of " + member, MemberManager.LOGIN_SUCCESS, login(member, seedPassword(member)));
		}
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertNotNull("the launcher intent", launcher);
		Deque<Intent> screens = new ArrayDeque<>();
		screens.add(launcher);
		// The queue is first in, first out: the screens run in the order they were started, until
		// eight are launched or none are left.
		for (int n = 0; n < MAX_SCREENS && !screens.isEmpty(); n++) {
			Intent intent = screens.poll();
			Activity activity = launch(type(intent), intent);
			settle(activity);
			show(activity);
			// Takes every intent the screen started. An intent with no component names no class
			// here, so it is printed and never launched.
			for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
				if (started.getComponent() != null) {
					screens.add(started);
				} else {
					System.out.println("  starts outside the app: " + started);
				}
			}
		}
		System.out.println("Screenshots in " + out.getAbsolutePath());
	}

	/** Runs the looper (network replies, timers) until the screen starts another or some seconds pass; a guest accepts the terms dialog. */
	private void settle(Activity activity) throws IOException {
		// The splash screen gets up to 30 s and stops as soon as it starts the next screen; any
		// other screen always runs its full 4 s.
		boolean splash = activity.getClass().getSimpleName().equals("SplashActivity");
		long end = System.currentTimeMillis() + (splash ? 30000 : 4000);
		while (System.currentTimeMillis() < end && (!splash || shadowOf(activity).peekNextStartedActivity() == null)) {
			// Each pass moves the looper's clock 100 ms, so posted timers fire while the wall
			// clock bounds the wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Fragment tnc = activity instanceof FragmentActivity
					? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("tnc") : null;
			// The dialog is shown before it is accepted, so it is captured; once accepted it is no
			// longer showing, so this runs once.
			if (tnc instanceof DialogFragment && ((DialogFragment) tnc).getDialog() != null && ((DialogFragment) tnc).getDialog().isShowing()) {
				show(activity);
				View dialog = ((DialogFragment) tnc).getDialog().getWindow().getDecorView();
				tap(dialog.findViewById(R.id.tickBox));
				tap(buttonIn(dialog.findViewById(R.id.btnAccept)));
				System.out.println("  (terms accepted)");
			}
			try {
				// Gives the request threads real time to answer between passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private void show(Activity activity) throws IOException {
		System.out.println("== " + activity.getClass().getName());
		View decor = activity.getWindow().getDecorView();
		printTexts(decor);
		save(activity.getClass().getSimpleName(), decor);
		if (activity instanceof FragmentActivity) {
			for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
				// A dialog fragment whose dialog is not yet made is skipped.
				if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
					Dialog dialog = ((DialogFragment) f).getDialog();
					System.out.println("  -- dialog " + f.getClass().getSimpleName());
					printTexts(dialog.getWindow().getDecorView());
					save(activity.getClass().getSimpleName() + "-" + f.getClass().getSimpleName(), dialog.getWindow().getDecorView());
				}
			}
		}
	}

	private static void printTexts(View view) {
		// A hidden view's whole subtree is skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			// Line breaks become spaces so each text prints on one line.
			System.out.println("  " + ((TextView) view).getText().toString().trim().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private void save(String name, View view) throws IOException {
		// A view with no size yet is skipped, since a bitmap cannot be made with a zero side.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// E.g. the third shot, of MainActivity, is saved as 03-MainActivity.png.
		File file = new File(out, String.format("%02d-%s.png", ++shots, name));
		try (OutputStream png = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("  screenshot " + file.getPath());
	}

	private static Class<? extends Activity> type(Intent intent) {
		try {
			// The intent must name a component; an unknown class fails the run.
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The seed member's password from the stub server's seed list (stubs/server/data/members.json). */
	private static String seedPassword(String email) throws IOException {
		// The stubserver.data property can point at another seed folder.
		String json = new String(Files.readAllBytes(Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), "members.json")),
				StandardCharsets.UTF_8);
		for (JsonElement account : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("accounts")) {
			JsonObject a = account.getAsJsonObject();
			// The email is matched ignoring case, and the first matching account gives the
			// password.
			if (a.get("email").getAsString().equalsIgnoreCase(email)) {
				return a.get("password").getAsString();
			}
		}
		// An email with no seed account fails the run before anything is launched.
		throw new AssertionError("no seed member " + email);
	}
}
