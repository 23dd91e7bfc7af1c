/*
 * Runs a voucher redemption flow for one shop as a stack of fragments inside a blurred pop-up. It
 * reads a scanned select response from the launching intent and shows either a failure fragment or
 * a selection fragment. When the selection is confirmed, submitConfirm posts the selected vouchers
 * as JSON and pushes a loading fragment. A local broadcast or a loading-fragment callback then
 * swaps in a success or failure fragment. The reference number, joined ids and names, and total
 * amount are set by submitConfirm and reused by the later analytics events, so submitConfirm must
 * succeed before the success screens or the done callback use them.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpActivity;
import com.fenbetec.elementsent.model.EVoucher;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.fragment.EVoucherSelectFailFragment;
import com.fenbetec.elementsent.ui.fragment.EVoucherSelectFragment;
import com.fenbetec.elementsent.ui.fragment.EVoucherSelectLoadingFragment;
import com.fenbetec.elementsent.ui.fragment.EVoucherSelectSuccessFragment;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.MemberManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EVoucherBurnActivity extends BaseBlurPopUpActivity implements EVoucherSelectFragment.EVoucherSelectCallback,
        EVoucherSelectLoadingFragment.EVoucherLoadingCallback, EVoucherSelectSuccessFragment.EVoucherSelectSuccessCallback, EVoucherSelectFailFragment.EVoucherFailCallback {
    /**
     * Bundle keys and values handed to the fragments: tag_from carries tag_scanqr, tag_silentpush
     * or tag_select so the fail fragment knows which step failed.
     */
    public static String tag_errorCode = "errorCode";
    public static String tag_reference_no = "referenceNo";
    public static String tag_from = "from";
    public static String tag_scanqr = "scanqr";
    public static String tag_silentpush = "silentpush";
    public static String tag_select = "select";
    /**
     * Scanned response from the intent; it is passed on to the selection and success fragments,
     * and every analytics event reads its storeName.
     */
    private EVoucher.EVoucherSelectWrapperResponse eVoucherSelectWrapperResponse;
    /**
     * The last confirmed list and type are kept so retryCallback can resubmit exactly the same
     * request after a connectivity failure.
     */
    private List<EVoucher> EVoucherList;
    /**
     * Request payload rebuilt on each submitConfirm call and serialized with Gson.
     */
    private List<selectedEVoucher> selectedEVoucherList;
    private String EVoucherType;
    /**
     * Set only when the submit response reports error code 0; until then it stays null.
     */
    private String referenceNo;
    /**
     * These three are reset and recomputed by each submitConfirm, then read again by the broadcast
     * receiver and the done callback for analytics.
     */
    public String egv_ids = "";
    public String egv_names = "";
    public int total_amount = 0;
    /**
     * Result code set when the user confirms the success screen; timeout and close finish without
     * setting it.
     */
    public static int  tag_evoucherburn_result = 123;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_evoucher_burn;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initValues() {
        // The caller must supply this extra, because the next line dereferences it with no null
        // check.
        eVoucherSelectWrapperResponse = (EVoucher.EVoucherSelectWrapperResponse) getIntent().getSerializableExtra(EVoucherScanQRCodeActivity.tag_api_response);

        // Failure is shown when errorCode is not "0" (compared ignoring case), or the voucher list
        // exists but is empty, or the per-shop-per-day remainder exists and is 0. A null list or a
        // null remainder does not count as failure; for example, errorCode "0" with a null list
        // opens the selection screen.
        if (!eVoucherSelectWrapperResponse.errorCode.equalsIgnoreCase("0") || ((eVoucherSelectWrapperResponse.evouchersList!=null && eVoucherSelectWrapperResponse.evouchersList.size() == 0) || (eVoucherSelectWrapperResponse.remainNumberPerShopPerDay!=null && eVoucherSelectWrapperResponse.getRemainNumberPerShopPerDay()==0))) {
            EVoucherSelectFailFragment fragment = new EVoucherSelectFailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(tag_errorCode, eVoucherSelectWrapperResponse.errorCode);
            bundle.putString(tag_from, tag_scanqr);
            fragment.setArguments(bundle);
            loadFragment(fragment, EVoucherSelectFailFragment.tag);
            Map<String, String> params = new HashMap<>();
            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
            // The store id extra may be absent, which puts null into the map; HashMap accepts null
            // values.
            params.put("PARAM_SHOP_ID", getIntent().getStringExtra("storeid"));
            EventLoger.logEvent("SCAN_EGV_FAIL", params);
        }
        else {
            LoadEvoucherSelectFragment(eVoucherSelectWrapperResponse);
        }
    }

    /**
     * The response goes to the selection fragment under the same key the scan activity used, so
     * both read it the same way.
     */
    private void LoadEvoucherSelectFragment(EVoucher.EVoucherSelectWrapperResponse eVoucherSelectWrapperResponse) {
        EVoucherSelectFragment fragment = new EVoucherSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EVoucherScanQRCodeActivity.tag_api_response, eVoucherSelectWrapperResponse);
        fragment.setArguments(bundle);
        loadFragment(fragment, EVoucherSelectFragment.tag);
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Each screen replaces frame_body and is pushed under its own tag. The receiver relies on that
     * tag name to know which screen is on top. commitAllowingStateLoss lets the commit run after
     * state is saved, such as a network callback arriving while backgrounded, but such a
     * transaction is not restored.
     */
    private void loadFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_body, fragment);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only from the first screen. With select plus loading (two
        // entries), the back press is ignored entirely, so navigation beyond the first screen goes
        // through the fragment callbacks.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so success or reject
        // broadcasts sent while paused are never seen.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenbetec.elementsent.update.evoucher.success");
        filter.addAction("com.fenbetec.elementsent.update.evoucher.reject");
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
    }

    private BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            // Broadcasts are acted on only while the loading fragment is on top, so a repeat
            // broadcast after the screen has switched is ignored.
            String currentFragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            if (currentFragmentTag.equalsIgnoreCase(EVoucherSelectLoadingFragment.tag)) {
                if (intent.getAction().equals("com.fenbetec.elementsent.update.evoucher.success")) {
                    EVoucherSelectSuccessFragment fragment = new EVoucherSelectSuccessFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(EVoucherScanQRCodeActivity.tag_api_response, eVoucherSelectWrapperResponse);
                    bundle.putSerializable(tag_reference_no, referenceNo);
                    fragment.setArguments(bundle);
                    // Success is pushed on top of loading without a pop, which leaves select,
                    // loading, success on the stack. EVoucherLoadingCallback does pop loading
                    // first.
                    loadFragment(fragment, EVoucherSelectSuccessFragment.tag);
                    Map<String, String> params = new HashMap<>();
                    params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EVoucherBurnActivity.this));
                    params.put("GIFT_ID", egv_ids);
                    params.put("PARAM_GIFT_NAME", egv_names);
                    params.put("PARAM_SHOP_ID", getIntent().getStringExtra("storeid"));
                    params.put("SHOP_NAME", eVoucherSelectWrapperResponse.storeName);
                    params.put("PARAM_TOTAL_EGV_AMOUNT", String.valueOf(total_amount));
                    params.put("REF_NUMBER", referenceNo);
                    EventLoger.logEvent("VIEW_SUCCESS_BURN_EGV", params);

                }
                if (intent.getAction().equals("com.fenbetec.elementsent.update.evoucher.reject")) {
                    // Loading is popped before the fail screen is pushed, so the fail screen's
                    // retry or go-back pop returns to the selection screen.
                    getSupportFragmentManager().popBackStack(); //pop loading
                    EVoucherSelectFailFragment fragment = new EVoucherSelectFailFragment();
                    Bundle bundle = new Bundle();
                    // A fixed error code is used here because the reject broadcast carries none
                    // that this code reads.
                    bundle.putString(tag_errorCode, "000020");
                    bundle.putString(tag_from, tag_silentpush);
                    fragment.setArguments(bundle);
                    loadFragment(fragment, EVoucherSelectFailFragment.tag);
                    Map<String, String> params = new HashMap<>();
                    params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EVoucherBurnActivity.this));
                    params.put("SHOP_NAME", eVoucherSelectWrapperResponse.storeName);
                    EventLoger.logEvent("SUBMIT_BURN_EGV", params);
                }
            }
        }
    };


    /**
     * The positive button resubmits the type and list stored by the last submitConfirm. The
     * negative button does nothing, which leaves the current screen as it was.
     */
    public IDialogCallback retryCallback = new IDialogCallback() {
        @Override
        public void positive() {
            submitConfirm(EVoucherType, EVoucherList);
        }

        @Override
        public void negative() {

        }
    };

    /**
     * type is what the selection fragment passes as its first callback argument; here it only
     * chooses which analytics event is logged.
     */
    public void submitConfirm(String type, List<EVoucher> confirmedEVoucherList) {
        EVoucherList = confirmedEVoucherList;
        EVoucherType = type;
        selectedEVoucherList = new ArrayList<>();
        egv_ids = "";
        egv_names = "";
        total_amount = 0;
        // Only vouchers with eVoucherSelected > 0 count. total_amount adds each face value once,
        // whatever the quantity: quantities 2 and 1 with face values 100 and 50 give 150. A
        // non-numeric face_value throws NumberFormatException.
        for (int i = 0; i < confirmedEVoucherList.size(); i++) {
            if (confirmedEVoucherList.get(i).eVoucherSelected > 0) {
                egv_ids = egv_ids + confirmedEVoucherList.get(i).eVoucherID;
                egv_names = egv_names + confirmedEVoucherList.get(i).getGift().gift_name;
                total_amount = total_amount + Integer.valueOf(confirmedEVoucherList.get(i).getGift().face_value);
                // The separator is added only when a later entry in the list is also selected.
                // Example: selected IDs A then B give "A , B".
                if (hasSelectedAfter(confirmedEVoucherList, i)) {
                    egv_ids = egv_ids + " , ";
                    egv_names = egv_names + " , ";
                }
                // Each selected voucher becomes one payload entry carrying its id, its quantity as
                // a string, and its flexible start and expiry dates.
                selectedEVoucher selectedEVoucherItem = new selectedEVoucher();
                selectedEVoucherItem.eVoucherID = confirmedEVoucherList.get(i).eVoucherID;
                selectedEVoucherItem.eVoucherQuantity = String.valueOf(confirmedEVoucherList.get(i).eVoucherSelected);
                selectedEVoucherItem.eVoucherValidFrom = confirmedEVoucherList.get(i).eVoucherFlexiblestartDate;
                selectedEVoucherItem.eVoucherValidTo = confirmedEVoucherList.get(i).eVoucherflexibleexpiryDate;
                selectedEVoucherList.add(selectedEVoucherItem);
            }
        }
        // With nothing selected, nothing is logged, no request is sent, and the screen does not
        // change.
        if (selectedEVoucherList.size()>0) {
            Map<String, String> params = new HashMap<>();
            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
            params.put("GIFT_ID", egv_ids);
            params.put("PARAM_GIFT_NAME", egv_names);
            params.put("PARAM_SHOP_ID", getIntent().getStringExtra("storeid"));
            params.put("SHOP_NAME", eVoucherSelectWrapperResponse.storeName);
            params.put("PARAM_TOTAL_EGV_AMOUNT", String.valueOf(total_amount));
            EventLoger.logEvent("SUBMIT_BURN_EGV", params);


            // When offline, the retry dialog's positive button calls this method again with the
            // stored list.
            if (ContextUtil.isNetworkAvailable(this)) {
                showLoading(false);
                // The payload is the Gson JSON of selectedEVoucherList; calling toString on the
                // resulting String returns the same text.
                NetworkManager.getInstance().submitEVoucherConfirmationListForShop(this, getIntent().getStringExtra("storeid"), (new Gson().toJson(selectedEVoucherList)).toString(), new Callback<String>() {
                    @Override
                    public void execute(String data) {
                        // The loading indicator is hidden before branching, so both the success
                        // and failure paths start with it gone.
                        hideLoading(false);
                        submitResponse submitResponse1 = new Gson().fromJson(data, submitResponse.class);
                        // getErrorCode parses the string, so "0" means success. A null or
                        // non-numeric code throws here instead of reaching the fail branch.
                        if (submitResponse1.getErrorCode() == 0) {
                            EVoucherSelectLoadingFragment fragment = new EVoucherSelectLoadingFragment();
                            Bundle bundle = new Bundle();
                            // Stored for the success fragment, the broadcast receiver and the done
                            // callback, all of which run after this response.
                            referenceNo = submitResponse1.referenceNo;
                            bundle.putString(tag_reference_no, submitResponse1.referenceNo);
                            fragment.setArguments(bundle);
                            loadFragment(fragment, EVoucherSelectLoadingFragment.tag);
                            Map<String, String> params = new HashMap<>();
                            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EVoucherBurnActivity.this));
                            params.put("GIFT_ID", egv_ids);
                            params.put("PARAM_GIFT_NAME", egv_names);
                            params.put("PARAM_SHOP_ID", getIntent().getStringExtra("storeid"));
                            params.put("SHOP_NAME", eVoucherSelectWrapperResponse.storeName);
                            params.put("PARAM_TOTAL_EGV_AMOUNT", String.valueOf(total_amount));
                            params.put("REF_NUMBER",referenceNo);
                            // Only the exact value "BIOMETRY" logs the biometry event. Any other
                            // value, null included, logs the passcode event.
                            if (type!=null && type.equals("BIOMETRY")) {
                                EventLoger.logEvent("USE_EGV_BY_BIOMETRY", params);
                            }
                            else {
                                EventLoger.logEvent("USE_EGV_BY_PASSCODE", params);
                            }
                            EventLoger.logEvent("VIEW_LOADING_BURN_EGV", params);
                        } else {
                            EVoucherSelectFailFragment fragment = new EVoucherSelectFailFragment();
                            Bundle bundle = new Bundle();
                            // The server's own error code is forwarded with from=select so the
                            // fail fragment can show it.
                            bundle.putString(tag_errorCode, submitResponse1.errorCode);
                            bundle.putString(tag_from, tag_select);
                            fragment.setArguments(bundle);
                            loadFragment(fragment, EVoucherSelectFailFragment.tag);
                            Map<String, String> params = new HashMap<>();
                            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(EVoucherBurnActivity.this));
                            params.put("PARAM_SHOP_ID", getIntent().getStringExtra("storeid"));
                            params.put("SHOP_NAME", eVoucherSelectWrapperResponse.storeName);
                            EventLoger.logEvent("SELECT_EGV_FAIL", params);

                        }

                    }

                }, new Callback<Exception>() {
                    @Override
                    public void execute(Exception data) {
                        // Every exception from the request is mapped to the fixed code "10000" on
                        // the fail screen, and the exception itself is not inspected.
                        hideLoading(false);
                        EVoucherSelectFailFragment fragment = new EVoucherSelectFailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(tag_errorCode, "10000");
                        bundle.putString(tag_from, tag_select);
                        fragment.setArguments(bundle);
                        loadFragment(fragment, EVoucherSelectFailFragment.tag);
                    }

                });
            } else {

                showRetryDialogGeneric(true, retryCallback);
            }
        }
    }

    /**
     * Scans from index+1 to the end for any selected entry. For [selected, unselected, selected]
     * at index 0, it returns true at j=2. Called once per selected item, so the submit loop is
     * quadratic in list length.
     */
    private boolean hasSelectedAfter(List<EVoucher> list, int index) {
        for (int j = index + 1; j < list.size(); j++) {
            if (list.get(j).eVoucherSelected > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void EVoucherSelectConfirmCallback(String passcode, List<EVoucher> selectEVoucherList) {
        // The selection fragment's confirm is forwarded unchanged, so its passcode argument
        // becomes the type used for analytics.
        submitConfirm(passcode, selectEVoucherList);
    }

    @Override
    public void EVoucherSelectCloseCallback() {
        finish();
    }

    @Override
    public void EVoucherLoadingCallback() {
        // The loading fragment is popped first so the stack becomes select, success.
        getSupportFragmentManager().popBackStack();
        EVoucherSelectSuccessFragment fragment = new EVoucherSelectSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EVoucherScanQRCodeActivity.tag_api_response, eVoucherSelectWrapperResponse);
        bundle.putSerializable(tag_reference_no, referenceNo);
        fragment.setArguments(bundle);
        loadFragment(fragment, EVoucherSelectSuccessFragment.tag);
    }

    @Override
    public void EVoucherLoadingTimeOutCallback() {
        // On timeout, the activity finishes without setting a result.
        finish();
    }

    @Override
    public void EVoucherSelectSuccessConfirmCallback() {
        Map<String, String> params = new HashMap<>();
        params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
        params.put("GIFT_ID", egv_ids);
        params.put("PARAM_GIFT_NAME", egv_names);
        params.put("PARAM_SHOP_ID", getIntent().getStringExtra("storeid"));
        params.put("SHOP_NAME", eVoucherSelectWrapperResponse.storeName);
        params.put("PARAM_TOTAL_EGV_AMOUNT", String.valueOf(total_amount));
        params.put("REF_NUMBER", referenceNo);
        EventLoger.logEvent("CLICK_DONE_BURN_EGV", params);
        // Hands the caller result code tag_evoucherburn_result so it can tell a completed
        // redemption from a close.
        setResult(tag_evoucherburn_result);
        finish();
    }

    /**
     * Gson target for the submit response. errorCode is kept as a string and parsed only when
     * getErrorCode is called.
     */
    public static class submitResponse {
        public String errorCode;
        public String datetime;
        public String referenceNo;
        public String errorDescription;

        public int getErrorCode() {
            // Throws NumberFormatException on a null or non-numeric code, for example "E1".
            return Integer.parseInt(errorCode);
        }
    }

    /**
     * Gson uses these public field names as JSON keys, so renaming a field changes the request
     * payload sent to the server.
     */
    public static class selectedEVoucher {
        public String eVoucherID;
        public String eVoucherQuantity;
        public String eVoucherValidFrom;
        public String eVoucherValidTo;
    }

    @Override
    public void EVoucherFailCloseCallback() {
        // Closing from the fail screen ends the whole flow without a result.
        finish();
    }

    @Override
    public void EVoucherFailRetryCallback() {
        // Retry and go-back both pop only the fail screen, returning to whatever sits beneath it,
        // usually the selection screen.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void EVoucherFailGoBackCallback() {
        getSupportFragmentManager().popBackStack();
    }
}
