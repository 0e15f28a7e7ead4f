/*
 * Provides the shared map screen for the electric-car module: a subclass supplies the map view
 * binding, draws the station and store markers and starts location, while this class handles
 * location permission, the login-gated buttons, the info card for a tapped marker, the
 * package-expiry banner and the scan-to-exchange flow. The scan flow runs in stages. Tapping scan
 * calls vm.checkBeforeScan, and that observer either shows a blocking dialog or opens
 * ScanActivity. A scanned code is stored in cabinetSn and passed to vm.scanCabinet. The cabinet
 * observer keeps cabinetDetailEntity and calls vm.checkMySetMeal, and the set-meal observer picks
 * which exchange screen to open. cabinetSn and cabinetDetailEntity carry state between these
 * stages, and needCheckPermission controls whether onResume asks for location permission.
 */
package com.velrivik.electriccarlib.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.velrivik.base.BaseFragment
import com.velrivik.base.ScanActivity
import com.velrivik.base.adapter.CabinetAndBatteryEnableAdapter
import com.velrivik.base.utils.BaseUtil
import com.velrivik.base.utils.PermissionsManager
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.TBomsUtils
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.databinding.FragmentMapBinding
import com.velrivik.electriccarlib.event.BuySetMealEvent
import com.velrivik.electriccarlib.vm.MapViewMadel
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.CabinetDetailEntity
import com.velrivik.httplib.entity.RepairOrderDetailEntity
import com.velrivik.httplib.entity.StationEntity
import com.velrivik.httplib.entity.StoreEntity
import org.greenrobot.eventbus.EventBus

/**
 * The outer layout is always FragmentMapBinding; subclasses choose MB, the ViewBinding of their
 * map view, and VM, bounded by MapViewMadel.
 */
abstract class BaseMapFragment<MB : ViewBinding, VM : MapViewMadel> : BaseFragment<FragmentMapBinding, VM>() {

    /**
     * Built on first access, which happens in initUi, so initMapBinding runs once and only after
     * the fragment has a layout inflater.
     */
    protected val mapBinding: MB by lazy { initMapBinding() }

    /**
     * True means the next onResume requests location permission. requestPermission clears it, and
     * only the "go to settings" button of the denial dialog sets it again, so coming back from the
     * settings page checks the permission once more.
     */
    protected var needCheckPermission = true

    /**
     * Lazy because requireContext needs an attached fragment; initUi attaches it to rcvEnable in a
     * four-column grid, and nothing in this class fills it.
     */
    protected val batteryEnableAdapter: CabinetAndBatteryEnableAdapter by lazy {
        CabinetAndBatteryEnableAdapter(requireContext())
    }

    override fun initViewBinding(): FragmentMapBinding = FragmentMapBinding.inflate(layoutInflater)

    /**
     * Code from the last QR scan that parsed; the repair action in the scan-error dialog sends it
     * as the repair order's mac. It stays empty until a scan succeeds.
     */
    protected var cabinetSn = ""

