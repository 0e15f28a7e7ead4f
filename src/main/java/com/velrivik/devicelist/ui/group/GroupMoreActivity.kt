/*
 * Runs the settings screen for one group, named by the "groupId" extra: rename it, open its
 * devices, or dissolve it. initData hands the id to the view model and builds both dialog
 * configurations. initLiveData then wires the three rows to onClick and observes the view model's
 * results. onClick only opens dialogs or the device screen. The changes themselves go through
 * vm.groupNameEdit and vm.groupDissolve, and their outcomes return through the two LiveData
 * observers, which post a group-list-change XgEvent.
 */
package com.velrivik.devicelist.ui.group

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.devicelist.vm.group.GroupMoreActivityVM
import com.velrivik.tsmart.devicelist.R
import org.greenrobot.eventbus.EventBus

@Route(path = "/device_list/GroupMoreActivity")
class GroupMoreActivity : BaseActivity<androidx.viewbinding.ViewBinding, GroupMoreActivityVM>() {

    override fun getCenterLayoutId(): Int {
        return R.layout.device_list_activity_group_more
    }

    override fun initData() {
        // A missing extra becomes "", so a missing id and an empty id both close the screen before
        // vm.init or either dialog entity is set up.
        val groupId = intent.getStringExtra("groupId") ?: ""
        if (TextUtils.isEmpty(groupId)) {
            finish()
            return
        }

        vm.init(groupId)
        // The dialog cannot be cancelled or closed by an outside touch, so it closes only through
        // its buttons.
        mEditGroupNameEntity = DialogCommonEntity().apply {
            cancelable = false
            canceledOnTouchOutside = false
            title = getString(R.string.group_setting_group_name)
            inputHint = getString(R.string.group_input_group_name)
            inputColor = ContextCompat.getColor(this@GroupMoreActivity, R.color.color_text_normal)
            inputHintColor =
                ContextCompat.getColor(this@GroupMoreActivity, R.color.color_text_hint)
            leftBtnText = getString(R.string.common_string_cancel)
            rightBtnText = getString(R.string.common_text_confirm)
            inputClick = object : DialogCommonEntity.OnInputClickListener {
                override fun onLeft(msg: Any?) {
                    DialogUtil.dismissDialog()
                }

                override fun onRight(msg: Any?) {
                    // Input that is blank or only whitespace leaves the dialog open and sends
                    // nothing. Other input is sent untrimmed, so "  Home " goes to the view model
                    // as it is.
                    if (msg.toString().trim().isNotEmpty()) {
                        vm.groupNameEdit(msg.toString())
                        DialogUtil.dismissDialog()
                    }
                }
            }
        }

        mDissolutionGroupEntity = DialogCommonEntity().apply {
            msg = getString(R.string.group_dissolution_group_hint)
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@GroupMoreActivity, R.color.color_text_hint)
            leftBtnText = getString(R.string.common_string_cancel)
            leftTextColorRes = R.color.color_text_hint
            leftClick = View.OnClickListener {
                DialogUtil.dismissDialog()
            }
            rightBtnText = getString(R.string.common_text_confirm)
            rightTextColorRes = R.color.color_text_garnet
            rightClick = View.OnClickListener {
                // The dialog is dismissed first, and only then is the dissolve request made.
                DialogUtil.dismissDialog()
                vm.groupDissolve()
            }
        }

        // This reads the group that vm.init set up; if there is no group or no name, the field
        // shows empty text.
        findViewById<TextView>(R.id.text_group_name_value).text = vm.getGroup()?.groupName ?: ""
    }

    override fun initUi() {
        mTitleBar.setTitleText(resources.getString(R.string.more_activity_title))
    }

    override fun initLiveData() {

        // The activity is the listener for all three rows, and onClick tells them apart by view
        // id.
        findViewById<TextView>(R.id.text_group_name).setOnClickListener(this)
        findViewById<TextView>(R.id.text_group_device).setOnClickListener(this)
        findViewById<TextView>(R.id.text_dissolution_group).setOnClickListener(this)

        // A non-null value means the dissolve finished. Other screens are told through EventBus
        // and a broadcast, and this screen closes.
        vm.groupDissolveLiveData.observe(this, Observer {
            if (null != it) {
                EventBus.getDefault().post(XgEvent().apply {
                    action = "com.velrivik.tsmart.base.TAG_FOR_GROUP_LIST_CHANGE"
                })
                finish()
                sendBroadcast(Intent("ACTION_RN_DEVICE_DETAIL_ACTIVITY"))
            }
        })

        // The label shows the name from the LiveData value, not the text typed into the dialog.
        vm.groupNameEditLiveData.observe(this, Observer {
            if (null != it) {
                findViewById<TextView>(R.id.text_group_name_value).text = it
                EventBus.getDefault().post(XgEvent().apply {
                    action = "com.velrivik.tsmart.base.TAG_FOR_GROUP_LIST_CHANGE"
                })
            }
        })

    }

    /**
     * These are assigned in initData after the groupId check and are read only in onClick.
     */
    private lateinit var mEditGroupNameEntity: DialogCommonEntity
    private lateinit var mDissolutionGroupEntity: DialogCommonEntity

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.text_group_name -> {
                // The input is prefilled with the name now shown, so after a rename it starts from
                // the updated name.
                mEditGroupNameEntity.input =
                    findViewById<TextView>(R.id.text_group_name_value).text.toString()
                DialogUtil.showCommonInputDialog(this, mEditGroupNameEntity)
            }
            R.id.text_group_device -> {
                val intent = Intent(this, AddGroupDetailActivity::class.java)
                // The group is passed as a Parcelable under "group", and it is null if the view
                // model has none.
                intent.putExtra("group", vm.getGroup() as Parcelable?)
                startActivity(intent)
            }
            R.id.text_dissolution_group -> {
                DialogUtil.showCommonTipDialog(this, mDissolutionGroupEntity)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This closes any dialog DialogUtil still shows, so an open rename or dissolve dialog does
        // not stay tied to this destroyed activity.
        DialogUtil.dismissDialog()
    }

}
