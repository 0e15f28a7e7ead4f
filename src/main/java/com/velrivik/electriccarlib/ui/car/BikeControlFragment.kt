/*
 * Drives the vehicle control screen: it shows one bike's status, position, battery and signal, and
 * sends control commands through BikeControlVM. Each onResume calls vm.getMyBike(), and the bike
 * it publishes becomes bikeDetailEntity. That bike's authList decides which slider, buttons and
 * function tiles appear, and its pointData attributes fill the rest of the screen. Later attribute
 * pushes from the network, the position feed and Bluetooth are merged into the same pointData in
 * place and redrawn through updateUiByAttributes. Bluetooth key pairing goes in this order:
 * confirm dialog, permission request, GPS and adapter checks, then vm.scanDevice with the cached
 * btName and btMac.
 */
package com.velrivik.electriccarlib.ui.car

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseFragment
import com.velrivik.base.utils.BaseUtil
import com.velrivik.base.utils.PermissionsManager
import com.velrivik.commoncustomviewlib.slidetoact.SlideToActView
import com.velrivik.commoncustomviewlib.utils.DensityUtil
import com.velrivik.commoncustomviewlib.utils.TextViewUtils
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.adapter.CarButtonAdapter
import com.velrivik.electriccarlib.adapter.CarFunctionAdapter
import com.velrivik.electriccarlib.databinding.FragmentCarControlBinding
import com.velrivik.electriccarlib.entity.ButtonEntity
import com.velrivik.electriccarlib.entity.FunctionEntity
import com.velrivik.electriccarlib.event.CarEvent
import com.velrivik.electriccarlib.event.EventConstants
import com.velrivik.electriccarlib.imp.GetPositionCallback
import com.velrivik.electriccarlib.ui.NavigationActivity
import com.velrivik.electriccarlib.ui.health.CarHealthActivity
import com.velrivik.electriccarlib.ui.records.RidingRecordsActivity
import com.velrivik.electriccarlib.ui.setting.AlarmSettingActivity
import com.velrivik.electriccarlib.ui.setting.BikeDetailsActivity
import com.velrivik.electriccarlib.ui.setting.NormalSettingActivity
import com.velrivik.electriccarlib.ui.share.ShareUserListActivity
import com.velrivik.electriccarlib.utils.MyMapUtils
import com.velrivik.electriccarlib.vm.BikeControlVM
import com.velrivik.httplib.constant.BikeAttributesEnum
import com.velrivik.httplib.entity.BikeDetailEntity
import com.velrivik.lib.itv.TSAttribute
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable
import kotlin.math.max

class BikeControlFragment : BaseFragment<FragmentCarControlBinding, BikeControlVM>() {
    // 记录状态栏高度
    private var statusBarHeight: Int = 0
    /**
     * Both come from the BLUETOOTH_MAC and BLUETOOTH_KEY attributes in updateUiByAttributes, and
     * scanning starts only when both are non-null.
     */
    private var btMac: String? = null
    private var btName: String? = null
    /**
     * These stay null until the first LATITUDE/LONGITUDE pair arrives, and the address row ignores
     * taps while either is null.
     */
    private var carLatitude: Double? = null
    private var carLongitude: Double? = null
    /**
     * Holds GPS_TIME multiplied by 1000; it stays 0 until a GPS_TIME attribute is seen and is
     * passed to NavigationActivity as "time".
     */
    private var carLocationTime: Long = 0
    /**
     * The adapters are lazy because requireContext() only works once the fragment is attached, so
     * they are built on first use in initUi.
     */
    private val functionAdapter by lazy {
        CarFunctionAdapter(requireContext())
    }
    private val carButtonAdapter by lazy {
        CarButtonAdapter(requireContext())
    }

    /**
     * Both lists are cleared and rebuilt by updateUIByAuth each time a bike arrives, then handed
     * to their adapters.
     */
    private val functionList = arrayListOf<FunctionEntity>()
    private val buttonList = arrayListOf<ButtonEntity>()
    /**
     * Permission codes parsed from the bike's comma-separated authList; updateUIByAuth checks
     * membership in this list.
     */
    private val bikeAuthList = arrayListOf<Int>()
    /**
     * The latest bike from myBikeLiveData; the attribute observers change its pointData and online
     * fields in place, so every redraw reads the merged state.
     */
    private var bikeDetailEntity: BikeDetailEntity? = null

    override fun initViewBinding(): FragmentCarControlBinding =
        FragmentCarControlBinding.inflate(layoutInflater)

    override fun initData() {
        // Registration here is paired with the unregister in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this)
        vm.init()
        vm.initBleOption(requireContext())
    }

