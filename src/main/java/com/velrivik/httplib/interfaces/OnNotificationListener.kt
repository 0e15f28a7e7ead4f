package com.velrivik.httplib.interfaces

import android.content.Context

/**
 * @describe 处理推送逻辑类，从服务端下发的消息作进一步的处理，类型展示，跳转界面等
 */
interface OnNotificationListener {

    /**
     * 收到通知回调
     *
     * @param context      上下文
     * @param title        标题
     * @param summary      内容
     * @param extraMap     额外参数
     */
    public fun onNotification(
        context: Context,
        title: String,
        summary: String,
        extraMap: Map<String, String>
    )

    /**
     * 点击通知后打开应用的某个activity
     *
     * @param context  上下文
     * @param title    标题
     * @param summary  内容
     * @param extraMap 额外参数
     */
    public fun onNotificationOpened(
        context: Context,
        title: String,
        summary: String,
        extraMap: String
    )

    /**
     * 无动作通知点击回调。当在后台或阿里云控制台指定的通知动作为无逻辑跳转时，
     * 通知点击回调为onNotificationClickedWithNoAction而不是onNotificationOpened
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    public fun onNotificationClickedWithNoAction(
        context: Context,
        title: String,
        summary: String,
        extraMap: String
    )

    /**
     * 通知删除回调
     *
     * @param context   上下文
     * @param messageId messageId
     */
    public fun onNotificationRemoved(context: Context, messageId: String)

    /**
     * 应用在前台收到通知时的回调。注意：该接口只有设置了应用在前台不弹出通知时才会被调用
     *
     * @param context    上下文
     * @param title      标题
     * @param summary    内容
     * @param extraMap   额外参数
     * @param openType   通知点击后续行为（值：1~4）
     * @param openActivity    打开的activity
     * @param openUrl   打开的H5页面地址
     */
    public fun onNotificationReceivedInApp(
        context: Context,
        title: String,
        summary: String,
        extraMap: Map<String, String>,
        openType: Int,
        openActivity: String,
        openUrl: String
    )

    /**
     * 接收到消息的回调
     *
     * @param context    上下文
     * @param messageId  消息id
     * @param appId      appId
     * @param title      标题
     * @param content    内容
     * @param traceInfo  LogInfo数据
     */
    public fun onMessage(
        context: Context, messageId:String, appId:String,
        title: String, content: String, traceInfo: String
    )
}
