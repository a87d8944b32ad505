/*
 * Persists RecentSearch records in the recent_search_data table through Room, storing each
 * record's query list as one comma-joined text column. insert writes or replaces a record and
 * clear empties the table, each in its own transaction inside CoroutinesRoom.execute. getAll reads
 * a single record and hands the row mapping to RecentSearchQueryCallable, which reaches back into
 * this object's database and listConverter fields.
 */
package app.dao;

import android.os.CancellationSignal;

import java.util.concurrent.Callable;

import kotlin.Unit;


import converter.StringListConverter;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.coroutines.Continuation;


import androidx.sqlite.db.SupportSQLiteStatement;

import ru.sysavik.client.entity.search.RecentSearch;

public final class RecentSearchDaoImpl implements RecentSearchDao {

    /**
     * Package-private rather than private, so RecentSearchQueryCallable can run its query through
     * it.
     */
    final RoomDatabase database;
    /**
     * Also package-private: the callable uses it to turn stored text back into the query list,
     * while this class only joins on write.
     */
    final StringListConverter listConverter = new StringListConverter();
    private final EntityInsertionAdapter<RecentSearch> insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public RecentSearchDaoImpl(final RoomDatabase _db) {
        this.database = _db;
        this.insertionAdapter = new EntityInsertionAdapter<RecentSearch>(_db) {
            @Override
            public String createQuery() {
                // id binds at index 1 and recent_search at index 2; OR REPLACE overwrites any
                // existing row that conflicts on a unique constraint instead of failing.
                return "INSERT OR REPLACE INTO `recent_search_data` (`id`,`recent_search`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentSearch value) {
                // A null id binds NULL rather than reaching bindLong.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                // the queries are stored as one comma-separated string
                final String _tmp = String.join(",", value.getQueries());
                stmt.bindString(2, _tmp);
            }
        };
        this.deleteAllStatement = new RecentSearchDeleteAllStatement(_db);
    }

    /**
     * Writes one record inside a transaction that commits only if setTransactionSuccessful runs
     * before endTransaction.
     */
    @Override
    public Object insert(final RecentSearch search, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(search);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Empties recent_search_data with the shared delete statement, and releases the statement in
     * finally so it can be acquired again.
     */
    @Override
    public Object clear(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAllStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Returns one RecentSearch, taken from the first row the query yields, or null when the table
     * is empty; the callable releases the pooled query after its single run.
     */
    @Override
    public Object getAll(final Continuation<? super RecentSearch> $completion) {
        final String _sql = "SELECT * FROM recent_search_data";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Lets CoroutinesRoom cancel the read when the calling coroutine is cancelled; the false
        // flag above means no transaction is opened.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new RecentSearchQueryCallable(this, _statement), $completion);
    }
}
