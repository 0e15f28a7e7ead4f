/*
 * Turns request parameters into OkHttp bodies: maps and lists become JSON bodies through one
 * shared Gson instance, and maps can instead become multipart form bodies. Callers pick the
 * builder that matches the endpoint's content type. The object keeps no state besides the lazily
 * created Gson.
 */
package com.velrivik.httplib.https.utils

import android.util.Log

import com.google.gson.Gson

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object HttpUtils {

    /**
     * Built on first use and then shared by both JSON overloads.
     */
    private val gson by lazy {
        Gson()
    }

    /**
     * The whole map is serialized as one JSON object with the UTF-8 JSON media type.
     */
    fun toRequestBody(params: Map<String, Any?>): RequestBody {
        val data = gson.toJson(params)
        return data.toRequestBody("application/json;charset=utf-8".toMediaType())
    }

    /**
     * Same as the map overload, but the top-level JSON value is an array.
     */
    fun toRequestBody(params: List<Any?>): RequestBody {
        val json = gson.toJson(params)
        return json.toRequestBody("application/json;charset=utf-8".toMediaType())
    }

    /**
     * Each entry becomes one or more form parts under its key. OkHttp's build() throws if no part
     * was added, as happens with an empty map or a map holding only empty lists.
     */
    fun toMultipartBody(params: Map<String, Any?>): MultipartBody {
        return MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            for (key in params.keys) {
                when (val any = params[key]) {
                    is File -> {
                        Log.i("toMultipartBody", "is File")
                        // A single File is always sent as image/jpg, whatever its real type.
                        val requestBody = any.asRequestBody("image/jpg".toMediaType())
                        addFormDataPart(
                            key,
                            URLEncoder.encode(any.name, "UTF-8"),
                            requestBody
                        )
                    }

                    is List<*> -> {
                        // Each element becomes its own part under the same key, so {"files": [a,
                        // "x"]} yields two "files" parts.
                        any.forEach {
                            if (it is File) {
                                Log.i("toMultipartBody", "any is File")
                                // File elements in a list are typed multipart/form-data, not
                                // image/jpg.
                                val requestBody = it.asRequestBody("multipart/form-data".toMediaType())
                                addFormDataPart(
                                    key,
                                    URLEncoder.encode(it.name, "UTF-8"),
                                    requestBody
                                )
                            } else {
                                Log.i("toMultipartBody", "any not File")
                                // Non-file elements, including null, are sent as toString() text,
                                // so null becomes "null".
                                addFormDataPart(
                                    key,
                                    it.toString()
                                )
                            }
                        }

                    }

                    else -> {
                        Log.i("toMultipartBody", "else")
                        // Any other value, null included, goes in as its toString() text.
                        addFormDataPart(key, any.toString())
                    }
                }
            }
        }.build()
    }
}
