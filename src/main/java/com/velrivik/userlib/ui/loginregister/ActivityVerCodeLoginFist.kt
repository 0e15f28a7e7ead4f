/*
 * First step of SMS-code login: it shows the incoming account, a policy line with two tappable
 * spans, and a get-code button. Pressing the button needs the policy checkbox ticked, then asks
 * the view model to check the account. When isBtnClickable turns true, a quick-logon code is
 * requested, and when hasSentSmsCode turns true, ActivityVerCodeLoginSecond opens with the account
 * and operator. Tapping a span makes the view model fetch a document list, and matching entries
 * open in CommonWebPageActivity.
 */
package com.velrivik.userlib.ui.loginregister

import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.commoncustomviewlib.inputlayoutview.NoUnderLineSpan
import com.velrivik.httplib.constant.VerificationCodeType
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.UserActivityVerCodeLoginFirstBinding
import com.velrivik.userlib.views.PopForCommonRemind
import com.velrivik.userlib.vm.VercodeLoginVM

class ActivityVerCodeLoginFist : BaseActivity<UserActivityVerCodeLoginFirstBinding, VercodeLoginVM>() {


  /**
   * Stays null until a pick comes back; getSmsCode then gets "" as operator id, and the second
   * screen gets a null "operator" extra.
   */
  private var operator: OperatorEntity? = null

  /**
   * Registered as a property initializer because the Activity Result API needs registration before
   * the activity is started. A cancelled or non-OK result keeps the previous selection.
   */
  private val operatorLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      if (it.resultCode == RESULT_OK) {
        it.data?.let { data ->
          operator = data.getParcelableExtra<OperatorEntity>("operator")
          operator?.let { selected ->
            viewBinding.itemOperator.setRightText(selected.name)
          }
        }
      }
    }

  /**
   * Lazy, so it is built on first access; onDestroy is the only access shown here.
   */
  private val mPopForCommonRemind by lazy {
    PopForCommonRemind(this).apply {
      setSureColor(
        ContextCompat.getColor(
          this@ActivityVerCodeLoginFist,
          R.color.theme_color
        )
      )
    }
  }

  override fun initViewBinding(): UserActivityVerCodeLoginFirstBinding {
    return UserActivityVerCodeLoginFirstBinding.inflate(layoutInflater)
  }

  /**
   * The account comes from the caller's "account" extra and is copied into the input field.
   */
  override fun initData() {
    var phone = intent.getStringExtra("account")
    viewBinding.inputLayoutAccount.text = phone
  }

  override fun initUi() {
    viewBinding.layoutTitle.tvTopTitle.text = getString(com.velrivik.userlib.R.string.user_sms_login)

    // The shared title layout's second hint line is blanked for this screen.
    viewBinding.layoutTitle.tvTopTitleHint1.text = ""
    val tvUserProtocol: String =
      getString(com.velrivik.userlib.R.string.user_login_top_title_hint_protocol)
    val protocolUnderLine: NoUnderLineSpan =
      object : NoUnderLineSpan(tvUserProtocol, false) {
        override fun onClick(widget: View) {
          vm.getUserProtocol()
        }
      }
    val tvPrivacyPolicy: String =
      getString(com.velrivik.userlib.R.string.user_login_top_title_hint_privacy)
    val privacyUnderLine: NoUnderLineSpan =
      object : NoUnderLineSpan(tvPrivacyPolicy, false) {
        override fun onClick(widget: View) {
          vm.getPrivacyPolicy()
        }
      }
    // The full hint and its two substrings go in with their spans as two arrays in the same order,
    // protocol then privacy, so both arrays must change together.
    val content = TextViewUtils.matcherSearchTitle(
      ContextCompat.getColor(this, R.color.theme_color),
      getString(com.velrivik.userlib.R.string.user_login_top_title_hint),
      false,
      arrayOf(
        getString(com.velrivik.userlib.R.string.user_login_top_title_hint_protocol),
        getString(com.velrivik.userlib.R.string.user_login_top_title_hint_privacy)
      ),
      arrayOf(protocolUnderLine, privacyUnderLine)
    )
    viewBinding.textPolicy.setText(content)
    // LinkMovementMethod is what makes a TextView pass taps on to its spans' onClick handlers.
    viewBinding.textPolicy.movementMethod = LinkMovementMethod.getInstance()
    // With the row hidden, it gets no taps, so the picker never opens from here and operator stays
    // null.
    viewBinding.itemOperator.visibility = View.GONE
  }

  override fun initLiveData() {
    viewBinding.btnGetCode.setOnClickListener(this)
    viewBinding.itemOperator.setOnClickListener(this)
    // The check result gates the request: only true calls getSmsCode, while false or null does
    // nothing.
    vm.isBtnClickable.observe(this) {
      if (it == true) {
        vm.getSmsCode(
          operator?.id ?: "",
          viewBinding.inputLayoutAccount.text,
          VerificationCodeType.QUICK_LOGON
        )
      }
    }
    // Every true emission starts a new second screen, and the account is read from the input at
    // that moment, not from initData.
    vm.hasSentSmsCode.observe(this) {
      if (it == true) {
        val intent = Intent(this, ActivityVerCodeLoginSecond::class.java)
        intent.putExtra(
          "account",
          viewBinding.inputLayoutAccount.text
        );
        intent.putExtra("operator", operator)
        startActivity(intent)
      }
    }
    // Only entries of type 1 open, and each matching entry opens its own page.
    vm.userProtocolLiveData.observe(this) {
      it?.run {
        forEach {
          if (it.type == 1) {
            toH5Page(
              it.url,
              com.velrivik.userlib.R.string.user_login_top_title_hint_protocol_h5_title
            )
          }
        }
      }
    }
    // Same as the protocol list, but type 2 entries are treated as the privacy policy.
    vm.privacyPolicyLiveData.observe(this) {
      it?.run {
        forEach {
          if (it.type == 2) {
            toH5Page(
              it.url,
              com.velrivik.userlib.R.string.user_login_top_title_hint_privacy_h5_title
            )
          }
        }
      }
    }
  }

  /**
   * title is a string resource id, resolved to text before it is put in the intent.
   */
  private fun toH5Page(url: String, title: Int) {
    val intent = Intent(this, CommonWebPageActivity::class.java)
    intent.putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, resources.getString(title))
    intent.putExtra(Constant.KEY_FOR_WEB_PAGE_URL, url)
    startActivity(intent)
  }

  override fun onClickView(v: View) {
    super.onClickView(v)
    when (v.id) {
      R.id.btn_get_code -> {
        // Unticked policy shows a toast and returns before any request is made.
        if (!viewBinding.cbPolicy.isChecked) {
          playToast(getString(com.velrivik.userlib.R.string.user_login_top_title_hint_toast))
          return
        }
        vm.checkVerCodeBtnClickable(viewBinding.inputLayoutAccount.text)
      }

      // The pick comes back through operatorLauncher, not through onActivityResult.
      R.id.item_operator -> {
        val intent = Intent(this, ChooseOperatorActivity::class.java)
        operatorLauncher.launch(intent)
      }
    }
  }

  /**
   * Closes the remind popup if it is still up when the activity is destroyed.
   */
  override fun onDestroy() {
    super.onDestroy()
    if (mPopForCommonRemind.isShow) {
      mPopForCommonRemind.dismissPopWindow()
    }
  }
}