    /**
     * Registered while the fragment is constructed, because the Activity Result API requires
     * registration before the fragment is started.
     */
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only an OK result that carries a "QRCodeText" extra goes on; a cancelled scan or
                // a missing extra ends here with no message.
                result.data?.getStringExtra("QRCodeText")?.let {
                    val cabinetCode = TBomsUtils.getCabinetCodeByQRCode(it)
                    // A QR text that yields no cabinet code shows a format toast and leaves
                    // cabinetSn at its previous value.
                    if (cabinetCode == null) {
                        playToast(R.string.common_qrcode_format_error)
                        return@registerForActivityResult
                    }
                    // Assigned before calling vm.scanCabinet so the repair action in the error
                    // dialog can read this code.
                    cabinetSn = cabinetCode
                    vm.scanCabinet(cabinetSn)
                }
            }
        }

    /**
     * Called from the permission callback only when permission is granted and GPS is on, right
     * before startLocation.
     */
    abstract fun onRequestLocationPermissionSuccess()

    /**
     * isShow comes from the cbShowDevice check state; the checkbox listener passes an empty list
     * when no station data has arrived yet.
     */
    abstract fun showStationMarkers(isShow: Boolean, items: List<StationEntity>?)

    /**
     * Same contract as showStationMarkers, driven by cbShowShop and the store list.
     */
    abstract fun showStoreMarkers(isShow: Boolean, items: List<StoreEntity>?)

    abstract fun onClickLocationMessage()

    abstract fun onClickNavigation()

    /**
     * Called once, through the lazy mapBinding.
     */
    abstract fun initMapBinding(): MB

    abstract fun startLocation()

    /**
     * One callback serves the location request, which uses request code 1.
     */
    private val requestPermissionCallBack = object : PermissionsManager.RequestPermissionCallBack {
        @SuppressLint("MissingPermission")
        override fun onPermissionsSuccess(requestCode: Int) {
            Log.i("PermissionsLog", "onPermissionsSuccess $requestCode")
            // Only request code 1 is handled; success for any other code is only logged.
            when (requestCode) {
                1 -> {
                    // With permission granted but GPS off, nothing starts here; onResume shows
                    // layoutNoGps and loads stations without coordinates instead.
                    if (!isGPSOpen()) {
                        return
                    }
                    onRequestLocationPermissionSuccess()
                    startLocation()
                }
            }
        }

        override fun onPermissionsFailure(requestCode: Int, failPermission: MutableList<String>?) {
            Log.i("PermissionsLog", "onPermissionsFailure ${failPermission?.size}")
            // The map still gets nearby data after a denial, loaded with null coordinates, before
            // the dialog offering the settings page is shown.
            getStationAndStore(null, null)
            dialogUtil.showDialog(CommonTipDialog(requireContext(), DialogCommonData().also {
                it.title = getString(R.string.user_location_permission_title)
                // The tips string takes the app name as its format argument.
                it.msg = String.format(
                    getString(R.string.user_location_permission_tips), getString(
                        R.string.app_name_release
                    )
                )
                it.leftBtnText = getString(R.string.common_cancel)
                it.rightBtnText = getString(R.string.common_go_setting)
                it.rightClick = View.OnClickListener { _ ->
                    needCheckPermission = true
                    goIntentSetting()
                    dialogUtil.dismissDialog()
                }
            }))
        }
    }

    @SuppressLint("MissingPermission")
    fun requestPermission() {
        // Cleared before the request so the onResume that follows the system permission dialog
        // does not ask again in a loop.
        needCheckPermission = false
        // Coarse and fine location are requested together under code 1, with a title that has the
        // app name formatted in.
        requestPermissions(
            1, getString(
                R.string.permission_location_title, getString(R.string.app_name_release)
            ), getString(R.string.permission_location_message), requestPermissionCallBack,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }


    /**
     * Opens this app's details page in system settings through a "package:" URI; if no activity
     * can handle it, the exception is caught and only logged.
     */
    private fun goIntentSetting() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", requireContext().packageName, null)
        intent.data = uri
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initUi() {
        // The subclass map view fills layoutMap completely, so the other views of
        // FragmentMapBinding are laid out against the full-size map.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewBinding.layoutMap.addView(mapBinding.root, params)

        viewBinding.rcvEnable.adapter = batteryEnableAdapter
        viewBinding.rcvEnable.layoutManager = GridLayoutManager(requireContext(), 4)

        viewBinding.tvSearch.setText(R.string.map_search_hint_exchange_only)

        // Both marker checkboxes start hidden; the marker observers still read their isChecked
        // state.
        viewBinding.cbShowDevice.visibility = View.GONE
        viewBinding.cbShowShop.visibility = View.GONE
    }

    /**
     * Search, scan and customer service require a login token; without one they show a toast and
     * open login. The buy button only posts BuySetMealEvent, for whatever subscriber handles
     * buying.
     */
    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_close_location_message -> {
                viewBinding.layoutLocationMessage.visibility = View.GONE
                viewBinding.btnCloseLocationMessage.visibility = View.GONE
            }
            R.id.tv_search -> {
                if (TSmartUser.getInstance().tsUser?.tsToken == null) {
                    playToast(R.string.home_no_login_tips)
                    RouterRuler.getInstance().startLoginActivity(requireContext())
                    return
                }
                RouterRuler.getInstance().startSearchActivity(requireContext())
            }
            R.id.btn_scan -> {
                if (TSmartUser.getInstance().tsUser?.tsToken == null) {
                    playToast(R.string.home_no_login_tips)
                    RouterRuler.getInstance().startLoginActivity(requireContext())
                    return
                }
                vm.checkBeforeScan()
            }
            // The locate button runs the full permission request again, which on success starts
            // location once more.
            R.id.btn_focus -> requestPermission()
            R.id.layout_no_gps -> {
                // Opens system location settings; when the user returns, onResume checks GPS again
                // and updates layoutNoGps.
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            R.id.btn_navigation -> onClickNavigation()
            R.id.layout_location_message -> onClickLocationMessage()
            R.id.btn_customer -> {
                if (TSmartUser.getInstance().tsUser?.tsToken == null) {
                    playToast(R.string.home_no_login_tips)
                    RouterRuler.getInstance().startLoginActivity(requireContext())
                    return
                }
                RouterRuler.getInstance().startFeedBackActivity(requireContext())
            }
            R.id.btn_go_buy -> {
                EventBus.getDefault().post(BuySetMealEvent())
            }
        }
    }

    /**
     * Each view below uses this fragment as its click listener, and every one of them has a branch
     * in onClickView.
     */
    override fun initListener() {
        viewBinding.btnCloseLocationMessage.setOnClickListener(this)
        viewBinding.btnCustomer.setOnClickListener(this)
        viewBinding.btnFocus.setOnClickListener(this)
        viewBinding.tvSearch.setOnClickListener(this)
        viewBinding.btnScan.setOnClickListener(this)
        viewBinding.layoutNoGps.setOnClickListener(this)
        viewBinding.btnNavigation.setOnClickListener(this)
        viewBinding.layoutLocationMessage.setOnClickListener(this)
        viewBinding.btnGoBuy.setOnClickListener(this)
        // Toggling a checkbox redraws from the latest LiveData value, or from an empty list if
        // none has arrived yet.
        viewBinding.cbShowDevice.setOnCheckedChangeListener { _, isChecked ->
            showStationMarkers(isChecked, vm.stationMarkersLiveData.value ?: listOf())
        }
        viewBinding.cbShowShop.setOnCheckedChangeListener { _, isChecked ->
            showStoreMarkers(isChecked, vm.storeMarkersLiveData.value ?: listOf())
        }
    }

    /**
     * Cabinet from the last successful scan; the set-meal observer drops its results while this is
     * null.
     */
    private var cabinetDetailEntity: CabinetDetailEntity? = null

    override fun initLiveData() {
        // Null values are skipped, so the markers already drawn stay in place.
        vm.stationMarkersLiveData.observe(this) {
            if (it != null) {
                showStationMarkers(viewBinding.cbShowDevice.isChecked, it)
            }
        }

        vm.storeMarkersLiveData.observe(this) {
            if (it != null) {
                showStoreMarkers(viewBinding.cbShowShop.isChecked, it)
            }
        }

        // The checks run in a fixed order (unpaid orders, package to return, no available package,
        // missing deposit), and the first one that fails shows its dialog and stops. For example,
        // with both isNeedPay and isNeedDeposit set, only the unpaid-orders dialog appears.
        // ScanActivity opens only when all four checks pass.
        vm.checkBeforeScanLiveData.observe(this) {
            if (it != null) {
                if (it.isNeedPay) {
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), DialogCommonData().also { data ->
                        data.title = getString(R.string.common_tips)
                        data.msg = getString(R.string.exchange_error_unpaid_orders)
                        data.leftBtnText = getString(R.string.common_cancel)
                        data.rightBtnText = getString(R.string.common_go_pay)
                        data.rightClick = View.OnClickListener { _ ->
                            RouterRuler.getInstance().startMyOrderActivity(requireContext(), 1)
                            dialogUtil.dismissDialog()
                        }
                    }))
                    return@observe
                }
                if (it.isNeedReturn) {
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), DialogCommonData().also { data ->
                        data.title = getString(R.string.common_tips)
                        data.msg = getString(R.string.exchange_error_package_expiration)
                        data.leftBtnText = getString(R.string.exchange_renew)
                        // Here the left button renews through BuySetMealEvent and the right one
                        // opens the battery screen for returning.
                        data.leftClick = View.OnClickListener { _ ->
                            EventBus.getDefault().post(BuySetMealEvent())
                            dialogUtil.dismissDialog()
                        }
                        data.rightBtnText = getString(R.string.exchange_go_return)
                        data.rightClick = View.OnClickListener { _ ->
                            RouterRuler.getInstance().startMyBatteryActivity(requireContext())
                            dialogUtil.dismissDialog()
                        }
                    }))
                    return@observe
                }
                if (!it.isAvailablePackage) {
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), DialogCommonData().also { data ->
                        data.title = getString(R.string.common_tips)
                        data.msg = getString(R.string.exchange_error_no_set_meal)
                        data.leftBtnText = getString(R.string.common_cancel)
                        data.rightBtnText = (getString(R.string.setmeal_go_buy_it))
                        // Buying goes ahead only when the user's area has both province and city;
                        // otherwise a second dialog sends the user to set the using place.
                        data.rightClick = View.OnClickListener { _ ->
                            if (TSmartUser.getInstance().tsUser!!.area != null && !TextUtils.isEmpty(TSmartUser.getInstance().tsUser!!.area.province) &&
                                !TextUtils.isEmpty(TSmartUser.getInstance().tsUser!!.area.city)
                            ) {
                                EventBus.getDefault().post(BuySetMealEvent())
                                dialogUtil.dismissDialog()
                            } else {
                                dialogUtil.showDialog(CommonTipDialog(requireContext(), DialogCommonData().also { data2 ->
                                    data2.title = requireContext().getString(R.string.common_tips)
                                    data2.msg = requireContext().getString(R.string.setmeal_setting_using_please_tips)
                                    data2.msgGravity = Gravity.CENTER
                                    data2.leftBtnText = requireContext().getString(R.string.common_cancel)
                                    data2.rightBtnText = requireContext().getString(R.string.go_setting)
                                    data2.rightClick = View.OnClickListener { _ ->
                                        RouterRuler.getInstance().startUsingPlaceActivity(requireContext())
                                        dialogUtil.dismissDialog()
                                    }
                                }))
                            }
                        }
                    }))
                    return@observe
                }
                if (it.isNeedDeposit) {
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), DialogCommonData().also { data ->
                        data.title = getString(R.string.common_tips)
                        data.msg = getString(R.string.exchange_error_no_deposit)
                        data.leftBtnText = getString(R.string.common_cancel)
                        data.rightBtnText = getString(R.string.exchange_go_to_pay)
                        data.rightClick = View.OnClickListener { _ ->
                            RouterRuler.getInstance().startDepositActivity(requireContext())
                            dialogUtil.dismissDialog()
                        }
                    }))
                    return@observe
                }
                // Result arrives in scanLauncher, which parses the cabinet code from the QR text.
                scanLauncher.launch(
                    Intent(
                        requireContext(), ScanActivity::class.java
                    )
                )
            }
        }

        vm.cabinetDetailEntityLiveData.observe(this) {
            // The cabinet is stored even when it has no full battery. The set-meal check runs only
            // when fullNum is above 0; otherwise a dialog with just a confirm button reports that
            // no battery is available.
            if (it != null) {
                cabinetDetailEntity = it
                if (it.fullNum > 0) {
                    vm.checkMySetMeal(it.id)
                } else {
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), DialogCommonData().also { dialog ->
                        dialog.title = getString(R.string.common_tips)
                        dialog.msg = getString(R.string.exchange_error_no_battery)
                        dialog.leftBtnText = getString(R.string.common_confirm)
                        dialog.leftTextColorRes = R.color.color_text_theme
                    }))
                }
            }
        }

        // The message resource is looked up by name from the error code, so code 500505 reads
        // exchange_scan_cabinet_error_500505. Code 500410 gets cancel plus a button to the
        // set-meal screen, 500505 gets only confirm, and every other code gets confirm plus a
        // one-key repair button.
        vm.checkCabinetErrorLiveData.observe(this) {
            val dialogCommonData = DialogCommonData().also { data ->
                val msg = getString(
                    resources.getIdentifier("exchange_scan_cabinet_error_$it", "string", requireContext().packageName)
                )
                data.title = getString(R.string.common_tips)
                data.msg = msg
                if (it == 500410) {
                    data.leftBtnText = getString(R.string.common_cancel)
                    data.rightBtnText = getString(R.string.setmeal_go_check)
                    data.rightClick = View.OnClickListener { _ ->
                        RouterRuler.getInstance().startMySetMealActivity(requireContext())
                        dialogUtil.dismissDialog()
                    }
                } else {
                    data.leftBtnText = getString(R.string.common_confirm)
                    data.leftTextColorRes = R.color.color_text_theme
                    if (it != 500505) {
                        data.rightBtnText = getString(R.string.exchange_one_key_repair)
                        data.rightTextColorRes = R.color.color_text_red
                        data.rightClick = View.OnClickListener { _ ->
                            val entity = RepairOrderDetailEntity()
                            entity.productType = 3
                            entity.faultType = 3006
                            entity.mac = cabinetSn
                            // The description comes from the resource
                            // exchange_process_report_des_<code>; a lookup that returns 0 or -1
                            // leaves the description as an empty string.
                            val describeResId = resources.getIdentifier(
                                "exchange_process_report_des_$it", "string", requireContext().packageName
                            )
                            entity.describe = if (describeResId == -1 || describeResId == 0) "" else getString(describeResId)
                            val bundle = Bundle()
                            bundle.putParcelable("entity", entity)
                            // The dialog is dismissed before the repair screen starts.
                            dialogUtil.dismissDialog()
                            RouterRuler.getInstance().startCreateRepairOrder(requireContext(), bundle)
                        }
                    }
                }
            }
            dialogUtil.showDialog(CommonTipDialog(requireContext(), dialogCommonData))
        }

        vm.checkPackageExpiredLiveData.observe(this) {
            // The banner shows only when at least one entry has packageType 1; otherwise it is
            // hidden.
            if (it != null && it.any { entity -> entity.packageType == 1 }) {
                viewBinding.layoutPackageExpired.visibility = View.VISIBLE
                val expiredData =
                    it.filter { entity -> entity.packageType == 1 }.sortedBy { data -> BaseUtil.dateToTimestamp(data.endTime, "yyyy-MM-dd") }
                        .getOrNull(0)
                // Inside run, endTime and packageName refer to expiredData's properties until the
                // local endTime below shadows the first one.
                expiredData?.run {
                    // Adding 86,400,000 ms (one day) to the parsed date moves the end past the
                    // whole last day. For example, if it is 10:00 on the day before endTime, the
                    // parsed date is 14 h away and the moved end is 38 h away, which becomes 1 day
                    // below.
                    val endTime = BaseUtil.dateToTimestamp(endTime, "yyyy-MM-dd") + 24 * 60 * 60 * 1000
                    val valueAbleTime = endTime - System.currentTimeMillis()
                    // Long division truncates, so any time under 24 h remaining becomes 0 days.
                    val valueAbleDays = valueAbleTime / 24 / 60 / 60 / 1000

                    Log.i("ExpiredLog", "${expiredData.endTime} endTimestamp $endTime valueAbleTime == $valueAbleTime valueAbleDays == $valueAbleDays")

                    // A result of 0 shows the expires-today text; any other value is formatted
                    // into the day-count text.
                    if (valueAbleDays.toInt() == 0) {
                        viewBinding.tvExpiredTips.text = getString(R.string.map_package_today_expired)
                    } else {
                        viewBinding.tvExpiredTips.text = String.format(getString(R.string.map_package_expired_tips), valueAbleDays)
                    }
                    viewBinding.tvPackageName.text = packageName.toString()
                }
            } else {
                viewBinding.layoutPackageExpired.visibility = View.GONE
            }
        }

        vm.availableSetMealLiveData.observe(this) {
            if (it == null) {
                return@observe
            }
            // Set-meal results that arrive without a scanned cabinet are ignored.
            val detailEntity = cabinetDetailEntity ?: return@observe
            // Active normal packages have activeFlag 1 and packageType 1; only the first one in
            // list order drives the branches below.
            val normalPackages = it.filter { entity -> entity.activeFlag == 1 && entity.packageType == 1 }
            if (normalPackages.isEmpty()) {
                // Inactive normal packages, oldest payment first, one per package id
                val enableNormalPackages = ArrayList(
                    it.filter { entity -> entity.activeFlag == 0 && entity.packageType == 1 }
                        .sortedBy { entity -> entity.payTime }.distinctBy { entity -> entity.packageId }
                )
                // With exactly one inactive package, powerNum 1 opens the process step with mode
                // 2; any other powerNum, or a count other than one (zero included), opens the
                // exchange battery screen with the whole list.
                if (enableNormalPackages.size == 1) {
                    val firstNormalPackage = enableNormalPackages[0]
                    val availableNumEntity = enableNormalPackages[0]
                    if (availableNumEntity.powerNum == 1) {
                        RouterRuler.getInstance().startProcessStepActivity(requireContext(), detailEntity, 2, firstNormalPackage.id, availableNumEntity.id, 1)
                    } else {
                        RouterRuler.getInstance().startExchangeBatteryActivity(requireContext(), null, null, detailEntity, enableNormalPackages, false)
                    }
                } else {
                    RouterRuler.getInstance().startExchangeBatteryActivity(requireContext(), null, null, detailEntity, enableNormalPackages, false)
                }
                return@observe
            }
            // The first active normal package decides the rest of the flow.
            val setMealNumEntity = normalPackages[0]
            // A package whose use count has run out (times non-zero, availableTimes 0) looks for
            // packageType 2 packages of the same modelId that still have uses, oldest payment
            // first. For example, times 30 with availableTimes 0 enters here, while times 0 goes
            // to the else branch.
            if (setMealNumEntity.availableTimes == 0 && setMealNumEntity.times != 0) {
                val timesSetMeals = it.filter { entity -> entity.packageType == 2 && entity.modelId == setMealNumEntity.modelId && entity.availableTimes != 0 }
                    .sortedBy { entity -> entity.payTime }
                Log.i("ExchangeLog", "timesSetMeals == $timesSetMeals")
                if (timesSetMeals.isNotEmpty()) {
                    // An active times package is preferred; if none is active, the oldest one by
                    // payment is used.
                    var availableNumEntity = timesSetMeals.firstOrNull { entity -> entity.activeFlag == 1 }
                    if (availableNumEntity == null) {
                        availableNumEntity = timesSetMeals[0]
                    }
                    // powerNum 1 with rentNum 1 opens the process step in mode 1, powerNum 1 with
                    // any other rentNum opens mode 2, and any other powerNum opens the exchange
                    // battery screen with both packages.
                    if (setMealNumEntity.powerNum == 1) {
                        if (setMealNumEntity.rentNum == 1) {
                            RouterRuler.getInstance()
                                .startProcessStepActivity(requireContext(), detailEntity, 1, setMealNumEntity.id, availableNumEntity.id, 1)
                        } else {
                            RouterRuler.getInstance()
                                .startProcessStepActivity(requireContext(), detailEntity, 2, setMealNumEntity.id, availableNumEntity.id, 1)
                        }
                    } else {
                        Log.i("ExchangeLog", "没次数但是有次数套餐而且电池数不止1 $setMealNumEntity")
                        RouterRuler.getInstance()
                            .startExchangeBatteryActivity(
                                requireContext(), setMealNumEntity, availableNumEntity,
                                detailEntity, arrayListOf(setMealNumEntity), false
                            )
                    }
                } else {
                    // With no times package left, the dialog offers a paid single exchange on the
                    // left or buying a new package on the right.
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), DialogCommonData().also { dialog ->
                        dialog.title = getString(R.string.common_tips)
                        dialog.msg = getString(R.string.exchange_no_times)
                        dialog.leftBtnText = getString(R.string.exchange_go_exchange)
                        dialog.leftClick = View.OnClickListener { _ ->
                            RouterRuler.getInstance().startPayToExchangeActivity(requireContext(), setMealNumEntity.id, detailEntity, setMealNumEntity)
                            dialogUtil.dismissDialog()
                        }
                        dialog.rightBtnText = getString(R.string.setmeal_go_buy_it)
                        dialog.rightClick = View.OnClickListener { _ ->
                            dialogUtil.dismissDialog()
                            EventBus.getDefault().post(BuySetMealEvent())
                        }
                    }))
                }
            } else {
                // Here only active type-2 packages of the same model with remaining uses count,
                // sorted by payment time.
                val timesSetMeals = it.filter { entity ->
                    entity.packageType == 2 && entity.modelId == setMealNumEntity.modelId && entity.availableTimes != 0 && entity.activeFlag == 1
                }.sortedBy { entity -> entity.payTime }
                // Without such a package, the same powerNum and rentNum split applies, passing the
                // normal package's id as both ids.
                if (timesSetMeals.isEmpty()) {
                    if (setMealNumEntity.powerNum == 1) {
                        if (setMealNumEntity.rentNum == 1) {
                            RouterRuler.getInstance().startProcessStepActivity(requireContext(), detailEntity, 1, setMealNumEntity.id, setMealNumEntity.id, 1)
                        } else {
                            RouterRuler.getInstance().startProcessStepActivity(requireContext(), detailEntity, 2, setMealNumEntity.id, setMealNumEntity.id, 1)
                        }
                    } else {
                        RouterRuler.getInstance()
                            .startExchangeBatteryActivity(
                                requireContext(), setMealNumEntity, null,
                                detailEntity, arrayListOf(setMealNumEntity), false
                            )
                    }
                } else {
                    // Otherwise the exchange battery screen gets the normal package and the oldest
                    // active times package.
                    RouterRuler.getInstance()
                        .startExchangeBatteryActivity(
                            requireContext(), setMealNumEntity, null,
                            detailEntity, arrayListOf(setMealNumEntity, timesSetMeals[0]), false
                        )
                }
            }
        }
    }

    /**
     * Passes the coordinates straight to vm.getNearByStation; this class calls it with null, null
     * when permission is denied or GPS is off.
     */
    protected fun getStationAndStore(latitude: Double?, longitude: Double?) {
        vm.getNearByStation(latitude, longitude)
    }

    /**
     * Fills the shared info card for a station. businessStatus 1 shows the green in-operation
     * label and any other value shows the maintenance label. The battery grid is shown and the
     * description text is hidden.
     */
    fun onStationClick(entity: StationEntity) {
        viewBinding.locationMessageBg.setBackgroundResource(R.drawable.shape_for_station_bg)
        viewBinding.layoutLocationMessage.visibility = View.VISIBLE
        viewBinding.btnCloseLocationMessage.visibility = View.VISIBLE
        viewBinding.tvShopName.text = entity.stationName
        viewBinding.tvShopAddress.text = entity.address

        if (entity.businessStatus == 1) {
            viewBinding.tvOperationStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.function_green))
            viewBinding.tvOperationStatus.setText(R.string.map_in_operation)
            viewBinding.tvOperationStatus.setBackgroundResource(R.drawable.shape_for_3300cc88_corner_4)
        } else {
            viewBinding.tvOperationStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_hint))
            viewBinding.tvOperationStatus.setText(R.string.map_in_maintenance)
            viewBinding.tvOperationStatus.setBackgroundResource(R.drawable.shape_for_f5f7fc_radius_4)
        }

        // A distance of exactly 0.0 shows only the work time. Otherwise the text is workTime, two
        // spaces, the distance label, a colon and TBomsUtils.formatDistance(distance).
        viewBinding.tvOperationTimeAndDistance.text = if (entity.distance == 0.0) {
            entity.workTime.toString()
        } else {
            entity.workTime + "  " +
                    requireContext().getString(R.string.map_distance) +
                    ":" + TBomsUtils.formatDistance(entity.distance)
        }
        viewBinding.rcvEnable.visibility = View.VISIBLE
        viewBinding.tvDes.visibility = View.GONE

    }

    /**
     * Fills the same card for a store, with the store background. A status other than 1 shows the
     * out-of-operation text, and the description replaces the battery grid.
     */
    fun onStoreClick(entity: StoreEntity) {
        viewBinding.locationMessageBg.setBackgroundResource(R.drawable.shape_for_shop_bg)
        viewBinding.layoutLocationMessage.visibility = View.VISIBLE
        viewBinding.btnCloseLocationMessage.visibility = View.VISIBLE
        viewBinding.tvShopName.text = entity.stationName
        viewBinding.tvShopAddress.text = entity.address

        if (entity.businessStatus == 1) {
            viewBinding.tvOperationStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.function_green))
            viewBinding.tvOperationStatus.setText(R.string.map_in_operation)
            viewBinding.tvOperationStatus.setBackgroundResource(R.drawable.shape_for_3300cc88_corner_4)
        } else {
            viewBinding.tvOperationStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_hint))
            viewBinding.tvOperationStatus.setText(R.string.map_out_operation)
            viewBinding.tvOperationStatus.setBackgroundResource(R.drawable.shape_for_f5f7fc_radius_4)
        }

        viewBinding.tvOperationTimeAndDistance.text = if (entity.distance == 0.0) {
            entity.workTime.toString()
        } else {
            entity.workTime + "  " +
                    requireContext().getString(R.string.map_distance) +
                    ":" + TBomsUtils.formatDistance(entity.distance)
        }
        viewBinding.rcvEnable.visibility = View.GONE
        viewBinding.tvDes.visibility = View.VISIBLE
        viewBinding.tvDes.text = entity.describe

    }

    /**
     * Hides the card and its close button, as the close button's own click branch does.
     */
    protected fun hideStationMessage() {
        viewBinding.layoutLocationMessage.visibility = View.GONE
        viewBinding.btnCloseLocationMessage.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Each resume checks GPS again: with GPS off, the banner is shown and stations load without
     * coordinates. After that, location permission is requested only while needCheckPermission is
     * set. The package-expiry check runs only when the user has a login token.
     */
    override fun onResume() {
        super.onResume()
        if (isGPSOpen()) {
            viewBinding.layoutNoGps.visibility = View.GONE
        } else {
            viewBinding.layoutNoGps.visibility = View.VISIBLE
            getStationAndStore(null, null)
        }
        if (needCheckPermission) {
            requestPermission()
        }
        if (TSmartUser.getInstance().tsUser?.tsToken != null) {
            vm.checkPackageExpired()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
