/*
 * Holds a contact's uid, name and icon, built either from plain values or from one server JSON
 * object.
 */
package com.melvodor.lobi.libnakamap.value;

import org.json.JSONObject;

/**
 * A contact of a user.
 */
public class UserContactValue {

    private final String mUid;
    private final String mName;
    private final String mIcon;

    public UserContactValue(String uid, String name, String icon) {
        mUid = uid;
        mName = name;
        mIcon = icon;
    }

    public UserContactValue(JSONObject json) {
        // A missing uid or name reads as an empty string and a missing icon as null, the same
        // rules GroupDetailValue uses.
        this(json.optString("uid"), json.optString("name"), json.optString("icon", null));
    }

    public String getUid() {
        return mUid;
    }

    public String getName() {
        return mName;
    }

    public String getIcon() {
        return mIcon;
    }
}
