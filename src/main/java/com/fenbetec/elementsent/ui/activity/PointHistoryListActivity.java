/*
 * Shows the signed-in member's earn history as a list and opens a detail screen for a tapped
 * entry. The base activity drives setup: findViews binds the views, then bindEvents sets the
 * header for the shown program, installs the adapter over the shared histories list and calls
 * getMessageListData. That method fetches the history through NetworkManager, replaces histories,
 * pushes the new list into the adapter and toggles the empty-state view and the "view full" link.
 * Both list taps and the adapter's PointHistoryListListener callback start
 * PointHistoryDetailActivity with the tapped entry under KEY_POINT_HISTORY_GSON.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.EarnPointHistoryListAdapter;
import com.fenbetec.elementsent.model.EarnHistoryResult;
import com.fenbetec.elementsent.model.EarnPointHistory;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ApiManager;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointHistoryListActivity extends BaseMemberActivity implements EarnPointHistoryListAdapter.PointHistoryListListener {

    /**
     * Intent extra key under which both launch paths put the EarnPointHistory object itself, not a
     * JSON string.
     */
    public static final String KEY_POINT_HISTORY_GSON = "KEY_POINT_HISTORY_GSON";

    private LinearLayout tvNoMsg;
    private ListView lv;
    private EarnPointHistoryListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shared by the adapter and updateNoMsgView. It starts empty, so the no-message view shows
     * until data arrives, and each successful fetch replaces the list rather than adding to it.
     */
    private List<EarnPointHistory> histories = new ArrayList<>();
    private LinearLayout layoutViewFull;
    private ImageView imgMemberBackground;

    @Override
    protected void initValues() {

    }

    /**
     * Logs the view event on every start, so coming back from the detail screen logs it again; the
     * member tier goes in the MEMBER_PROGRAM parameter.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Map<String, String> flurryParams = new HashMap<>();
        flurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
        EventLoger.logEvent("VIEW_EARN_HISTORY", flurryParams);
    }

    @Override
    protected void findViews() {
        findHeaderView();

        lv = findViewById(R.id.listView);

        tvNoMsg = findViewById(R.id.tvNoMsg);

        refreshLayout = findViewById(R.id.pinned_lisview_container);
        // Pull-to-refresh starts disabled and idle; the listener set in bindEvents reloads through
        // getMessageListData whenever a refresh does fire.
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(R.color.Shop_Category, R.color.Shop_Zone, R.color.Shop_Search);

        imgMemberBackground = findViewById(R.id.imgMemberBackground);
        imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this, false));
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        tvHeaderTitle.setTextColor(getResources().getColor(StyleManager.getTitleColorResId(this)));

        // Only the "en_us" language setting gets the fixed 20sp title; other languages keep the
        // size from the layout.
        if (PreferenceUtil2.getLanguage(this).equals("en_us")) {
            tvHeaderTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        // A null program falls back to the stamp title, the same as FOE; every other program shows
        // the point title.
        if (mCurrentShownProgram == null || mCurrentShownProgram == MemberManager.MEMBER_PROGRAM.FOE) {
            tvHeaderTitle.setText(R.string.stamp_history_title);
        } else {
            tvHeaderTitle.setText(R.string.point_history_title);
        }

        View btnViewFull = findViewById(R.id.btnViewFullPoint);
        layoutViewFull = findViewById(R.id.layoutViewFull);
        // For FOE the whole content root gets the FOE background and the full-history link is
        // hidden. Other programs instead wire the link's button to log a click event and open the
        // more-history URL in the in-app web view.
        if (mCurrentShownProgram == MemberManager.MEMBER_PROGRAM.FOE) {
            ViewGroup rootView = (ViewGroup) (((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
            if (rootView != null){
                rootView.setBackgroundResource(R.drawable.ele_foe_gengral_bg);;
            }
            layoutViewFull.setVisibility(View.GONE);
        } else {
            btnViewFull.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Map<String, String> flurryParams = new HashMap<>();
                    flurryParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(PointHistoryListActivity.this));
                    EventLoger.logEvent("CLICK_EARN_HISTORY_MORE", flurryParams);
                    IntentUtils.showWebView(PointHistoryListActivity.this, ApiManager.getEarnHistoryMoreUrl(PointHistoryListActivity.this), "", true, false);
                }
            });
        }



        btnLeft.setImageResource(StyleManager.getBackIcon(this));
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getMessageListData();
            }
        });
        // The adapter is built over the current, still empty, histories list, and the empty-state
        // view is set before the first fetch starts.
        adapter = EarnPointHistoryListAdapter.newInstance(PointHistoryListActivity.this, mCurrentShownProgram, histories, PointHistoryListActivity.this);
        lv.setAdapter(adapter);
        updateNoMsgView();
        getMessageListData();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // A null cell or a cell with no history is ignored; only cells that hold a history
                // open the detail screen.
                EarnPointHistoryListAdapter.CellWrapper wrapper = adapter.getItem(position);
                if (wrapper == null || wrapper.history == null) {
                    return;
                }

                EarnPointHistory history = wrapper.history;
                Intent intent = new Intent(PointHistoryListActivity.this, PointHistoryDetailActivity.class);
                Gson gson = new Gson();
                intent.putExtra(PointHistoryListActivity.KEY_POINT_HISTORY_GSON, (EarnPointHistory) history);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_point_history_list;
    }

    /**
     * Loads the history from the server. With no network it only stops the refresh spinner and
     * shows the client error dialog, and the loading indicator is never shown. Otherwise a null
     * result just hides loading, error code "19" shows the login error, a non-null error message
     * shows a dialog, a null display list shows the server error, and any other result replaces
     * histories and refreshes the list. A request failure stops the spinner, shows the server
     * error and hides loading.
     */
    public void getMessageListData() {

        if (ContextUtil.isNetworkAvailable(this)) {

            showLoading(false);
            MemberManager.MEMBER_PROGRAM currentMemProgram = MemberManager.getCurrentMemProgram(this);
            NetworkManager.getInstance().getEarnHistory(this,
                    result -> {
                        if (result == null) {
                            hideLoading(false);
                            return;
                        } else if (result.getErrorCode().equals("19")) {
                            hideLoading(false);
                            showLoginErrorMsg(19, true);
                        } else {

                            String errorMsg = result.getErrorMsg(this);
                            if (errorMsg != null) {
                                showConfirmDialog(errorMsg);
                            } else {
                                List<EarnPointHistory> historiesForDisplay = ((EarnHistoryResult) result).getHistoriesForDisplay();
                                // Assigned before the null check, so a null list from the server
                                // leaves histories null, and updateNoMsgView treats it as empty
                                // the next time it runs.
                                this.histories = historiesForDisplay;

                                if (this.histories == null) {
                                    showConfirmDialog(getString(R.string.network_error_server));
                                } else {

                                    adapter.update(this.histories, true);
                                    // show the "view full history" link once the list reaches 50 entries
                                    if (this.histories.size() >= 50){
                                        // Applies to every program: 50 entries show the container
                                        // and 49 hide it, whatever bindEvents set earlier.
                                        layoutViewFull.setVisibility(View.VISIBLE);
                                    } else {
                                        layoutViewFull.setVisibility(View.GONE);
                                    }

                                    updateNoMsgView();
                                }
                            }
                            // Reached after both the error-message dialog and the display
                            // branches; the code-19 path has already hidden loading itself.
                            hideLoading(false);
                        }
                    }, error -> {
                stopPullToRefreshLoading();
                showConfirmDialog(getString(R.string.network_error_server));
                hideLoading(false);
            });
        } else {
            stopPullToRefreshLoading();
            showConfirmDialog(getString(R.string.network_error_client));
        }

    }


    private void stopPullToRefreshLoading() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Shows the no-message view when histories is null or empty, for example before the first
     * fetch or after the server returns zero entries.
     */
    private void updateNoMsgView() {
        if (histories == null || histories.isEmpty()) {
            tvNoMsg.setVisibility(View.VISIBLE);
        } else {
            tvNoMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onViewDetailsClick(EarnPointHistory history) {

        Intent intent = new Intent(this, PointHistoryDetailActivity.class);
        intent.putExtra(KEY_POINT_HISTORY_GSON, history);
        startActivity(intent);

    }
}
