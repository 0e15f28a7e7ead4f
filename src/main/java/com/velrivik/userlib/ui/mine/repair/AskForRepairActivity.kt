/*
 * Collects a repair request. The user picks a product type and an abnormal type from two wrapping
 * option lists, fills the device field from a chooser screen or a QR scan, writes a description
 * and attaches pictures, then submits through AskForRepairVM. When the launching intent carries a
 * RepairOrderDetailEntity, the form is prefilled from it, and saving calls reactivate with its id
 * instead of askForRepair. Pictures come from the camera or gallery into onActivityResult, are
 * shrunk into a private file and uploaded. The upload LiveData then adds the local path to the
 * thumbnail adapter and the returned relative path to otherPics. Photo actions are gated by
 * runtime permission requests whose callback either opens the picker or shows a go-to-settings
 * dialog.
 */
package com.velrivik.userlib.ui.mine.repair

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.velrivik.base.BaseActivity
import com.velrivik.base.ScanActivity
import com.velrivik.base.utils.FileUtil
import com.velrivik.base.utils.PermissionsManager
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.utils.TBomsUtils
import com.velrivik.commoncustomviewlib.utils.DensityUtil
import com.velrivik.commoncustomviewlib.utils.TextViewUtils
import com.velrivik.commondialoglib.data.DialogCommonBottomData
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.data.SelectDialogData
import com.velrivik.commondialoglib.dialog.select.BottomWheelDialog
import com.velrivik.commondialoglib.dialog.tips.CommonBottomDialog
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.httplib.entity.RepairOrderDetailEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.OtherPicAdapter
import com.velrivik.userlib.adapter.RepairOptionAdapter
import com.velrivik.userlib.databinding.ActivityApplyForRepairBinding
import com.velrivik.userlib.entity.RepairOptionEntity
import com.velrivik.userlib.vm.AskForRepairVM
import java.io.File
import java.util.Calendar

class AskForRepairActivity : BaseActivity<ActivityApplyForRepairBinding, AskForRepairVM>() {

    override fun initViewBinding() = ActivityApplyForRepairBinding.inflate(layoutInflater)

    /**
     * Backing list given to productAdapter. It is cleared and refilled in place with products 3
     * and 4, both at setup and on every product change.
     */
    private val productOptions = ArrayList<RepairOptionEntity>()

    /**
     * Abnormal-type choices loaded into typeAdapter when product 2 is selected. On click, the
     * tapped entry's index is stored into typeAdapter.selected, read back through selectedId and
     * submitted as the fault type.
     */
    private val bikeTypeOptions = listOf(
        RepairOptionEntity(2001, R.string.mine_repair_type_2001),
        RepairOptionEntity(2002, R.string.mine_repair_type_2002),
        RepairOptionEntity(2999, R.string.mine_repair_type_2999),
    )

    /**
     * Choices for product 3. This is also the list typeAdapter shows at start, before any entity
     * prefill replaces it.
     */
    private val cabinetTypeOptions = listOf(
        RepairOptionEntity(3001, R.string.mine_repair_type_3001),
        RepairOptionEntity(3002, R.string.mine_repair_type_3002),
        RepairOptionEntity(3003, R.string.mine_repair_type_3003),
        RepairOptionEntity(3004, R.string.mine_repair_type_3004),
        RepairOptionEntity(3005, R.string.mine_repair_type_3005),
        RepairOptionEntity(3006, R.string.mine_repair_type_3006),
        RepairOptionEntity(3007, R.string.mine_repair_type_3007),
        RepairOptionEntity(3999, R.string.mine_repair_type_3999),
    )

    /**
     * Choices for product 4.
     */
    private val batteryTypeOptions = listOf(
        RepairOptionEntity(4001, R.string.mine_repair_type_4001),
        RepairOptionEntity(4002, R.string.mine_repair_type_4002),
        RepairOptionEntity(4003, R.string.mine_repair_type_4003),
        RepairOptionEntity(4004, R.string.mine_repair_type_4004),
        RepairOptionEntity(4005, R.string.mine_repair_type_4005),
        RepairOptionEntity(4006, R.string.mine_repair_type_4006),
        RepairOptionEntity(4999, R.string.mine_repair_type_4999),
    )

