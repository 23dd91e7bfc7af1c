package com.fenbetec.elementsent.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.DialogEarnPointRewardRedeemedBinding;
import com.fenbetec.elementsent.ui.activity.BaseActivity;
import com.fenbetec.elementsent.ui.activity.MainActivity;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;
import com.fenbetec.elementsent.utils.ActivityUtil;

public class EarnPointRewardRedeemedDialogFragment extends BaseBlurDialogFragment {

    private DialogEarnPointRewardRedeemedBinding binding;

    public static EarnPointRewardRedeemedDialogFragment newInstance() {
        EarnPointRewardRedeemedDialogFragment frag = new EarnPointRewardRedeemedDialogFragment();
        frag.setCancelable(false);
        return frag;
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
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_earn_point_reward_redeemed, container, false);
        findViews();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(ActivityUtil.getScreenSize(requireActivity()).x, ActivityUtil.getScreenHeight(requireActivity()));
        BaseActivity.resumeLanguage(requireActivity());
    }

    private void findViews() {
        this.getDialog().setCanceledOnTouchOutside(false);
        this.getDialog().setCancelable(false);
    }

    private void backToHome() {
        Intent intent = new Intent(requireActivity(), MainActivity.class);
        // To clean up all activities above
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void bindEvents() {
        binding.btnClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                backToHome();
            }
        });
        binding.btnDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                backToHome();
            }
        });
    }

}
