/*
 * Stand-in for the Realm mobile database (io.realm). Realm's Android library needs its native core
 * and bytecode transformer, which cannot run here, so this keeps the called members only: objects
 * are kept per class under their @PrimaryKey (copyToRealmOrUpdate replaces), queried with
 * where().contains().findFirst(), and the whole store lives in the file at getPath() (files dir +
 * configured name): it is loaded from there and written back on every commit.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps every stored object in one static map shared by all instances, loaded from the file at
 * getPath() on first use and written whole on each commit; unlike Realm, copyToRealmOrUpdate hands
 * back the object passed in rather than a managed copy, and close() only clears the transaction
 * flag, so a closed instance stays usable where Realm would throw.
 */
public class Realm {

    private static File sFilesDir;
    private static RealmConfiguration sDefaultConfiguration = new RealmConfiguration.Builder().build();
    /** Class name to (primary key to object), as loaded from the file at getPath(). */
    private static LinkedHashMap<String, LinkedHashMap<Object, RealmObject>> sStore;
    private static final Object LOCK = new Object();

    private boolean mInTransaction;

    public static void init(Context context) {
        sFilesDir = context.getFilesDir();
    }

    /**
     * A null configuration is accepted here, where Realm throws IllegalArgumentException; clearing
     * sStore makes the next access reload from the new file.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (LOCK) {
            sDefaultConfiguration = configuration;
            sStore = null;
        }
    }

    public static Realm getDefaultInstance() {
        if (sFilesDir == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        return new Realm();
    }

    public String getPath() {
        return new File(sFilesDir, sDefaultConfiguration.mName).getAbsolutePath();
    }

    public void beginTransaction() {
        mInTransaction = true;
    }

    public void commitTransaction() {
        if (!mInTransaction) {
            throw new IllegalStateException("No transaction in progress.");
        }
        mInTransaction = false;
        synchronized (LOCK) {
            try {
                write(new File(getPath()));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + getPath(), e);
            }
        }
    }

    /**
     * A null object fails with a NullPointerException from getClass() here, where Realm throws
     * IllegalArgumentException.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (!mInTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        synchronized (LOCK) {
            LinkedHashMap<Object, RealmObject> table = store().get(object.getClass().getName());
            if (table == null) {
                table = new LinkedHashMap<>();
                store().put(object.getClass().getName(), table);
            }
            table.put(primaryKey(object), object);
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (LOCK) {
            LinkedHashMap<Object, RealmObject> table = store().get(clazz.getName());
            List<E> objects = new ArrayList<>();
            if (table != null) {
                for (RealmObject object : table.values()) {
                    objects.add((E) object);
                }
            }
            return new RealmQuery<>(objects);
        }
    }

    public void writeCopyTo(File destination) {
        if (destination.exists()) {
            throw new IllegalArgumentException("The destination file already exists: " + destination);
        }
        synchronized (LOCK) {
            try {
                write(destination);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + destination, e);
            }
        }
    }

    public void close() {
        mInTransaction = false;
    }

    private LinkedHashMap<String, LinkedHashMap<Object, RealmObject>> store() {
        if (sStore == null) {
            sStore = read(new File(getPath()));
        }
        return sStore;
    }

    private void write(File file) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(store());
        }
    }

    @SuppressWarnings("unchecked")
    private static LinkedHashMap<String, LinkedHashMap<Object, RealmObject>> read(File file) {
        if (!file.isFile()) {
            return new LinkedHashMap<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (LinkedHashMap<String, LinkedHashMap<Object, RealmObject>>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static Object primaryKey(RealmObject object) {
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    try {
                        return field.get(object);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException(object.getClass() + " has no @PrimaryKey field.");
    }

    static Object readField(RealmObject object, String name) {
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(object.getClass() + " has no field " + name);
    }
}
