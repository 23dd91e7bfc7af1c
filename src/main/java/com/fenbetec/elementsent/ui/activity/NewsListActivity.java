/*
 * Lists element club news from NewsManager and opens NewsDetailActivity at the tapped position.
 * Each load first asks NewsManager for the read list and the server time, falling back to the
 * local date, then rebuilds the adapter from NewsManager's shared news, category and first-item
 * lists. When the detail screen returns RESULT_OK, any ids it collected as read are uploaded
 * before reloading, with a retry dialog if the device is offline or the upload fails.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.NewsAdapter;
import com.fenbetec.elementsent.model.News;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.dialog.DialogManager;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.NewsManager;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends BaseCheckDbActivity {

	private List<News> newsList;
	private ListView lv;
	private TextView tvNoMsg;
	/**
	 * Last tapped row, kept so a rebuilt list scrolls back to it; -1 means no row has been tapped
	 * yet.
	 */
	private int currentPosition = -1;
	/**
	 * Request code for the detail screen, matched in onActivityResult.
	 */
	private int RESULT_BACK = 1001;

	@Override
	protected void findViews() {
		findHeaderView();
		lv = (ListView) findViewById(R.id.listView);
		tvNoMsg = (TextView) findViewById(R.id.tvNoMsg);

	}

	@Override
	protected void initValues() {

		loadData();

	}

	@Override
	protected void bindEvents(Bundle savedInstanceState) {
		tvHeaderTitle.setText(R.string.btn_mem_info_whats_new);
		btnLeft.setImageResource(StyleManager.getBackIcon(this));
		btnLeft.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();

			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The type and read id are set before launch because the detail screen checks the
				// same type to keep collecting read ids while swiping.
				NewsManager.setType(NewsManager.NewsType.elementClub);
				NewsManager.addIdtoTemReadIds(NewsListActivity.this, newsList.get(position).getId());
				Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
				// The detail screen indexes its own copy of NewsManager's list with this position,
				// so both copies must be in the same order.
				intent.putExtra("selected_position", position);
				startActivityForResult(intent, RESULT_BACK);
				currentPosition = position;
			}
		});

	}

	@Override
	protected void onDBNoNeedUpdate() {
		loadData();
	}

	@Override
	protected void onDBUpdated() {
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DialogManager.clearAllNoticeConfirmDialog(getSupportFragmentManager());
	}

	/**
	 * Positive retries the upload; negative leaves the list as it is.
	 */
	private IDialogCallback retryRefreshUpdateReadStatusCallback = new IDialogCallback() {
		@Override
		public void positive() {
			updateReadStatus();
		}

		@Override
		public void negative() {
		}
	};

	private void updateReadStatus() {
		if (ContextUtil.isNetworkAvailable(NewsListActivity.this)) {
			showLoading(false);
			// On success the list reloads so the read marks show; on failure a retry dialog offers
			// another attempt.
			NewsManager.getInstance().updateServerNewsReadStatus(NewsListActivity.this, new Callback<String>() {
				@Override
				public void execute(String obj) {
					hideLoading(false);
					loadData();
				}
			}, new Callback<Exception>() {
				@Override
				public void execute(Exception e) {
					hideLoading(false);
					showRetryDialogGeneric(false, retryRefreshUpdateReadStatusCallback);
				}
			});
		} else {
			showRetryDialogGeneric(true, retryRefreshUpdateReadStatusCallback);

		}
	}


	private void updateNoMsgView() {
		// Must run after updateView has set newsList.
		if (newsList.isEmpty()) {
			tvNoMsg.setVisibility(View.VISIBLE);
		} else {
			tvNoMsg.setVisibility(View.GONE);
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected String getBroadcastIntentKeyForNeedUpdate() {
		return "KEY_NEWS_DATA_UPDATE_IS_NEED";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_news_list;
	}

	/**
	 * Loads the news for the given date and refreshes the list.
	 *
	 * @param serverTime the date used to load the news
	 */
	private void loadDataWorker(String serverTime) {
		NewsManager.getInstance().loadDataTask(serverTime, new Callback() {

			@Override
			public void execute(Object obj) {
				updateView();
				updateNoMsgView();

			}
		});
	}

	private IDialogCallback retryRefreshLoadDataCallback = new IDialogCallback() {
		@Override
		public void positive() {
			loadData();
		}

		@Override
		public void negative() {
		}
	};

	private void loadData() {
		// The retry dialog is only shown; the load below runs either way.
		if (!ContextUtil.isNetworkAvailable(NewsListActivity.this)) {
			showRetryDialogGeneric(true, retryRefreshLoadDataCallback);
		}

		NewsManager.setType(NewsManager.NewsType.elementClub);
		showLoading(false);
		// On error the news is loaded for NewsManager's local date instead of the server time.
		NewsManager.getInstance().getNewsReadList(true, new Callback<String>() {
			@Override
			public void execute(String serverTime) {
				NewsManager.setServerTime(serverTime);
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


	private void updateView() {
		newsList = new ArrayList<>(NewsManager.getNewsList());
		// Categories and first-item indexes are copied together with the news, so all three
		// adapter lists come from the same NewsManager state.
		NewsAdapter adapter = new NewsAdapter(NewsListActivity.this, newsList, new ArrayList<>(NewsManager.getNewsCategoriesList()), new ArrayList<>(NewsManager.getNewsFirstItemIndexList()));
		lv.setAdapter(adapter);
		if (currentPosition != -1) {
			lv.setSelection(currentPosition);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == RESULT_BACK) {
			if(resultCode==RESULT_OK) {
				// Only RESULT_OK for this request code triggers work: with pending read ids it
				// uploads them first and reloads after success, otherwise it just reloads.
				if(NewsManager.getTemReadIds().size() != 0) {
					updateReadStatus();
				}else {
					loadData();
				}
			}
				
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
