/*
 * Binds linkage conditions into RecyclerView rows, with an optional trailing "add condition"
 * footer row when isFooter is set. getItemCount adds one slot for the footer, getItemViewType
 * marks that last slot, and onCreateViewHolder inflates a separate layout for it. onBindViewHolder
 * sends the footer to the add callback and passes other rows through the base adapter into
 * convert. convert shows timed conditions from the cron value and device conditions from a device
 * lookup plus JSON index info, then wires remove and row clicks to the shared listener. isDelete
 * switches rows between editable and read-only.
 */
package com.velrivik.smartlib.adapter

import android.content.Context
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
import com.velrivik.base.utils.CronUtil
import com.velrivik.base.view.sidemenu.SwipeMenuLayout
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.smartlib.R
import com.velrivik.tsmart.cloud.entity.LinkageConditionEntity
import com.velrivik.tsmart.interfaces.TSmartApi

/**
 * 联动条件
 */
class LinkageConditionAdapter(context: Context, list: List<LinkageConditionEntity>, var isFooter: Boolean = true,var isDelete:Boolean=true) :
    BaseRvAdapter<LinkageConditionEntity>(context, list) {

    /**
     * View type codes: TYPE_FOOTER is only produced while isFooter is true.
     */
    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_FOOTER = 1
    }

    /**
     * Receives add, remove and row-tap events from every row; while it is null those clicks do
     * nothing.
     */
    var onClickConditionOperationListener: OnClickConditionOperationListener? = null

    /**
     * Only normal rows reach this layout, because onCreateViewHolder inflates the footer's own
     * layout before falling back to the base adapter.
     */
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.smart_layout_scene_action_item
    }

    /**
     * The footer is always the last slot. Example: 3 conditions with isFooter true give itemCount
     * 4, so position 3 is TYPE_FOOTER and positions 0 to 2 are TYPE_NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1 && isFooter) {
            TYPE_FOOTER
        } else {
            TYPE_NORMAL
        }
    }

    /**
     * The footer title is replaced with the add-condition string, and the inflated view is also
     * kept in foot.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRvHolder {
        return if (viewType == TYPE_FOOTER) {
            //添加Foot
            foot = LayoutInflater.from(context)
                .inflate(R.layout.smart_layout_add_action_foot, parent, false)
            foot?.findViewById<TextView>(R.id.tv_title)?.text =
                context.getString(R.string.smart_add_condition)
            BaseRvHolder(foot ?: throw TypeCastException("null cannot be cast to non-null type android.view.View"))
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }


    /**
     * The extra slot makes room for the footer, so the footer's position is one past the last list
     * index.
     */
    override fun getItemCount(): Int {
        return if (isFooter) super.getItemCount() + 1 else super.getItemCount()
    }

    /**
     * The footer has no entity behind it, so it skips the base binding and convert entirely.
     */
    override fun onBindViewHolder(h: BaseRvHolder, position: Int) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            h.getView<View>(R.id.v_common_btn).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    onClickConditionOperationListener?.onAddCondition()
                }

            })
        } else {
            super.onBindViewHolder(h, position)
        }
    }

    override fun convert(h: BaseRvHolder?, entity: LinkageConditionEntity?, position: Int) {
        entity?.run {
            // The lookup may yield null, and then the row falls back to a null name and the
            // default device image.
            val device = TSmartApi.TSmartDevice()?.getDeviceByDeviceId(deviceId)
            // For a timed condition, inputValue goes to CronUtil twice: once for the time shown
            // after the timing label, once for the weekday cycle joined with "/".
            if (inputType == 1) { //时间类型
                h?.getView<TextView>(R.id.tv_action_name)?.run {
                    text =
                        "${this@LinkageConditionAdapter.context.getString(R.string.smart_timing)} ${CronUtil.getTime(inputValue)}"
                }
                h?.getView<TextView>(R.id.tv_action_value)?.run {
                    text = CronUtil.getWeekCycle(this@LinkageConditionAdapter.context, inputValue, "/")
                }
                h?.getView<ImageView>(R.id.image_action_icon)?.run {
                    setImageResource(R.drawable.scene_clock_icon)
                }
            } else {
                val stringBuilder = StringBuilder()
                //解析indexInfo获取名称
                try {
                    // indexInfo is parsed as a JSON list of TBAttribute, and each n is joined with
                    // "/". Example: two attributes with n values A and B give "A/B"; a null
                    // indexInfo leaves the value empty.
                    indexInfo?.run {
                        val info=Gson().fromJson<List<TBAttribute>>(indexInfo,object : TypeToken<List<TBAttribute>>() {}.type)
                        info.forEachIndexed { index, params ->
                            if(index>0){
                                stringBuilder.append("/")
                            }
                            stringBuilder.append(params.n)
                        }
                    }
                }catch (e:Throwable){
                    throw e
                }

                h?.getView<TextView>(R.id.tv_action_name)?.run {
                    text = device?.deviceName
                }
                h?.getView<TextView>(R.id.tv_action_value)?.run {
                    text = stringBuilder.toString()
                }
                h?.getView<ImageView>(R.id.image_action_icon)?.run {
                    // The device image is circle-cropped, and the same default drawable is used
                    // while loading and on failure.
                    Glide.with(this@LinkageConditionAdapter.context).load(device?.imagePath).apply(
                        RequestOptions.errorOf(R.drawable.scene_equipmentdefault_image)
                    ).apply(RequestOptions.placeholderOf(R.drawable.scene_equipmentdefault_image))
                        .apply(RequestOptions.circleCropTransform())
                        .into(this)
                }
            }
        }
        // The swipe menu is closed before removal is reported, so the recycled row does not stay
        // open. The position passed on is the one captured at bind time.
        h?.getView<TextView>(R.id.tv_remove)
            ?.run {
                visibility = if(isDelete) View.VISIBLE else View.GONE
                setOnClickListener(object:View.OnClickListener{
                    override fun onClick(view: View) {
                        h?.getView<SwipeMenuLayout>(R.id.sml)?.quickClose()
                        onClickConditionOperationListener?.onRemoveCondition(view, position)
                    }
                })
            }
        // Disabling the row when isDelete is false stops its click listener, so only editable
        // lists report onItem.
        h?.getView<ConstraintLayout>(R.id.cl_tiem)?.run {
            isEnabled = isDelete
            setOnClickListener(object:View.OnClickListener{
                override fun onClick(view: View) {
                    onClickConditionOperationListener?.onItem(view,position)
                }

            })
        }
        // The arrow shows only in editable mode, matching whether the row responds to taps.
        h?.getView<ImageView>(R.id.image_right)?.run {
            visibility = if(isDelete) View.VISIBLE else View.GONE
        }
    }

    /**
     * Holds the most recently inflated footer view.
     */
    private var foot: View? = null

    /**
     * Callbacks for the three row actions. The positions given are adapter positions, which
     * include no footer offset because the footer comes last.
     */
    interface OnClickConditionOperationListener {

        fun onRemoveCondition(view: View, position: Int)

        fun onAddCondition()

        fun onItem(view: View, position: Int)
    }
}
