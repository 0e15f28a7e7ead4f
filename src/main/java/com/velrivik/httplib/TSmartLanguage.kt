/*
 * Resolves and applies the app's display language. A locale string saved through SPHelper is
 * mapped back to a Languages constant, then narrowed to a supported locale and written into a
 * Context's resource configuration. getLanguage reads the stored choice. getAppLanguage replaces
 * the SYSTEM choice with the device's first locale and maps it to a supported language.
 * modifyAppLanguage pushes that result into the Application held by init and into the given
 * context. One shared instance holds the Application only weakly, so after release or garbage
 * collection only the passed context is updated.
 */
package com.velrivik.httplib

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import android.util.DisplayMetrics
import com.velrivik.httplib.entity.Languages
import com.velrivik.httplib.interfaces.ITSmartLanguage
import com.velrivik.httplib.utils.SPHelper
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.LazyThreadSafetyMode

class TSmartLanguage : ITSmartLanguage {
    companion object {
        /**
         * Created on first access under a lock, so every caller shares one instance and one stored
         * Application reference.
         */
        val instance: TSmartLanguage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TSmartLanguage()
        }

        @JvmName("getInstanceValue") fun getInstance() = instance
    }

    /**
     * Weak so the singleton does not keep the Application alive; null before init and after
     * release.
     */
    private var mRefApplication: WeakReference<Application>? = null

    override fun init(application: Application) {
        mRefApplication = WeakReference(application)
    }

    override fun release() {
        mRefApplication?.clear()
        mRefApplication = null
    }

    override fun modifyAppLanguage(context: Context) {
        // The Application's resources are updated first if still reachable; if init was never
        // called or the reference is gone, only the given context changes.
        mRefApplication?.get()?.let { modifyLanguage(it) }
        modifyLanguage(context)
    }

    override fun getAppLanguage(): Locale {
        var language = getLanguage()
        if (language == Languages.SYSTEM) {
            // SYSTEM is swapped for the first device locale from the system resources rather than
            // the app's own configuration, which modifyLanguage may already have overridden.
            language = Resources.getSystem().configuration.locales[0]
        }
        // Matching is by language code alone, so a device locale of fr_CA returns FRENCH and drops
        // the region; any language not listed, such as ko, falls back to ENGLISH.
        return when (language.language) {
            // For a Chinese language code, a country equal to CHINESE_HANT's country gives
            // CHINESE_HANT and every other country gives CHINESE.
            Languages.CHINESE.language -> when (language.country) {
                Languages.CHINESE_HANT.country -> Languages.CHINESE_HANT
                else -> Languages.CHINESE
            }

            Languages.ENGLISH.language -> Languages.ENGLISH
            Languages.JAPANESE.language -> Languages.JAPANESE
            Languages.GERMAN.language -> Languages.GERMAN
            Languages.FRENCH.language -> Languages.FRENCH
            Languages.SPANISH.language -> Languages.SPANISH
            Languages.PORTUGUESE.language -> Languages.PORTUGUESE
            Languages.HINDI.language -> Languages.HINDI
            Languages.INDONESIAN.language -> Languages.INDONESIAN
            Languages.RUSSIAN.language -> Languages.RUSSIAN
            Languages.THAI.language -> Languages.THAI
            Languages.ARABIC.language -> Languages.ARABIC
            Languages.ITALY.language -> Languages.ITALY
            Languages.NETHERLANDS.language -> Languages.NETHERLANDS
            Languages.POLAND.language -> Languages.POLAND
            Languages.ROMANIA.language -> Languages.ROMANIA
            Languages.TURKEY.language -> Languages.TURKEY
            else -> Languages.ENGLISH
        }
    }

    override fun getLanguage(): Locale {
        // The stored string is compared with each constant's Locale.toString form, which is what
        // setLanguage writes. SYSTEM's string is the default when nothing is stored, so a fresh
        // install reads as SYSTEM. Unrecognised strings become ENGLISH.
        return when (SPHelper.instance.getLanguage(Languages.SYSTEM.toString())) {
            Languages.CHINESE.toString() -> {
                Languages.CHINESE
            }

            Languages.CHINESE_HANT.toString() -> {
                Languages.CHINESE_HANT
            }

            Languages.ENGLISH.toString() -> {
                Languages.ENGLISH
            }

            Languages.JAPANESE.toString() -> {
                Languages.JAPANESE
            }

            Languages.GERMAN.toString() -> {
                Languages.GERMAN
            }

            Languages.FRENCH.toString() -> {
                Languages.FRENCH
            }

            Languages.SPANISH.toString() -> {
                Languages.SPANISH
            }

            Languages.PORTUGUESE.toString() -> {
                Languages.PORTUGUESE
            }

            Languages.HINDI.toString() -> {
                Languages.HINDI
            }

            Languages.INDONESIAN.toString() -> {
                Languages.INDONESIAN
            }

            Languages.RUSSIAN.toString() -> {
                Languages.RUSSIAN
            }

            Languages.THAI.toString() -> {
                Languages.THAI
            }

            Languages.ARABIC.toString() -> {
                Languages.ARABIC
            }

            Languages.ITALY.toString() -> {
                Languages.ITALY
            }

            Languages.NETHERLANDS.toString() -> {
                Languages.NETHERLANDS
            }

            Languages.POLAND.toString() -> {
                Languages.POLAND
            }

            Languages.ROMANIA.toString() -> {
                Languages.ROMANIA
            }

            Languages.TURKEY.toString() -> {
                Languages.TURKEY
            }

            Languages.SYSTEM.toString() -> {
                Languages.SYSTEM
            }

            else -> {
                Languages.ENGLISH
            }
        }
    }

    /**
     * JVM names are changed so the generated accessors do not clash with the getLanguage and
     * setLanguage methods, which have the same signatures.
     */
    @get:JvmName("languageValue") @set:JvmName("setLanguageValue")
    var language: Locale get() = getLanguage()
        set(value) = setLanguage(value)

    override fun setLanguage(locale: Locale) {
        // Only the string is saved; no configuration changes until modifyAppLanguage is called
        // again.
        SPHelper.instance.setLanguage(locale.toString())
    }

    private fun modifyLanguage(context: Context) {
        val resources = context.resources
        val dm = resources.displayMetrics
        val config = resources.configuration
        val locale = getAppLanguage()
        // setLocale and setLocales both receive the same single locale, so the locale list holds
        // just the chosen language with no fallbacks.
        config.setLocale(locale)

        config.setLocales(LocaleList(locale))
        // Mutates the context's existing Resources in place, which is how the new locale reaches
        // that context.
        resources.updateConfiguration(config, dm)

        context.createConfigurationContext(config)
    }
}
