/*
 * Exercises the app's launch path from SplashActivity: the terms dialog, the database downloads,
 * automatic login of a remembered member, forced and soft update prompts, deep links, the splash
 * timer and the malls reward database check. A @Before step clears the member state, so each test
 * starts as a guest unless it calls login. guestMain, startedOf, agreeToTerms and dialogSaying are
 * package-visible for other tests, and ShopsTest calls agreeToTerms. startedOf drains every
 * recorded start of the activity it is given, so a start it reads is gone for later checks.
 * exitStatus installs a SecurityManager that turns System.exit into a recorded status.
 */
package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbetec.elementsent.carpark.view.CarParkFragment;
import com.fenbetec.elementsent.ui.activity.LoginActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.NewsDetailActivity;
import com.fenbetec.elementsent.ui.activity.SettingActivity;
import com.fenbetec.elementsent.ui.activity.SplashActivity;
import com.fenbetec.elementsent.ui.activity.TutorialActivity;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NewsManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

/** J01, J02, J03, J07, J08: the app's start as a guest and as a remembered member. */
public class StartTest extends AppTest {

	/** A new process: no member is held from an earlier test. */
	@Before
	public void newProcess() {
		MemberManager.clearMemberLoginPreference(app());
	}

	@Test
	public void firstLaunchAsGuestDownloadsDatabasesAndAgreesToTerms() {
		SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		// The first launch has no stored agreement, so the terms dialog must be answered before
		// the splash moves on.
		agreeToTerms(splash);
		Activity main = next(splash);
		assertTrue(main instanceof MainActivity);
		assertTrue(PreferenceUtil2.isTncAgreed(app()));
		// The splash finishes once it hands over to the main screen.
		assertTrue(splash.isFinishing());
		// The database is checked at its path on the device, not through the app, so the download
		// itself is what is verified.
		waitFor("the shop database", () -> new File("/data/data/com.fenbetec.elements/databases/shop.db").exists());
		// A guest gets the non-member home fragment; the login button must also be shown, not just
		// inflated.
		waitFor("the guest home", () -> ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("MemberInfoFoeFragment") != null
				&& main.findViewById(R.id.non_member_login_btn) != null && main.findViewById(R.id.non_member_login_btn).isShown());
		// Both English lists on the application object are filled from the downloaded data.
		waitFor("the shop and dining lists", () -> app().shopEnList != null && !app().shopEnList.isEmpty()
				&& app().diningEnList != null && !app().diningEnList.isEmpty());
	}

	@Test
	public void launchAsRememberedMemberLogsInAutomatically() {
		// Logging in first stores the member, so the splash routes through LoginActivity to sign
		// in again without input.
		login("ben.wong@example.com", "Elements#2");
		SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		Activity login = next(splash);
		assertTrue(login instanceof LoginActivity);
		Activity main = next(login);
		assertTrue(main instanceof MainActivity);
		assertNotNull("member home", ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("MemberInfoFragment"));
		assertEquals("Ben Wong", ((TextView) main.findViewById(R.id.tv_member_name)).getText().toString());
		TextView number = main.findViewById(R.id.tv_member_id);
		// The member number appears later than the name, so it is waited for rather than asserted
		// at once.
		waitFor("the member number", () -> number.getText().toString().contains("10000002"));
	}

	@Test
	public void decliningTermsClosesTheAppAndAnAgreementIsNotAskedAgain() {
		SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		View close = tncDialog(splash).findViewById(R.id.ivClose);
		// Closing the dialog with the cross declines the terms, ending the splash and storing no
		// agreement.
		tap(close);
		assertTrue(splash.isFinishing());
		assertFalse(PreferenceUtil2.isTncAgreed(app()));

		SplashActivity again = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		agreeToTerms(again);
		// Agreeing on the second launch lets the splash go on to the main screen.
		assertTrue(next(again) instanceof MainActivity);

		SplashActivity third = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(next(third) instanceof MainActivity);
		// With the agreement stored, the third launch goes straight to main and never adds the tnc
		// fragment.
		assertNull(third.getSupportFragmentManager().findFragmentByTag("tnc"));
	}

