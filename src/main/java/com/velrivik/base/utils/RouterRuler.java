/*
 * Turns screen requests into navigations in two ways. Most start methods pack their arguments into
 * a Bundle and hand a route path to startActivity or startActivityForResult. Those resolve the
 * path through ARouter and, when asked, finish the caller once the target is reached. The methods
 * after the route-less marker instead build an explicit Intent by class name through intentOf and
 * launch it directly, with no ARouter callback involved. init must run with the Application before
 * any routed call, since it registers the route tables and starts ARouter; getFragmentByUrl
 * resolves a route to a Fragment object instead of starting a screen.
 */
package com.velrivik.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.velrivik.base.bean.QRShareBean;
import com.velrivik.tsmart.cloud.entity.FamilyEntity;
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity;
import com.velrivik.tsmart.cloud.entity.TBProduct;

/**
 * 路由规则
 */
public class RouterRuler {

    /**
     * Paths are matched exactly against the route tables registered in init, and the first
     * segment, such as "user" or "setupnet", is the group ARouter loads the route from; a path
     * with no registered target reaches onLost and nothing opens.
     */
    public static final String ROUTER_PATH_WELCOME_ACTIVITY = "/app/WelcomeActivity";                           /*欢迎页*/
    public static final String ROUTER_PATH_COMMON_WEB_ACTIVITY = "/base/CommonWebPageActivity";                  /*通用WebView页面*/
    public static final String ROUTER_PATH_HOME_ACTIVITY = "/main/HomePageActivity";                             /*HOME页面*/
    public static final String ROUTER_PATH_LOGIN_ACTIVITY = "/user/ActivityForLogin";                            /*登录页面*/
    public static final String ROUTER_PATH_COUNTRY_REGION_ACTIVITY = "/user/SelectCountryRegionActivity";        /*国家/地区*/
    public static final String ROUTER_PATH_ADD_ROOM_ACTIVITY = "/user/AddRoomActivity";                          /*添加房间*/
    public static final String ROUTER_PATH_ADD_DEVICE_ACTIVITY = "/setupnet/ActivityAddDevice";                  /*添加设备*/
    public static final String ROUTER_PATH_HONEYCOMB_ACTIVITY = "/setupnet/HoneycombActivity";                   /*蜂巢配网第一步*/
    public static final String ROUTER_PATH_HONEYCOMB_BIND_ACTIVITY = "/setupnet/HoneycombBindActivity";          /*蜂巢配网第二步*/
    public static final String ROUTER_PATH_NET_FIRST_ACTIVITY = "/setupnet/ActivityNetFirst";                    /*通用步骤第一步*/
    public static final String ROUTER_PATH_NET_BIND_FAIL_ACTIVITY = "/setupnet/ActivityNetBindFail";            /*配网失败*/
    public static final String ROUTER_PATH_NET_BLUETOOTH_RESET_ACTIVITY = "/setupnet/BluetoothResetActivity";   /*蓝牙重置*/
    /**
     * Both startMoreActivity overloads use this route; only the second adds the "demo" flag.
     */
    public static final String ROUTER_PATH_MORE_ACTIVITY = "/device_list/ActivityMore";                          /*设备二级页面*/
    public static final String ROUTER_PATH_GROUP_MORE_ACTIVITY = "/device_list/GroupMoreActivity";               /*组二级页面*/
    public static final String ROUTER_PATH_USER_GUIDE_ACTIVITY = "/user/ActivityUserGuide";                      /*用户指南*/
    public static final String ROUTER_PATH_MESSAGE_CENTER_ACTIVITY = "/message_center/MessageCenterActivity";    /*消息中心*/
    public static final String ROUTER_PATH_VIRTUAL_DEVICE_ACTIVITY = "/device_list/VirtualDeviceActivity";           /*添加虚拟设备*/
    public static final String ROUTER_PATH_FEEDBACK_ACTIVITY = "/user/ActivityFeedback";                         /*问题反馈*/
    public static final String ROUTER_PATH_SCAN_QR_ACTIVITY = "/device_list/ActivityScanQr";                     /*扫描二维码*/
    public static final String ROUTER_PATH_SCAN_FAIL_ACTIVITY = "/device_list/ActivityScanFail";                 /*扫描失败*/
    /**
     * Device detail and group detail share this one route; the "isDevice" extra set by
     * startDeviceDetailActivity and startGroupDetailActivity tells the two cases apart.
     */
    public static final String ROUTER_PATH_DEVICE_DETAIL_ACTIVITY = "/rn/RNPageActivity";                        /*设备详情*/
    public static final String ROUTER_PATH_ROOMBA_ACTIVITY = "/device/DeviceRoombaDetailActivity";                 /*扫地机器人*/
    public static final String ROUTER_PATH_FAMILY_MANAGEMENT_ACTIVITY = "/user/FamilyManagementActivity";        /*家庭管理*/
    public static final String ROUTER_PATH_ROOM_MANAGEMENT_ACTIVITY = "/user/RoomManagementActivity";            /*房间管理*/
    public static final String ROUTER_PATH_ROOM_SETTING_ACTIVITY = "/user/RoomSettingActivity";   /*房间设置*/
    public static final String ROUTER_PATH_ROOM_DEVICE_LIST_ACTIVITY = "/device_list/RoomDeviceListActivity";    /*房间二级页面*/
    public static final String ROUTER_PATH_ADD_GROUP_ACTIVITY = "/device_list/AddGroupActivity";                 /*添加分组*/
    public static final String ROUTER_PATH_MOVE_TO_ROOM_ACTIVITY = "/user/MoveToRoomActivity";                  /*移动设备*/
    public static final String ROUTER_PATH_FAMILY_LOCATION_ACTIVITY = "/user/FamilyLocationActivity";            /*选择家庭位置*/
    public static final String ROUTER_PATH_TIMING_ACTIVITY = "/device_list/TimingActivity";                      /*定时页*/
    public static final String ROUTER_PATH_TIMING_LIST_ACTIVITY = "/device_list/TimingListActivity";             /*定时列表*/
    public static final String ROUTER_PATH_DYNAMIC_DEVICE_ACTIVITY = "/device_list/DynamicDeviceActivity";                         /*设备动效调试页*/
    public static final String ROUTER_PATH_REPAIR_LIST_ACTIVITY = "/user/RepairListActivity";                    /*售后列表*/

