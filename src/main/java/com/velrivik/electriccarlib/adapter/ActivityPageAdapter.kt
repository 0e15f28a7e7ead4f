/*
 * Feeds a ViewPager2 from the caller's fixed list of fragments, so the page count and each page
 * come straight from that list.
 */
package com.velrivik.electriccarlib.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ActivityPageAdapter(fragmentActivity: FragmentActivity,val fragments:List<Fragment>) :
    FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return fragments!!.size
    }

    override fun createFragment(position: Int): Fragment {
        // The position indexes the list directly, so pages appear in list order.
        return fragments!![position]
    }
}
