/*
 * Shared base for the app's screens: it applies the stored language, lays content under a
 * transparent status bar, inflates the subclass layout and then calls beforeInitValues,
 * initValues, findViews and bindEvents in that order. While the activity is resumed, a local
 * broadcast receiver turns login, version, foreground and Keewee events into dialogs, version
 * checks or navigation. One loading dialog is shared through showLoading and hideLoading, and
 * baseLoadingFinish decides whether a hide may dismiss it. First-run consent chains askTnC,
 * askPush and askKeewee, ending in push device registration, while checkVersion compares the
 * installed version name with the server's minimum and current versions to prompt a forced or
 * optional update.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.flurry.android.FlurryAgent;
import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.TransitionHelper;
import com.fenbetec.elementsent.fcm.FCMUtils;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.ElementsStamp;
import com.fenbetec.elementsent.model.KeeweeCoupon;
import com.fenbetec.elementsent.model.MemberOffer;
import com.fenbetec.elementsent.model.SavedStamp;
import com.fenbetec.elementsent.model.StampCard;
import com.fenbetec.elementsent.model.TreasureStampCardResult;
import com.fenbetec.elementsent.model.Version;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.dialog.DialogManager;
import com.fenbetec.elementsent.ui.dialog.KeeweeCouponDialog;
import com.fenbetec.elementsent.ui.dialog.KeeweeMessageDialog;
import com.fenbetec.elementsent.ui.dialog.NoticeConfirmDialog;
import com.fenbetec.elementsent.ui.dialog.TreasureHuntStampDialog;
import com.fenbetec.elementsent.ui.fragment.MemberInfoFoeFragment;
import com.fenbetec.elementsent.ui.fragment.MemberInfoFragment;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.ApiManager;
import com.fenbetec.elementsent.utils.AppLanguageUtils;
import com.fenbetec.elementsent.utils.BlurBehind;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.EventUtil;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.RootedUtils;
import com.fenbetec.elementsent.utils.StyleManager;
import com.fenbetec.elementsent.utils.TreasureHuntManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base Activity for every screen in App
 */
public abstract class BaseActivity extends FragmentActivity {

	public static final String TAG = "BaseActivity";
	/**
	 * Set by getFragmentTransaction; the transaction is only begun here, so whoever fills it must
	 * also commit it.
	 */
	protected FragmentTransaction ft;
	public static final int REQUEST_ENABLE_BT = 1001;

	/**
	 * Header views stay null until findHeaderView runs, and setRightBtnProfile and setFilterBtn
	 * dereference btnRight and btnFilter without a check.
	 */
	protected ImageView btnLeft, btnRight, btnFilter,btnFilterBadge;
	protected TextView tvHeaderTitle;
	protected TextView btnRightText;
	protected View viewRightforClick;
	protected RelativeLayout rlUnreadCount;

	/**
	 * Created lazily by showLoading and reset to null by hideLoading after dismissal, so each show
	 * after a hide builds a fresh dialog.
	 */
	protected ProgressDialog mProgressDialog;
	/**
	 * msgListNeedUpdate is raised by onMsgDBUpdated after the unread-count request finishes, for
	 * subclasses to act on.
	 */
	protected boolean msgListNeedUpdate = false, msgNumNeedUpdate = false;
	/**
	 * False while a loading dialog opened with showLoading(true) is pending; hideLoading dismisses
	 * the dialog only when this is true.
	 */
	protected boolean baseLoadingFinish = true;
	/**
	 * Holds the timer whose task makes the current loading dialog cancelable after a minute;
	 * replaced on each showLoading.
	 */
	private Timer timer = null;
	private Timer timer2 = null;
	/**
	 * Stops showRetryDialog from stacking a second retry dialog; cleared by either button.
	 */
	private boolean isRetryDialogShowing = false;
	/**
	 * Set once askTnC shows its dialog and cleared only by the positive button, so after a
	 * negative answer this activity does not ask again.
	 */
	private boolean tncShown = false;
	/**
	 * These two flags are set by showAppUpdate to avoid duplicate prompts and cleared by the
	 * prompt's buttons or by askTnC when it dismisses the prompt.
	 */
	private boolean isForceUpdateShown = false;
	private boolean isSoftUpdateShown = false;
	/**
	 * Stays null when getLayoutId returns 0, because onCreate then inflates nothing.
	 */
	private View contentView;

	protected ElementsApplication app;

	public static final int MSG_DB_UPDATE = 0x0111;
	
	/**
	 * Looked up in beforeInitValues and null when the layout lacks these ids;
	 * updateLayoutForSwitchMember checks headerFrame before recoloring the title.
	 */
	protected View headerFrame = null;
	protected RelativeLayout containerHeader = null;
	
	public View getContentView() {
		return contentView;
	}
	
