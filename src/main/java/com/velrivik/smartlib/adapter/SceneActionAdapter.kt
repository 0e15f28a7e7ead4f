/*
 * Adapter for a scene's action list that can end in an extra add-action row. When isFooter is set,
 * getItemCount reports one more row than the list holds and getItemViewType marks that last
 * position as the footer. onCreateViewHolder inflates the footer from its own layout and
 * onBindViewHolder wires it to onAddAction, while every other row goes to the base adapter and is
 * filled by convert. isDelete switches the remove button, the right arrow and the row's enabled
 * state together, and all clicks go to one OnClickActionOperationListener.
 */
package com.velrivik.smartlib.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.view.sidemenu.SwipeMenuLayout
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.smartlib.R
import com.velrivik.tsmart.cloud.entity.SceneActionEntity

/**
 * A scene's actions in order: a device action (device name, the names of the values it sets) or a
 * delay; with the footer, a last row adds an action. Twin of LinkageConditionAdapter.
 */
class SceneActionAdapter(context: Context, list: MutableList<SceneActionEntity>) :
    BaseRvAdapter<SceneActionEntity>(context, list) {

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_FOOTER = 1
    }

    /**
     * Both flags start on, so a new adapter shows the add row and the remove controls until told
     * otherwise.
     */
    private var isFooter = true
    private var isDelete = true
    private var onClickActionOperationListener: OnClickActionOperationListener? = null

    /**
     * Only stores the flag and does not refresh the list, so callers notify the adapter after
     * changing it.
     */
    fun setFooter(footer: Boolean) {
        isFooter = footer
    }

    fun setDelete(delete: Boolean) {
        isDelete = delete
    }

    fun setOnClickActionOperationListener(listener: OnClickActionOperationListener) {
        onClickActionOperationListener = listener
    }

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.smart_layout_scene_action_item
    }

    /**
     * With 3 actions and the footer on, itemCount is 4 and position 3 is the footer. With the
     * footer off, every position is a normal row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1 && isFooter) TYPE_FOOTER else TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRvHolder {
        return if (viewType == TYPE_FOOTER) {
            // The footer has its own layout and a BaseRvHolder with no entity behind it.
            val foot = LayoutInflater.from(context).inflate(R.layout.smart_layout_add_action_foot, parent, false)
            foot.findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.smart_add_action)
            BaseRvHolder(foot)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItemCount(): Int {
        return if (isFooter) super.getItemCount() + 1 else super.getItemCount()
    }

    override fun onBindViewHolder(h: BaseRvHolder, position: Int) {
        // The footer has no entity in the list, so it must not reach the base binding.
        if (getItemViewType(position) == TYPE_FOOTER) {
            h.getView<View>(R.id.v_common_btn).setOnClickListener { onClickActionOperationListener?.onAddAction() }
        } else {
            super.onBindViewHolder(h, position)
        }
    }

    override fun convert(h: BaseRvHolder?, entity: SceneActionEntity?, position: Int) {
        entity?.run {
            // An action without a device id is a delay held in seconds: 125 shows as 2 minutes and
            // 5 seconds.
            if (TextUtils.isEmpty(deviceId)) {
                h?.getView<TextView>(R.id.tv_action_name)?.text = context.getString(R.string.smart_delay)
                h?.getView<TextView>(R.id.tv_action_value)?.text =
                    context.getString(R.string.smart_delay_value, delay / 60, delay % 60)
                h?.getView<ImageView>(R.id.image_action_icon)?.setImageResource(R.drawable.scene_clock_icon)
            } else {
                // The command is a JSON array of TBAttribute; their names are joined with "/".
                val names = if (TextUtils.isEmpty(command)) emptyList<TBAttribute>()
                else Gson().fromJson<List<TBAttribute>>(command, object : TypeToken<List<TBAttribute>>() {}.type)
                h?.getView<TextView>(R.id.tv_action_name)?.text = deviceName
                // A null name adds an empty segment, so two attributes with only the first named
                // "On" show as "On/".
                h?.getView<TextView>(R.id.tv_action_value)?.text = names.joinToString("/") { it.n ?: "" }
                h?.getView<ImageView>(R.id.image_action_icon)?.let {
                    // The image is drawn circle-cropped, with the default device picture shown
                    // while loading and on error.
                    Glide.with(context).load(image)
                        .apply(RequestOptions.errorOf(R.drawable.scene_equipmentdefault_image))
                        .apply(RequestOptions.placeholderOf(R.drawable.scene_equipmentdefault_image))
                        .apply(RequestOptions.circleCropTransform())
                        .into(it)
                }
            }
        }
        // The click reports the position captured at bind time, and the swipe menu is closed
        // before the listener runs.
        h?.getView<TextView>(R.id.tv_remove)?.run {
            visibility = if (isDelete) View.VISIBLE else View.GONE
            setOnClickListener { view ->
                h.getView<SwipeMenuLayout>(R.id.sml)?.quickClose()
                onClickActionOperationListener?.onRemoveAction(view, position)
            }
        }
        h?.getView<ConstraintLayout>(R.id.cl_tiem)?.run {
            // While deleting is off the row is disabled, but its click listener is still set.
            isEnabled = isDelete
            setOnClickListener { view -> onClickActionOperationListener?.onItem(view, position) }
        }
        h?.getView<ImageView>(R.id.image_right)?.visibility = if (isDelete) View.VISIBLE else View.GONE
    }

    interface OnClickActionOperationListener {

        fun onRemoveAction(view: View, position: Int)

        fun onAddAction()

        fun onItem(view: View, position: Int)
    }
}
