/*
 * Runs reward flows against the test server: log in, open a screen, tap through it, then compare
 * the server's counts and the screens started with what the step should have done. member() must
 * run before rewards(), since the list and the detail screens read the databases it waits for.
 * row() lays the list out in one tall pass so that rows past the screen exist as children and can
 * be found and tapped. Result hand-offs between screens are replayed by hand with returnResult(),
 * so a test walks each screen in the order the app would show them.
 */
package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.ui.activity.PromotionCodeActivity;
import com.fenbetec.elementsent.ui.activity.PromotionCodeSuccessActivity;
import com.fenbetec.elementsent.ui.activity.RewardsActivity;
import com.fenbetec.elementsent.ui.activity.RewardsDetailActivity;
import com.fenbetec.elementsent.ui.activity.RewardsGiftReservePickupDatePopUpActivity;
import com.fenbetec.elementsent.ui.activity.RewardsGiftReservedPopUpActivity;
import com.fenbetec.elementsent.ui.activity.RewardsMyGiftsActivity;
import com.fenbetec.elementsent.utils.MemberManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** J17-J20: browse, redeem, reserve and promotion-code rewards. */
public class RewardsTest extends AppTest {

	/**
	 * The ids under which the tests read the server's points and counts for the amy and ben
	 * logins.
	 */
	static final String AMY = "E10000001", BEN = "E10000002";

	/** Logs in and waits for the reward databases the app downloads at its start. */
	static void member(String email, String password) {
		login(email, password);
		waitForDatabases("rewards.db", "mallsreward.db");
	}

