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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenbetec.elementsent.model.News;
import com.fenbetec.elementsent.ui.activity.LoginActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.NewsDetailActivity;
import com.fenbetec.elementsent.ui.activity.PopupPromoImgActivity;
import com.fenbetec.elementsent.ui.activity.PopupPromoWebviewActivity;
import com.fenbetec.elementsent.ui.activity.PopupPromoYoutubeActivity;
import com.fenbetec.elementsent.ui.activity.SettingActivity;
import com.fenbetec.elementsent.ui.activity.SplashActivity;
import com.fenbetec.elementsent.ui.activity.TutorialActivity;
import com.fenbetec.elementsent.ui.activity.WebViewActivity;
import com.fenbetec.elementsent.ui.fragment.WebViewFragment;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.NewsManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** J05, J06, J36: the home dashboard of a member and of a guest, its promotional popup and its news. */
public class HomeTest extends AppTest {

	/** A new process: no member is held from an earlier test. */
	@Before
	public void newProcess() {
		// Clears the stored member login so each test picks its own start: memberMain logs in
		// again, and the guest tests rely on no member being stored.
		MemberManager.clearMemberLoginPreference(app());
	}

	@Test
	public void memberHomeShowsTheCardAndEachActionOpensItsScreen() {
		// The name is asserted at once, but the card's id, points and expiry are waited for or
		// read after a wait, since they fill in after Main is returned.
		Activity main = memberMain("ben.wong@example.com", "Elements#2");
		assertEquals("Ben Wong", text(main, R.id.tv_member_name));
		waitFor("the member card", () -> text(main, R.id.tv_member_id).contains("10000002"));
		assertEquals("50,000", text(main, R.id.tv_member_total));
		assertFalse(text(main, R.id.tv_member_until).trim().isEmpty());
		RecyclerView carousel = main.findViewById(R.id.rvPromotion);
		// More than one item means the carousel holds items beyond the first one.
		waitFor("the What's new carousel from news.db", () -> carousel.getAdapter().getItemCount() > 1);

		// Each opens call idles and drains earlier starts before its tap, so a popup or tutorial
		// started by Main's timers is not taken for the screen the button opens.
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
		// The guest's login button and More button are checked the same way, through opens.
		assertEquals("LoginActivity", opens(main, R.id.non_member_login_btn));
		assertEquals("SettingActivity", opens(main, R.id.btnMore));
	}

	@Test
	public void expiredMemberCannotEarn() {
		Activity main = memberMain("carmen.lee@example.com", "Elements#3");
		waitFor("the member card", () -> text(main, R.id.tv_member_id).contains("10000003"));
		// Lets the app's timers start whatever they start, then the empty loop discards those
		// intents. The null check after the tap then proves the earn button started no screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		tap(main.findViewById(R.id.btn_mem_info_earn));
		assertNull(shadowOf(main).getNextStartedActivity());
		// The refusal comes as a dialog with the expired-account message instead of a new screen.
		StartTest.dialogSaying(main, main.getString(R.string.earn_point_err_acc_exp));
	}

	/** Ticking "don't show again" off forgets only that popup, also when its id ends another's. */
	@Test
	public void popupShownAgainIsTheOnlyOneForgotten() {
		// The ids share the ending "5", so the test checks that forgetting "5" leaves "15" and
		// "25" stored.
		for (String id : new String[] {"25", "15", "5"}) {
			PreferenceUtil2.setPopupId(app(), id, false);
		}
		// Passing true is the "shown again" case and removes the id, as the next assertion checks.
		PreferenceUtil2.setPopupId(app(), "5", true);
		assertFalse(PreferenceUtil2.isPopupIdExist(app(), "5"));
		assertTrue(PreferenceUtil2.isPopupIdExist(app(), "15"));
		assertTrue(PreferenceUtil2.isPopupIdExist(app(), "25"));
	}

