/*
 * Drives the settings screen and the contact form through Robolectric as a user would. Each test
 * signs a member in or clears the member state, opens settings, taps rows and checks the stored
 * language, loaded pages, started intents, dialogs and the clipboard. The helpers chain together:
 * openContactUs goes through openSettings, and openSettings runs loadVersion before every launch,
 * so values taken from the version data, such as the non-member hotline, exist before any screen
 * opens. Form messages are read through notice, which also dismisses each one so that the next
 * submit's notice can be found under the same tag.
 */
package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbetec.elementsent.model.Version;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.ui.activity.ContactUsActivity;
import com.fenbetec.elementsent.ui.activity.SettingActivity;
import com.fenbetec.elementsent.ui.activity.TncActivity;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J44-J47: settings and support. */
public class SettingsTest extends AppTest {

	/** Loads the version data as the splash does. */
	private static Version loadVersion() {
		// A one-element array lets the callback lambda store the result, because a local captured
		// by a lambda must be effectively final.
		Version[] version = new Version[1];
		// The error callback does nothing, so a failed request leaves the slot null and the
		// waitFor condition below stays false.
		NetworkManager.getInstance().getVersionInfo(app(), null, v -> version[0] = v, e -> { });
		waitFor("the version data", () -> version[0] != null);
		app().setVersion(version[0]);
		return version[0];
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) {
		try {
			// getDeclaredField searches only the runtime class itself, so a field declared in a
			// superclass is not found; the resulting exception is rethrown as an AssertionError
			// that fails the test.
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A guest: no member signed in (the member state is kept in statics across tests). */
	private static void guest() {
		com.fenbetec.elementsent.utils.MemberManager.clearMemberLoginPreference(app());
	}

	private static SettingActivity openSettings() {
		loadVersion();
		// loadVersion comes first so that settings, and the contact form opened from it, have the
		// version data the screens read.
		return launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
	}

	/** Settings' Contact us row. */
	private static ContactUsActivity openContactUs() {
		SettingActivity settings = openSettings();
		tap(settings.findViewById(R.id.tvContactUs));
		return (ContactUsActivity) next(settings);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void changeLanguage() {
		login("amy.chan@example.com", "Elements#1");
		SettingActivity settings = openSettings();
		tap(settings.findViewById(R.id.labLanguage));
		// The popup is read by reflection from a private field. The same object is tapped again
		// further down, so the test relies on the screen keeping this one PopupWindow.
		PopupWindow popup = field(settings, "languagePopupWindow");
		assertTrue(popup.isShowing());
		// Choosing Traditional Chinese must store zh_hk and relabel the open screen in place; the
		// header and the contact row are checked without relaunching.
		tap(popup.getContentView().findViewById(R.id.tvTC));
		assertEquals("zh_hk", PreferenceUtil2.getLanguage(app()));
		assertEquals("設定", text(settings, R.id.header_title));
		assertEquals("聯絡我們", text(settings, R.id.tvContactUs));

		tap(settings.findViewById(R.id.labLanguage));
		tap(popup.getContentView().findViewById(R.id.tvEN));
		assertEquals("en_us", PreferenceUtil2.getLanguage(app()));
		assertEquals("Settings", text(settings, R.id.header_title));
		assertEquals("English", text(settings, R.id.labLanguage));
	}

	@Test
	public void termsAndMemberOffers() {
		login("amy.chan@example.com", "Elements#1");
		SettingActivity settings = openSettings();
		tap(settings.findViewById(R.id.tvTOU));
		TncActivity tnc = (TncActivity) next(settings);
		android.webkit.WebView page = tnc.findViewById(R.id.webView);
		// The page must come from the local test server's tnc path. The loaded URL doubles as the
		// assertion message, so a failure shows what was actually loaded.
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/tnc/"));

		tap(settings.findViewById(R.id.tvReward));
		Intent offer = started(settings);
		assertEquals(com.fenbetec.elementsent.ui.activity.WebViewActivity.class.getName(), offer.getComponent().getClassName());
		// The extras are checked as one string, so the bundled English rewards page passes
		// whatever key holds it.
		assertTrue(String.valueOf(offer.getExtras()), String.valueOf(offer.getExtras()).contains("file:///android_asset/html/rewards_scheme_en.html"));
	}

	@Test
	public void termsFallBackToDownloadedThenAsset() throws Exception {
		guest();
		SettingActivity settings = openSettings();
		java.io.File downloaded = new java.io.File(app().getFilesDir(), "app_tc_en.html");
		// Removing any copy left by an earlier test makes the bundled asset the page that must
		// load.
		downloaded.delete();
		com.fenbetec.elementsent.utils.IntentUtils.showTncActivity(settings, "");
		TncActivity tnc = (TncActivity) next(settings);
		android.webkit.WebView page = tnc.findViewById(R.id.webView);
		assertEquals("file:///android_asset/html/app_tc_en.html", shadowOf(page).getLastLoadedUrl());

		// Once a downloaded copy exists in the files dir, the same call must prefer it and load it
		// by its file URL.
		java.nio.file.Files.write(downloaded.toPath(), "<html>terms</html>".getBytes());
		com.fenbetec.elementsent.utils.IntentUtils.showTncActivity(settings, "");
		tnc = (TncActivity) next(settings);
		page = tnc.findViewById(R.id.webView);
		assertEquals("file://" + downloaded.getAbsolutePath(), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void pushTokenShownAndCopied() {
		guest();
		SettingActivity settings = openSettings();
		// The registration id starts empty; the wait holds until FCMUtils reports a token, so the
		// dialog has one to show.
		waitFor("a token", () -> !new com.fenbetec.elementsent.fcm.FCMUtils(app(), null).getRegistrationId().isEmpty());
		settings.findViewById(R.id.tvVersion).performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String token = shadowOf(dialog).getMessage().toString();
		// The negative button is the one expected to copy; the clipboard's first item must then
		// equal the dialog's message.
		tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(token, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** The message of the notice dialog the screen shows, after it is dismissed. */
	private static String notice(androidx.fragment.app.FragmentActivity activity) {
		androidx.fragment.app.DialogFragment[] notice = new androidx.fragment.app.DialogFragment[1];
		// The assignment inside the condition keeps the fragment the wait found, so the dialog is
		// read from that same object.
		waitFor("the notice", () -> (notice[0] = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("notice")) != null);
		AlertDialog dialog = (AlertDialog) notice[0].getDialog();
		String message = shadowOf(dialog).getMessage().toString();
		tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// Idling runs the dismissal on the main looper, so the old notice is gone before the next
		// submit and cannot be matched again by tag.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return message;
	}

	private static void fill(android.app.Activity form, String name, String phone, String email, String message) {
		((android.widget.EditText) form.findViewById(R.id.etName)).setText(name);
		((android.widget.EditText) form.findViewById(R.id.etPhone)).setText(phone);
		((android.widget.EditText) form.findViewById(R.id.etEmail)).setText(email);
		((android.widget.EditText) form.findViewById(R.id.etMsg)).setText(message);
	}

	@Test
	public void contactUs() {
		guest();
		ContactUsActivity form = openContactUs();
		fill(form, "Tom", "91234567", "tom@example.com", "Where is the car park?");
		tap(form.findViewById(R.id.btnSubmit));
		assertEquals(form.getString(R.string.contact_us_result_success), notice(form));

		tap(form.findViewById(R.id.layoutHotline));
		// The hotline asks for confirmation first; only its positive button leads to the call
		// intent.
		tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		Intent call = started(form);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// With no member signed in, the number dialled is the non-member hotline from the version
		// data that openSettings loaded.
		assertEquals("tel:" + app().getVersion().getHotline_nonmem(), call.getDataString());
	}

	@Test
	public void contactFormChecksEachField() {
		guest();
		ContactUsActivity form = openContactUs();
		// Each fill below breaks exactly one field, in the order name, phone, email, message, so
		// each notice names the check that caught it.
		fill(form, "", "91234567", "tom@example.com", "Hi");
		tap(form.findViewById(R.id.btnSubmit));
		assertEquals(form.getString(R.string.contactus_empty_name), notice(form));
		// Seven digits, against the eight of 91234567, must be refused.
		fill(form, "Tom", "9123456", "tom@example.com", "Hi");
		tap(form.findViewById(R.id.btnSubmit));
		assertEquals(form.getString(R.string.contactus_invaild_phone), notice(form));
		// An address with nothing after a dot in its domain must be refused.
		fill(form, "Tom", "91234567", "tom@example", "Hi");
		tap(form.findViewById(R.id.btnSubmit));
		assertEquals(form.getString(R.string.contactus_invaild_email), notice(form));
		fill(form, "Tom", "91234567", "tom@example.com", "");
		tap(form.findViewById(R.id.btnSubmit));
		assertEquals(form.getString(R.string.msg_input_content), notice(form));
	}

	@Test
	public void memberEnquiryNeedsTypeFromTierList() {
		login("amy.chan@example.com", "Elements#1");
		ContactUsActivity form = openContactUs();
		android.widget.Spinner types = form.findViewById(R.id.spinner);
		// The spinner offers exactly one entry per item of the contact_us_type array.
		assertEquals(form.getResources().getStringArray(R.array.contact_us_type).length, types.getAdapter().getCount());
		assertTrue("the platinum hotline", form.findViewById(R.id.layoutDiamondHotline).isShown());
		((android.widget.EditText) form.findViewById(R.id.etMsg)).setText("Parking question");
		tap(form.findViewById(R.id.btnSubmit));
		// With the spinner still on its first entry, the submit stops at the select-a-category
		// notice even though the message is filled in.
		assertEquals(form.getString(R.string.msg_select_cat), notice(form));
		types.setSelection(1);
		// Idling lets the new selection reach the spinner's listener before the second submit.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		tap(form.findViewById(R.id.btnSubmit));
		assertEquals(form.getString(R.string.contact_us_result_success), notice(form));
	}
}
