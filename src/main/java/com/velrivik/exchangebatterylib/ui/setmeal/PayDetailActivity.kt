/*
 * Shows an order's name and amount and lets the user pay for it with WeChat or Alipay. initUi
 * reads the intent extras and, for set-meal (type 1) or deposit (type 2) purchases, asks the view
 * model to create the order. The LiveData observers in initLiveData store that order and replace
 * the shown amount with its price. The pay button takes the order id for the current type and
 * requests payment parameters, and further observers turn those into a WeChat SDK request or a
 * background Alipay task. A new intent, or an Alipay result of 9000, opens WXPayEntryActivity with
 * the amount and closes this screen with RESULT_OK.
 */
package com.velrivik.exchangebatterylib.ui.setmeal

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.BaseUtil
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.adapter.PayWayAdapter
import com.velrivik.exchangebatterylib.databinding.ActivityPayDetailBinding
import com.velrivik.exchangebatterylib.entity.OrderEntity
import com.velrivik.exchangebatterylib.entity.PayWayEntity
import com.velrivik.exchangebatterylib.utils.WXPayUtils
import com.velrivik.exchangebatterylib.vm.setmeal.PayDetailVM
import com.velrivik.httplib.TSmartEnvironment
import com.velrivik.httplib.entity.CreateOrderEntity
import com.velrivik.httplib.entity.DepositOrderEntity
import com.velrivik.httplib.entity.PayToExchangeOrderEntity
import com.velrivik.tsmart.wxapi.WXPayEntryActivity
import org.json.JSONObject

/**
 * 支付页面
 */
