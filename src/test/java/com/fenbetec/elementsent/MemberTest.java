/*
 * Tests the member account against the test server: logging in through the Login screen, logging
 * in again from stored keys, ending the session, running with the server down, the forgot-password
 * page, forced password change, the profile, switching programme, logging out, setting a passcode,
 * first-run questions, and unit rules for messages, hashing, keys, passcode and expiry.
 * MemberManager keeps the member in static fields, so each test starts as a guest, and
 * forgetMemberInMemory nulls two of those fields through reflection so that only stored
 * preferences remain. Helpers fill in the login form, wait for a tagged dialog, read its message
 * argument and confirm it, tap passcode digits, and end a session on the server.
 */
package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.ui.activity.ChangePasswordActivity;
import com.fenbetec.elementsent.ui.activity.LoginActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.RedeemEVoucherPasscodeActivity;
import com.fenbetec.elementsent.ui.activity.RewardsDetailActivity;
import com.fenbetec.elementsent.ui.activity.SetPasscodeActivity;
import com.fenbetec.elementsent.ui.activity.SetPasscodeReminderActivity;
import com.fenbetec.elementsent.ui.activity.SetPasscodeSuccessActivity;
import com.fenbetec.elementsent.ui.activity.SetPasscodeTouchIDSuccessActivity;
import com.fenbetec.elementsent.ui.activity.SettingActivity;
import com.fenbetec.elementsent.ui.activity.SplashActivity;
import com.fenbetec.elementsent.ui.activity.UserProfileActivity;
import com.fenbetec.elementsent.ui.activity.WebViewActivity;
import com.fenbetec.elementsent.utils.ApiManager;
import com.fenbetec.elementsent.utils.MD5Util;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.XOREncryption;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

/** J04, J09-J16: the member account. */
public class MemberTest extends AppTest {

	/** MemberManager keeps the member in static fields, which outlive a test in the same sandbox. */
	@Before
	public void startAsGuest() {
		MemberManager.clearMemberLoginPreference(app());
	}

