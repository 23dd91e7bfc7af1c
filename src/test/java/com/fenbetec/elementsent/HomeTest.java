package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.ui.activity.LoginActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.SettingActivity;
import com.fenbetec.elementsent.ui.activity.SplashActivity;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

/** J05: the home dashboard of a member and of a guest. */
public class HomeTest extends AppTest {

	/** A new process: no member is held from an earlier test. */
	@Before
	public void newProcess() {
		MemberManager.clearMemberLoginPreference(app());
	}

	@Test
	public void memberHomeShowsTheCardAndEachActionOpensItsScreen() {
		Activity main = memberMain("ben.wong@example.com", "Elements#2");
		assertEquals("Ben Wong", text(main, R.id.tv_member_name));
		waitFor("the member card", () -> text(main, R.id.tv_member_id).contains("10000002"));
		assertEquals("50,000", text(main, R.id.tv_member_total));
		assertFalse(text(main, R.id.tv_member_until).trim().isEmpty());
		RecyclerView carousel = main.findViewById(R.id.rvPromotion);
		waitFor("the What's new carousel from news.db", () -> carousel.getAdapter().getItemCount() > 1);

		assertEquals("SettingActivity", opens(main, R.id.btn_left));
		assertEquals("UserProfileActivity", opens(main, R.id.overlayProfile));
		assertEquals("MessageListActivity", opens(main, R.id.overlayInbox));
		assertEquals("RewardsActivity", opens(main, R.id.btn_mem_info_rewards));
		assertEquals("EventActivity", opens(main, R.id.btn_mem_info_event));
		assertEquals("EVoucherScanQRCodeActivity", opens(main, R.id.btn_mem_info_use_evouchers));
	}

	@Test
	public void guestHomeShowsTheLoginCard() {
		Activity main = StartTest.guestMain(null);
		assertTrue(main.findViewById(R.id.layout_non_member_info).isShown());
		assertFalse(main.findViewById(R.id.layout_member_info).isShown());
		assertEquals("LoginActivity", opens(main, R.id.non_member_login_btn));
		assertEquals("SettingActivity", opens(main, R.id.btnMore));
	}

	@Test
	public void expiredMemberCannotEarn() {
		Activity main = memberMain("carmen.lee@example.com", "Elements#3");
		waitFor("the member card", () -> text(main, R.id.tv_member_id).contains("10000003"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		tap(main.findViewById(R.id.btn_mem_info_earn));
		assertNull(shadowOf(main).getNextStartedActivity());
		StartTest.dialogSaying(main, main.getString(R.string.earn_point_err_acc_exp));
	}

	@Test
	public void inboxIconFollowsTheUnreadCount() {
		Activity main = memberMain("ben.wong@example.com", "Elements#2");
		waitFor("the unread count", () -> !"0".equals(MessageManager.getInstance().getUnreadCount())
				&& !MessageManager.getInstance().getUnreadCount().isEmpty());
		View inbox = main.findViewById(R.id.imgInbox);
		waitFor("the inbox icon with unread messages", () -> shadowOf(inbox.getBackground()).getCreatedFromResId() == R.drawable.inbox_on);
	}

	/** A remembered member's start: Splash, the login pass-through, then Main. */
	private static Activity memberMain(String email, String password) {
		login(email, password);
		Activity login = next(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
		assertTrue(login instanceof LoginActivity);
		Activity main = next(login);
		assertTrue(main instanceof MainActivity);
		return main;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the view and returns the simple name of the screen it starts; screens the app started before are passed over. */
	private static String opens(Activity main, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		tap(main.findViewById(id));
		String name = started(main).getComponent().getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
