package com.flyco.tablayout

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * The fork of this library the project was written for let SlidingTabLayout follow a ViewPager2;
 * the served one follows a ViewPager only. This hands it a ViewPager of empty pages, one per title,
 * that is never shown and moves together with [pager] both ways.
 */
fun SlidingTabLayout.setViewPager(pager: ViewPager2, titles: Array<String>) {
    val tabsPager = ViewPager(context)
    tabsPager.adapter = object : PagerAdapter() {
        override fun getCount() = titles.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            View(container.context).also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
    }
    tabsPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            pager.currentItem = position
        }
    })
    pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@setViewPager.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            tabsPager.currentItem = position
        }
    })
    setViewPager(tabsPager, titles)
}
