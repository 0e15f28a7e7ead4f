/*
 * Shows a family's join QR code. initData hands the FamilyEntity from the "family" extra to the
 * view model, which later posts the code text; the observer then draws that text as a QR bitmap
 * beside the family's name.
 */
package com.velrivik.tsmart.user.ui.family

import android.widget.ImageView
import android.widget.TextView
import com.king.zxing.util.CodeUtils
import com.velrivik.base.BaseActivity
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.vm.family.QrAddMemberActivityVM

/**
 * The family's QR code ("family"), which a new member scans to join; "self" is the member showing
 * it.
 */
class QrAddMemberActivity : BaseActivity<androidx.viewbinding.ViewBinding, QrAddMemberActivityVM>() {

    override fun getCenterLayoutId(): Int = R.layout.user_activity_qr_add_member

    override fun initUi() {
        mTitleBar.setTitleText(R.string.user_family_qr)
    }

    override fun initData() {
        val family = intent.getParcelableExtra<FamilyEntity>("family")
        // Without a family there is nothing to encode, so the screen closes before the view model
        // is set up.
        if (family == null) {
            finish()
            return
        }
        vm.init(family)
    }

    override fun initLiveData() {
        vm.familyQrCodeGetLiveData.observe(this) {
            // A null or empty code leaves both views as they are.
            if (!it.isNullOrEmpty()) {
                findViewById<TextView>(R.id.text_family_qr_value).text = vm.getFamily().familyName
                // The bitmap is square, and its side is the dp183 dimension in pixels.
                findViewById<ImageView>(R.id.image_family_qr).setImageBitmap(
                    CodeUtils.createQRCode(it, resources.getDimensionPixelSize(R.dimen.dp183))
                )
            }
        }
    }
}
