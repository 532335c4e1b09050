package voca.tech.cjapp.data.local.realm

import io.realm.DynamicRealm
import io.realm.RealmConfiguration
import io.realm.RealmMigration
import io.realm.rx.RealmObservableFactory
import voca.tech.cjapp.data.DataManager
import voca.tech.cjapp.utils.Log

/**
 * Contains getDefaultConfig method which delivers the configuration of Realm
 * and RealmMigrations sub-class which is in charge of DB migrations.
 */
object RealmUtility {
    /**
     * The very db schema version right now before db migrations
     */
    private const val SCHEMA_V_NOW = 1

    /**
     * Creates default configuration for all queries fro all Realm objects
     */
    val defaultConfig: RealmConfiguration
        get() = RealmConfiguration.Builder()
            .schemaVersion(SCHEMA_V_NOW.toLong())
            .migration(RealmMigrations())
            .rxFactory(RealmObservableFactory())
            .build()

    /**
     * Manages DB migrations inside: any migration wipes the stored data and the security key.
     * [.SCHEMA_V_NOW] should indicate on the latest schema db version
     */
    class RealmMigrations : RealmMigration {

        // Runs when the stored schema version is older than SCHEMA_V_NOW. No schema change is
        // applied: the security key is cleared, then all stored data is deleted.
        override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
            Log.d("Delete all data")
            DataManager.saveSecurityKey("")
            DataManager.deleteAll()
        }
    }
}
