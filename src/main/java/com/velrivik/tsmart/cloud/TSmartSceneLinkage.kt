package com.velrivik.tsmart.cloud

import com.google.gson.JsonObject
import com.velrivik.lib.httplib.http.impl.HttpTask
import com.velrivik.tsmart.cloud.entity.CustomSceneEntity
import com.velrivik.tsmart.cloud.entity.DeviceSceneLinkageIdListEntity
import com.velrivik.tsmart.cloud.entity.LinkageEntity
import com.velrivik.tsmart.cloud.entity.SceneActionRec
import com.velrivik.tsmart.cloud.entity.SceneEntity
import com.velrivik.tsmart.interfaces.HttpFormatCallback
import com.velrivik.tsmart.interfaces.HttpPageDataCallback

/**
 * The scene and linkage part of TSmartApi: each member posts its arguments to the device cloud
 * (null arguments are left out) and the reply reaches the callback in the type it names. Scene and
 * linkage actions and linkage conditions are made first and then named by id (ids in one string,
 * comma separated); the answer of an add is {"id": ...}.
 */
class TSmartSceneLinkage : BaseApi() {

    private fun post(url: String, callback: com.velrivik.httplib.https.callback.HttpCallback, vararg params: Pair<String, Any?>): HttpTask =
        post(url, params.filter { it.second != null }.toMap(), callback)

    fun sceneList(familyId: String?, page: Int, size: Int, callback: HttpPageDataCallback<SceneEntity>) =
        post("/scene/list", callback, "familyId" to familyId, "page" to page, "limit" to size)

    fun sceneDetail(familyId: String?, sceneId: String?, callback: HttpFormatCallback<SceneEntity>) =
        post("/scene/detail", callback, "familyId" to familyId, "sceneId" to sceneId)

    /**
     * viaMesh 1 says the scene already ran over the mesh, 0 that the cloud runs it.
     */
    fun sceneExecute(sceneId: String?, viaMesh: Int, callback: HttpFormatCallback<JsonObject>) =
        post("/scene/execute", callback, "sceneId" to sceneId, "viaMesh" to viaMesh)

    fun addScene(familyId: String?, sceneName: String?, pic: String?, isLink: Int?, meshId: String?, meshSceneId: String?,
                 sceneActions: List<SceneActionRec>?, callback: HttpFormatCallback<JsonObject>) =
        post("/scene/add", callback, "familyId" to familyId, "sceneName" to sceneName, "pic" to pic, "isLink" to isLink,
            "meshId" to meshId, "meshSceneId" to meshSceneId, "sceneActions" to sceneActions)

    fun editScene(familyId: String?, sceneId: String?, sceneName: String?, pic: String?, isLink: Int?, meshId: String?,
                  meshSceneId: String?, sceneActions: List<SceneActionRec>?, callback: HttpFormatCallback<JsonObject>) =
        post("/scene/edit", callback, "familyId" to familyId, "sceneId" to sceneId, "sceneName" to sceneName, "pic" to pic,
            "isLink" to isLink, "meshId" to meshId, "meshSceneId" to meshSceneId, "sceneActions" to sceneActions)

    fun deleteScene(familyId: String?, sceneId: String?, callback: HttpFormatCallback<out JsonObject?>) =
        post("/scene/delete", callback, "familyId" to familyId, "sceneId" to sceneId)

    /**
     * The free scene id (hex) of the mesh, for a scene to be saved with mesh devices.
     */
    fun getSceneId(meshId: String?, callback: HttpFormatCallback<String>) =
        post("/scene/mesh/sceneId", callback, "meshId" to meshId)

    fun getDeviceSceneIdList(deviceIds: List<String>?, callback: HttpFormatCallback<List<DeviceSceneLinkageIdListEntity>>) =
        post("/scene/mesh/deviceSceneIds", callback, "deviceIds" to deviceIds)

    /**
     * A device action (deviceId and command) or a delay (seconds).
     */
    fun addSceneAction(familyId: String?, deviceId: String?, command: String?, delay: Int?, callback: HttpFormatCallback<String>) =
        post("/scene/action/add", callback, "familyId" to familyId, "deviceId" to deviceId, "command" to command, "delay" to delay)

    fun editSceneAction(familyId: String?, actionId: String?, command: String?, delay: Int?, callback: HttpFormatCallback<JsonObject>) =
        post("/scene/action/edit", callback, "familyId" to familyId, "actionId" to actionId, "command" to command, "delay" to delay)

    fun linkageList(familyId: String?, page: Int, size: Int, callback: HttpPageDataCallback<LinkageEntity>) =
        post("/linkage/list", callback, "familyId" to familyId, "page" to page, "limit" to size)

