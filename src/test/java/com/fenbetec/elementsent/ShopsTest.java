/*
 * Checks the shop and dining directories shown inside the main screen. start runs the splash,
 * accepts the terms, waits for shop.db, signs a member in and sets the language. openTab then
 * switches the body fragment and waits until a real list replaces the skeleton. names reads the
 * rows back through the list adapter, and filter sheets are found by fragment tag, with their rows
 * found by text. sortedNames feeds hand-built Shop objects to the page's own sort. openTab waits
 * for the body fragment to change, so before reopening a tab that is already showing, the tests
 * first open the other tab.
 */
package com.fenbetec.elementsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.model.Shop;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.ShopLocationActivity;
import com.fenbetec.elementsent.ui.activity.SplashActivity;
import com.fenbetec.elementsent.ui.fragment.BaseShopFragment;
import com.fenbetec.elementsent.ui.fragment.ShopDetailFragment;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J30-J32: the shop and dining directories and a shop's details, on the stub server's shop.db. */
public class ShopsTest extends AppTest {

	@Test
	public void shopDirectoryListsShopsSearchesAndFilters() {
		MainActivity main = start("en_us");
		Fragment shops = openTab(main, R.id.tabShop);
		// The names come out in English alphabetical order, and the list's footer is skipped by
		// names.
		assertEquals(Arrays.asList("Azure Boutique", "Bloom Beauty", "Circuit Lab", "Customer Service Counter", "Driftwood Denim"), names(shops));

		((EditText) shops.getView().findViewById(R.id.etSearch)).setText("azure");
		// The search may be applied after setText returns, so the test waits for the list to
		// shrink to one row before comparing.
		waitFor("the search", () -> names(shops).size() == 1);
		assertEquals(Arrays.asList("Azure Boutique"), names(shops));
		((EditText) shops.getView().findViewById(R.id.etSearch)).setText("");

		// the filter sheet: tick the Fashion category and apply
		tap(shops.getView().findViewById(R.id.btnFilterAll));
		DialogFragment[] filter = new DialogFragment[1];
		// The sheet is looked up by its fragment tag on the activity, not on the page fragment.
		waitFor("the filter sheet", () -> (filter[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FilterDialog")) != null);
		// rowWithText picks the category row by its label; the tap ticks it.
		tap(rowWithText(filter[0].getView().findViewById(R.id.recyclerView), "Fashion"));
		tap(filter[0].getView().findViewById(R.id.btn_apply));
		// Only the Fashion shops remain once the sheet is applied.
		assertEquals(Arrays.asList("Azure Boutique", "Driftwood Denim"), names(shops));
		// The badge counts the ticked filters, here one.
		assertEquals("1", ((TextView) shops.getView().findViewById(R.id.tvFilterAllNumber)).getText().toString());
	}

	@Test
	public void diningDirectoryListsRestaurants() {
		MainActivity main = start("en_us");
		Fragment dining = openTab(main, R.id.tabFood);
		assertEquals(Arrays.asList("Harbour Grill", "Jade Garden"), names(dining));
	}

	@Test
	public void shopDetailShowsTheShopCallsAndOpensTheFloorMap() {
		MainActivity main = start("en_us");
		Fragment shops = openTab(main, R.id.tabShop);
		ListView list = listOf(shops);
		// Row 0 is Azure Boutique, the first name in the sorted list checked above.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor("the shop detail", () -> main.getSupportFragmentManager().findFragmentById(R.id.frame_body) instanceof ShopDetailFragment);
		View detail = main.getSupportFragmentManager().findFragmentById(R.id.frame_body).getView();
		// tv_shop_name is missing from the view while the skeleton is shown, so its presence marks
		// the loaded detail.
		waitFor("the shop photo to load and the skeleton to go", () -> detail.findViewById(R.id.tv_shop_name) != null);
		assertEquals("Azure Boutique", text(detail, R.id.tv_shop_name));
		assertEquals("10:00 - 22:00", text(detail, R.id.tv_open_time));
		assertEquals("Metal Zone, shop R001", text(detail, R.id.tv_shop_location));
		assertEquals("2196 8001", text(detail, R.id.tv_phone));
		// both vouchers are accepted (the second one within its dates)
		assertEquals("ELEMENTS Gift Voucher HK$100\nELEMENTS Gift Voucher HK$500", text(detail, R.id.tv_gift_voucher_title));

		// Earlier recorded starts are dropped, so the next start read belongs to the phone tap.
		shadowOf(main).clearNextStartedActivities();
		tap(detail.findViewById(R.id.layout_phone));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The call intent is only started after the confirm dialog's positive button.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = started(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:2196 8001", call.getData().toString());

		tap(detail.findViewById(R.id.layout_location));
		// The floor map is started for a result, so it is read from the for-result queue, not from
		// the plain started list.
		ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(2300, forResult.requestCode);
		Intent location = forResult.intent;
		assertEquals(ShopLocationActivity.class.getName(), location.getComponent().getClassName());
		// The shop travels as a Serializable extra; tenant 1001 is the Azure Boutique row tapped
		// above.
		assertEquals("1001", ((Shop) location.getSerializableExtra("currShop")).getTenant_id());
		assertEquals(3, location.getIntExtra("currTab", 0));
		// Launching with the recorded intent hands the map screen the same shop and tab extras the
		// detail screen sent.
		ShopLocationActivity map = launch(ShopLocationActivity.class, location);
		waitFor("the floor map", () -> floorPlan(map) != null);
		// the stub's floor plan (480x270) with the shop's pink mark over its point (120, 80)
		android.graphics.Bitmap plan = ((android.graphics.drawable.BitmapDrawable) floorPlan(map)).getBitmap();
		assertEquals("480x270", plan.getWidth() + "x" + plan.getHeight());
		// The sample sits 5 dp above the shop's point: at density 1.0 that is pixel (120, 75), at
		// 2.0 it is (120, 70).
		int mark = plan.getPixel(120, 80 - (int) (5 * map.getResources().getDisplayMetrics().density));
		// A red channel above 160 with green below 100 counts as the pink mark; the hex value is
		// printed if it fails.
		assertTrue(Integer.toHexString(mark), android.graphics.Color.red(mark) > 160 && android.graphics.Color.green(mark) < 100);
		tap(map.findViewById(R.id.btn_left));
		assertTrue(map.isFinishing());

		// opened again, the rotate hint over the map ends after five seconds and leaves the map in view
		ShopLocationActivity again = launch(ShopLocationActivity.class, location);
		waitFor("the floor map again", () -> floorPlan(again) != null);
		assertEquals(View.VISIBLE, again.findViewById(R.id.rotatemap).getVisibility());
		// Advancing the main looper's clock by five seconds runs the delayed step that hides the
		// hint.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertEquals(View.INVISIBLE, again.findViewById(R.id.rotatemap).getVisibility());
	}

	/** The picture the floor-map screen shows (null until loaded). */
	private static android.graphics.drawable.Drawable floorPlan(ShopLocationActivity map) {
		return ((android.widget.ImageView) map.findViewById(R.id.floorImage)).getDrawable();
	}

	@Test
	public void chineseDirectoriesSortByStrokesAndPinyin() {
		MainActivity main = start("zh_hk");
		// Traditional Chinese names come out in the stroke order that the sort test below
		// explains.
		assertEquals(Arrays.asList("花漾美容", "電路實驗室", "漂木牛仔", "蔚藍時裝", "顧客服務台"), names(openTab(main, R.id.tabShop)));
		// The food tab is opened next so that the shop tab, reopened after it, is a new fragment
		// built under zh_cn.
		PreferenceUtil2.setLanguage(main, "zh_cn");
		assertEquals(Arrays.asList("翠园", "海港扒房"), names(openTab(main, R.id.tabFood)));
		assertEquals(Arrays.asList("电路实验室", "顾客服务台", "花漾美容", "漂木牛仔", "蔚蓝时装"), names(openTab(main, R.id.tabShop)));
	}

	@Test
	public void eachDirectorySortsItsOwnWayWithUnindexedNamesLast() {
		MainActivity main = start("en_us");
		BaseShopFragment en = (BaseShopFragment) openTab(main, R.id.tabShop);
		// Worked trace: case is ignored, so apple, Bloom and zara keep letter order, and 7-Eleven,
		// which starts with a digit, goes after every lettered name.
		assertEquals(Arrays.asList("apple", "Bloom", "zara", "7-Eleven"),
				sortedNames(en, "zara/Zara/Zara", "7-Eleven/7-Eleven/7-Eleven", "apple/Apple/Apple", "Bloom/Bloom/Bloom"));
		PreferenceUtil2.setLanguage(main, "zh_hk");
		// Opening food before shop forces a new shop fragment, one that sorts by the new language.
		openTab(main, R.id.tabFood);
		BaseShopFragment zh = (BaseShopFragment) openTab(main, R.id.tabShop);
		// by the first character's stroke count; names whose first character has none go last, by letter
		assertEquals(Arrays.asList("花漾美容", "顧客服務台", "Apple", "Zara"),
				sortedNames(zh, "Zara/Zara/Zara", "Customer/顧客服務台/顾客服务台", "Apple/Apple/Apple", "Bloom/花漾美容/花漾美容"));
		PreferenceUtil2.setLanguage(main, "zh_cn");
		openTab(main, R.id.tabFood);
		BaseShopFragment cn = (BaseShopFragment) openTab(main, R.id.tabShop);
		// by pinyin, Latin names among the Chinese ones; a name not starting with a letter goes last
		assertEquals(Arrays.asList("Apple", "花漾美容", "Zara", "7-Eleven"),
				sortedNames(cn, "7-Eleven/7-Eleven/7-Eleven", "Zara/Zara/Zara", "Bloom/花漾美容/花漾美容", "Apple/Apple/Apple"));
	}

	@Test
	public void filtersCombineAndVouchersCountOnlyWhileAccepted() {
		MainActivity main = start("en_us");
		Fragment shops = openTab(main, R.id.tabShop);
		// The first sheet opened from the all-filters button gets two ticks, one category row and
		// one zone row.
		DialogFragment filter = openFilter(main, shops, R.id.btnFilterAll);
		tap(rowWithText(filter.getView().findViewById(R.id.recyclerView), "Fashion"));
		tap(rowWithText(filter.getView().findViewById(R.id.recyclerView), "Water"));
		tap(filter.getView().findViewById(R.id.btn_apply));
		// The badge now counts two ticks, and only a shop matching both remains.
		assertEquals("category and zone both apply", Arrays.asList("Driftwood Denim"), names(shops));
		assertEquals("2", ((TextView) shops.getView().findViewById(R.id.tvFilterAllNumber)).getText().toString());

		filter = openFilter(main, shops, R.id.btnFilterAll);
		// Tapping the same rows again clears the ticks, so the privilege filter below applies on
		// its own.
		tap(rowWithText(filter.getView().findViewById(R.id.recyclerView), "Fashion"));
		tap(rowWithText(filter.getView().findViewById(R.id.recyclerView), "Water"));
		tap(filter.getView().findViewById(R.id.btn_apply));
		tap(shops.getView().findViewById(R.id.btnFilterPrivilege));
		assertEquals(Arrays.asList("Bloom Beauty"), names(shops));
		// A second tap on the privilege button turns it off before the voucher sheet is used.
		tap(shops.getView().findViewById(R.id.btnFilterPrivilege));

		filter = openFilter(main, shops, R.id.btnFilterVoucher);
		// The voucher sheet is opened from its own button; only shops accepting this voucher on
		// today's date should remain.
		tap(rowWithText(filter.getView().findViewById(R.id.recyclerView), "ELEMENTS Gift Voucher HK$100"));
		tap(filter.getView().findViewById(R.id.btn_apply));
		assertEquals("Circuit Lab took the voucher only until ten days ago", Arrays.asList("Azure Boutique"), names(shops));
	}

	/** Opens the filter sheet from one of the page's filter buttons. */
	private static DialogFragment openFilter(MainActivity main, Fragment page, int button) {
		tap(page.getView().findViewById(button));
		DialogFragment[] filter = new DialogFragment[1];
		// The tag is reused for every sheet, so the wait also needs a built view and a showing
		// dialog. An earlier sheet that has stopped showing is therefore not returned.
		waitFor("the filter sheet", () -> (filter[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("FilterDialog")) != null
				&& filter[0].getView() != null && filter[0].getDialog().isShowing());
		return filter[0];
	}

	/** Sorts shops named "en/hant/hans" as the page does and gives the names the page shows. */
	private static List<String> sortedNames(BaseShopFragment page, String... names) {
		List<Shop> list = new ArrayList<>();
		for (String n : names) {
			// Each argument must hold three parts split on '/', as English, Traditional and
			// Simplified names; fewer parts throw ArrayIndexOutOfBoundsException.
			String[] parts = n.split("/");
			Shop shop = new Shop();
			shop.setOutletname_en(parts[0]);
			shop.setOutletname_hant(parts[1]);
			shop.setOutletname_hans(parts[2]);
			list.add(shop);
		}
		// The language is read again here, so the names shown match whatever language the page
		// last sorted for.
		String language = PreferenceUtil2.getLanguage(app());
		List<String> shown = new ArrayList<>();
		for (Object o : page.getSortedList(list)) {
			Shop shop = (Shop) o;
			// en_us shows the English name and zh_hk the Traditional one; any other language falls
			// to the Simplified name.
			shown.add(language.equals("en_us") ? shop.getOutletname_en() : language.equals("zh_hk") ? shop.getOutletname_hant() : shop.getOutletname_hans());
		}
		return shown;
	}

	/** The app's start: the terms are accepted, the databases downloaded, then the main screen; a member is logged in. */
	private MainActivity start(String language) {
		SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		StartTest.agreeToTerms(splash);
		// The databases must be present before login, because the directories are built from
		// shop.db.
		waitForDatabases("shop.db");
		login("amy.chan@example.com", "Elements#1");
		// The language is set before next(splash), so the main screen starts in it.
		PreferenceUtil2.setLanguage(app(), language);
		return (MainActivity) next(splash);
	}

	private static Fragment openTab(MainActivity main, int tab) {
		Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.frame_body);
		tap(main.findViewById(tab));
		Fragment[] shown = new Fragment[1];
		// The wait requires a fragment other than the one shown before the tap, with a view, a
		// real ListView and an adapter. A tap on the tab already shown would never satisfy it.
		waitFor("the tab", () -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.frame_body)) != before
				&& shown[0].getView() != null && listOf(shown[0]) != null && listOf(shown[0]).getAdapter() != null);
		return shown[0];
	}

	/** The list once the skeleton has given way to it. */
	private static ListView listOf(Fragment fragment) {
		View list = fragment.getView().findViewById(R.id.myListView);
		// While the skeleton holds the myListView id the view is not a ListView, so null means the
		// list is not ready yet.
		return list instanceof ListView ? (ListView) list : null;
	}

	/** The names in the list's rows as shown (the footer has no item). */
	private static List<String> names(Fragment fragment) {
		// Idling first applies any pending search or filter update before the rows are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView list = listOf(fragment);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Null items are skipped; the footer is one.
			if (list.getAdapter().getItem(i) != null) {
				// A row is built fresh from the adapter, so names are read even for rows that are
				// not on screen.
				View row = list.getAdapter().getView(i, null, list);
				names.add(text(row, R.id.txt_outletname));
			}
		}
		return names;
	}

	private static View rowWithText(RecyclerView recycler, String text) {
		// Measuring and laying out at a fixed 1080 by 5000 pixels makes the RecyclerView create
		// child rows, which it has none of before layout.
		recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 1080, 5000);
		for (int i = 0; i < recycler.getChildCount(); i++) {
			ArrayList<View> found = new ArrayList<>();
			// findViewsWithText matches a containing text regardless of case, so the first row
			// whose text includes the label is returned.
			recycler.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return recycler.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
