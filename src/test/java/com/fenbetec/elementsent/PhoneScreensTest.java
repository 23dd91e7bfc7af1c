package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.fenbetec.elementsent.ui.activity.LoginActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.SplashActivity;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A phone of 360 x 740 dp (native graphics, as all tests here), followed by touch from the start: the terms, the guest
 * home, logging in, the member's tabs, and each screen the member's home opens. On each screen every control has a size,
 * lies on the screen and takes a touch at its middle.
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneScreensTest extends AppTest {

	/** What the walk found wrong, told all at its end. */
	private final List<String> faults = new ArrayList<>();

	@Test
	public void everyControlFromTheStartHasASizeLiesOnTheScreenAndTakesATouch() {
		SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		View tnc = dialogWindow(splash, "tnc");
		touch(tnc.findViewById(R.id.tickBox));
		touch(buttonIn(tnc.findViewById(R.id.btnAccept)));
		MainActivity main = launch(MainActivity.class, StartTest.startedOf(splash, MainActivity.class));
		for (int question = 0; question < 2; question++) {
			touch(dialogWindow(main, "notice").findViewById(android.R.id.button1));
		}
		waitFor("the guest home", () -> main.findViewById(R.id.non_member_login_btn) != null && main.findViewById(R.id.non_member_login_btn).isShown());
		usable(main);

		touch(main.findViewById(R.id.non_member_login_btn));
		LoginActivity login = launch(LoginActivity.class, StartTest.startedOf(main, LoginActivity.class));
		usable(login);
		((EditText) login.findViewById(R.id.et_username)).setText("ben.wong@example.com");
		((EditText) login.findViewById(R.id.et_password)).setText("Elements#2");
		touch(login.findViewById(R.id.btn_login));
		MainActivity member = launch(MainActivity.class, StartTest.startedOf(login, MainActivity.class));
		waitFor("the member card", () -> ((android.widget.TextView) member.findViewById(R.id.tv_member_id)).getText().toString().contains("10000002"));
		usable(member);

		// the car tab is left out: at this height it asks for a layout after every layout (see the README)
		for (int tab : new int[] {R.id.tabShop, R.id.tabFood, R.id.tabHome}) {
			touch(member.findViewById(tab));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			waitFor("the tab's answers", () -> !requestsRunning());
			usable(member);
		}
		touch(member.findViewById(R.id.tabMap));
		AlertDialog map = ShadowAlertDialog.getLatestAlertDialog();
		usable(map.getWindow().getDecorView(), "MainActivity map dialog");
		touch(map.getButton(DialogInterface.BUTTON_POSITIVE));

		String[] opened = {"SettingActivity", "UserProfileActivity", "MessageListActivity", "RewardsActivity", "EventActivity",
				"EVoucherScanQRCodeActivity", "PointHistoryListActivity"};
		int[] actions = {R.id.btn_left, R.id.overlayProfile, R.id.overlayInbox, R.id.btn_mem_info_rewards, R.id.btn_mem_info_event,
				R.id.btn_mem_info_use_evouchers, R.id.tv_member_total};
		for (int i = 0; i < actions.length; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			shadowOf(member).clearNextStartedActivities();
			touch(member.findViewById(actions[i]));
			Activity screen = next(member);
			assertEquals(opened[i], screen.getClass().getSimpleName());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			waitFor("the screen's answers", () -> !requestsRunning());
			usable(screen);
			screen.finish();
			backTo(member);
		}
		assertEquals("", String.join("\n", faults));
	}

	/** The window of the screen's dialog with the tag, once it is up. */
	private View dialogWindow(FragmentActivity activity, String tag) {
		View window = MemberTest.dialog(activity, tag).getDialog().getWindow().getDecorView();
		usable(window, activity.getClass().getSimpleName() + " " + tag + " dialog");
		return window;
	}

	/** A finger on the middle of the view's shown part: down and up through the window, as the phone delivers them. */
	private static void touch(View view) {
		assertTrue("touched view is shown", view != null && view.isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int[] at = middle(view);
		View window = view.getRootView();
		long down = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
			window.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void usable(Activity screen) {
		usable(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
	}

	/**
	 * Each shown control of the window: its size and place printed; it has a size, lies on the screen and a touch at its middle
	 * reaches it. A screen that started another with a scene transition keeps its window's layout held here, as this host never
	 * shows the next screen: it is let go and laid out first, as the finished transition does on a phone.
	 */
	private void usable(View window, String screenName) {
		if (window instanceof ViewGroup && ((ViewGroup) window).isLayoutSuppressed()) {
			((ViewGroup) window).suppressLayout(false);
			layOut(window);
		}
		List<View> controls = new ArrayList<>();
		List<View> hidden = new ArrayList<>();
		collect(window, controls, hidden);
		Rect screen = new Rect(0, 0, window.getWidth(), window.getHeight());
		for (View control : controls) {
			Rect place = placeOf(control);
			String name = name(control);
			System.out.println(screenName + " " + name + " " + place.width() + "x" + place.height() + " at " + place.left + "," + place.top);
			if (control.getWidth() == 0 || control.getHeight() == 0) {
				faults.add(screenName + ": " + name + " has no size");
				continue;
			}
			if (scrolls(control)) {
				continue;
			}
			if (!screen.contains(place)) {
				faults.add(screenName + ": " + name + " " + place + " is not all on the screen " + screen);
			}
			int[] middle = middle(control);
			View reached = reached(window, middle[0], middle[1]);
			if (!within(reached, control) && (reached == null || !over(reached, place))) {
				faults.add(screenName + ": " + name + " takes no touch at its middle; " + (reached == null ? "nothing" : name(reached)) + " does");
			}
		}
		for (View beneath : hidden) {
			int[] middle = middle(beneath);
			View reached = reached(window, middle[0], middle[1]);
			if (reached != null && within(reached, beneath)) {
				faults.add(screenName + ": " + name(beneath) + " under another layer takes a touch through it");
			}
		}
	}

	/**
	 * Shown controls; one faded out to nothing (a toolbar copy of the home's buttons) is not there for the eye or the finger.
	 * A layer with a background laid wholly over another (a tab's page over the home) hides it: its controls go to the hidden list.
	 */
	private static void collect(View view, List<View> controls, List<View> hidden) {
		if (!view.isShown() || view.getAlpha() == 0) {
			return;
		}
		if (view.hasOnClickListeners() || view instanceof EditText || view instanceof CompoundButton) {
			controls.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), coveredByLaterSibling(group, i) ? hidden : controls, hidden);
			}
		}
	}

	private static boolean coveredByLaterSibling(ViewGroup group, int child) {
		Rect place = placeOf(group.getChildAt(child));
		for (int i = child + 1; i < group.getChildCount(); i++) {
			View later = group.getChildAt(i);
			if (later.isShown() && later.getAlpha() > 0 && later.getBackground() != null && placeOf(later).contains(place)) {
				return true;
			}
		}
		return false;
	}

	private static Rect placeOf(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	/** In a list, pager or scrolling view, or a swiped row's menu, a control may lie outside the screen till it is scrolled to. */
	private static boolean scrolls(View view) {
		for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
			if (parent instanceof SwipeMenuLayout || ((View) parent).canScrollVertically(1) || ((View) parent).canScrollVertically(-1)
					|| ((View) parent).canScrollHorizontally(1) || ((View) parent).canScrollHorizontally(-1)) {
				return true;
			}
		}
		return false;
	}

	/** The middle of the view's shown part, in its window (global rects are in the window's coordinates). */
	private static int[] middle(View view) {
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		return new int[] {shown.centerX(), shown.centerY()};
	}

	/** The view a touch at the point reaches: as the window hands it on, the top child first, down to one that takes touches. */
	private static View reached(View view, int x, int y) {
		Rect place = new Rect();
		if (!view.isShown() || !view.getGlobalVisibleRect(place)) {
			return null;
		}
		if (!place.contains(x, y)) {
			return null;
		}
		if (view instanceof ViewGroup) {
			List<View> children = new ArrayList<>();
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				children.add(((ViewGroup) view).getChildAt(i));
			}
			children.sort(Comparator.comparing(View::getZ).reversed());
			for (View child : children) {
				View reached = reached(child, x, y);
				if (reached != null) {
					return reached;
				}
			}
		}
		return view.isClickable() || view.isLongClickable() ? view : null;
	}

	/** A larger tap target laid over the control's whole place (the home's overlays over its icon buttons) takes its touches. */
	private static boolean over(View target, Rect place) {
		return placeOf(target).contains(place);
	}

	private static boolean within(View view, View ancestor) {
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			if (v == ancestor) {
				return true;
			}
		}
		return false;
	}

	private static String name(View view) {
		return view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? view.getResources().getResourceEntryName(view.getId())
				: view.getClass().getSimpleName();
	}
}
