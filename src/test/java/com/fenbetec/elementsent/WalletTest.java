/*
 * Exercises the my-gifts, e-coupon and e-voucher screens under Robolectric for one member,
 * asserting against the screens and against the counts that `server` reports. Before every test
 * the member is set up through `RewardsTest.member`. The static `redeemed` flag limits the two
 * `redeem` calls to the first `@Before` run that gets through them, so later tests see gifts that
 * earlier tests may already have used. Each test opens `RewardsMyGiftsActivity` on a tab with
 * `myGifts` and waits in `list` for that tab's rows. It then taps rows and buttons and launches
 * each started activity by hand, passing results back with `receiveResult`.
 */
package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.model.RewardRedeemResponse;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.ui.activity.RewardsDetailActivity;
import com.fenbetec.elementsent.ui.activity.RewardsMyGiftsActivity;
import com.fenbetec.elementsent.ui.fragment.RewardsMyGiftsListFragment;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** J21-J24: my gifts, e-coupons and e-vouchers. */
public class WalletTest extends AppTest {

	/**
	 * Key given to `server.historyCount` and `server.eCouponCount` to read this member's records.
	 */
	static final String AMY = "E10000001";
	/** amy's e-coupon (HK$50 Dining Coupon) and e-vouchers (2 x HK$100), redeemed once for this class. */
	static boolean redeemed;

	@Before
	public void amyHoldsCouponAndEVouchers() {
		// Runs before every test; only the redemptions below are guarded by the flag.
		RewardsTest.member("amy.chan@example.com", "Elements#1");
		// `redeemed` turns true only after both `redeem` calls pass their asserts, so a failed
		// redemption makes the next test's setup try both again.
		if (!redeemed) {
			redeem("PD1001");
			redeem("PD1003");
			redeemed = true;
		}
	}

	/** Redeems a reward as the reward detail does. */
	static void redeem(String promotionDetailId) {
		// One-slot array the lambdas can write into: the first callback stores the typed response,
		// and each of the other three stores its error object.
		Object[] done = {null};
		NetworkManager.getInstance().redeemReward(app(), promotionDetailId, null, R.string.rewards_redeem_err_not_enough_pt_redeem,
				(RewardRedeemResponse r) -> done[0] = r, e -> done[0] = e, e -> done[0] = e, e -> done[0] = e);
		// Returns once any of the four callbacks has filled the slot.
		waitFor("the redemption", () -> done[0] != null);
		// Only a `RewardRedeemResponse` passes; an error object fails here, with its `toString` in
		// the message.
		assertTrue("redeemed " + promotionDetailId + ": " + done[0], done[0] instanceof RewardRedeemResponse);
	}

	static RewardsMyGiftsActivity myGifts(int tab) {
		Intent intent = new Intent(app(), RewardsMyGiftsActivity.class);
		// Tab 1 holds the usable gifts and tab 2 the redeemed ones, as the tests below use them.
		intent.putExtra("tab", tab);
		return launch(RewardsMyGiftsActivity.class, intent);
	}

	static RecyclerView list(RewardsMyGiftsActivity gifts, int tab) {
		RewardsMyGiftsListFragment fragment = null;
		// Keeps a fragment only if it has arguments, a view and a list helper, and its `position`
		// argument equals `tab`. Fragments for other tabs, or ones not yet set up, are skipped. A
		// missing position reads as -1, which matches neither tab used here.
		for (androidx.fragment.app.Fragment f : gifts.getSupportFragmentManager().getFragments()) {
			if (f instanceof RewardsMyGiftsListFragment && f.getArguments() != null && f.getView() != null
					&& ((RewardsMyGiftsListFragment) f).getRewardsListHelper() != null && tab == f.getArguments().getInt("position", -1)) {
				fragment = (RewardsMyGiftsListFragment) f;
			}
		}
		// Fails, naming the tab, if no matching fragment is attached.
		assertNotNull("tab " + tab, fragment);
		RecyclerView list = fragment.getView().findViewById(R.id.listView);
		// Returns only once the adapter holds at least one row, so callers never search a list
		// that has not loaded.
		waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
		return list;
	}