    override fun initListener() {}

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so myBikeLiveData fires again; its observer calls
        // requestBTPermission, and the 15-second throttle there keeps repeated prompts away.
        vm.getMyBike()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Bluetooth and the view model are released after unregistering, so no further CarEvent
        // can reach vm.disconnect during teardown.
        vm.releaseBle(requireContext())
        vm.release()
    }

    @Subscribe
    @Suppress("unused")
    fun carEvent(event: CarEvent) {
        // When EVENT_DEFAULT_CHANGE arrives, any Bluetooth link is dropped; other event types are
        // ignored.
        if (event.eventType == EventConstants.EVENT_DEFAULT_CHANGE) {
            vm.disconnect()
        }
    }

    override fun initUi() {
        // Looks up the platform's status_bar_height dimension; if the lookup returns 0,
        // statusBarHeight stays 0.
        val resId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resId)
        }

        val params = viewBinding.statusBarBg.layoutParams as ViewGroup.MarginLayoutParams
        params.height = statusBarHeight
        viewBinding.statusBarBg.layoutParams = params
        // The background fades in as content scrolls under the status bar. With a height of 60 px
        // and scrollY 15, sub is 45, alpha is 0.75 and the background alpha is 0.25. From scrollY
        // 60 onward sub is clamped to 0, so the background is fully opaque.
        viewBinding.layoutScrollview.viewTreeObserver.addOnScrollChangedListener {
            val sub = max(statusBarHeight - viewBinding.layoutScrollview.scrollY, 0)
            val alpha = sub.toFloat() / statusBarHeight
            Log.i("AlphaLog", "sub == $sub  alpha == $alpha")
            viewBinding.statusBarBg.alpha = 1 - alpha
        }
        viewBinding.logo.visibility = View.GONE

        viewBinding.slideStart.onSlideCompleteListener =
            object : SlideToActView.OnSlideCompleteListener {
                override fun onSlideComplete(view: SlideToActView) {
                    Log.i("SliderLog", "onSlideComplete ${viewBinding.slideStart.isReversed}")
                    // A non-reversed slider means the bike is off, so sliding sends ACC = 1; a
                    // reversed slider sends ACC = 0.
                    val attribute = TSAttribute.newByteAttribute(
                        BikeAttributesEnum.ACC.index,
                        if (!viewBinding.slideStart.isReversed) 1.toShort() else 0.toShort()
                    )
                    vm.bikeControl(
                        bikeId = bikeDetailEntity?.deviceId, listOf(attribute)
                    )
                    // Flips the slider at once from its reversed flag. A completed forward slide
                    // passes isOff = false, which shows the stop state. The next attribute update
                    // calls setUnlockText again with the reported ACC value and corrects it if
                    // needed.
                    setUnlockText(isDeviceOnline(), viewBinding.slideStart.isReversed)
                }
            }
        viewBinding.rcvButton.adapter = carButtonAdapter
        carButtonAdapter.onButtonClickListener = object : CarButtonAdapter.OnButtonClickListener {
            override fun onButtonClick(entity: ButtonEntity) {
                // Buttons are told apart by icon resource, which must match the icons assigned in
                // updateUIByAuth.
                when (entity.buttonIcon) {
                    R.drawable.selector_for_find_car_whistle -> {
                        // Find-car sends CAR_SEARCH = 1 to the current device; deviceId may be
                        // null if no bike has loaded yet.
                        val attribute = TSAttribute.newByteAttribute(
                            BikeAttributesEnum.CAR_SEARCH.index,
                            1.toShort()
                        )
                        vm.bikeControl(
                            bikeId = bikeDetailEntity?.deviceId, listOf(attribute)
                        )
                    }

                    R.drawable.selector_for_bt_key -> {
                        val data = DialogCommonData()
                        data.title = getString(R.string.common_tips)
                        data.msg = getString(R.string.car_pair_key_tips)
                        data.leftBtnText = getString(R.string.common_cancel)
                        data.rightBtnText = getString(R.string.common_confirm)
                        // On confirm, pairing starts; with Bluetooth already connected it pairs
                        // directly, otherwise it goes through the permission, GPS and adapter
                        // checks that end in vm.scanDevice. Within 15 seconds of an earlier
                        // request, requestBTPermission does nothing.
                        data.rightClick = View.OnClickListener {
                            dialogUtil.dismissDialog()
                            vm.tryToPairing()
                            if (vm.bleConnectStatusLiveData.value == true) {
                                vm.pairDevice()
                            } else {
                                requestBTPermission()
                            }
                        }
                        dialogUtil.showDialog(CommonTipDialog(requireContext(), data))
                    }


                    R.drawable.selector_for_open_sit_trunk-> {
                        // Opening the seat trunk sends SEAT_LOCK = 1.
                        val attribute = TSAttribute.newByteAttribute(
                            BikeAttributesEnum.SEAT_LOCK.index,
                            1.toShort()
                        )
                        vm.bikeControl(
                            bikeId = bikeDetailEntity?.deviceId, listOf(attribute)
                        )
                    }
                }
            }

        }

        viewBinding.rcvCarFunction.adapter = functionAdapter
        // Two-column grid; the decoration below spaces the cells.
        viewBinding.rcvCarFunction.layoutManager = GridLayoutManager(requireContext(), 2)
        viewBinding.rcvCarFunction.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val index = parent.getChildLayoutPosition(view)
                // Even positions are the left column and also get 8 dp of left inset, so both
                // outer edges and the gap between columns are padded.
                if (index % 2 == 0) {
                    outRect.left = DensityUtil.dip2px(requireContext(), 8f)
                }
                outRect.right = DensityUtil.dip2px(requireContext(), 8f)
                outRect.top = DensityUtil.dip2px(requireContext(), 8f)
            }
        })

        // Each tile opens its screen only once a bike is loaded. Riding records and sharing pass
        // the bike id as "id"; the other tiles pass the whole entity as "bike".
        functionAdapter.setOnRvItemClickListener { _, position ->
            val item = functionAdapter.getItem(position)
            if (item != null) {
                when (item.functionName) {
                    R.string.car_riding_records -> {
                        if (bikeDetailEntity != null) {
                            val intent = Intent(context, RidingRecordsActivity::class.java)
                            intent.putExtra("id", bikeDetailEntity!!.bikeId)
                            startActivity(intent)
                        }
                    }

                    R.string.car_car_health -> {
                        if (bikeDetailEntity != null) {
                            val intent = Intent(context, CarHealthActivity::class.java)
                            intent.putExtra("bike", bikeDetailEntity!!)
                            startActivity(intent)
                        }
                    }

                    R.string.car_alarm_setting -> {
                        if (bikeDetailEntity != null) {
                            val intent = Intent(context, AlarmSettingActivity::class.java)
                            intent.putExtra("bike", bikeDetailEntity!!)
                            startActivity(intent)
                        }
                    }

                    R.string.car_car_setting -> {
                        if (bikeDetailEntity != null) {
                            val intent = Intent(context, NormalSettingActivity::class.java)
                            intent.putExtra("bike", bikeDetailEntity!!)
                            startActivity(intent)
                        }
                    }

                    R.string.car_car_details -> {
                        if (bikeDetailEntity != null) {
                            val intent = Intent(context, BikeDetailsActivity::class.java)
                            intent.putExtra("bike", bikeDetailEntity!!)
                            startActivity(intent)
                        }
                    }

                    R.string.car_share -> {
                        // Sharing also requires share == 0, the same condition under which
                        // updateUIByAuth adds this tile.
                        if (bikeDetailEntity != null && bikeDetailEntity!!.share == 0) {
                            val intent = Intent(context, ShareUserListActivity::class.java)
                            intent.putExtra("id", bikeDetailEntity!!.bikeId)
                            startActivity(intent)
                        }
                    }
                }
            }

        }
        // These clicks reach onClickView through the base fragment's listener.
        viewBinding.layoutAddress.setOnClickListener(this)
        viewBinding.btnAddCar.setOnClickListener(this)
        viewBinding.tvDeviceName.setOnClickListener(this)

    }

    private fun isDeviceOnline(): Boolean {
        Log.i("OnlineLog", "isDeviceOnline == ${bikeDetailEntity?.online} ${vm.bleConnectStatusLiveData?.value}")
        // Online means the server reports online == 1 or the Bluetooth link reports true; either
        // one enables the slider.
        return bikeDetailEntity?.online == 1 || vm.bleConnectStatusLiveData?.value == true
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.layout_address -> {
                // Navigation opens only after a position has been decoded; the casts pick the
                // Parcelable and Serializable putExtra overloads for the nullable values.
                if (carLatitude != null && carLongitude != null) {
                    val intent = Intent(requireContext(), NavigationActivity::class.java)
                    intent.putExtra("bike", bikeDetailEntity as Parcelable?)
                    intent.putExtra("latitude", carLatitude as Serializable?)
                    intent.putExtra("longitude", carLongitude as Serializable?)
                    intent.putExtra("time", carLocationTime)
                    startActivity(intent)
                }
            }

            R.id.btn_add_car -> {
                val intent = Intent(requireContext(), AddNewBikeActivity::class.java)
                startActivity(intent)
            }

            R.id.tv_device_name -> {
                val intent = Intent(requireContext(), MyBikeActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Draws three slider states. Offline disables it with the offline look. Online and off shows a
     * forward slider reading "slide to start". Online and on shows a reversed slider reading
     * "slide to stop". Text alignment, arrow drawable and 19 dp padding sit on the side opposite
     * the thumb.
     */
    private fun setUnlockText(online: Boolean, isOff: Boolean) {
        if (online) {
            viewBinding.slideStart.isEnabled = true
            viewBinding.slideBg.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_text_theme
                )
            )
            if (isOff) {
                viewBinding.slideBg.setBackgroundResource(R.drawable.device_switch_bg_off)
                viewBinding.slideStart.setSliderIcon(R.drawable.device_switch_button_off)
                // The reversed flag set here is what onSlideComplete reads to choose the ACC value
                // it sends.
                viewBinding.slideStart.isReversed = false
                viewBinding.slideBg.setText(R.string.car_slide_to_start)
                viewBinding.slideBg.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_text_normal
                    )
                )
                viewBinding.slideBg.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                TextViewUtils.setTextViewDrawable(
                    requireContext(),
                    viewBinding.slideBg,
                    0,
                    0,
                    R.drawable.device_switch_angleright_off,
                    0
                )
                viewBinding.slideBg.setPadding(
                    0,
                    0,
                    DensityUtil.dip2px(requireContext(), 19f),
                    0
                )
            } else {
                viewBinding.slideBg.setBackgroundResource(R.drawable.device_switch_bg_online)
                viewBinding.slideStart.setSliderIcon(R.drawable.device_switch_button_online)
                viewBinding.slideStart.isReversed = true
                viewBinding.slideBg.setText(R.string.car_slide_to_stop)
                viewBinding.slideBg.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.color_text_theme
                    )
                )
                viewBinding.slideBg.gravity =
                    Gravity.CENTER_VERTICAL or Gravity.LEFT
                TextViewUtils.setTextViewDrawable(
                    requireContext(),
                    viewBinding.slideBg,
                    R.drawable.device_switch_angleleft_online,
                    0,
                    0,
                    0
                )
                viewBinding.slideBg.setPadding(
                    DensityUtil.dip2px(requireContext(), 19f),
                    0,
                    0,
                    0
                )
            }

        } else {
            // Offline always resets to forward, so the slider comes back as "slide to start" once
            // the bike is online again.
            viewBinding.slideStart.isReversed = false
            viewBinding.slideBg.setBackgroundResource(R.drawable.device_switch_bg_offline)
            viewBinding.slideBg.setText(R.string.car_device_offline)
            viewBinding.slideBg.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            viewBinding.slideBg.setPadding(
                0,
                0,
                DensityUtil.dip2px(requireContext(), 19f),
                0
            )
            viewBinding.slideBg.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_text_hint
                )
            )
            TextViewUtils.setTextViewDrawable(
                requireContext(),
                viewBinding.slideBg,
                0,
                0,
                R.drawable.device_switch_angleright_offline,
                0
            )
            viewBinding.slideStart.setSliderIcon(R.drawable.device_switch_button_offline)
            viewBinding.slideStart.isEnabled = false

        }
    }

    private fun setBatteryVol(vol: Int) {
        Log.i("VolLog", "Vol == $vol")
        // A reading of 0 is shown as "--%" and hides the fill bar.
        if (vol == 0) {
            viewBinding.tvBatteryVol.text = "--%"
            viewBinding.batteryVolFrame.visibility = View.GONE
        } else {
            viewBinding.tvBatteryVol.text = "${vol}%"
            viewBinding.batteryVolFrame.visibility = View.VISIBLE

            // Readings at or below 20 use the low-battery image.
            if (vol <= 20) {
                viewBinding.batteryVolImage.setBackgroundResource(R.drawable.device_electric_20)
            } else {
                viewBinding.batteryVolImage.setBackgroundResource(R.drawable.device_electric_100)
            }

            // Fill width is vol percent of 100 dp plus a fixed 16 dp, in integer pixels. At a
            // density of 3, 37 percent gives 300 * 37 / 100 = 111 px plus 48 px, so 159 px.
            val layoutParams = viewBinding.batteryVolFrame.layoutParams
            //总宽度
            val allWidth = DensityUtil.dip2px(requireContext(), 100f)
            //能量的宽度=总宽度*电量/100
            layoutParams.width =
                allWidth * vol / 100 + DensityUtil.dip2px(requireContext(), 16f)
            viewBinding.batteryVolFrame.layoutParams = layoutParams
        }

    }


    override fun initLiveData() {
        vm.myBikeLiveData.observe(this) {
            // A null bike switches to the "no car" layout; the previous bikeDetailEntity is kept.
            if (it == null) {
                viewBinding.layoutNoCar.visibility = View.VISIBLE
                viewBinding.layoutCarMessage.visibility = View.GONE
            } else {
                bikeDetailEntity = it
                viewBinding.layoutNoCar.visibility = View.GONE
                viewBinding.layoutCarMessage.visibility = View.VISIBLE
                viewBinding.tvDeviceName.text = it.name
                viewBinding.tvCarModel.text = it.modelName
                // pointData is keyed by strings, so it is re-keyed by attribute index before the
                // redraw.
                updateUiByAttributes(isDeviceOnline(), keyMapToIndexMap(it.pointData))
                Glide.with(requireContext()).load(it.url)
                    .apply(
                        RequestOptions.errorOf(R.drawable.device_inmage_online)
                    )
                    .apply(
                        RequestOptions.placeholderOf(R.drawable.device_inmage_online)
                    ).into(viewBinding.ivCar)
                // Each bike load tries the Bluetooth setup path, limited by the 15-second
                // throttle.
                requestBTPermission()
                bikeAuthList.clear()
                // Blank entries are skipped and each remaining entry must parse as an Int;
                // "1,2,,6" gives [1, 2, 6].
                for (item in it.authList.split(",")){
                    if (item.isNotBlank()){
                        bikeAuthList.add(item.toInt())
                    }
                }
                updateUIByAuth()
            }

        }
        vm.myBikeAttributesLiveData.observe(this) {
            if (it != null) {
                // Any attribute push is taken as proof that the bike is online, and the values are
                // merged over the stored points.
                bikeDetailEntity?.online = 1
                bikeDetailEntity?.pointData?.putAll(it)
                updateUiByAttributes(
                    isDeviceOnline(),
                    keyMapToIndexMap(bikeDetailEntity?.pointData)
                )
            }
        }

        vm.positionAttributesLiveData.observe(this) {
            if (it != null) {
                // Position updates are merged the same way but only redraw the location, not the
                // rest of the screen.
                bikeDetailEntity?.pointData.let { point ->
                    point?.putAll(it)
                }
                updatePosition(keyMapToIndexMap(bikeDetailEntity?.pointData))
            }
        }

        vm.bleAttributesLiveData.observe(this) {
            // Bluetooth values change existing points in place, matched by index; indices not
            // already in pointData are dropped. The redraw runs even when the update is null.
            bikeDetailEntity?.pointData?.forEach { (_, value) ->
                if (it != null) {
                    if (it.containsKey(value.i)) {
                        value.v = it[value.i]?.v
                    }
                }
            }
            updateUiByAttributes(isDeviceOnline(), keyMapToIndexMap(bikeDetailEntity?.pointData))
        }

        // Clearing the value before observing stops LiveData from replaying a step left over from
        // an earlier view, which would reopen a loading dialog.
        vm.pairStepLiveData.value = null
        vm.pairStepLiveData.observe(this) {
            Log.i("HomeLog", "vm.pairStepLiveData == $it")
            when (it) {
                // Steps 1 to 3 change the loading text; step 4 closes it and reports success.
                1 -> dialogUtil.showLoading(
                    requireContext(),
                    getString(R.string.car_pair_key_step_1)
                )

                2 -> dialogUtil.showLoading(
                    requireContext(),
                    getString(R.string.car_pair_key_step_2)
                )

                3 -> dialogUtil.showLoading(
                    requireContext(),
                    getString(R.string.car_pair_key_step_3)
                )

                4 -> {
                    dialogUtil.dismissLoading()
                    playToast(R.string.car_pair_key_step_4)
                }
            }
        }
        vm.pairFailLiveData.value = null
        // Any non-null failure closes the loading dialog; codes 1 to 4 also show their own
        // message.
        vm.pairFailLiveData.observe(this) {
            if (it != null) {
                dialogUtil.dismissLoading()
                when (it) {
                    1 -> {
                        playToast(R.string.car_pair_key_fail_1)
                    }

                    2 -> {
                        playToast(R.string.car_pair_key_fail_2)
                    }

                    3 -> {
                        playToast(R.string.car_pair_key_fail_3)
                    }

                    4 -> {
                        playToast(R.string.car_pair_key_fail_4)
                    }
                }
            }
        }

        vm.bleConnectStatusLiveData.observe(this) {
            if (it == true) {
                viewBinding.ivBtConnected.setImageResource(R.drawable.device_bluetooth_online)
            } else {
                viewBinding.ivBtConnected.setImageResource(R.drawable.device_bluetooth_offline)
            }
            // The Bluetooth state feeds isDeviceOnline, so the whole screen is redrawn.
            updateUiByAttributes(isDeviceOnline(), keyMapToIndexMap(bikeDetailEntity?.pointData))
        }
    }

    /**
     * Maps auth codes to controls: 1 shows the slider, 6 the address row, 2 find-car, 5 the seat
     * trunk, 7 riding records, 3 health, 8 alarms, 9 settings and 4 details. The Bluetooth key
     * button and the sharing tile depend on share == 0 instead of a code.
     */
    private fun updateUIByAuth(){
        viewBinding.slideBg.visibility = if (bikeAuthList.contains(1)) View.VISIBLE else View.GONE
        viewBinding.slideStart.visibility = if (bikeAuthList.contains(1)) View.VISIBLE else View.GONE
        viewBinding.layoutAddress.visibility = if (bikeAuthList.contains(6)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        buttonList.clear()
        if (bikeAuthList.contains(2)){
            buttonList.add(
                ButtonEntity(
                    R.string.car_find_car_whistle,
                    -1,
                    R.drawable.selector_for_find_car_whistle,
                    R.color.progress_orange
                )
            )
        }
        if (bikeAuthList.contains(5)){
            buttonList.add(
                ButtonEntity(
                    R.string.car_open_sit_trunk,
                    -1,
                    R.drawable.selector_for_open_sit_trunk,
                    R.color.progress_purple
                )
            )
        }
        if (bikeDetailEntity?.share  == 0) {
            buttonList.add(
                ButtonEntity(
                    R.string.car_bt_key,
                    -1,
                    R.drawable.selector_for_bt_key,
                    R.color.progress_blue
                )
            )
        }
        // The span count equals the number of buttons, so they fill one row; with no buttons the
        // previous layout manager stays.
        if (buttonList.size>0){
            viewBinding.rcvButton.layoutManager =
                GridLayoutManager(requireContext(), buttonList.size)
        }
        carButtonAdapter.updateList(buttonList)

        functionList.clear()
        if (bikeAuthList.contains(7)){
            functionList.add(
                FunctionEntity(R.string.car_riding_records, R.drawable.device_function_ride_icon)
            )
        }
        if (bikeAuthList.contains(3)){
            functionList.add(
                FunctionEntity(R.string.car_car_health, R.drawable.device_function_health_icon)
            )
        }
        if (bikeAuthList.contains(8)){
            functionList.add(
                FunctionEntity(R.string.car_alarm_setting, R.drawable.device_function_alarm_icon)
            )
        }
        if (bikeAuthList.contains(9)){
            functionList.add(
                FunctionEntity(R.string.car_car_setting, R.drawable.device_function_setting_icon)
            )
        }
        if (bikeAuthList.contains(4)){
            functionList.add(
                FunctionEntity(R.string.car_car_details, R.drawable.device_function_motorbike_icon)
            )
        }
        if (bikeDetailEntity?.share == 0) {
            functionList.add(FunctionEntity(R.string.car_share, R.drawable.device_function_share_icon))
        }
        functionAdapter.updateList(functionList)

    }

    /**
     * Re-keys attributes by their index i. A null map gives an empty map, and if two entries share
     * an index, the one iterated last wins.
     */
    private fun keyMapToIndexMap(pointData: Map<String, TSAttribute>?): Map<Int, TSAttribute> {
        val newMap = hashMapOf<Int, TSAttribute>()
        if (pointData != null) {
            for ((_, value) in pointData) {
                newMap[value.i] = value
            }
        }
        return newMap
    }

    @SuppressLint("SetTextI18n")
    private fun updateUiByAttributes(isOnline: Boolean, pointData: Map<Int, TSAttribute>) {
        Log.i("AttributesLog", pointData.toString())
        if (bikeDetailEntity?.online == 1) {
            viewBinding.carOnlineStatus.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.function_green
                )
            )
            viewBinding.tvOnlineStatus.setText(R.string.car_online)
            viewBinding.iv4gSignal.setImageResource(R.drawable.device_4g_0)
        } else {
            viewBinding.bg.setImageResource(R.drawable.device_bg_offline)
            viewBinding.carOnlineStatus.setCardBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_offline
                )
            )
            viewBinding.tvOnlineStatus.setText(R.string.car_offline)
            viewBinding.iv4gSignal.setImageResource(R.drawable.device_4g_0)
        }
        if (isOnline) {
            viewBinding.bg.setImageResource(R.drawable.device_bg)
            viewBinding.ivMap.setImageResource(R.drawable.device_location_image_online)
            // Range is shown only when the bike's dataPoints declares LEFT_MILEAGE; a declared but
            // missing value reads 0.
            val enduranceVol = pointData[BikeAttributesEnum.LEFT_MILEAGE.index]?.asUnsignedInt?.toInt() ?: 0
            if (bikeDetailEntity?.dataPoints?.find {
                    it.pointIndex == BikeAttributesEnum.LEFT_MILEAGE.index
                } == null) {
                viewBinding.layoutEndurance.visibility = View.GONE
            } else {
                viewBinding.layoutEndurance.visibility = View.VISIBLE
                viewBinding.tvEndurance.text = enduranceVol.toString()
            }

            val batVol = pointData[BikeAttributesEnum.PACK_SOC.index]?.asUnsignedInt?.toInt() ?: 0
            // The battery gauge is used only when PACK_SOC is declared and nonzero; otherwise the
            // PACK_V voltage is shown, or "--" if absent.
            if (bikeDetailEntity?.dataPoints?.find {
                    it.pointIndex == BikeAttributesEnum.PACK_SOC.index
                } == null || batVol == 0) {
                viewBinding.layoutBattery.visibility = View.GONE
                viewBinding.layoutVoltage.visibility = View.VISIBLE
                viewBinding.tvVoltage.text = pointData[BikeAttributesEnum.PACK_V.index]?.asUnsignedByte?.toString()?:"--"
            } else {
                viewBinding.layoutBattery.visibility = View.VISIBLE
                viewBinding.layoutVoltage.visibility = View.GONE
                setBatteryVol(batVol)
            }

        } else {
            viewBinding.ivMap.setImageResource(R.drawable.device_location_image_offline)
            // When offline, the fallback voltage always reads "--", even if PACK_V is present.
            val batVol = pointData[BikeAttributesEnum.PACK_SOC.index]?.asUnsignedInt?.toInt() ?: 0
            if (bikeDetailEntity?.dataPoints?.find {
                    it.pointIndex == BikeAttributesEnum.PACK_SOC.index
                } == null || batVol == 0) {
                viewBinding.layoutBattery.visibility = View.GONE
                viewBinding.layoutVoltage.visibility = View.VISIBLE
                viewBinding.tvVoltage.text = "--"
            } else {
                viewBinding.layoutBattery.visibility = View.VISIBLE
                viewBinding.layoutVoltage.visibility = View.GONE
                setBatteryVol(batVol)
            }
        }

        carButtonAdapter.updateOnline(isOnline)
        // A missing ACC point counts as off, so the slider shows "slide to start".
        val isAccOn = pointData[BikeAttributesEnum.ACC.index]?.asBool ?: false
        Log.i("DevicePointLog", "isAccOn $isAccOn")
        setUnlockText(isDeviceOnline(), !isAccOn)
        val signalValue = pointData[BikeAttributesEnum.CELLULAR_SIGNAL.index]
        if (signalValue != null) {
            // Signal is bucketed only while the server reports online: 0 gives level 0, 1 to 7
            // level 1, 8 to 13 level 2, 14 to 19 level 3, and 20 or more level 4. Otherwise the
            // level is 0. Without a CELLULAR_SIGNAL point the icon set above stays.
            @DrawableRes val resId = if (bikeDetailEntity?.online == 1) {
                when (signalValue.asUnsignedByte.toInt()) {
                    in 0..0 -> {
                        R.drawable.device_4g_0
                    }

                    in 1..7 -> {
                        R.drawable.device_4g_1
                    }

                    in 8..13 -> {
                        R.drawable.device_4g_2
                    }

                    in 14..19 -> {
                        R.drawable.device_4g_3
                    }

                    in 20..25 -> {
                        R.drawable.device_4g_4
                    }

                    else -> {
                        R.drawable.device_4g_4
                    }
                }
            } else {
                R.drawable.device_4g_0
            }
            viewBinding.iv4gSignal.setImageResource(resId)
        }

        val mac = pointData[BikeAttributesEnum.BLUETOOTH_MAC.index]
        // Refreshed on every redraw; a missing point resets the cached value to null, which blocks
        // scanning.
        btMac = mac?.asString
        val name = pointData[BikeAttributesEnum.BLUETOOTH_KEY.index]
        btName = name?.asString

        updatePosition(pointData)


    }

    /**
     * Coordinates are unsigned integers divided by 1e6, so 31230416 becomes 31.230416. The
     * position updates only when both coordinates are present.
     */
    private fun updatePosition(pointData: Map<Int, TSAttribute>) {
        val latVol = pointData[BikeAttributesEnum.LATITUDE.index]
        val lngVol = pointData[BikeAttributesEnum.LONGITUDE.index]
        if (latVol != null && lngVol != null) {
            showPosition(
                latVol.asUnsignedInt / 1e6,
                lngVol.asUnsignedInt / 1e6
            )
        }
        val time = pointData[BikeAttributesEnum.GPS_TIME.index]
        if (time != null) {
            // GPS_TIME is multiplied by 1000 for both the navigation extra and the displayed date.
            carLocationTime = time.asUnsignedInt * 1000
            viewBinding.tvLastLocationTime.text =
                BaseUtil.dateFormat(
                    time.asUnsignedInt * 1000,
                    "yyyy/MM/dd HH:mm:ss"
                )
        }
    }

    private fun showPosition(latitude: Double, longitude: Double) {
        carLatitude = latitude
        carLongitude = longitude
        Log.i("DeviceControlLog", "$latitude $longitude")

        // Reverse-geocodes the fields assigned just above; the callback writes the district and
        // address text.
        MyMapUtils.getPosition(
            requireContext(),
            carLatitude!!,
            carLongitude!!,
            object : GetPositionCallback {
                override fun onResult(district: String, address: String) {
                    viewBinding.tvDistrict.text = district
                    viewBinding.tvAddress.text = address
                }

            })
    }

    /**
     * -1 lets the next request through at once; the two codes tell the shared permission callback
     * which request finished.
     */
    private var lastRequestTime: Long = -1
    private val PERMISSION_REQUEST_CODE_LOCALTION = 0x01
    private val PERMISSION_REQUEST_CODE_BLUTOOTH = 0x02

    fun requestBTPermission() {
        // Requests are throttled to one per 15 seconds. Bluetooth permissions are requested from
        // API 31 on, and location permissions before that.
        if (System.currentTimeMillis() - lastRequestTime > 15000L) {
            lastRequestTime = System.currentTimeMillis()
            if (Build.VERSION.SDK_INT >= 31) {
                requestPermissions(
                    PERMISSION_REQUEST_CODE_BLUTOOTH,
                    getString(R.string.permission_bluetooth_title, getString(R.string.app_name_release)),
                    getString(R.string.permission_bluetooth_message),
                    requestPermissionCallBack,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_ADMIN
                )

            } else {
                requestPermissions(
                    PERMISSION_REQUEST_CODE_LOCALTION,
                    getString(R.string.permission_location_title, getString(R.string.app_name_release)),
                    getString(R.string.permission_location_control_message),
                    requestPermissionCallBack,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
        }
    }

    /**
     * Once the user enables Bluetooth, the throttle is cleared and the flow restarts; if the user
     * declines, the current time is stored, which suppresses requests for 15 seconds.
     */
    private val openBtLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                lastRequestTime = -1
                requestBTPermission()
            } else {
                lastRequestTime = System.currentTimeMillis()
            }
        }

    /**
     * Mirrors openBtLauncher for the location settings screen.
     */
    private val openGPSLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                lastRequestTime = -1
                requestBTPermission()
            } else {
                lastRequestTime = System.currentTimeMillis()
            }
        }


    private val requestPermissionCallBack =
        object : PermissionsManager.RequestPermissionCallBack {
            override fun onPermissionsSuccess(requestCode: Int) {
                requestPermissionSuccess(requestCode)
            }

            // When either permission is refused, pairing stops and a dialog offers the app
            // settings screen.
            override fun onPermissionsFailure(requestCode: Int, failPermission: List<String?>?) {
                if (requestCode == PERMISSION_REQUEST_CODE_LOCALTION) {
                    vm.stopPair()
                    val data = DialogCommonData()
                    data.title = getString(R.string.user_location_permission_title)
                    data.msg = getString(
                        R.string.user_location_permission_tips,
                        getString(R.string.app_name_release)
                    )
                    data.leftBtnText = getString(R.string.common_cancel)
                    data.rightBtnText = getString(R.string.go_setting)
                    data.rightClick = View.OnClickListener {
                        starAppSetting(requireActivity())
                    }
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), data))
                }
                if (requestCode == PERMISSION_REQUEST_CODE_BLUTOOTH) {
                    vm.stopPair()
                    val data = DialogCommonData()
                    data.title = getString(R.string.bt_permission_title)
                    data.msg = getString(
                        R.string.bt_permission_tips,
                        getString(R.string.app_name_release)
                    )
                    data.leftBtnText = getString(R.string.common_cancel)
                    data.rightBtnText = getString(R.string.go_setting)
                    data.rightClick = View.OnClickListener {
                        starAppSetting(requireActivity())
                    }
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), data))
                }
            }
        }

    fun requestPermissionSuccess(requestCode: Int) {
        if (requestCode == PERMISSION_REQUEST_CODE_LOCALTION) {
            // Location permission alone is not enough: with GPS off, pairing stops and the user is
            // sent to location settings, and openGPSLauncher retries the flow.
            if (!isGPSOpen()) {
                //没有开启GPS
                vm.stopPair()
                val data = DialogCommonData()
                data.title = getString(R.string.common_tips)
                data.msg = getString(R.string.map_no_gps_tips)
                data.msgGravity = Gravity.CENTER
                data.leftBtnText = getString(R.string.cancel)
                data.rightBtnText = getString(R.string.map_go_open_gps)
                data.leftClick = View.OnClickListener {
                    dialogUtil.dismissDialog()
                }
                data.rightClick = View.OnClickListener {
                    dialogUtil.dismissDialog()
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    openGPSLauncher.launch(intent)
                }
                dialogUtil.showDialog(CommonTipDialog(requireContext(), data))
                return
            }
        }
        // With Bluetooth off, pairing stops. Without an adapter the flow ends silently; otherwise
        // the user is asked to enable Bluetooth, and openBtLauncher retries.
        if (!checkBluetoothEnable(requireContext())) {
            vm.stopPair()

            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (mBluetoothAdapter == null) {
                return
            }
            if (!mBluetoothAdapter.isEnabled) {
                val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                openBtLauncher.launch(intent)
            }
            return
        }
        Log.i("BLELog", "btName == $btName btMac == $btMac")
        // Scanning runs only when the bike has reported both its Bluetooth name and MAC.
        if (btName != null && btMac != null) {
            vm.scanDevice(requireContext(), btName!!, btMac!!)
        }

    }

    /**
     * Opens this app's system details page so the user can grant the refused permission by hand.
     */
    private fun starAppSetting(activity: Activity) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        )
        intent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivity(intent)
    }

    fun checkBluetoothEnable(context: Context): Boolean {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Returns false when the device has no Bluetooth adapter.
        return manager.adapter?.isEnabled == true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i("HomeLog", "fragment onDestroyView")
        // Removes the bike, attribute and position observers registered in initLiveData when the
        // view goes away.
        vm.myBikeLiveData.removeObservers(this)
        vm.myBikeAttributesLiveData.removeObservers(this)
        vm.positionAttributesLiveData.removeObservers(this)
    }

}
