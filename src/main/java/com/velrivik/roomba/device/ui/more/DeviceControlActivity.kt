/*
 * Runs the robot-vacuum remote-control screen: it draws the live map and drives the robot while a
 * direction button is held. After the device is looked up from the intent, the view model loads
 * data and parses the map at the view's current scale. LiveData observers then feed map layers
 * into the adapter and the robot position into the map view. They also update the subtitle and
 * show popups or relocation state. Touch events start a Handler loop that repeats a move command
 * every 150 ms until release. A lazy coroutine re-enables the buttons if relocation never reports
 * back.
 */
package com.velrivik.roomba.device.ui.more

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.view.BasePopWindow
import com.velrivik.userlib.views.PopForCommonRemind
import com.velrivik.lib.itv.Tools
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.destureviewbinder.GestureViewBinder
import com.velrivik.roomba.device.destureviewbinder.ScaleGestureListener
import com.velrivik.roomba.device.destureviewbinder.ScrollGestureListener
import com.velrivik.roomba.device.ui.BaseDeviceActivity
import com.velrivik.roomba.device.utils.MapDataHolder
import com.velrivik.roomba.device.utils.Utils
import com.velrivik.roomba.device.viewModel.DeviceControlVM
import com.velrivik.roomba.device.views.map.CustomView
import com.velrivik.roomba.device.views.map.MapAdapter
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.TSmartApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Delegating to MainScope lets launch and cancel here work on the Activity's own main-thread
 * scope, so cancel in onDestroy also stops the relocation timeout job.
 */
