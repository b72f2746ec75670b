package com.melvodor.lobi.libnakamap.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvodor.lobi.libnakamap.value.UserValue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's data: the signed-in user. Sign-in is a service this project does not hold, so
 * whoever signs in stores the user with setCurrentUser.
 */
public final class AccountDatastore {

    private static SQLiteOpenHelper sHelper;

    private AccountDatastore() {
    }

    /** Opens the datastore; Nakamap.setup calls it with the application context. */
    public static synchronized void init(Context context) {
        sHelper = new SQLiteOpenHelper(context, "lobi_account.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE current_user (uid TEXT PRIMARY KEY, user TEXT NOT NULL)");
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
            return cursor.moveToFirst() ? new UserValue(new JSONObject(cursor.getString(0))) : null;
        } catch (JSONException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public static synchronized void setCurrentUser(UserValue user) {
        final SQLiteDatabase db = sHelper.getWritableDatabase();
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
}
