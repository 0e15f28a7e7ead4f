/*
 * Renders numbered drawables built from a name prefix and marks the one equal to selector;
 * assigning selector redraws every row.
 */
package com.velrivik.base.adapter

import android.content.Context
import android.widget.ImageView

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.R
import com.velrivik.base.view.RoundImageView

/**
 * 场景内图片选择
 *
 */
class PicSelectorAdapter(context: Context, val pic: String, list: List<Int>) : BaseRvAdapter<Int>(context, list) {

    var selector: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getLayoutViewId(viewType: Int) = R.layout.layout_pic_selector_item

    override fun convert(h: BaseRvHolder?, entity: Int?, position: Int) {
        // Builds the drawable name from the prefix and a two-digit number, so prefix "x" with 3
        // looks up "x03"; getIdentifier gives 0 when none exists, and that falls back to the
        // default image.
        val resId =
            context.resources.getIdentifier("${pic}${String.format("%02d", entity)}", "drawable", context.packageName)
        h?.let {
            (it.getView(R.id.image_icon) as RoundImageView?)?.setImageResource(
                if (resId > 0) {
                    resId
                } else {
                    R.drawable.scene_images_a01
                }
            )
        }
        h?.let {
            (it.getView(R.id.image_selector) as ImageView?)?.isSelected = entity != null && selector == entity
        }
    }
}
