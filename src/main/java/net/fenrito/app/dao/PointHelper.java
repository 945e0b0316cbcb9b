/*
 * Defines the SQLite schema for the stored location points. The table is created once, when the
 * database file is first made, and a version change runs the empty onUpgrade, leaving the existing
 * table as it is.
 */
package net.fenrito.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PointHelper extends SQLiteOpenHelper {
    public PointHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the row key; id holds the millisecond value that PointDao sorts on and cuts off
        // by, and hasUpload is the 0/1 pending flag.
        String sql = "create table point_info_new(" +
                "_id integer primary key autoincrement," +
                "id Long, " +
                "time Long , " +
                "location varchar(50)," +
                "order_id Long," +
                "accuracy varchar(50)," +
                "speed varchar(50)," +
                "direction varchar(50)," +
                "height varchar(50)," +
                "hasUpload Integer" +
                ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
