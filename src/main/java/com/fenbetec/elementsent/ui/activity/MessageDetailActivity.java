/*
 * Shows one stored inbox message, picked by its position in the list from MessageManager, and
 * marks it read on the server and locally. initValues reads the intent extras, loads msg, finishes
 * the screen when the position or message is unusable, and starts updateReadStatus for unread
 * messages. bindEvents relies on msg being set there and fills the header, date, title, body and
 * banner, with a layout that depends on whether the message is a Keewee event. onStart logs a push
 * wake-up event when the screen was opened from a notification.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.ActivityMessageDetailBinding;
import com.fenbetec.elementsent.model.ElementsMsg;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

public class MessageDetailActivity  extends BaseMemberActivity  {
	
	/**
	 * Position of the message in the stored list, not a server id; -1 means the extra was absent.
	 */
	private int index=-1;
	private ElementsMsg msg;
	private ActivityMessageDetailBinding mBinding;
	private TextView tvMessageDate,tvContent;
	/**
	 * Set from the intent in initValues and read in onStart to decide whether to log the push
	 * wake-up event.
	 */
	private boolean isFromNotication;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_detail;
	}

	@Override
	protected void findViews() {
		// Binds the already-inflated content view so the generated fields such as imgBanner and
		// tvTitle can be used; the date and body views are still looked up by id.
		mBinding = DataBindingUtil.bind(getContentView());
		findHeaderView();
		tvMessageDate = (TextView) findViewById(R.id.tv_message_date); 
		tvContent = (TextView)findViewById(R.id.tv_content);
	}

	@Override
	protected void initValues() {
		isFromNotication = this.getIntent().getBooleanExtra("from notification key", false);
		index = this.getIntent().getIntExtra("received message id key", -1);
		
		List<ElementsMsg> msgList=MessageManager.getInstance().getStoredMessageList(this);
		// Rejects the missing-extra default of -1 and any position at or past the end, e.g. index
		// 3 with a 3-item list, before get() could throw.
		if(index==-1||msgList==null||index>=msgList.size()){
			Logger.Rlog().e("initValues - invalid index("+index+") or null msg list ("+String.valueOf(msgList)+")");
			finish();
			return;
		}
		msg=msgList.get(index);
		if(msg==null){
			Logger.Rlog().e("initValues - null msg");
			finish();
			return;
		}
		
		// Only unread messages trigger the network call, so reopening a read message sends no
		// request.
		if(!msg.isHasRead()){
			updateReadStatus();
		}
		if (msg != null) {
			Logger.Rlog().d("msg.getImg() = " + msg.getImg());
		}
	}

	public void updateReadStatus() {
		// When offline, the failure is shown at once and no loading indicator is started.
		if(!ContextUtil.isNetworkAvailable(this)){
			showUpdateMsgStatusFail(true, true);
			return;
		}
		showLoading(false);
		final String msgId=msg.getMessageid();
		NetworkManager.getInstance().updateMessageStatus(this, false, msg.getMessageid(), null, 
				new Callback<String>() {
					@Override
					public void execute(String result) {
						Logger.Rlog().d("updateMessageStatus read(id:"+msgId+") success: "+result);
						// Server success is not enough: the stored copy at index must also be
						// flagged read, and a false return from readStoredMsg is reported as a
						// failure; hideLoading runs on both callback paths.
						if(MessageManager.getInstance().readStoredMsg(MessageDetailActivity.this, index)){
							Logger.Rlog().d("MessageManager readStoredMsg(id:"+msgId+"/"+index+") success: "+result);
						}else{
							Logger.Rlog().d(" MessageManager readStoredMsg(id:"+msgId+"/"+index+") fail");
							showUpdateMsgStatusFail(false,true);
						}
						hideLoading(false);
					}
				}, 
				new Callback<Exception>() {

					@Override
					public void execute(Exception e) {
						Logger.Rlog().d(" updateMessageStatus read(id:"+msgId+") fail");
						hideLoading(false);
						showUpdateMsgStatusFail(false,true);
					}
				});
	}
	@Override
	protected void bindEvents(Bundle savedInstanceState) {
		mBinding.imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(this));
		MemberManager.MEMBER_PROGRAM memProgram=MemberManager.getCurrentMemProgram(this);
		// Non-members and FOE members get the FOE inbox title; any other program gets the standard
		// one.
		if(memProgram==MemberManager.MEMBER_PROGRAM.NON_MEMBER||memProgram==MemberManager.MEMBER_PROGRAM.FOE){
			tvHeaderTitle.setText(R.string.inbox_page_title_foe);
		}else {
			tvHeaderTitle.setText(R.string.inbox_page_title);
		}
		
		if(memProgram==MemberManager.MEMBER_PROGRAM.FOE){
			// The first child of android.R.id.content is the root of this activity's own layout,
			// so only that root's background is replaced.
			final ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			if(contentView!=null){
				contentView.setBackgroundResource(R.drawable.ele_foe_gengral_bg);
			}
		}
		
		AutofitHelper.create(tvHeaderTitle).setMaxLines(1).setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		btnLeft.setImageResource(StyleManager.getBackIcon(this));
		btnLeft.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				MessageDetailActivity.this.finish();
			}
		});
		// Stored dates are parsed as yyyyMMddHHmmss and shown as yyyy.MM.dd; if parsing throws,
		// convertedDate stays empty and the raw stored string is shown instead.
		SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy.MM.dd");
		String convertedDate="";
		try{
			Date date = sdfFrom.parse(msg.getDate());
			convertedDate = sdfTo.format(date);
		}catch(Exception e){
			Logger.Rlog().e(Log.getStackTraceString(e));
		}
		tvMessageDate.setText(TextUtils.isEmpty(convertedDate)?msg.getDate():convertedDate);
		tvContent.setText(msg.getMessage(PreferenceUtil2.getLanguage(this)));

		//keewee event
		if (msg.isKeewee()) {
			// Keewee events show the date through tvDate in the linDate row and hide
			// tvMessageDate, the enrol button and the URL row; a null image URL falls back to the
			// default club news picture.
			if (msg.getImg() != null) {
				ImageLoader.getInstance().displayImage(msg.getImg(), mBinding.imgBanner);
			} else {
				mBinding.imgBanner.setImageResource(R.drawable.ele_club_news_image);
			}
			mBinding.tvTitle.setText(msg.getTitle(PreferenceUtil2.getLanguage(this)));
			tvContent.setText(msg.getMessage(PreferenceUtil2.getLanguage(this)));
			mBinding.tvDate.setText(TextUtils.isEmpty(convertedDate)?msg.getDate():convertedDate);
			tvMessageDate.setVisibility(View.GONE);
			mBinding.tvDate.setVisibility(View.VISIBLE);
			mBinding.btnEnrol.setVisibility(View.GONE);
			mBinding.btnEnrol.setButtonOnClick(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View view) {
				}
			});
			mBinding.linDate.setVisibility(View.VISIBLE);
			mBinding.rlUrl.setVisibility(View.GONE);
			mBinding.containerTnc.setVisibility(View.GONE);
		} else {
			// Other messages keep tvMessageDate visible, hide the linDate row and show the URL
			// row; the terms container is hidden in both branches.
			if (msg.getImg() != null) {
				ImageLoader.getInstance().displayImage(msg.getImg(), mBinding.imgBanner);
			} else {
				mBinding.imgBanner.setImageResource(R.drawable.ele_club_news_image);
			}
			mBinding.tvTitle.setText(msg.getTitle(PreferenceUtil2.getLanguage(this)));
			tvMessageDate.setText(TextUtils.isEmpty(convertedDate)?msg.getDate():convertedDate);
			tvContent.setText(msg.getMessage(PreferenceUtil2.getLanguage(this)));
			tvMessageDate.setVisibility(View.VISIBLE);
			mBinding.linDate.setVisibility(View.GONE);
			mBinding.rlUrl.setVisibility(View.VISIBLE);
			mBinding.containerTnc.setVisibility(View.GONE);

		}

		// Only a non-empty video link makes the banner clickable, opening InboxDetailVideo with
		// the link in the video_link extra.
		if (TextUtils.isEmpty(msg.getVideo())) {
			//do nothing
		} else {
			mBinding.rlEventBanner.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					Intent intent = new Intent(MessageDetailActivity.this, InboxDetailVideo.class);
					intent.putExtra("video_link", msg.getVideo());
					MessageDetailActivity.this.startActivity(intent);
				}
			});
		}
	}
	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling the superclass handler.
		finish();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so a notification-opened screen logs again each time it returns
		// to the foreground, e.g. after coming back from the video screen.
		trackingMessageFromNoti();
	}
	
	private void trackingMessageFromNoti(){
		if(isFromNotication){
			Map<String, String> params = new HashMap<String, String>();
			params.put("WAKE_FROM_PUSH", "Boardcast");
			EventLoger.logEvent("WAKE_FROM_PUSH", params);
		}
	}
}
