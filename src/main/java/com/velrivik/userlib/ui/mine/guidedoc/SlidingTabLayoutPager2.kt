package com.velrivik.userlib.ui.mine.guidedoc

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.SlidingTabLayout

/**
 * flycoTabLayout's SlidingTabLayout follows a ViewPager only. This joins it to a ViewPager2
 * through a ViewPager that is never shown and holds one empty page a title: a tapped tab turns
 * the ViewPager2, and a turned page moves the tab.
 */
fun SlidingTabLayout.setViewPager(viewPager2: ViewPager2, titles: Array<String>) {
    val tabPager = ViewPager(context)
    tabPager.adapter = object : PagerAdapter() {
        override fun getCount() = titles.size

        override fun getPageTitle(position: Int) = titles[position]

        override fun isViewFromObject(view: View, page: Any) = view === page

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            View(container.context).also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, page: Any) =
            container.removeView(page as View)
    }
    tabPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            viewPager2.currentItem = position
        }
    })
    viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            tabPager.currentItem = position
        }
    })
    setViewPager(tabPager, titles)
}