	@Test
	public void eCouponShowsQrCodeValidFromServerTime() throws Exception {
		RewardsMyGiftsActivity gifts = myGifts(1);
		RecyclerView list = list(gifts, 1);
		View row = RewardsTest.row(list, "HK$50 Dining Coupon");
		assertNotNull(row);
		tap(row);
		RewardsDetailActivity detail = (RewardsDetailActivity) next(gifts);
		View coupon = detail.findViewById(R.id.layout_include_ecoupon);
		assertEquals(View.VISIBLE, coupon.findViewById(R.id.layout_qr_code).getVisibility());
		// the QR carries coupon code, member code, gift and an expiry 15 minutes after the server time
		String[] qr = decode(((android.graphics.drawable.BitmapDrawable) ((ImageView) coupon.findViewById(R.id.qr_code)).getDrawable()).getBitmap()).split(",");
		assertEquals("EC10000001", qr[1]);
		assertEquals("G1001", qr[2]);
		// The pattern carries no zone, so it is parsed in the default time zone. With now at
		// 12:00:00, a valid expiry must lie strictly between 12:14:00 and 12:16:00, a minute of
		// slack on each side of 15 minutes.
		long expiry = new SimpleDateFormat("yyyyMMddHHmmss").parse(qr[3]).getTime();
		long now = System.currentTimeMillis();
		assertTrue("expiry " + qr[3], expiry > now + 14 * 60000L && expiry < now + 16 * 60000L);
	}

	@Test
	public void redeemedECouponInTheHistoryShowsTheDayItWasRedeemed() {
		RewardsMyGiftsActivity gifts = myGifts(2);
		View row = RewardsTest.row(list(gifts, 2), "HK$50 Dining Coupon");
		assertNotNull(row);
		tap(row);
		RewardsDetailActivity detail = (RewardsDetailActivity) next(gifts);
		// The expected text is the redeemed-date label, a colon and today's date with its short
		// weekday in the default locale. The redemption ran in this run's setup, so today is the
		// day it was redeemed.
		assertEquals(detail.getString(R.string.rewards_redeemed_date) + ": " + new SimpleDateFormat("yyyy.MM.dd (EEE)").format(new Date()),
				((TextView) detail.findViewById(R.id.layout_include_general).findViewById(R.id.rewards_date)).getText().toString());
	}

	static String decode(android.graphics.Bitmap bitmap) throws Exception {
		// Copies the pixels row by row, with the width as stride, into one ARGB array.
		// `RGBLuminanceSource` turns it into grey levels, `HybridBinarizer` thresholds them, and
		// `QRCodeReader` returns the text or throws if it finds no QR code.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source))).getText();
	}

	@Test
	public void filterECouponsByType() {
		RewardsMyGiftsActivity gifts = myGifts(1);
		RecyclerView list = list(gifts, 1);
		assertNotNull(RewardsTest.row(list, "HK$50 Dining Coupon"));
		assertNotNull(RewardsTest.row(list, "HK$100 Dining e-Voucher"));
		tap(gifts.findViewById(R.id.btn_filter));
		androidx.fragment.app.DialogFragment[] dialog = {null};
		// Assigns the fragment inside the condition and also waits for its `Dialog`, since the
		// fragment can be added before its dialog exists.
		waitFor("the filter", () -> (dialog[0] = (androidx.fragment.app.DialogFragment) gifts.getSupportFragmentManager().findFragmentByTag("FilterDialog")) != null
				&& dialog[0].getDialog() != null);
		// The filter's views live in the dialog's window, not in the activity's view tree.
		View root = dialog[0].getDialog().getWindow().getDecorView();
		RecyclerView types = root.findViewById(R.id.recyclerView);
		View dining = RewardsTest.row(types, "Dining");
		assertNotNull(dining);
		tap(dining);
		tap(root.findViewById(R.id.btn_apply));
		// Waits for the coupon row to go, because the list refreshes after apply returns, then
		// checks that the e-voucher row remains.
		waitFor("the filtered list", () -> RewardsTest.row(list, "HK$50 Dining Coupon") == null);
		assertNotNull(RewardsTest.row(list, "HK$100 Dining e-Voucher"));
	}

