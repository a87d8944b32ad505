/*
 * Builds the DELETE that removes a limit_phone row only when its id, phone and dispatch time all
 * equal the given BriveViaInfo. A null id or phone binds NULL, which "=" never matches, so such an
 * entity deletes nothing.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import ru.sysavik.client.entity.phone.BriveViaInfo;

final class BriveViaDeleteAdapter extends EntityDeletionOrUpdateAdapter<BriveViaInfo> {
    BriveViaDeleteAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `limit_phone` WHERE `id` = ? AND `phone` = ? AND `dispatch_time` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, BriveViaInfo value) {
        if (value.getId() == null) {
            stmt.bindNull(1);
        } else {
            // The Integer id is widened to long for binding; for example 7 binds as 7L.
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
