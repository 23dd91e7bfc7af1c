/*
 * Shows a frameless single-button prompt from a custom layout. onCreateView inflates the layout
 * and looks up the views, then onStart fills in the message and button label from the arguments
 * and wires the button. A tap reports positive to the inherited callback, if one is set, and then
 * dismisses the dialog.
 */
package com.fenbetec.elementsent.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenbetec.elementsent.R;

public class PromptDialog extends BaseDialogFragment {
    private TextView tv_message;
    private Button btn_confirm;
    private Bundle bundle;


    public static PromptDialog newInstance(Bundle bundle) {
        PromptDialog dialog = new PromptDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        bindEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and kept in the inherited field that findViews reads.
        main = inflater.inflate(R.layout.dialog_prompt, null);
        findViews();
        return main;
    }

    private void findViews() {
        tv_message = (TextView) main.findViewById(R.id.tv_message);
        btn_confirm = (Button) main.findViewById(R.id.btn_confirm);
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Runs from onStart, so text and listener are applied again each time the dialog becomes
     * visible; a missing or empty "button" value keeps the layout's own label.
     */
    private void bindEvents() {
        bundle = getArguments();
        tv_message.setText(bundle.getString("message"));
        String button = bundle.getString("button");
        if (!TextUtils.isEmpty(button)) {
            btn_confirm.setText(button);
        }
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.positive();
                }
                getDialog().dismiss();
            }
        });

    }


}