	@Test
	public void spendEVouchersAtScannedShop() {
		RewardsMyGiftsActivity gifts = myGifts(1);
		// Called only to wait until the tab has loaded before the e-voucher button is tapped.
		list(gifts, 1);
		tap(gifts.findViewById(R.id.btn_use_evouchers));
		// Robolectric does not start the next activity itself, so the intent the screen started is
		// launched here.
		Intent scanIntent = started(gifts);
		com.fenbetec.elementsent.ui.activity.EVoucherScanQRCodeActivity scan = launch(com.fenbetec.elementsent.ui.activity.EVoucherScanQRCodeActivity.class, scanIntent);
		// the camera's barcode detector hands the shop's QR text over as this broadcast
		Intent scanned = new Intent(com.fenbetec.elementsent.ui.activity.EVoucherScanQRCodeActivity.tag_callapi);
		scanned.putExtra(com.fenbetec.elementsent.ui.activity.EVoucherScanQRCodeActivity.tag_qrcode, "EVS2001");
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(scan).sendBroadcast(scanned);
		// Once the scanner has finished, its result code and data are handed back to the my-gifts
		// screen, which then opens the burn screen.
		waitFor("the shop's e-vouchers", scan::isFinishing);
		org.robolectric.Shadows.shadowOf(gifts).receiveResult(scanIntent, org.robolectric.Shadows.shadowOf(scan).getResultCode(), org.robolectric.Shadows.shadowOf(scan).getResultIntent());
		com.fenbetec.elementsent.ui.activity.EVoucherBurnActivity burn = (com.fenbetec.elementsent.ui.activity.EVoucherBurnActivity) next(gifts);
		RecyclerView vouchers = burn.findViewById(R.id.listView);
		View voucher = RewardsTest.row(vouchers, "HK$100 Dining e-Voucher");
		assertNotNull(voucher);
		// Read before the burn so the later wait looks for exactly one new history record.
		int history = server.historyCount(AMY);
		// Saves the passcode that the six digit taps below, 1 3 5 7 9 0, must match.
		com.fenbetec.elementsent.utils.MemberManager.savePasscode(app(), "135790");
		// Selects one of this voucher before confirming.
		tap(voucher.findViewById(R.id.imgPlus));
		tap(burn.findViewById(R.id.btn_confirm));
		Intent passcodeIntent = started(burn);
		android.app.Activity passcode = launch(com.fenbetec.elementsent.ui.activity.RedeemEVoucherPasscodeActivity.class, passcodeIntent);
		for (int digit : new int[] {R.id.btn_set_passcode_1, R.id.btn_set_passcode_3, R.id.btn_set_passcode_5, R.id.btn_set_passcode_7,
				R.id.btn_set_passcode_9, R.id.btn_set_passcode_0}) {
			tap(passcode.findViewById(digit));
		}
		// Six correct digits finish the passcode screen with no separate confirm tap.
		assertTrue(passcode.isFinishing());
		org.robolectric.Shadows.shadowOf(burn).receiveResult(passcodeIntent, org.robolectric.Shadows.shadowOf(passcode).getResultCode(), org.robolectric.Shadows.shadowOf(passcode).getResultIntent());
		backTo(burn);
		waitFor("the burn", () -> server.historyCount(AMY) == history + 1);
		// The loading fragment's arguments carry the reference number that the push below must
		// echo back.
		waitFor("the loading screen", () -> burn.getSupportFragmentManager().findFragmentById(R.id.frame_body) instanceof com.fenbetec.elementsent.ui.fragment.EVoucherSelectLoadingFragment);
		String reference = burn.getSupportFragmentManager().findFragmentById(R.id.frame_body).getArguments().getString(com.fenbetec.elementsent.ui.activity.EVoucherBurnActivity.tag_reference_no);
		// the server's result arrives as the messaging host's silent push
		java.util.Map<String, String> push = new java.util.HashMap<>();
		push.put("t", "4101");
		// Success status, a total of 100 for the one HK$100 voucher, and the reference from the
		// loading screen, which ties this push to the burn.
		push.put("status", "0");
		push.put("totalamount", "100");
		push.put("referenceno", reference);
		// Creates the service and calls `onMessageReceived` directly rather than through Firebase
		// delivery.
		org.robolectric.Robolectric.setupService(com.fenbetec.elementsent.fcm.FCMService.class).onMessageReceived(new com.google.firebase.messaging.RemoteMessage(push));
		waitFor("the success screen", () -> burn.getSupportFragmentManager().findFragmentById(R.id.frame_body) instanceof com.fenbetec.elementsent.ui.fragment.EVoucherSelectSuccessFragment);
		assertEquals(reference, ((android.widget.TextView) burn.findViewById(R.id.txtRefNum)).getText().toString());
	}

	@Test
	public void wrongPasscodesWarnFromTheThirdAndTheFifthLogsOut() {
		com.fenbetec.elementsent.utils.MemberManager.savePasscode(app(), "135790");
		android.app.Activity passcode = launch(com.fenbetec.elementsent.ui.activity.RedeemEVoucherPasscodeActivity.class,
				new Intent(app(), com.fenbetec.elementsent.ui.activity.RedeemEVoucherPasscodeActivity.class));
		android.widget.TextView error = passcode.findViewById(R.id.tvSetPasscodeError);
		String[] messages = new String[5];
		// Five attempts, each six taps of 2 against the saved 135790. `messages[k]` is the error
		// text after attempt k+1.
		for (int attempt = 0; attempt < 5; attempt++) {
			for (int i = 0; i < 6; i++) {
				tap(passcode.findViewById(R.id.btn_set_passcode_2));
			}
			messages[attempt] = error.getText().toString();
		}
		// `messages[0]` is not checked. After the second wrong try 3 are left, then 2 and 1, so
		// the fifth try is the last. The expected text keeps the singular "attempt" for 2.
		assertEquals("Wrong passcode. 3 attempts left.", messages[1]);
		assertEquals("Wrong passcode. 2 attempt left.", messages[2]);
		assertEquals("Wrong passcode. 1 attempt left.", messages[3]);
		// After the fifth wrong try the saved passcode no longer matches, the member is no longer
		// logged in, and the main screen is started.
		assertTrue(!com.fenbetec.elementsent.utils.MemberManager.checkPasscode(app(), "135790"));
		assertTrue(!com.fenbetec.elementsent.utils.MemberManager.isLogined());
		assertEquals(com.fenbetec.elementsent.ui.activity.MainActivity.class.getName(), started(passcode).getComponent().getClassName());
	}

