/*
 * Lists the user's cars with model, name and image, and styles two buttons per row. The default
 * button looks selected and dimmed for the car whose flag is 1, and the delete button's label
 * depends on share state. setDefault moves flag 1 to the car whose bikeId matches and sets 0 on
 * the rest.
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
import com.velrivik.httplib.entity.BikeEntity

class MyCarAdapter(context: Context) : BaseRvAdapter<BikeEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_my_car
    }

    override fun convert(h: BaseRvHolder?, entity: BikeEntity?, position: Int) {
        entity?.let {
            h?.getView<TextView>(R.id.tv_car_model)?.text = it.model
            h?.getView<TextView>(R.id.tv_car_name)?.text = it.name
            val defaultBtn = h?.getView<TextView>(R.id.btn_default)!!
            // Flag 1 marks the default car; any other value shows the set-as-default label at full
            // opacity.
            if (it.flag==1){
                defaultBtn.text = context.getString(R.string.car_default)
                defaultBtn.isSelected = true
                defaultBtn.alpha = 0.5f
            }else{
                defaultBtn.text = context.getString(R.string.car_set_as_default)
                defaultBtn.isSelected = false
                defaultBtn.alpha = 1F
            }
            h?.getView<TextView>(R.id.btn_del)?.let{btn->
                if (it.share==1){ //1已分享，0未分享
                    btn.setText(R.string.car_exist_share)
                }else{
                    btn.setText(R.string.car_unbind)
                }
            }

            val valueView = h?.getView<ImageView>(R.id.iv_car)!!
            // Placeholder and error both use the same device drawable.
            Glide.with(context).load(it.url)
                .apply(RequestOptions.errorOf(R.drawable.device_inmage_online))
                .apply(RequestOptions.placeholderOf(R.drawable.device_inmage_online))
                .into(valueView)
        }
    }

    /**
     * id must be numeric text, because id.toLong() throws NumberFormatException otherwise.
     * Example: "12" sets flag 1 on the car with bikeId 12 and flag 0 on every other car, including
     * cars with a null bikeId.
     */
    fun setDefault(id:String) {
        for (car in data) {
            if (car.bikeId != null && car.bikeId == id.toLong()) {
                car.flag = 1
                notifyDataSetChanged()
            } else {
                car.flag = 0
            }
        }
    }
}
