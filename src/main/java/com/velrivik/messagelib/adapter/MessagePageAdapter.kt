/*
 * Serves a fixed list of fragments to a ViewPager2, one page per entry, handing back the list's
 * own instance for each position.
 */
package com.velrivik.messagelib.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class MessagePageAdapter(fragment: Fragment, val fragments: List<Fragment>) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return fragments.count()
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

}
