/*
 * Tests the device panel module with the seed user logged in. The first test fetches and downloads
 * a panel bundle through HomePageViewModel, then opens RNDeviceDetailActivity by its route on the
 * unpacked bundle. Others call RNNetworkModule for device info, data points and native function
 * answers, and RNRootPage for native pages routed through ARouter. Results bound for the panel's
 * JS are read from the React context's recorded calls. setUp installs the CA store, starts the
 * cloud and logs in; tearDown destroys every opened panel, clears the login and stops the cloud.
 */
package com.velrivik.lib.rn

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.velrivik.base.utils.RouterRuler
import com.velrivik.httplib.TSmartCore
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.entity.TSUser
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.lib.rn.react.RNNetworkModule
import com.velrivik.lib.rn.react.RNRootPage
import com.velrivik.lib.rn.ui.RNDeviceDetailActivity
import com.velrivik.standin.host.AndroidCaStore
import com.velrivik.standin.server.StandInCloud
import com.velrivik.standin.server.startStandInCloud
import com.velrivik.tsmart.AppMqtt
import com.velrivik.tsmart.app.vm.HomePageViewModel
import com.velrivik.tsmart.cloud.db.DaoManager
import com.velrivik.tsmart.cloud.entity.RnVersionEntity
import com.velrivik.tsmart.entity.DeviceOnlineStatus
import com.velrivik.tsmart.interfaces.DeviceOnlineStatusCallback
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The device panel (lib/rn) on the JS host stand-in, for the seed user of family 1 on the stand-in cloud: the panel
 * package downloaded, checked and unpacked, the panel page opened on it, its native modules' calls reaching the
 * device over MQTT, and the native pages a panel asks for.
 */