class PayDetailActivity : BaseActivity<ActivityPayDetailBinding, PayDetailVM>(), IWXAPIEventHandler {
    /**
     * Filled by orderLiveData for type 1. The WeChat observer reads it with !!, so for type 1 the
     * order must arrive before any payment parameters.
     */
    private var setMealOrderEntity: CreateOrderEntity? = null
    private lateinit var payWayAdapter: PayWayAdapter
    /**
     * Filled by depositOrderLiveData for type 2, and read with !! when WeChat parameters arrive
     * for that type.
     */
    private var depositOrderEntity: DepositOrderEntity? = null
    /**
     * Only ever set from the "PayToExchangeOrderEntity" parcelable extra; no server call in this
     * class creates it.
     */
    private var payToExchangeOrderEntity: PayToExchangeOrderEntity? = null
    /**
     * Starts with a single WeChat entry; initUi replaces the list before the adapter is built.
     */
    private var payWays: List<PayWayEntity> = listOf(
        PayWayEntity(
            R.drawable.pay_wchet_icon,
            R.string.setmeal_wx_pay,
            R.string.setmeal_wx_pay_hint,
            R.string.setmeal_recommend
        )
    )
    /**
     * Raw "id" extra. It is passed to createOrder, copied into the created order's setMealId, and
     * used directly as the order id for types other than 1 to 3.
     */
    private var id_2: String = ""
    /**
     * Stays -1 if the extra is missing, until a created order's price overwrites it. This value is
     * what WXPayEntryActivity receives.
     */
    private var amount: Int = -1
    /**
     * Picks the order source: 1 is a set-meal order, 2 a deposit order, 3 the parcelable extra,
     * and anything else the raw id. Defaults to 1.
     */
    private var type: Int = 1
    override fun initViewBinding(): ActivityPayDetailBinding {
        return ActivityPayDetailBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        // Sets up WXPayUtils.wxApi, which the WeChat parameter observer later uses to send the pay
        // request.
        WXPayUtils.init(this)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Any intent re-delivered to this instance counts as a finished payment. The data URI is only
     * logged and never checked before moving on to the result screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.i("PayLog", "data == ${intent.data}")
        val intent = Intent(this@PayDetailActivity, WXPayEntryActivity::class.java)
        intent.putExtra("amount",amount)
        startActivity(intent)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initUi() {
        showTitle(getString(R.string.setmeal_pay_detail))
        val name = intent.getStringExtra("name") ?: ""
        id_2 = intent.getStringExtra("id") ?: ""
        type = intent.getIntExtra("type", 1)
        // Shown right away, then replaced for types 1 and 2 by the price of the order the server
        // returns.
        amount = intent.getIntExtra("amount", -1)
        payToExchangeOrderEntity = this.intent.getParcelableExtra("PayToExchangeOrderEntity")
        viewBinding.itemOrderName.setRightText(name)
        viewBinding.itemOrderAmont.setRightText("¥${BaseUtil.amountFormat(this, amount)}")
        // Both entries share the WeChat hint and recommend strings. onClickView dispatches only on
        // nameRes, so the hint does not affect which payment runs.
        payWays = listOf(
            PayWayEntity(
                R.drawable.pay_wchet_icon,
                R.string.setmeal_wx_pay,
                R.string.setmeal_wx_pay_hint,
                R.string.setmeal_recommend
            ),
            PayWayEntity(
                R.drawable.pay_ali_icon,
                R.string.setmeal_ali_pay,
                R.string.setmeal_wx_pay_hint,
                R.string.setmeal_recommend
            ),
        )
        payWayAdapter = PayWayAdapter(this, payWays)
        viewBinding.rcvPayWay.adapter = payWayAdapter
        viewBinding.rcvPayWay.layoutManager = LinearLayoutManager(this)
        // The activity is the click listener, so taps arrive in onClickView.
        viewBinding.btnPay.setOnClickListener(this)
        // Only types 1 and 2 create an order here. Type 3 relies on the extra, and other types
        // rely on id_2.
        if (type == 1) {
            vm.createOrder(id_2)
        } else if (type == 2) {
            vm.createDepositOrder()
        }
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_pay -> {
                // If the order has not arrived yet, the id falls back to an empty string. For
                // example, type 2 before depositOrderLiveData fires sends "" to the view model.
                val orderId = when (type) {
                    1 -> {
                        setMealOrderEntity?.id ?: ""
                    }

                    2 -> {
                        depositOrderEntity?.id ?: ""
                    }

                    3 -> {
                        payToExchangeOrderEntity?.id ?: ""
                    }

                    else -> {
                        id_2
                    }
                }
                // Entries whose name matches none of these branches do nothing.
                when (payWayAdapter.getSelected().nameRes) {
                    R.string.setmeal_wx_pay -> {
                        // Checked before asking for parameters, so no server call is made when the
                        // WeChat client is absent.
                        if (!isWeChatInstalled(this)) {
                            playToast(R.string.setmeal_install_wx)
                            return
                        }
                        vm.getWxPayParam(orderId, type)
                    }

                    R.string.setmeal_ali_pay -> {
                        vm.getAliPayParam(orderId, type)
                    }

                    R.string.setmeal_xendit_pay -> {
                        vm.getXenditPayParam(orderId)
                    }
                }
            }
        }
    }

