/*
 * Queues AccountDatastore writes on one background thread, then calls the optional callback with
 * null from that thread.
 */
package com.melvodor.lobi.libnakamap.datastore;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AccountDatastore's calls, run on the datastores' executor; the callback, when given, is told
 * on that thread.
 */
public final class AccountDatastoreAsync {

    /**
     * A single thread shared with TransactionDatastoreAsync, so queued datastore calls run one at
     * a time in submission order.
     */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private AccountDatastoreAsync() {
    }

    public static void setKKValue(final String key1, final String key2, final Serializable value,
            final DatastoreAsyncCallback<Void> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AccountDatastore.setKKValue(key1, key2, value);
                // The callback may be null when the caller needs no notice.
                if (callback != null) {
                    callback.onResponse(null);
                }
            }
        });
    }
}
