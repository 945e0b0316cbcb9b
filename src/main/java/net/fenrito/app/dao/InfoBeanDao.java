/*
 * Maps InfoBean to the INFO_BEAN table. The Properties ordinals, the CREATE TABLE column order,
 * the bind indexes (ordinal + 1) and the cursor offsets all follow the same six-column order, so a
 * change to one must be made in all of them. bindValues fills insert and update statements from an
 * entity, readEntity builds or refills an entity from a cursor row, and updateKeyAfterInsert hands
 * the generated row id back to the entity.
 */
package net.fenrito.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access to table INFO_BEAN (written by hand in the form greenDAO's generator uses).
 */
public class InfoBeanDao extends AbstractDao<InfoBean, Long> {

    public static final String TABLENAME = "INFO_BEAN";

    /**
     * Columns of INFO_BEAN; the ordinals are the column positions.
     */
    public static class Properties {
        /**
         * Id maps to "_id" and is the primary key (the true argument); the other properties map to
         * upper-case column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Create_time = new Property(4, String.class, "create_time", false, "CREATE_TIME");
        public final static Property IsRead = new Property(5, String.class, "isRead", false, "IS_READ");
    }

    public InfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted without an id gets a new row
        // id that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"CREATE_TIME\" TEXT," + // 4: create_time
                "\"IS_READ\" TEXT);"); // 5: isRead
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFO_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InfoBean entity) {
        // Clearing comes first because statements are reused: a value left from the previous
        // entity would otherwise be written where this entity has null.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so SQLite binds NULL and generates the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type is a primitive int, so it is always bound. An unset type is stored as 0, which
        // satisfies the NOT NULL column.
        stmt.bindLong(2, entity.getType());
        bindText(stmt, 3, entity.getTitle());
        bindText(stmt, 4, entity.getContent());
        bindText(stmt, 5, entity.getCreate_time());
        bindText(stmt, 6, entity.getIsRead());
    }

    /**
     * Skipping null leaves the parameter at NULL after clearBindings, and that is how a null
     * String gets stored.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InfoBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        bindText(stmt, 3, entity.getTitle());
        bindText(stmt, 4, entity.getContent());
        bindText(stmt, 5, entity.getCreate_time());
        bindText(stmt, 6, entity.getIsRead());
    }

    private static void bindText(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0, and a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public InfoBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column starts in the cursor, so the six values are
        // read from offset to offset + 5 in column order. NULL text columns become null.
        return new InfoBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * Refills an object that is already held rather than creating a new one, so references to that
     * instance stay valid.
     */
    @Override
    public void readEntity(Cursor cursor, InfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // getInt is read without a NULL check because TYPE is declared NOT NULL.
        entity.setType(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsRead(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(InfoBean entity, long rowId) {
        // Writes the generated row id into the entity. After an insert, a later update or
        // insertOrReplace of the same object then targets this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InfoBean entity) {
        // A null entity gives a null key rather than an exception.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(InfoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on stored rows, which GreenDaoManager's mark-all-read relies on through
        // updateInTx.
        return true;
    }
}
