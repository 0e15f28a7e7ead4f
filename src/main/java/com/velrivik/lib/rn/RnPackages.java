/*
 * React Native package that supplies this library's native modules and view managers and passes
 * map and path updates into the map view. createNativeModules() builds six modules, keeps them in
 * mModuleList and calls init on each. createViewManagers() creates the RNMap view, which
 * onMapChange and onPathChange later feed with Base64-decoded data. The root page and network
 * module are kept in static fields so other code can reach the most recently created ones.
 */
package com.velrivik.lib.rn;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.velrivik.lib.rn.interfaces.IRNNetworkModule;
import com.velrivik.lib.rn.music.RNMusicPage;
import com.velrivik.lib.rn.react.RNMap;
import com.velrivik.lib.rn.react.RNMapAndPathModule;
import com.velrivik.lib.rn.react.RNNetworkModule;
import com.velrivik.lib.rn.react.RNRootPage;
import com.velrivik.lib.rn.react.RNWheelPickerManager;
import com.velrivik.lib.rn.utils.Utils;
import com.velrivik.tsmart.interfaces.MapChangeCallback;
import com.velrivik.tsmart.utils.Base64Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RnPackages implements ReactPackage, MapChangeCallback {
    private static RNRootPage mRNRootPage;
    private static RNNetworkModule mRNNetworkModule;
    private List<IReactModule> mModuleList = new ArrayList<>();
    private RNMap rnMap;

    public RnPackages() {

    }


    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        TBNative tbNative = new TBNative(reactContext);
        TBTcp tbTcp = new TBTcp(reactContext);
        mRNRootPage = new RNRootPage(reactContext);
        mRNNetworkModule = new RNNetworkModule(reactContext);
        RNMapAndPathModule rnMapAndPathModule = new RNMapAndPathModule(reactContext);
        RNMusicPage rnMusicPage = new RNMusicPage(reactContext);
        List<NativeModule> list = new ArrayList<>();
        list.add(tbNative);
        list.add(tbTcp);
        list.add(mRNRootPage);
        list.add(mRNNetworkModule);
        list.add(rnMapAndPathModule);
        list.add(rnMusicPage);
        // Registers this package as the map callback, so map and path changes arrive in
        // onMapChange and onPathChange.
        rnMapAndPathModule.setMapDataCallback(this);
        mModuleList.add(tbNative);
        mModuleList.add(tbTcp);
        mModuleList.add(mRNRootPage);
        mModuleList.add(mRNNetworkModule);
        mModuleList.add(rnMapAndPathModule);
        mModuleList.add(rnMusicPage);

        // Each call appends six more modules to mModuleList, and init then runs over the whole
        // list, earlier entries included.
        init(reactContext);

        return list;
    }


    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // rnMap stays null until this runs, and the map callbacks use it directly.
        rnMap = new RNMap();
        return Arrays.<ViewManager>asList(
                new RNWheelPickerManager(),
                rnMap);
    }

    /**
     * RN页面跳转控制
     */
    public static RNRootPage getRNRootPage() {
        return mRNRootPage;
    }
    public static IRNNetworkModule getRNNetworkModule() {
        return mRNNetworkModule;
    }
    public void init(Context context) {
        for (IReactModule m : mModuleList) {
            m.init(context);
        }
    }

    /**
     * Calls release on every module collected so far, without clearing the list.
     */
    public void release() {
        for (IReactModule m : mModuleList) {
            m.release();
        }
    }

    @Override
    public void onMapChange(String credentialsId, String mapData) {
        // mapData is Base64 text; the decoded bytes go through Utils.mapConvert before the view is
        // updated.
        rnMap.updateMap(Utils.mapConvert(Base64Util.decode(mapData)));
    }

    @Override
    public void onPathChange(String credentialsId, String pathData) {
        rnMap.updatePath(Utils.getPathByteArray(Base64Util.decode(pathData)));
    }
}
