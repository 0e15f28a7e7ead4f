/*
 * Parses a paged response whose "data" object holds a "total" count and a "rows" array, handing
 * onSuccess the total, the rows as a list of T and a map of extra fields. The constructor's
 * moreKey names further fields of "data" to copy into that map. NOT_CONTENT yields an empty page,
 * other statuses go to onFail with the server message, and malformed JSON is reported as
 * EXCEPTION.
 */
package com.velrivik.httplib.callback

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.internal.`$Gson$Types`
import com.velrivik.httplib.constant.TSErrorCode
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.utils.ParameterizedTypeImpl
import com.velrivik.httplib.utils.TSLogger

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

abstract class HttpPageDataCallback<T>(private var moreKey: MutableList<String>? = null) : BasePageDataCallback<T>() {

    private val gson: Gson = GsonBuilder().create()

    override fun onFormatData(action: IHttpAction, data: String?) {
        try {
            val obj = if (data != null) JSONObject(data) else JSONObject()
            val status = obj.optInt("status", TSErrorCode.FAIL.getCode())
            // A missing or non-object "data" becomes an empty object, so total reads 0 and rows is
            // null.
            val dataJson = obj.optJSONObject("data") ?: JSONObject()
            val message = obj.optString("message")
            val moreData = hashMapOf<String, Any>()
            when (status) {
                TSErrorCode.SUCCESS.getCode() -> {
                    val total = dataJson.optInt("total", 0)
                    val rows = dataJson.optString("rows").let {
                        if (it.isEmpty() || it == "null") null else it
                    }
                    // T must be a plain class, because the cast to Class fails for a generic type
                    // argument. It is looked up through every superclass down to this one.
                    val type = `$Gson$Types`.resolve(javaClass, javaClass, HttpPageDataCallback::class.java.typeParameters[0])
                    // The element class is wrapped in ParameterizedTypeImpl as the target type; a
                    // null rows string makes Gson return null, which ends in onFail.
                    val bean: MutableList<T> = gson.fromJson<MutableList<T>>(rows, ParameterizedTypeImpl(type as Class<*>))
                        ?: run {
                            onFail(action, "rows is missing", TSErrorCode.EXCEPTION.getCode())
                            return
                        }
                    // Keys absent from "data" are skipped rather than stored, so the map holds
                    // only fields the server sent.
                    moreKey?.forEach { key ->
                        dataJson.opt(key)?.let {
                            moreData[key] = it
                        }
                    }
                    onSuccess(action, total, bean, moreData)
                }
                TSErrorCode.NOT_CONTENT.getCode() -> {
                    // moreData is still empty here, since moreKey is read only on the success
                    // path.
                    onSuccess(action, 0, mutableListOf(), moreData)
                }
                else -> {
                    onFail(action, message, status)
                }
            }
        } catch (e: JSONException) {
            TSLogger.e(e.toString())
            onFail(action, e.toString(), TSErrorCode.EXCEPTION.getCode())
        }

    }
}
