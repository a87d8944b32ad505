/*
 * Room database implementation for four tables: limit_phone, recent_search_data, feature_toggle
 * and order_status. Each DAO getter creates its implementation lazily under the database lock and
 * then returns the cached volatile field. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates, drops, opens and validates the schema at version 6. It hands that helper to the
 * configured SQLite helper factory. clearAllTables deletes every row in one transaction and then
 * checkpoints and vacuums the file.
 */
package ru.sysavik.client.persistence_impl.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

import app.dao.FeatureToggleDao;
import app.dao.FeatureToggleDaoImpl;
import app.dao.BriveViaDao;
import app.dao.BriveViaDaoImpl;
import app.dao.OrderStatusDao;
import app.dao.OrderStatusDaoImpl;
import app.dao.RecentSearchDao;
import app.dao.RecentSearchDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field is written only inside synchronized(this) but read without the lock; volatile
     * makes a write by one thread visible to the unlocked read on another.
     */
    private volatile FeatureToggleDaoImpl featureToggleDaoImpl;
    private volatile BriveViaDaoImpl briveViaDaoImpl;
    private volatile OrderStatusDaoImpl orderStatusDaoImpl;
    private volatile RecentSearchDaoImpl recentSearchDaoImpl;

    @Override
    public final OrderStatusDao orderStatusDao() {
        OrderStatusDaoImpl dao;
        // Fast path: once the DAO exists, it is returned without taking the lock.
        if (this.orderStatusDaoImpl != null) {
            return this.orderStatusDaoImpl;
        }
        synchronized (this) {
            // Second check under the lock. If two threads both missed the fast path, the first
            // constructs the DAO and the second finds it set, so every caller gets the same
            // instance.
            if (this.orderStatusDaoImpl == null) {
                this.orderStatusDaoImpl = new OrderStatusDaoImpl(this);
            }
            // Read into a local inside the block so that the returned value is the one seen under
            // the lock.
            dao = this.orderStatusDaoImpl;
        }
        return dao;
    }

    @Override
    public final FeatureToggleDao featureToggleDao() {
        FeatureToggleDaoImpl dao;
        if (this.featureToggleDaoImpl != null) {
            return this.featureToggleDaoImpl;
        }
        synchronized (this) {
            if (this.featureToggleDaoImpl == null) {
                this.featureToggleDaoImpl = new FeatureToggleDaoImpl(this);
            }
            dao = this.featureToggleDaoImpl;
        }
        return dao;
    }

    @Override
    public final BriveViaDao briveViaDao() {
        BriveViaDaoImpl dao;
        if (this.briveViaDaoImpl != null) {
            return this.briveViaDaoImpl;
        }
        synchronized (this) {
            if (this.briveViaDaoImpl == null) {
                this.briveViaDaoImpl = new BriveViaDaoImpl(this);
            }
            dao = this.briveViaDaoImpl;
        }
        return dao;
    }

    @Override
    public final RecentSearchDao recentSearchDao() {
        RecentSearchDaoImpl dao;
        if (this.recentSearchDaoImpl != null) {
            return this.recentSearchDaoImpl;
        }
        synchronized (this) {
            if (this.recentSearchDaoImpl == null) {
                this.recentSearchDaoImpl = new RecentSearchDaoImpl(this);
            }
            dao = this.recentSearchDaoImpl;
        }
        return dao;
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // In Room's InvalidationTracker constructor, the first map is the shadow-table map and the
        // second is the view-table map, so this schema declares neither.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Both maps are empty. The table names must match the tables created in createAllTables.
        return new InvalidationTracker(this, hashMap, hashMap2, "limit_phone", "recent_search_data", "feature_toggle", "order_status");
    }

    /**
     * Room calls this during initialization, and the helper it returns is what getOpenHelper later
     * hands out.
     */
    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first string equals the identity_hash inserted in createAllTables, so the schema SQL, this literal
        // and that insert change together.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS makes createAllTables harmless to rerun on tables that are already present.
                db.execSQL("CREATE TABLE IF NOT EXISTS `limit_phone` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `phone` TEXT NOT NULL, `dispatch_time` INTEGER NOT NULL)");
                // With AUTOINCREMENT, SQLite assigns the ids of limit_phone and recent_search_data
                // rows; onValidateSchema records each id with primary-key position 1.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recent_search_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `recent_search` TEXT NOT NULL)");
                // The key of feature_toggle is name, not id, so a second row with the same name
                // conflicts while id values may repeat.
                db.execSQL("CREATE TABLE IF NOT EXISTS `feature_toggle` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `is_active` INTEGER NOT NULL, PRIMARY KEY(`name`))");
                // Keyed by the text order_id. The columns without NOT NULL must have false flags
                // in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `order_status` (`order_id` TEXT NOT NULL, `status` TEXT NOT NULL, `order_products` TEXT NOT NULL, `replacement_date` TEXT, `order_date` TEXT NOT NULL, `clicked` INTEGER NOT NULL, `is_pickup` INTEGER NOT NULL, `start_time_slot` TEXT, `end_storage_date` TEXT, `payment_link` TEXT, `cancellation_timer` INTEGER, `is_dialog_showed` INTEGER NOT NULL, PRIMARY KEY(`order_id`))");
                // Room's bookkeeping table is created after the entity tables so that the identity
                // row can be inserted next.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps one master row at a fixed id when createAllTables reruns.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cdb66df3dc3a5f7d023016f1065949e6')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                // Only the four entity tables are dropped; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `limit_phone`");
                db.execSQL("DROP TABLE IF EXISTS `recent_search_data`");
                db.execSQL("DROP TABLE IF EXISTS `feature_toggle`");
                db.execSQL("DROP TABLE IF EXISTS `order_status`");
                // mCallbacks may be null, so it is checked before the loop.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase db) {
                // RoomOpenHelper calls createAllTables before this, so the callbacks' onCreate
                // sees all four tables, called in list order.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned first, so the tracker and every callback run after the database is stored.
                AppDatabase_Impl.this.mDatabase = db;
                // Initializes the tracker from createInvalidationTracker against this newly opened
                // connection.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's full-text-search sync triggers before migration steps change the
                // tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // For each table, the expected layout is compared with what TableInfo.read reads from
                // db. The first mismatch returns false with both descriptions, and later tables
                // are not checked.
                HashMap hashMap = new HashMap(3);
                // Column arguments are name, type, notNull, primary-key position (0 for none),
                // default value and created-from, where 1 means defined by an entity. So
                // ("id","INTEGER",false,1,null,1) is a nullable id that is the first key column,
                // matching `id` INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, 1));
                hashMap.put("dispatch_time", new TableInfo.Column("dispatch_time", "INTEGER", true, 0, null, 1));
                // The two empty sets say that this table is expected to have no foreign keys and
                // no indices.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo briveViaExpected = new TableInfo("limit_phone", hashMap, hashSet, hashSet2);
                TableInfo briveViaFound = TableInfo.read(db, "limit_phone");
                // TableInfo.equals compares name, columns, foreign keys and indices. A table
                // absent from db reads back with no columns and so also fails here.
                if (!briveViaExpected.equals(briveViaFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "limit_phone(ru.sysavik.client.entity.phone.BriveVia).\n Expected:\n" + briveViaExpected + "\n Found:\n" + briveViaFound);
                }
                HashMap hashMap2 = new HashMap(2);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap2.put("recent_search", new TableInfo.Column("recent_search", "TEXT", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo recentSearchExpected = new TableInfo("recent_search_data", hashMap2, hashSet3, hashSet4);
                TableInfo recentSearchFound = TableInfo.read(db, "recent_search_data");
                if (!recentSearchExpected.equals(recentSearchFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "recent_search_data(ru.sysavik.client.entity.search.RecentSearch).\n Expected:\n" + recentSearchExpected + "\n Found:\n" + recentSearchFound);
                }
                HashMap hashMap3 = new HashMap(3);
                // Here id is NOT NULL with position 0 and name has position 1, mirroring PRIMARY
                // KEY(`name`); changing the key in one place but not the other fails validation.
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                hashMap3.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                hashMap3.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                TableInfo featureToggleExpected = new TableInfo("feature_toggle", hashMap3, hashSet5, hashSet6);
                TableInfo featureToggleFound = TableInfo.read(db, "feature_toggle");
                if (!featureToggleExpected.equals(featureToggleFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "feature_toggle(ru.sysavik.client.entity.feature_toggles.FeatureToggle).\n Expected:\n" + featureToggleExpected + "\n Found:\n" + featureToggleFound);
                }
                // Twelve entries, one for each column in the order_status CREATE statement;
                // order_id is the only key column, at position 1.
                HashMap hashMap4 = new HashMap(12);
                hashMap4.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 1, null, 1));
                hashMap4.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                hashMap4.put("order_products", new TableInfo.Column("order_products", "TEXT", true, 0, null, 1));
                hashMap4.put("replacement_date", new TableInfo.Column("replacement_date", "TEXT", false, 0, null, 1));
                hashMap4.put("order_date", new TableInfo.Column("order_date", "TEXT", true, 0, null, 1));
                hashMap4.put("clicked", new TableInfo.Column("clicked", "INTEGER", true, 0, null, 1));
                hashMap4.put("is_pickup", new TableInfo.Column("is_pickup", "INTEGER", true, 0, null, 1));
                hashMap4.put("start_time_slot", new TableInfo.Column("start_time_slot", "TEXT", false, 0, null, 1));
                hashMap4.put("end_storage_date", new TableInfo.Column("end_storage_date", "TEXT", false, 0, null, 1));
                hashMap4.put("payment_link", new TableInfo.Column("payment_link", "TEXT", false, 0, null, 1));
                hashMap4.put("cancellation_timer", new TableInfo.Column("cancellation_timer", "INTEGER", false, 0, null, 1));
                hashMap4.put("is_dialog_showed", new TableInfo.Column("is_dialog_showed", "INTEGER", true, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                TableInfo orderStatusExpected = new TableInfo("order_status", hashMap4, hashSet7, hashSet8);
                TableInfo orderStatusFound = TableInfo.read(db, "order_status");
                if (!orderStatusExpected.equals(orderStatusFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "order_status(ru.sysavik.client.entity.orders.OrderStatus).\n Expected:\n" + orderStatusExpected + "\n Found:\n" + orderStatusFound);
                }
                // Reached only when all four tables matched; success carries a null message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "cdb66df3dc3a5f7d023016f1065949e6", "109b381e432168a14eaa54eec5364db2");
        // checkNotNullParameter throws when the configuration carries no context, before any
        // helper configuration is built.
        Context context = configuration.context;
        Intrinsics.checkNotNullParameter(context, "context");
        // The open helper goes into the builder along with configuration.name. configuration.sqliteOpenHelperFactory then
        // creates the returned helper from it.
        return configuration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration.Builder(context).name(configuration.name).callback(openHelper).build());
    }

    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless main-thread queries were allowed when the
        // database was built.
        super.assertNotMainThread();
        // Getting the writable database can first create or migrate the file through the open
        // helper.
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The four deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is never reached and none of the deletes is kept.
            super.beginTransaction();
            db.execSQL("DELETE FROM `limit_phone`");
            db.execSQL("DELETE FROM `recent_search_data`");
            db.execSQL("DELETE FROM `feature_toggle`");
            db.execSQL("DELETE FROM `order_status`");
            super.setTransactionSuccessful();
        } finally {
            // In finally, so the transaction is ended even when a delete throws.
            super.endTransaction();
            // A full WAL checkpoint moves committed pages into the main file before VACUUM. The
            // cursor is closed at once because only the side effect is needed.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open, as when clearAllTables is called from within one.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so the list is empty whatever specs are passed in.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // A new empty set: no auto-migration spec classes are required.
        return new HashSet();
    }

    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO maps to an empty list, so none of them requires a type converter supplied at
        // runtime.
        HashMap hashMap = new HashMap();
        hashMap.put(BriveViaDao.class, Collections.emptyList());
        hashMap.put(RecentSearchDao.class, Collections.emptyList());
        hashMap.put(FeatureToggleDao.class, Collections.emptyList());
        hashMap.put(OrderStatusDao.class, Collections.emptyList());
        return hashMap;
    }
}