    /**
     * Holds the one instance; it is written only inside getInstance.
     */
    private static RouterRuler sRouterRuler;
    /**
     * Static initializers run in order, so sRouterRuler is still null here and getInstance creates
     * the object during class initialization; every later getInstance call returns that same
     * object.
     */
    public static final RouterRuler instance = getInstance();

    /**
     * Must run once before any navigation; isDebug true turns on ARouter's debug mode and logging
     * before ARouter.init, false leaves both off.
     */
    public void init(Application application, boolean isDebug) {
        if (isDebug) {
            ARouter.openDebug();
            ARouter.openLog();
        }
        // ARouter finds the route tables generated for the app (and its own, which hold the
        // interceptor service init looks up) by scanning the installed dex files or through its
        // build plugin; they are also handed to it here, so routes resolve without either.
        addRouteGroups(new ARouter$$Root$$arouterapi());
        addRouteGroups(new ARouter$$Root$$app());
        ARouter.init(application);
    }

    /**
     * Fills a map of group name to group class from the root, builds each class through its public
     * no-argument constructor and registers the result with LogisticsCenter under that name.
     */
    private static void addRouteGroups(IRouteRoot root) {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        // The map is new for each root, so the groups of the two roots are collected and
        // registered in separate passes.
        root.loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            try {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                // A group class that cannot be built stops init with this exception, wrapping the
                // cause, rather than leaving that group's routes silently unregistered.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an object.
     */
    public static RouterRuler getInstance() {
        if (null == sRouterRuler) {
            synchronized (RouterRuler.class) {
                if (null == sRouterRuler) {
                    sRouterRuler = new RouterRuler();
                }
            }
        }
        return sRouterRuler;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private RouterRuler() {
    }

    /**
     * Fragment加载
     * @param rvFragmentUrl
     * @return
     */
    public Fragment getFragmentByUrl(String rvFragmentUrl) {
        // navigation() without a context returns the route's target object instead of starting a
        // screen; the cast throws ClassCastException if that target is not an androidx Fragment.
        return (Fragment) ARouter.getInstance().build(rvFragmentUrl).navigation();
    }

    /**
     * WelcomeActivity
     *
     * @param context
     */

    public void startWelcomeActivity(Context context) {
        // finishSelf is true, so a calling Activity closes once the welcome screen is reached; a
        // non-Activity context is left as it is.
        startActivity(context, ROUTER_PATH_WELCOME_ACTIVITY, null, true);
    }

    public void startSelectCountryRegionActivity(Activity context, int requestCode, Bundle bundle) {
        // The chosen result returns to context's onActivityResult under requestCode.
        startActivityForResult(context, requestCode, ROUTER_PATH_COUNTRY_REGION_ACTIVITY, bundle, false);
    }

    /**
     * 登陆
     *
     * @param context
     */
    public void startLoginActivity(Context context, Bundle bundle) {
        // Like the welcome and home routes, this finishes the calling Activity after arrival.
        startActivity(context, ROUTER_PATH_LOGIN_ACTIVITY, bundle, true);
    }

    public void startLoginActivity(Context context) {
        // Delegates with no bundle, so no arguments are passed.
        startLoginActivity(context, null);
    }

    /**
     * HomeActivity
     *
     * @param context
     */

    public void startHomeActivity(Context context) {
        startActivity(context, ROUTER_PATH_HOME_ACTIVITY, null, true);
    }

    /**
     * add device
     */
    public void startAddDeviceActivity(Context context, boolean isUserGuide) {
        // Extras are read by key, so each key string in these start methods must match the key the
        // receiving screen reads.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUserGuide", isUserGuide);
        startActivity(context, ROUTER_PATH_ADD_DEVICE_ACTIVITY, bundle, false);
    }

    /**
     * honeycomb 第一步
     */
    public void startHoneycombActivity(Context context, TBProduct product) {
        Bundle bundle = new Bundle();
        // The product travels as a Parcelable; the user guide and QR scan routes use the same
        // "product" key.
        bundle.putParcelable("product", product);
        startActivity(context, ROUTER_PATH_HONEYCOMB_ACTIVITY, bundle, false);
    }

    /**
     * honeycomb 第二步
     */
    public void startHoneycombBindActivity(Context context, QRShareBean qrShareBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("qr", qrShareBean);
        startActivity(context, ROUTER_PATH_HONEYCOMB_BIND_ACTIVITY, bundle, false);
    }

    /**
     * AP/EZ 第一步，搜索设备、确认连接wifi/2.4G
     */
    public void startNetFirstActivity(Context context, String productId, int lineType, String mac) {
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        // lineType is passed as a raw int with no range check here.
        bundle.putInt("lineType", lineType);
        bundle.putString("mac", mac);
        startActivity(context, ROUTER_PATH_NET_FIRST_ACTIVITY, bundle, false);
    }

    /**
     * 入网失败页面
     */
    public void startNetBindFailActivity(Context context, String productId) {
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        startActivity(context, ROUTER_PATH_NET_BIND_FAIL_ACTIVITY, bundle, false);
    }

    /**
     * 蓝牙重置
     */
    public void startBluetoothResetActivity(Context context, String productId, String productCode, String deviceMac) {
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("productCode", productCode);
        // deviceMac travels under the shorter key "mac", the same key startNetFirstActivity uses.
        bundle.putString("mac", deviceMac);
        startActivity(context, ROUTER_PATH_NET_BLUETOOTH_RESET_ACTIVITY, bundle, false);
    }

    /**
     * 自有设备二级页面, reset or more
     */
    public void startMoreActivity(Context context, String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        startActivity(context, ROUTER_PATH_MORE_ACTIVITY, bundle, false);
    }

    /**
     * putBoolean unboxes isDemo, so a null Boolean throws NullPointerException before any
     * navigation starts.
     */
    public void startMoreActivity(Context context, String deviceId, Boolean isDemo) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putBoolean("demo", isDemo);
        startActivity(context, ROUTER_PATH_MORE_ACTIVITY, bundle, false);
    }

    public void startGroupMoreActivity(Context context, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        startActivity(context, ROUTER_PATH_GROUP_MORE_ACTIVITY, bundle, false);
    }

    /**
     * 问题反馈
     *
     * @param context
     */
    public void startFeedbackActivity(Context context, boolean isDeviceFeedback, String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDevice", isDeviceFeedback);
        // deviceId is stored even when isDeviceFeedback is false, possibly as null.
        bundle.putString("deviceId", deviceId);
        startActivity(context, ROUTER_PATH_FEEDBACK_ACTIVITY, bundle, false);
    }

    /**
     * 用户指南
     *
     * @param context
     */
    public void startUserGuideActivity(Context context, TBProduct product) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        startActivity(context, ROUTER_PATH_USER_GUIDE_ACTIVITY, bundle, false);
    }

    /**
     * 扫描二维码
     * 可以传递TBProduct
     *
     * @param context
     */
    public void startScanQRActivity(Context context) {
        // Sends an empty Bundle; the overload below adds only the "product" entry.
        startActivity(context, ROUTER_PATH_SCAN_QR_ACTIVITY, new Bundle(), false);
    }

    public void startScanQRActivity(Context context, TBProduct tbProduct) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", tbProduct);
        startActivity(context, ROUTER_PATH_SCAN_QR_ACTIVITY, bundle, false);
    }

