/*
 * Drives the user's account screen and the cabinet scan flow. onResume paints the cached
 * TSmartUser data at once and asks the view model for fresh data, which comes back through
 * userInfoLiveData into updateUserInfo. Taps on the service grid and the asset tiles open
 * activities or RouterRuler routes. Some of these taps first check login, certification or a paid
 * deposit, and show a CommonTipDialog instead when a check fails. Scanning runs in a fixed order:
 * checkBeforeScan, then its observer opens ScanActivity through scanLauncher, then vm.scanCabinet
 * is called with the parsed cabinet code, and the cabinet detail and error observers choose the
 * dialog that follows.
 */
package com.velrivik.userlib.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseFragment
import com.velrivik.base.ScanActivity
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.TBomsUtils
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.electriccarlib.event.BuySetMealEvent
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.RepairOrderDetailEntity
import com.velrivik.httplib.entity.TSUser
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.MineServiceAdapter
import com.velrivik.userlib.databinding.FragmentMineBinding
import com.velrivik.userlib.entity.OptionEntity
import com.velrivik.userlib.ui.mine.FeedbackActivity
import com.velrivik.userlib.ui.mine.PersonalCenterActivity
import com.velrivik.userlib.ui.mine.UsingPlaceActivity
import com.velrivik.userlib.ui.mine.deposit.BondActivity
import com.velrivik.userlib.ui.mine.deposit.DepositActivity
import com.velrivik.userlib.ui.mine.guidedoc.GuideDocActivity
import com.velrivik.userlib.ui.mine.record.ExchangeBatteryRecordActivity
import com.velrivik.userlib.ui.mine.record.MyBatteryActivity
import com.velrivik.userlib.ui.mine.record.MyOrderActivity
import com.velrivik.userlib.ui.mine.repair.RepairOrderActivity
import com.velrivik.userlib.ui.mine.setting.SettingsActivity
import com.velrivik.userlib.vm.MineFragmentVM
import org.greenrobot.eventbus.EventBus

class MineFragment : BaseFragment<FragmentMineBinding, MineFragmentVM>() {
    /**
     * Code of the most recently scanned cabinet. It stays empty until a QR code parses, and the
     * one-key repair action reads it so the repair order names that cabinet.
     */
    private var cabinetSn = ""

