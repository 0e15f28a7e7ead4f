/*
 * This activity shows the user's families in a list, with a footer button that opens a dialog for
 * naming a new family. Tapping a row opens the settings screen for a result, or, when the row's
 * flag is 2, shows a dialog to accept or refuse the invitation. Adding a family and answering an
 * invitation both go through the view model. Its live-data observers then post a
 * family-list-change event on EventBus and reload the list. Results from the settings screen
 * update or remove the matching row in place, without reloading.
 */
package com.velrivik.tsmart.user.ui.family

import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.adapter.FamilyManagementAdapter
import com.velrivik.tsmart.user.vm.family.FamilyManagementActivityVM
import org.greenrobot.eventbus.EventBus

@Route(path = "/user/FamilyManagementActivity")
class FamilyManagementActivity :
    BaseListActivity<FamilyManagementActivityVM, FamilyEntity>() {
    /**
     * The input dialog's settings are built once in initData and reused every time the footer
     * button is tapped. initListener attaches the input listener to this object, so initData must
     * run first, because reading a lateinit property before it is set throws.
     */
    private lateinit var mAddFamilyEntity: DialogCommonEntity
    /**
     * The footer is inflated in initUi, and initListener later looks up the add button inside it.
     */
    private lateinit var mFooterView: View

    override fun initData() {
        mAddFamilyEntity = DialogCommonEntity()
        // The dialog cannot be cancelled and ignores touches outside it, so only the two buttons
        // close it.
        mAddFamilyEntity?.cancelable = false
        mAddFamilyEntity?.canceledOnTouchOutside = false
        mAddFamilyEntity?.title = getString(R.string.user_add_family)
        mAddFamilyEntity?.inputHint = getString(R.string.user_family_name_hint)
        mAddFamilyEntity?.inputColor = ContextCompat.getColor(this, R.color.color_text_normal)
        mAddFamilyEntity?.inputHintColor = ContextCompat.getColor(this, R.color.color_text_hint)
        mAddFamilyEntity?.leftBtnText = getString(R.string.common_string_cancel)
        mAddFamilyEntity?.rightBtnText = getString(R.string.common_text_confirm)

        refreshList()
    }


    override fun initUi() {
        super.initUi()
        setTitle(getString(R.string.user_family_management))
        mFooterView = layoutInflater.inflate(R.layout.user_family_list_footer_view, null)
        addContentFooter(mFooterView)
    }

    override fun getListAdapter(): BaseRvAdapter<*> {
        // The list data must already exist when the base class asks for the adapter, or the
        // non-null assertion throws.
        return FamilyManagementAdapter(this, listData!!)
    }

    override fun initListener() {
        super.initListener()
        mFooterView.findViewById<TextView>(R.id.tv_add_family).setOnClickListener(this)
        mAddFamilyEntity?.inputClick = (object : DialogCommonEntity.OnInputClickListener {
            override fun onLeft(obj: Any?) {
                DialogUtil.dismissDialog()
            }

            override fun onRight(obj: Any?) {
                // A blank or whitespace-only name does nothing, and the dialog stays open.
                // Otherwise the untrimmed text is passed to addFamily.
                if (obj.toString().trim().isNotEmpty()) {
                    vm.addFamily(obj.toString(), vm.getDefaultRoom(this@FamilyManagementActivity))
                    DialogUtil.dismissDialog()
                }
            }

        })

        listAdapter.setOnRvItemClickListener(object : BaseRvAdapter.OnRvItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                val familyEntity: FamilyEntity? = listData[i]
                // Any flag other than 2 opens the settings screen with request code 100, which
                // onActivityResult checks for.
                if (familyEntity!!.flag != 2) {
                    val intent =
                        Intent(this@FamilyManagementActivity, FamilySettingActivity::class.java)
                    intent.putExtra("family", listData[i] as Parcelable)
                    startActivityForResult(intent, 100)
                }else{//等待加入
                    waitJoin(listData[i] as FamilyEntity)
                }
            }
        })

        // This observer and the one for adding a family work the same way. A null result is
        // ignored. A non-null result tells other screens through the EventBus action and then
        // reloads this list.
        vm.familyInviteAcceptLiveData.observe(this, object : Observer<JsonObject?> {
            override fun onChanged(jsonObject: JsonObject?) {
                if (jsonObject != null) {
                    val xgEvent = XgEvent()
                    xgEvent.action = "com.velrivik.tsmart.base.TAG_FOR_FAMILY_LIST_CHANGE"
                    EventBus.getDefault().post(xgEvent)
                    refreshList()
                }
            }

        })

        vm.addFamilyLiveData.observe(this, object : Observer<JsonObject?> {
            override fun onChanged(jsonObject: JsonObject?) {
                if (jsonObject != null) {
                    val xgEvent = XgEvent()
                    xgEvent.action = "com.velrivik.tsmart.base.TAG_FOR_FAMILY_LIST_CHANGE"
                    EventBus.getDefault().post(xgEvent)
                    refreshList()
                }

            }

        })
    }

    /**
     * 显示家庭邀请对话框，可接受或拒绝邀请
     */
    private fun waitJoin(familyEntity: FamilyEntity) {
        val entity = DialogCommonEntity()
        entity.title = getString(R.string.user_invite_to_family)
        entity.titleSize = 18
        entity.titleColor = ContextCompat.getColor(this, R.color.color_text_normal)
        // A userType of 1 selects the first hint text, and any other value selects the second.
        // Both are formatted with the sender first and then the family name.
        if (familyEntity.userType == 1) {
            entity.msg = String.format(
                getString(R.string.user_invite_to_family_hint),
                familyEntity.sender,
                familyEntity.familyName
            )
        } else {
            entity.msg = String.format(
                getString(R.string.user_invite_to_family_hint2),
                familyEntity.sender,
                familyEntity.familyName
            )
        }
        entity.msgColor = ContextCompat.getColor(this, R.color.color_text_hint)
        entity.msgGravity = Gravity.CENTER
        entity.msgSize = 14

        entity.leftBtnText = getString(R.string.user_refused_join)
        entity.leftTextColorRes = R.color.color_text_hint
        entity.leftClick = object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Refusing sends status 2, and the accept button below sends status 1. The dialog
                // closes right away, and the list reloads later in the live-data observer.
                vm.familyInviteAccept(familyEntity.inviteId, 2)
                DialogUtil.dismissDialog()
            }
        }

        entity.rightBtnText = getString(R.string.user_accept_invite)
        entity.rightTextColorRes = R.color.color_text_garnet
        entity.rightClick = object : View.OnClickListener {
            override fun onClick(p0: View?) {
                vm.familyInviteAccept(familyEntity.inviteId, 1)
                DialogUtil.dismissDialog()
            }
        }
        DialogUtil.showCommonTipDialog(this, entity)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Only the add-family footer button is handled here. Other view ids pass through to the
        // base class alone.
        when (v?.id) {
            R.id.tv_add_family -> {
                DialogUtil.showCommonInputDialog(
                    this,
                    mAddFamilyEntity
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the settings screen launched by a row tap are handled here.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // type 0：更新房间数；type 1：从列表中移除该家庭
            val familyEntity = data?.getParcelableExtra<FamilyEntity>("family")
            // The type defaults to 0 when missing, so a result without a type only updates the
            // room count.
            val type = data?.getIntExtra("type", 0)
            if (familyEntity != null) {
                // The loop scans from the end and returns at the first row whose id matches. That
                // is why removing from the list inside the loop does not disturb the index. For
                // example, with 5 rows and a match at index 3, a type of 1 leaves 4 rows. If no id
                // matches, the list is left unchanged and the adapter is not notified.
                for (index in listData.size - 1 downTo 0) {
                    val temp: FamilyEntity? = listData[index]
                    if (familyEntity.id == temp?.id) {
                        if (type != null && type == 0) {
                            temp?.roomNum = familyEntity.roomNum
                        } else if (type != null && type == 1) {
                            listData.remove(temp)
                        }
                        // The adapter is notified even when the type is neither 0 nor 1, in which
                        // case no data changed.
                        listAdapter.notifyDataSetChanged()
                        return
                    }
                }
            }
        }
    }
}
