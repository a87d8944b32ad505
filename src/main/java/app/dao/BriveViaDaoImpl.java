/*
 * Gives Room-backed suspend access to the limit_phone table, whose rows hold an id, a phone and a
 * dispatch time in milliseconds. The constructor builds three statement helpers over one
 * RoomDatabase: an insert-or-replace adapter, a delete adapter that matches all three columns, and
 * a shared UPDATE of dispatch_time by phone. The direct writes run through CoroutinesRoom.execute
 * and open their own transaction, while the reads acquire a pooled RoomSQLiteQuery, map cursor
 * rows to BriveViaInfo and release the query in finally. getIsAvailableForNewSms and
 * deleteLimitPhonesInfo instead run the interface's default code inside
 * RoomDatabaseKt.withTransaction.
 */
package app.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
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

import ru.sysavik.client.entity.phone.BriveViaInfo;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class BriveViaDaoImpl implements BriveViaDao {
    /**
     * Database that every helper and query runs against; the write callables also use it to begin
     * and end their transactions by hand.
     */
    private final RoomDatabase __db;
    /**
     * One compiled statement shared across calls; each acquire must be paired with a release, or
     * later calls compile fresh statements instead of reusing it.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateDispatchTimeFor;
    private final EntityDeletionOrUpdateAdapter<BriveViaInfo> __deletionAdapterOfBriveViaInfo;
    private final EntityInsertionAdapter<BriveViaInfo> __insertionAdapterOfBriveViaInfo;

    public BriveViaDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBriveViaInfo = new BriveViaInsertAdapter(__db);
        this.__deletionAdapterOfBriveViaInfo = new BriveViaDeleteAdapter(__db);
        this.__preparedStmtOfUpdateDispatchTimeFor = new BriveViaUpdateQuery(__db);
    }

    @Override
    public final Object getIsAvailableForNewSms(final String phone, Continuation<? super Boolean> continuation) {
        // The result comes from the interface default run by PhoneExistsTransaction; this method
        // only supplies the transaction, so all the queries that default makes commit or roll back
        // together.
        return RoomDatabaseKt.withTransaction(this.__db, new PhoneExistsTransaction(this, phone), continuation);
    }

    @Override
    public final Object saveBriveViaInfo(BriveViaInfo briveViaInfo, Continuation<? super Unit> continuation) {
        // Delegates to the interface default with no transaction of its own, unlike
        // getIsAvailableForNewSms and deleteLimitPhonesInfo.
        return BriveViaDao.DefaultImpls.saveBriveViaInfo(this, briveViaInfo, continuation);
    }

    @Override
    public final Object deleteLimitPhonesInfo(Continuation<? super Unit> continuation) {
        // If the default block throws, withTransaction rolls back every delete it has made so far.
        return RoomDatabaseKt.withTransaction(this.__db, new BriveViaDeleteAllTransaction(this), continuation);
    }

    @Override
    public final Object updateLastSmsTime(final long dispatchTime, final String phone, Continuation<? super Unit> continuation) {
        // The true argument makes Room run the callable on its transaction executor.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                final SupportSQLiteStatement acquire = BriveViaDaoImpl.this.__preparedStmtOfUpdateDispatchTimeFor.acquire();
                // Index 1 is dispatch_time and index 2 is phone, in the order of the placeholders
                // in BriveViaUpdateQuery.
                acquire.bindLong(1, dispatchTime);
                // A null phone binds NULL, and "phone = NULL" is never true in SQL, so no row is
                // updated.
                if (phone == null) {
                    acquire.bindNull(2);
                } else {
                    acquire.bindString(2, phone);
                }
                BriveViaDaoImpl.this.__db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    // Without this mark, endTransaction rolls the update back.
                    BriveViaDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BriveViaDaoImpl.this.__db.endTransaction();
                    // Released after the transaction ends, so the next caller can reuse the same
                    // statement.
                    BriveViaDaoImpl.this.__preparedStmtOfUpdateDispatchTimeFor.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    // BriveViaDao.saveBriveViaInfo calls this one to add a new record: it inserts.
    public final Object deleteBriveViaInfo(BriveViaInfo info, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                BriveViaDaoImpl.this.__db.beginTransaction();
                try {
                    // INSERT OR REPLACE means a row that conflicts with this one is replaced
                    // instead of raising an error.
                    BriveViaDaoImpl.this.__insertionAdapterOfBriveViaInfo.insert(info);
                    BriveViaDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BriveViaDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getAllLimitPhones(Continuation<? super java.util.List<BriveViaInfo>> continuation) {
        // The query comes from Room's pool and takes zero bind arguments; it must be released in
        // finally.
        RoomSQLiteQuery relatedPhones = RoomSQLiteQuery.acquire("SELECT * FROM limit_phone", 0);
        // The signal lets Room cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal signal = new CancellationSignal();
        // false: the read runs outside a transaction.
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<java.util.List<BriveViaInfo>>() {
            @Override
            public final List<BriveViaInfo> call() throws Exception {
                Cursor cursor = DBUtil.query(BriveViaDaoImpl.this.__db, relatedPhones, false, null);
                try {
                    // Column indices are looked up by name and throw if a column is missing, so a
                    // schema mismatch fails at once.
                    int indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                    int indexDispatchTime = CursorUtil.getColumnIndexOrThrow(cursor, "dispatch_time");
                    // The list is presized to the row count, e.g. 3 rows give capacity 3.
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
                    // An empty table yields an empty list, never null.
                    return limitPhones;
                } finally {
                    cursor.close();
                    relatedPhones.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object getBriveViaInfo(final String phone, Continuation<? super BriveViaInfo> continuation) {
        RoomSQLiteQuery briveViaByPhone = RoomSQLiteQuery.acquire("SELECT * FROM limit_phone WHERE phone = ?", 1);
        // A null phone binds NULL, which matches no row, so the method then returns null.
        if (phone == null) {
            briveViaByPhone.bindNull(1);
        } else {
            briveViaByPhone.bindString(1, phone);
        }
        final CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<BriveViaInfo>() {
            @Override
            public final BriveViaInfo call() throws Exception {
                Cursor cursor = DBUtil.query(BriveViaDaoImpl.this.__db, briveViaByPhone, false, null);
                BriveViaInfo briveViaInfo = null;
                try {
                    int indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                    int indexDispatchTime = CursorUtil.getColumnIndexOrThrow(cursor, "dispatch_time");
                    // Only the first row is read; if several rows share the phone the rest are
                    // ignored, and no row leaves the result null.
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
                    // Returns the query to Room's pool whether the read succeeds or throws.
                    briveViaByPhone.release();
                }
            }
        }, continuation);
    }

    @Override
    // BriveViaDao.deleteLimitPhonesInfo calls this one for expired records: it deletes.
    public final Object updateBriveViaInfo(BriveViaInfo info, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                BriveViaDaoImpl.this.__db.beginTransaction();
                try {
                    // The row is removed only if id, phone and dispatch time all equal the stored
                    // values, so an entity with an older dispatch time deletes nothing, and
                    // neither does one with a null id or phone.
                    BriveViaDaoImpl.this.__deletionAdapterOfBriveViaInfo.handle(info);
                    BriveViaDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BriveViaDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }
}