    override fun initLiveData() {
        vm.orderLiveData.observe(this) {
            if (it != null) {
                setMealOrderEntity = it
                // Overwrites the server value with the id from the intent; this is what the first
                // extData field carries for type 1.
                setMealOrderEntity?.setMealId = id_2
                amount = it.price
                viewBinding.itemOrderAmont.setRightText("¥${BaseUtil.amountFormat(this, it.price)}")
            }
        }
        vm.payParamLiveData.observe(this) { param ->
            if (param != null) {
                val request = PayReq().apply {
                    appId = TSmartEnvironment.getInstance().weChatAppId
                    partnerId = param.mchId
                    prepayId = param.prepayId
                    packageValue = "Sign=WXPay"
                    nonceStr = param.nonceStr
                    timeStamp = param.timeStr
                    sign = param.paySign
                }
                // Builds an order summary that is serialized into the request's extData. Its first
                // field is the set-meal id for type 1, and the order id for types 2 and 3.
                val extData = when (type) {
                    1 -> OrderEntity(
                        setMealOrderEntity!!.setMealId,
                        type,
                        setMealOrderEntity!!.packageName,
                        setMealOrderEntity!!.price,
                        setMealOrderEntity!!.createTime
                    )

                    2 -> OrderEntity(
                        depositOrderEntity!!.id,
                        type,
                        getString(R.string.mine_deposit),
                        depositOrderEntity!!.price,
                        depositOrderEntity!!.createTime
                    )

                    3 -> OrderEntity(
                        payToExchangeOrderEntity!!.id,
                        type,
                        getString(R.string.mine_order_type_2),
                        payToExchangeOrderEntity!!.price,
                        payToExchangeOrderEntity!!.createTime
                    )

                    else -> OrderEntity(
                        setMealOrderEntity!!.id,
                        type,
                        setMealOrderEntity!!.packageName,
                        setMealOrderEntity!!.price,
                        setMealOrderEntity!!.createTime
                    )
                }
                request.extData = Gson().toJson(
                    extData
                )
                // wxApi is nullable. If WXPayUtils.init has not set it, the request is silently
                // not sent.
                WXPayUtils.wxApi?.sendReq(request)
            }
        }
        vm.aliPayParamLiveData.observe(this) { param ->
            if (param != null) {
                // JSONObject throws if param is not valid JSON. optString yields "" when the
                // orderStr key is absent.
                val orderStr = JSONObject(param).optString("orderStr")
                Log.i("AliPayLog", "orderStr == $orderStr")
                // Alipay payV2 blocks, so it runs off the main thread
                val aliPayRunnable = Runnable {
                    val alipay = PayTask(this@PayDetailActivity)
                    // payV2 blocks until the user finishes, with true asking the SDK to show its
                    // loading UI. The result map is posted back to the main thread through
                    // aliHandler.
                    val result = alipay.payV2(orderStr, true)
                    val msg = Message()
                    msg.what = SDK_PAY_FLAG
                    msg.obj = result
                    aliHandler.sendMessage(msg)
                }
                val aliPayThread = Thread(aliPayRunnable)
                aliPayThread.start()
            }
        }
        vm.xenditPayParam.observe(this) { param ->
            if (param != null) {
                // Hands the returned string as a URI to whichever app handles VIEW for it.
                Intent("android.intent.action.VIEW").apply {
                    data = Uri.parse(param)
                    startActivity(this)
                }
            }
        }
        vm.depositOrderLiveData.observe(this) {
            if (it != null) {
                this.depositOrderEntity = it
                this.amount = it.price
                viewBinding.itemOrderAmont.setRightText("¥${BaseUtil.amountFormat(this, it.price)}")
            }
        }
    }

    /**
     * Tags Alipay results so aliHandler can recognise them among other messages.
     */
    private val SDK_PAY_FLAG: Int = 1000
    /**
     * Bound to the main looper so the result can start activities and finish this screen from the
     * UI thread.
     */
    private val aliHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult = msg.obj as Map<String, Any?>
                    Log.i("AliPayLog","payResult == $payResult")
                    val resultStatus = payResult["resultStatus"]
                    Log.i("AliPayLog","resultStatus == $resultStatus")
                    // Only a resultStatus of 9000 leads on to the result screen; any other value
                    // leaves the user here.
                    if (resultStatus.toString().toInt() == 9000) {
                        Log.i("AliPayLog","支付成功")
                        val intent = Intent(this@PayDetailActivity, WXPayEntryActivity::class.java)
                        intent.putExtra("amount",amount)
                        startActivity(intent)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * 判断微信是否安装
     * @param context
     * @return true 已安装
     */
    fun isWeChatInstalled(context: Context): Boolean {
        // The lookup is by package name. A NameNotFoundException is the only signal treated as
        // "not installed".
        val packageManager: PackageManager = context.packageManager
        try {
            // 获取微信客户端包名判断是否安装
            packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    override fun onReq(req: BaseReq?) {
    }

    /**
     * Only logs the error code of WeChat pay responses; it does not change screens or set a
     * result.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.i("PayLog", "onPayFinish,errCode=" + resp.errCode)
        }
    }
}
