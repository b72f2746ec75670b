/*
 * Keeps the signed-in user and serialized values in a local SQLite database. init must run before
 * any other method, since they all use the helper it creates; the tables are made on first open.
 * Every method is synchronized on the class, so reads and writes never interleave. Values under
 * key pairs use Java serialization, so a stored class must stay deserializable to be read back.
 */
package com.melvodor.lobi.libnakamap.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvodor.lobi.libnakamap.value.UserValue;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The account's data: the signed-in user and values stored under two keys. Sign-in is a service this project does not hold, so
 * whoever signs in stores the user with setCurrentUser.
 */
public final class AccountDatastore {

    /**
     * Null until init; each init call replaces it with a new helper.
     */
    private static SQLiteOpenHelper sHelper;

    private AccountDatastore() {
    }

    /** Opens the datastore; Nakamap.setup calls it with the application context. */
    public static synchronized void init(Context context) {
        sHelper = new SQLiteOpenHelper(context, "lobi_account.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // uid is the key, but setCurrentUser keeps this table to at most one row.
                db.execSQL("CREATE TABLE current_user (uid TEXT PRIMARY KEY, user TEXT NOT NULL)");
                // The key pair is the primary key, so each (key1, key2) holds at most one value.
                db.execSQL("CREATE TABLE kk_value (key1 TEXT NOT NULL, key2 TEXT NOT NULL, "
                        + "value BLOB, PRIMARY KEY (key1, key2))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized UserValue getCurrentUser() {
        final Cursor cursor = sHelper.getReadableDatabase()
                .rawQuery("SELECT user FROM current_user LIMIT 1", null);
        try {
            // Returns null when no user was stored, or when the stored JSON does not parse.
            return cursor.moveToFirst() ? new UserValue(new JSONObject(cursor.getString(0))) : null;
        } catch (JSONException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public static synchronized void setCurrentUser(UserValue user) {
        final SQLiteDatabase db = sHelper.getWritableDatabase();
        // Delete and insert share one transaction, so a failure between them keeps the previous
        // user instead of leaving none.
        db.beginTransaction();
        try {
            db.delete("current_user", null, null);
            final ContentValues values = new ContentValues();
            values.put("uid", user.getUid());
            values.put("user", user.toJSON().toString());
            db.insert("current_user", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The value stored under the two keys, or defaultValue when there is none. */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends Serializable> T getKKValue(String key1, String key2,
            T defaultValue) {
        final Cursor cursor = sHelper.getReadableDatabase().rawQuery(
                "SELECT value FROM kk_value WHERE key1 = ? AND key2 = ?", new String[] {key1, key2});
        try {
            // With no row the default is returned, so each caller picks its own missing value.
            if (!cursor.moveToFirst()) {
                return defaultValue;
            }
            try (ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(cursor.getBlob(0)))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            return defaultValue;
        } finally {
            cursor.close();
        }
    }

    public static synchronized void setKKValue(String key1, String key2, Serializable value) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // A value that cannot be serialized, such as one holding a non-serializable field,
            // fails here before anything is written.
            throw new IllegalArgumentException(e);
        }
        final ContentValues values = new ContentValues();
        values.put("key1", key1);
        values.put("key2", key2);
        values.put("value", bytes.toByteArray());
        // Replace on conflict overwrites the row for an existing key pair instead of failing.
        sHelper.getWritableDatabase().insertWithOnConflict("kk_value", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static synchronized void deleteKKValue(String key1, String key2) {
        // Deleting a pair that is not stored changes nothing.
        sHelper.getWritableDatabase().delete("kk_value", "key1 = ? AND key2 = ?",
                new String[] {key1, key2});
    }
}