	@Test
	public void inboxIconFollowsTheUnreadCount() {
		Activity main = memberMain("ben.wong@example.com", "Elements#2");
		// getUnreadCount is a String, so both "0" and an empty value count as not loaded yet.
		waitFor("the unread count", () -> !"0".equals(MessageManager.getInstance().getUnreadCount())
				&& !MessageManager.getInstance().getUnreadCount().isEmpty());
		View inbox = main.findViewById(R.id.imgInbox);
		// The background is compared by the drawable resource it was created from, and is polled
		// because the icon changes only after the count arrives.
		waitFor("the inbox icon with unread messages", () -> shadowOf(inbox.getBackground()).getCreatedFromResId() == R.drawable.inbox_on);
	}

	@Test
	public void guestSeesTheImagePopupWhoseDetailsOpenItsPageAndDontShowAgainKeepsItAway() {
		// The intent the guest's Main starts is reused to launch two fresh popups: one to test the
		// details button, one to test the tick.
		Intent shown = StartTest.startedOf(StartTest.guestMain(null), PopupPromoImgActivity.class);
		Activity popup = launch(PopupPromoImgActivity.class, shown);
		tap(popup.findViewById(R.id.btnShowDetail));
		Intent details = started(popup);
		assertEquals(WebViewActivity.class.getName(), details.getComponent().getClassName());
		// The details button hands the web screen its address in the "BUNDLE_KEY_WEBVIEW_URL"
		// extra.
		assertEquals("http://127.0.0.1:18080/tnc/member_offer_eng.html", details.getStringExtra("BUNDLE_KEY_WEBVIEW_URL"));

		popup = launch(PopupPromoImgActivity.class, shown);
		// Ticking "don't show again" finishes the popup and records POP01 in PreferenceUtil2.
		tap(popup.findViewById(R.id.iv_again_tick));
		assertTrue(popup.isFinishing());
		assertTrue(PreferenceUtil2.isPopupIdExist(app(), "POP01"));
		// Empties any popup still pending from the guest start, so the null at the end can only
		// come from the check below skipping POP01.
		app().getPopupToShowAndClear();
		boolean[] passedOver = {false};
		// The callback only flags that the check ran; the wait below depends on that flag.
		app().checkPopupForNonMember(null, nothing -> passedOver[0] = true);
		waitFor("the popup check to pass the dismissed popup over", () -> passedOver[0]);
		assertNull(app().getPopupToShowAndClear());
	}

