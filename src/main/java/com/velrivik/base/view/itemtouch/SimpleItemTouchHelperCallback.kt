/*
 * Drives drag-to-reorder and swipe-to-dismiss for a RecyclerView through ItemTouchHelper, and
 * passes each move or dismissal to an IItemTouchHelperAdapter by adapter position. The layout
 * manager decides the allowed directions. Grids may drag in all four directions and cannot swipe.
 * Other layouts drag vertically and swipe horizontally, and itemViewSwipeEnabled further gates the
 * swipe. While swiping, the row fades as it slides. Selecting a row plays a scale-up animation,
 * and clearView restores full alpha and plays a scale-down animation.
 */
package com.velrivik.base.view.itemtouch

import android.graphics.Canvas
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.R
import com.velrivik.base.views.itemtouch.IItemTouchHelperAdapter

class SimpleItemTouchHelperCallback(
    private val mAdapter: IItemTouchHelperAdapter,
    longPressDragEnabled: Boolean = true, // 是否开启长按拖动
    var itemViewSwipeEnabled: Boolean = false // 是否开启滑动删除
) : ItemTouchHelper.Callback() {
    var longPressDragEnabled = longPressDragEnabled
        private set
    /**
     * The change takes effect on the next touch, because isLongPressDragEnabled reads this value
     * each time ItemTouchHelper asks.
     */
    fun setLongPressDragEnabled(enabled: Boolean) { longPressDragEnabled = enabled }

    companion object {
        // 拖动按时松开手后的最终透明度
        const val ALPHA_FULL = 1.0f

    }

    /**
     * 是否启用拖拽
     */
    override fun isLongPressDragEnabled(): Boolean {
        return longPressDragEnabled
    }

    /** 是否启用滑动删除
     *
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return itemViewSwipeEnabled
    }

    /**
     * 设置拖动方向
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlags: Int
        val swipeFlags: Int
        val layoutManager = recyclerView.layoutManager
        // For example, a LinearLayoutManager list gets UP|DOWN drag and START|END swipe, while a
        // grid gets all four drag directions and swipe flags of 0. Rows in a grid therefore never
        // swipe, even when itemViewSwipeEnabled is true.
        if (layoutManager is GridLayoutManager) { // 如果是GridLayoutManager
            dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.RIGHT or
                    ItemTouchHelper.DOWN
            swipeFlags = 0
        }  else {
            swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
            dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    /**
     * 拖动移动
     */
    override fun onMove(
        view: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Items of different view types are never swapped; returning false leaves both in place.
        if (source.itemViewType != target.itemViewType) {
            return false
        }
        //通知adapter，我们在拖动
        return mAdapter.onItemMove(source.adapterPosition, target.adapterPosition)
    }


    /**
     * 滑动删除事件
     */
    override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
        // The direction is ignored, so a swipe to either side dismisses the item.
        mAdapter.onItemDismiss(holder.adapterPosition)
    }

    /**
     * 拖动过程中绘制
     */
    override fun onChildDraw(
        canvas: Canvas, view: RecyclerView,
        holder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        // Alpha falls linearly with distance. At dX = 150 on a 300-px-wide row, alpha is 1 -
        // 150/300 = 0.5, and it reaches 0 at the full width.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            //侧滑移除
            val alpha = 1 - Math.abs(dX) / holder.itemView.width
            holder.itemView.alpha = alpha
            holder.itemView.translationX = dX
        } else {
            // Dragging uses the default drawing, which translates the item by dX and dY.
            super.onChildDraw(canvas, view, holder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    /**
     * 长按选中时的回调
     */
    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        // Only the start of a drag or swipe plays the scale-up. The idle notification, which
        // carries a null holder, goes straight to super.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            holder?.run {
                //选中后视觉变换
                itemView.clearAnimation()
                itemView.startAnimation(
                    AnimationUtils.loadAnimation(
                        itemView.context,
                        R.anim.anim_scale_big
                    )
                )
            }
        }
        super.onSelectedChanged(holder, actionState)
    }

    /**
     * 停止拖动重置画布等
     */
    override fun clearView(view: RecyclerView, holder: RecyclerView.ViewHolder) {
        super.clearView(view, holder)
        // Restores the alpha lowered during a swipe; otherwise a recycled view would stay faded.
        holder.itemView.alpha = ALPHA_FULL
        // Cancels any running scale-up before the scale-down starts.
        holder.itemView.clearAnimation()
        //恢复视觉变换
        holder.itemView.startAnimation(
            AnimationUtils.loadAnimation(
                holder.itemView.context,
                R.anim.anim_scale_small
            )
        )
    }
}
