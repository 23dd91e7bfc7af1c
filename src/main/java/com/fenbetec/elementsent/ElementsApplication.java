/*
 * Application object for the app. At launch it checks version info from the server, then checks
 * six zipped databases against their stored update dates, downloads and unzips the ones that
 * changed, and reloads shop, dining, reward, event and news lists into public fields. Most steps
 * run as messages on its own handler: VERSION_CHECK runs versionCheck, a successful check posts
 * DOWNLOAD_DB, which starts updateDBs, and the downloader's finish posts UNZIP. Progress per zip
 * is kept in dbUpdateStatusMap, which prepareBeforeUpdateDBs resets and
 * sendBoardCastActionUpdateMsg reports and clears. It also turns zone signals into zone API calls
 * inside a timed no-switch window, fetches popups, and passes all results to listeners as local
 * broadcasts.
 */
package com.fenbetec.elementsent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.fenbetec.elementsent.database.DatabaseHelper;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.DBState;
import com.fenbetec.elementsent.model.ElementsMessage;
import com.fenbetec.elementsent.model.ElementsMsg;
import com.fenbetec.elementsent.model.ElementsStamp;
import com.fenbetec.elementsent.model.Event;
import com.fenbetec.elementsent.model.EventEligible;
import com.fenbetec.elementsent.model.EventSession;
import com.fenbetec.elementsent.model.Gift;
import com.fenbetec.elementsent.model.KeeweeCoupon;
import com.fenbetec.elementsent.model.KeeweeResult;
import com.fenbetec.elementsent.model.LMSSetting;
import com.fenbetec.elementsent.model.MallsRewardDao;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.model.MemberResult;
import com.fenbetec.elementsent.model.News;
import com.fenbetec.elementsent.model.Popup;
import com.fenbetec.elementsent.model.ReceivedMessage;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.Shop;
import com.fenbetec.elementsent.model.ShopForEarn;
import com.fenbetec.elementsent.model.Version;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.utils.ApiManager;
import com.fenbetec.elementsent.utils.AppLanguageUtils;
import com.fenbetec.elementsent.utils.ComparatorShopCn;
import com.fenbetec.elementsent.utils.ComparatorShopEn;
import com.fenbetec.elementsent.utils.ComparatorShopZh;
import com.fenbetec.elementsent.utils.DBDownloader;
import com.fenbetec.elementsent.utils.EarnPointHelper;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.FileUtil;
import com.fenbetec.elementsent.utils.GlobalManager;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.NewsManager;
import com.fenbetec.elementsent.utils.ParseUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.RootedUtils;
import com.fenbetec.elementsent.utils.ShopDataPrepareUtil;
import com.fenbetec.elementsent.utils.ZipUtil;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reached through the static application field, which onCreate sets; getInstance returns null
 * until then, and the callbacks below use application.setVersion, so they rely on onCreate having
 * run.
 */
public class ElementsApplication extends MultiDexApplication {

    /**
     * Message codes for handler's switch. A code with no case there is ignored, and handleMessage
     * returns false for every message.
     */
    public static final int VERSION_CHECK = 4097;
    public static final int DOWNLOAD_DB = 4098;
    public static final int UNZIP = 4099;
    public static final int ADD_MESSAGE = 4100;
    public static final int COPY_ASSET_DB = 4101;

    /**
     * Sent to dataReadyHandler by sendDataReady; the other messages sent to that handler use what
     * 0.
     */
    public static final int DATA_READY = 8193;

    public static final int DOWNLOAD_TNC = 4102;

    public static final int KEEWEE_OUTZONE_TIME = 6;

    /**
     * Set in onCreate right after super.onCreate and never cleared.
     */
    private static ElementsApplication application;
    /**
     * Set true by sendDataReady, sendBoardCastActionUpdateMsg and prepareData, and set false in
     * notifyDbApiResult just before a download starts. So isDataReady is false from download start
     * until the unzip step's broadcast.
     */
    private static boolean dataReady = false;
    private Version version;
    /**
     * These lists stay null until unZipDb reloads them after a fresh unzip, or prepareData fills
     * them from the local db files.
     */
    public List<Reward> rewardList;
    public List<MallsRewardDao> mallsRewardList;
    public List<Gift> giftList;
    public List<Event> eventList;
    public List<EventSession> eventSessionList;
    public List<News> newsList;
    // shop lists for English, HK Chinese and China Chinese
    public List<Shop> shopEnList;
    /**
     * Ordered by ComparatorShopZh; the stroke list that comparator returns is saved under the
     * "stroke" preference.
     */
    public List<Shop> shopHantList;
    /**
     * Ordered by ComparatorShopCn after pinyin is filled, with entries whose pinyin starts with a
     * non-letter moved to the end.
     */
    public List<Shop> shopHansList;
    // "dining" list data for English, HK Chinese, and China Chinese
    public List<Shop> diningEnList;
    public List<Shop> diningHantList;
    public List<Shop> diningHansList;

    /**
     * Preferences file "zn_strokes". prepareZhData and prepareDiningZhData store comma-joined
     * stroke lists in it under "stroke" and "strokeDining". The editor is created once in
     * onCreate, so neither method may run before onCreate.
     */
    private SharedPreferences strokePreferences;
    private SharedPreferences.Editor editor;
    /**
     * Optional listener set through setDataReadyHandler. It gets what 0 when a version check, DB
     * download or unzip step starts, and DATA_READY when version data is available. Every send
     * checks it for null first.
     */
    Handler dataReadyHandler;
    private List<Integer> stroke;
    private List<Integer> strokeDining;
    private String strokeStr = "";
    private String strokeDiningStr = "";
    private boolean isBaseActivityFront;
    /**
     * Popup JSON stored by the popup checks and handed out once by getPopupToShowAndClear.
     */
    private String popupToShow = null;
    /**
     * Member ids whose popup request is still running. A logged-out caller of checkPopup uses the
     * empty string as its id.
     */
    private List<String> popupCheckingList = new ArrayList<>();

    /**
     * Becomes true once either version request answers, whether it succeeds or fails. versionCheck
     * resets it to false before asking; normalVersionCheck leaves it as it is.
     */
    private boolean versionCheckReady = false;
    /**
     * Replaced by prepareBeforeUpdateDBs whenever no download is running, and set to null when the
     * launch version check fails.
     */
    private DBDownloader dbDownloader;
    private ApiManager apiManager;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Status of each zip in the current update round, keyed by zip names such as "shop_db.zip".
     * prepareBeforeUpdateDBs replaces it, notifyDbApiResult and the unzip step move entries along,
     * and sendBoardCastActionUpdateMsg clears it.
     */
    private HashMap<String, DbCheckUpdateStatus> dbUpdateStatusMap = new HashMap<>();
    /**
     * Last popup found, kept so that a screen which missed the broadcast can fetch it later
     * through getPendingPopupAndClear.
     */
    private Popup.POPUP_TYPE mPendingPopupType = null;
    private String mPendingPopupJson = null;
    public LMSSetting lmsSetting = new LMSSetting();

    /**
     * Length of the no-switch window in ms. It starts at 5000 and is overwritten each time a
     * window starts, if the version's ignore-signal period parses as an int; the new value then
     * carries over to later windows.
     */
    private long noSwithSignalPeriodMillis = 5000L;
    /**
     * Created while the Application is constructed, so its delayed runnables run on the main
     * thread.
     */
    private Handler noSwithSignalHandler = new Handler();
    /**
     * While a window is open, new in-zone signals are not sent. lastIgnoredSignalId keeps the
     * latest one (-1 when there is none), and signalId holds the signal last sent to the zone API
     * (-1 after a cancel).
     */
    private boolean isNoSwitchSignalPeriod = false;
    private int signalId;
    private int lastIgnoredSignalId = -1;
    /**
     * Closes the no-switch window. If a signal arrived during the window, a new window starts at
     * once for that signal, so a burst of signals gives at most one API call per window. Example
     * with 5000 ms: signal 7 at 0 ms is sent, signal 9 at 2000 ms is only recorded, and at 5000 ms
     * a new window opens and 9 is sent.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            isNoSwitchSignalPeriod = false;
            if (lastIgnoredSignalId != -1) {
                Logger.Rlog().d("noSwitch: No Switch TimeUp(" + noSwithSignalPeriodMillis
                        + ") START last signal: " + lastIgnoredSignalId);
                startNoSwitchPeriodAndCallKeeweeAPI(lastIgnoredSignalId);
            } else {
                Logger.Rlog().d("noSwitch: No Switch TimeUp(" + noSwithSignalPeriodMillis + "), NO last signal");
            }
        }
    };

    /**
     * States of one zip in a round: INIT_WAIT_API until its status API answers; then
     * WAIT_DOWNLOAD, DONE_NO_NEED_UPDATE or ERR_API_RESULT_FAIL. A waiting zip then ends as
     * DONE_DB_UPDATED, ERR_DOWNLOAD_FAIL or ERR_UNZIP_FAIL. sendBoardCastActionUpdateMsg turns
     * DONE_DB_UPDATED and the three ERR values into intent extras.
     */
    public enum DbCheckUpdateStatus {
        INIT_WAIT_API,
        WAIT_DOWNLOAD,
        ERR_API_RESULT_FAIL,
        ERR_DOWNLOAD_FAIL,
        ERR_UNZIP_FAIL,
        DONE_NO_NEED_UPDATE,
        DONE_DB_UPDATED,
    }

