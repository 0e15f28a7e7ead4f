/*
 * Shows the address the view model finds and keeps it in mAddress; Save copies its coordinates
 * into the family entity as strings and asks the view model to store them, and a non-null reply
 * posts an EventBus event with the location-change action before the screen closes.
 */
package com.velrivik.tsmart.user.ui.family

import android.location.Address
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.base.bean.XgEvent
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.vm.family.FamilyLocationActivityVM
import org.greenrobot.eventbus.EventBus

/**
 * The family's location ("family"): the place set before, or else where the phone is; "Locate me"
 * takes the phone's place, Save stores the shown place for the family and tells the family
 * settings.
 */
@Route(path = "/user/FamilyLocationActivity")
class FamilyLocationActivity : BaseActivity<androidx.viewbinding.ViewBinding, FamilyLocationActivityVM>() {
    private lateinit var mFamily: FamilyEntity
    /**
     * Null until a lookup succeeds or after one finds nothing; Save does nothing while it is null.
     */
    private var mAddress: Address? = null

    override fun getCenterLayoutId(): Int = R.layout.user_activity_family_location

    override fun initUi() {
        mTitleBar.setTitleText(R.string.user_family_location)
        mTitleBar.setRight2Text(getString(R.string.common_save))
        mTitleBar.tv_right2.setOnClickListener(this)
        findViewById<TextView>(R.id.text_relocate).setOnClickListener(this)
    }

    override fun initData() {
        val family = intent.getParcelableExtra<FamilyEntity>("family")
        if (family == null) {
            finish()
            return
        }
        mFamily = family
        vm.getLocation(mFamily)
    }

    override fun initLiveData() {
        vm.getAddressLiveData.observe(this) {
            mAddress = it
            findViewById<TextView>(R.id.text_family_location_value).text =
                it?.getAddressLine(0) ?: getString(R.string.user_family_location_unknown)
        }
        vm.setFamilyLocationLiveData.observe(this) {
            if (it != null) {
                // Posted only after the save is confirmed by a non-null value, so listeners hear
                // of no change that was not stored.
                EventBus.getDefault().post(XgEvent().apply {
                    action = "com.velrivik.tsmart.base.TAG_FOR_FAMILY_LOCATION_CHANGE"
                })
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.text_relocate) {
            // Both cleared before getLocation so the family's stored place is not reused and the
            // lookup starts from no coordinates.
            mFamily.longitude = null
            mFamily.latotide = null
            vm.getLocation(mFamily)
        } else if (v == mTitleBar.tv_right2) {
            mAddress?.let {
                // Stored as decimal strings, e.g. 31.23 becomes "31.23"; latotide takes the
                // latitude.
                mFamily.longitude = it.longitude.toString()
                mFamily.latotide = it.latitude.toString()
                vm.setFamilyLocation(mFamily)
            }
        }
    }
}
