/*
 * Supplies one ConsumableFragment per MaterialEntity to a pager, and rebuilds every page when new
 * data arrives through notifyDataSetChanged(List).
 */
package com.velrivik.roomba.device.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrivik.roomba.device.ui.more.fragment.ConsumableFragment;
import com.velrivik.tsmart.cloud.entity.MaterialEntity;

import java.util.List;

public class ConsumablePagerAdapter extends FragmentPagerAdapter {
    private List<MaterialEntity> mList;
    private int mGeneration;

    public ConsumablePagerAdapter(FragmentManager fm, @NonNull List<MaterialEntity> list) {
        super(fm);
        mList = list;
    }

    public void notifyDataSetChanged(@NonNull List<MaterialEntity> data) {
        mList = data;
        // Bumping the generation changes every item id, so FragmentPagerAdapter's id-based
        // fragment tags no longer match and fresh fragments are created instead of old ones being
        // reattached.
        mGeneration++;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return ConsumableFragment.Companion.newInstance(mList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The high 32 bits hold the generation and the low bits the position; e.g. generation 2 at
        // position 3 gives 8589934595.
        return ((long) mGeneration << 32) | position;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every page as gone, so the pager destroys and re-requests all pages on each
        // notify.
        return POSITION_NONE;
    }
}