    /**
     * Registered with ProcessLifecycleOwner in onCreate, so ON_START and ON_STOP fire for the
     * whole process rather than per activity.
     */
    public class AppLifecycleObserver implements LifecycleObserver {
        public final String TAG = AppLifecycleObserver.class.getName();

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onEnterForeground() {
            Logger.Rlog().i("kmsg:) onDidEnterForeground");
            // isAppWentToBg starts false, so the foreground broadcast and normalVersionCheck run
            // only on a return from background, not on the first start.
            if (isAppWentToBg) {
                Logger.Rlog().i("kmsg:) onDidEnterForeground send INTENT_ACTION_ENTER_FOREGROUND");
                Intent intent = new Intent("com.fenbetec.elementsent.enterforeground");
                LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
                normalVersionCheck();
            }
            isAppWentToBg = false;
            startKeewee();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onEnterBackground() {
            Logger.Rlog().i("kmsg:) onDidEnterBackground");
            isAppWentToBg = true;
            stopKeewee();
        }
    }

    /**
     * True from process ON_STOP until the next ON_START. It decides whether zone signals reach the
     * API, and it is logged as APP_STATUS for each signal.
     */
    private boolean isAppWentToBg = false;

    public static ElementsApplication getInstance() {
        return application;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    /**
     * Entry point for zone signals. Every signal is logged as an analytics event. It only reaches
     * the zone API when the user has accepted the feature and the app is in the foreground. A
     * background signal is dropped, and a signal inside an open window is only remembered as the
     * latest ignored one.
     */
    public void onDetectStarbeacon(int signalId) {
        Logger.Rlog().d("kwsg: onNetworkEnterRegion: " + signalId);

        Logger.Rlog().d("kmsg:) onDetectedInZone : " + signalId);
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("ZONE_ID", String.valueOf(signalId));
        eventMap.put("APP_STATUS", isAppWentToBg ? "BACKGROUND" : "IN_APP");
        EventLoger.logEvent("KEEWEE_DETECTED", eventMap);

        Logger.Rlog().d("kmsg:) onDetectedInZone:" + signalId + " isKeeweeAccept:"
                + PreferenceUtil2.isKeeweeAccept(getApplicationContext()));
        Logger.Rlog().d("kmsg:) noSwitch: onDetectedInZone:" + signalId);
        if (!PreferenceUtil2.isKeeweeAccept(getApplicationContext())) {
            return;
        }

        // Foreground only; this branch either opens a window for the signal or records it as
        // ignored.
        if (!isAppWentToBg) {
            if (isNoSwitchSignalPeriod) {
                lastIgnoredSignalId = signalId;
                Logger.Rlog().d("noSwitch: inZone SIGNAL IGNORED: " + lastIgnoredSignalId);
            } else {
                Logger.Rlog().d("noSwitch: inZone START NoSiwtch: " + signalId);
                startNoSwitchPeriodAndCallKeeweeAPI(signalId);
            }
        }
    }

    @Override
    public void onCreate() {

        // On a rooted device the process ends here, before any setup below runs.
        if (RootedUtils.checkDeviceIsRooted(this)) {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        AppLifecycleObserver appLifecycleObserver = new AppLifecycleObserver();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);

        // Keewee
        ApiManager.getEnviorment().equals("prod");
        startKeewee();

        super.onCreate();
        // Must be set before handler messages run, since version callbacks call
        // application.setVersion.
        application = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setUpImageLoader();
        apiManager = new ApiManager();
        ApiManager.init(this);
        NewsManager.init(this);
        GlobalManager.init(this);
        EarnPointHelper.init(this);

        // stroke preferences
        stroke = new ArrayList<>();
        // The editor is kept for the whole process; every stroke write in the prepare methods goes
        // through it.
        strokePreferences = getSharedPreferences("zn_strokes", MODE_PRIVATE);
        editor = strokePreferences.edit();

        // Posted rather than called, so versionCheck runs from the handler after onCreate has
        // returned.
        handler.sendEmptyMessage(VERSION_CHECK);

        System.gc();
    }

    public boolean isAppWentToBg() {
        return isAppWentToBg;
    }

    /**
     * Configures the global ImageLoader once: 3 threads, a LIFO queue so the most recently
     * requested images load first, a 40 MB memory limit (40 * 1024 * 1024 = 41,943,040 bytes) with
     * a weak-reference memory cache, a 200 MB disc cache with hash-code file names, and memory
     * plus disc caching as the default display option. denyCacheImageMultipleSizesInMemory keeps
     * only one size of each image in memory.
     */
    private void setUpImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();

        ImageLoaderConfiguration imgloaderConfig = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPoolSize(3).tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPriority(3).memoryCacheSize(40 * 1024 * 1024)
                .discCacheSize(200 * 1024 * 1024).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator()).memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();

        ImageLoader.getInstance().init(imgloaderConfig);
    }

    public void restartKeewee() {
        stopKeewee();
        startKeewee();
    }

    public synchronized void startKeewee() {
    }

    public synchronized void stopKeewee() {
        Logger.Rlog().d("App call Keewee stop");
    }

    /**
     * Ends zone state on demand: closes any window, reports the chosen signal to the API as a zone
     * exit, and broadcasts the out-zone action.
     */
    public void forceOutZone() {
        Logger.Rlog().d("kmsg:) onDetectedOutZone FORCE");
        Logger.Rlog().d("noSwitch: outZone FORCE");
        cancelNoSwitchPeriodAndCallOutZoneAPI();
        sendKeeweeOutZoneBroadcast();
    }

    /**
     * Opens a window for signalId. It records the signal as current, clears any remembered ignored
     * signal, schedules myRunnable after the window length, and calls the zone API as an
     * enter-zone request.
     */
    private void startNoSwitchPeriodAndCallKeeweeAPI(int signalId) {
        Logger.Rlog().d("noSwitch: START NoSwitchPeriod:  call Keewee with signal: " + signalId);
        isNoSwitchSignalPeriod = true;
        this.signalId = signalId;
        lastIgnoredSignalId = -1;

        try {
            // A missing or unparsable period keeps the previous length. For example, "3000" sets
            // 3000 ms, while "abc" throws NumberFormatException, which is logged and leaves the
            // length unchanged.
            if (getVersion() != null && !TextUtils.isEmpty(getVersion().getIgnoreSignalPeriod())) {
                noSwithSignalPeriodMillis = Integer.parseInt(getVersion().getIgnoreSignalPeriod());
            }
        } catch (Exception e) {
            Logger.Rlog().e(e);
        }
        // Only one posting is ever pending. A window opens only while the flag is false, which
        // happens after myRunnable has run or after the cancel below has removed it.
        noSwithSignalHandler.postDelayed(myRunnable, noSwithSignalPeriodMillis);

        callKeeweeAPI(signalId, true);
    }

    /**
     * Picks the signal to report: the latest ignored one if there is one, otherwise the one last
     * sent. Sent 7 and ignored 9 reports 9; sent 7 with nothing ignored reports 7. After an
     * earlier cancel both are -1, so no call is made.
     */
    private void cancelNoSwitchPeriodAndCallOutZoneAPI() {
        int finalId = lastIgnoredSignalId == -1 ? signalId : lastIgnoredSignalId;
        Logger.Rlog().d("noSwitch: CANCEL NoSwitchPeriod:  call Keewee with signal: " + finalId);
        noSwithSignalHandler.removeCallbacks(myRunnable);
        isNoSwitchSignalPeriod = false;
        signalId = -1;
        lastIgnoredSignalId = -1;

        if (finalId != -1) {
            callKeeweeAPI(finalId, false);
        }
    }