    /**
     * lateinit because it is built in initUi. The scan callback and onClickView read its
     * selectedId, so neither may run before initUi.
     */
    private lateinit var productAdapter: RepairOptionAdapter

    /**
     * Created on first use with the bike list, but initUi replaces its data with the cabinet list
     * before attaching it to the view.
     */
    private val typeAdapter by lazy {
        RepairOptionAdapter(this, bikeTypeOptions)
    }

    /**
     * Thumbnail strip for attached pictures. It is built with 3, the same figure the title counter
     * shows as '(n/3)'.
     */
    private val otherPictureAdapter by lazy {
        OtherPicAdapter(this, 3)
    }

    /**
     * Order read from the intent in initData. When it is non-null, initUi prefills the form, and
     * btn_save calls reactivate unless its id is -1.
     */
    private var entity: RepairOrderDetailEntity? = null
    /**
     * Extra id returned by the cabinet or battery chooser and sent with the submission. It is
     * reset to null when the product changes, so an id picked for one product is not sent with
     * another. The bike chooser never touches it.
     */
    private var orderId: String? = null

    /**
     * Request codes for the startActivityForResult path. onActivityResult acts only on these two.
     */
    private val PHOTO_REQUEST_CODE_TAKE_A_PHOTO: Int = 701
    private val PHOTO_REQUEST_CODE_CHOSE_A_PHOTO: Int = 702
    /**
     * Local path of the last picture sent for upload. The upload observer adds this path to the
     * thumbnail adapter, so it has to be set before pictureUpload is called.
     */
    private var mFilePath: String = ""
    /**
     * Uri the camera is told to write into. It is kept while the camera activity runs so
     * onActivityResult can find the photo.
     */
    private var mFileUri: Uri? = null
    /**
     * Relative paths returned by uploads, in the same order as the thumbnails, joined with commas
     * on save. onDel removes an entry by position, so this list and the adapter must stay aligned.
     */
    private var otherPics = arrayListOf<String>()

