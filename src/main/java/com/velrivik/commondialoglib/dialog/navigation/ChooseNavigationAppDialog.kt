/*
 * Shows a bottom sheet of map apps and, on a tap, opens the chosen app at the given coordinates.
 * Building the object inflates the layout, fills the list, styles the window and shows the dialog,
 * so callers never call show. Back presses and outside taps do not close it. It closes only
 * through the cancel button or after a map app is launched. Each map branch first checks with
 * isAppInstalled and shows a toast when the app is missing.
 */
package com.velrivik.commondialoglib.dialog.navigation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import java.util.Locale

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrivik.commondialoglib.R
import com.velrivik.commondialoglib.dialog.SingleToast

class ChooseNavigationAppDialog(
    context: Context,
    val latitude: Double,
    val longitude: Double,
    val tagName: String
) :
    Dialog(context) {

    /**
     * Inflating with a null parent means the root's own layout params are not applied. The width
     * and height are set on the window below.
     */
    private val root = LayoutInflater.from(context).inflate(R.layout.dialog_choose_navigation_app, null)

    init {
        setContentView(root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initView()
        // The window is styled after setContentView and before show(), so the first display is
        // already bottom-aligned, full width and dimmed at 0.5 behind.
        window?.apply {
            setWindowAnimations(R.style.Dialog_Anim_Bottom)
            setGravity(Gravity.BOTTOM)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.5f)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        show()
    }

    private fun initView() {
        val btnCancel = root.findViewById<TextView>(R.id.btn_cancel)
        val rcvAppList = root.findViewById<RecyclerView>(R.id.rcv_app)
        btnCancel.setOnClickListener { dismiss() }

        val adapter = AppOptionAdapter(context)
        // Only the map_amap entry is listed, so the other when branches can be reached only if
        // this list gains their ids.
        adapter.updateData(listOf(R.string.map_amap))
        adapter.onItemClickListener = object : AppOptionAdapter.OnItemClickListener {
            override fun onItemClick(selected: Int) {
                when (selected) {
                    com.velrivik.tsmart.resource.R.string.map_tencent_map -> {
                        if (isAppInstalled(context, "com.tencent.map")) {
                            // %f gives six decimals, with latitude before longitude, for example
                            // 31.2 and 121.5 become 31.200000,121.500000.
                            val uri = Uri.parse(
                                String.format(
                                    "qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&tocoord=%f,%f",
                                    latitude,
                                    longitude
                                )
                            )
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            context.startActivity(intent)
                            dismiss()
                        } else {
                            // The dialog stays open, so the user can pick again or cancel.
                            SingleToast.show(context, context.getString(com.velrivik.tsmart.resource.R.string.map_no_installed))
                        }
                    }
                    R.string.map_amap -> {
                        if (isAppInstalled(context, "com.autonavi.minimap")) {
                            // Locale.US forces a period as the decimal separator whatever the
                            // device locale is.
                            val uri = Uri.parse(String.format(Locale.US, "androidamap://viewMap?sourceApplication=appname&poiname=终点&lat=%f&lon=%f&dev=0", latitude, longitude))
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            // setPackage limits the intent to the app whose install was just
                            // checked.
                            intent.setPackage("com.autonavi.minimap")
                            context.startActivity(intent)
                            dismiss()
                        } else {
                            SingleToast.show(context, context.getString(com.velrivik.tsmart.resource.R.string.map_no_installed))
                        }
                    }
                    R.string.map_baidu_map -> {
                        if (isAppInstalled(context, "com.baidu.BaiduMap")) {
                            // URI_INTENT_SCHEME parses the string into an intent that carries this
                            // URI. The coordinates are inserted by plain string templates rather
                            // than %f, and the route uses walking mode.
                            val intent = Intent.parseUri(
                                "baidumap://map/direction?destination=latlng:${latitude},${longitude}|name:终点&mode=walking",
                                Intent.URI_INTENT_SCHEME
                            )
                            context.startActivity(intent)
                            dismiss()
                        } else {
                            SingleToast.show(context, context.getString(com.velrivik.tsmart.resource.R.string.map_no_installed))
                        }
                    }
                }
            }
        }
        rcvAppList.adapter = adapter
        rcvAppList.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Returns true when the package manager finds the package, and false when it throws
     * NameNotFoundException.
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
