/*
 * Drives a pull-to-refresh reward list screen. It wires up views found in a caller's layout,
 * fetches eligible rewards through NetworkManager, and shows the subset that matches a type filter
 * and a search keyword. initialize must run first, since every other method reads the activity,
 * list, refresh layout and empty-state views it stores. A fetch hides the empty message and shows
 * a skeleton placeholder. The success, server error, auth error, exception and offline paths all
 * end in updateListAndAdapter, which refilters, pushes the result to the adapter and, through
 * updateNoMsgView, hides the skeleton and shows or hides the empty message.
 */
package com.fenbetec.elementsent.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.CategoryZoneAdapter;
import com.fenbetec.elementsent.adapter.RewardListAdapter;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.RewardEligible;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.activity.BaseMemberActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.activity.RewardsDetailActivity;
import com.fenbetec.elementsent.ui.fragment.BaseTabFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply the data by overriding getRewardFilterList, and they must assign adapter (as a
 * subclass initList does) before any fetch, refilter or skeleton call, because
 * updateListAndAdapter and showSkeletonScreen use it without a null check.
 */
public class RewardsListHelper {
    /**
     * Called after each successful fetch with a copy of the list from before the fetch and the
     * newly fetched list; when null, nobody is notified.
     */
    public BaseTabFragment.FragmentCallback<List> mCallback;

    public void setCallback(BaseTabFragment.FragmentCallback<List> mCallback){
        this.mCallback = mCallback;
    }

    private Handler handler;

    public BaseMemberActivity activity;
    protected RecyclerView lv;
    protected List rewardList = new ArrayList<RewardEligible>();
    /**
     * Holds the result of the last updateListAndAdapter; updateNoMsgView reads it to decide
     * whether the empty message shows.
     */
    protected List filteredRewardList = new ArrayList<RewardEligible>();
    protected SwipeRefreshLayout swipeRefreshLayout;

    protected RewardListAdapter adapter;

    protected TextView tvNoMsg;

    //filter
    List<String> rewardsFilters= new ArrayList<String>();
    CategoryZoneAdapter filterAdapter;
    View layoutType;
    TextView tvType;
    ImageView ivType;
    View layoutSpinner;
    ListView lvSpinner;
    /**
     * UNDEFINED means no type restriction and matches the first spinner entry.
     */
    Reward.RewardType rewardFilterType = Reward.RewardType.UNDEFINED;
    //search
    ImageView img_search;
    View layoutSearch;
    EditText etSearch;
    View ivCancel;
    View tvCancel;
    String lastupdated_datetime_tag;

    /**
     * Current search text; the empty string stands for no keyword. It is passed to RewardsManager
     * on every refilter.
     */
    String keywords = "";
    /**
     * Stays null until loadLastupdatedDatetime or saveLastUpdatedDatetime runs; the adapter
     * receives it on every update.
     */
    String lastupdated_datetime = null;
    View layoutNoMsg;
    /**
     * Server timestamp from the latest successful response, passed to the filter and to the detail
     * screen.
     */
    String datetime = "";
    View layout_filter;
    /**
     * Returns a new empty list on every call, so nothing added to the result is kept; subclasses
     * override it to return the list that fetches fill and refilters read.
     */
    public List getRewardFilterList(){
        return new ArrayList();
    };
    /**
     * Created lazily by the first showSkeletonScreen call and reused after that.
     */
    private SkeletonScreen mSkeletonScreen;