    /**
     * Copies the 'sn' extra into the device field. A cancelled result or a missing extra leaves
     * the field unchanged.
     */
    private val chooseBikeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val sn = result.data?.getStringExtra("sn")
            sn?.let { viewBinding.etMac.setText(it) }
        }
    }

    /**
     * Like the bike chooser, but it also reads 'orderId'. A result without that extra sets orderId
     * back to null.
     */
    private val chooseBatteryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val sn = result.data?.getStringExtra("sn")
            sn?.let { viewBinding.etMac.setText(it) }
            orderId = result.data?.getStringExtra("orderId")
        }
    }

    private val chooseCabinetLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val sn = result.data?.getStringExtra("sn")
            sn?.let { viewBinding.etMac.setText(it) }
            orderId = result.data?.getStringExtra("orderId")
        }
    }

    /**
     * Turns the scanned 'QRCodeText' into a device code according to the selected product. Product
     * 2 goes through getBikeIMEIByQRCode and product 3 through getCabinetCodeByQRCode. Any other
     * selection, including 4 (whose scan button is hidden), ignores the scan. A null parse result
     * shows a format-error toast and leaves the field unchanged.
     */
    private val deviceCodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val qrCode = result.data?.getStringExtra("QRCodeText")
            qrCode?.let {
                when (productAdapter.selectedId) {
                    2 -> {
                        TBomsUtils.getBikeIMEIByQRCode(qrCode)
                            ?.let {
                                viewBinding.etMac.setText(it)
                            } ?: run {
                            playToast(R.string.common_qrcode_format_error)
                            // The labelled return exits the whole result callback, not just the
                            // run block.
                            return@registerForActivityResult
                        }
                    }

                    3 -> {
                        // Any exception thrown while reading the cabinet code is printed and shown
                        // as a toast, and the device field keeps its old text.
                        try {
                            TBomsUtils.getCabinetCodeByQRCode(qrCode)
                                ?.let {
                                    viewBinding.etMac.setText(it)
                                }
                                ?: run {
                                    playToast(R.string.common_qrcode_format_error)
                                    return@registerForActivityResult
                                }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            playToast(R.string.common_qrcode_format_error)
                        }
                    }
                }
            }
        }
    }

    /**
     * Add-picture bottom sheet. The first row requests CAMERA with code 100 and the second
     * requests image reading with code 101. Both dismiss the sheet first and report to
     * requestPermissionCallBack.
     */
    private val mSelectPicEntity: DialogCommonBottomData by lazy {
        DialogCommonBottomData().apply {
            contentText1 = getString(R.string.user_personal_take_a_photo)
            contentText2 = getString(R.string.user_personal_choose_from_album)
            contentColor1 = ContextCompat.getColor(this@AskForRepairActivity, R.color.theme_color)
            contentColor2 = ContextCompat.getColor(this@AskForRepairActivity, R.color.theme_color)
            contentClick1 = {
                dialogUtil.dismissDialog()
                requestPermissions(
                    100,
                    getString(R.string.permission_camera_title, getString(R.string.app_name_release)),
                    getString(R.string.permission_camera_message),
                    requestPermissionCallBack,
                    Manifest.permission.CAMERA
                )
            }
            contentClick2 = {
                dialogUtil.dismissDialog()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(
                        101,
                        getString(R.string.permission_storage_title, getString(R.string.app_name_release)),
                        getString(R.string.permission_storage_message),
                        requestPermissionCallBack,
                        Manifest.permission.READ_MEDIA_IMAGES
                    )
                } else {
                    requestPermissions(
                        101,
                        getString(R.string.permission_storage_title, getString(R.string.app_name_release)),
                        getString(R.string.permission_storage_message),
                        requestPermissionCallBack,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
            }
            cancelClick = View.OnClickListener { _ ->
                dialogUtil.dismissDialog()
            }
        }
    }
    /**
     * Shared by both option lists. Every chip is offset on its left and top by DensityUtil.dip2px
     * of 8, which gives gaps between wrapped rows as well as within a row.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = DensityUtil.dip2px(this@AskForRepairActivity, 8f)
            outRect.top = DensityUtil.dip2px(this@AskForRepairActivity, 8f)
        }
    }

    /**
     * Assigned in initData. The permission callback shows it on denial, so initData must run
     * before any permission result arrives.
     */
    private lateinit var cameraPermissionEntity: DialogCommonData

    private lateinit var storagePermissionEntity: DialogCommonData

    /**
     * Routes permission results by request code: 100 is the camera and 101 is the gallery. On
     * success it opens the matching picker and stores false under that permission's preference
     * key. On failure it shows the matching go-to-settings dialog. Any other code is ignored.
     */
    private val requestPermissionCallBack: PermissionsManager.RequestPermissionCallBack =
        object : PermissionsManager.RequestPermissionCallBack {
            override fun onPermissionsSuccess(requestCode: Int) {
                when (requestCode) {
                    100 -> {
                        onTakePhoto()
                        SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_CAMERA_PERMISSION", false)
                    }
                    101 -> {
                        onChoosePhoto()
                        SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_STORAGE_PERMISSION", false)
                    }
                }
            }

            override fun onPermissionsFailure(requestCode: Int, failPermission: MutableList<String>?) {
                when (requestCode) {
                    100 -> {
                        dialogUtil.showDialog(CommonTipDialog(this@AskForRepairActivity, cameraPermissionEntity))
                    }
                    101 -> {
                        dialogUtil.showDialog(CommonTipDialog(this@AskForRepairActivity, storagePermissionEntity))
                    }
                }
            }
        }

    /**
     * Reads the optional entity from the 'bundle' extra and builds the two denial dialogs. Each
     * dialog's right button opens this app's details page in system settings, prints any failure
     * to start that page, and dismisses the dialog either way.
     */
    override fun initData() {
        super.initData()
        entity = intent?.getBundleExtra("bundle")?.getParcelable("entity")
        cameraPermissionEntity = DialogCommonData().apply {
            title = getString(R.string.user_camera_permission)
            titleColor = ContextCompat.getColor(this@AskForRepairActivity, R.color.color_text_normal)
            msg = String.format(getString(R.string.user_camera_permission_tips), getString(R.string.app_name_release))
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@AskForRepairActivity, R.color.color_text_hint)
            leftBtnText = getString(com.velrivik.electriccarlib.R.string.common_cancel)
            rightBtnText = getString(com.velrivik.electriccarlib.R.string.common_go_setting)
            rightClick = View.OnClickListener { _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri: Uri = Uri.fromParts("package", packageName, null) // 传入应用包名
                intent.data = uri
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialogUtil.dismissDialog()
            }
        }
        storagePermissionEntity = DialogCommonData().apply {
            title = getString(R.string.user_storage_permission_title)
            titleColor = ContextCompat.getColor(this@AskForRepairActivity, R.color.color_text_normal)
            msg = String.format(getString(R.string.user_storage_permission_tips), getString(R.string.app_name_release))
            msgGravity = Gravity.CENTER
            msgColor = ContextCompat.getColor(this@AskForRepairActivity, R.color.color_text_hint)
            leftBtnText = getString(com.velrivik.electriccarlib.R.string.common_cancel)
            rightBtnText = getString(com.velrivik.electriccarlib.R.string.common_go_setting)
            rightClick = View.OnClickListener { _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri: Uri = Uri.fromParts("package", packageName, null) // 传入应用包名
                intent.data = uri
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialogUtil.dismissDialog()
            }
        }
    }

    /**
     * Setup runs in this order: starred hints, product list, abnormal list, text watchers, picture
     * strip, click listeners, and finally the entity prefill. The prefill runs last so its
     * selections replace the defaults set earlier.
     */
    override fun initUi() {
        showTitle(getString(R.string.mine_ask_for_repair))
        val errorColor = ContextCompat.getColor(this@AskForRepairActivity, R.color.color_text_red)
        viewBinding.tvProductTypeHint.text = TextViewUtils.addHighlightStar(errorColor, getString(R.string.mine_select_product_type_hint))
        viewBinding.tvAbnormalTypeHint.text = TextViewUtils.addHighlightStar(errorColor, getString(R.string.mine_select_abnormal_type_hint))
        viewBinding.tvDeviceMac.text = TextViewUtils.addHighlightStar(errorColor, getString(R.string.mine_select_device_hint))
        Log.i("SpanSizeLog", "DensityUtil.dip2px(this, 344f) == ${DensityUtil.dip2px(this, 344f)}")

        productAdapter = RepairOptionAdapter(this, productOptions).also {
            viewBinding.rcvProductType.adapter = it
            viewBinding.rcvProductType.layoutManager = FlexboxLayoutManager(this).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }

            viewBinding.rcvProductType.addItemDecoration(itemDecoration)
            // A tap on the product already selected does nothing. Choosing a different product
            // clears the device field and orderId, so values picked for the old product are not
            // submitted with the new one. Scan is hidden for product 4 because the scan callback
            // parses only 2 and 3. The abnormal list switches according to the tapped entry's name
            // resource.
            it.setOnRvItemClickListener { _, position ->
                val selectedValue = productAdapter.getItem(position)
                selectedValue?.let {
                    if (it.index != productAdapter.selectedId) {
                        orderId = null
                        viewBinding.etMac.setText("")
                        productAdapter.selected = it.index
                        if (it.index == 4) {
                            viewBinding.btnScan.visibility = View.GONE
                        } else {
                            viewBinding.btnScan.visibility = View.VISIBLE
                        }
                        productOptions.clear()
                        productOptions.add(RepairOptionEntity(3, R.string.mine_repair_product_3))
                        productOptions.add(RepairOptionEntity(4, R.string.mine_repair_product_4))
                        when (it.nameRes) {
                            R.string.mine_repair_product_2 -> {
                                typeAdapter.updateData(bikeTypeOptions)
                            }
                            R.string.mine_repair_product_3 -> {
                                typeAdapter.updateData(cabinetTypeOptions)
                            }
                            R.string.mine_repair_product_4 -> {
                                typeAdapter.updateData(batteryTypeOptions)
                            }
                        }
                    }
                }
            }
        }
        // Initial state: products 3 and 4 are offered and the cabinet fault list is shown. No
        // product is selected here; an entity, if present, supplies one further down.
        productOptions.clear()
        productOptions.add(RepairOptionEntity(3, R.string.mine_repair_product_3))
        productOptions.add(RepairOptionEntity(4, R.string.mine_repair_product_4))
        typeAdapter.updateData(cabinetTypeOptions)
        productAdapter.updateData(productOptions)
        viewBinding.rcvAbnormalType.adapter = typeAdapter
        viewBinding.rcvAbnormalType.layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        viewBinding.rcvAbnormalType.addItemDecoration(itemDecoration)
        // Only records a new choice. Tapping the selected chip again keeps it selected instead of
        // toggling it off.
        typeAdapter.setOnRvItemClickListener { _, position ->
            val selectedValue = typeAdapter.getItem(position)
            selectedValue?.let {
                if (it.index != typeAdapter.selectedId) {
                    typeAdapter.selected = it.index
                }
            }
        }
        // Shows the clear button only while the device field has text. Every setText("") elsewhere
        // hides the button again through this watcher.
        viewBinding.etMac.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    if (it.isNotEmpty()) {
                        viewBinding.btnClear.visibility = View.VISIBLE
                    } else {
                        viewBinding.btnClear.visibility = View.GONE
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        viewBinding.etFeedbackMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the length against 100; 37 characters show '37/100', and a null sequence
                // counts as 0.
                viewBinding.tvFeedbackNum.text = "${s?.length ?: 0}/100"
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        viewBinding.rcvOtherPicture.adapter = otherPictureAdapter
        viewBinding.rcvOtherPicture.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Adds a gap before every thumbnail except the one at position 0, so the strip starts
        // flush with its edge.
        viewBinding.rcvOtherPicture.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = com.velrivik.base.utils.DensityUtil.dip2px(this@AskForRepairActivity, 6f)
                }
            }
        })
        otherPictureAdapter.setOnAddPicListener(object : OtherPicAdapter.OnAddPicListener {
            override fun onAdd() {
                dialogUtil.showDialog(CommonBottomDialog(this@AskForRepairActivity, mSelectPicEntity))
            }

            override fun onCheck(position: Int) {
                val item = otherPictureAdapter.getItem(position)
            }

            // Removes the thumbnail and the otherPics entry at the same position, then redraws the
            // counter from otherPics. Deleting one of three pictures leaves '(2/3)'.
            override fun onDel(position: Int) {
                DialogCommonData()
                val item = otherPictureAdapter.getItem(position)
                item?.let {
                    otherPictureAdapter.remove(it)
                }
                otherPics.removeAt(position)
                viewBinding.tvOtherPicTitle.text = "${getString(R.string.mine_feedback_picture)}(${otherPics.size}/3)"
                dialogUtil.dismissDialog()
            }
        })
        // This activity is the listener for all three buttons; their taps arrive in onClickView.
        viewBinding.btnSave.setOnClickListener(this)
        viewBinding.btnSelectDevice.setOnClickListener(this)
        viewBinding.btnScan.setOnClickListener(this)
        // Prefill follows the product-click logic: the fault list and scan button depend on
        // productType. Then faultType, the device code and the description are restored.
        entity?.let {
            productAdapter.selected = it.productType
            when (it.productType) {
                2 -> {
                    typeAdapter.updateData(bikeTypeOptions)
                }
                3 -> {
                    typeAdapter.updateData(cabinetTypeOptions)
                }
                4 -> {
                    typeAdapter.updateData(batteryTypeOptions)
                }
            }
            if (it.productType == 4) {
                viewBinding.btnScan.visibility = View.GONE
            } else {
                viewBinding.btnScan.visibility = View.VISIBLE
            }
            typeAdapter.selected = it.faultType
            viewBinding.etMac.setText(it.mac ?: "")
            viewBinding.etFeedbackMessage.setText(it.describe ?: "")
            // A null img gives an empty list, so no thumbnails are shown and the counter reads
            // '(0/3)'.
            val imgs = it.img?.split(",") ?: emptyList()
            // skip leading empty entries
            var isFirst = true
            // For example, ',,a.jpg,b.jpg' splits to ['', '', 'a.jpg', 'b.jpg'] and yields [a.jpg,
            // b.jpg]. 'a.jpg,,b.jpg' keeps its middle empty entry, because only entries before the
            // first non-empty one are dropped.
            val pathList = arrayListOf<String>()
            for(str in imgs) {
                if(isFirst) {
                    if(!str.isNullOrEmpty()) {
                        pathList.add(str)
                        isFirst = false
                    }
                } else {
                    pathList.add(str)
                }
            }
            // otherPics keeps the relative form so a save sends the paths back unchanged. The
            // adapter gets imgDomain prepended to each path, so '/x.jpg' is shown as imgDomain +
            // '/x.jpg'.
            val realPathList = arrayListOf<String>()
            for(str in pathList) {
                otherPics.add(str)
                realPathList.add(it.imgDomain + str)
            }
            viewBinding.tvOtherPicTitle.text = "${getString(R.string.mine_feedback_picture)}(${otherPics.size}/3)"
            otherPictureAdapter.updateList(realPathList)
        }
        viewBinding.btnClear.setOnClickListener {
            viewBinding.etMac.setText("")
        }
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_save -> {
                // The device field is the only check before submitting. Product and fault type are
                // sent as whatever the two adapters hold.
                if (viewBinding.etMac.text.isNullOrBlank()) {
                    playToast(R.string.mine_select_device_hint)
                    return
                }
                // Joins otherPics with commas and no trailing comma: ['a','b'] gives 'a,b', one
                // entry gives just that entry, and an empty list gives an empty string.
                val feedbackPicBuilder = StringBuilder()
                otherPics.forEachIndexed { index, s ->
                    feedbackPicBuilder.append(s)
                    if (index < otherPics.size - 1) {
                        feedbackPicBuilder.append(",")
                    }
                }
                // A prefilled entity whose id is -1 is treated as a new request and goes through
                // askForRepair.
                if (null != entity && (entity?.id != -1L)) {
                    vm.reactivate(
                        entity?.id!!,
                        productAdapter.selectedId,
                        typeAdapter.selectedId,
                        viewBinding.etMac.text.toString(),
                        viewBinding.etFeedbackMessage.text.toString(),
                        feedbackPicBuilder.toString(),
                        orderId
                    )
                } else {
                    vm.askForRepair(
                        productAdapter.selectedId,
                        typeAdapter.selectedId,
                        viewBinding.etMac.text.toString(),
                        viewBinding.etFeedbackMessage.text.toString(),
                        feedbackPicBuilder.toString(),
                        orderId
                    )
                }
            }
            R.id.btn_select_device -> {
                // Opens the chooser for the selected product. If the selection is not 2, 3 or 4,
                // the tap does nothing.
                when (productAdapter.selectedId) {
                    2 -> {
                        chooseBikeLauncher.launch(Intent(this, ChooseBikeActivity::class.java))
                    }
                    3 -> {
                        chooseCabinetLauncher.launch(Intent(this, ChooseCabinetActivity::class.java))
                    }
                    4 -> {
                        chooseBatteryLauncher.launch(Intent(this, ChooseBatteryActivity::class.java))
                    }
                }
            }
            R.id.btn_scan -> {
                // The scan result is handled by deviceCodeLauncher according to the product
                // selected when the result returns.
                deviceCodeLauncher.launch(Intent(this, ScanActivity::class.java))
            }
        }
    }

    /**
     * Names the photo after the current epoch milliseconds in the public Pictures directory. It
     * passes the uri from FileUtil.getUriForFile as EXTRA_OUTPUT, so the camera writes there, and
     * onActivityResult finds the photo through mFileUri.
     */
    private fun onTakePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath, "${Calendar.getInstance().timeInMillis}.jpg")
        mFileUri = FileUtil.getUriForFile(this, file)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri)
        startActivityForResult(intent, PHOTO_REQUEST_CODE_TAKE_A_PHOTO)
        dialogUtil.dismissDialog()
    }

    /**
     * Asks any gallery app for one image from external media. The reply comes back under
     * PHOTO_REQUEST_CODE_CHOSE_A_PHOTO with the picked uri in data.
     */
    private fun onChoosePhoto() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, PHOTO_REQUEST_CODE_CHOSE_A_PHOTO)
        dialogUtil.dismissDialog()
    }

    override fun initLiveData() {
        // On a non-null upload result, adds the local mFilePath as a thumbnail and the returned
        // relativePath to otherPics, keeping both lists the same length. The counter here counts
        // the adapter's data, while onDel counts otherPics.
        vm.otherPicUrlLiveData.observe(this) {
            it?.let {
                otherPictureAdapter.addPic(mFilePath)
                otherPics.add(it.relativePath)
                viewBinding.tvOtherPicTitle.text = "${getString(R.string.mine_feedback_picture)}(${otherPictureAdapter.data.size}/3)"
            }
        }
        // Shows a wheel of bike names in list order. Confirming copies the mac of the bike at the
        // wheel's selectedOption into the device field.
        vm.bikeListLiveData.observe(this) { data ->
            data?.let { bikeList ->
                val bikes = arrayListOf<String>()
                for(b in bikeList) {
                    bikes.add(b.name)
                }
                val selectBikeData = SelectDialogData().apply {
                    this.options = bikes
                    rightClick = View.OnClickListener { _ ->
                        val bike = bikeList.get(this.selectedOption)
                        bike?.let { data ->
                            viewBinding.etMac.setText(data.mac)
                        }
                        dialogUtil.dismissDialog()
                    }
                }
                dialogUtil.showDialog(BottomWheelDialog(this, selectBikeData))
            }
        }
        // A non-null result from either submission path shows a toast, returns RESULT_OK to the
        // caller and closes the screen.
        vm.createRepairOrderLiveData.observe(this) {
            it?.let {
                playToast(R.string.common_commit_success)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * The gallery branch needs a data uri; the camera branch ignores data and reads mFileUri from
     * onTakePhoto. Both resolve a path with vm.getPath and record it in mFilePath. They then
     * decode a bitmap via getSmallBitmap with 480 and 800, write it as JPEG at quality 80 to the
     * private file 'small.jpg', and upload that file. A null path or bitmap ends the branch
     * without an upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PHOTO_REQUEST_CODE_CHOSE_A_PHOTO) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                val uri: Uri? = data.data
                val picPath: String? = uri?.let { vm.getPath(this@AskForRepairActivity, it) }
                picPath?.let {
                    mFilePath = picPath
                    val compressAddress = "small.jpg"
                    val bitmap = FileUtil.getSmallBitmap(picPath, 480, 800) ?: return@let
                    // MODE_PRIVATE overwrites the file, so each upload reuses the same 'small.jpg'
                    // and replaces the previous picture's bytes.
                    val fos = openFileOutput(compressAddress, MODE_PRIVATE)
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                    fos.flush()
                    fos.close()
                    // Resolves to the same private file just written, which is what gets uploaded.
                    val file = getFileStreamPath(compressAddress)
                    vm.pictureUpload(file)
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CODE_TAKE_A_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                mFileUri?.let {
                    val picPath = vm.getPath(this@AskForRepairActivity, it)
                    picPath?.let {
                        mFilePath = picPath
                        val compressAddress = "small.jpg"
                        val bitmap = FileUtil.getSmallBitmap(picPath, 480, 800) ?: return@let
                        val fos = openFileOutput(compressAddress, MODE_PRIVATE)
                        bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                        fos.flush()
                        fos.close()
                        // Same private file as in the gallery branch; a later pick overwrites it.
                        val file = getFileStreamPath(compressAddress)
                        vm.pictureUpload(file)
                    }
                }
            }
        }
    }
}