    /**
     * Each argument is added only when non-null, so the screen finds the key absent rather than
     * mapped to null; for example tips "x", code null, title null puts just the "tips" string.
     * code is unboxed to int only after its null check.
     */
    public void startScanFailActivity(Context context, String tips, Integer code, String title) {
        Bundle bundle = new Bundle();
        if (tips != null) {
            bundle.putString("tips", tips);
        }
        if (code != null) {
            bundle.putInt("code", code);
        }
        if (title != null) {
            bundle.putString("title", title);
        }
        startActivity(context, ROUTER_PATH_SCAN_FAIL_ACTIVITY, bundle, false);
    }

    /**
     * 进入扫地机器人
     *
     * @param context
     */
    public void startRoombaActivity(Context context, String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        startActivity(context, ROUTER_PATH_ROOMBA_ACTIVITY, bundle, false);
    }

    /**
     * 通用WebView页面
     *
     * @param context
     * @param bundle
     */
    public void startCommonWebPageActivity(Activity context, int requestCode, Bundle bundle) {
        // The bundle is passed through unchanged, so its keys are set by the caller; the result
        // returns under requestCode.
        startActivityForResult(context, requestCode, ROUTER_PATH_COMMON_WEB_ACTIVITY, bundle, false);
    }

    /**
     * 消息中心
     *
     * @param context
     */
    public void startMessageCenterActivity(Context context) {
        startActivity(context, ROUTER_PATH_MESSAGE_CENTER_ACTIVITY, null, false);
    }