	@Test
	public void videoAndWebPagePopupsOpenTheirScreensAndAFirstLoginHidesTheFirstPopup() {
		// setPopupType returns the previous type, which the finally block restores so later code
		// sees the server's usual popup.
		String before = server.setPopupType("1");
		try {
			Activity video = launch(PopupPromoYoutubeActivity.class, StartTest.startedOf(StartTest.guestMain(null), PopupPromoYoutubeActivity.class));
			waitFor("the player in the popup", () -> ((FragmentActivity) video).getSupportFragmentManager()
					.findFragmentById(R.id.youtube_fragment) instanceof YouTubePlayerSupportFragment);
			assertFalse("the player's failure leaves the popup open", video.isFinishing());
		} finally {
			server.setPopupType(before);
		}

		// Drops the popup left pending by the guest start before the member logs in.
		app().getPopupToShowAndClear();
		login("ben.wong@example.com", "Elements#2");
		// Main is built through a controller so this first-login instance can be paused and
		// stopped later, as a user leaving it would.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		StartTest.startedOf(first.get(), TutorialActivity.class);
		// Waits until the member's popup has been fetched, so the check that follows is not passed
		// just because nothing was loaded yet.
		waitFor("the member's popup", () -> app().getPopupToShowAndClear() != null);
		assertFalse("no popup over the first login's tutorial", startsPopup(first.get()));
		// Stops the first-login Main, so the Main launched next is a later start that opens the
		// web page popup.
		first.pause().stop();

		Activity main = launch(MainActivity.class, new Intent());
		Activity page = launch(PopupPromoWebviewActivity.class, StartTest.startedOf(main, PopupPromoWebviewActivity.class));
		assertTrue(((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.frame_body) instanceof WebViewFragment);
		// The web page popup hides the "don't show again" row that the image popup offers.
		assertFalse(page.findViewById(R.id.view_popup_dont_show_again).isShown());
	}

	@Test
	public void whatsNewItemOpensItsNewsPagerAndMoreOpensTheTracerPageWithAToken() throws Exception {
		Activity main = memberMain("ben.wong@example.com", "Elements#2");
		RecyclerView carousel = main.findViewById(R.id.rvPromotion);
		waitFor("the What's new carousel", () -> carousel.getAdapter().getItemCount() > 1);
		// The member's list is ordered 2, 1, 6, 3. News 3 is the member's tier news that a guest
		// never gets.
		assertEquals("by category order, then newest first; only the member's tier", Arrays.asList(2, 1, 6, 3), newsIds());
		// With the order above, news 3 sits at index 3, which the carousel tap and the pager
		// position are compared against.
		int position = NewsManager.findIndexFromNewsById(3);
		// the first login's passcode reminder and tutorial open over Main; their scene transition holds Main's layout
		// until Main is stopped under them, as on a phone. The user closes them and Main is in front again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		backTo(main);
		// A RecyclerView only has view holders for laid-out positions, so it scrolls and then
		// waits for the holder before tapping it.
		carousel.scrollToPosition(position);
		waitFor("the carousel's item laid out", () -> carousel.findViewHolderForAdapterPosition(position) != null);
		tap(carousel.findViewHolderForAdapterPosition(position).itemView);
		Intent open = StartTest.startedOf(main, NewsDetailActivity.class);
		// The default of -1 keeps a missing extra from matching any real position.
		assertEquals(position, open.getIntExtra("selected_position", -1));

		NewsDetailActivity detail = launch(NewsDetailActivity.class, open);
		ViewPager pager = detail.findViewById(R.id.vp_News);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(position, pager.getCurrentItem());
		// page() finds only pages the pager holds as children. The pager is therefore moved to
		// item 0 (news 2) before that page is read, and moved back before news 3's More button is
		// tapped.
		View page = page(pager, 3);
		assertEquals("Double points weekend", ((TextView) page.findViewById(R.id.tv_NewsTitle)).getText().toString());
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("New shops on Level 2", ((TextView) page(pager, 2).findViewById(R.id.tv_NewsTitle)).getText().toString());
		pager.setCurrentItem(position);
		shadowOf(Looper.getMainLooper()).idle();

		// Reads the private field by reflection. The More tap waits until the screen has its
		// tracer token, so the header it sends carries one.
		waitFor("the tracer token", () -> field(detail, "tracerSiteAccessToken") != null);
		tap(page(pager, 3).findViewById(R.id.more_btn));
		Intent more = started(detail);
		assertEquals(WebViewActivity.class.getName(), more.getComponent().getClassName());
		String link = more.getStringExtra("BUNDLE_KEY_WEBVIEW_URL");
		assertEquals("http://127.0.0.1:18080/tracer/news/3", link);
		// The headers go to the web screen as a serializable HashMap in
		// "BUNDLE_KEY_HEADER_PARAMETER".
		String authorization = ((HashMap<?, ?>) more.getSerializableExtra("BUNDLE_KEY_HEADER_PARAMETER")).get("Authorization").toString();
		// Fetches the page with the same Authorization header, so the server must accept the token
		// the app passed along.
		assertTrue("the tracer site takes the token", get(link, authorization).contains("Double points weekend"));

		// a link on another host opens without the member's token
		pager.setCurrentItem(NewsManager.findIndexFromNewsById(2));
		// Idles so the pager lays out the page of news 2 before its More button is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		tap(page(pager, 2).findViewById(R.id.more_btn));
		assertFalse(((HashMap<?, ?>) started(detail).getSerializableExtra("BUNDLE_KEY_HEADER_PARAMETER")).containsKey("Authorization"));
	}

	@Test
	public void pagedNewsIsMarkedReadOnTheServerAndLeavesTheUnreadCountAndAGuestSeesOnlyOpenNews() {
		Activity main = memberMain("ben.wong@example.com", "Elements#2");
		// Waits for news 3, which only the member gets, so the member's list and not a guest's is
		// loaded.
		waitFor("the member's news", () -> newsIds().contains(3));
		// Holds the count before the read, to compare against after the reload.
		int unread = NewsManager.getNewsReadCount();
		// The detail screen opens at position 0, so the target comes from after the first item,
		// and reaching it takes a page change.
		News target = firstUnreadAfterTheFirst();
		// as the news list does (the ELEMENTS CLUB news type tracks reads; the carousel opens FOE news, which does not)
		NewsManager.setType(NewsManager.NewsType.elementClub);
		Intent intent = new Intent(main, NewsDetailActivity.class).putExtra("selected_position", 0);
		// Built through a controller so it can be paused and stopped. The read status is only
		// polled after that stop.
		ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
		((ViewPager) detail.get().findViewById(R.id.vp_News)).setCurrentItem(NewsManager.findIndexFromNewsById(target.getId()));
		shadowOf(Looper.getMainLooper()).idle();
		detail.pause().stop();
		waitFor("the read status on the server", () -> server.readNews("E10000002").contains(String.valueOf(target.getId())));
		waitFor("the read ids kept by the app", () -> PreferenceUtil2.getNewsReadIds(app()).contains(String.valueOf(target.getId())));

		boolean[] loaded = {false};
		// Reloads the news from the server. The flag set by the callback ends the wait below.
		NewsManager.getInstance().loadDataTask(null, nothing -> loaded[0] = true);
		waitFor("the news reloaded", () -> loaded[0]);
		// Reading one item leaves the count exactly one lower than before.
		assertEquals(unread - 1, NewsManager.getNewsReadCount());

		MemberManager.clearMemberLoginPreference(app());
		StartTest.guestMain(null);
		// After the member login is cleared, the guest's list drops news 3 and keeps the order 2,
		// 1, 6.
		waitFor("a guest's news: no tier or programme news, nothing unpublished", () -> Arrays.asList(2, 1, 6).equals(newsIds()));
	}

	/** A remembered member's start: Splash, the login pass-through, then Main. */
	private static Activity memberMain(String email, String password) {
		login(email, password);
		// Splash is launched as from the launcher. With a stored login it must pass through
		// LoginActivity to MainActivity, which the two instanceof checks enforce.
		Activity login = next(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
		assertTrue(login instanceof LoginActivity);
		Activity main = next(login);
		assertTrue(main instanceof MainActivity);
		return main;
	}

	private static String text(Activity activity, int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the view and returns the simple name of the screen it starts; screens the app started before are passed over. */
	private static String opens(Activity main, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		tap(main.findViewById(id));
		String name = started(main).getComponent().getClassName();
		// Keeps the simple class name: "com.fenbetec.elementsent.ui.activity.SettingActivity"
		// becomes "SettingActivity".
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/** Lets the app's timers run; true if the activity started one of the popup screens. */
	private static boolean startsPopup(Activity from) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		boolean popup = false;
		// Drains every started intent, not just the first. Intents without a component are
		// skipped, and any class name containing "PopupPromo" counts as a popup.
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
			popup |= i.getComponent() != null && i.getComponent().getClassName().contains("PopupPromo");
		}
		return popup;
	}

	private static List<Integer> newsIds() {
		List<Integer> ids = new ArrayList<>();
		// The ids keep NewsManager's list order, so tests can compare whole orderings.
		for (News news : NewsManager.getNewsList()) {
			ids.add(news.getId());
		}
		return ids;
	}

	private static News firstUnreadAfterTheFirst() {
		// Skips index 0, the item the detail screen opens on. An empty list fails in subList
		// before the AssertionError is reached.
		for (News news : NewsManager.getNewsList().subList(1, NewsManager.getNewsList().size())) {
			if (news.getIsRead() == 0) {
				return news;
			}
		}
		throw new AssertionError("no unread news");
	}

	/** The pager's page of the news item. */
	private static View page(ViewPager pager, int newsId) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Each page's image view is tagged with its News, which is how pages are matched to
			// ids.
			if (((News) page.findViewById(R.id.iv_newsImg).getTag()).getId() == newsId) {
				return page;
			}
		}
		throw new AssertionError("no page of news " + newsId);
	}

	private static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the object's own class, so a field declared in a
			// superclass throws and surfaces as an AssertionError.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The page at the link as the web view would load it with the header; fails on an error status. */
	private static String get(String link, String authorization) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
		connection.setRequestProperty("Authorization", authorization);
		// Any status but 200 fails the test before the body is read.
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
