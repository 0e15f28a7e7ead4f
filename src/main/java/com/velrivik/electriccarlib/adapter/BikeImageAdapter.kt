/*
 * Shows bike models as image rows and tracks one selected model id. A tap or setCurrentModel
 * stores the id and redraws every row, so only rows whose id matches show the selected flag.
 * getSelectModel then maps the stored id back to the first matching entity in the data.
 */
package com.velrivik.electriccarlib.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.electriccarlib.R
import com.velrivik.httplib.entity.BikeModelEntity

class BikeImageAdapter(context: Context) : BaseRvAdapter<BikeModelEntity>(context) {
    /**
     * Id of the selected model, or null when none has been set.
     */
    private var modelId: String? = null

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_select_image
    }

    override fun convert(h: BaseRvHolder?, entity: BikeModelEntity?, position: Int) {
        entity?.let { bike ->
            (h?.getView(R.id.iv_image) as? ImageView)?.let {
                // Glide shows the same device drawable while the image loads and when loading
                // fails.
                Glide.with(context).load(bike.url)
                    .apply(RequestOptions.errorOf(R.drawable.device_inmage_online))
                    .apply(RequestOptions.placeholderOf(R.drawable.device_inmage_online))
                    .into(it)
            }
            (h?.getView(R.id.tv_model_name) as? TextView)?.text = bike.name
            (h?.getView(R.id.iv_selected_flag) as? ImageView)?.isSelected = modelId == entity.id
            h?.itemView?.setOnClickListener {
                modelId = entity.id
                // A full redraw is needed so the previously selected row clears its flag.
                notifyDataSetChanged()
            }
        }
    }

    fun setCurrentModel(modelId: String?) {
        this.modelId = modelId
        notifyDataSetChanged()
    }

    /**
     * Scans the data linearly and returns null when no entity's id equals the stored id.
     */
    fun getSelectModel(): BikeModelEntity? {
        data.forEach { entity ->
            if (entity.id == this.modelId) {
                return entity
            }
        }
        return null
    }
}