    /**
     * 设备详情
     */
    public void startDeviceDetailActivity(Context context, String productID, String deviceId) {
        // Defaults isDemo to false.
        startDeviceDetailActivity(context, productID, deviceId, false);
    }

    public void startDeviceDetailActivity(Context context, String productID, String deviceId, Boolean isDemo) {
        Bundle bundle = new Bundle();
        // true marks a single device; startGroupDetailActivity sends the same route with false.
        bundle.putBoolean("isDevice", true);
        bundle.putString("productId", productID);
        bundle.putString("deviceId", deviceId);
        bundle.putBoolean("demo", isDemo);
        startActivity(context, ROUTER_PATH_DEVICE_DETAIL_ACTIVITY, bundle, false);
    }

    /**
     * 组详情
     */
    public void startGroupDetailActivity(Context context, String groupId, String productId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDevice", false);
        bundle.putString("groupId", groupId);
        // The product id travels under "abstractId" here, not "productId" as in the device case.
        bundle.putString("abstractId", productId);
        startActivity(context, ROUTER_PATH_DEVICE_DETAIL_ACTIVITY, bundle, false);
    }


    /**
     * 进入家庭管理
     *
     * @param context
     */
    public void startFamilyManagementActivity(Context context) {
        startActivity(context, ROUTER_PATH_FAMILY_MANAGEMENT_ACTIVITY, null, false);
    }