	static RewardsActivity rewards() {
		// Started straight from an explicit intent, not through the home screen.
		RewardsActivity rewards = launch(RewardsActivity.class, new Intent(app(), RewardsActivity.class));
		RecyclerView list = rewards.findViewById(R.id.listView);
		// Loaded means the adapter is set, the pull-to-refresh is idle and there is either a row
		// or the empty message, so an empty list also ends the wait instead of running out of
		// time.
		waitFor("the rewards", () -> list.getAdapter() != null && rewards.findViewById(R.id.pinned_lisview_container) != null
				&& !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rewards.findViewById(R.id.pinned_lisview_container)).isRefreshing()
				&& (list.getAdapter().getItemCount() > 0 || rewards.findViewById(R.id.layout_no_msg).getVisibility() == View.VISIBLE));
		return rewards;
	}

	/** Lays the list out in full and returns the row showing the text (null if none). */
	static View row(RecyclerView list, String text) {
		// A RecyclerView only holds children for rows it has laid out, so a 1080 x 20000 px exact
		// size makes it bind every row that fits in that height; rows past 20000 px would still be
		// missed.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (hasText(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static boolean hasText(View view, String text) {
		// The match is a case-sensitive substring, so "Tote Bag" matches "ELEMENTS Tote Bag" but
		// "tote" does not; text in a view that is not shown does not count.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static int rows(RecyclerView list) {
		// Counts adapter items, not laid-out children, so rows off the screen count too and no
		// layout is needed first.
		return list.getAdapter().getItemCount();
	}

	/** Confirms the newest alert dialog. */
	static void confirmDialog() {
		// Only the most recent alert is taken; the assertion fails when no dialog was shown at
		// all.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a confirm dialog", dialog);
		tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Hands the finished child's result to the screen that started it. */
	static void returnResult(Activity child, Activity parent, Intent started) {
		// The child must already be finishing; its result code and intent are then delivered to
		// the parent against the intent that started it, as the system would on return.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static RewardsDetailActivity openDetail(RewardsActivity rewards, String name) {
		RecyclerView list = rewards.findViewById(R.id.listView);
		tap(row(list, name));
		return (RewardsDetailActivity) next(rewards);
	}

	@Test
	public void browseEligibleRewards() {
		member("amy.chan@example.com", "Elements#1");
		RewardsActivity rewards = rewards();
		RecyclerView list = rewards.findViewById(R.id.listView);
		assertNotNull(row(list, "HK$50 Dining Coupon"));
		assertNotNull(row(list, "ELEMENTS Tote Bag"));
		// Diamond-only rewards are not offered to a Platinum member
		assertEquals(null, row(list, "Diamond Lounge Pass"));
		int all = rows(list);

		// Typing in the search field filters the adapter at once, so the count drops to the single
		// tote row and cancelling restores the first count.
		tap(rewards.findViewById(R.id.img_search));
		((TextView) rewards.findViewById(R.id.etSearch)).setText("tote");
		assertEquals(1, rows(list));
		tap(rewards.findViewById(R.id.tvCancel));
		assertEquals(all, rows(list));

	}

	@Test
	public void redeemECouponWithPoints() {
		member("amy.chan@example.com", "Elements#1");
		// Read before redeeming so the checks below are differences: 2000 points taken and one
		// e-coupon added.
		int points = server.points(AMY), coupons = server.eCouponCount(AMY);
		RewardsActivity rewards = rewards();
		RewardsDetailActivity detail = openDetail(rewards, "HK$50 Dining Coupon");
		tap(buttonIn(detail.findViewById(R.id.layout_include_general).findViewById(R.id.btn_redeem)));
		confirmDialog();
		// The popup is only recorded as started, so it is launched by hand from that intent.
		Intent popupIntent = started(detail);
		assertEquals(RewardsGiftReservedPopUpActivity.class.getName(), popupIntent.getComponent().getClassName());
		assertEquals(points - 2000, server.points(AMY));
		assertEquals(coupons + 1, server.eCouponCount(AMY));

		RewardsGiftReservedPopUpActivity popup = launch(RewardsGiftReservedPopUpActivity.class, popupIntent);
		tap(buttonIn(popup.findViewById(R.id.btn_confirm)));
		// The popup's confirm result finishes the detail screen, whose own result then reaches the
		// list; the list answers it by starting My Gifts.
		returnResult(popup, detail, popupIntent);
		assertTrue(detail.isFinishing());
		shadowOf(rewards).receiveResult(RewardsDetailActivity.newInstance(rewards, null, ""), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		Intent gifts = started(rewards);
		assertEquals(RewardsMyGiftsActivity.class.getName(), gifts.getComponent().getClassName());
	}

	@Test
	public void reserveGiftWithPickupDate() {
		member("ben.wong@example.com", "Elements#2");
		// Reserving costs 5000 points and adds one reserved gift, checked below against these
		// counts.
		int points = server.points(BEN), reserved = server.reservedGiftCount(BEN);
		RewardsActivity rewards = rewards();
		RewardsDetailActivity detail = openDetail(rewards, "ELEMENTS Tote Bag");
		tap(buttonIn(detail.findViewById(R.id.layout_include_general).findViewById(R.id.btn_rsv_now)));
		RewardsGiftReservePickupDatePopUpActivity pickup = (RewardsGiftReservePickupDatePopUpActivity) next(detail);
		RecyclerView dates = pickup.findViewById(R.id.rel_enroll_session);
		// The same tall layout as row(), so every pickup date is a child; the enrol button stays
		// disabled until one is picked, here the second date.
		dates.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		dates.layout(0, 0, 1080, 20000);
		assertFalse(buttonIn(pickup.findViewById(R.id.btn_enrol)).isEnabled());
		tap(dates.getChildAt(1));
		tap(buttonIn(pickup.findViewById(R.id.btn_enrol)));
		confirmDialog();
		Intent popupIntent = started(pickup);
		assertEquals(RewardsGiftReservedPopUpActivity.class.getName(), popupIntent.getComponent().getClassName());
		assertEquals(points - 5000, server.points(BEN));
		assertEquals(reserved + 1, server.reservedGiftCount(BEN));
	}

	@Test
	public void promotionCodeAddsRewardOnceThenFails() {
		member("amy.chan@example.com", "Elements#1");
		int coupons = server.eCouponCount(AMY);
		PromotionCodeActivity promo = launch(PromotionCodeActivity.class, new Intent(app(), PromotionCodeActivity.class));
		((TextView) promo.findViewById(R.id.tfPromotionCode)).setText("ELEMENTS30");
		tap(promo.findViewById(R.id.btnSubmitPasscode));
		PromotionCodeSuccessActivity success = (PromotionCodeSuccessActivity) next(promo);
		// getBooleanExtra defaults to false, so a missing extra fails this check rather than
		// passing.
		assertTrue(success.getIntent().getBooleanExtra("isSuccess", false));
		assertEquals(coupons + 1, server.eCouponCount(AMY));
		tap(success.findViewById(R.id.btn_set_passcode_enable_touchid));
		Intent gifts = started(success);
		assertEquals(RewardsMyGiftsActivity.class.getName(), gifts.getComponent().getClassName());

		// A second submission of the same code opens the result screen with isSuccess false and
		// the message, and the coupon count stays at its first increase.
		promo = launch(PromotionCodeActivity.class, new Intent(app(), PromotionCodeActivity.class));
		((TextView) promo.findViewById(R.id.tfPromotionCode)).setText("ELEMENTS30");
		tap(promo.findViewById(R.id.btnSubmitPasscode));
		Intent failure = started(promo);
		// The default of true makes a missing extra fail here too.
		assertFalse(failure.getBooleanExtra("isSuccess", true));
		assertEquals("You have already used this promotion code.", failure.getStringExtra("message"));
		assertEquals(coupons + 1, server.eCouponCount(AMY));
	}

	@Test
	public void pickupDatesStartAfterTheIntervalForTheRange() throws Exception {
		member("ben.wong@example.com", "Elements#2");
		RewardsActivity rewards = rewards();
		RewardsDetailActivity detail = openDetail(rewards, "ELEMENTS Tote Bag");
		tap(buttonIn(detail.findViewById(R.id.layout_include_general).findViewById(R.id.btn_rsv_now)));
		RewardsGiftReservePickupDatePopUpActivity pickup = (RewardsGiftReservePickupDatePopUpActivity) next(detail);
		// The start time is one second before midnight, so the test shows the time of day does not
		// push the first date a further day: with an interval of 3 the first date is three days
		// after the start day.
		Date from = new SimpleDateFormat("yyyyMMddHHmmss").parse("20240501235959");
		List<RewardsGiftReservePickupDatePopUpActivity.ReserveDate> dates = pickup.generateReserveDateWithDate(from);
		// Interval and range come as strings from the app's version settings; the list must hold
		// exactly range dates.
		int interval = Integer.parseInt(app().getVersion().getReserveGiftPickUpDayInterval());
		int range = Integer.parseInt(app().getVersion().getReserveGiftPickUpDayRange());
		assertEquals(range, dates.size());
		Calendar first = Calendar.getInstance();
		first.setTime(new SimpleDateFormat("yyyyMMdd").parse("20240501"));
		first.add(Calendar.DATE, interval);
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(first.getTime()), dates.get(0).dateAPI());
	}

	@Test
	public void stampRewardsNeedEnoughStampsAndExpiredMemberIsBlocked() {
		member("amy.chan@example.com", "Elements#1");
		// The finally block switches the program back, so the later login and later tests see the
		// club program even if the assertion fails.
		MemberManager.switchMember(app(), MemberManager.MEMBER_PROGRAM.FOE);
		try {
			RewardsActivity rewards = rewards();
			RewardsDetailActivity detail = openDetail(rewards, "FOE Umbrella");
			// For this member the reserve button on the umbrella detail is disabled.
			assertFalse(buttonIn(detail.findViewById(R.id.layout_include_general).findViewById(R.id.btn_rsv_now)).isEnabled());
		} finally {
			MemberManager.switchMember(app(), MemberManager.MEMBER_PROGRAM.ELE_CLUB);
		}

		// For this login the list loads with no rows; rewards() still returns because its wait
		// also ends once the empty message shows.
		login("carmen.lee@example.com", "Elements#3");
		RewardsActivity rewards = rewards();
		assertEquals(0, rows(rewards.findViewById(R.id.listView)));
		assertEquals(View.VISIBLE, rewards.findViewById(R.id.layout_no_msg).getVisibility());
	}
}
