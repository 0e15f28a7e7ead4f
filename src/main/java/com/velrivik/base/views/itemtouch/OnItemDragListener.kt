/*
 * Callback for starting a drag on a given RecyclerView row's holder.
 */
package com.velrivik.base.views.itemtouch

import androidx.recyclerview.widget.RecyclerView

interface OnItemDragListener {

    /**
     * 执行展开拖拽操作
     */
    fun onDrag(holder: RecyclerView.ViewHolder)

}
