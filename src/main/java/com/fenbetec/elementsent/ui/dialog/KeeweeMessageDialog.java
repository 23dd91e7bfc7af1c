/*
 * Shows a single temporary message as a full-screen dialog with a banner image and a localized
 * title and body; the message is found by the id passed in the arguments. It uses the root view,
 * header views and callback inherited from BaseDialogFragment. The message is loaded in onCreate
 * and the texts and close button are bound in onStart. onResume then dismisses the dialog if no
 * message was found, or otherwise sizes the banner. Closing marks the message as read on the
 * server when it has a record id, notifies the callback and dismisses without waiting for the
 * network result.
 */
package com.fenbetec.elementsent.ui.dialog;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.ElementsMsg;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class KeeweeMessageDialog extends BaseDialogFragment {

	/**
	 * Reference banner dimensions; only their ratio is used, to scale the banner height to the
	 * screen width.
	 */
	public static final float KEEWEE_IMG_WIDTH = 289f;
	public static final float KEEWEE_IMG_HEIGHT = 121f;

	public static final String RECEIVED_MSG_ID = "msgId";
	public static final String MEMBER_TYPE = "member_type";
	/**
	 * Stays null when the lookup in initValues finds nothing; onResume then dismisses the dialog
	 * and bindEvents returns early.
	 */
	protected ElementsMsg msg;

	private ImageView ivBanner;
	private TextView tvTitle;
	private TextView tvContent;
	
	public static KeeweeMessageDialog newInstance(Bundle args) {
		KeeweeMessageDialog dialog = new KeeweeMessageDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, 0);
		// Portrait is locked on every API level except 26.
		if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		initValues();
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		// getDialog() returns null when the fragment is not shown as a dialog, and the window
		// setup is skipped in that case.
		if(dialog != null) {
			// The window fills the screen. On API 21 and above, the window draws the status bar
			// background itself, coloured transparent.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			if (Build.VERSION.SDK_INT >= 21) {
			    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			    
			    dialog.getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
			}
		}

		
		// This runs before onResume's null check, which is why bindEvents has to guard against a
		// null message on its own.
		bindEvents();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		main = inflater.inflate(R.layout.dialog_keewee, null);
		findViews();
		return main;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (msg == null) {
			getDialog().dismiss();
		} else {
			onResumeAction();
			setupUI();
		}
	}
	
	protected void onResumeAction() {
		// bindEvents has already requested this image; it is requested again on every resume.
		ImageLoader.getInstance().displayImage(msg.getImg(), ivBanner);
		
		// Banner height follows the image's aspect ratio at full screen width
		int imageHeight = (int) (ActivityUtil.getScreenSize(getActivity()).x * (KEEWEE_IMG_HEIGHT / KEEWEE_IMG_WIDTH));
		// For a screen 1080 px wide, the height is 1080 * (121 / 289) ≈ 452.18, truncated to 452
		// px.
		ViewGroup.LayoutParams imageParam = (ViewGroup.LayoutParams) ivBanner.getLayoutParams();
		imageParam.height = imageHeight;
		ivBanner.setLayoutParams(imageParam);
	}
	
	protected void initValues() {
		Bundle args = getArguments();
		String msgId = args.getString(RECEIVED_MSG_ID);
		Logger.Rlog().d("msgRecordId: " + msgId);
		// Looks the message up among MessageManager's temporary messages using the id from the
		// arguments.
		msg = MessageManager.getInstance().getTmpKeeweeMessageById(getActivity(), msgId);
		
		// Initialises the shared ImageLoader with defaults only if no earlier screen has done so.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
			ImageLoader.getInstance().init(config);
		}
	}
	
	private void findViews() {
		findHeaderView();
		
		ivBanner = (ImageView) main.findViewById(R.id.ivBanner);
		tvTitle = (TextView) main.findViewById(R.id.tvTitle);
		tvContent = (TextView) main.findViewById(R.id.tvContent);
	}
	
	protected void bindEvents() {
		if (msg == null) {
			return;
		}
		
		tv_header_title.setText(R.string.gcm_message_title);
		
		// Title and body are both chosen by the app's language setting.
		tvTitle.setText(msg.getTitle(PreferenceUtil2.getLanguage(getActivity())));
		tvContent.setText(msg.getMessage(PreferenceUtil2.getLanguage(getActivity())));
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
			ImageLoader.getInstance().init(config);
		}
		ImageLoader.getInstance().displayImage(msg.getImg(), ivBanner);
		
		btn_right.setImageResource(R.drawable.ele_club_topbar_btn_close);
		
		btn_right.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Only a message with a record id is reported as read. Both network callbacks only
				// log, and the dialog closes straight away whatever the outcome.
				if (!TextUtils.isEmpty(msg.getMessagerecordid())) {
					NetworkManager.getInstance().updateMessageStatus(getActivity(), true, 
							msg.getMessagerecordid(),
							null, new Callback<String>() {
						@Override
						public void execute(String param) {
							Logger.Rlog().d("kmsg:) updateMessageStatus read(id:" + msg.getMessageid() +" recordId: " + msg.getMessagerecordid() + ") success: " + param);
						}
					}, new Callback<Exception>() {
						@Override
						public void execute(Exception param) {
							Logger.Rlog().d("kmsg:) updateMessageStatus read(id:" + msg.getMessageid() +" recordId: " + msg.getMessagerecordid() + ") fail");
						}
					});
				}
				
				// callback may be unset here, so it is checked before positive() is called.
				if (callback != null) {
					callback.positive();
				}
				getDialog().dismiss();
			}
		});
	}
	
	protected void setupUI() {
		if (getArguments() != null) {
			MemberManager.MEMBER_PROGRAM clm_program = null;
			Bundle bundle = getArguments();
			// MEMBER_TYPE is optional; clm_program stays null when the key is absent.
			if (bundle.getSerializable(MEMBER_TYPE) != null) {
				clm_program = (MemberManager.MEMBER_PROGRAM) getArguments().getSerializable(MEMBER_TYPE);
			}
			if (clm_program != null) {
				if (clm_program == MemberManager.MEMBER_PROGRAM.FOE) {
					getResources().getColor(R.color.Foe);
				}
			}
			
		}
	}
	
}
