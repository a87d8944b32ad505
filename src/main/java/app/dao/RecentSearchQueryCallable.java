/*
 * Maps the first row of a recent_search_data query to a RecentSearch, or returns null when the
 * query yields no rows. It reads through the owning RecentSearchDaoImpl's database and
 * listConverter fields, and releases the query it was given once the run finishes, after which the
 * query is back in Room's pool.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.util.DBUtil;

import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;

import androidx.room.RoomSQLiteQuery;

import ru.sysavik.client.entity.search.RecentSearch;

final class RecentSearchQueryCallable implements Callable<RecentSearch> {
        
    final RecentSearchDaoImpl dao;
    final RoomSQLiteQuery query;

    RecentSearchQueryCallable(RecentSearchDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public RecentSearch call() throws Exception {
        final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfQueries = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_search");
            final RecentSearch _result;
            // Only the first row counts; any further rows are ignored.
            if (_cursor.moveToFirst()) {
                final Integer _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    // isNull comes first because getInt cannot signal NULL, so a missing id stays
                    // null.
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final List<String> _tmpQueries;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfQueries)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfQueries);
                }
                // The stored text, or null, goes to the DAO's converter to rebuild the query list;
                // the RecentSearch constructor takes the list first and the id second.
                _tmpQueries = dao.listConverter.fromList(_tmp);
                _result = new RecentSearch(_tmpQueries,_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // release returns the query to Room's pool, so this callable must not be called again.
            query.release();
        }
    }
}
