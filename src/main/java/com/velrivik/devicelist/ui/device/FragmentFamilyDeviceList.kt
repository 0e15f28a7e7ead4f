/*
 * Shows a two-column grid of the devices of either a whole family or one room, and routes each
 * tap, switch press, long press and drag to the view model or to other screens. Data comes from
 * the view model: the list is loaded by the sticky FamilyEvent handler, and LiveData observers
 * patch matching entries of listData in place before redrawing the adapter. XgEvent messages on
 * EventBus switch "operation" mode on and off, and that mode changes item clicks from opening a
 * device to selecting it. Bluetooth-only devices are held in tbDeviceTemp while location
 * permission, the location service and Bluetooth are obtained; gotoDevicePage then posts the open
 * event and clears the pending device. initUi must run before the sticky event is delivered,
 * because it sets the room and builds the permission dialogs.
 */
package com.velrivik.devicelist.ui.device

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.velrivik.base.BaseListFragment
import com.velrivik.base.BlueToothStateReceiver
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.bean.FamilyEvent
import com.velrivik.base.bean.FamilyRoomEvent
import com.velrivik.base.bean.XgEvent
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.SPHelper
import com.velrivik.base.view.DialogCommonEntity
import com.velrivik.base.views.itemtouch.IItemTouchHelperAdapter
import com.velrivik.base.view.itemtouch.OnItemDragListener
import com.velrivik.base.view.itemtouch.SimpleItemTouchHelperCallback
import com.velrivik.devicelist.adapter.DeviceListAdapter
import com.velrivik.devicelist.vm.device.FragmentFamilyDeviceListVM
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.lib.rn.TBReactNative
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.cloud.entity.LineTypeEnum
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.devicelist.R

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 家庭模式
 * 显示家庭或房间的设备列表
 */
