/*
 * Shows a Keewee event message, in a class marked deprecated: it loads one stored message by its
 * list position, marks it read and shows its banner, title and body. initValues validates the
 * position, finishes on bad input, makes sure the shared ImageLoader is initialised and starts
 * updateReadStatus for unread messages. bindEvents uses the msg set there to apply the FOE colour
 * scheme, size the banner and fill the texts.
 */
package com.fenbetec.elementsent.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.ElementsMsg;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.MessageManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * For Keewee events detail
 * Deprecated
 */
@Deprecated
public class MessageDetailKeeweeActivity extends BaseMemberActivity{
	
	/**
	 * List position passed in the message id extra; -1 when absent.
	 */
	private int index;
	private ElementsMsg msg;
	private TextView tvTitle, tvContent;
	private ImageView ivBanner;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_detail_keewee;
	}

	@Override
	protected void findViews() {
		findHeaderView();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
    tvContent=(TextView)findViewById(R.id.tvContent);
    ivBanner = (ImageView) findViewById(R.id.ivBanner);
	}

	@Override
	protected void initValues() {
		index=this.getIntent().getIntExtra("received message id key", -1);

		List<ElementsMsg> msgList=MessageManager.getInstance().getStoredMessageList(this);
		// Rejects -1 and any position at or past the end of the stored list, finishing the screen
		// before get() can throw.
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
		Logger.Rlog().d("receivedMsgId: "+msg.getMessageid());
		
		// Initialises the singleton ImageLoader with a default configuration only when it has not
		// been set up yet, since displayImage in bindEvents needs an initialised loader.
		if(!ImageLoader.getInstance().isInited()){
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			.build();
			ImageLoader.getInstance().init(config);
		}
		if(!msg.isHasRead()){
			updateReadStatus();
		}
	}
	
	public void updateReadStatus() {
		if(!ContextUtil.isNetworkAvailable(this)){
			showUpdateMsgStatusFail(true, true);
			return;
		}
		showLoading(false);
		final String msgId=msg.getMessageid();
		// Passes true as the second argument; on success the stored copy at index is also flagged
		// read, and a false result from readStoredMsg is shown as a failure, with the loading
		// indicator hidden in both callbacks.
		NetworkManager.getInstance().updateMessageStatus(this, true, msg.getMessageid(), null, 
				new Callback<String>() {
					@Override
					public void execute(String result) {
						Logger.Rlog().d("updateMessageStatus read(id:"+msgId+") success: "+result);
						if(MessageManager.getInstance().readStoredMsg(MessageDetailKeeweeActivity.this, index)){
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
		MemberManager.MEMBER_PROGRAM memProgram=MemberManager.getCurrentMemProgram(this);
		// A null program or FOE gets the FOE title; every other program, including non-members,
		// gets the standard one.
		if(memProgram==null||memProgram==MemberManager.MEMBER_PROGRAM.FOE){
			tvHeaderTitle.setText(R.string.inbox_page_title_foe);
		}else {
			tvHeaderTitle.setText(R.string.inbox_page_title);
		}
		
		if(memProgram==MemberManager.MEMBER_PROGRAM.FOE){
			// FOE members get the FOE colour on the header underline, both divider lines and the
			// diamond line, plus a FOE diamond image and the FOE background on the layout root.
			int foeColor=getResources().getColor(R.color.Foe);
			findViewById(R.id.viewLineUnderAB).setBackgroundColor(foeColor);
			findViewById(R.id.line1).setBackgroundColor(foeColor);
			findViewById(R.id.view_diamond_line).setBackgroundColor(foeColor);
			((ImageView)findViewById(R.id.iv_diamond)).setImageResource(R.drawable.ele_foe_shop_detail_line_diamond);

			final ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			if(contentView!=null){
				contentView.setBackgroundResource(R.drawable.ele_foe_gengral_bg);
			}
			findViewById(R.id.line2).setBackgroundColor(foeColor);
		}
		
		btnLeft.setImageResource(StyleManager.getBackIcon(this));
		btnLeft.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				MessageDetailKeeweeActivity.this.finish();
			}
		});
		ImageLoader.getInstance().displayImage(msg.getImg(), ivBanner);
		// Banner height scales with screen width by a fixed ratio: a 1080-pixel-wide screen gives
		// (int)(1080 × 0.4186851) = 452 pixels, truncated by the cast.
		int ivHeight = (int) (ActivityUtil.getScreenSize(this).x * 0.4186851F);
		ViewGroup.LayoutParams param = ivBanner.getLayoutParams();
		param.height = ivHeight;
		ivBanner.setLayoutParams(param);
		tvTitle.setText(msg.getTitle(PreferenceUtil2.getLanguage(this)));
		tvContent.setText(msg.getMessage(PreferenceUtil2.getLanguage(this)));

		
	}
	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling the superclass handler.
		finish();
	}
}
