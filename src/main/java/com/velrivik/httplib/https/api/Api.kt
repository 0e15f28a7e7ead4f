package com.velrivik.httplib.https.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * The retrofit service every request goes through. The url is relative to the base URL of the
 * Api instance (TSmartHttpManager.getApi), and the reply body is handed back unparsed. The maps keep
 * their exact types in the bytecode (no wildcards), which retrofit requires.
 */
@JvmSuppressWildcards
interface Api {

    @GET
    fun get(
        @Url url: String, @HeaderMap heads: Map<String, String>,
        @QueryMap params: Map<String, Any?>, @Tag tag: String
    ): Call<ResponseBody>

    @POST
    fun post(
        @Url url: String, @HeaderMap heads: Map<String, String>,
        @Body body: RequestBody, @Tag tag: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST
    fun postForm(
        @Url url: String, @HeaderMap heads: Map<String, String>,
        @FieldMap params: Map<String, Any?>, @Tag tag: String
    ): Call<ResponseBody>

    @PUT
    fun put(
        @Url url: String, @HeaderMap heads: Map<String, String>,
        @Body body: RequestBody, @Tag tag: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @PUT
    fun putForm(
        @Url url: String, @HeaderMap heads: Map<String, String>,
        @FieldMap params: Map<String, Any?>, @Tag tag: String
    ): Call<ResponseBody>

    @DELETE
    fun delete(
        @Url url: String, @HeaderMap heads: Map<String, String>,
        @QueryMap params: Map<String, Any?>, @Tag tag: String
    ): Call<ResponseBody>

    /**
     * The body is streamed, so a large file is not held in memory.
     */
    @Streaming
    @GET
    fun download(
        @Url url: String, @HeaderMap heads: Map<String, String>,
        @QueryMap params: Map<String, Any?>, @Tag tag: String
    ): Call<ResponseBody>

    @POST
    fun upload(
        @Url url: String, @HeaderMap heads: Map<String, String>,
        @Body body: MultipartBody, @Tag tag: String
    ): Call<ResponseBody>
}