	@Test
	public void minimumVersionAboveTheAppForcesAnUpdateThatEndsTheApp() {
		// The first value sets the minimum version and the second the current one; the previous
		// pair is returned and restored in finally so later tests see the server as before.
		String[] before = server.setVersions("9.0.0", "9.0.0");
		try {
			Activity main = guestMain(null);
			AlertDialog update = dialogSaying(main, "This version is no longer supported. Please update ELEMENTS.");
			// Accepting the forced update ends the process with status 0, which exitStatus
			// catches.
			assertEquals(0, exitStatus(() -> update.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
			assertEquals(Uri.parse("market://details?id=com.fenbetec.elements"), shadowOf(main).getNextStartedActivity().getData());

			// Main again, as the splash starts it (a second splash in this process would show the dialog itself)
			Activity mainAgain = launch(MainActivity.class, new Intent().putExtra(SplashActivity.KEY_SHOW_SOFT_UPDATE, true));
			AlertDialog again = dialogSaying(mainAgain, "This version is no longer supported. Please update ELEMENTS.");
			// Declining the forced update also exits with status 0.
			assertEquals(0, exitStatus(() -> again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));
		} finally {
			server.setVersions(before[0], before[1]);
		}
	}

	@Test
	public void currentVersionAboveTheAppGivesTheSoftPrompt() {
		// Only the current version is above the app, so the prompt is the soft one.
		String[] before = server.setVersions("1.0.0", "9.0.0");
		try {
			Activity main = guestMain(null);
			AlertDialog update = dialogSaying(main, "A new version of ELEMENTS is available.");
			update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Uri.parse("market://details?id=com.fenbetec.elements"), started(main).getData());
			// After the soft prompt opens the store, the main screen stays open.
			assertFalse(main.isFinishing());
		} finally {
			server.setVersions(before[0], before[1]);
		}
	}

	@Test
	public void deepLinksOpenTheirScreens() {
		guestMain(null);
		// The first launch loads the news list that the promotion link is resolved against.
		waitFor("the news list", () -> NewsManager.getNewsList() != null && !NewsManager.getNewsList().isEmpty());
		Activity promotion = guestMain(Uri.parse("elements://app?page=promotion&id=2"));
		Intent news = startedOf(promotion, NewsDetailActivity.class);
		// selected_position indexes the news list, and the item there must carry the link's id of
		// 2.
		assertEquals(2, (int) NewsManager.getNewsList().get(news.getIntExtra("selected_position", -1)).getId());

		login("ben.wong@example.com", "Elements#2");
		// A signed-in member opens main directly with a VIEW intent; the link must reach settings
		// with the promotion-code flag set.
		Activity member = launch(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("elements://app?page=promotioncode")));
		assertTrue(startedOf(member, SettingActivity.class).getBooleanExtra("GO_PROMOTION_CODE", false));
	}

	@Test
	public void deepLinkToTheCarParkOpensTheCarTab() {
		MainActivity main = (MainActivity) guestMain(Uri.parse("elements://app?page=carpark"));
		// One second of looper time lets the delayed tab switch run before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("the car park tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.frame_body) instanceof CarParkFragment);
	}

	@Test
	public void aLoginAnsweredBeforeTheVersionCheckGoesOnAfterTheTenSecondTimer() {
		// The snapshot taken before launch lets the test spot the new thread; java.util.Timer
		// names its threads Timer-0, Timer-1 and so on.
		java.util.Set<Thread> timers = timerThreads();
		SplashActivity splash;
		// the app's version check (sent once the main looper runs) gets no answer for now
		server.holdVersionCheck(true);
		try {
			login("ben.wong@example.com", "Elements#2");
			splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
			// the login's answer is kept for the version check, and the timer is set
			waitFor("the splash timer", () -> !timers.containsAll(timerThreads()));
			// With the version check unanswered, the splash has started nothing yet.
			assertNull(shadowOf(splash).getNextStartedActivity());
		} finally {
			// The hold is released in finally, so a failing assertion above cannot leave the
			// server holding later tests' version checks.
			server.holdVersionCheck(false);
		}
		waitFor("the version check", () -> app().isVersionCheckReady());
		// Once the check is answered, the stored login answer lets the splash go on to
		// LoginActivity.
		assertTrue(next(splash) instanceof LoginActivity);
	}

