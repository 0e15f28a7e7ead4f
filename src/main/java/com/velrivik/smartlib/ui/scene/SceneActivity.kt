/*
 * Lets a user view, create or edit a smart scene (its name, icon and ordered list of device and
 * delay actions), then save or delete it through SceneActivityVM. Edits go into mTempSceneEntity,
 * a working copy filled from the loaded mSceneEntity. mAddSceneActions and mDeleteSceneActions
 * track actions added from a list result and actions removed, for the mesh step. initData builds
 * the dialogs and requests the detail, initUi builds the adapter over the working copy's action
 * list, and initLiveData wires listeners and observers, so it needs both earlier calls done or
 * lateinit fields throw. Saving calls addScene directly or, when mesh devices are involved, first
 * gets a mesh scene id and configures devices in ConfigMeshDeviceDialog.
 */
package com.velrivik.smartlib.ui.scene

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseActivity
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.base.view.ConfigMeshDeviceDialog
import com.velrivik.base.view.DialogCommonBottomEntity
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.base.view.PicSelectorDialog
import com.velrivik.smartlib.R
import com.velrivik.smartlib.adapter.SceneActionAdapter
import com.velrivik.smartlib.dialog.SmartActionSelectorDialog
import com.velrivik.smartlib.vm.SceneActivityVM
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.SceneActionEntity
import com.velrivik.tsmart.cloud.entity.SceneEntity
import kotlinx.android.synthetic.main.smart_activity_scene.*
import org.greenrobot.eventbus.EventBus

class SceneActivity : BaseActivity<androidx.viewbinding.ViewBinding, SceneActivityVM>() {
    private lateinit var mSceneActionAdapter: SceneActionAdapter
    private lateinit var mEditFamilyNameEntity: DialogCommonEntity
    private lateinit var mDialogCommonBottomEntity: DialogCommonBottomEntity
    private lateinit var mBackPromptEntity: DialogCommonEntity
    private lateinit var mPicSelectorDialog: PicSelectorDialog
    private lateinit var mSmartActionSelectorDialog: SmartActionSelectorDialog

    /**
     * Working copy shown and edited on screen. Its sceneActions list is the same list the adapter
     * shows, so it is only cleared and refilled, never replaced.
     */
    private val mTempSceneEntity = SceneEntity().apply { sceneActions = ArrayList() }
    /**
     * Scene as loaded from the view model. It is null until the detail arrives, which makes delete
     * do nothing, and onBackPressed compares it against the working copy.
     */
    private var mSceneEntity: SceneEntity? = null
    /**
     * Actions that arrived as a list from a picker result. Entries leave again when removed by the
     * user or when their device appears in the mesh confirm success list.
     */
    private val mAddSceneActions = ArrayList<SceneActionEntity>()
    /**
     * Removed actions, kept so configMeshDevice can include their mesh devices and onConfirm can
     * put back those whose device is in the success list.
     */
    private val mDeleteSceneActions = ArrayList<SceneActionEntity>()

    override fun initData() {
        // Name input dialog, reused from the name row and from onSave when the name is empty. Back
        // and outside touches cannot close it, only its buttons.
        mEditFamilyNameEntity = DialogCommonEntity().apply {
            this.cancelable = false
            this.canceledOnTouchOutside = false
            title = this@SceneActivity.getString(R.string.smart_edit_scene_name)
            this.inputHint = this@SceneActivity.getString(R.string.smart_edit_scene_name_hint)
            this.inputMaxLength = 30
            this.inputColor = ContextCompat.getColor(this@SceneActivity, R.color.color_text_normal)
            this.inputHintColor = ContextCompat.getColor(this@SceneActivity, R.color.color_text_hint)
            leftBtnText = this@SceneActivity.getString(R.string.common_string_cancel)
            rightBtnText = this@SceneActivity.getString(R.string.common_text_confirm)
        }
        mDialogCommonBottomEntity = DialogCommonBottomEntity().apply {

            setTitle(this@SceneActivity.getString(R.string.smart_delete_scene_hint))
            setContentText2(this@SceneActivity.getString(R.string.user_confirm_delete))
            setContentColor2(ContextCompat.getColor(this@SceneActivity, R.color.color_text_red))

            // Deleting needs the loaded scene. For a new scene mSceneEntity is null and the
            // confirm only closes the dialog.
            setContentClick2(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DialogUtil.dismissDialog()
                    mSceneEntity?.let {
                        vm.deleteScene(it)
                    }

                }

            })

