/*
 * Lists nearby Bluetooth devices of one product in three display modes: selection with a checkbox,
 * per-device connection status, and a default mode that shows the right-hand text. canSelect and
 * canStatus each switch one mode on, turn the other off and redraw every row, so at most one mode
 * is active, and the default applies when both are off. Each row shows the product's image and
 * name rather than anything per device. Status and checked state are looked up by the device's MAC
 * in the maps passed in.
 */
package com.velrivik.setupnet.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.cloud.entity.TBProduct
import com.velrivik.tsmart.entity.BleEntity
import com.velrivik.tsmart.setupnet.R

/**
 * mapData holds the MACs shown as checked and mapDataStatus maps a MAC to a status code; both are
 * read on each bind, so changes show once the rows are redrawn.
 */
class AddBluetoothDeviceAdapter(
    context: Context,
    list: List<BleEntity>,
    private val tbProduct: TBProduct,
    private val mapData: Map<String, BleEntity>,
    private val mapDataStatus: MutableMap<String, Int>
) : BaseRvAdapter<BleEntity>(context, list) {
    //是否可以选择设备
    private var isCanSelect: Boolean = false

    //是否处于连接状态
    private var isCanStatus: Boolean = false
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.net_item_add_bluetooth_device
    }

    /**
     * Turning selection on or off always clears status mode; passing false leaves the default
     * mode.
     */
    fun canSelect(canSelect: Boolean) {
        this.isCanSelect = canSelect
        this.isCanStatus = false
        notifyDataSetChanged()
    }

    /**
     * Turning status mode on or off always clears selection mode; passing false leaves the default
     * mode.
     */
    fun canStatus(canStatus: Boolean) {
        this.isCanSelect = false
        this.isCanStatus = canStatus
        notifyDataSetChanged()
    }

    /**
     * Every branch sets the visibility of all four mode views, because a recycled holder keeps
     * whatever the previous row left visible.
     */
    override fun convert(h: BaseRvHolder, entity: BleEntity, position: Int) {
        val imageDevice = h.getView<ImageView>(R.id.image_device_image)
        if (null != imageDevice) {
            // The error and placeholder options both use the default device image, so a missing or
            // slow product image still fills the slot.
            Glide.with(context).load(tbProduct.image).apply(
                RequestOptions.errorOf(R.drawable.home_equipmentdefault_image1)
            ).apply(
                RequestOptions.placeholderOf(R.drawable.home_equipmentdefault_image1)
            ).into(imageDevice)
        }

        val textDeviceName = h.getView<TextView>(R.id.text_device_name)
        if (null != textDeviceName) {
            textDeviceName.text = tbProduct.name
        }

        if (isCanSelect) {
            val textRight = h.getView<TextView>(R.id.text_right)
            if (null != textRight) {
                textRight.visibility = View.GONE
            }

            val cbSelector = h.getView<CheckBox>(R.id.cb_selector)
            if (null != cbSelector) {
                cbSelector.visibility = View.VISIBLE
            }

            val imageStatus = h.getView<ImageView>(R.id.image_status)
            if (null != imageStatus) {
                imageStatus.visibility = View.GONE
            }

            val pbStatus = h.getView<ProgressBar>(R.id.pb_status)
            if (null != pbStatus) {
                pbStatus.visibility = View.GONE
            }
        } else if (isCanStatus) {
            val textRight = h.getView<TextView>(R.id.text_right)
            if (null != textRight) {
                textRight.visibility = View.GONE
            }

            val cbSelector = h.getView<CheckBox>(R.id.cb_selector)
            if (null != cbSelector) {
                cbSelector.visibility = View.GONE
            }

            // Status codes: -1 shows the failure image, 0 shows the progress bar and 1 shows the
            // success image.
            val type = mapDataStatus[entity.mac]
            // A missing entry or any other value hides both the progress bar and the status
            // image.
            when (type) {
                -1 -> {
                    val pbStatus = h.getView<ProgressBar>(R.id.pb_status)
                    if (null != pbStatus) {
                        pbStatus.visibility = View.GONE
                    }

                    val imageStatus = h.getView<ImageView>(R.id.image_status)
                    if (null != imageStatus) {
                        imageStatus.visibility = View.VISIBLE
                    }

                    val imageStatusFail = h.getView<ImageView>(R.id.image_status)
                    if (null != imageStatusFail) {
                        imageStatusFail.setImageResource(R.drawable.add_equipment_fail)
                    }
                }

                0 -> {
                    val pbStatus = h.getView<ProgressBar>(R.id.pb_status)
                    if (null != pbStatus) {
                        pbStatus.visibility = View.VISIBLE
                    }

                    val imageStatus = h.getView<ImageView>(R.id.image_status)
                    if (null != imageStatus) {
                        imageStatus.visibility = View.GONE
                    }
                }

                1 -> {
                    val pbStatus = h.getView<ProgressBar>(R.id.pb_status)
                    if (null != pbStatus) {
                        pbStatus.visibility = View.GONE
                    }

                    val imageStatus = h.getView<ImageView>(R.id.image_status)
                    if (null != imageStatus) {
                        imageStatus.visibility = View.VISIBLE
                    }

                    val imageStatusFail = h.getView<ImageView>(R.id.image_status)
                    if (null != imageStatusFail) {
                        imageStatusFail.setImageResource(R.drawable.add_equipment_success)
                    }
                }

                else -> {
                    val pbStatus = h.getView<ProgressBar>(R.id.pb_status)
                    if (null != pbStatus) {
                        pbStatus.visibility = View.GONE
                    }

                    val imageStatus = h.getView<ImageView>(R.id.image_status)
                    if (null != imageStatus) {
                        imageStatus.visibility = View.GONE
                    }
                }
            }
        } else {
            // Default mode shows only the right-hand text.
            val textRight = h.getView<TextView>(R.id.text_right)
            if (null != textRight) {
                textRight.visibility = View.VISIBLE
            }

            val cbSelector = h.getView<CheckBox>(R.id.cb_selector)
            if (null != cbSelector) {
                cbSelector.visibility = View.GONE
            }

            val imageStatus = h.getView<ImageView>(R.id.image_status)
            if (null != imageStatus) {
                imageStatus.visibility = View.GONE
            }

            val pbStatus = h.getView<ProgressBar>(R.id.pb_status)
            if (null != pbStatus) {
                pbStatus.visibility = View.GONE
            }
        }

        // The checked state is applied in every mode, even while the checkbox is hidden, so it is
        // already correct when selection mode is switched on.
        val cbSelector = h.getView<CheckBox>(R.id.cb_selector)
        if (null != cbSelector) {
            cbSelector.isChecked = mapData.containsKey(entity.mac)
        }
    }
}
