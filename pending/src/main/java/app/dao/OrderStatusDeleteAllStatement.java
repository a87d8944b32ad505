package app.dao;

import r0.RoomDatabase;
import r0.SharedSQLiteStatement;

/**
 * Shared statement that clears the whole order_status table.
 */
final class OrderStatusDeleteAllStatement extends SharedSQLiteStatement {
    
    OrderStatusDeleteAllStatement(RoomDatabase database) {
        super(database);
    }
    
    @Override
    public String createQuery() {
        return "DELETE FROM order_status";
    }
}
