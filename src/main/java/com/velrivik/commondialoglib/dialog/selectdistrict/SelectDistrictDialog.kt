/*
 * Shows a bottom dialog where the user picks a province, then a city, then a district, one list at
 * a time in a single RecyclerView. Data for each level comes from the caller: show() calls
 * onGetProvinceData, picking a province calls onGetCityData, and picking a city calls
 * onGetDistrictData. The caller answers with setProvinceData, setCityData or setDistrictData.
 * selectingType decides which level the next item click fills, and the tab labels let the user go
 * back to an earlier level. onFinish reports the names when a district is picked or when the next
 * level's list is empty.
 */
package com.velrivik.commondialoglib.dialog.selectdistrict

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrivik.commoncustomviewlib.utils.DensityUtil
import com.velrivik.commondialoglib.R

class SelectDistrictDialog(context: Context) : Dialog(context, R.style.dialog_NoTitle) {

    private lateinit var tvDistrict: TextView
    private lateinit var indicator: ImageView
    private lateinit var districtAdapter: DistrictAdapter

    /**
     * Chosen names, where empty means not chosen yet. Picking a higher level clears the lower
     * ones, so onFinish never reports a city or district left over from an earlier province.
     */
    private var province = ""
    private var city = ""
    private var district = ""

    /**
     * Holds the last list supplied for each level, so a tab click can show that level again
     * without asking the listener.
     */
    private val provinceData = arrayListOf<String>()
    private val cityData = arrayListOf<String>()
    private val districtData = arrayListOf<String>()

    private val TYPE_PROVINCE = 1
    private val TYPE_CITY = 2
    private val TYPE_DISTRICT = 3

    private var selectingType = TYPE_PROVINCE

