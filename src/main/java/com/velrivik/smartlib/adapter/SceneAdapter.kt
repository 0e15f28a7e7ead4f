package com.velrivik.smartlib.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.smartlib.R
import com.velrivik.tsmart.cloud.entity.SceneEntity

/**
 * The family's scenes: icon, name, an edit button (image_edit) and a run button (text_execute).
 */
class SceneAdapter(context: Context, list: List<SceneEntity>) : BaseRvAdapter<SceneEntity>(context, list) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.smart_layout_scene_item
    }

    override fun convert(h: BaseRvHolder?, entity: SceneEntity?, position: Int) {
        h?.getView<TextView>(R.id.tv_scene_name)?.text = entity?.sceneName
        // The picture "7" is scene_images_b07; an unknown one shows scene_images_b01.
        val resId = context.resources.getIdentifier(
            "scene_images_b" + String.format("%02d", entity?.pic?.toIntOrNull() ?: 1),
            "drawable", context.packageName
        )
        h?.getView<ImageView>(R.id.image_scene_icon)?.setImageResource(if (resId > 0) resId else R.drawable.scene_images_b01)
    }
}