    public void initialize(BaseMemberActivity activity, Bundle savedInstanceState, View v, String lastupdated_datetime_tag) {
        Logger.Rlog().d(RewardsListHelper.class.getSimpleName(), "initialize");
        this.activity = activity;

        this.lastupdated_datetime_tag = lastupdated_datetime_tag;

	    lv = (RecyclerView) v.findViewById(R.id.listView);

        layoutNoMsg = v.findViewById(R.id.layout_no_msg);
        tvNoMsg = (TextView) layoutNoMsg.findViewById(R.id.tvNoMsg);

        // A pull gesture goes to startPullToRefresh, which sets the spinner and starts a fetch.
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.pinned_lisview_container);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startPullToRefresh();
            }
        });
    }

    public void initFilterList(Bundle savedInstanceState, View v) {
        layout_filter = v.findViewById(R.id.layout_filter);
        layoutType = v.findViewById(R.id.layoutType);
        tvType = (TextView) v.findViewById(R.id.tvType);
        ivType = (ImageView) v.findViewById(R.id.ivType);
        layoutSpinner = v.findViewById(R.id.layoutSpinner);
        lvSpinner = (ListView) v.findViewById(R.id.lvSpinner);


        // The member program decides the filter options. FOE gets a single stamp option with the
        // arrow hidden; other programs get three options, whose order must match the positions
        // handled in showFilterList.
        MemberManager.MEMBER_PROGRAM memberProgram = MemberManager.getCurrentMemProgram(activity);
        // Options are built only while no adapter exists, so a repeated call keeps the current
        // selection and label instead of resetting them to UNDEFINED.
        if (filterAdapter == null) {
            rewardsFilters.clear();
            if(memberProgram == MemberManager.MEMBER_PROGRAM.FOE){
                rewardsFilters.add(activity.getResources().getString(R.string.rewards_stamp));
                v.findViewById(R.id.ivType).setVisibility(View.INVISIBLE);
                tvType.setText(activity.getString(R.string.rewards_stamp));
            }else{
                rewardsFilters.add(activity.getResources().getString(R.string.rewards_stamp_and_point));
                rewardsFilters.add(activity.getResources().getString(R.string.rewards_stamp));
                rewardsFilters.add(activity.getResources().getString(R.string.rewards_point));
                tvType.setText(activity.getString(R.string.rewards_stamp_and_point));
            }
            filterAdapter = new CategoryZoneAdapter(activity, rewardsFilters, false);
            rewardFilterType = Reward.RewardType.UNDEFINED;
        }
        // For FOE the header gets no click listener, so the one-item spinner never opens; for
        // other programs each click toggles it.
        if(memberProgram == MemberManager.MEMBER_PROGRAM.FOE){
            layoutType.setOnClickListener(null);
        }
        else{
            layoutType.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    toggleFilterList();
                }
            });
        }

        if(memberProgram!=null){
            if(memberProgram == MemberManager.MEMBER_PROGRAM.FOE){
                layoutSpinner.setBackgroundResource(R.drawable.ele_foe_gengral_bg);
                layoutType.setBackgroundColor(activity.getResources().getColor(R.color.Shop_Category_foe));
            }
        }

    }
    /**
     * Whether the spinner is open is read from its visibility, so only showFilterList and
     * hideFilterList should change that visibility.
     */
    void toggleFilterList() {
        if (layoutSpinner.getVisibility() == View.VISIBLE) {
            hideFilterList();
        } else{
            showFilterList();
        }
    }

    void showFilterList() {
        layoutSpinner.setVisibility(View.VISIBLE);
        // The adapter and item listener are attached again each time the spinner opens.
        lvSpinner.setAdapter(filterAdapter);
        ivType.setImageResource(R.drawable.ele_club_white_arrow_on);
        lvSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> params = new HashMap<String, String>();

                // Position maps to type: 0 to UNDEFINED, 1 to STAMP, 2 to POINT. For example,
                // tapping the third row limits the list to point rewards. Any other position
                // leaves the type unchanged, but the list is still refiltered and the spinner
                // still closes.
                if (position==0) {
                    rewardFilterType = Reward.RewardType.UNDEFINED;
                    tvType.setText(activity.getString(R.string.rewards_stamp_and_point));
                }
                else if (position==1) {
                    rewardFilterType = Reward.RewardType.STAMP;
                    tvType.setText(activity.getString(R.string.rewards_stamp));
                }
                else if (position==2) {
                    rewardFilterType = Reward.RewardType.POINT;
                    tvType.setText(activity.getString(R.string.rewards_point));
                }
                updateListAndAdapter();

                hideFilterList();
            }
        });
    }

    void hideFilterList() {
        layoutSpinner.setVisibility(View.GONE);
        ivType.setImageResource(R.drawable.ele_club_white_arrow_off);
    }

    public void initSearchKeywords(Bundle savedInstanceState, View v) {
        img_search =(ImageView) v.findViewById(R.id.img_search);
        layoutSearch = v.findViewById(R.id.layoutSearch);
        etSearch = (EditText) v.findViewById(R.id.etSearch);
        ivCancel = v.findViewById(R.id.ivCancel);
        tvCancel = v.findViewById(R.id.tvCancel);
        // Refilters on every text change, so each keystroke reruns the filter over the whole held
        // list.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = etSearch.getText().toString();
                keywords = str;
                updateListAndAdapter();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The cancel text clears the keyword, refilters, and closes both the search bar and the
        // keyboard. The clear icon below only empties the text and leaves the bar open.
        tvCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                etSearch.setText("");
                keywords = "";
                updateListAndAdapter();
                layoutSearch.setVisibility(View.GONE);
                etSearch.clearFocus();
                hideKeyboard(etSearch);

            }
        });
        ivCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                etSearch.setText("");
                keywords = "";
                updateListAndAdapter();
            }
        });
        img_search.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The bar is shown and the field focused before the keyboard request, because
                // SHOW_IMPLICIT targets the focused field.
                layoutSearch.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                showKeyboard(etSearch);
            }
        });
        // Only FOE gets different search colours; any other program, or none, keeps the layout
        // defaults.
        MemberManager.MEMBER_PROGRAM memberProgram = MemberManager.getCurrentMemProgram(activity);
        if(memberProgram!=null){
            if(memberProgram == MemberManager.MEMBER_PROGRAM.FOE){
                layoutSearch.setBackgroundColor(activity.getResources().getColor(R.color.Shop_Search_foe));
                img_search.setBackgroundColor(activity.getResources().getColor(R.color.Shop_Search_foe));
                etSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_foe_shop_search_violet, 0, 0, 0);
                etSearch.setTextColor(activity.getResources().getColor(R.color.Foe));
            }
        }

    }
    /**
     * Uses the field's window token, so the keyboard can only be hidden while the field is
     * attached to a window.
     */
    protected void hideKeyboard(EditText etSearch) {
        InputMethodManager imm =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }
    protected void showKeyboard(EditText etSearch) {
        InputMethodManager imn =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imn.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The base version only logs; a subclass overrides it to create the adapter and attach it to
     * the list.
     */
    public void initList(Bundle savedInstanceState) {
        Logger.Rlog().d(RewardsListHelper.class.getSimpleName(), "getRewardsListData");
    }

    /**
     * The first call binds the skeleton to the list and the real adapter, showing ten shimmering
     * placeholder rows at a fixed angle; later calls show that same skeleton again.
     * updateNoMsgView hides it.
     */
    public void showSkeletonScreen() {
        if (mSkeletonScreen == null)
            mSkeletonScreen = Skeleton.bind(lv)
                    .adapter(adapter)
                    .shimmer(true)
                    .angle(20)
                    .frozen(true)
                    .duration(500)
                    .count(10)
                    .load(R.layout.item_event_skeleton)
                    .show();
        else mSkeletonScreen.show();
    }

    public void gotoDetails(Reward reward) {
        Intent intent = RewardsDetailActivity.newInstance(activity, reward, datetime);
        // The activity receives the detail screen's result under request code 10133.
        activity.startActivityForResult(intent, 10133);
    }

    public void loadLastupdatedDatetime() {
        // Reads storage only while the field is null. A missing key yields the empty string, so
        // after the first call storage is not read again and later values come only from
        // saveLastUpdatedDatetime.
        if (lastupdated_datetime==null) {
            lastupdated_datetime = activity
                    .getSharedPreferences(lastupdated_datetime_tag, Context.MODE_PRIVATE)
                    .getString("api/geteligiblerewardslist", "");
        }
    }
    /**
     * Sets the field and writes the same value synchronously (commit) under the key that
     * loadLastupdatedDatetime reads.
     */
    public void saveLastUpdatedDatetime(String datetime) {
        lastupdated_datetime = datetime;
        activity
                .getSharedPreferences(lastupdated_datetime_tag, Context.MODE_PRIVATE).edit()
                .putString("api/geteligiblerewardslist", datetime)
                .commit();
    }
    public void getRewardsListData() {
        hideNoMsg();
        showSkeletonScreen();
        Logger.Rlog().d(RewardsListHelper.class.getSimpleName(), "getRewardsListData");
        // Without network, no request is sent. The retry dialog appears and the data already held
        // is refiltered, which also hides the skeleton shown just above.
        if(ContextUtil.isNetworkAvailable(activity)){
            MemberManager.getCurrentMemProgram(activity);
            NetworkManager.getInstance().getRewardEligible(activity,
                    new Callback<RewardEligible.RewardEligibleWrapperResponse>() {
                        @Override
                        public void execute(RewardEligible.RewardEligibleWrapperResponse response) {
                            List<RewardEligible> rewardEligibleList = response.rewards.EligibleRewards;

                            // Snapshot taken before the list is replaced, so the callback can
                            // compare the old contents with the new ones.
                            List originalList = new ArrayList(getRewardFilterList());

                           // The timestamp is stored before refiltering so that the adapter
                           // receives the new value in this same update.
                           saveLastUpdatedDatetime(response.getDatetime());
                           datetime = response.datetime;

                            // Cleared and refilled in place, so whatever list object
                            // getRewardFilterList returns keeps its identity.
                            getRewardFilterList().clear();
                            getRewardFilterList().addAll(rewardEligibleList);

                            updateListAndAdapter();
                            stopPullToRefreshLoading();
                            activity.hideLoading(false);

                            if(mCallback!=null){
                                mCallback.onDataUpdate(originalList, response.rewards.EligibleRewards);
                            }
                        }

                    },
                    onAuthErrorCallback,
                    onErrorCallback,
                    onFailureCallback
            );
        }else{
            activity.showRetryDialogGeneric(true, retryNetworkCallback);
            stopPullToRefreshLoading();
            updateListAndAdapter();
        }
    }
    /**
     * Each failure callback first refilters the data already held, which hides the skeleton and
     * shows the empty message if nothing is held. It then stops the refresh spinner, shows its own
     * dialog and hides the activity's loading indicator.
     */
    public Callback onAuthErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult e) {
            updateListAndAdapter();
            stopPullToRefreshLoading();
            activity.showLoginErrorMsg(19, true);
            activity.hideLoading(false);
        }
    };

    /**
     * A server-reported error offers retryCallback.
     */
    public Callback onErrorCallback = new Callback<APIResult>() {
        @Override
        public void execute(APIResult result) {
            updateListAndAdapter();
            stopPullToRefreshLoading();
            activity.showRetryDialogGeneric(false, retryCallback);
            activity.hideLoading(false);
        }
    };

    /**
     * A thrown exception offers retryNetworkCallback, like the offline path in getRewardsListData.
     */
    public Callback onFailureCallback = new Callback<Exception>() {
        @Override
        public void execute(Exception e) {
            updateListAndAdapter();
            stopPullToRefreshLoading();
            activity.showRetryDialogGeneric(true, retryNetworkCallback);
            activity.hideLoading(false);
        }
    };

    /**
     * Positive reruns the whole fetch. Negative starts MainActivity as the root of a new task,
     * which the CLEAR_TASK and NEW_TASK flags make replace the existing back stack, and then
     * finishes this activity.
     */
    public IDialogCallback retryCallback = new IDialogCallback() {
        @Override
        public void positive() {
            getRewardsListData();
        }

        @Override
        public void negative() {
            Intent i = new Intent(activity, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
            activity.finish();
        }
    };

    /**
     * Same behaviour as retryCallback; it is handed to the exception and offline paths.
     */
    public IDialogCallback retryNetworkCallback = new IDialogCallback() {
        @Override
        public void positive() {
            getRewardsListData();
        }

        @Override
        public void negative() {
            Intent i = new Intent(activity, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
            activity.finish();
        }
    };

    public void stopPullToRefreshLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }
    /**
     * Sets the spinner explicitly so that calls from code also show it. Every fetch outcome clears
     * it again through stopPullToRefreshLoading.
     */
    public void startPullToRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        getRewardsListData();
    }


    /**
     * Rebuilds the visible list from getRewardFilterList using the current type, keyword and
     * timestamp; adapter must already be set.
     */
    public void updateListAndAdapter() {
        filteredRewardList = RewardsManager.filterRewardListByRewardEligibleList(activity, getRewardFilterList(),  rewardFilterType, keywords, datetime);

        adapter.update(filteredRewardList, true, lastupdated_datetime);
        updateNoMsgView();
    }

    /**
     * Hides the skeleton on every list update, then shows the empty message when the filtered
     * result is null or empty.
     */
    public void updateNoMsgView() {
        SkeletonScreen mSkeletonScreen = this.mSkeletonScreen;
        if (mSkeletonScreen != null) {
            mSkeletonScreen.hide();
        }
        if (filteredRewardList==null || filteredRewardList.isEmpty()){
            tvNoMsg.setVisibility(View.VISIBLE);
            layoutNoMsg.setVisibility(View.VISIBLE);
        }else{
            tvNoMsg.setVisibility(View.GONE);
            layoutNoMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at the start of each fetch so that the empty message is not shown beneath the skeleton.
     */
    public void hideNoMsg() {
        tvNoMsg.setVisibility(View.GONE);
        layoutNoMsg.setVisibility(View.GONE);
    }

}
