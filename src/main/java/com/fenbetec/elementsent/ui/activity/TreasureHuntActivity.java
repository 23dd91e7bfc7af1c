/*
 * Shows one stamp card's detail screen. It reads a StampCard from the launching intent, marks
 * which of its stamps are collected and lays them out as a grid of round images. It also shows the
 * card's text, remaining plays, event dates and an optional website link. bindEvents drives setup
 * and ends in initStampCardData, which must call constructStampList before setUpStampComponents
 * and setUpStampButton, because both read stampsList and hasCollectedAllStamps. When every stamp
 * is collected, the get-coupon button asks NetworkManager to convert the card; on success the
 * reward is looked up by id and the reserved-gift popup is opened in place of this screen.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.ElementsCollectedStamp;
import com.fenbetec.elementsent.model.ElementsStamp;
import com.fenbetec.elementsent.model.Reward;
import com.fenbetec.elementsent.model.StampCard;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.dialog.TreasureHuntStampDetailDialog;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.IntentUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.RewardsManager;
import com.fenbetec.elementsent.utils.StyleManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

import org.json.JSONObject;

public class TreasureHuntActivity extends BaseMemberActivity {
    public static final String TAG = TreasureHuntActivity.class.getSimpleName();

    public static final String INTENT_STAMP_CARD = "INTENT_STAMP_CARD";
    public static final String KEY_REWARDID = "rewardid";
    public static final String KEY_COUPONSERIAL = "couponserial";

	private LinearLayout layoutStampsList;
    private ImageView imgStampCard;
    private TextView tvTreasureTitle, tvRemainingPlayTime, tvEventDateFrom, tvEventDateTo, tvContent, tvTeamAndCondValue, btnOutStock;
    private RelativeLayout rlUrl;

    private Button btnCollectMore, btnGetCoupon, btnCompleted;
    private OnSingleClickListener mOnSingleClickListener;
    private StampCard stampCard;
    private List<ElementsStamp> stampsList;
    /**
     * Holds a resolved colour value from getColor, not a resource id; it is used for the stamp
     * borders, so it must be set in bindEvents before the grid is built.
     */
    private int colorResId;
    private int screenWidth;

    /**
     * One entry per stamp view, in the same order as stampsList, so updateStampComponents can
     * reach a stamp's view by its list index.
     */
    private List<StampImageObject> imgStampList;
    /**
     * Set by constructStampList from collected and total counts; setUpStampButton reads it to
     * choose between the get-coupon and collect-more buttons.
     */
    private boolean hasCollectedAllStamps = false;

    /**
     * The card travels as a Serializable extra under INTENT_STAMP_CARD, which bindEvents reads
     * back with getSerializable.
     */
    public static Intent newInstance(Activity ctx, StampCard stampCardData) {
        Intent intent = new Intent(ctx, TreasureHuntActivity.class);
        intent.putExtra(INTENT_STAMP_CARD, stampCardData);
        return intent;
    }

    public StampCard getStampCard() {
        return stampCard;
    }

    public void setStampCard(StampCard stampCard) {
        this.stampCard = stampCard;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same action as the top-bar left button.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_treasure_hunt_stampcard;
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void findViews() {
        findHeaderView();

        layoutStampsList = (LinearLayout) findViewById(R.id.layout_stampsList);
        imgStampCard = (ImageView) findViewById(R.id.img_stamp_banner);
        tvTreasureTitle = (TextView) findViewById(R.id.tv_treasureTitle);
        tvRemainingPlayTime = (TextView) findViewById(R.id.layout_remainingPlayTime);
        tvEventDateFrom = (TextView) findViewById(R.id.tv_eventDateFrom);
        tvEventDateTo = (TextView) findViewById(R.id.tv_eventDateTo);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvTeamAndCondValue = (TextView) findViewById(R.id.tv_termAndCondValue);
        btnCollectMore = (Button) findViewById(R.id.btn_collectMore);
        btnGetCoupon = (Button) findViewById(R.id.btn_getCoupon);
        btnCompleted = (Button) findViewById(R.id.btn_completed);
        btnOutStock = (TextView) findViewById(R.id.btn_out_stock);
        rlUrl = (RelativeLayout) findViewById(R.id.rl_url);
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        initTopBarButtons();

        // A missing bundle leaves stampCard as whatever was set before, normally null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            stampCard = (StampCard) bundle.getSerializable(INTENT_STAMP_CARD);
        }

        // finish does not return from this method, so the setup below still runs; with a null
        // card, initStampCardData skips all of its work.
        if (stampCard == null || TextUtils.isEmpty(stampCard.getCampaignid())) {
            finish();
        }

        // The FOE program recolours dividers, date labels and the remaining-plays badge, and swaps
        // several drawables; other programs keep the layout's own styling and only set the border
        // colour.
        if (mCurrentShownProgram == MemberManager.MEMBER_PROGRAM.FOE) {
            colorResId = getResources().getColor(R.color.Foe);
            findViewById(R.id.image_underline).setBackgroundColor(colorResId);
            findViewById(R.id.remaining_playing_time_line).setBackgroundColor(colorResId);
            findViewById(R.id.stamsList_line).setBackgroundColor(colorResId);
            findViewById(R.id.website_top_line).setBackgroundColor(colorResId);
            ((TextView) findViewById(R.id.tv_eventDate)).setTextColor(colorResId);
            ((TextView) findViewById(R.id.tv_eventDateToSign)).setTextColor(colorResId);
            tvEventDateFrom.setTextColor(colorResId);
            tvEventDateTo.setTextColor(colorResId);
            tvRemainingPlayTime.setTextColor(colorResId);
            tvRemainingPlayTime.setBackgroundResource(R.drawable.rounded_corner_text_bg_foe);
            btnGetCoupon.setBackgroundResource(R.drawable.rounded_4dp_elements_button_bg_foe);

            ImageView iv_url = (ImageView)findViewById(R.id.iv_url);
            iv_url.setImageResource(R.drawable.ele_detail_icon_website);

            findViewById(R.id.view_diamond_line).setBackgroundColor(colorResId);
            ImageView iv_diamond = (ImageView)findViewById(R.id.iv_diamond);
            iv_diamond.setImageResource(R.drawable.ele_foe_shop_detail_line_diamond);

            // Replaces the background of the first child of the content root, which is the
            // inflated layout.
            ViewGroup vg = (ViewGroup) ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
            if (vg != null) vg.setBackgroundResource (R.drawable.ele_foe_gengral_bg);
        } else {
            colorResId = getResources().getColor(R.color.Elements);
        }

        // Must be read before initStampCardData, because setUpStampComponents derives the stamp
        // size from it.
        screenWidth = ActivityUtil.getScreenWidth(this);

        initStampCardData();

        // Lets the out-of-stock label shrink to fit one line, down to 9sp.
        AutofitHelper.create(btnOutStock).setMaxLines(1).setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
    }

    void initTopBarButtons() {
        // The single-click listener is shared by the back button, get-coupon and collect-more, so
        // each tap is routed through defaultOnSingleClick by view id.
        btnLeft.setImageResource(StyleManager.getBackIcon(this));

        //setTitleBar LeftButton, OnSingleClick listener
        mOnSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                defaultOnSingleClick(v);
            }
        };

        //setTitleBar Button Listeners
        btnLeft.setOnClickListener(mOnSingleClickListener);

        //title
        tvHeaderTitle.setText(R.string.treasure_title_Treasure_Hunt);
    }

    /**
     * Collect-more taps reach this switch but match no case, so they do nothing.
     */
    private void defaultOnSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_getCoupon:
                // There is no break here, but control only falls into the empty default.
                convertStampToCoupon();
            default:
                break;
        }
    }

    /**
     * stampIndex is a position in the sorted stampsList, which is the same index the grid used
     * when building that stamp view.
     */
    void goToStampDetail(final int stampIndex) {
        TreasureHuntStampDetailDialog stampDetailDialog = TreasureHuntStampDetailDialog.newInstance(stampsList.get(stampIndex), mCurrentShownProgram);
        showDialog(stampDetailDialog);
    }

    void initStampCardData() {
        if (stampCard != null) {

            constructStampList();

            tvTreasureTitle.setText(stampCard.getTitle(this));

            tvContent.setText(stampCard.getDescription(this));
            tvTeamAndCondValue.setText(stampCard.getTnc(this));

            // Both values are parsed from strings, so a non-numeric value throws
            // NumberFormatException. Example: max 5 and played 2 give 3 remaining.
            int totalPlayTime = Integer.valueOf(stampCard.getMaxplaytime());
            int playedTime = Integer.valueOf(stampCard.getPlayedtime());
            int remainingPlayTime = totalPlayTime - playedTime;

            // The label is shown only when the maximum is below 9999 and plays are not overspent;
            // otherwise it is hidden.
            if (totalPlayTime < 9999 && remainingPlayTime >= 0) {
                tvRemainingPlayTime.setText(String.format(getString(R.string.treasure_remaining_play_time), String.valueOf(remainingPlayTime)));
                tvRemainingPlayTime.setVisibility(View.VISIBLE);
            } else {
                tvRemainingPlayTime.setVisibility(View.GONE);
            }

            // The loader may have been destroyed by an earlier onDestroy, so it is initialised
            // again here before use.
            if (!ImageLoader.getInstance().isInited())
            {
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                        .build();

                ImageLoader.getInstance().init(config);
            }

            ImageLoader.getInstance().displayImage(stampCard.getImg(), imgStampCard);

            try
            {
                // Dates arrive as twelve-digit year-month-day-hour-minute strings and are shown as
                // dotted year.month.day. If the start date fails to parse, the end date is not
                // attempted, and both labels keep their layout text.
                Date startDate = new SimpleDateFormat("yyyyMMddHHmm").parse(stampCard.getStartdate());
                tvEventDateFrom.setText(new SimpleDateFormat("yyyy.MM.dd").format(startDate));

                Date endDate = new SimpleDateFormat("yyyyMMddHHmm").parse(stampCard.getEnddate());
                tvEventDateTo.setText(new SimpleDateFormat("yyyy.MM.dd").format(endDate));
            } catch (ParseException e)
            {
                e.printStackTrace();
            }

            // These steps run after constructStampList, so the grid and the button see the
            // collected flags and the sorted order.
            setUpStampComponents();
            setUpStampButton();
            setUpUrlComponent(stampCard.getUrl(this));
        }

    }

    /**
     * All four buttons are hidden first, so exactly one of them becomes visible on each call,
     * including repeat calls from updateStampComponents.
     */
    void setUpStampButton() {
        btnCompleted.setVisibility(View.GONE);
        btnCollectMore.setVisibility(View.GONE);
        btnGetCoupon.setVisibility(View.GONE);
        btnOutStock.setVisibility(View.GONE);

        // Convert status "1" shows completed and "2" shows out of stock; any other status falls
        // through to the collected-stamps check.
        if (stampCard.getConvertstatus().equals("1")) {
            btnCompleted.setVisibility(View.VISIBLE);
        } else if (stampCard.getConvertstatus().equals("2")) {
            btnOutStock.setVisibility(View.VISIBLE);
        } else {
            btnCompleted.setVisibility(View.GONE);

            if (hasCollectedAllStamps) {

                btnGetCoupon.setVisibility(View.VISIBLE);
                btnGetCoupon.setOnClickListener(mOnSingleClickListener);

            } else {
                btnCollectMore.setVisibility(View.VISIBLE);

                if (stampCard.getCollectedStampList() == null) {
                    // The count shown is the number of stamps still to collect. Example: 8 stamps
                    // with 3 collected gives 5; with no collected list, all 8 are shown.
                    btnCollectMore.setText(String.format(getString(R.string.treasure_collect_more), String.valueOf(stampsList.size())));
                } else {
                    btnCollectMore.setText(String.format(getString(R.string.treasure_collect_more), String.valueOf(stampsList.size() - stampCard.getCollectedStampList().size())));
                }

                btnCollectMore.setOnClickListener(mOnSingleClickListener);
            }

        }

    }

    void constructStampList() {
        // The empty list is used only when the card has no stamp list; otherwise stampsList holds
        // whatever getStampList returns.
        stampsList = new ArrayList<>();
        if (stampCard.getStampList() != null) {
            stampsList = stampCard.getStampList();

            if (stampCard.getCollectedStampList() != null) {

                // The all-collected rule uses counts only: 8 stamps with 8 collected gives true,
                // while 0 collected of 0 stamps gives false because of the non-zero check.
                int uncollectedCount = stampsList.size() - stampCard.getCollectedStampList().size();

                hasCollectedAllStamps = (stampCard.getCollectedStampList().size() != 0 && uncollectedCount == 0);

                // A stamp counts as collected when any collected entry has an equal stampposition.
                // Flags are only ever set true here, never cleared.
                for (ElementsStamp stampObject : stampsList) {
                    for (ElementsCollectedStamp collectedObject : stampCard.getCollectedStampList()) {
                        if (stampObject.getStampposition().equals(collectedObject.getStampposition())) {
                            stampObject.setCollected(true);
                            break;
                        }
                    }
                }
            } else {
                hasCollectedAllStamps = false;
            }
        }

        if (stampsList != null && stampsList.size() > 0) {
            // Sorts ascending by stampposition so that grid order, imgStampList order and
            // stampIndex all agree.
            Collections.sort(stampsList, new Comparator<ElementsStamp>() {
                @Override
                public int compare(ElementsStamp s1, ElementsStamp s2) {
                    return s1.getStampposition().compareTo(s2.getStampposition());
                }
            });
        }
    }

    void setUpStampComponents() {

        int stampMargin = ActivityUtil.dpToPx(this, 20);
        // The stamp size always assumes four columns with five margins, whatever totalCols is, and
        // it becomes the row height. Example: a 1080 px screen with a 60 px margin gives (1080 -
        // 300) / 4 = 195 px.
        int stampWidth = (screenWidth - stampMargin * 5) / 4;
        imgStampList = new ArrayList<>();

        // Clears any earlier grid so a rebuild does not append duplicate rows.
        layoutStampsList.removeAllViewsInLayout();
        int totalCols = 4;
        // A stamps-per-row value of 0 keeps the default of 4 columns; the value must parse as an
        // integer.
        if (Integer.parseInt(stampCard.getNumstampinrow()) != 0) {
            totalCols = Integer.parseInt(stampCard.getNumstampinrow());
        }

        Logger.Rlog().d("stampFix: totalCols:"+totalCols+" stampWidth:"+stampWidth+" stampMargin:"+stampMargin);

        if (stampsList != null) {
            // The row count is a ceiling division. Example: 10 stamps in 4 columns give 2 full
            // rows plus 1 for the remainder, so 3 rows; an empty list gives no rows.
            int totalRows = stampsList.size() / totalCols;

            if (stampsList.size() % totalCols > 0) {
                totalRows++;
            }

            for (int i = 0; i < totalRows; i++) {
                // Only the final row gets isLastRow, which lets it hold fewer stamps than
                // totalCols.
                LinearLayout row = constuctStampRow(i, totalCols, i == (totalRows - 1), stampWidth, stampMargin);
                layoutStampsList.addView(row);
            }
        } else {
            for (int i = 0; i < 2; i++) {
                LinearLayout row = constuctStampRow(i, totalCols, i == 1, stampWidth, stampMargin);
                layoutStampsList.addView(row);
            }
        }
    }

    LinearLayout constuctStampRow(int currentRow, int totalCols, boolean isLastRow, int stampWidth, int stampMargin) {
        LinearLayout row = new LinearLayout(this);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stampWidth);
        // A 14dp gap separates each row from the next.
        rowParams.bottomMargin = ActivityUtil.dpToPx(this, 14);
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.HORIZONTAL);

        // Full rows place exactly totalCols stamps, starting at currentRow * totalCols.
        if (!isLastRow) {
            for (int i = 0; i < totalCols; i++) {
                int stampNo = (currentRow * totalCols) + i;
                SelectableRoundedImageView view;
                // The last column gets no right margin, so gaps appear only between stamps.
                if (i == (totalCols - 1)) {
                    view = constructAStamp(stampNo, stampsList != null ? stampsList.get(stampNo) : null, 0);
                } else {
                    view = constructAStamp(stampNo, stampsList != null ? stampsList.get(stampNo) : null, stampMargin);
                }

                row.addView(view);
            }
        } else {
            int currentRowItem = 0;
            // The last row places the remaining stamps. Example: 10 stamps in 4 columns start this
            // row at index 8 and place stamps 8 and 9.
            for (int i = (currentRow * totalCols); i < stampsList.size(); i++) {
                SelectableRoundedImageView view;
                if (currentRowItem == (totalCols - 1)) {
                    view = constructAStamp(i, stampsList != null ? stampsList.get(i) : null, 0);
                } else {
                    view = constructAStamp(i, stampsList != null ? stampsList.get(i) : null, stampMargin);
                }
                row.addView(view);
                currentRowItem++;
            }

            // Pads the last row with empty weighted views so its stamps keep the same width as
            // stamps in full rows; the example above adds 2 empty views, the second with no
            // margin.
            for (int i = currentRowItem; i < totalCols; i++) {
                View emptyView;
                if (i == (totalCols - 1))
                    emptyView = constructAEmptyView(0);
                else
                    emptyView = constructAEmptyView(stampMargin);

                row.addView(emptyView);
            }
        }

        return row;
    }

    SelectableRoundedImageView constructAStamp(final int currentStamp, ElementsStamp stampData, int stampMargin) {
        final StampImageObject imageObject = new StampImageObject();
        // Zero width with weight 1 shares the row width equally among all views in the row; only
        // the right margin is set.
        LinearLayout.LayoutParams imgStampParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        imgStampParams.weight = 1f;
        imgStampParams.gravity = Gravity.LEFT;
        imgStampParams.setMargins(imgStampParams.leftMargin, imgStampParams.topMargin, stampMargin, imgStampParams.bottomMargin);
        SelectableRoundedImageView view = new SelectableRoundedImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setBorderWidthDP(2.0f);
        view.setBorderColor(colorResId);
        view.setOval(true);
        view.setLayoutParams(imgStampParams);
        // Tags the view with its grid index.
        view.setTag(currentStamp);

        if (stampData != null) {
            imageObject.isCollected = stampData.isCollected();
            // Collected stamps load the enabled image and others load the disabled image; the
            // click opens the detail dialog for this index.
            String imageLink = stampData.isCollected() ? stampData.getStampenableimg() : stampData.getStampdisableimg();
            ImageLoader.getInstance().displayImage(imageLink, view);
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    goToStampDetail(currentStamp);
                }
            });
        } else {
            // no stamp data: show a placeholder image
            imageObject.isCollected = false;
            view.setImageResource(R.drawable.ele_club_shop_logo_image);
        }

        imageObject.imageStamp = view;
        // Appended in build order, which matches stampsList order because rows and columns are
        // built in sequence.
        imgStampList.add(imageObject);
        return view;
    }

    View constructAEmptyView(int stampMargin) {
        LinearLayout.LayoutParams imgStampParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        imgStampParams.weight = 1f;
        imgStampParams.gravity = Gravity.LEFT;
        imgStampParams.setMargins(imgStampParams.leftMargin, imgStampParams.topMargin, stampMargin, imgStampParams.bottomMargin);
        View view = new View(this);
        view.setLayoutParams(imgStampParams);
        return view;
    }


    /**
     * Recomputes collected flags, then reloads images only for stamps whose flag differs from the
     * state recorded at build time. It needs imgStampList to hold at least as many entries as
     * stampsList.
     */
    void updateStampComponents() {
        constructStampList();

        if (imgStampList != null) {
            for (int i = 0; i < stampsList.size(); i++) {
                if (imgStampList.get(i) != null) {
                    boolean isCollected = imgStampList.get(i).isCollected;
                    if (stampsList.get(i).isCollected() != isCollected) {
                        String imageLink = stampsList.get(i).isCollected() ? stampsList.get(i).getStampenableimg() : stampsList.get(i).getStampdisableimg();
                        ImageLoader.getInstance().displayImage(imageLink, imgStampList.get(i).imageStamp);
                        final int index = i;
                        imgStampList.get(i).imageStamp.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                goToStampDetail(index);
                            }
                        });
                    }
                }
            }
        }

        // Re-chooses the visible button, since the collected count or the all-collected state may
        // have changed.
        setUpStampButton();
    }

    void setUpUrlComponent(final String urlTextCopy) {

        // The link row appears only for a non-empty URL. A tap logs a tracking event with the
        // member program, plus the card id and English title when present, then opens the URL in
        // the in-app web view.
        if (urlTextCopy.length() > 0 && !TextUtils.isEmpty(urlTextCopy)) {

            rlUrl.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Map<String, String> eventTrackingParams = new HashMap<>();
                    eventTrackingParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(TreasureHuntActivity.this, false));

                    if (stampCard != null) {
                        if ( stampCard.getStampcardid() != null ) {
                            eventTrackingParams.put("STAMP_CARD_ID", stampCard.getStampcardid() );
                        }
                        if ( stampCard.getTitleen() != null ) {
                            eventTrackingParams.put("CAMPAIGN_NAME", stampCard.getTitleen() );
                        }
                    }

                    EventLoger.logEvent( "CLICK_TREASURE_HUNT_WEBSITE", eventTrackingParams );


                    IntentUtils.showWebView(TreasureHuntActivity.this, urlTextCopy, getResources().getString(R.string
                            .treasure_title_Treasure_Hunt), true, false);
                }
            });

            rlUrl.setVisibility(View.VISIBLE);
        } else {
            rlUrl.setVisibility(View.GONE);
        }
    }

    void convertStampToCoupon() {

        Map<String, String> eventTrackingParams = new HashMap<>();
        eventTrackingParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(TreasureHuntActivity.this, false));
        if (stampCard != null) {
            if ( stampCard.getStampcardid() != null ) {
                eventTrackingParams.put("STAMP_CARD_ID", stampCard.getStampcardid() );
            }
            if ( stampCard.getTitleen() != null ) {
                eventTrackingParams.put("CAMPAIGN_NAME", stampCard.getTitleen() );
            }
        }

        EventLoger.logEvent( "CLICK_CONVERT_COUPON_BUTTON", eventTrackingParams );


        // Four callbacks follow in order: a success string, then a handler that shows the login
        // error message with 19, then a handler for error results, then a handler for exceptions.
        NetworkManager.getInstance().convertStampToCoupon(this, stampCard, new Callback<String>() {
            @Override
            public void execute(String response) {
                Logger.Rlog().i(TAG, "convert coupon response: " + response);
                // The success path does not hide the loading indicator; goGetCoupon replaces this
                // screen instead.
                goGetCoupon(response);
            }
        }, new Callback<APIResult>() {
            @Override
            public void execute(APIResult result) {
                showLoginErrorMsg(19, true);
                hideLoading(false);
            }
        }, new Callback<APIResult>() {
            @Override
            public void execute(APIResult result) {
                hideLoading(false);

                // Error code "31" shows a dialog whose positive button closes this screen; any
                // other code only shows the server's message.
                if (result.getErrorCode().equals("31")) {
                    showConfirmDialog(result.getErrorMsg(), new IDialogCallback()
                    {
                        @Override
                        public void positive()
                        {
                            finish();
                        }

                        @Override
                        public void negative()
                        {

                        }
                    });
                } else {
                    showConfirmDialog(result.getErrorMsg());
                }
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception result) {
                showConfirmDialog(getString(R.string.network_error_server));
                hideLoading(false);
            }
        });
    }

    void goGetCoupon(String jsonResponseString) {
        Reward reward = null;

        if (!TextUtils.isEmpty(jsonResponseString)) {
            try {
                JSONObject responseJson = new JSONObject(jsonResponseString);
                // Any failure, such as invalid JSON or a missing rewardid key, is logged and
                // leaves reward null, but the popup below still opens.
                String rewardid = responseJson.getString(KEY_REWARDID);
                reward = RewardsManager.getDatabaseMallRewardByRewardId(this, rewardid);
            } catch (Exception e) {
                Logger.Rlog().e(Log.getStackTraceString(e));
            }
        }

        Calendar calendar = Calendar.getInstance();

        Activity activity = TreasureHuntActivity.this;
        // The popup receives the reward and the current time formatted as yyyyMMddHHmmss.
        BaseActivity.startActivityTransition(activity, RewardsGiftReservedPopUpActivity.newInstance
                (activity, reward, new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime())));

        // Finishing here means back from the popup does not return to this stamp card.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the shared image loader. A later visit re-initialises it through the isInited
        // check in initStampCardData.
        ImageLoader.getInstance().destroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Logs a view event on every start, including a return from the background, with the same
        // tracking fields used by the other events.
        Map<String, String> eventTrackingParams = new HashMap<>();
        eventTrackingParams.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(TreasureHuntActivity.this, false));
        if (stampCard != null) {
            if ( stampCard.getStampcardid() != null ) {
                eventTrackingParams.put("STAMP_CARD_ID", stampCard.getStampcardid() );
            }
            if ( stampCard.getTitleen() != null ) {
                eventTrackingParams.put("CAMPAIGN_NAME", stampCard.getTitleen() );
            }
        }

        EventLoger.logEvent( "VIEW_STAMP_CARD_DETAIL", eventTrackingParams );
    }

    /**
     * Pairs a stamp view with the collected state its image was loaded for, so
     * updateStampComponents can spot a change.
     */
    class StampImageObject {
        public SelectableRoundedImageView imageStamp;
        public boolean isCollected;
    }
}
