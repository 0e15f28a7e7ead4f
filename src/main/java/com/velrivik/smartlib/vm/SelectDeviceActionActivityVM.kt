/*
 * Loads a device's data points and turns the values chosen for them into commands for scene and
 * linkage actions, or into a single linkage condition. deviceDataPointDetail fetches the points,
 * attaches to each its own enum entries and clears every value. Callers then set dataValue, or
 * filling restores the values from a saved command. getActionData serialises all filled points
 * into a JSON list of TBAttribute, and getConditionData builds one TBAttribute; both type their
 * values through getTBAttributeValue. The add and edit methods send the results for the current
 * family and report through their own LiveData, and the edits also raise deletedLiveData on code
 * 200304.
 */
package com.velrivik.smartlib.vm

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.lib.itv.DataTypeEnum
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.tsmart.cloud.entity.DataPointDetailEntity
import com.velrivik.tsmart.cloud.entity.DataPointEntity
import com.velrivik.tsmart.cloud.entity.DataPointEnumEntity
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.LinkageActionEntity
import com.velrivik.tsmart.cloud.entity.SceneActionEntity
import com.velrivik.tsmart.cloud.entity.TBDevice
import com.velrivik.tsmart.interfaces.TSmartApi

import java.text.NumberFormat
import java.util.Locale

class SelectDeviceActionActivityVM : BaseViewModel() {

    private var mTBDevice: TBDevice? = null
    /**
     * Set only by init. deviceDataPointDetail, addSceneAction, addLinkageAction and
     * addLinkageCondition send this value, so if they run before init they send null.
     */
    var deviceId: String? = null

    fun init(deviceId: String) {
        mTBDevice = TSmartApi.TSmartDevice().getDeviceByDeviceId(deviceId)
        this.deviceId = deviceId
    }

    /**
     * Looked up from TSmartApi on every read, so each request uses whichever family is current
     * when it is called, not the one current at init.
     */
    val family: FamilyEntity get() {
        val tSmartFamily = TSmartApi.TSmartFamily()
        return tSmartFamily.getCurrentFamily()
    }

    val deviceDataPointDetailLiveData = MutableLiveData<DataPointDetailEntity>()

    fun deviceDataPointDetail(type: Int) {
        showLoading(true)
        val tSmartDevice = TSmartApi.TSmartDevice() ?: return
        // A type of 3 sends 0 as the second argument, and any other type sends 1; for example,
        // type 1 and type 2 both request with 1.
        tSmartDevice.deviceDataPointDetail_224(deviceId, if (type == 3) 0 else 1, object : HttpUICallback<DataPointDetailEntity>(deviceDataPointDetailLiveData) {
            override fun onSuccess(task: IHttpBaseTask, response: DataPointDetailEntity) {
                // Each point in pointMap is changed in place: it gets its enum entries from the
                // response's shared list, they are sorted, and its value is cleared.
                response.pointMap?.let {
                    for (entry in it) {
                        val dataPointDetailEntity = entry.value
                        val pointIdx = entry.value.pointIndex
                        // keep only the enum entries that belong to this data point
                        val dataPointEntityList: List<DataPointEnumEntity> =
                            response.dataPointEnums?.filter { dataPointEnum ->
                                dataPointEnum.pointIdx == pointIdx
                            } ?: emptyList()
                        dataPointDetailEntity.dataPointEnums = dataPointEntityList
                        // Sorting is skipped for zero or one entry; otherwise the entries follow
                        // the natural ordering of entryValue.
                        if ((entry.value.dataPointEnums?.size!!) > 1) {
                            entry.value.dataPointEnums?.sortBy { dataPointEnum -> dataPointEnum.entryValue }
                        }

                        // With the value cleared, checkActionData reports false and getActionData
                        // skips the point until a value is set again or restored by filling.
                        entry.value.dataValue = null

                    }
                } ?: let {
                    // A missing map becomes an empty one, so code that reads pointMap later gets
                    // an empty map instead of null.
                    response.pointMap = HashMap<String, DataPointEntity>()
                }

                // This call comes last, so the base callback receives the response only after
                // every point has been prepared.
                super.onSuccess(task, response)
            }
        })
    }

