/*
 * Shows a real-name verification form with a name field and an ID-number field, checks that both
 * are filled, and passes them to CertifiedVM.certification. initUi sets the labels and restricts
 * what the ID field accepts. onClickView validates the fields and starts the request behind a
 * loading indicator. initLiveData reacts to the boolean result: on success it locks the form, and
 * on failure it shows a tip dialog.
 */
package com.velrivik.userlib.ui.mine

import android.text.InputFilter
import android.text.Spanned
import android.view.View
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.StringDesignUtil
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.ActivityCertifiedBinding
import com.velrivik.userlib.vm.CertifiedVM

/**
 * 实名认证页
 */
class CertifiedActivity : BaseActivity<ActivityCertifiedBinding, CertifiedVM>() {
    override fun initViewBinding(): ActivityCertifiedBinding {
        return ActivityCertifiedBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        showTitle(getString(R.string.mine_real_name_certification))
        // The label gets an asterisk prefix, and the helper receives that asterisk and a color so
        // the required-field mark is styled apart from the label text.
        viewBinding.tvName.text = StringDesignUtil.getSpanned("*${getString(R.string.mine_certification_name)}", "*", "#FF4D4D")
        viewBinding.tvIdCard.text = StringDesignUtil.getSpanned("*${getString(R.string.mine_certification_id_card)}", "*", "#FF4D4D")
        // The length filter caps the field at 18 characters, and the lambda then judges each
        // inserted chunk as a whole.
        viewBinding.etIdCard.editText.filters = arrayOf(
            InputFilter.LengthFilter(18),
            InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->

                // dstart与dend的区别：
                // 在原有的内容A的基础上，插入（或替换）新的内容B的时候，新的内容B位于“dstart~dend”之间

                val specialCharacters = "0123456789X"
                for (i in start until end) {
                    val s = source[i].toString()
                    // 小写x统一转为大写X
                    if (s == "x") {
                        continue
                    }
                    // One disallowed character rejects the whole inserted chunk, so pasting "12a"
                    // inserts nothing rather than "12".
                    if (!specialCharacters.contains(s)) {
                        return@InputFilter ""
                    }
                }
                val text = source.subSequence(start, end).toString()
                // An allowed chunk that contains a lowercase x comes back uppercased, so typing
                // "1234x" yields "1234X". Returning null keeps the chunk unchanged.
                if (text.contains('x')) return@InputFilter text.replace('x', 'X')
                null
            })
        viewBinding.btnSubmit.setOnClickListener(this)
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_submit -> {
                // The name is checked before the ID number, so when both are empty only the name
                // hint is shown.
                if (viewBinding.etName.text.isNullOrEmpty()) {
                    playToast(R.string.mine_certification_input_name_hint)
                } else if (viewBinding.etIdCard.text.isNullOrEmpty()) {
                    playToast(R.string.mine_certification_input_id_card)
                } else {
                    showLoading(getString(R.string.mine_certification_waiting))
                    vm.certification(viewBinding.etName.text.toString(), viewBinding.etIdCard.text.toString())
                }
            }
        }
    }

    override fun initLiveData() {
        vm.certificationResultLiveData.observe(this) { result ->
            result ?: return@observe
            if (result) {
                playToast(R.string.mine_certification_success)
                viewBinding.btnSubmit.setText(R.string.common_cancel)
                viewBinding.etName.setEnable(false)
                viewBinding.etIdCard.setEnable(false)
            } else {
                val data = DialogCommonData()
                data.title = getString(R.string.common_tips)
                data.msg = getString(R.string.mine_certification_fail_tips)
                data.leftBtnText = getString(R.string.common_confirm)
                data.leftTextColorRes = R.color.color_text_theme
                dialogUtil.showDialog(CommonTipDialog(this@CertifiedActivity, data))
            }
        }
    }
}