    /**
     * Registered as a property initializer so registration happens before the fragment starts, as
     * the Activity Result API requires. It is launched only from the checkBeforeScan observer once
     * both pre-scan checks pass.
     */
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A cancelled scan, a result with no data, or data without the "QRCodeText" extra all
            // fall through and do nothing.
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.run {
                    this.getStringExtra("QRCodeText")?.let { qrCode ->
                        val cabinetCode = TBomsUtils.getCabinetCodeByQRCode(qrCode)
                        // A null code means the QR text did not match the cabinet format; the
                        // toast is shown and cabinetSn keeps its earlier value.
                        if (cabinetCode == null){
                            playToast(R.string.common_qrcode_format_error)
                            return@registerForActivityResult
                        }
                        // Stored before the request so that, if the cabinet check fails, the
                        // repair order built in the error dialog can reference this cabinet.
                        cabinetSn = cabinetCode
                        // The outcome comes back either through cabinetDetailEntityLiveData or
                        // through checkCabinetErrorLiveData.
                        vm.scanCabinet(cabinetSn)
                    }
                }
            }
        }

    override fun initViewBinding(): FragmentMineBinding =
        FragmentMineBinding.inflate(layoutInflater)

    /**
     * Runs every time the screen becomes visible, so profile, certification or deposit changes
     * made on other screens show on return.
     */
    override fun onResume() {
        super.onResume()
        // Here login is judged by the token held by TSmartCore; a logged-out user sees the login
        // prompt and the account line is hidden.
        if (TSmartCore.instance.tsToken != null) {
            viewBinding.tvAccount.visibility = View.VISIBLE
            //先用之前本地存储的资料
            TSmartUser.instance.tsUser?.run { updateUserInfo(this) }
            // The server answer arrives through userInfoLiveData and repaints the screen over the
            // cached values shown just above.
            vm.getUserInfo()
        } else {
            viewBinding.tvUserName.text = getString(R.string.user_login_or_sign_up)
            viewBinding.tvAccount.visibility = View.GONE
        }
    }

    /**
     * 更新用户信息
     */
    private fun updateUserInfo(userInfo: TSUser) {
        // The name falls back from nickname to telephone to email to an empty string. For example,
        // a blank nickname and a null telephone show the email, or nothing if the email is also
        // null.
        viewBinding.tvUserName.text = if (userInfo.nickName.isNullOrBlank()) {
            if (userInfo.telephone.isNullOrBlank())
                userInfo.email ?: ""
            else
                userInfo.telephone ?: ""
        } else {
            userInfo.nickName
        }
        // The account line prefers the telephone over the email, whatever the nickname is.
        viewBinding.tvAccount.text = if (userInfo.telephone.isNullOrBlank())
            userInfo.email ?: ""
        else
            userInfo.telephone ?: ""
        // Glide ties the request to this fragment's lifecycle. It shows the default head image
        // while loading and again when the logo is missing or fails to load, and crops the result
        // to a circle.
        Glide.with(this)
            .load(userInfo.logo)
            .apply(RequestOptions.errorOf(R.drawable.mine_head_image))
            .apply(RequestOptions.placeholderOf(R.drawable.mine_head_image))
            .apply(RequestOptions.circleCropTransform())
            .into(viewBinding.ivUserIcon)
        viewBinding.layoutMyAssest.mySetMeal.setValue(userInfo.packageNum.toString())
        viewBinding.layoutMyAssest.myBattery.setValue(userInfo.powerNum.toString())

        // Only certification == 1 counts as certified; every other value gets the red
        // not-certified text, background and icon.
        if (userInfo.certification == 1) {//已认证
            viewBinding.tvCertifiedFlag.setText(R.string.mine_certified)
            viewBinding.tvCertifiedFlag.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.function_green
                )
            )
            viewBinding.tvCertifiedFlag.setBackgroundResource(R.drawable.shape_for_3300cc88_corner_4)
            val drawable = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.authentication_success_icon
            )!!
            // The icon goes in the left compound slot at its own intrinsic size; the other three
            // slots are cleared.
            viewBinding.tvCertifiedFlag.setCompoundDrawablesWithIntrinsicBounds(
                drawable,
                null,
                null,
                null
            )
        } else {
            viewBinding.tvCertifiedFlag.setText(R.string.mine_not_certified)
            viewBinding.tvCertifiedFlag.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.function_red
                )
            )
            viewBinding.tvCertifiedFlag.setBackgroundResource(R.drawable.shape_for_33ff4d4d_radius_4)
            val drawable = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.authentication_not_icon
            )!!
            viewBinding.tvCertifiedFlag.setCompoundDrawablesWithIntrinsicBounds(
                drawable,
                null,
                null,
                null
            )
        }

        // These visibilities are forced on every update, just as in initUi, so the deposit tile
        // shows and the bond tile stays hidden.
        viewBinding.layoutMyAssest.deposit.visibility = View.VISIBLE
        viewBinding.layoutMyAssest.bond.visibility = View.GONE
        // payDeposit == 1 shows the paid label and any other value the unpaid one; the unit is
        // cleared either way so no suffix follows the status word.
        if (userInfo.payDeposit == 1) {
            viewBinding.layoutMyAssest.deposit.setValue(getString(R.string.mine_deposit_payed))
            viewBinding.layoutMyAssest.deposit.setUnit("")
        } else {
            viewBinding.layoutMyAssest.deposit.setValue(getString(R.string.mine_deposit_not_pay))
            viewBinding.layoutMyAssest.deposit.setUnit("")
        }
    }

    override fun initUi() {
        // The eight grid entries are fixed here; each entry's string resource id also serves as
        // the key for its click routing below.
        val serviceList = mutableListOf(
            OptionEntity(R.string.user_user_order, R.drawable.mine_more_order_icon),
            OptionEntity(R.string.mine_place_of_use, R.drawable.mine_more_address_icon),
            OptionEntity(R.string.mine_exchange_battery_record, R.drawable.mine_more_charge_icon),
            OptionEntity(R.string.mine_setting, R.drawable.mine_more_setting_icon),
            OptionEntity(R.string.user_user_guide, R.drawable.mine_more_guide_icon),
            OptionEntity(R.string.user_common_problem, R.drawable.mine_more_question_icon),
            OptionEntity(R.string.mine_feedback, R.drawable.mine_more_feedback_icon),
            OptionEntity(R.string.mine_repair_order, R.drawable.mine_more_report_icon)
        )
        val mineServiceAdapter = MineServiceAdapter(requireContext(), serviceList)
        viewBinding.layoutMoreService.rcvMoreService.adapter = mineServiceAdapter
        // With four columns the eight entries fill exactly two rows. Nested scrolling is turned
        // off so the grid scrolls with the outer page instead of on its own.
        viewBinding.layoutMoreService.rcvMoreService.layoutManager = GridLayoutManager(requireContext(), 4)
        viewBinding.layoutMoreService.rcvMoreService.isNestedScrollingEnabled = false
        // Routing keys on the tapped entry's nameRes, not its position, so reordering serviceList
        // does not change where a tap leads.
        mineServiceAdapter.setOnRvItemClickListener { v, pos ->
            val item = mineServiceAdapter.getItem(pos)
            // A null item gives a null key, which matches no branch, so the tap is ignored.
            when (item?.nameRes) {
                R.string.user_user_order -> startActivity(Intent(requireContext(), MyOrderActivity::class.java))
                R.string.mine_place_of_use -> startActivity(Intent(requireContext(), UsingPlaceActivity::class.java))
                R.string.mine_buy_set_meal -> {
                    if (TSmartUser.instance.tsUser!!.area == null ||
                        TextUtils.isEmpty(TSmartUser.instance.tsUser!!.area!!.province) ||
                        TextUtils.isEmpty(TSmartUser.instance.tsUser!!.area!!.city)
                    ) {
                        val tipData = DialogCommonData().apply {
                            title = requireContext().getString(R.string.common_tips)
                            msg =
                                requireContext().getString(R.string.setmeal_setting_using_please_tips)
                            msgGravity = Gravity.CENTER
                            leftBtnText = requireContext().getString(R.string.common_cancel)
                            rightBtnText = requireContext().getString(R.string.go_setting)
                            rightClick = View.OnClickListener { _ ->
                                RouterRuler.instance.startUsingPlaceActivity(requireContext())
                                dialogUtil.dismissDialog()
                            }
                        }
                        dialogUtil.showDialog(CommonTipDialog(requireContext(), tipData))
                        return@setOnRvItemClickListener
                    }
                    EventBus.getDefault().post(BuySetMealEvent())
                }
                R.string.mine_exchange_battery_record -> startActivity(Intent(requireContext(), ExchangeBatteryRecordActivity::class.java))
                R.string.mine_setting -> startActivity(Intent(requireContext(), SettingsActivity::class.java))
                R.string.user_user_guide -> startActivity(Intent(requireContext(), GuideDocActivity::class.java))
                R.string.mine_feedback -> startActivity(Intent(requireContext(), FeedbackActivity::class.java))
                R.string.mine_repair_order -> startActivity(Intent(requireContext(), RepairOrderActivity::class.java))
                // Common problems opens the same GuideDocActivity as the user guide entry.
                R.string.user_common_problem -> {
                    startActivity(Intent(requireContext(), GuideDocActivity::class.java))
                }
            }
        }

        //我的车辆
        viewBinding.layoutMyCar.root.visibility = View.GONE
        //扫码
        viewBinding.btnScan.visibility = View.GONE

        // Same visibility as updateUserInfo sets, so the tiles look right before any user data has
        // loaded.
        viewBinding.layoutMyAssest.deposit.visibility = View.VISIBLE
        viewBinding.layoutMyAssest.bond.visibility = View.GONE
    }

    override fun initListener() {
        // Each view passes this fragment as its click listener, so every tap below arrives in
        // onClickView keyed by view id.
        viewBinding.layoutPersonalMessage.setOnClickListener(this)//个人资料
        viewBinding.layoutMyAssest.mySetMeal.setOnClickListener(this)//我的套餐
        viewBinding.layoutMyCar.root.setOnClickListener(this)//我的车辆
        viewBinding.layoutMyCar.btnAddCar.setOnClickListener(this)//添加车辆
        viewBinding.btnScan.setOnClickListener(this)//扫码
        viewBinding.layoutMyAssest.deposit.setOnClickListener(this)//押金
        viewBinding.layoutMyAssest.bond.setOnClickListener(this)//保证金
        viewBinding.tvCertifiedFlag.setOnClickListener(this)//认证
        viewBinding.layoutMyAssest.myBattery.setOnClickListener(this)//电池
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.layout_my_car -> RouterRuler.instance.startMyCarActivity(requireContext())
            R.id.layout_personal_message -> startActivity(
                Intent(requireContext(), PersonalCenterActivity::class.java)
            )
            R.id.my_set_meal -> RouterRuler.instance.startMySetMealActivity(requireContext())
            R.id.btn_add_car -> RouterRuler.instance.startAddCarActivity(requireContext())
            // For scanning, login means a cached user that has a token. Without one, the login
            // screen opens and the toast explains why.
            R.id.btn_scan -> {
                val user = TSmartUser.instance.tsUser
                if (user == null || user.tsToken == null) {
                    RouterRuler.instance.startLoginActivity(requireContext())
                    playToast(R.string.home_no_login_tips)
                } else {
                    // No scanner opens yet; the result of this check is handled by the
                    // checkBeforeScanLiveData observer.
                    vm.checkBeforeScan()
                }
            }
            // The deposit screen needs certification == 1 on the cached user. Otherwise, including
            // when there is no cached user, a dialog offers certification; its right button routes
            // there and then dismisses the dialog.
            R.id.deposit -> {
                val user = TSmartUser.instance.tsUser
                if (user != null && user.certification == 1) {
                    startActivity(Intent(requireContext(), DepositActivity::class.java))
                } else {
                    val tipData = DialogCommonData().apply {
                        title = getString(R.string.common_tips)
                        msg = getString(R.string.user_need_certification_tips)
                        leftBtnText = getString(R.string.cancel)
                        rightBtnText = getString(R.string.user_go_certification)
                        rightClick = View.OnClickListener { _ ->
                            RouterRuler.instance.startCertifiedActivity(requireContext())
                            dialogUtil.dismissDialog()
                        }
                    }
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), tipData))
                }
            }
            // The bond screen needs two checks in order, certification first and then a paid
            // deposit. An uncertified user gets the certification dialog even if the deposit is
            // paid.
            R.id.bond -> {
                val user = TSmartUser.instance.tsUser
                if (user != null && user.certification == 1) {
                    if (TSmartUser.instance.tsUser?.payDeposit == 1) {
                        startActivity(Intent(requireContext(), BondActivity::class.java))
                    } else {
                        playToast(R.string.deposit_bond_not_pay_yet)
                    }
                } else {
                    val tipData = DialogCommonData().apply {
                        title = getString(R.string.common_tips)
                        msg = getString(R.string.user_need_certification_tips)
                        leftBtnText = getString(R.string.cancel)
                        rightBtnText = getString(R.string.user_go_certification)
                        rightClick = View.OnClickListener { _ ->
                            RouterRuler.instance.startCertifiedActivity(requireContext())
                            dialogUtil.dismissDialog()
                        }
                    }
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), tipData))
                }
            }
            R.id.my_battery -> startActivity(Intent(requireContext(), MyBatteryActivity::class.java))
        }
    }

    override fun initData() {
    }

    override fun initLiveData() {
        // A non-null car shows its name and model and hides the add button; null shows the add
        // button instead.
        vm.myCarLiveData.observe(this){
            if (it != null){
                viewBinding.layoutMyCar.carMessageGroup.visibility = View.VISIBLE
                viewBinding.layoutMyCar.btnAddCar.visibility = View.GONE

                viewBinding.layoutMyCar.tvCarName.text = it.name
                viewBinding.layoutMyCar.tvModel.text = it.model
            }else {
                viewBinding.layoutMyCar.carMessageGroup.visibility = View.GONE
                viewBinding.layoutMyCar.btnAddCar.visibility = View.VISIBLE
            }
        }

        // Every non-null user emitted by the view model is painted through the same updateUserInfo
        // used for the cached data.
        vm.userInfoLiveData.observe(this){
            it?.run { updateUserInfo(it) }
        }

        // The checks take precedence in order. A missing usable package wins, then a pending
        // return, and only when both pass does the scanner open. For example, isAvailablePackage
        // false with isNeedReturn true shows only the package dialog.
        vm.checkBeforeScanLiveData.observe(this){
            if (it != null){
                if (!it.isAvailablePackage){//套餐不可用
                    val tipData = DialogCommonData().apply {
                        title = getString(R.string.common_tips)
                        msg = getString(R.string.exchange_error_no_set_meal)
                        leftBtnText = getString(R.string.common_cancel)
                        rightBtnText = getString(R.string.setmeal_go_buy_it)
                        // Buying needs the cached user's area to have both a province and a city.
                        // If either is missing, a second dialog routes to the using-place screen;
                        // otherwise BuySetMealEvent is posted for whichever EventBus subscriber
                        // handles buying.
                        rightClick = View.OnClickListener { _ ->
                            if (TSmartUser.instance.tsUser!!.area == null ||
                                TextUtils.isEmpty(TSmartUser.instance.tsUser!!.area!!.province) ||
                                TextUtils.isEmpty(TSmartUser.instance.tsUser!!.area!!.city)
                            ) {
                                val tipData1 = DialogCommonData().apply {
                                    title = requireContext().getString(R.string.common_tips)
                                    msg = requireContext().getString(R.string.setmeal_setting_using_please_tips)
                                    msgGravity = Gravity.CENTER
                                    leftBtnText = requireContext().getString(R.string.common_cancel)
                                    rightBtnText = requireContext().getString(R.string.go_setting)
                                    rightClick = View.OnClickListener { _ ->
                                        RouterRuler.instance.startUsingPlaceActivity(requireContext())
                                        dialogUtil.dismissDialog()
                                    }
                                }
                                dialogUtil.showDialog(CommonTipDialog(requireContext(), tipData1))
                            }else {
                                EventBus.getDefault().post(BuySetMealEvent())
                            }
                        }
                    }
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), tipData))
                }else if (it.isNeedReturn){
                    val tipData = DialogCommonData().apply {
                        title = getString(R.string.common_tips)
                        msg = getString(R.string.exchange_error_need_return)
                        leftBtnText = getString(R.string.common_cancel)
                        rightBtnText = getString(R.string.exchange_go_return)
                        // The return action opens the set-meal screen.
                        rightClick = View.OnClickListener { _ ->
                            RouterRuler.instance.startMySetMealActivity(requireContext())
                        }
                    }
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), tipData))
                }else {
                    // 跳转到扫描二维码页面
                    scanLauncher.launch(Intent(requireContext(), ScanActivity::class.java))
                }
            }
        }

        vm.cabinetDetailEntityLiveData.observe(this){
            if (it != null){
                if (it.fullNum > 0){
                    val bundle1 = Bundle()
                    bundle1.putParcelable("CabinetDetail", it)
                }else {//没有满电仓位可用
                    // When fullNum is zero or less, no full battery slot is free, and a notice
                    // with a single themed confirm button is shown.
                    val tipData = DialogCommonData().apply {
                        title = getString(R.string.common_tips)
                        msg = getString(R.string.exchange_error_no_battery)
                        leftBtnText = getString(R.string.common_confirm)
                        leftTextColorRes = R.color.color_text_theme
                    }
                    dialogUtil.showDialog(CommonTipDialog(requireContext(), tipData))
                }
            }
        }

        vm.checkCabinetErrorLiveData.observe(this){ errorCode ->
            val tipData = DialogCommonData().apply {
                // getIdentifier returns 0 when no resource matches. For example, error 500410
                // looks up exchange_scan_cabinet_error_500410, and if that string does not exist
                // the generic unknown-error text is used instead.
                val msgRes = resources.getIdentifier(
                    "exchange_scan_cabinet_error_$errorCode",
                    "string",
                    requireContext().packageName
                )
                msg = if (msgRes != -1 && msgRes != 0) {
                    getString(msgRes)
                } else {
                    getString(R.string.exchange_unknown_error)
                }
                title = getString(R.string.common_tips)
                // The buttons depend on the code. 500410 offers the set-meal screen, 500505 has
                // only a confirm button, and every other code adds a red one-key repair button.
                when(errorCode){
                    500410 -> {//没有可用的套餐
                        leftBtnText = getString(R.string.common_cancel)
                        rightBtnText = getString(R.string.setmeal_go_check)
                        rightClick = View.OnClickListener { _ ->
                            RouterRuler.instance.startMySetMealActivity(requireContext())
                        }
                    }
                    500505 -> {
                        leftBtnText = getString(R.string.common_confirm)
                        leftTextColorRes = R.color.color_text_theme
                    }
                    else -> {//一键报修
                        leftBtnText = getString(R.string.common_confirm)
                        leftTextColorRes = R.color.color_text_theme
                        rightBtnText = getString(R.string.exchange_one_key_repair)
                        rightTextColorRes = R.color.color_text_red
                        rightClick = View.OnClickListener { _ ->
                            val entity = RepairOrderDetailEntity()
                            entity.productType = 3
                            entity.faultType = 3006
                            entity.mac = cabinetSn
                            // The description is looked up per error code in the same way as the
                            // message, and is left empty when no description string exists for
                            // that code.
                            val reportResId = resources.getIdentifier(
                                "exchange_process_report_des_$errorCode",
                                "string",
                                requireContext().packageName
                            )
                            val reportText = if (reportResId != -1 && reportResId != 0) {
                                getString(reportResId)
                            } else {
                                ""
                            }
                            entity.describe = reportText
                            val bundle = Bundle()
                            // The entity is handed to the create-repair-order route under the
                            // "entity" key.
                            bundle.putParcelable("entity", entity)
                            RouterRuler.instance.startCreateRepairOrder(requireContext(), bundle)
                        }
                    }
                }
            }
            // A dialog is shown for every error code, including codes without a message string of
            // their own.
            dialogUtil.showDialog(CommonTipDialog(requireContext(), tipData))
        }
    }
}
