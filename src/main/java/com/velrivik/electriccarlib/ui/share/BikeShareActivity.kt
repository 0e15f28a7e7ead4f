/*
 * Adds a new user to a bike's share list or edits the permissions of an existing one. The bike id
 * and an optional user arrive as intent extras; without a user the screen asks for an account, and
 * with one it shows that account read-only. The permission adapter starts from the user's
 * comma-separated codes plus codes 1 to 4, which are always present. Confirm sends either vm.share
 * or vm.modifyAuth with the adapter's current selection, and a result closes the screen with
 * RESULT_OK.
 */
package com.velrivik.electriccarlib.ui.share

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.adapter.BikeAuthAdapter
import com.velrivik.electriccarlib.databinding.ActivityBikeShareBinding
import com.velrivik.electriccarlib.entity.BikeAuthEntity
import com.velrivik.electriccarlib.vm.BikeShareVM
import com.velrivik.httplib.entity.ShareUserEntity

class BikeShareActivity: BaseActivity<ActivityBikeShareBinding, BikeShareVM>() {
    private lateinit var bikeId:String
    private var shareUserEntity: ShareUserEntity? = null
    private lateinit var authAdapter:BikeAuthAdapter
    /**
     * The first four entries pass false explicitly as the third argument; the rest take the
     * constructor's default.
     */
    private val authList = listOf(
        BikeAuthEntity(1, R.string.car_auth_1, false),
        BikeAuthEntity(2, R.string.car_auth_2, false),
        BikeAuthEntity(3, R.string.car_auth_3, false),
        BikeAuthEntity(4, R.string.car_auth_4, false),
        BikeAuthEntity(5, R.string.car_auth_5),
        BikeAuthEntity(6, R.string.car_auth_6),
        BikeAuthEntity(7, R.string.car_auth_7),
        BikeAuthEntity(8, R.string.car_auth_8),
        BikeAuthEntity(9, R.string.car_auth_9)
    )

    override fun initViewBinding(): ActivityBikeShareBinding {
        return ActivityBikeShareBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        // A missing id extra becomes an empty string, which is still passed to the view model on
        // confirm.
        bikeId = intent.getStringExtra("id")?:""
        shareUserEntity = intent.getParcelableExtra("user")
        if (shareUserEntity == null) {
            showTitle(getString(R.string.car_add_user))
        } else {
            showTitle(getString(R.string.car_edit_user))
        }

        authAdapter = BikeAuthAdapter(this, authList)
        viewBinding.rcvAuthList.adapter = authAdapter
        viewBinding.rcvAuthList.layoutManager = LinearLayoutManager(this)

        authAdapter.setCurrentAuth(getAuthList(shareUserEntity?.authList))

        shareUserEntity?.let {
            // Shows the telephone unless it is null or blank, otherwise the email, otherwise an
            // empty string.
            viewBinding.inputLayoutAccount.input.setText(if (it.telephone.isNullOrBlank()) it.email?:"" else it.telephone?:"")
            viewBinding.inputLayoutAccount.setEnable(false)
        }
        viewBinding.btnConfirm.setOnClickListener(this)
    }

    /**
     * Returns codes 1 to 4 followed by each new nonzero code in input order; for example "2,5,
     * 7,0,5" gives [1, 2, 3, 4, 5, 7]. Null or blank input gives just 1 to 4, and a piece that is
     * not an integer throws.
     */
    private fun getAuthList(authString:String?): MutableList<Int> {
        //权限1~4默认加上
        val authList = arrayListOf(1, 2, 3 ,4)
        authString?.let {
            if (it.isNotBlank()) {
                it.split(",").forEach { auth ->
                    val authCode = auth.trim().toInt()
                    if (authCode != 0 && authList.contains(authCode).not()) {
                        authList.add(auth.trim().toInt())
                    }
                }
            }
        }
        return authList
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_confirm -> {
                val sharedUserEntity = this.shareUserEntity
                if (sharedUserEntity == null) {
                    val account = viewBinding.inputLayoutAccount.input.text.toString()
                    // Adding needs a non-empty account that passes either the mobile-number check
                    // or the email check; otherwise a toast is shown and nothing is sent.
                    if (TextUtils.isEmpty(account) || (UserVerifyUtil.isMobileNumber(account).not() && UserVerifyUtil.isEmail(account).not())) {
                        playToast(R.string.car_account_format_error)
                        return
                    }
                    vm.share(bikeId, account, authAdapter.getAuthListStr())
                } else {
                    // Editing sends the existing user's id and skips account validation, because
                    // the account field is disabled in this mode.
                    vm.modifyAuth(bikeId, sharedUserEntity.id, authAdapter.getAuthListStr())
                }
            }
        }
    }

    override fun initLiveData() {
        vm.shareBikeResultLiveData.observe(this) { success ->
            if (success != null) {
                playToast(R.string.common_operation_success)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
