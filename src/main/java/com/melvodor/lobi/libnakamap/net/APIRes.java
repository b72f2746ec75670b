/*
 * Holds one class per server answer, each built by parsing a JSONObject in its constructor. A
 * required key that is missing or of the wrong type throws JSONException, which CoreAPI reports as
 * an error without status; success flags use optBoolean, so a missing flag reads as false.
 */
package com.melvodor.lobi.libnakamap.net;

import com.melvodor.lobi.libnakamap.collection.Pair;
import com.melvodor.lobi.libnakamap.value.GroupDetailValue;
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
        /**
         * Users in the order the server listed them.
         */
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
            // False when the key is absent.
            success = json.optBoolean("success");
        }
    }

    public static final class GetMeProfileVisibleGroups {
        /** Each group with its visibility level. */
        public final List<Pair<GroupDetailValue, String>> groupDetails =
                new ArrayList<Pair<GroupDetailValue, String>>();
        /** The cursor of the next page; "0" after the last page. */
        public final String nextCursor;

        public GetMeProfileVisibleGroups(JSONObject json) throws JSONException {
            final JSONArray array = json.getJSONArray("groups");
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                // Each entry pairs the parsed "group" object with the "level" string of the same
                // array item.
                groupDetails.add(new Pair<GroupDetailValue, String>(
                        new GroupDetailValue(item.getJSONObject("group")), item.getString("level")));
            }
            // Read with getString, so a missing key fails the whole parse rather than ending
            // paging.
            nextCursor = json.getString("next_cursor");
        }
    }

    public static final class PostGroupVisibility {
        public final boolean success;

        public PostGroupVisibility(JSONObject json) {
            success = json.optBoolean("success");
        }
    }
}
