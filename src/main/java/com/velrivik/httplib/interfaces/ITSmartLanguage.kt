/*
 * Declares how the app language is set up, read, set and applied to a Context, with two Locale
 * getters.
 */
package com.velrivik.httplib.interfaces

import android.app.Application
import android.content.Context

import java.util.Locale

interface ITSmartLanguage {

    fun init(application: Application)

    fun getAppLanguage(): Locale

    fun modifyAppLanguage(context: Context)

    fun getLanguage(): Locale

    fun setLanguage(locale: Locale)

    fun release()
}