    /**
     * 进入房间管理
     *
     * @param context
     * @param family
     */
    public void startRoomManagementActivity(Activity context, int requestCode, FamilyEntity family) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("family", family);
        // Opened for result, so the room management outcome returns to context under requestCode.
        startActivityForResult(context, requestCode, ROUTER_PATH_ROOM_MANAGEMENT_ACTIVITY, bundle, false);
    }

    /**
     * 添加房间
     *
     * @param context
     */
    public void startAddRoomActivity(Context context, FamilyEntity family) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("family", family);
        // Plain start with no result; the Activity overload below returns one under requestCode.
        startActivity(context, ROUTER_PATH_ADD_ROOM_ACTIVITY, bundle, false);
    }

    public void startAddRoomActivity(Activity context, int requestCode, FamilyEntity family) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("family", family);
        startActivityForResult(context, requestCode, ROUTER_PATH_ADD_ROOM_ACTIVITY, bundle, false);
    }

    /**
     * 房间设置
     * @param context
     * @param family
     * @param room
     */
    public void startRoomSettingActivity(Context context, FamilyEntity family, FamilyRoomEntity room) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("family", family);
        bundle.putParcelable("room", room);
        startActivity(context, ROUTER_PATH_ROOM_SETTING_ACTIVITY, bundle, false);
    }

    public void startRoomSettingActivity(Activity context, int requestCode, FamilyEntity family, FamilyRoomEntity room) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("family", family);
        bundle.putParcelable("room", room);
        startActivityForResult(context, requestCode, ROUTER_PATH_ROOM_SETTING_ACTIVITY, bundle, false);
    }

    /**
     * 用户移动设备
     * @param context
     * @param deviceIds
     */
    public void startMoveToRoomActivity(Context context, String deviceIds) {
        Bundle bundle = new Bundle();
        // deviceIds is one string; it is passed on without splitting.
        bundle.putString("deviceIds", deviceIds);
        startActivity(context, ROUTER_PATH_MOVE_TO_ROOM_ACTIVITY, bundle, false);
    }

    /**
     * 房间设备二级页面
     * @param context
     * @param room
     */
    public void startRoomDeviceListActivity(Context context, FamilyRoomEntity room) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("room", room);
        startActivity(context, ROUTER_PATH_ROOM_DEVICE_LIST_ACTIVITY, bundle, false);
    }

    /**
     * 添加分组页
     * @param context
     */
    public void startAddGroupActivity(Context context) {
        startActivity(context, ROUTER_PATH_ADD_GROUP_ACTIVITY, null, false);
    }

    /**
     * 配置家居位置
     * @param context
     * @param family
     */
    public void startFamilyLocationActivity(Context context, FamilyEntity family) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("family", family);
        startActivity(context, ROUTER_PATH_FAMILY_LOCATION_ACTIVITY, bundle, false);
    }

    /**
     * 定时设置页面
     */
    public void startTimingActivity(Activity context, int requestCode, Bundle bundle) {
        // The bundle goes through as given; the result returns under requestCode.
        startActivityForResult(context, requestCode, ROUTER_PATH_TIMING_ACTIVITY, bundle, false);
    }

    /**
     * 定时列表页面
     */
    public void startTimingListActivity(Context context, String deviceId, String productId, Boolean isDemo) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putString("productId", productId);
        // As in startMoreActivity, a null isDemo throws when unboxed.
        bundle.putBoolean("demo", isDemo);
        startActivity(context, ROUTER_PATH_TIMING_LIST_ACTIVITY, bundle, false);
    }

    /**
     * 设备动效调试
     *  @param context
     * @param productId
     * @param productName
     */
    public void startDynamicDeviceActivity(Context context, String productId, String productName) {
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("productName", productName);
        startActivity(context, ROUTER_PATH_DYNAMIC_DEVICE_ACTIVITY, bundle, false);
    }



    /** 跳转虚拟设备配网*/
    public void startVirtualDeviceActivity(Context context) {
        startActivity(context,  ROUTER_PATH_VIRTUAL_DEVICE_ACTIVITY, null, false);
    }

    /** 跳转售后记录 */
    public void startRepairListActivity(Context context) {
        startActivity(context, ROUTER_PATH_REPAIR_LIST_ACTIVITY, null, false);
    }

    /* The screens below declare no route: they are opened by class name. */

    /** 申请报修: the screen reads the bundle from the "bundle" extra */
    public void startCreateRepairOrder(Context context, Bundle bundle) {
        // The whole bundle is sent as one extra named "bundle", unlike routed screens, whose
        // bundle entries become top-level extras. Starting by class name skips ARouter, so no
        // callback runs and a class that cannot be found surfaces as ActivityNotFoundException
        // from startActivity.
        context.startActivity(intentOf(context, "com.velrivik.userlib.ui.mine.repair.AskForRepairActivity").putExtra("bundle", bundle));
    }

    /** 我的套餐 */
    public void startMySetMealActivity(Context context) {
        context.startActivity(intentOf(context, "com.velrivik.exchangebatterylib.ui.setmeal.MySetMealActivity"));
    }

    /** 选择换电/借电/还电 */
    public void startExchangeBatteryActivity(Context context, Parcelable activeSetMeal, Parcelable timesPackage,
                                             Parcelable cabinetDetail, ArrayList<? extends Parcelable> setMealList, boolean isReturn) {
        // Same nesting as startCreateRepairOrder: every argument goes into one Bundle sent under
        // the "bundle" extra.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ActiveSetMeal", activeSetMeal);
        bundle.putParcelable("TimesPackage", timesPackage);
        bundle.putParcelable("CabinetDetail", cabinetDetail);
        // setMealList must already be an ArrayList, since putParcelableArrayList accepts no other
        // List type.
        bundle.putParcelableArrayList("SetMealList", setMealList);
        bundle.putBoolean("IsReturn", isReturn);
        context.startActivity(intentOf(context, "com.velrivik.exchangebatterylib.ui.exchange.SelectToExchangeBatteryActivity").putExtra("bundle", bundle));
    }

    /** 换电/借电/还电流程 */
    public void startProcessStepActivity(Context context, Parcelable cabinetDetail, int type, String replacePackageId,
                                         String setMealId, int batteryNum) {
        // Unlike the battery selection screen, these values are top-level extras; the cabinet
        // detail key here is "CabinetDetailEntity", while startPayToExchangeActivity uses
        // "CabinetDetail".
        context.startActivity(intentOf(context, "com.velrivik.exchangebatterylib.ui.exchange.ProcessStepActivity")
                .putExtra("CabinetDetailEntity", cabinetDetail).putExtra("type", type)
                .putExtra("ReplacePackageId", replacePackageId).putExtra("SetMealId", setMealId)
                .putExtra("BatteryNum", batteryNum));
    }

    /** 单次付费换电 */
    public void startPayToExchangeActivity(Context context, String replacePackageId, Parcelable cabinetDetail, Parcelable setMeal) {
        context.startActivity(intentOf(context, "com.velrivik.exchangebatterylib.ui.exchange.PayToExchangeBatteryActivity")
                .putExtra("ReplacePackageId", replacePackageId).putExtra("CabinetDetail", cabinetDetail)
                .putExtra("SetMeal", setMeal));
    }

    /** 支付详情 */
    public void startPayActivity(Context context, String name, String id, int type, int amount) {
        // Passes null for the exchange order, so the 6-argument form puts that extra with a null
        // value.
        startPayActivity(context, name, id, type, amount, null);
    }

    public void startPayActivity(Context context, String name, String id, int type, int amount, Parcelable payToExchangeOrder) {
        context.startActivity(intentOf(context, "com.velrivik.exchangebatterylib.ui.setmeal.PayDetailActivity")
                .putExtra("name", name).putExtra("id", id).putExtra("type", type).putExtra("amount", amount)
                .putExtra("PayToExchangeOrderEntity", payToExchangeOrder));
    }

    /** 套餐详情 */
    public void startSetMealDetailActivity(Context context, String id) {
        context.startActivity(intentOf(context, "com.velrivik.exchangebatterylib.ui.setmeal.SetMealDetailsActivity").putExtra("id", id));
    }

    /** 搜索站点/门店 */
    public void startSearchActivity(Context context) {
        context.startActivity(intentOf(context, "com.velrivik.exchangebatterylib.ui.search.SearchActivity"));
    }

    /** 换电站详情 */
    public void startStationDetailActivity(Context context, String id, double distance) {
        // distance goes as a double extra, so it must be read back as a double.
        context.startActivity(intentOf(context, "com.velrivik.exchangebatterylib.ui.search.StationDetailsActivity")
                .putExtra("id", id).putExtra("distance", distance));
    }

    /** 门店详情 */
    public void startShopDetailActivity(Context context, String id, double distance) {
        context.startActivity(intentOf(context, "com.velrivik.exchangebatterylib.ui.search.ShopDetailsActivity")
                .putExtra("id", id).putExtra("distance", distance));
    }

    /** 使用地 */
    public void startUsingPlaceActivity(Context context) {
        context.startActivity(intentOf(context, "com.velrivik.userlib.ui.mine.UsingPlaceActivity"));
    }

    /** 我的电池 */
    public void startMyBatteryActivity(Context context) {
        context.startActivity(intentOf(context, "com.velrivik.userlib.ui.mine.record.MyBatteryActivity"));
    }

    /** 我的订单, opened on the first tab */
    public void startMyOrderActivity(Context context) {
        // Tab 0 is the first tab.
        startMyOrderActivity(context, 0);
    }

    public void startMyOrderActivity(Context context, int tab) {
        context.startActivity(intentOf(context, "com.velrivik.userlib.ui.mine.record.MyOrderActivity").putExtra("tab", tab));
    }

    /** 实名认证 */
    public void startCertifiedActivity(Context context) {
        context.startActivity(intentOf(context, "com.velrivik.userlib.ui.mine.CertifiedActivity"));
    }

    /** 押金 */
    public void startDepositActivity(Context context) {
        context.startActivity(intentOf(context, "com.velrivik.userlib.ui.mine.deposit.DepositActivity"));
    }

    /** 意见反馈 */
    public void startFeedBackActivity(Context context) {
        context.startActivity(intentOf(context, "com.velrivik.userlib.ui.mine.FeedbackActivity"));
    }

    /** 我的车辆 */
    public void startMyCarActivity(Context context) {
        context.startActivity(intentOf(context, "com.velrivik.electriccarlib.ui.car.MyBikeActivity"));
    }

    /** 添加车辆 */
    public void startAddCarActivity(Context context) {
        context.startActivity(intentOf(context, "com.velrivik.electriccarlib.ui.car.AddNewBikeActivity"));
    }

    /**
     * setClassName with a Context takes the package name from that context, so the class must be
     * part of this application's package.
     */
    private Intent intentOf(Context context, String className) {
        return new Intent().setClassName(context, className);
    }

    /* 主要的用来进行跳转的方法 */
    public void startActivity(Context context, String routerPath, Bundle bundle, boolean finishSelf) {
        // The bundle's entries become the target's extras; ARouter performs the navigation and
        // reports the outcome to the callback below.
        ARouter.getInstance().build(routerPath)
                .with(bundle)
                .navigation(context, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onLost(Postcard postcard) {

                    }

                    // Only arrival finishes the caller: when the route is lost or interrupted the
                    // empty callbacks do nothing, so the calling screen stays open and no error is
                    // reported.
                    @Override
                    public void onArrival(Postcard postcard) {
                        //关闭页面
                        if (finishSelf && context != null && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {

                    }
                });
    }

    /**
     * The result returns to activity's onActivityResult under requestCode. Every caller in this
     * class passes finishSelf false, which keeps the caller alive to receive it.
     */
    public void startActivityForResult(Activity activity, int requestCode ,String routerPath, Bundle bundle, boolean finishSelf) {
        ARouter.getInstance().build(routerPath)
                .with(bundle)
                .navigation(activity, requestCode, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onLost(Postcard postcard) {

                    }

                    // As in startActivity, the caller is finished only after the target is
                    // reached.
                    @Override
                    public void onArrival(Postcard postcard) {
                        //关闭页面
                        if (finishSelf && activity != null && activity instanceof Activity) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {

                    }
                });
    }

}
