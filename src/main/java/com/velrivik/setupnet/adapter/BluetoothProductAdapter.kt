/*
 * Binds one row per product, showing the product's image (the default device image on error or
 * while loading), its name and the number of devices grouped under it.
 */
package com.velrivik.setupnet.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.setupnet.entity.ProductBluetoothEntity
import com.velrivik.tsmart.setupnet.R

class BluetoothProductAdapter(context: Context, list: List<ProductBluetoothEntity>) : BaseRvAdapter<ProductBluetoothEntity>(context, list) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.net_item_bluetooth_product
    }

    override fun convert(h: BaseRvHolder, entity: ProductBluetoothEntity, position: Int) {
        val imageProductImage = h.getView<ImageView>(R.id.image_product_image)
        if(null != imageProductImage) {
            Glide.with(context).load(entity.tbProduct.image).apply(
                RequestOptions.errorOf(R.drawable.home_equipmentdefault_image1)
            ).apply(
                RequestOptions.placeholderOf(R.drawable.home_equipmentdefault_image1)
            ).into(imageProductImage)
        }

        val textProductName = h.getView<TextView>(R.id.text_product_name)
        if(null != textProductName) {
            textProductName.text = entity.tbProduct.name
        }

        val textDeviceNum = h.getView<TextView>(R.id.text_device_num)
        if(null != textDeviceNum) {
            // The count is entity.list.size passed as the format argument; for example, a product
            // with three found devices formats user_device_num with 3.
            textDeviceNum.text = String.format(context.getString(R.string.user_device_num), entity.list.size)
        }
    }
}
