/*
 * Shows car park details in a full-screen, transparent dialog. newInstance stores a
 * CarParkResponse in the arguments, and onAttach reads it back before the dialog is built.
 * onCreateDialog inflates the pop-up layout. When data is present, it binds a new view model and
 * adapter; otherwise it shows a toast. It returns the dialog either way. The binding is released
 * in onDestroyView.
 */
package com.fenbetec.elementsent.carpark.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.adapter.CarParkAdapter;
import com.fenbetec.elementsent.carpark.viewmodel.CarParkPopUpViewModel;
import com.fenbetec.elementsent.databinding.ActivityCarparkPopupBinding;
import com.fenbetec.elementsent.model.CarParkResponse;
import com.fenbetec.elementsent.ui.view.OnSingleClickListener;

public class CarParkDialogFragment extends DialogFragment {

    private ActivityCarparkPopupBinding mBinding;
    private CarParkPopUpViewModel mViewModel;
    private CarParkResponse mData;

    /**
     * The argument key is the simple class name, and onAttach must read it back with the same key.
     */
    static public CarParkDialogFragment newInstance(CarParkResponse data) {
        CarParkDialogFragment frag = new CarParkDialogFragment();
        Bundle args= new Bundle();
        args.putParcelable(CarParkResponse.class.getSimpleName(), data);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The fragment must have been created through newInstance, because getArguments is null
        // when no arguments were set.
        mData = getArguments().getParcelable(CarParkResponse.class.getSimpleName());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same style is passed again to the AlertDialog.Builder in onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ElementBlurDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ElementBlurDialog);

        mBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.activity_carpark_popup, null, false);


        if( mData != null){

            // The view model is built directly rather than through a ViewModelProvider, so it is
            // not retained by one.
            mViewModel = new CarParkPopUpViewModel(getActivity().getApplication());

            mBinding.setAdapter(new CarParkAdapter());
            mViewModel.setData(mData);
            mBinding.setViewModel(mViewModel);
            // The title is read once from businessTitle here and is not observed, so later changes
            // to it do not reach this text.
            mBinding.cardTitle.setText(mViewModel.businessTitle.getValue());

            mBinding.cardviewTitle.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Toast.makeText(getActivity(), "click startBlur", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Not find data", Toast.LENGTH_SHORT).show();
        }
        // The layout is set even without data, so the dialog still opens with unbound views.
        builder.setView(mBinding.getRoot());


        final AlertDialog dialog = builder.create();

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // These window settings are applied to the created dialog before it is shown.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // MATCH_PARENT in both directions, together with the transparent background, makes the
        // dialog cover the whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clearing the binding drops the references to the inflated views once they are destroyed.
        mBinding = null;
        super.onDestroyView();


    }
}
