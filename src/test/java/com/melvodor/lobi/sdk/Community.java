/*
 * Test helpers shared by the activity tests. start launches a CommunityServer from the seed
 * resource, points CoreAPI at it and signs in u1. await drives the main looper while background
 * requests finish.
 */
package com.melvodor.lobi.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.CoreAPI;
import com.melvodor.lobi.libnakamap.value.UserValue;

import communityserver.CommunityServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/** Starts the community server stand-in with the seed, signs in and waits on the SDK's work. */
public final class Community {

    private Community() {
    }

    /** Starts the server, points the SDK at it and signs in user u1. */
    public static CommunityServer start() throws Exception {
        final String seed;
        try (InputStream in = Community.class.getResourceAsStream("/community-seed.json")) {
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        final CommunityServer server = new CommunityServer(seed, 0);
        CoreAPI.setEndpoint(server.getEndpoint());
        // Only uid and token are given, so the name and description read as empty strings and the
        // icon as null.
        AccountDatastore.setCurrentUser(new UserValue(new JSONObject().put("uid", "u1").put("token", "token-u1")));
        return server;
    }

    /** Runs the main looper until the condition holds, for five seconds at the most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
            // Idling runs the main-thread callbacks that background work has posted, before each
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives background threads time between checks, so the condition is seen
            // about every 20 ms, at most about 250 times within the 5000 ms.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
