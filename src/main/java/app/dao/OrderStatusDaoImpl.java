/*
 * Stores and reads OrderStatus rows in the order_status table through Room, converting each entity
 * field to a column value on write and back again on read. Writes use the insertion adapter, two
 * shared UPDATE statements, or a statement compiled per call for bulk removal. Each write runs in
 * its own transaction inside CoroutinesRoom.execute, and the suspending caller gets Unit back
 * through its Continuation. Reads come in three forms: a suspending list of all rows, a blocking
 * lookup of one order id, and a Flow that queries again whenever the table changes. All three
 * readers map cursor columns to OrderStatus the same way, so any change to the column set must be
 * made in the insert query, its binder and every reader.
 */
package app.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.DBUtil;

import app.datetime.IsoDateFormatter;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;


import androidx.room.util.CursorUtil;

import converter.StringListConverter;

import order.status.OrderUiStatus;


import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import ru.sysavik.client.entity.orders.OrderStatus;

/**
 * Implements OrderStatusDao against one RoomDatabase; the adapter and shared statements built in
 * the constructor are tied to that database and reused by every call on this instance.
 */
public final class OrderStatusDaoImpl implements OrderStatusDao {

    /**
     * Every query, transaction and statement of this class runs against this database, and it is
     * the same object the adapter and shared statements were built with.
     */
    private final RoomDatabase __db;
    /**
     * Turns the Calendar values of replacement_date, order_date and end_storage_date into text
     * with format on write, and back into Calendar with parse on read.
     */
    private final IsoDateFormatter __converters = new IsoDateFormatter();
    /**
     * Used only by the readers, to rebuild the order_products list from its stored text; the
     * writer joins the list with a comma instead of calling it.
     */
    private final StringListConverter __listConverters = new StringListConverter();
    /**
     * Binds and runs the INSERT OR REPLACE statement for one or more OrderStatus entities;
     * saveStatuses is its caller.
     */
    private final EntityInsertionAdapter<OrderStatus> __insertionAdapterOfOrderStatus;
    /**
     * Runs UPDATE order_status SET clicked = 1 for one order id; deleteStatus acquires and
     * releases it.
     */
    private final SharedSQLiteStatement __preparedStmtOfMarkClickedStatement;
    /**
     * Runs UPDATE order_status SET is_dialog_showed = 1 for one order id; updateStatus acquires
     * and releases it.
     */
    private final SharedSQLiteStatement __preparedStmtOfMarkDialogShownStatement;

