/* Stand-in for Realm (io.realm), whose native library has no desktop-JVM build: an in-memory store
 * with only the members this app calls. See README "Stand-ins". */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
