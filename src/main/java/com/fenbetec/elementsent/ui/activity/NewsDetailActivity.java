/*
 * Shows the currently loaded news items as swipeable pages, opening at the position passed in by
 * the list screen and letting each page open its related link. The pages are always a copy of
 * NewsManager's news list, rebuilt whenever a database check triggers loadData, which fetches the
 * server time (or falls back to the local date) and then reloads news for that date. currentNews
 * tracks the selected page so the pager can return to the same item after a reload, or the screen
 * can close if that item is gone. Read marks collect in NewsManager's temporary ids and are sent
 * to the server either here in onStop or by the list screen after a RESULT_OK.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.model.News;
import com.fenbetec.elementsent.model.NewsExtra;
import com.fenbetec.elementsent.model.TracerSiteAccessToken;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.dialog.DialogManager;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ApiManager;
import com.fenbetec.elementsent.utils.DisplayUtil;
import com.fenbetec.elementsent.utils.GlobalManager;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NewsManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewsDetailActivity extends BaseCheckDbActivity {
	private List<News> newsList;
	private ViewPager vp_News;
	/**
	 * Stays -1 until initValues reads "selected_position"; after a reload it is recomputed from
	 * currentNews.
	 */
	private int currentNewsPosition = -1;
	private News currentNews;
	/**
	 * Language code from preferences; pages compare it with "en_us" and "zh_hk" to pick the _en or
	 * _tc fields, and any other value picks the _sc fields.
	 */
	String lang;
	private NewsExtra currentNewsExtra;
	/**
	 * Set on each exit path that returns RESULT_OK, so onStop skips its own read-status upload and
	 * leaves it to the caller's result handling.
	 */
	private boolean clickedOnBackPress = false;
	private ImageView imgMemberBackground;
	/**
	 * Filled asynchronously by getTracerSiteAccessToken; it stays null if the user is not logged
	 * in, the request fails or it has not returned yet, so the link handler reads it with a null
	 * check.
	 */
	private TracerSiteAccessToken tracerSiteAccessToken ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The token request starts at creation and runs only for logged-in users; its result is
		// read only when a "more" link is tapped.
		getTracerSiteAccessToken();
	}

	@Override
	protected void findViews() {
		findHeaderView();
		vp_News =  (ViewPager) findViewById(R.id.vp_News);
		// Builds the pager from NewsManager's list using whatever currentNewsPosition holds at
		// this point.
		updateView();
		imgMemberBackground =  (ImageView) findViewById(R.id.imgMemberBackground);
		imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(NewsDetailActivity.this));
	}
	

	@Override
	protected void initValues() {
		lang = PreferenceUtil2.getLanguage(NewsDetailActivity.this);
		// Index into NewsManager's list as the list screen saw it; it defaults to 0 when absent
		// and is used only if it falls inside the copied list's bounds.
		currentNewsPosition = getIntent().getIntExtra("selected_position", 0);
		newsList = new ArrayList<>(NewsManager.getNewsList());
		if(newsList != null && currentNewsPosition < newsList.size()) {
			currentNews = newsList.get(currentNewsPosition);
			// The extra settings come from the local news.db and are looked up once, for the item
			// first opened, not again when the page changes.
			currentNewsExtra = new DatabaseManager(getApplicationContext(), "news.db").getNewsExtraByNewsId(currentNews.getId());
			Logger.Rlog().i("NewsDetailActivity", "currentNewsExtra====>"+(currentNewsExtra==null? "null" : currentNewsExtra.toString()));
		}
		
		
		
	}

	@Override
	protected void bindEvents(Bundle savedInstanceState) {
		tvHeaderTitle.setText(R.string.details);
		tvHeaderTitle.setTextColor(ContextCompat.getColor(this,StyleManager.getTitleColorResId(this)));
		btnLeft.setImageResource(StyleManager.getBackIcon(this));
		btnLeft.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Same exit as onBackPressed: the RESULT_OK tells the list screen to sync read ids
				// and reload.
				clickedOnBackPress = true;
				setResult(RESULT_OK);
				finish();
			}
		});
		
		
		vp_News.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps currentNews on the visible item so loadDataWorker can find it again after
				// the list is replaced.
				currentNews = newsList.get(position);
				// Only element club news marks pages as read by swiping; the id goes into
				// NewsManager's temporary read ids for a later server update.
				if(NewsManager.getType().equals(NewsManager.NewsType.elementClub))
					NewsManager.addIdtoTemReadIds(NewsDetailActivity.this, newsList.get(position).getId());
			
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		
	}

	@Override
	protected void onDBNoNeedUpdate() {
		loadData();
		
	}

	/**
	 * Loads the news for the given date and refreshes the pager, or closes the page
	 * when the current news no longer exists.
	 *
	 * @param serverTime the date used to load the news
	 */
	private void loadDataWorker(String serverTime){
		NewsManager.getInstance().loadDataTask(serverTime, new Callback() {
			
			@Override
			public void execute(Object obj) {
				
				// For FOE news, NewsManager's need-update flag is set before this page decides
				// whether to rebuild or close.
				if(NewsManager.getType().equals(NewsManager.NewsType.FOE))
					NewsManager.setNeedUpdateView(true);
				
				// If the shown item still exists, its position in the new list is looked up and
				// the pager is rebuilt there; otherwise the screen closes with RESULT_OK, just as
				// when back is pressed.
				if(NewsManager.isNewsExist(currentNews)) {
					currentNewsPosition = NewsManager.getCurrentViewPosition(currentNews);
					updateView();
				}else {
					clickedOnBackPress = true;
					setResult(RESULT_OK);
					finish();
				}
					
			}
		});
	}
	
	/**
	 * A reload happens either way: with the server time on success, or with NewsManager's local
	 * date on error. The loading indicator is hidden right after loadDataWorker is started, not
	 * when its own callback runs.
	 */
	private void loadData() {
		showLoading(false);
		GlobalManager.getInstance().getServerTime(true,new Callback<String>() {
			@Override
			public void execute(String serverTime) {
				NewsManager.setServerTime(serverTime);
				// update data from server
				loadDataWorker(serverTime);
				hideLoading(false);
			}
		}, new Callback<Exception>() {
			@Override
			public void execute(Exception e) {
				loadDataWorker(NewsManager.getLocalDate());
				hideLoading(false);
			}
		});
	}

	@Override
	protected void onDBUpdated() {
		loadData();
	}

	@Override
	protected String getBroadcastIntentKeyForNeedUpdate() {
		return "KEY_NEWS_DATA_UPDATE_IS_NEED";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_news_details;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DialogManager.clearAllNoticeConfirmDialog(getSupportFragmentManager());
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving by back, or after the news vanished, sets clickedOnBackPress, so this upload
		// only happens when the screen is stopped some other way, such as going to the background
		// or opening a link.
		if(!clickedOnBackPress)
			updateReadStatus();
			

	}
	
	private void updateReadStatus() {
		// Skips the request when no ids were collected; the success callback does nothing and
		// failures are only logged.
		if(NewsManager.getTemReadIds().size() != 0)
			NewsManager.getInstance().updateServerNewsReadStatus(this, new Callback<String>() {
				
				@Override
				public void execute(String obj) {
					
				}
			}, new Callback<Exception>() {
			
			@Override
			public void execute(Exception e) {
				Logger.Rlog().d(e);
				
			}
		});
		
	}
	
	
	/**
	 * A new adapter over a fresh copy is set each time because NewsManager's list may have been
	 * replaced; setCurrentItem then jumps to currentNewsPosition.
	 */
	private void updateView() {
		newsList = new ArrayList<>(NewsManager.getNewsList());
		vp_News.setAdapter(new NewsPageAdapter(newsList));
		vp_News.setCurrentItem(currentNewsPosition);
		
	}
	
	
	@Override
	public void onBackPressed() {
		clickedOnBackPress = true;
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Pages are inflated on demand and removed in destroyItem; the adapter holds the list it was
	 * given, so later changes to NewsManager's list reach it only through a new adapter.
	 */
	private class NewsPageAdapter extends PagerAdapter {
		private List<News> newsList;

		public NewsPageAdapter(List<News> newsList) {
			this.newsList = newsList;
		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.fragment_news_detail, null);
			ImageView imgNews = (ImageView) view.findViewById(R.id.iv_newsImg);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_NewsTitle);
			TextView tvText = (TextView) view.findViewById(R.id.tv_NewsText);
			TextView tvDate = (TextView) view.findViewById(R.id.tv_NewsDate);
			View moreBtn = view.findViewById(R.id.more_btn);
			News news = newsList.get(position);
			imgNews.setTag(news);
			if(!TextUtils.isEmpty(news.getStrimageurl())){
				ImageLoader.getInstance().displayImage(news.getStrimageurl(), imgNews);
			}else{
				Logger.Rlog().i("News no image", "News no image");
			}
			
			// Title, body and related link all use the same choice: "en_us" gives the _en field,
			// "zh_hk" the _tc field, and any other language the _sc field.
			tvTitle.setText(lang.equals("en_us") ? news.getStrtitle_en() :
				lang.equals("zh_hk") ? news.getStrtitle_tc() : news.getStrtitle_sc());
			
			tvText.setText(lang.equals("en_us") ? news.getStrcontent_en() :
				lang.equals("zh_hk") ? news.getStrcontent_tc() : news.getStrcontent_sc());
	
			
			try {
				// The publish date is parsed as yyyy-MM-dd and shown as yyyy.MM.dd, so the hyphens
				// become dots; if parsing fails the stack trace is printed and the date view keeps
				// its layout text.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date d = sdf.parse(news.getPublish_date());
				sdf.applyPattern("yyyy.MM.dd");
				String newsDate = sdf.format(d);
				tvDate.setText(newsDate);
			} catch (ParseException e) {

				e.printStackTrace();
			}
			
			if((MemberManager.getCurrentMemProgram(NewsDetailActivity.this) != null && MemberManager.getCurrentMemProgram(NewsDetailActivity.this).equals(MemberManager.MEMBER_PROGRAM.FOE)) || MemberManager.getCurrentMemProgram(NewsDetailActivity.this) == null){
			}else if(MemberManager.getCurrentMemProgram(NewsDetailActivity.this) != null && MemberManager.getCurrentMemProgram(NewsDetailActivity.this).equals(MemberManager.MEMBER_PROGRAM.ELE_CLUB)){
			}
			
			String relativeLink = null;
			relativeLink = lang.equals("en_us") ? news.getRelative_link_en() :
				lang.equals("zh_hk") ? news.getRelative_link_tc() : news.getRelative_link_sc();
			
			
			
			// hide morebtn when relative link null 
			if(relativeLink != null && !TextUtils.isEmpty(relativeLink)){
				// Copied into a final local so the click listener can capture it.
				final String link = relativeLink;
				moreBtn.setVisibility(View.VISIBLE);
				
				moreBtn.setOnClickListener(new OnSingleClickListener() {
					
					@Override
					public void onSingleClick(View view) {
						// When the network check returns false, the tap does nothing further.
						if (checkNetworkOnUIThread()) {
							// A non-zero native_browser_show opens the link in an external app
							// through ACTION_VIEW. Otherwise it opens in WebViewActivity, with a
							// bearer Authorization header only when the link is on the API's host.
							if(currentNewsExtra != null && currentNewsExtra.getNative_browser_show() != 0) {
								Intent intent=new Intent(); 
								intent.setAction("android.intent.action.VIEW");
								Uri content_url =  Uri.parse(link);   
								intent.setData(content_url); 
								startActivity(intent);
								
							}else {
								String token = null;
								if(tracerSiteAccessToken != null) {
									token = tracerSiteAccessToken.getAccessToken();
								}
								HashMap<String,String> headParas = new HashMap<>();
								// The token is sent only when the link's host equals the host of
								// the access-token API URL; links on other hosts get an empty
								// header map.
								if (Uri.parse(ApiManager.getTracerSiteAccessTokenApiUrl()).getHost().equals(Uri.parse(link).getHost())) {
									headParas.put("Authorization", "Bearer "+token);
								}
								showWebView(NewsDetailActivity.this, link, getString(R.string.details),true,false,true,
										MemberManager.getCurrentMemProgram(NewsDetailActivity.this),false,headParas);
							}
							

						}
					}
				});	
			}else{
				moreBtn.setVisibility(View.GONE);
			}
			
			
			
			// Added at index 0; child order in the container does not matter because
			// isViewFromObject matches pages by identity.
			container.addView(view, 0);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	
	/**
	 * On success the field is overwritten with the new token; on error the exception is only
	 * logged and the field keeps its previous value.
	 */
	private void getTracerSiteAccessToken() {
		if(MemberManager.isLogined()) {
			NetworkManager.getInstance().getTracerSiteAccessToken(NewsDetailActivity.this, new Callback<TracerSiteAccessToken>() {
				
				@Override
				public void execute(TracerSiteAccessToken token) {
					tracerSiteAccessToken = token;
					
				}
			}, new Callback<Exception>() {
				
				@Override
				public void execute(Exception e) {
					Logger.Rlog().d(e);
					
				}
			});
		}
	}

	/**
	 * Show web view.
	 *
	 * @param activity            {@link Activity}.
	 * @param targetUrl           the target url.
	 * @param title               the title.
	 * @param isShowCloseWebBtn   is show close web btn.
	 * @param isShowAfterPageLoad is show back btn.
	 * @param isShowTitle         the is show title.
	 * @param memProgram          the member program, may be null.
	 * @param isRegisterPage      is register page.
	 * @param head                extra request headers, may be null.
	 */
	private void showWebView(Activity activity, final String targetUrl,
							 final String title, boolean isShowCloseWebBtn,
							 boolean isShowAfterPageLoad, boolean isShowTitle,
							 MemberManager.MEMBER_PROGRAM memProgram, boolean isRegisterPage,
							 HashMap<String,String> head) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("BUNDLE_KEY_WEBVIEW_URL", targetUrl);
		intent.putExtra("BUNDLE_KEY_WEBVIEW_TITLE", title);
		intent.putExtra("BUNDLE_KEY_WEBVIEW_CLOSE_BTN", isShowCloseWebBtn);
		intent.putExtra("BUNDLE_KEY_WEBVIEW_BACK_BTN", isShowAfterPageLoad);
		intent.putExtra("BUNDLE_KEY_SHOW_WEB_VIEW_HEADER", isShowTitle);
		intent.putExtra("BUNDLE_KEY_CARD_RADIUS", 0);
		// Measures the window's visible frame so its top offset can be passed on.
		Rect rect = new Rect();
		NewsDetailActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The bar height is the visible frame's top plus 20 dp converted to pixels; for example, a
		// top of 63 px and 60 px for 20 dp gives 123.
		intent.putExtra("BUNDLE_KEY_BAR_HEIGHT", rect.top + DisplayUtil.dip2px(NewsDetailActivity.this, 20.0F));
		// memProgram and head are put into the extras only when non-null, so WebViewActivity finds
		// those keys absent otherwise.
		if (memProgram != null) {
			intent.putExtra("BUNDLE_KEY_WEBVIEW_MEM_PROGRAM", memProgram);
		}
		if(head != null) {
			intent.putExtra("BUNDLE_KEY_HEADER_PARAMETER", head);
		}
		intent.putExtra("BUNDLE_KEY_WEBVIEW_REGISTER_PAGE",isRegisterPage);
		startActivity(intent);
	}


}