            setCancelClick(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DialogUtil.dismissDialog()
                }

            })

        }

        // Shown by onBackPressed when isChange reports edits. Its button actions are attached in
        // initLiveData.
        mBackPromptEntity = DialogCommonEntity().apply {
            title = this@SceneActivity.getString(R.string.common_prompt)
            msg = this@SceneActivity.getString(R.string.user_whether_save_edit)
            msgGravity = Gravity.CENTER
            leftBtnText = this@SceneActivity.getString(R.string.common_not_save)
            rightBtnText = this@SceneActivity.getString(R.string.common_save)
        }
        // Icon picker. The chosen int arrives through onPic in initLiveData and is stored as the
        // pic string.
        mPicSelectorDialog = PicSelectorDialog(
            this, "scene_images_a", 16
        )
        mPicSelectorDialog.setTitle(R.string.smart_scene_icon)


        // Order matters: onAction receives the list index, so 0 is the device entry and 1 is the
        // delay entry.
        val data = ArrayList<String>().apply {
            add(this@SceneActivity.getString(R.string.smart_device))
            add(this@SceneActivity.getString(R.string.smart_delay))
        }
        mSmartActionSelectorDialog = SmartActionSelectorDialog(this, data)


        // getStringExtra gives null when no id was passed, and that value goes to sceneDetail
        // unchanged.
        vm.sceneDetail(intent.getStringExtra("sceneId"))
    }

    override fun initUi() {
        mTitleBar.setRight2Text(getString(R.string.common_save))
        // tv_right2 may be null, in which case the save button styling is skipped.
        mTitleBar.tv_right2?.apply {
            setTextColor(ContextCompat.getColor(this@SceneActivity, R.color.white))
            TextViewUtils.setTextViewDrawable(
                this@SceneActivity,
                this, 0, 0, 0, 0
            )
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.selector_common_small_btn)
            setOnClickListener(this@SceneActivity)
        }

        // The adapter keeps the working copy's list, so later edits to sceneActions appear after
        // notifyDataSetChanged.
        mSceneActionAdapter =
            SceneActionAdapter(this@SceneActivity, mTempSceneEntity.sceneActions).apply {
                rv_scene.adapter = this
                rv_scene.layoutManager =
                    LinearLayoutManager(this@SceneActivity, LinearLayoutManager.VERTICAL, false)
            }

        // Before any detail arrives the id is empty, so this first pass shows the add-scene title
        // and hides delete.
        updateUI(mTempSceneEntity)

    }

    /**
     * Redraws title, name, icon and edit controls from the given entity and refreshes the action
     * list. It is called after every change to the working copy.
     */
    private fun updateUI(sceneEntity: SceneEntity) {
        mTitleBar.setTitleText(
            getString(
                if (TextUtils.isEmpty(sceneEntity.id)) {
                    R.string.smart_add_scene
                } else {
                    R.string.smart_edit_scene
                }
            )
        )
        tv_scene_name_value.text = sceneEntity.sceneName

        // The drawable name is the prefix plus the pic value padded to two digits, e.g. pic "5"
        // gives scene_images_b05. A null pic formats as "null" and matches no drawable.
        val resId = resources.getIdentifier(
            "scene_images_b" + java.lang.String.format(
                "%02d",
                sceneEntity.pic?.toInt()
            ), "drawable",
            packageName
        )
        // getIdentifier returns 0 when no drawable matches, so the first image is used instead.
        val picId = if (resId > 0) resId else R.drawable.scene_images_b01
        Glide.with(this)
            .load(picId)
            .apply(RequestOptions.circleCropTransform())
            .into(image_scene_icon_value)

        // only these user types may edit the scene
        if (vm.family.userType == 0 || vm.family.userType == 3) {
            mSceneActionAdapter.setFooter(true)
            mSceneActionAdapter.setDelete(true)

            // Delete is offered only for a scene that already has an id.
            tv_delete_scene.visibility =
                if (TextUtils.isEmpty(sceneEntity.id)) View.GONE else View.VISIBLE
            mTitleBar.tv_right2?.visibility = View.VISIBLE

            tv_scene_name.isEnabled = true
            TextViewUtils.setTextViewDrawable(this, tv_scene_name_value, 0, 0, R.drawable.personal_right_icon, 0)
            tv_scene_icon.isEnabled = true
            TextViewUtils.setTextViewDrawable(this, tv_scene_right, 0, 0, R.drawable.personal_right_icon, 0)
        } else {
            // Other users get a read-only view: no footer, no delete, no save, and the name and
            // icon rows are disabled with their arrows cleared.
            mSceneActionAdapter.setFooter(false)
            mSceneActionAdapter.setDelete(false)

            tv_delete_scene.visibility = View.GONE
            mTitleBar.tv_right2?.visibility = View.GONE

            tv_scene_name.isEnabled = false
            TextViewUtils.setTextViewDrawable(this, tv_scene_name_value, 0, 0, 0, 0)
            tv_scene_icon.isEnabled = false
            TextViewUtils.setTextViewDrawable(this, tv_scene_right, 0, 0, 0, 0)
        }

        mSceneActionAdapter.notifyDataSetChanged()
    }

    override fun getCenterLayoutId(): Int {
        return R.layout.smart_activity_scene
    }

    /**
     * Uses dialog entities from initData and the adapter from initUi, so both must have run first.
     */
    override fun initLiveData() {
        tv_scene_name.setOnClickListener(this)
        tv_scene_icon.setOnClickListener(this)
        tv_delete_scene.setOnClickListener(this)

        // Not save leaves at once; save runs the same checks as the title bar button.
        mBackPromptEntity.leftClick = object : View.OnClickListener {
            override fun onClick(v: View?) {
                DialogUtil.dismissDialog()
                finish()
            }
        }

        mBackPromptEntity.rightClick = object : View.OnClickListener {
            override fun onClick(v: View?) {
                DialogUtil.dismissDialog()
                onSave()
            }
        }

        mEditFamilyNameEntity.inputClick = object : DialogCommonEntity.OnInputClickListener {
            override fun onLeft(obj: Any?) {
                DialogUtil.dismissDialog()
            }

            // Blank or whitespace input keeps the dialog open. Non-blank text is stored untrimmed.
            override fun onRight(obj: Any?) {
                if (obj.toString().trim().isNotEmpty()) {
                    mTempSceneEntity.sceneName = obj.toString()
                    updateUI(mTempSceneEntity)
                    DialogUtil.dismissDialog()
                }
            }

        }

        mSceneActionAdapter.setOnClickActionOperationListener(object :
            SceneActionAdapter.OnClickActionOperationListener {
            // Moves the removed action out of the add list, if it is there, and into the delete
            // list so a later mesh save can reconfigure or restore it.
            override fun onRemoveAction(view: View, position: Int) {
                val sceneActionEntity = mTempSceneEntity.sceneActions.removeAt(position)
                mAddSceneActions.remove(sceneActionEntity)
                mDeleteSceneActions.add(sceneActionEntity)

                mSceneActionAdapter.notifyDataSetChanged()
            }

            override fun onAddAction() {
                mSmartActionSelectorDialog.show()
            }

            // An action without deviceId is a delay and opens the delay editor; otherwise the
            // device action editor opens. Both use request code 100, handled in onActivityResult.
            override fun onItem(view: View, position: Int) {
                if (TextUtils.isEmpty(mTempSceneEntity.sceneActions[position].deviceId)) {
                    startActivityForResult(Intent(
                        this@SceneActivity,
                        AddSceneDelayActivity::class.java
                    ).apply {
                        putExtra("delay", mTempSceneEntity.sceneActions[position])
                    }, 100)
                } else {
                    startActivityForResult(Intent(
                        this@SceneActivity,
                        SelectDeviceActionActivity::class.java
                    ).apply {
                        putExtra("deviceId", mTempSceneEntity.sceneActions[position].deviceId)
                        putExtra("device_action", mTempSceneEntity.sceneActions[position])
                    }, 100)
                }
            }

        })

        mPicSelectorDialog.setOnItemPicListener(object : PicSelectorDialog.OnItemPicListener {
            override fun onPic(pic: Int) {
                mTempSceneEntity.pic = pic.toString()
                updateUI(mTempSceneEntity)
            }

        })

        mSmartActionSelectorDialog.setOnItemActionListener(object :
            SmartActionSelectorDialog.OnItemActionListener {
            // Index into the list built in initData: 0 picks devices and 1 adds a delay; any other
            // value does nothing.
            override fun onAction(action: Int) {
                if (action == 0) {
                    startActivityForResult(
                        Intent(
                            this@SceneActivity,
                            SelectDeviceActivity::class.java
                        ).apply {
                            putExtra("addType", 1)
                        }, 100
                    )
                } else if (action == 1) {
                    startActivityForResult(Intent(
                        this@SceneActivity,
                        AddSceneDelayActivity::class.java
                    ), 100)
                }
            }

        })

        // Copies fields into the working copy instead of replacing it, so the adapter's list stays
        // the same object and mSceneEntity keeps the original for isChange.
        vm.sceneDetailLiveData.observe(this, Observer { sceneEntity ->
            if (sceneEntity != null) {
                mSceneEntity = sceneEntity
                mTempSceneEntity.id = sceneEntity.id
                mTempSceneEntity.sceneName = sceneEntity.sceneName
                mTempSceneEntity.pic = sceneEntity.pic
                mTempSceneEntity.sceneActions.clear()
                mTempSceneEntity.sceneActions.addAll(sceneEntity.sceneActions)
                mTempSceneEntity.isLink = sceneEntity.isLink
                mTempSceneEntity.meshSceneId = sceneEntity.meshSceneId
                mTempSceneEntity.meshId = sceneEntity.meshId
                updateUI(mTempSceneEntity)
            }
        })


        // On a successful save, scene lists are told via EventBus, RESULT_OK is set and the screen
        // closes.
        vm.addSceneLiveData.observe(this@SceneActivity, androidx.lifecycle.Observer {
            if (it == true) {
                EventBus.getDefault().post(XgEvent().apply {
                    action = "com.velrivik.tsmart.base.TAG_FOR_SCENE_LIST_CHANGE"
                })
                playToast(getString(R.string.common_save_success))
                setResult(RESULT_OK)
                finish()
            }
        })

        // On a successful delete, the same notification and result as a save are sent, with a
        // delete toast.
        vm.deleteSceneLiveData
            .observe(this@SceneActivity, androidx.lifecycle.Observer {
                if (it == true) {
                    EventBus.getDefault().post(XgEvent().apply {
                        action = "com.velrivik.tsmart.base.TAG_FOR_SCENE_LIST_CHANGE"
                    })
                    playToast(getString(R.string.common_delete_success))
                    setResult(RESULT_OK)
                    finish()

                }
            })

        vm.deletedLiveData
            .observe(this@SceneActivity, androidx.lifecycle.Observer {
                if (it == true) {
                    finish()
                }
            })

        // Arrives after onSave asked for a mesh scene id; saving then continues with device
        // configuration.
        vm.meshSceneIdLiveData
            .observe(this@SceneActivity, androidx.lifecycle.Observer {
                mTempSceneEntity.meshSceneId = it
                configMeshDevice()
            })

        // Per-device results go to the open dialog. While no dialog has been created yet, the
        // result is dropped.
        vm.configMeshDeviceSceneSuccessLiveData
            .observe(this@SceneActivity, androidx.lifecycle.Observer {
                configMeshDeviceDialog?.updateResult(it, true)
            })

        vm.configMeshDeviceSceneFailLiveData
            .observe(this@SceneActivity, androidx.lifecycle.Observer {
                configMeshDeviceDialog?.updateResult(it, false)
            })

        // The scene no longer exists, so the screen closes with RESULT_CANCELED.
        vm.sceneNoExistLiveData
            .observe(this@SceneActivity, androidx.lifecycle.Observer {
                if (it == true) {
                    dismissLoading()
                    playToast(R.string.smart_the_scene_has_been_deleted)
                    setResult(RESULT_CANCELED)
                    finish()
                }
            })

        // A failure to get device scene ids closes the configuration dialog without saving.
        vm.getDeviceSceneIdsFail
            .observe(this@SceneActivity, androidx.lifecycle.Observer {
                configMeshDeviceDialog?.dismiss()
            })
    }

    /**
     * The save button is matched by its runtime id, since tv_right2 may be null; the other rows
     * are matched by layout id.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        val tvRight2 = mTitleBar.tv_right2
        if (tvRight2 != null && id == tvRight2.id) {
            onSave()
        } else if (id == R.id.tv_scene_name) {
            mEditFamilyNameEntity.input = tv_scene_name_value.text.toString()
            DialogUtil.showCommonInputDialog(this, mEditFamilyNameEntity)
        } else if (id == R.id.tv_scene_icon) {
            // pic must parse as an integer here, or toInt throws.
            mPicSelectorDialog.show(mTempSceneEntity.pic.toInt())
        } else if (id == R.id.tv_delete_scene) {
            DialogUtil.showCommonBottomDialog(this, mDialogCommonBottomEntity)
        }
    }

    /**
     * Checks run in order and stop at the first failure: an empty name reopens the name dialog,
     * and no action ids or only delays shows a toast. With no mesh device in current or removed
     * actions the scene saves at once; otherwise a mesh scene id is fetched first if missing, and
     * configMeshDevice runs.
     */
    private fun onSave() {
        if (TextUtils.isEmpty(mTempSceneEntity.sceneName)) {
            mEditFamilyNameEntity.input = tv_scene_name_value.text.toString()
            DialogUtil.showCommonInputDialog(this, mEditFamilyNameEntity)
        } else if (TextUtils.isEmpty(vm.getSceneActionIds(mTempSceneEntity.sceneActions))) {
            playToast(getString(R.string.smart_please_setting_action))
        } else if (vm.isOnlyDelay(mTempSceneEntity.sceneActions)) {
            playToast(getString(R.string.smart_please_setting_device_action))
        } else {
            val addMeshSceneActions =
                vm.filterActionWithMeshDevices(mTempSceneEntity.sceneActions)
            val deleteMeshSceneActions = vm.filterActionWithMeshDevices(mDeleteSceneActions)
            if (addMeshSceneActions.isEmpty() && deleteMeshSceneActions.isEmpty()) {
                vm.addScene(mTempSceneEntity)
            } else {
                if (TextUtils.isEmpty(mTempSceneEntity.meshSceneId)) {
                    vm.getMeshSceneId()
                } else {
                    configMeshDevice()
                }
            }
        }
    }

    private var configMeshDeviceDialog: ConfigMeshDeviceDialog? = null
    /**
     * Builds the mesh device list, shows a dialog that tracks each device's configuration and
     * starts the configuration in the view model. The dialog's confirm then reconciles the actions
     * and saves.
     */
    private fun configMeshDevice() {
        // mesh devices of the removed old actions and of the current actions
        val meshSceneActions = vm.run {
            filterMeshDevices(
                getSceneDevices(
                    mDeleteSceneActions.filter {
                        isOldAction(it)
                    },
                    mTempSceneEntity.sceneActions
                )
            )
        }

        // Replaces any earlier dialog reference, so observer results go to the newest dialog.
        configMeshDeviceDialog = ConfigMeshDeviceDialog(
            this,
            getString(R.string.smart_mesh_device),
            meshSceneActions
        )
        configMeshDeviceDialog?.setOnConfirmListener(object :
            ConfigMeshDeviceDialog.OnConfirmListener {
            // With isContinue, saving goes on only if some action still has a device outside BLE
            // SIG mesh; otherwise it toasts and stops. Actions whose device is in success are then
            // reverted: removed ones come back, added ones go, and commands are reset from
            // lastSceneEntity.
            override fun onConfirm(isContinue: Boolean, success: List<String>) {
                if (isContinue) {
                    val sceneActions = mTempSceneEntity.sceneActions.filter {
                        (it.lineType == null || it.lineType != LineTypeEnum.BLE_SIG_MESH.value) && !TextUtils.isEmpty(
                            it.deviceId
                        )
                    }
                    if (sceneActions.isEmpty()) {
                        playToast(R.string.smart_config_mesh_device_failed)
                        return
                    }
                }

                val deleteMeshSceneActions = mDeleteSceneActions.filter {
                    success.contains(it.deviceId)
                }

                mTempSceneEntity.sceneActions.addAll(deleteMeshSceneActions)
                mDeleteSceneActions.removeAll(deleteMeshSceneActions)

                val addMeshSceneActions = mAddSceneActions.filter {
                    success.contains(it.deviceId)
                }

                mTempSceneEntity.sceneActions.removeAll(addMeshSceneActions)
                mAddSceneActions.removeAll(addMeshSceneActions)

                vm.lastSceneEntity?.let { lastSceneEntity ->
                    //恢复设备状态
                    mTempSceneEntity.sceneActions.forEach {
                        if (success.contains(it.deviceId)) {
                            // singleOrNull yields null when an id is missing or repeated, which
                            // leaves that command unchanged.
                            lastSceneEntity.sceneActions.singleOrNull { lastAction ->
                                lastAction.id == it.id
                            }?.let { value ->
                                mTempSceneEntity.sceneActions.singleOrNull { action ->
                                    action.id == it.id
                                }?.command = value.command
                            }
                        }
                    }
                }

                updateUI(mTempSceneEntity)

                // Reverting may leave only delays, so the check from onSave is repeated before
                // saving.
                if (vm.isOnlyDelay(mTempSceneEntity.sceneActions)) {
                    playToast(getString(R.string.smart_please_setting_device_action))
                } else {
                    vm.addScene(mTempSceneEntity)
                }
            }
        })
        // The dialog is shown before configuration starts, so the result observers find it.
        configMeshDeviceDialog?.show()
        vm.configMeshDeviceActions(mTempSceneEntity, meshSceneActions)
    }

    /**
     * Only results for request code 100 with RESULT_OK are used. A single "action" replaces or
     * appends, while an "actions" list is appended and tracked as added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                vm.isActionChange = true
                val actions = data.getParcelableArrayListExtra<SceneActionEntity>("actions")
                val action = data.getParcelableExtra<SceneActionEntity>("action")
                if (action != null) {
                    // A new single action gets the current list size as its id, or the next
                    // number no action uses yet, e.g. with 3 actions it becomes "3".
                    if (TextUtils.isEmpty(action.id)) {
                        var newId = mTempSceneEntity.sceneActions.size
                        // E.g. with ids "0", "1" and "3", the size 3 is taken, so the loop moves
                        // on to "4".
                        while (mTempSceneEntity.sceneActions.any { it.id == newId.toString() }) {
                            newId++
                        }
                        action.id = newId.toString()
                    }
                    val oldAction = mTempSceneEntity.sceneActions.singleOrNull {
                        it.id == action.id
                    }
                    // Inserting at the old index pushes the old action to index+1, and removing it
                    // afterwards leaves the new one in its place, e.g. [a,b,c] with b edited gives
                    // [a,b',c]. singleOrNull gives null on duplicate ids, so the action is
                    // appended then.
                    val index = mTempSceneEntity.sceneActions.indexOf(oldAction)
                    if (index > -1) {
                        mTempSceneEntity.sceneActions.add(index, action)
                    } else {
                        mTempSceneEntity.sceneActions.add(action)
                    }
                    oldAction?.let {
                        mTempSceneEntity.sceneActions.remove(oldAction)
                    }
                } else {
                    if (actions != null) {
                        mAddSceneActions.addAll(actions)
                        mTempSceneEntity.sceneActions.addAll(actions)
                    }
                }
                mSceneActionAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Unsaved edits ask whether to save first; otherwise the screen closes normally.
     */
    override fun onBackPressed() {
        if (vm.isChange(mSceneEntity, mTempSceneEntity)) {
            DialogUtil.showCommonTipDialog(this, mBackPromptEntity)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Dialogs still open are dismissed so none stays attached to a finished activity. DialogUtil's
     * dialog is dismissed both before and after the others.
     */
    override fun onDestroy() {
        super.onDestroy()
        DialogUtil.dismissDialog()
        if (mPicSelectorDialog.isShowing) {
            mPicSelectorDialog.dismiss()
        }

        if (mSmartActionSelectorDialog.isShowing) {
            mSmartActionSelectorDialog.dismiss()
        }

        DialogUtil.dismissDialog()
    }
}
