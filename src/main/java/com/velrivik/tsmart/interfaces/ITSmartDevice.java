package com.velrivik.tsmart.interfaces;

import com.google.gson.JsonObject;
import com.velrivik.lib.httplib.http.impl.HttpTask;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.tsmart.cloud.entity.DataPointDetailEntity;
import com.velrivik.tsmart.cloud.entity.DataPointEntity;
import com.velrivik.tsmart.cloud.entity.FirmwareUpdatePackage;
import com.velrivik.tsmart.cloud.entity.FirmwareUpdateVersion;
import com.velrivik.tsmart.cloud.entity.PanelInfoEntity;
import com.velrivik.tsmart.cloud.entity.RnVersionEntity;
import com.velrivik.tsmart.cloud.entity.SceneEntityForDeviceList;
import com.velrivik.tsmart.cloud.entity.TBAttributeRec;
import com.velrivik.tsmart.cloud.entity.TBBigCategory;
import com.velrivik.tsmart.cloud.entity.TBDevice;
import com.velrivik.tsmart.cloud.entity.TBProductCategory;
import com.velrivik.tsmart.cloud.entity.TaskEntity;
import com.velrivik.tsmart.cloud.entity.UploadVersionEntity;

import java.util.List;
import java.util.Map;

/**
 * Declares the cloud side of device management on top of ICloudDeviceManager, together with local
 * device lookups and caches. Each HTTP method returns an HttpTask and delivers its result through
 * a callback. HttpFormatCallback carries one typed result, and HttpPageDataCallback carries paged
 * data. The methods that return no HttpTask work synchronously: they look up TBDevice objects,
 * store devices, and set or read cached device, product category and big category lists.
 */
public interface ITSmartDevice extends ICloudDeviceManager {

    /**
     * The query is chosen by queryId, and results arrive as paged DataPointEntity data.
     */
    HttpTask appAllPointList(String queryId, HttpPageDataCallback<DataPointEntity> callback);

    HttpTask getUpgradePackageLink(String type, String productId, HttpFormatCallback<List<FirmwareUpdatePackage>> callback);

    HttpTask deviceDataPointDetail_224(String deviceId, int tId, HttpFormatCallback<DataPointDetailEntity> callback);

    HttpTask deviceDataPointDetail(String productId, HttpFormatCallback<DataPointDetailEntity> callback);

    /**
     * Save and edit both take actionParams as a String and a nullable Integer type; edit names the
     * task by taskId rather than deviceTypeId.
     */
    HttpTask deviceTaskSave(String name, String deviceTypeId, String actionParams, Integer type, HttpFormatCallback<JsonObject> callback);

    HttpTask deviceTaskEdit(String name, String taskId, String actionParams, Integer type, HttpFormatCallback<JsonObject> callback);

    HttpTask deviceTaskDelete(String taskId, HttpFormatCallback<JsonObject> callback);

    HttpTask deviceTaskList(String deviceTypeId, HttpFormatCallback<List<TaskEntity>> callback);

    HttpTask getSceneListForDeviceList(String productId, int page, int size, HttpPageDataCallback<SceneEntityForDeviceList> callback);

    HttpTask familyRoomDeviceAdd(String familyId, String roomId, String deviceId, HttpFormatCallback<JsonObject> callback);

    HttpTask familyRoomDeviceRemove(String familyId, String roomId, String deviceId, HttpFormatCallback<JsonObject> callback);

    /**
     * The result is a map from String keys to TBAttributeRec entries.
     */
    HttpTask deviceDataPointList(String deviceId, HttpFormatCallback<Map<String, TBAttributeRec>> callback);

    /**
     * Sends a tags/value pair together with the TBAttribute list for the given device and panel.
     */
    HttpTask bluetoothUploadPointData(String tags, String value, String deviceId, String panelId, List<TBAttribute> itv, HttpFormatCallback<JsonObject> callback);

    /**
     * bluetoothMeshUploadVersion takes the same arguments except for an int mesh address in place
     * of panelId.
     */
    HttpTask bluetoothUploadVersion(String mac, String uId, String pId, String panelId, List<UploadVersionEntity> deviceList, HttpFormatCallback<JsonObject> callback);

    HttpTask deviceUnbind(String panelId, String deviceId, HttpFormatCallback<JsonObject> callback);

    HttpTask familyDeviceSort(String id, String newRoomId, List<String> deviceUidList, HttpFormatCallback<JsonObject> callback);

    /**
     * Latitude, longitude and status are boxed types, so a caller may pass null for any of them.
     */
    HttpTask familyDeviceBind(String pId, String sn, String panelId, Double latitude, Double longitude, Integer status, HttpFormatCallback<JsonObject> callback);

    HttpTask deviceAll(HttpPageDataCallback<TBDevice> tbDeviceHttpPageDataCallback);

    HttpTask getOnlyProductList(HttpFormatCallback<List<TBProductCategory>> callback);

