package app.dao;

import r0.RoomDatabase;
import r0.SharedSQLiteStatement;

/**
 * Shared statement that clears every recent search.
 */
final class RecentSearchDeleteAllStatement extends SharedSQLiteStatement {
        
    RecentSearchDeleteAllStatement(RoomDatabase database) {
        super(database);
    }
    
    @Override
    public String createQuery() {
        return "DELETE FROM recent_search_data";
    }
}
