/*
 * Shows the result of a successful e-voucher redemption: reference number, store name, one line
 * per used voucher and the total value. All data comes from the arguments, the API response in
 * initValues and the reference number in bindEvents, so initValues must run before bindEvents
 * reads the response. The confirm button reports to the host activity through
 * EVoucherSelectSuccessCallback, taken in onActivityCreated.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.EVoucher;
import com.fenbetec.elementsent.ui.activity.EVoucherScanQRCodeActivity;
import com.fenbetec.elementsent.ui.view.ElementsButton;
import com.fenbetec.elementsent.utils.NumberUtil;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

public class EVoucherSelectSuccessFragment extends BaseFragment {

    public static String tag = "success";
    private TextView txtRefNum;
    private TextView txt_shop;
    private TextView txt_egv_used;
    private TextView txt_total_amount;

    private ElementsButton btn_confirm;

    private EVoucherSelectSuccessCallback callback;

    private EVoucher.EVoucherSelectWrapperResponse eVoucherSelectWrapperResponse;

    public interface EVoucherSelectSuccessCallback {

        public void EVoucherSelectSuccessConfirmCallback();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof EVoucherSelectSuccessCallback) {
            callback = (EVoucherSelectSuccessCallback) getActivity();
        }
    }

    @Override
    protected void initValues() {
        eVoucherSelectWrapperResponse = (EVoucher.EVoucherSelectWrapperResponse) getArguments().getSerializable(EVoucherScanQRCodeActivity.tag_api_response);
    }

    @Override
    protected void findViews() {
        txtRefNum = (TextView) main.findViewById(R.id.txtRefNum);
        txt_shop = (TextView) main.findViewById(R.id.txt_shop);
        txt_egv_used = (TextView) main.findViewById(R.id.txt_egv_used);
        txt_total_amount = (TextView) main.findViewById(R.id.txt_total_amount);
        btn_confirm = (ElementsButton) main.findViewById(R.id.btn_confirm);
    }

    @Override
    protected void bindEvents() {
        txtRefNum.setText(getArguments().getString("referenceNo"));
        // Three separate checks: en_us, zh_hk and zh_cn each set their own name, and any other
        // language leaves the shop text as the layout set it.
        if (PreferenceUtil2.getLanguage(getActivity()).equals("en_us")) {
            txt_shop.setText(eVoucherSelectWrapperResponse.storeName);
        }
        if (PreferenceUtil2.getLanguage(getActivity()).equals("zh_hk")) {
            txt_shop.setText(eVoucherSelectWrapperResponse.storeNameTC);
        }
        if (PreferenceUtil2.getLanguage(getActivity()).equals("zh_cn")) {
            txt_shop.setText(eVoucherSelectWrapperResponse.storeNameSC);
        }

        String used = "";
        String name = "";
        int totalamount = 0;
        // Each entry's gift is read, so every voucher in the response must carry one.
        for (EVoucher voucher : eVoucherSelectWrapperResponse.evouchersList) {
            // name keeps its previous value when the language matches none of the three codes.
            if (PreferenceUtil2.getLanguage(getActivity()).equals("en_us")) {
                name = voucher.gift.gift_name;
            }
            if (PreferenceUtil2.getLanguage(getActivity()).equals("zh_hk")) {
                name = voucher.gift.gift_name_tc;
            }
            if (PreferenceUtil2.getLanguage(getActivity()).equals("zh_cn")) {
                name = voucher.gift.gift_name_sc;
            }
            // Only vouchers with a positive count add a line and add to the total: a gift of face
            // value 100 picked twice adds a line formatted with its name and 2, and adds 200 to
            // totalamount.
            if (voucher.eVoucherSelected > 0) {
                used = used + String.format(getString(R.string.evoucher_confirmation_used_name),
                        name, String.valueOf(voucher.eVoucherSelected)) + "\n";
                totalamount = totalamount + Integer.valueOf(voucher.gift.face_value) * voucher.eVoucherSelected;
            }
        }
        // used ends with a newline after its last line; with no picked vouchers it is empty and
        // the total shows 0.
        txt_egv_used.setText(used);
        txt_total_amount.setText(String.format(getString(R.string.evoucher_hkdollor),
                NumberUtil.FormatInteger(String.valueOf(totalamount))));

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.EVoucherSelectSuccessConfirmCallback();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_success;
    }
}
