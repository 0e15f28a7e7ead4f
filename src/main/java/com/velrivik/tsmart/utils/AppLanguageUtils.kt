package com.velrivik.tsmart.utils

import com.velrivik.httplib.TSmartLanguage
import java.util.Locale

/**
 * The app's language, as the SDK keeps it (TSmartLanguage).
 */
object AppLanguageUtils {

    @JvmStatic
    fun getAppLanguage(): Locale = TSmartLanguage.instance.getAppLanguage()
}
