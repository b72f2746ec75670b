/*
 * Holds one user's uid, token, name, description and icon as read from server JSON, and can write
 * them back to JSON. Being Serializable lets it travel in an Intent extra, as ProfileActivity
 * does.
 */
package com.melvodor.lobi.libnakamap.value;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A user as the server describes it; the token is there only for the signed-in user.
 */
public class UserValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mUid;
    private final String mToken;
    private final String mName;
    private final String mDescription;
    private final String mIcon;

    public UserValue(JSONObject json) {
        mUid = json.optString("uid");
        // Token and icon default to null when absent; uid, name and description default to empty
        // strings.
        mToken = json.optString("token", null);
        mName = json.optString("name");
        mDescription = json.optString("description");
        mIcon = json.optString("icon", null);
    }

    public JSONObject toJSON() {
        final JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a user without a token or icon writes
            // no such key.
            json.put("uid", mUid).put("token", mToken).put("name", mName)
                    .put("description", mDescription).put("icon", mIcon);
        } catch (JSONException e) {
            // The checked exception is rethrown unchecked so callers of toJSON need no try block.
            throw new IllegalStateException(e);
        }
        return json;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getIcon() {
        return mIcon;
    }
}
