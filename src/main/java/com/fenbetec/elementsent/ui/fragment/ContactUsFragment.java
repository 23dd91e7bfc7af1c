/*
 * Hosts the contact-us screen: it shows hotline numbers picked from the app's version data and the
 * member's tier, and an enquiry form whose fields depend on whether a member is logged in.
 * findViews caches views and sets the form fields for the login state, and bindEvents wires the
 * listeners and calls setupHotline, which fills the hotline fields and then calls
 * updateHotlineText. onResume and updateLang rebuild the category spinner, and its selection
 * writes the shared category field that the submit handler reads. Submission is validated, sent
 * through NetworkManager.contactUs, and guarded by isSubmitProcessing, which both network
 * callbacks clear.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.Member;
import com.fenbetec.elementsent.model.Version;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.protocol.IDialogCallback;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.dialog.DialogManager;
import com.fenbetec.elementsent.ui.view.CustomSpinner;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;
import com.fenbetec.elementsent.utils.StringVaildator;
import com.fenbetec.elementsent.utils.StyleManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own spinner listener, so onItemSelected and onNothingSelected are the only
 * places, besides initValues and updateLang, that change category.
 */
public class ContactUsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    private EditText etName,etPhone,etEmail,etMsg;
    private TextView text1,text2,tvHotline,tvSelected,tvHotlineDiamond;
    private Button btnSubmit;
    private View layoutHotline, layoutDiamondHotline, layoutSpinner, contact_us_line,
            nameBottomLine, phoneBottomLine, emailBottomLine, labMsgTitle;
    private ImageView ivArrow, ivPhone, imgMemberBackground;
    private ArrayAdapter<CharSequence> spinnerAdapter;
    private CustomSpinner spinner;
    /**
     * Null means no category is chosen. Spinner position 0 maps to null, and the submit handler
     * refuses a logged-in member while it is null.
     */
    private String category = null;
    /**
     * Set to true in sendMessage and set back to false in both network callbacks. The submit click
     * returns early while it is true, so only one request runs at a time.
     */
    private boolean isSubmitProcessing = false;
    /**
     * Used only for logged-in members, when the version data yields an empty number for their
     * tier. The non-member path has no default.
     */
    private final String DEFAULT_HOTLINE_PHONE = "5550 0001";
    private final String DEFAULT_DIAMOND_HOTLINE_PHONE = "5550 0002";
    private final String DEFAULT_PLATINUM_HOTLINE_PHONE = "5550 0003";
    /**
     * The hotline fields are shadowed by locals of the same name in setupHotline and are written
     * only after a default has been applied. updateHotlineText reads them to build the visible
     * text.
     */
    private String hotline = null, hotlineDiamondPlat = null, hotline_nonmem = null;
    private RelativeLayout layout_drop_down_category;
    private String fragmentLang;

    /**
     * Written by setupHotline and read by updateHotlineText, which uses it to choose the platinum
     * or diamond prefix.
     */
    private boolean isPlatinum = false;
    public String getFragmentLang() { return fragmentLang; }
    public void setFragmentLang(String fragmentLang) { this.fragmentLang = fragmentLang; }
    /**
     * Created on the first showLoading and reused for every later request.
     */
    protected ProgressDialog mProgressDialog;

    public ContactUsFragment() {
    }

    @Override
    public void initValues() {
        // The language is cached here, and category starts as the general-enquiry string until the
        // spinner reports a selection.
        fragmentLang = PreferenceUtil2.getLanguage(getActivity());
        needUpdateLangOnResume = true;
        category = getString(R.string.general_enquiry);
    }

    @Override
    public void onResume(){
        super.onResume();
        // A new adapter starts at position 0, and a selection reported there sets category to null
        // through onItemSelected.
        setUpSpinnerAdapter();
    }

    /**
     * Public hook for fresher version data. It re-runs setupHotline so the numbers, texts and
     * click targets use the new values.
     */
    public void onFragVersionCheckJsonUpdated() {
        Logger.Rlog().d("versionCheckUpdatedWhenResume: contactus onFragVersionCheckJsonUpdated");
        setupHotline();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.Rlog().d("versionCheckUpdatedWhenResume: contactus onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Every view is looked up from the root view held in main, and only then does
     * switchMemberFields run, because it touches several of these views.
     */
    @Override
    public void findViews() {
        findHeaderView();
        layoutSpinner = main.findViewById(R.id.layoutSpinner);
        contact_us_line = main.findViewById(R.id.contact_us_line);
        text1 = (TextView) main.findViewById(R.id.text1);
        text2 = (TextView) main.findViewById(R.id.text2);
        tvSelected = (TextView) main.findViewById(R.id.tvSelected);
        tvHotline = (TextView) main.findViewById(R.id.tvHotline);
        tvHotlineDiamond = (TextView) main.findViewById(R.id.tvHotlineDiamond);
        etName = (EditText) main.findViewById(R.id.etName);
        etPhone = (EditText) main.findViewById(R.id.etPhone);
        etEmail = (EditText) main.findViewById(R.id.etEmail);
        etMsg = (EditText) main.findViewById(R.id.etMsg);
        btnSubmit = (Button) main.findViewById(R.id.btnSubmit);
        layoutHotline = main.findViewById(R.id.layoutHotline);
        layoutDiamondHotline = main.findViewById(R.id.layoutDiamondHotline);
        ivArrow = (ImageView) main.findViewById(R.id.ivArrow);
        ivPhone = (ImageView) main.findViewById(R.id.ivPhone);
        spinner = (CustomSpinner) main.findViewById(R.id.spinner);
        layout_drop_down_category = (RelativeLayout)main.findViewById(R.id.layout_drop_down_category);
        imgMemberBackground = (ImageView) main.findViewById(R.id.imgMemberBackground);
        imgMemberBackground.setBackgroundResource(StyleManager.getNonMemberHomePageBg(getActivity()));
        nameBottomLine = main.findViewById(R.id.nameBottomLine);
        phoneBottomLine = main.findViewById(R.id.phoneBottomLine);
        emailBottomLine = main.findViewById(R.id.emailBottomLine);
        labMsgTitle = main.findViewById(R.id.labMsgTitle);

        switchMemberFields();

        // Stretch the empty filler view so the content fills the scroll view
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable is posted with a 100 ms delay so that both views have been laid
                // out. Before layout their heights read as 0, the difference is not positive, and
                // nothing changes.
                ScrollView scrollView = (ScrollView) main.findViewById(R.id.scrollView);
                ConstraintLayout scrollViewContent = (ConstraintLayout) main.findViewById(R.id.scrollViewContent);
                // For example, a scroll view 1200 px tall around content 900 px tall gives a diff
                // of 300, so the filler view is constrained to 300 px. When the content is taller,
                // the layout is left alone.
                int diff = scrollView.getHeight() - scrollViewContent.getHeight();
                if(diff > 0) {
                    View emptyHeightView = main.findViewById(R.id.layoutEmptyHeight);
                    ConstraintSet set = new ConstraintSet();
                    set.clone(scrollViewContent);
                    set.constrainHeight(emptyHeightView.getId(), diff);
                    set.applyTo(scrollViewContent);
                }
            }
        }, 100);
    }

    /**
     * Logged-in members send only their member id, so their name, phone and email fields and
     * underlines are hidden and the category dropdown is shown. Guests see the opposite. This
     * mirrors the split in canSubmit and the submit handler.
     */
    private void switchMemberFields() {
        if(MemberManager.isLogined()) {
            etName.setVisibility(View.GONE);
            nameBottomLine.setVisibility(View.GONE);
            etEmail.setVisibility(View.GONE);
            emailBottomLine.setVisibility(View.GONE);
            etPhone.setVisibility(View.GONE);
            phoneBottomLine.setVisibility(View.GONE);
            layout_drop_down_category.setVisibility(View.VISIBLE);
        }  else {
            etName.setVisibility(View.VISIBLE);
            nameBottomLine.setVisibility(View.VISIBLE);
            etEmail.setVisibility(View.VISIBLE);
            emailBottomLine.setVisibility(View.VISIBLE);
            etPhone.setVisibility(View.VISIBLE);
            phoneBottomLine.setVisibility(View.VISIBLE);
            layout_drop_down_category.setVisibility(View.GONE);
        }
    }

    /**
     * The activity and isAdded are checked first because this runs from the version-update hook as
     * well as from bindEvents, and it uses getString and the activity. If the fragment is
     * detached, nothing changes.
     */
    private void setupHotline() {
        if (null != getActivity() && isAdded()) {
            Version version = ElementsApplication.getInstance().getVersion();
            // This local shadows the hotline field; the field is assigned only in the
            // general-member branch below.
            String hotline = (null != version) ? version.getHotline() : null;
            Logger.Rlog().d("versionCheckUpdatedWhenResume: contactus version.getHotline():" + hotline);
            if (MemberManager.isLogined()) {
                MemberManager.MEMBER_TIER tier = MemberManager.getMember(getActivity()).getMembershiptierType();
                // For logged-in members, the tier picks the branch: platinum or diamond members
                // get the top-tier layout with their own number, and every other tier gets the
                // general hotline.
                isPlatinum = tier == MemberManager.MEMBER_TIER.PLATINUM;
                if (isPlatinum || tier == MemberManager.MEMBER_TIER.DIAMOND) {
                    // With no version data, the empty string falls through to the default. For
                    // example, a platinum member whose version gives an empty platinum number is
                    // shown DEFAULT_PLATINUM_HOTLINE_PHONE.
                    String hotlineDiamondPlat = (null != version) ? (isPlatinum ? version.getHotlinePlatinum() : version.getHotlineDiamond()) : "";
                    if (TextUtils.isEmpty(hotlineDiamondPlat))
                        hotlineDiamondPlat = isPlatinum ? DEFAULT_PLATINUM_HOTLINE_PHONE : DEFAULT_DIAMOND_HOTLINE_PHONE;
                    this.hotlineDiamondPlat = hotlineDiamondPlat;
                    layoutHotline.setVisibility(View.GONE);
                    layoutDiamondHotline.setVisibility(View.VISIBLE);
                    // A final copy is captured by the click listener, so a later setupHotline call
                    // replaces the listener rather than changing what an existing one dials.
                    final String HOTLINE_TOPTIER = hotlineDiamondPlat;
                    layoutDiamondHotline.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // The tier label for the analytics event is the stored member's tier
                            // string when a member record exists. Otherwise it is FOE or ELECLUB
                            // from the current program, or it stays NoLogin. requireActivity
                            // throws if the fragment is detached.
                            String tier = "NoLogin";

                            Member member = MemberManager.getMember(getActivity());
                            if (member != null) {
                                tier = member.getMembershiptier();
                            }
                            else {
                                MemberManager.MEMBER_PROGRAM currentMemProgram = MemberManager.getCurrentMemProgram(requireActivity());
                                if(currentMemProgram == MemberManager.MEMBER_PROGRAM.FOE) {
                                    tier = "FOE";
                                } else if (currentMemProgram == MemberManager.MEMBER_PROGRAM.ELE_CLUB) {
                                    tier = "ELECLUB";
                                }
                            }

                            Map<String, String> parameter1 = new HashMap<>();
                            parameter1.put("TIER", tier);
                            EventLoger.logEvent("CALL_HOTLINE", parameter1);
                            showCallDialog(HOTLINE_TOPTIER);
                        }
                    });
                } else {
                    // General members get the default number when the version has none. This
                    // branch only sets the number and the click listener, and it leaves the
                    // visibility of layoutHotline as it was.
                    if (TextUtils.isEmpty(hotline))
                        hotline = DEFAULT_HOTLINE_PHONE;
                    this.hotline = hotline;
                    final String HOTLINE = hotline;
                    layoutHotline.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            Map<String, String> parameter1 = new HashMap<>();
                            // The analytics tier is the member's tier string, or General when no
                            // member record is stored.
                            if (MemberManager.getMember(getActivity()) != null)
                                parameter1.put("TIER", MemberManager.getMember(getActivity()).getMembershiptier());
                            else
                                parameter1.put("TIER", "General");
                            EventLoger.logEvent("CALL_HOTLINE", parameter1);
                            showCallDialog(HOTLINE);
                        }
                    });
                }
            } else {
                // Guests get a hotline only when version data exists. Without it, no listener is
                // attached here and hotline_nonmem keeps whatever value it had before.
                if (null != version) {
                    hotline_nonmem = version.getHotline_nonmem();
                    layoutHotline.setVisibility(View.VISIBLE);
                    text2.setVisibility(View.VISIBLE);
                    tvHotline.setText(getString(R.string.non_member_hotline_prefix) + " " + hotline_nonmem);
                    layoutHotline.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            Map<String, String> parameter1 = new HashMap<>();
                            parameter1.put("TIER", "NoLogin");
                            EventLoger.logEvent("CALL_HOTLINE", parameter1);
                            showCallDialog(hotline_nonmem);
                        }
                    });
                }
            }
            // This runs last so the prefixed texts are built from the values just assigned. For
            // guests it writes the same text as the branch above.
            updateHotlineText();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_us;
    }

    /**
     * Listeners are attached here. The visibility set by program comes before setupHotline in
     * every branch, so any visibility that setupHotline sets wins.
     */
    @Override
    public void bindEvents() {

        // The message label starts hidden. The text watcher below shows it only while the message
        // has text.
        labMsgTitle.setVisibility(View.GONE);
        // While a finger is down on the message field, the view two levels up is told not to
        // intercept touches, so the field can scroll its own text. On ACTION_UP this is released
        // again.
        etMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                view.getParent()
                        .getParent()
                        .requestDisallowInterceptTouchEvent(true);
                // Masking with ACTION_MASK removes the pointer-index bits, so the check matches
                // the plain ACTION_UP code.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    // Allow the touch request for parent scroll on touch of child view
                    view.getParent()
                            .getParent()
                            .requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the EditText, so cursor placement and focus
                // still work.
                return false;
            }
        });

        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The label is tied to whether the field is empty. Clearing the text in resetInput
                // hides the label again.
                if("".equals(etMsg.getText().toString())) {
                    labMsgTitle.setVisibility(View.GONE);
                } else {
                    labMsgTitle.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each input field hides the soft keyboard when it loses focus, using hideKeyboard from
        // the base fragment.
        etMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    hideKeyboard((EditText)view);
                }
            }
        });

        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    hideKeyboard((EditText)view);
                }
            }
        });

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    hideKeyboard((EditText)view);
                }
            }
        });

        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    hideKeyboard((EditText)view);
                }
            }
        });
        contact_us_line = main.findViewById(R.id.contact_us_line);

        // Under the FOE program, the hotline row and its caption are made INVISIBLE, which keeps
        // their space in the layout. Under NON_MEMBER, they are set to GONE and the divider line
        // is shown.
        if (currentShownProgram != null && (currentShownProgram == MemberManager.MEMBER_PROGRAM.FOE)) {
            text2.setVisibility(View.INVISIBLE);
            layoutHotline.setVisibility(View.INVISIBLE);
            int headColor = getResources().getColor(R.color.Foe);
        }
        if (currentShownProgram != null && (currentShownProgram == MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
            contact_us_line.setVisibility(View.VISIBLE);

            text2.setVisibility(View.VISIBLE);
            text2.setVisibility(View.GONE);
            layoutHotline.setVisibility(View.GONE);

            int headColor = getResources().getColor(R.color.non_member_color);
            int headerColor = getResources().getColor(R.color.non_member_button_bg);

            setupHotline();
        } else {
            setupHotline();
        }
        // btn_left and tv_header_title come from findHeaderView in the base fragment. The back
        // button finishes the host activity, if there is one.
        btn_left.setImageResource(StyleManager.getBackIcon(getActivity()));
        btn_left.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        int titleColor = StyleManager.getTitleColorResId(getContext());
        tv_header_title.setTextColor(ContextCompat.getColor(getContext(),titleColor));
        btn_left.setImageResource(StyleManager.getBackIcon(getContext()));

        // The click is ignored while a request is in flight. Logged-in members must pick a
        // category. The analytics event is logged before field validation, so it fires even when
        // validation then fails.
        btnSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                if (isSubmitProcessing)
                    return;
                // Guests never see the spinner, so they may submit with category either null or
                // the general-enquiry string from initValues or updateLang.
                if (category == null && MemberManager.isLogined()) {
                    showResult(getString(R.string.msg_select_cat), false);
                } else {
                    Map<String, String> parameter1 = new HashMap<>();
                    parameter1.put("SUBMIT_ENQUIRY", category);
                    parameter1.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity()));
                    EventLoger.logEvent("SUBMIT_ENQUIRY", parameter1);

                    String msg = etMsg.getEditableText().toString();
                    if (canSubmit()) {
                        if (!isAdded()) {
                            return;
                        }
                        // If the activity's network check returns false, nothing is sent and
                        // isSubmitProcessing stays false.
                        if (((BaseActivity)getActivity()).checkNetworkOnUIThread()) {
                            // Members send only the message, and sendMessage adds their id. Guests
                            // pass the three typed fields as they are, without trimming.
                            if (MemberManager.isLogined()) {
                                sendMessage(msg, null, null, null);
                            }  else {
                                String name = etName.getEditableText().toString();
                                String phone = etPhone.getEditableText().toString();
                                String email = etEmail.getEditableText().toString();
                                sendMessage(msg, name, phone, email);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The empty check comes before the format check, so at most one dialog is shown. The method
     * returns true only when both pass.
     */
    private boolean isVaildEmail() {
        if (TextUtils.isEmpty(etEmail.getEditableText().toString())) {
            showResult(getString(R.string.contactus_empty_email), false);
        } else if (!StringVaildator.isEmailValid(etEmail.getEditableText().toString())) {
            showResult(getString(R.string.contactus_invaild_email), false);
        } else {
            return true;
        }
        return false;
    }

    /**
     * A number must pass the eight-digit check and must not start with "999". For example,
     * "99912345" is rejected even though it has eight digits.
     */
    private boolean isVaildPhone() {
        String phoneNumber = etPhone.getEditableText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showResult(getString(R.string.contactus_empty_phone), false);
        } else if (!StringVaildator.isEightDigitPhoneNo(phoneNumber) || phoneNumber.startsWith("999")) {
            showResult(getString(R.string.contactus_invaild_phone), false);
        } else {
            return true;
        }
        return false;
    }

    private boolean canSubmit() {
        if (MemberManager.isLogined()) {
            return canMemberSubmit();
        } else
            return canNonMemberSubmit();
    }

    /**
     * The fields are checked in order: name, phone, email, then message. The chain stops at the
     * first failure, so the user sees one dialog. For example, an empty name together with a bad
     * email shows only the empty-name message.
     */
    private boolean canNonMemberSubmit() {
        boolean canSubmit = true;
        boolean result;

        result = !TextUtils.isEmpty(etName.getEditableText().toString());
        if (!result) {
            showResult(getString(R.string.contactus_empty_name), false);
            canSubmit = false;
        } else {
            result = isVaildPhone();
            if (!result) {
                canSubmit = false;
            } else {
                result = isVaildEmail();
                if (!result) {
                    canSubmit = false;
                } else {
                    result = !TextUtils.isEmpty(etMsg.getEditableText().toString());
                    if (!result) {
                        showResult(getString(R.string.msg_input_content), false);
                        canSubmit = false;
                    } else {
                        canSubmit = true;
                    }
                }
            }
        }
        return canSubmit;
    }

    /**
     * Members have only the message field, so a non-empty message is the only requirement.
     */
    private boolean canMemberSubmit() {
        if (TextUtils.isEmpty(etMsg.getEditableText().toString())) {
            showResult(getString(R.string.msg_input_content), false);
            return false;
        }
        return true;
    }

    /**
     * The identity fields are chosen by the current program and the stored member, not by
     * isLogined(). A stored member under any program other than NON_MEMBER sends only memberid,
     * and the name, phone and email arguments are then ignored.
     */
    private void sendMessage(String msg, String name, String phone, String email) {
        // The flag and the loading dialog are set before the request, so a second tap is ignored
        // until a callback runs.
        isSubmitProcessing = true;
        showLoading();
        final MemberManager.MyRequestParams params = new MemberManager.MyRequestParams();
        Member member = MemberManager.getMember(getActivity());
        if (member != null && !MemberManager.getCurrentMemProgram(getActivity()).equals(MemberManager.MEMBER_PROGRAM.NON_MEMBER)) {
            params.put("memberid", member.getMemberid());
        } else {
            params.put("name", name);
            params.put("phone", phone);
            params.put("email", email);
        }
        params.put("category", category);
        params.put("message", msg);

        Logger.Rlog().d("contact us params: " + params);

        NetworkManager.getInstance().contactUs(getActivity(), params, new Callback<String>() {
            @Override
            public void execute(String result) {
                closeLoading();
                Logger.Rlog().d(result);
                // The server reply is parsed as an integer, where 0 means success: the form is
                // cleared and the success dialog is shown. Any other number shows the server-error
                // dialog.
                if (Integer.parseInt(result) == 0) {
                    resetInput();
                    showResult(getString(R.string.contact_us_result_success), true);
                } else {
                    showResult(getString(R.string.network_error_server), false);
                }
                // Both callbacks close the loading dialog and show a result before clearing the
                // flag, which lets the next submission through.
                isSubmitProcessing = false;
            }
        }, new Callback<Exception>() {
            @Override
            public void execute(Exception e) {
                closeLoading();
                showResult(getString(R.string.network_error_server), false);
                isSubmitProcessing = false;
            }
        });
    }

    @Override
    public void onPause(){
        super.onPause();
        // The keyboard is hidden when the fragment pauses, so it does not stay open over the next
        // screen.
        hideKeyboard(etMsg);
    }

    /**
     * Moving the spinner back to position 0 leads to onItemSelected, which sets category to null.
     * The text fields are emptied, and focus returns to the name field.
     */
    private void resetInput() {
        ((BaseActivity)getActivity()).closeKeyBoard();
        spinner.setSelection(0);
        etMsg.setText("");
        etName.setText("");
        etName.requestFocus();
        etPhone.setText("");
        etEmail.setText("");
    }

    /**
     * resetContent only adds a confirm-button label of the done string; the form itself is cleared
     * in resetInput. Both dialog callbacks are empty, so the dialog simply closes.
     */
    private void showResult(String msg, boolean resetContent) {
        Bundle bundle = new Bundle();
        bundle.putString("message",msg);
        if (resetContent) {
            bundle.putString("confirmBtn", getString(R.string.done));
        }
        bundle.putBoolean("needBtnNo", false);
        DialogManager.showNoticeConfirmDialog(getFragmentManager(), bundle, new IDialogCallback() {
            @Override
            public void negative() {
            }

            @Override
            public void positive() {
            }
        });
    }

    /**
     * Every visible string is reapplied in the current language. category is reset to the
     * general-enquiry string in that language before the spinner is rebuilt with localized items.
     */
    @Override
    protected void updateLang() {
        text1.setText(R.string.contact_text_1);
        text2.setText(R.string.contact_text_2);
        tv_header_title.setText(getString(R.string.contact_us));
        etMsg.setHint(R.string.text_here);
        etName.setHint(getString(R.string.contactus_hints_name));
        etPhone.setHint(getString(R.string.contactus_hints_phone));
        etEmail.setHint(getString(R.string.contactus_hints_email));
        btnSubmit.setText(R.string.submit);
        category = getString(R.string.general_enquiry);
        updateHotlineText();
        setUpSpinnerAdapter();
    }

    /**
     * For members, only non-empty numbers are written, so a row whose number was never set keeps
     * its current text. For guests, the text is always rewritten from hotline_nonmem.
     */
    private void updateHotlineText() {
        if (MemberManager.isLogined()) {
            if (!TextUtils.isEmpty(hotline)) {
                tvHotline.setText(getString(R.string.hotline_prefix) + " " + hotline);
            }
            if (!TextUtils.isEmpty(hotlineDiamondPlat)) {
                tvHotlineDiamond.setText(getString(isPlatinum ? R.string.hotline_platinum_prefix : R.string.hotline_diamond_prefix) + " " + hotlineDiamondPlat);
            }
        } else
            tvHotline.setText(getString(R.string.non_member_hotline_prefix) + " " + hotline_nonmem);
    }

    /**
     * The category list depends on the program shown: null or FOE uses the FOE array, ELE_CLUB
     * uses the general array, and every other program uses the non-member array. The adapter and
     * listeners are replaced on each call.
     */
    private void setUpSpinnerAdapter() {
        if (currentShownProgram == null || (currentShownProgram == MemberManager.MEMBER_PROGRAM.FOE)) {

            spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.contact_us_type_foe, android.R.layout.simple_spinner_item);
        }
        else if (currentShownProgram == MemberManager.MEMBER_PROGRAM.ELE_CLUB) {
            spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.contact_us_type, android.R.layout.simple_spinner_item);
        }
        else {
            spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.contact_us_type_non_member, android.R.layout.simple_spinner_item);
        }
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(this);
        // The arrow icon follows the spinner's open and closed events. The closed event is also
        // fired from onActivityWindowFocusChanged.
        spinner.setSpinnerEventsListener(new CustomSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened() {
                ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.ele_club_white_arrow_on));
            }

            @Override
            public void onSpinnerClosed() {
                ivArrow.setImageDrawable(getResources().getDrawable(R.drawable.ele_club_white_arrow_off));
            }
        });
        // A tap anywhere on the spinner row opens the dropdown, not only a tap on the spinner
        // itself.
        layoutSpinner.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                spinner.performClick();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The label always shows the chosen text, but position 0 is treated as a prompt and gives
        // a null category. For example, choosing position 2 stores that item's string as category.
        tvSelected.setText((String) adapterView.getItemAtPosition(i));
        if (i == 0)
            category = null;
        else
            category = (String) adapterView.getItemAtPosition(i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // With nothing selected, category is null, which blocks a logged-in member's submission.
        category = null;
    }

    /**
     * Called with the activity's window focus changes. When focus returns after the dropdown was
     * opened, the closed event is fired, so the arrow goes back to its closed icon.
     */
    public void onActivityWindowFocusChanged(boolean hasFocus) {
        if(spinner.hasBeenOpened() && hasFocus) {
            spinner.performClosedEvent();
        }
    }

    /**
     * The single dialog is reused and made non-cancellable, so the user cannot dismiss it while
     * the request runs.
     */
    public void showLoading() {
        Logger.Rlog().d("showLoading");
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext(), ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(getString(R.string.loading_prompt));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Cancellation is allowed again before dismissing. The method does nothing if the dialog was
     * never created or is already hidden.
     */
    public void closeLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.dismiss();
        }
    }
}