	@Test
	public void treasureHuntCouponIsUsedWithTheShopPasscode() {
		// Counted first so the wrong passcode can be shown to leave the count unchanged and the
		// right one to lower it by one.
		int coupons = server.eCouponCount(AMY);
		RewardsMyGiftsActivity gifts = myGifts(1);
		View row = RewardsTest.row(list(gifts, 1), "Treasure Hunt Prize: HK$50 Coupon");
		assertNotNull(row);
		tap(row);
		RewardsDetailActivity detail = (RewardsDetailActivity) next(gifts);
		View coupon = detail.findViewById(R.id.layout_include_ecoupon);
		// This coupon shows no QR code; it is used by entering a passcode instead.
		assertEquals(View.GONE, coupon.findViewById(R.id.layout_qr_code).getVisibility());
		tap(buttonIn(coupon.findViewById(R.id.btn_redeem)));
		Intent passcodeIntent = started(detail);
		com.fenbetec.elementsent.ui.activity.RedeemCouponPasscodeActivity passcode =
				launch(com.fenbetec.elementsent.ui.activity.RedeemCouponPasscodeActivity.class, passcodeIntent);
		// a wrong shop passcode: the app's message, the coupon stays
		enterPasscode(passcode, "0000");
		androidx.fragment.app.DialogFragment[] notice = {null};
		// The error appears as a `NoticeConfirmDialog` whose `message` argument is the
		// incorrect-passcode string. As with the filter, the wait also covers its `Dialog`.
		waitFor("the wrong passcode message", () -> (notice[0] = notice(passcode, passcode.getString(R.string.treasure_err_passcode_incorrect))) != null
				&& notice[0].getDialog() != null);
		// Dismissed with the positive button so the same screen can take the next passcode.
		tap(((android.app.AlertDialog) notice[0].getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
		assertEquals(coupons, server.eCouponCount(AMY));
		// The screen stays open after a wrong passcode.
		assertTrue(!passcode.isFinishing());
		// the shop's passcode (seed malls reward 501) uses the coupon
		enterPasscode(passcode, "1357");
		// The right passcode starts the reserved pop-up, and by then the server count is already
		// one lower.
		Intent popup = started(passcode);
		assertEquals(com.fenbetec.elementsent.ui.activity.RewardsGiftReservedPopUpActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(coupons - 1, server.eCouponCount(AMY));
		android.app.Activity used = launch(com.fenbetec.elementsent.ui.activity.RewardsGiftReservedPopUpActivity.class, popup);
		assertTrue(RewardsTest.hasText(used.getWindow().getDecorView(), "You've used Treasure Hunt Prize: HK$50 Coupon"));
	}

	/** Types the digits into the passcode boxes as the keyboard does. */
	static void enterPasscode(android.app.Activity screen, String digits) {
		// One digit per box. `digits` needs at least four characters or `substring` throws, and
		// any beyond four are ignored.
		int[] boxes = {R.id.editTxtPin1, R.id.editTxtPin2, R.id.editTxtPin3, R.id.editTxtPin4};
		for (int i = 0; i < boxes.length; i++) {
			((android.widget.EditText) screen.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
			// Idling the main looper after each box runs whatever the app posts in response before
			// the next box is filled.
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		}
	}

	static androidx.fragment.app.DialogFragment notice(androidx.fragment.app.FragmentActivity activity, String message) {
		for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// Returns the first `NoticeConfirmDialog` whose `message` argument equals `message`,
			// or null. `message` must not be null, since `equals` is called on it.
			if (f instanceof com.fenbetec.elementsent.ui.dialog.NoticeConfirmDialog && message.equals(f.getArguments().getString("message"))) {
				return (androidx.fragment.app.DialogFragment) f;
			}
		}
		return null;
	}
}
