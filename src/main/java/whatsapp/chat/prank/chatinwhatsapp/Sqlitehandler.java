/*
 * Creates and versions the student database. Its one table stores each number in fname along with
 * a timestamp that fills itself in.
 */
package whatsapp.chat.prank.chatinwhatsapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Sqlitehandler extends SQLiteOpenHelper   {

    static String Database_name = "student";
    static int Database_version = 1;


    public Sqlitehandler(Context context) {

        super(context, Database_name, null, Database_version);

    }


    //====================* create tables *===========================

    public void onCreate(SQLiteDatabase db) {

        // created_at defaults to CURRENT_TIMESTAMP, so an insert that sets only fname still gets a
        // UTC time.
        String b="create table student"+"(id integer primary key autoincrement, fname text," +
                "created_at DATETIME DEFAULT CURRENT_TIMESTAMP)";
        db.execSQL(b);

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // An upgrade drops the table before recreating it, so every stored row is discarded.
        db.execSQL("Drop table if exists student");
        onCreate(db);
    }


}
