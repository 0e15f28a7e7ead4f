/*
 * Declares one callback that receives the view holder of a RecyclerView item being dragged.
 */
package com.velrivik.base.view.itemtouch

import androidx.recyclerview.widget.RecyclerView

interface OnItemDragListener {
    /**
     * 当item被拖动时
     *
     * @param holder 拖动的holder
     */
    fun onDrag(holder: RecyclerView.ViewHolder)
}
