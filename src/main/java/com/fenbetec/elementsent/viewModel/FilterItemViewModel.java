/*
 * Holds one filter entry's state for data binding, with title and flags observable so bound views
 * update when they change. A binding adapter copies the isActivated attribute onto an ImageView's
 * activated state.
 */
package com.fenbetec.elementsent.viewModel;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;

public class FilterItemViewModel {

    public Integer id;
    public String itemType;
    public ObservableField<String> itemTitle = new ObservableField<>();
    public ObservableField<Boolean> isActivated = new ObservableField<>();
    public ObservableField<Boolean> isLastItem = new ObservableField<>(false);

    public FilterItemViewModel(String itemTitle, boolean isActivated, String itemType, Integer id, Boolean isLastItem){
        this.id = id;
        this.itemTitle.set(itemTitle);
        this.itemType = itemType;
        this.isActivated.set(isActivated);
        // Overwrites the false default, so a null argument leaves the flag null.
        this.isLastItem.set(isLastItem);
    }

    @BindingAdapter({"isActivated"})
    public static void setIsActivated(ImageView imageView, Boolean isActivated){
        // The Boolean is unboxed here, so the bound value must not be null.
        imageView.setActivated(isActivated);
    }
}
