/*
 * Gives Room-backed suspend access to the feature_toggle table, whose rows hold an id, a name and
 * an is_active flag stored as an integer. An insert-or-replace adapter and a shared DELETE-all
 * statement serve the writes: saveAll upserts a list, deleteAll clears the table, and replaceAll
 * does both in one transaction. getByName and getAll map cursor rows back into FeatureToggle,
 * reading any non-zero is_active as true.
 */
package app.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.DBUtil;

import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import kotlin.Unit;

import androidx.room.EntityInsertionAdapter;

import ru.sysavik.client.entity.feature_toggles.FeatureToggle;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FeatureToggleDaoImpl implements FeatureToggleDao {
    /**
     * Database used by both helpers and for the hand-opened transactions.
     */
    private final RoomDatabase __db;
    /**
     * Shared by replaceAll and deleteAll; each acquires it and releases it after endTransaction.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllFeatureToggles;
    private final EntityInsertionAdapter<FeatureToggle> __insertionAdapterOfFeatureToggle;

    public FeatureToggleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFeatureToggle = new FeatureToggleInsertAdapter(__db);
        this.__preparedStmtOfDeleteAllFeatureToggles = new FeatureToggleDeleteAdapter(__db);
    }

    @Override
    public final Object saveAll(final List<FeatureToggle> featureToggles, Continuation<? super Unit> continuation) {
        // The whole list goes in under one transaction, so if any element fails none are kept; an
        // empty list commits without writing.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                FeatureToggleDaoImpl.this.__db.beginTransaction();
                try {
                    // Each element is inserted in turn, and a toggle that conflicts with an
                    // existing row replaces it.
                    FeatureToggleDaoImpl.this.__insertionAdapterOfFeatureToggle.insert(featureToggles);
                    FeatureToggleDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FeatureToggleDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object replaceAll(final List<FeatureToggle> featureToggles, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                // One transaction, so a reader sees the old toggles or the new ones, never none.
                final SupportSQLiteStatement acquire = FeatureToggleDaoImpl.this.__preparedStmtOfDeleteAllFeatureToggles.acquire();
                FeatureToggleDaoImpl.this.__db.beginTransaction();
                try {
                    // The delete must run before the insert; in the reverse order the new toggles
                    // would be wiped as well.
                    acquire.executeUpdateDelete();
                    // An empty list leaves the table empty once the transaction commits.
                    FeatureToggleDaoImpl.this.__insertionAdapterOfFeatureToggle.insert(featureToggles);
                    FeatureToggleDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FeatureToggleDaoImpl.this.__db.endTransaction();
                    FeatureToggleDaoImpl.this.__preparedStmtOfDeleteAllFeatureToggles.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public final Object getByName(final String name, Continuation<? super FeatureToggle> continuation) {
        RoomSQLiteQuery featureToggles = RoomSQLiteQuery.acquire("SELECT * FROM feature_toggle WHERE name = ?", 1);
        // A null name binds NULL, which matches no row, so the method returns null.
        if (name == null) {
            featureToggles.bindNull(1);
        } else {
            featureToggles.bindString(1, name);
        }
        final CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<FeatureToggle>() {
            @Override
            public final FeatureToggle call() throws Exception {
                Cursor cursor = DBUtil.query(FeatureToggleDaoImpl.this.__db, featureToggles, false, null);
                FeatureToggle result = null;
                try {
                    int indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexIsActive = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
                    // Only the first matching row is used; no match returns null.
                    if (cursor.moveToFirst()) {
                        FeatureToggle featureToggle;
                        // id is read as a primitive long with no null check, unlike name.
                        long id = cursor.getLong(indexId);
                        String names;
                        if (cursor.isNull(indexName)) {
                            names = null;
                        } else {
                            names = cursor.getString(indexName);
                        }
                        // Any non-zero value counts as active; for example 1 and 2 give true and 0
                        // gives false.
                        final boolean isActive = cursor.getInt(indexIsActive) != 0;
                        featureToggle =  new FeatureToggle(id, names, isActive);
                        result = featureToggle;
                    }
                    return result;
                } finally {
                    cursor.close();
                    featureToggles.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getAll(Continuation<? super java.util.List<FeatureToggle>> continuation) {
        RoomSQLiteQuery relatedFeatureToggles = RoomSQLiteQuery.acquire("SELECT * FROM feature_toggle", 0);
        final CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<java.util.List<FeatureToggle>>() {
            @Override
            public final List<FeatureToggle> call() throws Exception {
                Cursor cursor = DBUtil.query(FeatureToggleDaoImpl.this.__db, relatedFeatureToggles, false, null);
                try {
                    int indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int indexIsActive = CursorUtil.getColumnIndexOrThrow(cursor, "is_active");
                    // Presized to the row count.
                    java.util.ArrayList featureToggles = new java.util.ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(indexId);
                        String names;
                        if (cursor.isNull(indexName)) {
                            names = null;
                        } else {
                            names = cursor.getString(indexName);
                        }
                        final boolean isActive = cursor.getInt(indexIsActive) != 0;
                        FeatureToggle item = new FeatureToggle(id, names, isActive);
                        featureToggles.add(item);
                    }
                    // An empty table yields an empty list rather than null.
                    return featureToggles;
                } finally {
                    cursor.close();
                    relatedFeatureToggles.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                final SupportSQLiteStatement acquire = FeatureToggleDaoImpl.this.__preparedStmtOfDeleteAllFeatureToggles.acquire();
                FeatureToggleDaoImpl.this.__db.beginTransaction();
                try {
                    // The count of deleted rows that executeUpdateDelete returns is discarded.
                    acquire.executeUpdateDelete();
                    FeatureToggleDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FeatureToggleDaoImpl.this.__db.endTransaction();
                    FeatureToggleDaoImpl.this.__preparedStmtOfDeleteAllFeatureToggles.release(acquire);
                }
            }
        }, continuation);
    }
}