    public OrderStatusDaoImpl(final RoomDatabase _db) {
        this.__db = _db;
        // The anonymous adapter supplies the SQL text and a binder, and Room reuses the compiled
        // statement for each entity it inserts.
        this.__insertionAdapterOfOrderStatus = new EntityInsertionAdapter<OrderStatus>(_db) {
            @Override
            public String createQuery() {
                // Placeholders bind by position, so index 1 is order_id, 3 is order_products, 6 is
                // clicked and 12 is is_dialog_showed, and bind below must keep this column order.
                // OR REPLACE removes any existing row that conflicts on a unique constraint before
                // inserting, so saving an order that is already present overwrites it instead of
                // failing.
                return "INSERT OR REPLACE INTO `order_status` (`order_id`,`status`,`order_products`,`replacement_date`,`order_date`,`clicked`,`is_pickup`,`start_time_slot`,`end_storage_date`,`payment_link`,`cancellation_timer`,`is_dialog_showed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OrderStatus value) {
                // A missing order id is bound as SQL NULL rather than passed to bindString.
                if (value.getOrderId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOrderId());
                }
                // The enum constant's name is what gets stored, and the readers rebuild it with
                // OrderUiStatus.valueOf, so a stored name must still match a constant exactly when
                // the row is read.
                final String _tmp = value.getStatus().name();
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // the product list is stored as one comma-separated string
                final String _tmp_1 = String.join(",", value.getOrderPictures());
                stmt.bindString(3, _tmp_1);
                // Each date is formatted to text by __converters; when format returns null the
                // column gets NULL, and on read parse receives that back as null.
                final String _tmp_2 = __converters.format(value.getReplacementDate());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_2);
                }
                final String _tmp_3 = __converters.format(value.getOrderDate());
                if (_tmp_3 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_3);
                }
                // Booleans are stored as 1 or 0, and the readers treat any nonzero integer as
                // true.
                final int _tmp_4 = value.getClicked() ? 1 : 0;
                stmt.bindLong(6, _tmp_4);
                final int _tmp_5 = value.isPickup() ? 1 : 0;
                stmt.bindLong(7, _tmp_5);
                // The start time slot and the payment link are nullable text, bound unchanged or
                // as NULL.
                if (value.getStartTimeSlot() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStartTimeSlot());
                }
                final String _tmp_6 = __converters.format(value.getEndStorageDate());
                if (_tmp_6 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_6);
                }
                if (value.getPaymentLink() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getPaymentLink());
                }
                // A null timer stays NULL in the column; otherwise it is bound as an integer, and
                // the readers get it back with getInt.
                if (value.getCancellationTimer() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.getCancellationTimer());
                }
                final int _tmp_7 = value.isDialogShowed() ? 1 : 0;
                stmt.bindLong(12, _tmp_7);
            }
        };
        // Both UPDATE statements are kept in fields so that updateStatus and deleteStatus reuse
        // them across calls instead of compiling SQL each time.
        this.__preparedStmtOfMarkClickedStatement = new OrderStatusMarkClickedStatement(_db);
        this.__preparedStmtOfMarkDialogShownStatement = new OrderStatusMarkDialogShownStatement(_db);
        // created but never kept
        new OrderStatusDeleteAllStatement(_db);
    }

    /**
     * Inserts or replaces every status in the array inside one transaction, so either all rows are
     * written or, if any insert throws, none are.
     */
    @Override
    public Object saveStatuses(final OrderStatus[] statuses,
            final Continuation<? super Unit> $completion) {
        // The true flag marks the block as transactional for CoroutinesRoom, which suspends the
        // caller until the block finishes and resumes it through $completion.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfOrderStatus.insert(statuses);
                    // Without this call endTransaction rolls back, so it must come after the
                    // insert and before the finally block runs.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on success and on failure, and commits only if setTransactionSuccessful
                    // was reached.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes all rows whose order_id is in the list with a single DELETE statement inside one
     * transaction.
     */
    @Override
    public Object deleteStatuses(final List<String> orderIds,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The placeholder count depends on the list size, so this SQL is built and
                // compiled on every call instead of using a shared statement. For ids ["a", "b",
                // "c"] it becomes DELETE FROM order_status WHERE order_id in (?,?,?).
                final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM order_status WHERE order_id in (");
                final int _inputSize = orderIds.size();
                // Appends _inputSize comma-separated question marks; with an empty list nothing is
                // appended and the clause reads in ().
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                // These Room checks throw before the statement is compiled if the call is on the
                // main thread where Room forbids it, or if it clashes with an open suspending
                // transaction.
                __db.assertNotMainThread();
                __db.assertNotSuspendingTransaction();
                final SupportSQLiteStatement _stmt = __db.getOpenHelper().getWritableDatabase().compileStatement(_sql);
                // Arguments bind from index 1 in list order, so the i-th id fills the i-th
                // placeholder. A null id binds NULL, and because order_id in (NULL) is never true,
                // that entry deletes nothing.
                int _argIndex = 1;
                for (String _item : orderIds) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _item);
                    }
                    _argIndex++;
                }
                __db.beginTransaction();
                try {
                    // The count of deleted rows that executeUpdateDelete returns is dropped, so
                    // ids with no matching row are not an error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Sets is_dialog_showed to 1 for the given order id through the shared statement; no other
     * column changes, and an id with no row updates nothing.
     */
    @Override
    public Object updateStatus(final String orderId,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // acquire hands out the shared compiled statement, which must be given back with
                // release once this call is done with it.
                final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDialogShownStatement.acquire();
                int _argIndex = 1;
                // A null id binds NULL, and since order_id=NULL is never true in SQL, nothing is
                // updated.
                if (orderId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, orderId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // release comes after endTransaction inside finally, so the statement is
                    // handed back for reuse even when the update throws.
                    __preparedStmtOfMarkDialogShownStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Removes no row: it runs UPDATE order_status SET clicked = 1 for the given id through the
     * mark-clicked statement, so the row stays in the table with its clicked flag set.
     */
    @Override
    public Object deleteStatus(final String orderId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfMarkClickedStatement.acquire();
                int _argIndex = 1;
                // A null id binds NULL, which matches no row, so the call then changes nothing.
                if (orderId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, orderId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // The statement is released only after the transaction has ended, on every
                    // path, so the next caller can acquire it again.
                    __preparedStmtOfMarkClickedStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Loads every row of order_status as a list in cursor order while the caller is suspended; an
     * empty table gives an empty list, not null.
     */
    @Override
    public Object getAllStatuses(final Continuation<? super List<OrderStatus>> $completion) {
        final String _sql = "SELECT * FROM order_status";
        // Takes a pooled query object with zero arguments. The callable releases it in its finally
        // block, so it serves exactly one run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Lets CoroutinesRoom cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The false flag means no transaction is opened for this read.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OrderStatus>>() {
            @Override
            public List<OrderStatus> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up once by name, before the loop.
                    // getColumnIndexOrThrow throws if any of the twelve names is missing, so a
                    // schema mismatch fails before any row is read.
                    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfOrderPictures = CursorUtil.getColumnIndexOrThrow(_cursor, "order_products");
                    final int _cursorIndexOfReplacementDate = CursorUtil.getColumnIndexOrThrow(_cursor, "replacement_date");
                    final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
                    final int _cursorIndexOfClicked = CursorUtil.getColumnIndexOrThrow(_cursor, "clicked");
                    final int _cursorIndexOfIsPickup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pickup");
                    final int _cursorIndexOfStartTimeSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_slot");
                    final int _cursorIndexOfEndStorageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_storage_date");
                    final int _cursorIndexOfPaymentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_link");
                    final int _cursorIndexOfCancellationTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellation_timer");
                    final int _cursorIndexOfIsDialogShowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dialog_showed");
                    // Presized to the row count, so adding every row never has to grow the list.
                    final List<OrderStatus> _result = new ArrayList<OrderStatus>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final OrderStatus _item;
                        final String _tmpOrderId;
                        if (_cursor.isNull(_cursorIndexOfOrderId)) {
                            _tmpOrderId = null;
                        } else {
                            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                        }
                        final OrderUiStatus _tmpStatus;
                        final String _tmp;
                        // A NULL status reaches valueOf as null and throws NullPointerException,
                        // and a name with no matching constant throws IllegalArgumentException;
                        // either one ends the whole read.
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfStatus);
                        }
                        _tmpStatus = OrderUiStatus.valueOf(_tmp);
                        final List<String> _tmpOrderPictures;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOrderPictures)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfOrderPictures);
                        }
                        // The stored text, or null for a NULL column, goes to
                        // __listConverters.fromList to rebuild the list that was saved by joining
                        // with commas.
                        _tmpOrderPictures = __listConverters.fromList(_tmp_1);
                        final Calendar _tmpReplacementDate;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfReplacementDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfReplacementDate);
                        }
                        // Each date column is parsed back by the same __converters that formatted
                        // it on write, and a NULL column reaches parse as null.
                        _tmpReplacementDate = __converters.parse(_tmp_2);
                        final Calendar _tmpOrderDate;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfOrderDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfOrderDate);
                        }
                        _tmpOrderDate = __converters.parse(_tmp_3);
                        final boolean _tmpClicked;
                        final int _tmp_4;
                        // Flags read back as 0 for false and any other integer for true, mirroring
                        // the 1 or 0 written by the binder.
                        _tmp_4 = _cursor.getInt(_cursorIndexOfClicked);
                        _tmpClicked = _tmp_4 != 0;
                        final boolean _tmpIsPickup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsPickup);
                        _tmpIsPickup = _tmp_5 != 0;
                        final String _tmpStartTimeSlot;
                        if (_cursor.isNull(_cursorIndexOfStartTimeSlot)) {
                            _tmpStartTimeSlot = null;
                        } else {
                            _tmpStartTimeSlot = _cursor.getString(_cursorIndexOfStartTimeSlot);
                        }
                        final Calendar _tmpEndStorageDate;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfEndStorageDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfEndStorageDate);
                        }
                        _tmpEndStorageDate = __converters.parse(_tmp_6);
                        final String _tmpPaymentLink;
                        if (_cursor.isNull(_cursorIndexOfPaymentLink)) {
                            _tmpPaymentLink = null;
                        } else {
                            _tmpPaymentLink = _cursor.getString(_cursorIndexOfPaymentLink);
                        }
                        final Integer _tmpCancellationTimer;
                        // getInt cannot report NULL, so isNull is checked first, which keeps a
                        // missing timer as null instead of turning it into a number.
                        if (_cursor.isNull(_cursorIndexOfCancellationTimer)) {
                            _tmpCancellationTimer = null;
                        } else {
                            _tmpCancellationTimer = _cursor.getInt(_cursorIndexOfCancellationTimer);
                        }
                        final boolean _tmpIsDialogShowed;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsDialogShowed);
                        _tmpIsDialogShowed = _tmp_7 != 0;
                        // The twelve values go in the constructor's parameter order, each taken
                        // from the column the binder filled at the matching index.
                        _item = new OrderStatus(_tmpOrderId,_tmpStatus,_tmpOrderPictures,_tmpReplacementDate,_tmpOrderDate,_tmpClicked,_tmpIsPickup,_tmpStartTimeSlot,_tmpEndStorageDate,_tmpPaymentLink,_tmpCancellationTimer,_tmpIsDialogShowed);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled query released even if mapping a row
                    // throws, and the query must not be used after release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Blocking lookup of one order that runs on the calling thread with no coroutine; it returns
     * the mapped row, or null when no row has that id.
     */
    @Override
    public OrderStatus getStatus(final String orderId) {
        final String _sql = "SELECT * FROM order_status WHERE order_id=?";
        // One argument slot, for the order_id placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and order_id=NULL matches no row, so the result is then null.
        if (orderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, orderId);
        }
        // Room check that throws instead of running this blocking read while it clashes with an
        // open suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfOrderPictures = CursorUtil.getColumnIndexOrThrow(_cursor, "order_products");
            final int _cursorIndexOfReplacementDate = CursorUtil.getColumnIndexOrThrow(_cursor, "replacement_date");
            final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
            final int _cursorIndexOfClicked = CursorUtil.getColumnIndexOrThrow(_cursor, "clicked");
            final int _cursorIndexOfIsPickup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pickup");
            final int _cursorIndexOfStartTimeSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_slot");
            final int _cursorIndexOfEndStorageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_storage_date");
            final int _cursorIndexOfPaymentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_link");
            final int _cursorIndexOfCancellationTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellation_timer");
            final int _cursorIndexOfIsDialogShowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dialog_showed");
            final OrderStatus _result;
            // Only the first row is read; an empty cursor gives null, and any further rows with
            // the same id would be ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpOrderId;
                if (_cursor.isNull(_cursorIndexOfOrderId)) {
                    _tmpOrderId = null;
                } else {
                    _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                }
                final OrderUiStatus _tmpStatus;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfStatus);
                }
                // The same enum rule as in the list readers holds here: the stored text must name
                // an OrderUiStatus constant exactly, or valueOf throws.
                _tmpStatus = OrderUiStatus.valueOf(_tmp);
                final List<String> _tmpOrderPictures;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfOrderPictures)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfOrderPictures);
                }
                _tmpOrderPictures = __listConverters.fromList(_tmp_1);
                final Calendar _tmpReplacementDate;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfReplacementDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfReplacementDate);
                }
                _tmpReplacementDate = __converters.parse(_tmp_2);
                final Calendar _tmpOrderDate;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfOrderDate)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfOrderDate);
                }
                _tmpOrderDate = __converters.parse(_tmp_3);
                final boolean _tmpClicked;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfClicked);
                _tmpClicked = _tmp_4 != 0;
                final boolean _tmpIsPickup;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsPickup);
                _tmpIsPickup = _tmp_5 != 0;
                final String _tmpStartTimeSlot;
                if (_cursor.isNull(_cursorIndexOfStartTimeSlot)) {
                    _tmpStartTimeSlot = null;
                } else {
                    _tmpStartTimeSlot = _cursor.getString(_cursorIndexOfStartTimeSlot);
                }
                final Calendar _tmpEndStorageDate;
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfEndStorageDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfEndStorageDate);
                }
                _tmpEndStorageDate = __converters.parse(_tmp_6);
                final String _tmpPaymentLink;
                if (_cursor.isNull(_cursorIndexOfPaymentLink)) {
                    _tmpPaymentLink = null;
                } else {
                    _tmpPaymentLink = _cursor.getString(_cursorIndexOfPaymentLink);
                }
                final Integer _tmpCancellationTimer;
                if (_cursor.isNull(_cursorIndexOfCancellationTimer)) {
                    _tmpCancellationTimer = null;
                } else {
                    _tmpCancellationTimer = _cursor.getInt(_cursorIndexOfCancellationTimer);
                }
                final boolean _tmpIsDialogShowed;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsDialogShowed);
                _tmpIsDialogShowed = _tmp_7 != 0;
                _result = new OrderStatus(_tmpOrderId,_tmpStatus,_tmpOrderPictures,_tmpReplacementDate,_tmpOrderDate,_tmpClicked,_tmpIsPickup,_tmpStartTimeSlot,_tmpEndStorageDate,_tmpPaymentLink,_tmpCancellationTimer,_tmpIsDialogShowed);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released whether a row was found, none was found,
            // or mapping threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a Flow that runs the query when collected, and again each time Room reports a write
     * to order_status, emitting the full list each time.
     */
    @Override
    public Flow<List<OrderStatus>> observeStatuses() {
        final String _sql = "SELECT * FROM order_status";
        // Acquired once and shared by every run of the callable, so it is not released after each
        // query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table name array tells Room which writes start a new query; writes to other tables
        // cause no new emission.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"order_status"}, new Callable<List<OrderStatus>>() {
            @Override
            public List<OrderStatus> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfOrderPictures = CursorUtil.getColumnIndexOrThrow(_cursor, "order_products");
                    final int _cursorIndexOfReplacementDate = CursorUtil.getColumnIndexOrThrow(_cursor, "replacement_date");
                    final int _cursorIndexOfOrderDate = CursorUtil.getColumnIndexOrThrow(_cursor, "order_date");
                    final int _cursorIndexOfClicked = CursorUtil.getColumnIndexOrThrow(_cursor, "clicked");
                    final int _cursorIndexOfIsPickup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pickup");
                    final int _cursorIndexOfStartTimeSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_slot");
                    final int _cursorIndexOfEndStorageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_storage_date");
                    final int _cursorIndexOfPaymentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_link");
                    final int _cursorIndexOfCancellationTimer = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellation_timer");
                    final int _cursorIndexOfIsDialogShowed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dialog_showed");
                    // Each run builds a fresh list, so a list already handed to a collector does
                    // not change when later updates arrive.
                    final List<OrderStatus> _result = new ArrayList<OrderStatus>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final OrderStatus _item;
                        final String _tmpOrderId;
                        if (_cursor.isNull(_cursorIndexOfOrderId)) {
                            _tmpOrderId = null;
                        } else {
                            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                        }
                        final OrderUiStatus _tmpStatus;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfStatus);
                        }
                        // valueOf follows the same rule here: a NULL or unknown status name throws
                        // and ends this emission's read.
                        _tmpStatus = OrderUiStatus.valueOf(_tmp);
                        final List<String> _tmpOrderPictures;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOrderPictures)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfOrderPictures);
                        }
                        _tmpOrderPictures = __listConverters.fromList(_tmp_1);
                        final Calendar _tmpReplacementDate;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfReplacementDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfReplacementDate);
                        }
                        _tmpReplacementDate = __converters.parse(_tmp_2);
                        final Calendar _tmpOrderDate;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfOrderDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfOrderDate);
                        }
                        _tmpOrderDate = __converters.parse(_tmp_3);
                        final boolean _tmpClicked;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfClicked);
                        _tmpClicked = _tmp_4 != 0;
                        final boolean _tmpIsPickup;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsPickup);
                        _tmpIsPickup = _tmp_5 != 0;
                        final String _tmpStartTimeSlot;
                        if (_cursor.isNull(_cursorIndexOfStartTimeSlot)) {
                            _tmpStartTimeSlot = null;
                        } else {
                            _tmpStartTimeSlot = _cursor.getString(_cursorIndexOfStartTimeSlot);
                        }
                        final Calendar _tmpEndStorageDate;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfEndStorageDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfEndStorageDate);
                        }
                        _tmpEndStorageDate = __converters.parse(_tmp_6);
                        final String _tmpPaymentLink;
                        if (_cursor.isNull(_cursorIndexOfPaymentLink)) {
                            _tmpPaymentLink = null;
                        } else {
                            _tmpPaymentLink = _cursor.getString(_cursorIndexOfPaymentLink);
                        }
                        final Integer _tmpCancellationTimer;
                        if (_cursor.isNull(_cursorIndexOfCancellationTimer)) {
                            _tmpCancellationTimer = null;
                        } else {
                            _tmpCancellationTimer = _cursor.getInt(_cursorIndexOfCancellationTimer);
                        }
                        final boolean _tmpIsDialogShowed;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsDialogShowed);
                        _tmpIsDialogShowed = _tmp_7 != 0;
                        _item = new OrderStatus(_tmpOrderId,_tmpStatus,_tmpOrderPictures,_tmpReplacementDate,_tmpOrderDate,_tmpClicked,_tmpIsPickup,_tmpStartTimeSlot,_tmpEndStorageDate,_tmpPaymentLink,_tmpCancellationTimer,_tmpIsDialogShowed);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the query stays acquired because the Flow
                    // may run it again.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is released when this callable is finalized, which ties the
                // query's lifetime to the Flow instead of to a single run.
                _statement.release();
            }
        });
    }
}
