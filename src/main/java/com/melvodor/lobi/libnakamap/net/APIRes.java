package com.melvodor.lobi.libnakamap.net;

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
}