    /**
     * Saves the version's UUID JSON string through setUuidUpdateDate when nothing is stored yet or
     * the stored text differs. Any exception, including one from a null version, is only logged.
     */
    private void setUuidForKeeweeBLE(Version v) {
        String currentUuids = PreferenceUtil2.getUuidUpdateDate(this);
        try {
            if (TextUtils.isEmpty(currentUuids) || !currentUuids.equals(v.getUuidsJsonStr())) {
                Logger.Rlog()
                        .i("UUIDs need update: version.getUuids().size=" + (v.getUuids() == null ? "null" : v.getUuids().size()));
                PreferenceUtil2.setUuidUpdateDate(this, v.getUuidsJsonStr());
            }
        } catch (Exception e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
    }

    /**
     * Calls the zone API for a signal, as a zone entry or exit. For an entry result with status
     * "0", each message with campaign status "100" sends a message broadcast, the first stamp with
     * status "100" sends a stamp broadcast, and each member result with coupons sends one coupon
     * broadcast. If none of these fire, the empty-result action is sent. Status "3" sends the
     * update.logoutuser action, and any other status is only logged.
     */
    public void callKeeweeAPI(int signalId, boolean isEnterZone) {
        NetworkManager.getInstance().getKeeweeMessage(this, signalId, 2, isEnterZone, new Callback<KeeweeResult>() {

            @Override
            public void execute(KeeweeResult response) {
                Logger.Rlog().d("kmsg:) getKeeweeMessage Success, status: " + response.getStatus());

                // An empty or null status ends the callback without any broadcast.
                String status = response.getStatus();

                if (TextUtils.isEmpty(status)) {
                    Logger.Rlog().e("kmsg:) getKeeweeMessage END response.getStatus() is " + response.getStatus());
                    return;
                }

                if ("0".equals(status)) {
                    if (!isEnterZone) {// out-zone results are not handled
                        return;
                    }
                    // Stays true only if no member result produced a message, stamp or coupon
                    // broadcast.
                    boolean isEmptyResult = true;

                    List<MemberResult> memberResults = response.getMemberResultList();
                    for (MemberResult memberResult : memberResults) {
                        List<ElementsMsg> elementsMsgs = memberResult.getMessageList();
                        for (ElementsMsg elementsMsg : elementsMsgs) {
                            if (elementsMsg != null && elementsMsg.getCampaignstatus() != null
                                    && elementsMsg.getCampaignstatus().equals("100")) {

                                // every campaign message of the result goes into the temp Keewee message list
                                MessageManager.getInstance().addItemsToTmpKeeweeMessageList(getApplicationContext(), elementsMsg);

                                // Which id is sent depends on login state: the record id when
                                // logged in, otherwise the message id.
                                sendKeeweeMsgBroadcast(elementsMsg.isHTMLContent(),
                                        MemberManager.isLogined() ? elementsMsg.getMessagerecordid() : elementsMsg.getMessageid(),
                                        memberResult.getMemberProgram());
                                isEmptyResult = false;
                            } else {
                                Logger.Rlog().e("kmsg:) getKeeweeMessage response.getMessage() is null or invalid campaign status: msg=" + elementsMsg);
                            }
                        }

                        // Only the first stamp of each member result is considered.
                        if (memberResult.getStampList() != null && memberResult.getStampList().size() > 0) {
                            ElementsStamp stamp = memberResult.getStampList().get(0);
                            if (stamp != null && stamp.getCampaignstatus() != null
                                    && stamp.getCampaignstatus().equals("100")) {
                                sendKeeweeStampBroadcast(stamp, memberResult.getMemberProgram(), response.getZoneid());
                                isEmptyResult = false;
                            } else {
                                Logger.Rlog().e("kstamp:) getKeeweeStamp response.getStamp() is null or invalid campaign status: stamp" + stamp);
                            }
                        }
                        // The whole coupon list goes out in one broadcast per member result.
                        if (memberResult.getCouponList() != null && memberResult.getCouponList().size() > 0) {
                            Logger.Rlog().d("kmsg:) couponlist size" + memberResult.getCouponList().size());
                            sendKeeWeeCouponBroadCast(memberResult.getCouponList(), memberResult.getMemberProgram(), memberResult.getProgrameCode());
                            // Only the first coupon's session id is added. The stored set is read,
                            // extended and written back, and an id that is already present leaves
                            // the set as it was.
                            Set<String> keeweeSessionIdSet = PreferenceUtil2.getKeeweeCouponSessionIdList(getApplicationContext());
                            if (keeweeSessionIdSet == null) {
                                keeweeSessionIdSet = new HashSet<>();
                            }
                            keeweeSessionIdSet.add(String.valueOf(memberResult.getCouponList().get(0).getKeeweesessionid()));
                            PreferenceUtil2.setKeeweeCouponSessionIdList(getApplicationContext(), keeweeSessionIdSet);
                            isEmptyResult = false;
                        }
                    }

                    if (isEmptyResult) {
                        Intent intent = new Intent("com.fenbetec.elementsent.keewee.empty");
                        LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
                        Logger.Rlog().d("kmsg:) EmptyKeeweeResult INTENT_ACTION_KEEWEE_RESULT_EMPTY");
                    }
                } else if ("3".equals(status)) {
                    // This action is sent with no extras.
                    Logger.Rlog().e("kmsg:) getKeeweeMessage send INTENT_ACTION_UPDATE_LOGOUT_USER response.getStatus():" + response.getStatus());
                    Intent intent = new Intent("com.fenbetec.elementsent.update.logoutuser");
                    LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
                } else {
                    Logger.Rlog().e("kmsg:) getKeeweeMessage response.getStatus() is " + response.getStatus());
                }

            }
        }, new Callback<Exception>() {

            @Override
            public void execute(Exception exception) {
                Logger.Rlog().d("kmsg:) getKeeweeMessage: Fail");
            }
        });
    }

    /**
     * The member program extra is added only when it is non-null, so receivers must handle its
     * absence.
     */
    private void sendKeeweeMsgBroadcast(boolean isHtml, String messageId, MemberManager.MEMBER_PROGRAM memberProgram) {
        Logger.Rlog().d("kmsg:) getKeeweeMessage Success, response.getMessage().getMessageRecordid(): " + messageId);
        Intent intent = new Intent("com.fenbetec.elementsent.keewee.msg");
        intent.putExtra("keewee message id key", messageId);
        intent.putExtra("KEY_KEEWEE_IS_HTML", isHtml);
        if (memberProgram != null)
            intent.putExtra("keewee member type", memberProgram);
        LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
        Logger.Rlog().d("kmsg:) getKeeweeMessage Success end");
    }

    /**
     * The stamp is placed in the intent as an extra, which Intent only accepts for Parcelable or
     * Serializable types.
     */
    private void sendKeeweeStampBroadcast(ElementsStamp stamp, MemberManager.MEMBER_PROGRAM memberProgram, String zoneId) {
        Logger.Rlog().d("kmsg:) getKeeweeStamp Success, response.getStamp().getStampId(): " + stamp.getStampid());
        Intent intent = new Intent("com.fenbetec.elementsent.keewee.stamp");
        intent.putExtra("keewee stamp object key", stamp);
        intent.putExtra("keewee stamp zone id key", zoneId);
        if (memberProgram != null)
            intent.putExtra("keewee member type", memberProgram);
        LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
        Logger.Rlog().d("kmsg:) getKeeweeStamp Success end");
    }

    /**
     * The coupon list is sent as one ArrayList extra; the member program is added only when it is
     * non-null.
     */
    private void sendKeeWeeCouponBroadCast(
            ArrayList<KeeweeCoupon> couponList,
            MemberManager.MEMBER_PROGRAM memberProgram,
            String programCode) {
        Intent intent = new Intent("com.fenbetec.elementsent.keewee.coupon");
        intent.putExtra("keewee coupon list object key", couponList);
        if (memberProgram != null)
            intent.putExtra("keewee member type", memberProgram);
        LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
        Logger.Rlog().d("kmsg:) getKeeweeStamp Success end");
    }

    private void sendKeeweeOutZoneBroadcast() {
        Logger.Rlog().d("kmsg:) send INTENT_ACTION_KEEWEE_OUTZONE");
        Intent intent = new Intent("com.fenbetec.elementsent.keewee.outzone");
        LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
    }

    public boolean isBaseActivityFront() {
        return isBaseActivityFront;
    }

    public void setBaseActivityFront(boolean isBaseActivityFront) {
        this.isBaseActivityFront = isBaseActivityFront;
    }

    /**
     * Falls back to the version JSON last saved in preferences when no server version is held. It
     * can still return null if nothing was ever saved.
     */
    public Version getVersion() {
        if (version == null) {
            getVersionFromSP();
        }
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    private void setPopupToShow(String popup) {
        this.popupToShow = popup;
    }

    /**
     * One-shot read: returns the stored popup JSON and clears it, so a second call returns null
     * until a popup check stores a new one.
     */
    public String getPopupToShowAndClear() {
        String popupToShow = this.popupToShow;
        this.popupToShow = null;
        return popupToShow;
    }

    /**
     * Brings message_local.db in line with message.db. Records whose id is no longer in message.db
     * are removed, records with id -1 are skipped, and each message.db entry that has no record
     * gets a new record dated now.
     */
    private void addNewMsg2Local() { // message.db and message_local.db
        List<ElementsMessage> mList = DatabaseManager.getInstance(this, "message.db").getAllMessages();
        DatabaseManager dbManager = DatabaseManager.getInstance(this, "message_local.db");
        List<ReceivedMessage> receivedMessageList = dbManager.getAllReceivedMessages();
        Logger.Rlog().d("receivedMessageList.size(): " + receivedMessageList.size());
        for (ReceivedMessage receivedMessage : receivedMessageList) {
            if (receivedMessage.getMessageId() == -1)
                continue;
            boolean flag = false;
            for (ElementsMessage msg : mList) {
                // A matched message is taken out of mList, so the loop after this one sees only
                // messages that have no record.
                if (receivedMessage.getMessageId().equals(msg.getMessageid())) {
                    flag = true;
                    // Breaking right after the removal means the for-each iterator is never used
                    // on the changed list.
                    mList.remove(msg);
                    break;
                }
            }
            if (!flag) {
                dbManager.removeReceivedMessage(receivedMessage);
            }
        }

        for (ElementsMessage msg : mList) {
            dbManager.addReceivedMessages(new ReceivedMessage(new Date(), msg.getMessageid(), -1));
        }

    }

    /**
     * Parses the last saved version JSON. An empty or missing string leaves version unchanged and
     * is logged as a failure.
     */
    private void getVersionFromSP() {
        String jsonStr = PreferenceUtil2.getLastVersionJson(this);

        if (!TextUtils.isEmpty(jsonStr)) {
            Logger.Rlog().d("app", "Application getVersionFromSP = " + jsonStr);
            version = new ParseUtil().getVersionInfo(jsonStr);
            application.setVersion(version);
        } else {
            Logger.Rlog().e("Application getVersionFromSP Fail");
        }
    }

    /**
     * Version refresh run on return to foreground. On success it stores the version, starts
     * updateDBs directly, runs auto-login or the update.app broadcast, sends the
     * versioncheck.update action, and posts DOWNLOAD_TNC. On failure it uses the saved version and
     * runs the login step, but starts no DB round.
     */
    private void normalVersionCheck() {

        NetworkManager.getInstance().getVersionInfo(this, null,

                new Callback<Version>() {

                    @Override
                    public void execute(Version value) {
                        versionCheckReady = true;
                        version = value;

                        application.setVersion(version);
                        setUuidForKeeweeBLE(version);
                        sendDataReady();

                        updateDBs();

                        // handler is passed to auto-login; it has cases for login success, login
                        // failure and forced password change.
                        if (MemberManager.isLogined()) {
                            MemberManager.autoLogin(ElementsApplication.this,
                                    NetworkManager.getInstance(), handler);

                        } else {
                            Intent intent = new Intent("com.fenbetec.elementsent.update.app");
                            LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
                        }

                        Logger.Rlog().d(":) versionCheckUpdatedWhenResume: App send INTENT_ACTION_UPDATE_APP");
                        Intent intent = new Intent("com.fenbetec.elementsent.versioncheck.update");
                        LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);

                        handler.sendEmptyMessage(DOWNLOAD_TNC);
                    }
                }, new Callback<Exception>() {

                    @Override
                    public void execute(Exception exception) {
                        versionCheckReady = true;
                        Logger.Rlog().d("versionCheck failed");
                        Logger.Rlog().e(Log.getStackTraceString(exception));
                        getVersionFromSP();
                        sendDataReady();

                        if (MemberManager.isLogined()) {
                            MemberManager.autoLogin(ElementsApplication.this,
                                    NetworkManager.getInstance(), handler);

                        } else {
                            Intent intent = new Intent("com.fenbetec.elementsent.update.app");
                            LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
                        }
                    }
                });
    }

    /**
     * Launch-time version check. On success it stores the version and UUIDs, reports data ready,
     * broadcasts update.app and posts DOWNLOAD_DB. On failure it uses the saved version, reports
     * data ready and broadcasts update.app.
     */
    private void versionCheck() {
        versionCheckReady = false;
        NetworkManager.getInstance().getVersionInfo(this, null, new Callback<Version>() {
            @Override
            public void execute(Version value) {
                versionCheckReady = true;
                version = value;

                application.setVersion(version);
                setUuidForKeeweeBLE(version);
                sendDataReady();

                Intent intent = new Intent("com.fenbetec.elementsent.update.app");
                LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);

                handler.sendEmptyMessage(DOWNLOAD_DB);
            }
        }, new Callback<Exception>() {

            @Override
            public void execute(Exception exception) {
                versionCheckReady = true;
                Logger.Rlog().d("versionCheck failed");
                getVersionFromSP();
                sendDataReady();

                Intent intent = new Intent("com.fenbetec.elementsent.update.app");
                LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
                // No DB round runs on this path, so the DB update broadcast is sent here at once,
                // with whatever statuses the map holds.
                sendBoardCastActionUpdateMsg();

                Logger.Rlog().e(Log.getStackTraceString(exception));
                // With the downloader null, the next prepareBeforeUpdateDBs always creates a new
                // one.
                dbDownloader = null;
            }
        });
    }

