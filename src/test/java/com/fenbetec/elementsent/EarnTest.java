/*
 * Drives the earning, tutorial and points-history screens end to end under Robolectric. It logs
 * members in, launches each activity from the intent the previous screen started, and taps through
 * their views and dialogs. Private helpers wrap the recurring waits: startedScreen consumes the
 * started-activity queue until the wanted screen appears, and answer and tutorialShown poll the
 * fragment manager for dialogs. frame and drag supply drawing and finger input, receipt builds PNG
 * pictures whose grey cells carry text, and pickedImage hands such a file to the current earn step
 * as a gallery result.
 */
package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenbetec.elementsent.adapter.ReceiptDetailsAdapter;
import com.fenbetec.elementsent.model.ReceiptDetails;
import com.fenbetec.elementsent.ui.activity.EarnPointActivity;
import com.fenbetec.elementsent.ui.activity.EarnPointTutorialActivity;
import com.fenbetec.elementsent.ui.activity.LoginActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.PointHistoryDetailActivity;
import com.fenbetec.elementsent.ui.activity.PointHistoryListActivity;
import com.fenbetec.elementsent.ui.activity.SettingActivity;
import com.fenbetec.elementsent.ui.activity.SplashActivity;
import com.fenbetec.elementsent.ui.activity.WebViewActivity;
import com.fenbetec.elementsent.ui.dialog.EarnPointRewardRedeemedDialogFragment;
import com.fenbetec.elementsent.ui.dialog.NoticeConfirmDialog;
import com.fenbetec.elementsent.ui.fragment.EarnPointReceiptDetailsFragment;
import com.fenbetec.elementsent.ui.fragment.EarnPointTutorialFragment;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/** J25-J27: earning points with receipts, the earn tutorial and the points history. */
public class EarnTest extends AppTest {

	private static final String BEN = "ben.wong@example.com";
	private static final String BEN_PASSWORD = "Elements#2";

	@Test
	public void earnPointsWithUploadedReceiptAndSnappedCardSlip() throws Exception {
		login(BEN, BEN_PASSWORD);
		String memberId = MemberManager.getMember(app()).getMemberid();
		// The balance is read before any step so the final assertion can check the exact increase
		// rather than an absolute total.
		int before = server.points(memberId);

		EarnPointActivity earn = enterEarn();
		// step 1: the shop receipt from the gallery
		tap(earn.findViewById(R.id.imageUpload));
		// Only the pick intent is checked; no gallery runs, and pickedImage then hands the image
		// back directly.
		Intent pick = shadowOf(earn).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Each line must fit in 32 characters, the width of the generated picture; the receipt
		// number varies per call and the date is the day before.
		pickedImage(earn, receipt("STORE: 2001", "RECEIPT NO: " + receiptNo(), "DATE: " + yesterday(), "TOTAL: HK$800.00", "VISA"));
		tap(earn.findViewById(R.id.btnUse));
		// step 2: the card slip from the camera
		tap(earn.findViewById(R.id.imageTakePhoto));
		tap(earn.findViewById(R.id.btnCameraCap));
		// The capture completes asynchronously, so the test polls until the Use button is on
		// screen before tapping it.
		waitFor("the snapped slip", () -> earn.findViewById(R.id.btnUse) != null && earn.findViewById(R.id.btnUse).isShown());
		tap(earn.findViewById(R.id.btnUse));
		// step 3: mask the card number (a finger drawn across the slip), then recognition
		frame(earn);
		tap(earn.findViewById(R.id.btnEdit));
		drag(earn.findViewById(R.id.editorContainer));
		frame(earn);
		tap(earn.findViewById(R.id.doneButton));
		// The wait ends only when the details fragment occupies the earn container and has built
		// its view.
		waitFor("the receipt details", () -> current(earn) instanceof EarnPointReceiptDetailsFragment && current(earn).getView() != null);
		View details = current(earn).getView();
		assertEquals("Jade Garden", ((TextView) details.findViewById(R.id.shopEditText)).getText().toString());
		assertEquals("800", ((TextView) details.findViewById(R.id.amountEditText)).getText().toString());
		// step 4: submit
		tap(details.findViewById(R.id.doneButton));
		// Submission asks for confirmation in a notice matched by its message text; the positive
		// button sends the receipt.
		answer(earn, earn.getString(R.string.earn_point_confirm_submit_msg), DialogInterface.BUTTON_POSITIVE);
		// One-element array so the polling lambda can store the dialog it finds, since captured
		// locals must be effectively final.
		DialogFragment[] redeemed = new DialogFragment[1];
		waitFor("the redeemed dialog", () -> (redeemed[0] = redeemedDialog(earn)) != null);
		// 1600 is the increase the test expects for the 800 total, checked only after the redeemed
		// dialog has appeared.
		assertEquals(before + 1600, server.points(memberId));
		tap(buttonIn(redeemed[0].getDialog().findViewById(R.id.btnDone)));
		// Done on the redeemed dialog must start the home screen; startedScreen waits for that
		// intent.
		startedScreen(earn, MainActivity.class);
	}

