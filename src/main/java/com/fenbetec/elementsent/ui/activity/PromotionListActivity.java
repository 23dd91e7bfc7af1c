/*
 * Lists promotions fetched from the server and opens a tapped one either in a web view or in
 * PromotionDetailActivity. Each onResume clears leftover notice dialogs and calls getListData.
 * getListData shows a loading indicator, asks NetworkManager for the list and then, whatever the
 * result, refreshes the adapter and the empty-list text through updateMsgListAdapter. A failure,
 * or a missing connection, shows a retry dialog: retry calls getListData again and the other
 * button finishes the screen. Titles and thumbnails use the language read in initValues, and the
 * app version read there decides how a tapped item's detail is shown.
 */
package com.fenbetec.elementsent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.model.Promotion;
import com.fenbetec.elementsent.model.Version;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.dialog.DialogManager;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionListActivity extends BaseMemberActivity {


    private ListView lv;
    private ListAdapter adapter;
    /**
     * Holds the last list that loaded successfully. It stays null until the first good response,
     * and later failures do not clear it, so the rows already shown stay visible.
     */
    private List<Promotion> mDataList = null;

    private String lang;
    /**
     * Static, so every instance of this activity shares it and each initValues call overwrites it.
     * A null value means details open natively.
     */
    private static Version version;
    private TextView tvNoMsg;

    @Override
    protected void findViews() {
        findHeaderView();
        lv = (ListView) findViewById(R.id.listView);
        tvNoMsg = (TextView) findViewById(R.id.tvNoMsg);
    }

    @Override
    protected void initValues() {
        version = getApp().getVersion();
        lang = PreferenceUtil2.getLanguage(PromotionListActivity.this);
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
                // getItem returns null for a position past the end of the current list, and such a
                // click is ignored.
                Promotion model = adapter.getItem(position);
                if (model != null) {
                    goPromotionFragment(model);
                }
            }
        });
    }

    public void getListData() {
        if (ContextUtil.isNetworkAvailable(PromotionListActivity.this)) {
            showLoading(false);
            NetworkManager.getInstance().getPromotionList(null, new Callback<List<Promotion>>() {
                @Override
                public void execute(List<Promotion> args) {
                    PromotionListActivity.this.hideLoading(false);

                    // A null or empty list, or one whose first element is null, counts as a server
                    // failure. mDataList is left as it was and the retry dialog uses the server
                    // error text.
                    if (args == null || args.isEmpty() || args.get(0) == null) {
                        updateMsgListAdapter();
                        showConnErrRetryDialog(false);
                        return;
                    }

                    // The response list itself is kept and handed to the adapter; nothing else
                    // here changes it.
                    PromotionListActivity.this.mDataList = args;
                    Logger.Rlog().d("getPromotionList size: " + args.size());
                    updateMsgListAdapter();
                }
            }, new Callback<Exception>() {
                @Override
                public void execute(Exception args) {
                    PromotionListActivity.this.hideLoading(false);

                    Logger.Rlog().e(args.toString());
                    updateMsgListAdapter();
                    showConnErrRetryDialog(false);
                }
            });
        } else {
            // Offline, the adapter is still built so the empty-list text can appear, and the
            // dialog uses the client network error text.
            updateMsgListAdapter();
            showConnErrRetryDialog(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // clear stale error dialogs before reloading
        DialogManager.clearAllNoticeConfirmDialog(getSupportFragmentManager());
        getListData();
    }


    private void updateMsgListAdapter() {
        // The adapter is created on the first call, even when the list is still null. Later calls
        // pass the current list in through update.
        if (adapter == null) {
            adapter = new ListAdapter(PromotionListActivity.this, R.layout.list_cell_inbox,
                    R.id.tvSubject, mDataList);
            lv.setAdapter(adapter);
        } else {
            adapter.update(mDataList);
        }
        updateNoMsgView();
    }

    private void updateNoMsgView() {
        // A null list and an empty list both show the no-message text.
        if (mDataList == null || mDataList.isEmpty()) {
            tvNoMsg.setVisibility(View.VISIBLE);
        } else {
            tvNoMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Keeps its own list reference and overrides getCount and getItem to read it, so update can
     * swap in a new list and the ListView reads it through these overrides. getView inflates
     * list_cell_promotion for each row and does not use the layout passed to super.
     */
    private class ListAdapter extends ArrayAdapter<Promotion> {

        private List<Promotion> promotions;
        private LayoutInflater mInflater;
        private MemberManager.MEMBER_PROGRAM mMemberProgram;
        private ImageLoader imageLoader;

        public ListAdapter(Context context, int resource, int textViewResourceId, List<Promotion> promotions) {
            super(context, resource, textViewResourceId, promotions);

            this.promotions = promotions;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.imageLoader = ImageLoader.getInstance();
            // Sets up the shared ImageLoader instance with a default configuration built from the
            // context each time an adapter is created.
            this.imageLoader.init(new ImageLoaderConfiguration.Builder(context).build());
        }

        private DisplayImageOptions options;

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the screen shows an empty list before data
            // arrives.
            return promotions == null ? 0 : promotions.size();
        }

        @Override
        public Promotion getItem(int position) {
            // Example: with 3 promotions, position 3 gives null instead of reading past the list.
            return (promotions == null || promotions.size() <= position) ?
                    null : promotions.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused: a new row stores its title and image views in a ViewHolder tag, and
            // a reused row takes them back from that tag without searching the view tree again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_cell_promotion, parent, false);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvSubject);
                holder.iv = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Promotion model = promotions.get(position);
            // A null element shows the placeholder and no title, and clears the tag. Any pending
            // load with a non-null URL then fails the tag check and leaves the row alone.
            if (model == null) {
                holder.iv.setTag(null);
                holder.iv.setImageResource(R.drawable.ele_club_news_image_small);
                holder.tvTitle.setText(null);
                return convertView;
            }

            final String url = model.getProThumbImg(lang);
            // The URL tag records which promotion the reused row shows now. Each callback below
            // compares its own url with the tag and returns on a mismatch. Example: a row bound to
            // promotion A is scrolled and bound to B before A's image arrives. The tag now holds
            // B's URL, so A's bitmap is dropped and only B's load sets the image.
            holder.iv.setTag(url);
            imageLoader.loadImage(url, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            if (!TextUtils.equals(url, (String) holder.iv.getTag())) return;

                            // The placeholder shows while loading, so a reused row never keeps the
                            // previous promotion's picture.
                            holder.iv.setImageResource(R.drawable.ele_club_news_image_small);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            if (!TextUtils.equals(url, (String) holder.iv.getTag())) return;

                            holder.iv.setImageResource(R.drawable.ele_club_news_image_small);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (!TextUtils.equals(url, (String) holder.iv.getTag())) return;

                            // A load that completes with no bitmap falls back to the placeholder
                            // image.
                            if (bitmap == null) {
                                holder.iv.setImageResource(R.drawable.ele_club_news_image_small);
                            } else {
                                holder.iv.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            if (!TextUtils.equals(url, (String) holder.iv.getTag())) return;
                            holder.iv.setImageResource(R.drawable.ele_club_news_image_small);
                        }
                    }
            );


            // The title uses the same language as the thumbnail URL.
            holder.tvTitle.setText(model.getName(lang));
            return convertView;
        }

        public void update(List<Promotion> promotions) {
            this.promotions = promotions;
            // notifyDataSetChanged makes the ListView call getCount and getView again for the new
            // list.
            notifyDataSetChanged();
        }


        private class ViewHolder {
            TextView tvTitle;
            ImageView iv;
        }
    }


    private void showConnErrRetryDialog(boolean isNetworkUnavailable) {
        Bundle noticeBundle = new Bundle();
        // true selects the client network error text. false means a request was made but failed or
        // brought back nothing usable.
        noticeBundle.putString("message", isNetworkUnavailable ? getString(R.string.network_error_client) : getString(R.string.network_error_server));
        noticeBundle.putString("confirmBtn", getString(R.string.btn_retry));

        DialogManager.showNoticeConfirmDialog(getSupportFragmentManager(), noticeBundle,
                new IDialogCallback() {
                    @Override
                    public void positive() {

                        // Retry runs the whole fetch again, including a new dialog if that attempt
                        // also fails.
                        getListData();
                    }

                    @Override
                    public void negative() {
                        // The negative button closes the whole screen, not just the dialog.
                        finish();
                    }
                });
    }


    private void goPromotionFragment(Promotion promotion) {
        Map<String, String> params = new HashMap<>();
        params.put("NEWS_ID", String.valueOf(promotion.getId()));
        // The analytics name uses getName() with no language, while the row shows getName(lang).
        params.put("NEWS_NAME", String.valueOf(promotion.getName()));
        Member member = MemberManager.getMember(PromotionListActivity.this, MemberManager.MEMBER_PROGRAM.ELE_CLUB);
        // MEMBER_PROGRAM is ELECLUB_ plus the tier, so tier X gives ELECLUB_X. It is plain ELECLUB
        // when there is no member or no tier.
        params.put("MEMBER_PROGRAM", (member != null && member.getMembershiptier() != null) ? "ELECLUB_" + member.getMembershiptier() : "ELECLUB");
        EventLoger.logEvent("VIEW_NEWS", params);

        // The web view is used only when version is non-null and its flag is on. Otherwise the
        // detail opens natively.
        if (version != null && version.isElePromolistWebviewEnable()) { // show detail from url in web view

            String url = promotion.getDesc(lang);
            // An empty detail URL is logged and the tap does nothing more. The VIEW_NEWS event has
            // already been logged by then.
            if (TextUtils.isEmpty(url)) {
                Logger.Rlog().e("Elements Club what's news promo detail url empty");
                return;
            }

            IntentUtils.showWebView(PromotionListActivity.this,
                    url,
                    getString(R.string.details),
                    true,
                    false);
        } else {
            // show detail in native screen
            Intent intent = new Intent(PromotionListActivity.this, PromotionDetailActivity.class);
            intent.putExtra("KEY_PROMO_IMG_URL", promotion.getProHighImg(lang));
            intent.putExtra("KEY_PROMO_DATE", promotion.getPublishDateWithFormat());
            // PromotionDetailActivity finishes at once unless this title is non-null, so
            // getName(lang) must return a value for the detail to show.
            intent.putExtra("KEY_PROMO_TITLE", promotion.getName(lang));
            intent.putExtra("KEY_PROMO_CONTENT", promotion.getContentDetail(lang));
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Logged in onStart, so VIEW_NEWS_LIST fires every time the screen becomes visible again.
        // This is separate from the VIEW_NEWS event logged for each tapped item, and both use the
        // same MEMBER_PROGRAM tag rule.
        Map<String, String> params = new HashMap<>();
        Member member = MemberManager.getMember(PromotionListActivity.this, MemberManager.MEMBER_PROGRAM.ELE_CLUB);
        params.put("MEMBER_PROGRAM", (member != null && member.getMembershiptier() != null) ? "ELECLUB_" + member.getMembershiptier() : "ELECLUB");
        EventLoger.logEvent("VIEW_NEWS_LIST", params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion_list;
    }
}
