/*
 * Offers a two-column grid of numbered picture choices, 1 to count, inside a bottom dialog and
 * reports the chosen number. The constructor inflates the content and wires the adapter, grid
 * spacing and close button once; show creates the dialog through DialogUtil on first use and
 * re-shows it later, then marks the current choice in the adapter. Tapping an item records it as
 * the selection, passes its number to OnItemPicListener and dismisses.
 */
package com.velrivik.base.view

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.base.R
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.adapter.PicSelectorAdapter
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.DialogUtil

class PicSelectorDialog(var context: Context, val pic: String, val count: Int) : View.OnClickListener {

    private val root: View
    private val listData = ArrayList<Int>()
    private var mPicSelectorAdapter: PicSelectorAdapter
    private var rvPic: RecyclerView
    private var mTitle: TextView

    private var mDialog: Dialog? = null

    private var mOnItemPicListener: OnItemPicListener? = null

    init {
        root = LayoutInflater.from(context).inflate(R.layout.dialog_pic_selector, null)
        // Choices are 1-based: a count of 4 gives 1, 2, 3 and 4, and a count of zero or less
        // leaves the grid empty.
        for (i in 1..count) {
            listData.add(i)
        }
        mPicSelectorAdapter = PicSelectorAdapter(context, pic, listData)
        mPicSelectorAdapter.setOnRvItemClickListener(object : BaseRvAdapter.OnRvItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                mPicSelectorAdapter.selector = listData[position]
                mOnItemPicListener?.onPic(listData[position])
                dismiss()
            }
        })
        rvPic = root.findViewById(R.id.rv_pic)
        mTitle = root.findViewById(R.id.tv_title)

        // The grid is as tall as the screen height less the dp183 dimension, so its height tracks
        // the device's screen size.
        rvPic.layoutParams.height = DensityUtil.getScreenHeight(context) - context.resources.getDimensionPixelOffset(R.dimen.dp183)
        rvPic.layoutManager = GridLayoutManager(context, 2)
        rvPic.adapter = mPicSelectorAdapter
        rvPic.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val itemPosition = parent.getChildAdapterPosition(view)
                val resources = this@PicSelectorDialog.context.resources
                // Position / 2 is the row, so only positions 0 and 1 get a top gap; even positions
                // form the left column with a wide outer and narrow inner margin, odd ones the
                // mirror, and position 3 gets dp6 left, dp12 right and no top.
                if (itemPosition / 2 == 0) {
                    outRect.top = resources.getDimensionPixelOffset(R.dimen.dp12)
                }
                when (itemPosition % 2) {
                    0 -> {
                        outRect.left = resources.getDimensionPixelOffset(R.dimen.dp12)
                        outRect.right = resources.getDimensionPixelOffset(R.dimen.dp6)
                    }
                    1 -> {
                        outRect.left = resources.getDimensionPixelOffset(R.dimen.dp6)
                        outRect.right = resources.getDimensionPixelOffset(R.dimen.dp12)
                    }
                }
                outRect.bottom = resources.getDimensionPixelOffset(R.dimen.dp12)
            }
        })
        val imageCancel = root.findViewById<ImageView>(R.id.image_cancel)
        imageCancel.setOnClickListener(this)
    }

    /**
     * pic is a choice number as held in listData, not a list position, and becomes the adapter's
     * selected value each time the dialog opens.
     */
    fun show(pic: Int) {
        if (mDialog == null) {
            mDialog = DialogUtil.showBottomDialog(context, root, true)
        } else if (mDialog != null && !mDialog!!.isShowing) {
            mDialog!!.show()
        }
        mPicSelectorAdapter.selector = pic
    }

    fun setTitle(title: Int) {
        mTitle.text = context.getString(title)
    }

    fun setOnItemPicListener(listener: OnItemPicListener) {
        mOnItemPicListener = listener
    }

    val isShowing: Boolean
        get() = mDialog?.isShowing ?: false

    fun dismiss() {
        mDialog?.dismiss()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_cancel -> {
                dismiss()
            }
        }
    }

    interface OnItemPicListener {
        fun onPic(pic: Int)
    }
}
