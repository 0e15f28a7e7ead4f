/*
 * Pages a ViewPager2 through a list of fragments that are built ahead of time; each position
 * returns the existing instance at that index.
 */
package com.velrivik.exchangebatterylib.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ActivityPageAdapter(fragmentActivity: FragmentActivity,val fragments:List<Fragment>) :FragmentStateAdapter(fragmentActivity){
    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Returns the stored fragment rather than building a new one, so position must be below
     * fragments.size.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
