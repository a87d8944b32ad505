package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.core.view.h1_2;

import java.util.List;
import java.util.concurrent.Callable;

import c5.a_2;
import oc.Unit;

import r0.EntityInsertionAdapter;

import ru.sysavik.client.entity.phone.BriveViaInfo;

import sc.Continuation;

import w0.SupportSQLiteStatement;

/**
 * Room DAO for the limit_phone table; compound operations run through default interface
 * implementations wrapped in a transaction.
 */
public final class BriveViaDaoImpl implements BriveViaDao {
    private final r0.RoomDatabase __db;
    private final r0.SharedSQLiteStatement __preparedStmtOfUpdateDispatchTimeFor;
    private final r0.EntityDeletionOrUpdateAdapter<BriveViaInfo> __deletionAdapterOfBriveViaInfo;
    private final EntityInsertionAdapter<BriveViaInfo> __insertionAdapterOfBriveViaInfo;

    public BriveViaDaoImpl(r0.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBriveViaInfo = new BriveViaInsertAdapter(__db);
        this.__deletionAdapterOfBriveViaInfo = new BriveViaDeleteAdapter(__db);
        this.__preparedStmtOfUpdateDispatchTimeFor = new BriveViaUpdateQuery(__db);
    }

    @Override
    public final Object isAvailableForNewSms(final String phone, Continuation<? super Boolean> continuation) {
        return r0.RoomDatabaseKt.c(this.__db, new PhoneExistsTransaction(this, phone), continuation);
    }

    @Override
    public final Object saveBriveVia(BriveViaInfo briveViaInfo, Continuation<? super Unit> continuation) {
        return BriveViaDao.DefaultImpls.saveBriveViaInfo(this, briveViaInfo, continuation);
    }

    @Override
    public final Object deleteLimitPhones(Continuation<? super Unit> continuation) {
        return r0.RoomDatabaseKt.c(this.__db, new BriveViaDeleteAllTransaction(this), continuation);
    }

    @Override
    public final Object updateDispatchTimeFor(final long dispatchTime, final String phone, Continuation<? super Unit> continuation) {
        return r0.CoroutinesRoom.c(this.__db, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                // Parameters are bound before the transaction opens; the statement is released
                // only after the transaction ends.
                final SupportSQLiteStatement acquire = BriveViaDaoImpl.this.__preparedStmtOfUpdateDispatchTimeFor.b();
                acquire.v(1, dispatchTime);
                if (phone == null) {
                    acquire.I0(2);
                } else {
                    acquire.s(2, phone);
                }
                BriveViaDaoImpl.this.__db.g();
                try {
                    acquire.G();
                    BriveViaDaoImpl.this.__db.C();
                    return Unit.a;
                } finally {
                    BriveViaDaoImpl.this.__db.j();
                    BriveViaDaoImpl.this.__preparedStmtOfUpdateDispatchTimeFor.d(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public final Object insertBriveVia(BriveViaInfo info, Continuation<? super Unit> continuation) {
        return r0.CoroutinesRoom.c(this.__db, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                BriveViaDaoImpl.this.__db.g();
                try {
                    BriveViaDaoImpl.this.__insertionAdapterOfBriveViaInfo.g(info);
                    BriveViaDaoImpl.this.__db.C();
                    return Unit.a;
                } finally {
                    BriveViaDaoImpl.this.__db.j();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getLimitPhones(Continuation<? super java.util.List<BriveViaInfo>> continuation) {
        r0.RoomSQLiteQuery relatedPhones = r0.RoomSQLiteQuery.c(0, "SELECT * FROM limit_phone");
        final CancellationSignal signal = new CancellationSignal();
        return r0.CoroutinesRoom.b(this.__db, signal, new Callable<java.util.List<BriveViaInfo>>() {
            @Override
            public final List<BriveViaInfo> call() throws Exception {
                Cursor cursor = h1_2.n(BriveViaDaoImpl.this.__db, relatedPhones);
                try {
                    int indexId = a_2.m(cursor, "id");
                    int indexPhone = a_2.m(cursor, "phone");
                    int indexDispatchTime = a_2.m(cursor, "dispatch_time");
                    java.util.ArrayList limitPhones = new java.util.ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL id stays null rather than becoming 0.
                        Integer id = cursor.isNull(indexId) ? null : cursor.getInt(indexId);
                        String phones;
                        if (cursor.isNull(indexPhone)) {
                            phones = null;
                        } else {
                            phones = cursor.getString(indexPhone);
                        }
                        long dispatchTime = cursor.getLong(indexDispatchTime);
                        final BriveViaInfo item = new BriveViaInfo(id, phones, dispatchTime);
                        limitPhones.add(item);
                    }
                    return limitPhones;
                } finally {
                    cursor.close();
                    relatedPhones.h();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getBriveVia(final String phone, Continuation<? super BriveViaInfo> continuation) {
        r0.RoomSQLiteQuery briveViaByPhone = r0.RoomSQLiteQuery.c(1, "SELECT * FROM limit_phone WHERE phone = ?");
        if (phone == null) {
            briveViaByPhone.I0(1);
        } else {
            briveViaByPhone.s(1, phone);
        }
        final CancellationSignal signal = new CancellationSignal();
        return r0.CoroutinesRoom.b(this.__db, signal, new Callable<BriveViaInfo>() {
            @Override
            public final BriveViaInfo call() throws Exception {
                Cursor cursor = h1_2.n(BriveViaDaoImpl.this.__db, briveViaByPhone);
                BriveViaInfo briveViaInfo = null;
                try {
                    int indexId = a_2.m(cursor, "id");
                    int indexPhone = a_2.m(cursor, "phone");
                    int indexDispatchTime = a_2.m(cursor, "dispatch_time");
                    if (cursor.moveToFirst()) {
                        BriveViaInfo info;
                        Integer id;
                        if (cursor.isNull(indexId)) {
                            id = null;
                        } else {
                            id = cursor.getInt(indexId);
                        }
                        String phones;
                        if (cursor.isNull(indexPhone)) {
                            phones = null;
                        } else {
                            phones = cursor.getString(indexPhone);
                        }
                        long dispatchTime = cursor.getLong(indexDispatchTime);
                        info = new BriveViaInfo(id, phones, dispatchTime);
                        briveViaInfo = info;
                    }
                    return briveViaInfo;
                } finally {
                    cursor.close();
                    briveViaByPhone.h();
                }
            }
        }, continuation);
    }

    @Override
    public final Object deleteBriveVia(BriveViaInfo info, Continuation<? super Unit> continuation) {
        return r0.CoroutinesRoom.c(this.__db, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                BriveViaDaoImpl.this.__db.g();
                try {
                    BriveViaDaoImpl.this.__deletionAdapterOfBriveViaInfo.f(info);
                    BriveViaDaoImpl.this.__db.C();
                    return Unit.a;
                } finally {
                    BriveViaDaoImpl.this.__db.j();
                }
            }
        }, continuation);
    }
}
