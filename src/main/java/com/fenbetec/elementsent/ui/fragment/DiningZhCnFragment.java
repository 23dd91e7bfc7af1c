/*
 * A simplified-Chinese dining list screen built on BaseShopFragment, combining a searchable shop
 * list, two drop-down pickers (category and zone) and a row of filter chips. setUpShopData loads
 * categories and zones from shop.db and builds the list from application.diningHansList. Drop-down
 * picks, filter-dialog results, the privilege chip and search typing all write the shared
 * selection fields (category_id_selected, zone_id_selected, selectedVoucher, selectMerchantOffer)
 * and then call the inherited updateList. isCategoryShow and isZoneShow record which drop-down is
 * open, and at most one is open at a time. Dragging the chip bar sideways shrinks or widens the
 * "Filter" label.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.CategoryZoneAdapter;
import com.fenbetec.elementsent.adapter.CnStoreAdapter;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.Category;
import com.fenbetec.elementsent.model.Shop;
import com.fenbetec.elementsent.model.Zone;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.SettingActivity;
import com.fenbetec.elementsent.ui.dialog.FilterDialog;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.utils.BlurBehind;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener, FilterDialog result listener and touch listener for the chip
 * bar. Fields used here but not declared here, such as adapter, etSearch, layoutSpinner,
 * zoneListObj and the selection ids, are inherited.
 */
public class DiningZhCnFragment extends BaseShopFragment implements View.OnClickListener, FilterDialog.EditNameDialogListener, View.OnTouchListener{

    private TextView tvNoResult;

	private TextView tvCancel;

	private ImageView ivCategory;
	private ImageView ivZone;
	private ImageView ivCancel;

	private TextView tvCategory, tvZone;

	private ListView lvSpinner;
	private ListView shopListView;

	private View footer;
	private CategoryZoneAdapter category_adapter, zone_adapter;

	/**
	 * Category rows from the database. Row i of categoryListObj matches row i+1 of categoryList,
	 * because the spinner's row 0 is "all".
	 */
	private List<Category> categoryListObj;
	private List<String> categoryList;
    private List<String> zoneList;
	private LayoutInflater inflater;

	private DatabaseManager dbManager;

	/**
	 * showCategory and showZone each set one flag and clear the other, and hideDropDown clears
	 * both. onClick reads the flags so that tapping the same header twice closes its drop-down.
	 */
	boolean isCategoryShow = false;
	boolean isZoneShow = false;

    /**
     * Raw X where the current drag began; 0 means no drag is in progress, so ACTION_UP resets it.
     */
    private int _xDelta;
    /**
     * Label width captured on the first touch, used as the upper bound when resizing.
     */
    private int originFilterSize;
    /**
     * Label width at the start of the current drag; the drag distance is added to it.
     */
    private int currentFilterSize;
    /**
     * Ensures the widths are captured only once, on the first touch, when the label has already
     * been laid out.
     */
    private boolean initFilterSize = false;

	@Override
	type getType() {
		return type.diningCn;
	}

	@Override
	public void initValues() {
		super.initValues();

	}

	@Override
	public int getLayoutId() {
		// Uses the dining_en_fragment layout, so every id looked up in findViews must exist in
		// that layout.
		return R.layout.dining_en_fragment;
	}

	@Override
	public void findViews() {
		super.findViews();

		findHeaderView();

        inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent; bindEvents adds it to the shop list as a footer.
        footer = inflater.inflate(R.layout.list_view_footer, null);
        shopListView = (ListView) main.findViewById(R.id.myListView);
        tvCancel = (TextView) main.findViewById(R.id.tvCancel);
        lvSpinner = (ListView) main.findViewById(R.id.lvSpinner);

        ivCategory = (ImageView) main.findViewById(R.id.ivCategory);
        ivZone = (ImageView) main.findViewById(R.id.ivZone);

        tvCategory = (TextView) main.findViewById(R.id.tvCategory);
        tvZone = (TextView) main.findViewById(R.id.tvZone);
        tvNoResult = (TextView) main.findViewById(R.id.tvNoResult);
        ivCancel = (ImageView) main.findViewById(R.id.ivCancel);

        horizontalScrollView = (HorizontalScrollView)main.findViewById(R.id.filter_horizontal_scroll_view);
        btnFilterAll = (RelativeLayout)main.findViewById(R.id.btnFilterAll);
        btnFilterCategory = (LinearLayout)main.findViewById(R.id.btnFilterCategory);
        btnFilterZone = (LinearLayout) main.findViewById(R.id.btnFilterZone);
        btnFilterVoucher = (LinearLayout)main.findViewById(R.id.btnFilterVoucher);
        btnFilterPrivilege = (LinearLayout)main.findViewById(R.id.btnFilterPrivilege);
        tvFilterAllNumber = (ElementsTextView)main.findViewById(R.id.tvFilterAllNumber);
        ivFilterAll = (ImageView) main.findViewById(R.id.ivFilterAll);
        tvFilterAll = (TextView) main.findViewById(R.id.tvFilterAll);

	}


