/*
 * A fragment for filling in the date, shop and amount of the receipt currently selected in a
 * multi-receipt points-earning flow, and for submitting all receipts at once. The receipt list,
 * the selected index, the limit and persistence all live in the shared EarnPointHelper instance;
 * this.receiptDetails points at one entry of that list, and edits are written into it and stored
 * through saveDetails. bindEvents relies on initValues having built the adapter and on findViews
 * having bound the views. The server time fetched in onCreateView feeds the expiry check in
 * clickDone, which validates every receipt, asks for confirmation, submits, and then either opens
 * the reward screen or redeems points. The nested DatePickerFragment limits the selectable dates
 * and writes the chosen date back into this fragment.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.icu.text.NumberFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.adapter.ReceiptDetailsAdapter;
import com.fenbetec.elementsent.model.EarnPointResponse;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.model.ReceiptDetails;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.BaseMemberActivity;
import com.fenbetec.elementsent.ui.activity.EarnPointActivity;
import com.fenbetec.elementsent.ui.activity.EarnPointRewardActivity;
import com.fenbetec.elementsent.ui.activity.EarnPointShopListActivity;
import com.fenbetec.elementsent.ui.dialog.DialogManager;
import com.fenbetec.elementsent.ui.dialog.EarnPointRewardRedeemedDialogFragment;
import com.fenbetec.elementsent.ui.view.EarnPointReceiptItemDecoration;
import com.fenbetec.elementsent.ui.view.ElementsTextView;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.DisplayUtil;
import com.fenbetec.elementsent.utils.EarnPointHelper;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StyleManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EarnPointReceiptDetailsFragment extends BaseFragment implements ReceiptDetailsAdapter.ReceiptDetailsCellListener {

    /**
     * Default per-receipt amount bounds. onResume replaces them from lmsSetting when that is
     * available. The _STR pair is the display form inserted into the min and max error messages.
     */
    public static final double DEFAULT_MIN_RECEIPT_AMT = 100.0;
    public static final double DEFAULT_MAX_RECEIPT_AMT = 100000.0;
    public static final String DEFAULT_MIN_RECEIPT_AMT_STR = "100";
    public static final String DEFAULT_MAX_RECEIPT_AMT_STR = "100,000";

    /**
     * Extra keys that onActivityResult reads from the shop list result intent.
     */
    public static final String RESULT_DATA_KEY_EARN_SHOP_ID = "RESULT_DATA_KEY_EARN_SHOP_ID";
    public static final String RESULT_DATA_KEY_EARN_SHOP_NAME = "RESULT_DATA_KEY_EARN_SHOP_NAME";

    /**
     * Request code that ties the shop list launched in defaultOnSingleClick to its handling in
     * onActivityResult.
     */
    private static final int RESULT_SHOP_EARN_LIST = 2011;
    /**
     * Live bounds, checked inclusively in verifyAmount(double). The string copies are kept in step
     * with them so the messages match the numbers actually enforced.
     */
    private double minReceiptAmt = DEFAULT_MIN_RECEIPT_AMT;
    private double maxReceiptAmt = DEFAULT_MAX_RECEIPT_AMT;
    private String minReceiptAmtStr = DEFAULT_MIN_RECEIPT_AMT_STR;
    private String maxReceiptAmtStr = DEFAULT_MAX_RECEIPT_AMT_STR;
    /**
     * transactionId is stored from a successful submit response. serverDateTime is filled
     * asynchronously by getServerDateTime and stays null if there was no network or the request
     * failed; in that case clickDone skips the expiry check.
     */
    private String transactionId = null;
    private String serverDateTime = null;

    /**
     * The receipt being edited. onEditReceiptDetails swaps it for another list entry, and
     * saveDetails writes the field values into whichever entry it points at.
     */
    public ReceiptDetails receiptDetails;
    /**
     * Loaded from storage by restoreReceiptImageView. When it is null, the preview clicks for
     * photo 1 do nothing; receiptBitmap2Masked plays the same role for photo 2.
     */
    public Bitmap receiptBitmap1;
    private EditText dateEditText;
    private EditText shopEditText;
    private EditText amountEditText;
    private ImageView imgMemberBackground;
    private ImageView imgClose;
    private ImageView imgInfo;
    private TextView labStep;
    private TextView labStepTitle;
    private ImageView receiptImageView1;

    public Bitmap receiptBitmap2Masked;
    private ImageView receiptImageView2;
    private TextView amountTitle;
    private LinearLayout amountBigTitle;
    private View amountLayout;
    private TextView labAmountHead;
    private NestedScrollView scrollView;
    private ImageView imgBackgroundCover;
    private ImageView topBarShadow;
    private RecyclerView receiptListRecyclerView;
    private ReceiptDetailsAdapter receiptDetailsAdapter;
    private ElementsTextView countTextView;

    /**
     * A single listener shared by all clickable views; it routes each click to
     * defaultOnSingleClick.
     */
    private OnSingleClickListener mOnSingleClickListener;

    /**
     * sdf reads the stored date, sdf1 is the on-screen "yyyy.MM.dd" form, and targetsdf is the
     * full timestamp form the date picker stores. parse(String) reads only as far as its pattern
     * needs, so sdf also accepts a targetsdf string and yields its date part.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");
    private SimpleDateFormat targetsdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    /**
     * Hides any loading overlay that clickDone or the submit callbacks showed, in case the
     * fragment is destroyed before a callback hides it.
     */
    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideLoading(false);
        }
        super.onDestroy();
    }

    /**
     * Reapplies the language before the view is built and starts the server-time request early, so
     * the result may already be in place when Done is pressed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getActivity() != null) {
            BaseActivity.resumeLanguage(getActivity());
        }
        getServerDateTime();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Captures the current receipt, the full list, the selected index and the receipt limit from
     * the helper, and builds the adapter with this fragment as its cell listener.
     */
    @Override
    protected void initValues() {
        receiptDetails = EarnPointHelper.getInstance().getCurrentReceiptDetails();
        List<ReceiptDetails> list = EarnPointHelper.getInstance().receiptBundle.receiptDetailsList;
        int selectedIndex = EarnPointHelper.getInstance().currentSelectedIndex;
        receiptDetailsAdapter = new ReceiptDetailsAdapter(list, selectedIndex, EarnPointHelper.getInstance().receiptLimit, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_point_receipt_details;
    }

    /**
     * Enables Done at full opacity only when no receipt lacks a date, shop name or shop ID and the
     * amount text is present. isReceiptNotEmpty becomes true as soon as one receipt fails a check,
     * and the loop stops there.
     */
    private void verifyNotEmpty() {
        boolean isReceiptNotEmpty = false;
        for (int i = 0; i < EarnPointHelper.getInstance().receiptBundle.receiptDetailsList.size(); i++) {
            ReceiptDetails r = EarnPointHelper.getInstance().getReceiptDetails(i);
            if (TextUtils.isEmpty(r.date) || TextUtils.isEmpty(r.shopName) || TextUtils.isEmpty(r.shopID)) {
                isReceiptNotEmpty = true;
                break;
            }
            String amountStr = String.valueOf(r.amount);
            // For the selected receipt, the live text field is checked instead of the stored
            // amount, so typing that has not been saved still counts.
            int selectedIndex = EarnPointHelper.getInstance().currentSelectedIndex;
            if (i == selectedIndex) {
                amountStr = amountEditText.getText().toString();
            }
            if (TextUtils.isEmpty(amountStr)) {
                isReceiptNotEmpty = true;
                break;
            }
        }

        if (!isReceiptNotEmpty) {
            main.findViewById(R.id.doneButton).setEnabled(true);
            main.findViewById(R.id.doneButton).setAlpha(1.0f);
        } else {
            main.findViewById(R.id.doneButton).setEnabled(false);
            main.findViewById(R.id.doneButton).setAlpha(0.5f);
        }
    }

    @Override
    protected void findViews() {
        // Wraps the shared click routing in OnSingleClickListener. Every clickable view registered
        // in bindEvents goes through defaultOnSingleClick.
        mOnSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                defaultOnSingleClick(v);
            }
        };
        findHeaderView();
        receiptImageView1 = main.findViewById(R.id.receiptImageView1);
        receiptImageView2 = main.findViewById(R.id.receiptImageView2);
        dateEditText = main.findViewById(R.id.dateEditText);
        shopEditText = main.findViewById(R.id.shopEditText);
        amountEditText = main.findViewById(R.id.amountEditText);
        imgMemberBackground = main.findViewById(R.id.imgMemberBackground);
        imgClose = main.findViewById(R.id.imgClose);
        imgInfo = main.findViewById(R.id.imgInfo);
        labStep = main.findViewById(R.id.labStep);
        labStepTitle = main.findViewById(R.id.labStepTitle);
        scrollView = main.findViewById(R.id.scrollView);
        imgBackgroundCover = main.findViewById(R.id.imgBackgroundCover);
        topBarShadow = main.findViewById(R.id.topBarShadow);
        labAmountHead = main.findViewById(R.id.labAmountHead);
        amountBigTitle = main.findViewById(R.id.amountBigTitle);
        amountLayout = main.findViewById(R.id.amountLayout);
        amountTitle = main.findViewById(R.id.amountTitle);
        receiptListRecyclerView = main.findViewById(R.id.receiptListRecyclerView);
        countTextView = main.findViewById(R.id.countTextView);
    }

    /**
     * Checks the typed amount after removing any "$". Empty text returns true, and so does text
     * that fails to parse: the exception is logged and isValid stays true. For example, "abc"
     * passes, and "50" goes on to the range check.
     */
    private boolean verifyAmount() {
        boolean isValid = true;
        if (amountEditText != null && !TextUtils.isEmpty(amountEditText.getText())) {
            String amountStr = amountEditText.getText().toString().replace("$", "").trim();
            if (amountStr.length() != 0) {
                try {
                    double amountValue = Double.parseDouble(amountStr);
                    isValid = verifyAmount(amountValue);
                } catch (Exception e) {
                    Logger.Rlog().e(e);
                }
            }
        }
        return isValid;
    }

    /**
     * Bounds are inclusive. With the defaults, 99.9 and 100000.1 are rejected while 100 and 100000
     * pass. On rejection the field is cleared, the stored amount is set to 0.0 and the label is
     * greyed. A value of 0 is rejected without a message. Clearing the text runs the amount
     * watcher synchronously, which saves before 0.0 is assigned.
     */
    private boolean verifyAmount(double amountValue) {
        if (getActivity() != null) {
            BaseActivity.resumeLanguage(getActivity());
        }
        if (amountValue < minReceiptAmt) {
            amountEditText.setText("");
            receiptDetails.amount = 0.0;
            if (amountValue != 0) {
                showResult(String.format(getString(R.string.earn_point_amount_min), minReceiptAmtStr));
            }
            labAmountHead.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            return false;
        } else if (amountValue > maxReceiptAmt) {
            amountEditText.setText("");
            receiptDetails.amount = 0.0;
            if (amountValue != 0) {
                showResult(String.format(getString(R.string.earn_point_amount_max), maxReceiptAmtStr));
            }
            labAmountHead.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            return false;
        }
        return true;
    }

    /**
     * Runs on every layout pass while the keyboard counts as closed. After the first pass clears
     * an out-of-range amount, later passes see empty text and return true, so the message appears
     * only once.
     */
    private void onKeyboardClose() {
        verifyAmount();
    }

    /**
     * Loads the bounds from lmsSetting: the formatted integer has its commas removed and is parsed
     * as a float. If FormatInteger yields "5,000", the bound becomes 5000.0. Parsing through Float
     * loses integer precision above 16,777,216. verifyNotEmpty then refreshes the Done button
     * state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            BaseActivity.resumeLanguage(getActivity());
        }
        if (getApp() != null && getApp().lmsSetting != null) {
            minReceiptAmtStr = NumberUtil.FormatInteger(String.valueOf(getApp().lmsSetting.minimumAmountPerReceipt));
            double minReceiptAmtValue = Float.parseFloat(minReceiptAmtStr.replace(",", ""));
            minReceiptAmt = minReceiptAmtValue;
            maxReceiptAmtStr = NumberUtil.FormatInteger(String.valueOf(getApp().lmsSetting.maximumAmountPerReceipt));
            double maxReceiptAmtValue = Float.parseFloat(maxReceiptAmtStr.replace(",", ""));
            maxReceiptAmt = maxReceiptAmtValue;
        }
        verifyNotEmpty();
    }

    @Override
    protected void bindEvents() {
        // Detects the keyboard from the gap between the root view height and the bottom of the
        // visible frame. With a 2000 px screen, a bottom of 1200 leaves 800 > 400 (20%), which
        // counts as open; a bottom of 1950 leaves 50, which counts as closed and triggers
        // onKeyboardClose.
        final View activityRootView = main.findViewById(R.id.root);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);

                int screenHeight = activityRootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                int screenHeightWith02 = (int) (screenHeight * 0.2f);

                if (keypadHeight > screenHeightWith02) {
                    Logger.Rlog().d("isOpen! r: left:" + r.left + " top:" + r.top + " right:" + r.right + " bottom:" + r.bottom + "  keypadHeight:" + keypadHeight + " screenHeight:" + screenHeight + " screenHeight*0.2:" + screenHeightWith02 + "/" + screenHeight * 0.2);
                } else {
                    Logger.Rlog().d("isClose! r: left:" + r.left + " top:" + r.top + " right:" + r.right + " bottom:" + r.bottom + "  keypadHeight:" + keypadHeight + " screenHeight:" + screenHeight + " screenHeight*0.2" + screenHeightWith02);
                    onKeyboardClose();
                }
            }
        });

        // main must be focusable and focused to receive key events. Back on key-down opens the
        // close dialog, and returning false lets the event continue to other handlers.
        main.setFocusableInTouchMode(true);
        main.requestFocus();
        main.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        showCloseDialog();
                    }
                }
                return false;
            }
        });

        PreferenceUtil2.setEarnReceiptSaveInStep3(getActivity(), false);

        // The FOE program gets greyish-brown header text and icons instead of the default colours.
        if (MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.FOE)) {
            this.labStepTitle.setTextColor(getResources().getColor(R.color.greyish_brown));
            this.labStep.setTextColor(getResources().getColor(R.color.greyish_brown));
            this.imgInfo.setColorFilter(getResources().getColor(R.color.greyish_brown));
            this.imgClose.setColorFilter(getResources().getColor(R.color.greyish_brown));
        }

        if (this.labStep != null) {
            this.labStep.setText(R.string.earn_point_step_4);
        }
        this.imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(getContext(), false));
        this.labStepTitle.setText(R.string.earn_point_step_4_title);
        this.imgClose.setImageResource(StyleManager.getCloseIcon(getActivity()));
        this.imgClose.setOnClickListener(mOnSingleClickListener);
        this.imgInfo.setImageResource(StyleManager.getInfoIcon(getActivity()));
        this.imgInfo.setOnClickListener(mOnSingleClickListener);

        restoreReceiptImageView();

        main.findViewById(R.id.viewButton1).setOnClickListener(mOnSingleClickListener);
        main.findViewById(R.id.viewButton2).setOnClickListener(mOnSingleClickListener);

        main.findViewById(R.id.doneButton).setOnClickListener(mOnSingleClickListener);

        dateEditText.setOnClickListener(mOnSingleClickListener);
        shopEditText.setOnClickListener(mOnSingleClickListener);

        // Sets the initial Done state. The amount field is still empty at this point, so
        // restoreReceiptDetailsField below re-runs the check through the amount watcher.
        verifyNotEmpty();

        // One-shot listener. Once the prefix label has a width, the amount text is padded to start
        // 5 dp after the label, and the listener removes itself so the padding is not reapplied.
        labAmountHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                labAmountHead.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                amountEditText.setPadding(labAmountHead.getWidth() + ActivityUtil.dpToPx(getContext(), 5), amountEditText.getPaddingTop(), amountEditText.getPaddingRight(), amountEditText.getPaddingBottom());
            }
        });

        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Removes itself while rewriting the text so its own setText calls do not re-enter,
            // then adds itself back. It keeps at most one digit after the point ("12.345" becomes
            // "12.3", with the cursor at the end) and drops one leading zero before a digit ("05"
            // becomes "5", "0.5" stays). Every change is then saved and the Done state rechecked.
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                amountEditText.removeTextChangedListener(this);
                String str = s.toString();
                // The cursor is moved back one place before any rewrite; after the leading zero is
                // removed it is clamped to the new length.
                int position = amountEditText.getSelectionStart();
                if (position > 0) {
                    position--;
                }
                int index = str.indexOf('.');
                if (index > -1 && str.substring(index).length() > 2) {
                    str = str.substring(0, index + 2);
                    amountEditText.setText(str);
                    amountEditText.setSelection(str.length());
                }
                if (str.length() > 1 && str.charAt(0) == '0' && str.charAt(1) != '.') {
                    str = str.substring(1);
                    amountEditText.setText(str);
                    amountEditText.setSelection(Math.min(position, str.length()));
                }
                amountEditText.addTextChangedListener(this);

                saveDetails();
                verifyNotEmpty();
            }
        });

        // When the field loses focus while empty, the collapsed big-title layout is shown in place
        // of the input row.
        amountEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && TextUtils.isEmpty(amountEditText.getText())) {
                amountBigTitle.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.INVISIBLE);
                amountTitle.setVisibility(View.INVISIBLE);
            }
        });
        // Tapping the collapsed title expands the input row, focuses the field and opens the
        // keyboard.
        amountBigTitle.setOnClickListener(v -> {
            amountBigTitle.setVisibility(View.INVISIBLE);
            amountLayout.setVisibility(View.VISIBLE);
            amountTitle.setVisibility(View.VISIBLE);
            amountEditText.requestFocus();
            showKeyboard(amountEditText);
        });

        // Fades the background cover and the shadow in while scrolling. alpha = scrollY / (2h + 1
        // - h) = scrollY / (h + 1). With a 100 px header it reaches 1.0 at scrollY 101. Outside
        // 0..TOP_MAX no update happens, so the last value stays.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            final int TOP_POST = 1;
            int TOP_MAX = headerFrame.getHeight() * 2 + TOP_POST;
            float alpha = scrollView.getScrollY() * 1.0f / (TOP_MAX - headerFrame.getHeight());
            if (scrollView.getScrollY() >= 0 && scrollView.getScrollY() <= TOP_MAX) {
                if (imgBackgroundCover != null) {
                    imgBackgroundCover.setAlpha(alpha);
                }
                if (topBarShadow != null) {
                    topBarShadow.setAlpha(alpha);
                }
            }
        });

        // Runs after the amount watcher is attached, so the restored amount passes through it and
        // is saved and checked. Date and shop are restored first, so that save sees their restored
        // values too.
        restoreReceiptDetailsField();

        // The receipts are shown as a horizontal strip that starts scrolled to its last item.
        receiptListRecyclerView.setAdapter(receiptDetailsAdapter);
        receiptListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        receiptListRecyclerView.setNestedScrollingEnabled(false);
        final int leftRight = (int) getResources().getDimension(R.dimen.receipt_details_cell_margin_horizontal);
        receiptListRecyclerView.addItemDecoration(new EarnPointReceiptItemDecoration(leftRight));
        receiptListRecyclerView.scrollToPosition(receiptDetailsAdapter.getItemCount() - 1);

        updateCountTextView();
    }

    /**
     * Shows "count/limit", for example "3/5". The limit background is used only when the count
     * exactly equals the limit.
     */
    private void updateCountTextView() {
        countTextView.setText(String.format("%s/%s", EarnPointHelper.getInstance().getReceiptsCount(), EarnPointHelper.getInstance().receiptLimit));
        int bgDrawableId = EarnPointHelper.getInstance().getReceiptsCount() == EarnPointHelper.getInstance().receiptLimit ? R.drawable.rounded_bg_receipt_reach_limit : R.drawable.btn_round_deep_brown;
        countTextView.setBackgroundResource(bgDrawableId);
    }

    /**
     * Loads the shop photo and the masked card photo of the current receipt from storage and shows
     * them with a 0 px corner radius. The bitmaps are kept for the preview clicks.
     */
    private void restoreReceiptImageView() {
        // Receipt bitmap1 (shop)
        receiptBitmap1 = EarnPointHelper.getInstance().getReceiptBitmapFromStorage(getActivity(), EarnPointHelper.PhotoType.SHOP);
        receiptImageView1.setImageBitmap(EarnPointHelper.getInstance().getRoundedCornerBitmap(receiptBitmap1, DisplayUtil.dip2px(requireActivity(), 0.0f)));
        receiptImageView1.setOnClickListener(mOnSingleClickListener);

        // Receipt bitmap2 (masked credit card)
        receiptBitmap2Masked = EarnPointHelper.getInstance().getReceiptBitmapFromStorage(getActivity(), EarnPointHelper.PhotoType.CREDIT_CARD_MASKED);
        receiptImageView2.setImageBitmap(EarnPointHelper.getInstance().getRoundedCornerBitmap(receiptBitmap2Masked, DisplayUtil.dip2px(requireActivity(), 0.0f)));
        receiptImageView2.setOnClickListener(mOnSingleClickListener);
    }

    /**
     * Fills the three inputs from receiptDetails. A stored date that parses with sdf is shown in
     * sdf1 form; otherwise the raw string is shown. The tag keeps the stored string so saveDetails
     * writes it back unchanged.
     */
    private void restoreReceiptDetailsField() {
        String receiptDate = receiptDetails.date;
        if (receiptDate != null && !receiptDate.isEmpty()) {
            String formatDate;
            try {
                Date date = sdf.parse(receiptDate);
                formatDate = sdf1.format(date);
            } catch (ParseException e) {
                formatDate = receiptDetails.date;
            }
            dateEditText.setText(formatDate);
            dateEditText.setTag(receiptDetails.date);
        } else {
            dateEditText.setText("");
            dateEditText.setTag(null);
        }

        String shopName = receiptDetails.shopName;
        // A shop counts as set only when both name and ID are present; otherwise both are treated
        // as unset and the ID is nulled.
        if (TextUtils.isEmpty(shopName) || TextUtils.isEmpty(receiptDetails.shopID)) {
            receiptDetails.shopID = null;
            shopEditText.setText("");
        } else {
            shopEditText.setText(shopName);
        }

        // The amount is formatted without grouping (ICU on API 24+, otherwise Double.toString),
        // and then ".0" is removed. For example, 150.0 is shown as "150". A null amount shows the
        // collapsed title instead.
        Double amount = receiptDetails.amount;
        if (amount != null) {
            String amountStr = amount.toString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NumberFormat nf = android.icu.text.NumberFormat.getInstance();
                nf.setGroupingUsed(false);
                amountStr = nf.format(amount);
            }
            amountStr = amountStr.replace(".0", "");
            int position = amountEditText.getSelectionStart();
            if (position > 0) {
                position--;
            }
            amountBigTitle.setVisibility(View.INVISIBLE);
            amountLayout.setVisibility(View.VISIBLE);
            amountTitle.setVisibility(View.VISIBLE);
            amountEditText.setText(amountStr);
            amountEditText.setSelection(Math.min(position, amountStr.length()));
        } else {
            amountBigTitle.setVisibility(View.VISIBLE);
            amountLayout.setVisibility(View.INVISIBLE);
            amountTitle.setVisibility(View.INVISIBLE);
            amountEditText.setText("");
        }
    }

    /**
     * Every click first checks the amount. An out-of-range amount has already been reported and
     * cleared by verifyAmount, so the click is dropped after hiding the keyboard.
     */
    private void defaultOnSingleClick(View v) {
        if (!verifyAmount()) {
            hideKeyboard(amountEditText);
            return;
        }
        switch (v.getId()) {
            case R.id.receiptImageView1:
            case R.id.viewButton1:
                // Previews open only when the bitmap loaded. photoIndex tells the preview fragment
                // which photo it holds (1 for the shop photo, 2 for the masked card photo).
                if (receiptBitmap1 != null) {
                    hideKeyboard(amountEditText);
                    EarnPointImgPreviewFragment fragment = new EarnPointImgPreviewFragment();
                    fragment.bitmap = receiptBitmap1;
                    fragment.photoIndex = 1;
                    ((EarnPointActivity) getActivity()).showFragmentWithBackStack(fragment);
                }
                break;
            case R.id.receiptImageView2:
            case R.id.viewButton2:
                if (receiptBitmap2Masked != null) {
                    hideKeyboard(amountEditText);
                    EarnPointImgPreviewFragment fragment = new EarnPointImgPreviewFragment();
                    fragment.bitmap = receiptBitmap2Masked;
                    fragment.photoIndex = 2;
                    ((EarnPointActivity) getActivity()).showFragmentWithBackStack(fragment);
                }
                break;
            case R.id.dateEditText:
                hideKeyboard(amountEditText);
                // The picker gets this fragment both through the constructor and as its target.
                // After recreation through the no-argument constructor, onCreateDialog falls back
                // to the target.
                DatePickerFragment newFragment = new DatePickerFragment(EarnPointReceiptDetailsFragment.this);
                newFragment.setTargetFragment(EarnPointReceiptDetailsFragment.this, 0);
                newFragment.show(getFragmentManager(), "datePicker");
                break;
            case R.id.shopEditText:
                // The result comes back in onActivityResult under RESULT_SHOP_EARN_LIST.
                startActivityForResult(new Intent(getActivity(), EarnPointShopListActivity.class), RESULT_SHOP_EARN_LIST);
                break;
            case R.id.doneButton:
                clickDone();
                break;
            // Logs the tutorial view with the member tier and step, then opens the tutorial on
            // page 3 with its button hidden.
            case R.id.imgInfo:
                Map<String, String> params = new HashMap<>();
                params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                params.put("FROM_PAGE", "STEP4");
                EventLoger.logEvent("VIEW_EARN_TUTORIAL", params);

                hideKeyboard(amountEditText);
                EarnPointTutorialFragment fragment = new EarnPointTutorialFragment();
                fragment.needHiddenButton = true;
                fragment.startPage = 3;
                fragment.show(getActivity().getSupportFragmentManager(), "earn_tut");
                break;
            case R.id.imgClose:
                hideKeyboard(amountEditText);
                showCloseDialog();
                break;
        }
    }

    /**
     * Shows the error and reattaches the Done listener that clickDone detached.
     */
    private void showDoneVerifyErr(int errTextResId) {
        showResult(getString(errTextResId));
        main.findViewById(R.id.doneButton).setOnClickListener(mOnSingleClickListener);
    }

    /**
     * Runs only when the network is available. Errors are ignored, so serverDateTime stays null
     * and the expiry check is skipped.
     */
    private void getServerDateTime() {
        if (ContextUtil.isNetworkAvailable(getActivity())) {
            NetworkManager.getInstance().getServerDateTime(getActivity(), dateTime -> this.serverDateTime = dateTime, error -> {
            });
        }
    }

    /**
     * Detaches the Done listener so repeated taps cannot start a second submit while dialogs or
     * requests are pending; the branches below reattach it. Receipts are checked in list order
     * (date, then shop, then null amount, then range), and the first failure stops the loop and
     * opens that receipt in the editor.
     */
    private void clickDone() {
        main.findViewById(R.id.doneButton).setOnClickListener(null);
        hideKeyboard(amountEditText);

        Map<String, String> params = new HashMap<>();
        params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(requireActivity()));
        EventLoger.logEvent("SUBMIT_EARN", params);

        boolean verifyError = false;
        for (int i = 0; i < EarnPointHelper.getInstance().receiptBundle.receiptDetailsList.size(); i++) {
            ReceiptDetails r = EarnPointHelper.getInstance().getReceiptDetails(i);
            if (TextUtils.isEmpty(r.date)) {
                verifyError = true;
                showDoneVerifyErr(R.string.earn_point_err_input_date);
                onEditReceiptDetails(i, r);
                break;
            } else if (TextUtils.isEmpty(r.shopName) || TextUtils.isEmpty(r.shopID)) {
                verifyError = true;
                this.receiptDetails.shopID = null;
                shopEditText.setText("");
                showDoneVerifyErr(R.string.earn_point_err_input_name);
                onEditReceiptDetails(i, r);
                break;
            } else if (r.amount == null) {
                verifyError = true;
                showDoneVerifyErr(R.string.earn_point_err_input_amount);
                onEditReceiptDetails(i, r);
                break;
            } else if (!verifyAmount(r.amount)) {
                verifyError = true;
                main.findViewById(R.id.doneButton).setOnClickListener(mOnSingleClickListener);
                onEditReceiptDetails(i, r);
                break;
            }
        }

        if (verifyError) {
            return;
        }

        // An expired membership, judged against server time, blocks submission.
        if (serverDateTime != null && MemberManager.isEleMemExpired(getActivity(), serverDateTime)) {
            ((BaseMemberActivity) getActivity()).showAccExpCannotEarn();
            ((BaseActivity) getActivity()).hideLoading(false);
            main.findViewById(R.id.doneButton).setOnClickListener(mOnSingleClickListener);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.earn_point_confirm_submit_title));
            bundle.putString("message", getString(R.string.earn_point_confirm_submit_msg));
            // On confirm with network, the loading overlay stays up until doSubmitEarn's callbacks
            // or handleEarnPointResponse hide it. Without network, the retry dialog calls this
            // same positive() again, so the network check is repeated, and Done is reattached at
            // once.
            DialogManager.showNoticeConfirmDialog(getFragmentManager(), bundle, new IDialogCallback() {
                @Override
                public void positive() {
                    if (ContextUtil.isNetworkAvailable(getActivity())) {
                        ((BaseActivity) getActivity()).showLoading(false);
                        doSubmitEarn();
                    } else {
                        IDialogCallback positive = this;
                        ((BaseActivity) getActivity()).showNoNetworkRetryDialog(new IDialogCallback() {
                            @Override
                            public void positive() {
                                positive.positive();
                            }

                            @Override
                            public void negative() {
                            }
                        });
                        main.findViewById(R.id.doneButton).setOnClickListener(mOnSingleClickListener);
                    }
                }

                @Override
                public void negative() {
                    ((BaseActivity) requireActivity()).hideLoading(false);
                    main.findViewById(R.id.doneButton).setOnClickListener(mOnSingleClickListener);
                }
            });
        }
    }

    /**
     * Success passes the response to handleEarnPointResponse, which hides the loading overlay in
     * each of its branches except the redeem path (which hides it in its own callback) and the
     * logout path. Failure shows the error message, or a generic server error when there is none.
     */
    private void doSubmitEarn() {
        EarnPointHelper.getInstance().submitSelfEarn(requireActivity(), response -> {
            handleEarnPointResponse(response);
            main.findViewById(R.id.doneButton).setOnClickListener(mOnSingleClickListener);
        }, error -> {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).hideLoading(false);
            }
            if (error.getMessage() != null) {
                showResult(error.getMessage());
            } else {
                showResult(getString(R.string.network_error_server));
            }
            main.findViewById(R.id.doneButton).setOnClickListener(mOnSingleClickListener);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_SHOP_EARN_LIST) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String shopId = data.getStringExtra(RESULT_DATA_KEY_EARN_SHOP_ID);
                    String shopName = data.getStringExtra(RESULT_DATA_KEY_EARN_SHOP_NAME);
                    if (shopId != null && shopName != null) {
                        shopEditText.setText(shopName);
                        this.receiptDetails.shopID = shopId;
                        this.receiptDetails.shopName = shopName;
                    }
                    saveDetails();
                    receiptDetailsAdapter.notifyItemChanged(EarnPointHelper.getInstance().currentSelectedIndex);
                    verifyNotEmpty();
                }
            }
        }
    }

    /**
     * The display date is written first and then replaced by the tag when the tag is a String, so
     * the stored form wins. An unparsable amount keeps the previous value, and empty text sets
     * null. shopID is not touched here. The whole bundle is then persisted through the helper.
     */
    private void saveDetails() {
        receiptDetails.date = dateEditText.getText().toString();
        if (dateEditText != null && dateEditText.getTag() instanceof String) {
            receiptDetails.date = (String) dateEditText.getTag();
        }
        receiptDetails.shopName = shopEditText.getText().toString();

        String amountStr = amountEditText.getText().toString();
        Logger.Rlog().i("EPRDF", "test amountStr===>" + amountStr);
        if (!TextUtils.isEmpty(amountStr)) {
            try {
                receiptDetails.amount = Double.parseDouble(amountStr);
            } catch (Exception e) {
                Logger.Rlog().e(e);
            }
        } else {
            receiptDetails.amount = null;
        }

        EarnPointHelper.getInstance().saveReceiptDetails(requireActivity());
    }

    /**
     * Sends the member tier along with the close request to the host activity, which must be an
     * EarnPointActivity.
     */
    public void showCloseDialog() {
        Map<String, String> params = new HashMap<>();
        params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(requireActivity()));
        ((EarnPointActivity) requireActivity()).showCloseDialog(params);
    }

    /**
     * Single-button notice with no actions on either callback.
     */
    private void showResult(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("message", result);
        bundle.putBoolean("needBtnNo", false);
        DialogManager.showNoticeConfirmDialog(getFragmentManager(), bundle, new IDialogCallback() {
            @Override
            public void positive() {
            }

            @Override
            public void negative() {
            }
        });
    }

    /**
     * Restarts the earn flow with IS_DISPLAY_DRAFT false. onAddReceiptDetails finishes the current
     * activity right after calling this.
     */
    private void showEarnPointActivity() {
        Intent i = new Intent();
        i.setClass(getActivity(), EarnPointActivity.class);
        i.putExtra("IS_DISPLAY_DRAFT", false);
        startActivity(i);
    }

    /**
     * Null response: generic error. Code 0: stores transactionId, then either opens the reward
     * screen with the whole response when rewards exist, or redeems points (leaving the loading
     * overlay for redeemPoint). Code 19: broadcasts the local logout action. Code 10201: a
     * dedicated message. Other codes: the server description, or a generic error.
     */
    private void handleEarnPointResponse(EarnPointResponse res) {
        if (res == null) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).hideLoading(false);
            }
            showResult(getString(R.string.network_error_server));
        } else {
            if (res.errorCode == 0) { /* no error */
                transactionId = res.transactionId;
                if (res.mainRewardList != null && !res.mainRewardList.isEmpty()) {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).hideLoading(false);
                    }
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), EarnPointRewardActivity.class);
                    intent.putExtra("EARN_POINT_REWARD_RESPONSE", res);
                    startActivity(intent);
                } else {
                    redeemPoint();
                }
            } else if (res.errorCode == 19) { /* log the user out */
                Intent intent = new Intent("com.fenbetec.elementsent.update.logoutuser");
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
                localBroadcastManager.sendBroadcast(intent);
            } else if (res.errorCode == 10201) { /* Push Eligible reward error */
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading(false);
                }
                showResult(getString(R.string.push_eligible_reward_error_10201));
            } else {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading(false);
                }
                if (res.errorDescription != null) {
                    showResult(res.errorDescription);
                } else {
                    showResult(getString(R.string.network_error_server));
                }
            }
        }
    }

    /**
     * Redeems using the member's ID and session key. On success, the receipt images and details
     * are cleared before the redeemed dialog is shown.
     */
    private void redeemPoint() {
        Member member = MemberManager.getMember(requireActivity());
        NetworkManager.getInstance().redeemTacticalRewardOrPoint(requireActivity(),
                member.getMemberid(),
                member.getSessionkey(),
                null,
                true,
                response -> {
                    ((BaseActivity) requireActivity()).hideLoading(false);
                    if (response.errorCode == 0) {
                        EarnPointHelper.getInstance().deleteAllReceiptImage(getActivity());
                        EarnPointHelper.getInstance().clearReceiptDetails(getActivity());
                        EarnPointRewardRedeemedDialogFragment dialog = EarnPointRewardRedeemedDialogFragment.newInstance();
                        dialog.show(requireFragmentManager(), dialog.getClass().toString());
                    } else {
                        showErrorDialog(response.errorDescription);
                    }
                }, error -> {
                    ((BaseActivity) requireActivity()).hideLoading(false);
                    showErrorDialog(getString(R.string.network_error_server));
                });
    }

    /**
     * Same single-button notice as showResult; it is public so other code can call it.
     */
    public void showErrorDialog(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("message", result);
        bundle.putBoolean("needBtnNo", false);
        DialogManager.showNoticeConfirmDialog(getFragmentManager(), bundle, new IDialogCallback() {
            @Override
            public void positive() {
            }

            @Override
            public void negative() {
            }
        });
    }

    /**
     * Removal happens only if the user confirms the dialog.
     */
    @Override
    public void onRemoveReceiptDetails(int currentSelectedIndex, int position, ReceiptDetails receiptDetails) {
        Bundle bundle = new Bundle();
        bundle.putString("message", getString(R.string.earn_point_confirm_delete_msg));

        bundle.putString("confirmBtn", getString(R.string.confirm));
        bundle.putString("cancelBtn", getString(R.string.cancel));

        DialogManager.showNoticeConfirmDialog(getFragmentManager(), bundle, new IDialogCallback() {
            @Override
            public void positive() {
                removeReceiptDetails(currentSelectedIndex, position, receiptDetails);
            }

            @Override
            public void negative() {
            }
        });
    }

    /**
     * When receipts remain, the editor reopens at the given index and the count is refreshed. When
     * the list becomes empty, everything is cleared and the flow restarts through
     * onAddReceiptDetails.
     */
    private void removeReceiptDetails(int currentSelectedIndex, int position, ReceiptDetails receiptDetails) {
        receiptDetailsAdapter.deleteReceipt(position);
        EarnPointHelper.getInstance().deleteReceiptImage(receiptDetails);
        if (EarnPointHelper.getInstance().getReceiptsCount() > 0) {
            onEditReceiptDetails(currentSelectedIndex, EarnPointHelper.getInstance().receiptBundle.getReceiptDetails(currentSelectedIndex));
            updateCountTextView();
        } else {
            EarnPointHelper.getInstance().clearAll(requireActivity());
            onAddReceiptDetails();
        }
    }

    /**
     * receiptDetails is reassigned before the fields are restored because restoring the amount
     * runs the watcher, which saves into receiptDetails. Done in the other order, the new values
     * would be written into the previous receipt. The index and lastEditDetailsId are recorded so
     * the helper tracks the selection.
     */
    @Override
    public void onEditReceiptDetails(int currentSelectedIndex, ReceiptDetails receiptDetails) {
        this.receiptDetails = receiptDetails;
        EarnPointHelper.getInstance().currentSelectedIndex = currentSelectedIndex;
        EarnPointHelper.getInstance().receiptBundle.lastEditDetailsId = receiptDetails.detailId;
        restoreReceiptImageView();
        restoreReceiptDetailsField();
        receiptDetailsAdapter.updateSelectedIndex(currentSelectedIndex);
        receiptDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Saves the current receipt, starts a new EarnPointActivity and finishes the host.
     */
    @Override
    public void onAddReceiptDetails() {
        saveDetails();
        showEarnPointActivity();
        requireActivity().finish();
    }

    /**
     * Date picker limited to the last maxDays days ending today. The no-argument constructor
     * allows recreation, after which the host is found through the target fragment.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        private Calendar maxDateCal;
        private Calendar minDateCal;
        private EarnPointReceiptDetailsFragment earnPointReceiptDetailsFragment;

        public DatePickerFragment() {
        }

        public DatePickerFragment(EarnPointReceiptDetailsFragment earnPointReceiptDetailsFragment) {
            this.earnPointReceiptDetailsFragment = earnPointReceiptDetailsFragment;
        }

        /**
         * The picker opens on today. The maximum is the last millisecond of today. The minimum is
         * day - maxDays + 1, so the range covers maxDays days including today. Calendar rolls a
         * negative day back into earlier months: with 30 days on the 5th, day -24 falls 29 days
         * earlier. The period comes from the app version through parseInt.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (earnPointReceiptDetailsFragment == null) {
                earnPointReceiptDetailsFragment = (EarnPointReceiptDetailsFragment) getTargetFragment();
            }
            maxDateCal = Calendar.getInstance();
            int year = maxDateCal.get(Calendar.YEAR);
            int month = maxDateCal.get(Calendar.MONTH);
            int day = maxDateCal.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            DatePicker picker = dateDialog.getDatePicker();

            maxDateCal.set(Calendar.HOUR_OF_DAY, maxDateCal.getMaximum(Calendar.HOUR_OF_DAY));
            maxDateCal.set(Calendar.MINUTE, maxDateCal.getMaximum(Calendar.MINUTE));
            maxDateCal.set(Calendar.SECOND, maxDateCal.getMaximum(Calendar.SECOND));
            maxDateCal.set(Calendar.MILLISECOND, maxDateCal.getMaximum(Calendar.MILLISECOND));
            picker.setMaxDate(maxDateCal.getTimeInMillis());
            minDateCal = (Calendar) maxDateCal.clone();

            Logger.Rlog().d("datepicker: before minDay=" + minDateCal.get(Calendar.DAY_OF_MONTH));

            int maxDays = 30;
            if (earnPointReceiptDetailsFragment.getApp() != null && earnPointReceiptDetailsFragment.getApp().getVersion() != null && !TextUtils.isEmpty(earnPointReceiptDetailsFragment.getApp().getVersion().getEarnPointReceiptDatePeriod())) {
                maxDays = Integer.parseInt(earnPointReceiptDetailsFragment.getApp().getVersion().getEarnPointReceiptDatePeriod());
            }
            // When maxDays is 1 or less, the minimum stays on today, so only today can be chosen.
            if (maxDays > 1) {
                minDateCal.set(year, month, day - maxDays + 1);
            }

            Logger.Rlog().d("datepicker: after minDay=" + minDateCal.get(Calendar.DAY_OF_MONTH));

            //设置最小值点
            minDateCal.set(Calendar.HOUR_OF_DAY, minDateCal.getMinimum(Calendar.HOUR_OF_DAY));
            minDateCal.set(Calendar.MINUTE, minDateCal.getMinimum(Calendar.MINUTE));
            minDateCal.set(Calendar.SECOND, minDateCal.getMinimum(Calendar.SECOND));
            minDateCal.set(Calendar.MILLISECOND, minDateCal.getMinimum(Calendar.MILLISECOND));
            picker.setMinDate(minDateCal.getTimeInMillis());

            return dateDialog;
        }

        /**
         * Formats both bounds as yyyy.MM.dd (with 1-based months) for the range error.
         */
        private void showDialog() {
            String minDate = String.format(Locale.ENGLISH, "%d.%02d.%02d", minDateCal.get(Calendar.YEAR), minDateCal.get(Calendar.MONTH) + 1, minDateCal.get(Calendar.DAY_OF_MONTH));
            String maxDate = String.format(Locale.ENGLISH, "%d.%02d.%02d", maxDateCal.get(Calendar.YEAR), maxDateCal.get(Calendar.MONTH) + 1, maxDateCal.get(Calendar.DAY_OF_MONTH));
            earnPointReceiptDetailsFragment.showResult(String.format(getString(R.string.earn_point_date_range_err), minDate, maxDate));
        }

        /**
         * The picked date is cloned from the minimum, so it has time 00:00:00.000. Any day up to
         * today therefore stays at or before the maximum of 23:59:59.999, and the minimum day
         * itself equals the minimum. A rejected pick shows the range error and keeps the previous
         * date.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar currentCal = (Calendar) minDateCal.clone();
            currentCal.set(year, month, day);
            if (!currentCal.equals(minDateCal) && currentCal.before(minDateCal)) {
                showDialog();
                return;
            }

            if (!currentCal.equals(maxDateCal) && currentCal.after(maxDateCal)) {
                showDialog();
                return;
            }

            // Locale.ENGLISH produces ASCII digits that sdf1 can read back. The text is reparsed
            // and stored in the tag in targetsdf form; if parsing fails, the display string is
            // stored instead. The date is then saved and the Done state rechecked.
            earnPointReceiptDetailsFragment.dateEditText.setText(String.format(Locale.ENGLISH, "%d.%02d.%02d", year, month + 1, day));
            String dateStr = earnPointReceiptDetailsFragment.dateEditText.getText().toString();
            try {
                Date date = earnPointReceiptDetailsFragment.sdf1.parse(dateStr);
                dateStr = earnPointReceiptDetailsFragment.targetsdf.format(date);
            } catch (ParseException e) {
            }
            earnPointReceiptDetailsFragment.dateEditText.setTag(dateStr);

            earnPointReceiptDetailsFragment.saveDetails();
            earnPointReceiptDetailsFragment.verifyNotEmpty();
        }
    }
}
