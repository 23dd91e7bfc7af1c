/*
 * Drives the app's beacon zone handling end to end against the test server and checks what each
 * zone visit shows and changes. A test reaches a Main screen, tells the app that a beacon zone was
 * detected, waits for the dialog it shows under a known tag, taps it, and compares server counts
 * (read messages, coupons, collected stamps) with their values before the visit. Calling
 * forceOutZone between detections makes the next detection count as a new entry. The helpers wait
 * for dialogs by tag or by type, count empty results through a local broadcast receiver, and open
 * the stamp card screen with a given StampCard.
 */
package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbetec.elementsent.model.StampCard;
import com.fenbetec.elementsent.network.NetworkManager;

import com.fenbetec.elementsent.ui.activity.LoginActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.RewardsActivity;
import com.fenbetec.elementsent.ui.activity.RewardsGiftReservedPopUpActivity;
import com.fenbetec.elementsent.ui.activity.SplashActivity;
import com.fenbetec.elementsent.ui.activity.TreasureHuntActivity;
import com.fenbetec.elementsent.ui.dialog.KeeweeCouponDialog;
import com.fenbetec.elementsent.ui.dialog.KeeweeMessageDialog;
import com.fenbetec.elementsent.ui.dialog.KeeweeMessageWebviewDialog;
import com.fenbetec.elementsent.ui.dialog.TreasureHuntStampDetailDialog;
import com.fenbetec.elementsent.ui.dialog.TreasureHuntStampDialog;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J42-J43: in-mall proximity messages and coupons, and the treasure hunt, as the beacon host reports zones. */
public class KeeweeTest extends AppTest {

	/**
	 * Member id the server uses to count this member's coupons and read messages.
	 */
	static final String BEN = "E10000002";
	/** gary plays the treasure hunt in this class only. */
	static final String GARY = "E10000007";
	/** Beacon signals of the seed (messages.json keewee): 101 = Water zone (message, coupon, stamp ST2), 102 = Metal zone (stamp ST1), 104 = Fire zone (stamp ST3). */
	static final int WATER = 101, METAL = 102, FIRE = 104;

	/**
	 * Runs before every test, so each one starts with no remembered member and with in-mall
	 * messages switched on.
	 */
	@Before
	public void newProcess() {
		// Without this, a member stored by an earlier test would be logged in when memberMain's
		// Splash screen starts.
		MemberManager.clearMemberLoginPreference(app());
		// the user accepted in-mall messages when asked (BaseActivity.askKeewee)
		PreferenceUtil2.setKeeweeStatus(app(), 1);
	}

	@Test
	public void zoneMessageAndCouponShowAndLeadToMyGifts() {
		FragmentActivity main = memberMain("ben.wong@example.com", "Elements#2");
		// The test records these counts first and then checks that each rises by exactly one, not
		// that it reaches a fixed value.
		int coupons = server.eCouponCount(BEN), read = server.keeweeReadCount(BEN);
		app().onDetectStarbeacon(WATER);
		// The Water zone's message dialog appears under this tag once the detection is handled.
		DialogFragment message = dialog(main, "keeweeK2001");
		assertEquals("Welcome to the Water zone", ((TextView) message.getView().findViewById(R.id.tvTitle)).getText().toString());
		// The right button reports the message as read, so the test waits for the server's read
		// count to rise by one.
		tap(message.getView().findViewById(R.id.btn_right));
		waitFor("the message marked read", () -> server.keeweeReadCount(BEN) == read + 1);

		// After the message, the zone's coupon dialog shows; by the time it is up, the server
		// already holds one more coupon for the member.
		DialogFragment coupon = dialog(main, "keewee_coupon_KS101");
		assertEquals(coupons + 1, server.eCouponCount(BEN));
		tap(coupon.getView().findViewById(R.id.view_btn));
		// The coupon's view button opens Rewards with a flag that selects the member's own gift
		// coupons.
		Intent gifts = StartTest.startedOf(main, RewardsActivity.class);
		assertTrue(gifts.getBooleanExtra("INTNET_KEY_GO_MYGIFT_COUPON", false));
	}

