package com.velrivik.base.views.itemtouch

/**
 * Drag moves and swipe dismissals are reported by adapter position.
 */
interface IItemTouchHelperAdapter {

    /**
     * 当 Item 拖拽发生移动的时候调用
     */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /**
     * 当 Item 被 Dismiss 后调用
     */
    fun onItemDismiss(position: Int)

}
