/*
 * Reads the app's version and current locale once, at construction, and exposes them as strings
 * that stay empty if the lookup throws.
 */
package voca.tech.cjapp.data.system

import android.content.Context
import android.os.Build
import timber.log.Timber
import javax.inject.Inject

class AppSystemInfo @Inject constructor(private val context: Context) : IAppSystemInfo {

    override var name = ""
    override var versionName = ""
    override var versionCode = ""
    override var currentLocale =  ""

    init {
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = pInfo.versionName
            // API 28 and later expose the long version code; older versions have only the int
            // field.
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode.toString()
            } else {
                pInfo.versionCode.toString()
            }
            // Builds a tag such as en-US from the first configured locale, or from the single
            // legacy locale before API 24.
            currentLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val languageTag = context.resources.configuration.locales[0]
                "${languageTag.language}-${languageTag.country}"
            } else {
                context.resources.configuration.locale.run {
                    "$language-$country"
                }
            }
        } catch (e: Exception) {
            Timber.i(e)
        }
    }
}
