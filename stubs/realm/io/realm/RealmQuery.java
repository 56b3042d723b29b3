/*
 * Stand-in for Realm's io.realm.RealmQuery (see stubs/realm/io/realm/Realm.java): string
 * "contains" conditions over the stored objects of one class, in insertion order.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filters eagerly; unlike Realm, contains() matches any field type through toString() and rejects
 * an unknown field only when candidates exist.
 */
public class RealmQuery<E extends RealmObject> {

    private final List<E> mCandidates;

    RealmQuery(List<E> candidates) {
        mCandidates = new ArrayList<>(candidates);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        List<E> kept = new ArrayList<>();
        for (E object : mCandidates) {
            Object fieldValue = Realm.readField(object, fieldName);
            if (fieldValue == null) {
                continue;
            }
            String text = fieldValue.toString();
            boolean match = casing == Case.INSENSITIVE
                    ? text.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                    : text.contains(value);
            if (match) {
                kept.add(object);
            }
        }
        mCandidates.retainAll(kept);
        return this;
    }

    public E findFirst() {
        return mCandidates.isEmpty() ? null : mCandidates.get(0);
    }
}