    /**
     * Width of one of three tabs is the screen width minus four 16dp gaps, divided by three. For
     * example, a 1080px screen at density 3 gives (1080 - 4*48) / 3 = 296px.
     */
    private val everyTabWidth by lazy {
        (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 16f) * 4) / 3f
    }

    private var selectDistrictListener: SelectDistrictListener? = null
    fun setSelectDistrictListener(listener: SelectDistrictListener) { selectDistrictListener = listener }

    init {
        val bottomView = LayoutInflater.from(context).inflate(R.layout.dialog_select_district, null)
        setContentView(bottomView)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initView(bottomView)
        window?.apply {
            setWindowAnimations(R.style.Dialog_Anim_Bottom)
            setGravity(Gravity.BOTTOM)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.8f)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        //添加以下代码，dialog去掉padding值，能填充屏幕
        show()
        // After show(), the window attributes are applied again with WRAP_CONTENT height, so the
        // dialog keeps full width but only takes its content height at the bottom.
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
    }

    private fun initView(root: View) {
        val tvProvince = root.findViewById<TextView>(R.id.tv_province)
        val tvCity = root.findViewById<TextView>(R.id.tv_city)
        tvDistrict = root.findViewById(R.id.tv_district)
        indicator = root.findViewById(R.id.indicator)
        val btnClose = root.findViewById<ImageView>(R.id.btn_close)
        val rcvData = root.findViewById<RecyclerView>(R.id.rcv_data)
        districtAdapter = DistrictAdapter(context)
        rcvData.adapter = districtAdapter
        rcvData.layoutManager = LinearLayoutManager(context)

        districtAdapter.setOnItemClickListener(object : DistrictAdapter.OnItemClickListener {
            override fun onItemClick(selected: String) {
                when (selectingType) {
                    // onGetCityData runs before updateData(cityData). If the listener calls
                    // setCityData before returning, the new cities are shown here; otherwise the
                    // previous city list stays visible until setCityData arrives.
                    TYPE_PROVINCE -> {
                        indicatorMoveAnimation(indicator, 1)
                        province = selected
                        city = ""
                        district = ""
                        tvProvince.text = province
                        tvCity.visibility = View.VISIBLE
                        tvCity.text = context.getString(R.string.dialog_please_selected)
                        tvDistrict.visibility = View.INVISIBLE
                        selectingType = TYPE_CITY
                        selectDistrictListener?.onGetCityData(province)
                        districtAdapter.updateData(cityData)
                    }

                    // The indicator does not move here; setDistrictData moves it once a non-empty
                    // district list arrives.
                    TYPE_CITY -> {
                        selectingType = TYPE_DISTRICT
                        city = selected
                        district = ""
                        tvCity.text = city
                        selectDistrictListener?.onGetDistrictData(city)
                        districtAdapter.updateData(districtData)
                    }

                    // This reports all three names but leaves the dialog open.
                    TYPE_DISTRICT -> {
                        district = selected
                        tvDistrict.text = district
                        selectDistrictListener?.onFinish(province, city, district)
                    }
                }
            }
        })

        btnClose.setOnClickListener {
            dismiss()
        }

        // The province tab is always usable. It keeps the current city and district until a
        // different province is picked from the list.
        tvProvince.setOnClickListener {
            selectingType = TYPE_PROVINCE
            indicatorMoveAnimation(indicator, 0)
            districtAdapter.updateData(provinceData)
            districtAdapter.setSelected(province)
        }

        tvCity.setOnClickListener {
            // isNotBlank treats empty or whitespace-only names as not chosen, so this tab does
            // nothing before a province is picked.
            if (province.isNotBlank()) {
                selectingType = TYPE_CITY
                indicatorMoveAnimation(indicator, 1)
                districtAdapter.updateData(cityData)
                districtAdapter.setSelected(city)
            }
        }

        tvDistrict.setOnClickListener {
            if (province.isNotBlank() && city.isNotBlank()) {
                selectingType = TYPE_DISTRICT
                indicatorMoveAnimation(indicator, 2)
                districtAdapter.updateData(districtData)
                districtAdapter.setSelected(district)
            }
        }
    }

    /**
     * Each time the dialog is shown, the listener is asked again for the province list.
     */
    override fun show() {
        super.show()
        selectDistrictListener?.onGetProvinceData()
    }

    /**
     * Slides the indicator from its current translationX to position * (tab width + one 16dp gap)
     * over 200ms. With 296px tabs and 48px gaps, position 2 ends at 688px.
     */
    private fun indicatorMoveAnimation(view: View, position: Int) {
        val value = position * (everyTabWidth + DensityUtil.dip2px(context, 16f))
        val moveAnimator = ObjectAnimator.ofFloat(view, "translationX", view.translationX, value)
        moveAnimator.duration = 200
        moveAnimator.start()
    }

    /**
     * This does not change selectingType, so it should arrive while the province level is being
     * shown.
     */
    fun setProvinceData(data: List<String>) {
        provinceData.clear()
        provinceData.addAll(data)
        districtAdapter.updateData(data)
    }

    /**
     * An empty list means the province has no cities. The choice then ends with only the province,
     * and the city and district are sent as empty strings.
     */
    fun setCityData(data: List<String>) {
        if (data.isEmpty()) {
            selectDistrictListener?.onFinish(province, city, district)
            return
        }
        indicatorMoveAnimation(indicator, 1)
        cityData.clear()
        cityData.addAll(data)
        districtAdapter.updateData(data)
    }

    /**
     * An empty list ends the choice with the province and city. Otherwise the district tab appears
     * with the placeholder text, and the indicator moves to the third tab.
     */
    fun setDistrictData(data: List<String>) {
        if (data.isEmpty()) {
            selectDistrictListener?.onFinish(province, city, district)
            return
        }
        tvDistrict.visibility = View.VISIBLE
        tvDistrict.text = context.getString(R.string.dialog_please_selected)
        indicatorMoveAnimation(indicator, 2)
        districtData.clear()
        districtData.addAll(data)
        districtAdapter.updateData(data)
    }

    /**
     * The caller implements this to supply each level's list on request and to receive the final
     * names.
     */
    interface SelectDistrictListener {
        fun onGetProvinceData()
        fun onGetCityData(province: String)
        fun onGetDistrictData(city: String)
        fun onFinish(province: String, city: String, district: String)
    }
}