	/**
	 * The language is reapplied before the base class handles the change, so resources reloaded
	 * for the new configuration keep the stored locale.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		AppLanguageUtils.attachBaseContext(this);
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Every activity context is wrapped by AppLanguageUtils before the framework attaches it, so
	 * resources resolved through it follow the app's language setting.
	 */
	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase));
	}

	/**
	 * The language is reapplied to the resources on every call, so strings read later still use
	 * the app's locale even if the configuration was reset in between.
	 */
	@Override
	public Resources getResources() {
		final Resources resources = super.getResources();
		AppLanguageUtils.onActivityAttach(this, resources);
		return resources;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// refuse to run on rooted devices
		if(RootedUtils.checkDeviceIsRooted(this)){
			// Activities in this task are finished and the process is then terminated, so nothing
			// after this block runs on such a device.
			finishAffinity();
			finish();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		// The stored locale is applied before super.onCreate so fragments restored and views
		// inflated during creation use it.
		resumeLanguage(this);
		super.onCreate(savedInstanceState);
		// Must run before setContentView below; the framework rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//status bar transparent
		if (Build.VERSION.SDK_INT >= 21) {
			Window window=getWindow();
			// Drawing the system bar background is required for setStatusBarColor to take effect,
			// and the translucent flag is cleared so the color is used instead.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
		}
		View decorView = getWindow().getDecorView();
		// Lay out the content behind the status bar.
		int uiOptions = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		// Flags are ORed into the decor view's current value, so options set earlier are kept
		// while content is laid out under the status bar.
		uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);

		// A subclass returning 0 supplies its own content view, leaving contentView null.
		if (getLayoutId() != 0) {
			View v = getLayoutInflater().inflate(getLayoutId(), null);
			this.contentView =v;
			setContentView(v);
		}

		// Cached here for getMyApplication; getApp reads the application afresh each time.
		app = (ElementsApplication) this.getApplication();

		// beforeInitValues needs the content view set above for its lookups, and initValues runs
		// before findViews, so a subclass's initValues cannot rely on its own view fields yet.
		beforeInitValues();
		initValues();
		findViews();
		bindEvents(savedInstanceState);
	}
	
	/**
	 * Subclasses that override this should call super, or the header fields and
	 * mCurrentShownProgram stay null.
	 */
	protected void beforeInitValues(){
		containerHeader = (RelativeLayout) findViewById(R.id.headerBg);
		headerFrame = findViewById(R.id.layout_header);
		mCurrentShownProgram = MemberManager.getCurrentMemProgram(BaseActivity.this);
	}

	protected boolean isForceUpdateShown(){
		return isForceUpdateShown;
	}

	protected boolean isSoftUpdateShown(){
		return isSoftUpdateShown;
	}

	/**
	 * Snapshot of the member program taken in beforeInitValues; it does not follow later program
	 * switches by itself.
	 */
	protected MemberManager.MEMBER_PROGRAM mCurrentShownProgram;

	/**
	 * Returning 0 makes onCreate skip inflation; the three abstract hooks below run in the order
	 * initValues, findViews, bindEvents once the layout is set.
	 */
	protected abstract int getLayoutId();

	protected abstract void findViews();

	protected abstract void initValues();

	protected abstract void bindEvents(Bundle savedInstanceState);

	public ElementsApplication getMyApplication() {
		return this.app;
	}

	/**
	 * Reads the saved language code from preferences, turns it into a Locale and applies it
	 * through setLanguage.
	 */
	public static void resumeLanguage(Context context) {
		setLanguage(EventUtil.parseLocaleString(PreferenceUtil2.getLanguage(context), context), context);
	}

	public static Locale getStoreLocale(Context context) {
		return EventUtil.parseLocaleString(PreferenceUtil2.getLanguage(context), context);
	}

	/**
	 * Changes the JVM default locale as well as the resources of the given context, so
	 * locale-dependent formatting elsewhere in the process follows too.
	 */
	public static void setLanguage(Locale locale, Context context) {
		Locale.setDefault(locale);
		Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
		configuration.locale = locale;
		context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
	}

	/**
	 * Does nothing when no view has focus, since the window token comes from the focused view.
	 */
	public void closeKeyBoard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * mutate gives the wrapped drawable its own state, so tinting it does not recolor other users
	 * of the same resource; it becomes the only compound drawable, on the left.
	 */
	public void changeDrawableTint(int color, Drawable drawable, EditText et) {
		Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		wrappedDrawable = wrappedDrawable.mutate();
		DrawableCompat.setTint(wrappedDrawable, color);
		et.setCompoundDrawablesWithIntrinsicBounds(wrappedDrawable, null, null, null);
	}

	/**
	 * Same mutate-then-tint approach as changeDrawableTint, applied as the image of an ImageView.
	 */
	public void changeImageDrawableTint(int color, Drawable drawable, ImageView iv) {
		Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		wrappedDrawable = wrappedDrawable.mutate();
		DrawableCompat.setTint(wrappedDrawable, color);
		iv.setImageDrawable(wrappedDrawable);
	}
	
	@Override
	protected void onStart() {

		super.onStart();

		try {
			ApiManager.getEnviorment().equals("prod");
			// Any exception from starting the analytics agent is only logged, so screen start-up
			// continues; onStop ends the session.
			new FlurryAgent.Builder().withLogEnabled(true).withLogLevel(Log.INFO).build(this, "");
		} catch (Exception e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}
	}

	/**
	 * Begins a new transaction each call, replacing any uncommitted one held in ft.
	 */
	protected void getFragmentTransaction() {
		ft = getSupportFragmentManager().beginTransaction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks that one of these activities is in front; onPause clears the mark.
		getApp().setBaseActivityFront(true);

		// for head text color
		updateLayoutForSwitchMember();

		// Registered here and unregistered in onPause, so only the resumed screen reacts to these
		// local broadcasts.
		IntentFilter intentFilter = new IntentFilter("com.fenbetec.elementsent.keewee.msg");
		intentFilter.addAction("com.fenbetec.elementsent.keewee.stamp");
		intentFilter.addAction("com.fenbetec.elementsent.keewee.coupon");
		intentFilter.addAction("com.fenbetec.elementsent.keewee.empty");
		intentFilter.addAction("com.fenbetec.elementsent.keewee.outzone");
		intentFilter.addAction("com.fenbetec.elementsent.update.app");
		intentFilter.addAction("com.fenbetec.elementsent.versioncheck.update");
		intentFilter.addAction("com.fenbetec.elementsent.update.logoutuser");
		intentFilter.addAction("com.fenbetec.elementsent.enterforeground");
		intentFilter.addAction("com.fenbetec.elementsent.update.autologinsuccess");
		intentFilter.addAction("com.fenbetec.elementsent.update.autologinfail");
		intentFilter.addAction("com.fenbetec.elementsent.update.autologinchgpwd");

		LocalBroadcastManager.getInstance(this).registerReceiver(baseBroadcastReceiver, intentFilter);
		Logger.Rlog().d( "PreferenceUtil2.isMessageDBNeedUpdate(this): " + PreferenceUtil2.isMessageDBNeedUpdate(this));
		// The unread-count request runs only when the preference flag says the message store needs
		// refreshing.
		if (PreferenceUtil2.isMessageDBNeedUpdate(this)) {
			checkMessageDBUpdate();
		}

	}
	
	/**
	 * Relies on findHeaderView having set tvHeaderTitle; without it the title color is left
	 * unchanged.
	 */
	public void updateLayoutForSwitchMember() {
		if (headerFrame != null && tvHeaderTitle != null) {
			tvHeaderTitle.setTextColor(ContextCompat.getColor(BaseActivity.this, StyleManager.getTitleColorResId(BaseActivity.this)));
		}
	}

	/**
	 * Fetches the unread message count, stores it under the FOE or general counter, clears the
	 * need-update flag and notifies onMsgDBUpdated; both success and error paths also call
	 * hideLoading(true).
	 */
	public void checkMessageDBUpdate() {
		NetworkManager.getInstance().getMessageUnreadCount(BaseActivity.this, new Callback<List<Object>>() {
			@Override
			public void execute(List<Object> response) {


				// Check for response
				if (response == null || response.size() < 2) {
					Logger.Rlog().e(" CANCEL checkMessageDBUpdate response == null || response.size() < 2");
					// Returning here leaves the need-update flag set, so the next onResume asks
					// again.
					return;
				}

				// The callback delivers the count as a String at index 0 and the member program at
				// index 1.
				MemberManager.MEMBER_PROGRAM mProgram = (MemberManager.MEMBER_PROGRAM)response.get(1);
				String count = (String)response.get(0);

				// A null program counts as non-FOE, so its count goes to the general unread
				// counter.
				if(mProgram != null && mProgram == MemberManager.MEMBER_PROGRAM.FOE) {
					MessageManager.getInstance().setUnreadCountFoe(count);
				} else {
					MessageManager.getInstance().setUnreadCount(count);
				}

				PreferenceUtil2.setMessageDBNeedUpdate(BaseActivity.this, false);
				Logger.Rlog().d( " checkMessageDBUpdate requestMemProm(" + mProgram + ") getUnreadCount success: " + count);

				// hideLoading(true) marks base loading finished, so any shown loading dialog is
				// dismissed, not only one this request opened.
				hideLoading(true);
				onMsgDBUpdated();
			}
		}, new Callback<Exception>() {
			@Override
			public void execute(Exception response) {

				Logger.Rlog().d(response.toString());
				// The flag is cleared on failure too, so a failed request is not retried on the
				// next resume.
				PreferenceUtil2.setMessageDBNeedUpdate(BaseActivity.this, false);
				Logger.Rlog().d(" checkMessageDBUpdate getUnreadCount fail");
				hideLoading(true);
				onMsgDBUpdated();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		getApp().setBaseActivityFront(false);
		// Unregistering is paired with the registration in onResume; the receiver instance is the
		// same field both times.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(baseBroadcastReceiver);
		
		// only clear the KEEWEE TREASURE HUNT DIALOG on pause
		DialogManager.clearAllKeeweeStampDialog(getSupportFragmentManager());
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Ends the analytics session started in onStart.
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Empty hooks for subclasses, called from baseBroadcastReceiver for the foreground and
	 * auto-login-success actions.
	 */
	protected void onEnterForeground() {
	}

	protected void handleIntentAutoLoginSuccess() {
		// empty implementation
	};

	/**
	 * Called when the version check data has been updated
	 */
	protected void onVersionCheckJsonUpdated() {
		// empty implementation
	}

	/**
	 * Dispatches on the action; the filter from onResume only delivers the listed actions, so
	 * getAction is non-null here.
	 */
	protected BroadcastReceiver baseBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.Rlog().d(TAG, "baseBroadcastReceiver onReceive intent.getAction():" + intent.getAction());
			if (intent.getAction().equals("com.fenbetec.elementsent.enterforeground")) {
				onEnterForeground();
			} else if (intent.getAction().equals("com.fenbetec.elementsent.update.autologinsuccess")) {
				handleIntentAutoLoginSuccess();
				// The version check runs after each auto-login outcome, so an update prompt can
				// follow the login result.
				checkVersion();

			} else if (intent.getAction().equals("com.fenbetec.elementsent.update.autologinfail")) {

				// -1 is the default when the extra is absent, and no error dialog is shown in that
				// case.
				int errorCode = intent
						.getIntExtra("login fail status", -1);
				if (errorCode != -1) {
					showLoginErrorMsg(errorCode);
				}
				checkVersion();

			} else if (intent.getAction().equals("com.fenbetec.elementsent.update.autologinchgpwd")) {
				// goChangePwd starts the password screen and finishes this activity; checkVersion
				// still runs afterwards on it.
				goChangePwd();
				checkVersion();

			} else if (intent.getAction().equals("com.fenbetec.elementsent.update.app")) {
				checkVersion();
			} else if (intent.getAction().equals("com.fenbetec.elementsent.versioncheck.update")) {
				Logger.Rlog().d("versionCheckUpdatedWhenResume: Base recieve INTENT_ACTION_UPDATE_APP");
				onVersionCheckJsonUpdated();
			} else if (intent.getAction().equals("com.fenbetec.elementsent.keewee.msg")) {
				// handle message
				String msgId = intent.getStringExtra("keewee message id key");
				// A message broadcast without an id is ignored before any refresh or dialog.
				if (TextUtils.isEmpty(msgId)) {
					return;
				}
				// The message list screen reloads its data before the dialog for the new message
				// appears.
				if (BaseActivity.this instanceof MessageListActivity) {
					((MessageListActivity) BaseActivity.this).getMessageListData();
				}

				MemberManager.MEMBER_PROGRAM memProgram = null;
				// The member program extra is optional; a null program is passed on to the dialog
				// as is.
				Serializable serializableExtra = intent.getSerializableExtra("keewee member type");
				if (serializableExtra != null) {
					memProgram = (MemberManager.MEMBER_PROGRAM)serializableExtra;
				}

				boolean isKeeweeHTML = intent.getBooleanExtra("KEY_KEEWEE_IS_HTML", false);

				showKeeweeDialog(isKeeweeHTML, msgId, memProgram);
			} else if (intent.getAction().equals("com.fenbetec.elementsent.keewee.stamp")) {
				// handle stamp
				ElementsStamp stamp = (ElementsStamp) intent
						.getSerializableExtra("keewee stamp object key");
				if (stamp == null) {
					return;
				}
				
				// Earn point screens do not show treasure stamp dialogs; the stamp is dropped
				// there without logging the event.
				if (BaseActivity.this instanceof EarnPointActivity
						|| BaseActivity.this instanceof EarnPointShopListActivity) {
					Logger.Rlog().e("Not show for Earn Point Pages");
					return;
				}

				String zoneID = intent.getStringExtra("keewee stamp zone id key");

				MemberManager.MEMBER_PROGRAM memProgram = null;
				Serializable serializableExtra = intent.getSerializableExtra("keewee member type");
				if (serializableExtra != null) {
					memProgram = (MemberManager.MEMBER_PROGRAM)serializableExtra;
				}

				/********* logEvent RECEIVED_STAMP **********/
				Map<String, String> paramStamp = new HashMap<String, String>();
				// STAMP_ID and STAMP_NAME are added only when present, so the event can carry just
				// the member program.
				paramStamp.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(BaseActivity.this, false));
				if (stamp.getStampid() != null) {
					paramStamp.put("STAMP_ID", stamp.getStampid());
				}
				if (stamp.getNameen() != null) {
					paramStamp.put("STAMP_NAME", stamp.getNameen());
				}
				EventLoger.logEvent("RECEIVED_STAMP", paramStamp);
				
				showKeeweeTreasureStampDialog(stamp, memProgram, zoneID);
			} else if (intent.getAction().equals("com.fenbetec.elementsent.keewee.coupon")) {
				// handle coupon
				ArrayList<KeeweeCoupon> couponLists = (ArrayList<KeeweeCoupon>) intent
						.getSerializableExtra("keewee coupon list object key");
				// These extras are used without null checks: the list must be non-null and
				// non-empty and the program non-null, or the logging below or
				// showKeeWeeCouponDialog throws.
				MemberManager.MEMBER_PROGRAM memProgram = (MemberManager.MEMBER_PROGRAM) intent
						.getSerializableExtra("keewee member type");
				String couponProgram = intent
						.getStringExtra("keewee coupon program code object key");
				
				Logger.Rlog().d( "kmsg:) couponLists size" + couponLists.size());
				Logger.Rlog().d( "kmsg:) memProgram" + memProgram.name());

				showKeeWeeCouponDialog(couponLists, memProgram);
			} else if (intent.getAction().equals("com.fenbetec.elementsent.keewee.empty")) {
				// Nothing is cleared for this action; it is only logged.
				Logger.Rlog().e( "Empty keewee result clear treasure hunt stamp dialog");
			} else if (intent.getAction().equals("com.fenbetec.elementsent.keewee.outzone")) {
				// clear stamp dialog
				Logger.Rlog().e( "Main outzone clear all dialog");
				DialogManager.clearAllKeeweeStampDialog(getSupportFragmentManager());
			} else if (intent.getAction().equals("com.fenbetec.elementsent.update.logoutuser")) {
				// kick out when logged in elsewhere
				BaseActivity.this.showLoginErrorMsg(19);

			}
		}
	};

	/**
	 * Ids the current layout lacks leave the matching field null.
	 */
	protected void findHeaderView() {
		btnLeft = (ImageView) findViewById(R.id.btn_left);
		btnRight = (ImageView) findViewById(R.id.btn_right);
		btnRightText = (TextView) findViewById(R.id.btn_right_text);
		rlUnreadCount = (RelativeLayout) findViewById(R.id.header_view_for_unread);
		viewRightforClick = findViewById(R.id.viewRightforClick);
		tvHeaderTitle = (TextView) findViewById(R.id.header_title);
		btnFilter = (ImageView) findViewById(R.id.btn_filter);
		btnFilterBadge = (ImageView)findViewById(R.id.header_view_for_filter);
	}

	/**
	 * Shows the TnC dialog once per activity when not yet agreed; an update prompt tagged notice
	 * is dismissed first and checkVersion re-runs afterwards, so the update prompt is shown again
	 * behind the TnC flow.
	 */
	protected synchronized void askTnC(String contentOverride, final Callback onConfirm) {
		if (!PreferenceUtil2.isTncAgreed(this)&&!tncShown) {
			NoticeConfirmDialog dialog = (NoticeConfirmDialog) getSupportFragmentManager().findFragmentByTag("notice");
			boolean shouldCheckVersion = false;
			// The notice dialog is only dismissed when one of the update flags says it is an
			// update prompt.
			if (dialog != null && (isSoftUpdateShown() || isForceUpdateShown())) {
				dialog.dismiss();
				isSoftUpdateShown = false;
				isForceUpdateShown = false;
				shouldCheckVersion = true;
			}
			// When finishing, the update flags are already cleared but nothing is shown and
			// checkVersion does not re-run.
			if (this.isFinishing()) {
				return;
			}
			DialogManager.showTncDialog(getSupportFragmentManager(), new IDialogCallback() {
				@Override
				public void negative() {

				}

				@Override
				public void positive() {
					// Agreement is stored as status 1 before the caller's continuation runs.
					PreferenceUtil2.setTncStatus(getBaseContext(), 1);

					// onConfirm must be non-null; it is called with null as its argument.
					onConfirm.execute(null);
					tncShown = false;
				}
			}, contentOverride);

			tncShown = true;
			if (shouldCheckVersion) {
				checkVersion();
			}
		}
	}

	/**
	 * Same flow as the overload above, but a positive answer continues to askPush.
	 */
	protected synchronized void askTnC(String contentOverride) {
		if (!PreferenceUtil2.isTncAgreed(this)&&!tncShown) {
			NoticeConfirmDialog dialog = (NoticeConfirmDialog) getSupportFragmentManager().findFragmentByTag("notice");
			boolean shouldCheckVersion = false;
			if (dialog != null && (isSoftUpdateShown() || isForceUpdateShown())) {
				dialog.dismiss();
				isSoftUpdateShown = false;
				isForceUpdateShown = false;
				shouldCheckVersion = true;
			}
			if (this.isFinishing()) {
				return;
			}

			DialogManager.showTncDialog(getSupportFragmentManager(), new IDialogCallback() {
				@Override
				public void negative() {

				}

				@Override
				public void positive() {
					PreferenceUtil2.setTncStatus(getBaseContext(), 1);
					askPush();
					tncShown = false;
				}
			}, contentOverride);
			tncShown = true;
			if (shouldCheckVersion) {
				checkVersion();
			}
		}
	}

	/**
	 * Asked only while no push choice is stored; either answer moves on to askKeewee, which stores
	 * the push status.
	 */
	protected void askPush() {

		if (PreferenceUtil2.isPushSet(this) == false) {
			Bundle pushArgs = new Bundle();
			pushArgs.putString("message", getString(R.string.msg_ask_push));
			pushArgs.putString("confirmBtn", getString(R.string.allow));
			pushArgs.putString("cancelBtn", getString(R.string.not_allow));

			DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), pushArgs, new IDialogCallback() {

				@Override
				public void positive() {


					askKeewee();
				}

				@Override
				public void negative() {
					
					askKeewee();

				}
			});

		}
	}

	/**
	 * Assigned in askKeewee before initFcmService runs, so registerDevice can read the
	 * registration id from it.
	 */
	private FCMUtils fcm;
	/**
	 * FCMUtils calls registerInServer to send the token to the server; errors are only logged.
	 */
	private FCMUtils.IFcmService iFcmService = new FCMUtils.IFcmService() {
		@Override
		public void registerInServer() {

			registerDevice();
		}

		@Override
		public void onError(int errorCode, String errorMsg) {
			Logger.Rlog().d("errorcode = "+errorCode+" errorMsg = "+errorMsg);
		}
	};

	/**
	 * Records 1 when the server replies with status 0, and 0 for any other status, unparsable JSON
	 * or a network error.
	 */
	private void registerDevice() {
		String registrationId = fcm.getRegistrationId();
		NetworkManager.getInstance().registerDevice(BaseActivity.this, registrationId,
				new Callback<String>() {
					@Override
					public void execute(String response) {
						// Check for response
						try {
							JSONObject jsonObject = new JSONObject(response);
							int status = jsonObject.getInt("status");
							if (status != 0) {
								PreferenceUtil2.setLastRegisterDeviceResult(BaseActivity.this, 0); // fail
							} else {
								PreferenceUtil2.setLastRegisterDeviceResult(BaseActivity.this, 1); // success
							}
						} catch (JSONException e) {
							Logger.Rlog().e(Log.getStackTraceString(e));
							PreferenceUtil2.setLastRegisterDeviceResult(BaseActivity.this, 0); // fail
						}
					}
				}, new Callback<Exception>() {
					@Override
					public void execute(Exception response) {
						PreferenceUtil2.setLastRegisterDeviceResult(BaseActivity.this, 0); // fail
					}
				});
	}

	/**
	 * Asked only while no Keewee choice is stored; each answer stores both the Keewee and push
	 * status, and FCM is initialised in both branches, so device registration happens either way.
	 */
	protected void askKeewee() {
		if (PreferenceUtil2.isKeeweeSet(this) == false) {
			Bundle pushArgs = new Bundle();
			pushArgs.putString("title", getString(R.string.msg_ask_keewee_title));
			pushArgs.putString("message", getString(R.string.msg_ask_keewee));
			pushArgs.putString("confirmBtn", getString(R.string.msg_ask_keewee_yes));
			pushArgs.putString("cancelBtn", getString(R.string.msg_ask_keewee_no));
			DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), pushArgs, new IDialogCallback() {

				@Override
				public void positive() {

					PreferenceUtil2.setKeeweeStatus(getBaseContext(), 1);
					PreferenceUtil2.setPushStatus(getBaseContext(), 1);

					fcm = new FCMUtils(BaseActivity.this, iFcmService);
					fcm.initFcmService();
				}

				@Override
				public void negative() {

					PreferenceUtil2.setKeeweeStatus(getBaseContext(), 0);
					PreferenceUtil2.setPushStatus(getBaseContext(), 0);
					// Clear cache when Keewee off
					PreferenceUtil2.setAllMessageMemberTimestampClearMsg(getBaseContext());
					fcm = new FCMUtils(BaseActivity.this, iFcmService);
					fcm.initFcmService();
				}
			});
		}
	}

	/**
	 * Passing true marks base loading unfinished, so later hideLoading(false) calls leave the
	 * dialog up until hideLoading(true) is called.
	 */
	public void showLoading(boolean setBaseLoadingFinish) {
		Logger.Rlog().d( "showLoading");

		if (setBaseLoadingFinish) {
			baseLoadingFinish = false;
		}
		
		if (mProgressDialog == null) {
			// An existing dialog is reused; hideLoading nulls it, so a new one is built after each
			// dismissal.
			mProgressDialog = new ProgressDialog(this, 0);
		}
		
		mProgressDialog.setMessage(getString(R.string.loading));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		try {
			// Cancelling first stops an earlier timer from making this new dialog cancelable
			// before its own minute has passed.
			cancelAllProgressDialogTimer();
			mProgressDialog.show();
			timer = new Timer();
			// let the user dismiss the loading dialog after one minute
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					try {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.setCancelable(true);
							mProgressDialog.setCanceledOnTouchOutside(true);
						}
					} catch (Exception e) {
						Logger.Rlog().d(TAG, "timer ProgressDialog setCancelable ex");
					}
				}
			}, 60000L);
		} catch (Exception e) {
			Logger.Rlog().d(e.toString());
		}
		
		Logger.Rlog().d( "showLoading end");
	}

	/**
	 * Example: showLoading(true) then hideLoading(false) keeps the dialog, since baseLoadingFinish
	 * is false; hideLoading(true) then sets it true and dismisses it. After showLoading(false),
	 * hideLoading(false) dismisses at once.
	 */
	public void hideLoading(boolean setBaseLoadingFinish) {
		Logger.Rlog().d( "hideLoading");

		if (setBaseLoadingFinish) {
			baseLoadingFinish = true;
		}
		if (mProgressDialog != null && mProgressDialog.isShowing() && baseLoadingFinish) {
			cancelAllProgressDialogTimer();
			try {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				Logger.Rlog().e(e);
			} catch (Exception e) {
				Logger.Rlog().e(e);
			} finally {
				// The field is cleared even if dismiss throws, so the next showLoading builds a
				// fresh dialog.
				mProgressDialog = null;
			}
		}

		Logger.Rlog().d( "hideLoading end");
	}

	/**
	 * Each timer is cancelled inside its own try so a failure on one does not stop the other.
	 */
	private void cancelAllProgressDialogTimer() {
		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {
				Logger.Rlog().d(TAG, "cancel timer ex");
			}
		}
		if (timer2 != null) {
			try {
				timer2.cancel();
			} catch (Exception e) {
				Logger.Rlog().d(TAG, "cancel timer2 ex");
			}
		}
	}

	/**
	 * Hook called after each unread-count request ends, whether it succeeded or failed.
	 */
	protected void onMsgDBUpdated() {
		this.msgListNeedUpdate = true;
	}

	/**
	 * Back asks for confirmation and finishes only on the positive button; subclasses wanting
	 * plain back behavior must override this.
	 */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
		.setMessage(R.string.msg_leave)
		.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int which) {
				finish();
			}
		})
		.setNegativeButton(R.string.cancel, null)
		.show();
	}

	/**
	 * Returns false and shows a plain alert when there is no network; no alert is shown while
	 * finishing, but false is still returned.
	 */
	public boolean checkNetworkOnUIThread() {
		if (!ContextUtil.isNetworkAvailable(this)) {
			if (!this.isFinishing()) {
				Logger.Rlog().d( "Dialog:db:) checkNetworkOnUIThread");
				new AlertDialog.Builder(this)
						.setMessage(R.string.network_error_client)
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface arg0, int which) {
							}
						}).show();
			}

			return false;
		}
		return true;
	}

	/**
	 * Like the overload above, but the no-network case shows the forced retry dialog wired to the
	 * given callback.
	 */
	public boolean checkNetworkOnUIThread(final IDialogCallback callback) {
		if (!ContextUtil.isNetworkAvailable(this)) {
			if (!this.isFinishing()) {
				Logger.Rlog().d( "Dialog db:) checkNetworkOnUIThread");
				showRetryDialogGeneric(getString(R.string.network_error_client), callback);
			}

			return false;
		}
		return true;
	}

	/**
	 * Retry re-checks the network: when connected it shows loading and asks the application to
	 * retry the shop data, otherwise it reopens itself with the no-network message.
	 */
	public void showRetryDialog(final boolean isNoNetwork) {
		if (isRetryDialogShowing) {
			return;
		}
		isRetryDialogShowing = true;
		Logger.Rlog().d( "Dialog: db:) showRetryDialog isNoNetwork:" + isNoNetwork);
		Bundle dialogArgs = new Bundle();
		dialogArgs.putString("message", getString(isNoNetwork ? R.string.network_error_client : R.string.network_error_server));
		dialogArgs.putString("confirmBtn", getString(R.string.btn_retry));

		DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), dialogArgs, new IDialogCallback() {

			@Override
			public void positive() {
				isRetryDialogShowing = false;
				if (ContextUtil.isNetworkAvailable(BaseActivity.this)) {
					showLoading(true);
					// The argument is the inverse of isNoNetwork: a dialog opened for a server
					// error (false) retries with true.
					getApp().retryShopDB(!isNoNetwork);
				} else {
					showRetryDialog(true);
				}
			}

			@Override
			public void negative() {
				isRetryDialogShowing = false;
				// Declining on the main screen switches it to the home tab.
				if (BaseActivity.this instanceof MainActivity) {
					((MainActivity) BaseActivity.this).clickTab(R.id.tabHome);
				}
			}
		});
	}

	/**
	 * No duplicate guard here; the caller's callback runs first, then the main screen switches to
	 * the home tab on decline.
	 */
	public void showTabRetryDialog(final IDialogCallback dialogCallback) {
		Bundle dialogArgs = new Bundle();
		dialogArgs.putString("message", getString(R.string.network_error_client));
		dialogArgs.putString("confirmBtn", getString(R.string.btn_retry));
		DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), dialogArgs, new IDialogCallback() {

			@Override
			public void positive() {
				if (dialogCallback != null) {
					dialogCallback.positive();
				}
			}

			@Override
			public void negative() {
				if (dialogCallback != null) {
					dialogCallback.negative();
				}
				if (BaseActivity.this instanceof MainActivity) {
					((MainActivity) BaseActivity.this).clickTab(R.id.tabHome);
				}
			}
		});
	}
	
	/**
	 * The message is chosen the same way as in showRetryDialog, but the dialog is the forced retry
	 * type with no button labels set here.
	 */
	public void showRetryDialogGeneric(boolean isNoNetwork, IDialogCallback dialogCallback) {
		Logger.Rlog().d("BaseActivity","showRetryDialogGeneric: isNoNetwork = " + isNoNetwork);
		Logger.Rlog().d( "Dialog: db:) showRetryDialog isNoNetwork:" + isNoNetwork);
		Bundle dialogArgs = new Bundle();
		dialogArgs.putString("message",
				getString(isNoNetwork ? R.string.network_error_client : R.string.network_error_server));

		DialogManager.showForceRetryDialog(getSupportFragmentManager(), dialogArgs, dialogCallback);
	}
	
	public void showRetryDialogGeneric(String msg, IDialogCallback dialogCallback) {
		Bundle dialogArgs = new Bundle();
		dialogArgs.putString("message", msg);

		DialogManager.showForceRetryDialog(getSupportFragmentManager(), dialogArgs, dialogCallback);
	}

	public boolean isBaseLoadingFinish() {
		return baseLoadingFinish;
	}

	public void setBaseLoadingFinish(boolean baseLoadingFinish) {
		this.baseLoadingFinish = baseLoadingFinish;
	}

	protected ElementsApplication getApp() {
		return (ElementsApplication) getApplication();
	}

	/**
	 * Uses the first entry of the offer list: en_us picks the English URL, zh_hk the traditional
	 * one and any other code the simplified one. Requires a non-null version and, when the list
	 * exists, at least one entry.
	 */
	public String getMemberOfferUrl() {
		MemberOffer memberOffer;
		if (getApp().getVersion().getEleMemberOfferList() == null) {
			memberOffer = null;
		} else {
			memberOffer = getApp().getVersion().getEleMemberOfferList().get(0);
		}
		String memberOfferUrl = null;
		if (memberOffer != null) {
			String currentLanguageCode = PreferenceUtil2.getLanguage(this);
			memberOfferUrl = "en_us".equals(currentLanguageCode) ? memberOffer.getUrl_eng()
					: "zh_hk".equals(currentLanguageCode) ? memberOffer.getUrl_hant()
							: memberOffer.getUrl_hans();
		}
		return memberOfferUrl;
	}

	/**
	 * Same selection as getMemberOfferUrl, returning the title for the stored language.
	 */
	public String getMemberOfferTitle() {
		MemberOffer memberOffer;
		if (getApp().getVersion().getEleMemberOfferList() == null) {
			memberOffer = null;
		} else {
			memberOffer = getApp().getVersion().getEleMemberOfferList().get(0);
		}
		String title = null;
		if (memberOffer != null) {
			String currentLanguageCode = PreferenceUtil2.getLanguage(this);
			title = "en_us".equals(currentLanguageCode) ? memberOffer.getTitle_eng()
					: "zh_hk".equals(currentLanguageCode) ? memberOffer.getTitle_hant()
							: memberOffer.getTitle_hans();
		}
		return title;
	}

	/**
	 * Any pending login status is shown first; then the installed version name is compared with
	 * the server's minimum version for a forced update and, failing that, with its current version
	 * for an optional one.
	 */
	protected void checkVersion() {
		Integer loginErrorStatus = MemberManager.getHasLoginOflinePromptAndSetFalse();
		if(loginErrorStatus != null){
			// Status -111 becomes a retry dialog only on the main screen while its dining shop tab
			// is current; every other status, or -111 elsewhere, goes to showLoginErrorMsg.
			if(loginErrorStatus == -111 && this instanceof MainActivity && ((MainActivity)this).isCurrentTabIsDinningShop()){
				Logger.Rlog().d( "db:) Base checkVersion showRetryDialog");
				showRetryDialog(true);
			}
			else {
				Logger.Rlog().d( "db:) Base checkVersion showLoginErrorMsg:"+loginErrorStatus);
				showLoginErrorMsg(loginErrorStatus);
			}
		}
		
		Version version = getApp().getVersion();
		// Without version data from the application no update prompt can be decided.
		if (version == null) {
			return;
		}

		// If the package lookup throws, the name stays empty and versionCompare returns false for
		// both checks, so no prompt appears.
		String applicationVersionName = "";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			applicationVersionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}

		// The minimum version is checked first, so a build below both versions gets only the
		// forced prompt.
		if (versionCompare(applicationVersionName, version.getAndroidMinVersion().getNum())) {
			String updateText = version.getAndroidMinVersion().getUpdate_text(PreferenceUtil2.getLanguage(this));

			showAppUpdate(version.getAndroidMinVersion().getGoogle_play_link(), updateText, true);
		} else if (versionCompare(applicationVersionName, version.getAndroidCurrentVersion().getNum())) {
			String updateText = version.getAndroidCurrentVersion().getUpdate_text(PreferenceUtil2.getLanguage(this));

			showAppUpdate(version.getAndroidCurrentVersion().getGoogle_play_link(), updateText, false);
		}
	}

	/**
	 * Returns true when the server version is newer. Example: local 2.10 against server 2.9
	 * returns false at the second part (9 < 10); local 2.3 against 2.3.1 ties twice and then
	 * returns true for the extra part 1. A non-numeric part makes parseInt throw a
	 * NumberFormatException out to the caller.
	 */
	private boolean versionCompare(String localVersion, String serverVersion) {
		if (!localVersion.equals("") && serverVersion != null && !serverVersion.equals("")) {
			String[] vals1 = localVersion.split("\\.");
			String[] vals2 = serverVersion.split("\\.");
			int i = 0;
			// compare the parts both versions have; the first differing part decides
			while (i < vals1.length && i < vals2.length) {
				if (Integer.parseInt(vals2[i]) > Integer.parseInt(vals1[i])) {
					return true;
				} else if (Integer.parseInt(vals2[i]) < Integer.parseInt(vals1[i])) {
					return false;
				}
				i++;
			}
			// server version is newer if any of its extra parts is non-zero
			if (vals2.length > vals1.length) {
				for (int i1 = i; i1 < vals2.length; i1++) {
					if (Integer.parseInt(vals2[i1]) > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The extra asks RewardsActivity to open on the gift coupons.
	 */
	public void goToMyGift() {
		Intent intent = new Intent();
		intent.setClass(this, RewardsActivity.class);
		intent.putExtra("INTNET_KEY_GO_MYGIFT_COUPON", true);
		this.startActivity(intent);
	}

	/**
	 * A coupon dialog for the same Keewee session, taken from the first coupon, is dismissed and
	 * replaced; couponLists must be non-empty. Positive clears all dialogs and opens the gifts
	 * screen, switching member program first when it differs from the coupon's.
	 */
	public void showKeeWeeCouponDialog(final ArrayList<KeeweeCoupon> couponLists, final MemberManager.MEMBER_PROGRAM memProgram) {
		KeeweeCouponDialog dialog = (KeeweeCouponDialog) getSupportFragmentManager()
				.findFragmentByTag("keewee_coupon_" + couponLists.get(0).getKeeweesessionid());
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		Bundle pushArgs = new Bundle();
		pushArgs.putSerializable("coupon_list", couponLists);
		pushArgs.putSerializable("member_type", memProgram);
		DialogManager.showKeeweeCouponDialog(getSupportFragmentManager(), pushArgs, new IDialogCallback() {

			@Override
			public void positive() {
				DialogManager.clearAllDialog(getSupportFragmentManager(), BaseActivity.this);
				if (MemberManager.getCurrentMemProgram(BaseActivity.this) == memProgram) {
					goToMyGift();
				} else {
					if (BaseActivity.this instanceof MainActivity) {
						((MainActivity) BaseActivity.this).switchFragmentForMemberProgramForKeeWeeCoupon();
						goToMyGift();
					} else {
						// Outside the main screen, the task is cleared and MainActivity restarted
						// with an extra asking it to switch program, and this activity finishes.
						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.putExtra("INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_KEEWEE_COUPON", true);
						BaseActivity.this.startActivity(intent);
						finish();
					}

				}
			}

			@Override
			public void negative() {
			}
		});

	}

	/**
	 * A dialog already shown for the same message id is dismissed before the new one, so one
	 * message never has two dialogs; both buttons do nothing here.
	 */
	public void showKeeweeDialog(boolean isKeeweeHTML, String msgId, MemberManager.MEMBER_PROGRAM memProgram) {
		onBeforeKeeweeDialogShow();
		Logger.Rlog().d("kMsgRecordId " + msgId);
		final KeeweeMessageDialog dialog = (KeeweeMessageDialog) getSupportFragmentManager()
				.findFragmentByTag("keewee" + msgId);
		if (dialog != null) {
			dialog.dismiss();
		}

		Bundle pushArgs = new Bundle();
		pushArgs.putString("msgId", msgId);
		pushArgs.putSerializable("member_type", memProgram);
		DialogManager.showKeeweeDialog(isKeeweeHTML, getSupportFragmentManager(), pushArgs, new IDialogCallback() {

			@Override
			public void positive() {
			}

			@Override
			public void negative() {
			}
		});
	}

	/**
	 * Hook run before either Keewee message or stamp dialog is shown.
	 */
	protected void onBeforeKeeweeDialogShow() {
	}
	public void showLoginErrorMsg(int status){
		showLoginErrorMsg(status, false);
	}
	/**
	 * Maps the status to a string resource and shows a confirm-only dialog; confirming logs out
	 * unless the message is a network error and forceLogout is false.
	 */
	public void showLoginErrorMsg(final int status, final boolean forceLogout) {
		final int resId = MemberManager.getLoginErrMsgResId(status);
		String msg = null;

		msg = getString(resId);
		Logger.Rlog().d("Dialog db:) INTENT_ACTION_UPDATE_MSG: showLoginErrorMsg status:"+msg);
		showConfirmDialog(msg, new IDialogCallback() {

			@Override
			public void positive() {
				// Example: status mapped to network_error_server with forceLogout false keeps the
				// user logged in; the same status with forceLogout true logs out.
				if (forceLogout || !(resId == R.string.network_error_server || resId == R.string.network_error_client)){
					logoutUserAndGoWelcomePage();
				}
			}

			@Override
			public void negative() {}
		});
	}
	public void logoutUserAndGoWelcomePage() {
		logoutUserAndGoWelcomePage(false);
	}
	/**
	 * Login preferences are cleared and Keewee restarted for every caller; on TncActivity nothing
	 * further happens, elsewhere the program becomes NON_MEMBER and MainActivity restarts in a
	 * cleared task.
	 */
	public void logoutUserAndGoWelcomePage(boolean showLogoutMsg) {
		MemberManager.clearMemberLoginPreference(this);
		getApp().restartKeewee();
		
		if (this instanceof TncActivity) {
			return;
		}
		PreferenceUtil2.setMemberProgram(this, MemberManager.MEMBER_PROGRAM.NON_MEMBER);
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("INTENT_KEY_SHOW_PASSCODE_FORCE_LOGOUT_MESSAGE", showLogoutMsg);
		this.startActivity(intent);
	}
	
	/**
	 * Synchronized with askTnC on this activity; a forced prompt has yes and no buttons, an
	 * optional one only yes, and each kind is shown at most once until its flag is cleared.
	 */
	protected synchronized void showAppUpdate(final String link, String msg, final boolean forceUpdate) {
		Bundle pushArgs = new Bundle();
		pushArgs.putString("message", msg);
		if (forceUpdate) {
			if (isForceUpdateShown) {
				return;
			}
			isForceUpdateShown = true;
			pushArgs.putString("confirmBtn", getString(R.string.force_update_yes));
			pushArgs.putString("cancelBtn", getString(R.string.force_update_no));
		} else {
			if (isSoftUpdateShown) {
				return;
			}
			isSoftUpdateShown = true;
			pushArgs.putString("confirmBtn", getString(R.string.soft_update_yes));
		}
		// A finishing activity returns here with its flag already set, so no further prompt of
		// that kind appears in this instance.
		if (this.isFinishing()) {
			return;
		}
		DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), pushArgs, new IDialogCallback() {

			@Override
			public void positive() {

				EventLoger.logEvent("GO_TO_APP_UDPATE", null);

				// A fixed store page is used when the server gives no link.
				String url = "https://play.google.com/";
				if (!TextUtils.isEmpty(link)) {
					url = link;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				if (forceUpdate) {
					isForceUpdateShown = false;
					// Both buttons of a forced prompt end the process with System.exit, so the app
					// cannot be used without updating.
					System.exit(0);
				} else {
					isSoftUpdateShown = false;
				}
			}

			@Override
			public void negative() {
				if (forceUpdate) {
					isForceUpdateShown = false;
					System.exit(0);
				} else {
					isSoftUpdateShown = false;
				}
			}
		});
	}

	/**
	 * A dialog of the same class is removed first, since the class's simple name is used as the
	 * tag; the transaction is added to the back stack and committed by show.
	 */
	public void showDialog(DialogFragment df) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(df.getClass().getSimpleName());
		if (prev != null) {
			transaction.remove(prev);
		}
		transaction.addToBackStack(null);
		df.show(transaction, df.getClass().getSimpleName());
	}

	/**
	 * The new screen opens through the blurred transition, which starts asynchronously, while this
	 * activity finishes at once.
	 */
	public void goChangePwd() {
		Intent intent = new Intent();
		intent.setClass(this, ChangePasswordActivity.class);
		startActivityTransition(intent);
		this.finish();
	}

	protected void hideKeyboard(EditText et) {
		InputMethodManager inputmethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmethod.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	protected void showConfirmDialog(String msg) {
		showConfirmDialog(msg, new IDialogCallback() {

			@Override
			public void positive() {
				// do nothing
			}

			@Override
			public void negative() {

			}
		});
	}

	/**
	 * A null message falls back to the server error text; needBtnNo false asks the dialog for a
	 * single button.
	 */
	protected void showConfirmDialog(String msg, IDialogCallback callback) {
		Bundle dialogArgs = new Bundle();
		dialogArgs.putString("message", msg == null ? getString(R.string.network_error_server) : msg);
		dialogArgs.putBoolean("needBtnNo", false);
		DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), dialogArgs, callback);
	}

	/**
	 * Same labels as showTabRetryDialog, but the caller's callback is passed straight through with
	 * no tab switch.
	 */
	public void showNoNetworkRetryDialog(IDialogCallback dialogCallback) {
		Bundle dialogArgs = new Bundle();
		dialogArgs.putString("message", getString(R.string.network_error_client));
		dialogArgs.putString("confirmBtn", getString(R.string.btn_retry));

		DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), dialogArgs, dialogCallback);
	}
	
	/**
	 * The later setPositiveButton calls replace the one set in the chain: with hasRetry the retry
	 * action stays, without it the positive button becomes a plain confirm and the cancel button
	 * remains.
	 */
	public void showUpdateMsgStatusFail(boolean isNoNetwork, boolean hasRetry) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setMessage(isNoNetwork ? R.string.network_error_client : R.string.network_error_server)
				.setPositiveButton(R.string.btn_retry, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int which) {
						// Retry reloads the list or resends the read status, depending on which
						// message screen this is; other screens do nothing.
						if (BaseActivity.this instanceof MessageListActivity) {
							((MessageListActivity) BaseActivity.this).getMessageListData();
						} else if (BaseActivity.this instanceof MessageDetailActivity) {
							((MessageDetailActivity) BaseActivity.this).updateReadStatus();
						} else if (BaseActivity.this instanceof MessageDetailKeeweeActivity) {
							((MessageDetailKeeweeActivity) BaseActivity.this).updateReadStatus();
						} else if (BaseActivity.this instanceof MessageDetailWebviewActivity) {
							((MessageDetailWebviewActivity) BaseActivity.this).updateReadStatus();
						} 
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int which) {
					}
				});

		if (hasRetry) {
			builder.setPositiveButton(R.string.btn_retry, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface arg0, int which) {
							if (BaseActivity.this instanceof MessageListActivity) {
								((MessageListActivity) BaseActivity.this).getMessageListData();
							} else if (BaseActivity.this instanceof MessageDetailActivity) {
								((MessageDetailActivity) BaseActivity.this).updateReadStatus();
							} else if (BaseActivity.this instanceof MessageDetailKeeweeActivity) {
								((MessageDetailKeeweeActivity) BaseActivity.this).updateReadStatus();
							} else if (BaseActivity.this instanceof MessageDetailWebviewActivity) {
								((MessageDetailWebviewActivity) BaseActivity.this).updateReadStatus();
							}
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface arg0, int which) {
						}
					});
		} else {
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
				@Override
					public void onClick(DialogInterface arg0, int which) {
					}
				});
		}
		builder.show();
	}

	/**
	 * When a treasure stamp dialog is already shown, the new one is built after a 1500 ms
	 * non-cancelable loading dialog instead of straight away.
	 */
	public void showKeeweeTreasureStampDialog(final ElementsStamp stamp,
			final MemberManager.MEMBER_PROGRAM stampcardMemProgram, String zoneID) {
		onBeforeKeeweeDialogShow();
		Logger.Rlog().d( "kStampRecord " + stamp.toString());
		Fragment prev = getSupportFragmentManager().findFragmentByTag(TreasureHuntStampDialog.class.getSimpleName());
		boolean hasTreasureHuntStampDialog = prev != null ? true : false;

		if (hasTreasureHuntStampDialog) {
			// wait briefly before replacing a stamp dialog that is already shown
			final ProgressDialog stampProgressDialog = new ProgressDialog(this, 0);

			stampProgressDialog.setMessage(getString(R.string.loading));
			stampProgressDialog.setCancelable(false);
			stampProgressDialog.setCanceledOnTouchOutside(false);
			stampProgressDialog.show();

			final Timer stampKeeweetTimer = new Timer();

			// The Handler binds to the calling thread's looper; the broadcast receiver calls this
			// on the main thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					stampProgressDialog.dismiss();
					stampKeeweetTimer.cancel();
					constructKeeweeStampDialog(stamp, stampcardMemProgram, zoneID);
				}
			}, 1500);
		} else {
			constructKeeweeStampDialog(stamp, stampcardMemProgram, zoneID);
		}

	}

	/**
	 * Decline saves the stamp in TreasureHuntManager and updates the member info screen; accept
	 * clears the saved stamp and opens the stamp card, switching member program first when the
	 * stamp belongs to another one.
	 */
	private void constructKeeweeStampDialog(ElementsStamp stamp, MemberManager.MEMBER_PROGRAM stampcardMemProgram,
			String zoneID) {
		Bundle stampArgs = new Bundle();
		stampArgs.putSerializable("stamp_object", stamp);
		stampArgs.putSerializable("member_type", stampcardMemProgram);
		stampArgs.putString("zone_id", zoneID);
		DialogManager.showKeeweeTreasureStampDialog(getSupportFragmentManager(), stampArgs, stamp.getStampid(), new IDialogCallback() {
			@Override
			public void negative() {
				TreasureHuntManager.getInstance().setSavedStamp(new SavedStamp(stamp, zoneID, stampcardMemProgram));

				boolean isFoe = MemberManager.getCurrentMemProgram(BaseActivity.this) == MemberManager.MEMBER_PROGRAM.FOE;
				String tag = isFoe ? MemberInfoFoeFragment.class.getSimpleName() : MemberInfoFragment.class.getSimpleName();
				// The fragment tag follows the current program, and the stamp image is set only
				// when the fragment found is a MemberInfoFragment.
				Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
				if (prev instanceof MemberInfoFragment) {
					((MemberInfoFragment) prev).setUpStampImage(new SavedStamp(stamp, zoneID, stampcardMemProgram));
				}
			}

			@Override
			public void positive() {
				TreasureHuntManager.getInstance().setSavedStamp(null);

				if (MemberManager.getCurrentMemProgram(BaseActivity.this) == stampcardMemProgram) {
					getTreasureStampFromAPICall();
				} else {
					if (BaseActivity.this instanceof MainActivity) {
						((MainActivity) BaseActivity.this).switchMemprogramAndOpenStampCard();
					} else {
						// Outside the main screen, MainActivity restarts in a cleared task with an
						// extra asking it to switch program for the stamp, and this activity
						// finishes.
						Intent intent = new Intent(BaseActivity.this,MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.putExtra("INTENT_KEY_NEED_SWITCH_MEMPROGRAM_FOR_COLLECT_STAMP", true);
						startActivity(intent);
						BaseActivity.this.finish();
					}
				}
			}
		});
	}
	
	/**
	 * commitAllowingStateLoss lets the replace go through after state has been saved instead of
	 * throwing; the tag names only the back stack entry, not the fragment.
	 */
	public void goFragmentTo(Fragment fragment,boolean addToBackStack,String tag) {
		Logger.Rlog().d( "it is isFinishing()? "+isFinishing());
		if(!isFinishing()){
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if(addToBackStack){
				transaction.addToBackStack(tag);
			}
			transaction.replace(R.id.content_container, fragment);
			transaction.commitAllowingStateLoss();
		}
	}
	
	/**
	 * FOE members get the FOE offer text, club members the server offer title, and guests or other
	 * programs the about-us text.
	 */
	public void updateOfferTitle(TextView tv){
		MemberManager.MEMBER_PROGRAM program = null;
		if (MemberManager.isLogined()) {
			program = MemberManager.getCurrentMemProgram(BaseActivity.this);
		}
		String txtMember = program != null && program == MemberManager.MEMBER_PROGRAM.FOE 
				? getString(R.string.member_offer_foe) 
						: program != null && program == MemberManager.MEMBER_PROGRAM.ELE_CLUB 
						? getMemberOfferTitle() : getString(R.string.about_mall_about_us);
				tv.setText(txtMember);
	}

	/**
	 * Four callbacks: success opens the first stamp card, the second error callback forces logout,
	 * the third shows the server message, and an exception shows the server error text.
	 */
	public void getTreasureStampFromAPICall() {
		NetworkManager.getInstance().getTreasureStampCard(BaseActivity.this, new Callback<TreasureStampCardResult>() {
			@Override
			public void execute(TreasureStampCardResult response) {

				// Check for response
				if (response == null) {
					Logger.Rlog().e("initTreasureStampFromAPICall response == null");
					return;
				}

				if (!"0".equals(response.getStatus())) { // handle error cases
					Logger.Rlog().e( "initTreasureStampFromAPICall failed, status code: " + response.getStatus());
					return;
				}

				// A status 0 reply without stamp cards ends silently, with no dialog.
				if (response.getStampCardsList() == null ||response.getStampCardsList().size() < 1) {
					return;
				}
				// The treasure hunt screen updates its card in place instead of opening another
				// copy of itself.
				if (BaseActivity.this instanceof TreasureHuntActivity) {
					((TreasureHuntActivity) BaseActivity.this).setStampCard(response.getStampCardsList().get(0));
					((TreasureHuntActivity) BaseActivity.this).updateStampComponents();
				} else {
					goStampCard(response.getStampCardsList().get(0));
				}

			}
		}, new Callback<APIResult>() {
			@Override
			public void execute(APIResult response) {
				// Status 19 with forceLogout true logs the user out when the dialog is confirmed,
				// whatever message the status maps to.
				showLoginErrorMsg(19, true);
				hideLoading(false);
			}
		}, new Callback<APIResult>() {
			@Override
			public void execute(APIResult response) {

				hideLoading(false);
				// Error code 31 closes this activity once its message is confirmed; other codes
				// only show the message.
				if (response.getErrorCode().equals("31")) {
					showConfirmDialog(response.getErrorMsg(), new IDialogCallback() {

						@Override
						public void positive() {
							BaseActivity.this.finish();
						}

						@Override
						public void negative() {

						}
					});
				} else {
					showConfirmDialog(response.getErrorMsg());
				}
			}
		}, new Callback<Exception>() {

			@Override
			public void execute(Exception response) {
				showConfirmDialog(getString(R.string.network_error_server));
				hideLoading(false);
			}
		});
	}

	public void goStampCard(StampCard stampCard){
		Intent intent = new Intent();
		intent.setClass(this, TreasureHuntActivity.class);
		intent.putExtra("INTENT_STAMP_CARD", stampCard);
		startActivity(intent);
	}
	
	public void startActivityTransition(final Intent intent) {
		startActivityTransition(BaseActivity.this, intent);
	}
	public void startActivityForResultTransition(final Intent intent, final int requestCode) {
		startActivityForResultTransition(BaseActivity.this, intent, requestCode);
	}
	
	/**
	 * The background is blurred first and the activity starts only from the blur callback, so the
	 * caller returns before the new activity starts.
	 */
	public static void startActivityTransition(final Activity activity, final Intent intent) {
		BlurBehind.getInstance().execute(activity, new BlurBehind.OnBlurCompleteListener() {
			@Override
			public void onBlurComplete() {
				Pair<View, String>[] pairs = TransitionHelper.createSafeTransitionParticipants(activity, true);
				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs);
				activity.startActivity(intent, options.toBundle());
			}
		});
	}
	
	/**
	 * The caller's listener runs inside the blur callback, before the new activity starts.
	 */
	public static void startActivityTransition(final Activity activity, final Intent intent, final BlurBehind.OnBlurCompleteListener listener) {
		BlurBehind.getInstance().execute(activity, new BlurBehind.OnBlurCompleteListener() {
			@Override
			public void onBlurComplete() {
				if (listener != null) {
					listener.onBlurComplete();
				}
				
				Pair<View, String>[] pairs = TransitionHelper.createSafeTransitionParticipants(activity, true);
				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs);
				activity.startActivity(intent, options.toBundle());
			}
		});
	}
	
	/**
	 * Starts the scene transition at once, with no blur step.
	 */
	public static void startActivityTransitionWithOutBlurBackground(final Activity activity, final Intent intent) {
		Pair<View, String>[] pairs = TransitionHelper.createSafeTransitionParticipants(activity, true);
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs);
		activity.startActivity(intent, options.toBundle());
	}
	
	/**
	 * Same blur-then-start flow, delivering the result to the given activity under requestCode.
	 */
	public static void startActivityForResultTransition(final Activity activity, final Intent intent, final int requestCode) {
		BlurBehind.getInstance().execute(activity, new BlurBehind.OnBlurCompleteListener() {
			@Override
			public void onBlurComplete() {
				Pair<View, String>[] pairs = TransitionHelper.createSafeTransitionParticipants(activity, true);
				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs);
				activity.startActivityForResult(intent, requestCode, options.toBundle());
			}
		});
	}

	/**
	 * Needs findHeaderView to have run first; the icon is sized to 30 dp and opens the profile
	 * screen from the given context.
	 */
	public void setRightBtnProfile(final Context context){
		btnRight.setImageResource(StyleManager.getProfileIcon(this));
		btnRight.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) btnRight.getLayoutParams();
		param.width = ActivityUtil.dpToPx(this, 30);
		param.height = ActivityUtil.dpToPx(this, 30);
		btnRight.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				Intent intent = new Intent(context, UserProfileActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * A null listener hides the filter button and removes its click handler; a non-null one shows
	 * it and installs the listener.
	 */
	public void setFilterBtn(final Context context, OnSingleClickListener onClickListener){
		if(onClickListener == null){
			btnFilter.setVisibility(View.GONE);
			btnFilter.setOnClickListener(null);
		} else {
			btnFilter.setVisibility(View.VISIBLE);
			btnFilter.setOnClickListener(onClickListener);
		}
		

	}
	
	/**
	 * Opening slides from toY back to fromY and closing from fromY to toY, over 300 ms, with
	 * fillAfter keeping the end position. Example: fromY 0 and toY 500 open by sliding up from 500
	 * to 0.
	 */
	public void playTNCAanimation(final View view, boolean isOpen, int fromY, int toY, Animation.AnimationListener animListener){
		if(isOpen){
			TranslateAnimation anim_in = new TranslateAnimation(0,0,toY,fromY);
			anim_in.setDuration(300);
			anim_in.setFillAfter(true);
			anim_in.setAnimationListener(animListener);
			view.startAnimation(anim_in);
		} else {
			TranslateAnimation anim_out = new TranslateAnimation(0,0,fromY,toY);
			anim_out.setDuration(300);
			anim_out.setFillAfter(true);
			anim_out.setAnimationListener(animListener);
			view.startAnimation(anim_out);
		}
	}

}
