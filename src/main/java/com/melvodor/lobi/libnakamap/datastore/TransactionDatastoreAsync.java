/*
 * Runs TransactionDatastore.deleteUserContact on the datastores' shared single thread, then calls
 * the optional callback with null.
 */
package com.melvodor.lobi.libnakamap.datastore;

/**
 * TransactionDatastore's calls, run on the datastores' executor; the callback, when given, is
 * told on that thread.
 */
public final class TransactionDatastoreAsync {

    private TransactionDatastoreAsync() {
    }

    public static void deleteUserContact(final String uid, final String contactUid,
            final DatastoreAsyncCallback<Void> callback) {
        // Shares AccountDatastoreAsync's executor, so this delete runs after any datastore call
        // queued before it.
        AccountDatastoreAsync.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                TransactionDatastore.deleteUserContact(uid, contactUid);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }
        });
    }
}
