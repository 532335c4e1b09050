/* Stand-in for Realm (io.realm), whose native library has no desktop-JVM build: an in-memory store
 * with only the members this app calls. See README "Stand-ins". */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