    HttpTask deviceMoveToNewRoom(String familyId, String uid, String roomId, HttpFormatCallback<JsonObject> callback);

    HttpTask bluetoothMeshUploadVersion(String mac, String uId, String pId, int addr, List<UploadVersionEntity> deviceList,
                                        HttpFormatCallback<JsonObject> callback);

    HttpTask getDeviceInfo_210(String uid, HttpFormatCallback<TBDevice> callback);

    HttpTask gatewayTypeDevicesList(HttpFormatCallback<TBDevice> callback);

    HttpTask subDeviceList(String uid, HttpFormatCallback<TBDevice> callback);

    HttpTask getUnitedProductCatalogList(HttpFormatCallback<List<TBBigCategory>> callback);

    /**
     * The two overloads differ only by keywords; both page with page and size.
     */
    HttpTask getFamilyDeviceList210(String familyId, String roomId, Boolean online, int page, int size, HttpPageDataCallback<TBDevice> callback);

    HttpTask getFamilyDeviceList210(String familyId, String roomId, Boolean online, String keywords, int page, int size, HttpPageDataCallback<TBDevice> callback);

    HttpTask getPanelRnVersion(HttpFormatCallback<RnVersionEntity> callback);

    HttpTask getPanelRnVersion221(String panelId, HttpFormatCallback<RnVersionEntity> callback);

    HttpTask getPanelSelectedInfo(String uid, HttpFormatCallback<PanelInfoEntity> callback);

    HttpTask getPanelSelectedInfoNonPreview(String uid, HttpFormatCallback<PanelInfoEntity> callback);

    HttpTask deviceMessageHasUnread(HttpFormatCallback<Boolean> callback);

    HttpTask firmwareUpdate(String deviceId, String location, HttpFormatCallback<JsonObject> callback);

    /**
     * This form takes no page or size; its paged result still arrives through
     * HttpPageDataCallback.
     */
    HttpTask getFamilyDeviceList(String familyId, String roomId, Boolean online, HttpPageDataCallback<TBDevice> tbDeviceHttpPageDataCallback);

    HttpTask getDeviceInfo(String uid, HttpFormatCallback<TBDevice> callback);

    HttpTask getDeviceInfoHasService(String uid, HttpFormatCallback<TBDevice> callback);

    HttpTask modifyDeviceName(String familyId, String name, String uid, HttpFormatCallback<JsonObject> callback);

    HttpTask getProductList(HttpFormatCallback<List<TBProductCategory>> callback);

    HttpTask getProductList_224(String familyId, String pcId, HttpFormatCallback<List<TBProductCategory>> callback);

    HttpTask getFamilyDeviceList_224(String familyId, String roomId, String bigCategory, HttpFormatCallback<List<TBDevice>> callback);

    HttpTask getProductCatalogList(HttpFormatCallback<List<TBBigCategory>> callback);

    HttpTask getFirmwareProductUpgradePackage(String productId, HttpFormatCallback<FirmwareUpdatePackage> callback);

    HttpTask groupAbleDeviceList(String familyId, String roomId, String productId, HttpFormatCallback<List<TBDevice>> callback);

    /**
     * One overload queries by productId alone; the other uses mac, applicationId and an int from.
     */
    HttpTask checkFirmwareVersion(String productId, HttpFormatCallback<List<FirmwareUpdateVersion>> callback);

    HttpTask checkFirmwareVersion(String mac, String applicationId, int from, HttpFormatCallback<List<FirmwareUpdateVersion>> callback);

    /**
     * Reports an upgrade by both version names and both version codes plus an int status.
     */
    HttpTask firmwareUpgradeStatus(String newVersion, String oldVersion, int newVersionCode,
                                   int oldVersionCode, int status, HttpFormatCallback<JsonObject> callback);

    /**
     * These lookups return a TBDevice directly, without an HttpTask or callback; the lookup by MAC
     * also needs familyId.
     */
    TBDevice getDeviceByDeviceUid(String deviceUid);

    TBDevice getDeviceByDeviceId(String deviceId);

    TBDevice getDeviceByDeviceMac(String deviceMac, String familyId);

    List<TBDevice> getDeviceList();

    void putDevices(List<TBDevice> devices);

    void setBigCategoryCache(TBBigCategory category);

    /**
     * The device list cache is filled per family and room, but getDeviceListCache also takes a
     * bigCategoryId.
     */
    void setDeviceListCache(String familyId, String roomId, List<TBDevice> deviceList);

    void setBigCategoryListCache(List<TBBigCategory> bigCategoryList);

    List<TBDevice> getDeviceListCache(String familyId, String roomId, String bigCategoryId);

    /**
     * Product categories are read per big category id, while the big category list itself is set
     * and read as a whole.
     */
    List<TBProductCategory> getProductCategoryListCache(String bigCategoryId);

    List<TBBigCategory> getBigCategoryListCache();

    void release();
}