	@Override
	public void onClick(View v) {
		super.onClick(v);

		// super.onClick has already run for the same view; ids not matched here are ignored.
		switch (v.getId()) {

		case R.id.btn_left:
			Intent intent =  new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
			break;

		case R.id.img_search:
			// Opening search closes any drop-down, focuses the field with the keyboard and hides
			// the no-result views.
			hideDropDown();

            etSearch.requestFocus();
            showKeyboard(etSearch);
            tvNoResult.setVisibility(View.GONE);
            ivNoResult.setVisibility(View.GONE);
            if (adapter != null) {
                ((CnStoreAdapter)adapter).update(getSortedList(application.diningHansList));
            }
			break;

		case R.id.layoutCategory:
			if (!isCategoryShow) {
				showCategory();
			} else {
				hideDropDown();
			}

			break;

		case R.id.layoutZone:
			if (!isZoneShow) {
				showZone();
			} else {
				hideDropDown();
			}
			break;

		case R.id.ivCancel:
			// Clearing the text fires onTextChanged, which refreshes the list and hides this
			// button again.
			etSearch.setText("");
			break;

        case R.id.btnFilterAll:
            startFilterDialog("Filter");
            break;
        case R.id.btnFilterCategory:
            startFilterDialog("Category");
            break;
        case R.id.btnFilterZone:
            startFilterDialog("Zone");
            break;
        case R.id.btnFilterVoucher:
            startFilterDialog("Voucher");
            break;
        case R.id.btnFilterPrivilege:
            // The privilege chip opens no dialog; it flips the current selectMerchantOffer at
            // once.
            onPrivilege(!selectMerchantOffer);
            break;

		}
	}
	

