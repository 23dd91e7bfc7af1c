package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.fenbetec.elementsent.carpark.uicomponent.CustomIconGenerator;
import com.fenbetec.elementsent.carpark.view.CarParkFragment;
import com.fenbetec.elementsent.carpark.viewmodel.CarParkViewModel;
import com.fenbetec.elementsent.databinding.ActivityCarparkBinding;
import com.fenbetec.elementsent.ui.activity.CarParkTutorialActivity;
import com.fenbetec.elementsent.ui.activity.CarparkWebViewActivity;
import com.fenbetec.elementsent.ui.activity.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** J38-J40: the Car tab (car parks, smart parking, EV charging); J41: the Map tab (way-finding). */
public class CarParkTest extends AppTest {

	@Test
	public void mapTabWithWayFindingDisabledShowsTheAppsDialog() {
		MainActivity main = start();
		// the first launch also shows the app's tutorial
		org.robolectric.Shadows.shadowOf(main).clearNextStartedActivities();
		tap(main.findViewById(R.id.tabMap));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.disabled_elemap), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(1, main.getCurrentTabId());
	}

	@Test
	public void mapTabWithWayFindingEnabledOpensTheStorePage() {
		SplashActivity splash = acceptTerms();
		// the version data with way-finding switched on (the stub's seed has it off)
		app().getVersion().getWayFinding().setEnable(true);
		MainActivity main = (MainActivity) next(splash);
		// the first launch also shows the app's tutorial
		org.robolectric.Shadows.shadowOf(main).clearNextStartedActivities();
		tap(main.findViewById(R.id.tabMap));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.open_app_store_title), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] store = new Intent[1];
		// the tutorial of the first launch may come first
		waitFor("the store page", () -> (store[0] = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(store[0].getAction()));
		assertEquals(Intent.ACTION_VIEW, store[0].getAction());
		assertEquals("market://details?id=com.fenbetec.elements.map", store[0].getData().toString());
	}

	@Test
	public void carTabShowsTheCarParksWithTheServersVacancy() throws Exception {
		MainActivity main = start();
		// the server's vacancy follows the clock: the app's answer lies between these two
		JsonArray before = JsonParser.parseString(post("api/carpark_vacancy")).getAsJsonObject().getAsJsonArray("car_park");
		CarParkFragment carPark = openCarTab(main);
		ActivityCarparkBinding screen = binding(carPark);
		assertEquals("ELEMENTS Car Park", screen.cardTitle.getText().toString());
		assertEquals("Open 24 hours. Entrance on Austin Road West.", screen.cardSubtitle.getText().toString());
		// the tabs of the version data, one pager page each
		assertEquals(3, screen.tabs.getTabCount());
		assertEquals("Parking info", screen.tabs.getTabAt(0).getText().toString());
		assertEquals(3, screen.carparkPage.getAdapter().getCount());
		assertEquals(0, screen.carparkPage.getCurrentItem());
		// one marker per car park carrying the server's hourly vacancy (the map itself never calls back here)
		JsonArray vacancy = JsonParser.parseString(post("api/carpark_vacancy")).getAsJsonObject().getAsJsonArray("car_park");
		List<CustomIconGenerator> markers = ViewModelProviders.of(carPark).get(CarParkViewModel.class).getCarParkMarker();
		assertEquals(2, markers.size());
		assertEquals("Car Park 1 (B1)", markers.get(0).getTitle());
		for (int i = 0; i < 2; i++) {
			String then = hourly(before, i), now = hourly(vacancy, i);
			assertTrue(markers.get(i).getNumber() + " is " + then + " or " + now, markers.get(i).getNumber().equals(then) || markers.get(i).getNumber().equals(now));
		}
		assertEquals(22.3043, markers.get(1).getLatLng().latitude, 1e-6);
	}

	@Test
	public void octopusButtonAfterTheTutorialOpensSmartParkingWithTheComputedMemberData() {
		MainActivity main = start();
		CarParkFragment carPark = openCarTab(main);
		// a member's first visit: the tutorial is started (request 3000)
		Intent tutorial = waitForStarted(main, CarParkTutorialActivity.class);
		tap(binding(carPark).octopus);
		// the click waits for the tutorial; closing it replays the click
		assertTrue(CarParkFragment.isClickOctopus);
		// the tutorial is looked at for a while (the replayed click must not fall within 300 ms of the tap)
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		org.robolectric.Shadows.shadowOf(main).receiveResult(tutorial, CarParkTutorialActivity.CARPARK_RESULT_CODE,
				new Intent().putExtra("IS_CLICK_OCTOPUS", true));
		Intent web = waitForStarted(main, CarparkWebViewActivity.class);
		assertEquals("http://127.0.0.1:18080/tnc/carpark_eng.html?locale=en-hk", web.getStringExtra("BUNDLE_KEY_WEBVIEW_URL"));
		HashMap<?, ?> header = (HashMap<?, ?>) web.getSerializableExtra("BUNDLE_KEY_HEADER_PARAMETER");
		assertTrue(header.containsKey("App-Version"));
		// the app's private key is a placeholder, so the server's key cannot be decrypted and the data stays unencrypted: null
		assertTrue(header.containsKey("data"));
		assertNull(header.get("data"));
		assertFalse(CarParkFragment.isClickOctopus);
		launch(CarparkWebViewActivity.class, web);
	}

	@Test
	public void evChargingOpensTheConfiguredPage() {
		MainActivity main = start();
		CarParkFragment carPark = openCarTab(main);
		assertEquals("EV charging", binding(carPark).tvEvCharge.getText().toString());
		tap(binding(carPark).evCharge);
		Intent web = waitForStarted(main, WebViewActivity.class);
		assertEquals("http://127.0.0.1:18080/tnc/ev_charge_eng.html", web.getStringExtra("BUNDLE_KEY_WEBVIEW_URL"));
		assertEquals("EV charging", web.getStringExtra("BUNDLE_KEY_WEBVIEW_TITLE"));
	}

	@Test
	public void carParkTutorialIsShownOncePerMember() {
		MainActivity main = start();
		openCarTab(main);
		waitForStarted(main, CarParkTutorialActivity.class);
		tap(main.findViewById(R.id.tabHome));
		org.robolectric.Shadows.shadowOf(main).clearNextStartedActivities();
		openCarTab(main);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		Intent started;
		while ((started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null) {
			assertFalse(CarParkTutorialActivity.class.getName().equals(started.getComponent().getClassName()));
		}
	}

	@Test
	public void octopusButtonAsksAGuestToLogIn() {
		MainActivity main = start();
		CarParkFragment carPark = openCarTab(main);
		waitForStarted(main, CarParkTutorialActivity.class);
		// the member logs out (as the app's logout does) and comes back to the car park
		com.fenbetec.elementsent.utils.MemberManager.clearMemberLoginPreference(main);
		tap(binding(carPark).octopus);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.carpark_login_title), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForStarted(main, com.fenbetec.elementsent.ui.activity.LoginActivity.class);
	}

	@Test
	public void carParkTermsAndInfoPopupsShowTheVersionData() {
		MainActivity main = start();
		CarParkFragment carPark = openCarTab(main);
		// terms of the shown tab -> CarParkPopUpTNCActivity
		Object page = ((androidx.fragment.app.FragmentStatePagerAdapter) binding(carPark).carparkPage.getAdapter()).getItem(0);
		tap(((com.fenbetec.elementsent.databinding.TabItemViewCarparkHolderBinding) field(page, "mBinding")).containerTac);
		Intent terms = waitForStarted(main, com.fenbetec.elementsent.carpark.view.CarParkPopUpTNCActivity.class);
		Activity tnc = launch(com.fenbetec.elementsent.carpark.view.CarParkPopUpTNCActivity.class, terms);
		com.fenbetec.elementsent.databinding.ActivityCarparkTncPopupBinding tncScreen = (com.fenbetec.elementsent.databinding.ActivityCarparkTncPopupBinding) field(tnc, "mBinding");
		assertEquals("Parking info", tncScreen.tabTitle.getText().toString());
		assertEquals("Rates may change without notice.", tncScreen.tvTacMessage.getText().toString());
		// info: the card title opens the pop-up after a map snapshot, which never comes here; the pop-up with the extra the app passes
		Intent info = new Intent(main, com.fenbetec.elementsent.carpark.view.CarParkPopUpInfoActivity.class)
				.putExtra("CarParkResponse", ViewModelProviders.of(carPark).get(CarParkViewModel.class).getCarParkResponse());
		Activity popup = launch(com.fenbetec.elementsent.carpark.view.CarParkPopUpInfoActivity.class, info);
		com.fenbetec.elementsent.databinding.ActivityCarparkPopupBinding infoScreen = (com.fenbetec.elementsent.databinding.ActivityCarparkPopupBinding) field(popup, "mBinding");
		assertEquals("ELEMENTS Car Park", infoScreen.cardTitle.getText().toString());
		assertTrue(infoScreen.cardRecyclerview.getAdapter().getItemCount() > 0);
	}

	private static Object field(Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static String hourly(JsonArray vacancy, int i) {
		return vacancy.get(i).getAsJsonObject().getAsJsonObject("vehicle_type").getAsJsonObject("P").getAsJsonObject("service_category")
				.getAsJsonObject("hourly").get("vacancy").getAsString();
	}

	private static CarParkFragment openCarTab(MainActivity main) {
		tap(main.findViewById(R.id.tabCar));
		waitFor("the car park screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.frame_body) instanceof CarParkFragment);
		CarParkFragment carPark = (CarParkFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_body);
		waitFor("the vacancy and the smart parking config", () -> ViewModelProviders.of(carPark).get(CarParkViewModel.class).getCarParkMarker() != null
				&& binding(carPark).tvOctopus.getText().length() > 0);
		// the screen is laid out (the pager makes its pages on layout)
		layOut(main.getWindow().getDecorView());
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		return carPark;
	}

	/** Waits for the given screen to be started, skipping others (the app's first-launch tutorial). */
	private static Intent waitForStarted(MainActivity main, Class<?> type) {
		Intent[] started = new Intent[1];
		waitFor(type.getSimpleName(), () -> {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return (started[0] = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null
					&& started[0].getComponent() != null && type.getName().equals(started[0].getComponent().getClassName());
		});
		return started[0];
	}

	private static String post(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.BASE_URL + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.getOutputStream().close();
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The car park screen's binding, as the fragment holds it. */
	private static ActivityCarparkBinding binding(CarParkFragment fragment) {
		try {
			java.lang.reflect.Field field = CarParkFragment.class.getDeclaredField("mBinding");
			field.setAccessible(true);
			return (ActivityCarparkBinding) field.get(fragment);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private MainActivity start() {
		return (MainActivity) next(acceptTerms());
	}

	/** The app's start: the terms are accepted and the databases downloaded; a member is logged in. */
	private SplashActivity acceptTerms() {
		SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		StartTest.agreeToTerms(splash);
		waitForDatabases("shop.db");
		login("amy.chan@example.com", "Elements#1");
		return splash;
	}
}
