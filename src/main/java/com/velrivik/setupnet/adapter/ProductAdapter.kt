/*
 * Chooses one of two row layouts from each product's isTitle flag. convert sets the name on both
 * layouts, and loads the image and hooks the click only on product cells.
 */
package com.velrivik.setupnet.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.view.linkrecycleview.RvListener
import com.velrivik.tsmart.cloud.entity.TBProduct
import com.velrivik.tsmart.setupnet.R

/**
 * The products of a big category: title rows (the product type's name) and product cells. A click
 * on a product cell reports R.id.content and the row's position.
 */
class ProductAdapter(context: Context, list: List<TBProduct>, private val listener: RvListener) :
    BaseRvAdapter<TBProduct>(context, list) {

    override fun getItemViewType(position: Int): Int {
        // The view type comes from the item's own flag, so titles and products can be mixed in one
        // list.
        return if (data[position].isTitle) TYPE_TITLE else TYPE_PRODUCT
    }

    override fun getLayoutViewId(viewType: Int): Int {
        return if (viewType == TYPE_TITLE) R.layout.net_item_product_title else R.layout.net_item_product
    }

    override fun convert(h: BaseRvHolder, entity: TBProduct, position: Int) {
        // Both layouts must contain tv_product_name.
        h.getView<TextView>(R.id.tv_product_name).text = entity.name
        // Title rows stop here, so they get no image load and no click.
        if (entity.isTitle) return
        // The default picture is shown while loading and again if the load fails.
        Glide.with(context).load(entity.image)
            .apply(RequestOptions.errorOf(R.drawable.home_equipmentdefault_image1))
            .apply(RequestOptions.placeholderOf(R.drawable.home_equipmentdefault_image1))
            .into(h.getView<ImageView>(R.id.image_product))
        // it.id is R.id.content; the position is the one captured when the row was bound.
        h.getView<View>(R.id.content).setOnClickListener { listener.onItemClick(it.id, position) }
    }

    companion object {
        /**
         * These values only tell the two layouts apart.
         */
        private const val TYPE_TITLE = 1
        private const val TYPE_PRODUCT = 2
    }
}
