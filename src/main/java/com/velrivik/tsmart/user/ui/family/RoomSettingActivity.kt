/*
 * Shows and edits one family room, taken with its family from the launching intent. It shows the
 * room name and a numbered room picture, and only user types 0 and 3 get the editing controls. A
 * name input dialog and a picture selector both change the held FamilyRoomEntity in place. Saving
 * hands that entity to the view model, and a non-null value from its live data posts a
 * room-list-change event, returns RESULT_OK and closes the screen. The listeners set in
 * initLiveData read the lateinit fields filled in initData, so initData has to run first.
 */
package com.velrivik.tsmart.user.ui.family

import android.app.Activity
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.base.view.PicSelectorDialog
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.vm.family.RoomSettingActivityVM
import kotlinx.android.synthetic.main.user_activity_room_setting.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/user/RoomSettingActivity")
class RoomSettingActivity : BaseActivity<androidx.viewbinding.ViewBinding, RoomSettingActivityVM>() {
    private lateinit var mEditRoomNameEntity: DialogCommonEntity
    /**
     * The room being edited. Both dialogs change it directly, and the save button sends this same
     * object.
     */
    private lateinit var mFamilyRoomEntity: FamilyRoomEntity
    private lateinit var mPicSelectorDialog: PicSelectorDialog

    override fun getCenterLayoutId(): Int {
        return R.layout.user_activity_room_setting
    }

    override fun initData() {
        mEditRoomNameEntity = DialogCommonEntity().apply {
            cancelable = false
            canceledOnTouchOutside = false
            title = getString(R.string.user_edit_room_name)
            inputHint = getString(R.string.user_custom_room_name_hint)
            inputColor = ContextCompat.getColor(this@RoomSettingActivity, R.color.color_text_normal)
            inputHintColor = ContextCompat.getColor(this@RoomSettingActivity, R.color.color_text_hint)
            leftBtnText = getString(R.string.common_string_cancel)
            rightBtnText = getString(R.string.common_text_confirm)
        }

        mPicSelectorDialog =
            PicSelectorDialog(this, "room_default_img", 12).apply {
                setTitle(R.string.user_room_pic)
            }

        val family = intent.getParcelableExtra<FamilyEntity>("family")
        val room = intent.getParcelableExtra<FamilyRoomEntity>("room")
        // If either extra is missing, the screen closes before the view model or the room is set
        // up.
        if (family == null || room == null) {
            finish()
            return
        }

        vm.init(family)
        mFamilyRoomEntity = room
        text_room_name_value.text = mFamilyRoomEntity.roomName
        // The picture index is padded to two digits, so image "3" looks up
        // home_equipment_room_img03. getIdentifier returns 0 when no such drawable exists, and a
        // null image formats as "null", which also finds nothing. Both cases fall back to picture
        // 01.
        var imgId = resources.getIdentifier(
            "home_equipment_room_img${
                String.format(
                    "%02d",
                    mFamilyRoomEntity.image?.toInt()
                )
            }", "drawable", packageName
        )
        if (imgId <= 0) imgId = R.drawable.home_equipment_room_img01
        image_icon.setImageResource(imgId)
        // Only user types 0 and 3 may edit the room
        val isAdmin = vm.family.userType == 0
                || vm.family.userType == 3
        // The trailing arrow beside the name appears only for editors. Passing 0 for non-editors
        // clears any drawable.
        val roomNameRes: Int
        if (isAdmin) {
            roomNameRes = R.drawable.personal_right_icon
            text_room_name.isEnabled = true
            image_edit.visibility = View.VISIBLE
            image_icon.isEnabled = true
            mTitleBar.tv_right2?.visibility = View.VISIBLE
        } else {
            roomNameRes = 0
            text_room_name.isEnabled = false
            image_edit.visibility = View.GONE
            image_icon.isEnabled = false
            mTitleBar.tv_right2?.visibility = View.GONE
        }
        TextViewUtils.setTextViewDrawable(this, text_room_name_value, 0, 0, roomNameRes, 0)
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.user_room_setting))
        mTitleBar.setRight2Text(getString(R.string.common_save))
        // Restyles the second title-bar slot as a centered white-text save button with its
        // drawables cleared. Its clicks are handled in onClick.
        mTitleBar.tv_right2?.apply {
            setTextColor(ContextCompat.getColor(this@RoomSettingActivity, R.color.white))
            TextViewUtils.setTextViewDrawable(this@RoomSettingActivity, this, 0, 0, 0, 0)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.selector_common_small_btn)
            setOnClickListener(this@RoomSettingActivity)
        }
    }

    override fun initLiveData() {
        text_room_name.setOnClickListener(this)
        image_icon.setOnClickListener(this)
        image_edit.setOnClickListener(this)
        mPicSelectorDialog.setOnItemPicListener(object : PicSelectorDialog.OnItemPicListener {
            override fun onPic(pic: Int) {
                // The chosen number is stored as text. It is sent on save, picked up by the same
                // drawable lookup as in initData, and reused as the selector's starting item.
                mFamilyRoomEntity.image = pic.toString()
                var imgId = resources.getIdentifier(
                    "home_equipment_room_img${String.format("%02d", mFamilyRoomEntity.image?.toInt())}",
                    "drawable",
                    packageName
                )
                if (imgId <= 0) imgId = R.drawable.home_equipment_room_img01
                image_icon.setImageResource(imgId)
            }
        })
        mEditRoomNameEntity.inputClick = object : DialogCommonEntity.OnInputClickListener {
            override fun onLeft(obj: Any?) {
                DialogUtil.dismissDialog()
            }

            override fun onRight(obj: Any?) {
                // Blank or whitespace-only input leaves the dialog open and the name unchanged.
                // Other input is stored exactly as typed, without trimming.
                val input = obj.toString()
                if (input.trim().isNotEmpty()) {
                    mFamilyRoomEntity.roomName = input
                    text_room_name_value.text = input
                    DialogUtil.dismissDialog()
                }
            }
        }
        // Only a non-null result counts as a successful save. The event carries the locally edited
        // entity, not data returned by the view model.
        vm.familyRoomSettingLiveData.observe(this, Observer {
            if (it != null) {
                val xgEvent = XgEvent()
                xgEvent.action = "com.velrivik.tsmart.base.TAG_FOR_ROOM_LIST_CHANGE"
                xgEvent.objArg = mFamilyRoomEntity
                EventBus.getDefault().post(xgEvent)
                this.setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        // tv_right2 is nullable. If it is null, this comparison never matches and the other
        // branches are checked.
        if (id == mTitleBar.tv_right2?.id) {
            vm.familyRoomSetting(mFamilyRoomEntity)
        } else if (id == R.id.text_room_name) {
            // Pre-fills the input with the current name, including any edit not yet saved.
            mEditRoomNameEntity.input = mFamilyRoomEntity.roomName
            DialogUtil.showCommonInputDialog(this, mEditRoomNameEntity)
        } else if (id == R.id.image_icon || id == R.id.image_edit) {
            // Opens the selector on the current picture, or on 1 when the room has no image.
            mPicSelectorDialog.show(mFamilyRoomEntity.image?.toInt() ?: 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both dialogs are closed here so neither stays open after the activity is destroyed.
        if (mPicSelectorDialog.isShowing) {
            mPicSelectorDialog.dismiss()
        }
        DialogUtil.dismissDialog()
    }
}
