/*
 * Declares eight request kinds as plain constants with no fields or behavior.
 */
package com.velrivik.httplib.https

enum class HttpMethod {
    GET, POST, POST_ARRAY, POST_FORM, PUT, PUT_FORM, DELETE, POST_FILE
}
