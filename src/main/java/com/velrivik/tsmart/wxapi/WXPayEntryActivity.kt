/*
 * Shows the result of a WeChat open SDK payment, then routes the user on. initUi styles the title
 * bar, passes the launching intent to WXPayUtils.wxApi and shows an optional "amount" extra. The
 * SDK calls back into onResp, which stores the error code, parses the order from extData and fills
 * the amount, name, time and result views. onBackPressed, also reached from the finish button,
 * uses that stored code and order type to close the payment screens and open a follow-up page.
 */
package com.velrivik.tsmart.wxapi

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.BaseUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.databinding.ActivityPayResultBinding
import com.velrivik.exchangebatterylib.entity.OrderEntity
import com.velrivik.exchangebatterylib.ui.setmeal.MySetMealActivity
import com.velrivik.exchangebatterylib.ui.setmeal.PayDetailActivity
import com.velrivik.exchangebatterylib.ui.setmeal.SetMealDetailsActivity
import com.velrivik.exchangebatterylib.utils.WXPayUtils
import com.velrivik.exchangebatterylib.vm.setmeal.PayDetailVM

class WXPayEntryActivity : BaseActivity<ActivityPayResultBinding, PayDetailVM>(), IWXAPIEventHandler {
    private val TAG = "PayLog"
    /**
     * Starts at 0, the value the success branch of onBackPressed tests, so back navigation counts
     * as a success until onResp stores another code.
     */
    private var errorCode: Int = 0
    /**
     * Stays null until a pay response carries parseable extData; a null order makes onBackPressed
     * see a null type.
     */
    private var orderEntity: OrderEntity? = null

    override fun initLiveData() {
    }

    override fun initUi() {
        Log.i(TAG,"getCurrentProcessName(this) == ${getCurrentProcessName(this@WXPayEntryActivity)}")
        layoutTitle?.setBackgroundResource(R.color.color_pay_blue)
        layoutStatusBar?.setBackgroundResource(R.color.color_pay_blue)
        setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        showTitle(getString(R.string.setmeal_payment_details))
        showLeft(R.drawable.login_back_icon_white)
        viewBinding.btnFinish.setOnClickListener(this)
        try {
            val intent1 = intent
            // handleIntent dispatches the request or response carried by the intent to onReq or
            // onResp on this activity. A null wxApi skips it, and any exception is only printed.
            WXPayUtils.wxApi?.handleIntent(intent1, this@WXPayEntryActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // -1 marks a missing extra, which leaves tvAmount as it was; a later pay response with an
        // order overwrites this text with the order price.
        val intExtra = intent.getIntExtra("amount", -1)
        if (intExtra != -1) {
            viewBinding.tvAmount.text = BaseUtil.amountFormat(this, intExtra).toString()
        }
        Log.i(TAG,"ProcessName == ${getProcessName(this@WXPayEntryActivity)}")
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_finish -> onBackPressed()
        }
    }

    /**
     * Matches this process's pid against runningAppProcesses and returns that entry's name, or
     * null if none matches; only logged.
     */
    fun getCurrentProcessName(context: Context): String? {
        val activityManager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid: Int = Process.myPid()
        for (process in activityManager.runningAppProcesses) {
            if (process.pid == pid) {
                return process.processName
            }
        }
        return null
    }

    /**
     * An intent delivered to this existing instance is handed to the SDK the same way, so onResp
     * still runs.
     */
    override fun onNewIntent(intent1: Intent) {
        super.onNewIntent(intent1)
        WXPayUtils.wxApi?.handleIntent(intent1, this@WXPayEntryActivity)
    }

    override fun onReq(req: BaseReq) {

    }

    /**
     * Only pay-command responses are handled; a null response or any other type changes nothing.
     */
    override fun onResp(resp: BaseResp?) {
        Log.d(TAG, "onResp ${resp}")
        resp?.let {
            if (it.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                val payResp = resp as PayResp
                errorCode = payResp.errCode
                val gson = Gson()
                val type = object : TypeToken<OrderEntity>() {}.type
                // extData carries the order as JSON. Gson returns null for a null string, which
                // skips the view updates below.
                orderEntity = gson.fromJson(payResp.extData, type)
                orderEntity?.let {
                    viewBinding.tvAmount.text = "${BaseUtil.amountFormat(this, it.price)}"
                    viewBinding.itemName.setRightText(it.name)
                    viewBinding.itemPayTime.setRightText(it.createTime)
                }
                // -2 finishes directly and skips the routing in onBackPressed. Any other unlisted
                // code only keeps the order details filled above.
                when (payResp.errCode) {
                    0 -> {
                        viewBinding.ivResult.setImageResource(R.drawable.payment_success_icon)
                        viewBinding.tvResult.setText(R.string.setmeal_pay_success)
                    }
                    -1 -> {
                        viewBinding.ivResult.setImageResource(R.drawable.payment_fail_icon)
                        viewBinding.tvResult.setText(R.string.setmeal_pay_fail)
                    }
                    -2 -> {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Like getCurrentProcessName, but it returns null on a missing manager or process list and
     * skips entries with an empty name.
     */
    private fun getProcessName(context: Context): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        if (manager != null) {
            val processInfoList = manager.runningAppProcesses

            if (processInfoList != null) {
                for (processInfo in processInfoList) {
                    if (processInfo.pid == Process.myPid() && !TextUtils.isEmpty(processInfo.processName)) {
                        return processInfo.processName
                    }
                }
            }
        }

        return null
    }

    override fun initViewBinding(): ActivityPayResultBinding = ActivityPayResultBinding.inflate(layoutInflater)
    /**
     * Both branches close PayDetailActivity and SetMealDetailsActivity. The follow-up screen
     * depends on errorCode and the order type, and finish() replaces the super call.
     */
    override fun onBackPressed() {
        if (errorCode == 0) {
            com.velrivik.base.utils.ActivityManager.getManager().CloseActivity(PayDetailActivity::class.java)
            com.velrivik.base.utils.ActivityManager.getManager().CloseActivity(SetMealDetailsActivity::class.java)
            // Type 2 goes to the deposit page and 3 to the order list; 1, any other type and a
            // null order open MySetMealActivity.
            when (orderEntity?.type) {
                1 -> {
                    startActivity(Intent(this, MySetMealActivity::class.java))
                }
                2 -> {
                    RouterRuler.instance.startDepositActivity(this@WXPayEntryActivity)
                }
                3 -> {
                    RouterRuler.instance.startMyOrderActivity(this@WXPayEntryActivity)
                }
                else -> {
                    startActivity(Intent(this, MySetMealActivity::class.java))
                }
            }
        } else {
            com.velrivik.base.utils.ActivityManager.getManager().CloseActivity(PayDetailActivity::class.java)
            com.velrivik.base.utils.ActivityManager.getManager().CloseActivity(SetMealDetailsActivity::class.java)
            // On any non-zero code, only type 1 reopens package details, passing the package id or
            // an empty string when there is none. Other types just close.
            when (orderEntity?.type) {
                1 -> {
                    val intent = Intent(this, SetMealDetailsActivity::class.java)
                    intent.putExtra("id", orderEntity?.id ?: "")
                    startActivity(intent)
                }
                2 -> {
                }
                3 -> {
                }
            }
        }
        // Runs after either branch, so a failure with type 2 or 3 just closes this screen.
        finish()
    }
}
