/*
 * Reads a group's uid, name and icon out of one server JSON object at construction and keeps them
 * unchanged.
 */
package com.melvodor.lobi.libnakamap.value;

import org.json.JSONObject;

/**
 * A group as the server describes it.
 */
public class GroupDetailValue {

    private final String mUid;
    private final String mName;
    private final String mIcon;

    public GroupDetailValue(JSONObject json) {
        mUid = json.optString("uid");
        mName = json.optString("name");
        // A missing icon stays null, while a missing uid or name becomes an empty string.
        mIcon = json.optString("icon", null);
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
