/*
 * Builds the INSERT OR REPLACE for limit_phone, binding id, phone and dispatch time to the three
 * placeholders in that order. A conflicting row is replaced rather than rejected, and a null id or
 * phone is written as NULL.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import ru.sysavik.client.entity.phone.BriveViaInfo;

final class BriveViaInsertAdapter extends EntityInsertionAdapter<BriveViaInfo> {
    BriveViaInsertAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `limit_phone` (`id`,`phone`,`dispatch_time`) VALUES (?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, BriveViaInfo value) {
        // A null id binds NULL instead of failing on unboxing.
        if (value.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, value.getId().intValue());
        }
        if (value.getPhone() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getPhone());
        }
        stmt.bindLong(3, value.getDispatchTimeMills());
    }
}