class FragmentFamilyDeviceList : BaseListFragment<FragmentFamilyDeviceListVM, TBDevice>(),
    OnItemDragListener {

  companion object {

    /**
     * Request code matched in onPermissionsSuccess and onPermissionsFailure; it is the only code
     * those handlers act on.
     */
    const val REQUEST_LOCATION_CODE = 100

    @JvmStatic
    fun newInstance(
        room: FamilyRoomEntity? = null
    ): Fragment {
      // The room goes into the arguments under "room" and is read back in initUi; a null room
      // gives the family-wide list.
      val list = FragmentFamilyDeviceList()
      val bundle = Bundle()
      bundle.putParcelable("room", room)
      list.arguments = bundle
      return list
    }
  }

  /**
   * Registered on the activity in initData and unregistered in onDestroy; the listener set in
   * onResume opens the pending Bluetooth device once Bluetooth reports it is on.
   */
  private val blueToothStateReceiver = BlueToothStateReceiver()
  /**
   * Reused by gotoDebugRnPage on each call, so every debug dialog overwrites the same fields.
   */
  private val mDialogCommonEntity = DialogCommonEntity()
  private lateinit var mItemTouchHelper: ItemTouchHelper
  private lateinit var mSimpleItemTouchHelperCallback: SimpleItemTouchHelperCallback
  /**
   * True while the list is in selection/sort mode; it is set and cleared only through XgEvent
   * handling in onEvent, and item clicks then toggle selection instead of opening the device.
   */
  private var isOperation: Boolean = false
  /**
   * When true, tapping a device in gotoDeviceDetail opens the host-input debug dialog instead of
   * the device page.
   */
  private var isDebug = false

  /**
   * 存放选中操作的设备
   */
  private val mMapData = HashMap<String, TBDevice>()

  /**
   * The adapter receives listData and mMapData, so selection changes made here appear after
   * notifyDataSetChanged.
   */
  override fun getListAdapter(): BaseRvAdapter<*> =
      DeviceListAdapter(context as Context, listData, mMapData)

  override fun initData() {
    val headerFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
    // Registered on the activity rather than the fragment, so the matching unregister in onDestroy
    // must also go through the activity.
    activity?.registerReceiver(blueToothStateReceiver, headerFilter)
  }

  override fun initUi() {
    super.initUi()
    // Missing arguments or a missing room give vm.init(null), the family-wide list. The room is set before the
    // sticky FamilyEvent below loads the list (the base runs initUi before initData).
    val room = arguments?.get("room") as? FamilyRoomEntity
    vm.init(room)
    // The guard is needed because initUi runs again when the view is recreated after onDestroyView
    // unregistered; EventBus throws if the same subscriber registers twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    showTitleBar(false)
    // Shown by requestPermissions when the location service is off; its confirm button asks the
    // view model to open location settings.
    locationSwitchEntity = DialogCommonEntity()
    locationSwitchEntity.run {
      title = getString(R.string.net_open_location_dialog_title)
      titleColor = ContextCompat.getColor(mActivity, R.color.color_text_normal)
      msg = getString(R.string.net_open_location_dialog_msg)
      msgGravity = Gravity.CENTER
      msgColor = ContextCompat.getColor(mActivity, R.color.color_text_hint)
      leftBtnText = getString(R.string.common_string_cancel)
      leftTextColorRes = R.color.color_text_hint
      rightBtnText = getString(R.string.net_open_location_dialog_confirm)
      rightTextColorRes = R.color.color_text_garnet
      leftClick = View.OnClickListener {
        DialogUtil.dismissDialog()
      }
      rightClick = View.OnClickListener {
        vm.openLocation(mActivity)
        DialogUtil.dismissDialog()
      }
    }

    // Shown when the system says a rationale is due, or after the permission request fails; its
    // confirm button opens the app settings page.
    disableLocationPermissionEntity = DialogCommonEntity()
    disableLocationPermissionEntity.run {
      title = getString(R.string.net_open_location_permission_title)
      titleColor = ContextCompat.getColor(mActivity, R.color.color_text_normal)
      msg = getString(R.string.net_open_location_permission_msg)
      msgGravity = Gravity.CENTER
      msgColor = ContextCompat.getColor(mActivity, R.color.color_text_hint)
      leftBtnText = getString(R.string.common_string_cancel)
      leftTextColorRes = R.color.color_text_hint
      rightBtnText = getString(R.string.net_open_location_dialog_confirm)
      rightTextColorRes = R.color.color_text_garnet
      leftClick = View.OnClickListener {
        DialogUtil.dismissDialog()
      }
      rightClick = View.OnClickListener {
        vm.starAppSetting(mActivity)
        DialogUtil.dismissDialog()
      }
    }

    // Bottom explanation dialog with one agree button, which goes on to requestPermissions; that
    // call checks the location service before asking for the permission.
    locationPermissionEntity = DialogCommonEntity()
    locationPermissionEntity.run {
      title = getString(R.string.user_location_permission)
      titleColor = ContextCompat.getColor(mActivity, R.color.color_text_normal)
      msg = getString(R.string.user_location_permission_tip)
      msgGravity = Gravity.CENTER
      msgColor = ContextCompat.getColor(mActivity, R.color.color_text_hint)
      leftBtnText = getString(R.string.user_agree)
      leftTextColorRes = R.color.color_text_garnet
      leftClick = View.OnClickListener {
        DialogUtil.dismissDialog()
        requestPermissions(REQUEST_LOCATION_CODE)
      }
    }
  }

  override fun xrvListOtherSet() {
    super.xrvListOtherSet()
    // Pull-to-refresh is allowed only for a room with a non-empty id; the family-wide list (null
    // room) cannot be pulled to refresh.
    setCanRefresh(!TextUtils.isEmpty(vm.getRoom()?.id))
    xrvListContentContainer.layoutManager = GridLayoutManager(context, 2)
    xrvListContentContainer.addItemDecoration(object : RecyclerView.ItemDecoration() {
      override fun getItemOffsets(
          outRect: Rect,
          view: View,
          parent: RecyclerView,
          state: RecyclerView.State
      ) {
        val position = parent.getChildAdapterPosition(view)
        // Header rows are subtracted so the first device takes the left column. Example with one
        // header: position 1 gives 0 (left 16, right 6), position 2 gives 1 (left 6, right 16),
        // and the header at 0 gives -1, which matches no branch and gets only the bottom gap.
        val positionInColumn = (position - xrvListContentContainer.headerCount) % 2
        when (positionInColumn) {
          0 -> {
            outRect.left = resources.getDimensionPixelOffset(R.dimen.dp16)
            outRect.right = resources.getDimensionPixelOffset(R.dimen.dp6)
          }
          1 -> {
            outRect.left = resources.getDimensionPixelOffset(R.dimen.dp6)
            outRect.right = resources.getDimensionPixelOffset(R.dimen.dp16)
          }
        }
        //为每一项的底部添加间隔
        outRect.bottom = resources.getDimensionPixelOffset(R.dimen.dp14)
      }
    })
    // Long-press drag starts off; the onEvent SHOW handler turns it on, and the long-press
    // listener below reads this flag to decide between drag and starting selection.
    mSimpleItemTouchHelperCallback =
        SimpleItemTouchHelperCallback(listAdapter as IItemTouchHelperAdapter, false)
    mItemTouchHelper = ItemTouchHelper(mSimpleItemTouchHelperCallback)
    mItemTouchHelper.attachToRecyclerView(xrvListContentContainer)
    // Layout shown when the list has no devices.
    addEmptyView(R.layout.device_list_device_empty_view)
  }

  override fun onResume() {
    super.onResume()
    // The listener is assigned on every resume. When Bluetooth turns on, the pending device is
    // opened, and tbDeviceTemp becomes null because gotoDevicePage returns null.
    blueToothStateReceiver.setOnBlueToothStateListener {
      if (it) {
        tbDeviceTemp = tbDeviceTemp?.let { it1 -> gotoDevicePage(it1) }
      }
    }
    // Coming back while in operation mode posts HIDE, which this fragment (if visible) and any
    // other subscriber use to leave that mode.
    if (isOperation) {
      val event = XgEvent()
      event.action = Constant.EVENT_ACTION_FOR_DELETE_OPERATION_HIDE
      EventBus.getDefault().post(event)
    }
    // Redraws so that changes made while away, such as updateDeviceUid clearing a saved uid, are
    // shown.
    listAdapter.notifyDataSetChanged()
  }

  override fun initListener() {
    super.initListener()
    requireView().findViewById<TextView>(R.id.text_add_device).setOnClickListener(this)
    // Handles the on/off image. Only the first quick-switch entry is sent, and it carries the
    // inverse of the current state.
    listAdapter.setOnRvViewInItemClickListener({ _, position ->
      val device = listData[position]
      val quickSwichConfigDataMap = device.getQuickSwichConfigDataMap()
      val pointDataMap = device.getPointDataMap()
      quickSwichConfigDataMap?.entries?.apply {
        if (iterator().hasNext()) {
          val next = iterator().next()
          // The live point value wins over the configured one. Example: the point map holds true
          // for that key, so isOpen is true and false is sent; with no point entry, the config
          // value decides, and a null point value counts as off.
          val isOpen = if (pointDataMap.containsKey(next.key)) {
            val mqttDataRec = pointDataMap[next.key]
            mqttDataRec?.asBoolean ?: false
          } else {
            next.value.asBoolean
          }
          val quickTbAttrList = ArrayList<TBAttribute>()
          val attribute = TBAttribute.newTBAttribute()
          attribute.i = next.value.pointIndex
          attribute.t = next.value.getType()
          attribute.setV(!isOpen)
          quickTbAttrList.add(attribute)
          vm.deviceControl(device, quickTbAttrList)
        }
      }
    }, R.id.image_onoff)
    listAdapter.setOnRvItemClickListener(object : BaseRvAdapter.OnRvItemClickListener {
      override fun onItemClick(view: View?, position: Int) {
        // Positions outside listData are ignored.
        if (position in listData.indices) {
          if (!isOperation) {
            gotoDeviceDetail(listData[position])
          } else {
            val event = XgEvent()
            // Selection toggles by deviceId, and each toggle posts SELECT or UNSELECT with the
            // device in objArg so other screens can follow the chosen set.
            if (mMapData.containsKey(listData[position].deviceId)) {
              mMapData.remove(listData[position].deviceId)
              event.action = Constant.EVENT_ACTION_FOR_DELETE_OPERATION_UNSELECT
            } else {
              mMapData[listData[position].deviceId] = listData[position]
              event.action = Constant.EVENT_ACTION_FOR_DELETE_OPERATION_SELECT
            }
            event.objArg = listData[position]
            EventBus.getDefault().post(event)
            listAdapter.notifyDataSetChanged()
          }
        }
      }
    })
    listAdapter.setOnRvItemLongClickListener(object : BaseRvAdapter.OnRvItemLongClickListener {
      override fun onItemLongClick(view: View?, position: Int) {
        /////////判断是否为排序状态，如果是不加入
        if (!mSimpleItemTouchHelperCallback.longPressDragEnabled) {
          if (position in listData.indices && !isOperation) {
            // A fresh selection holds only the pressed device; the SHOW event then puts every
            // visible listener, this one included, into operation mode.
            mMapData.clear()
            mMapData[listData[position].deviceId] = listData[position]
            listAdapter.notifyDataSetChanged()
            val event = XgEvent()
            event.action = (Constant.EVENT_ACTION_FOR_DELETE_OPERATION_SHOW)
            event.objArg = (listData[position])
            EventBus.getDefault().post(event)
          }
        }
      }
    })
    // Entries are matched by deviceId and only their online flag is changed before the whole grid
    // is redrawn.
    vm.onlineStatusChangeLiveData.observe(this, {
      it?.let { statusChange ->
        //////////在线状态发生变化，修改界面
        statusChange.forEach { deviceOnlineStatus ->
          listData.forEach {
            if (deviceOnlineStatus.deviceId == it.deviceId) {
              it.online = deviceOnlineStatus.online
            }
          }
        }
        listAdapter.notifyDataSetChanged()
      }
    })
    vm.onlineMeshStatusChangeLiveData.observe(this, {
      it?.let { meshStatusChange ->
        //////////Mesh在线状态发生变化，修改界面
        meshStatusChange.forEach { nodeInfo ->
          listData.forEach {
            if (nodeInfo.meshAddress == it.unicastAddr) {
              // Any onOff other than -1 counts as mesh-online. Example: onOff 0 gives true, and -1
              // gives false.
              it.isMeshOnline = nodeInfo.onOff != -1
            }
          }
        }
        listAdapter.notifyDataSetChanged()
      }
    })
    vm.onDeviceAttributeUpdateLiveData.observe(this, {
      it?.let { mqttDataRecs ->
        //////////设备属性发生变化，修改界面
        mqttDataRecs.forEach { mqttDataRec ->
          listData.forEach {
            // Cloud attribute records are matched by MAC against the device's extAddr, and the
            // record's command is passed to the device to update its data points.
            if (mqttDataRec.mac == it.extAddr) {
              //////更新TBDevice里面状态
              it.notifyDataPointUpdate(mqttDataRec.command)
            }
          }
        }
        listAdapter.notifyDataSetChanged()
      }
    })
    vm.onNodeAttributeUpdateLiveData.observe(this, {
      it?.let { nodeInfoListMap ->
        //////////节点属性发生变化，修改界面
        for ((k, v) in nodeInfoListMap) {
          listData.forEach {
            // Mesh nodes are matched by unicast address; the adapter is redrawn once for each map
            // entry.
            if (k == it.unicastAddr) {
              //////更新TBDevice里面状态
              it.notifyDataPointUpdate(v)
            }
          }
          listAdapter.notifyDataSetChanged()
        }
      }
    })
    vm.familyDeviceSortLiveData.observe(this, {
      // The result of deviceSort is shown as a toast; null counts as failure because only true
      // succeeds.
      if (it == true) {
        playToast(R.string.smart_operate_success)
      } else {
        playToast(R.string.smart_operate_fail)
      }
    })
  }

  private fun gotoDeviceDetail(tbDevice: TBDevice) {
    // Two specific product ids open startRoombaActivity with the deviceId; every other product
    // goes through the line-type routing below.
    if (tbDevice.productId == "87d07a60b8ad4a299c350e520203378a") {
      RouterRuler.getInstance().startRoombaActivity(context, tbDevice.deviceId)
    } else if (tbDevice.productId == "9c50e705e0d94b459b8f8d2ecb94545c") {
      RouterRuler.getInstance().startRoombaActivity(context, tbDevice.deviceId)
    } else {
      if (isDebug) {
        gotoDebugRnPage(tbDevice)
      } else {
        val deviceUid = tbDevice.deviceUid
        // Opening a device removes its uid from the saved uid list before navigating.
        updateDeviceUid(deviceUid)
        val type = tbDevice.lineType
        // Network and mesh line types open directly. Plain BLE/Bluetooth types must first pass the
        // location permission and Bluetooth checks. Any other type only shows a "developing"
        // toast.
        when (type) {
          LineTypeEnum.WIFI.value,
          LineTypeEnum.HONEYCOMB.value,
          LineTypeEnum.NB.value,
          LineTypeEnum.ZIG_BEE.value,
          LineTypeEnum.RF.value,
          LineTypeEnum.AGREEMENT_188.value,
          LineTypeEnum.WIFI_BLUETOOTH_SIG_MESH.value,
          LineTypeEnum.BLUETOOTH_SIG_MESH.value,
          LineTypeEnum.WIFI_BLUETOOTH.value,
          LineTypeEnum.WIFI_BLE_SIG_MESH.value,
          LineTypeEnum.BLE_SIG_MESH.value -> {
            gotoDevicePage(tbDevice)
          }
          LineTypeEnum.BLE.value,
          LineTypeEnum.BLUETOOTH.value,
          -> {
            // Remembered so that the permission callback or the Bluetooth receiver can open it
            // later.
            tbDeviceTemp = tbDevice
            checkPermissions()
          }
          else -> {
            playToast(getString(R.string.device_list_developing))
          }
        }
      }
    }
  }

  /**
   * Device waiting on permission or Bluetooth; null when nothing is pending, and cleared whenever
   * gotoDevicePage runs for it.
   */
  private var tbDeviceTemp: TBDevice? = null


  private lateinit var locationSwitchEntity: DialogCommonEntity
  private lateinit var disableLocationPermissionEntity: DialogCommonEntity
  private lateinit var locationPermissionEntity: DialogCommonEntity

  /**
   * 从本地保存的设备uid中移除该设备的uid
   */
  private fun updateDeviceUid(uid: String?) {
    // A null uid leaves the saved list and the adapter untouched.
    if (uid == null) {
      return
    } else {
      // Saved uids form one comma-separated string. Removal tries "uid," first, then ",uid", then
      // the bare uid. Example: from "a,b,c", removing b gives "a,c", removing c gives "a,b", and
      // removing a from "a" gives "".
      var deviceUid = SPHelper.getDeviceUid()
      if (deviceUid.contains("$uid,")) {
        deviceUid = deviceUid.replace("$uid,", "")
      } else if (deviceUid.contains(",${uid}")) {
        deviceUid = deviceUid.replace(",${uid}", "")
      } else if (deviceUid.contains(uid)) {
        deviceUid = deviceUid.replace(uid, "")
      }
      SPHelper.setDeviceUid(deviceUid)
      listAdapter.notifyDataSetChanged()
    }
  }

  override fun onClick(view: View?) {
    super.onClick(view)
    when (view?.id) {
      R.id.text_add_device -> {
        // In a room view the room is posted as a sticky FamilyRoomEvent, so the add-device screen
        // can read it after it starts; the family-wide view posts nothing.
        vm.getRoom()?.let {
          //////保存room
          val event = FamilyRoomEvent()
          event.familyRoomEntity = (it)
          EventBus.getDefault().postSticky(event)
        }
        RouterRuler.getInstance().startAddDeviceActivity(context, false)
      }
    }
  }

  override fun onDrag(holder: RecyclerView.ViewHolder) {
    // Called through OnItemDragListener to start dragging the given row by hand.
    mItemTouchHelper.startDrag(holder)
  }

  fun checkPermissions() {
    // First branch: not granted and no rationale due, which covers a first request. The rationale
    // branch sends the user to settings. When the permission is already granted, control reaches
    // the final else and requests directly.
    if (!ActivityCompat.shouldShowRequestPermissionRationale(
            mActivity,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) && ContextCompat.checkSelfPermission(
            mActivity,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_DENIED
    ) {
      // This flag defaults to true and both permission callbacks set it to false, so after any
      // earlier result this branch shows nothing and the tap does nothing further.
      if (SPHelper.getBoolean("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_LOCATION_PERMISSION", true)) {
        DialogUtil.showCommonTipBottomDialog(mActivity, locationPermissionEntity)
      }
    } else if (ActivityCompat.shouldShowRequestPermissionRationale(
            mActivity,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    ) {
      DialogUtil.showCommonTipDialog(mActivity, disableLocationPermissionEntity)
    } else if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
      DialogUtil.showCommonTipBottomDialog(mActivity, locationPermissionEntity)
    } else {
      requestPermissions(REQUEST_LOCATION_CODE)
    }
  }

  private fun requestPermissions(requestCode: Int) {
    // The location service must be on before the permission request; if permissionsManager is
    // null, nothing is requested.
    if (vm.isOpenLocation(mActivity)) {
      permissionsManager?.checkLocationsPermission(
          requestCode,
          this,
          Manifest.permission.ACCESS_FINE_LOCATION
      )
    } else {
      DialogUtil.showCommonTipDialog(mActivity, locationSwitchEntity)
    }
  }

  override fun onPermissionsSuccess(requestCode: Int) {
    super.onPermissionsSuccess(requestCode)
    when (requestCode) {
      REQUEST_LOCATION_CODE -> {
        val manager = mActivity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // With Bluetooth off, an enable is requested and the pending device waits for the
        // receiver's "on" callback from onResume; with Bluetooth on, it opens now.
        if (!manager.adapter.isEnabled) {
          manager.adapter.enable()
        } else {
          tbDeviceTemp = tbDeviceTemp?.let { it1 -> gotoDevicePage(it1) }
        }
        // Marks that the permission has been asked once, which stops the first-request dialog in
        // checkPermissions.
        SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_LOCATION_PERMISSION", false)
      }
    }
  }

  override fun onPermissionsFailure(requestCode: Int) {
    super.onPermissionsFailure(requestCode)
    when (requestCode) {
      REQUEST_LOCATION_CODE -> {
        // After a refusal, the settings dialog is offered and the first-request flag is cleared as
        // on success.
        DialogUtil.showCommonTipDialog(mActivity, disableLocationPermissionEntity)
        SPHelper.put("com.velrivik.tsmart.app.SP_KEY_FOR_IS_APPLY_LOCATION_PERMISSION", false)
      }
    }
  }

  /**
   * Does not navigate itself: it posts DEVICE_LOADING with productId in objArg, deviceId in strArg
   * and intArg 1 for a room view or 0 for the family view. It always returns null so callers can
   * clear tbDeviceTemp in one assignment.
   */
  fun gotoDevicePage(tbDevice: TBDevice): TBDevice? {
    val event = XgEvent()
    event.action = Constant.EVENT_ACTION_FOR_DEVICE_LOADING
    event.objArg = tbDevice.productId
    event.strArg = tbDevice.deviceId
    event.intArg = if (vm.getRoom() != null) 1 else 0
    EventBus.getDefault().post(event)
    return null
  }

  private fun gotoDebugRnPage(tbDevice: TBDevice) {
    mDialogCommonEntity.inputHint = "请输入http_host"
    mDialogCommonEntity.cancelable = false
    mDialogCommonEntity.canceledOnTouchOutside = false
    mDialogCommonEntity.title = "RN服务端调试"
    mDialogCommonEntity.inputHint = "请输入http_host"
    mDialogCommonEntity.inputColor = ContextCompat.getColor(
        context as Context,
        R.color.color_text_normal
    )
    mDialogCommonEntity.inputHintColor = ContextCompat.getColor(
        context as Context,
        R.color.color_text_hint
    )
    mDialogCommonEntity.leftBtnText = getString(R.string.common_string_cancel)
    mDialogCommonEntity.rightBtnText = getString(R.string.common_text_confirm)
    // The last saved host fills the input, with an empty default.
    mDialogCommonEntity.input = SPHelper.getString("http_host", "")
    mDialogCommonEntity.inputClick = object : DialogCommonEntity.OnInputClickListener {
      override fun onLeft(obj: Any?) {
        DialogUtil.dismissDialog()
      }

      override fun onRight(obj: Any) {
        // An input that is blank after trimming only shows a toast and keeps the dialog open.
        if (TextUtils.isEmpty(obj.toString().trim())) {
          playToast("请输入http_host")
        } else {
          SPHelper.put("http_host", obj.toString().trim())
          val sharedPreferences: SharedPreferences =
              PreferenceManager.getDefaultSharedPreferences(context)
          // The host is also written to default preferences under "debug_http_host"; commit writes
          // synchronously before the detail activity starts.
          sharedPreferences.edit().putString("debug_http_host", obj.toString().trim()).commit()
          // Bundle name and component name are both set to the productId, and rnAsset is set to
          // true, before the detail activity opens.
          TBReactNative.rnBundleName = tbDevice.productId
          TBReactNative.rnAsset = true
          TBReactNative.rnName = tbDevice.productId
          RouterRuler.getInstance()
              .startDeviceDetailActivity(context, tbDevice.productId, tbDevice.deviceId)
        }
      }

    }
    DialogUtil.showCommonInputDialog(context, mDialogCommonEntity)
  }

  /**
   * Delivered on the main thread, so listData and adapter updates here are safe for the UI.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: XgEvent) {
    when (event.action) {
      "com.velrivik.tsmart.base.TAG_FOR_DEVICE_LIST_CHANGE" -> {
        // Reloads the current page from the view model after the device list changes elsewhere.
        refreshList(1)
      }
      "com.velrivik.tsmart.base.TAG_FOR_DEVICE_LIST_SORT" -> {
        // The visible list saves its dragged order through deviceSort, then leaves operation mode
        // and turns drag off; a list under it (the family home under a room) keeps the saved order.
        if (!isVisibleToUser()) return
        refreshList(2)
        isOperation = false
        (listAdapter as? DeviceListAdapter)?.setOperation(isOperation)
        xrvListContentContainer.setPullRefreshEnabled(!TextUtils.isEmpty(vm.getRoom()?.id))
        mSimpleItemTouchHelperCallback.setLongPressDragEnabled(false)
      }
      // Only the visible instance enters operation mode: pull refresh is turned off and long-press
      // dragging is turned on.
      Constant.EVENT_ACTION_FOR_DELETE_OPERATION_SHOW -> {
        if (isVisibleToUser()) {
          isOperation = true
          (listAdapter as? DeviceListAdapter)?.setOperation(isOperation)
          xrvListContentContainer.setPullRefreshEnabled(false)
          mSimpleItemTouchHelperCallback.setLongPressDragEnabled(true)
        }
      }
      Constant.EVENT_ACTION_FOR_DELETE_OPERATION_HIDE -> {
        if (isVisibleToUser()) {
          // Leaving operation mode reloads the list from cache, which drops any unsaved drag
          // order, then restores pull refresh by the same room-id rule as xrvListOtherSet.
          refreshList(0)
          isOperation = false
          (listAdapter as? DeviceListAdapter)?.setOperation(isOperation)
          xrvListContentContainer.setPullRefreshEnabled(!TextUtils.isEmpty(vm.getRoom()?.id))
          mSimpleItemTouchHelperCallback.setLongPressDragEnabled(false)
        }
      }
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  fun onFamilyChange(event: FamilyEvent) {
    // Because the event is sticky, the last FamilyEvent arrives as soon as initUi registers, so
    // this is where the first load happens. Old items are cleared before the reload.
    listData.clear()
    listAdapter.notifyDataSetChanged()
    refreshList(1)
    val text = requireView().findViewById<TextView>(R.id.text_add_device)
    // The add-device button is visible only when the family userType is 0 or 3.
    text.visibility =
        if (vm.getFamily().userType == 0 || vm.getFamily().userType == 3) View.VISIBLE else View.GONE
    mSimpleItemTouchHelperCallback.setLongPressDragEnabled(false)
  }

  /**
   * 刷新数据
   */
  private fun refreshList(type: Int) {
    when (type) {
      0 -> {//从缓存加载设备列表
        vm.loadDeviceListCache()
      }
      1 -> {
        // Page load through the view model, using the base list's current pageIndex.
        vm.loadListData(pageIndex)
      }
      2 -> {//拖动数据集合更新
        vm.deviceSort(listData)
      }
    }
  }

  override fun onDestroyView() {
    // initUi registers again when the view is made anew; without a view onFamilyChange must not run.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
    super.onDestroyView()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Dismisses any open dialog, unregisters the Bluetooth receiver and releases the view model.
    // EventBus is unregistered again in case onDestroyView did not run.
    DialogUtil.dismissDialog()
    activity?.unregisterReceiver(blueToothStateReceiver)
    vm.release()
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

}
