/*
 * Shows a full-screen dialog that lists the coupons passed in its arguments, with each row showing
 * the image and localized name of a mall reward looked up in a local database. The work is split
 * across lifecycle callbacks. onCreate reads the coupon list and prepares the shared image loader,
 * and onCreateView inflates the layout and caches its views. onStart builds the list adapter and
 * the button listeners. onResume either dismisses an empty dialog or sizes the window and fills in
 * the message text. The view button reports to the registered IDialogCallback, while the close
 * button only dismisses.
 */
package com.fenbetec.elementsent.ui.dialog;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.Gift;
import com.fenbetec.elementsent.model.KeeweeCoupon;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import me.grantland.widget.AutofitHelper;

public class KeeweeCouponDialog extends BaseBlurDialogFragment {

	/**
	 * Argument key for an ArrayList of KeeweeCoupon stored as a Serializable; a missing key leaves
	 * couponList null, which onResume treats like an empty list.
	 */
	public static final String RECEIVED_COUPON_LIST = "coupon_list";
	/**
	 * Argument key for an optional MemberManager.MEMBER_PROGRAM value, read in setupUI.
	 */
	public static final String MEMBER_TYPE = "member_type";

	/**
	 * Filled in onCreate from the arguments; when it is null or empty, onResume dismisses the
	 * dialog instead of showing it.
	 */
	private ArrayList<KeeweeCoupon> couponList;
	/**
	 * The view button calls positive() on this, so it must be set through setResonse before that
	 * button is clicked.
	 */
	protected IDialogCallback callback;
	protected RelativeLayout header_bg;
	protected ImageView btn_left, btn_right;
	protected TextView tv_header_title;
	
	private TextView coupon_message;
	private ListView coupon_list;
	private Button view_btn;
	private View coupon_list_bottom_line;

	/**
	 * Root of the inflated layout; every findViewById goes through it, so findViews and
	 * findHeaderView only work after onCreateView has assigned it.
	 */
	protected View main;


	protected void setResonse(IDialogCallback callback) {
		this.callback = callback;
	}

	/**
	 * Caches the header views shared by the dialog's layout; bindEvents uses tv_header_title and
	 * btn_right, so this must run first.
	 */
	protected void findHeaderView() {
		header_bg = (RelativeLayout) main.findViewById(R.id.layout_header);
		btn_left = (ImageView) main.findViewById(R.id.btn_left);
		btn_right = (ImageView) main.findViewById(R.id.btn_right);
		tv_header_title = (TextView) main.findViewById(R.id.header_title);
	}
	