	@Test
	public void tutorialAfterAMembersFirstLoginAndFromSettings() {
		login("ben.wong@example.com", "Elements#2");
		// Splash, then login, then main: the nested next calls follow that chain.
		Activity main = next(next(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN))));
		Intent tutorial = startedOf(main, TutorialActivity.class);
		assertTrue(PreferenceUtil2.isFirstLoginTutorialShown(app()));
		assertNotNull(launch(TutorialActivity.class, tutorial).findViewById(R.id.viewPager));

		// Settings reads the version data, which SettingsTest.openSettings also loads first, so
		// the test waits for it before opening settings.
		waitFor("the version check", () -> app().getVersion() != null);
		tap(main.findViewById(R.id.btn_left));
		Activity settings = launch(SettingActivity.class, startedOf(main, SettingActivity.class));
		tap(settings.findViewById(R.id.tvTut));
		// From settings the tutorial is started with its close button flag on.
		assertTrue(startedOf(settings, TutorialActivity.class).getBooleanExtra("KEY_SHOW_CLOSE_BTN", false));
	}

	@Test
	public void theMallsRewardDatabaseIsDownloadedOnlyWhenItsServerDateDiffers() {
		guestMain(null);
		File malls = new File("/data/data/com.fenbetec.elements/databases/mallsreward.db");
		// The stored update date must equal the server's before the marker below is set, or the
		// first check could download again.
		waitFor("the malls reward database", () -> malls.exists()
				&& server.dbDate("mallsreward").equals(PreferenceUtil2.getMallsRewardDBUpdateDate(app())));
		// A modified time of 1000 marks the file; any later download rewrites it and changes that
		// time.
		malls.setLastModified(1000);
		int[] checks = {0};
		// Every check sends this local broadcast, so the counter tells when each call to
		// retryMallsRewardDB has finished.
		LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				checks[0]++;
			}
		}, new IntentFilter("com.fenbetec.elementsent.update.msg"));
		app().retryMallsRewardDB(false);
		waitFor("the check", () -> checks[0] == 1);
		// The counter is 1 and the time is still 1000, so the matching date caused no download.
		assertEquals("same date: not downloaded", 1000, malls.lastModified());

		// A stored date older than the server's must make the next check download.
		PreferenceUtil2.setMallsRewardDBUpdateDate(app(), "20000101000000");
		app().retryMallsRewardDB(false);
		waitFor("the download", () -> checks[0] == 2);
		assertTrue("older date: downloaded again", malls.lastModified() != 1000);
		// After the download the stored date is set to the server's date, so the next check would
		// skip again.
		assertEquals(server.dbDate("mallsreward"), PreferenceUtil2.getMallsRewardDBUpdateDate(app()));
	}

	private static java.util.Set<Thread> timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(java.util.stream.Collectors.toSet());
	}

	/** Main as a guest who agreed to the terms on an earlier run, started from the launcher (with a link, if given). */
	static Activity guestMain(Uri link) {
		// A stored agreement makes the splash skip the terms dialog.
		PreferenceUtil2.setTncStatus(app(), PreferenceUtil2.TNC_AGREED);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// A null link leaves the intent without data, giving a plain launcher start.
		intent.setData(link);
		// an activity of an earlier test may start a screen of its own (a popup) meanwhile: passed over
		return launch(MainActivity.class, startedOf(launch(SplashActivity.class, intent), MainActivity.class));
	}

	/** Waits, letting the app's timers run, until the activity has started a screen of the type; earlier starts are passed over. */
	static Intent startedOf(Activity from, Class<? extends Activity> type) {
		Intent[] found = new Intent[1];
		waitFor(type.getSimpleName() + " started by " + from.getClass().getSimpleName(), () -> {
			// Each poll advances the main looper by 200 ms so that delayed starts posted by the
			// app can run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// The loop drains every recorded start. It keeps the last one matching the type and
			// discards the rest, including starts of other screens.
			for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Ticks the terms dialog's box and accepts. */
	static void agreeToTerms(FragmentActivity splash) {
		View dialog = tncDialog(splash);
		tap(dialog.findViewById(R.id.tickBox));
		// The accept control is found inside btnAccept through buttonIn, and it is only tapped
		// after the box is ticked.
		tap(buttonIn(dialog.findViewById(R.id.btnAccept)));
	}

	private static View tncDialog(FragmentActivity splash) {
		DialogFragment[] tnc = new DialogFragment[1];
		waitFor("the terms dialog", () -> (tnc[0] = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("tnc")) != null);
		// The decor view of the dialog window is returned, so lookups cover the whole dialog
		// content.
		return tnc[0].getDialog().getWindow().getDecorView();
	}

	/** Waits for a notice dialog with the message (other notices, such as the push question, may be open too). */
	static AlertDialog dialogSaying(Activity activity, String message) {
		AlertDialog[] found = new AlertDialog[1];
		waitFor("a dialog saying " + message, () -> {
			for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
				// Only dialog fragments whose dialog is an AlertDialog are searched, since other
				// notices may be open at the same time.
				if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() instanceof AlertDialog) {
					AlertDialog dialog = (AlertDialog) ((DialogFragment) f).getDialog();
					TextView text = dialog.findViewById(android.R.id.message);
					// The message view must exist and its text must equal the message exactly; if
					// several match, the last one found is kept.
					if (text != null && message.contentEquals(text.getText())) {
						found[0] = dialog;
					}
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Runs the action and returns the status it ends the process with (the exit is stopped here), or fails if it does not. */
	@SuppressWarnings("removal")
	private static int exitStatus(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		int[] status = {-1};
		// The empty checkPermission lets every other permission pass, including putting the
		// earlier manager back in finally, so only exits are refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				// The code is recorded before the exception, so the status survives the aborted
				// exit.
				status[0] = code;
				// Throwing stops System.exit from ending the JVM; the exception then climbs out of
				// the app code to the catch below.
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
			// Idling runs anything the action posted, because the exit may happen in a later
			// main-looper task and not inside the click.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			// the process would have ended here
		} finally {
			System.setSecurityManager(before);
		}
		// The status stays at -1 unless checkExit ran, which means the action never tried to exit.
		assertTrue("the app ended", status[0] >= 0);
		return status[0];
	}
}
