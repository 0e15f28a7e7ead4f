/*
 * Supplies a fixed list of fragments to a ViewPager, one page each, and only the current page is
 * resumed. Page titles come from each page's family name, and page positions are found by identity
 * in the list.
 */
package com.velrivik.tsmart.user.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.velrivik.tsmart.user.ui.repair.FragmentFamilyDevice

class MyFragmentPagerAdapter(fm: FragmentManager, var list: List<Fragment>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = list[position]

    override fun getCount(): Int = list.size//返回列表的长度

    override fun getPageTitle(position: Int): CharSequence? {
        // Every page must be a FragmentFamilyDevice, or this cast throws.
        val familyName = (list[position] as FragmentFamilyDevice).mFamilyEntity?.familyName
        // Names longer than six characters are cut, so "ABCDEFGH" becomes "ABCDEF...".
        return if (familyName != null && familyName.length > 6)
            familyName.substring(0, 6) + "..." else familyName
    }

    override fun getItemId(position: Int): Long {
        // The id follows the fragment instance, not its slot, so a moved fragment keeps its id.
        return list[position].hashCode().toLong()
    }
    /**
     * 更新ViewPager数据时根据此方法决定页面的位置
     */
    override fun getItemPosition(`object`: Any): Int {
        //数据里有则返回其下标，没有则返回-2，让页面重建
        return if (list.contains(`object`)) {
            list.indexOf(`object`)
        } else {
            PagerAdapter.POSITION_NONE
        }
    }

}
