/*
 * Holds one typed data item and an optional update callback for a tab fragment, and remembers the
 * host activity when it is a BaseActivity. loadData does nothing here, so subclasses override it
 * to fetch their own data.
 */
package com.fenbetec.elementsent.ui.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.fenbetec.elementsent.ui.activity.BaseActivity;

public abstract class BaseTabFragment<T> extends Fragment
{
	public T mData;

	public FragmentCallback<T> mCallback;

	private BaseActivity baseActivity;
	
	public BaseActivity getBaseActivity()
	{
		return baseActivity;
	} 

	public interface FragmentCallback<T>
	{
		public void onDataUpdate(T oldData, T newData);
	}

	public void setData(T data)
	{
		mData = data;
	}

	public T getData()
	{
		return mData;
	}

	public void loadData() {}

	 @Override
	 public void onAttach(Context context)
	 {
		 super.onAttach(context);
		 // Any other host leaves baseActivity null, so callers of getBaseActivity must handle
		 // null.
		 if (context instanceof BaseActivity)
			 baseActivity = (BaseActivity) context;
	 } 
	 public void setCallback(FragmentCallback callback)
	{
		this.mCallback = callback;
	}

	public FragmentCallback<T> getCallback()
	{
		return this.mCallback;
	}
}
