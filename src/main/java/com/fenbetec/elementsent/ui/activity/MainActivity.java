/*
 * Runs the main screen, with a bottom tab bar fragment in frame_bottom and tab content fragments
 * in frame_body, chosen from the current member program and the stored language. onCreate builds
 * the first bottom bar and home fragment. bindEvents reads intent extras and deep-link data and
 * schedules delayed navigation, and switchTab swaps content by adding fresh fragments or showing
 * ones found by their simple-class-name tag. currentTabId is the shared state read by
 * hideOtherTabFragment, hideDropDown, onResume and the tab queries; language-specific shop and
 * dining tabs use 30, 33, 40 and 44 in place of 3 and 4. Push registration results are written to
 * preferences, and a Handler field handles the message-DB and data-ready codes.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.CarParkFragment;
import com.fenbetec.elementsent.carpark.viewmodel.CarParkViewModel;
import com.fenbetec.elementsent.fcm.FCMUtils;
import com.fenbetec.elementsent.model.Version;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.fragment.BaseFragment;
import com.fenbetec.elementsent.ui.fragment.ContactUsFragment;
import com.fenbetec.elementsent.ui.fragment.DiningEnFragment;
import com.fenbetec.elementsent.ui.fragment.DiningZhCnFragment;
import com.fenbetec.elementsent.ui.fragment.DiningZhFragment;
import com.fenbetec.elementsent.ui.fragment.MainPageBottomFragment;
import com.fenbetec.elementsent.ui.fragment.MemberInfoFoeFragment;
import com.fenbetec.elementsent.ui.fragment.MemberInfoFragment;
import com.fenbetec.elementsent.ui.fragment.MemberOfferFragment;
import com.fenbetec.elementsent.ui.fragment.ShopEnFragment;
import com.fenbetec.elementsent.ui.fragment.ShopZhCnFragment;
import com.fenbetec.elementsent.ui.fragment.ShopZhFragment;
import com.fenbetec.elementsent.ui.fragment.WebViewFragment;
import com.fenbetec.elementsent.utils.EarnPointHelper;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.NewsManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on members inherited from BaseMemberActivity: the shared transaction ft that
 * getFragmentTransaction refreshes, the app reference, and the msgNumNeedUpdate flag that onResume
 * consumes.
 */
public class MainActivity extends BaseMemberActivity {

    /**
     * Tab currently shown: 1 home, 2 car park, 3/30/33 shops for en_us/zh_hk/zh_cn, 4/40/44 dining
     * for the same languages. onCreate sets it to 1, and switchTab leaves it unchanged for 5.
     * After a restore from saved state it keeps the default 0, because onCreate skips its setup
     * then.
     */
    private int currentTabId;
    public final static int shopDiningResultOk = 111;
    public final static int shopDiningRequestCode = 222;
    /**
     * Fragments added with push() over the tab content; back presses pop them first. It stays null
     * after a restore from saved state until push or switchTab creates it.
     */
    private Stack<Fragment> fragmentStack;
    private ProgressDialog mProgressDialog;
    private FCMUtils fcm;
    /**
     * Tab view id chosen in onActivityResult and clicked in the next onResume, then reset to -1,
     * so the tab change happens once the activity is in front again.
     */
    private int goViewId = -1;
    /**
     * Called back by FCMUtils. When it is ready to register, the single-attempt registerDevice()
     * sends the registration id. Errors are only logged, so no registration result is stored in
     * that case.
     */
    private FCMUtils.IFcmService iFcmService = new FCMUtils.IFcmService() {
        @Override
        public void registerInServer() {
            registerDevice();
        }

        @Override
        public void onError(int errcode, String errMsg) {
            Logger.Rlog().d("errorcode = " + errcode + " errorMsg = " + errMsg);
        }
    };
    /**
     * Static read-and-clear flag. Whichever of onResume, a popup-completion callback or the FOE
     * branch of onCreate sees it true clears it first. If CarParkFragment.isClickOctopus is set,
     * that path then opens the car park tab, so each success opens the tab at most once.
     */
    protected static boolean isPasscodeTouchIdSuccess = false;
    /**
     * Boolean extras read in bindEvents; the FOE key is also checked in onCreate to skip the popup
     * check.
     */
    public static final String INTENT_KEY_SHOW_SETTING_PAGE = "INTENT_KEY_SHOW_SETTING_PAGE";
    public static final String INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_COLLECT_STAMP = "INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_COLLECT_STAMP";
    public static final String INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_FOE = "INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_FOE";

    public static final String INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_KEEWEE_COUPON = "INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_KEEWEE_COUPON";
    public static final String INTENT_KEY_SHOW_PASSCODE_FORCE_LOGOUT_MESSAGE = "INTENT_KEY_SHOW_PASSCODE_FORCE_LOGOUT_MESSAGE";

    /**
     * Sets msgNumNeedUpdate so the first onResume refreshes the message count, then starts FCM
     * with iFcmService as its callback.
     */
    @Override
    protected void initValues() {
        msgNumNeedUpdate = true;
        Logger.Rlog().d("gcm.initGcmService()");
        fcm = new FCMUtils(this, iFcmService);
        fcm.initFcmService();
    }

