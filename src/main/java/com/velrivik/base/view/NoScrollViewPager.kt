/*
 * A ViewPager whose swiping can be turned off through isScroll and whose single-argument
 * setCurrentItem always jumps to the page without animation.
 */
package com.velrivik.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {
    @JvmField
    var isScroll = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * With isScroll false, both touch handlers return false, so swipes neither start nor are
     * intercepted, while programmatic page changes still work.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (isScroll) {
            super.onTouchEvent(ev)
        } else false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (isScroll) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }
}
