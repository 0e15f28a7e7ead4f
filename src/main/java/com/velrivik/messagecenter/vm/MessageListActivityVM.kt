/*
 * Loads, converts, sorts and deletes the messages of one category, chosen by a type code (1000,
 * 1001 or 1002) that init stores. init must run first: it sets the page size to 20 and the
 * category, and fires a request that marks that category's messages as read. loadListData then
 * sends each page request to the matching endpoint. Each successful non-empty page is converted to
 * MessageBean rows, sorted newest first and posted to listData; an empty page or a failure posts
 * null. The delete methods show loading and call the matching delete endpoint. On success they
 * post true to deleteResult and reload from page 1.
 */
package com.velrivik.messagecenter.vm

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.velrivik.base.BaseListViewModel
import com.velrivik.base.HttpPageUICallback
import com.velrivik.base.HttpUICallback
import com.velrivik.lib.httplib.http.IHttpBaseTask
import com.velrivik.messagecenter.entity.MessageBean
import com.velrivik.tsmart.cloud.entity.MessageEntity
import com.velrivik.tsmart.interfaces.HttpPageDataCallback
import com.velrivik.tsmart.interfaces.TSmartApi

import java.text.SimpleDateFormat
import java.util.Date

class MessageListActivityVM : BaseListViewModel<MessageBean?>() {
    /**
     * The same pattern formats the fallback time and parses times for sorting, so server times
     * must use this layout for the sort to work.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Defaults to the system category until init replaces it. For any code other than 1000, 1001
     * or 1002, both loadListData and init request nothing.
     */
    private var messageType: Int = 1000//当前Activity显示的类型(系统消息/设备消息/家庭消息)

    var deleteResult = MutableLiveData<Boolean>()//删除消息的返回结果
    var messageAllReadLiveData = MutableLiveData<JsonObject>()//设置对应列表下所有消息为已读

    override fun loadListData(pageIndex: Int) {
        super.loadListData(pageIndex)
        when(messageType){
            1000->{
                getSystemMessage(pageIndex)
            }
            1001->{
                getFamilyMessage(pageIndex)
            }
            1002->{
                getDeviceMessage(pageIndex)
            }
        }
    }

    /**
     * 网络请求,获取设备消息
     */
    private fun getDeviceMessage(pageIndex: Int) {
        TSmartApi.TSmartMessage()?.deviceMessageList221(pageIndex, pageSize,null,object :
            HttpPageUICallback<MessageEntity>() {
            override fun onSuccess(task: IHttpBaseTask?, totalData: Int, data: MutableList<MessageEntity>) {
                super.onSuccess(task, totalData, data)
                // total takes the server's count before the rows are converted, so it already
                // holds that count when listData is posted.
                total = totalData
                onSuccessGetMessages(data, pageIndex)
            }

            override fun onFailure(task: IHttpBaseTask?, errorCode: Int, errorMessage: String) {
                super.onFailure(task, errorCode, errorMessage)
                listData.postValue(null)
            }

        } as HttpPageDataCallback<MessageEntity>)
    }

    /**
     * 网络请求,获取家庭消息
     */
    private fun getFamilyMessage(pageIndex: Int) {
        TSmartApi.TSmartMessage()?.familyMessageList(null, pageIndex, pageSize, null, object :
            HttpPageUICallback<MessageEntity>() {
            override fun onSuccess(task: IHttpBaseTask?, totalData: Int, data: MutableList<MessageEntity>) {
                super.onSuccess(task, totalData, data)
                total = totalData
                onSuccessGetMessages(data, pageIndex)
            }

            override fun onFailure(task: IHttpBaseTask?, errorCode: Int, errorMessage: String) {
                super.onFailure(task, errorCode, errorMessage)
                listData.postValue(null)
            }

        } as HttpPageDataCallback<MessageEntity>)
    }

    /**
     * 网络请求,获取系统消息
     */
    private fun getSystemMessage(pageIndex: Int) {
        TSmartApi.TSmartMessage()?.systemMessageList(pageIndex, 20, object : HttpPageUICallback<MessageEntity>() {

            override fun onSuccess(task: IHttpBaseTask?, totalData: Int, data: MutableList<MessageEntity>) {
                super.onSuccess(task, totalData, data)
                total = totalData
                onSuccessGetMessages(data, pageIndex)
            }

            override fun onFailure(task: IHttpBaseTask?, errorCode: Int, errorMessage: String) {
                super.onFailure(task, errorCode, errorMessage)
                listData.postValue(null)
            }
        } as HttpPageDataCallback<MessageEntity>)
    }

