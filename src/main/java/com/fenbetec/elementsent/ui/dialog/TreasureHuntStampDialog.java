/*
 * Shows one treasure-hunt stamp as a dialog and lets the user either collect it or put it off. The
 * stamp, zone id and member program arrive in the argument bundle. newInstance copies them into
 * fields, and onCreate copies them again when the fragment is recreated from saved state.
 * onCreateView inflates the layout and finds the views. onStart attaches the shared click
 * listener, applies the FOE tint, and loads the stamp name and image. Collecting logs an event,
 * checks the network, then asks NetworkManager to collect the stamp and routes the outcome to one
 * of four callbacks, while "later" logs an event, calls callback.negative() and dismisses.
 */
package com.fenbetec.elementsent.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.APIResult;
import com.fenbetec.elementsent.model.CollectStampResult;
import com.fenbetec.elementsent.model.ElementsStamp;
import com.fenbetec.elementsent.network.NetworkManager;
import com.fenbetec.elementsent.protocol.Callback;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ContextUtil;
import com.fenbetec.elementsent.utils.EventLoger;
import com.fenbetec.elementsent.utils.Logger;
import com.fenbetec.elementsent.utils.MemberManager;
import com.fenbetec.elementsent.utils.TreasureHuntManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitHelper;

public class TreasureHuntStampDialog extends BaseDialogFragment {
    public static final String TAG = TreasureHuntStampDialog.class.getSimpleName();
    /**
     * Bundle keys read by both newInstance and onCreate. RECEIVED_STAMP and MEMBER_TYPE hold
     * Serializable values, and ZONE_ID holds a String.
     */
    public static final String RECEIVED_STAMP = "stamp_object";
    public static final String ZONE_ID = "zone_id";
    public static final String MEMBER_TYPE = "member_type";

    private ElementsStamp stamp;
    private String zoneId;
    /**
     * Member program that the stamp card belongs to. FOE changes the dialog colours in bindEvents,
     * and the value is passed unchanged to the collect request.
     */
    private MemberManager.MEMBER_PROGRAM stampCradMemProgram;
    /**
     * Rebuilt on every onStart and shared by both buttons, so every button click ends up in
     * defaultOnSingleClick.
     */
    private OnSingleClickListener mOnSingleClickListener;

    private TextView tvBadgeDesc;
    private SelectableRoundedImageView ivStampImage;
    private View btnCollect, btnLater;

    /**
     * Fills the fields straight from args so they are set before the first onCreate runs. A
     * missing key leaves its field null. With null args the dialog has no stamp, so bindEvents
     * never attaches the button listeners.
     */
    public static TreasureHuntStampDialog newInstance(Bundle args) {
        TreasureHuntStampDialog dialog = new TreasureHuntStampDialog();
        dialog.setArguments(args);
        if (args != null) {
            if (args.getSerializable(RECEIVED_STAMP) != null)
                dialog.setStamp((ElementsStamp) args.getSerializable(RECEIVED_STAMP));

            if (args.getString(ZONE_ID) != null)
                dialog.setZoneId(args.getString(ZONE_ID));

            if (args.getSerializable(MEMBER_TYPE) != null)
                dialog.setStampCradMemProgram((MemberManager.MEMBER_PROGRAM) args.getSerializable(MEMBER_TYPE));
        }

        return dialog;
    }

    public ElementsStamp getStamp() {
        return stamp;
    }

    public void setStamp(ElementsStamp stamp) {
        this.stamp = stamp;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setStampCradMemProgram(MemberManager.MEMBER_PROGRAM stampCradMemProgram) {
        this.stampCradMemProgram = stampCradMemProgram;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TreasureDialog);

        Bundle args = getArguments();
        // Fields are not kept when the system recreates the fragment. On a restore, meaning
        // savedInstanceState is non-null, they are read back from the arguments that newInstance
        // stored.
        if (savedInstanceState != null && args != null) {
            if (args.getSerializable(RECEIVED_STAMP) != null)
                setStamp((ElementsStamp) args.getSerializable(RECEIVED_STAMP));

            if (args.getString(ZONE_ID) != null)
                setZoneId(args.getString(ZONE_ID));

            if (args.getSerializable(MEMBER_TYPE) != null)
                setStampCradMemProgram((MemberManager.MEMBER_PROGRAM) args.getSerializable(MEMBER_TYPE));
        }

        // Locks the host activity to portrait on every API level except 26 (Android O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the listeners, tint and image are re-applied each time the
        // dialog becomes visible again.
        bindEvents();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // Inflates into the main field declared by the base class, with no parent. findViews must
        // run after this because it reads from main.
        main = inflater.inflate(R.layout.dialog_treasure_hunt_stamp, null);
        findViews();
        return main;
    }

    private void findViews() {
        tvBadgeDesc = (TextView) main.findViewById(R.id.tvBadgeDesc);
        ivStampImage = (SelectableRoundedImageView) main.findViewById(R.id.iv_stamp_image);

        btnCollect = main.findViewById(R.id.btnCollect);
        btnLater = main.findViewById(R.id.btnLater);
    }

