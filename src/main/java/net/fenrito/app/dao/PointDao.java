/*
 * Keeps captured location points in a local SQLite table until they are uploaded, then clears
 * them. Each point is saved with the current time in milliseconds as its id and hasUpload set to
 * 0. getUnUploadPoints reads pending rows oldest first, and updatePointToUploadByTimeStamp flips
 * rows up to a given id to 1. The two remove methods delete rows either by an id cut-off or by the
 * upload flag. One shared instance wraps a PointHelper, and each public method opens the database,
 * runs one statement and closes it again.
 */
package net.fenrito.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.trip.bean.PointInfo;
import net.fenrito.app.utils.ObjectUtils;

public class PointDao {
    private PointHelper dbHelper;
    private static PointDao instance;
    private String table_black_num = "point_info_new";

    private PointDao(Context context) {
        dbHelper = new PointHelper(context, "point_info_new.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; only the first call's
     * context is used to build the helper, and later contexts are ignored.
     */
    public static synchronized PointDao getInstance(Context context) {
        if (instance == null) {
            instance = new PointDao(context);
        }
        return instance;
    }


    public long addPointInfo(long locatetime, String location, String accuracy, String speed, String direction, String height) {
        dbHelper.getWritableDatabase();
        PointInfo pointInfo = new PointInfo();
        // The id is the time of saving, not locatetime, so the cut-off methods below compare
        // against when a point was stored. Two points saved in the same millisecond share an id,
        // while the autoincrement _id still keeps them as separate rows.
        pointInfo.setId(System.currentTimeMillis());
        pointInfo.setLocatetime(locatetime);
        pointInfo.setLocation(location);
        pointInfo.setAccuracy(accuracy);
        pointInfo.setSpeed(speed);
        pointInfo.setDirection(direction);
        pointInfo.setHeight(height);
        pointInfo.setHasUpload(0);
        return addPointInfo(pointInfo);
    }

    public long addPointInfo(PointInfo pointInfo) {
        // Stays 0 if the insert throws; SQLiteDatabase.insert itself reports a failed insert as
        // -1, so a caller sees 0 or -1 on failure and a row id of 1 or more on success.
        long result = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            result = db.insert(table_black_num, null, pointInfo.toContentValues());
            Logger.t(PointDao.class.getSimpleName()).w("添加定位点至数据库,结果为%d,内容为%s", result, pointInfo.toString());
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        } finally {
            db.close();
        }

        return result;
    }

    public List<PointInfo> getUnUploadPoints() {
        return getUnUploadPoints(null);
    }

    public List<PointInfo> getUnUploadPoints(Integer limit) {
        List<PointInfo> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("select");
        sql.append(" * from");
        sql.append(" point_info_new");
        sql.append(" where");
        sql.append(" hasUpload=0");
        // Oldest first, so with a limit of 50 the batch is the 50 earliest pending points. The id
        // of its last element can then go to updatePointToUploadByTimeStamp to mark that batch,
        // since every older pending row is already in it.
        sql.append(" order by id asc");
        // A null limit, as passed by the no-argument overload, leaves out the limit clause; a
        // limit of 5 appends " limit 5".
        if (!ObjectUtils.isEmpty(limit)) {
            sql.append(" limit ");
            sql.append(limit);
        }
         Cursor cursor = db.rawQuery(sql.toString(), null);
        while (cursor.moveToNext()) {
            list.add(PointInfo.fromCursor(cursor));
        }
        cursor.close();
        db.close();
        Logger.t(PointDao.class.getSimpleName()).w("查询未上传点的列表,最大条目%d,结果数量%d", limit, list.size());
        return list;
    }

    public Long getUnUploadPointCount() {
        long count = 0L;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // Counts rows whose hasUpload is 0; if the query throws, the count stays 0, so 0 also
            // stands for a failed query.
            count = DatabaseUtils.queryNumEntries(db, "point_info_new", "hasUpload = ?", new String[]{"0"});
            Logger.t(PointDao.class.getSimpleName()).w("查询未上传点的总数,结果为%d", count);
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        } finally {
            db.close();
        }

        return count;
    }

    public void updatePointToUploadByTimeStamp(long timestamp) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int result;

        ContentValues values = new ContentValues();
        values.put("hasUpload", 1);

        try {
            // Only still-pending rows with an id at or below the cut-off are touched, so the
            // logged count is the number newly marked, not rows that were already uploaded.
            result = db.update(table_black_num, values, "id<=? and hasUpload=0", new String[]{String.valueOf(timestamp)});
            Logger.t(PointDao.class.getSimpleName()).w("更新在%d之前所有点为已上传，更新数量为%d", timestamp, result);
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        } finally {
            db.close();
        }
    }

    public void removePointByTimeStamp(long timestamp) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int result;

        try {
            // Deletes by id alone, so pending points at or below the cut-off are removed as well.
            result = db.delete(table_black_num, "id <=?", new String[]{String.valueOf(timestamp)});
            Logger.t(PointDao.class.getSimpleName()).w(String.format("删除在%d之前所有点，删除数量为%d", timestamp, result));
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        } finally {
            db.close();
        }
    }

    public void removeUploadedPoint() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int result;

        try {
            // Removes every row already flagged as uploaded, whatever its id.
            result = db.delete(table_black_num, "hasUpload=?", new String[]{"1"});
            Logger.t(PointDao.class.getSimpleName()).w(String.format("删除所有已上传的点，删除数量为%d", result));
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        } finally {
            db.close();
        }
    }
}