	@Test
	public void stampsCollectOntoTheCardAndAFullCardBecomesACoupon() {
		FragmentActivity main = memberMain("gary.tse@example.com", "Elements#7");
		int collected = server.collectedStampCount(GARY);
		app().onDetectStarbeacon(METAL);
		// Tapping collect sends the Metal stamp to the server and makes Main start the stamp card
		// screen, which is then launched from that intent.
		tap(dialog(main, "TreasureHuntStampDialog").getView().findViewById(R.id.btnCollect));
		waitFor("the stamp on the server", () -> server.collectedStampCount(GARY) == collected + 1);
		TreasureHuntActivity card = launch(TreasureHuntActivity.class, StartTest.startedOf(main, TreasureHuntActivity.class));
		ViewGroup stamps = card.findViewById(R.id.layout_stampsList);
		// The first row's first stamp is Metal; the detail dialog's title confirms this.
		View metal = ((ViewGroup) stamps.getChildAt(0)).getChildAt(0);
		tap(metal);
		TreasureHuntStampDetailDialog detail = (TreasureHuntStampDetailDialog) shown(card, TreasureHuntStampDetailDialog.class);
		assertEquals("Metal", ((TextView) detail.getView().findViewById(R.id.tvBadgeTitle)).getText().toString());
		tap(detail.getView().findViewById(R.id.layoutBadgeButtonDone));

		// The card needs three stamps, and Metal is already collected, so the Fire and Water
		// stamps are collected here on the open card screen.
		for (int zone : new int[] {FIRE, WATER}) {
			// Leaving the zone first makes the next detection a fresh entry, so the app shows a
			// new stamp dialog.
			app().forceOutZone();
			int before = server.collectedStampCount(GARY);
			app().onDetectStarbeacon(zone);
			tap(dialog(card, "TreasureHuntStampDialog").getView().findViewById(R.id.btnCollect));
			// the app closes the dialog on the server's answer; the next zone's dialog is a new one
			waitFor("the stamp on the server and its dialog closed", () -> server.collectedStampCount(GARY) == before + 1
					&& card.getSupportFragmentManager().findFragmentByTag("TreasureHuntStampDialog") == null);
		}
		// The get-coupon button is shown only once the card holds all three stamps.
		Button getCoupon = card.findViewById(R.id.btn_getCoupon);
		waitFor("the full card", getCoupon::isShown);
		int coupons = server.eCouponCount(GARY);
		tap(getCoupon);
		// Redeeming the full card opens the reserved-gift pop-up and adds one coupon on the
		// server.
		StartTest.startedOf(card, RewardsGiftReservedPopUpActivity.class);
		assertEquals(coupons + 1, server.eCouponCount(GARY));

		// made again by the system (as after a rotation), a stamp's dialog still shows its stamp
		TreasureHuntActivity again = launch(TreasureHuntActivity.class, card.getIntent());
		tap(((ViewGroup) ((ViewGroup) again.findViewById(R.id.layout_stampsList)).getChildAt(0)).getChildAt(0));
		shown(again, TreasureHuntStampDetailDialog.class);
		// After recreate the restored detail dialog must still carry its stamp, so its title is
		// read again.
		Fragment restored = shown(recreate(again), TreasureHuntStampDetailDialog.class);
		assertEquals("Metal", ((TextView) restored.getView().findViewById(R.id.tvBadgeTitle)).getText().toString());
	}

	@Test
	public void eachResultShowsTheDialogOfItsTypeAndAnEmptyOneNothing() {
		// A guest Main screen, with no member logged in.
		FragmentActivity main = (FragmentActivity) StartTest.guestMain(null);
		// The receiver is registered before the detection so the empty-result broadcast is not
		// missed.
		int[] empty = emptyResults();
		app().onDetectStarbeacon(FIRE);
		// For this guest the Fire zone's result is empty: the broadcast arrives and no keewee
		// dialog is shown.
		waitFor("the empty result", () -> empty[0] == 1);
		assertTrue(keeweeDialogs(main).isEmpty());

		app().forceOutZone();
		app().onDetectStarbeacon(METAL);
		// For a guest the Metal zone answers with the message dialog tagged keeweeK2002, which
		// must be the webview kind.
		assertTrue(dialog(main, "keeweeK2002") instanceof KeeweeMessageWebviewDialog);
	}

	@Test
	public void leavingTheZoneClosesTheStampDialogAndEndsThePeriod() {
		FragmentActivity main = memberMain("ben.wong@example.com", "Elements#2");
		int collected = server.collectedStampCount(BEN);
		app().onDetectStarbeacon(FIRE);
		dialog(main, "TreasureHuntStampDialog");
		// Leaving the zone closes the open stamp dialog without collecting the stamp.
		app().forceOutZone();
		waitFor("the stamp dialog closed", () -> main.getSupportFragmentManager().findFragmentByTag("TreasureHuntStampDialog") == null);
		app().onDetectStarbeacon(FIRE);
		dialog(main, "TreasureHuntStampDialog");
		// Entering again shows a new dialog, and the count is unchanged because collect was never
		// tapped.
		assertEquals(collected, server.collectedStampCount(BEN));
	}