    /**
     * Retrying registration: each failure stores result 0 and calls again with time + 1, and the
     * guard stops the chain once time reaches 3. A failure is a non-zero status, an unparseable
     * body or the error callback. Starting at 0, two failures and then a success store 0, 0, 1
     * over three calls; three failures stop after the call with time 2.
     */
    private void registerDevice(int time) {
        if (time >= 3)
            return;

        NetworkManager.getInstance().registerDevice(this, fcm.getRegistrationId(), new Callback<String>() {
            @Override
            public void execute(String param) {
                try {
                    final JSONObject json = new JSONObject(param);
                    int status = json.getInt("status");
                    if (status != 0) {
                        PreferenceUtil2.setLastRegisterDeviceResult(MainActivity.this, 0);
                        registerDevice(time + 1);
                    } else {
                        PreferenceUtil2.setLastRegisterDeviceResult(MainActivity.this, 1);
                    }
                } catch (JSONException ex) {
                    Logger.Rlog().e(Log.getStackTraceString(ex));
                    PreferenceUtil2.setLastRegisterDeviceResult(MainActivity.this, 0);
                    registerDevice(time + 1);
                }
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception param) {
                PreferenceUtil2.setLastRegisterDeviceResult(MainActivity.this, 0);
                registerDevice(time + 1);
            }
        });
    }

    /**
     * Single attempt: stores 1 only when the JSON status is 0, and 0 for any other status, a parse
     * error or a network error callback.
     */
    private void registerDevice() {
        NetworkManager.getInstance().registerDevice(this, fcm.getRegistrationId(), new Callback<String>() {
            @Override
            public void execute(String param) {
                try {
                    final JSONObject json = new JSONObject(param);
                    int status = json.getInt("status");
                    if (status != 0) {
                        PreferenceUtil2.setLastRegisterDeviceResult(MainActivity.this, 0);
                    } else {
                        PreferenceUtil2.setLastRegisterDeviceResult(MainActivity.this, 1);
                    }
                } catch (JSONException ex) {
                    Logger.Rlog().e(Log.getStackTraceString(ex));
                    PreferenceUtil2.setLastRegisterDeviceResult(MainActivity.this, 0);
                }
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception param) {
                PreferenceUtil2.setLastRegisterDeviceResult(MainActivity.this, 0);
            }
        });
    }

    @Override
    protected void findViews() {

    }

    /**
     * Runs each intent-driven action in turn. Several are delayed because their runnables reach
     * the bottom fragment or other UI added by transactions that commit asynchronously.
     */
    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        // Cancelable loading dialog. Handler code 8193 dismisses it and nulls the field.
        mProgressDialog = new ProgressDialog(MainActivity.this, 0);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(true);

        // Lets the application deliver data-ready messages to this activity's handler; onResume
        // registers it again.
        app.setDataReadyHandler(handler);

        if (getIntent().getBooleanExtra("key_show_soft_update", false)) {
            checkVersion();
        }

        if (getIntent().getBooleanExtra(INTENT_KEY_SHOW_SETTING_PAGE, false)) {
            Intent intent = new Intent();
            intent.setClass(this, SettingActivity.class);
            startActivity(intent);
        }

        // Switches the member program at once and then requests the treasure stamp data.
        if (getIntent().getBooleanExtra(INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_COLLECT_STAMP, false)) {
            switchMemprogramAndOpenStampCard();
        }

