/*
 * Makes server calls that block the calling thread and either return the parsed answer or throw
 * APISyncException, so they must not run on the main thread.
 */
package com.melvodor.lobi.libnakamap.net;

import java.util.Map;

/**
 * Blocking calls to the server, made on the caller's thread.
 */
public final class APISync {

    private APISync() {
    }

    /** One page of the signed-in user's groups with their visibility levels. */
    public static APIRes.GetMeProfileVisibleGroups getMeProfileVisibleGroups(
            Map<String, String> params) throws APISyncException {
        // Uses CoreAPI.call directly, skipping the executor and callback.
        return CoreAPI.call("GET", "/me/profile/visible_groups", params,
                APIRes.GetMeProfileVisibleGroups::new);
    }

    /** A failed call: the server's error status and body, or the cause when there was no answer. */
    public static final class APISyncException extends Exception {

        private static final long serialVersionUID = 1L;

        /**
         * Above 0 only for server error answers, which call raises for status 400 and up.
         */
        private final int mStatus;

        APISyncException(int status, String body) {
            super(body);
            mStatus = status;
        }

        APISyncException(Throwable cause) {
            super(cause);
            mStatus = 0;
        }

        /** The HTTP status, or 0 when the server gave no answer. */
        public int getStatus() {
            return mStatus;
        }
    }
}
