/*
 * Base Simple XML mapping for a "sellalia" root with optional request_status and msg text
 * elements; subclasses add further elements, and missing elements leave fields null.
 */
package com.sellalia.android.api.response;

import android.support.annotation.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "sellalia")
public class XmlResponse {

    /**
     * Fields are package-private, and Simple XML fills them directly rather than through the
     * setters.
     */
    @Element(name = "request_status", required = false)
    String mRequestStatus;

    @Element(name = "msg", required = false)
    String mMsg;

    @Nullable
    public String getRequestStatus() {
        return mRequestStatus;
    }

    public void setRequestStatus(@Nullable String requestStatus) {
        mRequestStatus = requestStatus;
    }

    @Nullable
    public String getMsg() {
        return mMsg;
    }

    public void setMsg(@Nullable String msg) {
        mMsg = msg;
    }

}
