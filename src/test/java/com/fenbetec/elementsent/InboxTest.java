package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbetec.elementsent.fcm.FCMService;
import com.fenbetec.elementsent.fcm.FCMUtils;
import com.fenbetec.elementsent.model.ElementsMsg;
import com.fenbetec.elementsent.ui.activity.MessageDetailActivity;
import com.fenbetec.elementsent.ui.activity.MessageDetailWebviewActivity;
import com.fenbetec.elementsent.ui.activity.MessageListActivity;
import com.fenbetec.elementsent.ui.activity.PointHistoryListActivity;
import com.fenbetec.elementsent.ui.activity.RewardsGiftReservedPopUpActivity;
import com.fenbetec.elementsent.ui.activity.RewardsMyGiftsActivity;
import com.fenbetec.elementsent.ui.activity.SplashActivity;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.google.firebase.messaging.RemoteMessage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J33-J35: the inbox, rich message actions, push notifications. */
public class InboxTest extends AppTest {

	/**
	 * Amy's member id, used for every server query about her.
	 */
	private static final String AMY = "E10000001";

	/** The member's unread count as the server keeps it. */
	private static int serverUnread(String memberId) {
		try (InputStream in = new URL("http://127.0.0.1:18080/api/getunreadmessagecount?memberid=" + memberId).openStream()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Pulls the digits out of the "unreadcount" value: a body holding "unreadcount":"3"
			// gives 3. If the key is missing the body is left as is, parseInt throws, and the
			// catch turns that into an AssertionError.
			return Integer.parseInt(body.replaceAll(".*\"unreadcount\":\"(\\d+)\".*", "$1"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static ListView list(MessageListActivity inbox) {
		// The pull-to-refresh wrapper holds the real ListView, which getRefreshableView returns.
		return ((PullToRefreshListView) inbox.findViewById(R.id.listView)).getRefreshableView();
	}

	private static MessageListActivity openInbox() {
		MessageListActivity inbox = launch(MessageListActivity.class, new Intent(app(), MessageListActivity.class));
		// Waits for at least one laid-out row; an inbox that loads no messages keeps this wait
		// from being met.
		waitFor("the messages", () -> list(inbox).getChildCount() > 0);
		return inbox;
	}

	/** The row of the message with this title. */
	private static View row(MessageListActivity inbox, String title) {
		ListView list = list(inbox);
		// Only laid-out children are searched. Null means no such row is shown, which tests use to
		// assert absence.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (title.equals(((TextView) row.findViewById(R.id.tvSubject)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** Opens the HTML message with this title from the inbox. */
	private static MessageDetailWebviewActivity openRich(String title) {
		MessageListActivity inbox = openInbox();
		tap(row(inbox, title).findViewById(R.id.container));
		return (MessageDetailWebviewActivity) next(inbox);
	}

	/** Whether the server still lists the message for the member. */
	private static boolean serverLists(String memberId, String messageId) {
		// Matches the id with its quotes, so "M1001" does not match an id that merely contains it.
		try (InputStream in = new URL("http://127.0.0.1:18080/api/getmessagelist?memberid=" + memberId + "&timestamp=00000000000000").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"" + messageId + "\"");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void confirm(androidx.fragment.app.FragmentActivity activity) {
		DialogFragment[] notice = new DialogFragment[1];
		// The lookup assigns inside the lambda so the fragment found under the tag "notice" is
		// kept for the button tap.
		waitFor("the confirm dialog", () -> (notice[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("notice")) != null);
		// Taps the dialog's positive button to confirm.
		tap(((android.app.AlertDialog) notice[0].getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void readAndDeleteInboxMessage() {
		login("amy.chan@example.com", "Elements#1");
		MessageListActivity inbox = openInbox();
		assertNotNull("the programme's message", row(inbox, "Double points weekend"));
		// A message for another programme must not appear in this member's inbox.
		assertEquals("another programme's message", null, row(inbox, "Stamp card reminder"));
		int unread = serverUnread(AMY);
		tap(row(inbox, "Welcome to ELEMENTS").findViewById(R.id.container));
		MessageDetailActivity detail = (MessageDetailActivity) next(inbox);
		assertEquals("Discover over 100 shops and restaurants.", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
		// Opening a plain message lowers the server's unread count by exactly one.
		waitFor("the read mark on the server", () -> serverUnread(AMY) == unread - 1);

		tap(row(inbox, "Double points weekend").findViewById(R.id.container));
		// A rich message opens the web view detail instead of the plain one.
		assertEquals(MessageDetailWebviewActivity.class.getName(), started(inbox).getComponent().getClassName());

		// Relaunched so the delete tap hits a fresh list after the detail screens.
		inbox = openInbox();
		tap(row(inbox, "Welcome to ELEMENTS").findViewById(R.id.imvDelete));
		confirm(inbox);
		// A copy that is never reassigned, because the lambda cannot capture inbox after its
		// reassignment.
		MessageListActivity shown = inbox;
		waitFor("the row to go", () -> row(shown, "Welcome to ELEMENTS") == null);
		// The server no longer lists M1001 for Amy once the delete is confirmed.
		assertFalse(serverLists(AMY, "M1001"));
	}

	@Test
	public void richMessageActions() {
		login("amy.chan@example.com", "Elements#1");
		int coupons = server.eCouponCount(AMY);
		MessageDetailWebviewActivity gift = openRich("A welcome gift for you");
		// An instance of the inner interface class is made from the activity, calling its methods
		// as the page's script would.
		gift.new JSInterfaceManager().redeemCoupon();
		assertEquals(RewardsGiftReservedPopUpActivity.class.getName(), started(gift).getComponent().getClassName());
		// Redeeming adds exactly one e-coupon on the server.
		assertEquals(coupons + 1, server.eCouponCount(AMY));

		int points = server.points(AMY);
		MessageDetailWebviewActivity bonus = openRich("200 points on us");
		bonus.new JSInterfaceManager().redeemPoint();
		assertEquals(RewardsGiftReservedPopUpActivity.class.getName(), started(bonus).getComponent().getClassName());
		// The bonus message adds exactly 200 points.
		assertEquals(points + 200, server.points(AMY));

		bonus.new JSInterfaceManager().goToPointHistory();
		assertEquals(PointHistoryListActivity.class.getName(), started(bonus).getComponent().getClassName());
		bonus.new JSInterfaceManager().goToEvoucher();
		Intent wallet = started(bonus);
		assertEquals(RewardsMyGiftsActivity.class.getName(), wallet.getComponent().getClassName());
	}

	/**
	 * Each push carries its type under "t". Callers add the keys that type reads.
	 */
	private static Map<String, String> push(String type) {
		Map<String, String> data = new HashMap<>();
		data.put("t", type);
		return data;
	}

	@Test
	public void pushOpensMessage() {
		login("amy.chan@example.com", "Elements#1");
		// Push is marked as agreed so the message becomes a notification.
		PreferenceUtil2.setPushStatus(app(), PreferenceUtil2.PUSH_AGREED);
		Map<String, String> data = push("4001");
		data.put("s", "1002");
		data.put("message", "Double points weekend");
		data.put("u", "1");
		Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data));
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		// The notification's PendingIntent opens Splash, not the inbox directly.
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

		SplashActivity splash = launch(SplashActivity.class, open);
		Intent[] list = new Intent[1];
		waitFor("the inbox", () -> {
			// Each poll idles 500 ms and keeps only an intent for MessageListActivity. Anything
			// else Splash starts is read and dropped.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
			Intent intent = shadowOf(splash).getNextStartedActivity();
			if (intent != null && MessageListActivity.class.getName().equals(intent.getComponent().getClassName())) {
				list[0] = intent;
			}
			return list[0] != null;
		});
		MessageListActivity inbox = launch(MessageListActivity.class, list[0]);
		// The inbox started from the push opens the message's web view detail on its own.
		assertEquals(MessageDetailWebviewActivity.class.getName(), started(inbox).getComponent().getClassName());
	}

	@Test
	public void pushTypesInFrontAreBroadcastAndNewTokenRegisters() {
		PreferenceUtil2.setPushStatus(app(), PreferenceUtil2.PUSH_AGREED);
		List<Intent> heard = new ArrayList<>();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent);
			}
		};
		IntentFilter filter = new IntentFilter("com.fenbetec.elementsent.gcm");
		filter.addAction("com.fenbetec.elementsent.update.coupon");
		filter.addAction("com.fenbetec.elementsent.update.evoucher.success");
		filter.addAction("com.fenbetec.elementsent.update.evoucher.reject");
		// The receiver records each local broadcast in arrival order, which the index checks below
		// depend on.
		LocalBroadcastManager.getInstance(app()).registerReceiver(receiver, filter);
		// The inbox is kept in front, so pushes are broadcast instead of posted as notifications.
		launch(MessageListActivity.class, new Intent(app(), MessageListActivity.class));
		FCMService service = Robolectric.setupService(FCMService.class);

		Map<String, String> normal = push("4001");
		normal.put("s", "1001");
		normal.put("message", "Welcome");
		normal.put("u", "2");
		service.onMessageReceived(new RemoteMessage(normal));
		Map<String, String> coupon = push("4100");
		coupon.put("c", "R77");
		service.onMessageReceived(new RemoteMessage(coupon));
		Map<String, String> voucher = push("4101");
		voucher.put("status", "0");
		voucher.put("totalamount", "100");
		voucher.put("referenceno", "REF1");
		service.onMessageReceived(new RemoteMessage(voucher));
		// The same map is resent with status 9, which arrives as the reject action.
		voucher.put("status", "9");
		service.onMessageReceived(new RemoteMessage(voucher));
		// Local broadcasts are delivered through the main looper, so idling delivers all four
		// before the checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
		// Four broadcasts in order: the message, the coupon, the accepted voucher and the rejected
		// voucher.
		assertEquals(4, heard.size());
		assertEquals(MemberManager.MEMBER_PROGRAM.FOE, heard.get(0).getSerializableExtra("message mem program"));
		assertEquals("R77", heard.get(1).getStringExtra("KEY_COUPON_PROMOTION_REDEMPTION_ID"));
		assertEquals("REF1", heard.get(2).getStringExtra("KEY_EVOUCHER_SILENT_PUSH_RESPONSE_REFERENCENO"));
		assertEquals("com.fenbetec.elementsent.update.evoucher.reject", heard.get(3).getAction());
		// A message push also marks the stored messages as needing an update.
		assertTrue(PreferenceUtil2.isMessageDBNeedUpdate(app()));

		boolean[] registered = {false};
		FCMUtils fcm = new FCMUtils(app(), new FCMUtils.IFcmService() {
			@Override
			public void registerInServer() {
				registered[0] = true;
			}

			@Override
			public void onError(int code, String msg) {
			}
		});
		fcm.initFcmService();
		// The callback flags the registration, and the token must be non-empty afterwards.
		waitFor("the device registration", () -> registered[0]);
		assertFalse(fcm.getRegistrationId().isEmpty());
	}

	private static ElementsMsg msg(String id, String date) {
		// Builds an unread message from JSON with Gson, setting only the id, push id, push date
		// and read status.
		return new com.google.gson.Gson().fromJson("{\"messageid\":\"" + id + "\",\"pushid\":\"1\",\"pushdate\":\"" + date + "\",\"readstatus\":\"0\"}", ElementsMsg.class);
	}

	@Test
	public void messagesAreKeptPerProgrammeAndReadInBoth() {
		login("amy.chan@example.com", "Elements#1");
		MessageManager.clearAllMessageList(app());
		MessageManager manager = MessageManager.getInstance();
		List<ElementsMsg> club = new ArrayList<>();
		club.add(msg("A", "20240101000000"));
		club.add(msg("S", "20240301000000"));
		List<ElementsMsg> friends = new ArrayList<>();
		friends.add(msg("S", "20240301000000"));
		assertTrue(manager.addItemsToMessageList(app(), club, "20240301000000", MemberManager.MEMBER_PROGRAM.ELE_CLUB));
		assertTrue(manager.addItemsToMessageList(app(), friends, "20240301000000", MemberManager.MEMBER_PROGRAM.FOE));
		// An empty timestamp makes the add return false, so the stored lists stay as they were.
		assertFalse("no timestamp, nothing stored", manager.addItemsToMessageList(app(), club, "", MemberManager.MEMBER_PROGRAM.FOE));

		List<ElementsMsg> stored = manager.getStoredMessageList(app());
		// "S", with the later push date, comes first.
		assertEquals("S", stored.get(0).getMessageid());
		// The count is returned as a String: "A" and "S" unread give "2".
		assertEquals("2", manager.getLocalUnreadCount(app(), stored));
		assertEquals(1, manager.getStoredMessageListFromSP(app(), MemberManager.MEMBER_PROGRAM.FOE).size());

		assertTrue(manager.readStoredMsg(app(), 0));
		// After reading index 0, one unread message is left in the club programme.
		assertEquals("1", manager.getLocalUnreadCount(app(), manager.getStoredMessageListFromSP(app(), MemberManager.MEMBER_PROGRAM.ELE_CLUB)));
		assertTrue("the shared message is read for the other programme too",
				manager.getStoredMessageListFromSP(app(), MemberManager.MEMBER_PROGRAM.FOE).get(0).isHasRead());
		manager.clearForSwitchMemProgram(app());
	}
}
