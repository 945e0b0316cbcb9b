/*
 * Sets up the local message database. It registers InfoBeanDao's configuration, creates or drops
 * the INFO_BEAN table through InfoBeanDao's static helpers, and builds DaoSession objects over the
 * registered configuration. OpenHelper creates the table when the database file is new, and
 * DevOpenHelper handles a version change by dropping the table and creating it again.
 * SCHEMA_VERSION is the one number both helpers pass to the platform helper.
 */
package net.fenrito.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry to driver.db's schema (version 1): creates and drops the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this number sends existing databases through onUpgrade; with DevOpenHelper that
     * erases every stored message.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, IF NOT EXISTS is added, so a database that already has the table is
     * left as it is instead of the call failing.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        InfoBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        InfoBeanDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw SQLite database in greenDAO's Database interface, so both constructors end in
     * the same setup.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the config that DaoSession later looks up under InfoBeanDao.class.
        // Without it, the session's map lookup would find nothing.
        registerDaoClass(InfoBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope keeps one object per row id within a session, so loading the
        // same message again returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database file is new.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is passed because on a brand-new file the table cannot exist yet, so a plain
            // CREATE TABLE is enough.
            createAllTables(db, false);
        }
    }

    /**
     * For development: an upgrade drops every table and creates them anew (the data is lost).
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drop comes before create. IF EXISTS lets this run even when the table is already
            // gone, and onCreate then builds the current layout.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
