/*
 * Resolves a user argument for API calls: a given user passes through unchanged, and null falls
 * back to the signed-in user kept by AccountDatastore.
 */
package com.melvodor.lobi.libnakamap.utils;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.value.UserValue;

/**
 * Helpers for API calls.
 */
public final class ApiUtils {

    private ApiUtils() {
    }

    /** The user as given, or the signed-in user when it is null. */
    public static UserValue checkNullValue(UserValue user) {
        return user != null ? user : AccountDatastore.getCurrentUser();
    }
}
