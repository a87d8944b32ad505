package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.core.view.h1_2;

import java.util.List;
import java.util.concurrent.Callable;

import c5.a_2;
import oc.Unit;

import r0.EntityInsertionAdapter;

import ru.sysavik.client.entity.feature_toggles.FeatureToggle;

import sc.Continuation;

import w0.SupportSQLiteStatement;

/**
 * Room DAO for the feature_toggle table; writes run inside a transaction and reads return through
 * coroutine continuations.
 */
public final class FeatureToggleDaoImpl implements FeatureToggleDao {
    private final r0.RoomDatabase __db;
    private final r0.SharedSQLiteStatement __preparedStmtOfDeleteAllFeatureToggles;
    private final EntityInsertionAdapter<FeatureToggle> __insertionAdapterOfFeatureToggle;

    public FeatureToggleDaoImpl(r0.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFeatureToggle = new FeatureToggleInsertAdapter(__db);
        this.__preparedStmtOfDeleteAllFeatureToggles = new FeatureToggleDeleteAdapter(__db);
    }

    @Override
    public final Object insertFeatureToggles(final List<FeatureToggle> featureToggles, Continuation<? super Unit> continuation) {
        return r0.CoroutinesRoom.c(this.__db, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                // The transaction is marked successful only after the insert returns; the finally
                // block always ends it, so an exception rolls back.
                FeatureToggleDaoImpl.this.__db.g();
                try {
                    FeatureToggleDaoImpl.this.__insertionAdapterOfFeatureToggle.f(featureToggles);
                    FeatureToggleDaoImpl.this.__db.C();
                    return Unit.a;
                } finally {
                    FeatureToggleDaoImpl.this.__db.j();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getFeatureToggle(final String name, Continuation<? super FeatureToggle> continuation) {
        r0.RoomSQLiteQuery featureToggles = r0.RoomSQLiteQuery.c(1, "SELECT * FROM feature_toggle WHERE name = ?");
        // A null name is bound as SQL NULL, and "name = NULL" never matches, so the result is then
        // always null.
        if (name == null) {
            featureToggles.I0(1);
        } else {
            featureToggles.s(1, name);
        }
        final CancellationSignal signal = new CancellationSignal();
        return r0.CoroutinesRoom.b(this.__db, signal, new Callable<FeatureToggle>() {
            @Override
            public final FeatureToggle call() throws Exception {
                Cursor cursor = h1_2.n(FeatureToggleDaoImpl.this.__db, featureToggles);
                FeatureToggle result = null;
                try {
                    int indexId = a_2.m(cursor, "id");
                    int indexName = a_2.m(cursor, "name");
                    int indexIsActive = a_2.m(cursor, "is_active");
                    if (cursor.moveToFirst()) {
                        FeatureToggle featureToggle;
                        long id = cursor.getLong(indexId);
                        String names;
                        if (cursor.isNull(indexName)) {
                            names = null;
                        } else {
                            names = cursor.getString(indexName);
                        }
                        // is_active is stored as an integer; any nonzero value reads as true.
                        final boolean isActive = cursor.getInt(indexIsActive) != 0;
                        featureToggle =  new FeatureToggle(id, names, isActive);
                        result = featureToggle;
                    }
                    return result;
                } finally {
                    cursor.close();
                    // The query object is released only after the cursor closes, whether or not
                    // reading threw.
                    featureToggles.h();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getFeatureToggles(Continuation<? super java.util.List<FeatureToggle>> continuation) {
        r0.RoomSQLiteQuery relatedFeatureToggles = r0.RoomSQLiteQuery.c(0, "SELECT * FROM feature_toggle");
        final CancellationSignal signal = new CancellationSignal();
        return r0.CoroutinesRoom.b(this.__db, signal, new Callable<java.util.List<FeatureToggle>>() {
            @Override
            public final List<FeatureToggle> call() throws Exception {
                Cursor cursor = h1_2.n(FeatureToggleDaoImpl.this.__db, relatedFeatureToggles);
                try {
                    int indexId = a_2.m(cursor, "id");
                    int indexName = a_2.m(cursor, "name");
                    int indexIsActive = a_2.m(cursor, "is_active");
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
                    return featureToggles;
                } finally {
                    cursor.close();
                    relatedFeatureToggles.h();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteAllFeatureToggles(Continuation<? super Unit> continuation) {
        return r0.CoroutinesRoom.c(this.__db, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                final SupportSQLiteStatement acquire = FeatureToggleDaoImpl.this.__preparedStmtOfDeleteAllFeatureToggles.b();
                FeatureToggleDaoImpl.this.__db.g();
                try {
                    acquire.G();
                    FeatureToggleDaoImpl.this.__db.C();
                    return Unit.a;
                } finally {
                    FeatureToggleDaoImpl.this.__db.j();
                    FeatureToggleDaoImpl.this.__preparedStmtOfDeleteAllFeatureToggles.d(acquire);
                }
            }
        }, continuation);
    }
}
