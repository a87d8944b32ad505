package ru.sysavik.client.persistence_impl.db;

import android.content.Context;

import androidx.core.view.h1_2;

import app.service.k_2;

import app.dao.FeatureToggleDao;
import app.dao.FeatureToggleDaoImpl;
import app.dao.BriveViaDao;
import app.dao.BriveViaDaoImpl;
import app.dao.OrderStatusDao;
import dao.OrderStatusDaoImpl;
import app.dao.RecentSearchDao;
import dao.RecentSearchDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import r0.n_2;
import r0.v_2;
import r0.z_2;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO is created lazily, once. volatile lets the unlocked first read see a fully built
     * instance.
     */
    private volatile FeatureToggleDaoImpl featureToggleDaoImpl;
    private volatile BriveViaDaoImpl briveViaDaoImpl;
    private volatile OrderStatusDaoImpl orderStatusDaoImpl;
    private volatile RecentSearchDaoImpl recentSearchDaoImpl;

    @Override
    public final OrderStatusDao orderStatusDao() {
        OrderStatusDaoImpl dao;
        // Fast path without the lock. The locked recheck means two racing threads never build two
        // DAOs.
        if (this.orderStatusDaoImpl != null) {
            return this.orderStatusDaoImpl;
        }
        synchronized (this) {
            if (this.orderStatusDaoImpl == null) {
                this.orderStatusDaoImpl = new OrderStatusDaoImpl(this);
            }
            // Read under the lock, so the caller gets the instance that was stored.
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
    protected final n_2 h() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Both maps are empty. The table names must match the tables created in a.
        return new n_2(this, hashMap, hashMap2, "limit_phone", "recent_search_data", "feature_toggle", "order_status");
    }

    @Override
    protected final w0.c_2 i(r0.h_2 configuration) {
        // The first string equals the identity_hash inserted in a, so the schema SQL, this literal
        // and that insert change together.
        z_2 openHelper = new z_2(configuration, new z_2.a_2(6) {
            @Override
            public final void a(x0.c_2 db) {
                // IF NOT EXISTS makes a harmless to rerun on tables that are already present.
                db.j("CREATE TABLE IF NOT EXISTS `limit_phone` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `phone` TEXT NOT NULL, `dispatch_time` INTEGER NOT NULL)");
                db.j("CREATE TABLE IF NOT EXISTS `recent_search_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `recent_search` TEXT NOT NULL)");
                // Keyed by name, not id, so a name appears at most once while id values may
                // repeat.
                db.j("CREATE TABLE IF NOT EXISTS `feature_toggle` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `is_active` INTEGER NOT NULL, PRIMARY KEY(`name`))");
                // Keyed by the text order_id. The columns without NOT NULL must have false flags
                // in g.
                db.j("CREATE TABLE IF NOT EXISTS `order_status` (`order_id` TEXT NOT NULL, `status` TEXT NOT NULL, `order_products` TEXT NOT NULL, `replacement_date` TEXT, `order_date` TEXT NOT NULL, `clicked` INTEGER NOT NULL, `is_pickup` INTEGER NOT NULL, `start_time_slot` TEXT, `end_storage_date` TEXT, `payment_link` TEXT, `cancellation_timer` INTEGER, `is_dialog_showed` INTEGER NOT NULL, PRIMARY KEY(`order_id`))");
                db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps one master row at a fixed id when a reruns.
                db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cdb66df3dc3a5f7d023016f1065949e6')");
            }

            @Override
            public final void b(x0.c_2 db) {
                // Drops all four tables, so their data is lost.
                db.j("DROP TABLE IF EXISTS `limit_phone`");
                db.j("DROP TABLE IF EXISTS `recent_search_data`");
                db.j("DROP TABLE IF EXISTS `feature_toggle`");
                db.j("DROP TABLE IF EXISTS `order_status`");
                // g may be null, so it is checked before the loop.
                if (AppDatabase_Impl.this.g != null) {
                    int size = AppDatabase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        ((v_2.b_2) AppDatabase_Impl.this.g.get(i)).getClass();
                    }
                }
            }

            @Override
            public final void c(x0.c_2 db) {
                if (AppDatabase_Impl.this.g != null) {
                    int size = AppDatabase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        ((v_2.b_2) AppDatabase_Impl.this.g.get(i)).getClass();
                    }
                }
            }

            @Override
            public final void d(x0.c_2 db) {
                // a is assigned first, so y and every callback run after the database is stored.
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.y(db);
                if (AppDatabase_Impl.this.g != null) {
                    int size = AppDatabase_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        ((v_2.b_2) AppDatabase_Impl.this.g.get(i)).a(db);
                    }
                }
            }

            @Override
            public final void e() {
            }

            @Override
            public final void f(x0.c_2 db) {
                h1_2.m(db);
            }

            @Override
            public final z_2.b_2 g(x0.c_2 db) {
                // For each table, the expected layout is compared with what df.c_2.C reads from
                // db. The first mismatch returns false with both descriptions, and later tables
                // are not checked.
                HashMap hashMap = new HashMap(3);
                // The third argument matches NOT NULL and the fourth matches the primary key
                // position in the CREATE statement. id has no NOT NULL, so it is false with
                // position 1.
                hashMap.put("id", new u0.a_2.a_3("id", "INTEGER", false, 1, null, 1));
                hashMap.put("phone", new u0.a_2.a_3("phone", "TEXT", true, 0, null, 1));
                hashMap.put("dispatch_time", new u0.a_2.a_3("dispatch_time", "INTEGER", true, 0, null, 1));
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                u0.a_2 briveViaExpected = new u0.a_2("limit_phone", hashMap, hashSet, hashSet2);
                u0.a_2 briveViaFound = df.c_2.C(db, "limit_phone");
                if (!briveViaExpected.equals(briveViaFound)) {
                    return new z_2.b_2(false, "limit_phone(ru.sysavik.client.entity.phone.BriveVia).\n Expected:\n" + briveViaExpected + "\n Found:\n" + briveViaFound);
                }
                HashMap hashMap2 = new HashMap(2);
                hashMap2.put("id", new u0.a_2.a_3("id", "INTEGER", false, 1, null, 1));
                hashMap2.put("recent_search", new u0.a_2.a_3("recent_search", "TEXT", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                u0.a_2 recentSearchExpected = new u0.a_2("recent_search_data", hashMap2, hashSet3, hashSet4);
                u0.a_2 recentSearchFound = df.c_2.C(db, "recent_search_data");
                if (!recentSearchExpected.equals(recentSearchFound)) {
                    return new z_2.b_2(false, "recent_search_data(ru.sysavik.client.entity.search.RecentSearch).\n Expected:\n" + recentSearchExpected + "\n Found:\n" + recentSearchFound);
                }
                HashMap hashMap3 = new HashMap(3);
                // This id is not null but is not a key. name has key position 1, as in the CREATE
                // statement.
                hashMap3.put("id", new u0.a_2.a_3("id", "INTEGER", true, 0, null, 1));
                hashMap3.put("name", new u0.a_2.a_3("name", "TEXT", true, 1, null, 1));
                hashMap3.put("is_active", new u0.a_2.a_3("is_active", "INTEGER", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                u0.a_2 featureToggleExpected = new u0.a_2("feature_toggle", hashMap3, hashSet5, hashSet6);
                u0.a_2 featureToggleFound = df.c_2.C(db, "feature_toggle");
                if (!featureToggleExpected.equals(featureToggleFound)) {
                    return new z_2.b_2(false, "feature_toggle(ru.sysavik.client.entity.feature_toggles.FeatureToggle).\n Expected:\n" + featureToggleExpected + "\n Found:\n" + featureToggleFound);
                }
                // Twelve columns. The capacity and the entries follow the order_status CREATE
                // statement.
                HashMap hashMap4 = new HashMap(12);
                hashMap4.put("order_id", new u0.a_2.a_3("order_id", "TEXT", true, 1, null, 1));
                hashMap4.put("status", new u0.a_2.a_3("status", "TEXT", true, 0, null, 1));
                hashMap4.put("order_products", new u0.a_2.a_3("order_products", "TEXT", true, 0, null, 1));
                hashMap4.put("replacement_date", new u0.a_2.a_3("replacement_date", "TEXT", false, 0, null, 1));
                hashMap4.put("order_date", new u0.a_2.a_3("order_date", "TEXT", true, 0, null, 1));
                hashMap4.put("clicked", new u0.a_2.a_3("clicked", "INTEGER", true, 0, null, 1));
                hashMap4.put("is_pickup", new u0.a_2.a_3("is_pickup", "INTEGER", true, 0, null, 1));
                hashMap4.put("start_time_slot", new u0.a_2.a_3("start_time_slot", "TEXT", false, 0, null, 1));
                hashMap4.put("end_storage_date", new u0.a_2.a_3("end_storage_date", "TEXT", false, 0, null, 1));
                hashMap4.put("payment_link", new u0.a_2.a_3("payment_link", "TEXT", false, 0, null, 1));
                hashMap4.put("cancellation_timer", new u0.a_2.a_3("cancellation_timer", "INTEGER", false, 0, null, 1));
                hashMap4.put("is_dialog_showed", new u0.a_2.a_3("is_dialog_showed", "INTEGER", true, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                u0.a_2 orderStatusExpected = new u0.a_2("order_status", hashMap4, hashSet7, hashSet8);
                u0.a_2 orderStatusFound = df.c_2.C(db, "order_status");
                if (!orderStatusExpected.equals(orderStatusFound)) {
                    return new z_2.b_2(false, "order_status(ru.sysavik.client.entity.orders.OrderStatus).\n Expected:\n" + orderStatusExpected + "\n Found:\n" + orderStatusFound);
                }
                // Reached only when all four tables match.
                return new z_2.b_2(true, null);
            }
        }, "cdb66df3dc3a5f7d023016f1065949e6", "109b381e432168a14eaa54eec5364db2");
        Context context = configuration.a;
        k_2.g(context, "context");
        // The open helper goes into the builder along with configuration.b. configuration.c then
        // creates the returned helper from it.
        return configuration.c.a(new w0.c_2.b_2.a_2(context).d(configuration.b).c(openHelper).b());
    }

    @Override
    public final List k(LinkedHashMap linkedHashMap) {
        // Returns an empty list for any map passed in.
        return Arrays.asList(new s0.a_2[0]);
    }

    @Override
    public final Set<Class<? extends h1_2>> q() {
        return new HashSet();
    }

    @Override
    protected final Map<Class<?>, List<Class<?>>> r() {
        // Each of the four DAO interfaces maps to an empty list.
        HashMap hashMap = new HashMap();
        hashMap.put(BriveViaDao.class, Collections.emptyList());
        hashMap.put(RecentSearchDao.class, Collections.emptyList());
        hashMap.put(FeatureToggleDao.class, Collections.emptyList());
        hashMap.put(OrderStatusDao.class, Collections.emptyList());
        return hashMap;
    }
}
