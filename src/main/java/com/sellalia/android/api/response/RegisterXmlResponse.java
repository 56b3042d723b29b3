/*
 * Maps a registration reply whose root element is "sellalia" with Simple XML, adding optional
 * accountid and isunlocked string elements to the request_status and msg elements inherited from
 * XmlResponse.
 */
package com.sellalia.android.api.response;

import android.support.annotation.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "sellalia")
public class RegisterXmlResponse extends XmlResponse {

    /**
     * Both fields are optional, so a reply without them parses and the getters return null.
     */
    @Element(name = "accountid", required = false)
    String mAccountId;

    @Element(name = "isunlocked", required = false)
    String mIsUnlocked;

    @Nullable
    public String getAccountid() {
        return mAccountId;
    }

    public void setAccountid(@Nullable String accountId) {
        mAccountId = accountId;
    }

    @Nullable
    public String getIsUnlocked() {
        return mIsUnlocked;
    }

    public void setIsUnlocked(@Nullable String isUnlocked) {
        mIsUnlocked = isUnlocked;
    }

}
