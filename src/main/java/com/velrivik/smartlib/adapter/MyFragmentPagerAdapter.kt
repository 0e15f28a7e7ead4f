/*
 * Pages a list of fragments in a ViewPager, where only the visible fragment is resumed. Each page
 * title comes from the page's room name, and removed fragments are recognised through
 * getItemPosition.
 */
package com.velrivik.smartlib.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.velrivik.smartlib.ui.scene.FragmentRoomDevice

class MyFragmentPagerAdapter(fm: FragmentManager, var list: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * Every page is cast to FragmentRoomDevice. Names longer than 6 characters are cut with "...",
     * for example "LivingRoom" becomes "Living...", and a null room or name gives a null title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return (list[position] as FragmentRoomDevice).run {
            mFamilyRoomEntity?.roomName?.run {
                if (this.length > 6) {
                    "${substring(0, 6)}..."
                } else {
                    this
                }
            }
        }
    }

    /**
     * The fragment instance's hash serves as its stable id, so the same fragment keeps the same id
     * even if it moves within the list.
     */
    override fun getItemId(position: Int): Long {
        return list[position].hashCode().toLong()
    }

    /**
     * A fragment missing from the list returns POSITION_NONE, so after notifyDataSetChanged the
     * pager drops its page; fragments still present report their current index.
     */
    override fun getItemPosition(`object`: Any): Int {
        return if (list.contains(`object`)) {
            list.indexOf(`object`)
        } else {
            PagerAdapter.POSITION_NONE
        }
    }
}
