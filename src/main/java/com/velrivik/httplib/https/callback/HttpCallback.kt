package com.velrivik.httplib.https.callback

/**
 * @describe 回调
 */
interface HttpCallback : HttpResultCallback
