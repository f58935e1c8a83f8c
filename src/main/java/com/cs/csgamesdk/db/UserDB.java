/*
 * Keeps saved accounts in one SQLite table, account, whose primary key is (file, username), so a
 * list holds each user name only once. initUserDaoDB must run before any other method; each access
 * goes through db(), which throws until it has. save replaces a row and stamps it with a strictly
 * rising saved value, and query sorts by that value in descending order, so the latest save comes
 * first. Every public method is synchronized on the class.
 */
package com.cs.csgamesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cs.csgamesdk.entity.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQLite store of saved accounts. Each list ("file": login4366, loginhistory4366,
 * mobilelogin4366) keeps one row per user name, the newest last.
 */
public class UserDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "user4366.db";
    private static UserDB instance;

    private UserDB(Context context) {
        // Schema version 1.
        super(context, DB_NAME, null, 1);
    }

    public static synchronized void initUserDaoDB(Context context) {
        if (instance == null) {
            // Holds the application context rather than the one passed in, since the single helper
            // lives as long as the process.
            instance = new UserDB(context.getApplicationContext());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (file TEXT NOT NULL, username TEXT NOT NULL, password TEXT,"
                + " type TEXT, token TEXT, saved INTEGER, PRIMARY KEY (file, username))");
    }

    /**
     * With the version fixed at 1 there is no older schema to move rows from.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static SQLiteDatabase db() {
        if (instance == null) {
            throw new IllegalStateException("UserDB.initUserDaoDB has not run");
        }
        return instance.getWritableDatabase();
    }

    /**
     * The last saved stamp handed out by this process, shared by all lists; it starts at 0 and so
     * follows the clock after a restart.
     */
    private static long seq;

    /**
     * Adds the account to the list, or replaces it and moves it to the end.
     */
    public static synchronized void save(String file, Account account) {
        ContentValues values = new ContentValues();
        values.put("file", file);
        values.put("username", account.getUserName());
        values.put("password", account.getPassword());
        values.put("type", account.getType());
        values.put("token", account.getToken());
        // Rises by at least one on each save even when the clock does not: with seq 1000 and a
        // clock of 1000 the stamp is 1001, and with a clock of 5000 it is 5000.
        seq = Math.max(seq + 1, System.currentTimeMillis());
        values.put("saved", seq);
        // On a clash of (file, username) the old row is replaced by the new values and the new
        // stamp, which is what moves the account to the end.
        db().insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Changes the password of a saved account; nothing happens when it is not in the list.
     */
    public static synchronized void updatePassword(String file, String userName, String password) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        // Updates zero rows when the account is absent; type, token and saved stay as they were.
        db().update("account", values, "file = ? AND username = ?", new String[]{file, userName});
    }

    public static synchronized void delete(String file, String userName) {
        db().delete("account", "file = ? AND username = ?", new String[]{file, userName});
    }

    public static synchronized Account getAccount(String file, String userName) {
        // String.valueOf turns a null name into the text "null".
        List<Account> list = query("file = ? AND username = ?", new String[]{file, String.valueOf(userName)});
        // The primary key allows at most one match.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The accounts of the list, the newest first.
     */
    public static synchronized List<Account> getAll(String file) {
        return query("file = ?", new String[]{file});
    }

    private static List<Account> query(String where, String[] args) {
        List<Account> list = new ArrayList<>();
        // The four columns are read by position 0 to 3 in the order the Account constructor takes
        // them.
        Cursor c = db().query("account", new String[]{"username", "password", "type", "token"}, where, args,
                null, null, "saved DESC");
        try {
            while (c.moveToNext()) {
                list.add(new Account(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            c.close();
        }
        return list;
    }
}
