/*
 * Caches each owner's contact list in a local SQLite database. init must run first, and every
 * method is synchronized on the class. Contacts are read in the order an Order gives, replaced as
 * a whole list, or removed one at a time.
 */
package com.melvodor.lobi.libnakamap.datastore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvodor.lobi.libnakamap.value.UserContactValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copies of what the server holds: each user's contacts.
 */
public final class TransactionDatastore {

    /**
     * Null until init builds it.
     */
    private static SQLiteOpenHelper sHelper;

    private TransactionDatastore() {
    }

    /** Opens the datastore; Nakamap.setup calls it with the application context. */
    public static synchronized void init(Context context) {
        sHelper = new SQLiteOpenHelper(context, "lobi_transaction.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(TransactionDDL.UserContact.CREATE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Returns an empty list when the owner has no contacts; the order is applied in SQL, so NAME
     * with desc set lists Z before A.
     */
    public static synchronized List<UserContactValue> getUserContacts(String uid,
            TransactionDDL.UserContact.Order order) {
        final List<UserContactValue> contacts = new ArrayList<UserContactValue>();
        final Cursor cursor = sHelper.getReadableDatabase().query("user_contact",
                new String[] {"uid", "name", "icon"}, "owner_uid = ?", new String[] {uid}, null,
                null, order.orderBy());
        try {
            while (cursor.moveToNext()) {
                contacts.add(new UserContactValue(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /** Replaces the user's contacts. */
    public static synchronized void setUserContacts(List<UserContactValue> contacts, String uid) {
        final SQLiteDatabase db = sHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Only this owner's rows are cleared, so other owners' contacts remain; an empty list
            // leaves the owner with no contacts.
            db.delete("user_contact", "owner_uid = ?", new String[] {uid});
            for (UserContactValue contact : contacts) {
                final ContentValues values = new ContentValues();
                values.put("owner_uid", uid);
                values.put("uid", contact.getUid());
                values.put("name", contact.getName());
                values.put("icon", contact.getIcon());
                // A duplicate uid in the list fails its insert, which returns -1 without throwing,
                // so the first entry for that uid is kept.
                db.insert("user_contact", null, values);
            }
            // Without this mark endTransaction rolls back, restoring the previous list.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized void deleteUserContact(String uid, String contactUid) {
        sHelper.getWritableDatabase().delete("user_contact", "owner_uid = ? AND uid = ?",
                new String[] {uid, contactUid});
    }
}
