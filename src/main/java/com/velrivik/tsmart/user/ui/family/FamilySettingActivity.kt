/*
 * Shows the settings of one family: a header with its name, room count, location and QR entry,
 * above a list of its members. initData takes the "family" extra, hands it to the view model,
 * fills the header and loads the list, or finishes when the extra is missing. View-model results
 * arrive through the LiveData observers set in initListener. A rename, a room change or a leave
 * sets a RESULT_OK result holding the family and a "type" of 0 or 1, and the rename and leave
 * paths also post a family-list-change event. updateUI and initListener read the lateinit header
 * views, so xrvListOtherSet must run before them.
 */
package com.velrivik.tsmart.user.ui.family

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.base.view.DialogCommonBottomEntity
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyMemberEntity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.adapter.FamilyMemberAdapter
import com.velrivik.tsmart.user.vm.family.FamilySettingActivityVM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also receives the member adapter's add-member and leave-family callbacks through
 * OnClickMemberOperationListener.
 */
class FamilySettingActivity : BaseListActivity<FamilySettingActivityVM, FamilyMemberEntity>(),
    FamilyMemberAdapter.OnClickMemberOperationListener {
    private lateinit var mTvFamilyNameValue: TextView
    private lateinit var mTvRoomManagementValue: TextView
    private lateinit var mTvFamilyLocationValue: TextView
    private lateinit var mTvFamilyQr: TextView
    private lateinit var mImageFamilyQrIcon: ImageView
    private lateinit var mHeaderView: View
    private lateinit var mEditFamilyNameEntity: DialogCommonEntity
    private lateinit var mDialogCommonBottomEntity: DialogCommonBottomEntity

    /**
     * The current user's own member entry, set by selfLiveData. It stays null until the view model
     * emits, and it feeds the QR screen extra and the leave dialog title.
     */
    private var mSelfEntity: FamilyMemberEntity? = null

    companion object {
        /**
         * These codes tell onActivityResult which child screen returned: a member screen triggers
         * a list refresh, and the room screen updates the room count.
         */
        private const val REQUEST_CODE_MEMBER = 100
        private const val REQUEST_CODE_ROOM = 200
    }

    override fun initData() {
        // Pairs with the unregister in onDestroy and lets onEvent receive location-change events
        // while the screen exists.
        EventBus.getDefault().register(this)
        // Built once and reused. onClick resets its input to the current family name each time
        // before showing it.
        mEditFamilyNameEntity = DialogCommonEntity().apply {
            cancelable = false
            canceledOnTouchOutside = false
            title = getString(R.string.user_edit_family_name)
            inputHint = getString(R.string.user_family_name_hint)
            inputColor = ContextCompat.getColor(this@FamilySettingActivity, R.color.color_text_normal)
            inputHintColor = ContextCompat.getColor(this@FamilySettingActivity, R.color.color_text_hint)
            leftBtnText = getString(R.string.common_string_cancel)
            rightBtnText = getString(R.string.common_text_confirm)
        }
        mDialogCommonBottomEntity = DialogCommonBottomEntity().apply {
            setTitle(getString(R.string.user_leave_family_hint))
            setContentText2(getString(R.string.user_confirm_leave_family))
            setContentColor2(
                ContextCompat.getColor(
                    this@FamilySettingActivity,
                    R.color.color_text_red
                )
            )
            // Confirming closes the sheet before asking the view model. The outcome comes back
            // through leaveFamilyLiveData or unableLeaveFamilyLiveData.
            setContentClick2(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DialogUtil.dismissDialog()
                    vm.leaveFamily()
                }
            })
            setCancelClick(View.OnClickListener { DialogUtil.dismissDialog() })
        }
        // Without a "family" extra the screen finishes at once, and vm.init, updateUI and
        // refreshList never run.
        intent.getParcelableExtra<FamilyEntity>("family")?.let {
            vm.init(this, it)
            updateUI(vm.getFamily())
            refreshList()
        } ?: run {
            finish()
        }
    }

    override fun initUi() {
        super.initUi()
        tvTitle.text = getString(R.string.user_family_setting)
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        // The header is inflated against the list container so its layout params resolve, but with
        // attach false, because addHeaderView does the attaching.
        mHeaderView =
            LayoutInflater.from(this).inflate(R.layout.user_layout_family_setting_header, xrvListContentContainer, false)
        mTvFamilyNameValue = mHeaderView.findViewById(R.id.tv_family_name_value)
        mTvRoomManagementValue = mHeaderView.findViewById(R.id.tv_room_management_value)
        mTvFamilyLocationValue = mHeaderView.findViewById(R.id.tv_family_location_value)
        mTvFamilyQr = mHeaderView.findViewById(R.id.tv_family_qr)
        mImageFamilyQrIcon = mHeaderView.findViewById(R.id.image_family_qr_icon)
        xrvListContentContainer.addHeaderView(mHeaderView)
    }

    override fun initListener() {
        super.initListener()

        // Room management is clickable for every user. The name, location and QR rows only get
        // listeners in updateUI, for user types 0 and 3.
        mHeaderView.findViewById<TextView>(R.id.tv_room_management).setOnClickListener(this)

        (listAdapter as FamilyMemberAdapter).apply {
            setOnClickAddMemberListener(this@FamilySettingActivity)
            setOnRvItemClickListener(object : BaseRvAdapter.OnRvItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val intent =
                        Intent(this@FamilySettingActivity, FamilyMemberActivity::class.java).apply {
                            putExtra("family", vm.getFamily())
                            putExtra("member", listData[position])
                        }
                    // A RESULT_OK from the member screen makes onActivityResult reload the member
                    // list.
                    startActivityForResult(intent, REQUEST_CODE_MEMBER)
                }
            })
        }

        mEditFamilyNameEntity.inputClick = object : DialogCommonEntity.OnInputClickListener {
            override fun onLeft(any: Any?) {
                DialogUtil.dismissDialog()
            }

            override fun onRight(any: Any?) {
                // Blank or whitespace-only input leaves the dialog open. Otherwise the untrimmed
                // text is sent, so "  Home " is saved with its spaces.
                if (any.toString().trim().isNotEmpty()) {
                    vm.editFamilyName(any.toString())
                    DialogUtil.dismissDialog()
                }
            }

        }

        (vm as FamilySettingActivityVM).selfLiveData.observe(this, Observer {
            mSelfEntity = it
        })

        (vm as FamilySettingActivityVM).editFamilyNameLiveData.observe(this, Observer {
            // A non-null new name updates the header. setResult only stores the result for when
            // this screen finishes; "type" 0 marks a change that keeps the user in the family.
            run {
                it?.apply {
                    mTvFamilyNameValue.text = it
                    Intent().apply {
                        putExtra("family", vm.getFamily())
                        putExtra("type", 0)
                        setResult(RESULT_OK, this)
                    }
                    // Tells other event subscribers that the family list changed.
                    EventBus.getDefault().post(XgEvent().apply {
                        action = "com.velrivik.tsmart.base.TAG_FOR_FAMILY_LIST_CHANGE"
                    })
                    playToast(getString(R.string.common_modify_success))
                }
            }
        })

        (vm as FamilySettingActivityVM).unableLeaveFamilyLiveData.observe(this, Observer {
            // The server-side refusal shows the same tip as the local check in onLeaveFamily.
            onCantLeaveUI()
        })

        (vm as FamilySettingActivityVM).leaveFamilyLiveData.observe(this, Observer {
            run {
                it?.apply {
                    // "type" 1 marks that the user left; the screen then closes, returning this
                    // result.
                    Intent().apply {
                        putExtra("family", vm.getFamily())
                        putExtra("type", 1)
                        setResult(RESULT_OK, this)
                    }
                    EventBus.getDefault().post(XgEvent().apply {
                        action = "com.velrivik.tsmart.base.TAG_FOR_FAMILY_LIST_CHANGE"
                    })
                    playToast(getString(R.string.user_leave_family_success))
                    finish()
                }
            }
        })

        (vm as FamilySettingActivityVM).deviceNumLiveData.observe(this, Observer {
            // The result is written to tv_device_num_value, found through the activity rather than
            // mHeaderView, with the emitted value formatted into the user_device_num string.
            findViewById<TextView>(R.id.tv_device_num_value).text =
                getString(R.string.user_device_num).format(it)
        })

        (vm as FamilySettingActivityVM).getFamilyLocationLiveData.observe(this, Observer {
            it?.apply {
                // Both the location and the address observers write this same view, so whichever
                // emits last is shown.
                findViewById<TextView>(R.id.tv_family_location_value).text = it.location
            }
        })

        (vm as FamilySettingActivityVM).getFamilyAddressLiveData.observe(this, Observer {
            // Picks the first pair where both parts are non-empty, joined with no separator. With
            // locality "A", an empty subLocality and adminArea "B", the first test fails and the
            // second gives "BA". With only countryName set, the country alone is shown, and with
            // nothing set the text is empty.
            it?.apply {
                findViewById<TextView>(R.id.tv_family_location_value).text =
                    if (!TextUtils.isEmpty(locality) && !TextUtils.isEmpty(subLocality)) {
                        locality + subLocality
                    } else if (!TextUtils.isEmpty(adminArea) && !TextUtils.isEmpty(locality)) {
                        adminArea + locality
                    } else if (!TextUtils.isEmpty(countryName) && !TextUtils.isEmpty(adminArea)) {
                        countryName + adminArea
                    } else if (!TextUtils.isEmpty(countryName)) {
                        countryName
                    } else {
                        ""
                    }
            }
        })
    }

    /**
     * User types 0 and 3 get an end icon on the name and location values, a visible QR entry, the
     * adapter footer shown and clickable rows. Every other type keeps icon at 0, has the QR entry
     * and footer hidden, and has any open DialogUtil dialog dismissed.
     */
    private fun updateUI(family: FamilyEntity) {
        mTvFamilyNameValue.text = family.familyName
        mTvRoomManagementValue.text = getString(R.string.user_room_num).format(family.roomNum)
        var icon = 0
        // Inside apply, this is the Int user type, so the listeners need
        // this@FamilySettingActivity.
        family.userType.apply {
            if (this == 0 || this == 3) {
                icon = R.drawable.personal_right_icon
                mTvFamilyQr.visibility = View.VISIBLE
                mImageFamilyQrIcon.visibility = View.VISIBLE
                (listAdapter as FamilyMemberAdapter).hideFooter(false)
                mHeaderView.findViewById<TextView>(R.id.tv_family_name)
                    .setOnClickListener(this@FamilySettingActivity)
                mHeaderView.findViewById<TextView>(R.id.tv_family_location)
                    .setOnClickListener(this@FamilySettingActivity)
                mHeaderView.findViewById<TextView>(R.id.tv_family_qr)
                    .setOnClickListener(this@FamilySettingActivity)
            } else {
                mTvFamilyQr.visibility = View.GONE
                mImageFamilyQrIcon.visibility = View.GONE
                (listAdapter as FamilyMemberAdapter).hideFooter(true)
                DialogUtil.dismissDialog()
            }
        }
        TextViewUtils.setTextViewDrawable(
            this@FamilySettingActivity,
            mTvFamilyNameValue,
            0,
            0,
            icon,
            0
        )
        TextViewUtils.setTextViewDrawable(
            this@FamilySettingActivity,
            mTvFamilyLocationValue,
            0,
            0,
            icon,
            0
        )
    }

    override fun getListAdapter(): BaseRvAdapter<*> {
        return FamilyMemberAdapter(this, listData, true, true)
    }

    override fun onClick(v: View) {
        // The base class handles its own clicks first; the ids below are this screen's header
        // rows.
        super.onClick(v)
        when (v.id) {
            R.id.tv_family_name -> {
                mEditFamilyNameEntity.input = vm.getFamily().familyName
                DialogUtil.showCommonInputDialog(this, mEditFamilyNameEntity)
            }
            R.id.tv_room_management -> {
                RouterRuler.getInstance()
                    .startRoomManagementActivity(this, REQUEST_CODE_ROOM, vm.getFamily())
            }
            R.id.tv_family_qr -> {
                Intent(this, QrAddMemberActivity::class.java).apply {
                    putExtra("family", vm.getFamily())
                    // This may still be null if selfLiveData has not emitted yet.
                    putExtra("self", mSelfEntity)
                    startActivity(this)
                }
            }
            R.id.tv_family_location -> {
                RouterRuler.getInstance().startFamilyLocationActivity(this, vm.getFamily())
            }
        }
    }

    override fun onAddMember() {
        Intent(this, AccountAddMemberActivity::class.java).apply {
            putExtra("family", vm.getFamily())
            startActivity(this)
        }
    }

    override fun onLeaveFamily() {
        // A user of type 3 whose family flag is 0 gets the can't-leave tip at once, without asking
        // the view model.
        if (vm.getFamily().userType == 3 && vm.getFamily().flag == 0) {
            onCantLeaveUI()
        } else {
            // The title is chosen again on each open, replacing the one set in initData: a self
            // entry of type 3 gets user_leave_family_hint, and all others, including a null self,
            // get user_leave_family_hint2.
            mDialogCommonBottomEntity.setTitle(
                if (mSelfEntity != null && mSelfEntity!!.userType == 3) {
                    getString(R.string.user_leave_family_hint)
                } else {
                    getString(R.string.user_leave_family_hint2)
                }
            )
            DialogUtil.showCommonBottomDialog(
                this,
                mDialogCommonBottomEntity
            )
        }
    }

    private fun onCantLeaveUI() {
        DialogUtil.showCommonTipDialog(
            this,
            DialogCommonEntity().apply {
                title = getString(R.string.user_unable_leave_family)
                titleSize = 18
                titleColor = ContextCompat.getColor(this@FamilySettingActivity, R.color.color_text_normal)
                msg = getString(R.string.user_unable_leave_family_hint)
                msgColor = ContextCompat.getColor(this@FamilySettingActivity, R.color.color_text_hint)
                msgGravity = Gravity.CENTER
                msgSize = 14
                leftBtnText = getString(R.string.device_list_i_know)
                leftTextColorRes = R.color.color_text_garnet
                leftClick = View.OnClickListener { DialogUtil.dismissDialog() }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_MEMBER -> {
                    run { refreshList() }
                }
                REQUEST_CODE_ROOM -> {
                    // A null data intent skips the update. A missing ROOM_NUM extra defaults to 0,
                    // so the header would then show 0 rooms.
                    data?.apply {
                        vm.getFamily()
                            .setRoomNum(this.getIntExtra("ROOM_NUM", 0))
                        mTvRoomManagementValue.text =
                            getString(R.string.user_room_num).format(vm.getFamily().roomNum)
                        // The stored result is replaced with "type" 0 so the caller receives the
                        // new room count.
                        Intent().apply {
                            putExtra("family", vm.getFamily())
                            putExtra("type", 0)
                            setResult(RESULT_OK, this)
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(xgEvent: XgEvent) {
        // Only the location-change action matters here. The refetched location comes back through
        // getFamilyLocationLiveData.
        if ("com.velrivik.tsmart.base.TAG_FOR_FAMILY_LOCATION_CHANGE" == xgEvent.getAction()) {
            vm.getFamilyLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering ends event delivery. dismissDialog closes any DialogUtil dialog still
        // open, such as the rename dialog or the leave sheet.
        EventBus.getDefault().unregister(this)
        DialogUtil.dismissDialog()
    }
}
