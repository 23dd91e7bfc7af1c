/*
 * Common base for the app's fragments. onCreateView inflates the subclass layout and pads the
 * header below the status bar. It then records the current member program, runs the subclass hooks
 * initValues, findViews and bindEvents in that order, and sets the orientation. onResume calls
 * updateLang when enabled and the saved language has changed. onStart and onStop begin and end an
 * analytics session. It also offers helpers for the keyboard, call confirmation, the message list
 * and showing dialogs through a BaseActivity host.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.flurry.android.FlurryAgent;
import com.fenbetec.elementsent.ElementsApplication;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.database.DatabaseManager;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.MessageListActivity;
import com.fenbetec.elementsent.utils.ActivityUtil;
import com.fenbetec.elementsent.utils.ApiManager;
import com.fenbetec.elementsent.utils.AppLanguageUtils;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initValues();

    protected abstract void findViews();

    protected abstract void bindEvents();

    protected View main;
    protected FragmentTransaction ft;
    protected DatabaseManager dbManager;
    protected ImageView btn_left, btn_right;
    protected TextView tv_header_title;
    protected RelativeLayout headerFrame = null;
    // for step mode
    protected RelativeLayout headerStepFrame = null;
    protected TextView headerStepTitleTextView;
    protected boolean needUpdateLangOnResume = false;
    protected String lastLang = null;
    protected MemberManager.MEMBER_PROGRAM currentShownProgram;
    /**
     * Captured when the view is created and not refreshed on resume, so it reflects the member
     * state at that moment.
     */
    public MemberManager.MEMBER_PROGRAM getFragmentCurrentShownMemProgram(){
        return currentShownProgram;
    }

    /**
     * Every API level except 26 is locked to portrait.
     */
    protected void setOrientationConfig() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * An id missing from the layout leaves its field null. This must be called after main has been
     * inflated.
     */
    protected void findHeaderView() {
        btn_left = (ImageView) main.findViewById(R.id.btn_left);
        btn_right = (ImageView) main.findViewById(R.id.btn_right);
        tv_header_title = (TextView) main.findViewById(R.id.header_title);
        headerStepTitleTextView = (TextView) main.findViewById(R.id.header_step_title);
    }

    /**
     * Called from every onResume. Subclasses can override it to react to a member program switch.
     */
    public void updateLayoutForSwitchMember() {
        if (headerFrame != null && getActivity() != null) {
            if (isAdded()) {
            }
        }
    }

    /**
     * Starts the activity through the host activity with request code 8195, so the result goes to
     * the activity's onActivityResult rather than this fragment's.
     */
    protected void goMessageList() {
        Intent intent = new Intent(getActivity(), MessageListActivity.class);
        if (isAdded()) {
            getActivity().startActivityForResult(intent, 8195);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // A layout id of 0 means the fragment has no view of its own. The Fragment default is
        // returned, and none of the hooks or header setup run.
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, viewGroup, savedInstanceState);
        } else {
            // Inflates against the container without attaching to it; the fragment manager adds
            // the view itself.
            main = inflater.inflate(getLayoutId(), viewGroup, false);
            headerFrame = (RelativeLayout) main.findViewById(R.id.layout_header);
            if (headerFrame != null) {
                // Top padding equal to the status bar height keeps the header content below the
                // bar.
                headerFrame.setPadding(0, ActivityUtil.getStatusBarHeight(getActivity()), 0, 0);
            }

            currentShownProgram = MemberManager.getCurrentMemProgram(getActivity());

            if (currentShownProgram != null){
                if (currentShownProgram == MemberManager.MEMBER_PROGRAM.FOE) {
                }
            }

            initValues();
            findViews();
            // Consuming every touch on the root keeps touches from reaching views that lie behind
            // this fragment.
            main.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            bindEvents();

            setOrientationConfig();

            return main;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // lastLang starts as null, so the first resume with this flag always calls updateLang.
        // After that, only a change does. Example: "en" was stored, the user picks "zh", and
        // updateLang runs once, then not again until the language changes.
        if (needUpdateLangOnResume) {
            String currentLang = PreferenceUtil2.getLanguage(getActivity());
            if (lastLang == null || !lastLang.equals(currentLang)) {
                lastLang = currentLang;
                updateLang();
            }
        }
        updateLayoutForSwitchMember();
    }

    @Override
    public void onAttach(Context newBase) {
        // The context is wrapped by AppLanguageUtils before the fragment sees it, so resources
        // resolve in the app's chosen language.
        super.onAttach(AppLanguageUtils.attachBaseContext(newBase));
    }

    protected void updateLang() {
    }

    /**
     * Returns null while the fragment is detached.
     */
    protected ElementsApplication getApp() {
        if (getActivity() != null) {
            return (ElementsApplication) getActivity().getApplication();
        } else {
            return null;
        }
    }

    /**
     * Does nothing for an empty number, a detached fragment or no network. The positive button
     * dials directly with ACTION_CALL, which needs the call permission.
     */
    protected void showCallDialog(final String asd) {
        if (TextUtils.isEmpty(asd)) {
            return;
        }
        if (!isAdded() || !((BaseActivity) getActivity()).checkNetworkOnUIThread()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.call) + " " + asd)
                .setPositiveButton(getString(R.string.btn_call), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + asd));
                        startActivity(call);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show()
                .show();
    }

    /**
     * The EditText must be attached to a window, because its window token is used.
     */
    protected void hideKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    protected void showKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Picks the analytics key by environment and starts FlurryAgent with info-level
            // logging. Any failure is only logged, so the fragment still starts.
            boolean isRelease = (ApiManager.getEnviorment().equals("prod"));
            String applicationKey = isRelease ? "" : "";

            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .withLogLevel(Log.INFO)
                    .build(getActivity(), applicationKey);
        } catch (Exception e) {
            Logger.Rlog().e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the analytics session that onStart began.
        FlurryAgent.onEndSession(getActivity());
    }

    /**
     * Only a BaseActivity host can show the dialog; for any other host the call does nothing.
     */
    public void showDialog(DialogFragment dialog) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog(dialog);
        }
    }
}
