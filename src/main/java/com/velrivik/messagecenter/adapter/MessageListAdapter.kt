/*
 * Binds message rows to a RecyclerView. Each row's messageType chooses both the layout and the
 * binding branch, so one value drives both methods. Every row gets the same selection marker. The
 * 1002 branch also compares its day with the row above, so rows that fall on the same day share
 * one date header. Time strings are read with the full date-time pattern and shown again as a day
 * or a clock time.
 */
package com.velrivik.messagecenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.messagecenter.entity.MessageBean
import com.velrivik.tsmart.messagecenter.R
import java.text.SimpleDateFormat
import java.util.Date

class MessageListAdapter(context: Context, data: List<MessageBean>) :
    BaseRvAdapter<MessageBean>(context, data) {
    /**
     * sdf reads every MessageBean.time string; sdf2 gives the day key used for grouping and sdf3
     * gives the hour and minute shown on a 1002 row.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val sdf2 = SimpleDateFormat("yyyy/MM/dd")
    private val sdf3 = SimpleDateFormat("HH:mm")
    /**
     * Types 1000, 1001 and 1002 pick the system, family and device layouts; any other type falls
     * back to the family layout.
     */
    override fun getLayoutViewId(viewType: Int): Int {
        return when (viewType) {
            1000 -> {
                R.layout.message_center_list_item_system_message
            }
            1001 -> {
                R.layout.message_center_list_item_family_message
            }
            1002 -> {
                R.layout.message_center_list_item_device_message
            }
            else -> {
                R.layout.message_center_list_item_family_message
            }
        }
    }

    /**
     * The raw messageType is returned unchanged, so convert branches on exactly the value that
     * chose the layout.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].messageType
    }

    override fun convert(h: BaseRvHolder?, entity: MessageBean, position: Int) {
         // This runs before the type branch, so the selection marker is set on every row, even one
         // whose type matches no branch below.
         h?.getView<TextView>(R.id.text_message_select)?.apply {
             visibility = if (entity.canSelect) View.VISIBLE else View.GONE
             isSelected = entity.select
         }
        when (getItemViewType(position)) {
            1000 -> {
                h?.getView<TextView>(R.id.text_message_time)?.apply {
                    text = entity.time
                }
                h?.getView<TextView>(R.id.text_message_title)?.apply {
                    text = entity.title
                }
                h?.getView<TextView>(R.id.text_message_content)?.apply {
                    text = entity.content
                }
                // Only jumpMode 1 or 2 shows this container; every other value hides it.
                h?.getView<ConstraintLayout>(R.id.cl_message_view)?.apply {
                    visibility = if (entity.jumpMode == 1 || entity.jumpMode == 2) View.VISIBLE else View.GONE
                }
                // The same jumpMode test disables the whole row, so a row with no jump target is
                // also marked as not enabled.
                h?.itemView?.apply {
                    isEnabled = entity.jumpMode == 1 || entity.jumpMode == 2
                }
            }
            1001 -> {
                h?.getView<TextView>(R.id.text_message_time)?.apply {
                    text = entity.time
                }
                h?.getView<TextView>(R.id.text_message_content1)?.apply {
                    text = entity.title
                }
                h?.getView<TextView>(R.id.text_message_content2)?.apply {
                    text = entity.text
                }
            }
            1002 -> {
                // The first row has no row above it, so it always shows its date header; later
                // rows take their day key from the previous item's time.
                val preDate = if (position == 0) {
                    ""
                } else {
                    sdf2.format(Date(sdf.parse(data[position - 1].time).time))
                }
                val date = sdf2.format(Date(sdf.parse(entity.time).time))
                val time = sdf3.format(Date(sdf.parse(entity.time).time))
                h?.getView<TextView>(R.id.text_message_date)?.apply {
                    text = date
                    // When the day matches the row above, the date header is hidden and the
                    // divider line is shown in its place, so a run of same-day rows gets one
                    // header.
                    visibility = if (preDate == date) View.GONE else View.VISIBLE
                    h?.getView<View>(R.id.line)?.visibility = if (preDate == date) View.VISIBLE else View.GONE
                }
                h?.getView<TextView>(R.id.text_message_title)?.apply {
                    // A device name "Lamp" and the title "On" give "[Lamp] On". With no device
                    // name the space is still appended, giving " On".
                    text = StringBuilder().apply {
                        if (!TextUtils.isEmpty(entity.device?.deviceName)) {
                            append("[${entity.device?.deviceName}]")
                        }
                        append(' ')
                        append(entity.title)
                    }.toString()
                }
                h?.getView<TextView>(R.id.text_message_content)?.apply {
                    text = entity.text
                }
                h?.getView<TextView>(R.id.text_message_time)?.apply {
                    text = time
                }
                h?.getView<ImageView>(R.id.image_device_image)?.apply {
                    // The image loads through the adapter's context, and the default device
                    // drawable covers both the wait and a failed or null imagePath.
                    Glide.with(this@MessageListAdapter.context)
                        .load(entity.device?.imagePath)
                        .apply(RequestOptions.errorOf(R.drawable.home_equipmentdefault_image1))
                        .apply(RequestOptions.placeholderOf(R.drawable.home_equipmentdefault_image1))
                        .into(this)
                }
            }
        }
    }
}
