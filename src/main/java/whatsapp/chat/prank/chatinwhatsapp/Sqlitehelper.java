package whatsapp.chat.prank.chatinwhatsapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stores and deletes numbers in the table student that Sqlitehandler creates.
 */
public class Sqlitehelper {

    Sqlitehandler handler;
    SQLiteDatabase db;

    public Sqlitehelper(Context context) {
        handler = new Sqlitehandler(context);
    }

    public void open() {
        db = handler.getWritableDatabase();
    }

    /** Returns the new row's id, or -1 when the insert fails. */
    public long insertdata(String fname) {
        ContentValues values = new ContentValues();
        values.put("fname", fname);
        return db.insert("student", null, values);
    }

    /** Returns how many rows were deleted. */
    public long deletestudent(int id) {
        return db.delete("student", "id=?", new String[]{String.valueOf(id)});
    }
}