    protected void bindEvents() {
        mOnSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                defaultOnSingleClick(v);
            }
        };

        // Without a stamp, the listener is built but never attached to the buttons, so neither
        // button responds and the views keep their layout defaults.
        if (stamp == null) {
            return;
        }

        // For FOE, the image border, the description and the Collect label all take the Foe
        // colour. Other programs keep the colours from the layout.
        if (stampCradMemProgram == MemberManager.MEMBER_PROGRAM.FOE) {
            int color = getResources().getColor(R.color.Foe);
            ivStampImage.setBorderColor(color);
            tvBadgeDesc.setTextColor(color);
            ((TextView) main.findViewById(R.id.tvCollect)).setTextColor(color);
        }

        initListener();
        setUpStampData();

        // Lets the description shrink its text to fit within two lines, down to a minimum of 10dp.
        AutofitHelper.create(tvBadgeDesc).setMaxLines(2).setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
    }

    public void initListener() {
        btnCollect.setOnClickListener(mOnSingleClickListener);
        btnLater.setOnClickListener(mOnSingleClickListener);
    }

    /**
     * Chooses the action by view id. A view with any other id does nothing.
     */
    private void defaultOnSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btnCollect:
                collectStampCard();
                break;
            case R.id.btnLater:
                laterClick();
                break;
        }
    }

    /**
     * Logs a not-now event with the stamp id and English name when present, plus the current
     * member tier. It then reports negative() and closes. When the fragment is detached, the
     * event, the callback and the dismiss are all skipped.
     */
    void laterClick() {
        Map<String, String> params = new HashMap<>();
        if (stamp != null) {
            if (stamp.getStampid() != null) {
                params.put("STAMP_ID", stamp.getStampid());
            }
            if (stamp.getNameen() != null) {
                params.put("STAMP_NAME", stamp.getNameen());
            }
        }

        if (isAdded() && getActivity() != null) {
            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity(), false));
            EventLoger.logEvent("CLICK_STAMP_NOT_NOW_BUTTON", params);

            if (callback != null)
                callback.negative();

            // Writes the stamp that TreasureHuntManager currently holds as saved to the log.
            Logger.Rlog().i(TAG, "saved stamp: " + TreasureHuntManager.getInstance().getSavedStamp());

            dismiss();
        }
    }

    /**
     * Builds the same event parameters as laterClick. The request is sent only while the fragment
     * is attached and the network is available. Otherwise an alert is shown and the dialog stays
     * open.
     */
    void collectStampCard() {
        Map<String, String> params = new HashMap<>();
        if (stamp != null) {
            if (stamp.getStampid() != null) {
                params.put("STAMP_ID", stamp.getStampid());
            }
            if (stamp.getNameen() != null) {
                params.put("STAMP_NAME", stamp.getNameen());
            }
        }

        if (isAdded() && getActivity() != null) {
            params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity(), false));
            EventLoger.logEvent("CLICK_COLLECT_STAMP", params);

            if (!checkNetworkOnUIThread()) {
                return;
            }

            // The four callbacks receive, in order: the success result, an outcome that shows the
            // host's login error message, an API error with a message, and an exception. Each one
            // rechecks attachment, because the response can arrive after the dialog has gone.
            NetworkManager.getInstance().collectTreasureStamp(getActivity(), stamp, zoneId, stampCradMemProgram, new Callback<CollectStampResult>() {

                @Override
                public void execute(CollectStampResult t) {
                    if (isAdded() && getActivity() != null) {
                        // Rebuilds the parameters instead of reusing the outer map, so the success
                        // event carries its own id, name and tier.
                        Map<String, String> params = new HashMap<>();
                        if (stamp != null) {
                            if (stamp.getStampid() != null) {
                                params.put("STAMP_ID", stamp.getStampid());
                            }
                            if (stamp.getNameen() != null) {
                                params.put("STAMP_NAME", stamp.getNameen());
                            }
                        }
                        params.put("MEMBER_PROGRAM", MemberManager.getCurrentMemProgramTierForFlurry(getActivity(), false));
                        EventLoger.logEvent("COLLECT_STAMP_SUCCESS", params);
                        // The dismiss and the positive callback run only while attached.
                        dismiss();
                        if (callback != null)
                            callback.positive();
                    }
                }
            }, new Callback<APIResult>() {
                @Override
                public void execute(APIResult t) {
                    // Only a BaseActivity host can show this message; for any other host this
                    // outcome has no visible effect.
                    if (getActivity() instanceof BaseActivity && isAdded()) {
                        ((BaseActivity) getActivity()).showLoginErrorMsg(19, true);
                    }
                }
            }, new Callback<APIResult>() {
                @Override
                public void execute(APIResult t) {
                    if (isAdded() && getActivity() != null) {
                        // Shows the server's error text and leaves the stamp dialog open, so
                        // Collect can be pressed again.
                        showConfirmDialog(t.getErrorMsg());
                    }
                }
            }, new Callback<Exception>() {
                @Override
                public void execute(Exception t) {
                    if (isAdded() && getActivity() != null) {
                        // An exception shows the generic server error string instead of its own
                        // message.
                        showConfirmDialog(getString(R.string.network_error_server));
                    }
                }
            });
        }
    }

    /**
     * Returns whether a network is available. When it is not and the fragment is attached, it
     * shows an alert whose only button closes it, and the caller returns without sending anything.
     */
    private boolean checkNetworkOnUIThread() {
        boolean result = ContextUtil.isNetworkAvailable(getActivity());
        if (!result) {
            if (isAdded()) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.network_error_client)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        }
        return result;
    }

    /**
     * Sets the localized name, using the activity as context, and loads the stamp image URL into
     * the rounded view.
     */
    void setUpStampData() {
        if (stamp == null) {
            return;
        }

        tvBadgeDesc.setText(stamp.getName(getActivity()));

        // Initialises the shared ImageLoader with default settings only when nothing has
        // initialised it yet, because displayImage needs an initialised loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config =
                    new ImageLoaderConfiguration.Builder(getActivity()).build();
            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().displayImage(stamp.getImg(), ivStampImage);
    }

    /**
     * Callers check isAdded first, because this builder needs the host activity.
     */
    void showConfirmDialog(String message) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

}
