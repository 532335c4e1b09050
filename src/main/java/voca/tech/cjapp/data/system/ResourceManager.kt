/*
 * Fetches string resources and the application context through the injected Context.
 */
package voca.tech.cjapp.data.system

import android.content.Context
import javax.inject.Inject

class ResourceManager @Inject constructor(private val context: Context) {

    fun getString(resId: Int): String = context.getString(resId)

    fun getApplicationContext() = context.applicationContext
}
