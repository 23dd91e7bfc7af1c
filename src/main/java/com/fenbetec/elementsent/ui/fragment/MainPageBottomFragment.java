/*
 * Drives the app's five-button bottom bar, in which each tap passes through clickViewWithID. That
 * method checks the network, logs an event with the member tier, asks MainActivity to switch page,
 * swaps the icons and selects the matching TabLayout tab. The TabLayout listener then animates the
 * raised icon and slides the indicator. Two numberings meet here: type ids (1 member, 2 car park,
 * 3 shop, 4 dining, 5 map) shared with MainActivity, and TabLayout positions 0 to 4, converted by
 * getPosOfType and getTypeOfPos. selectType holds the highlighted type, and every move reads it as
 * the animation's start before overwriting it. bindEvents uses the views and the way-finding value
 * that findViews sets up.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;
import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Version.WayFinding;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MemberManager.MEMBER_PROGRAM;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.HashMap;
import java.util.Map;

public class MainPageBottomFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Bundle key that newInstance writes the member program under and bindEvents reads it back
	 * from.
	 */
	public static final String BUNDLE_KEY_MEM_PROGRAM = "BUNDLE_KEY_MEM_PROGRAM";

	/**
	 * Stays null when the arguments carry no program; updateLayoutForMemProgram falls back to
	 * ELE_CLUB when given null.
	 */
	private MEMBER_PROGRAM mMemberProgram = null;

	// title buttons
	private View layout_member_info;
	private View layout_dining;
	private View layout_shops;
	private View layout_contact_us;
	private View layout_member_offer;
	private TabLayout tabLayout;
	private View indicator;
	private View background;
	private View indicatorGroupView;

	private ImageView img_member_info;
	private ImageView img_dining;
	private ImageView img_shops;
	private ImageView img_contact_us;
	private ImageView img_member_offer;
	private View foeDimView;
	
	/**
	 * Pixel width of one tab slot, screen width divided by tab count (for example 1080 / 5 = 216).
	 * It is also the step between indicator offsets.
	 */
	private int indicatorWidth;

	/**
	 * Stays null if the lookup in findViews throws, and a null value is treated the same as
	 * disabled.
	 */
	private WayFinding wayFinding;

	/**
	 * 0 null
	 * 1 Member
	 * 2 CarPark
	 * 3 Shop
	 * 4 Dinning
	 * 5 ElemMap
	 */
	private int selectType;

	public static MainPageBottomFragment newInstance(MEMBER_PROGRAM member_program){
		MainPageBottomFragment instance =  new MainPageBottomFragment();
		Bundle b = new Bundle();
		// Stored in the arguments bundle so the program is still available when Android recreates
		// the fragment.
		b.putSerializable(BUNDLE_KEY_MEM_PROGRAM, member_program);
		instance.setArguments(b);
		return instance;
	}

	@Override
	public void initValues() {
		needUpdateLangOnResume = true;
	}


	@Override
	public void findViews() {
		layout_member_info = main.findViewById(R.id.tabHome);
		layout_dining = main.findViewById(R.id.tabFood);
		layout_shops = main.findViewById(R.id.tabShop);
		layout_contact_us = main.findViewById(R.id.tabCar);
		layout_member_offer = main.findViewById(R.id.tabMap);

		img_member_info = (ImageView)main.findViewById(R.id.imgHome);
		img_dining = (ImageView)main.findViewById(R.id.imgFood);
		img_shops = (ImageView)main.findViewById(R.id.imgShop);
		img_contact_us = (ImageView)main.findViewById(R.id.imgCar);
		img_member_offer = (ImageView)main.findViewById(R.id.imgMap);
		foeDimView = main.findViewById(R.id.foeDimView);
		// A tap on the dim overlay asks MainActivity to leave the dimmed menu state.
		foeDimView.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				((MainActivity)getActivity()).setMenuDim(false);
			}
		});

		// Any exception in this call chain is caught, and wayFinding keeps its previous value.
		try {
			wayFinding = ((ElementsApplication)getActivity().getApplication()).getVersion().getWayFinding();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The map icon is drawn faint (alpha 0.1) unless way finding is enabled, but the tab stays
		// clickable and shows a notice dialog instead.
		if(wayFinding != null && wayFinding.isEnable()){
			img_member_offer.setAlpha(1.0f);
		}
		else{
			img_member_offer.setAlpha(0.1f);
		}

		tabLayout = main.findViewById(R.id.tabLayout);
		indicator = main.findViewById(R.id.indicator);
		background = main.findViewById(R.id.background);
		indicatorGroupView = main.findViewById(R.id.indicatorGroupView);
	}

	@Override
	public void bindEvents() {
		// A null entry leaves mMemberProgram unchanged, so it stays null.
		Object memObj = getArguments().getSerializable(BUNDLE_KEY_MEM_PROGRAM);
		if(memObj != null){
			mMemberProgram = (MEMBER_PROGRAM)memObj;
		}

		// Also seeds selectType from MainActivity's current tab id before the first selectTab call
		// below.
		updateTabButtonsLayout();

        layout_member_info.setOnClickListener(this);
        layout_dining.setOnClickListener(this);
        layout_shops.setOnClickListener(this);
        layout_contact_us.setOnClickListener(this);
        layout_member_offer.setOnClickListener(this);

		// Integer division, so any leftover pixels are dropped.
		indicatorWidth = ActivityUtil.getScreenWidth(getActivity()) / tabLayout.getTabCount();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
		params.width = indicatorWidth;
		indicator.setLayoutParams(params);
		// Raises the background's top edge by the indicator's height.
		background.layout(background.getLeft(), background.getTop() - params.height, background.getRight(), background.getBottom());

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// selectType still holds the previous type here, so the slide starts from its
				// slot. For example, going from shop (type 3, position 1) to position 3 slides
				// from 216 to 648 at 216 px per slot. selectType is only updated afterwards.
				int tabPos = tab.getPosition();
				select(getTabOfPos(tabPos), ActivityUtil.dpToPx(getContext(), 10), true);
				int indicatorTranslation = 0;
				indicatorTranslation = getPosOfType(selectType) * indicatorWidth;
				moveTab(indicatorTranslation, indicatorWidth * tabPos, true);
				selectType = getTypeOfPos(tabPos);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// Drops the icon of the tab being left back to 30 dp top padding; the selected one
				// is raised to 10 dp.
				select(getTabOfPos(tab.getPosition()), ActivityUtil.dpToPx(getContext(), 30), true);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// Takes a type id, not a position, and runs without animation so the bar starts in place.
		selectTab(1, false);
	}

    @Override
    public void onClick(View view) {
        clickViewWithID(view.getId());
    }

    /**
     * Resets the icons from MainActivity's tab id, which also overwrites selectType.
     */
    public void updateLayoutForMemProgram(final MEMBER_PROGRAM member_program){
		if(member_program != null){
			mMemberProgram = member_program;
		}
		else{
			mMemberProgram = MEMBER_PROGRAM.ELE_CLUB;
		}

		updateTabButtonsLayout();
	}

	private void updateTabButtonsLayout(){
		// Only ids 1 to 5 light an icon. Sub-page ids such as 30 or 44 leave every icon plain but
		// still go into selectType, where getPosOfType maps them to position 0.
		int currentTabId = ((MainActivity)getActivity()).getCurrentTabId();
		setMemberSelected(currentTabId == 1);
		setDiningSelected(currentTabId == 4);
		setShopSelected(currentTabId == 3);
		setCarParkSelected(currentTabId == 2);
		setMemberOfferSelected(currentTabId == 5);
		this.selectType = currentTabId;
	}

	/**
	 * Same as updateTabButtonsLayout, but with a caller-supplied id instead of MainActivity's.
	 */
	public void updateTabButtonsLayoutByID(int id){
		setMemberSelected(id == 1);
		setDiningSelected(id == 4);
		setShopSelected(id == 3);
		setCarParkSelected(id == 2);
		setMemberOfferSelected(id == 5);
		this.selectType = id;
	}

	
	/**
	 * Every branch that reaches switchTab first swaps the icons by hand and then selects the
	 * TabLayout tab, and that selection fires onTabSelected for the animation. Branches return
	 * early when MainActivity is already on the target page, so nothing is logged twice and no
	 * animation runs.
	 */
	public void clickViewWithID(final int resID){
		
		Map<String, String> articleParams = new HashMap<String, String>();
		String memTier = MemberManager.getCurrentMemProgramTierForFlurry(getActivity());
		
		// Home and map work offline. For the other tabs, the retry dialog's positive button calls
		// this method again with the same id, repeating the check.
		if(resID != R.id.tabHome && resID != R.id.tabMap){
			if(!ContextUtil.isNetworkAvailable(getActivity())){
				((BaseActivity)getActivity()).showRetryDialogGeneric(true, new IDialogCallback() {
					@Override
					public void positive() {
						clickViewWithID(resID);
					}
					
					@Override
					public void negative() {
						
					}
				});
				return;
			}
		}
		
		switch (resID) {
		
		case R.id.tabHome:
			articleParams.put("MEMBER_PROGRAM",memTier);
			EventLoger.logEvent("CLICK_MEMBER_TAB", articleParams);
			
			//if current tab is member
			if(((MainActivity)getActivity()).getCurrentTabId() == 1){
				return;
			}
			((MainActivity)getActivity()).switchTab(1);
			setMemberSelected(true);
			setDiningSelected(false);
			setShopSelected(false);
			setCarParkSelected(false);
			setMemberOfferSelected(false);
            // TabLayout reports a tab that is already selected through onTabReselected, which is
            // empty here, so no animation runs in that case.
            tabLayout.getTabAt(0).select();
			break;
		case R.id.tabFood:
            // Without this guard, getActivity could be null once the fragment is detached.
            if(!isAdded()){
                return;
            }

			// When offline while already on a dining or shop page, the plain retry dialog is
			// shown. checkNetworkOnUIThread then covers the other cases, and a false result stops
			// the switch.
			if(!ContextUtil.isNetworkAvailable(getActivity()) && ((MainActivity)getActivity()).isCurrentTabIsDinningShop()){
				((BaseActivity)getActivity()).showRetryDialog(true);
				return;
			}
			
			if(!((BaseActivity)getActivity()).checkNetworkOnUIThread()){
				return;
			}
			
			articleParams.put("MEMBER_PROGRAM",memTier);
			EventLoger.logEvent("CLICK_DINNER_TAB", articleParams);
			
			//if current tab is already a dining tab
			if(((MainActivity)getActivity()).getCurrentTabId() % 4 == 0){
				// The % 4 test is true for 4, 40 and 44, so dining sub-pages count as already on
				// dining.
				return;
			}
			((MainActivity)getActivity()).switchTab(4);
			setMemberSelected(false);
			setDiningSelected(true);
			setShopSelected(false);
			setCarParkSelected(false);
			setMemberOfferSelected(false);
            // TabLayout order is member, shop, dining, car park, map, which differs from the type
            // id order.
            tabLayout.getTabAt(2).select();
			break;
		case R.id.tabMap:
			EventLoger.logEvent("ELEMAP_CLICK", null);
			
			// Only non-members need the network check to open the map.
			if(MemberManager.getCurrentMemProgram(getActivity()).equals(MEMBER_PROGRAM.NON_MEMBER)
					&& !((BaseActivity)getActivity()).checkNetworkOnUIThread()){
				return;
			}

			// When way finding is off, the dialog only has a confirm button that dismisses it. The
			// TabLayout still moves to position 4 in both cases.
			if(wayFinding != null && wayFinding.isEnable()) {
				((MainActivity)getActivity()).switchTab(5);
			}
			else{
				final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setCancelable(false);
				dialog.setMessage(getString(R.string.disabled_elemap));
				dialog.setPositiveButton(getString(R.string.confirm), null);
				dialog.create().show();
			}

            tabLayout.getTabAt(4).select();
			break;
		case R.id.tabShop:
            if(!isAdded()){
                return;
            }

			if(!ContextUtil.isNetworkAvailable(getActivity()) && ((MainActivity)getActivity()).isCurrentTabIsDinningShop()){
				((BaseActivity)getActivity()).showRetryDialog(true);
				return;
			}

			if(!((BaseActivity)getActivity()).checkNetworkOnUIThread()){
				return;
			}

			articleParams.put("MEMBER_PROGRAM",memTier);
			EventLoger.logEvent("CLICK_SHOPS_TAB", articleParams);

			//if current tab is already a shop tab
			if(((MainActivity)getActivity()).getCurrentTabId() % 3 == 0){
				// The % 3 test is true for 3, 30 and 33, so shop sub-pages count as already on
				// shop.
				return;
			}
			((MainActivity)getActivity()).switchTab(3);
			setMemberSelected(false);
			setDiningSelected(false);
			setShopSelected(true);
			setCarParkSelected(false);
			setMemberOfferSelected(false);
            tabLayout.getTabAt(1).select();
			break;
		case R.id.tabCar:
            if(!isAdded()){
                return;
            }

			// Unlike dining and shop, this offline case is keyed to the car park page.
			if(!ContextUtil.isNetworkAvailable(getActivity()) && ((MainActivity)getActivity()).isCurrentTabIsCarPark()){
				((BaseActivity)getActivity()).showRetryDialog(true);
				return;
			}
			
			if(!((BaseActivity)getActivity()).checkNetworkOnUIThread()){
				return;
			}
			
			articleParams.put("MEMBER_PROGRAM",memTier);
			EventLoger.logEvent("CLICK_CARPARK_TAB", articleParams);
			
			//if current tab is already carpark
			if(((MainActivity)getActivity()).getCurrentTabId() == 2){
				// Only the exact id 2 counts as car park; it has no sub-page ids.
				return;
			}
			((MainActivity)getActivity()).switchTab(2);
			setMemberSelected(false);
			setDiningSelected(false);
			setShopSelected(false);
			setCarParkSelected(true);
			setMemberOfferSelected(false);
            tabLayout.getTabAt(3).select();
			break;
		default:
			break;
		}
	}

	

	/**
	 * The selected state shows the dark red drawable and the unselected state the plain one; only
	 * the image resource is applied.
	 */
	private void setMemberSelected(boolean isSelected){
		int backgroundColor;
		int mipmapRes;
		if(isSelected){
            mipmapRes = R.drawable.tab_home_dark_red;
		}
		else{
            mipmapRes = R.drawable.tab_home;

			backgroundColor = getResources().getColor(R.color.Elements_Black);
			if(mMemberProgram != null){
				if(mMemberProgram == MEMBER_PROGRAM.FOE){
				}
			}
		}

		img_member_info.setImageResource(mipmapRes);
	}

	private void setDiningSelected(boolean isSelected){
		int backgroundColor;
        int mipmapRes;
        if(isSelected){
            mipmapRes = R.drawable.tab_dining_dark_red;
		}
		else{
			backgroundColor = getResources().getColor(R.color.Elements_Black);
            mipmapRes = R.drawable.tab_dining;
		}

		img_dining.setImageResource(mipmapRes);
	}

	private void setShopSelected(boolean isSelected){
		int backgroundColor;
        int mipmapRes;
        if(isSelected){
            mipmapRes = R.drawable.tab_shop_dark_red;
		}
		else{
			backgroundColor = getResources().getColor(R.color.Elements_Black);
            mipmapRes = R.drawable.tab_shop;
		}

		img_shops.setImageResource(mipmapRes);
	}

	private void setCarParkSelected(boolean isSelected){
		int backgroundColor;
        int mipmapRes;
        if(isSelected){
            mipmapRes = R.drawable.tab_carpark_dark_red;
		}
		else{
            mipmapRes = R.drawable.tab_carpark;

			backgroundColor = getResources().getColor(R.color.Elements_Black);
		}

		img_contact_us.setImageResource(mipmapRes);
	}

	/**
	 * Both branches use tab_elemap, so the map icon looks the same either way. Its visible state
	 * comes from the alpha set in findViews.
	 */
	private void setMemberOfferSelected(boolean isSelected){

		int backgroundColor;
        int mipmapRes;
        if(isSelected){
            mipmapRes = R.drawable.tab_elemap;
		}
		else{
            mipmapRes = R.drawable.tab_elemap;

            backgroundColor = getResources().getColor(R.color.Elements_Black);
		}

        img_member_offer.setImageResource(mipmapRes);
	}

	@Override
	protected void updateLang() {
		final String language = PreferenceUtil2.getLanguage(getActivity());
		language.equals("en_us");
	}

	/**
	 * Opening the menu leaves every icon plain under the overlay. Closing it re-highlights from
	 * MainActivity's tab id, mapping sub-page ids 30 and 33 to shop and 40 and 44 to dining. Map
	 * (5) and unknown ids stay plain.
	 */
	public void setMenuDim(boolean isOpenMenu){
		setMemberSelected(false);
		setDiningSelected(false);
		setShopSelected(false);
		setCarParkSelected(false);
		setMemberOfferSelected(false);

		if(isOpenMenu){
			foeDimView.setVisibility(View.VISIBLE);
		}else{
            foeDimView.setVisibility(View.GONE);
            
            int currentTabId = ((MainActivity)getActivity()).getCurrentTabId();
            // shop and dining tabs also have sub-page tab ids
            switch (currentTabId) {
            case 1:
            	setMemberSelected(true);
            	break;
            case 2:
            	setCarParkSelected(true);
            	break;
            case 3:
            case 30:
            case 33:
            	setShopSelected(true);
            	break;
            case 4:
            case 40:
            case 44:
            	setDiningSelected(true);
            	break;
            default:
            	break;
            }
		}
	}

	/**
	 * Animates the view's top padding over 500 ms from its current value to paddingTop; callers
	 * use 10 dp for raised and 30 dp for lowered. Without smoothing, the padding jumps straight to
	 * the target.
	 */
	private void select(View view, final int paddingTop, boolean isSmoothTransition) {
		if(isSmoothTransition) {
			ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getPaddingTop(), paddingTop);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					view.setPadding(view.getPaddingLeft()
							, (int) animation.getAnimatedValue()
							, view.getPaddingRight()
							, view.getPaddingBottom());
				}
			});
			valueAnimator.setDuration(500);
			valueAnimator.start();
		} else {
			view.setPadding(view.getPaddingLeft()
					, paddingTop
					, view.getPaddingRight()
					, view.getPaddingBottom());
		}
	}

	/**
	 * Positions the indicator by changing the left padding of indicatorGroupView, animated from
	 * the given value to the target over 500 ms. Without smoothing it jumps to the target and
	 * ignores the start value.
	 */
	private void moveTab(int from, int to, boolean isSmoothTransition) {
		if(isSmoothTransition) {
			ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					indicatorGroupView.setPadding((int) animation.getAnimatedValue()
							, indicatorGroupView.getPaddingTop()
							, indicatorGroupView.getPaddingRight()
							, indicatorGroupView.getPaddingBottom());
				}
			});
			valueAnimator.setDuration(500);
			valueAnimator.start();
		} else {
			indicatorGroupView.setPadding(to
					, indicatorGroupView.getPaddingTop()
					, indicatorGroupView.getPaddingRight()
					, indicatorGroupView.getPaddingBottom());
		}
	}

	/**
	 * Unknown positions fall back to the member tab view.
	 */
	public View getTabOfPos(int position) {
		switch (position) {
			case 0: return layout_member_info;
			case 1: return layout_shops;
			case 2: return layout_dining;
			case 3: return layout_contact_us;
			case 4: return layout_member_offer;
		}
		return layout_member_info;
	}

	/**
	 * Lowers the icon of the previous type unless selectType is 0, then raises the new one and
	 * slides from the old slot. Example: selectType 3 and tab 1 lowers shop, raises member and
	 * slides from 216 to 0.
	 */
	public void selectTab(int tab, boolean isSmoothTransition) {
		int from = 0;
		if(selectType == 0) {
			from = 0;
		} else {
			select(getTabOfPos(getPosOfType(selectType)), ActivityUtil.dpToPx(getContext(), 30), isSmoothTransition);
			from = getPosOfType(selectType) * indicatorWidth;
		}

		select(getTabOfPos(getPosOfType(tab)), ActivityUtil.dpToPx(getContext(), 10), isSmoothTransition);
		moveTab(from, getPosOfType(tab) * indicatorWidth, isSmoothTransition);
		selectType = tab;
	}

	/**
	 * Returns the indicator's on-screen x, y and width as floats.
	 */
	public float[] getIndicatorParameter() {
		int[] location = new int[2];
		indicator.getLocationOnScreen(location);
		float width = indicator.getWidth();
		return new float[]{location[0], location[1], width};
	}

    @Override
    public int getLayoutId() {
        return R.layout.view_mainpage_bottombar;
    }

    /**
     * Converts a type id to a TabLayout position. Member, 0 and any unlisted id such as 30 all map
     * to position 0.
     */
    public int getPosOfType(int type) {
		switch (type) {
			case 3: return 1;
			case 4: return 2;
			case 2: return 3;
			case 5: return 4;
		}
		return 0;
	}

	/**
	 * The inverse of getPosOfType for positions 1 to 4; any other position becomes member (1). For
	 * example, position 3 gives type 2, which maps back to position 3.
	 */
	public int getTypeOfPos(int pos) {
		switch (pos) {
			case 1: return 3;
			case 2: return 4;
			case 3: return 2;
			case 4: return 5;
		}
		return 1;
	}
}
