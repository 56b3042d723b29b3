/*
 * Realm record that links a trouble code, unique as the primary key, to an icon name;
 * DatabaseManager.getIconName reads it.
 */
package com.sellalia.android.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class IconTroubleCode extends RealmObject implements Serializable {

    @PrimaryKey
    private String code;

    private String icon;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
