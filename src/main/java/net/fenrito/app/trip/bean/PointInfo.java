/*
 * Represents one recorded location fix that moves between three forms: an AMapLocation from the
 * location service, an in-memory object, and a database row. fromAMapLocation builds a point
 * marked as not uploaded, toContentValues turns it into column values, and fromCursor reads a row
 * back using the same column names, so the names in those two methods must stay identical. Lombok
 * generates getters, chainable setters that return this, equals, hashCode and a no-argument
 * constructor. The toString here replaces the generated one.
 */
package net.fenrito.app.trip.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.amap.api.location.AMapLocation;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@NoArgsConstructor
public class PointInfo implements Serializable {
    /**
     * id.其实就是时间戳
     */
    private Long id;
    /**
     * 时间戳
     */
    private Long locatetime;
    /**
     * 经纬度
     */
    private String location;
    /**
     * 精度
     */
    private String accuracy;
    /**
     * 速度
     */
    private String speed;
    /**
     * 方位
     */
    private String direction;
    /**
     * 高度(米)
     */
    private String height;
    /**
     * 是否上传(0:否，1:是)
     */
    private Integer hasUpload;
    /**
     * 行程订单id
     */
    private Long orderId;

    /**
     * Sets every field except orderId, which stays null; the primitive arguments are boxed into
     * the Long and Integer fields.
     */
    public PointInfo(long id, String location, long locatetime, String accuracy, String speed, String direction,
            String height, int hasUpload) {
        this.id = id;
        this.location = location;
        this.locatetime = locatetime;
        this.accuracy = accuracy;
        this.speed = speed;
        this.direction = direction;
        this.height = height;
        this.hasUpload = hasUpload;
    }

    /**
     * 将point转换为数据库写入的ContentValues
     *
     * @return ContentValues
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // The column is named time, not locatetime, and fromCursor reads the same name back.
        values.put("time", locatetime);
        values.put("location", location);
        values.put("accuracy", accuracy);
        values.put("speed", speed);
        values.put("direction", direction);
        values.put("height", height);
        // Only these eight columns are written. orderId is not among them, so it is not stored
        // with the row.
        values.put("hasUpload", hasUpload);
        return values;
    }

    /**
     * 将cursor转换为point
     *
     * @param cursor DB的数据库cursor
     * @return point
     */
    public static PointInfo fromCursor(Cursor cursor) {
        PointInfo info = new PointInfo();
        // getColumnIndex returns -1 for a column the cursor lacks, and -1 is not a valid index for
        // the getter. The cursor must already be positioned on a row.
        info.setId(cursor.getLong(cursor.getColumnIndex("id")));
        info.setLocatetime(cursor.getLong(cursor.getColumnIndex("time")));
        info.setLocation(cursor.getString(cursor.getColumnIndex("location")));
        info.setAccuracy(cursor.getString(cursor.getColumnIndex("accuracy")));
        info.setSpeed(cursor.getString(cursor.getColumnIndex("speed")));
        info.setDirection(cursor.getString(cursor.getColumnIndex("direction")));
        info.setHeight(cursor.getString(cursor.getColumnIndex("height")));
        info.setHasUpload(cursor.getInt(cursor.getColumnIndex("hasUpload")));
        return info;
    }

    /**
     * 有高德导航返回的aMapLocation转换为自定义的pointInfo
     *
     * @param aMapLocation 高德定位返回对象
     * @return pointInfo
     */
    public static PointInfo fromAMapLocation(AMapLocation aMapLocation) {
        PointInfo info = new PointInfo();
        // The id comes from the device clock at conversion time, separate from locatetime below,
        // so two points converted in the same millisecond get equal ids.
        info.setId(System.currentTimeMillis());
        info.setLocatetime(aMapLocation.getTime());
        // Longitude comes first, then latitude, joined by a comma; for example 116.4 and 39.9 give
        // 116.4,39.9.
        info.setLocation(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
        info.setAccuracy(String.valueOf(aMapLocation.getAccuracy()));
        info.setSpeed(String.valueOf(aMapLocation.getSpeed()));
        info.setDirection(String.valueOf(aMapLocation.getBearing()));
        info.setHeight(String.valueOf(aMapLocation.getAltitude()));
        //默认0  未上传
        info.setHasUpload(0);
        return info;
    }



    @Override
    public String toString() {
        // Under %d a null Long or Integer field prints as null rather than throwing, so points
        // built by the no-argument constructor can still be logged.
        return String.format("PointInfo:id%d,时间%d,定位%s,精度%s,速度%s,方向%s,高度%s,是否上传%d", id, locatetime, location, accuracy, speed, direction, height, hasUpload);
    }
}
