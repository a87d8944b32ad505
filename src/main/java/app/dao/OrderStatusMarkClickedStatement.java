/*
 * Shared Room statement that sets clicked to 1 on the order_status row whose order_id matches its
 * single bound argument.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
final class OrderStatusMarkClickedStatement extends SharedSQLiteStatement {
    
    OrderStatusMarkClickedStatement(RoomDatabase database) {
        super(database);
    }
    
    @Override
    public String createQuery() {
        return "UPDATE order_status SET clicked = 1 WHERE order_id=?";
    }
}
