/* Stand-in for Realm (io.realm), whose native library has no desktop-JVM build: an in-memory store
 * with only the members this app calls. See README "Stand-ins". */
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps the stored objects themselves for the life of the process, so what a transaction changes on
 * them stays. Queries see every stored object and every object reachable from one through its
 * fields and RealmLists (fields marked @Ignore are not followed).
 */
public class Realm implements Closeable {
    private static Realm defaultInstance;

    private final List<RealmModel> stored = new ArrayList<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        defaultInstance = new Realm();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return defaultInstance;
    }

    /** The store lives for the whole process, so an instance holds nothing to release. */
    @Override
    public void close() {
    }

    public synchronized void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(findReachable(clazz));
    }

    /** An object whose class has a @PrimaryKey field replaces the stored one with the same key. */
    public synchronized void insertOrUpdate(RealmModel object) {
        Field key = primaryKey(object.getClass());
        for (int i = 0; i < stored.size(); i++) {
            RealmModel old = stored.get(i);
            if (old == object || (key != null && old.getClass() == object.getClass()
                    && Objects.equals(read(key, old), read(key, object)))) {
                stored.set(i, object);
                return;
            }
        }
        stored.add(object);
    }

    public synchronized <E extends RealmModel> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            stored.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void deleteAll() {
        stored.clear();
    }

    synchronized void remove(RealmModel object) {
        stored.removeIf(o -> o == object);
    }

    private synchronized <E> List<E> findReachable(Class<E> clazz) {
        Map<Object, Boolean> seen = new IdentityHashMap<>();
        List<E> found = new ArrayList<>();
        for (RealmModel object : stored) {
            visit(object, clazz, seen, found);
        }
        return found;
    }

    private static <E> void visit(Object object, Class<E> clazz, Map<Object, Boolean> seen, List<E> found) {
        if (!(object instanceof RealmModel) || seen.put(object, true) != null) {
            return;
        }
        if (clazz.isInstance(object)) {
            found.add(clazz.cast(object));
        }
        for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                Object value = read(field, object);
                if (value instanceof RealmList) {
                    for (Object item : (RealmList<?>) value) {
                        visit(item, clazz, seen, found);
                    }
                } else {
                    visit(value, clazz, seen, found);
                }
            }
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getName());
    }

    static Object read(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
