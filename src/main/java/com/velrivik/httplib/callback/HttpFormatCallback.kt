/*
 * Turns the JSON envelope of a response into a typed result for onSuccess or a code for onFail. T
 * is resolved once, at construction, into mType, and the Gson instance with
 * ITVGsonTypeAdapter.FACTORY deserialises the "data" field into it. SUCCESS parses data,
 * NOT_CONTENT builds an empty T through its no-arg constructor, and any other status goes to
 * onFail with the server's message. Malformed JSON is logged and reported as EXCEPTION.
 */
package com.velrivik.httplib.callback

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.internal.`$Gson$Types`
import com.velrivik.httplib.constant.TSErrorCode
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.httplib.utils.ITVGsonTypeAdapter
import com.velrivik.httplib.utils.TSLogger

import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

import org.json.JSONException
import org.json.JSONObject

/**
 * Some subclass must give a concrete type argument, e.g. object : HttpFormatCallback<User>(), or
 * object : UserCallback() {} where UserCallback extends HttpFormatCallback<User>. Otherwise
 * construction throws "Missing type parameter."
 */
abstract class HttpFormatCallback<T>: BaseFormatCallback<T>() {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(ITVGsonTypeAdapter.FACTORY)
        .create()

    /**
     * Resolved in the initializer, so a subclass without a concrete T fails when the instance is
     * created, not on the first response.
     */
    private val mType: Type = getSuperclassTypeParameter(javaClass)

    override fun onFormatData(action: IHttpAction, data: String?) {
        try {
            val obj = if (data != null) JSONObject(data) else JSONObject()
            val status = obj.optInt("status", TSErrorCode.FAIL.getCode())
            // An absent field and a JSON null both become null; a nested object or array comes
            // back as its JSON text.
            val dataJson = obj.optString("data").let {
                if (it.isEmpty() || it == "null") null else it
            }
            val message = obj.optString("message")
            when (status) {
                TSErrorCode.SUCCESS.getCode() -> {
                    // For a String callback the raw text of "data" is handed over unparsed, so it
                    // receives null when data is absent.
                    if (mType.toString() == "class java.lang.String") {
                        onSuccess(action, dataJson as T)
                    } else {
                        try {
                            var bean: T? = gson.fromJson(dataJson, mType)
                            // Gson returns null for null input, so a success without data still
                            // delivers a fresh T when T is a class with a no-arg constructor.
                            if (bean == null){
                                val type = mType
                                bean = (type as? Class<*>)?.newInstance() as? T
                            }
                            onSuccess(action, bean as T)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Parse and instantiation errors become an EXCEPTION failure instead
                            // of escaping to the HTTP layer.
                            onFail(action, e.toString(), TSErrorCode.EXCEPTION.getCode())
                        }
                    }

                }
                TSErrorCode.NOT_CONTENT.getCode() -> {
                    val type = mType
                    // The return inside the catch keeps onSuccess from running after the failure
                    // has been reported.
                    val bean = try {
                        (type as? Class<*>)?.newInstance() as T
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onFail(action, e.toString(), TSErrorCode.EXCEPTION.getCode())
                        return
                    }
                    onSuccess(action, bean)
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

    private fun getSuperclassTypeParameter(subclass: Class<*>): Type {
        // T is looked up through every superclass between the subclass and this class, so
        // subclasses of subclasses (e.g. object : SomeCallback(liveData) {}) resolve it as well.
        val type = `$Gson$Types`.resolve(subclass, subclass, HttpFormatCallback::class.java.typeParameters[0])
        if (type is TypeVariable<*>) {
            throw RuntimeException("Missing type parameter.")
        }
        // For a plain class canonicalize yields the class itself, whose toString is the text
        // compared in onFormatData.
        return `$Gson$Types`.canonicalize(type)
    }


}