    // Unzips a downloaded db and returns its new last update date, or null if nothing was updated
    private String unzipDBAndUpdateDbStatus(String zipName) {
        DbCheckUpdateStatus status = dbUpdateStatusMap.get(zipName);
        // Only zips marked WAIT_DOWNLOAD are touched. A zip that was skipped or has already failed
        // in this round returns null and keeps its status.
        if (status == DbCheckUpdateStatus.WAIT_DOWNLOAD) {
            try {
                String lastUpdateDate = dbDownloader.getDbLastUpdateDate(zipName);
                // A null date from the downloader is recorded as a download failure for this zip.
                if (lastUpdateDate == null) {
                    Logger.Rlog().d("Check db update: UnZip: " + zipName + ": Fail: dbLastUpdateDate is Null:" + lastUpdateDate);
                    dbUpdateStatusMap.put(zipName, DbCheckUpdateStatus.ERR_DOWNLOAD_FAIL);
                    return null;
                }

                // Extracts the zip from the cache folder into the database folder, for example
                // cacheDir/news.zip into DatabaseHelper.getDBPath().
                ZipUtil.unzip(getApplicationContext().getCacheDir() + "/" + zipName, DatabaseHelper.getDBPath());
                dbUpdateStatusMap.put(zipName, DbCheckUpdateStatus.DONE_DB_UPDATED);
                Logger.Rlog().d("Check db update: UnZip: " + zipName + ": Finish: new lastUpdateDate:" + lastUpdateDate);
                return lastUpdateDate;
            } catch (Exception e) {
                Logger.Rlog().e("Check db update: UnZip: " + zipName + ": ex");
                Logger.Rlog().e(Log.getStackTraceString(e));
                dbUpdateStatusMap.put(zipName, DbCheckUpdateStatus.ERR_UNZIP_FAIL);
            }
        }
        return null;
    }