    /**
     * Builds the action command from each point with a non-empty dataValue, in list order. For
     * example, two filled points give a two-element array and none give "[]". Each TBAttribute
     * carries the point index, the data type and the typed value, and n gets a readable label
     * where one can be made.
     */
    fun getActionData(list: List<DataPointEntity>): String {
        val tbAttributes = ArrayList<TBAttribute>()
        for (dataPointDetail in list) {
            if (!TextUtils.isEmpty(dataPointDetail.dataValue)) {
                val index = dataPointDetail.pointIndex
                val dataType = DataTypeEnum.getDataType(dataPointDetail.dataType)
                val value = DataTypeEnum.getDataType(dataPointDetail.dataType)
                val tbAttribute =
                    TBAttribute.newTBAttribute(index, dataType, getTBAttributeValue(value, dataPointDetail.dataValue!!))
                // A point with enums is labelled with the matching entry's name. For example,
                // attribute "Mode", entry "Auto" and no unit give "ModeAuto". If no entry matches,
                // or a point has neither enums nor maxValue above minValue, n stays unset. A
                // ranged point is labelled with its raw value, so "Temp", "25" and "°C" give
                // "Temp25°C".
                if (dataPointDetail.dataPointEnums.isNotEmpty()) {
                    for (dataPointDetailEnum in dataPointDetail.dataPointEnums) {
                        if ((dataPointDetailEnum.entryValue == dataPointDetail.dataValue)) {
                            tbAttribute.n =
                                dataPointDetail.pointAttribute + dataPointDetailEnum.entryName + (dataPointDetail.unit
                                    ?: "")
                        }
                    }
                } else if (dataPointDetail.maxValue > dataPointDetail.minValue) {
                    tbAttribute.n = dataPointDetail.pointAttribute + dataPointDetail.dataValue + (dataPointDetail.unit
                        ?: "")
                }

                tbAttributes.add(tbAttribute)
            }
        }

        val gson = Gson()
        val json = gson.toJson(tbAttributes)
        return json.trim()
    }


    /**
     * Each point with a value overwrites tbAttribute. The result is therefore the attribute of the
     * last such point in list order, or null when no point has a value.
     */
    fun getConditionData(list: List<DataPointEntity>): TBAttribute? {
        var tbAttribute: TBAttribute? = null
        for (dataPointDetail in list) {
            if (!TextUtils.isEmpty(dataPointDetail.dataValue)) {
                val index = dataPointDetail.pointIndex
                val dataType = DataTypeEnum.getDataType(dataPointDetail.dataType)
                val value = DataTypeEnum.getDataType(dataPointDetail.dataType)
                tbAttribute =
                    TBAttribute.newTBAttribute(index, dataType, getTBAttributeValue(value, dataPointDetail.dataValue!!))
                // Here the range check comes before the enum lookup, and continue skips that
                // lookup. A point that has both a range and enums is labelled with its raw value,
                // the opposite of the order in getActionData.
                if (dataPointDetail.maxValue > dataPointDetail.minValue) {
                    tbAttribute.n = dataPointDetail.pointAttribute + dataPointDetail.dataValue + (dataPointDetail.unit
                        ?: "")
                    continue
                }
                if (dataPointDetail.dataPointEnums.isNotEmpty()) {
                    for (dataPointDetailEnum in dataPointDetail.dataPointEnums) {
                        if ((dataPointDetailEnum.entryValue == dataPointDetail.dataValue)) {
                            tbAttribute.n =
                                dataPointDetail.pointAttribute + dataPointDetailEnum.entryName + (dataPointDetail.unit
                                    ?: "")
                        }
                    }
                }
            }
        }

        return tbAttribute
    }


    /**
     * Stops at the first point with a non-empty dataValue. An empty list, or a list of cleared
     * points, gives false, which is exactly when getActionData would produce "[]".
     */
    fun checkActionData(list: List<DataPointEntity>): Boolean {
        var checked = false
        for (dataPointDetail in list) {
            if (!TextUtils.isEmpty(dataPointDetail.dataValue)) {
                checked = true
                break
            }
        }
        return checked
    }