	@Test
	public void theCardOffersItsCouponOnlyWhenFullAndNotYetCompleteOrOutOfStock() {
		login("amy.chan@example.com", "Elements#1");
		StampCard[] card = {null};
		// The card is fetched straight from the network layer, with no screen, and the first card
		// in the answer is used.
		NetworkManager.getInstance().getTreasureStampCard(app(), r -> card[0] = r.getStampCardsList().get(0), null, null, null);
		waitFor("amy's card", () -> card[0] != null);
		// Precondition: this member has not collected any stamps yet, so the card asks for all
		// three.
		assertTrue(card[0].getCollectedStampList() == null || card[0].getCollectedStampList().isEmpty());
		TreasureHuntActivity fresh = stampCard(card[0]);
		assertEquals("Collect 3 more stamps", ((Button) fresh.findViewById(R.id.btn_collectMore)).getText().toString());
		assertFalse(fresh.findViewById(R.id.btn_getCoupon).isShown());

		// Convert status "1" shows the completed button in place of collect-more, and "2" shows
		// out of stock; each case uses a newly launched screen.
		card[0].setConvertstatus("1");
		TreasureHuntActivity played = stampCard(card[0]);
		assertTrue(played.findViewById(R.id.btn_completed).isShown());
		assertFalse(played.findViewById(R.id.btn_collectMore).isShown());
		card[0].setConvertstatus("2");
		assertTrue(stampCard(card[0]).findViewById(R.id.btn_out_stock).isShown());
	}

	/**
	 * Each call opens a new screen, so changes made to the StampCard object before the call show
	 * up in it.
	 */
	static TreasureHuntActivity stampCard(StampCard card) {
		Intent intent = new Intent(app(), TreasureHuntActivity.class);
		intent.putExtra(TreasureHuntActivity.INTENT_STAMP_CARD, card);
		return launch(TreasureHuntActivity.class, intent);
	}

	/** Counts the app's empty keewee results from now on. */
	static int[] emptyResults() {
		// A one-element array lets the receiver raise a count that the caller can read.
		int[] empty = {0};
		LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				empty[0]++;
			}
		}, new IntentFilter(Constants.INTENT_ACTION_KEEWEE_RESULT_EMPTY));
		return empty;
	}

	/** The keewee message, coupon and stamp dialogs shown on the screen. */
	static List<Fragment> keeweeDialogs(FragmentActivity on) {
		List<Fragment> found = new ArrayList<>();
		for (Fragment f : on.getSupportFragmentManager().getFragments()) {
			// Only these three dialog types count; other fragments on the screen are skipped.
			if (f instanceof KeeweeMessageDialog || f instanceof KeeweeCouponDialog || f instanceof TreasureHuntStampDialog) {
				found.add(f);
			}
		}
		return found;
	}

	/** A remembered member's start: Splash, the login pass-through, then Main. */
	static FragmentActivity memberMain(String email, String password) {
		login(email, password);
		// next returns the activity that Splash starts; for a member stored by login this is
		// Login, which passes straight on to Main.
		Activity login = next(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
		assertTrue(login instanceof LoginActivity);
		Activity main = next(login);
		assertTrue(main instanceof MainActivity);
		return (FragmentActivity) main;
	}

	/** Waits for a dialog of the type to be shown on the screen. */
	static Fragment shown(FragmentActivity on, Class<? extends Fragment> type) {
		Fragment[] found = {null};
		waitFor("dialog " + type.getSimpleName(), () -> {
			for (Fragment f : on.getSupportFragmentManager().getFragments()) {
				// A fragment counts as shown only once it is resumed and has a view; if several
				// match, the last one wins.
				if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
					found[0] = f;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Waits for the dialog with the tag to be shown on the screen. */
	static DialogFragment dialog(FragmentActivity on, String tag) {
		DialogFragment[] found = {null};
		waitFor("dialog " + tag, () -> {
			Fragment f = on.getSupportFragmentManager().findFragmentByTag(tag);
			// found[0] is set only after the tag's fragment is a resumed DialogFragment with a
			// view; the trailing non-null test then always holds and just ends the check.
			return f instanceof DialogFragment && f.isResumed() && f.getView() != null && (found[0] = (DialogFragment) f) != null;
		});
		return found[0];
	}
}