    /**
     * Converts one page of server entities into MessageBean rows and tags each row with the
     * current category code.
     */
    private fun onSuccessGetMessages(data: List<MessageEntity>, pageIndex: Int) {
        if (data.isNotEmpty()) {
            val list = ArrayList<MessageBean>()
            val size = data.size
            for (i in 0 until size) {
                val bean = MessageBean()
                bean.id = data[i].id
                bean.title = data[i].title
                // A missing server time falls back to the current time in the same pattern, so the
                // later parse in the sort gets a valid string.
                bean.time = data[i].time ?: sdf.format(Date())
                bean.content = data[i].content
                bean.text = data[i].text
                bean.isRead = data[i].isRead
                bean.jumpMode = data[i].jumpMode
                bean.jumpUrl = data[i].jumpUrl
                bean.type = data[i].type
                bean.device = data[i].device
                bean.messageType = messageType
                // The first page always starts with selection mode off. Later pages copy canSelect
                // from the first row already in listData, so appended rows match the list's
                // current mode; with no current list they default to false.
                if (pageIndex == 1) {
                    bean.canSelect = false
                } else {
                    bean.canSelect = listData.value?.get(0)?.canSelect ?: false
                }
                bean.select = false
                list.add(bean)
            }
            // list1 is the same object as list, so sorting it also reorders what is posted below.
            val list1=list
            if(list1.size>1){
                // 按时间倒序排列
                list1.sortWith(java.util.Comparator { o, o1 ->
                    val date1 = sdf.parse(o1.time)
                    val date2 = sdf.parse(o.time)
                    // The dates are compared in swapped order, which puts the newest first. For o
                    // at 10:00 and o1 at 11:00 the result is positive, so o is placed after o1.
                    compareValues(date1.time, date2.time)
                })
            }
            listData.postValue(list as List<MessageBean?>)
        } else {
            // An empty page is reported as null, the same signal a failed request sends.
            listData.postValue(null)
        }
    }

    /**
     * 删除设备消息
     */
    fun deleteDeviceMessage(ids: String) {
        showLoading(true)
        TSmartApi.TSmartMessage()?.deviceMessageDelete(ids, object : HttpUICallback<JsonObject>() {

            override fun onSuccess(task: IHttpBaseTask, t: JsonObject) {
                super.onSuccess(task, t)
                onSuccessDeleteMessage()
            }

            override fun onFailure(task: IHttpBaseTask?, errorCode: Int, errorMessage: String) {
                super.onFailure(task, errorCode, errorMessage)
                onFailureDeleteMessage(errorMessage)
            }
        })
    }

    /**
     * 删除家庭消息
     */
    fun deleteFamilyMessage(ids: String) {
        showLoading(true)
        TSmartApi.TSmartMessage()?.familyMessageDelete(ids, object : HttpUICallback<JsonObject>() {

            override fun onSuccess(task: IHttpBaseTask, t: JsonObject) {
                super.onSuccess(task, t)
                onSuccessDeleteMessage()
            }

            override fun onFailure(task: IHttpBaseTask?, errorCode: Int, errorMessage: String) {
                super.onFailure(task, errorCode, errorMessage)
                onFailureDeleteMessage(errorMessage)
            }
        })
    }

    /**
     * 删除系统消息
     */
    fun deleteSystemMessage(ids: Array<String>) {
        // The device and family deletes take the ids as one String, but this one takes them as an
        // array.
        showLoading(true)
        TSmartApi.TSmartMessage()?.systemMessageDelete(ids, object : HttpUICallback<JsonObject>() {

            override fun onSuccess(task: IHttpBaseTask, t: JsonObject) {
                super.onSuccess(task, t)
                onSuccessDeleteMessage()
            }

            override fun onFailure(task: IHttpBaseTask?, errorCode: Int, errorMessage: String) {
                super.onFailure(task, errorCode, errorMessage)
                onFailureDeleteMessage(errorMessage)
            }
        })
    }

    /**
     * Reloads from page 1 after a successful delete, which also sets canSelect back to false on
     * every row of the new list.
     */
    fun onSuccessDeleteMessage() {
        deleteResult.postValue(true)
        loadListData(1)
    }

    /**
     * Posts false and shows the server's message as a toast when there is one; the list is not
     * reloaded.
     */
    fun onFailureDeleteMessage(errorMessage: String?) {
        deleteResult.postValue(false)
        errorMessage?.let { showToast(it) }
    }

    //初始化
    fun init(type: Int) {
        // pageSize and messageType are both set here, so loadListData should not run until init
        // has.
        pageSize = 20
        messageType = type
        when(messageType){
            1000->{
                systemMessageAllRead()
            }
            1001->{
                familyMessageAllRead()
            }
            1002->{
                deviceMessageAllRead()
            }
        }
    }

    /**
     * 设置对应列表下所有设备消息为已读
     */
    private fun deviceMessageAllRead() {
        // All three mark-as-read calls hand the same messageAllReadLiveData to their callback.
        TSmartApi.TSmartMessage()?.deviceMessageAllReaded(null,object : HttpUICallback<JsonObject>(messageAllReadLiveData){})
    }

    /**
     * 设置对应列表下所有家庭消息为已读
     */
    private fun familyMessageAllRead() {
        TSmartApi.TSmartMessage()?.familyMessageAllReaded(null,object : HttpUICallback<JsonObject>(messageAllReadLiveData){})
    }

    /**
     * 设置对应列表下所有系统消息为已读
     */
    private fun systemMessageAllRead() {
        TSmartApi.TSmartMessage()?.systemMessageAllRead(object : HttpUICallback<JsonObject>(messageAllReadLiveData){})
    }

}