	@Test
	public void expiredMemberIsRefusedBeforeTheFirstStep() {
		login("carmen.lee@example.com", "Elements#3");
		MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		main.getCameraPermissions();
		answer(main, main.getString(R.string.earn_point_err_acc_exp), DialogInterface.BUTTON_POSITIVE);
		// Drains every intent the home started; intents without a component are allowed, but none
		// may target the earn screen.
		for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
			assertTrue(intent.getComponent() == null || !EarnPointActivity.class.getName().equals(intent.getComponent().getClassName()));
		}
	}

	@Test
	public void unreadableReceiptOffersRetakeOrProceed() throws Exception {
		login(BEN, BEN_PASSWORD);
		EarnPointActivity earn = enterEarn();
		// a blank camera frame as the shop receipt, a receipt without lines as the slip
		tap(earn.findViewById(R.id.imageTakePhoto));
		tap(earn.findViewById(R.id.btnCameraCap));
		waitFor("the snapped receipt", () -> earn.findViewById(R.id.btnUse) != null && earn.findViewById(R.id.btnUse).isShown());
		tap(earn.findViewById(R.id.btnUse));
		tap(earn.findViewById(R.id.imageUpload));
		pickedImage(earn, receipt("VISA"));
		tap(earn.findViewById(R.id.btnUse));
		frame(earn);
		tap(earn.findViewById(R.id.doneButton));
		String message = earn.getString(R.string.earn_point_ocr_retake_or_proceed_alert_msg);
		// The OCR warning is a plain AlertDialog, not the app's notice fragment, so it is found
		// through ShadowAlertDialog and compared by message.
		waitFor("the OCR alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Positive means proceed: the flow continues to the details step despite the poor
		// recognition.
		tap(alert.getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor("the receipt details", () -> current(earn) instanceof EarnPointReceiptDetailsFragment && current(earn).getView() != null);
	}

	@Test
	public void aRemovedReceiptRowTakesNoMoreTapsWhileItLeaves() {
		// Three empty receipts give three rows; the mutable copy lets deleteReceipt shrink the
		// list the test measures at the end.
		List<ReceiptDetails> receipts = new ArrayList<>(Arrays.asList(new ReceiptDetails(), new ReceiptDetails(), new ReceiptDetails()));
		List<Integer> removed = new ArrayList<>();
		// Array holder because the listener must call the adapter it is itself passed to, before
		// the variable is assigned.
		ReceiptDetailsAdapter[] adapter = {null};
		adapter[0] = new ReceiptDetailsAdapter(receipts, 0, 3, new ReceiptDetailsAdapter.ReceiptDetailsCellListener() {
			@Override
			public void onRemoveReceiptDetails(int newSelectedIndex, int targetIndex, ReceiptDetails receipt) {
				// as the receipt details screen does once the member confirms
				removed.add(targetIndex);
				adapter[0].deleteReceipt(targetIndex);
			}

			@Override
			public void onEditReceiptDetails(int targetIndex, ReceiptDetails receipt) {
			}

			@Override
			public void onAddReceiptDetails() {
			}
		});
		// A bare AppCompatActivity hosts the list, so the adapter is exercised without the receipt
		// details screen.
		Activity screen = launch(AppCompatActivity.class, new Intent());
		RecyclerView list = new RecyclerView(screen);
		list.setLayoutManager(new LinearLayoutManager(screen));
		list.setAdapter(adapter[0]);
		screen.setContentView(list);
		// layOut measures and lays out the window so the RecyclerView creates row views to click.
		layOut(screen.getWindow().getDecorView());
		// The view reference is kept across the removal so the second click hits the same, now
		// leaving, row.
		View remove = list.getChildAt(0).findViewById(R.id.removeBtn);
		remove.performClick();
		layOut(screen.getWindow().getDecorView());
		// the row still shows while it animates out
		remove.performClick();
		// Exactly one removal of index 0 and two receipts left prove the second click was ignored.
		assertEquals(Arrays.asList(0), removed);
		assertEquals(2, receipts.size());
	}

	@Test
	public void earnTutorialFromSettingsIsReadToTheEnd() {
		Activity main = memberMain(BEN, BEN_PASSWORD);
		tap(main.findViewById(R.id.btn_left));
		SettingActivity settings = launch(SettingActivity.class, startedScreen(main, SettingActivity.class));
		tap(settings.findViewById(R.id.tvTutEarn));
		EarnPointTutorialActivity tutorial = launch(EarnPointTutorialActivity.class, startedScreen(settings, EarnPointTutorialActivity.class));
		// The tutorial is a dialog fragment; its views live in the dialog's window, not the
		// activity's.
		View guide = tutorialShown(tutorial);
		assertTrue(guide.findViewById(R.id.imgBack).isShown());
		ViewPager pages = guide.findViewById(R.id.viewpager);
		assertEquals(4, pages.getAdapter().getCount());
		// Page 3 is the last of the four; idling lets the pager settle there.
		pages.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// backTo sends the activity away and brings it back; the page index must survive.
		backTo(tutorial);
		assertEquals("the page is kept when the app comes back", 3, pages.getCurrentItem());
		// On the last page the skip button is hidden and start is offered instead.
		assertTrue(!guide.findViewById(R.id.btn_skip).isShown());
		tap(guide.findViewById(R.id.btn_start));
		assertTrue(PreferenceUtil2.isEarnTutorialRead(app()));
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void earnTutorialComesUpUntilReadOnceThenOnlyFromTheInfoIcon() {
		login(BEN, BEN_PASSWORD);
		EarnPointActivity first = enterEarn();
		View guide = tutorialShown(first);
		// Skipping marks the tutorial read just as starting does.
		tap(guide.findViewById(R.id.btn_skip));
		assertTrue(PreferenceUtil2.isEarnTutorialRead(app()));

		EarnPointActivity again = enterEarn();
		// With the read flag set, entering earn no longer adds the earn_tut fragment.
		assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("earn_tut"));
		// the info icon of step 1 opens it without its skip and start buttons
		tap(again.findViewById(R.id.imgInfo));
		View info = tutorialShown(again);
		assertTrue(!info.findViewById(R.id.btn_skip).isShown() && !info.findViewById(R.id.btn_start).isShown());
		assertEquals(0, ((ViewPager) info.findViewById(R.id.viewpager)).getCurrentItem());

		// a new login (logout clears it) sees it again
		MemberManager.clearMemberLoginPreference(app());
		login(BEN, BEN_PASSWORD);
		tutorialShown(enterEarn());
	}

	@Test
	public void pointsHistoryFromHomeTotalShowsRecordsDetailsAndMoreRecords() {
		Activity main = memberMain(BEN, BEN_PASSWORD);
		tap(main.findViewById(R.id.tv_member_total));
		PointHistoryListActivity history = launch(PointHistoryListActivity.class, startedScreen(main, PointHistoryListActivity.class));
		ListView list = history.findViewById(R.id.listView);
		// Waits until at least 50 rows are loaded, the count at which the full-history web link
		// applies.
		waitFor("the earn history", () -> list.getAdapter().getCount() >= 50);
		// historyRow lays out the whole list at once, so the row is found without scrolling.
		View approved = historyRow(list, "$1,500");
		assertTrue(RewardsTest.hasText(approved, "Approved on") && RewardsTest.hasText(approved, "Jade Garden"));
		// Tapping a row expands it; the details button appears only after that, so the wait
		// advances the looper 100 ms per poll.
		tap(approved.findViewById(R.id.cell_root));
		View details = approved.findViewById(R.id.viewDetailsButton);
		waitFor("the row's details", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return details.isShown();
		});
		tap(details);
		PointHistoryDetailActivity detail = launch(PointHistoryDetailActivity.class, startedScreen(history, PointHistoryDetailActivity.class));
		assertEquals("Approved", ((TextView) detail.findViewById(R.id.tvStatus)).getText().toString());
		RecyclerView receipts = detail.findViewById(R.id.pointHistoryDetailsRecyclerView);
		assertTrue(RewardsTest.row(receipts, "Blue Bay Books") != null && RewardsTest.row(receipts, "HK$50 Dining Coupon") != null);

		// 50 records or more: the full history is a web page
		tap(history.findViewById(R.id.btnViewFullPoint));
		Intent web = startedScreen(history, WebViewActivity.class);
		assertEquals(app().getString(R.string.earn_history_more_record_url_en), web.getStringExtra("BUNDLE_KEY_WEBVIEW_URL"));
	}

	@Test
	public void historyIsNewestFirstWithTheDateOfEachStatus() {
		login(BEN, BEN_PASSWORD);
		PointHistoryListActivity history = launch(PointHistoryListActivity.class, new Intent(app(), PointHistoryListActivity.class));
		ListView list = history.findViewById(R.id.listView);
		waitFor("the earn history", () -> list.getAdapter().getCount() >= 50);
		// the seed records of $680 (processing), $1,500 (approved) and $900 (rejected), as the rows show them
		java.util.List<String> rows = new java.util.ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for every position, so all
			// records are read without laying the list out.
			View row = list.getAdapter().getView(i, null, list);
			String amount = ((TextView) row.findViewById(R.id.tvDollar)).getText().toString();
			// Only the three seeded amounts are collected, in list order, so the assertion checks
			// their order relative to each other.
			if (amount.equals("$680") || amount.equals("$1,500") || amount.equals("$900")) {
				rows.add(amount + " " + ((TextView) row.findViewById(R.id.tvDateTitle)).getText() + " " + ((TextView) row.findViewById(R.id.tvDate)).getText());
			}
		}
		// newest transaction first; a processing record shows its submit date, the others the day of the review
		assertEquals(java.util.Arrays.asList("$680 Submitted on " + day(-1), "$1,500 Approved on " + day(-2), "$900 Rejected on " + day(-4)), rows);
	}

	// ---- helpers ----

	/** A remembered member's start: Splash, the login pass-through, then Main. */
	private static Activity memberMain(String email, String password) {
		login(email, password);
		// next launches the screen the splash starts; it must be the login screen, which in turn
		// starts the home.
		Activity login = next(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
		assertTrue(login instanceof LoginActivity);
		return launch(MainActivity.class, startedScreen(login, MainActivity.class));
	}

	/** The earn tutorial dialog shown by the activity. */
	private static View tutorialShown(FragmentActivity activity) {
		EarnPointTutorialFragment[] tutorial = new EarnPointTutorialFragment[1];
		// Polls until the fragment tagged earn_tut exists and its dialog is showing; the array
		// keeps the found fragment for the return.
		waitFor("the earn tutorial", () -> (tutorial[0] = (EarnPointTutorialFragment) activity.getSupportFragmentManager().findFragmentByTag("earn_tut")) != null
				&& tutorial[0].getDialog() != null && tutorial[0].getDialog().isShowing());
		// The dialog's decor view holds the pager and buttons that the activity's own view tree
		// lacks.
		return tutorial[0].getDialog().getWindow().getDecorView();
	}

	/** Lays the list out in full and returns the first row showing the text. */
	private static View historyRow(ListView list, String text) {
		// Exact specs of 1080 by 20000 pixels give the list room to make every row a child; rows
		// beyond 20000 pixels would still be missing.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 20000);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (RewardsTest.hasText(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no history row with " + text);
	}

	private static String day(int offset) {
		// Days times 86400000 ms per day in long arithmetic; day(-2) formats the instant exactly
		// 48 hours earlier as yyyy.MM.dd.
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	/** The device draws a frame of the screen (the mask editor reads its drawing cache). */
	private static void frame(Activity activity) {
		View root = activity.getWindow().getDecorView();
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		// The bitmap is sized from the display metrics so the whole decor view is drawn once;
		// pending main-thread work then runs.
		root.draw(new Canvas(Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void drag(View view) {
		// The stroke goes to the first child when the view is a non-empty group, otherwise to the
		// view itself.
		View target = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 ? ((ViewGroup) view).getChildAt(0) : view;
		long t = SystemClock.uptimeMillis();
		// The stroke runs along the vertical middle from x 10 to half the width; on a
		// 500-pixel-wide view, from 10 to 250.
		float y = target.getHeight() / 2f;
		// All three events share down time t; move and up are stamped 50 and 100 ms later, forming
		// one gesture.
		target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, target.getWidth() / 2f, y, 0));
		target.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, target.getWidth() / 2f, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Home's Earn: the limit notice, then the earn screen. */
	private EarnPointActivity enterEarn() {
		// Each entry launches a fresh home screen, so the helper can be called more than once in a
		// test.
		MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		// the shops for earning come with the databases of the app's start
		waitForDatabases("shopforearn.db");
		// the home loads the earn limits (LMS settings) that the notice quotes
		waitFor("the earn limits", () -> app().lmsSetting.maximumAmountPerReceipt > 0);
		// The home's Earn button (MemberInfoFragment) gets its listener only once the home's member info is shown;
		// its action is the host's camera permission check.
		main.getCameraPermissions();
		// The limit notice is matched by substring, since its text quotes 50,000 among other
		// words.
		answer(main, "50,000", DialogInterface.BUTTON_POSITIVE);
		return launch(EarnPointActivity.class, startedScreen(main, EarnPointActivity.class));
	}

	/** Waits for the activity to start the screen (it may start others on the way). */
	private static Intent startedScreen(Activity from, Class<? extends Activity> type) {
		Intent[] intent = new Intent[1];
		// Each poll consumes one started intent; intents for other screens are dropped and cannot
		// be found by a later search.
		waitFor(type.getSimpleName() + " started", () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null
				&& intent[0].getComponent() != null && type.getName().equals(intent[0].getComponent().getClassName()));
		return intent[0];
	}

	private static Fragment current(FragmentActivity activity) {
		// The earn flow swaps its step fragments in earnPointContainer, so this returns whichever
		// step is showing.
		return activity.getSupportFragmentManager().findFragmentById(R.id.earnPointContainer);
	}

	private static DialogFragment redeemedDialog(FragmentActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof EarnPointRewardRedeemedDialogFragment) {
				return (DialogFragment) f;
			}
		}
		return null;
	}

	/** Answers the app's notice dialog holding the message. */
	private static void answer(FragmentActivity activity, String message, int button) {
		DialogFragment[] notice = new DialogFragment[1];
		// the screen's timers run on (the home shows some notices after a delay)
		waitFor("the notice \"" + message + "\"", () -> {
			// Each poll advances the main looper by 100 ms so delayed notices get posted.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The fragment may be attached before its dialog exists; only a created dialog can be
			// answered.
			return (notice[0] = notice(activity, message)) != null && notice[0].getDialog() != null;
		});
		tap(((AlertDialog) notice[0].getDialog()).getButton(button));
	}

	private static DialogFragment notice(FragmentActivity activity, String message) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// Substring match on the message argument; the empty default keeps contains from
			// failing on a notice without one.
			if (f instanceof NoticeConfirmDialog && f.getArguments().getString("message", "").contains(message)) {
				return (DialogFragment) f;
			}
		}
		return null;
	}

	/** The gallery hands the picked image back to the fragment that asked. */
	private static void pickedImage(EarnPointActivity earn, File image) {
		Intent data = new Intent().setData(Uri.fromFile(image));
		// The result goes straight to the current step fragment with the pick request code, as the
		// fragment that asked.
		current(earn).onActivityResult(ActivityUtil.REQUEST_CODE_PICK, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String receiptNo() {
		// nanoTime modulo 100000000 in base 36, upper-cased: 12345678 becomes T-7CLZI.
		return "T-" + Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();
	}

	private static String yesterday() {
		// Exactly 24 hours before now, with hours and minutes, as the DATE line prints it.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 86400000L));
	}

	/**
	 * A receipt with its lines printed as the stub server reads them from the picture: 32 square cells a line,
	 * each cell's grey level twice the character code.
	 */
	private static File receipt(String... lines) throws Exception {
		int cell = 16, columns = 32;
		// 32 cells of 16 pixels make the image 512 wide; five lines give a height of (5 + 1) * 16
		// * 2 = 192, of which only the top 80 are drawn.
		BufferedImage image = new BufferedImage(columns * cell, (lines.length + 1) * cell * 2, BufferedImage.TYPE_INT_RGB);
		for (int row = 0; row < lines.length; row++) {
			// A line longer than 32 characters would write past the image width and make setRGB
			// throw.
			for (int col = 0; col < lines[row].length(); col++) {
				// Grey is twice the character code: 'A' (65) gives 130; codes up to 127 stay
				// within one byte per channel.
				int grey = lines[row].charAt(col) * 2;
				for (int y = 0; y < cell; y++) {
					for (int x = 0; x < cell; x++) {
						// The same grey in red, green and blue: 130 packs to 0x828282.
						image.setRGB(col * cell + x, row * cell + y, (grey << 16) | (grey << 8) | grey);
					}
				}
			}
		}
		// A nanoTime suffix gives each picture its own file in the app's cache directory.
		File file = new File(app().getCacheDir(), "receipt_" + System.nanoTime() + ".png");
		ImageIO.write(image, "png", file);
		return file;
	}
}
