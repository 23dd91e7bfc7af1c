package com.fenbetec.elementsent.protocol;

import android.content.Context;

import com.fenbetec.elementsent.model.Promotion;

import java.util.List;

/**
 * Promotion list call of the server API.
 */
public interface IPromotion {
    void getPromotionList(Context context, Callback<List<Promotion>> onSuccessCallback, Callback<Exception> onFailureCallback);
}
