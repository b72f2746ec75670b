package com.melvodor.lobi.libnakamap.net;

import com.melvodor.lobi.libnakamap.value.UserContactValue;
import com.melvodor.lobi.libnakamap.value.UserValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answers.
 */
public final class APIRes {

    private APIRes() {
    }

    public static final class GetUsersSearch {
        public final List<UserValue> users = new ArrayList<UserValue>();

        public GetUsersSearch(JSONObject json) throws JSONException {
            final JSONArray array = json.getJSONArray("users");
            for (int i = 0; i < array.length(); i++) {
                users.add(new UserValue(array.getJSONObject(i)));
            }
        }
    }

    public static final class GetMeContacts {
        public final List<UserContactValue> contacts = new ArrayList<UserContactValue>();

        public GetMeContacts(JSONObject json) throws JSONException {
            final JSONArray array = json.getJSONArray("contacts");
            for (int i = 0; i < array.length(); i++) {
                contacts.add(new UserContactValue(array.getJSONObject(i)));
            }
        }
    }

    public static final class PostMeContactsRemove {
        public final boolean success;

        public PostMeContactsRemove(JSONObject json) {
            success = json.optBoolean("success");
        }
    }
}
