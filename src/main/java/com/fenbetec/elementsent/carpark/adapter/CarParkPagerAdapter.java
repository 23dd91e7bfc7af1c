/*
 * Turns a list of tab items into one CarParkPagerFragment each and serves them to a ViewPager as
 * pages with titles. The fragment list and the title list run in parallel and are kept aligned by
 * addFragment. getItemPosition returns POSITION_NONE, so after notifyDataSetChanged the pager
 * drops and recreates its pages and shows the new fragments.
 */
package com.fenbetec.elementsent.carpark.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenbetec.elementsent.carpark.view.CarParkPagerFragment;
import com.fenbetec.elementsent.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CarParkPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mFragmentList;
    private List<String> mFragmentTitleList;

    public CarParkPagerAdapter(FragmentManager fm) {
        super(fm);
        this.mFragmentTitleList = new ArrayList<>(0);
        this.mFragmentList = new ArrayList<>(0);
    }

    /**
     * Attaches the adapter only when the pager does not already have it, so a repeated call does
     * not reset the pager. A null adapter leaves the pager untouched; null data skips the update.
     */
    public static void setCarParkTabItemList(ViewPager view, CarParkPagerAdapter adapter, List<CarParkPagerFragment.CarParkTabItem> data) {
        if(view.getAdapter() != adapter && adapter != null) {
            view.setAdapter(adapter);
        }
        if(adapter != null && data != null) {
            adapter.setCarParkTabItems(data);
        }
    }

    /**
     * Builds new lists instead of clearing the old ones. A null list yields zero pages.
     */
    public void setCarParkTabItems(List<CarParkPagerFragment.CarParkTabItem> items) {
        this.mFragmentList = new ArrayList<>();
        this.mFragmentTitleList = new ArrayList<>();
        if(items != null) {
            for (CarParkPagerFragment.CarParkTabItem item : items) {
                CarParkPagerFragment fragment = new CarParkPagerFragment();
                fragment.setData(item);

                addFragment(fragment, item.getTitle());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseFragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as gone, which makes the pager rebuild all of them on each data change.
        return POSITION_NONE;
    }

    /**
     * Appends to both lists together, so index i in one always matches index i in the other.
     * Callers must call notifyDataSetChanged themselves.
     */
    public void addFragment(BaseFragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
