/*
 * Receives an asynchronous datastore result on the executor thread, not the main thread.
 */
package com.melvodor.lobi.libnakamap.datastore;

/**
 * Told when an asynchronous datastore call is done.
 */
public interface DatastoreAsyncCallback<T> {
    void onResponse(T result);
}
