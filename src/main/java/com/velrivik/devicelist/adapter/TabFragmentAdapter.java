/*
 * Serves a list of fragments to a ViewPager, with titles taken from a parallel array, so mTitle
 * needs at least as many entries as the list. Only the current page's fragment is resumed.
 */
package com.velrivik.devicelist.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitle;

    public TabFragmentAdapter(List<Fragment> fragments, String[] title, FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTitle = title;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }
    @Override
    public long getItemId(int position) {
        // Ids come from the fragment's hashCode, so putting a different fragment at a position
        // gives it a new id instead of reusing the stored one.
        return mFragments.get(position).hashCode();
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // A fragment no longer in the list returns POSITION_NONE, so notifyDataSetChanged removes
        // its page.
        if (mFragments.contains(object)){
            return mFragments.indexOf(object);
        }
        return POSITION_NONE;
    }
}
