/*
 * Shows picture URLs read-only in the same item_other_pic layout that OtherPicAdapter uses, with
 * no add slot and no click handling.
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

class PicAdapter(context: Context) :
    BaseRvAdapter<String>(context) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_other_pic
    }

    /**
     * The item count is exactly the URL count, so every position holds a picture.
     */
    override fun getItemCount(): Int = data.size

    override fun convert(h: BaseRvHolder?, entity: String?, position: Int) {
        // The layout's delete button is always hidden here.
        h?.getView<ImageView?>(R.id.btn_delete)?.visibility = View.GONE

        val imageView = h?.getView<ImageView>(R.id.iv_pic)!!
        // Glide shows the default image while loading and on error, cropped to fill.
        Glide.with(context)
            .load(entity)
            .apply(RequestOptions.errorOf(R.drawable.details_default_images))
            .apply(RequestOptions.placeholderOf(R.drawable.details_default_images))
            .centerCrop()
            .into(imageView)
    }
}
