/* Stand-in for Realm (io.realm), whose native library has no desktop-JVM build: an in-memory store
 * with only the members this app calls. See README "Stand-ins". */
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final List<E> items;

    RealmQuery(List<E> items) {
        this.items = items;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        items.removeIf(item -> !Objects.equals(value(item, fieldName), value));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName) {
        items.sort(Comparator.comparing(item -> (Comparable) value(item, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder())));
        return this;
    }

    public E findFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(new ArrayList<>(items));
    }

    private static Object value(Object item, String fieldName) {
        return Realm.read(Realm.field(item.getClass(), fieldName), item);
    }
}
