/*
 * Keeps parallel lists of tab fragments and titles for a ViewPager, and gives a TabLayout custom
 * views that show a title and a count. addFragment appends to both lists, so one position indexes
 * both, and getItem, getCount and getPageTitle read from them. setCustomTabView must run after the
 * TabLayout has its tabs. It inflates one view_tab binding per tab and stores the bindings in
 * mTabView in tab order, and updateTabColor and updateTab then look them up by position.
 * updateData passes a list to the fragment at a position and ignores positions at or past the
 * count.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.databinding.ViewTabBinding;
import com.fenbetec.elementsent.ui.fragment.BaseTabFragment;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitHelper;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseTabFragment> fragmentList = new ArrayList<>();
    private final List<String> fragmentTitleList = new ArrayList<>();
    public List<ViewTabBinding> mTabView = new ArrayList<>();
    public static final String TAG = TabFragmentPagerAdapter.class.getName();

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCustomTabView(TabLayout mainTabLayout){
        for (int i = 0; i < mainTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mainTabLayout.getTabAt(i);
            // Tabs start with a count of 0, so the badge is hidden until updateTab sets a positive
            // count.
            setCustomTab(mainTabLayout.getContext(), tab, i,0);
        }
    }

    private void setCustomTab(Context context, TabLayout.Tab tab, int position, int count) {
        ViewTabBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.view_tab, null,false);
        binding.tvTitle.setText(fragmentTitleList.get(position));
        // The badge appears only for a positive count. Zero or a negative count hides it with
        // GONE, so it takes up no space.
        if (count > 0) {
            binding.tvCount.setText(count + "");
            binding.relCount.setVisibility(View.VISIBLE);
        } else {
            binding.relCount.setVisibility(View.GONE);
        }
        // The title is kept to one line and shrinks as needed, down to 12dip.
        AutofitHelper.create(binding.tvTitle).setMaxLines(1).setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tab.setCustomView(binding.getRoot());
        // Bindings are appended, so mTabView lines up with tab positions only after a single pass
        // of setCustomTabView.
        mTabView.add(binding);
    }

    public void updateTabColor(int position) {
        for(int i=0; i<mTabView.size(); i++){
            ViewTabBinding binding = mTabView.get(i);
            // The selected tab gets event_text_color and every other tab gets white.
            if(i==position){
                binding.tvTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.event_text_color));
            }else {
                binding.tvTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.white));
            }
        }
    }

    /**
     * position must index an existing binding in mTabView. The title is set again from
     * fragmentTitleList along with the count.
     */
    public void updateTab(int position, int count) {
        ViewTabBinding binding = mTabView.get(position);
        binding.tvTitle.setText(fragmentTitleList.get(position));
        if (count > 0) {
            binding.tvCount.setText(count + "");
            binding.relCount.setVisibility(View.VISIBLE);
        } else {
            binding.relCount.setVisibility(View.GONE);
        }
    }


    @Override
    public BaseTabFragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitleList.get(position);
    }

    public void addFragment(BaseTabFragment fragment, String title) {
        fragmentList.add(fragment);
        fragmentTitleList.add(title);
    }

    public void updateData(final int tabPosition, List data){
        if ( tabPosition < fragmentList.size() ) {
            BaseTabFragment fragment = fragmentList.get(tabPosition);
            fragment.setData(data);
        }
    }
}