	/**
	 * Only taps login and returns; callers wait for the screen that follows or for the error that
	 * is shown.
	 */
	private static LoginActivity loginWith(String email, String password) {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.et_username)).setText(email);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		tap(login.findViewById(R.id.btn_login));
		return login;
	}

	private static String className(Intent intent) {
		// Works only for an intent with an explicit component, as the app's screen starts are.
		return intent.getComponent().getClassName();
	}

	/** The notice/retry dialog the screen shows, once it is up. */
	static DialogFragment dialog(FragmentActivity activity, String tag) {
		// Unlike KeeweeTest.dialog, this waits only for the tagged fragment to exist, not for it
		// to be resumed with a view.
		DialogFragment[] found = new DialogFragment[1];
		waitFor("the " + tag + " dialog", () -> (found[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null);
		return found[0];
	}

	private static String message(DialogFragment dialog) {
		// Reads the text from the dialog's arguments rather than from its views, so it works
		// before the dialog has drawn.
		return dialog.getArguments().getString("message");
	}

	private static void confirm(DialogFragment dialog) {
		// Assumes the fragment's dialog is an AlertDialog; tapping its positive button runs the
		// app's confirm action.
		tap(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** As after the app's process restarts: only what is stored remains. */
	private static void forgetMemberInMemory() throws Exception {
		// Nulling both statics makes MemberManager rebuild the member and programme from what is
		// stored; reflection fails here if either field is renamed.
		for (String name : new String[] {"mMemberMap", "currentMemProgram"}) {
			Field f = MemberManager.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	private static int autoLogin() {
		// Zero means no answer yet, so the wait relies on each answer's what being non-zero.
		int[] result = {0};
		// The handler is bound to the main looper, so the answer is handled on the same thread the
		// test reads it from.
		MemberManager.autoLogin(app(), NetworkManager.getInstance(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				result[0] = msg.what;
			}
		});
		waitFor("the auto-login answer", () -> result[0] != 0);
		return result[0];
	}

	private static void keys(Activity activity, String digits) {
		// Indexed by digit, so c - '0' picks the key: for "135790" it taps 1, 3, 5, 7, 9 and then
		// 0.
		int[] ids = {R.id.btn_set_passcode_0, R.id.btn_set_passcode_1, R.id.btn_set_passcode_2, R.id.btn_set_passcode_3,
				R.id.btn_set_passcode_4, R.id.btn_set_passcode_5, R.id.btn_set_passcode_6, R.id.btn_set_passcode_7,
				R.id.btn_set_passcode_8, R.id.btn_set_passcode_9};
		for (char c : digits.toCharArray()) {
			tap(activity.findViewById(ids[c - '0']));
		}
	}

	// ---- jobs ----

	@Test
	public void logInGoesToMainAsTheMember() {
		LoginActivity login = loginWith("ben.wong@example.com", "Elements#2");
		Activity main = next(login);
		assertTrue(main instanceof MainActivity);
		assertEquals("E10000002", MemberManager.getMember(app()).getMemberid());
		assertEquals("ben.wong@example.com", PreferenceUtil2.getEmail(app()));
		assertTrue(PreferenceUtil2.isLastRegisterDeviceSuccess(app()));
		Member ben = MemberManager.getMember(app());
		// The member card fills in after Main starts, so the test waits for the name in the
		// current language before checking the other fields.
		waitFor("the member card", () -> text(main, R.id.tv_member_name).equals(ben.getMemberName(PreferenceUtil2.getLanguage(app()))));
		assertEquals(ben.getMemcode(), text(main, R.id.tv_member_id).trim());
		// The points total is shown with a thousands separator.
		assertEquals("50,000", text(main, R.id.tv_member_total));
		assertEquals(ben.getValiduntilWithFormat(), text(main, R.id.tv_member_until).trim());
	}

	@Test
	public void logInRefusesBadInputAndShowsTheServersReasons() {
		// With both fields empty the screen shows the empty-email message itself, without asking
		// the server.
		LoginActivity login = loginWith("", "");
		TextView emailError = login.findViewById(R.id.labUserNameErrorMsg);
		assertEquals(login.getString(R.string.login_empty_email_msg), emailError.getText().toString());

		((EditText) login.findViewById(R.id.et_username)).setText("ben.wong@example");
		((EditText) login.findViewById(R.id.et_password)).setText("Elements#2");
		tap(login.findViewById(R.id.btn_login));
		// An address with no domain ending gets the same message as a wrong email or password, in
		// the email label.
		assertEquals(login.getString(R.string.login_err_email_pwd_err), emailError.getText().toString());

		((EditText) login.findViewById(R.id.et_username)).setText("ben.wong@example.com");
		((EditText) login.findViewById(R.id.et_password)).setText("wrong");
		tap(login.findViewById(R.id.btn_login));
		TextView pwdError = login.findViewById(R.id.labPwErrorMsg);
		// A wrong password comes back from the server, so the message appears in the password
		// label only after a wait.
		waitFor("the wrong password message", () -> login.getString(R.string.login_err_email_pwd_err).equals(pwdError.getText().toString())
				&& pwdError.getVisibility() == View.VISIBLE);
		assertFalse(MemberManager.isLogined());

		LoginActivity expired = loginWith("eric.lam@example.com", "Elements#5");
		// Expired and suspended accounts get a force_retry dialog rather than a label message, and
		// neither is logged in.
		assertEquals(expired.getString(R.string.login_err_account_expired), message(dialog(expired, "force_retry")));
		LoginActivity suspended = loginWith("fiona.ng@example.com", "Elements#6");
		assertEquals(suspended.getString(R.string.login_err_account_suspended), message(dialog(suspended, "force_retry")));
		assertFalse(MemberManager.isLogined());
	}

	@Test
	public void storedKeysLogInAgainAfterRestartAndSessionEndLogsOut() throws Exception {
		assertEquals(MemberManager.LOGIN_SUCCESS, login("ben.wong@example.com", "Elements#2"));
		// Login stored the keys; clearing memory and running auto-login proves the stored keys
		// alone are enough.
		forgetMemberInMemory();
		assertEquals(MemberManager.LOGIN_SUCCESS, autoLogin());
		assertEquals("E10000002", MemberManager.getMember(app()).getMemberid());
		// a stored programme that the member no longer holds gives way to the one the server gives
		PreferenceUtil2.setMemberProgram(app(), MemberManager.MEMBER_PROGRAM.FOE);
		forgetMemberInMemory();
		assertEquals(MemberManager.LOGIN_SUCCESS, autoLogin());
		assertEquals(MemberManager.MEMBER_PROGRAM.ELE_CLUB, MemberManager.getCurrentMemProgram(app()));

		// the session ends on the server (as when logged in elsewhere); the next member call answers 19
		endSession(MemberManager.getMember(app()));

		// The profile's member call gets status 19, so the screen shows the session-key notice.
		UserProfileActivity profile = launch(UserProfileActivity.class, new Intent());
		DialogFragment notice = dialog(profile, "notice");
		assertEquals(profile.getString(R.string.login_err_session_key), message(notice));
		confirm(notice);
		// Confirming the notice starts Main and logs out, which also resets the stored programme
		// to non-member.
		assertEquals(MainActivity.class.getName(), className(started(profile)));
		waitFor("the member to be logged out", () -> !MemberManager.isLogined());
		assertEquals(MemberManager.MEMBER_PROGRAM.NON_MEMBER, PreferenceUtil2.getMemberProgram(app()));
	}

	@Test
	public void withTheServerDownTheStoredMemberIsUsedAndTheErrorShownLater() throws Exception {
		assertEquals(MemberManager.LOGIN_SUCCESS, login("ben.wong@example.com", "Elements#2"));
		PreferenceUtil2.setTncStatus(app(), PreferenceUtil2.TNC_AGREED);
		forgetMemberInMemory();
		// The server stays down for the whole start, and the finally block brings it back even if
		// an assertion fails.
		server.setDown(true);
		try {
			Activity login = next(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
			assertTrue(login instanceof LoginActivity);
			Activity main = next(login);
			assertTrue(main instanceof MainActivity);
			assertEquals("E10000002", MemberManager.getMember(app()).getMemberid());
			// Main still opens as the stored member and shows the server error dialog afterwards.
			StartTest.dialogSaying(main, main.getString(R.string.network_error_server));
		} finally {
			server.setDown(false);
		}
	}

	@Test
	public void forgotPasswordOpensThePageForTheLanguageWithRetryOnlyAfterAFailedLoad() {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		tap(login.findViewById(R.id.txt_forget));
		Activity web = next(login);
		assertTrue(web instanceof WebViewActivity);
		// The forgot link opens the web screen with the page address for the current language.
		assertEquals(ApiManager.getForgetPwdUrl(PreferenceUtil2.getLanguage(app())), web.getIntent().getStringExtra("BUNDLE_KEY_WEBVIEW_URL"));
		TextView retry = web.findViewById(R.id.tv_retry);
		assertFalse("no retry while the page loads", retry.isShown());
		WebView page = web.findViewById(R.id.newWebview);
		// A load failure is simulated through the shadow's WebViewClient, then the looper is idled
		// so the posted change to the retry label runs.
		shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "offline", page.getUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(retry.isShown());
		assertEquals(web.getString(R.string.network_error_client), retry.getText().toString());
		// Tapping the refresh layout reloads the page; one second of looper time lets the retry
		// label hide again.
		tap(web.findViewById(R.id.refresh_layout));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse("the reload hides the retry", retry.isShown());
	}

	@Test
	public void forcedPasswordChange() {
		// leaving without a change logs out
		LoginActivity login = loginWith("david.ho@example.com", "Elements#4");
		// This account must change its password after logging in, so Login starts this screen;
		// setup runs it through to resumed.
		ActivityController<ChangePasswordActivity> left = Robolectric.buildActivity(ChangePasswordActivity.class, started(login)).setup();
		assertTrue(MemberManager.isLogined());
		tap(left.get().findViewById(R.id.imgClose));
		assertTrue(left.get().isFinishing());
		left.pause().stop().destroy();
		// Once the screen closed without a change has been destroyed, the member is logged out.
		assertFalse(MemberManager.isLogined());

		login = loginWith("david.ho@example.com", "Elements#4");
		Intent changeIntent = started(login);
		ChangePasswordActivity screen = launch(ChangePasswordActivity.class, changeIntent);
		EditText pwd = screen.findViewById(R.id.edt_password), again = screen.findViewById(R.id.edt_password_reconfirm);
		pwd.setText("Elements#44");
		again.setText("Elements#45");
		tap(screen.findViewById(R.id.btn_submit));
		DialogFragment notice = dialog(screen, "notice");
		// Two different passwords give the not-match notice, which must be confirmed before the
		// next try.
		assertEquals(screen.getString(R.string.change_pwd_err_not_match), message(notice));
		confirm(notice);
		again.setText("");
		tap(screen.findViewById(R.id.btn_submit));
		// An empty confirmation field gives the password-error notice.
		assertEquals(screen.getString(R.string.login_err_pwd_err), message(dialog(screen, "notice")));
		confirm(dialog(screen, "notice"));

		again.setText("Elements#44");
		tap(screen.findViewById(R.id.btn_submit));
		waitFor("the change to be accepted", screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Robolectric does not hand the result back by itself, so it is passed to Login here,
		// which then starts Main.
		shadowOf(login).receiveResult(changeIntent, Activity.RESULT_OK, new Intent());
		assertEquals(MainActivity.class.getName(), className(started(login)));
		assertTrue(MemberManager.isLogined());
		// the server no longer asks for a change
		assertEquals(MemberManager.LOGIN_SUCCESS, login("david.ho@example.com", "Elements#4"));
	}

	@Test
	public void profileShowsTheMemberAndTheirProgress() {
		assertEquals(MemberManager.LOGIN_SUCCESS, login("ben.wong@example.com", "Elements#2"));
		Member ben = MemberManager.getMember(app());
		UserProfileActivity profile = launch(UserProfileActivity.class, new Intent());
		assertEquals(ben.getMemberName(PreferenceUtil2.getLanguage(app())), text(profile, R.id.labUserName));
		// The number and valid-until labels start with their own caption, so only the ending is
		// compared.
		assertTrue(text(profile, R.id.labMemberNumber).endsWith(ben.getMemcode()));
		assertTrue(text(profile, R.id.labValidUntil).endsWith(Member.getValiduntilWithFormat(ben.getValiduntil())));
		waitFor("the stage-gift strip", () -> "50,000".equals(text(profile, R.id.tv_point))
				&& ((ViewGroup) profile.findViewById(R.id.ll_gift)).getChildCount() > 0);
		// The strip and the tracker load after the screen opens, so the test waits for both.
		waitFor("the spending tracker", () -> !text(profile, R.id.tv_current_spending).isEmpty());

		// a reached gift opens its reward detail (rewards.db comes with the app's start)
		waitForDatabases("rewards.db");
		View[] reached = new View[1];
		// Only a gift the member has reached has a click listener; the first one found is tapped.
		waitFor("a reached gift", () -> (reached[0] = first(profile.findViewById(R.id.ll_gift), View::hasOnClickListeners)) != null);
		reached[0].performClick();
		assertEquals(RewardsDetailActivity.class.getName(), className(started(profile)));
	}

	@Test
	public void switchProgrammeReopensMainWithTheOtherProgramme() {
		assertEquals(MemberManager.LOGIN_SUCCESS, login("amy.chan@example.com", "Elements#1"));
		MemberManager.MEMBER_PROGRAM before = MemberManager.getCurrentMemProgram(app());
		UserProfileActivity profile = launch(UserProfileActivity.class, new Intent());
		tap(profile.findViewById(R.id.btnFriendsElements));
		Intent main = started(profile);
		assertEquals(MainActivity.class.getName(), className(main));
		// The profile's programme button restarts Main with a flag that asks it to switch
		// programme.
		assertTrue(main.getBooleanExtra(MainActivity.INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_FOE, false));
		MainActivity home = launch(MainActivity.class, main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("the switch", () -> MemberManager.getCurrentMemProgram(app()) != before);
		// After the switch Main shows the other programme's home fragment, chosen by the programme
		// before the switch.
		String homeTag = before == MemberManager.MEMBER_PROGRAM.ELE_CLUB ? "MemberInfoFoeFragment" : "MemberInfoFragment";
		waitFor("the other programme's home", () -> home.getSupportFragmentManager().findFragmentByTag(homeTag) != null
				&& home.getSupportFragmentManager().findFragmentByTag(homeTag).isVisible());
		assertEquals(before, MemberManager.getOtherMemberProgram());
		// The switch is also written to the stored programme.
		assertEquals(MemberManager.getCurrentMemProgram(app()), PreferenceUtil2.getMemberProgram(app()));
	}

	@Test
	public void logOutClearsTheMemberAndTellsTheServer() {
		assertEquals(MemberManager.LOGIN_SUCCESS, login("ben.wong@example.com", "Elements#2"));
		Member ben = MemberManager.getMember(app());
		UserProfileActivity profile = launch(UserProfileActivity.class, new Intent());
		// the profile refreshes the member (auto-login) behind its loading spinner first
		waitFor("the profile's refresh", () -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		tap(profile.findViewById(R.id.btnLogout));
		assertEquals(MainActivity.class.getName(), className(started(profile)));
		waitFor("the member to be logged out", () -> !MemberManager.isLogined());
		assertTrue(TextUtils.isEmpty(PreferenceUtil2.getEmail(app())));
		// Logging out leaves no stored keys and resets the programme.
		assertEquals(0, MemberManager.getKeys(app()).length);
		assertEquals(MemberManager.MEMBER_PROGRAM.NON_MEMBER, PreferenceUtil2.getMemberProgram(app()));
		// Ending the old session again answers 19 once the server has already ended it.
		waitFor("the server to end the session", () -> endSession(ben).contains("19"));
	}

	@Test
	public void setPasscodeTwiceThenFingerprintOnAHostWithoutOne() {
		assertEquals(MemberManager.LOGIN_SUCCESS, login("ben.wong@example.com", "Elements#2"));
		assertNull(MemberManager.getPasscode(app()));
		MainActivity main = launch(MainActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Main may start other screens first; the passcode reminder is picked out among them.
		SetPasscodeReminderActivity reminder = launch(SetPasscodeReminderActivity.class, startedScreen(main, SetPasscodeReminderActivity.class));
		assertFalse("the reminder says what to do", TextUtils.isEmpty(((TextView) reminder.findViewById(R.id.btn_setNew_passcode)).getText()));
		tap(reminder.findViewById(R.id.btn_setNew_passcode));
		SetPasscodeActivity set = (SetPasscodeActivity) next(reminder);
		keys(set, "135790");
		// A second entry that differs from the first shows an error, and no passcode is saved.
		keys(set, "135791");
		assertTrue(set.findViewById(R.id.set_passcode_error_view).isShown());
		assertNull(MemberManager.getPasscode(app()));
		// The same six digits twice save the passcode and move on to the success screen.
		keys(set, "246802");
		keys(set, "246802");
		assertTrue(MemberManager.checkPasscode(app(), "246802"));
		SetPasscodeSuccessActivity success = (SetPasscodeSuccessActivity) next(set);
		tap(success.findViewById(R.id.btn_set_passcode_enable_touchid));
		Intent result = started(success);
		assertEquals(SetPasscodeTouchIDSuccessActivity.class.getName(), className(result));
		assertTrue(result.getBooleanExtra("goSetting", false));
		// The host has no fingerprint reader, so the face/fingerprint setting stays off and the
		// next screen sends the user to system settings.
		assertFalse(MemberManager.getEgvFaceIdAuth(app()));
		SetPasscodeTouchIDSuccessActivity done = launch(SetPasscodeTouchIDSuccessActivity.class, result);
		tap(done.findViewById(R.id.btn_set_passcode_enable_touchid));
		assertEquals(android.provider.Settings.ACTION_SETTINGS, started(done).getAction());

		SettingActivity settings = launch(SettingActivity.class, new Intent());
		android.widget.ImageView toggle = settings.findViewById(R.id.tbEgvFaceId);
		tap(toggle);
		assertFalse(MemberManager.getEgvFaceIdAuth(app()));
		// On such a host the toggle stays off and is drawn at half alpha.
		assertEquals(128, toggle.getImageAlpha());
	}

	@Test
	public void pushQuestionOnFirstRunAndSettingsToggle() {
		// On first run Main asks about push first and then about in-mall messages, each in a
		// notice dialog.
		MainActivity main = launch(MainActivity.class, new Intent());
		DialogFragment push = dialog(main, "notice");
		assertEquals(main.getString(R.string.msg_ask_push), message(push));
		confirm(push);
		DialogFragment keewee = dialog(main, "notice");
		assertEquals(main.getString(R.string.msg_ask_keewee), message(keewee));
		confirm(keewee);
		assertTrue(PreferenceUtil2.isPushAccept(app()));
		// Accepting push registers the device with the server, which finishes later, so the test
		// waits for it.
		waitFor("the device registration", () -> PreferenceUtil2.isLastRegisterDeviceSuccess(app()));

		SettingActivity settings = launch(SettingActivity.class, new Intent());
		tap(settings.findViewById(R.id.tbPN));
		assertFalse(PreferenceUtil2.isPushAccept(app()));
	}

	// ---- rules ----

	@Test
	public void loginStatusesMapToTheAppsMessages() {
		// Each of these statuses maps to the same wrong email or password message.
		for (int status : new int[] {-3, -4, 3, 13, 10001, 10002}) {
			assertEquals(R.string.login_err_email_pwd_err, MemberManager.getLoginErrMsgResId(status));
		}
		assertEquals(R.string.login_err_account_expired, MemberManager.getLoginErrMsgResId(17));
		for (int status : new int[] {16, 10004, 10005}) {
			assertEquals(R.string.login_err_account_suspended, MemberManager.getLoginErrMsgResId(status));
		}
		assertEquals(R.string.login_err_session_key, MemberManager.getLoginErrMsgResId(19));
		assertEquals(R.string.login_err_pwd_err, MemberManager.getLoginErrMsgResId(20));
		assertEquals(R.string.change_pwd_err_oldpwd_equal_newpwd, MemberManager.getLoginErrMsgResId(21));
		// The two network failure codes map to the client and server error messages.
		assertEquals(R.string.network_error_client, MemberManager.getLoginErrMsgResId(MemberManager.LOGIN_NO_NETWORK));
		assertEquals(R.string.network_error_server, MemberManager.getLoginErrMsgResId(MemberManager.LOGIN_SERVER_ERR));
	}

	@Test
	public void passwordGoesAsMd5AndKeysAreStoredXorEncrypted() {
		// Checks the hash helper against a fixed digest for a short input.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5("abc"));
		assertEquals(MemberManager.LOGIN_SUCCESS, login("ben.wong@example.com", "Elements#2"));
		Member ben = MemberManager.getMember(app());
		String[] keys = MemberManager.getKeys(app());
		// The stored keys hold the member id first and the session key third.
		assertEquals(ben.getMemberid(), keys[0]);
		assertEquals(ben.getSessionkey(), keys[2]);
		// The stored value does not contain the session key as plain text.
		assertFalse(PreferenceUtil2.getKeyA(app()).contains(ben.getSessionkey()));
		// XOR with the same key twice returns the input.
		assertEquals("abc", XOREncryption.encryptDecrypt(XOREncryption.encryptDecrypt("abc", "k1"), "k1"));
	}

	@Test
	public void anotherAccountClearsThePasscode() {
		assertEquals(MemberManager.LOGIN_SUCCESS, login("ben.wong@example.com", "Elements#2"));
		MemberManager.savePasscode(app(), "123456");
		// Logging in again with the same account keeps the passcode.
		assertEquals(MemberManager.LOGIN_SUCCESS, login("ben.wong@example.com", "Elements#2"));
		assertTrue(MemberManager.checkPasscode(app(), "123456"));
		// Logging in with a different account clears it.
		assertEquals(MemberManager.LOGIN_SUCCESS, login("carmen.lee@example.com", "Elements#3"));
		assertNull(MemberManager.getPasscode(app()));
	}

	@Test
	public void expiredMembershipAgainstServerTime() {
		assertEquals(MemberManager.LOGIN_SUCCESS, login("carmen.lee@example.com", "Elements#3"));
		// The member's last update time stands for the server's current time in the expiry check.
		String now = MemberManager.getMember(app()).getLastupdatetime();
		assertTrue(MemberManager.isEleMemExpired(app(), now));
		assertEquals(MemberManager.LOGIN_SUCCESS, login("ben.wong@example.com", "Elements#2"));
		assertFalse(MemberManager.isEleMemExpired(app(), now));
	}

	@Test
	public void fiveWrongPasscodesResetItAndLogOut() {
		assertEquals(MemberManager.LOGIN_SUCCESS, login("ben.wong@example.com", "Elements#2"));
		MemberManager.savePasscode(app(), "246802");
		RedeemEVoucherPasscodeActivity passcode = launch(RedeemEVoucherPasscodeActivity.class, new Intent());
		// Four wrong entries leave the member logged in, and the error says one try is left.
		for (int i = 0; i < 4; i++) {
			keys(passcode, "111111");
		}
		assertTrue(MemberManager.isLogined());
		assertEquals(String.format(passcode.getString(R.string.passcode_incorrect_passcode_last), 1), text(passcode, R.id.tvSetPasscodeError));
		// The fifth wrong entry stores the reset marker as the passcode, logs out, and starts Main
		// with a flag to show the forced-logout message.
		keys(passcode, "111111");
		assertEquals(PreferenceUtil2.RESET_MEMBER_PASSCODE, MemberManager.getPasscode(app()));
		assertFalse(MemberManager.isLogined());
		Intent main = started(passcode);
		assertEquals(MainActivity.class.getName(), className(main));
		assertTrue(main.getBooleanExtra("INTENT_KEY_SHOW_PASSCODE_FORCE_LOGOUT_MESSAGE", false));
	}

	/** Waits for the activity to start a screen of the type, passing over others it starts first. */
	private static Intent startedScreen(Activity from, Class<? extends Activity> type) {
		Intent intent;
		do {
			// Each screen the activity starts that is not of the wanted type is skipped, and the
			// loop takes the next one.
			intent = started(from);
		} while (!type.getName().equals(className(intent)));
		return intent;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs the member's session out on the server; returns the server's answer. */
	private static String endSession(Member member) {
		// The logout call needs both the member id and the session key.
		MemberManager.MyRequestParams params = new MemberManager.MyRequestParams();
		params.put("memberid", member.getMemberid());
		params.put("sessionkey", member.getSessionkey());
		String[] answer = {null};
		// Success and failure both fill the answer, so the wait ends either way; on failure the
		// answer is the error's text.
		NetworkManager.getInstance().logout(app(), params, r -> answer[0] = r, e -> answer[0] = e.toString());
		waitFor("the logout answer", () -> answer[0] != null);
		return answer[0];
	}
}