class DeviceControlActivity : BaseDeviceActivity<DeviceControlVM>(),
    ScrollGestureListener.OnScrollListener,
    ScaleGestureListener.OnScaleListener, View.OnTouchListener ,CoroutineScope by MainScope(){
    /**
     * Cached online flag; set from the device record at start and later from deviceOnlineStatus,
     * and read only by updateDeviceStatus.
     */
    private var mDeviceOnline:Boolean = false
    private var mDevice: TBDevice? = null

    /**
     * Created in initUi, so the observers that use them with !! rely on initUi having run first.
     */
    var stopCleanPop:PopForCommonRemind? = null
    var autoExitPop:PopForCommonRemind? = null


    private lateinit var mapAdapter: MapAdapter
    private lateinit var mGroupView: FrameLayout
    private lateinit var mCustomView: CustomView
    /**
     * Interval in milliseconds between repeated move commands while a direction button is held.
     */
    private val delayTime = 150L
    override fun getCenterLayoutId(): Int =R.layout.roomba_activity_for_device_control

    override fun initData() {

        intent?.let { intent ->
            intent.extras?.let {
                // The device is looked up only when a non-empty deviceId extra exists; otherwise
                // mDevice stays null and the device starts out counted as offline.
                deviceId = intent.extras!!.getString("deviceId")
                if (!TextUtils.isEmpty(deviceId)){
                    mDevice = TSmartApi.TSmartDevice()!!.getDeviceByDeviceId(deviceId)
                    parseDeviceInfo()
                }

            }
        }


        // With no cached map yet, the holder is seeded from a bundled asset so the map view has
        // data before any cloud map arrives.
        if (MapDataHolder.getInstance().getMapData() == null) {
            MapDataHolder.getInstance().mapData=(Utils.getByteArrayFromAssets800(this))
        }

        vm.initData(this,deviceId)
        // The job is created lazily and does not run here; it starts only when a relocation
        // begins.
        job = relocationTimeout()

        mapAdapter = MapAdapter()
        // Registers the adapter as an observer of the map view, so later set*Data calls on the
        // adapter reach the view; this needs mCustomView to have been bound in initUi.
        mCustomView.addObserver(mapAdapter)

    }

    private fun parseDeviceInfo() {
        mDevice?.let {tbDevice ->
            mDeviceOnline = tbDevice.isOnline
        }
    }

    override fun initUi() {
        setStatusBarBg(R.color.white)
       
        var string = getString(R.string.roomba_device_control_titlebar)
        mTitleBar.setTitleText(string)
        stopCleanPop = PopForCommonRemind(this)
        autoExitPop = PopForCommonRemind(this)
        // The auto-exit popup shows a single button, since its only outcome is closing the screen.
        autoExitPop?.setOneOperationBtn()
        mGroupView = findViewById(R.id.groupView)
        mCustomView = findViewById(R.id.targetView)
        // The first parse uses the map view's current scale; the same call is repeated whenever
        // map or region data changes, so the drawing matches the zoom.
        vm.parseMapData(mCustomView.tempScale)
        initListener()

    }

     fun initListener() {
        val group: GestureViewBinder = GestureViewBinder.bind(this, mGroupView, mCustomView)
        // Gesture callbacks from the binder reach this Activity through onScale, onScaleBegin and
        // onScaleEnd.
        group.setFullGroup(false)
        group.setOnScrollListener(this)
        group.setOnScaleListener(this)

        findViewById<TextView>(R.id.iv_control_turn_left).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_control_turn_right).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_control_go_ahead).setOnClickListener(this)

        // Driving is done through onTouch, which reacts to press and release instead of a single
        // click.
        findViewById<TextView>(R.id.iv_control_turn_left).setOnTouchListener(this)
        findViewById<TextView>(R.id.iv_control_turn_right).setOnTouchListener(this)
        findViewById<TextView>(R.id.iv_control_go_ahead).setOnTouchListener(this)



        //观察设备信息改变,停止清洁
        vm.tbDeviceInfo.observe(this,
            Observer { value ->
                if (vm.deviceStatus == 4 ||
                    vm.deviceStatus == 5
                ) {
                    val string1 = getString(R.string.roomba_reminder)
                    val string2 = resources.getString(R.string.roomba_device_control_stop_clean)
                    stopCleanPop!!.initPopShow(object : BasePopWindow.OperationPopListener() {
                        override fun onSure(vararg objects: Any?) {
                            super.onSure(*objects)
                            vm.setCleanStatus(0)
                            vm.controlDevice(8)
                        }

                        override fun onCancel() {
                            super.onCancel()
                            finish()
                        }
                    },string1,string2)

                } else {
                    vm.controlDevice(8)

                }
            })


        //观察远程控制返回结果
        vm.controlResult
            .observe(this,
                Observer { value ->


                })

        //观察云端属性变化
        vm.statusChange
            .observe(this,
                Observer {
                    // Subtitle is recomputed from the view model's current deviceStatus on every
                    // cloud property change.
                    updateDeviceStatus()
                })

        //观察设备在线与否
        vm.deviceOnlineStatus
            .observe(this,
                Observer {
                    mDeviceOnline = it
                    updateDeviceStatus()
                })

        //最新有效地图数据
        vm.lastMapData
            .observe(this,
                Observer { lastMapAndPathData ->
                    if (!TextUtils.isEmpty(lastMapAndPathData.map)) {
                        // Both layers arrive as hex strings and are converted to bytes before
                        // reaching the adapter; an empty string leaves that layer unchanged.
                        mapAdapter.setMapData(Tools.hexStringToBytes(lastMapAndPathData.map))
                        // Map data replaced, so it is parsed again at the current zoom scale.
                        vm.parseMapData(mCustomView.tempScale)
                    }
                    if (!TextUtils.isEmpty(lastMapAndPathData.path)) {
                        mapAdapter.setPathData(Tools.hexStringToBytes(lastMapAndPathData.path),true)
                    }
                })



        //地图路径
        vm.path
            .observe(this,
                Observer { any ->
                    mapAdapter.setPathData(any,true)
                })

        //地图数据
        vm.map
            .observe(this,
                Observer { any ->
                    mapAdapter.setMapData(any)
                })

        //充电座位置
        vm.chargeLocation
            .observe(this,
                Observer { any ->
                    mapAdapter.setChargeLocation(any,true)
                })

        //禁区
        vm.forbiddenData
            .observe(this,
                Observer { any ->
                    mapAdapter.setForbiddenData(any,true)
                })

        //清扫区域
        vm.regionData
            .observe(this,
                Observer { any ->
                    mapAdapter.setRegionData(any,true)
                })

        //虚拟墙
        vm.wallData
            .observe(this,
                Observer { any ->
                    mapAdapter.setWallData(any,true)
                })

        //机器人位置
        vm.deviceLocation
            .observe(this,
                Observer { any ->
                    mCustomView.setRobotLocation(any)
                })

        // A region change only triggers a re-parse of the map; the Boolean value itself is
        // ignored.
        vm.isSetRegion.observe(this,
            Observer { aBoolean ->
                //规划禁区更新地图
                vm.parseMapData(mCustomView.tempScale)
            })

        //观察遥控模式变化,9:自动退出遥控,10:机器人报错退出遥控
        vm.remoteControl
        
            .observe(this,
                Observer { code ->
                    if (code?.equals(9) ?: false || code?.equals(10) ?: false) {
                        val string1 = getString(R.string.roomba_control_warm_prompt)
                        var string2="" 
                        if (code?.equals(9) ?: false ){
                            string2 =resources.getString(R.string.roomba_control_atuo_exit_romote)
                        }
                        if (code?.equals(10) ?: false){
                            string2 = resources.getString(R.string.roomba_control_error_exit_romote)
                        }
                            
                        autoExitPop!!.let {
                            it.setSureText(getString(R.string.roomba_i_know))
                            it.initPopShow(object :BasePopWindow.OperationPopListener(){
                                override fun onSure(vararg objects: Any?) {
                                    super.onSure(*objects)
                                    finish()
                                }
                            },string1,string2)
                        }

                    }
                })

        //重定位状态
        vm.remoteLocateState
            .observe(this,
                Observer {
                    // State 1 means relocating. The buttons are disabled and the 15-second timeout
                    // runs. A finished or cancelled Job cannot be started again, so a fresh lazy
                    // one is created first; start() on an already running job does nothing.
                    if (it == 1) {
                        DialogUtil.showTextDialog(this, getString(R.string.roomba_relocation_tip))
                        findViewById<TextView>(R.id.iv_control_turn_right).setEnabled(false)
                        findViewById<TextView>(R.id.iv_control_go_ahead).setEnabled(false)
                        findViewById<TextView>(R.id.iv_control_turn_left).setEnabled(false)
                        if (job.isCompleted || job.isCancelled) {
                            job = relocationTimeout()
                        }
                        job.start()

                    } else if (it == 2) {
                        // States 2 and 3 both end relocation: the buttons come back and the
                        // pending timeout is cancelled so it cannot fire later. State 3 also shows
                        // a failure toast.
                        dismissLoading()
                        findViewById<TextView>(R.id.iv_control_turn_right).setEnabled(true)
                        findViewById<TextView>(R.id.iv_control_go_ahead).setEnabled(true)
                        findViewById<TextView>(R.id.iv_control_turn_left).setEnabled(true)

                        job.cancel()
                    } else if (it == 3) {
                        dismissLoading()
                        playToast(getString(R.string.roomba_relocation_failed))
                        findViewById<TextView>(R.id.iv_control_turn_right).setEnabled(true)
                        findViewById<TextView>(R.id.iv_control_go_ahead).setEnabled(true)
                        findViewById<TextView>(R.id.iv_control_turn_left).setEnabled(true)
                        job.cancel()
                    }
                })

        //故障代码
        vm.faultCode
            .observe(this,
                Observer {
                    // An empty parsed fault text hides the fault line with INVISIBLE, so it keeps
                    // its layout space.
                    var s = vm.parseFaultCode(this, it)
                    if (!TextUtils.isEmpty(s)) {
                        findViewById<TextView>(R.id.tv_faultInfo).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_faultInfo).text = s

                    } else {
                        findViewById<TextView>(R.id.tv_faultInfo).visibility = View.INVISIBLE
                    }
                })


    }

    /**
     * Offline shows the offline text. Online shows the parsed status text, or a fallback when
     * parsing returns an empty string.
     */
    private fun updateDeviceStatus() {
        var parseOnline: Boolean = mDeviceOnline
        if (parseOnline) {
            val s = vm.parseDeviceStatus(this, vm.deviceStatus)
            if (!TextUtils.isEmpty(s)) {
                setSubTitle(s)
            } else {
                setSubTitle(getString(R.string.roomba_state_acquisition))
            }
        } else {
            setSubTitle(getString(R.string.roomba_offline))
        }

    }

     override fun onTouch(v: View, event: MotionEvent): Boolean {
        return controlDevice(v, event)
    }

    /**
     * Each button is a pair of commands. Press sets its flag and sends its move message (left 3,
     * ahead 1, right 5), and handleMessage keeps repeating it. Release or cancel clears the flag,
     * removes the pending repeat, and sends the matching stop command (4, 2, 6).
     */
    private fun controlDevice(v: View, event: MotionEvent): Boolean {
        Log.i("DeviceControlActivity","action=="+event.action)
        if (v == findViewById<View>(R.id.iv_control_turn_left)) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    //控制远程清洁命令(向左直角：3 )
                    findViewById<TextView>(R.id.iv_control_turn_left).isPressed = true
                     leftDownBoolean =true
                     handler.sendEmptyMessage(3)

                }
                MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL -> {
                    //控制远程清洁命令(向左直角：暂停：4)
                    findViewById<TextView>(R.id.iv_control_turn_left).isPressed = false
                    leftDownBoolean = false
                    // The flag is cleared before the pending message is removed, so a repeat that
                    // is already being handled does not queue another one.
                    handler.removeMessages(3)
                    vm.controlDevice(4)

                }
            }

        } else if (v == findViewById<View>(R.id.iv_control_go_ahead)) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    findViewById<TextView>(R.id.iv_control_go_ahead).isPressed = true
                    goDownBoolean = true
                    handler.sendEmptyMessage(1)

                }
                MotionEvent.ACTION_UP ,MotionEvent.ACTION_CANCEL -> {
                    //控制远程清洁命令(直行停止：2 )
                    findViewById<TextView>(R.id.iv_control_go_ahead).isPressed = false

                    goDownBoolean =false
                    handler.removeMessages(1)
                    vm.controlDevice(2)

                }
            }
        } else if (v == findViewById<View>(R.id.iv_control_turn_right)) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    findViewById<TextView>(R.id.iv_control_turn_right).isPressed = true
                    rightDownBoolean = true
                    handler.sendEmptyMessage(5)
                }
                MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL -> {
                    //控制远程清洁命令( 向右直角停止：6)
                    findViewById<TextView>(R.id.iv_control_turn_right).isPressed =false
                    rightDownBoolean = false
                    handler.removeMessages(5)
                    vm.controlDevice(6)
                }
            }
        }
        // Every touch event on these buttons is reported as consumed.
        return true
    }


    override fun onScrollX(distantX: Float) {
    }

    override fun onScrollY(distantY: Float) {
    }

    override fun onScale(scale: Float) {
        // Zoom is passed on to the map view; it is the tempScale later used for map parsing.
        mCustomView.setTempScale(scale)
    }

    override fun onScaleBegin() {
        mCustomView.isOnScale(true)
    }

    override fun onScaleEnd() {
        mCustomView.isOnScale(false)

    }
    private var goDownBoolean: Boolean = false
    private var leftDownBoolean: Boolean = false
    private var rightDownBoolean: Boolean = false
    /**
     * Repeats a move command while its button flag is set. For example, holding "ahead" for one
     * second sends command 1 at about 0, 150, 300 … 900 ms, seven times, and then stops once
     * release clears the flag.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1 && goDownBoolean) {
                vm.controlDevice(msg.what)
                sendEmptyMessageDelayed(msg.what, delayTime)

            }
            if (msg.what == 3 && leftDownBoolean) {
                vm.controlDevice(msg.what)
                sendEmptyMessageDelayed(msg.what, delayTime)

            }
            if (msg.what == 5 && rightDownBoolean) {
                vm.controlDevice(msg.what)
                sendEmptyMessageDelayed(msg.what, delayTime)

            }
        }
    }


    /**
     * Assigned in initData before any observer can read it; reassigned whenever a spent job must
     * be replaced.
     */
    private lateinit var job: Job

    //重定位超时：十五秒后关闭加载并恢复按键
    private fun relocationTimeout() = launch(Dispatchers.Main, start = CoroutineStart.LAZY) {
        Log.i("DeviceControlActivity", "------协程 start--------")
        // After 15 seconds with no result, the loading dialog is closed and the three buttons are
        // re-enabled.
        delay(15000L)
        dismissLoading()
        findViewById<TextView>(R.id.iv_control_turn_right).setEnabled(true)
        findViewById<TextView>(R.id.iv_control_go_ahead).setEnabled(true)
        findViewById<TextView>(R.id.iv_control_turn_left).setEnabled(true)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Command 7 is sent as the screen is destroyed; cancel() then cancels every coroutine in
        // this scope, including a running relocation timeout.
        vm.controlDevice(7)
        cancel()


    }

    override fun onPause() {
        super.onPause()
        // Clears the pressed look and removes every queued handler message, so no move command
        // repeats while the screen is in the background.
        findViewById<TextView>(R.id.iv_control_turn_right).isPressed = false
        findViewById<TextView>(R.id.iv_control_go_ahead).isPressed = false
        findViewById<TextView>(R.id.iv_control_turn_left).isPressed = false
        handler.removeCallbacksAndMessages(null)
    }
}