	@Override
	public void bindEvents() {

		super.bindEvents();
		btn_left.setImageResource(StyleManager.getSettingIcon(getActivity()));
		btn_left.setOnClickListener(this);
        tvZone.setText(R.string.all_zone);

		tvNoResult.setVisibility(View.GONE);
        ivNoResult.setVisibility(View.GONE);

		ivCancel.setVisibility(View.GONE);

		ivCancel.setOnClickListener(this);
		img_search.setOnClickListener(this);
		layoutCategory.setOnClickListener(this);
		layoutZone.setOnClickListener(this);

        horizontalScrollView.setOnTouchListener(this);

        ((ElementsTextView)btnFilterCategory.getChildAt(1)).setText(getResources().getText(R.string.dinning_filter_type_category));

        btnFilterAll.setOnClickListener(this);
        btnFilterCategory.setOnClickListener(this);
        btnFilterZone.setOnClickListener(this);
        btnFilterVoucher.setOnClickListener(this);

        tv_header_title.setText(R.string.shop_dining_dining_title);

        // The privilege chip only gets a listener when it is shown.
        if(showMerchantOffer) {
            btnFilterPrivilege.setVisibility(View.VISIBLE);
            btnFilterPrivilege.setOnClickListener(this);
        } else {
            btnFilterPrivilege.setVisibility(View.GONE);
        }

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
                // Every text change logs the whole current query along with the member tier.
                Map<String, String> log = new HashMap<>();
                log.put("SEARCH_DINNING", etSearch.getText().toString());
                log.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SEARCH_DINNING", log);

				if (adapter != null) {
					// Runs before searchShopListObj is read below, so the adapter receives
					// whatever updateList left in that field.
					updateList();
				}

				if (!TextUtils.isEmpty(s)) {
					ivCancel.setVisibility(View.VISIBLE);
				} else {
					ivCancel.setVisibility(View.GONE);
				}

				// With no adapter or no search result list, the method stops here and the
				// no-result views keep their previous state.
				if (adapter == null || searchShopListObj == null)
					return;
				((CnStoreAdapter)adapter).update(searchShopListObj);

				// An empty result shows both the text and the image no-result views.
				if (searchShopListObj.isEmpty()) {
					tvNoResult.setVisibility(View.VISIBLE);
                    ivNoResult.setVisibility(View.VISIBLE);
				} else {
                    tvNoResult.setVisibility(View.GONE);
                    ivNoResult.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		// swallow touches so they don't reach the list below the drop-down
		layoutSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true consumes every event on the drop-down area.
				return true;
			}
		});

		// The boolean result is ignored here. A failed setup leaves the adapter and pickers as
		// they were before the call.
		setUpShopData();


		// The footer is added now, before the Runnable posted by setUpShopData attaches the
		// adapter.
		shopListView.addFooterView(footer);
		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				hideKeyboard(etSearch);

				// Later steps cast getActivity() and push a fragment, which requires this fragment
				// to still be attached.
				if (!DiningZhCnFragment.this.isAdded()) {
					return;
				}

                // Without a network, a retry dialog is shown and the detail screen is not opened.
                if(!ContextUtil.isNetworkAvailable(getActivity())) {
                    ((BaseActivity) getActivity()).showRetryDialog(true);
                    return;
                }

				ShopDetailFragment detailFragment = new ShopDetailFragment();
				Bundle args = new Bundle();

                Shop shop = getShopByIndex(position);

                // A position that maps to no shop ends the click without navigating.
                if(shop == null) {
                    return;
                }

                args.putSerializable("shop", shop);
                args.putInt("currTab", 4);
				detailFragment.setArguments(args);
				
				((MainActivity) getActivity()).push(detailFragment);
			}
		});
	}

	@Override
	protected boolean setUpShopData() {
		super.setUpShopData();
        try {
            // Both selections are reset to "all", with their labels, before any data is reloaded.
            category_id_selected = "";
            tvCategory.setText(getString(R.string.all_category));
            zone_id_selected = "";
            tvZone.setText(getString(R.string.all_zone));

            dbManager = DatabaseManager.getInstance(getActivity(),
                    "shop.db");

            categoryListObj = dbManager.getCategories(2);
            zoneListObj = dbManager.getAllZones();

            // The zone list must have more than 5 rows because index 5 may be removed below. With
            // 5 or fewer, the method returns false before the adapter and pickers are built.
            if (zoneListObj == null || zoneListObj.size() <= 5) {
                return false;
            }

            // When hasCSShop(2) is false, zone index 5 is dropped. The zones after it shift down
            // one, and the picker rows are built from this trimmed list.
            if (!dbManager.hasCSShop(2)) {
                zoneListObj.remove(5);
            }

            // An absent or empty dining list triggers prepareData before sorting.
            if (application.diningHansList == null || application.diningHansList.isEmpty()) {
                // default load
                application.prepareData();
            }

            shopListObj = getSortedList(application.diningHansList);

            adapter = new CnStoreAdapter(getActivity(), shopListObj);
            ((CnStoreAdapter)adapter).setIcall(iCall);

            // this is for showing skeleton view
            Handler handler = new Handler();
            // A delay of 0 still defers attaching the adapter until the current message finishes,
            // so the skeleton stays visible until then. The Handler runs on the thread that
            // created it, so runOnUiThread runs the hide immediately when that is the UI thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shopListView.setAdapter(adapter);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSkeletonScreen.hide();
                        }
                    });

                }
            }, 0);

            // New lists are created on each setup because the init methods append to them; reusing
            // the old lists would duplicate rows.
            categoryList = new ArrayList<String>();
            zoneList = new ArrayList<String>();

            initCategorySpinner();
            initZoneSpinner();

            setNoResult();

            category_adapter = new CategoryZoneAdapter(getActivity(),
                    categoryList, false);
            zone_adapter = new CategoryZoneAdapter(getActivity(), zoneList, true);

        } catch (Exception e) {
            Logger.Rlog().e("setUpShopData ex" + e.getMessage());
            return false;
        }
		return true;
	}

	/**
	 * A shop matches when its pinyin, simplified or traditional name contains filterStr as
	 * written, or when its English name contains it ignoring case. For example, "kfc" matches an
	 * English name of "KFC Plaza".
	 */
	private List<Shop> filterData(List<Shop> shopList, String filterStr) {

		List<Shop> resultListObj = new ArrayList<Shop>();

		resultListObj.clear();

		for (Shop tempObj : shopList) {

			if (tempObj.getPinyin().contains(filterStr)
					|| tempObj.getOutletname_en()
							.toUpperCase()
							.contains(filterStr.toUpperCase())
					|| tempObj.getOutletname_hans().contains(filterStr)
					|| tempObj.getOutletname_hant().contains(filterStr)) {

				resultListObj.add(tempObj);
			}

		}

		return resultListObj;

	}

	private void showCategory() {

		// Both pickers share lvSpinner, so each open swaps in its own adapter and replaces the
		// item listener.
		layoutSpinner.setVisibility(View.VISIBLE);
		lvSpinner.setAdapter(category_adapter);

		ivCategory.setImageResource(R.drawable.ele_club_white_arrow_on);
		ivZone.setImageResource(R.drawable.ele_club_white_arrow_off);

		lvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

                Map<String, String> log = new HashMap<>();

                // Position 0 is "all" and clears the id. Any other position indexes
                // categoryListObj at position-1, so position 3 selects categoryListObj.get(2).
                if(position != 0) {
                    category_id_selected = categoryListObj.get(position - 1).getCatid().toString();
                    log.put("CATEGORY", categoryListObj.get(position - 1).getCat_en());
                } else {
                    category_id_selected = "";
                    log.put("CATEGORY", getString(R.string.all));
                }

                log.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SELECT_CATEGORY", log);


				// The list is refreshed with the new id before the drop-down closes and the label
				// changes.
				updateList();
				hideDropDown();

				if (position == 0) {
					tvCategory.setText(getString(R.string.all_category));
				} else {
					// categoryList already has "all" at row 0, so the raw position indexes it
					// directly.
					tvCategory.setText(categoryList.get(position));
				}

			}
		});

		isCategoryShow = true;
		isZoneShow = false;

	}

	private void showZone() {

		layoutSpinner.setVisibility(View.VISIBLE);
		lvSpinner.setAdapter(zone_adapter);

		ivZone.setImageResource(R.drawable.ele_club_white_arrow_on);
		ivCategory.setImageResource(R.drawable.ele_club_white_arrow_off);

		lvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("ConstantConditions")
            @Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                Map<String, String> log = new HashMap<>();

                if(position != 0) {
                    // The offset of one matches zoneList, which was built from zoneListObj after
                    // the index-5 removal.
                    zone_id_selected = zoneListObj.get(position - 1).getZoneid().toString();
                    log.put("ZONE", zoneListObj.get(position - 1).getZone_en());
                } else {
                    zone_id_selected = "";
                    log.put("ZONE", getString(R.string.all));
                }

				log.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                EventLoger.logEvent("SELECT_ZONE", log);


				updateList();
				hideDropDown();

				if (position == 0) {
					tvZone.setText(getString(R.string.all_zone));
				} else {
					tvZone.setText(zoneList.get(position));
				}

			}

		});

		isZoneShow = true;
		isCategoryShow = false;

	}

	/**
	 * Closes whichever drop-down is open, turns both arrows off and clears both flags.
	 */
	public void hideDropDown() {
		layoutSpinner.setVisibility(View.GONE);

		ivZone.setImageResource(R.drawable.ele_club_white_arrow_off);
		ivCategory.setImageResource(R.drawable.ele_club_white_arrow_off);

		isCategoryShow = false;
		isZoneShow = false;

	}

	private void initCategorySpinner() {

		// Row 0 is "all", followed by one simplified name per category, giving the category count
		// plus 1 rows.
		categoryList.add(getString(R.string.all));

		for (Category tempObj : categoryListObj) {

			categoryList.add(tempObj.getCat_hans());
		}
	}

	private void initZoneSpinner() {

		// The zone picker's row 0 uses the uppercase "all" string, while the header label uses
		// all_zone.
		zoneList.add(getString(R.string.all_uppercase));

		for (Zone tempObj : zoneListObj) {

			zoneList.add(tempObj.getZone_hans());
		}

	}

	@Override
	public void onPause() {

		super.onPause();

		// Hides the keyboard so it does not stay open after the fragment leaves the screen.
		hideKeyboard(etSearch);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The dialog is built only after the background blur completes. The arguments carry only the
	 * selections that match filterType, and "Filter" carries all of them plus the merchant-offer
	 * flag.
	 */
	private void startFilterDialog(final String filterType){
        BlurBehind.getInstance().execute(getActivity(), new BlurBehind.OnBlurCompleteListener() {
            @Override
            public void onBlurComplete() {
                FilterDialog editNameDialogFragment = new FilterDialog();
                Bundle args = new Bundle();
                args.putString("filterType", filterType);
                args.putString("pageType", "Dining");
                if(filterType.equals("Filter") ||  filterType.equals("Category") )
                    args.putString("selectedCategoryId", category_id_selected);

                if(filterType.equals("Filter") ||  filterType.equals("Zone") )
                    args.putString("selectedZoneId", zone_id_selected);

                if(filterType.equals("Filter") ||  filterType.equals("Voucher") )
                    args.putString("selectedVoucherId", selectedVoucher);

                if(filterType.equals("Filter"))
                    args.putBoolean("selectMerchantOffer", selectMerchantOffer);

                editNameDialogFragment.setArguments(args);
                // This fragment is set as the target with request code 300. The listener methods
                // below receive the dialog's results.
                editNameDialogFragment.setTargetFragment(DiningZhCnFragment.this, 300);
                editNameDialogFragment.show(getFragmentManager(), "FilterDialog");
            }
        });
    }

    @Override
    public void onSubmitCategoryDialog(String category_id, String category_en) {
        category_id_selected = category_id;
        // Both "" and "-1" count as "all". For example, "-1" restores the white chip and logs
        // "all".
        Boolean isSelected = !"".equals(category_id_selected) && !"-1".equals(category_id_selected);

        btnFilterCategory.setBackgroundResource(isSelected ? R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ((ImageView)btnFilterCategory.getChildAt(0)).setImageResource(isSelected ? R.drawable.category_white : R.drawable.category);
        ((ElementsTextView)btnFilterCategory.getChildAt(1)).setTextColor(getResources().getColor(isSelected ? R.color.white : R.color.deep_brown));
        ((ImageView)btnFilterCategory.getChildAt(2)).setImageResource(isSelected ? R.drawable.arrow_off_dark_red_white : R.drawable.arrow_off_dark_red);

        Map<String, String> log = new HashMap<>();
        log.put("CATEGORY", isSelected ? category_en : getString(R.string.all));
        log.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        EventLoger.logEvent("SELECT_CATEGORY", log);
    }

    @Override
    public void onSubmitZoneDialog(String zone_id, String zone_en) {
        // The onSubmit methods only store the selection and restyle the chip; the list is
        // refreshed in onFinishFilterDialog.
        zone_id_selected = zone_id;
        Boolean isSelected = !"".equals(zone_id_selected) && !"-1".equals(zone_id_selected);

        btnFilterZone.setBackgroundResource(isSelected ? R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ((ImageView)btnFilterZone.getChildAt(0)).setImageResource(isSelected ? R.drawable.pin_white_bold : R.drawable.pin_bold);
        ((ElementsTextView)btnFilterZone.getChildAt(1)).setTextColor(getResources().getColor(isSelected ? R.color.white : R.color.deep_brown));
        ((ImageView)btnFilterZone.getChildAt(2)).setImageResource(isSelected ? R.drawable.arrow_off_dark_red_white : R.drawable.arrow_off_dark_red);

        Map<String, String> log = new HashMap<>();
        log.put("ZONE", isSelected ? zone_en : getString(R.string.all));
        log.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
        EventLoger.logEvent("SELECT_ZONE", log);
    }

    @Override
    public void onSubmitVoucherDialog(String selected_voucher_id, String selected_voucher_name) {
        // Unlike category and zone, the voucher id is stored last, after the chip is restyled and
        // the event is logged.
        Boolean isSelected = !"".equals(selected_voucher_id) && !"-1".equals(selected_voucher_id);

        btnFilterVoucher.setBackgroundResource(isSelected ? R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ((ImageView)btnFilterVoucher.getChildAt(0)).setImageResource(isSelected ? R.drawable.icon_evoucher_white : R.drawable.evoucher_icon);
        ((ElementsTextView)btnFilterVoucher.getChildAt(1)).setTextColor(getResources().getColor(isSelected ? R.color.white : R.color.deep_brown));
        ((ImageView)btnFilterVoucher.getChildAt(2)).setImageResource(isSelected ? R.drawable.arrow_off_dark_red_white : R.drawable.arrow_off_dark_red);

        Map<String, String> log = new HashMap<>();
        log.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getContext()));
        if (isSelected) {
            log.put("IS_SELECTED_MEMBER_PRIVILEGE", selected_voucher_name);
        }
        EventLoger.logEvent("CLICK_FILTER_CONFIRM", log);


        selectedVoucher = selected_voucher_id;
    }

    @Override
    public void onFinishFilterDialog() {
        updateList();
        updateFilterNumber();
    }

    @Override
    public void onFinishFilterDialog(Boolean isMerchantOffer) {
        // onPrivilege already calls updateList and updateFilterNumber, so both run twice on this
        // path.
        onPrivilege(isMerchantOffer);

        updateList();
        updateFilterNumber();
    }

    /**
     * Restyles only the icon and the label, because this chip has no arrow child to switch. It
     * then refreshes the list and count and logs Y or N.
     */
    private void onPrivilege(Boolean isMerchantOffer) {
        selectMerchantOffer = isMerchantOffer;

        btnFilterPrivilege.setBackgroundResource(selectMerchantOffer ? R.drawable.round_circle_button_deep_brown : R.drawable.round_circle_button_white);
        ((ImageView)btnFilterPrivilege.getChildAt(0)).setImageResource(selectMerchantOffer ? R.drawable.privilege_white_bold : R.drawable.privilege_bold);
        ((ElementsTextView)btnFilterPrivilege.getChildAt(1)).setTextColor(getResources().getColor(selectMerchantOffer ? R.color.white : R.color.deep_brown));

        updateList();
        updateFilterNumber();

        Map<String, String> log = new HashMap<>();
        log.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getContext()));
        if (selectMerchantOffer == true) {
            log.put("GV_NAMES", "Y");
        } else {
            log.put("GV_NAMES", "N");
        }
        EventLoger.logEvent("CLICK_FILTER_CONFIRM", log);
    }

    // Shrinks or widens the "Filter" label as the filter bar is dragged sideways
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Widths are read on the first touch rather than in findViews, when the label has already
        // been measured.
        if(!initFilterSize) {
            initFilterSize = true;
            originFilterSize = tvFilterAll.getWidth();
            currentFilterSize = tvFilterAll.getWidth();
        }

        final int X = (int) event.getRawX();

        // The first event of a drag anchors _xDelta at its X.
        if(_xDelta == 0) {
            _xDelta = X;
        }

        Logger.Rlog().d("_xDelta:", _xDelta + "" );
        Logger.Rlog().d("X:", X + "" );
        Logger.Rlog().d("currentFilterSize:", currentFilterSize + "" );

        // Masking drops the pointer index bits, so only the action itself is compared.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                Logger.Rlog().d("ACTION:", "ACTION_UP");
                _xDelta = 0;
                // On release, the width reached becomes the starting width for the next drag.
                currentFilterSize = tvFilterAll.getWidth();
                break;

            case MotionEvent.ACTION_MOVE:
                // New width is the start width plus the drag distance. With currentFilterSize 120,
                // a start at X=300 and the current X=250, the result is 70. The result is clamped
                // to 0..originFilterSize, and exactly 0 leaves the width unchanged.
                int tempFilterSize = (int) (X - _xDelta + currentFilterSize);

                if(tempFilterSize == 0) {
                    break;
                } else if(tempFilterSize < 0) {
                    tvFilterAll.setWidth(0);
                } else if(tempFilterSize > originFilterSize) {
                    tvFilterAll.setWidth(originFilterSize);
                } else
                    tvFilterAll.setWidth(tempFilterSize);
                break;

        }

        // Returning false lets the scroll view still scroll on the same touches.
        return false;
    }

    /**
     * Passed to CnStoreAdapter in setUpShopData. It finds the shop's category by comparing its
     * catid string with String.valueOf of each category id, then logs the call and opens the call
     * dialog.
     */
    CnStoreAdapter.ICall iCall=new CnStoreAdapter.ICall() {

        @Override
        public void call(int position) {
            Map<String, String> log = new HashMap<>();
            Category category = null;
            for(Category c : categoryListObj){
                if(((Shop) adapter.getItem(position)).getCatid().equals(String.valueOf(c.getCatid()))){
                    category = c;
                    break;
                }
            }

            // When no category matches, the CATEGORY key is left out of the log.
            if(category != null)
                log.put("CATEGORY", category.getCat_en());
            log.put("SHOP_NAME", ((Shop) adapter.getItem(position)).getOutletname_en());
            log.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
            EventLoger.logEvent("CALL_DINING", log);

            // The number to dial comes from the adapter's item at this position, as do the logged
            // fields.
            String phoneNo = ((Shop) adapter.getItem(position)).getContact();
            Logger.Rlog().d(position + " Contact: " + phoneNo);
            showCallDialog(phoneNo);
        }
    };
}
