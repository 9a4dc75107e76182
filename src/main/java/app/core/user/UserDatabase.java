/*
 * Keeps User objects in a SQLite table, schema version 1, where user_key is the primary key, so
 * each user type holds at most one row. Call open() or openWritable() before any query, insert or
 * update, because all of them use the db field those methods set. Queries read only the json
 * column and rebuild the User with Gson; the user_id column is there so rows can be looked up by
 * id.
 */
package app.core.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.veldania.CommonAppContext;
import com.veldania.common.module.User;

/**
 * The users kept on the device, one row per key: the key is the user type ("1" the signed-in
 * member, "0" the guest). A row holds the whole User as JSON, with its id and token in their own
 * columns; an empty token marks a row with no session.
 */
public class UserDatabase extends SQLiteOpenHelper {

    public static final String TABLE = "user";
    public SQLiteDatabase db;
    public Gson gson = new Gson();

    public UserDatabase() {
        // The context comes from CommonAppContext.sInstance, so that instance must be set before
        // the first UserDatabase is created.
        super(CommonAppContext.sInstance, "user.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (user_key TEXT PRIMARY KEY, user_id TEXT, token TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and every stored user, then recreates the table
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void open() {
        // A database opened here may be read-only, so call openWritable before inserting or
        // updating.
        db = getReadableDatabase();
    }

    public void openWritable() {
        db = getWritableDatabase();
    }

    public User queryUserByKey(String key) {
        return queryUser("user_key = ?", key);
    }

    public User queryUserById(String userId) {
        return queryUser("user_id = ?", userId);
    }

    private User queryUser(String where, String arg) {
        // The limit "1" returns at most one row; if several rows share a user_id, the first row
        // the query returns wins. A null arg is bound as the text "null".
        try (Cursor c = db.query(TABLE, new String[]{"json"}, where, new String[]{String.valueOf(arg)}, null, null, null, "1")) {
            // No matching row gives null.
            return c.moveToFirst() ? gson.fromJson(c.getString(0), User.class) : null;
        }
    }

    private ContentValues values(User user) {
        ContentValues values = new ContentValues();
        values.put("user_key", user.userType());
        values.put("user_id", user.getUserId());
        // A null token is stored as empty text, the marker of a row with no session.
        values.put("token", user.getToken() == null ? "" : user.getToken());
        values.put("json", gson.toJson(user));
        return values;
    }

    /**
     * Stores the user under its key; a row already there for that key is replaced.
     */
    public long insert(User user) {
        return insertOrReplace(user);
    }

    public long insertOrReplace(User user) {
        // CONFLICT_REPLACE deletes any row with the same user_key before inserting, so signing in
        // a new member still leaves one member row. Returns the new row id, or -1 on error.
        return db.insertWithOnConflict(TABLE, null, values(user), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Rewrites the row of this user id, moving it to the key of the user's current type.
     */
    public int update(User user) {
        // Matches rows by user_id but also rewrites user_key; if another row already holds that
        // key, REPLACE removes it, so a guest promoted to member overwrites the old member row.
        // Returns the number of rows changed, 0 when the id is not stored.
        return db.updateWithOnConflict(TABLE, values(user), "user_id = ?",
                new String[]{String.valueOf(user.getUserId())}, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
