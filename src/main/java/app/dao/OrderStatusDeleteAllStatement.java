/*
 * Shared Room statement whose SQL removes every row from the order_status table, reusable through
 * acquire and release.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
final class OrderStatusDeleteAllStatement extends SharedSQLiteStatement {
    
    OrderStatusDeleteAllStatement(RoomDatabase database) {
        super(database);
    }
    
    @Override
    public String createQuery() {
        return "DELETE FROM order_status";
    }
}
