/*
 * Shared UPDATE that sets dispatch_time for rows matching a phone; it is bound with the time first
 * and the phone second.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class BriveViaUpdateQuery extends SharedSQLiteStatement {
    BriveViaUpdateQuery(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE limit_phone SET dispatch_time = ? WHERE phone = ?";
    }
}
