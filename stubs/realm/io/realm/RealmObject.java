/* Stand-in for Realm (io.realm), whose native library has no desktop-JVM build: an in-memory store
 * with only the members this app calls. See README "Stand-ins". */
package io.realm;

public abstract class RealmObject implements RealmModel {
    public final void deleteFromRealm() {
        Realm.getDefaultInstance().remove(this);
    }
}
