package com.velrivik.exchangebatterylib.ui.search

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.SlidingTabLayout

/**
 * flycoTabLayout's SlidingTabLayout follows a ViewPager only. This lets it follow a ViewPager2: the
 * tabs drive an unseen ViewPager with one empty page per title, and both pagers keep the same page.
 */
fun SlidingTabLayout.setViewPager(viewPager2: ViewPager2, titles: Array<String>) {
    val pager = ViewPager(context)
    pager.adapter = object : PagerAdapter() {
        override fun getCount() = titles.size
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            View(container.context).also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
            container.removeView(obj as View)
    }
    pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            viewPager2.currentItem = position
        }
    })
    viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            pager.currentItem = position
        }
    })
    setViewPager(pager, titles)
}