    fun linkageDetail(familyId: String?, linkageId: String?, callback: HttpFormatCallback<LinkageEntity>) =
        post("/linkage/detail", callback, "familyId" to familyId, "linkageId" to linkageId)

    /**
     * Sets whether the linkage runs (enable 1) or not (0).
     */
    fun linkageExecute(familyId: String?, linkageId: String?, enable: Int?, callback: HttpFormatCallback<JsonObject>) =
        post("/linkage/execute", callback, "familyId" to familyId, "linkageId" to linkageId, "enable" to enable)

    fun addLinkage(familyId: String?, linkName: String?, pic: String?, conditionType: Int?, conditionIds: String?,
                   actionIds: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/linkage/add", callback, "familyId" to familyId, "linkName" to linkName, "pic" to pic,
            "conditionType" to conditionType, "conditionIds" to conditionIds, "actionIds" to actionIds)

    fun editLinkage(familyId: String?, linkageId: String?, linkName: String?, pic: String?, conditionType: Int?,
                    conditionIds: String?, actionIds: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/linkage/edit", callback, "familyId" to familyId, "linkageId" to linkageId, "linkName" to linkName,
            "pic" to pic, "conditionType" to conditionType, "conditionIds" to conditionIds, "actionIds" to actionIds)

    fun deleteLinkage(familyId: String?, linkageId: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/linkage/delete", callback, "familyId" to familyId, "linkageId" to linkageId)

    /**
     * actionType 0: a device command (deviceId, command); 1: a scene (sceneId); 2: a delay (seconds).
     */
    fun addLinkageAction(familyId: String?, actionType: Int, deviceId: String?, command: String?, delay: Int?, sceneId: String?,
                         callback: HttpFormatCallback<String>) =
        post("/linkage/action/add", callback, "familyId" to familyId, "actionType" to actionType, "deviceId" to deviceId,
            "command" to command, "delay" to delay, "sceneId" to sceneId)

    fun editLinkageAction(familyId: String?, actionType: Int, actionId: String?, command: String?, delay: Int?, sceneId: String?,
                          callback: HttpFormatCallback<JsonObject>) =
        post("/linkage/action/edit", callback, "familyId" to familyId, "actionType" to actionType, "actionId" to actionId,
            "command" to command, "delay" to delay, "sceneId" to sceneId)

    fun deleteLinkageAction(familyId: String?, actionIds: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/linkage/action/delete", callback, "familyId" to familyId, "actionIds" to actionIds)

    /**
     * inputType 0 watches a data point of a device; 1 is a time (inputValue a cron text).
     */
    fun addLinkageCondition(familyId: String?, deviceId: String?, inputType: Int, compareType: Int, inputIndex: Int,
                            inputValue: String?, indexInfo: String?, callback: HttpFormatCallback<String>) =
        post("/linkage/condition/add", callback, "familyId" to familyId, "deviceId" to deviceId, "inputType" to inputType,
            "compareType" to compareType, "inputIndex" to inputIndex, "inputValue" to inputValue, "indexInfo" to indexInfo)

    fun editLinkageCondition(familyId: String?, conditionId: String?, inputType: Int, compareType: Int, inputIndex: Int,
                             inputValue: String?, indexInfo: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/linkage/condition/edit", callback, "familyId" to familyId, "conditionId" to conditionId,
            "inputType" to inputType, "compareType" to compareType, "inputIndex" to inputIndex, "inputValue" to inputValue,
            "indexInfo" to indexInfo)

    fun deleteLinkageCondition(familyId: String?, conditionIds: String?, callback: HttpFormatCallback<JsonObject>) =
        post("/linkage/condition/delete", callback, "familyId" to familyId, "conditionIds" to conditionIds)

    /**
     * A device's own scene (its panel's): id null adds one, else edits it. actions is the panel's
     * text of what the scene does; deviceId names the device.
     */
    fun customSceneAddOrEdit(id: String?, familyId: String?, sceneName: String?, actions: String?, deviceId: String?, type: Int,
                             picture: String?, callback: HttpFormatCallback<out JsonObject?>) =
        post("/scene/custom/addOrEdit", callback, "id" to id, "familyId" to familyId, "sceneName" to sceneName,
            "actions" to actions, "deviceId" to deviceId, "type" to type, "picture" to picture)

    fun customSceneList(deviceId: String?, familyId: String?, callback: HttpFormatCallback<List<SceneEntity>>) =
        post("/scene/custom/list", callback, "deviceId" to deviceId, "familyId" to familyId)

    /**
     * The scenes other families made for devices of the same product as this device.
     */
    fun recommendSceneList(deviceId: String?, callback: HttpFormatCallback<List<CustomSceneEntity>>) =
        post("/scene/recommend/list", callback, "deviceId" to deviceId)
}
