/*
 * Application subclass that, when the process starts, stores itself in a static field so any code
 * can reach an application context. It then sets Realm's default configuration, builds the API
 * layer and initialises the DataManager repositories, in that order.
 */
package voca.tech.cjapp

import android.app.Application
import android.content.Context

import io.realm.Realm

import voca.tech.cjapp.data.DataManager
import voca.tech.cjapp.data.api.ApiFactory
import voca.tech.cjapp.data.local.realm.RealmUtility

class AppDelegate : Application() {

    override fun onCreate() {
        super.onCreate()
        sContext = this

        Realm.init(this)
        Realm.setDefaultConfiguration(RealmUtility.defaultConfig)

        ApiFactory.create()
        DataManager.init()
    }

    companion object {
        private var sContext: Context? = null

        // Throws NullPointerException if read before onCreate has stored the application
        // context.
        @JvmStatic
        val context: Context
            get() = sContext!!
    }
}