        // After 200 ms, switches program through the KeeWee variant, which also resets the bottom
        // buttons to tab 1, then opens the gift page.
        if (getIntent().getBooleanExtra(INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_KEEWEE_COUPON, false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchFragmentForMemberProgramForKeeWeeCoupon();
                    goToMyGift();
                }
            }, 200);

        }

        // The FOE extra runs the same KeeWee switch after 500 ms but without opening gifts;
        // onCreate also skips the popup check for this extra.
        if (getIntent().getBooleanExtra(INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_FOE, false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchFragmentForMemberProgramForKeeWeeCoupon();
                }
            }, 500);

        }

        // A logged-in member with no stored passcode, or with the reset marker value, gets the
        // set-passcode reminder after 100 ms. The success flag is cleared so the car park redirect
        // cannot fire meanwhile.
        String savedPasscode = MemberManager.getPasscode(this);
        if (MemberManager.isLogined() &&
                (savedPasscode == null
                        || savedPasscode.equals(PreferenceUtil2.RESET_MEMBER_PASSCODE))
        ) {
            isPasscodeTouchIdSuccess = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, SetPasscodeReminderActivity.class);
                    BaseActivity.startActivityTransition(MainActivity.this, intent);
                }
            }, 100);
        }

        // Informational dialog; its OK button only dismisses it.
        if (getIntent().getBooleanExtra(INTENT_KEY_SHOW_PASSCODE_FORCE_LOGOUT_MESSAGE, false)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.passcode_force_logout)
                    .setCancelable(true)
                    .setMessage(R.string.passcode_force_logout_desc)
                    .setPositiveButton(R.string.passcode_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .show();
        }


        // Each tutorial shows once. Non-members and members have separate preference flags, and
        // each flag is set right after launching so later starts skip it.
        if (MemberManager.isLogined()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MemberManager.getCurrentMemProgram(MainActivity.this).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
                        // show tutorial for non member user
                        if (!PreferenceUtil2.isFirstNonMemberTutorialShown(MainActivity.this)) {
                            IntentUtils.showTutorialActivity(MainActivity.this, true, true, 600);
                            PreferenceUtil2.setFirstNonMemberTutorialShown(MainActivity.this, true);
                        }
                    } else {
                        // show tutorial for members
                        if (!PreferenceUtil2.isFirstLoginTutorialShown(MainActivity.this)) {
                            IntentUtils.showTutorialActivity(MainActivity.this, true, true, 600);
                            PreferenceUtil2.setFirstLoginTutorialShown(MainActivity.this, true);
                        }
                    }
                }
            }, 500);

        }

        // Deep-link handling runs 1000 ms after binding on the content view. The page query
        // parameter is lower-cased, so "Promotion" and "promotion" match alike, and pages other
        // than the three cases are ignored.
        if (getIntent().getData() != null) {
            getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Uri data = getIntent().getData();
                    Logger.Rlog().i(MainActivity.class.getSimpleName(), "scheme=" + data.getScheme() + ", host=" + data.getHost()
                            + ", path=" + data.getPath() + ", queryParam={ " + data.getQuery() + " }");

                    // Both checks are needed: getQuery() can be null, and getQueryParameter
                    // returns null when page has no value.
                    if (data.getQuery() != null && data.getQuery().contains("page=") && data.getQueryParameter("page") != null) {

                        String page = data.getQueryParameter("page").toLowerCase();
                        switch (page) {
                            case "promotion": {

                                // Example: page=promotion&id=12 looks up news 12. A non-numeric id
                                // makes parseInt throw; that is caught and logged and index stays
                                // -1. An id not in the list also leaves -1, and in both cases
                                // nothing opens.
                                String id = data.getQueryParameter("id");
                                Logger.Rlog().i(MainActivity.class.getSimpleName(), "news_id=" + id);
                                if (id != null && !id.isEmpty()) {
                                    int index = -1;
                                    try {
                                        index = NewsManager.findIndexFromNewsById(Integer.parseInt(id));
                                        Logger.Rlog().i(MainActivity.class.getSimpleName(), "size=" + NewsManager.getNewsList().size() + ", index=" + index);

                                    } catch (Exception e) {
                                        Logger.Rlog().e("Error message : " + e.getMessage());
                                    }

                                    // Open Promotion Detail page only if it can be found from the news list
                                    if (index > -1) {
                                        // The news type is set to FOE before the detail page opens
                                        // at the found list position.
                                        NewsManager.setType(NewsManager.NewsType.FOE);
                                        Intent intent = new Intent(getBaseContext(), NewsDetailActivity.class);
                                        intent.putExtra("selected_position", index);
                                        startActivity(intent);
                                    }
                                }
                                break;
                            }
                            case "carpark": {
                                // Goes through the bottom bar's clickViewWithID rather than
                                // calling switchTab directly.
                                clickTab(R.id.tabCar);
                                break;
                            }

                            case "promotioncode": {
                                // Members of any program except NON_MEMBER open settings straight
                                // at the promotion-code section; non-members get nothing.
                                if (MemberManager.getCurrentMemProgram(getBaseContext()) != MemberManager.MEMBER_PROGRAM.NON_MEMBER) {
                                    Intent intent = new Intent();
                                    intent.setClass(MainActivity.this, SettingActivity.class);
                                    intent.putExtra("GO_PROMOTION_CODE", true);
                                    startActivity(intent);
                                }
                                break;
                            }

                        }

                    }

                }
            }, 1000);
        }

    }

    /**
     * Order matters: the program is switched and the home fragment updated before the stamp data
     * is requested.
     */
    public void switchMemprogramAndOpenStampCard() {
        switchFragmentForMemberProgram();
        getTreasureStampFromAPICall();
    }

    /**
     * Each back press removes one pushed fragment; the activity's default back handling runs only
     * when none remain.
     */
    @Override
    public void onBackPressed() {
        if (fragmentStack == null) {
            super.onBackPressed();
        } else if (!fragmentStack.isEmpty())
            pop();
        else
            super.onBackPressed();

    }

    /**
     * Builds the first UI only on a fresh start. On recreation the FragmentManager restores the
     * fragments itself, and the tab state and popup checks are not rebuilt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            fragmentStack = new Stack<Fragment>();

            getFragmentTransaction();

            // The bottom bar is created for the current member program, and getBottomTab later
            // finds it by container.
            MainPageBottomFragment bottomFragment = MainPageBottomFragment.newInstance(MemberManager.getCurrentMemProgram(this));
            ft.add(R.id.frame_bottom, bottomFragment, "tag1");


            // ELE_CLUB gets MemberInfoFragment; FOE and every other program get
            // MemberInfoFoeFragment, tagged with its simple class name so switchTab can find it
            // again.
            if (MemberManager.getCurrentMemProgram(this) == MemberManager.MEMBER_PROGRAM.ELE_CLUB) {
                Fragment homeFragment = new MemberInfoFragment();
                ft.add(R.id.frame_body, homeFragment, homeFragment.getClass().getSimpleName());
            } else if (MemberManager.getCurrentMemProgram(this) == MemberManager.MEMBER_PROGRAM.FOE) {
                Fragment memberinFragment = new MemberInfoFoeFragment();
                ft.add(R.id.frame_body, memberinFragment, memberinFragment.getClass().getSimpleName());
            } else {
                Fragment memberinFragment = new MemberInfoFoeFragment();
                ft.add(R.id.frame_body, memberinFragment, memberinFragment.getClass().getSimpleName());
            }
            Logger.Rlog().d("member: " + MemberManager.getCurrentMemProgram(this));
            ft.commit();
            currentTabId = 1;

            askPush();

            // Unless the FOE-switch extra is set, the app's popup check runs, with the non-member
            // variant for NON_MEMBER. Only the second callback acts, running the passcode-success
            // car park redirect.
            if (!getIntent().getBooleanExtra(INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_FOE, false)) {
                if (MemberManager.getCurrentMemProgram(this).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {

                    getApp().checkPopupForNonMember(new Callback<Void>() {
                        @Override
                        public void execute(Void param) { }

                    }, new Callback<Void>() {
                        @Override
                        public void execute(Void param) {
                            if(isPasscodeTouchIdSuccess){
                                isPasscodeTouchIdSuccess = false;
                                if(CarParkFragment.isClickOctopus ) {
                                    clickTab(R.id.tabCar);
                                }
                            }
                        }
                    });
                } else {
                    getApp().checkPopup(new Callback<Void>() {
                        @Override
                        public void execute(Void param) { }
                    }, new Callback<Void>() {
                        @Override
                        public void execute(Void param) {
                            if(isPasscodeTouchIdSuccess){
                                isPasscodeTouchIdSuccess = false;
                                if(CarParkFragment.isClickOctopus ) {
                                    clickTab(R.id.tabCar);
                                }
                            }
                        }

                    });
                }
            } else {
                // On the FOE-switch path, stored receipt details and receipt images are cleared
                // instead, and the passcode redirect is checked at once.
                EarnPointHelper.getInstance().clearReceiptDetails(this);
                EarnPointHelper.getInstance().deleteAllReceiptImage(this);

                if(isPasscodeTouchIdSuccess){
                    isPasscodeTouchIdSuccess = false;
                    if(CarParkFragment.isClickOctopus ) {
                        clickTab(R.id.tabCar);
                    }
                }
            }

        }


        // Runs on every creation, including restores, so the status bar icon style matches the
        // current program.
        setupStatusBar();
    }

    /**
     * Scans the running processes for the one named after the package. It returns true only when
     * that process is found with an importance other than foreground; a missing process or a null
     * ActivityManager gives false.
     */
    private boolean isAppRunningInBackground(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = false;
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.processName.equals(application.getPackageName())) {
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isInBackground = true;
                    }
                    break;
                }
            }
        }
        return isInBackground;
    }

    /**
     * Set when the app goes to the background after onStop, and consumed by onResume to run the
     * popup check again on return.
     */
    private boolean isEnterBackGround = false;

    @Override
    protected void onStop() {
        super.onStop();
        // Posted instead of run inline, so the process check happens after onStop has returned.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAppRunningInBackground(getApp())) {
                    isEnterBackGround = true;
                }
            }
        }, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The settings item is consumed with no further action.
            case R.id.action_settings:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Tab 5 only opens the way-finding prompt and keeps the current tab. For any other id, at most
     * one pushed fragment is popped, dropdowns are closed for the fragments that are not the tab
     * being left, and the id is stored. Language cases may then replace it with 30, 33, 40 or 44.
     */
    public void switchTab(int tabId) {
        // the way finding tab (5) only opens a prompt and keeps the current tab
        if(tabId != 5) {
            if (fragmentStack == null) {
                fragmentStack = new Stack<Fragment>();
            }
            if (!fragmentStack.isEmpty())
                pop();

            hideDropDown(currentTabId);
            currentTabId = tabId;
        }
        switch (tabId) {

            case 1: {
                // A null program is treated as ELE_CLUB. NON_MEMBER shares the FOE home fragment,
                // so both look up MemberInfoFoeFragment by tag.
                MemberManager.MEMBER_PROGRAM currentMem = MemberManager.getCurrentMemProgram(this);
                if (currentMem == null) {
                    currentMem = MemberManager.MEMBER_PROGRAM.ELE_CLUB;
                }
                boolean isFoe = (currentMem == MemberManager.MEMBER_PROGRAM.FOE || currentMem == MemberManager.MEMBER_PROGRAM.NON_MEMBER);
                Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(isFoe ? MemberInfoFoeFragment.class.getSimpleName() : MemberInfoFragment.class.getSimpleName());
                if (homeFragment == null) {
                    // A new fragment is added over the others in frame_body. Hiding the other tabs
                    // happens only in the branch where the home fragment already exists.
                    pushTabFragment(isFoe ? new MemberInfoFoeFragment() : new MemberInfoFragment());
                } else {
                    getSupportFragmentManager().beginTransaction().show(homeFragment).commit();
                    hideOtherTabFragment();
                    ((BaseFragment) homeFragment).updateLayoutForSwitchMember();
                    ((MemberInfoFragment) homeFragment).setupMemberCard();
                }
                break;
            }

            case 2: {
                // With car park data present, any existing CarParkFragment is removed and a fresh
                // one added, so the tab is rebuilt each time. Without data only a toast appears.
                if (CarParkViewModel.getCarparkData(this) != null) {
                    Fragment carParkFragment = getSupportFragmentManager().findFragmentByTag(CarParkFragment.class.getSimpleName());
                    if (carParkFragment == null) {
                        pushTabFragment(new CarParkFragment());
                    } else {
                        getSupportFragmentManager().beginTransaction().remove(carParkFragment).commitAllowingStateLoss();
                        PreferenceUtil2.getLanguage(this);
                        pushTabFragment(new CarParkFragment());
                    }
                } else {
                    Toast.makeText(this, "API not returning car park data!", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 3: {
                // The language picks the fragment class and tab id: en_us keeps 3, zh_hk sets 30
                // and zh_cn sets 33. Any other language adds no fragment while currentTabId stays
                // 3. An existing fragment of that class is removed before a new one is added.
                if (PreferenceUtil2.getLanguage(this).equals("en_us")) {
                    Fragment shopEnFragment = getSupportFragmentManager().findFragmentByTag(ShopEnFragment.class.getSimpleName());
                    if (shopEnFragment == null) {
                        pushTabFragment(new ShopEnFragment());
                    } else {
                        getSupportFragmentManager().beginTransaction().remove(shopEnFragment).commitAllowingStateLoss();
                        pushTabFragment(new ShopEnFragment());
                    }
                } else if (PreferenceUtil2.getLanguage(this).equals("zh_hk")) {
                    currentTabId = 30;
                    Fragment shopZhFragment = getSupportFragmentManager().findFragmentByTag(ShopZhFragment.class.getSimpleName());
                    if (shopZhFragment == null) {
                        pushTabFragment(new ShopZhFragment());
                    } else {
                        getSupportFragmentManager().beginTransaction().remove(shopZhFragment).commitAllowingStateLoss();
                        pushTabFragment(new ShopZhFragment());
                    }
                } else if (PreferenceUtil2.getLanguage(this).equals("zh_cn")) {
                    currentTabId = 33;
                    Fragment SHOPSZhCnFragment = getSupportFragmentManager().findFragmentByTag(ShopZhCnFragment.class.getSimpleName());
                    if (SHOPSZhCnFragment == null) {
                        pushTabFragment(new ShopZhCnFragment());
                    } else {
                        getSupportFragmentManager().beginTransaction().remove(SHOPSZhCnFragment).commitAllowingStateLoss();
                        pushTabFragment(new ShopZhCnFragment());
                    }
                }
                break;
            }
            case 4: {
                // Same scheme as shops: en_us keeps 4, zh_hk sets 40, zh_cn sets 44, and an
                // existing fragment is replaced by a new instance.
                if (PreferenceUtil2.getLanguage(this).equals("en_us")) {
                    Fragment diningEnFragment = getSupportFragmentManager().findFragmentByTag(DiningEnFragment.class.getSimpleName());
                    if (diningEnFragment == null) {
                        pushTabFragment(new DiningEnFragment());
                    } else {
                        getSupportFragmentManager().beginTransaction().remove(diningEnFragment).commitAllowingStateLoss();
                        pushTabFragment(new DiningEnFragment());
                    }
                } else if (PreferenceUtil2.getLanguage(this).equals("zh_hk")) {
                    currentTabId = 40;
                    Fragment diningZhFragment = getSupportFragmentManager().findFragmentByTag(DiningZhFragment.class.getSimpleName());
                    if (diningZhFragment == null) {
                        pushTabFragment(new DiningZhFragment());
                    } else {
                        getSupportFragmentManager().beginTransaction().remove(diningZhFragment).commitAllowingStateLoss();
                        pushTabFragment(new DiningZhFragment());
                    }
                } else if (PreferenceUtil2.getLanguage(this).equals("zh_cn")) {
                    currentTabId = 44;
                    Fragment diningZhCnFragment = getSupportFragmentManager().findFragmentByTag(DiningZhCnFragment.class.getSimpleName());
                    if (diningZhCnFragment == null) {
                        pushTabFragment(new DiningZhCnFragment());
                    } else {
                        getSupportFragmentManager().beginTransaction().remove(diningZhCnFragment).commitAllowingStateLoss();
                        pushTabFragment(new DiningZhCnFragment());
                    }
                }
                break;
            }

            case 5: {
                // The filled schema is only logged here; the prompt that follows offers the store
                // link.
                Logger.Rlog().d("getWayFindingSchema: " + getWayFindingSchema());
                goToWayFindingApp();
                break;
            }

        }
    }

    /**
     * Returns the store link from the application's version data, or an empty string when the
     * way-finding entry or its link is missing.
     */
    private String getWayFindingAppStoreLink() {
        Version.WayFinding wayfinding = ((ElementsApplication) getApplication()).getVersion().getWayFinding();
        if (wayfinding != null && !TextUtils.isEmpty(wayfinding.getStore_link())) {
            return wayfinding.getStore_link();
        }
        return "";
    }

    /**
     * Maps the stored language to en, hans or hant (any language other than en_us and zh_cn gives
     * hant). It then fills the schema placeholders with the program code, tier and member code
     * when logged in, or with empty text otherwise. Example: schema "<lang>/<membercode>",
     * language zh_hk, logged out gives "hant/". It returns empty when no schema is configured.
     */
    private String getWayFindingSchema() {
        Version.WayFinding wayfinding = ((ElementsApplication) getApplication()).getVersion().getWayFinding();
        String prefLan;
        if (PreferenceUtil2.getLanguage(this).equals("en_us")) {
            prefLan = "en";
        } else if (PreferenceUtil2.getLanguage(this).equals("zh_cn")) {
            prefLan = "hans";
        } else {
            prefLan = "hant";
        }

        if (wayfinding != null && !TextUtils.isEmpty(wayfinding.getSchema())) {
            if (MemberManager.isLogined()) {
                return wayfinding.getSchema()
                        .replace("<programcode>", MemberManager.getProgramCode(this))
                        .replace("<membershiptier>", MemberManager.getMember(this).getMembershiptier())
                        .replace("<membercode>", MemberManager.getMember(this).getMemcode())
                        .replace("<lang>", prefLan);
            } else {
                return wayfinding.getSchema()
                        .replace("<programcode>", "")
                        .replace("<membershiptier>", "")
                        .replace("<membercode>", "")
                        .replace("<lang>", prefLan);
            }

        }
        return "";
    }

    /**
     * Opens the store link with ACTION_VIEW. A missing handler or any other exception is printed
     * and swallowed, so confirming never ends in a crash from this call.
     */
    private void goToWayFindingAppStore() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getWayFindingAppStoreLink()));
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the store prompt; nothing here launches the way-finding app itself.
     */
    private void goToWayFindingApp() {
        promptGoToAppStore();
    }

    /**
     * Not cancelable and has only a confirm button. Confirming logs the ELEMAP_STORE_CONFIRM event
     * and then opens the store link.
     */
    private void promptGoToAppStore() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.open_app_store_title));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                EventLoger.logEvent("ELEMAP_STORE_CONFIRM", null);
                goToWayFindingAppStore();
            }
        });
        builder.create().show();
    }

    /**
     * Tags the fragment with its simple class name so the findFragmentByTag lookups in switchTab,
     * hideFragment and the update callbacks can find it. It is not put on fragmentStack, so back
     * presses do not remove it.
     */
    public void pushTabFragment(Fragment fragment) {
        getFragmentTransaction();
        ft.add(R.id.frame_body, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds an untagged fragment over the tab content and records it on fragmentStack, so a later
     * back press or tab switch removes it through pop().
     */
    public void push(Fragment fragment) {

        getFragmentTransaction();
        if (fragmentStack == null) {
            fragmentStack = new Stack<Fragment>();
        }
        fragmentStack.push(fragment);
        ft.add(R.id.frame_body, fragment);
        ft.commitAllowingStateLoss();

    }

    /**
     * Precondition: fragmentStack is non-null and non-empty; onBackPressed and switchTab check
     * this before calling.
     */
    public void pop() {
        getFragmentTransaction();
        Fragment fragment = fragmentStack.pop();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides each tagged tab fragment that does not belong to currentTabId. On tab 1 it hides the
     * home fragment of the other program. Example: with currentTabId 40, both home fragments, the
     * car park, contact, English and simplified dining, and all shop fragments are hidden, and
     * DiningZhFragment stays visible.
     */
    private void hideOtherTabFragment() {
        if (currentTabId != 1) {
            hideFragment(MemberInfoFragment.class.getSimpleName());
            hideFragment(MemberInfoFoeFragment.class.getSimpleName());
        } else {
            if (MemberManager.getCurrentMemProgram(this) != MemberManager.MEMBER_PROGRAM.FOE && MemberManager.getCurrentMemProgram(this) != MemberManager.MEMBER_PROGRAM.NON_MEMBER) {
                hideFragment(MemberInfoFoeFragment.class.getSimpleName());
            } else {
                hideFragment(MemberInfoFragment.class.getSimpleName());
            }
        }

        if (currentTabId != 2) {
            hideFragment(ContactUsFragment.class.getSimpleName());
            hideFragment(CarParkFragment.class.getSimpleName());
        }

        if (currentTabId != 4) {
            hideFragment(DiningEnFragment.class.getSimpleName());
        }
        if (currentTabId != 40) {
            hideFragment(DiningZhFragment.class.getSimpleName());
        }
        if (currentTabId != 44) {
            hideFragment(DiningZhCnFragment.class.getSimpleName());
        }
        if (currentTabId != 3) {
            hideFragment(ShopEnFragment.class.getSimpleName());
        }
        if (currentTabId != 30) {
            hideFragment(ShopZhFragment.class.getSimpleName());
        }
        if (currentTabId != 33) {
            hideFragment(ShopZhCnFragment.class.getSimpleName());
        }

        if (currentTabId != 5) {
            hideFragment(MemberOfferFragment.class.getSimpleName());
            hideFragment(WebViewFragment.class.getSimpleName());
        }
    }

    /**
     * Skips tags with no fragment. MemberInfoFoeFragment has its pager released before it is
     * hidden.
     */
    private void hideFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            // release the pager before hiding the fragment
            if (fragment instanceof MemberInfoFoeFragment) {
                ((MemberInfoFoeFragment) fragment).destoryPager();
            }
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    public int getCurrentTabId() {
        return currentTabId;
    }

    /**
     * Returns the fragment the FragmentManager finds for frame_body, which includes pushed
     * fragments and hidden tab fragments.
     */
    public Fragment getCurrentTab() {
        getFragmentTransaction();
        return getSupportFragmentManager().findFragmentById(R.id.frame_body);
    }

    public Fragment getBottomTab() {
        getFragmentTransaction();
        return getSupportFragmentManager().findFragmentById(R.id.frame_bottom);
    }

    /**
     * True for the English and both Chinese ids of the dining (4, 40, 44) and shop (3, 30, 33)
     * tabs.
     */
    public boolean isCurrentTabIsDinningShop() {
        return currentTabId == 4 ||
                currentTabId == 44 ||
                currentTabId == 40 ||
                currentTabId == 3 ||
                currentTabId == 33 ||
                currentTabId == 30;
    }

    public boolean isCurrentTabIsCarPark() {
        return currentTabId == 2;
    }

    /**
     * Switches the stored program first, because everything after reads it. Only FOE selects
     * MemberInfoFoeFragment here; NON_MEMBER selects MemberInfoFragment. The news type is set only
     * when a new home fragment is added, and an existing FOE fragment also reloads its data.
     */
    public void switchFragmentForMemberProgram() {
        MemberManager.switchMember(this);

        boolean isFoe = MemberManager.getCurrentMemProgram(this) == MemberManager.MEMBER_PROGRAM.FOE;
        Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(isFoe ? MemberInfoFoeFragment.class.getSimpleName() : MemberInfoFragment.class.getSimpleName());
        if (homeFragment == null) {
            pushTabFragment(isFoe ? new MemberInfoFoeFragment() : new MemberInfoFragment());
            NewsManager.setType(isFoe ? NewsManager.NewsType.FOE : NewsManager.NewsType.elementClub);
        } else {
            getSupportFragmentManager().beginTransaction().show(homeFragment).commit();
            hideOtherTabFragment();
            ((BaseFragment) homeFragment).updateLayoutForSwitchMember();
            Logger.Rlog().d("MemberInfoFragment: setupMemberCard");
            ((MemberInfoFragment) homeFragment).setupMemberCard();
            // reload the data of the FOE fragment
            if (homeFragment instanceof MemberInfoFoeFragment) {
                Logger.Rlog().d("MemberInfoFoeFragment: loaddata");
                ((MemberInfoFoeFragment) homeFragment).loadData();
            }
        }
        ((MainPageBottomFragment) getBottomTab()).updateLayoutForMemProgram(MemberManager.getCurrentMemProgram(this));
        getApp().checkPopup(null, null);
        MessageManager.getInstance().clearForSwitchMemProgram(this);

        checkMessageDBUpdate();
        setupStatusBar();
    }

    /**
     * Same as the plain program switch, then the bottom bar's buttons are set to the home tab
     * layout.
     */
    public void switchFragmentForMemberProgramForKeeWeeCoupon() {
        switchFragmentForMemberProgram();
        ((MainPageBottomFragment) getBottomTab()).updateTabButtonsLayoutByID(1);
    }

    /**
     * Expects the bottom fragment to be attached in frame_bottom.
     */
    protected void clickTab(int tabNo) {
        ((MainPageBottomFragment) getBottomTab()).clickViewWithID(tabNo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the background flag set by onStop's posted check is read after it. The flag is
        // cleared whether or not the popup check ran.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isEnterBackGround) {
                    getApp().checkPopup(null, null);
                }
                isEnterBackGround = false;
            }
        }, 0);

        app.setDataReadyHandler(handler);
        String currentSelectedLanguage = PreferenceUtil2.getLanguage(this);
        // Rebuilds a shop or dining tab whose language no longer matches the stored one. Example:
        // currentTabId 40 (zh_hk dining) with en_us now stored calls switchTab(4), which adds
        // DiningEnFragment and leaves the id at 4.
        if ((currentTabId == 4 && !currentSelectedLanguage.equals("en_us")) ||
                (currentTabId == 44 && !currentSelectedLanguage.equals("zh_cn")) ||
                (currentTabId == 40 && !currentSelectedLanguage.equals("zh_hk"))
                ) {
            switchTab(4);
        }
        if ((currentTabId == 3 && !currentSelectedLanguage.equals("en_us")) ||
                (currentTabId == 33 && !currentSelectedLanguage.equals("zh_cn")) ||
                (currentTabId == 30 && !currentSelectedLanguage.equals("zh_hk"))
                ) {
            switchTab(3);
        }

        // Applies a tab chosen in onActivityResult, then resets it so it is clicked only once.
        if (goViewId != -1) {
            clickTab(goViewId);
            goViewId = -1;
        }

        if (msgNumNeedUpdate) {
            msgNumNeedUpdate = false;
            checkMessageDBUpdate();
        }

        // Same read-and-clear passcode redirect as in onCreate, run on each resume.
        if(isPasscodeTouchIdSuccess){
            isPasscodeTouchIdSuccess = false;
            if(CarParkFragment.isClickOctopus ) {
                clickTab(R.id.tabCar);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 8195 only marks the message count for refresh on the next resume.
        if (requestCode == 8195) {
            msgNumNeedUpdate = true;
        } else if (requestCode == 2300) {
            if (resultCode == Activity.RESULT_OK) {
                // Maps the returned goTabID to a bottom-bar view id; a missing extra or an unknown
                // value falls back to home. It is only stored here and clicked in onResume.
                int tabid = data.getIntExtra("goTabID", 1);
                switch (tabid) {
                    case 5:
                        goViewId = R.id.tabMap;
                        break;
                    case 4:
                        goViewId = R.id.tabFood;
                        break;
                    case 3:
                        goViewId = R.id.tabShop;
                        break;
                    case 2:
                        goViewId = R.id.tabCar;
                        break;
                    case 1:
                    default:
                        goViewId = R.id.tabHome;
                        break;
                }
            }
        } else if (requestCode == 1235 && resultCode == EVoucherBurnActivity.tag_evoucherburn_result) {
            // A matching e-voucher burn result opens the gifts page with argument 2. Only request
            // codes not handled above reach the superclass.
            startActivity(RewardsMyGiftsActivity.newInstance(this, 2));
        } else
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards focus changes only when ContactUsFragment is the fragment found in frame_body.
        Fragment fragment = getCurrentTab();
        if (fragment instanceof ContactUsFragment) {
            ((ContactUsFragment) fragment).onActivityWindowFocusChanged(hasFocus);
        }
    }

    @Override
    protected void handleIntentAutoLoginSuccess() {
        super.handleIntentAutoLoginSuccess();
        // Each home fragment present is told the member info changed; both may exist after program
        // switches, and absent ones are only logged.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MemberInfoFragment.class.getSimpleName());
        if (fragment != null) {
            Logger.Rlog().d("handleIntentAutoLoginSuccess: Main call MemberInfo fragment update");
            ((MemberInfoFragment) fragment).onFragMemInfoJsonUpdated();
        } else {
            Logger.Rlog().d("handleIntentAutoLoginSuccess: Main MemberInfo fragment is Null");
        }
        fragment = getSupportFragmentManager().findFragmentByTag(MemberInfoFoeFragment.class.getSimpleName());
        if (fragment != null) {
            Logger.Rlog().d("handleIntentAutoLoginSuccess: Main call MemberInfoFoe fragment update");
            ((MemberInfoFoeFragment) fragment).onFragMemInfoJsonUpdated();
        } else {
            Logger.Rlog().d("handleIntentAutoLoginSuccess: Main MemberInfoFoe fragment is Null");
        }
    }

    @Override
    protected void onVersionCheckJsonUpdated() {
        super.onVersionCheckJsonUpdated();
        // Passes the refreshed version data on to ContactUsFragment if it exists.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ContactUsFragment.class.getSimpleName());
        if (fragment != null) {
            Logger.Rlog().d("versionCheckUpdatedWhenResume: Main call contactus fragment update");
            ((ContactUsFragment) fragment).onFragVersionCheckJsonUpdated();
        } else {
            Logger.Rlog().d("versionCheckUpdatedWhenResume: Main contactus fragment is Null");
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false after either case lets the Handler's own handleMessage run as well.
            switch (msg.what) {
                // message DB updated
                case 273: {
                    updateMsgNum();
                    break;
                }
                // data ready
                case 8193: {
                    try {
                        // The dialog is dismissed if still showing, dismissal errors are only
                        // logged, and the field is nulled in all cases, so later data-ready
                        // messages do nothing.
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    } catch (IllegalArgumentException ex) {
                        Logger.Rlog().e(ex);
                    } catch (Exception ex) {
                        Logger.Rlog().e(ex);
                    } finally {
                        mProgressDialog = null;
                    }
                    break;
                }
            }
            return false;
        }
    });

    @Override
    protected void onMsgDBUpdated() {
        super.onMsgDBUpdated();
        // Posts code 273 through the handler instead of updating directly, so updateMsgNum runs
        // from the handler's queue.
        handler.sendEmptyMessage(273);
    }

    /**
     * Asks each home fragment that exists, looked up by tag, to refresh its message display.
     */
    private void updateMsgNum() {
        Logger.Rlog().d("BaseActivity", "updateMsgNum: showMessage");
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MemberInfoFragment.class.getSimpleName());
        if (fragment != null) {
            ((MemberInfoFragment) fragment).showMessage();
        }
        fragment = getSupportFragmentManager().findFragmentByTag(MemberInfoFoeFragment.class.getSimpleName());
        if (fragment != null) {
            ((MemberInfoFragment) fragment).showMessage();
        }
    }

    /**
     * The parameter shadows the field. switchTab passes the tab being left, and the drop-down is
     * closed on each existing shop and dining fragment whose id differs from it.
     */
    private void hideDropDown(int currentTabId) {
        if (currentTabId != 4) {
            Logger.Rlog().d("hideDropDown DINING");
            Fragment diningEnFragment = getSupportFragmentManager().findFragmentByTag(DiningEnFragment.class.getSimpleName());
            if (diningEnFragment != null) {
                ((DiningEnFragment) diningEnFragment).hideDropDown();
            }
        }

        if (currentTabId != 40) {
            Logger.Rlog().d("hideDropDown DINING_HANT");
            Fragment diningZhFragment = getSupportFragmentManager().findFragmentByTag(DiningZhFragment.class.getSimpleName());
            if (diningZhFragment != null) {
                ((DiningZhFragment) diningZhFragment).hideDropDown();
            }
        }

        if (currentTabId != 44) {
            Logger.Rlog().d("hideDropDown DINING_HANS");
            Fragment diningZhCnFragment = getSupportFragmentManager().findFragmentByTag(DiningZhCnFragment.class.getSimpleName());
            if (diningZhCnFragment != null) {
                ((DiningZhCnFragment) diningZhCnFragment).hideDropDown();
            }
        }

        if (currentTabId != 3) {
            Logger.Rlog().d("hideDropDown SHOPS");
            Fragment shopEnFragment = getSupportFragmentManager().findFragmentByTag(ShopEnFragment.class.getSimpleName());
            if (shopEnFragment != null) {
                ((ShopEnFragment) shopEnFragment).hideDropDown();
            }
        }

        if (currentTabId != 30) {
            Logger.Rlog().d("hideDropDown SHOPS_HANT");
            Fragment shopZhFragment = getSupportFragmentManager().findFragmentByTag(ShopZhFragment.class.getSimpleName());
            if (shopZhFragment != null) {
                ((ShopZhFragment) shopZhFragment).hideDropDown();
            }
        }

        if (currentTabId != 33) {
            Logger.Rlog().d("hideDropDown SHOPS_HANS");
            Fragment shopZhCnFragment = getSupportFragmentManager().findFragmentByTag(ShopZhCnFragment.class.getSimpleName());
            if (shopZhCnFragment != null) {
                ((ShopZhCnFragment) shopZhCnFragment).hideDropDown();
            }
        }
    }

    /**
     * Dims the bottom menu, and the FOE home fragment's dim view is shown or gone to match; either
     * fragment may be absent.
     */
    public void setMenuDim(boolean isDim) {
        MainPageBottomFragment bottomFragment = ((MainPageBottomFragment) getBottomTab());
        if (bottomFragment != null) {
            bottomFragment.setMenuDim(isDim);
        }

        MemberInfoFoeFragment foeFragment
                = (MemberInfoFoeFragment) getSupportFragmentManager().
                findFragmentByTag(MemberInfoFoeFragment.class.getSimpleName());
        if (foeFragment != null) {
            foeFragment.setDimViewVisibility(isDim ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * On API 23 and above, any program other than ELE_CLUB sets the light-status-bar flag;
     * otherwise it is cleared. OR and AND-NOT keep the other system UI flags unchanged.
     */
    public void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= 23
                && MemberManager.getCurrentMemProgram(getBaseContext()) != MemberManager.MEMBER_PROGRAM.ELE_CLUB) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Logger.Rlog().d("permission result: " + requestCode);
        // Request 900010 is forwarded to MemberInfoFragment found by tag; other results go only to
        // the superclass.
        if (requestCode == 900010) {
            ((MemberInfoFragment) getSupportFragmentManager().findFragmentByTag(MemberInfoFragment.class.getSimpleName())).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
