/*
 * Shared Room statement that sets is_dialog_showed to 1 on the order_status row whose order_id
 * matches its one bound argument.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
final class OrderStatusMarkDialogShownStatement extends SharedSQLiteStatement {
    
    OrderStatusMarkDialogShownStatement(RoomDatabase database) {
        super(database);
    }
    
    @Override
    public String createQuery() {
        return "UPDATE order_status SET is_dialog_showed = 1 WHERE order_id=?";
    }
}
