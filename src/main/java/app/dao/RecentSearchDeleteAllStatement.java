/*
 * Shared Room statement whose SQL removes every row of recent_search_data;
 * RecentSearchDaoImpl.clear acquires and releases it.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
final class RecentSearchDeleteAllStatement extends SharedSQLiteStatement {
        
    RecentSearchDeleteAllStatement(RoomDatabase database) {
        super(database);
    }
    
    @Override
    public String createQuery() {
        return "DELETE FROM recent_search_data";
    }
}
