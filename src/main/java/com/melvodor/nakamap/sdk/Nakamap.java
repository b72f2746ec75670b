/*
 * Static entry point. setup must run first: it stores the application context and the app's
 * settings, and initialises the account and transaction datastores with that context. getContext
 * and showChatView then rely on the stored context.
 */
package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.Intent;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.datastore.TransactionDatastore;

/**
 * Entry point of the community SDK for the game: set up once by the application, then asked to
 * show the SDK's screens.
 */
public final class Nakamap {

    private static Context sContext;
    private static String sClientId;
    private static String sAccountBaseName;

    private Nakamap() {
    }

    public static void setup(Context context, String clientId, String accountBaseName) {
        // The application context is kept, so no single activity is held for the life of the
        // process.
        sContext = context.getApplicationContext();
        sClientId = clientId;
        sAccountBaseName = accountBaseName;
        AccountDatastore.init(sContext);
        TransactionDatastore.init(sContext);
    }

    /** The application context the SDK was set up with. */
    public static Context getContext() {
        return sContext;
    }

    public static void showChatView() {
        final Intent intent = new Intent(sContext, ChatActivity.class);
        // Starting an activity from a non-activity context requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }
}
