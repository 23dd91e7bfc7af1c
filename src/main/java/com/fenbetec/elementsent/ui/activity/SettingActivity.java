/*
 * Drives the settings screen: language choice, the push-notification and fingerprint-login
 * switches, the version label, and links to terms, tutorials, rewards, promotion code and contact
 * pages. findViews looks up the views, including those inside a separately inflated language
 * popup, and sets the initial tick and login-dependent rows; bindEvents uses those fields to
 * attach handlers and hide rows by member program. A language pick flows from defaultOnSingleClick
 * into changeLang, which stores the code, swaps the locale, re-runs FCM setup and relabels the
 * screen. FCM setup calls back into registerDevice, whose stored success flag initValues reads to
 * decide whether setup must run again.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.fcm.FCMUtils;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.view.CustomPopupWindow;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.ApiManager;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.aflak.libraries.callback.FingerprintDialogCallback;
import me.aflak.libraries.dialog.FingerprintDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseMemberActivity {
	
	private TextView tvVersion, tvLang, labLanguage, tvContactUs, tvPN, tvEgvFaceId, tvPromotionCode;
	private TextView tvEN, tvTC, tvSC;
	private ImageView ivTickEN, ivTickTC, ivTickSC, ivArrowTut;
	private TextView tvTOU, tvTut, tvEarnTOU, tvELETOU, tvFOETOU, tvReward, tvOffer;
	private View tvProgramDetail;
	private RelativeLayout rl;
	/**
	 * Inflated from its own layout with no parent, so the language rows and ticks live here rather
	 * than in the activity's hierarchy; the window that shows it is only created later, in
	 * showLangPopup.
	 */
	private View languagePopupView;
	private CustomPopupWindow languagePopupWindow;
	private View ivArrowReward, viewDiv7;
	private View ivArrowProgramDetail, viewDiv8;

	private ImageView tbPushN, tbEgvFaceId;
	/**
	 * isTbPushOn mirrors the push switch image and is set only through clickTbPushN; isEgvFaceIdOn
	 * mirrors the stored fingerprint-login flag and is loaded in bindEvents.
	 */
	private boolean isTbPushOn = false, isEgvFaceIdOn= false;

	private View viewDiv3, viewDiv5;
	private View viewDiv4, viewDiv6;
	private ImageView eleArrow, foeArrow, earnArrow, promotionCodeArrow;

	private FCMUtils fcm;
	/**
	 * Callback handed to every FCMUtils created here: a successful token setup triggers backend
	 * registration through registerDevice, while errors are only logged.
	 */
	private FCMUtils.IFcmService iFcmService = new FCMUtils.IFcmService() {

		@Override
		public void registerInServer() {
			registerDevice();
		}

		@Override
		public void onError(int errorcode, String errorMsg) {
			Logger.Rlog().d("errorcode = " + errorcode + " errorMsg = " + errorMsg);
		}
	};

	/**
	 * One listener shared by several rows; defaultOnSingleClick tells them apart by comparing the
	 * clicked view against the fields.
	 */
	OnSingleClickListener mOnSingleClickListener;
	private ImageView imgMemberBackground;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void findViews() {
		findHeaderView();

		rl = (RelativeLayout) this.findViewById(R.id.rl);

		// Popup Windows
		languagePopupView = LayoutInflater.from(this).inflate(R.layout.view_language_popup, null);

		labLanguage = (TextView) this.findViewById(R.id.labLanguage);
		tvLang = (TextView) this.findViewById(R.id.tvLang);
		// These lookups must go through languagePopupView, because the popup content is not
		// attached to the activity's layout and the activity's own findViewById would not find
		// them.
		tvEN = (TextView) languagePopupView.findViewById(R.id.tvEN);
		tvTC = (TextView) languagePopupView.findViewById(R.id.tvTC);
		tvSC = (TextView) languagePopupView.findViewById(R.id.tvSC);
		ivTickEN = (ImageView) languagePopupView.findViewById(R.id.ivTickEN);
		ivTickTC = (ImageView) languagePopupView.findViewById(R.id.ivTickTC);
		ivTickSC = (ImageView) languagePopupView.findViewById(R.id.ivTickSC);
		tvContactUs = (TextView) this.findViewById(R.id.tvContactUs);
		tvPN = (TextView) this.findViewById(R.id.tvPN);
		tvEgvFaceId = (TextView) this.findViewById(R.id.tvEgvFaceId);
		tbPushN = (ImageView) this.findViewById(R.id.tbPN);
		tbEgvFaceId = (ImageView) this.findViewById(R.id.tbEgvFaceId);
		tvPromotionCode = (TextView) this.findViewById(R.id.tvPromotionCode);
		tvTOU = (TextView) this.findViewById(R.id.tvTOU);
		tvTut = (TextView) this.findViewById(R.id.tvTut);
		tvReward = (TextView) this.findViewById(R.id.tvReward);
		ivArrowReward = findViewById(R.id.ivArrowReward);
		viewDiv7 = findViewById(R.id.viewDiv7);
		
		tvProgramDetail = findViewById(R.id.tvProgramDetail);
		ivArrowProgramDetail = findViewById(R.id.ivArrowProgramDetail);
		viewDiv8 = findViewById(R.id.viewDiv8);
		
		ivArrowTut = (ImageView) this.findViewById(R.id.ivArrowTut);
		viewDiv4 = findViewById(R.id.viewDiv4);
		viewDiv3 = findViewById(R.id.viewDiv3);

		// header
		tvHeaderTitle.setText(R.string.settings);
		tvHeaderTitle.setTextColor(ContextCompat.getColor(this, StyleManager.getTitleColorResId(this)));
		btnLeft.setImageResource(StyleManager.getBackIcon(this));
		btnLeft.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});

		// setting
		tvVersion = (TextView) this.findViewById(R.id.tvVersion);
		setupVersion();
		tvVersion.setOnLongClickListener(versionLongClickListener);
		
		// check lang
		String lang = PreferenceUtil2.getLanguage(this);
		// Maps the stored code to a tick index: "en_us" gives 0, "zh_cn" gives 2, and any other
		// value, including "zh_hk", gives 1; the stored language must be non-null because equals
		// is called on it.
		if (lang.equals("en_us")) {
			setTick(0);
		} else if (lang.equals("zh_cn")) {
			setTick(2);
		} else {
			setTick(1);
		}

		viewDiv5 = findViewById(R.id.viewDiv5);
		viewDiv6 = findViewById(R.id.viewDiv6);
		tvELETOU = (TextView) this.findViewById(R.id.tvELETOU);
		tvFOETOU = (TextView) this.findViewById(R.id.tvFOETOU);
		tvEarnTOU = (TextView) this.findViewById(R.id.tvTutEarn);
		eleArrow = (ImageView) this.findViewById(R.id.imageViewEleArrow);
		foeArrow = (ImageView) this.findViewById(R.id.imageViewFoeArrow);
		earnArrow = (ImageView) this.findViewById(R.id.ivArrowTutEarn);
		promotionCodeArrow = (ImageView) this.findViewById(R.id.ivArrowPromotionCode);
		tvOffer = (TextView) this.findViewById(R.id.tvOffer);
		imgMemberBackground = (ImageView) this.findViewById(R.id.imgMemberBackground);

		updateOfferTitle(tvReward);
		
		// Logged-out users lose the fingerprint and promotion-code rows; for logged-in users only
		// the fingerprint views are set visible, so the promotion-code row keeps whatever
		// visibility the layout gives it.
		if(MemberManager.isLogined()){
			tvEgvFaceId.setVisibility(View.VISIBLE);
			tbEgvFaceId.setVisibility(View.VISIBLE);
		}
		else{
			tvEgvFaceId.setVisibility(View.GONE);
			tbEgvFaceId.setVisibility(View.GONE);
			tvPromotionCode.setVisibility(View.GONE);
			promotionCodeArrow.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initValues() {
		// Setup only runs when the last backend registration did not succeed; registerDevice
		// records that result, so after one success later visits skip FCM setup here.
		if(!PreferenceUtil2.isLastRegisterDeviceSuccess(this)){
			Logger.Rlog().d("gcm.initGcmService()");
			fcm = new FCMUtils(SettingActivity.this, iFcmService);
			fcm.initFcmService();
		}
	}

	/**
	 * Builds the label as the localized version word plus versionName; for a non-empty environment
	 * other than "prod" it appends the environment in brackets and a fixed suffix, e.g.
	 * versionName "3.1" with environment "uat" gives "<version> 3.1 (uat) " plus that suffix.
	 * updateUI calls it again so the version word follows a locale change.
	 */
	private void setupVersion() {
		try {
			String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			String enviorment = ApiManager.getEnviorment();
			String appUpdateDate = "21/06/2024";
			if(!TextUtils.isEmpty(enviorment) && !enviorment.equals("prod"))
				appVersion += " (" + enviorment + ") " + appUpdateDate;
			else appVersion += "";
			String version = getString(R.string.version) + " " + appVersion;
			tvVersion.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails the label simply keeps its previous text.
			Logger.Rlog().e(Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Long-pressing the version shows the FCM registration id with a Copy button. It creates
	 * FCMUtils without running initFcmService, so only an id already held is shown; returning
	 * false leaves the long click unconsumed when there is none.
	 */
	private View.OnLongClickListener versionLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if(fcm == null)
				fcm = new FCMUtils(SettingActivity.this, iFcmService);
			
			if(fcm != null && !TextUtils.isEmpty(fcm.getRegistrationId())){
				
				// Held in a final local so the dialog's Copy listener can capture it.
				final String token = fcm.getRegistrationId();
				Logger.Rlog().i("show Token :" + token);
				
				new AlertDialog.Builder(SettingActivity.this)
				.setTitle("GCM Registrar Id")
				.setCancelable(true)
				.setMessage(token)
				.setPositiveButton("Confirm", null)
				.setNegativeButton("Copy", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doCopyText(SettingActivity.this, token);
					}
				})
				.show();
				
				return true;
			}
			else{
				Logger.Rlog().i("show Token fail: gcm or RegistrationId = null. gcm: " + fcm);
				return false;
			}
		}
	};

	@SuppressWarnings("deprecation")
	private void doCopyText(Context context, String text){
		int sdk = android.os.Build.VERSION.SDK_INT;
		if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager m =(android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			m.setText(text);
		} else {
			android.content.ClipboardManager m = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);

			android.content.ClipData clip = android.content.ClipData
					.newPlainText("label", text);
			m.setPrimaryClip(clip);
		}
	}

	/**
	 * Index 0 is English, 1 traditional and 2 simplified Chinese: the chosen row gets the check
	 * image and is disabled so it can't be picked again, the other two are enabled, and
	 * labLanguage shows the language name. Any other index changes nothing.
	 */
	private void setTick(int tick) {
		switch (tick) {
		case 0:
			ivTickEN.setImageResource(R.drawable.check);
			ivTickTC.setImageResource(R.drawable.uncheck);
			ivTickSC.setImageResource(R.drawable.uncheck);

			tvEN.setEnabled(false);
			tvTC.setEnabled(true);
			tvSC.setEnabled(true);

			labLanguage.setText(getString(R.string.lang_en));
			break;
		case 1:
			ivTickTC.setImageResource(R.drawable.check);
			ivTickEN.setImageResource(R.drawable.uncheck);
			ivTickSC.setImageResource(R.drawable.uncheck);

			tvEN.setEnabled(true);
			tvTC.setEnabled(false);
			tvSC.setEnabled(true);

			labLanguage.setText(getString(R.string.lang_tc));
			break;
		case 2:
			ivTickSC.setImageResource(R.drawable.check);
			ivTickEN.setImageResource(R.drawable.uncheck);
			ivTickTC.setImageResource(R.drawable.uncheck);

			tvEN.setEnabled(true);
			tvTC.setEnabled(true);
			tvSC.setEnabled(false);

			labLanguage.setText(getString(R.string.lang_sc));
			break;
		}
	}

	/**
	 * Only records the new state and swaps the switch image; persisting the choice and re-running
	 * FCM setup happen in the tbPushN click listener.
	 */
	private void clickTbPushN(boolean isOn) {
		this.isTbPushOn = isOn;

		if (mCurrentShownProgram != null) {
			if (mCurrentShownProgram == MemberManager.MEMBER_PROGRAM.FOE) {
			}
		}

		if (this.isTbPushOn) {
			if (!MemberManager.getCurrentMemProgram(this).equals(MemberManager.MEMBER_PROGRAM.ELE_CLUB))
				MemberManager.getCurrentMemProgram(this).equals(MemberManager.MEMBER_PROGRAM.FOE);
			tbPushN.setImageResource(R.drawable.on);
		} else {
			if (!MemberManager.getCurrentMemProgram(this).equals(MemberManager.MEMBER_PROGRAM.ELE_CLUB))
				MemberManager.getCurrentMemProgram(this).equals(MemberManager.MEMBER_PROGRAM.FOE);
			tbPushN.setImageResource(R.drawable.off);
		}
	}
	

	/**
	 * Without fingerprint support the switch is forced to the dimmed off image and neither the
	 * field nor the stored flag changes. Turning it on requires the fingerprint dialog: the flag
	 * is stored only on success, and both success and cancel open the result screen with an
	 * isSuccess extra and request code 1001. Turning it off is stored at once with no check.
	 */
	private void clickTbEgvFaceId(final boolean isClicked){

		if (checkFingerprintSupport()) {
			if(isClicked){
				// show fingerprint dialog
				FingerprintDialog.initialize(this)
						.title(R.string.passcode_request_use_touch_id)
						.callback(new FingerprintDialogCallback() {
							@Override
							public void onAuthenticationSucceeded() {
								isEgvFaceIdOn = isClicked;
								MemberManager.setEgvFaceIdAuth(SettingActivity.this, isEgvFaceIdOn);
								refreshEgvFaceIdSwitchUI(isEgvFaceIdOn);

								Intent intent = new Intent(SettingActivity.this, SetPasscodeTouchIDSuccessActivity.class);
								intent.putExtra("isSuccess", true);
								startActivityForResultTransition(intent, 1001);
							}

							@Override
							public void onAuthenticationCancel() {
								Intent intent = new Intent(SettingActivity.this, SetPasscodeTouchIDSuccessActivity.class);
								intent.putExtra("isSuccess", false);
								startActivityForResultTransition(intent, 1001);
							}
						}).show();
			}
			else {
				// close immediately
				isEgvFaceIdOn = isClicked;
				MemberManager.setEgvFaceIdAuth(SettingActivity.this, isEgvFaceIdOn);
				refreshEgvFaceIdSwitchUI(isEgvFaceIdOn);
			}
		}else{
			// fingerprint not support
			tbEgvFaceId.setImageResource(R.drawable.off);
			// 128 is about half of the full alpha 255 that refreshEgvFaceIdSwitchUI restores,
			// giving the switch a disabled look.
			tbEgvFaceId.setAlpha(128);
		}
	}
	
	/**
	 * The image follows the isEgvFaceIdOn field rather than the argument, so callers must set that
	 * field first; resetting alpha to 255 undoes the dimming from an unsupported-device tap.
	 */
	private void refreshEgvFaceIdSwitchUI(boolean isEgv) {
		if(isEgvFaceIdOn)
			tbEgvFaceId.setImageResource(R.drawable.on);
		else
			tbEgvFaceId.setImageResource(R.drawable.off);
		tbEgvFaceId.setAlpha(255);
	}

	@Override
	protected void bindEvents(Bundle savedInstanceState) {

		// header
		headerFrame.measure(0, 0);
		int headerHeight = headerFrame.getMeasuredHeight();
		int screenHeight = ActivityUtil.getScreenSize(this).y;

		// Routes the language, terms, tutorial, offer and promotion-code rows through
		// defaultOnSingleClick.
		mOnSingleClickListener = new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {
				defaultOnSingleClick(v);
			}
		};

		tvEN.setOnClickListener(mOnSingleClickListener);
		tvTC.setOnClickListener(mOnSingleClickListener);
		tvSC.setOnClickListener(mOnSingleClickListener);
		tvTOU.setOnClickListener(mOnSingleClickListener);
		tvTut.setOnClickListener(mOnSingleClickListener);
		tvELETOU.setOnClickListener(mOnSingleClickListener);
		tvFOETOU.setOnClickListener(mOnSingleClickListener);
		tvEarnTOU.setOnClickListener(mOnSingleClickListener);

		tvOffer.setOnClickListener(mOnSingleClickListener);
		tvPromotionCode.setOnClickListener(mOnSingleClickListener);
		
		tvContactUs.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {
				Intent i = new Intent(SettingActivity.this,
						ContactUsActivity.class);
				startActivity(i);
			}
		});

		// A stored value of 1 means on and any other value off; this only sets the switch image
		// and field, without writing anything back.
		if (PreferenceUtil2.getPushStatus(this) == 1) {
			clickTbPushN(true);
		} else {
			clickTbPushN(false);
		}
		
		// Must be loaded before refreshEgvFaceIdSwitchUI below, since that method reads this field
		// and not its argument.
		isEgvFaceIdOn = MemberManager.getEgvFaceIdAuth(this);

		// Each tap flips the switch, stores the new state as both the Keewee status and the push
		// status (1 on, 0 off), re-runs FCM setup on a reused or new FCMUtils, restarts Keewee
		// through the application, then logs the event and the current preferences. The two
		// branches differ only in the 1/0 value and the event text.
		tbPushN.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {
				clickTbPushN(!isTbPushOn);

				Map<String, String> eventParam = new HashMap<String, String>();

				if (isTbPushOn) {
					eventParam.put("RECEIVE", "Turn Push Noti On");

					PreferenceUtil2.setKeeweeStatus(SettingActivity.this.getBaseContext(), 1);
					PreferenceUtil2.setPushStatus(SettingActivity.this, 1);

					if(fcm == null)
						fcm = new FCMUtils(SettingActivity.this, iFcmService);
					fcm.initFcmService();

					getApp().restartKeewee();
				} else {
					eventParam.put("RECEIVE", "Turn Push Noti Off");

					PreferenceUtil2.setKeeweeStatus(SettingActivity.this.getBaseContext(), 0);
					PreferenceUtil2.setPushStatus(SettingActivity.this, 0);

					if(fcm == null)
						fcm = new FCMUtils(SettingActivity.this, iFcmService);
					fcm.initFcmService();		

					getApp().restartKeewee();
				}

				EventLoger.logEvent("PUSH_NOTIFICATION", eventParam);
				showPrefs();
			}
		});
		
		refreshEgvFaceIdSwitchUI(MemberManager.getEgvFaceIdAuth(this));
		tbEgvFaceId.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {

				clickTbEgvFaceId(!isEgvFaceIdOn);
			}
		});

		// Rows depend on membership: with no member the terms, earn tutorial, rewards and program
		// detail rows are hidden; under FOE the earn tutorial, program detail and rewards rows are
		// hidden; otherwise rewards is shown. Program detail ends hidden in all three cases.
		if (MemberManager.getMember(this) == null) {

			viewDiv4.setVisibility(View.GONE);
			setELETOUVisibility(View.GONE);
			setFOETOUVisibility(View.GONE);
			setEarnTOUVisibility(View.GONE);
			viewDiv4.setVisibility(View.GONE);
			tvReward.setVisibility(View.GONE);
			ivArrowReward.setVisibility(View.GONE);
			viewDiv7.setVisibility(View.GONE);
			tvProgramDetail.setVisibility(View.GONE);
			ivArrowProgramDetail.setVisibility(View.GONE);
			viewDiv8.setVisibility(View.GONE);
		} else if (mCurrentShownProgram != null && mCurrentShownProgram == MemberManager.MEMBER_PROGRAM.FOE) {
			
			setEarnTOUVisibility(View.GONE);
			tvProgramDetail.setVisibility(View.GONE);
			ivArrowProgramDetail.setVisibility(View.GONE);
			viewDiv8.setVisibility(View.GONE);
			
			tvReward.setVisibility(View.GONE);
			ivArrowReward.setVisibility(View.GONE);
			viewDiv7.setVisibility(View.GONE);

		} else {
			tvReward.setVisibility(View.VISIBLE);
			ivArrowReward.setVisibility(View.VISIBLE);
			viewDiv7.setVisibility(View.VISIBLE);

			tvProgramDetail.setVisibility(View.GONE);
			ivArrowProgramDetail.setVisibility(View.GONE);
			viewDiv8.setVisibility(View.GONE);
			
		}

		labLanguage.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				showLangPopup();
			}
		});
		
		tvProgramDetail.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
			}
		});
		
		// ELE_CLUB opens the rewards scheme page in a web view, NON_MEMBER opens the fragment
		// container with key 101, and any other program opens key 102 only once the app's version
		// info has loaded; each path logs its own event first.
		tvReward.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {

				if (MemberManager.getCurrentMemProgram(SettingActivity.this) == MemberManager.MEMBER_PROGRAM.ELE_CLUB) {
					EventLoger.logEvent("VIEW_ELE_MEM_OFFER", null);
					// Both values only gate the ELE_CLUB path; the page actually shown comes from
					// the local or bundled HTML chosen below, while the title is used for the web
					// view.
					if (getMemberOfferUrl() != null && getMemberOfferTitle() != null) {
						String lang = PreferenceUtil2.getLanguage(SettingActivity.this);
						// "en_us" picks the _en file, "zh_hk" the _tc file and anything else the
						// _sc file, e.g. "zh_cn" gives rewards_scheme_sc.html; a copy of that name
						// in the app's files directory wins over the bundled asset of the same
						// language.
						String fileName = 	"en_us".equals(lang) ? "rewards_scheme_en.html" : 
							"zh_hk".equals(lang) ? "rewards_scheme_tc.html" : "rewards_scheme_sc.html";
						String localFilePath = SettingActivity.this.getFilesDir().getAbsolutePath() + "/" + fileName;
						File localFile = new File(localFilePath);
						// prefer the local copy, else fall back to the bundled asset
						String url = localFile.exists() ? "file://" + localFilePath : 
									"en_us".equals(lang) ? "file:///android_asset/html/rewards_scheme_en.html" : 
									"zh_hk".equals(lang) ? "file:///android_asset/html/rewards_scheme_tc.html" : "file:///android_asset/html/rewards_scheme_sc.html";
						IntentUtils.showWebView(SettingActivity.this, url, getMemberOfferTitle(), true, false);
					}
				} else if (MemberManager.getCurrentMemProgram(SettingActivity.this) == MemberManager.MEMBER_PROGRAM.NON_MEMBER) {
					EventLoger.logEvent("VIEW_NON_MEM_ABOUT_US", null);
					Intent intent = new Intent(SettingActivity.this, FragmentContainerActivity.class);
					intent.putExtra("KEY_FRAGMENT", 101);
					startActivity(intent);
				} else {
					EventLoger.logEvent("VIEW_FOE_PROM_DETAIL", null);
					if (getApp().getVersion() != null) {
						Intent intent = new Intent(SettingActivity.this, FragmentContainerActivity.class);
						intent.putExtra("KEY_FRAGMENT", 102);
						startActivity(intent);
					}
				}
			}
		});
		
		imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this));
		
		// A caller can ask to jump straight to the promotion-code screen; this must stay after the
		// row's listener is set above, since performClick runs that listener.
		if (getIntent().getBooleanExtra("GO_PROMOTION_CODE", false))
			tvPromotionCode.performClick();
	}

	private void setELETOUVisibility(int visibility) {

		tvELETOU.setVisibility(visibility);
		eleArrow.setVisibility(visibility);
	}

	private void setFOETOUVisibility(int visibility) {

		tvFOETOU.setVisibility(visibility);
		foeArrow.setVisibility(visibility);
	}

	/**
	 * Also toggles the divider viewDiv3b, which is looked up by id on every call rather than held
	 * in a field.
	 */
	private void setEarnTOUVisibility(int visibility) {

		tvEarnTOU.setVisibility(visibility);
		earnArrow.setVisibility(visibility);
		findViewById(R.id.viewDiv3b).setVisibility(visibility);
	}

	/**
	 * Compares the clicked view by identity; viewRightforClick comes from the base class and
	 * closes the screen. Each language row logs its choice, applies it through changeLang and
	 * dismisses the popup if it has been created. Terms of use passes the current language's T&C
	 * address, or an empty string while the app's version info is not loaded.
	 */
	public void defaultOnSingleClick(View v) {

		if (v == viewRightforClick) {
			finish();
		}
		else if (v == tvEN) {
			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("LANGUAGE", "EN");
			
			EventLoger.logEvent("LANGUAGE_SETTING", eventParams);
			
			changeLang(0);
			if(languagePopupWindow != null){
				languagePopupWindow.dismiss();
			}
		} else if (v == tvTC) {
			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("LANGUAGE", "HANT");
			
			EventLoger.logEvent("LANGUAGE_SETTING", eventParams);
			
			changeLang(1);
			if(languagePopupWindow != null){
				languagePopupWindow.dismiss();
			}
		} else if (v == tvSC) {

			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("LANGUAGE", "HANS");
			
			EventLoger.logEvent("LANGUAGE_SETTING", eventParams);
			
			changeLang(2);
			if(languagePopupWindow != null){
				languagePopupWindow.dismiss();
			}

		} else if (v == tvTOU) {
			EventLoger.logEvent("VIEW_TERM_OF_USE", null);
			IntentUtils.showTncActivity(SettingActivity.this,
                    getApp().getVersion() != null ? getApp().getVersion().getWebPage().getApp_t_and_c
							(PreferenceUtil2.getLanguage(this)) : "");

		}
		else if (v == tvTut) {

			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this, true));
			
			EventLoger.logEvent("VIEW_TUTORIAL", eventParams);
			
			IntentUtils.showTutorialActivity(SettingActivity.this, true, false, 0L);
		}
		else if (v == tvEarnTOU) {
			Map<String, String> eventParams = new HashMap<String, String>();
			
			Member m = MemberManager.getMember(SettingActivity.this, MemberManager.MEMBER_PROGRAM.ELE_CLUB);
			// A tier of "GOLD" would give "ELECLUB_GOLD"; with no ELE_CLUB member or no tier the
			// value is plain "ELECLUB".
			eventParams.put("MEMBER_PROGRAM",	(m != null && m.getMembershiptier() != null) ? "ELECLUB_" + m.getMembershiptier() : "ELECLUB");
			eventParams.put("FROM_PAGE", "SETTING");
			EventLoger.logEvent("VIEW_EARN_TUTORIAL",eventParams);
			
			BaseActivity.startActivityTransition(SettingActivity.this,
                    new Intent(SettingActivity.this, EarnPointTutorialActivity.class));
		}
		else if (v == tvPromotionCode) {
			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(this));
			
			EventLoger.logEvent("CLICK_PROMO_CODE", eventParams);
			BaseActivity.startActivityTransition(SettingActivity.this, new Intent(SettingActivity.this, PromotionCodeActivity.class));
		}
	}

	/**
	 * Order matters: tick and label first, then the stored code and locale, then a fresh FCMUtils
	 * so registration runs again, and finally updateUI so texts are re-read in the new locale. For
	 * example, 1 stores "zh_hk" and applies TRADITIONAL_CHINESE; the stored codes are the ones
	 * findViews and the reward row read back.
	 */
	private void changeLang(int whichLang) {

		setTick(whichLang);
		switch (whichLang) {
		case 0:
			PreferenceUtil2.setLanguage(this, "en_us");
			changeAppLang(java.util.Locale.US);
			break;
		case 1:
			PreferenceUtil2.setLanguage(this, "zh_hk");
			changeAppLang(java.util.Locale.TRADITIONAL_CHINESE);
			break;
		case 2:
			PreferenceUtil2.setLanguage(this, "zh_cn");
			changeAppLang(java.util.Locale.CHINA);
			break;
		}

		// Re register gcm
		fcm = new FCMUtils(SettingActivity.this, iFcmService);
		fcm.initFcmService();
		updateUI();
		showPrefs();
	}
	
	/**
	 * Already-shown TextViews keep the strings resolved under the old locale, so each label is set
	 * again from its resource id after the configuration changes.
	 */
	private void updateUI() {
		
		tvHeaderTitle.setText(R.string.settings);
		tvLang.setText(R.string.language);
		tvPN.setText(R.string.push_notification);
		tvPromotionCode.setText(R.string.promotion_code);
		tvEgvFaceId.setText(R.string.egv_touch_id_login);
		tvTOU.setText(R.string.terms_of_use);
		tvTut.setText(R.string.tutorial);
		tvEarnTOU.setText(R.string.tutorial_earn);
		tvContactUs.setText(R.string.contact_us);
		setupVersion();
		tvELETOU.setText(R.string.ele_terms_of_use);
		tvFOETOU.setText(R.string.foe_terms_of_use);
		updateOfferTitle(tvReward);
	
	}

	/**
	 * Sets the JVM default locale, writes the new locale into the application resources'
	 * Configuration object and applies it through this activity's Resources.updateConfiguration.
	 */
	private void changeAppLang(Locale newLocale) {

		Locale.setDefault(newLocale);

		Configuration config = getApplicationContext().getResources().getConfiguration();
		Locale oldLocale = Locale.getDefault();
		Logger.Rlog().d("changeAppLang old lang: "+oldLocale.getDisplayLanguage() +" "+oldLocale.getDisplayCountry());
		config.locale = newLocale;
		Locale locale = newLocale;
		Logger.Rlog().d("changeAppLang new lang: "+locale.getDisplayLanguage() +" "+locale.getDisplayCountry());
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());


	}

	private void showPrefs() {
		
		Logger.Rlog().d("Language: " + PreferenceUtil2.getLanguage(SettingActivity.this)); 
		Logger.Rlog().d("Push: " + PreferenceUtil2.getPushStatus(this));
	}
	
	/**
	 * Sends the current FCM registration id to the backend. A JSON "status" of 0 stores result 1;
	 * any other status, an unparseable reply or a network error stores 0, which makes initValues
	 * run FCM setup again next time. fcm must be assigned, which every creation site here does
	 * before initFcmService runs.
	 */
	private void registerDevice(){
		
		NetworkManager.getInstance().registerDevice(this, fcm.getRegistrationId(), 
			new Callback<String>() {
		
				@Override
				public void execute(String result) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.getInt("status") != 0)
							PreferenceUtil2.setLastRegisterDeviceResult(SettingActivity.this, 0);
						else PreferenceUtil2.setLastRegisterDeviceResult(SettingActivity.this, 1);
					} catch (JSONException e) {
						Logger.Rlog().e(Log.getStackTraceString(e));
						PreferenceUtil2.setLastRegisterDeviceResult(SettingActivity.this, 0);
					}
				}
			}, 
			new Callback<Exception>() {
		
				@Override
				public void execute(Exception error) {
					PreferenceUtil2.setLastRegisterDeviceResult(SettingActivity.this, 0);
				}
			});
	}
	
	/**
	 * Returns the "url" field of a JSON string, or null when the text is not valid JSON or has no
	 * such field, since org.json's getString throws in that case.
	 */
	private String preapreWebpageUrl(String uri){
		String url = null;
		
		try {
			
			JSONObject json = new JSONObject(uri);
			url = json.getString("url");
		} catch (JSONException e) {
			Logger.Rlog().e(Log.getStackTraceString(e));
		}
		
		return url;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Logged on every start, so returning from a child screen such as contact us counts as another
	 * view.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		EventLoger.logEvent("VIEW_SETTING_PAGE", null);
	}
	
	/**
	 * The popup window is created once at full screen width and reused; each call hands it the
	 * same inflated popup view and tvLang before showing it.
	 */
	private void showLangPopup() {

		if (languagePopupWindow == null) {

			languagePopupWindow = new CustomPopupWindow(this, ActivityUtil.getScreenWidth(SettingActivity.this), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		languagePopupWindow.setView(languagePopupView, tvLang);
		languagePopupWindow.show();
	}
	
	/**
	 * True only on API 23 or later when the fingerprint service exists, the device reports sensor
	 * hardware and at least one fingerprint is enrolled; every other case returns false.
	 */
	private Boolean checkFingerprintSupport() {

		Boolean isFingerprintSupport = false;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
			if(fingerprintManager != null){
				// Check whether the device has a fingerprint sensor.
				if(!fingerprintManager.isHardwareDetected()){
					return isFingerprintSupport;
				}
				// Check whether at least one fingerprint is registered
				if (!fingerprintManager.hasEnrolledFingerprints()) {
					return isFingerprintSupport;
				}

				isFingerprintSupport = true;
			}
		}
		return isFingerprintSupport;
	}

	/**
	 * Returns true without inflating anything, so the screen has no options menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
