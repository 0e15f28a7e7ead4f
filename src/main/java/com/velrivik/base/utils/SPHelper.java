/*
 * Wraps one private SharedPreferences file, "shared_data", reached through
 * BaseApplication.baseApp, so that field must be set before any call. The generic put and typed
 * getters work on any key, while the named accessors use fixed keys with their own defaults. Every
 * write goes through apply, which updates the in-memory values at once and saves to disk in the
 * background. The password is held in a static field instead, so clear() leaves it untouched.
 */
package com.velrivik.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrivik.base.BaseApplication;

import java.util.Map;

/**
 * sp 工具类
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class SPHelper {
    // Looked up on every call; Android caches the instance per file name, so repeated calls share
    // one object.
    private static SharedPreferences getSp(){
        return BaseApplication.baseApp.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static final String SP_KEY_FOR_FIRST_LAUNCH = "com.velrivik.tsmart.app.SP_KEY_FOR_FIRST_LAUNCH";
    private static final String SP_KEY_FOR_AGREE_PRIVACY = "com.velrivik.tsmart.app.SP_KEY_FOR_AGREE_PRIVACY";
    private static final String SP_KEY_FOR_ACCOUNT = "com.velrivik.tsmart.app.SP_KEY_FOR_ACCOUNT";
    private static final String SP_KEY_FOR_PASSWORD = "com.velrivik.tsmart.app.SP_KEY_FOR_PASSWORD";
    private static final String SP_KEY_FOR_NEW_DEVICE_UID = "com.velrivik.tsmart.app.SP_KEY_FOR_NEW_DEVICE_UID";
    private static final String SP_KEY_FOR_APP_KIT_STATE = "com.velrivik.tsmart.app.SP_KEY_FOR_APP_KIT_STATE";


    private static final String SP_NAME = "shared_data";

    // 添加数据
    public static void put(String key, Object object) {
        // object must be non-null: null matches no instanceof test, and the final toString() call
        // throws NullPointerException.
        SharedPreferences.Editor editor = getSp().edit();
        // Types outside the five listed are stored as their string form: put("k", 2.5d) saves
        // "2.5", which getString reads back and getFloat rejects with ClassCastException.
        if (object instanceof String)  editor.putString(key, (String) object);
        else if (object instanceof Integer) editor.putInt(key, (Integer) object);
        else if (object instanceof Boolean) editor.putBoolean(key, (Boolean) object);
        else if (object instanceof Float) editor.putFloat(key, (Float) object);
        else if (object instanceof Long) editor.putLong(key, (Long) object);
        else editor.putString(key, object.toString());
        // apply returns before the disk write, but the new value is readable at once.
        editor.apply();
    }

    // 获取数据
    public static int getInt(String key, int defaultObject) {
        return getSp().getInt(key, defaultObject);
    }

    public static long getLong(String key, int defaultObject) {
        // The int default widens to long; a stored long value is returned as it is.
        return getSp().getLong(key, defaultObject);
    }

    public static String getString(String key, String defaultObject) {
        return getSp().getString(key, defaultObject);
    }

    public static boolean getBoolean(String key, boolean defaultObject) {
        return getSp().getBoolean(key, defaultObject);
    }

    public static float getFloat(String key, float defaultObject) {
        return getSp().getFloat(key, defaultObject);
    }

    // 移除数据
    public static void remove(String key){
        SharedPreferences sp = getSp();
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key).apply();
    }

    // 清除数据
    public static void clear(){
        SharedPreferences sp = getSp();
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the file, including the first-launch and privacy flags, so
        // isFirstLaunch reads true again afterwards.
        editor.clear().apply();
    }

    // 判断是否存在该key
    public static boolean contains(String key){
        return getSp().contains(key);
    }

    // 获取所有数据
    public static Map<String, ?> getAll(){
        return getSp().getAll();
    }

    public static boolean isFirstLaunch() {
        // Reads true until setFirstLaunch(false) stores otherwise.
        return getSp().getBoolean(SP_KEY_FOR_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(boolean isFirst) {
        getSp().edit().putBoolean(SP_KEY_FOR_FIRST_LAUNCH, isFirst).apply();
    }

    public static boolean isAgreePrivacy() {
        // Defaults to false, so privacy counts as not agreed until setAgreePrivacy(true) runs.
        return getSp().getBoolean(SP_KEY_FOR_AGREE_PRIVACY, false);
    }

    public static void setAgreePrivacy(boolean agree) {
        getSp().edit().putBoolean(SP_KEY_FOR_AGREE_PRIVACY, agree).apply();
    }

    public static String getAccount(){
        return getSp().getString(SP_KEY_FOR_ACCOUNT, "");
    }

    public static void setAccount(String account){
        getSp().edit().putString(SP_KEY_FOR_ACCOUNT, account).apply();
    }

    // The password is kept in memory only, never in the preferences file.
    private static String password = "";

    public static String getPassword(){
        return password;
    }

    public static void setPassword(String password){
        // null is stored as "", so, with the "" initial value, getPassword never returns null.
        SPHelper.password = password == null ? "" : password;
        // A clear-text copy written by an earlier version is removed.
        getSp().edit().remove(SP_KEY_FOR_PASSWORD).apply();
    }

    public static String getDeviceUid(){
        return getSp().getString(SP_KEY_FOR_NEW_DEVICE_UID, "");
    }

    public static void setDeviceUid(String uid){
        getSp().edit().putString(SP_KEY_FOR_NEW_DEVICE_UID, uid).apply();
    }

    public static boolean getAppKitState(){
        return getSp().getBoolean(SP_KEY_FOR_APP_KIT_STATE, false);
    }

    // Writes the same key that getAppKitState reads.
    public static void setAppKikState(boolean int_val){
        getSp().edit().putBoolean(SP_KEY_FOR_APP_KIT_STATE, int_val).apply();
    }

}
