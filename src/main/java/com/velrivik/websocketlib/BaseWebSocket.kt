/*
 * Keeps one Java-WebSocket client per instance open against a URL chosen by environment, with the
 * token appended, and hands each text message to the subclass's handleMessage. init must run
 * first: it sets the base URL and starts a thread that calls connect every 3 seconds while a token
 * is set and connected is false. connect, disconnect and that thread share token, connected,
 * subscribeId and the client reference, and connect and disconnect lock on the instance. A stored
 * device id is re-sent on each open, and open, close and error events are passed on to every
 * status listener.
 */
package com.velrivik.websocketlib

import android.content.Context
import android.util.Log
import com.velrivik.httplib.R
import com.velrivik.websocketlib.callback.WSStatusListener
import com.velrivik.websocketlib.constant.WSEnvironment
import com.velrivik.websocketlib.interfaces.IBaseWebSocket
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

abstract class BaseWebSocket internal constructor() : IBaseWebSocket {

    private var context: Context? = null

    //默认连接地址
    private var url: String = "wss://ws-dev.example:743/tboms-websocket/ws/app/"
    private var reconnectThread: ReconnectThread? = null

    //当前连接使用的accessToken，用于断线重连
    private var token: String = ""
    private var webSocketClient: WebSocketClient? = null

    //监听websocket状态
    internal val statusListeners = CopyOnWriteArrayList<WSStatusListener>()

    //websocket是否连接
    internal var connected: Boolean = false

    //设备Id
    protected var subscribeId: String? = null

    /**
     * An environment value outside the three listed ones falls back to the develop URL; each call
     * starts another reconnect thread.
     */
    override fun init(context: Context, environment: WSEnvironment) {

        this.context = context
        url = when (environment) {
            WSEnvironment.DEVELOP -> {
                context.getString(R.string.develop_websocket_url)
            }
            WSEnvironment.TEST -> {
                context.getString(R.string.test_websocket_url)
            }
            WSEnvironment.RELEASE -> {
                context.getString(R.string.release_websocket_url)
            }
            else -> {
                context.getString(R.string.develop_websocket_url)
            }
        }
        reconnectThread = ReconnectThread()
        reconnectThread?.start()
    }

    // The reconnect thread and the screens both call this: one client at a time.
    @Synchronized
    override fun connect(token: String) {

        // The token is stored before the early return, so the reconnect thread retries with the
        // newest token even while a client already exists.
        this.token = token
        // A client that is open or still connecting blocks a second one; only the current client's
        // onClose or disconnect clears the reference.
        if (webSocketClient != null) return
        // The token is joined straight onto the base path, so a base ending in "/ws/app/" and the
        // token "abc" give ".../ws/app/abc".
        val urlStr = "$url$token"
        Log.i("WebSocketLog", "url == $url")
        val header = HashMap<String, String>()
        header["origin"] = "http"
        val uri = URI(urlStr)
        webSocketClient = object : WebSocketClient(uri, header) {
            override fun onOpen(handshakedata: ServerHandshake?) {
                Log.i("WebSocketLog", "onOpen 连接成功")
                connected = true
                // Re-sending the remembered subscription lets a reconnect restore the device
                // stream without the caller subscribing again.
                if (subscribeId != null) {
                    val id = subscribeId
                    val subscribeStr = """{ "type": "subscribe", "data": "$id"}"""
                    webSocketClient?.send(subscribeStr)
                }
                for (statusListener in statusListeners) {
                    statusListener.onOpen()
                }
            }

            override fun onMessage(message: String?) {
                Log.i("WebSocketLog", "onMessage $message")
                handleMessage(message)
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                Log.i("WebSocketLog", "onClose code:$code reason:$reason remote $remote")
                // A client closed by disconnect() closes after it: the newer client stays in place.
                if (webSocketClient !== this) return
                connected = false
                // Clearing the reference lets the reconnect thread's next pass build a fresh
                // client.
                webSocketClient = null
                for (statusListener in statusListeners) {
                    statusListener.onClose(code, reason, remote)
                }
            }

            // Errors change neither connected nor the client reference; that reset happens only in
            // onClose.
            override fun onError(ex: Exception?) {
                Log.i("WebSocketLog", "onError $ex")
                for (statusListener in statusListeners) {
                    statusListener.onError(ex)
                }
            }
        }
        // Java-WebSocket pings and drops the link when no pong comes back within this many
        // seconds, and that drop then reaches onClose.
        webSocketClient?.connectionLostTimeout = 20
        webSocketClient?.connect()
    }

    override fun subscribe(deviceId: String) {

        // While not open, the id is not even stored, so nothing is subscribed on the next open.
        if (webSocketClient == null || !webSocketClient!!.isOpen) return
        subscribeId = deviceId
        val subscribeStr = """{ "type": "subscribe", "data": "$deviceId"}"""
        webSocketClient?.send(subscribeStr)
    }

    override fun unsubscribe() {

        if (webSocketClient == null || !webSocketClient!!.isOpen) return
        if (subscribeId == null) return
        val id = subscribeId
        val subscribeStr = """{ "type": "unsubscribe", "data": "$id"}"""
        webSocketClient?.send(subscribeStr)
        // The id is cleared only after the unsubscribe message is sent, so a later open does not
        // resubscribe it.
        subscribeId = null
    }

    @Synchronized
    override fun disconnect() {

        // A blank token stops the reconnect thread from opening a new connection.
        token = ""
        connected = false
        subscribeId = null
        webSocketClient?.closeConnection(999, "close by me")
        webSocketClient = null
    }

    override fun subscribeConnectedStatusChange(listener: WSStatusListener) {

        // With addIfAbsent, registering the same listener twice still gives one callback per
        // event.
        statusListeners.addIfAbsent(listener)
    }

    override fun unsubscribeConnectedStatusChange(listener: WSStatusListener) {

        statusListeners.remove(listener)
    }

    val isConnected: Boolean get() = connected

    //未连接且有token时，每3秒尝试重连一次
    inner class ReconnectThread internal constructor() : Thread() {

        override fun run() {

            super.run()
            while (true) {
                try {
                    // This takes the same monitor as connect and disconnect, so a disconnect
                    // cannot clear the token between the check and the connect call.
                    synchronized(this@BaseWebSocket) {
                        if (!connected && !token.isNullOrBlank()) {
                            connect(token)
                        }
                    }
                } catch (e: Exception) {
                }
                sleep(3000)
            }
        }
    }

    /**
     * 处理具体业务
     */
    abstract fun handleMessage(message: String?)

}