    private void unZipDb() {
        // Unzip each downloaded db, store its update date and reload its data.
        // Failures are reported through dbUpdateStatusMap.

        String latestUpdateTime = null;

        // The shop earn list is read only to check that it is not empty; it is not kept in a
        // field.
        List<ShopForEarn> shopForEarnList = null;

        latestUpdateTime = unzipDBAndUpdateDbStatus("shop_earn_db.zip");
        if (latestUpdateTime != null) {
            try {
                DatabaseManager dbManager = new DatabaseManager(getApplicationContext(), "shopforearn.db");
                shopForEarnList = dbManager.getAllShopForEarn();

                // An empty shop earn list keeps the old update date
                if (shopForEarnList != null && !shopForEarnList.isEmpty()) {
                    PreferenceUtil2.setShopEarnDBUpdateDate(getApplicationContext(), latestUpdateTime);
                }
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
        }

        // For this zip and the ones after it, the new date is saved before the db is read. A read
        // exception then marks the zip ERR_UNZIP_FAIL while the new date stays saved. For shop
        // earn above, a read exception is only logged.
        latestUpdateTime = unzipDBAndUpdateDbStatus("reward_db.zip");
        if (latestUpdateTime != null) {
            PreferenceUtil2.setRewardDBUpdateDate(getApplicationContext(), latestUpdateTime);
            try {
                DatabaseManager rewardDBManager = new DatabaseManager(getApplicationContext(), "rewards.db");
                rewardList = rewardDBManager.getAllRewards();
                giftList = rewardDBManager.getAllGifts();
            } catch (Exception e) {
                Logger.Rlog().e("Check db update: UnZip: reward_db: ex" + e.getMessage());
                Logger.Rlog().e(Log.getStackTraceString(e));
                dbUpdateStatusMap.put("reward_db.zip", DbCheckUpdateStatus.ERR_UNZIP_FAIL);

                if (rewardList != null && !rewardList.isEmpty()) {
                    Logger.Rlog().d("Check db update: UnZip: reward_db: UnZip fail rewardList is not null but...");
                } else {
                    Logger.Rlog().d("Check db update: UnZip: reward_db: UnZip fail rewardList == null || rewardList.isEmpty()");
                }
            }
        }

        latestUpdateTime = unzipDBAndUpdateDbStatus("malls_reward_db.zip");
        if (latestUpdateTime != null) {
            PreferenceUtil2.setMallsRewardDBUpdateDate(getApplicationContext(), latestUpdateTime);
            try {
                DatabaseManager mallsRewardDBManager = new DatabaseManager(getApplicationContext(), "mallsreward.db");
                mallsRewardList = mallsRewardDBManager.getAllMallsRewards();
            } catch (Exception e) {
                Logger.Rlog().e("Check db update: UnZip: malls_reward_db: ex" + e.getMessage());
                Logger.Rlog().e(Log.getStackTraceString(e));
                dbUpdateStatusMap.put("malls_reward_db.zip", DbCheckUpdateStatus.ERR_UNZIP_FAIL);

                if (mallsRewardList != null && !mallsRewardList.isEmpty()) {
                    Logger.Rlog().d("Check db update: UnZip: malls_reward_db: UnZip fail mallsRewardList is not null but...");
                } else {
                    Logger.Rlog().d("Check db update: UnZip: malls_reward_db: UnZip fail mallsRewardList == null || mallsRewardList.isEmpty()");
                }
            }
        }

        latestUpdateTime = unzipDBAndUpdateDbStatus("event_db.zip");
        if (latestUpdateTime != null) {
            PreferenceUtil2.setEventDBUpdateDate(getApplicationContext(), latestUpdateTime);
            try {
                DatabaseManager eventManager = new DatabaseManager(getApplicationContext(), "ecrmevent.db");
                eventList = eventManager.getAllEvents();
                eventSessionList = eventManager.getAllEventSession();
            } catch (Exception e) {
                Logger.Rlog().e("Check db update: UnZip: event_db: ex" + e.getMessage());
                Logger.Rlog().e(Log.getStackTraceString(e));
                dbUpdateStatusMap.put("event_db.zip", DbCheckUpdateStatus.ERR_UNZIP_FAIL);

                if (eventList != null && !eventList.isEmpty()) {
                    Logger.Rlog().d("Check db update: UnZip: event_db: UnZip fail eventList is not null but...");
                } else {
                    Logger.Rlog().d("Check db update: UnZip: event_db: UnZip fail eventList == null || eventList.isEmpty()");
                }
            }
        }

        latestUpdateTime = unzipDBAndUpdateDbStatus("news.zip");
        if (latestUpdateTime != null) {
            PreferenceUtil2.setNewsDBUpdateDate(getApplicationContext(), latestUpdateTime);
            try {
                DatabaseManager newsManager = new DatabaseManager(getApplicationContext(), "news.db");
                newsList = newsManager.getAllNews();
            } catch (Exception e) {
                Logger.Rlog().e("Check db update: UnZip: news_db: ex" + e.getMessage());
                Logger.Rlog().e(Log.getStackTraceString(e));
                dbUpdateStatusMap.put("news.zip", DbCheckUpdateStatus.ERR_UNZIP_FAIL);

                if (newsList != null && !newsList.isEmpty()) {
                    Logger.Rlog().d("Check db update: UnZip: news_db: UnZip fail newsList is not null but...");
                } else {
                    Logger.Rlog().d("Check db update: UnZip: news_db: UnZip fail newsList == null || newsList.isEmpty()");
                }
            }
        }

        // Each shop prepare call sorts miniShops in place before copying it, so every language
        // list gets its own order from a single db read.
        List<Shop> miniShops = null;
        latestUpdateTime = unzipDBAndUpdateDbStatus("shop_db.zip");
        if (latestUpdateTime != null) {
            PreferenceUtil2.setShopDBUpdateDate(getApplicationContext(), latestUpdateTime);

            try {

                DatabaseManager shopDBManager = new DatabaseManager(getApplicationContext(), "shop.db");
                miniShops = shopDBManager.getAllMiniShops();

                prepareEnData(miniShops);
                prepareZhData(miniShops);
                prepareZhCnData(miniShops);

                // dining data
                List<Shop> allDinings = shopDBManager.getAllDinings();
                // Dining rows come from a second query on the same db and go through the matching
                // dining prepare calls.
                prepareDiningEnData(allDinings);
                prepareDiningZhData(allDinings);
                prepareDiningZhCnData(allDinings);

            } catch (Exception e) {
                Logger.Rlog().e("Check db update: UnZip: shop_db: ex" + e.getMessage());
                Logger.Rlog().e(Log.getStackTraceString(e));
                dbUpdateStatusMap.put("shop_db.zip", DbCheckUpdateStatus.ERR_UNZIP_FAIL);

                if (miniShops != null && !miniShops.isEmpty()) {
                    Logger.Rlog().d("Check db update: UnZip: shop_db: UnZip fail shop_list is not null but...");
                } else {
                    Logger.Rlog().d("Check db update: UnZip: shop_db: UnZip fail shop_list == null || shop_list.isEmpty()");
                }
            }
        }

        // Runs once after every zip has been handled; it reports each zip's result and closes the
        // round.
        sendBoardCastActionUpdateMsg();
    }

    /**
     * Popup check with no member id. An empty popup id, or one already stored as not to be shown
     * again, calls callbackFail. Otherwise the popup is turned into JSON, stored for
     * getPopupToShowAndClear and as the pending popup, and broadcast with its type.
     */
    public void checkPopupForNonMember(final Callback<Void> callback, final Callback<Void> callbackFail) {

        NetworkManager.getInstance().getPopup(this, null, new Callback<Popup>() {
            @Override
            public void execute(Popup response) {
                String popupId = (response == null) ? null : response.getMessageid();
                if (TextUtils.isEmpty(popupId)) {
                    if (callbackFail != null) {
                        callbackFail.execute(null);
                    }
                    Logger.Rlog().e("checkPopup failed: response: popupId is NULL or EMPTY");
                    return;
                }

                if (PreferenceUtil2.isPopupIdExist(ElementsApplication.this, popupId)) {
                    if (callbackFail != null) {
                        callbackFail.execute(null);
                    }
                    Logger.Rlog().e("checkPopup failed: response: PopupId in do-not-read-again-list:" + popupId);
                    return;
                }

                // Gson serializes the whole Popup response, and that JSON is what both the
                // broadcast and the stored copies carry.
                String popup = new Gson().toJson(response);
                application.setPopupToShow(popup);
                Intent intent = new Intent("com.fenbetec.elementsent.popup");
                intent.putExtra("popup json key", popup);
                intent.putExtra("popup type key", response.getMessagetype());
                // if activity is not active now, pending it
                mPendingPopupJson = popup;
                mPendingPopupType = response.getMessagetype();

                LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
            }
        }, new Callback<Object[]>() {

            @Override
            public void execute(Object[] objects) {
                // The failure callback receives an array whose index 1 holds the exception.
                Exception exception = (Exception) objects[1];
                Logger.Rlog().e(Log.getStackTraceString(exception));
                if (callbackFail != null) {
                    callbackFail.execute(null);
                }
            }
        });
    }

    /**
     * Member version of the popup check, with the same filtering and broadcast as
     * checkPopupForNonMember. popupCheckingList allows only one request per member id at a time.
     * Success removes MEMBER_ID; failure removes the id passed back at index 0 of the array.
     */
    public void checkPopup(final Callback<Void> callback, final Callback<Void> callbackFail) {

        final String MEMBER_ID = MemberManager.getMember(this) == null ? ""
                : MemberManager.getMember(this).getMemberid();
        // A second check for an id whose request is still running is dropped without calling
        // either callback.
        if (popupCheckingList.contains(MEMBER_ID)) {
            Logger.Rlog().e("checkPopup cancel: Already checking: " + MEMBER_ID);
            return;
        } else {
            popupCheckingList.add(MEMBER_ID);
        }

        NetworkManager.getInstance().getPopup(this, MEMBER_ID, new Callback<Popup>() {
            @Override
            public void execute(Popup response) {

                String popupId = (response == null) ? null : response.getMessageid();
                // The id is released before the result is checked, so an empty answer still lets
                // the next check run.
                popupCheckingList.remove(MEMBER_ID);

                if (TextUtils.isEmpty(popupId)) {
                    if (callbackFail != null) {
                        callbackFail.execute(null);
                    }
                    Logger.Rlog().e("checkPopup failed: response: popupId is NULL or EMPTY");
                    return;
                }

                Member member = MemberManager.getMember(ElementsApplication.this);
                String memberId = (member == null) ? "" : member.getMemberid();

                if (PreferenceUtil2.isPopupIdExist(ElementsApplication.this, popupId)) {
                    if (callbackFail != null) {
                        callbackFail.execute(null);
                    }
                    Logger.Rlog().e("checkPopup failed: response: PopupId in do-not-read-again-list:" + popupId);

                    return;
                }

                String popup = new Gson().toJson(response);
                application.setPopupToShow(popup);
                Intent intent = new Intent("com.fenbetec.elementsent.popup");
                intent.putExtra("popup json key", popup);
                intent.putExtra("popup type key", response.getMessagetype());
                // if activity is not active now, pending it
                mPendingPopupJson = popup;
                mPendingPopupType = response.getMessagetype();

                LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
                Logger.Rlog().d("send INTENT_ACTION_POPUP" + MEMBER_ID);
            }
        }, new Callback<Object[]>() {

            @Override
            public void execute(Object[] objects) {
                String memberId = (String) objects[0];
                Exception exception = (Exception) objects[1];
                Logger.Rlog().e("checkPopup failed: response fail: memberId: " + memberId);
                Logger.Rlog().e(Log.getStackTraceString(exception));

                popupCheckingList.remove(memberId);
                if (callbackFail != null) {
                    callbackFail.execute(null);
                }
            }
        });
    }

    public void clearPendingPopup() {
        mPendingPopupType = null;
        mPendingPopupJson = null;
    }

    /**
     * Returns {json, type} and clears both, or returns null when either part is missing. Callers
     * read index 0 as a String and index 1 as a Popup.POPUP_TYPE.
     */
    public Object[] getPendingPopupAndClear() {
        Logger.Rlog().d("getPendingPopupAndClear : " + mPendingPopupJson + " mPendingPopupType = " + mPendingPopupType);

        if (!TextUtils.isEmpty(mPendingPopupJson) && mPendingPopupType != null) {
            String json = mPendingPopupJson;
            Popup.POPUP_TYPE type = mPendingPopupType;
            clearPendingPopup();
            return new Object[]{json, type};
        } else {
            return null;
        }
    }

    /**
     * Created while the Application is constructed, so its cases run on the main thread. The three
     * DB step cases send what 0 to dataReadyHandler before doing their work. Returning false also
     * lets Handler's own handleMessage run, which is not overridden here.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case VERSION_CHECK:
                    Logger.Rlog().d("ElementsApplication", "App handler VERSION_CHECK");
                    if (dataReadyHandler != null) {
                        dataReadyHandler.sendEmptyMessage(0);
                    }
                    versionCheck();
                    break;
                case DOWNLOAD_DB:
                    if (dataReadyHandler != null) {
                        dataReadyHandler.sendEmptyMessage(0);
                    }
                    // The DB round and the terms downloads start together; the terms requests do
                    // not wait for the DBs.
                    updateDBs();
                    downloadTnc();
                    break;
                case DOWNLOAD_TNC:
                    downloadTnc();
                    break;
                case UNZIP:
                    if (dataReadyHandler != null) {
                        dataReadyHandler.sendEmptyMessage(0);
                    }
                    unZipDb();
                    Logger.Rlog().d("db:) unZip dataReady");

                    break;
                case 111: // login success
                    Logger.Rlog().d("ElementsApplication", "App handler LOGIN_SUCCESS");
                    if (MemberManager.isLogined()) {
                        Intent intent = new Intent("com.fenbetec.elementsent.update.autologinsuccess");
                        LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
                    }

                    break;
                case 222: // login fail
                    Logger.Rlog().d("ElementsApplication", "App handler LOGIN_FAIL");
                    if (!MemberManager.isLogined()) {
                        // msg.obj must be a non-null Integer error code here, or the cast and
                        // unboxing throw.
                        int errorCode = (Integer) msg.obj;

                        Intent intent = new Intent("com.fenbetec.elementsent.update.autologinfail");
                        intent.putExtra("login fail status", errorCode);
                        LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);
                    }

                    break;
                case 333: // forced password update

                    Logger.Rlog().d("ElementsApplication", "App handler FORCE_UPDATED_PWD");
                    Intent intent = new Intent("com.fenbetec.elementsent.update.autologinchgpwd");
                    LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);

                    break;
            }
            return false;

        }
    });

    /**
     * Unlike prepareEnData it does not sort, so the list keeps the order it arrived in. Every
     * English name must have at least one character, since charAt(0) is read.
     */
    private void prepareDiningEnData(List<Shop> miniShops) {

        if (miniShops == null) {
            Logger.Rlog().d("dining_list is null");
            return;
        }
        diningEnList = new ArrayList<>(miniShops);
        // The loop reads the source list but edits the copy, so moving entries never disturbs it,
        // and moved entries keep their relative order. Example: [A, 1, B, 2] becomes [A, B, 1, 2].
        for (int i = 0; i < miniShops.size(); i++) {
            Shop shop = miniShops.get(i);
            if (!Character.isLetter(shop.getOutletname_en().charAt(0))) {
                diningEnList.remove(shop);
                diningEnList.add(shop);
            }
        }
    }

    /**
     * Pinyin is filled first because ComparatorShopCn and the non-letter test below both read it.
     * The caller's list is sorted in place.
     */
    private void prepareDiningZhCnData(List<Shop> miniShops) {
        if (miniShops == null) {
            Logger.Rlog().d("dining_list is null");
            return;
        }
        ShopDataPrepareUtil.fillPinYin(miniShops);
        Collections.sort(miniShops, new ComparatorShopCn());
        application.diningHansList = new ArrayList<>(miniShops);
        for (int i = 0; i < miniShops.size(); i++) {
            Shop shop = miniShops.get(i);
            if (!Character.isLetter(shop.getPinyin().charAt(0))) {
                application.diningHansList.remove(shop);
                application.diningHansList.add(shop);
            }
        }
    }

    /**
     * Sorts with ComparatorShopZh, takes the list the comparator returns from getStrokes, sorts it
     * ascending, moves a leading 0 to the end, and saves it comma-joined under "strokeDining".
     * Example: [5, 0, 3] sorts to [0, 3, 5], becomes [3, 5, 0] and is saved as "3,5,0".
     */
    private void prepareDiningZhData(List<Shop> miniShops) {
        if (miniShops == null) {
            Logger.Rlog().d("dining_list is null");
            return;
        }
        ComparatorShopZh comp = new ComparatorShopZh();
        Collections.sort(miniShops, comp);
        strokeDining = comp.getStrokes();
        application.diningHantList = new ArrayList<>(miniShops);
        Collections.sort(strokeDining);
        // move the zero stroke entry to the end
        if (strokeDining != null && !strokeDining.isEmpty()) {
            // Only the first element is checked. After the ascending sort, a 0 there is the
            // smallest value, and only one 0 is moved.
            int nTemp0 = strokeDining.get(0);
            if (nTemp0 == 0) {
                strokeDining.remove(0);
                strokeDining.add(nTemp0);
            }
        }
        strokeDiningStr = "";
        for (Integer i : strokeDining) {
            strokeDiningStr = strokeDiningStr.concat(String.valueOf(i)).concat(",");
        }
        if (strokeDiningStr.length() > 0) {
            // Removes the trailing comma; an empty stroke list saves an empty string.
            strokeDiningStr = strokeDiningStr.substring(0, strokeDiningStr.length() - 1);
        }
        // store dining Hant strokes
        editor.putString("strokeDining", strokeDiningStr);
        editor.commit();
    }

    /**
     * Sorts the caller's list in place with ComparatorShopEn, then copies it so that shops whose
     * English name starts with a non-letter, such as a digit, can be moved to the end of
     * shopEnList in their sorted order.
     */
    private void prepareEnData(List<Shop> miniShops) {
        if (miniShops == null) {
            Logger.Rlog().d("miniShops is null");
            return;
        }
        // sort it by english name
        Collections.sort(miniShops, new ComparatorShopEn());

        application.shopEnList = new ArrayList<>(miniShops);
        // move shops not starting with a letter to the end of list
        for (int i = 0; i < miniShops.size(); i++) {
            Shop shop = miniShops.get(i);
            if (!Character.isLetter(shop.getOutletname_en().charAt(0))) {
                application.shopEnList.remove(shop);
                application.shopEnList.add(shop);
            }
        }

        Logger.Rlog().d("shopEn.ser Finish");
    }

    /**
     * Same stroke handling as prepareDiningZhData, but the result fills shopHantList and the
     * strokes are saved under "stroke". Non-letter names are not moved here.
     */
    private void prepareZhData(List<Shop> miniShops) {
        if (miniShops == null) {
            Logger.Rlog().d("miniShops is null");
            return;
        }
        // sort it by Hant name
        ComparatorShopZh comp = new ComparatorShopZh();
        Collections.sort(miniShops, comp);
        stroke = comp.getStrokes();

        application.shopHantList = new ArrayList<>(miniShops);
        Collections.sort(stroke);
        // move the zero stroke entry to the end
        if (stroke != null && !stroke.isEmpty()) {
            int nTemp0 = stroke.get(0);
            if (nTemp0 == 0) {
                stroke.remove(0);
                stroke.add(nTemp0);
            }
        }
        strokeStr = "";
        for (Integer i : stroke) {
            strokeStr = strokeStr.concat(String.valueOf(i)).concat(",");
        }
        if (strokeStr.length() > 0) {
            strokeStr = strokeStr.substring(0, strokeStr.length() - 1);
        }

        // store miniShops-> Hant -> stroke
        editor.putString("stroke", strokeStr);
        editor.commit();

        Logger.Rlog().d("shopZh.ser Finish");
    }

    /**
     * Same as prepareDiningZhCnData, but it fills shopHansList; pinyin is written into the
     * caller's shop objects.
     */
    private void prepareZhCnData(List<Shop> miniShops) {

        if (miniShops == null) {
            Logger.Rlog().d("miniShops is null");
            return;
        }
        ShopDataPrepareUtil.fillPinYin(miniShops);
        Collections.sort(miniShops, new ComparatorShopCn());
        application.shopHansList = new ArrayList<>(miniShops);
        for (int i = 0; i < miniShops.size(); i++) {
            Shop shop = miniShops.get(i);
            if (!Character.isLetter(shop.getPinyin().charAt(0))) {
                application.shopHansList.remove(shop);
                application.shopHansList.add(shop);
            }
        }
    }

    /**
     * Reports one update round. For each FileUtil.DB_ZIP_ARR entry, it looks up the zip's status
     * and sets a true extra under the "updated" key or the "failed" key. Zips with no status,
     * still waiting, or needing no update add no extra. It also marks data ready and clears the
     * map.
     */
    private void sendBoardCastActionUpdateMsg() {
        Logger.Rlog().d("db:) send INTENT_ACTION_UPDATE_MSG");

        dataReady = true;
        Intent intent = new Intent("com.fenbetec.elementsent.update.msg");
        for (int i = 0; i < FileUtil.DB_ZIP_ARR.length; i++) {
            final String[] fileName = FileUtil.DB_ZIP_ARR[i];
            // fileName[0] is the zip name used as the map key; fileName[1] and fileName[2] are the
            // extra keys for updated and failed.
            DbCheckUpdateStatus dbResult = dbUpdateStatusMap.get(fileName[0]);

            if (dbResult == DbCheckUpdateStatus.DONE_DB_UPDATED) {
                intent.putExtra(fileName[1], true);
            } else if (dbResult == DbCheckUpdateStatus.ERR_API_RESULT_FAIL
                    || dbResult == DbCheckUpdateStatus.ERR_DOWNLOAD_FAIL
                    || dbResult == DbCheckUpdateStatus.ERR_UNZIP_FAIL) {

                intent.putExtra(fileName[2], true);
            }
        }

        LocalBroadcastManager.getInstance(ElementsApplication.this).sendBroadcast(intent);

        // Clearing ends the round; a later notifyDbApiResult then finds an empty map.
        dbUpdateStatusMap.clear();
        Logger.Rlog().d("after dbUpdateStatusMap.clear(), size:" + dbUpdateStatusMap.size());
    }

    /**
     * Marks data ready and, if a listener is set, sends it DATA_READY.
     */
    private void sendDataReady() {
        dataReady = true;
        if (dataReadyHandler != null) {
            dataReadyHandler.sendEmptyMessage(DATA_READY);
        }
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public boolean isVersionCheckReady() {
        return versionCheckReady;
    }

    /**
     * Replaces any earlier listener; pass null to stop notifications.
     */
    public void setDataReadyHandler(Handler h) {
        this.dataReadyHandler = h;
    }

    // Check every db status via API and download the ones that changed
    private void updateDBs() {
        // This fails only while a download is running. The round is then skipped, and only the
        // update broadcast is re-sent.
        boolean isReady = prepareBeforeUpdateDBs("shop_db.zip",
                "shop_earn_db.zip", "reward_db.zip", "event_db.zip", "malls_reward_db.zip",
                "news.zip");

        if (isReady) {
            Logger.Rlog().d("db:) showForceRetryDialog: updateDBs");

            // All six status calls start together. Each answer goes through notifyDbApiResult, and
            // the download begins only after the last entry has left INIT_WAIT_API.
            updateShopEarnDB(false);
            updateRewardDB(false);
            updateNewsDB(false);
            updateShopDB(false);
            updateEventDB(false);
            updateMallsRewardDB(false);
        } else {
            // no need to continue
            sendBoardCastActionUpdateMsg();
        }
    }

    /**
     * Each retry method below follows the same pattern for a single zip: a new round holding just
     * that name, with isForceUpdate able to skip the date comparison.
     */
    public void retryNewsDB(boolean isForceUpdate) {
        boolean isReady = prepareBeforeUpdateDBs("news.zip");

        if (isReady) {
            updateNewsDB(isForceUpdate);
        } else {
            // no need to continue
            sendBoardCastActionUpdateMsg();
        }
    }

    public void retryShopDB(boolean isForceUpdate) {
        boolean isReady = prepareBeforeUpdateDBs("shop_db.zip");

        if (isReady) {
            updateShopDB(isForceUpdate);
        } else {
            // no need to continue
            sendBoardCastActionUpdateMsg();
        }
    }

    public void retryRewardDB(boolean isForceUpdate) {
        boolean isReady = prepareBeforeUpdateDBs("reward_db.zip");

        if (isReady) {
            updateRewardDB(isForceUpdate);
        } else {
            // no need to continue
            sendBoardCastActionUpdateMsg();
        }
    }

    public void retryMallsRewardDB(boolean isForceUpdate) {
        boolean isReady = prepareBeforeUpdateDBs("malls_reward_db.zip");

        if (isReady) {
            updateMallsRewardDB(isForceUpdate);
        } else {
            // no need to continue
            sendBoardCastActionUpdateMsg();
        }
    }

    public void retryEventDB(boolean isForceUpdate) {
        boolean isReady = prepareBeforeUpdateDBs("event_db.zip");

        if (isReady) {
            updateEventDB(isForceUpdate);
        } else {
            // no need to continue
            sendBoardCastActionUpdateMsg();
        }
    }

    public void retryShopEarnDB(boolean isForceUpdate) {
        boolean isReady = prepareBeforeUpdateDBs("shop_earn_db.zip");

        if (isReady) {
            updateShopEarnDB(isForceUpdate);
        } else {
            // no need to continue
            sendBoardCastActionUpdateMsg();
        }
    }

    /**
     * Starts a new round unless the current downloader is busy. It creates a downloader whose
     * finish posts UNZIP and whose per-zip failure downgrades a waiting entry, then fills a new
     * status map with one INIT_WAIT_API entry per name.
     */
    private boolean prepareBeforeUpdateDBs(String... dbNames) {

        // Returning false leaves the running round's map and downloader in place.
        if (dbDownloader != null && dbDownloader.isDownloading()) {
            Logger.Rlog().d("Check db update: prepareBeforeUpdateDBs: updateDBs cancel because isDownloading");
            return false;
        }
        // Create a new DBDownloader for check if any db need to update/ download for each update db call
        dbDownloader = new DBDownloader(this, new DBDownloader.IProgress() {

            @Override
            public void update(int progress) {
                Logger.Rlog().d(String.valueOf(progress));
            }

            @Override
            public void finished() {
                Logger.Rlog().d("Check db update: dbDownloader: Download Finish");

                // Call UNZIP and update db & data
                handler.sendEmptyMessage(UNZIP);
            }

            @Override
            public void failed(String zipName, Exception exception) {
                Logger.Rlog().d("Check db update: dbDownloader: Download failed:" + zipName);

                // Only a zip still waiting is downgraded, so a status already set elsewhere is
                // kept.
                if (dbUpdateStatusMap.get(zipName) == DbCheckUpdateStatus.WAIT_DOWNLOAD) {
                    dbUpdateStatusMap.put(zipName, DbCheckUpdateStatus.ERR_DOWNLOAD_FAIL);
                }
            }
        });

        // Prepare db update status to INIT_WAIT_API
        dbUpdateStatusMap = new HashMap<>();
        // The map is a new object, so no status from an earlier round carries over.
        for (String dbName : dbNames) {
            dbUpdateStatusMap.put(dbName, DbCheckUpdateStatus.INIT_WAIT_API);
        }

        return true;
    }

    /**
     * Asks for the news db state under the name "news". Success compares it with the stored news
     * date; error marks news.zip ERR_API_RESULT_FAIL.
     */
    private void updateNewsDB(final boolean isForceUpdate) {

        Callback<DBState> callback = new Callback<DBState>() {

            @Override
            public void execute(DBState dbState) {
                final String lastUpdateDate = PreferenceUtil2.getNewsDBUpdateDate(ElementsApplication.this);
                handleGetDbStatusApiOnSuccess(dbState, "news.zip", lastUpdateDate, isForceUpdate);
            }
        };

        Callback<Exception> errCallback = new Callback<Exception>() {

            @Override
            public void execute(Exception obj) {
                Logger.Rlog().d("Check db update: API: " + "shop_db" + ": " + DbCheckUpdateStatus.ERR_API_RESULT_FAIL);
                notifyDbApiResult("news.zip", DbCheckUpdateStatus.ERR_API_RESULT_FAIL);
            }
        };

        NetworkManager.getInstance().getLocalDBInfor(this, callback, errCallback, "news");
    }

    /**
     * Same flow for shop_db.zip, checked against the stored shop date.
     */
    private void updateShopDB(final boolean isForceUpdate) {

        Callback<DBState> callback = new Callback<DBState>() {

            @Override
            public void execute(DBState dbState) {
                final String lastUpdateDate = PreferenceUtil2.getShopDBUpdateDate(ElementsApplication.this);
                handleGetDbStatusApiOnSuccess(dbState, "shop_db.zip", lastUpdateDate, isForceUpdate);
            }
        };

        Callback<Exception> errCallback = new Callback<Exception>() {

            @Override
            public void execute(Exception obj) {
                Logger.Rlog().d("Check db update: API: " + "shop_db" + ": " + DbCheckUpdateStatus.ERR_API_RESULT_FAIL);
                notifyDbApiResult("shop_db.zip", DbCheckUpdateStatus.ERR_API_RESULT_FAIL);
            }
        };
        NetworkManager.getInstance().getShop(this, callback, errCallback);
    }

    /**
     * Same flow for shop_earn_db.zip, checked against the stored shop earn date.
     */
    private void updateShopEarnDB(final boolean isForceUpdate) {

        Callback<DBState> callback = new Callback<DBState>() {

            @Override
            public void execute(DBState dbState) {
                final String lastUpdateDate = PreferenceUtil2.getShopEarnDBUpdateDate(ElementsApplication.this);
                handleGetDbStatusApiOnSuccess(dbState, "shop_earn_db.zip", lastUpdateDate, isForceUpdate);
            }
        };

        Callback<Exception> errCallback = new Callback<Exception>() {

            @Override
            public void execute(Exception obj) {
                Logger.Rlog().d("Check db update: API: " + "shop_earn_db" + ": " + DbCheckUpdateStatus.ERR_API_RESULT_FAIL);
                notifyDbApiResult("shop_earn_db.zip", DbCheckUpdateStatus.ERR_API_RESULT_FAIL);
            }
        };

        NetworkManager.getInstance().getShopEarn(this, callback, errCallback);
    }

    /**
     * Same flow for reward_db.zip, checked against the stored reward date.
     */
    private void updateRewardDB(final boolean isForceUpdate) {

        Callback<DBState> callback = new Callback<DBState>() {

            @Override
            public void execute(DBState dbState) {
                final String lastUpdateDate = PreferenceUtil2.getRewardDBUpdateDate(ElementsApplication.this);
                handleGetDbStatusApiOnSuccess(dbState, "reward_db.zip", lastUpdateDate, isForceUpdate);
            }
        };

        Callback<Exception> errCallback = new Callback<Exception>() {

            @Override
            public void execute(Exception obj) {
                Logger.Rlog().d("Check db update: API: " + "reward_db" + ": " + DbCheckUpdateStatus.ERR_API_RESULT_FAIL);
                notifyDbApiResult("reward_db.zip", DbCheckUpdateStatus.ERR_API_RESULT_FAIL);
            }
        };

        NetworkManager.getInstance().getReward(this, callback, errCallback);
    }

    /**
     * Same flow for event_db.zip, checked against the stored event date.
     */
    private void updateEventDB(final boolean isForceUpdate) {

        Callback<DBState> callback = new Callback<DBState>() {

            @Override
            public void execute(DBState dbState) {
                final String lastUpdateDate = PreferenceUtil2.getEventDBUpdateDate(ElementsApplication.this);
                handleGetDbStatusApiOnSuccess(dbState, "event_db.zip", lastUpdateDate, isForceUpdate);
            }
        };

        Callback<Exception> errCallback = new Callback<Exception>() {

            @Override
            public void execute(Exception obj) {
                Logger.Rlog().d("Check db update: API: " + "event_db" + ": " + DbCheckUpdateStatus.ERR_API_RESULT_FAIL);
                notifyDbApiResult("event_db.zip", DbCheckUpdateStatus.ERR_API_RESULT_FAIL);
            }
        };

        NetworkManager.getInstance().getEvent(this, callback, errCallback);
    }

    /**
     * Same flow for malls_reward_db.zip, checked against the stored malls reward date.
     */
    private void updateMallsRewardDB(final boolean isForceUpdate) {

        Callback<DBState> callback = new Callback<DBState>() {

            @Override
            public void execute(DBState dbState) {
                final String lastUpdateDate = PreferenceUtil2.getMallsRewardDBUpdateDate(ElementsApplication.this);
                handleGetDbStatusApiOnSuccess(dbState, "malls_reward_db.zip", lastUpdateDate, isForceUpdate);
            }
        };

        Callback<Exception> errCallback = new Callback<Exception>() {

            @Override
            public void execute(Exception obj) {
                Logger.Rlog().d("Check db update: API: " + "event_db" + ": " + DbCheckUpdateStatus.ERR_API_RESULT_FAIL);
                notifyDbApiResult("malls_reward_db.zip", DbCheckUpdateStatus.ERR_API_RESULT_FAIL);
            }
        };

        NetworkManager.getInstance().getMallsReward(this, callback, errCallback);
    }

    // ------------------------------
    private void handleGetDbStatusApiOnSuccess(
            DBState dbState, String zipName, String lastUpdateDateLocal, boolean isForceUpdate) {

        // Decides per zip whether to download, using the server state and the stored date.
        Logger.Rlog().d("Check db update: API: " + zipName + ": " + dbState.display());
        Logger.Rlog().d("Check db update: API: " + zipName + ": local last update date: " + lastUpdateDateLocal);

        // A forced update or a missing stored date always downloads, whatever the server date is.
        if (isForceUpdate || TextUtils.isEmpty(lastUpdateDateLocal)) {

            if (isForceUpdate) {
                Logger.Rlog().d("Check db update: API: " + zipName + ": isForceUpdate is TRUE -> call downloadDB");
            } else {
                Logger.Rlog().d("Check db update: API: " + zipName + ": local lastUpdateDate is empty -> call downloadDB");
            }

            // The server's date goes to the downloader with the file, and unzipDBAndUpdateDbStatus
            // later reads the date back from the downloader by zip name.
            downloadDB(dbState.getUrl(), zipName, dbState.getFileSize(), dbState.getLast_update_datetime());
            return;
        }

        Logger.Rlog().d("Check db update: API: " + zipName + ": apiDate=" + dbState.getLast_update_datetime()
                + " localDate=" + lastUpdateDateLocal);

        // Compares the two values as exact text, not as dates. Stored "X" with server "X" gives
        // DONE_NO_NEED_UPDATE; any difference, even an older server value, downloads.
        if (!lastUpdateDateLocal.equals(dbState.getLast_update_datetime())) {
            Logger.Rlog().d("Check db update: API: " + zipName + ": apiDate != localDate -> call downloadDB");

            downloadDB(dbState.getUrl(), zipName, dbState.getFileSize(), dbState.getLast_update_datetime());
        } else {
            Logger.Rlog().d("Check db update: API: " + zipName + ": " + DbCheckUpdateStatus.DONE_NO_NEED_UPDATE);
            notifyDbApiResult(zipName, DbCheckUpdateStatus.DONE_NO_NEED_UPDATE);
        }
    }

    /**
     * Records one zip's API outcome. Once no entry is still INIT_WAIT_API, it starts the
     * downloader if any zip is WAIT_DOWNLOAD, otherwise it sends the update broadcast. Example:
     * news done, shop waiting and reward still INIT_WAIT_API returns and waits; when reward
     * reports, shop's WAIT_DOWNLOAD starts the download.
     */
    private void notifyDbApiResult(String zipName, DbCheckUpdateStatus status) {
        // The map is empty only after sendBoardCastActionUpdateMsg has cleared it; a result
        // arriving then just re-sends the broadcast.
        if (dbUpdateStatusMap == null || dbUpdateStatusMap.size() < 1) {
            Logger.Rlog().d("Check db update: notifyDbApiResult: " + zipName + ": Cancel, dbUpdateStatusMap is empty");

            sendBoardCastActionUpdateMsg();
            return;
        }

        dbUpdateStatusMap.put(zipName, status);

        boolean needDownload = false;
        // Returns at the first INIT_WAIT_API entry, because nothing can be decided while any
        // status call is still out.
        for (Map.Entry<String, DbCheckUpdateStatus> entry : dbUpdateStatusMap.entrySet()) {

            if (entry.getValue() == DbCheckUpdateStatus.INIT_WAIT_API) {
                Logger.Rlog().d("Check db update: notifyDbApiResult: " + zipName
                        + ": still waiting other DB API result " + entry.getKey());
                return;
            } else if (entry.getValue() == DbCheckUpdateStatus.WAIT_DOWNLOAD) {
                needDownload = true;
            }
        }

        // If no need to download or dbDownloader is null(for any issue) -> send broadcast and update UI, return
        if (!needDownload || dbDownloader == null) {

            if (needDownload) {
                Logger.Rlog().d("Check db update: notifyDbApiResult: " + zipName + ": READY Error, dbDownloader is NULL");
            } else {
                Logger.Rlog().d("Check db update: notifyDbApiResult: " + zipName + ": READY No db need to download");
            }

            sendBoardCastActionUpdateMsg();
            return;
        }

        // Stays false until the unzip step's broadcast sets it again.
        dataReady = false;

        Logger.Rlog().d("Check db update: notifyDbApiResult: " + zipName + ": startDownload");
        dbDownloader.startDownload();
    }

    /**
     * Queues one zip and marks it WAIT_DOWNLOAD; a missing downloader or URL marks it
     * ERR_DOWNLOAD_FAIL instead. Both paths report through notifyDbApiResult once.
     */
    private void downloadDB(String url, String zipName, Long fileSize, String lastUpdateDateApi) {

        if (dbDownloader == null || url == null) {
            Logger.Rlog().d("Check db update: downloadDB: " + zipName + ": END dbDownloader or url is NULL: dbDownloader="
                    + dbDownloader + " url=" + url);

            notifyDbApiResult(zipName, DbCheckUpdateStatus.ERR_DOWNLOAD_FAIL);
            return;
        }

        Logger.Rlog().d("Check db update: downloadDB: " + zipName + ": END addDownload");
        dbDownloader.addDownload(url, zipName, fileSize, lastUpdateDateApi);

        notifyDbApiResult(zipName, DbCheckUpdateStatus.WAIT_DOWNLOAD);
    }

    // ------------------------------

    public void prepareData() {
        // Builds lists from the local db files without any network step. Shop and dining lists are
        // built only where they are still null or empty. It must run after onCreate, because the
        // stroke editor is created there.
        DatabaseManager shopDBManager = new DatabaseManager(getApplicationContext(), "shop.db");
        List<Shop> miniShops = shopDBManager.getAllMiniShops();
        // shop data
        if (shopEnList == null || shopEnList.isEmpty()) {
            prepareEnData(miniShops);
        }

        if (shopHantList == null || shopHantList.isEmpty()) {
            prepareZhData(miniShops);
        }
        if (shopHansList == null || shopHansList.isEmpty()) {
            prepareZhCnData(miniShops);
        }

        // dining data
        List<Shop> allDinings = shopDBManager.getAllDinings();
        if (diningEnList == null || diningEnList.isEmpty()) {
            prepareDiningEnData(allDinings);
        }

        if (diningHantList == null || diningHantList.isEmpty()) {
            prepareDiningZhData(allDinings);
        }
        if (diningHansList == null || diningHansList.isEmpty()) {
            prepareDiningZhCnData(allDinings);
        }

        // Reward, gift and malls reward lists are replaced on every call, even when already
        // filled.
        DatabaseManager rewardDBManager = new DatabaseManager(getApplicationContext(), "rewards.db");
        rewardList = rewardDBManager.getAllRewards();
        giftList = rewardDBManager.getAllGifts();

        DatabaseManager malls_reward = new DatabaseManager(getApplicationContext(), "mallsreward.db");
        mallsRewardList = malls_reward.getAllMallsRewards();

        // Set without any broadcast, unlike the other paths that mark data ready.
        dataReady = true;
    }


    /**
     * One request per language: English, traditional and simplified Chinese.
     */
    private void downloadTnc() {
        downloadTnc("en_us");
        downloadTnc("zh_hk");
        downloadTnc("zh_cn");
    }

    /**
     * Nothing is requested without a version or its web page. getVersion is called first so that a
     * saved version can be loaded before version is read. Success writes the page to a private
     * file; failure is silent.
     */
    private void downloadTnc(String lang) {
        if (getVersion() == null || version.getWebPage() == null) {
            return;
        }

        String url;
        final String fileName;
        // Any lang other than "en_us" and "zh_hk" gets the simplified Chinese page and file.
        if ("en_us".equals(lang)) {
            url = version.getWebPage().getApp_t_and_c_eng();
            fileName = "app_tc_en.html";
        } else if ("zh_hk".equals(lang)) {
            url = version.getWebPage().getApp_t_and_c_hant();
            fileName = "app_tc_tc.html";
        } else {
            url = version.getWebPage().getApp_t_and_c_hans();
            fileName = "app_tc_sc.html";
        }

        NetworkManager.getInstance().getTnc(url, new Callback<String>() {

            @Override
            public void execute(String value) {
                try {
                    // MODE_PRIVATE replaces any earlier file of the same name; getBytes uses the
                    // platform default charset.
                    FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
                    fos.write(value.getBytes());
                    fos.close();
                } catch (FileNotFoundException e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                } catch (IOException e) {
                    Logger.Rlog().e(Log.getStackTraceString(e));
                }
            }

        }, new Callback<Exception>() {

            @Override
            public void execute(Exception exception) {
            }
        });
    }


    public List<EventEligible> getEligibleEventList() {
        return eligibleEventList;
    }

    public void setEligibleEventList(List<EventEligible> eligibleEventList) {
        this.eligibleEventList = eligibleEventList;
    }

    private List<EventEligible> eligibleEventList;

    @Override
    protected void attachBaseContext(Context base) {
        // The context handed to super is the one AppLanguageUtils returns, so resources follow its
        // language setup from the start.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(base));
        MultiDex.install(this);
    }
}