@RunWith(RobolectricTestRunner::class)
class RnPanelTest {
    private lateinit var cloud: StandInCloud
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Every panel controller that openPanel builds is kept here, so tearDown can destroy it.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        AndroidCaStore.install()
        cloud = startStandInCloud()
        var user: TSUser? = null
        TSmartUser.instance.appLogin(null, "13800000001", "123456", false, object : HttpFormatCallback<TSUser>() {
            override fun onSuccess(action: IHttpAction, data: TSUser?) { user = data }
            // A failed login throws with the server's message instead of leaving waitFor to time
            // out.
            override fun onFail(action: IHttpAction, message: String?, code: Int) = throw AssertionError(message)
        })
        waitFor("login") { user != null }
    }

    @After
    fun tearDown() {
        // Destroyed newest first; runCatching keeps one failing teardown from skipping the rest
        // and the cloud stop.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // The login is cleared so the next test starts from its own fresh login.
        TSmartCore.instance.clearLoginInfo()
        // Runs whatever the teardown queued before the cloud goes away.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        if (::cloud.isInitialized) cloud.stop()
    }

    /**
     * Up to 600 passes, each moving the looper 50 ms and then sleeping 20 ms. Because the
     * condition is checked after each idle, the looper always runs at least once.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(600) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The panel page, opened by its route as the device list opens it, on the bundle unpacked at [bundleDir]. */
    private fun openPanel(bundleDir: String, deviceId: String): RNDeviceDetailActivity {
        // Set before the route starts, so the panel reads its bundle from bundleDir rather than
        // from the assets.
        TBReactNative.rnBundleName = bundleDir
        TBReactNative.rnAsset = false
        // Starts the panel for product p-lamp as the device list would; the started intent is
        // taken from the application's queue.
        RouterRuler.getInstance().startDeviceDetailActivity(app, "p-lamp", deviceId)
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("nothing started")
        assertEquals(RNDeviceDetailActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(RNDeviceDetailActivity::class.java, intent).setup().also { opened.add(it) }.get()
    }

    /**
     * The React root is the first child of the content view.
     */
    private fun rootView(activity: Activity) =
        activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ReactRootView

    /**
     * Only present once a panel has started the React instance, so each test calls openPanel
     * first.
     */
    private fun panelContext(): ReactContext =
        (app as ReactApplication).reactNativeHost.reactInstanceManager.currentReactContext

    /** The payloads of the events of this name that native code sent to the panel's JS. */
    private fun events(name: String) = panelContext().getJSCalls()
        .filter { it.method == "emit" && it.args[0] == name }.map { it.args[1] }

    @Test
    fun thePanelPackageIsDownloadedUnpackedAndStoredThenReused() {
        val vm = HomePageViewModel()
        vm.init(app)
        val toDownload = mutableListOf<Map<String, Any>?>()
        val ready = mutableListOf<Map<String, Any>>()
        // observeForever needs no lifecycle owner, so every value is collected until release.
        vm.getPanelRnVersionLiveData.observeForever { toDownload.add(it) }
        vm.downloadRnVersionSuccessLiveData.observeForever { ready.add(it) }

        vm.getPanelRnVersion("p-lamp", "h1")
        waitFor("the panel version") { toDownload.isNotEmpty() }
        // Each value is a map holding the version entity under the key "rn"; single() requires
        // exactly one version to download.
        val version = toDownload.single()!!["rn"] as RnVersionEntity
        vm.downloadRnVersion("p-lamp", "h1", version)
        waitFor("the download") { ready.isNotEmpty() }
        val stored = ready.single()["rn"] as RnVersionEntity
        val bundle = File(stored.filePath, "index.android.jsbundle")
        assertEquals("// stand-in device panel p-lamp\n", bundle.readText())
        // Exactly one version row is stored, with the same mdValue as the version that was
        // offered.
        assertEquals(listOf(version.rnVersionDetail!!.mdValue),
            DaoManager.getInstance().daoSession.rnVersionEntityDao.queryBuilder().list().map { it.rnVersionDetail!!.mdValue })
        // The downloaded archive must be gone once it has been unpacked.
        assertTrue(!File(stored.filePath + ".tar.gz").exists())

        // a second open finds the same digest: the unpacked bundle is reused, nothing is downloaded
        vm.getPanelRnVersion("p-lamp", "h1")
        waitFor("the second answer") { ready.size == 2 }
        assertEquals(1, toDownload.size)
        assertEquals(stored.filePath, (ready[1]["rn"] as RnVersionEntity).filePath)
        vm.release()

        val panel = openPanel(stored.filePath, "h1")
        val root = rootView(panel)
        // The panel loads the bundle file from the stored directory under the default module name,
        // with the product and device ids as app properties.
        assertEquals(bundle.path, root.reactInstanceManager.sourceUrl)
        assertEquals(TBReactNative.DEFAULT_RN_NAME, root.jsModuleName)
        assertEquals("p-lamp", root.appProperties.getString("productId"))
        assertEquals("h1", root.appProperties.getString("deviceId"))
    }

    @Test
    fun aDataPointSetFromThePanelReachesTheDeviceAndItsReportComesBack() {
        openPanel(File(app.cacheDir, "p-lamp").path, "h1")
        val network = panelContext().getNativeModule(RNNetworkModule::class.java)
        // the lamp's topics are listened to once its status has come (AppMqtt subscribes to the devices it is given)
        val statuses = mutableListOf<DeviceOnlineStatus>()
        // Statuses are collected until the lamp's status has come; the test then unregisters the
        // callback.
        val status = DeviceOnlineStatusCallback { statuses.addAll(it) }
        AppMqtt.instance().registerOnlineStatusCallback(status)
        var info: Array<out Any?>? = null
        network.requestDeviceInfo("p-lamp", "h1", Callback { info = it })
        waitFor("the device info") { info != null && statuses.any { it.deviceId == "h1" } }
        AppMqtt.instance().unregisterOnlineStatusCallback(status)
        // The info answer comes back through the callback: 0 first, and the device JSON, holding
        // the deviceUid, third.
        assertEquals(0, info!![0])
        assertTrue((info!![2] as String).contains("\"deviceUid\":\"44070c7aaf3b20913e3667d78bf2b78e\""))

        // The data points are subscribed before sendDP, so the lamp's report is forwarded to the
        // panel as a DPUpdateEvent.
        network.subscribeDP2("h1", null)
        // a data point given by index, type (1: byte) and value, as a panel sends it
        val brightness = WritableNativeMap().apply { putInt("i", 2); putInt("t", 1); putInt("v", 45) }
        network.sendDP(WritableNativeArray().apply { pushMap(brightness) }, "p-lamp", "44070c7aaf3b20913e3667d78bf2b78e")
        waitFor("the lamp's report") { events("DPUpdateEvent").isNotEmpty() }

        // The event carries an array whose first map holds the mac and the command.
        val report = (events("DPUpdateEvent").single() as WritableNativeArray).getMap(0)
        assertEquals("A4C1380000A1", report.getString("mac"))
        val command = report.toHashMap()["command"] as Map<*, *>
        // Through toHashMap the numbers i and t come back as doubles, while v comes back as the
        // string "45".
        assertEquals(mapOf("i" to 2.0, "t" to 1.0, "v" to "45"), command["brightness"])
        network.unSubscribeDP()
    }

    @Test
    fun twoForwardedFuncsEachGetTheirOwnAnswer() {
        openPanel(File(app.cacheDir, "p-lamp").path, "h1")
        val network = panelContext().getNativeModule(RNNetworkModule::class.java)
        val answers = mutableListOf<Any?>()
        // Both calls are pending at the same time before either one is answered.
        network.callNativeFunc("getWeather", WritableNativeMap(), Callback { answers.add(it[1]) })
        network.callNativeFunc("getLocation", WritableNativeMap(), Callback { answers.add(it[1]) })
        // the app answers each broadcast func in turn
        network.onNativeFuncCallback("getWeather", 0, "sunny")
        network.onNativeFuncCallback("getLocation", 0, "home")
        assertEquals(listOf("sunny", "home"), answers)
    }

    /** The class the route names; a route no screen in the build declares yet gets a plain activity. */
    private fun destination(path: String): String {
        // completion fills the postcard's destination from the route table. A route that is not
        // registered throws NoRouteFoundException; a plain Activity meta is then added to the
        // route's group and completion runs again. Either way, the destination names a class.
        val postcard = ARouter.getInstance().build(path)
        try {
            LogisticsCenter.completion(postcard)
        } catch (e: NoRouteFoundException) {
            LogisticsCenter.addRouteGroupDynamic(postcard.group) {
                it[path] = RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, path, postcard.group, 0, 0)
            }
            LogisticsCenter.completion(postcard)
        }
        return postcard.destination.name
    }

    @Test
    fun eachPageAPanelAsksForIsOpened() {
        openPanel(File(app.cacheDir, "p-lamp").path, "h1")
        val root = panelContext().getNativeModule(RNRootPage::class.java)
        val more = destination(RouterRuler.ROUTER_PATH_MORE_ACTIVITY)
        val groupMore = destination(RouterRuler.ROUTER_PATH_GROUP_MORE_ACTIVITY)
        val timing = destination(RouterRuler.ROUTER_PATH_TIMING_LIST_ACTIVITY)
        // Clears the intents queued so far, including the panel's own start, so each
        // nextStartedActivity below belongs to the page just asked for.
        shadowOf(app).clearNextStartedActivities()

        // The device id and the demo flag must reach the more page as extras.
        root.goDeviceMorePage("h1", true)
        ShadowLooper.idleMainLooper()
        var intent: Intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no more page")
        assertEquals(more, intent.component!!.className)
        assertEquals("h1", intent.getStringExtra("deviceId"))
        assertEquals(true, intent.getBooleanExtra("demo", false))

        root.goGroupMorePage("g1")
        ShadowLooper.idleMainLooper()
        intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no group more page")
        assertEquals(groupMore, intent.component!!.className)
        assertEquals("g1", intent.getStringExtra("groupId"))

        // The timing page must receive the product id.
        root.goDeviceTimingPage("h1", "p-lamp", false)
        ShadowLooper.idleMainLooper()
        intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no timing page")
        assertEquals(timing, intent.component!!.className)
        assertEquals("p-lamp", intent.getStringExtra("productId"))

        // an unknown page opens nothing
        val other = WritableNativeMap().apply { putString("deviceId", "h1") }
        // A page name with no mapping must start no activity.
        root.routerToNativePage("settingsPage", other)
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