    /**
     * Restores saved values from a stored command onto the points whose pointIndex matches. Points
     * without a matching attribute keep their current value. An empty or null command changes
     * nothing, and malformed JSON throws from Gson. Values are re-parsed through their data type,
     * so numeric text is normalised (e.g. "1.0" for BYTE becomes "1"), which matches how
     * getActionData compares values against enum entries.
     */
    fun filling(entity: SceneActionEntity, map: Map<String, DataPointEntity>) {
        if (!entity.command.isNullOrEmpty()) {
            val gson = Gson()
            val tbAttributes: MutableList<TBAttribute> =
                gson.fromJson(entity.command, object : TypeToken<MutableList<TBAttribute>>() {}.type)
            for (tbAttribute in tbAttributes) {
                // Every point is checked against each attribute, so if the command repeats an
                // index, the value of the later attribute wins.
                for (mutableMap in map) {
                    val dataPointDetailEntity = mutableMap.value
                    if (dataPointDetailEntity.pointIndex == tbAttribute.i) {
                        dataPointDetailEntity.dataValue = getTBAttributeValue(DataTypeEnum.getDataType(tbAttribute.t), tbAttribute.v.toString())
                            .toString()
                    }
                }
            }
        }
    }

    /**
     * Performs the same restore as the SceneActionEntity overload, but reads the command of a
     * linkage action.
     */
    fun filling(entity: LinkageActionEntity, map: Map<String, DataPointEntity>) {
        if (!entity.command.isNullOrEmpty()) {
            val gson = Gson()
            val tbAttributes: MutableList<TBAttribute> =
                gson.fromJson(entity.command, object : TypeToken<MutableList<TBAttribute>>() {}.type)
            for (tbAttribute in tbAttributes) {
                for (mutableMap in map) {
                    val dataPointDetailEntity = mutableMap.value
                    if (dataPointDetailEntity.pointIndex == tbAttribute.i) {
                        dataPointDetailEntity.dataValue = getTBAttributeValue(DataTypeEnum.getDataType(tbAttribute.t), tbAttribute.v.toString())
                            .toString()
                    }
                }
            }
        }
    }

    val addSceneActionLiveData = MutableLiveData<String>()

    fun addSceneAction(command: String) {
        // A null or empty command sends no request and shows no loading. Otherwise the action is
        // tied to deviceId and the current family.
        if (!command.isNullOrEmpty()) {
            showLoading(true)
            val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
            tSmartSceneLinkage?.addSceneAction(family.id, deviceId, command, null, object :
                HttpUICallback<String>(addSceneActionLiveData) {
            })
        }
    }

    val editSceneActionLiveData = MutableLiveData<JsonObject>()
    /**
     * Shared by all three edit requests, which set it to true on result code 200304. postValue
     * lets it be set from a non-main thread.
     */
    val deletedLiveData = MutableLiveData<Boolean>()

    fun editSceneAction(id: String, command: String) {
        if (!command.isNullOrEmpty()) {
            showLoading(true)
            val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
            tSmartSceneLinkage?.editSceneAction(family.id, id, command, null, object :
                HttpUICallback<JsonObject>(editSceneActionLiveData) {
                override fun onFailure(task: IHttpBaseTask?, resultCode: Int, message: String) {
                    super.onFailure(task, resultCode, message)
                    // the action no longer exists on the server
                    if (resultCode == 200304) {
                        deletedLiveData.postValue(true)
                    }
                }
            })
        }
    }

    val addLinkageActionLiveData = MutableLiveData<String>()

    fun addLinkageAction(command: String) {
        if (!command.isNullOrEmpty()) {
            showLoading(true)
            val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
            tSmartSceneLinkage?.addLinkageAction(
                family.id,
                0,
                deviceId,
                command,
                null,
                null,
                object : HttpUICallback<String>(addLinkageActionLiveData) {
                })
        }
    }

