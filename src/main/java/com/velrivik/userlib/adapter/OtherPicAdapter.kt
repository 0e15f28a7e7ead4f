/*
 * Shows picture URLs followed by an add slot while fewer than max pictures are held. getItemCount
 * and convert agree that the slot sits at position data.size, and clicks go to the
 * OnAddPicListener given to setOnAddPicListener. addPic appends a URL and redraws the list.
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.userlib.R

class OtherPicAdapter(context: Context, val max: Int = 4) :
    BaseRvAdapter<String>(context) {
    private var listener: OnAddPicListener? = null
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_other_pic
    }

    /**
     * With max 4, three URLs give four items, the last being the add slot; four URLs give four
     * items and no slot.
     */
    override fun getItemCount(): Int = if (data?.size!! >= max) data.size else data.size + 1

    override fun convert(h: BaseRvHolder?, entity: String?, position: Int) {
        val btnDel = h?.getView<ImageView>(R.id.btn_delete)!!
        val imageView = h?.getView<ImageView>(R.id.iv_pic)!!
        // The add slot hides the delete button and shows a default image instead of loading a URL.
        if (data!!.size < max && position == data!!.size) {
            btnDel?.visibility = View.GONE
            imageView?.setImageResource(R.drawable.mine_feedback_default)
        } else {
            btnDel?.visibility = View.VISIBLE
            Glide.with(context)
                .load(entity)
                .apply(RequestOptions.errorOf(R.drawable.details_default_images))
                .apply(RequestOptions.placeholderOf(R.drawable.details_default_images))
                .centerCrop()
                .into(imageView)
        }

        btnDel?.setOnClickListener {
            listener?.onDel(position)
        }
        imageView?.setOnClickListener {
            // The same slot test as above picks onAdd for the add slot and onCheck with the
            // position for a picture.
            if (data!!.size < max && position == data!!.size) listener?.onAdd() else listener?.onCheck(
                position
            )
        }
    }

    fun setOnAddPicListener(listener: OnAddPicListener) {
        this.listener = listener
    }

    /**
     * Joins the URLs with commas and no trailing comma, so [a, b] gives "a,b".
     */
    fun getPicListUrls(): String {
        val stringBuilder = StringBuilder().apply {
            for ((index, item) in data.withIndex()) {
                if (index == data.size - 1) {
                    this.append(item)
                } else {
                    this.append("$item,")
                }
            }
        }
        return stringBuilder.toString()
    }

    fun addPic(url: String) {
        this.data.add(url)
        notifyDataSetChanged()
    }

    interface OnAddPicListener {
        fun onAdd()
        fun onDel(position: Int)
        fun onCheck(position: Int)
    }
}
