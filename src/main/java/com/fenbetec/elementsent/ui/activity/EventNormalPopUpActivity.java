/*
 * Shows one message with an icon type in a blurred pop-up that is started for a result through
 * openEventPopUp. The caller passes an EventPopupNormalData parcel and the result code to hand
 * back. Confirm finishes with that code, close finishes with RESULT_CANCELED, and the caller gets
 * either under REQUEST_EVENT_NORMAL_POPUP_ACTY.
 */
package com.fenbetec.elementsent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.DataBindingUtil;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.carpark.view.BaseBlurPopUpActivity;
import com.fenbetec.elementsent.databinding.ActivityEventNormalPopupBinding;
import com.fenbetec.elementsent.ui.view.PopupNormalView;

public class EventNormalPopUpActivity extends BaseBlurPopUpActivity {

    public static final int REQUEST_EVENT_NORMAL_POPUP_ACTY = 257;
    private ActivityEventNormalPopupBinding mBinding;
    private int resultCode;

    /**
     * The resultCode argument is what confirm returns; the request code is always
     * REQUEST_EVENT_NORMAL_POPUP_ACTY.
     */
    public static void openEventPopUp(Activity context, EventPopupNormalData popupData, int resultCode) {
        Intent intent = new Intent(context, EventNormalPopUpActivity.class);
        Bundle bundle = new Bundle();
        // The key is the class's simple name, and bindEvents reads it back with the same key.
        bundle.putParcelable(EventPopupNormalData.class.getSimpleName(), popupData);
        bundle.putInt("resultCode", resultCode);
        intent.putExtras(bundle);
        startActivityForResultTransition(context, intent, REQUEST_EVENT_NORMAL_POPUP_ACTY);
    }

    @Override
    protected void findViews() {
        mBinding = DataBindingUtil.bind(getContentView());
    }

    @Override
    protected void bindEvents(Bundle savedInstanceState) {
        EventPopupNormalData popupData = null;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            popupData = bundle.getParcelable(EventPopupNormalData.class.getSimpleName());
            // A missing value falls back to -1, which is Activity.RESULT_OK.
            resultCode = bundle.getInt("resultCode", -1);
        }

        if (null != popupData) {
            // The type travels as its enum ordinal, so reordering PopupNormalView.Type changes
            // what sent values mean, and an out-of-range ordinal throws here.
            PopupNormalView.Type type = PopupNormalView.Type.values()[popupData.type];
            mBinding.eventPopupNornalView.setText(popupData.text);
            mBinding.eventPopupNornalView.setType(type);
        } else {
            mBinding.eventPopupNornalView.setText("Empty Message");
            mBinding.eventPopupNornalView.setType(PopupNormalView.Type.EXCLAMATION);
        }

        mBinding.eventPopupNornalView.setCallback(new PopupNormalView.Callback() {
            @Override
            public void onCloseButtonClick() {
                setResult(RESULT_CANCELED);
                finishAfterTransition();
            }

            @Override
            public void onConfirmButtonClick() {
                setResult(resultCode);
                finishAfterTransition();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_normal_popup;
    }

    @Override
    protected void initValues() {

    }

    /**
     * Carries the pop-up's type, stored as an enum ordinal, and its text between activities.
     */
    public static class EventPopupNormalData implements Parcelable {
        int type;
        String text;

        public EventPopupNormalData(PopupNormalView.Type type, String text) {
            this.type = type.ordinal();
            this.text = text;
        }

        protected EventPopupNormalData(Parcel in) {
            type = in.readInt();
            text = in.readString();
        }

        public static final Creator<EventPopupNormalData> CREATOR = new Creator<EventPopupNormalData>() {
            @Override
            public EventPopupNormalData createFromParcel(Parcel in) {
                return new EventPopupNormalData(in);
            }

            @Override
            public EventPopupNormalData[] newArray(int size) {
                return new EventPopupNormalData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor: the int first, then the string.
            dest.writeInt(type);
            dest.writeString(text);
        }
    }
}