    val editLinkageActionLiveData = MutableLiveData<JsonObject>()

    fun editLinkageAction(actionId: String, command: String) {
        if (!command.isNullOrEmpty()) {
            showLoading(true)
            val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
            tSmartSceneLinkage?.editLinkageAction(family.id,
                    0, actionId, command, null, null, object :
                HttpUICallback<JsonObject>(editLinkageActionLiveData) {
                override fun onFailure(task: IHttpBaseTask?, resultCode: Int, message: String) {
                    super.onFailure(task, resultCode, message)
                    // the action no longer exists on the server
                    if (resultCode == 200304) {
                        deletedLiveData.postValue(true)
                    }
                }
            })
        }
    }

    val addLinkageConditionLiveData = MutableLiveData<String>()

    /**
     * Unlike the action methods, this has no empty-input guard, so a request is sent whenever
     * TSmartSceneLinkage() returns non-null.
     */
    fun addLinkageCondition(compareType: Int, inputIndex: Int, inputValue: String, indexInfo: String) {
        showLoading(true)
        val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
        tSmartSceneLinkage?.addLinkageCondition(family.id,
                deviceId,
            0,
            compareType,
            inputIndex,
            inputValue,
            indexInfo, object :
                HttpUICallback<String>(addLinkageConditionLiveData) {
            })
    }

    val editLinkageConditionLiveData = MutableLiveData<JsonObject>()

    /**
     * Targets an existing condition by conditionId instead of by deviceId. The other arguments
     * match addLinkageCondition, including the fixed 0.
     */
    fun editLinkageCondition(conditionId: String, compareType: Int, inputIndex: Int, inputValue: String, indexInfo: String) {
        showLoading(true)
        val tSmartSceneLinkage = TSmartApi.TSmartSceneLinkage()
        tSmartSceneLinkage?.editLinkageCondition(family.id,
                conditionId, 0, compareType, inputIndex, inputValue, indexInfo,
            object : HttpUICallback<JsonObject>(editLinkageConditionLiveData) {

                override fun onFailure(task: IHttpBaseTask?, resultCode: Int, message: String) {
                    super.onFailure(task, resultCode, message)
                    // the condition no longer exists on the server
                    if (resultCode == 200304) {
                        deletedLiveData.postValue(true)
                    }
                }
            })
    }

    /**
     * Converts the text of a value into the JVM type the attribute is sent as. Unsigned types are
     * widened one size up so their full range fits, e.g. BYTE "200" becomes Short 200 and INT
     * becomes Long. Parsing uses the US locale ('.' decimal point), non-numeric text throws
     * ParseException, and values outside the target range are narrowed, not rejected. Unlisted
     * types keep the text unchanged.
     */
    private fun getTBAttributeValue(type: DataTypeEnum, data: String): Any {
        var value: Any = data
        when (type) {
            DataTypeEnum.SIGNED_BYTE -> {
                value = NumberFormat.getNumberInstance(Locale.US).parse(data).toByte()
            }
            DataTypeEnum.BYTE -> {
                value = NumberFormat.getNumberInstance(Locale.US).parse(data).toShort()
            }
            DataTypeEnum.SIGNED_SHORT -> {
                value = NumberFormat.getNumberInstance(Locale.US).parse(data).toShort()
            }
            DataTypeEnum.SHORT -> {
                value = NumberFormat.getNumberInstance(Locale.US).parse(data).toInt()
            }
            DataTypeEnum.SIGNED_INT -> {
                value = NumberFormat.getNumberInstance(Locale.US).parse(data).toInt()
            }
            DataTypeEnum.INT -> {
                value = NumberFormat.getNumberInstance(Locale.US).parse(data).toLong()
            }
            DataTypeEnum.FLOAT -> {
                value = NumberFormat.getNumberInstance(Locale.US).parse(data).toFloat()
            }
            DataTypeEnum.BOOL -> {
                // parseBoolean gives true only for "true" in any letter case; any other text, such
                // as "1", gives false.
                value = java.lang.Boolean.parseBoolean(data)
            }
            else -> {
            }
        }
        return value
    }

}
