/*
 * Shows the details of one battery-exchange package and lets the user buy it after agreeing to the
 * package protocol. initData reads the package id from the launching intent and asks the view
 * model for the details. The detail observer fills the views and caches the entity in
 * setMealDetailEntity, which the purchase dialog later reads for the package name and id. Tapping
 * the protocol link asks the view model for protocols, and that observer opens the matching one in
 * a web page. A successful result from the payment screen closes this screen too.
 */
package com.velrivik.exchangebatterylib.ui.setmeal

import android.app.Activity
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.BaseUtil
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.commoncustomviewlib.inputlayoutview.NoUnderLineSpan
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.databinding.ActivitySetMealDetailsBinding
import com.velrivik.exchangebatterylib.vm.setmeal.SetMealDetailVM
import com.velrivik.httplib.entity.SetMealDetailEntity

class SetMealDetailsActivity:BaseActivity<ActivitySetMealDetailsBinding, SetMealDetailVM>() {

    /**
     * Set only by the detail observer. It stays null until a non-null detail arrives, and until
     * then the dialog's confirm button does nothing.
     */
    var setMealDetailEntity:SetMealDetailEntity?=null

    override fun initViewBinding(): ActivitySetMealDetailsBinding {
        return ActivitySetMealDetailsBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        showTitle(getString(R.string.setmeal_set_meal_detail))
        val agree = getString(R.string.setmeal_exchange_battery_protocol)
        // Clickable span over the protocol name. Its click only requests the protocol list, and
        // the protocolLiveData observer in initLiveData then opens the page.
        val signSpan = object : NoUnderLineSpan(agree, false) {
            override fun onClick(widget: View) {
                vm.getProtocol()
            }
        }
        // The protocol title is what matcherSearchTitle looks for inside the agreement sentence,
        // and signSpan is the span passed along with it, together with the theme colour.
        val matchersDrawable =
            arrayOf(getString(R.string.setmeal_exchange_battery_protocol))
        val underLineSpan = arrayOf(
            signSpan
        )
        val text1 = TextViewUtils.matcherSearchTitle(
            ContextCompat.getColor(this, R.color.theme_color),
            getString(R.string.setmeal_agree_set_meal_protocol),
            false,
            matchersDrawable,
            underLineSpan
        )
        viewBinding.textPolicy.text = text1
        // LinkMovementMethod is needed for the span's onClick to receive taps. Without it the
        // styled text shows but cannot be clicked.
        viewBinding.textPolicy.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.textPolicy.setOnClickListener {
            viewBinding.cbPolicy.isChecked = !viewBinding.cbPolicy.isChecked
        }

        // Both views are routed to onClickView, which dispatches on the view id.
        viewBinding.btnItNow.setOnClickListener(this)
        viewBinding.textPolicy.setOnClickListener(this)
        viewBinding.tvBondTitle.visibility = View.VISIBLE
        viewBinding.tvBond.visibility = View.VISIBLE

    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_it_now -> {
                // Until the checkbox is ticked, the buy button only shows a hint toast and no
                // dialog opens.
                if (viewBinding.cbPolicy.isChecked.not()){
                    playToast(R.string.setmeal_agree_set_meal_protocol_tips)
                    return
                }
                val data = DialogCommonData().apply {
                    title = getString(R.string.common_tips)
                    msg = getString(R.string.setmeal_buy_set_meal_tips)
                    leftBtnText = getString(R.string.common_cancel)
                    rightBtnText = getString(R.string.common_confirm)
                    // Confirm continues only once the details have loaded. It then closes the
                    // dialog and opens PayDetailActivity with the cached package name and id.
                    rightClick = View.OnClickListener {
                        if (setMealDetailEntity == null){
                            return@OnClickListener
                        }
                        dialogUtil.dismissDialog()
                        // Started for a result so that onActivityResult can close this screen when
                        // payment ends with RESULT_OK.
                        startActivityForResult(
                            Intent(this@SetMealDetailsActivity, PayDetailActivity::class.java).apply {
                                putExtra("name",setMealDetailEntity?.packageName)
                                putExtra("id",setMealDetailEntity?.id)
                            },1
                        )
                    }
                }
                dialogUtil.showDialog(CommonTipDialog(this, data))
            }
            R.id.text_policy -> {
                // Tapping the policy sentence toggles the checkbox, so either view can change the
                // agreement state.
                viewBinding.cbPolicy.isChecked = !viewBinding.cbPolicy.isChecked
            }
            else ->{}
        }

    }

    override fun initData() {
        super.initData()
        // A missing extra becomes an empty string through orEmpty, so the detail request is sent
        // in every case.
        val id = intent.getStringExtra("id")
        Log.i("SetMealLog", "id == ${id.orEmpty()}")
        vm.getSetMealDetail(id.orEmpty())
    }

    override fun initLiveData() {
        // A null detail is ignored, so the views and the cached entity keep their previous values.
        vm.setMealDetailLiveData.observe(this){ setMealDetailEntity ->
            if (setMealDetailEntity == null){
                return@observe
            }
            this.setMealDetailEntity = setMealDetailEntity
            viewBinding.tvName.text = setMealDetailEntity.packageName
            // The same formatted price is shown in two views.
            viewBinding.tvPriceValue.text = BaseUtil.amountFormat(this,setMealDetailEntity.price).toString()
            viewBinding.tvPrice.text = BaseUtil.amountFormat(this,setMealDetailEntity.price).toString()
            viewBinding.tvHint.text = String.format(getString(R.string.setmeal_battery_num),setMealDetailEntity.powerNum)
            // areaType 0 shows the unrestricted text, and any other value lists the areas. For
            // example, the areas (P, C, null) and (P, null, null) give "PC、 P", because a null
            // city or district adds nothing.
            viewBinding.tvCanUseArea.text = if (setMealDetailEntity.areaType == 0){
               getString(R.string.setmeal_no_limit)
            }else{
                // Join the usable areas, separated by an ideographic comma
                StringBuilder().apply {
                    setMealDetailEntity.areaList.forEachIndexed { index, it ->
                        this.append("${it.province}${it.city ?: ""}${it.district ?: ""}")
                        // A separator follows every area except the last, so an empty list gives
                        // an empty string.
                        if (index != setMealDetailEntity.areaList.size-1){
                            this.append("、 ")
                        }
                    }
                }.toString()
            }
            viewBinding.tvSetMealExplain.text = setMealDetailEntity.description

        }

        // Only protocol entries with type 3 open a page. If several entries match, one web page is
        // started for each.
        vm.protocolLiveData.observe(this) { tsProtocols ->
            tsProtocols?.forEach {
                if (it.type == 3){
                    toH5Page(it.url,R.string.setmeal_exchange_battery_protocol)
                }
            }
        }
    }

    /**
     * The title arrives as a string resource id and is resolved to text before being passed to the
     * shared web page screen.
     */
    private fun toH5Page(url: String, title: Int) {
        startActivity(Intent(this, CommonWebPageActivity::class.java).apply {
            putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, resources.getString(title))
            putExtra(Constant.KEY_FOR_WEB_PAGE_URL, url)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("PayLog","$requestCode $resultCode")
        // Any other result code leaves this screen open, whatever the request code.
        if (resultCode == Activity.RESULT_OK){
            finish()
        }
    }




}