	public static KeeweeCouponDialog newInstance(Bundle args) {
		KeeweeCouponDialog dialog = new KeeweeCouponDialog();
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, 0);
		// Portrait is locked on every API level except 26, where the activity's orientation is
		// left as it is.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Arguments are read here, before any view exists, so couponList is ready by the time
		// onStart builds the adapter.
		initValues();
	}

	

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs each time the dialog is started, so the adapter and click listeners are
		// rebuilt on every return to the foreground.
		bindEvents();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		main = inflater.inflate(R.layout.dialog_keewee_coupon_v2, null);
		findViews();
		return main;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This check runs after onStart has already bound an adapter, so an empty dialog is
		// created with zero rows and then dismissed here.
		if (couponList == null || couponList.size() == 0) {
			getDialog().dismiss();
		} else {
			// Sizes the window to the full screen width and height reported by ActivityUtil.
			getDialog().getWindow().setLayout(ActivityUtil.getScreenSize(getActivity()).x, ActivityUtil.getScreenHeight(getActivity()));
			onResumeAction();
			setupUI();
		}
	}
	
	/**
	 * Hook for subclasses, called in onResume before setupUI; it does nothing here.
	 */
	protected void onResumeAction() {
		
	}
	
	protected void initValues() {
		Bundle args = getArguments();
		couponList = (ArrayList<KeeweeCoupon>) args.getSerializable(RECEIVED_COUPON_LIST);
		if (couponList != null && !couponList.isEmpty()) {
			Logger.Rlog().d("first coupon reward id: " + couponList.get(0).getRewardid());
		}
		
		
		// The ImageLoader singleton is initialised at most once per process with default settings;
		// later dialogs find it ready and skip this.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
			ImageLoader.getInstance().init(config);
		}
	}
	
	private void findViews() {
		findHeaderView();
		
		coupon_message = (TextView) main.findViewById(R.id.coupon_message);
		coupon_list = (ListView) main.findViewById(R.id.coupon_list);
		view_btn = (Button) main.findViewById(R.id.view_btn);
		coupon_list_bottom_line = main.findViewById(R.id.coupon_list_bottom_line);
	}

	
	protected void bindEvents() {
		// The adapter keeps the same list reference as couponList rather than a separate list.
		ListAdapter listAdapter = new ListAdapter(couponList);
		coupon_list.setAdapter(listAdapter);
		
		// Only when there is exactly one coupon does the header get this title string; for any
		// other count the header keeps the text the layout defines.
		if (listAdapter.getCount() == 1){
			tv_header_title.setText(R.string.keewee_coupon_title);
		}
		
		// The view button only hands control to the caller through callback.positive(); it does
		// not dismiss the dialog itself.
		view_btn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				callback.positive();
			}
		});
		
		btn_right.setImageResource(R.drawable.ele_club_topbar_btn_close);
		btn_right.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				getDialog().dismiss();
			}
		});
		
	}
	
	protected void setupUI(){
		if (getArguments() != null) {
			
			MemberManager.MEMBER_PROGRAM clm_program = null;
			Bundle bundle = getArguments();
			
			if (bundle.getSerializable(MEMBER_TYPE) != null) {
				clm_program = (MemberManager.MEMBER_PROGRAM) getArguments().getSerializable(MEMBER_TYPE);
			}
			if (clm_program != null) {
				if (clm_program == MemberManager.MEMBER_PROGRAM.FOE) {
					getResources().getColor(R.color.Foe);
				}
			}
			
			view_btn.setText(getString(R.string.keewee_coupon_view_button_text));
			
			// For en_us the count placeholder is filled with an empty string, so no number
			// appears. Other languages get the coupon count; for example, three coupons fill it
			// with "3".
			if (PreferenceUtil2.getLanguage(getActivity()).equals("en_us")){
				coupon_message.setText(String.format(getString(R.string.keewee_coupon_no_of_message), ""));
			} else {
				coupon_message.setText(String.format(getString(R.string.keewee_coupon_no_of_message), String.valueOf(couponList.size())));
			}
			
		}
	}
	
	/**
	 * Binds each coupon to a row showing its reward image and name, reusing rows through a view
	 * holder kept in each row's tag.
	 */
	public class ListAdapter extends BaseAdapter{

		public class MyViewHolder{
			ImageView coupon_img;
			TextView coupon_title;
		}
		
		private ArrayList<KeeweeCoupon> couponList;
		public ListAdapter(ArrayList<KeeweeCoupon> couponList){
			this.couponList = couponList;
		}
		
		@Override
		public int getCount() {
			// A null list yields zero rows instead of failing.
			return couponList == null ? 0 : couponList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHolder holder = null;
			View view = null;
			// A new row is inflated and its views cached in the holder only when the ListView has
			// no recycled view to offer.
			if (convertView == null)
			{
				holder = new MyViewHolder();
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_dialog_keewee_coupon_v2, parent, false);
				holder.coupon_img = (ImageView) view.findViewById(R.id.coupon_img);
				holder.coupon_title = (TextView) view.findViewById(R.id.coupon_title);
				// Lets the title text shrink, down to 11dp, so that it fits within two lines.
				AutofitHelper.create(holder.coupon_title).setMaxLines(2).setMinTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
				view.setTag(holder);
			} else {
				view =  convertView;
				holder = (MyViewHolder) convertView.getTag();
			}
			
			// The reward is read from the mallsreward.db database on every getView call, keyed by
			// the coupon's reward id converted to a string.
			DatabaseManager databaseManager = DatabaseManager.getInstance(getActivity(), "mallsreward.db");
			Reward reward = databaseManager.getMallsRewardWithId(String.valueOf(couponList.get(position).getRewardid()));
			
			// A recycled row may still have an image load pending for its previous coupon;
			// cancelling it stops that image from arriving after the row has been rebound.
			ImageLoader.getInstance().cancelDisplayTask(holder.coupon_img);
			holder.coupon_img.setImageDrawable(null);
			holder.coupon_title.setText("");
			// When the reward, gift, image or name is missing, the matching view stays empty
			// instead of showing whatever a recycled row last showed.
			if(reward != null) {
				if(reward.getGift() != null) {
					Gift gift = reward.getGift();
					if(gift.img_url!= null && !TextUtils.isEmpty(gift.img_url)) {
						ImageLoader.getInstance().displayImage(gift.img_url, holder.coupon_img);
					} else {
						Logger.Rlog().i("Keewee Coupon no image", "Keewee Coupon no image");
					}
					String gift_name = null;
					String app_language = PreferenceUtil2.getLanguage(getActivity());
					// The name is picked by app language: en_us uses gift_name, zh_hk uses
					// gift_name_tc, and any other value uses gift_name_sc. A null language throws
					// inside the try, which leaves gift_name null and the title blank.
					try {
						if (app_language.equals("en_us")) {
							gift_name = gift.gift_name;
						}else if (app_language.equals("zh_hk")){
							gift_name = gift.gift_name_tc;
						}else{
							gift_name = gift.gift_name_sc;
						}
					}catch (Exception e){ }
					
					if(gift_name != null && !gift_name.equals("")) {
						holder.coupon_title.setText(gift_name);
					}
				}
			}
			
			return view;
		}
		
	}
	
}
