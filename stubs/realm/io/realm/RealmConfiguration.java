/*
 * Stand-in for Realm's io.realm.RealmConfiguration (see stubs/realm/io/realm/Realm.java): only the
 * database file name.
 */
package io.realm;

public class RealmConfiguration {

    final String mName;

    private RealmConfiguration(String name) {
        mName = name;
    }

    public static class Builder {
        private String mName = "default.realm";

        public Builder name(String name) {
            mName = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(mName);
        }
    }
}
