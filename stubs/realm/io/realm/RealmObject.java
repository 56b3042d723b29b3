/*
 * Stand-in for Realm's io.realm.RealmObject (see stubs/realm/io/realm/Realm.java). Stored objects
 * are written to the database file with Java serialization.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
